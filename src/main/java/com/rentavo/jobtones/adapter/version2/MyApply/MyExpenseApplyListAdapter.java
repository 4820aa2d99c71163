/*
 * Fills each row of the expense-claim list from a MyApplyEntity, with the row layout named here
 * and the views looked up through the base adapter's findViewCached. The title prefers the
 * reimbursement type's label. When that is missing, getTypeLabel falls back to the sub-type or
 * type. The status line is coloured and prefixed by whether the result name is APPROVAL.
 */
package com.rentavo.jobtones.adapter.version2.MyApply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.BaseListAdapter;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;

public class MyExpenseApplyListAdapter extends BaseListAdapter<MyApplyEntity> {
    public MyExpenseApplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_view_myapply_expense_list;
    }

    @Override
    protected void bindView(int position, View view) {
        TextView tvApplyName = (TextView) findViewCached(R.id.tvApplyName, view);
        TextView tvApplyDate = (TextView) findViewCached(R.id.tvApplyDate, view);
        TextView tvApplyAmount = (TextView) findViewCached(R.id.tvApplyInfo, view);
        TextView tvApplyStatus = (TextView) findViewCached(R.id.tvApplyStatus, view);

        MyApplyEntity item = getItems().get(position);

        // The title comes from the reimbursement type's value, else the sub-type value, else the
        // type value, else null. getApply() must be non-null here because it is read before
        // getTypeLabel's own null check runs.
        tvApplyName.setText(item.getApply().getReimbursementType() == null ?
                getTypeLabel(item) : item.getApply().getReimbursementType().getValue());
        tvApplyDate.setText(item.getApply().getCreateDate());
        // The amount is joined as text after the "报销金额：￥" (claim amount) label, so a null amount
        // shows as "null".
        tvApplyAmount.setText("报销金额：￥" + item.getApply().getAmount());

        // Only the trimmed name exactly equal to APPROVAL counts as pending: light blue text
        // prefixed 未完成 (not completed). Any other name, including an empty one, shows grey as 已完成
        // (completed). getResult() and its name must be non-null.
        if ("APPROVAL".equals(item.getResult().getName().trim())) {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.light_blue));
            tvApplyStatus.setText("未完成 " + item.getResult().getValue());
        } else {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.grey));
            tvApplyStatus.setText("已完成 " + item.getResult().getValue());
        }
    }

    /**
     * Returns the sub-type's value when a sub-type exists, otherwise the type's value, otherwise
     * null. It also returns null when the item or its application is null.
     */
    private String getTypeLabel(MyApplyEntity item) {
        if (item == null || item.getApply() == null) {
            return null;
        }
        return item.getApply().getApplySubType() == null ? item.getApply().getApplyType() == null ? null :
                item.getApply().getApplyType().getValue() : item.getApply().getApplySubType().getValue();
    }
}
