package com.telvilix.mhlinphone;

public final class BuildConfig {
}
