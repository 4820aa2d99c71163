/*
 * Shows the share screen, which sends an invite through QQ, a WeChat chat or WeChat Moments. The
 * invite type read from the intent chooses between two links: the app invitation link from the
 * cached API response, or a company join link built from the invite-point base plus the company
 * and account ids. initViews injects the rows, initializes ShareSDK, sets the title and binds
 * clicks. onClick joins the invite type with the clicked view id and picks one of six share
 * methods from that string. Each share method makes sure the share image exists on disk, fills the
 * platform's parameters, attaches a listener that toasts success, failure or cancellation, and
 * calls share.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.jobtones.utils.FileUtil;

import java.io.File;
import java.util.HashMap;

public class ShareActivity extends BaseActivity {

    /**
     * Package-private rather than private, because ShareActivity$$ViewInjector assigns these
     * fields directly.
     */
    LinearLayout wechatLayout;
    LinearLayout friendLayout;
    LinearLayout qqLayout;

    private final String tag = getClass().getName();

    /**
     * Clicks on all three rows reach onClick, which resolves them against inviteType.
     */
    private void bindShareViews() {
        bindClick(wechatLayout);
        bindClick(friendLayout);
        bindClick(qqLayout);
    }

    /**
     * Set in initViews; it defaults to "type_invite_use_app" when the intent has no extra.
     */
    private String inviteType;

    /**
     * The QQ variants carry the link through setTitleUrl, while the WeChat variants use setUrl.
     */
    private void shareQqApp() {
        QQ.ShareParams sp = new QQ.ShareParams();
        // Called before setImagePath so that the file at SHARE_PATH exists when the SDK reads it.
        ensureShareImage();
        sp.setTitle("欢迎加入优才宝");
        sp.setTitleUrl(CacheHelper.getApiResp().getInvitation());
        sp.setText("优才宝 人力资源神器");
        sp.setImagePath(Constant.SHARE_PATH);

        // The listener is set again on the shared platform object at each share, replacing the
        // previous one.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        qq.share(sp);
    }

    private void shareWechatFriend() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        ensureShareImage();
        sp.setShareType(4);
        sp.setTitle("欢迎加入优才宝");
        sp.setText("优才宝 人力资源神器");
        sp.setImagePath(Constant.SHARE_PATH);
        sp.setUrl(CacheHelper.getApiResp().getInvitation());

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        wechat.share(sp);
    }

    private void shareWechatMoments() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        ensureShareImage();
        sp.setShareType(4);
        sp.setTitle("欢迎加入优才宝");
        sp.setText("优才宝 人力资源神器");
        sp.setImagePath(Constant.SHARE_PATH);
        sp.setUrl(CacheHelper.getApiResp().getInvitation());

        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        moments.share(sp);
    }

    /**
     * The company and account in UserRelated must both be non-null, or building the URL throws.
     * The path is appended straight onto the invite-point base with no separator added. For
     * example, company id 7 and account id 42 give base + "company/7/invitation/42".
     */
    private void shareQqInvitePoint() {
        QQ.ShareParams sp = new QQ.ShareParams();
        ensureShareImage();
        sp.setTitle("欢迎加入优才宝");
        String url = CacheHelper.getApiResp().getInvitepoint() +
                String.format("company/%s/invitation/%s",
                        JobTunesApplication.UserRelated.company.getId_(),
                        JobTunesApplication.UserRelated.account.getId_());
        sp.setTitleUrl(url);
        sp.setText("优才宝 人力资源神器");
        sp.setImagePath(Constant.SHARE_PATH);

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        qq.share(sp);
    }

    private void shareWechatInvitePoint() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        ensureShareImage();
        sp.setShareType(4);
        sp.setTitle("欢迎加入优才宝");
        sp.setText("优才宝 人力资源神器");
        sp.setImagePath(Constant.SHARE_PATH);
        // Same URL construction as the QQ join invite.
        String url = CacheHelper.getApiResp().getInvitepoint() +
                String.format("company/%s/invitation/%s",
                        JobTunesApplication.UserRelated.company.getId_(),
                        JobTunesApplication.UserRelated.account.getId_());
        sp.setUrl(url);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        wechat.share(sp);
    }

    private void shareMomentsInvitePoint() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        ensureShareImage();
        sp.setShareType(4);
        sp.setTitle("欢迎加入优才宝");
        sp.setText("优才宝 人力资源神器");
        sp.setImagePath(Constant.SHARE_PATH);
        // Same URL construction as the QQ join invite.
        String url = CacheHelper.getApiResp().getInvitepoint() +
                String.format("company/%s/invitation/%s",
                        JobTunesApplication.UserRelated.company.getId_(),
                        JobTunesApplication.UserRelated.account.getId_());
        sp.setUrl(url);

        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new PlatformActionListener() {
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
        // 执行图文分享
        moments.share(sp);
    }

    // Writes the bundled share image to disk once so the share SDK can read it by path
    private void ensureShareImage() {
        // The bitmap is written only when no file exists, so an existing file at SHARE_PATH is
        // reused and never rewritten from the drawable.
        File file = new File(Constant.SHARE_PATH);
        if (!file.exists()) {
            FileUtil.saveBitmap(Constant.SHARE_PATH, ((BitmapDrawable)
                    getResources().getDrawable(R.drawable.share_used_app)).getBitmap());
        }
    }

    @Override
    protected void initViews() {
        // Must run before bindShareViews, because the three layout fields stay null until
        // injection.
        ButterKnife.inject(this);

        // Initialized here, before any share method calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);

        inviteType = getIntent().getStringExtra("extra_type_invite");
        if (inviteType == null) {
            inviteType = "type_invite_use_app";
        }

        // Any other value leaves the title unset, and onClick then matches no case, so taps do
        // nothing.
        switch (inviteType) {
            case "type_invite_join_cmp":
                setTitleText("入职邀请");
                break;
            case "type_invite_use_app":
                setTitleText("推荐给好友");
                break;
        }

        resetBackListener();

        bindShareViews();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View v) {
        // Dispatch on the invite type combined with the clicked view id
        String method = inviteType + v.getId();
        switch (method) {
            case "type_invite_use_app" + R.id.ll_share_qq:
                shareQqApp();
                break;
            case "type_invite_use_app" + R.id.ll_share_wechat:
                shareWechatFriend();
                break;
            case "type_invite_use_app" + R.id.ll_share_friend:
                shareWechatMoments();
                break;
            case "type_invite_join_cmp" + R.id.ll_share_qq:
                shareQqInvitePoint();
                break;
            case "type_invite_join_cmp" + R.id.ll_share_wechat:
                shareWechatInvitePoint();
                break;
            case "type_invite_join_cmp" + R.id.ll_share_friend:
                shareMomentsInvitePoint();
                break;
        }

    }
}
