/*
 * Plays a conference layout schedule: an ordered list of layouts, each pairing a
 * ConfLayoutWithRole with a duration in seconds, cycled while the scenario runs. start() stores
 * the conference and listener, rewinds the cursor, shows the first layout and registers a
 * main-thread timer worker that moves on once the current layout has outlived its duration.
 * switchToNextLayout wraps to the list head when the cursor runs out, deactivates the previous
 * layout, activates the new one and notifies the PlayListener. A static initializer builds three
 * presets and picks activeScenario from a stored preference.
 */
package cn.com.dormetra.director;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.dormetra.util.MHAppPreference;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.conf.IMHParticipant;
import com.telvilix.mhsdk.util.CollectionUtil;
import com.telvilix.mhsdk.util.GsonUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.TimeClock;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ConfScenario {
    /**
     * Insertion order is play order; while running, addTempLayout inserts through the cursor
     * rather than into the list directly.
     */
    private final LinkedList<LayoutInScenario> layouts = new LinkedList<>();
    @Nullable
    private ListIterator<LayoutInScenario> layoutCursor = null;
    @Nullable
    private LayoutInScenario currentLayout = null;

    private boolean running = false;

    private TimeClock.TimerWorker layoutTimer = new TimeClock.TimerWorker("ConfScenario", TimeClock.ThreadMode.MAIN_THREAD, 1, 1) {
        @Override
        public void execute() {
            // Ticks after stop(), or before any layout is current, are ignored. Example: a
            // 15-second layout activated at elapsedRealtime 100000 ms is replaced on the first
            // tick after 115000 ms.
            if (!running) return;
            LayoutInScenario layoutInScenario = getCurrentLayout();
            if (layoutInScenario == null) return;
            if (layoutInScenario.isExpired()) {
                switchToNextLayout();
            }
        }
    };
    private IMHConference conference;
    private PlayListener playListener;

    private void addLayout(@NonNull ConfLayoutWithRole role, int durationSec) {
        LayoutInScenario layout = new LayoutInScenario(role, durationSec);
        layouts.add(layout);
    }

    /**
     * Called from TempLayout.deactivate, which runs inside switchToNextLayout after the cursor has
     * already returned the following layout; the match is looked up through layoutCursor, not the
     * list.
     */
    private void removeLayout(LayoutInScenario layout) {
        CollectionUtil.removeFirstMatch(layoutCursor, layout);
    }

    /**
     * Shows a one-off layout at once and drops it once another replaces it. While running,
     * ListIterator.add puts it after the current layout and previous() steps back so the next() in
     * switchToNextLayout returns it: with [A, B] showing A, the list becomes [A, T, B], T becomes
     * current and B follows it. Before start() it goes to the head, the switch returns early, and
     * it plays first once started.
     */
    public void addTempLayout(@NonNull ConfLayoutWithRole role, int durationSec) {
        LayoutInScenario layout = new TempLayout(role, durationSec);
        if (layoutCursor == null) {
            layouts.addFirst(layout);
        } else {
            layoutCursor.add(layout);
            layoutCursor.previous();
        }
        switchToNextLayout();
    }

    public void start(IMHConference conference, PlayListener playListener) {
        MxLog.infoObjects();

        this.conference = conference;
        this.playListener = playListener;
        // A fresh iterator each time, so a restarted scenario begins again from its first layout.
        layoutCursor = layouts.listIterator();
        running = true;
        switchToNextLayout();
        TimeClock.getInstance().addWorker(layoutTimer);
    }

    public void stop() {
        MxLog.infoObjects();

        // The current layout is cleared without calling deactivate().
        layoutCursor = null;
        currentLayout = null;
        running = false;
        TimeClock.getInstance().removeWorker(layoutTimer);
    }

    /**
     * When old and new are the same object, as in the one-entry presenterFirst, there is no
     * deactivate, but activate() still resets the start time and the listener is still notified,
     * so the single layout restarts every 15 seconds.
     */
    private void switchToNextLayout() {
        MxLog.infoObjects();
        if (layouts.isEmpty() || layoutCursor == null) {
            MxLog.infoObjectsAlt(layouts, layoutCursor);
            return;
        }
        LayoutInScenario oldLayout = getCurrentLayout();
        // After the last layout the cursor is rebuilt at the head, giving the wrap-around.
        if (!layoutCursor.hasNext()) {
            layoutCursor = layouts.listIterator();
        }
        currentLayout = layoutCursor.next();
        assert currentLayout != null;
        if (oldLayout != null && oldLayout != currentLayout) {
            oldLayout.deactivate();
        }
        currentLayout.activate();
        if (playListener != null) playListener.onLayoutChanged(this);
    }


    @NonNull
    public ConfLayoutWithRole getCurrentRole() {
        LayoutInScenario layoutWithDuration = getCurrentLayout();
        // Before start() or after stop() there is no current layout, so callers get
        // ConfLayoutWithRole.DEFAULT.
        if (layoutWithDuration == null) {
            return ConfLayoutWithRole.DEFAULT;
        }
        return layoutWithDuration.role;
    }

    @Nullable
    private LayoutInScenario getCurrentLayout() {
        return currentLayout;
    }


    /**
     * Hands the participants to the current role's arrange, with the conference from start(),
     * which is null until start() has run.
     */
    public List<IMHParticipant> filterParticipants(List<IMHParticipant> paList) {
        return getCurrentRole().arrange(conference, paList);
    }


    /**
     * One scheduled entry; startTime holds the elapsedRealtime of the last activate() and is reset
     * to 0 by deactivate().
     */
    static class LayoutInScenario {
        int durationSeconds;
        @NonNull
        ConfLayoutWithRole role;
        long startTime;

        LayoutInScenario(@NotNull ConfLayoutWithRole role, int durationSeconds) {
            this.role = role;
            this.durationSeconds = durationSeconds;
        }

        void activate() {
            MxLog.infoObjects(role);
            startTime = SystemClock.elapsedRealtime();
        }

        void deactivate() {
            MxLog.infoObjects(role);
            startTime = 0;
        }

        /**
         * Strictly greater, in milliseconds: a 30-second layout counts as expired once more than
         * 30000 ms have passed since activate(). elapsedRealtime keeps counting through sleep and
         * ignores wall-clock changes.
         */
        boolean isExpired() {
            return SystemClock.elapsedRealtime() - startTime > durationSeconds * 1000;
        }
    }

    /**
     * Non-static so that deactivate() can reach removeLayout on the owning scenario.
     */
    class TempLayout extends LayoutInScenario {

        TempLayout(@NotNull ConfLayoutWithRole role, int durationSeconds) {
            super(role, durationSeconds);
        }

        @Override
        void deactivate() {
            super.deactivate();
            MxLog.errorObjectsAlt("remove temp layout", this);
            removeLayout(this);
        }
    }

    /**
     * Called after every switch, on the thread that made it: the main thread for timer ticks, the
     * caller's thread for start() and addTempLayout().
     */
    public interface PlayListener {
        void onLayoutChanged(@NonNull ConfScenario scenario);
    }

    /**
     * Shared static instances: any layout added to a preset, temporary ones included, is seen by
     * every user of that preset.
     */
    public static final ConfScenario presenterFirst = new ConfScenario();
    public static final ConfScenario balanced = new ConfScenario();
    public static final ConfScenario galleryFirst = new ConfScenario();


    public static final ConfScenario[] presets = {presenterFirst, balanced, galleryFirst};


    public static ConfScenario activeScenario;

    static {
        presenterFirst.addLayout(ConfLayoutWithRole.DEFAULT, 15);

        balanced.addLayout(ConfLayoutWithRole.DEFAULT, 30);
        balanced.addLayout(ConfLayoutWithRole.SECOND, 30);
        balanced.addLayout(ConfLayoutWithRole.LAST, 30);

        galleryFirst.addLayout(ConfLayoutWithRole.DEFAULT, 20);
        galleryFirst.addLayout(ConfLayoutWithRole.SECOND, 15);
        galleryFirst.addLayout(ConfLayoutWithRole.THIRD, 10);
        galleryFirst.addLayout(ConfLayoutWithRole.LAST, 15);


        // either a preset index or a JSON array of {role: seconds} objects
        String value = MHAppPreference.getInstance().confScenarioDefault.get();

        // A value such as "1" that parses to an index inside presets selects that preset, here
        // balanced; anything else is tried as JSON.
        int presetIndex = SundryUtil.parseIntOrDefault(value, -1);
        if (presetIndex >= 0 && presetIndex < presets.length) {
            activeScenario = presets[presetIndex];
        } else {
            try {
                JsonArray jsonArray = GsonUtil.parseJsonArray(value);
                if (jsonArray == null) {
                    activeScenario = balanced;
                } else {
                    activeScenario = new ConfScenario();
                    for (JsonElement layoutJson : jsonArray) {
                        // Only the first key of each object is read, so {"key": 20} yields one
                        // 20-second layout if fromKey recognizes "key"; an empty object or a
                        // non-object element throws, and the whole scenario falls back to
                        // balanced.
                        Map.Entry<String, JsonElement> roleValue = layoutJson.getAsJsonObject().entrySet().iterator().next();
                        String roleStr = roleValue.getKey();
                        int second = layoutJson.getAsJsonObject().get(roleStr).getAsInt();
                        ConfLayoutWithRole role = ConfLayoutWithRole.fromKey(roleStr);
                        // Unrecognized role keys are skipped rather than failing the whole list.
                        if (role != null) activeScenario.addLayout(role, second);
                    }
                }
            } catch (Exception e) {
                MxLog.warnThrowable(null, e);
                activeScenario = balanced;
            }
            // An empty array, or one whose keys were all unrecognized, leaves no layouts, so
            // balanced is used instead.
            if (activeScenario.layouts.isEmpty()) activeScenario = balanced;
        }
    }
}
