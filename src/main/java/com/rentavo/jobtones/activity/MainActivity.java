/*
 * Runs the four-tab home screen and a startup chain of requests that loads the signed-in user's
 * data. fetchAppConfig first loads the server config and sets HttpManager.baseUrl, then asks for
 * the user (request type 0) and the enum data (type 3). onRequestStatus drives the rest: a loaded
 * user leads to the company list (type 1), and a chosen company leads to the employee record (type
 * 2), which ends by setting push tags through jpushHandler. Each step writes to
 * JobTunesApplication.UserRelated and the cache, then broadcasts a complete or fail message.
 * Broadcasts go to the registered UpdateHandlers and can restart the chain, and a logged-out user
 * can only select the home tab.
 */
package com.rentavo.jobtones.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseFragmentActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.login.BindUserNameActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.activity.version2.my.LockPatternActivity;
import com.rentavo.jobtones.common.CacheDatas;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.UpdateHandler;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.response.ApiBaseResp;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.AlarmUtil;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseFragmentActivity implements TabHost.OnTabChangeListener {

    public TabHost tabHost;
    private TabWidget tabWidget;
    /**
     * The icons and tabTitles are read in parallel by tab index in addTab, so both arrays must
     * keep one entry for each of the four addTab calls in setupTabs.
     */
    private int[] tabIcons = new int[]{R.drawable.nav_home, R.drawable.nav_message, R.drawable.nav_contacts, R.drawable.nav_me};
    private String[] tabTitles = new String[]{"首页", "消息", "通讯录", "我"};
    /**
     * These listeners are told only about tab changes that onTabChanged lets through, meaning the
     * home tab or any tab once logged in.
     */
    private List<TabChange> tabChangeListeners = new ArrayList<TabChange>();
    public String TAG = MainActivity.class.getSimpleName();
    /**
     * Holds the time of the last back press that showed the exit toast; the starting value 0 makes
     * the first press always show the toast instead of exiting.
     */
    private long lastBackPressTime = 0;
    protected BroadcastReceiver receiver = null;
    private List<UpdateHandler> updateHandlers = new ArrayList<UpdateHandler>();
    /**
     * Message what 1002 carries a tag set and what 1001 carries an alias; setJPushTags and both
     * retry callbacks post through this handler, so every JPush call is made from its
     * handleMessage.
     */
    private final Handler jpushHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, tagsCallback);
                    break;
                case 1001:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * On code 6002 the same tags are re-posted as what 1002 after 60 seconds, but only while a
     * network is available; any other result code is dropped with no retry.
     */
    private final TagAliasCallback tagsCallback = new TagAliasCallback() {
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 设置超时，有网络时60秒后重试
                    if (NetUtil.isNetworkAvailable(MainActivity.this))
                        jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(1002, tags), 1000 * 60);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Works like tagsCallback but re-posts the alias as what 1001, so a retry goes back through
     * the alias branch of jpushHandler.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 设置超时，有网络时60秒后重试
                    if (NetUtil.isNetworkAvailable(MainActivity.this))
                        jpushHandler.sendMessageDelayed(jpushHandler.obtainMessage(1001, alias), 1000 * 60);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The tab tag is the index as a string, for example "2", and onTabChanged turns it back into a
     * position with Integer.valueOf, so tags must stay numeric; the content is a view id already
     * present in the layout.
     */
    private void addTab(int index, int layout) {
        View view = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.indicator, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_indicator);
        tv.setText(tabTitles[index]);
        ImageView icon = (ImageView) view.findViewById(R.id.icon_indicator);
        icon.setBackgroundResource(tabIcons[index]);
        String tag = String.valueOf(index);
        TabHost.TabSpec tab = tabHost.newTabSpec(tag).setIndicator(view).setContent(layout);
        tabHost.addTab(tab);
    }

    /**
     * reqType names the step: 0 user, 1 company list, 2 employee, 3 enums; a successful 0 sends
     * request 1, and a successful 1 sends request 2.
     */
    @Override
    protected void onRequestStatus(int reqType, int status, String jsonStr) {
        switch (reqType) {
            case 0://查询用户信息
                Account account = JSON.parseObject(jsonStr, Account.class);
                // If parsing yields no account, the user is marked logged out, the cached user is
                // removed and the chain stops here.
                if (account == null) {
                    JobTunesApplication.UserRelated.loggedIn = false;
                    JobTunesApplication.UserRelated.account = account;
                    CacheDatas.removeObject("cache_user");
                    sendBroadcastMessage("msg_update_user_fail");
                    break;
                }
                // The gesture check runs only when the state changes from logged out to logged in,
                // so refreshing an already logged-in user does not show the lock screen again.
                if (!JobTunesApplication.UserRelated.loggedIn && CacheHelper.getGesture().isEnable())
                    GotoUtil.startIntentUnlocked(this, LockPatternActivity.class, new Intent().putExtra("extra_gesture_aim", "type_login_verify"));
                JobTunesApplication.UserRelated.loggedIn = true;
                JobTunesApplication.UserRelated.account = account;
                CacheHelper.saveAccount(account);
                sendBroadcastMessage("msg_update_user_complete");
                CrashReport.setUserId(account.getId_());
                //未绑定用户名
                if (!StringUtil.isEmpty(account.getMobile()) && account.getMobile().equals(account.getUsername())) {
                    // A mobile number equal to the username means no username has been chosen yet;
                    // the dialog is shown, but the company request below is still sent.
                    showBindUserNameDialog(account.getMobile());
                }
                //获取公司列表
                String url = String.format("/api/account/%s/company", account.getId_());
                // The request tag is TAG plus the unformatted path with its %s, so every account's
                // company request uses the same tag.
                sendRequest(true, TAG + "/api/account/%s/company", HttpRequest.HttpMethod.GET, 1, url, null, "请稍后...");
                break;
            case 1: //获取公司列表
                List<Company> companies = JSON.parseArray(jsonStr, Company.class);
                // 没有公司
                if (ToolUtil.isEmpty(companies)) {
                    // With no companies, both company and employee are cleared and the chain
                    // stops, so no employee request is sent and no push tags are set.
                    JobTunesApplication.UserRelated.company = null;
                    JobTunesApplication.UserRelated.account.setEmployee(null);
                    CacheDatas.removeObject("cache_company");
                    CacheHelper.saveAccount(JobTunesApplication.UserRelated.account);
                    sendBroadcastMessage("msg_update_company_complete");
                    break;
                }
                //////有公司后继续请求员工数据////////
                boolean isExistCompany = false;
                // Keeps the company the user had cached before. For example, with cached id "b2"
                // and a list [A1, B2], B2 is chosen because of the case-insensitive match.
                for (Company company : companies) {
                    // 如果上一个用户选择的公司已经存在，则进入之前的公司
                    if (company.getId_().equalsIgnoreCase(CacheHelper.getCachedCompanyId())) {
                        JobTunesApplication.UserRelated.company = company;
                        CacheHelper.saveCompany(company);
                        isExistCompany = true;
                        sendBroadcastMessage("msg_update_company_complete");
                        break;
                    }
                }
                // 没有默认之前使用的公司，默认选择第一个公司
                if (!isExistCompany) {
                    JobTunesApplication.UserRelated.company = companies.get(0);
                    CacheHelper.saveCompany(companies.get(0));
                    sendBroadcastMessage("msg_update_company_complete");
                }

                // 获取员工信息 以便设置极光tag
                String empUrl = String.format("/employee/switch/%s", JobTunesApplication.UserRelated.company.getId_());
                // The company is never null here, because an empty list already left the switch
                // above.
                sendRequest(true, TAG + "/employee/switch/%s", HttpRequest.HttpMethod.POST, 2, empUrl, null, "请稍后...");
                break;
            case 2://员工状态
                Employee employee = JSON.parseObject(jsonStr, Employee.class);
                // A missing employee is cleared and saved, and neither the attendance alarm nor
                // push tags are set.
                if (employee == null) {
                    JobTunesApplication.UserRelated.account.setEmployee(null);
                    CacheHelper.saveAccount(JobTunesApplication.UserRelated.account);
                    sendBroadcastMessage("msg_update_employee_fail");
                    break;
                }
                JobTunesApplication.UserRelated.account.setEmployee(employee);
                CacheHelper.saveAccount(JobTunesApplication.UserRelated.account);
                // Runs only after the employee has been saved on the account.
                AlarmUtil.scheduleAttendanceAlarm(this);
                //设置极光tag
                setJPushTags(JobTunesApplication.UserRelated.company.getId(),
                        JobTunesApplication.UserRelated.account.getEmployee().getId_(), JobTunesApplication.UserRelated.account.getId_());
                sendBroadcastMessage("msg_update_employee_complete");
                break;
            case 3://获取枚举数据
                EnumEntity enumEntity = JSON.parseObject(jsonStr, EnumEntity.class);
                if (enumEntity != null)
                    CacheDatas.putObject("cache_enum", enumEntity);
                break;
        }
    }

    private void setJPushTags(String companyId, String employeeId, String accountId) {
        // LinkedHashSet keeps the order company, employee, account and drops empty ids and
        // duplicates; if the employee id is empty, only two tags are sent.
        Set<String> tags = new LinkedHashSet<String>();
        if (!StringUtil.isEmpty(companyId))
            tags.add(companyId);
        if (!StringUtil.isEmpty(employeeId))
            tags.add(employeeId);
        if (!StringUtil.isEmpty(accountId))
            tags.add(accountId);
        // Posted with no delay; a timeout later re-posts the same set through tagsCallback.
        jpushHandler.sendMessage(jpushHandler.obtainMessage(1002, tags));
    }

    // 显示绑定用户名对话框
    private void showBindUserNameDialog(final String phone) {
        // Confirm opens BindUserNameActivity with the phone number; cancel does nothing, so the
        // dialog appears again on the next user load.
        DialogUtil.showTwoButtonDialog(MainActivity.this, "系统需要您设置用户名才能进行下一步操作，是否前去设置？", "前去设置", "取消", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                GotoUtil.startIntentUnlocked(MainActivity.this, BindUserNameActivity.class, new Intent().putExtra("extra_phone_number", phone));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The tag passed in is the tab's index string, "0" to "3".
     */
    public interface TabChange {
        void onTabSelected(String tag);
    }

    public void addTabChangeListener(TabChange one) {
        tabChangeListeners.add(one);
    }

    public void addUpdateHandler(UpdateHandler updateHandler) {
        if (updateHandlers == null)
            updateHandlers = new ArrayList<UpdateHandler>();
        updateHandlers.add(updateHandler);
    }

    /**
     * The change listener is set before setupTabs, so any tab-change callback raised while tabs
     * are added already goes through onTabChanged.
     */
    @Override
    protected void initViews() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setOnTabChangedListener(this);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        setupTabs();
        registerActionReceiver();
    }

    private void setupTabs() {
        // setup must run before addTab on a TabHost found by id rather than hosted by a
        // TabActivity.
        tabHost.setup();
        addTab(0, R.id.tab_home);
        addTab(1, R.id.tab_message);
        addTab(2, R.id.tab_contact);
        addTab(3, R.id.tab_mywork);
    }


    /**
     * Used when a logged-out user picks a locked tab; it switches back to the home tab and colours
     * index 0 orange and indices 1 to 3 gray.
     */
    private void resetTabColors() {
        tabHost.setCurrentTab(0);
        for (int i = 0; i < 4; i++) {
            // getChildAt returns null for an index with no indicator, so those indices are
            // skipped.
            View view = tabWidget.getChildAt(i);
            if (view != null) {
                TextView tv = (TextView) view.findViewById(R.id.tv_indicator);
                if (i == 0) {
                    tv.setTextColor(getResources().getColor(R.color.text_orange));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.text_gray_6));
                }
            }
        }
    }

    private void handleBackPress() {
        // A press more than 2000 ms after the recorded one shows the toast and records the time,
        // while a press within the window exits the app. For example, presses at 0 ms and 1500 ms
        // exit, but presses at 0 ms and 2500 ms show the toast twice.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(this, "再按一次退出应用");
        } else {
            JobTunesApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void initData() {
        fetchAppConfig();
    }

    /**
     * An invalid position is caught, its stack trace printed and the exception swallowed.
     */
    public void switchTab(int tabPos) {
        try {
            tabHost.setCurrentTab(tabPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取接口地址
    private void fetchAppConfig() {
        // Without a network it reports error -1 through onRequestError and no startup request is
        // sent.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            onRequestError(-1, null);
            return;
        }
        // The config is always fetched from the fixed BASE_URL, while the later calls use the
        // baseUrl set from its answer.
        HttpManager.getInstance(this).get(TAG + "/app.html", HttpManager.BASE_URL + "/app.html", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String msg) {
                showToast("获取接口地址失败,请检查网络，并重新启动");
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // A body that is not JSON, or any missing level in the config chain (service,
                // android, access url), throws, and the exception is shown as the same failure toast.
                try {
                    ApiBaseResp resp = JSON.parseObject(result.result, ApiBaseResp.class);
                    // baseUrl is replaced before the two requests below, so both go to the server
                    // named in the config.
                    HttpManager.baseUrl = resp.getService().getAndroid().getAccessUrl();
                    CacheHelper.saveApiResp(resp);
                    //1.获取当前用户信息，2.获取枚举数据
                    sendRequest(true, TAG + "/api/my", HttpRequest.HttpMethod.GET, 0, "/api/my", null, "请稍后...");
                    // The enum request uses the short overload with no progress message, and its
                    // result is only cached.
                    sendRequest(TAG + "/api/enum", 3, "/api/enum", null, null);
                } catch (Exception e) {
                    showToast("获取接口地址失败,请检查网络，并重新启动");
                }
            }
        });
    }

    /**
     * Both parent error handlers run before the broadcasts; a 401 on the user request clears the
     * user data and opens the login screen in visitor mode.
     */
    @Override
    protected void onRequestErrorCode(int reqType, int status, String msg) {
        super.onRequestErrorCode(reqType, status, msg);
        super.onRequestError(reqType, msg);
        switch (reqType) {
            case 0:
                sendBroadcastMessage("msg_update_user_fail");
                if (status == 401) {
                    showToast("请登录");
                    JobTunesApplication.clearUserRelated();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("extra_is_visitor", true);
                    startActivity(intent);
                }
                break;
            case 1:
                sendBroadcastMessage("msg_update_company_fail");
                break;
            case 2:
                sendBroadcastMessage("msg_update_employee_fail");
                break;
            default:
                break;
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * Every UpdateHandler sees each action first, including those handled here; "msg_update_user"
     * restarts the whole chain from request 0.
     */
    @Override
    protected void onBroadcastMessage(String action) {
        for (UpdateHandler updateHandler : updateHandlers) {
            updateHandler.onUpdate(action);
        }
        if ("msg_update_user".equalsIgnoreCase(action))
            sendRequest(TAG + "/api/my", 0, "/api/my", null, "请稍后...");
        if ("msg_update_company".equalsIgnoreCase(action)) {
            // A company refresh is skipped until an account has been loaded.
            if (JobTunesApplication.UserRelated.account == null) return;
            sendRequest(true, TAG + "/api/account/%s/company", HttpRequest.HttpMethod.GET, 1, String.format("/api/account/%s/company", JobTunesApplication.UserRelated.account.getId_()), null, "请稍后...");
        }
        // This action is matched case-sensitively, while the two above ignore case.
        if ("msg_mainactivity_finish".equals(action))
            JobTunesApplication.getInstance().exitApp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the back key's down event is consumed, so the activity is never closed by the
        // default back handling; every other key event goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBackPress();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A non-home tag while logged out sends the user back to home and opens the login screen, and
     * the listeners are not told. Otherwise, for example, tag "2" colours index 2 orange and the
     * others gray before notifying the listeners.
     */
    @Override
    public void onTabChanged(String tag) {
        if (!"0".equals(tag) && !JobTunesApplication.UserRelated.loggedIn) {
            resetTabColors();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("extra_is_visitor", true);
            startActivity(intent);
        } else {
            int pos = Integer.valueOf(tag);
            for (int i = 0; i < 4; i++) {
                View view = tabWidget.getChildAt(i);
                if (view != null) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_indicator);
                    if (i == pos) {
                        tv.setTextColor(getResources().getColor(R.color.text_orange));
                    } else {
                        tv.setTextColor(getResources().getColor(R.color.text_gray_6));
                    }
                }
            }
            for (TabChange one : tabChangeListeners) {
                one.onTabSelected(tag);
            }
        }
    }
}
