/*
 * Handles JPush broadcasts: it logs registration, custom-message, rich-push and connection events,
 * and acts on notifications whose extras JSON carries a "Type" field. When a notification arrives,
 * it marks the matching new-message flag in CacheHelper and announces the change through local
 * "onAction" broadcasts. When one is opened and MainActivity is tracked by the application, it
 * navigates straight to the matching apply, approval or notice page. Otherwise it starts
 * LogoActivity in a new task and posts a delayed message. The handler then repeats the navigation
 * if MainActivity exists by that time.
 */
package com.rentavo.jobtones.broadcast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.activity.LogoActivity;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.message.CompanyNoticeActivity;
import com.rentavo.jobtones.activity.version2.message.MyApplyActivity;
import com.rentavo.jobtones.activity.version2.message.MyApprovalActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.type.JpushTypeEnum;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;

public class JpushReceiver extends BroadcastReceiver {
    // Opens the requested page once MainActivity is up after the app was started from a notification
    private Handler handler = new Handler() {
        // Runs the navigation deferred by the open* methods. Each message code stands for one
        // destination: 0 is tab 2 of MainActivity, 1–4 are MyApplyActivity, 5–8 are
        // MyApprovalActivity (leave, overtime, reimbursement, article claim in that order), and 9
        // is CompanyNoticeActivity.
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // MainActivity is looked up again when the delayed message fires, not when it was
            // posted. If it still has not started after the delay, the message is dropped with no
            // retry.
            Activity activity = JobTunesApplication.getInstance().findActivity(MainActivity.class.getName());
            if (activity != null) {
                // Codes outside 0–9 fall through the switch and do nothing. The "extra_my_apply"
                // values here must match those used for direct navigation in openMyApplyPage and
                // openMyApprovalPage.
                switch (msg.what) {
                    case 0:
                        ((MainActivity) activity).switchTab(2);
                        break;
                    case 1:
                        GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "LEAVE"));
                        break;
                    case 2:
                        GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "OVERTIME"));
                        break;
                    case 3:
                        GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "REIMBURSEMENT"));
                        break;
                    case 4:
                        GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "ARTICLECLAIM"));
                        break;
                    case 5:
                        GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "LEAVE"));
                        break;
                    case 6:
                        GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "OVERTIME"));
                        break;
                    case 7:
                        GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "REIMBURSEMENT"));
                        break;
                    case 8:
                        GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "ARTICLECLAIM"));
                        break;
                    case 9:
                        GotoUtil.startActivityRequireCompany(activity, CompanyNoticeActivity.class);
                        break;
                }
            }
        }
    };

    /**
     * When MainActivity is alive it switches to tab 2 at once. Otherwise it launches LogoActivity
     * and queues code 0 so the same tab switch happens after startup.
     */
    private void showMainOrLaunchLogo(Context context) {
        Activity activity = JobTunesApplication.getInstance().findActivity(MainActivity.class.getName());
        if (activity == null) {
            Intent logo = new Intent(context, LogoActivity.class);
            // The receiver's context is not an Activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            logo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logo);
            // The delay is 5000 ms, which gives the launched startup time to bring MainActivity up
            // before the handler looks for it again.
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            ((MainActivity) activity).switchTab(2);
        }
    }

    /**
     * Routes an apply-type notification to MyApplyActivity with the category extra. It navigates
     * directly if MainActivity is alive, or through LogoActivity plus a delayed handler code 1–4
     * if not. Types outside the four apply cases match no switch branch, so nothing is queued or
     * opened for them.
     */
    private void openMyApplyPage(Context context, JpushTypeEnum jpushTypeEnum) {
        Activity activity = JobTunesApplication.getInstance().findActivity(MainActivity.class.getName());
        if (activity == null) {
            Intent logo = new Intent(context, LogoActivity.class);
            logo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logo);
            // The code posted must line up with the handler's cases: LEAVE_APPLY→1,
            // OVERTIME_APPLY→2, REIMBURSEMENT_APPLY→3, ARTICLECLAIM_APPLY→4.
            switch (jpushTypeEnum) {
                case LEAVE_APPLY:
                    handler.sendEmptyMessageDelayed(1, 5000);
                    break;
                case OVERTIME_APPLY:
                    handler.sendEmptyMessageDelayed(2, 5000);
                    break;
                case REIMBURSEMENT_APPLY:
                    handler.sendEmptyMessageDelayed(3, 5000);
                    break;
                case ARTICLECLAIM_APPLY:
                    handler.sendEmptyMessageDelayed(4, 5000);
                    break;
            }
        } else {
            // If a MyApplyActivity is already tracked, nothing is started. That includes when it
            // currently shows a different category than the notification's type.
            Activity currActivity = JobTunesApplication.getInstance().findActivity(MyApplyActivity.class.getName());
            if (currActivity != null) {
                return;
            }
            switch (jpushTypeEnum) {
                case LEAVE_APPLY:
                    GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "LEAVE"));
                    break;
                case OVERTIME_APPLY:
                    GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "OVERTIME"));
                    break;
                case REIMBURSEMENT_APPLY:
                    GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "REIMBURSEMENT"));
                    break;
                case ARTICLECLAIM_APPLY:
                    GotoUtil.startIntentUnlocked(activity, MyApplyActivity.class, new Intent().putExtra("extra_my_apply", "ARTICLECLAIM"));
                    break;
            }
        }
    }

    /**
     * JOIN_APPLY only needs the app brought up: LogoActivity is started when MainActivity is
     * absent, and nothing at all happens when it is present.
     */
    private void launchLogoIfMainAbsent(Context context) {
        Activity activity = JobTunesApplication.getInstance().findActivity(MainActivity.class.getName());
        if (activity == null) {
            Intent logo = new Intent(context, LogoActivity.class);
            logo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logo);
        }
    }

    /**
     * This mirrors openMyApplyPage for approval notifications. LEAVE_APPROVAL→5,
     * OVERTIME_APPROVAL→6, REIMBURSEMENT_APPROVAL→7 and ARTICLECLAIM_APPROVAL→8 are queued after
     * starting LogoActivity. With MainActivity alive, MyApprovalActivity opens directly with the
     * same category strings.
     */
    private void openMyApprovalPage(Context context, JpushTypeEnum jpushTypeEnum) {
        Activity activity = JobTunesApplication.getInstance().findActivity(MainActivity.class.getName());
        if (activity == null) {
            Intent logo = new Intent(context, LogoActivity.class);
            logo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logo);
            switch (jpushTypeEnum) {
                case LEAVE_APPROVAL:
                    handler.sendEmptyMessageDelayed(5, 5000);
                    break;
                case OVERTIME_APPROVAL:
                    handler.sendEmptyMessageDelayed(6, 5000);
                    break;
                case REIMBURSEMENT_APPROVAL:
                    handler.sendEmptyMessageDelayed(7, 5000);
                    break;
                case ARTICLECLAIM_APPROVAL:
                    handler.sendEmptyMessageDelayed(8, 5000);
                    break;
            }
        } else {
            // An already tracked MyApprovalActivity stops the navigation, whatever category it is
            // showing.
            Activity currActivity = JobTunesApplication.getInstance().findActivity(MyApprovalActivity.class.getName());
            if (currActivity != null) {
                return;
            }
            switch (jpushTypeEnum) {
                case LEAVE_APPROVAL:
                    GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "LEAVE"));
                    break;
                case OVERTIME_APPROVAL:
                    GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "OVERTIME"));
                    break;
                case REIMBURSEMENT_APPROVAL:
                    GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "REIMBURSEMENT"));
                    break;
                case ARTICLECLAIM_APPROVAL:
                    GotoUtil.startIntentUnlocked(activity, MyApprovalActivity.class, new Intent().putExtra("extra_my_apply", "ARTICLECLAIM"));
                    break;
            }
        }
    }

    /**
     * Opens the company notice page, either at once from MainActivity or via LogoActivity and
     * delayed code 9. The page is skipped if a CompanyNoticeActivity is already tracked.
     */
    private void openCompanyNoticePage(Context context) {
        Activity activity = JobTunesApplication.getInstance().findActivity(MainActivity.class.getName());
        if (activity == null) {
            Intent logo = new Intent(context, LogoActivity.class);
            logo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(logo);
            handler.sendEmptyMessageDelayed(9, 5000);
        } else {
            Activity currActivity = JobTunesApplication.getInstance().findActivity(CompanyNoticeActivity.class.getName());
            if (currActivity != null) {
                return;
            }
            // Unlike the apply and approval pages, this one goes through
            // startActivityRequireCompany rather than startIntentUnlocked.
            GotoUtil.startActivityRequireCompany(activity, CompanyNoticeActivity.class);
        }
    }

    /**
     * Dispatches on the intent action. Only the notification-received and notification-opened
     * branches read the "Type" field of the EXTRA_EXTRA JSON. Every other action only logs.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // Only logged; the registration id is not stored anywhere in this receiver.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            // An empty or missing extras string skips all handling. A "Type" that is absent or
            // matches no JpushTypeEnum name passes through every comparison without effect.
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!StringUtil.isEmpty(extraJson)) {
                JSONObject extra = JSON.parseObject(extraJson);
                String Type = extra.getString("Type");
                // Join approvals and applications change the contact list, so they only ask
                // listeners to refresh contacts and set no new-message flag.
                if (JpushTypeEnum.JOIN_APPROVAL.name().equals(Type) || JpushTypeEnum.JOIN_APPLY.name().equals(Type)){
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_update_contacts"));
                }else if (JpushTypeEnum.LEAVE_APPLY.name().equals(Type)){
                    // Each remaining type sets its own flag on the cached new-message object and
                    // saves it before the two broadcasts. A listener that reads CacheHelper when
                    // "msg_jpush_receive_message" or "msg_get_new_msg" arrives therefore already
                    // sees the flag.
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewLeaveApply(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.OVERTIME_APPLY.name().equals(Type)){
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewOvertimeApply(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.REIMBURSEMENT_APPLY.name().equals(Type)){
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewReimbursementApply(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.ARTICLECLAIM_APPLY.name().equals(Type)){
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewArticleclaimApply(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.LEAVE_APPROVAL.name().equals(Type)) {
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewleaveApproval(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.OVERTIME_APPROVAL.name().equals(Type)) {
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewOvertimeApproval(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.REIMBURSEMENT_APPROVAL.name().equals(Type)) {
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewReimbursementApproval(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.ARTICLECLAIM_APPROVAL.name().equals(Type)) {
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewArticleclaimApproval(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }else if (JpushTypeEnum.COMPANY.name().equals(Type)) {
                    // Company notices follow the same pattern: save the company flag first, then
                    // send both local broadcasts.
                    CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewCompany(true));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_jpush_receive_message"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("onAction").putExtra("msg", "msg_get_new_msg"));
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            // The same "Type" values as in the received branch pick the destination here, with
            // JOIN_APPROVAL and JOIN_APPLY handled differently: the first shows MainActivity's tab
            // 2, the second only ensures the app is started.
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!StringUtil.isEmpty(extraJson)) {
                JSONObject extra = JSON.parseObject(extraJson);
                String Type = extra.getString("Type");
                if (JpushTypeEnum.JOIN_APPROVAL.name().equals(Type)) {
                    showMainOrLaunchLogo(context);
                } else if (JpushTypeEnum.JOIN_APPLY.name().equals(Type)) {
                    launchLogoIfMainAbsent(context);
                } else if (JpushTypeEnum.LEAVE_APPLY.name().equals(Type)) {
                    openMyApplyPage(context, JpushTypeEnum.LEAVE_APPLY);
                } else if (JpushTypeEnum.OVERTIME_APPLY.name().equals(Type)) {
                    openMyApplyPage(context, JpushTypeEnum.OVERTIME_APPLY);
                } else if (JpushTypeEnum.REIMBURSEMENT_APPLY.name().equals(Type)) {
                    openMyApplyPage(context, JpushTypeEnum.REIMBURSEMENT_APPLY);
                } else if (JpushTypeEnum.ARTICLECLAIM_APPLY.name().equals(Type)) {
                    openMyApplyPage(context, JpushTypeEnum.ARTICLECLAIM_APPLY);
                } else if (JpushTypeEnum.LEAVE_APPROVAL.name().equals(Type)) {
                    openMyApprovalPage(context, JpushTypeEnum.LEAVE_APPROVAL);
                } else if (JpushTypeEnum.OVERTIME_APPROVAL.name().equals(Type)) {
                    openMyApprovalPage(context, JpushTypeEnum.OVERTIME_APPROVAL);
                } else if (JpushTypeEnum.REIMBURSEMENT_APPROVAL.name().equals(Type)) {
                    openMyApprovalPage(context, JpushTypeEnum.REIMBURSEMENT_APPROVAL);
                } else if (JpushTypeEnum.ARTICLECLAIM_APPROVAL.name().equals(Type)) {
                    openMyApprovalPage(context, JpushTypeEnum.ARTICLECLAIM_APPROVAL);
                } else if (JpushTypeEnum.COMPANY.name().equals(Type)) {
                    openCompanyNoticePage(context);
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // A missing EXTRA_CONNECTION_CHANGE extra is read as disconnected (false).
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Any other action is logged and otherwise ignored.
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

}
