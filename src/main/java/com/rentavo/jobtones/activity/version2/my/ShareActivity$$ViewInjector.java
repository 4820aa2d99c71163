/*
 * Binds ShareActivity's three share-row fields to their views by id, and reset sets them back to
 * null. findRequiredView is used, so a missing view fails here instead of leaving a null field.
 */
package com.rentavo.jobtones.activity.version2.my;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;

public class ShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.my.ShareActivity target, Object source) {
    // The third argument names the field for the error message when the view is missing.
    target.wechatLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_share_wechat, "field 'llShareWechat'");
    target.friendLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_share_friend, "field 'llShareFriend'");
    target.qqLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_share_qq, "field 'llShareQq'");
  }

  public static void reset(com.rentavo.jobtones.activity.version2.my.ShareActivity target) {
    target.wechatLayout = null;
    target.friendLayout = null;
    target.qqLayout = null;
  }
}
