/*
 * Empty type with no fields; only its class identity can distinguish it.
 */
package com.telvilix.mhsdk.conf;

public class EventConfRefreshSip {
}
