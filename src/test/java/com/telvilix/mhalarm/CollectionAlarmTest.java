package com.telvilix.mhalarm;

import android.app.Application;

import com.telvilix.mhalarm.alarm.Filter;
import com.telvilix.mhalarm.alarm.alarms.MemoryAlarmGenerator;
import com.telvilix.mhalarm.utils.ResourceHelper;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.config.MHConstants;
import com.telvilix.mhsdk.util.ShellUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the alarm collection rests on: the filter reports each change of an alarm's state once, the
 * device readings come from the app's context, and a shell command's output is read whatever its
 * size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionAlarmTest {

    @Before
    public void setUp() {
        MHAppRuntimeInfo.init(RuntimeEnvironment.getApplication(), "test");
        try {
            MHConstants.setDeviceType(MHConstants.DeviceType.TV);
        } catch (AssertionError alreadySet) {
            // set once per process; the alarms are a TV build's
        }
    }

    @Test
    public void filterReportsEachStateChangeOnce() {
        Filter filter = new Filter();
        MemoryAlarmGenerator memory = new MemoryAlarmGenerator();
        // alarm 445 (raised at 50% use, restored below 45%) at 90%, 90%, 10%, 90% and 47%
        assertFalse(filter.isFiltered(memory.generate(1000, 900, 90).get(1)));
        assertTrue(filter.isFiltered(memory.generate(1000, 900, 90).get(1)));
        assertFalse(filter.isFiltered(memory.generate(1000, 100, 10).get(1)));
        // raised again after its restore
        assertFalse(filter.isFiltered(memory.generate(1000, 900, 90).get(1)));
        // 47% lies between the thresholds: it keeps the cached GENERATE, a repeat
        assertTrue(filter.isFiltered(memory.generate(1000, 470, 47).get(1)));
    }

    @Test
    public void deviceReadingsComeFromTheApp() {
        ResourceHelper helper = ResourceHelper.getInstance();
        assertTrue(helper.isNetworkConnected());
        assertNotEquals(-1L, helper.getAvailableMemoryMb());
        assertEquals("1.0", helper.getAppVersionName());
    }

    @Test(timeout = 60000)
    public void largeOutputIsReadWithoutHanging() {
        ShellUtils.CommandResult result = ShellUtils.exec("seq 1 100000", false);
        assertEquals(0, result.exitCode);
        assertTrue(result.stdout.endsWith("\n100000\n"));
    }
}
