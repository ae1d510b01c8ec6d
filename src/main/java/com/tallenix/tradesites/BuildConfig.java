package com.tallenix.tradesites;

public final class BuildConfig {
    public static final String APPLICATION_ID = "tallenix.controller.app";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "controller";
    public static final int VERSION_CODE = 112;
    public static final String VERSION_NAME = "6.0.6";
}
