package com.obdevo.TechnoApp2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
