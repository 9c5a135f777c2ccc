package com.telvilix.mhsdk;

import com.google.gson.annotations.SerializedName;

/**
 * A reply whose payload is under "data"; subclasses name the payload's type.
 */
public class CommonResponse<T> {
    /**
     * Null when the reply has no "data" field.
     */
    @SerializedName("data")
    public T data;

    /**
     * A reply without payload.
     */
    public static class EmptyResponse extends CommonResponse<Object> {
    }
}
