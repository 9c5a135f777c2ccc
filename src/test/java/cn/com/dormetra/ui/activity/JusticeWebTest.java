/*
 * Points the portal setting at the local server's /portalh5/ path and builds the main screen. It
 * selects the view with id 5, then checks the URL the portal WebView last loaded.
 */
package cn.com.dormetra.ui.activity;

import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.dormetra.phonecall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's 门户 tab shows the justice web portal, which a setting points at the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JusticeWebTest extends LoggedInApp {

    @Test
    public void portalTabLoadsThePortal() throws Exception {
        String portal = "http://127.0.0.1:" + server.getHttpPort() + "/portalh5/";
        // Set before MainActivity is built, which is the order the assertion depends on.
        System.setProperty("mx.portalUrl", portal);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(5).performClick();
        // The WebView is the container's first child, not the container itself.
        WebView page = (WebView) ((ViewGroup) main.findViewById(R.id.webView_first)).getChildAt(0);
        assertEquals(portal, shadowOf(page).getLastLoadedUrl());
    }
}
