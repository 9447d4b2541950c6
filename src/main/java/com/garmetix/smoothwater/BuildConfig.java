package com.garmetix.smoothwater;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
