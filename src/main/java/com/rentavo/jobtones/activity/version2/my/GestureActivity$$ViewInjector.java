/*
 * Binds and releases the three GestureActivity views that the activity reads by field.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;

public class GestureActivity$$ViewInjector {
  /**
   * Looks up each view by id in source and casts it; the quoted field text is what
   * findRequiredView reports if a view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final GestureActivity target, Object source) {
      target.gestureEnableBox = (CheckBox) finder.findRequiredView(source, R.id.cb_gesture_enable, "field 'cbGestureEnable'");
      target.gestureShowPathBox = (CheckBox) finder.findRequiredView(source, R.id.cb_gesture_showpath, "field 'cbGestureShowpath'");
      target.gestureChangeLayout = (RelativeLayout) finder.findRequiredView(source, R.id.rl_gesture_change, "field 'rlGestureChange'");
  }

  public static void reset(GestureActivity target) {
      target.gestureEnableBox = null;
      target.gestureShowPathBox = null;
      target.gestureChangeLayout = null;
  }
}
