/*
 * Implements the SDK's server host preference interface and adds no members of its own.
 */
package cn.com.dormetra.util;

import com.telvilix.mhsdk.config.MHServerHostsPreference;

public class MHServerHostPreferenceImpl implements MHServerHostsPreference {
}
