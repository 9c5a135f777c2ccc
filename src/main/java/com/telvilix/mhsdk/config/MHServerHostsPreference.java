package com.telvilix.mhsdk.config;

/**
 * Implemented by the app (cn.com.dormetra.util.MHServerHostPreferenceImpl); no member is used.
 */
public interface MHServerHostsPreference {
}
