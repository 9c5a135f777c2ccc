/*
 * A lazily created singleton that reads device resources: network connectivity, total and
 * available RAM, internal and external storage in MB, CPU usage, camera presence, the app's
 * version name and the SDK level. Most readings are synchronous and return a fallback value (-1,
 * 0, false, an empty string or a zeroed array) when their source is missing. CPU usage and camera
 * state are asynchronous. requestCpuUsage and requestCameraState post a named thread through
 * ThreadUtil, and its runnable computes the value and passes it to a listener callback. The camera
 * check branches on the model field, which starts empty; while it is empty no branch matches and
 * no callback is made.
 */
package com.telvilix.mhalarm.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.telvilix.mhsdk.util.ShellUtils;
import com.telvilix.mhsdk.util.SundryUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 获取各类资源的工具类
 */

public class ResourceHelper {

    /**
     * The single instance is created on the first getInstance call and then kept in this static
     * field for the life of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static ResourceHelper instance;
    private Context context;

    /**
     * This flag is only stored and returned here; none of the readings in this class check it.
     */
    private boolean enabled;
    private String model = "";

    private ResourceHelper() {
        context = SundryUtil.getContext();
    }

    /**
     * Being synchronized means two threads making the first call at the same moment still share
     * one instance.
     */
    public static synchronized ResourceHelper getInstance() {
        if (instance == null) {
            instance = new ResourceHelper();
        }
        return instance;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public boolean isNetworkConnected() {
        // The context is the application's, taken when the helper is made; each method that
        // needs it returns its fallback value while it is null.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is present but not
        // connected all give false.
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                NetworkInfo.State state = networkInfo.getState();
                return state == NetworkInfo.State.CONNECTED;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取设备内存大小
     */
    public long getMemTotalMb() {
        // Every non-blank line of /proc/meminfo is collected, but only the first is used; it is
        // expected to be the total-memory line in kB.
        List<String> memoryInfos = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            try {
                bufferedReader = new BufferedReader(fileReader, 8 * 1024 + 5);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.trim().length() < 1) {
                        continue;
                    }
                    memoryInfos.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both readers are closed here whether reading succeeded or not; a failure on the
            // first close skips the second.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // For example, "MemTotal:  3906124 kB" splits to "3906124 kB", loses its last two
        // characters to leave "3906124", and 3906124 / 1024 gives 3814 MB. An unreadable or empty
        // file returns -1.
        if (memoryInfos.size() > 0) {
            String memTotal = memoryInfos.get(0);
            memoryInfos.clear();
            if (!TextUtils.isEmpty(memTotal)) {
                memTotal = memTotal.split(":")[1].trim();
                if (!TextUtils.isEmpty(memTotal)) {
                    memTotal = memTotal.substring(0, memTotal.length() - 2).trim();
                    long totalMb = Long.parseLong(memTotal);
                    return totalMb / 1024;
                }
            }
        }
        return -1l;
    }

    /**
     * 系统可用内存
     */
    public long getAvailableMemoryMb() {
        // A missing context returns -1, while a missing ActivityManager returns 0, so callers can
        // tell the two cases apart.
        if (context == null) {
            return -1l;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am == null) {
            return 0l;
        }
        am.getMemoryInfo(memoryInfo);
        // Integer division converts bytes to whole MB; for example, 1610612736 bytes becomes 1536.
        return memoryInfo.availMem / 1024 / 1024;
    }

    /**
     * 获取内部存储器
     */
    public double[] getDataStorageMb() {
        // Index 0 holds the total and index 1 the available space. Both are whole-MB longs widened
        // to double, so they carry no fraction.
        double[] memory = new double[2];
        File root = Environment.getDataDirectory();
        StatFs statFs = new StatFs(root.getPath());
        double total = calcStorageTotalMb(statFs);
        double availableMb = calcStorageAvailableMb(statFs);

        memory[0] = total;
        memory[1] = availableMb;
        return memory;
    }

    /*
     * @return 总大小 单位MB
     */
    private long calcStorageTotalMb(StatFs statFs) {
        // The cast to long comes before the multiply so the product cannot overflow int. For
        // example, 4096-byte blocks times 2,000,000 blocks is 8,192,000,000 bytes, which is 7812
        // MB.
        return (long)statFs.getBlockSize() * statFs.getBlockCount() / 1024 / 1024;// 总存储空间大小
    }

    /*
     * @return 可用大小 单位MB
     */
    private long calcStorageAvailableMb(StatFs statFs) {
        return (long)statFs.getBlockSize() * statFs.getAvailableBlocks() / 1024 / 1024;// 可用空间大小
    }

    /**
     * 获取外部存储器
     */
    public double[] getExternalStorageMb() {
        // If external storage is not mounted, the array is returned as {0, 0}.
        double[] memory = new double[2];
        //先判断外部存储器的状态是否正常
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File root = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(root.getPath());
            long blockSize = statFs.getBlockSize();
            long totalBlocks = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            // blockSize is already a long, so these products are computed in long arithmetic.
            long availableBytes = blockSize * availableBlocks;
            long total = totalBlocks * blockSize / 1024 / 1024;
            memory[0] = total;
            memory[1] = availableBytes / 1024 / 1024;

        }
        return memory;
    }

    /**
     * 请求获取当前cpu使用率
     */
    public void requestCpuUsage(RequireCpuInfo listener) {
        // This returns at once. The listener is called on the worker thread after the ten-second
        // sampling pause.
        ThreadUtil.postNamedThread("获取当前cpu使用率 ", new CpuInfoRunnable(listener));
    }

    /**
     * 计算cpu使用率
     *
     * @return int
     */
    private int calculateCpuUsage() {
        // Two /proc/stat samples ten seconds apart give deltas. Busy time is user + nice + system,
        // and total time also adds idle, iowait, irq, softirq and steal. For example, a busy delta
        // of 300 over a total delta of 1200 gives 25. An interrupt returns 0. Equal totals make
        // 0.0/0.0 = NaN, which the int cast turns into 0.
        try {
            Status s1 = readCpuStatus();
            Thread.sleep(10000);
            Status s2 = readCpuStatus();
            return (int) ((double) (s2.getBusyTime() - s1.getBusyTime()) / (double) (s2.getTotalTime() - s1.getTotalTime())*100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 读取cpu状态
     *
     * @return cpu状态
     */
    private Status readCpuStatus() {
        // Only the first line starting with "cpu" is parsed, which in /proc/stat is the aggregate
        // line for all CPUs. Tokens 1 to 8 fill the counters in order. A parse error leaves the
        // remaining fields at zero.
        Status status = new Status();
        String statLine;
        String cpu;
        StringTokenizer st;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream("/proc/stat"));
            try {
                bufferedReader = new BufferedReader(inputStreamReader);
                while (true) {
                    statLine = bufferedReader.readLine();
                    if (statLine == null) {
                        break;
                    }
                    if (statLine.startsWith("cpu")) {
                        st = new StringTokenizer(statLine);
                        List<String> tokens = new ArrayList<>();
                        while (st.hasMoreElements()) {
                            cpu = st.nextToken();
                            tokens.add(cpu);
                        }

                        status.userTime = Long.parseLong(tokens.get(1));
                        status.niceTime = Long.parseLong(tokens.get(2));
                        status.systemTime = Long.parseLong(tokens.get(3));
                        status.idleTime = Long.parseLong(tokens.get(4));
                        status.iowaitTime = Long.parseLong(tokens.get(5));
                        status.irqTime = Long.parseLong(tokens.get(6));
                        status.softirqTime = Long.parseLong(tokens.get(7));
                        status.stealTime = Long.parseLong(tokens.get(8));
                        break;
                    }
                }
            } catch (Exception ex) {
                // Exceptions from the close calls in the finally block reach the outer catch, and
                // the status read so far is still returned.
                ex.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }

                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return status;
    }

    public void requestCameraState(RequireCameraState listener) {
        ThreadUtil.postNamedThread("判断摄像头的使用情况", new JudgeCameraRunnable(listener));
    }

    /**
     * 判断指定路径的文件是否存在
     */
    private boolean fileExists(String url) {
        // An empty path, a missing file, or any exception thrown by the existence check all return
        // false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean flag;
        try {
            flag = new File(url).exists();
        } catch (Exception e) {
            return false;
        }
        if (!flag) {
            return false;
        }
        return true;
    }

    /**
     * This runnable blocks its thread for the whole sampling interval. With a null listener the
     * usage is computed and then discarded.
     */
    class CpuInfoRunnable implements Runnable {

        private RequireCpuInfo listener;

        CpuInfoRunnable(RequireCpuInfo listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            int usage = calculateCpuUsage();
            if (listener != null) {
                listener.onCpuUsage(usage);
            }
        }
    }

    class JudgeCameraRunnable implements Runnable {

        private RequireCameraState listener;

        JudgeCameraRunnable(RequireCameraState listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // For these models the camera is judged by a ping, sent twice with a ten-second
            // deadline; exit code 0 counts as present. The second flag is always false here.
            if ("M1".equalsIgnoreCase(model) || "M1s".equalsIgnoreCase(model) || "M2".equalsIgnoreCase(model)) {
                ShellUtils.CommandResult result = ShellUtils.exec("ping -c 2 -w 10 192.168.80.80", false);
                if (listener != null) {
                    listener.onCameraState(model, result.exitCode == 0, false);
                }
            } else if ("M3s".equalsIgnoreCase(model)) {
                // Here /dev/video0 is reported in the first flag, not the second.
                if (listener != null) {
                    listener.onCameraState(model, fileExists("/dev/video0"), false);
                }
            } else if ("M4".equalsIgnoreCase(model) || "M4S".equalsIgnoreCase(model)) {
                // For these models both flags are filled: /dev/video1 goes first and /dev/video0
                // second. Any model not listed gets no callback at all.
                if (listener != null) {
                    listener.onCameraState(model, fileExists("/dev/video1"), fileExists("/dev/video0"));
                }
            }
        }
    }

    /**
     * Holds one snapshot of the cumulative tick counters from /proc/stat. Only differences between
     * two snapshots are meaningful.
     */
    private class Status {
        private long userTime;
        private long niceTime;
        private long systemTime;
        private long idleTime;
        private long iowaitTime;
        private long irqTime;
        private long softirqTime;
        private long stealTime;

        /**
         * All eight counters are summed; this is the denominator of the usage ratio.
         */
        private long getTotalTime() {
            return (userTime + niceTime + systemTime + idleTime + iowaitTime + irqTime + softirqTime + stealTime);
        }

        /**
         * Idle, iowait, irq, softirq and steal time are not counted as busy.
         */
        private long getBusyTime() {
            return (userTime + niceTime + systemTime);
        }

        @Override
        public String toString() {
            return "Status{" +
                    "userTime=" + userTime +
                    ", niceTime=" + niceTime +
                    ", systemTime=" + systemTime +
                    ", idleTime=" + idleTime +
                    ", iowaitTime=" + iowaitTime +
                    ", irqTime=" + irqTime +
                    ", softirqTime=" + softirqTime +
                    ", stealstolenTime=" + stealTime +
                    '}';
        }
    }

    /**
     * Receives a percentage, normally between 0 and 100, and 0 on failure.
     */
    public interface RequireCpuInfo {
        void onCpuUsage(int usage);
    }

    /**
     * The parameter order follows the M4 branch: videoState1 comes first, then videoState0.
     */
    public interface RequireCameraState {
        void onCameraState(String model, boolean videoState1, boolean videoState0);
    }

    /**
     * 获取当前安装的APP版本号
     * versionName
     */
    public String getAppVersionName() {
        // Returns an empty string when there is no context or the package lookup fails.
        if (context == null) {
            return "";
        }
        PackageInfo packinfo = null;
        try {
            packinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packinfo == null) {
            return "";
        }

        return packinfo.versionName;
    }
    /**
     * 获取当前设备sdk版本号
     *
     */
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
