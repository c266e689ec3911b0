package com.melneza.weilv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
