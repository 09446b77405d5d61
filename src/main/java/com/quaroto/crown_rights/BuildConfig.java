package com.quaroto.crown_rights;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quaroto.crown_rights";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "baidu";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.4";
}
