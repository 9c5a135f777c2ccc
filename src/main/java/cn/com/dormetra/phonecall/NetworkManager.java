/*
 * Forwards connectivity-change broadcasts to LinphoneManager with the ConnectivityManager and
 * whether the intent reports no connectivity (false when the extra is absent); nothing happens
 * until LinphoneManager is instantiated.
 */
package cn.com.dormetra.phonecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.linphone.LinphoneManager;

public class NetworkManager extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (LinphoneManager.isInstanciated()) {
			LinphoneManager.getInstance().connectivityChanged(cm, noConnectivity);
		}
	}
}
