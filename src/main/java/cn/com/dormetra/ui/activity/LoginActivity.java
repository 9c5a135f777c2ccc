/*
 * Drives sign-up and login by swapping fragments into one container. initLayout loads the country
 * list, clears the cached login and shows any logout reason passed in the intent. It always starts
 * at step 0, then may jump to step 1 or the authorization-code step, depending on the "step"
 * extra, the app variant and that variant's saved locale preference. Step fragments call back into
 * goStep1, goStep2, goSelectCountry and setCounrtyId, and each fragment is tagged with its class
 * name, which the action-bar and Up handling compare against. onActivityResult can relaunch the
 * whole process through restartApp, while postHandle and startMainDelayed lead to MainActivity.
 */
package cn.com.dormetra.ui.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MenuItem;

import cn.com.dormetra.PhoneCallApplication;
import cn.com.dormetra.entity.Country;
import cn.com.dormetra.phonecall.R;
import cn.com.dormetra.phonecall.im.OpenIMAdapter;
import cn.com.dormetra.ui.fragment.Login4AuthorizeStep1Fragment;
import cn.com.dormetra.ui.fragment.LoginSelectCountryFragment;
import cn.com.dormetra.ui.fragment.LoginStep0Fragment;
import cn.com.dormetra.ui.fragment.LoginStep1Fragment;
import cn.com.dormetra.ui.fragment.LoginStep2Fragment;
import cn.com.dormetra.ui.layout.LocationView;
import cn.com.dormetra.util.ImportJSONfromFile;
import cn.com.dormetra.util.MHAppPreference;
import cn.com.dormetra.util.audioUtil.MyAlertDialogBuilder;

import com.telvilix.mhsdk.config.MHAppRuntimeInfo;
import com.telvilix.mhsdk.login.MHILoginService;
import com.telvilix.mhsdk.preference.MHSDKPreference;
import com.telvilix.mhsdk.util.LocationUtil;
import com.telvilix.mhsdk.util.MxLog;
import com.telvilix.mhsdk.util.StringUtil;
import com.telvilix.mhsdk.util.ThreadUtil;

import java.util.Collections;
import java.util.List;

/**
 *
 * 注册/登录控制流程的Activity
 *
 */
public class LoginActivity extends BaseActivity{


    /**
     * Request code for the SMS permission request, matched in onRequestPermissionsResult; any
     * other code is passed to the superclass.
     */
    public static final int READ_SMS_CODE = 2;


    /**
     * 登录流程的第1,2,3步.
     */
    LoginStep0Fragment step0Fragment;
    LoginStep1Fragment step1Fragment;
    LoginStep2Fragment step2Fragment;
    /**
     * Sorted country list filled by initialCountrys in initLayout; goSelectCountry and
     * findCountryName both read it, so they need initLayout to have run first.
     */
    private List<Country> countries;
    /**
     * Last dialing code and name chosen through setCounrtyId; nothing else in this class writes
     * them.
     */
    private int countryId;
    private String countryName;


    /** 用来进行授权码的登录 */
    Login4AuthorizeStep1Fragment authorizeStep1Fragment;

    /**
     * Created on first use and then reused by goSelectCountry, so repeat visits to the picker
     * share one instance.
     */
    LoginSelectCountryFragment selectCountryFragment;


    /**启动login时,有可能有登录被挤或错误的提示,通过这个Int值表明原因.*/
    public static final String    Intent_Key_int_reason = "reason";


    /**
     * The order of steps matters: countries must be loaded before any step can open the country
     * picker, and step 0 must exist before the variant-specific splash is applied to it.
     */
    @Override
    public void initLayout() {

        initialCountrys();

        LocationUtil.requestLocation(this, 0);

        // Clears any cached login so these screens start from an empty login state.
        MHSDKPreference.getInstance().loginCache.set(null);

        ActionBar actionBar = getActionBar();
        // getActionBar can return null, for example under a theme without an action bar, so the
        // bar is hidden only when it exists.
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.hide();
        }

        Intent intent = getIntent();
        // "step" defaults to 0 and "signup" to false, so a launch without extras shows only step
        // 0.
        int step = intent.getIntExtra("step", 0);
        boolean signup = intent.getBooleanExtra("signup", false);

        //显示登出的原因
        showLoginStatusDialog(intent.getIntExtra(Intent_Key_int_reason, 0));


        // Step 0 is always added first, so any later step is pushed on top of it.
        goStep0();
        if (MHAppRuntimeInfo.isSifa()) {
            if (step0Fragment != null) {
                step0Fragment.applyRegionSplash();
            }
            // In each of the three variants, an empty saved locale preference ends setup here: the
            // user stays on step 0, no jump to step 1 happens and the SMS permission check is
            // skipped. Variants other than these three fall straight through.
            if (TextUtils.isEmpty(MHAppPreference.getInstance().sifaForLocale.get())) {
                return;
            }
        }else  if (MHAppRuntimeInfo.isCommonEducation()){
            if (step0Fragment != null) {
                step0Fragment.applyEducationSplash();
            }
            if (TextUtils.isEmpty(MHAppPreference.getInstance().commonEducationForLocale.get())) {
                return;
            }
        }else if(MHAppRuntimeInfo.isAnhuiEducation()){
            if (step0Fragment != null) {
                step0Fragment.applyProvinceInfo();
            }
            if (TextUtils.isEmpty(MHAppPreference.getInstance().tianyiEducationForLocale.get())) {
                return;
            }
        }
        // Only step 1 is honoured. In debug mode it opens the authorization-code fragment instead,
        // and otherwise "signup" decides whether step 1 shows the register form.
        if(step == 1){
            if (MHAppRuntimeInfo.isDebugMode()) {
                goStepAuthorizeCode();
            } else {
                goStep1(signup);
            }
        }

        checkSmsPermission();
    }

    /**
     * Asks only when READ_SMS or RECEIVE_SMS is missing. The request also includes READ_CONTACTS,
     * and its answer arrives in onRequestPermissionsResult under READ_SMS_CODE.
     */
    private void checkSmsPermission() {
        int hasReadSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        int hasReceiveSmsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        if (hasReadSmsPermission == PackageManager.PERMISSION_GRANTED && hasReceiveSmsPermission == PackageManager.PERMISSION_GRANTED) {
            MxLog.verboseObjects("LoginActivity", "READ_SMS permission exist!");
        } else {
            MxLog.verboseObjects("LoginActivity", "at least one permission for READ does not exist and will ask for it!");
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_SMS,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.RECEIVE_SMS},
                    READ_SMS_CODE);
        }
    }

    @Override
    public int getResID() {
        return R.layout.activity_empty_fragment_container;
    }


    @Override
    protected void onSetupEmpty() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_SMS_CODE:
                // Only the first result is examined, which is READ_SMS given the order of the
                // request array; the length check covers an interrupted request that returns an
                // empty array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MxLog.verboseObjects("LoginActivity", "READ_SMS PERMISSION IS GRANTED BY USER!");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MxLog.infoObjects("LoginActivity", "LoginActivity----onResume---");

    }

    /**
     * Branches by app variant. In the region variant, RESULT_OK with request code 1111 restarts
     * only when OpenIMAdapter.enabled is set, while any other result code refreshes the splash and
     * location text whatever the request code. The two education variants react only to request
     * code 1112, restarting on RESULT_OK and reapplying their splash otherwise.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MxLog.infoObjects("requestCode===" + requestCode + "  resultCode=" + resultCode);
        if (MHAppRuntimeInfo.isSifa()) {
            MxLog.infoObjects("LoginActivity", "LoginActivity----onActivityResult---resultCode=" + resultCode);
            if (resultCode == RESULT_OK){
                //重启APP
                if (requestCode == 1111){
                    if (OpenIMAdapter.enabled){
                        restartApp(this);
                    }
                }
            }
            else {
                if (step0Fragment != null) {
                    step0Fragment.applyRegionSplash();
                    LocationView locationView = step0Fragment.getLocationView();
                    if (locationView != null) {
                        locationView.refreshLocationText();
                    }
                }
            }
        }else if (MHAppRuntimeInfo.isCommonEducation()){
            if (requestCode == 1112){
                if (resultCode == RESULT_OK){
                    restartApp(this);
                }else {
                    if (step0Fragment != null) {
                        step0Fragment.applyEducationSplash();
                    }
                }
            }

        }else if (MHAppRuntimeInfo.isAnhuiEducation()){
            if(requestCode == 1112){
                if(resultCode == RESULT_OK){
                    restartApp(this);
                }else{
                    if (step0Fragment != null) {
                        step0Fragment.applyProvinceInfo();
                    }
                }
            }
        }
    }

    /**
     * Schedules SplashActivity to start about 100 ms from now through AlarmManager, then finishes
     * the activity and kills the current process so the app starts fresh. The alarm must be
     * registered before the kill, because nothing in this process runs afterwards.
     */
    static void restartApp(Activity activity){
        MxLog.infoObjects("LoginActivity", "LoginActivity----restartAPP---");
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Uses the application context so the pending intent does not depend on the activity that
        // is about to finish.
        PendingIntent restartIntent = PendingIntent.getActivity(PhoneCallApplication.getInstance().getBaseContext(), 0, intent, intent.getFlags());
        AlarmManager mgr = (AlarmManager) PhoneCallApplication.getInstance().getBaseContext().getSystemService(Context.ALARM_SERVICE);

        // API 23 and up uses setExactAndAllowWhileIdle so the alarm can fire during Doze. API 19
        // to 22 use setExact because plain set may be deferred there, and older versions only have
        // set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+100, restartIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+100, restartIntent);
        } else {
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+100, restartIntent);
        }
        activity.finish();
        Process.killProcess(Process.myPid());
    }

    /**
     * 通过登录状态码来显示相应的错误提示.
     * @param code
     */
    private void showLoginStatusDialog(int code){

        String msg = null;
        // Only LOGGED_ON_OTHER_DEVICE produces a message. Any other status leaves msg null, and
        // then no dialog is shown.
        MHILoginService.LoginStatus status = MHILoginService.LoginStatus.fromCode(code);
        switch(status){
            case LOGGED_ON_OTHER_DEVICE:
                msg = "您的账号在别处登录";
                break;
            default:
                msg = null;
                break;
        }

        if(!StringUtil.isEmpty((CharSequence) msg)){
            // The dialog cannot be cancelled, so the user must press OK; the null listener only
            // dismisses it.
            new MyAlertDialogBuilder(this)
                    .setTitle("登录")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }


    @Override
    void updateActionBarVisibility(String fragmentName) {
        // Compares against the class-name tag that goStep0 uses. The bar is hidden on step 0 or
        // when no fragment name is known, and shown with an Up arrow on every other fragment.
        if(fragmentName == null || (step0Fragment!=null && fragmentName.equals(step0Fragment.getClass().getName()))){
            getActionBar().hide();
        }
        else{
            getActionBar().show();
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On an Up press, if step 0 does not exist it is recreated and the press still reaches the
        // superclass. On step 0 itself, or with no current fragment, the press is consumed and
        // nothing else happens.
        if(item.getItemId() == android.R.id.home){
            if(step0Fragment == null){
                goStep0();
            }
            else if(currentFragmentName==null || currentFragmentName.equals(step0Fragment.getClass().getName())){
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a new step 0 instance on every call. It passes false as the third argument to
     * addFragment, where the other steps pass true, and tags the fragment with its class name.
     */
    public void goStep0(){
        step0Fragment = new LoginStep0Fragment();
        addFragment(R.id.layout_container, step0Fragment, false, step0Fragment.getClass().getName());
    }

    public void goStep1(boolean register){
        step1Fragment = LoginStep1Fragment.newInstance(register);
        addFragment(R.id.layout_container, step1Fragment, true, step1Fragment.getClass().getName());
    }

    public void goStep2(){

        step2Fragment = LoginStep2Fragment.newInstance();
        addFragment(R.id.layout_container, step2Fragment, true, step2Fragment.getClass().getName());
    }

    public void goStepAuthorizeCode(){

        authorizeStep1Fragment = Login4AuthorizeStep1Fragment.newInstance();
        addFragment(R.id.layout_container, authorizeStep1Fragment, true, authorizeStep1Fragment.getClass().getName());
    }

    /**
     * Parses the country JSON from a raw resource in another package's R class; Collections.sort
     * orders it by Country's natural ordering.
     */
    public void initialCountrys() {
        countries = ImportJSONfromFile.parseCountries(ImportJSONfromFile.readCountryNumberJson(this, com.telvilix.mhapp.R.raw.country_number));
        Collections.sort(countries);
    }

    /**
     * Hands over the current country list on each call, so the picker always shows what
     * initialCountrys loaded.
     */
    public void goSelectCountry() {
        if (selectCountryFragment == null) {
            selectCountryFragment = new LoginSelectCountryFragment();
        }
        selectCountryFragment.setCountries(countries);
        addFragment(R.id.layout_container, selectCountryFragment, true, selectCountryFragment.getClass().getName());
    }

    /**
     * Stores the chosen country and writes the numeric id into step 1's country field, so step 1
     * must already exist through goStep1. For example, id 86 is shown as "86".
     */
    public void setCounrtyId(int id, String countryName) {
        this.countryId = id;
        this.countryName = countryName;
        step1Fragment.countryIdView.setText(this.countryId + "");
    }

    /**
     * Linear search by dialing code that returns the first matching country's name, or "" when no
     * country in the list has that code.
     */
    public String findCountryName(int id) {
        String countryName = "";
        for (int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            if (id == country.getCountryCode()) {
                countryName = country.getCountry();
                break;
            }
        }
        return countryName;
    }


    /**
     * Starts MainActivity and finishes this activity, so Back does not return to the login
     * screens.
     */
    private void goMain(){
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity.class);
        LoginActivity.this.startActivity(intent);
        LoginActivity.this.finish();
    }


    @Override
    public void postHandle(Message msg) {
        // Only message 10002 is handled; any other what value is ignored.
        switch (msg.what) {
            case 10002:
                goMain();
                break;
        }
    }

    /**
     * If step 2 has been created within 200 ms, or the login has already gone on (finishing), the
     * user stays. Otherwise MainActivity opens.
     */
    @Override
    protected void startMainDelayed() {
        super.startMainDelayed();
        //延后200毫秒执行,如果还未进入第2步,则转入主界面.
        ThreadUtil.postMainDelayed(200, new Runnable() {
            @Override
            public void run() {
                // The isFinishing check stops a second MainActivity start when goMain or another
                // path has already finished this activity within the 200 ms.
                if(step2Fragment == null && !isFinishing()){
                    goMain();
                }
            }
        });
    }

}
