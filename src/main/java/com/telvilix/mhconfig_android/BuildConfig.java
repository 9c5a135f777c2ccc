package com.telvilix.mhconfig_android;

public final class BuildConfig {
}
