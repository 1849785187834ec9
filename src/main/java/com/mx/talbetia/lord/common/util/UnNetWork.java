package com.mx.talbetia.lord.common.util;

import android.app.Activity;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;

/**
 * Holds what a screen's last request ended with: the screen, the id of its container, the data
 * and the kind of request.
 */
public class UnNetWork {
	private Activity activity;
	private int containerId;
	private ArrayList<LinkedHashTreeMap<String, Object>> data;
	private int type;

	public void setNetWorkParameter(Activity activity, int containerId,
			ArrayList<LinkedHashTreeMap<String, Object>> data, int type) {
		this.activity = activity;
		this.containerId = containerId;
		this.data = data;
		this.type = type;
	}
}
