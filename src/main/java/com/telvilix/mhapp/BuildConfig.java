package com.telvilix.mhapp;

public final class BuildConfig {
}
