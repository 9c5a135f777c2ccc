package com.telvilix.mhsdk.network.http;

/**
 * 返回空数据的请求，使用此标记。
 */
public class ResponseEmpty {
}
