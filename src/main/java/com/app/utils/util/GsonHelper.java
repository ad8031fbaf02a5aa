/*
 * Lazily created singleton that hands out one shared default Gson, created on first request.
 * buildGson creates a fresh Gson with one registered type adapter on every call and does not cache
 * it.
 */
package com.app.utils.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

/**
 * Gson帮助类
 */
public class GsonHelper {

	private static GsonHelper instance;
	/**
	 * Static, so the same Gson is shared no matter how many times getInstance is called.
	 */
	private static Gson gson;

	private GsonHelper() {}

	public static GsonHelper getInstance() {
		if (instance == null) {
			instance = new GsonHelper();
		}
		return instance;
	}

	public Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	public Gson buildGson(Class<?> classType, TypeAdapter<?> typeAdapter) {
		return new GsonBuilder().registerTypeAdapter(classType, typeAdapter).create();
	}
}
