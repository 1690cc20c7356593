package com.prilazo.tools.demo.model;

/** city/getcities: the cities of one province, in the provinces' shape. */
public class CityBeanTwo extends CityBean {
}
