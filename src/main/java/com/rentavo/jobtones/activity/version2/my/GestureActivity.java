/*
 * Shows the gesture settings and keeps the two checkboxes in step with the gesture state cached by
 * CacheHelper. Turning the gesture on, turning it off and changing it never edit the cache here.
 * Each opens LockPatternActivity with a different extra_gesture_aim. The screen reloads through
 * initData when a msg_update_gestures broadcast arrives. The show-path option is saved straight to
 * the cache, but only while the gesture is enabled.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.version2.GestureEntity;
import com.rentavo.jobtones.utils.GotoUtil;

/**
 * 手势
 */
public class GestureActivity extends BaseActivity {

    private final String className = getClass().getName();

    CheckBox gestureEnableBox;
    CheckBox gestureShowPathBox;
    RelativeLayout gestureChangeLayout;

    @Override
    protected void initViews() {
        ButterKnife.inject(this);
        setTitleText("手势");
        resetBackListener();
        gestureEnableBox.setOnCheckedChangeListener(checkedListener);
        gestureShowPathBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                GestureEntity gesture = CacheHelper.getGesture();
                // With the gesture disabled the tick is undone and nothing is saved.
                if (gesture.isEnable()) {
                    gesture.setShowPath(isChecked);
                    CacheHelper.saveGesture(gesture);
                } else {
                    gestureShowPathBox.setChecked(false);
                    showToast("您还未启用手势");
                }
            }
        });
        bindClick(gestureChangeLayout);
        registerActionReceiver();
    }

    @Override
    protected void initData() {
        GestureEntity entity = CacheHelper.getGesture();
        setEnableChecked(entity.isEnable());
        gestureShowPathBox.setChecked(entity.isShowPath());
    }

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The box is put back at once, so it shows a new state only when initData later
            // reloads it from the cache.
            gestureEnableBox.setChecked(!isChecked);
            if (isChecked) {
                GotoUtil.startIntentRequireLogin(GestureActivity.this,
                        LockPatternActivity.class, new Intent()
                                .putExtra("extra_gesture_aim", "type_first_record"));
            } else {
                GotoUtil.startIntentRequireLogin(GestureActivity.this,
                        LockPatternActivity.class, new Intent()
                                .putExtra("extra_gesture_aim", "type_cancel_record"));
            }
        }
    };

    private void setEnableChecked(boolean checked) {
        // The listener is detached while the state is set from the cache, so loading does not
        // start LockPatternActivity.
        gestureEnableBox.setOnCheckedChangeListener(null);
        gestureEnableBox.setChecked(checked);
        gestureEnableBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesture_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gesture_change:
                GestureEntity entity = CacheHelper.getGesture();
                // Changing the pattern is only offered once a gesture is enabled.
                if (entity.isEnable()) {
                    GotoUtil.startIntentRequireLogin(GestureActivity.this,
                            LockPatternActivity.class, new Intent()
                                    .putExtra("extra_gesture_aim", "type_change_record"));
                } else {
                    showToast("您还未启用手势");
                }
                break;
        }
    }

    @Override
    protected void onBroadcastMessage(String action) {
        // Any other action goes straight to the base class; this one first reloads both boxes from
        // the cache.
        if ("msg_update_gestures".equals(action)) {
            initData();
        }
        super.onBroadcastMessage(action);
    }

}
