package com.selraro.android.lib.newpopupmenu;

public final class BuildConfig {
  /** Whether or not this is a debug build. */
  public static final boolean DEBUG = true;
}
