/*
 * Runs one of four gesture-lock flows chosen by the "extra_gesture_aim" intent extra: setting a
 * pattern (the default when the extra is missing), changing it, cancelling it, or verifying it at
 * login. initViews reads the extra and the cached GestureEntity, picks the layout, then waits for
 * the first layout pass to build a LockPatternView sized to the gesture area. The view reports
 * each drawing to MyGestureCallBack as a match or a mismatch against its current password, and the
 * callback moves the flow on using aim, step and firstPassword. Patterns are stored and compared
 * as MD5 hashes, and a finished set, change or cancel saves through CacheHelper, broadcasts
 * "msg_update_gestures" and closes the screen.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.adapter.version2.GestureDotAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.version2.GestureDotEntity;
import com.rentavo.jobtones.entity.version2.GestureEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.lockpattern.Drawl;
import com.rentavo.jobtones.widget.lockpattern.LockPatternView;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码
 *  步骤：
 *  1.第一次进入建立手势密码
 *  2.需要输入原来的手势密码或者进行其他操作
 *  变量：
 *  步骤step
 */
public class LockPatternActivity extends BaseActivity {
    private final String className = getClass().getName();
    /**
     * The four aim values are matched against the "extra_gesture_aim" extra in switch statements,
     * so callers must pass exactly one of these strings; any other non-null value matches no case
     * and leaves the screen without a mode.
     */
    private static final String SET_PW = "type_first_record";
    private static final String CHANGE_PW = "type_change_record";
    private static final String CANCEL_PW = "type_cancel_record";
    private static final String NORMAL_SIGN = "type_login_verify";
    // 修改密码步骤：0 验证原密码，1 绘制新密码，2 再次确认新密码
    private int step ;
    private LockPatternView patternView;
    private LinearLayout gestureArea;
    private GestureDotAdapter dotAdapter;
    /**
     * Plain-text first drawing in set mode. It stays null until a drawing of at least 4 characters
     * is accepted and is not cleared afterwards, so a failed confirmation keeps asking for the
     * same pattern.
     */
    private String firstPassword;
    private GridView dotGrid;
    private LinearLayout loginLayout;
    private LinearLayout passwordLayout;
    private CircularImage avatar;
    private TextView phoneText; // 账号手机号码
    private TextView tipText; // 提示文字
    private TextView forgetText; //忘记密码
    private String aim ; //记录此次意图
    private FrameLayout patternContainer;
    /**
     * Cached gesture settings, loaded once in readIntentData. Its password is the MD5 hash that
     * verify, change and cancel compare against, and saveGesture writes the same object back.
     */
    private GestureEntity gesture;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always fall outside the 2000 ms window.
     */
    private long lastBackTime = 0; //上一次点击返回键的时间


    /**
     * 显示提示文字，出错时标红并抖动
     *
     * @param isError 是否为错误提示
     * @param msg 描述文字
     */
    private void showTip(boolean isError,String msg) {
        // The shake moves the tip between -20 and 20 pixels and back to 0 over 200 ms. A non-error
        // tip sets the colour back to gray, which undoes the red left by an earlier error.
        tipText.setText(msg);
        if (isError) {
            tipText.setTextColor(Color.RED);
            ObjectAnimator.
                    ofFloat(tipText,"translationX",-20,0,20,0,-20,0,20,0).
                    setDuration(200).start();
        }
        else
            tipText.setTextColor(getResources().getColor(R.color.font_gray));
    }

    /**
     * 根据手势更新点阵显示
     *
     * @param gestures
     */
    private  void updateDots(String gestures) {
        // Edits the adapter's item list in place, so initAdapter must have run first; the GridView
        // keeps the adapter it was given there.
        dotAdapter.getItems().clear();
        dotAdapter.getItems().addAll(getDotEntities(gestures));
        dotAdapter.notifyDataSetChanged();
    }

    // 获取解锁坐标界面显示
    private List<GestureDotEntity> getDotEntities(String gestures) {
        List<GestureDotEntity> dots = new ArrayList<>();
        // Always builds 9 entries, one per dot, and dot k is lit when the pattern string contains
        // the digit k+1. Example: "1235" lights indexes 0, 1, 2 and 4, while a null or empty
        // string lights none.
        for (int k = 0; k < 9; k++) {
            if (!StringUtil.isEmpty(gestures)) {
                if (gestures.contains("" + (k+1)))
                    dots.add(new GestureDotEntity(true));
                else
                    dots.add(new GestureDotEntity(false));
            }
            else {
                dots.add(new GestureDotEntity(false));
            }
        }
        return dots;
    }
    /**
     * 自定义：手势密码回调接口
     * <p/>
     * 监听密码解析与错误解析方法
     *
     */
    public class MyGestureCallBack implements Drawl.GestureCallBack {

        @Override
        public void onGestureError(String password) {
            // Reached when a drawing does not match the view's current password. The view holds an
            // empty password in set mode before the first drawing and in change mode at step 1, so
            // new patterns are accepted on this path: at least 4 characters are required, and the
            // pattern's MD5 becomes the view's password so the next drawing is checked against it.
            switch (aim) {
                case SET_PW:
                    if (firstPassword == null) {
                        if (password.length() >= 4) {
                            firstPassword = password;
                            patternView.setPassword(ToolUtil.md5(firstPassword));
                            updateDots(firstPassword);
                            showTip(false,"请再次绘制手势密码");
                        }
                        else {
                            showTip(true,"至少连接4个点，请重新绘制");
                        }
                    }
                    else {
                        // The confirmation did not match the first drawing. firstPassword is kept,
                        // so the user retries the confirmation instead of starting over.
                        showTip(true,"两次绘制不一致,请重试");
                    }
                    break;
                case CHANGE_PW:
                    switch (step) {
                        case 0:
                            showTip(true,"手势密码不正确,请重试");
                            break;
                        case 1:
                            if (password.length() >= 4) {
                                patternView.setPassword(ToolUtil.md5(password));
                                showTip(false,"请再次绘制新手势密码");
                                updateDots(password);
                                // Step 2 ends only through onGestureComplete when the confirmation
                                // matches; a mismatch keeps step at 2.
                                step = 2;
                            } else{
                                showTip(true,"至少连接4个点，请重新绘制");
                            }
                            break;
                        case 2:
                            showTip(true,"两次绘制不一致,请重试");
                            break;
                    }
                    break;

                case CANCEL_PW:
                    showTip(true,"手势密码不正确,请重试");
                    break;
                case NORMAL_SIGN:
                    // In verify mode a failure only toasts, and the screen stays open for another
                    // attempt.
                    showToast("手势密码不正确，请重试");
                    break;

            }
        }
        @Override
        public void onGestureComplete(String password) {
            // Reached when a drawing matches the view's password. Change mode handles only steps 0
            // and 2 here; step 1 drawings are taken in onGestureError.
            switch (aim) {
                case SET_PW:
                    showToast("设置成功");
                    updateDots(password);
                    gesture.setEnable(true); //启用手势密码
                    // The hash, not the plain pattern, is saved; saveGesture then finishes the
                    // screen.
                    saveGesture(ToolUtil.md5(password));
                    break;
                case CHANGE_PW:
                    switch (step) {
                        case 0:
                            showTip(false,"请绘制新手势密码");
                            // Shows the dot preview, which showRecordOldLayout hid while the old
                            // pattern was being checked, before the new pattern is drawn.
                            dotGrid.setVisibility(View.VISIBLE);
                            patternView.setPassword(""); // 设置密码为空，为了重新生成界面绘制密码
                            step = 1;
                            break;

                        case 2:
                            updateDots(password);
                            showToast("修改成功");
                            saveGesture(ToolUtil.md5(password));
                            break;
                    }
                    break;
                case CANCEL_PW:
                    // Cancelling replaces the cached entry with a new empty GestureEntity rather
                    // than only clearing its password, then broadcasts and closes as saveGesture
                    // does.
                    CacheHelper.saveGesture(new GestureEntity());
                    sendBroadcastMessage("msg_update_gestures");
                    finish();
                    break;
                case NORMAL_SIGN:
                    showToast("验证成功");
                    finish();
                    break;
            }
        }

    }

    // 保存手势密码并通知更新
    private void saveGesture(String password) {
        // Callers pass an MD5 hash. The screen finishes right after the broadcast, so set and
        // change modes both end here.
        gesture.setPassword(password);
        CacheHelper.saveGesture(gesture);
        sendBroadcastMessage("msg_update_gestures");
        finish();
    }

    private void readIntentData() {
        aim = getIntent().getStringExtra("extra_gesture_aim");
        if (aim == null)
            aim = SET_PW;
        gesture = CacheHelper.getGesture();
    }

    private void findViews() {
        passwordLayout = findView(R.id.password_option_layout);
        dotGrid = findView(R.id.showDot);
        loginLayout = findView(R.id.gestures_login_layout);
        avatar = (CircularImage) findView(R.id.activity_under_regist_head);
        phoneText = findView(R.id.gestures_login_phone);
        tipText = findView(R.id.gestures_hint);
        forgetText = findView(R.id.gestures_forget);
        patternContainer = findView(R.id.pattern_container);
        gestureArea = findView(R.id.gesture_area);
    }



    /**
     * 布局完成后按手势区域大小创建手势视图
     */
    private void setupLayoutListener() {
        gestureArea.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width;
                // Takes the smaller side so a square pattern fits the area: a 1080x900 area gives
                // width 900.
                if (gestureArea.getWidth() > gestureArea.getHeight())
                    width = gestureArea.getHeight();
                else
                    width = gestureArea.getWidth();
                // Built here rather than in findViews because the area has no size before layout;
                // patternView stays null until this first pass runs.
                patternView = new LockPatternView(LockPatternActivity.this,
                        width, "", new MyGestureCallBack());
                patternView.setIsShowLine(gesture.isShowPath());
                patternView.setParentView(patternContainer);
                // Verify, change and cancel start by matching the stored hash. Set mode keeps the
                // empty password passed to the constructor.
                switch (aim) {
                    case CHANGE_PW:
                    case CANCEL_PW:
                    case NORMAL_SIGN:
                        patternView.setPassword(gesture.getPassword());
                        break;
                }
                // 只需创建一次，移除监听
                if (Build.VERSION.SDK_INT < 16)
                    gestureArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                else
                    gestureArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
    /**
     * 初始化功能模式
     */
    private void setupMode() {
        // Creating the adapter here ensures it exists before any updateDots call edits its items.
        initAdapter(); // 生成网格图片
        switch (aim) {
            case CHANGE_PW:
                showRecordOldLayout();
                setTitleText("修改手势密码");
                resetBackListener();
                showTip(false,"请绘制原手势密码");
                break;
            case SET_PW:
                showFirstRecordLayout();
                setTitleText("设置手势密码");
                resetBackListener();
                showTip(false,"请绘制手势密码");
                break;
            case CANCEL_PW:
                showRecordOldLayout();
                setTitleText("取消手势密码");
                resetBackListener();
                showTip(false,"请绘制原手势密码");
                break;
            case NORMAL_SIGN:
                showLoginVerifyLayout();
                if (JobTunesApplication.UserRelated.loggedIn) {
                    // Masks the middle of the mobile number, keeping characters 0-2 and 7-10:
                    // "12345678901" becomes "123****8901". The indexes need a number at least 11
                    // characters long.
                    phoneText.setText(JobTunesApplication.UserRelated.account.getMobile().substring(0,3) + "****" + JobTunesApplication.UserRelated.account.getMobile().substring(7,11));
                    BitmapManager.displayImageOrDefault(avatar, JobTunesApplication.UserRelated.account.getAvatar(), R.drawable.avatar_default);
                }
                break;
        }
      }

    private void initAdapter() {
        dotAdapter = new GestureDotAdapter(this);
        List<GestureDotEntity> dots = new ArrayList<>();
        for (int k = 0; k < 9; k++) {
            dots.add(new GestureDotEntity(false));
        }
        dotAdapter.getItems().addAll(dots);
        dotGrid.setAdapter(dotAdapter);
    }
    /**
     * 绘制原手势密码时的布局
     */
    private void showRecordOldLayout() {
        passwordLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        dotGrid.setVisibility(View.INVISIBLE);
        forgetText.setVisibility(View.INVISIBLE);
    }

    /**
     * 首次设置手势密码
     */
    private void showFirstRecordLayout() {
        passwordLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        dotGrid.setVisibility(View.VISIBLE);
        forgetText.setVisibility(View.INVISIBLE);
    }

    /**
     * 登陆验证手势密码
     */
    private void showLoginVerifyLayout() {
        passwordLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        forgetText.setVisibility(View.VISIBLE);
    }

    /**
     * 两秒内连按两次返回键退出应用
     */
    private void handleBackPress() {
        // Two presses within 2000 ms exit. A press at 10000 ms shows the toast and one at 11500 ms
        // exits; one at 12500 ms would only show the toast again and restart the window.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();
            ToastUtil.showToast(this,"再按一次退出应用");
        }else{
            JobTunesApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void initViews() {
        // Order matters. readIntentData sets aim and gesture, findViews must run before setupMode
        // changes those views, and the layout listener reads both aim and gesture.
        readIntentData();
        findViews();
        setupMode(); // 设置展示模式
        setupLayoutListener();
        bindClickById(R.id.gestures_forget);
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
        return R.layout.activity_lock_pattern;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is intercepted only during login verification and only on ACTION_DOWN. Other modes
        // and other key actions go to the default handling.
        if (NORMAL_SIGN.equals(aim) && KeyEvent.KEYCODE_BACK == event.getKeyCode())
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                handleBackPress();
                return true;
            }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gestures_forget:
                // Forgetting the pattern sends the user to the login screen and closes this one.
                // (Not through GotoUtil: its starts wait until no lock screen is open, this one too.)
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

        }
    }
}
