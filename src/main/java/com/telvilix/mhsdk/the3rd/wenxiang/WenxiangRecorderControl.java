/*
 * An empty class, holding no fields or methods.
 */
package com.telvilix.mhsdk.the3rd.wenxiang;

public class WenxiangRecorderControl {
}
