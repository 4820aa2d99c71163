/*
 * Copies view references from a layout source into the package-visible fields of
 * ExpenseApplyActivity, and clears them again. inject looks up nine views by resource id and casts
 * each one to its field's widget type. reset nulls the same nine fields, so the two methods must
 * stay in step whenever a field is added or removed.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;

/**
 * Finder helper to set values to butter knife's fields.
 */
public class ExpenseApplyActivity$$ViewInjector {
  /**
   * Every lookup is required, so ButterKnife throws if the layout lacks one of these ids and names
   * the field in the quoted text. A view whose type differs from the cast fails with
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.function.ExpenseApplyActivity target, Object source) {
    target.typeText = (TextView) finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.typeLayout = (LinearLayout) finder.findRequiredView(source, R.id.ll_type, "field 'llType'");
    target.moneyInput = (EditText) finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.tagInput = (EditText) finder.findRequiredView(source, R.id.et_tag, "field 'etTag'");
    target.attachmentLayout = (RelativeLayout) finder.findRequiredView(source, R.id.ll_attachment, "field 'llAttachment'");
    target.attachmentContainer = (FlowLayout) finder.findRequiredView(source, R.id.fl_attachment, "field 'flAttachment'");
    target.addApproverIcon = (ImageView) finder.findRequiredView(source, R.id.iv_add_approver, "field 'ivAddApprover'");
    target.approverContainer = (FlowLayout) finder.findRequiredView(source, R.id.fl_approver, "field 'flApprover'");
    target.submitButton = (Button) finder.findRequiredView(source, R.id.btn_submit_apply, "field 'btnSubmitApply'");
  }

  /**
   * Drops every view reference, so the fields stay null until inject runs again.
   */
  public static void reset(com.rentavo.jobtones.activity.version2.function.ExpenseApplyActivity target) {
    target.typeText = null;
    target.typeLayout = null;
    target.moneyInput = null;
    target.tagInput = null;
    target.attachmentLayout = null;
    target.attachmentContainer = null;
    target.addApproverIcon = null;
    target.approverContainer = null;
    target.submitButton = null;
  }
}
