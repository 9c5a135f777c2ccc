/*
 * Empty public type with no fields or methods.
 */
package com.telvilix.mhsdk.newtork.push;

public class MessageEventPushHeartbeatHealth {
}
