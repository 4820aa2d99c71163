/*
 * Runs the settings screen: two switches for the attendance alarm and push, plus rows for version
 * check, the about page, cache clearing, password, gesture and logout. initViews looks up the
 * views, attaches the row clicks to onClick and syncs the switches from their stored state before
 * listening to them. initData fills in the version name and the account's mobile number. The
 * version check and logout go out through sendRequest with a request code, and onRequestSuccess
 * switches on that code to handle each reply. After every toggle, each switch is re-read from its
 * real state rather than trusting the tap.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.WebUrlActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.VersionEntity;
import com.rentavo.jobtones.entity.request.VersionCheckReq;
import com.rentavo.jobtones.entity.version2.SettingEntity;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.AlarmUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.utils.UpdateUtil;
import com.lidroid.xutils.http.client.HttpRequest;

public class SettingActivity extends BaseActivity {

    /**
     * The runtime class name, used as a prefix for the request tag passed to sendRequest.
     */
    private final String tag = getClass().getName();

    private CheckBox alarmSwitch, pushSwitch;
    private RelativeLayout versionLayout, aboutLayout, cacheLayout, passwordLayout,
            gestureLayout, logoutLayout;
    private TextView versionText, mobileText;

    /**
     * Request codes sent with sendRequest and matched in onRequestSuccess, so the two values must
     * stay distinct.
     */
    private final int logoutCode = 0;
    private final int versionCode = 1;

    /**
     * Replaced by a new instance on every successful version-check reply.
     */
    private UpdateUtil updateUtil;

    /**
     * Must run before setClickListeners and bindSwitchListeners, because both dereference these
     * fields.
     */
    private void findViews() {
        alarmSwitch = (CheckBox) findView(R.id.cb_alarm);
        pushSwitch = (CheckBox) findView(R.id.cb_push);
        versionLayout = (RelativeLayout) findView(R.id.rl_version);
        versionText = (TextView) findView(R.id.tv_version);
        aboutLayout = (RelativeLayout) findView(R.id.rl_about);
        cacheLayout = (RelativeLayout) findView(R.id.rl_clear_cache);
        mobileText = (TextView) findView(R.id.tv_mobile);
        passwordLayout = (RelativeLayout) findView(R.id.rl_change_password);
        gestureLayout = (RelativeLayout) findView(R.id.rl_gesture);
        logoutLayout = (RelativeLayout) findView(R.id.rl_logout);
    }

    @Override
    protected void initViews() {
        resetBackListener();
        setTitleText("设置");

        // Ordering matters here: the two calls below use the fields that findViews assigns.
        findViews();

        setClickListeners();

        bindSwitchListeners();
    }

    private void setClickListeners() {
        versionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        cacheLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    private void bindSwitchListeners() {
        // The switches are synced before their listeners are attached. setChecked notifies a
        // listener when the state changes, so syncing afterwards would re-save the setting and
        // reschedule or cancel the alarm on every screen open.
        refreshAlarmSwitch();
        refreshPushSwitch();

        alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Persists the flag first, then schedules or cancels the alarm to match it.
                if (isChecked) {
                    CacheHelper.saveSetting(new SettingEntity(true));
                    AlarmUtil.scheduleAttendanceAlarm(SettingActivity.this);
                } else {
                    CacheHelper.saveSetting(new SettingEntity(false));
                    AlarmUtil.cancelAttendanceAlarm(SettingActivity.this);
                }
                // Re-reads the stored flag. If it already matches the switch, setChecked is a
                // no-op and does not fire this listener again.
                refreshAlarmSwitch();
            }
        });

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Resumes or stops JPush for the whole app context. The switch is then reset
                    // from isPushStopped, not from the tap.
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                refreshPushSwitch();
            }
        });
    }

    /**
     * The switch is checked exactly when CacheHelper reports attendance notifications as enabled.
     */
    private void refreshAlarmSwitch() {
        if (CacheHelper.isAttendanceNotificationEnabled()) {
            alarmSwitch.setChecked(true);
        } else {
            alarmSwitch.setChecked(false);
        }
    }

    /**
     * Inverted mapping: the switch is checked when push is not stopped.
     */
    private void refreshPushSwitch() {
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            pushSwitch.setChecked(false);
        } else {
            pushSwitch.setChecked(true);
        }
    }

    /**
     * Opens WebUrlActivity with a fixed title and the about-us URL taken from the cached API
     * response.
     */
    private void openAbout() {
        Intent i = new Intent();
        i.putExtra("title", "关于");
        i.putExtra("url", CacheHelper.getApiResp().getAppaboutus());
        GotoUtil.startIntentUnlocked(this, WebUrlActivity.class, i);
    }

    @Override
    protected void onRequestSuccess(int requestCode, String response) {
        super.onRequestSuccess(requestCode, response);

        switch (requestCode) {
            // Only a code of 200 shows the toast and closes this screen; any other code does
            // nothing here. Local logout in onClick has already happened by then either way.
            case logoutCode:
                ResponseEntity resp = JSON.parseObject(response, ResponseEntity.class);
                if (resp.getCode() == 200) {
                    ToastUtil.showToast(getApplicationContext(), "退出成功");
                    finish();
                }
                break;
            case versionCode:
                // A null parse result is ignored, so no update check runs.
                VersionEntity entity = JSON.parseObject(response, VersionEntity.class);
                if (entity != null) {
                    // Each check gets an UpdateUtil for the VersionEntity just parsed.
                    updateUtil = new UpdateUtil(this, entity);
                    updateUtil.checkUpdate(true);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Shows the installed version name, the same value the version check sends.
        versionText.setText(ToolUtil.getVersionName(this));

        // With no logged-in account, the mobile text keeps whatever the layout gives it.
        if (JobTunesApplication.UserRelated.account != null) {
            mobileText.setText(JobTunesApplication.UserRelated.account.getMobile());
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_version:
                // Every branch first passes the tapped row to disableTemporarily before acting.
                disableTemporarily(versionLayout);
                // The platform string and current version name form the request body. The "" +
                // concatenation turns a null version name into the text "null".
                VersionCheckReq req = new VersionCheckReq("ANDROID", "" + ToolUtil.getVersionName(this));
                // versionCode routes the reply to the versionCode branch of onRequestSuccess.
                sendRequest(true, tag + "/version/check", versionCode, "/version/check",
                        req.toJsonString(), null);
                break;
            case R.id.rl_about:
                disableTemporarily(aboutLayout);
                openAbout();
                break;
            case R.id.rl_clear_cache:
                disableTemporarily(cacheLayout);
                // Clears both the memory and disk caches of the shared ImageLoader; no other
                // stored data is touched.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                showToast("缓存已清除");
                break;
            case R.id.rl_change_password:
                disableTemporarily(passwordLayout);
                // Both password and gesture screens go through startActivityRequireLogin instead
                // of a plain start.
                GotoUtil.startActivityRequireLogin(this, ChangePasswordActivity.class);
                break;
            case R.id.rl_gesture:
                disableTemporarily(gestureLayout);
                GotoUtil.startActivityRequireLogin(this, GestureActivity.class);
                break;
            case R.id.rl_logout:
                disableTemporarily(logoutLayout);
                // POST with no body; the last argument is the waiting text passed with the
                // request.
                sendRequest(true, tag + "/logout/app", HttpRequest.HttpMethod.POST,
                        logoutCode, "/logout/app", null, "请稍等...");

                // The local session is cleared right after the request is sent, without waiting
                // for the server. User data and cookies are dropped and the login screen is opened
                // regardless of the reply.
                JobTunesApplication.clearUserRelated();
                HttpManager.getInstance(this).clearCookies();
                GotoUtil.startActivityUnlocked(this, LoginActivity.class);
                break;
        }
    }
}
