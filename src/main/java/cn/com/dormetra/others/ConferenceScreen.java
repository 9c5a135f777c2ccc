/*
 * Lists the conference screens in enum order, MAIN then GRID. getScreens builds a fixed-size list
 * from values(), so callers cannot add or remove entries in the list it returns.
 */
package cn.com.dormetra.others;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会议大屏幕列表类
 * 
 */
public class ConferenceScreen {

    private static ArrayList<ConferenceScreenEnum> screens = new ArrayList();

    public enum ConferenceScreenEnum {
        MAIN, GRID;

        ConferenceScreenEnum() {
            screens.add(this);
        }
    }

    @NonNull
    public static List<ConferenceScreenEnum> getScreens() {
        return Arrays.asList(ConferenceScreenEnum.values());
    }
}
