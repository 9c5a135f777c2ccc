/*
 * Stores small pixel corrections for picture-in-picture video layouts. They are grouped by level,
 * then by layout (PIP or PIP_2), then by screen height (1080 or 720) and channel number.
 * getLayoutRect follows that chain, using the current level and the runtime screen height, and
 * returns a new Rect or null. The mutable static fields currentSettings and currentLevel choose
 * the table, starting with the built-in defaults at level 0. Gson's @SerializedName ties the
 * layout sets to the JSON names "PIP" and "PIP_2".
 */
package cn.com.dormetra.util;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.telvilix.mhsdk.conf.IMHConference;
import com.telvilix.mhsdk.config.MHAppRuntimeInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoTransBaseUtil {

    /**
     * One correction: four ints in left, top, right, bottom order, the screen height it applies
     * to, and the channel numbers it covers. equals and hashCode are not overridden, so a HashSet
     * compares entries by identity.
     */
    public static class LayoutOffset {
        int screenHeight;
        List<Integer> bounds;
        List<Integer> ids;

        /**
         * Leaves both lists null and the screen height at 0.
         */
        LayoutOffset() {
        }

        /**
         * Arrays.asList wraps the values in fixed-size lists, so bounds and ids cannot grow or
         * shrink.
         */
        LayoutOffset(Rect bounds, int screenHeight, Integer... ids) {
            this.bounds = Arrays.asList(bounds.left, bounds.top, bounds.right, bounds.bottom);
            this.screenHeight = screenHeight;
            this.ids = Arrays.asList(ids);
        }

        /**
         * The PIP set holds one entry per height, each covering channels 1 to 5 with a single
         * rectangle.
         */
        static Set<LayoutOffset> createPipOffsets(Rect n1080Bounds, Rect n720Bounds) {
            Set<LayoutOffset> offsets = new HashSet<>();
            offsets.add(new LayoutOffset(n1080Bounds, 1080, 1, 2, 3, 4, 5));
            offsets.add(new LayoutOffset(n720Bounds, 720, 1, 2, 3, 4, 5));
            return offsets;
        }

        /**
         * The PIP_2 set covers only channel 1 at each height.
         */
        static Set<LayoutOffset> createPip2Offsets(Rect n1080Bounds, Rect n720Bounds) {
            Set<LayoutOffset> offsets = new HashSet<>();
            offsets.add(new LayoutOffset(n1080Bounds, 1080, 1));
            offsets.add(new LayoutOffset(n720Bounds, 720, 1));
            return offsets;
        }
    }

    public static class LevelSettings {
        @SerializedName("PIP")
        Set<LayoutOffset> pip;
        @SerializedName("PIP_2")
        Set<LayoutOffset> pip2;
    }

    public static class TransSettings {
        /**
         * The array length follows offsets.length, which is 6, so valid levels are 0 to 5. This
         * works only because the offsets static block runs before the defaultSettings block, since
         * static initializers run in textual order. If the order were reversed, offsets would
         * still be null here.
         */
        LevelSettings[] levels = new LevelSettings[offsets.length];
    }

    protected static final Rect[] offsets;

    static {
        // Entry n has left and right set to 8n and top and bottom set to 4n. For example, entry 3
        // is (24, 12, 24, 12).
        offsets = new Rect[]{
                new Rect(0, 0, 0, 0),       //0
                new Rect(8, 4, 8, 4),       //1
                new Rect(16, 8, 16, 8),     //2
                new Rect(24, 12, 24, 12),   //3
                new Rect(32, 16, 32, 16),   //4
                new Rect(40, 20, 40, 20)    //5
        };
    }

    protected static final TransSettings defaultSettings;

    static {
        // An anonymous subclass whose instance initializer fills all six levels once the levels
        // array exists.
        defaultSettings = new TransSettings() {
            {
                levels[0] = new LevelSettings();
                // At level 0, PIP adds 1 to the right edge at 1080, and at 720 it also moves the
                // top edge up by 2.
                levels[0].pip = LayoutOffset.createPipOffsets(
                        new Rect(0, 0, 1, 0),
                        new Rect(0, -2, 1, 0)
                );
                levels[0].pip2 = LayoutOffset.createPip2Offsets(
                        new Rect(0, 0, 0, 0),
                        new Rect(0, 0, 0, 0)
                );


                levels[1] = new LevelSettings();
                levels[1].pip = LayoutOffset.createPipOffsets(
                        new Rect(0, -1, 2, 0),
                        new Rect(0, -3, 2, 0)
                );
                // At level 1, PIP_2 uses the same correction, (0, -3, 1, 0), at both heights.
                levels[1].pip2 = LayoutOffset.createPip2Offsets(
                        new Rect(0, -3, 1, 0),
                        new Rect(0, -3, 1, 0)
                );


                levels[2] = new LevelSettings();
                levels[2].pip = LayoutOffset.createPipOffsets(
                        new Rect(0, 0, 1, 0),
                        new Rect(0, -2, 1, 0)
                );
                levels[2].pip2 = LayoutOffset.createPip2Offsets(
                        new Rect(0, -1, 2, 0),
                        new Rect(0, -1, 2, 0)
                );


                levels[3] = new LevelSettings();
                levels[3].pip = LayoutOffset.createPipOffsets(
                        new Rect(0, 0, 0, 0),
                        new Rect(0, -3, 0, 0)
                );
                levels[3].pip2 = LayoutOffset.createPip2Offsets(
                        new Rect(0, 0, 0, 0),
                        new Rect(0, 0, 1, 0)
                );

                levels[4] = new LevelSettings();
                levels[4].pip = LayoutOffset.createPipOffsets(
                        new Rect(0, 0, 1, 0),
                        new Rect(0, -4, 1, 0)
                );
                levels[4].pip2 = LayoutOffset.createPip2Offsets(
                        new Rect(0, -2, 1, 0),
                        new Rect(0, -2, 1, 0)
                );

                levels[5] = new LevelSettings();
                levels[5].pip = LayoutOffset.createPipOffsets(
                        new Rect(0, 0, 0, 0),
                        new Rect(0, -3, 0, 0)
                );
                levels[5].pip2 = LayoutOffset.createPip2Offsets(
                        new Rect(0, -1, 2, 0),
                        new Rect(0, -1, 2, 0)
                );
            }
        };
    }

    /**
     * Code in subclasses or in the same package can replace this table. A null table, or one with
     * null levels, makes every lookup return null.
     */
    protected static TransSettings currentSettings = defaultSettings;

    /**
     * A level outside 0 to levels.length - 1 makes getLayoutRect return null.
     */
    protected static int currentLevel = 0;

    @Nullable
    public static Rect getLayoutRect(@NonNull IMHConference.LayoutType layout, int channelNumber) {
        if (currentSettings == null || currentSettings.levels == null) {
            return null;
        }
        if (currentLevel >= 0 && currentLevel < currentSettings.levels.length) {
            LevelSettings setting = currentSettings.levels[currentLevel];
            if (setting == null) {
                return null;
            }
            Set<LayoutOffset> offsets;
            switch (layout) {
                case PIP:
                    offsets = setting.pip;
                    break;
                case PIP_2:
                    offsets = setting.pip2;
                    break;
                default:
                    return null;
            }

            // Only an exact height match counts. A screen height such as 1200 matches neither 1080
            // nor 720 and yields null. Example: level 1, PIP, height 720, channel 3 gives Rect(0,
            // -3, 2, 0), while channel 6 gives null.
            int screenHeight = MHAppRuntimeInfo.getScreenRect().height();
            for (LayoutOffset o : offsets) {
                if (o.screenHeight == screenHeight) {
                    // The size check rejects bounds lists that do not have exactly four values.
                    if (o.ids.contains(channelNumber) && o.bounds.size() == 4) {
                        // A new Rect is built on every call, so callers may change it without
                        // affecting the table.
                        return new Rect(o.bounds.get(0), o.bounds.get(1), o.bounds.get(2), o.bounds.get(3));
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

}
