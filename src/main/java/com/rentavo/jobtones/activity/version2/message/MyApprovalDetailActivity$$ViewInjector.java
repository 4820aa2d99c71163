/*
 * Binds the views of the approval detail screen to the package-private fields of
 * MyApprovalDetailActivity, and clears them again. inject looks up each view by resource id inside
 * source through the ButterKnife finder and casts it to the field's declared type. reset sets the
 * same fields back to null. The activity reaches inject through ButterKnife.inject(this) at the
 * start of its initViews, so the fields are set before fillDetail writes any text. The views form
 * a shared header (avatar, name, subtype), four per-type groups (leave, overtime, expense, article
 * claim) that each end in a main LinearLayout, and the approval flow list.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentListView;

public class MyApprovalDetailActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids makes binding fail
   * at that step rather than leaving a null field. The quoted field name is the description that
   * ButterKnife puts into that failure message. Each cast assumes the layout declares the id with
   * the matching widget class; a different class throws ClassCastException, and the fields after
   * it stay unset. All four groups are bound whatever the apply type, so the layout must contain
   * every group even though fillDetail makes only the matching one visible.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.message.MyApprovalDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558570, "field 'ivAvatar'");
    target.avatarImage = (CircularImage) view;
    view = finder.findRequiredView(source, 2131558572, "field 'tvName'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, 2131558573, "field 'tvSubType'");
    target.subTypeView = (TextView) view;
    view = finder.findRequiredView(source, 2131559251, "field 'tvStartTimeLeave'");
    target.leaveStartView = (TextView) view;
    view = finder.findRequiredView(source, 2131559252, "field 'tvEndTimeLeave'");
    target.leaveEndView = (TextView) view;
    view = finder.findRequiredView(source, 2131559253, "field 'tvLeaveSpan'");
    target.leaveSpanView = (TextView) view;
    view = finder.findRequiredView(source, 2131559254, "field 'tvLeaveReason'");
    target.leaveReasonView = (TextView) view;
    view = finder.findRequiredView(source, 2131559255, "field 'tvApprovePersonLeave'");
    target.leaveApproverView = (TextView) view;
    view = finder.findRequiredView(source, 2131559256, "field 'flDataLeave'");
    target.leaveDataLayout = (FlowLayout) view;
    // The container of the leave group is bound after its children. Each id is found on its own,
    // so the order of the lookups does not change the result.
    view = finder.findRequiredView(source, 2131559250, "field 'llLeaveMain'");
    target.leaveMainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131559320, "field 'tvStartTimeWork'");
    target.workStartView = (TextView) view;
    view = finder.findRequiredView(source, 2131559321, "field 'tvEndTimeWork'");
    target.workEndView = (TextView) view;
    view = finder.findRequiredView(source, 2131559322, "field 'tvWorkExtraSpan'");
    target.workSpanView = (TextView) view;
    view = finder.findRequiredView(source, 2131559323, "field 'tvWorkExtraReason'");
    target.workReasonView = (TextView) view;
    view = finder.findRequiredView(source, 2131559324, "field 'tvApprovePersonWork'");
    target.workApproverView = (TextView) view;
    view = finder.findRequiredView(source, 2131559325, "field 'flDataWork'");
    target.workDataLayout = (FlowLayout) view;
    view = finder.findRequiredView(source, 2131559319, "field 'llWorkMain'");
    target.workMainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131559237, "field 'tvExpense'");
    target.expenseView = (TextView) view;
    view = finder.findRequiredView(source, 2131559238, "field 'tvExpendType'");
    target.expenseTypeView = (TextView) view;
    view = finder.findRequiredView(source, 2131559239, "field 'tvExpenseDetail'");
    target.expenseDetailView = (TextView) view;
    view = finder.findRequiredView(source, 2131559240, "field 'tvApprovePersonExpense'");
    target.expenseApproverView = (TextView) view;
    view = finder.findRequiredView(source, 2131559241, "field 'flDataExpense'");
    target.expenseDataLayout = (FlowLayout) view;
    view = finder.findRequiredView(source, 2131559236, "field 'llExpenseMain'");
    target.expenseMainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131559243, "field 'tvGoodUse'");
    target.goodUseView = (TextView) view;
    view = finder.findRequiredView(source, 2131559244, "field 'tvGoodName'");
    target.goodNameView = (TextView) view;
    view = finder.findRequiredView(source, 2131559245, "field 'tvGoodNum'");
    target.goodNumView = (TextView) view;
    view = finder.findRequiredView(source, 2131559246, "field 'tvGoodDescription'");
    target.goodDescriptionView = (TextView) view;
    view = finder.findRequiredView(source, 2131559247, "field 'tvApprovePersonGood'");
    target.goodApproverView = (TextView) view;
    view = finder.findRequiredView(source, 2131559248, "field 'flDataGood'");
    target.goodDataLayout = (FlowLayout) view;
    view = finder.findRequiredView(source, 2131559242, "field 'llGoodMain'");
    target.goodMainLayout = (LinearLayout) view;
    // The flow list is bound together with the other fields; fillDetail later attaches an
    // ApprovalFlowListAdapter to it.
    view = finder.findRequiredView(source, 2131558578, "field 'lvApproveFlow'");
    target.approveFlowListView = (ContentListView) view;
  }

  /**
   * Sets each field that inject assigned back to null, in the same grouping, so the activity drops
   * its references to the views; the views themselves are not touched.
   */
  public static void reset(com.rentavo.jobtones.activity.version2.message.MyApprovalDetailActivity target) {
    target.avatarImage = null;
    target.nameView = null;
    target.subTypeView = null;
    target.leaveStartView = null;
    target.leaveEndView = null;
    target.leaveSpanView = null;
    target.leaveReasonView = null;
    target.leaveApproverView = null;
    target.leaveDataLayout = null;
    target.leaveMainLayout = null;
    target.workStartView = null;
    target.workEndView = null;
    target.workSpanView = null;
    target.workReasonView = null;
    target.workApproverView = null;
    target.workDataLayout = null;
    target.workMainLayout = null;
    target.expenseView = null;
    target.expenseTypeView = null;
    target.expenseDetailView = null;
    target.expenseApproverView = null;
    target.expenseDataLayout = null;
    target.expenseMainLayout = null;
    target.goodUseView = null;
    target.goodNameView = null;
    target.goodNumView = null;
    target.goodDescriptionView = null;
    target.goodApproverView = null;
    target.goodDataLayout = null;
    target.goodMainLayout = null;
    target.approveFlowListView = null;
  }
}
