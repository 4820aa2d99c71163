/*
 * Binds the nine view fields of ApplyGoodActivity to views looked up by id through a ButterKnife
 * Finder, and clears them again. inject must run before the activity uses those fields, and reset
 * drops the references afterwards.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;

public class ApplyGoodActivity$$ViewInjector {
  /**
   * Each lookup is required, so findRequiredView gets a description of the field and can report a
   * missing id by name. The casts set the widget type that each id must have in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.function.ApplyGoodActivity target, Object source) {
    target.goodUseEdit = (EditText) finder.findRequiredView(source, R.id.et_good_use, "field 'etGoodUse'");
    target.goodNameEdit = (EditText) finder.findRequiredView(source, R.id.et_good_name, "field 'etGoodName'");
    target.goodAmountEdit = (EditText) finder.findRequiredView(source, R.id.et_good_amount, "field 'etGoodAmount'");
    target.tagEdit = (EditText) finder.findRequiredView(source, R.id.et_tag, "field 'etTag'");
    target.attachmentLayout = (RelativeLayout) finder.findRequiredView(source, R.id.ll_attachment, "field 'llAttachment'");
    target.attachmentFlow = (FlowLayout) finder.findRequiredView(source, R.id.fl_attachment, "field 'flAttachment'");
    target.approverFlow = (FlowLayout) finder.findRequiredView(source, R.id.fl_approver, "field 'flApprover'");
    target.addApproverView = (ImageView) finder.findRequiredView(source, R.id.iv_add_approver, "field 'ivAddApprover'");
    target.submitButton = (Button) finder.findRequiredView(source, R.id.btn_submit_apply, "field 'btnSubmitApply'");
  }

  /**
   * Sets every field that inject assigned back to null, in the same order.
   */
  public static void reset(com.rentavo.jobtones.activity.version2.function.ApplyGoodActivity target) {
    target.goodUseEdit = null;
    target.goodNameEdit = null;
    target.goodAmountEdit = null;
    target.tagEdit = null;
    target.attachmentLayout = null;
    target.attachmentFlow = null;
    target.approverFlow = null;
    target.addApproverView = null;
    target.submitButton = null;
  }
}
