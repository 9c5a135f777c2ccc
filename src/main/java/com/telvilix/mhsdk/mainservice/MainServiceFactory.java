/*
 * Holds one static MainServiceInterface reference and returns that stored field, as it is, from
 * getService.
 */
package com.telvilix.mhsdk.mainservice;

import android.support.annotation.NonNull;

public class MainServiceFactory {
    private static MainServiceInterface service;

    @NonNull
    public static MainServiceInterface getService() {
        return service;
    }
}
