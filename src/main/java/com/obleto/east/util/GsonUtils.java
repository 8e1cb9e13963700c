package com.obleto.east.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON text to objects.
 */
public class GsonUtils {
	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * @param type e.g. {@code new TypeToken<List<X>>(){}.getType()}
	 */
	public static <T> List<T> fromJsonList(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
