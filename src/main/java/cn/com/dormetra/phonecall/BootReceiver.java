/*
 * Starts LinphoneService when a broadcast arrives, but only if the config file in the app's files
 * directory enables auto_start.
 */
package cn.com.dormetra.phonecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCoreFactoryImpl;
import org.linphone.core.LpConfig;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String mLinphoneConfigFile = context.getFilesDir().getAbsolutePath() + "/.linphonerc";
		LpConfig lpconfig = LinphoneCoreFactoryImpl.instance().createLpConfig(mLinphoneConfigFile);

		// A missing key counts as false, so the service starts only when the config explicitly
		// sets auto_start.
		if (lpconfig.getBool("app", "auto_start", false)) {
			Intent serviceIntent = new Intent(Intent.ACTION_MAIN);
			serviceIntent.setClass(context, LinphoneService.class);
			context.startService(serviceIntent);
		}
	}

}
