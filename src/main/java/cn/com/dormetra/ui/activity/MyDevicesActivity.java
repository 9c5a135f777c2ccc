package cn.com.dormetra.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.ui.adapter.ContactAdapter;
import cn.com.dormetra.util.WidgetUtil;

import com.google.gson.JsonObject;
import com.telvilix.mhsdk.contact.BoxOrderInfo;
import com.telvilix.mhsdk.contact.MHIContact;
import com.telvilix.mhsdk.util.MHOperationCallback;

import java.util.ArrayList;

/**
 * 我的设备：向服务器取我名下的设备(BoxOrderInfo)并列出，点击打开联系人详情
 */
public class MyDevicesActivity extends BaseActivity {

    private ListView listView;

    @Override
    public int getResID() {
        return R.layout.activity_list;
    }

    @Override
    public void initLayout() {
        super.initLayout();
        getActionBar().setTitle("我的设备");
        listView = (ListView) findViewById(R.id.lv_list);
        showDevices();
        BoxOrderInfo.requestBoxOrder(new MHOperationCallback.JsonCallback() {
            @Override
            public void onSuccess(JsonObject result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDevices();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, JsonObject result) {
                WidgetUtil.showToast("网络异常，请重试");
            }
        });
    }

    private void showDevices() {
        listView.setAdapter(new ContactAdapter(listView, this, new ArrayList<>(BoxOrderInfo.contactOrderMap.keySet()), null));
    }

    @Override
    public void setListener(Activity activity) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = listView.getItemAtPosition(position);
                if (item instanceof MHIContact) {
                    Intent intent = new Intent(MyDevicesActivity.this, ContactDetailActivity.class);
                    intent.putExtra("contact_id", ((MHIContact) item).getId());
                    startActivity(intent);
                }
            }
        });
    }
}
