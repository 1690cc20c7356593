/*
 * Holds a server JSON reply: state flag, error code, error message, message.
 */
package com.prilazo.tools.demo.widget.factory;

/**
 * 服务器返回JSON，转换的类
 * 
 */
public class JSONExchange {
	public Boolean State;
	public Integer ErrorCode;
	public String ErrorMessage;
	public String Message;
}
