package com.talbetec.edu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
