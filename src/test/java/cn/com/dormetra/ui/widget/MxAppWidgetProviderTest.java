/*
 * Checks the home-screen widget after a real login. Once the push connection is up, creating the
 * widget runs the provider's update, and the widget's text must equal the keeper's last alive time
 * as TimeUtil formats it. The nested shadow passes provider-wide updates on to the provider's
 * widget ids. A click on the root layout must start SplashActivity.
 */
package cn.com.dormetra.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.stubserver.PlatformServer;
import cn.com.dormetra.ui.activity.LoginActivityTest;
import cn.com.dormetra.ui.activity.SplashActivity;

import com.telvilix.mhsdk.MHCore;
import com.telvilix.mhsdk.newtork.push.MHPushconnectionManager;
import com.telvilix.mhsdk.util.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget: placed on the home screen (the host runs its onUpdate, as for
 * APPWIDGET_UPDATE), it shows when the push connection was last alive; a click opens the launcher
 * activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MxAppWidgetProviderTest.ShadowWidgetManager.class)
public class MxAppWidgetProviderTest {

    /**
     * Robolectric's widget host updates widgets by id only; an update for the provider goes to
     * each of its widgets, as Android's does.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgetManager extends ShadowAppWidgetManager {
        /**
         * Resolves all of the provider's widget ids and updates each one by id, the form the stock
         * shadow supports.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private PlatformServer server;

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void updateShowsTheLastAliveTimeAndClickOpensTheLauncher() throws Exception {
        server = LoginActivityTest.startServerForApp();
        LoginActivityTest.logIn(server);
        assertTrue(LoginActivityTest.waitFor(() -> MHCore.getInstance().getLoginService().isLoggedIn()));
        // Waits for the push connection so the keeper has a nonzero last alive time to show.
        LoginActivityTest.waitForPushConnection();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget inflates app_widget and runs the provider's update, which reaches the views
        // through the shadow's provider-wide updateAppWidget.
        int id = widgets.createWidget(MxAppWidgetProvider.class, R.layout.app_widget);
        View widget = widgets.getViewFor(id);
        long alive = MHPushconnectionManager.getInstance().getGlobalKeeper().getLastAliveTime();
        assertTrue(alive > 0);
        // Formats the value through the same TimeUtil call, so the check does not depend on the
        // display format.
        assertEquals(TimeUtil.formatTimestamp(alive), ((TextView) widget.findViewById(R.id.aliveTime)).getText().toString());

        widget.findViewById(R.id.rootLayout).performClick();
        // The click's intent starts its activity through the application, so the started intent is
        // read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
