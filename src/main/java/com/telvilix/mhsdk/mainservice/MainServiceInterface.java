/*
 * Declares a single boolean query, hasFeature, keyed by a string.
 */
package com.telvilix.mhsdk.mainservice;

public interface MainServiceInterface {

    boolean hasFeature(String key);

}
