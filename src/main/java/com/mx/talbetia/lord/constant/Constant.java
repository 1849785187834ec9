package com.mx.talbetia.lord.constant;

public class Constant {
	/** The signed-in user's id, set by sign-in. */
	public static String UID;

	/** Where the shop server takes requests: this machine by default. */
	public static String SERVER_URL = "http://127.0.0.1:8089/";
}
