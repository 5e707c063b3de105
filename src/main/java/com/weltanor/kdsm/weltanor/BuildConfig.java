package com.weltanor.kdsm.weltanor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
