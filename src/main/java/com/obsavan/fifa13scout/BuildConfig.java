package com.obsavan.fifa13scout;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
