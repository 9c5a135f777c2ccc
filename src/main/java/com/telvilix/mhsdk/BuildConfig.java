package com.telvilix.mhsdk;

public final class BuildConfig {
}
