/*
 * Empty event type with no fields; its class alone carries the meaning.
 */
package com.telvilix.mhsdk.login;

public class MessageDigsetRecieved {
}
