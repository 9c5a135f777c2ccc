/*
 * Dialog that shows the stored server hosts, ports, the TLS and HTTPS switches, the app key and
 * the web address so they can be edited. onCreate fills the fields from MHAppPreference. Saving
 * writes them back and calls loadHostsConfig. Restoring removes the same thirteen keys, then also
 * reloads the config. The new settings take effect through that reload call.
 */
package cn.com.dormetra.ui.layout;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.WidgetUtil;

/**
 * 手动设置服务器地址的对话框：地址、端口、加密开关、appKey和网页地址存入MHAppPreference，
 * 保存或恢复默认后重新加载服务器配置。
 */
public class InputServerAddressDialog extends Dialog {

    EditText etSecurityHost;
    EditText etCasHost;
    EditText etPgmHost;
    EditText etUpdateHost;
    CheckBox https;
    EditText etHttpPort;
    EditText etHttpsPort;
    EditText etWebsocketPort;
    EditText etSipPort;
    EditText etSipTlsPort;
    CheckBox sipTls;
    EditText appKey;
    EditText webUrl;

    public InputServerAddressDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置服务器地址");
        setContentView(R.layout.dialog_input_server_address);
        // Binding must run after setContentView, so that views in the dialog layout can be found.
        ButterKnife.bind(this);

        MHAppPreference pref = MHAppPreference.getInstance();
        etSecurityHost.setText(pref.securityHost.get());
        etCasHost.setText(pref.casHost.get());
        etPgmHost.setText(pref.pgmHost.get());
        etUpdateHost.setText(pref.upgradeHost.get());
        https.setChecked(pref.https.get());
        // Numeric ports are shown as text and parsed back with Integer.parseInt when saving.
        etHttpPort.setText(String.valueOf(pref.httpPort.get()));
        etHttpsPort.setText(String.valueOf(pref.httpsPort.get()));
        etWebsocketPort.setText(String.valueOf(pref.websocketPort.get()));
        etSipPort.setText(String.valueOf(pref.sipPort.get()));
        etSipTlsPort.setText(String.valueOf(pref.sipTlsPort.get()));
        sipTls.setChecked(pref.sipTls.get());
        appKey.setText(pref.appKey.get());
        webUrl.setText(pref.webUrl.get());
    }

    /**
     * 保存
     */
    void onClick(View view) {
        MHAppPreference pref = MHAppPreference.getInstance();
        try {
            // Ports are parsed and stored one after another. At the first value that is not an
            // integer, the method shows a toast and returns; the hosts, switches, app key and web
            // address are then not stored, and the config is not reloaded. For example, "80a" in
            // the HTTP port field stops the save at that first port.
            pref.httpPort.set(Integer.parseInt(etHttpPort.getText().toString().trim()));
            pref.httpsPort.set(Integer.parseInt(etHttpsPort.getText().toString().trim()));
            pref.websocketPort.set(Integer.parseInt(etWebsocketPort.getText().toString().trim()));
            pref.sipPort.set(Integer.parseInt(etSipPort.getText().toString().trim()));
            pref.sipTlsPort.set(Integer.parseInt(etSipTlsPort.getText().toString().trim()));
        } catch (NumberFormatException e) {
            WidgetUtil.showToast("端口请输入数字");
            return;
        }
        pref.securityHost.set(etSecurityHost.getText().toString().trim());
        pref.casHost.set(etCasHost.getText().toString().trim());
        pref.pgmHost.set(etPgmHost.getText().toString().trim());
        pref.upgradeHost.set(etUpdateHost.getText().toString().trim());
        pref.https.set(https.isChecked());
        pref.sipTls.set(sipTls.isChecked());
        pref.appKey.set(appKey.getText().toString().trim());
        pref.webUrl.set(webUrl.getText().toString().trim());
        // Reloading the config after all keys are written makes the running app pick up the new
        // addresses.
        PhoneCallApplication.getInstance().loadHostsConfig();
        dismiss();
    }

    void onClickCancel(View view) {
        dismiss();
    }

    /**
     * 恢复默认：清除手动设置的地址，重新使用内置/所选地区的服务器
     */
    void onClickRestore(View view) {
        MHAppPreference pref = MHAppPreference.getInstance();
        // Each key is removed instead of set to a value, so MHAppPreference falls back to whatever
        // default it holds for that key.
        pref.securityHost.remove();
        pref.casHost.remove();
        pref.pgmHost.remove();
        pref.upgradeHost.remove();
        pref.https.remove();
        pref.httpPort.remove();
        pref.httpsPort.remove();
        pref.websocketPort.remove();
        pref.sipPort.remove();
        pref.sipTlsPort.remove();
        pref.sipTls.remove();
        pref.appKey.remove();
        pref.webUrl.remove();
        PhoneCallApplication.getInstance().loadHostsConfig();
        dismiss();
    }

    /**
     * 安全服务器地址同时用作cas和pgm地址
     */
    void onClickApplyToAll() {
        // Copies the trimmed security host into the CAS and PGM fields only; nothing is saved
        // until the save button is used.
        String host = etSecurityHost.getText().toString().trim();
        etCasHost.setText(host);
        etPgmHost.setText(host);
    }
}
