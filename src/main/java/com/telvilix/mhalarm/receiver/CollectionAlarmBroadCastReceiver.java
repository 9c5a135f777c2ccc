/*
 * Turns the collection alarm broadcast into a start of CollectionAlarmService, which closes the
 * loop that the service's own hourly alarm opens.
 */
package com.telvilix.mhalarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvilix.mhalarm.service.CollectionAlarmService;

public class CollectionAlarmBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Any other action, or a null context, is ignored and no service is started.
            if ("com.dormetra.mingxin.COLLECTION_ALARM_PARAM".equals(intent.getAction()) && context != null) {
                Intent intent1 = new Intent(context, CollectionAlarmService.class);
                intent1.setAction(intent.getAction());
                context.startService(intent1);
            }
        }

    }
}
