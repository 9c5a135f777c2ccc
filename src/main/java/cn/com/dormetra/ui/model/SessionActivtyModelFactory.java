/*
 * Builds the package-private SessionActivityModelImpl, whose constructor registers watchers and a
 * receiver at once, so each model needs a later release.
 */
package cn.com.dormetra.ui.model;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.telvilix.mhsdk.session.MHISession;

public class SessionActivtyModelFactory {
    public static SessionActivityModel create(@Nullable MHISession mhSession, @Nullable Activity activity) {
        return new SessionActivityModelImpl(mhSession, activity);
    }
}
