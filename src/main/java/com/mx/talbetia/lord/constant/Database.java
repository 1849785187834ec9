package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

public class Database {
	/**
	 * The category tree, filled by the home screen. Each entry has "id", "name" and "children", a
	 * list of entries of the same shape; callers read "children" of the top-level entries.
	 */
	public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST = new ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>();

	/** The signed-in user, "token" among them; null until sign-in. */
	public static HashMap<String, String> USER_MAP;
}
