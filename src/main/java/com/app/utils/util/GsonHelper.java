package com.app.utils.util;

import com.c.a.k;
import com.c.a.s;
import com.c.a.w;

import java.lang.reflect.Type;

/**
 * Gson帮助类
 */
public class GsonHelper {

	private static GsonHelper instance;
	private static k gson;

	private GsonHelper() {}

	public static GsonHelper getInstance() {
		// Created on first call. getGson likewise creates one shared instance on first use.
		if (instance == null) {
			instance = new GsonHelper();
		}
		return instance;
	}

	public k getGson() {
		if (gson == null) {
			gson = new k();
		}
		return gson;
	}

	public k buildGson(Class<?> classType, w<?> typeAdapter) {
		// Builds a fresh instance on every call; the result is never cached.
		return new s().a((Type) classType, (Object) typeAdapter).j();
	}
}
