package com.telvilix.mhsdk.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A field change of a watchable reaches a watcher registered on its MHWatchedInfo: inline for
 * POSTING, through the main looper for MAIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MHWatchedInfoTest {

    public static class Counter extends MHWatchableObject {
        public static class COUNT extends WatchEventFieldInt {
            public COUNT(int oldValue, int newValue) {
                super("count", oldValue, newValue);
            }
        }

        final MHWatchableItem<Integer> count = new MHWatchableItem<>(0, getWatchInfo(), COUNT.class, 0);
    }

    static class Recorder extends MHSimpleWatcher<Counter> {
        final List<WatchEvent> events = new ArrayList<>();

        @Override
        public void onEvent(@NonNull Counter watchable, WatchEvent watchEvent) {
            events.add(watchEvent);
        }
    }

    private static void assertCountEvent(List<WatchEvent> events, int oldValue, int newValue) {
        assertEquals(1, events.size());
        Counter.COUNT event = (Counter.COUNT) events.get(0);
        assertEquals("count", event.name);
        assertEquals(oldValue, (int) event.oldValue);
        assertEquals(newValue, (int) event.newValue);
    }

    @Test
    public void postingWatcherIsNotifiedInline() {
        Counter counter = new Counter();
        Recorder recorder = new Recorder();
        counter.getWatchInfo().addWatcherWithMode(recorder, MHThreadModeEnum.POSTING, 0);

        counter.count.update(3);
        assertCountEvent(recorder.events, 0, 3);

        counter.count.update(3); // no change, no event
        assertEquals(1, recorder.events.size());
    }

    /**
     * Robolectric empties every looper's queue between tests, which drops the watch thread's
     * self-posting poll that MHWatcherManager starts once per process; post it again as its static
     * initializer does.
     */
    private static void restartWatchPolling() throws ReflectiveOperationException {
        Field handlerField = MHWatcherManager.class.getDeclaredField("asyncHandler");
        Field pollField = MHWatcherManager.class.getDeclaredField("pollRunnable");
        handlerField.setAccessible(true);
        pollField.setAccessible(true);
        Handler asyncHandler = (Handler) handlerField.get(null);
        Runnable pollRunnable = (Runnable) pollField.get(null);
        asyncHandler.removeCallbacks(pollRunnable);
        asyncHandler.postDelayed(pollRunnable, 50);
    }

    @Test
    public void mainWatcherIsNotifiedWhenTheMainLooperRuns() throws Exception {
        restartWatchPolling();
        Counter counter = new Counter();
        Recorder recorder = new Recorder();
        counter.getWatchInfo().addWatcherWithMode(recorder, MHThreadModeEnum.MAIN, 0);

        counter.count.update(5);
        assertTrue(recorder.events.isEmpty());

        // The watch thread polls every 50 ms of the (paused) clock and then posts to the main looper.
        for (int i = 0; i < 100 && recorder.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertCountEvent(recorder.events, 0, 5);
    }
}
