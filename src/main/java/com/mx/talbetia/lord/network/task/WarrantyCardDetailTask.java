package com.mx.talbetia.lord.network.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedHashTreeMap;
import com.mx.talbetia.lord.common.util.JsonHelper;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.interfaces.TaskCallback;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts a warranty card request to the shop server and reads its answer {"code": N, "data": [cards]}.
 */
public class WarrantyCardDetailTask {
	public int code;
	public ArrayList<LinkedHashTreeMap<String, Object>> WARRANTY_CARD;
	private final String json;

	/**
	 * The tip and the container are where a caller's loading hint would go; this task shows none.
	 */
	public WarrantyCardDetailTask(String tip, Context context, ViewGroup container, String json) {
		this.json = json;
	}

	/**
	 * Sends the request off the main thread, then calls onSucceed on the main thread once the
	 * answer is read, or onFailed when the request or its reading fails.
	 */
	public void execute(final TaskCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean read;
				try {
					LinkedHashTreeMap<String, Object> answer = (LinkedHashTreeMap<String, Object>) JsonHelper
							.fromJson(post(json));
					code = ((Number) answer.get("code")).intValue();
					WARRANTY_CARD = (ArrayList<LinkedHashTreeMap<String, Object>>) answer.get("data");
					read = true;
				} catch (Exception e) {
					read = false;
				}
				final boolean succeeded = read;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (succeeded) {
							callback.onSucceed();
						} else {
							callback.onFailed();
						}
					}
				});
			}
		}).start();
	}

	private static String post(String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.SERVER_URL).openConnection();
		try {
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} finally {
			connection.disconnect();
		}
	}
}
