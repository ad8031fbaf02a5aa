package com.app.wantoutiao;

public final class BuildConfig {

	public static final boolean DEBUG = false;

	public static final String VERSION_NAME = "2.6.7";

	public static final String APPLICATION_ID = "com.app.wantoutiao";

	public static final String BUILD_TYPE = "release";

	public static final String FLAVOR = "";

	public static final int VERSION_CODE = 201807001;

	public static final boolean LOG_ENABLED = false;

}
