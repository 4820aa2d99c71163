/*
 * Fills each row of the leave-application list from a MyApplyEntity, reusing the goods list's row
 * layout. The title always comes from getTypeLabel. The info line shows the hours and the
 * start-to-end span. The status is coloured by whether the trimmed result name is APPROVAL.
 */
package com.rentavo.jobtones.adapter.version2.MyApply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.BaseListAdapter;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;

public class MyLeaveApplyListAdapter extends BaseListAdapter<MyApplyEntity> {
    public MyLeaveApplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // This is the same layout the goods adapter inflates, so it must keep the four text view
        // ids that bindView reads.
        return R.layout.adapter_view_myapply_good_list;
    }

    @Override
    protected void bindView(int position, View view) {
        TextView tvApplyName = (TextView) findViewCached(R.id.tvApplyName, view);
        TextView tvApplyDate = (TextView) findViewCached(R.id.tvApplyDate, view);
        TextView tvApplyInfo = (TextView) findViewCached(R.id.tvApplyInfo, view);
        TextView tvApplyStatus = (TextView) findViewCached(R.id.tvApplyStatus, view);

        MyApplyEntity item = getItems().get(position);

        // There is no separate application title, so the row title is the sub-type or type label,
        // and it is blank or null when both are missing.
        tvApplyName.setText(getTypeLabel(item));
        tvApplyDate.setText(item.getApply().getCreateDate());
        // Built as "<hours>小时 <start>至<end>". For example, hours 4 gives "4小时 " followed by the
        // start text, 至 ("to"), and the end text.
        tvApplyInfo.setText(item.getApply().getHours() + "小时 " + item.getApply().getStartDate() + "至" + item.getApply().getEndDate());

        // A trimmed result name equal to APPROVAL means pending: light blue with 未完成. Anything
        // else is grey with 已完成. The result and its name must be non-null.
        if ("APPROVAL".equals(item.getResult().getName().trim())) {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.light_blue));
            tvApplyStatus.setText("未完成 " + item.getResult().getValue());
        } else {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.grey));
            tvApplyStatus.setText("已完成 " + item.getResult().getValue());
        }
    }

    /**
     * Picks the sub-type's value over the type's value, and returns null when neither, or the item
     * or application, is present.
     */
    private String getTypeLabel(MyApplyEntity item) {
        if (item == null || item.getApply() == null) {
            return null;
        }
        return item.getApply().getApplySubType() == null ? item.getApply().getApplyType() == null ? null :
                item.getApply().getApplyType().getValue() : item.getApply().getApplySubType().getValue();
    }
}
