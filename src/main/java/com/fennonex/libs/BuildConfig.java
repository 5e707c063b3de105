package com.fennonex.libs;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
