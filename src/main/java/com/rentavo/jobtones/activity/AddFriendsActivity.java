/*
 * Invitation screen for friends or, when the intent carries an invite type, for employees of the
 * current company. initViews picks the role, logo and link, then adds three rows: scan, QQ and
 * WeChat. Each row's ItemClick either starts the QR scanner or shares the link. A scan result
 * comes back through onActivityResult, which posts a join request with task key 0 for a company
 * code or 1 for a personal code. onRequestStatus acts on that key. Both requests share one tag,
 * which onDestroy cancels.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.company.CompanySwitchActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.widget.simple.SettingLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class AddFriendsActivity extends BaseActivity {

    private final String tag = "AddFriendsActivity";
    private String role = "好友";
    private String inviteUrl = null;
    private String logoUrl=null;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onRequestStatus(int taskKey, int status, String result) {
        // Runs for any status. A result that parses to an Employee counts as success; a null parse
        // leaves the screen open with no message.
        Employee e = JSON.parseObject(result,Employee.class);
        if(e!=null){
            showToast("员工入职成功");
            switch (taskKey) {
                // 个人扫描公司二维码加入公司
                case 0:
                    // Key 0: the user joined a scanned company, so the company switch screen
                    // opens.
                    GotoUtil.startActivityUnlocked(getContext(), CompanySwitchActivity.class);
                    break;
                // 公司扫描个人二维码添加员工
                case 1:
                    // Key 1: a scanned person was added to the current company, so broadcasts tell
                    // other screens to refresh the company and the friends tab.
                    sendBroadcastMessage("msg_update_company");
                    sendBroadcastMessage("msg_tab_friends");
                    break;
                default:
                    break;
            }
            finish();
        }

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friends;
    }

    @Override
    protected void initViews() {
        // Defaults for friend mode; employee mode below replaces both.
        logoUrl="http://www.company.example/img/app_logo.png";
        inviteUrl="http://www.company.example";
        // Any non-null invite type switches to employee mode, which needs UserRelated.company: the
        // screen closes without one.
        if (getIntent().getStringExtra("passkey_invite_type") != null) {
            // Employee mode needs the current company for its logo and link, so without one the
            // screen closes at once.
            if (JobTunesApplication.UserRelated.company == null) {
                finish();
                return;
            }
            role = "员工";
            String companyLogo=JobTunesApplication.UserRelated.company.getLogo();
            if (companyLogo != null) {
                // A company without a logo keeps the default logo URL.
                logoUrl = companyLogo;
            }
            inviteUrl = String.format(Constant.INVITATION_URL_FORMAT, JobTunesApplication.UserRelated.company.getId_(), CacheHelper.getCachedUserId());
        }
        setTitleText("邀请" + role);
        resetBackListener();
        // ShareSDK is initialised here, before any share() call reaches ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        SettingLayout layout = (SettingLayout) findView(R.id.asv_settings);
        // The ItemClick types (0, 2, 3) are not the same as the item positions.
        layout.addItem(R.drawable.icon_scan, "扫一扫", "通过二维码扫描邀请" + role, true, 0, new ItemClick(0));
        layout.addItem(R.drawable.icon_qq, "QQ", "通过QQ邀请" + role, true, 1, new ItemClick(2));
        layout.addItem(R.drawable.icon_friend, "微信", "通过微信邀请" + role, true, 2, new ItemClick(3));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the scanner started by ItemClick type 0; the scanned text comes
        // back in the "result_string" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                String scanned = data.getStringExtra("result_string");
                if (scanned != null) {
                    // 扫描公司二维码加入公司
                    if (scanned.contains("companyId")) {
                        JSONObject json = JSON.parseObject(scanned);
                        String id = json.getString("companyId");
                        if (id == null) {
                            showToast("未获取到公司信息,请重新扫描");
                            return;
                        }
                        // Joining a company: the path is company id then own user id, e.g. company
                        // 12 and user 34 give "/api/employee/12/34".
                        sendRequest("AddFriendsActivity/api/employee/%s/%s", 0, String.format("/api/employee/%s/%s", id, CacheHelper.getCachedUserId()), null,
                                "加载中...");
                    // 扫描个人二维码将其加入当前公司
                    } else if (scanned.contains("accountId")) {
                        JSONObject json = JSON.parseObject(scanned);
                        String id = json.getString("accountId");
                        if (id == null) {
                            showToast("未获取到员工信息,请重新扫描");
                            return;
                        }
                        // Adding someone needs a current company, because its id leads the path.
                        Company company = JobTunesApplication.UserRelated.company;
                        if (company == null) {
                            showToast("请先创建或加入一个公司");
                            return;
                        }
                        // Same path shape as task 0 but with the current company's id and the
                        // scanned account id, and task key 1 so onRequestStatus can tell the cases
                        // apart.
                        sendRequest("AddFriendsActivity/api/employee/%s/%s", 1, String.format("/api/employee/%s/%s", company.getId_(), id), null, "加载中...");
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onDestroy() {
        // Cancels by the shared tag, so whichever join request is still pending is dropped.
        HttpManager.getInstance(this).cancel("AddFriendsActivity/api/employee/%s/%s");
        super.onDestroy();
    }

    /** Shares the invitation, with the company's logo, through the named platform. */
    private void share(Platform.ShareParams sp, String platformName) {
        // Title and text come from the role chosen in initViews, e.g. "邀请员工" in employee mode.
        sp.setTitle("邀请" + role);
        sp.setText("邀请您成为我的" + role);
        sp.setImageUrl(logoUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        // Every outcome only shows a toast; nothing else on the screen changes.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                showToast("分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                showToast("用户取消分享");
            }
        });
        platform.share(sp);
    }

    /**
     * Maps a row to an action by type: 0 starts the scanner with request code 100, 1 opens the
     * contacts screen, 2 shares through QQ and 3 through WeChat; other values do nothing.
     */
    public class ItemClick implements View.OnClickListener {

        private int type;

        public ItemClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case 0:
                    startActivityForResult(new Intent(AddFriendsActivity.this, CaptureActivity.class), 100);
                    break;
                case 1:
                    GotoUtil.startActivityUnlocked(AddFriendsActivity.this.getContext(), AddFriendsByContactsActivity.class);
                    break;
                case 2:
                    QQ.ShareParams qq = new QQ.ShareParams();
                    // QQ carries the invite link as the title URL, while WeChat below carries it
                    // as the share URL.
                    qq.setTitleUrl(inviteUrl);
                    share(qq, QQ.NAME);
                    break;
                case 3:
                    Wechat.ShareParams wechat = new Wechat.ShareParams();
                    wechat.setShareType(4);
                    wechat.setUrl(inviteUrl);
                    share(wechat, Wechat.NAME);
                    break;
                default:
                    break;
            }
        }
    }
}
