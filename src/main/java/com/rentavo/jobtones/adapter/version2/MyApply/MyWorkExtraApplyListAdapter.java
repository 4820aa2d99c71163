/*
 * Fills each row of the overtime-application list from a MyApplyEntity. The title joins the
 * sub-type or type label from getTypeLabel with the hour count. The info line shows the
 * start-to-end span. The status is coloured and prefixed by whether the trimmed result name is
 * APPROVAL.
 */
package com.rentavo.jobtones.adapter.version2.MyApply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.BaseListAdapter;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;

public class MyWorkExtraApplyListAdapter extends BaseListAdapter<MyApplyEntity> {
    public MyWorkExtraApplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_view_myapply_workextra_list;
    }

    @Override
    protected void bindView(int position, View view) {
        TextView tvApplyName = (TextView) findViewCached(R.id.tvApplyName, view);
        TextView tvApplyDate = (TextView) findViewCached(R.id.tvApplyDate, view);
        TextView tvApplyInfo = (TextView) findViewCached(R.id.tvApplyInfo, view);
        TextView tvApplyStatus = (TextView) findViewCached(R.id.tvApplyStatus, view);

        MyApplyEntity item = getItems().get(position);

        // Concatenation turns a null label into the text "null". For example, a type label with
        // hours 3 becomes "<label> 3小时".
        tvApplyName.setText(getTypeLabel(item) + " " + item.getApply().getHours() + "小时");
        tvApplyDate.setText(item.getApply().getCreateDate());
        // The start and end texts are joined by 至 ("to") with no spaces. Either side prints "null"
        // when missing.
        tvApplyInfo.setText(item.getApply().getStartDate() + "至" + item.getApply().getEndDate());

        // Pending (name APPROVAL after trimming) is light blue with 未完成. All other names are grey
        // with 已完成. The result's value follows the prefix.
        if ("APPROVAL".equals(item.getResult().getName().trim())) {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.light_blue));
            tvApplyStatus.setText("未完成 " + item.getResult().getValue());
        } else {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.grey));
            tvApplyStatus.setText("已完成 " + item.getResult().getValue());
        }
    }

    /**
     * Returns the sub-type value if set, else the type value, else null. It also returns null for
     * a null item or application.
     */
    private String getTypeLabel(MyApplyEntity item) {
        if (item == null || item.getApply() == null) {
            return null;
        }
        return item.getApply().getApplySubType() == null ? item.getApply().getApplyType() == null ? null :
                item.getApply().getApplyType().getValue() : item.getApply().getApplySubType().getValue();
    }
}
