/*
 * Handles "mx.fx.rouse" pushes by asking the linphone core to refresh its registrations; any other
 * type does nothing.
 */
package cn.com.dormetra.push;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;

public class EventHandlerFx {

    static void handleRouse(String dm_type, JSONObject dm_msg,String dm_ext) throws JSONException{
        if (dm_type.equals("mx.fx.rouse")){
            // The call is skipped when the manager or its core does not exist yet.
            if (LinphoneManager.getInstance() == null || LinphoneManager.getLc() == null)
                return;
            LinphoneManager.getLc().refreshRegisters();
        }
    }

}
