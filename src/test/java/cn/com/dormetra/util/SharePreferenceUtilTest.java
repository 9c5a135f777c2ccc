package cn.com.dormetra.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dormetra.base.PhoneCallBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The SharePreferenceUtil rules that login and host choice rest on: the host type defaults to
 * "public", the last login user reads back, and the old store's values move out the way
 * PhoneCallApplication.migrateLegacyPreferences takes them (null when never set).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharePreferenceUtilTest {

    /** SharePreferenceUtil opens its store through the app's PhoneCallBaseApplication. */
    private static class App extends PhoneCallBaseApplication {
        App(Context base) {
            // This builds the app outside the Android lifecycle. The base context is attached
            // first so that onCreate runs with a usable context.
            attachBaseContext(base);
            onCreate();
        }

        @Override
        public Activity getTopActivity() {
            // No activity is on top in these tests.
            return null;
        }
    }

    private SharedPreferences store;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new App(app);
        // The static instance is replaced so that the util is bound to this test's application,
        // not to one left from an earlier test.
        SharePreferenceUtil.instance = new SharePreferenceUtil(app);
        // This is the same store name and mode the util uses, so values written here are the ones
        // it reads.
        store = app.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void hostTypeAndLastLoginUser() {
        // An unset host type reads as "public".
        assertEquals("public", SharePreferenceUtil.getServerHostType());
        SharePreferenceUtil.setServerHostType("test");
        assertEquals("test", SharePreferenceUtil.getServerHostType());

        // The first argument is what comes back when no user has been stored.
        assertEquals("13800000000", SharePreferenceUtil.getLastLoginUser("13800000000", null));
        SharePreferenceUtil.setLastLoginUser("13900000000");
        assertEquals("13900000000", SharePreferenceUtil.getLastLoginUser("", null));
    }

    @Test
    public void legacyValuesMoveOut() {
        // On a fresh store the legacy values read as null, not false.
        assertNull(SharePreferenceUtil.consumeBoxASUser());
        assertNull(SharePreferenceUtil.isInternalUpgrade());
        assertFalse(SharePreferenceUtil.hasLogin());

        // These are the old store's key names, written directly as the old store would hold them.
        store.edit().putBoolean("INTERNAL_UPGRADE", true).putBoolean("hasLogin", true).commit();
        assertTrue(SharePreferenceUtil.isInternalUpgrade());
        assertTrue(SharePreferenceUtil.hasLogin());
        SharePreferenceUtil.clearLogin();
        assertFalse(SharePreferenceUtil.hasLogin());

        // The mobile number becomes the last login user; that commit also drops "mobile".
        store.edit().putString("mobile", "13700000000").commit();
        String phoneNumber = SharePreferenceUtil.consumeMobile();
        SharePreferenceUtil.setLastLoginUser(phoneNumber);
        assertEquals("13700000000", SharePreferenceUtil.getLastLoginUser("", null));
        assertNull(SharePreferenceUtil.consumeMobile());
    }
}
