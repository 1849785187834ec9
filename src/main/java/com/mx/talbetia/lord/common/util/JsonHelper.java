/*
 * Converts between JSON text and plain Java values with one shared Gson. fromJson walks the parsed
 * tree recursively, so each JSON object becomes a map, each array a list, null becomes null, and
 * each scalar becomes a Number, Boolean or String.
 */
package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class JsonHelper {
	private static final Gson GSON = new Gson();

	public static String toJson(Object object) {
		return GSON.toJson(object);
	}

	/**
	 * Reads JSON into LinkedHashTreeMap objects and ArrayList arrays at every depth. A number keeps
	 * the text it was sent as, so 0 reads back as "0" and 12.0 as "12.0".
	 */
	public static Object fromJson(String json) {
		// Malformed text makes the Gson parser throw instead of returning a value.
		return toObject(new JsonParser().parse(json));
	}

	private static Object toObject(JsonElement element) {
		if (element.isJsonObject()) {
			LinkedHashTreeMap<String, Object> map = new LinkedHashTreeMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
				// Nested values are converted by the same method, so maps and lists appear at
				// every depth.
				map.put(entry.getKey(), toObject(entry.getValue()));
			}
			return map;
		}
		if (element.isJsonArray()) {
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) {
				list.add(toObject(item));
			}
			return list;
		}
		if (element.isJsonNull()) {
			// A JSON null is stored as a Java null, so map.get cannot tell a null field from a
			// missing one.
			return null;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (primitive.isNumber()) {
			// Callers pick the numeric type they need, as with intValue() on "code".
			return primitive.getAsNumber();
		}
		if (primitive.isBoolean()) {
			return primitive.getAsBoolean();
		}
		// Any remaining primitive is a string.
		return primitive.getAsString();
	}
}
