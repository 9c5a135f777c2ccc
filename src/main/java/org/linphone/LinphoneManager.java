package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreFactoryImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Holds the one linphone core of the process (made by createAndStart, dropped by destroy), the SIP
 * layer's event bus, the ring files and audio routing.
 */
public class LinphoneManager {

    /**
     * The RING_LEVEL that rings nothing.
     */
    public static final int SOUND_SILENCE = 0;

    /**
     * Ring files copied from the raw resources into the files directory. The silence ring is no
     * file: the core rings nothing. The auto-answer file is there only when
     * Config.R_raw_auto_answer_file is set.
     */
    public static String m_sRingSoundFile;
    public static String m_sRingSilenceFile;
    public static String m_sAutoAnswerSoundFile;

    private static LinphoneManager instance;
    /**
     * This is a bus of its own, not EventBus.getDefault(), so SIP-layer events must be posted and
     * subscribed on this one.
     */
    private static final EventBus eventBus = EventBus.builder().build();
    /**
     * Keyed by the caller's listener, so deregistering can find the sensor listener that was made
     * for it.
     */
    private static final HashMap<ProximityChangedListener, SensorEventListener> proximityListeners = new HashMap<>();

    private final AudioManager mAudioManager;
    private final LinphoneCore mLc;
    /**
     * The core's maximum call count saved while a GSM call holds the line (0 when none is).
     */
    private int savedMaxCallWhileGsmInCall;

    public interface ProximityChangedListener {
        void onProximityChanged(boolean near);
    }

    private LinphoneManager(Context c) {
        String basePath = c.getFilesDir().getAbsolutePath();
        // These paths are set anew each time a manager is made, and always point into the app's
        // files directory.
        m_sRingSoundFile = basePath + "/oldphone_mono.wav";
        m_sAutoAnswerSoundFile = basePath + "/auto_answer.wav";
        copyIfNotExist(c, Config.R_raw_oldphone_mono, m_sRingSoundFile);
        // A zero resource id skips the copy, so the auto-answer file may not exist.
        copyIfNotExist(c, Config.R_raw_auto_answer_file, m_sAutoAnswerSoundFile);
        // The files, .linphonerc included, are copied before the core is made, so they are in
        // place when createLinphoneCore runs.
        copyIfNotExist(c, Config.R_raw_linphonerc_default, basePath + "/.linphonerc");
        mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        mLc = LinphoneCoreFactoryImpl.instance().createLinphoneCore();
    }

    private static void copyIfNotExist(Context c, int resId, String target) {
        // An existing file is kept as it is, so a changed raw resource does not overwrite an
        // earlier copy.
        if (resId == 0 || new File(target).exists()) {
            return;
        }
        try (InputStream in = c.getResources().openRawResource(resId);
             FileOutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy is only logged. Whatever was written stays, and later calls skip it
            // because the file now exists.
            e.printStackTrace();
        }
    }

    public static synchronized LinphoneManager createAndStart(Context c) {
        if (instance == null) {
            // Runs once per new manager, after instance is set. Later calls return the same
            // manager and ignore c.
            instance = new LinphoneManager(c);
            // picks the ring for the saved auto-answer and ring level
            CallUtil.setAutoAnswer(CallUtil.isAutoAnswer());
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            // The core is destroyed before the reference is dropped; after that, getLc() returns
            // null.
            instance.mLc.destroy();
        }
        instance = null;
    }

    /**
     * Null until createAndStart and after destroy.
     */
    public static synchronized LinphoneManager getInstance() {
        return instance;
    }

    public static synchronized boolean isInstanciated() {
        return instance != null;
    }

    /**
     * Null while there is no manager.
     */
    public static synchronized LinphoneCore getLc() {
        return instance == null ? null : instance.mLc;
    }

    /**
     * For callers that run only while the manager exists: throws otherwise.
     */
    public static synchronized LinphoneCore getLc2() {
        return instance.mLc;
    }

    /**
     * Same as getLc().
     */
    public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return getLc();
    }

    public static EventBus getEventBus() {
        return eventBus;
    }

    /**
     * While a GSM call holds the line no SIP call can be placed; the core's maximum is given back
     * when the line is idle again.
     */
    public static synchronized void setGsmIdle(boolean gsmIdle) {
        if (instance == null) {
            return;
        }
        LinphoneCore lc = instance.mLc;
        // Saving only while nothing is saved keeps a repeated busy report from saving the 0 set
        // here. A core whose maximum is already 0 counts as nothing saved.
        if (!gsmIdle && instance.savedMaxCallWhileGsmInCall == 0) {
            instance.savedMaxCallWhileGsmInCall = lc.getMaxCalls();
            lc.setMaxCalls(0);
        } else if (gsmIdle && instance.savedMaxCallWhileGsmInCall != 0) {
            lc.setMaxCalls(instance.savedMaxCallWhileGsmInCall);
            instance.savedMaxCallWhileGsmInCall = 0;
        }
    }

    /**
     * A wired headset takes the sound; otherwise the earpiece while the phone is near the ear and
     * the speaker when it is not.
     */
    public void routeAudioToTheBest(boolean nearEar) {
        // Not near the ear and no headset turns the speaker on; a headset, or the phone held to
        // the ear, turns it off.
        mAudioManager.setSpeakerphoneOn(!nearEar && !mAudioManager.isWiredHeadsetOn());
    }

    public void connectivityChanged(ConnectivityManager cm, boolean noConnectivity) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Reachable only when the change did not report a loss and an active network is connected.
        mLc.setNetworkReachable(!noConnectivity && info != null && info.isConnected());
    }

    /**
     * Tells the listener "near" when the proximity sensor reads less than its maximum range. Does
     * nothing on a device without that sensor.
     */
    public static void registerProximityChangedListener(Activity activity, final ProximityChangedListener listener) {
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        final Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor == null) {
            return;
        }
        SensorEventListener sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // A binary sensor reads either 0 or its maximum range, so any value below the
                // maximum counts as near.
                listener.onProximityChanged(event.values[0] < sensor.getMaximumRange());
            }

            @Override
            public void onAccuracyChanged(Sensor s, int accuracy) {
            }
        };
        sm.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        // Registering the same listener again replaces its map entry.
        proximityListeners.put(listener, sensorListener);
    }

    public static void deregisterProximityChangedListener(Activity activity, ProximityChangedListener listener) {
        // Removing the entry first means a second deregister of the same listener does nothing.
        SensorEventListener sensorListener = proximityListeners.remove(listener);
        if (sensorListener != null) {
            ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sensorListener);
        }
    }
}
