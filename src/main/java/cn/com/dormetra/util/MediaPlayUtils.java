/*
 * Builds a MediaPlayer for the bundled sos sound using the application instance.
 */
package cn.com.dormetra.util;

import android.media.MediaPlayer;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;

public class MediaPlayUtils {
    /**
     * Holds only the most recently created player; each call replaces it.
     */
    private static MediaPlayer player;

    public static MediaPlayer createPlayer() {
        try {
            player = MediaPlayer.create(PhoneCallApplication.getInstance(), R.raw.sos);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

}
