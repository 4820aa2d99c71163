/*
 * Splash screen that makes sure the app cache exists before moving on. When
 * JobTunesApplication.cache is null, it requests external storage permissions on API 23 and above,
 * or shows a message and exits on older versions. A grant creates the cache and then routes on.
 * Routing sends first-time users straight to the guide and everyone else to the main screen after
 * a three-second delay. When the cache is already present, initData stores the screen size and
 * status bar height in memory and in the cache.
 */
package com.rentavo.jobtones.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.login.GuideActivity;
import com.rentavo.jobtones.entity.ScreenEntity;
import com.rentavo.jobtones.utils.ACache;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.ToolUtil;

/**
 * 启动界面
 */
public class LogoActivity extends BaseActivity {

    @SuppressWarnings("unused")
    private final String TAG = "LogoActivity";

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logo;
    }

    /**
     * 根据是否首次登录决定页面路由
     */
    private void routeAfterSplash() {
        // First-time users open the guide at once, with no delay.
        if (JobTunesApplication.getFirstEntity().isFirstLogin()) {
            GotoUtil.startActivityUnlocked(LogoActivity.this, GuideActivity.class);
            finish();
        } else {
            // openMainActivity runs 3000 ms after this post.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainActivity();
                }
            }, 3000);
        }
    }

    /**
     * 显示无法读取外部存储的提示
     */
    private void showStoragePermissionDenied() {
        showToast("请打开外部存储读写权限");
        // Exits the app right after showing the message.
        JobTunesApplication.getInstance().exitApp();
    }

    /**
     * 打开主界面
     */
    private void openMainActivity() {
        GotoUtil.startActivityUnlocked(LogoActivity.this, MainActivity.class);
        overridePendingTransition(R.anim.of_zoom_out_in_center, R.anim.of_zoom_out_out_center);
        finish();
    }

    /**
     * 存储屏幕信息
     */
    private void saveScreenMetrics() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Width and height are the default display's pixel metrics; the status bar height comes
        // from ToolUtil.
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        int statusbarHeight = ToolUtil.getStatusBarHeight(this);
        ScreenEntity screenEntity = new ScreenEntity();
        screenEntity.setScreen_width(screenWidth);
        screenEntity.setScreen_height(screenHeight);
        screenEntity.setStatusbar_height(statusbarHeight);
        JobTunesApplication.SystemRelated.screen = screenEntity;
        // Kept in the static field for this run and in the cache under "cache_screen".
        JobTunesApplication.cache.putObject("cache_screen", screenEntity);
    }

    @Override
    protected void initViews() {
        // A null cache means storage is not yet available; routing waits for the permission
        // result.
        if (JobTunesApplication.cache == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                int writeStoragePermission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int readStoragePermission = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if (writeStoragePermission != PackageManager.PERMISSION_GRANTED || readStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 links the answer to onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            } else {
                // Below API 23 the permission cannot be requested at runtime, so the message is
                // shown and the app exits.
                showStoragePermissionDenied();
            }
        } else {
            routeAfterSplash();
        }
    }

    @Override
    protected void initData() {
        // Skipped when there is no cache, since saveScreenMetrics writes to it.
        if (JobTunesApplication.cache == null)
            return;
        saveScreenMetrics();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both results, in the order requested, must be granted; an array shorter than two counts
        // as denied.
        if (requestCode == 1) {
            // Request for external storage read/write access
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                JobTunesApplication.cache = ACache.getInstance(getApplicationContext());
                // Routing continues only after the cache has been created.
                routeAfterSplash();
            } else {
                // Permission Denied
                showStoragePermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.onResume(this);
    }
}
