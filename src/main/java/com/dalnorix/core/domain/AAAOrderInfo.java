package com.dalnorix.core.domain;

/**
 * The user centre's answer to a product purchase (AAA buy product): its status code and error
 * number and, when an order was made, the order's id and its payment message (the URL-encoded
 * "key=value&..." that the device's pay SDK is handed).
 */
public class AAAOrderInfo {
	public String status = "";
	public int err;
	public String orderId = "";
	public String orderMsg = "";
}
