/*
 * Reports whether the active network is available and builds a Basic authorization value from the
 * stored user id and the current time. The two static methods share no state.
 */
package cn.com.dormetra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.telvilix.mhsdk.preference.MHSDKPreference;

public class MHNetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return false;
        // When there is no active network this returns null, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    // result[0]: the user id, result[1]: the "Basic ..." authorization value (empty without a user id)
    public static String[] buildBasicAuthHeaders() {
        String accountId = "";
        String authorization = "";
        String[] result = new String[] { accountId, authorization };

        String myuid = MHSDKPreference.getInstance().uid.get();
        result[0] = myuid;
        if(myuid == null || myuid.length() == 0)
            return result;
        // The credential is uid:millis:v1, Base64-encoded without line breaks. For example, uid 42
        // at time 1000 encodes "42:1000:v1", so each call yields a new value.
        long lastHashTime = System.currentTimeMillis();
        String hashTime = myuid + ":" + lastHashTime + ":v1";
        String basicAuthCreds = new String(Base64.encode(hashTime.getBytes(), Base64.NO_WRAP));
        result[1] = "Basic " + basicAuthCreds;
        return result;
    }


}
