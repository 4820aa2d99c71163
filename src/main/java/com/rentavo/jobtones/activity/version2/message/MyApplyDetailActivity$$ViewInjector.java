/*
 * Binds the detail screen's views to its fields and later releases them. inject looks up each view
 * by resource id through the ButterKnife finder, casts it to the field's type and writes it
 * straight into the activity's package-private fields. reset sets those same fields back to null.
 * inject has to run before any code reads the fields, and after reset any use of them fails with a
 * NullPointerException.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentListView;

public class MyApplyDetailActivity$$ViewInjector
{
    /**
     * The activity is passed as target, and source is what the finder searches, which for an
     * activity is the activity itself. findRequiredView throws when an id is not in the inflated
     * layout. The quoted text, such as field 'ivAvatar', only labels the missing view in that
     * exception, so it need not match the Java field name, as avatarImage shows.
     */
    public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.message.MyApplyDetailActivity target, Object source)
    {
        // Each cast must match the view class the layout declares under that id. A mismatch, for
        // example a plain ImageView under iv_avatar, raises ClassCastException here at injection
        // time rather than later.
        target.avatarImage = ((CircularImage)finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"));
        target.nameText = ((TextView)finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"));
        target.subTypeText = ((TextView)finder.findRequiredView(source, R.id.tv_subType, "field 'tvSubType'"));
        target.timeText = ((TextView)finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"));
        target.startTimeLeaveText = ((TextView)finder.findRequiredView(source, R.id.tv_startTime_leave, "field 'tvStartTimeLeave'"));
        target.endTimeLeaveText = ((TextView)finder.findRequiredView(source, R.id.tv_endTime_leave, "field 'tvEndTimeLeave'"));
        target.leaveSpanText = ((TextView)finder.findRequiredView(source, R.id.tv_leaveSpan, "field 'tvLeaveSpan'"));
        target.leaveReasonText = ((TextView)finder.findRequiredView(source, R.id.tv_leaveReason, "field 'tvLeaveReason'"));
        target.approvePersonLeaveText = ((TextView)finder.findRequiredView(source, R.id.tv_approvePerson_leave, "field 'tvApprovePersonLeave'"));
        // The four FlowLayout containers, for leave, overtime, expense and goods, are where the
        // activity appends the attachment thumbnails it inflates at runtime.
        target.dataLeaveLayout = ((FlowLayout)finder.findRequiredView(source, R.id.fl_data_leave, "field 'flDataLeave'"));
        target.startTimeWorkText = ((TextView)finder.findRequiredView(source, R.id.tv_startTime_work, "field 'tvStartTimeWork'"));
        target.endTimeWorkText = ((TextView)finder.findRequiredView(source, R.id.tv_endTime_work, "field 'tvEndTimeWork'"));
        target.workExtraSpanText = ((TextView)finder.findRequiredView(source, R.id.tv_work_extra_span, "field 'tvWorkExtraSpan'"));
        target.workExtraReasonText = ((TextView)finder.findRequiredView(source, R.id.tv_work_extra_reason, "field 'tvWorkExtraReason'"));
        target.approvePersonWorkText = ((TextView)finder.findRequiredView(source, R.id.tv_approvePerson_work, "field 'tvApprovePersonWork'"));
        target.dataWorkLayout = ((FlowLayout)finder.findRequiredView(source, R.id.fl_data_work, "field 'flDataWork'"));
        target.expenseText = ((TextView)finder.findRequiredView(source, R.id.tv_expense, "field 'tvExpense'"));
        target.expendTypeText = ((TextView)finder.findRequiredView(source, R.id.tv_expend_type, "field 'tvExpendType'"));
        target.expenseDetailText = ((TextView)finder.findRequiredView(source, R.id.tv_expense_detail, "field 'tvExpenseDetail'"));
        target.approvePersonExpenseText = ((TextView)finder.findRequiredView(source, R.id.tv_approvePerson_expense, "field 'tvApprovePersonExpense'"));
        target.dataExpenseLayout = ((FlowLayout)finder.findRequiredView(source, R.id.fl_data_expense, "field 'flDataExpense'"));
        target.goodUseText = ((TextView)finder.findRequiredView(source, R.id.tv_good_use, "field 'tvGoodUse'"));
        target.goodNameText = ((TextView)finder.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName'"));
        target.goodNumText = ((TextView)finder.findRequiredView(source, R.id.tv_good_num, "field 'tvGoodNum'"));
        target.goodDescriptionText = ((TextView)finder.findRequiredView(source, R.id.tv_good_description, "field 'tvGoodDescription'"));
        target.approvePersonGoodText = ((TextView)finder.findRequiredView(source, R.id.tv_approvePerson_good, "field 'tvApprovePersonGood'"));
        target.dataGoodLayout = ((FlowLayout)finder.findRequiredView(source, R.id.fl_data_good, "field 'flDataGood'"));
        // This list shows the approval timeline; the activity attaches its adapter only after the
        // sections are filled.
        target.approveFlowList = ((ContentListView)finder.findRequiredView(source, R.id.lv_approve_flow, "field 'lvApproveFlow'"));
        // These four section roots are the ones the activity switches to VISIBLE, depending on the
        // application type.
        target.leaveMainLayout = ((LinearLayout)finder.findRequiredView(source, R.id.ll_leave_main, "field 'llLeaveMain'"));
        target.workMainLayout = ((LinearLayout)finder.findRequiredView(source, R.id.ll_work_main, "field 'llWorkMain'"));
        target.expenseMainLayout = ((LinearLayout)finder.findRequiredView(source, R.id.ll_expense_main, "field 'llExpenseMain'"));
        target.goodMainLayout = ((LinearLayout)finder.findRequiredView(source, R.id.ll_good_main, "field 'llGoodMain'"));
    }

    /**
     * Clears every field that inject set, 32 in all, so the activity no longer holds references
     * into its view tree. Call it only when none of these fields will be read again.
     */
    public static void reset(com.rentavo.jobtones.activity.version2.message.MyApplyDetailActivity target)
    {
        target.avatarImage = null;
        target.nameText = null;
        target.subTypeText = null;
        target.timeText = null;
        target.startTimeLeaveText = null;
        target.endTimeLeaveText = null;
        target.leaveSpanText = null;
        target.leaveReasonText = null;
        target.approvePersonLeaveText = null;
        target.dataLeaveLayout = null;
        target.startTimeWorkText = null;
        target.endTimeWorkText = null;
        target.workExtraSpanText = null;
        target.workExtraReasonText = null;
        target.approvePersonWorkText = null;
        target.dataWorkLayout = null;
        target.expenseText = null;
        target.expendTypeText = null;
        target.expenseDetailText = null;
        target.approvePersonExpenseText = null;
        target.dataExpenseLayout = null;
        target.goodUseText = null;
        target.goodNameText = null;
        target.goodNumText = null;
        target.goodDescriptionText = null;
        target.approvePersonGoodText = null;
        target.dataGoodLayout = null;
        target.approveFlowList = null;
        target.leaveMainLayout = null;
        target.workMainLayout = null;
        target.expenseMainLayout = null;
        target.goodMainLayout = null;
    }
}
