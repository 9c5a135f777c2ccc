package com.telvilix.mhsdk.the3rd.wenxiang;

/**
 * Holder for request helpers; no members here.
 */
class RequestUtil {
}
