package com.prilazo.tools.demo.model;

/** bd/getbdtypes: the landmark types, in the house types' shape. */
public class HouseBDType extends HouseType {
}
