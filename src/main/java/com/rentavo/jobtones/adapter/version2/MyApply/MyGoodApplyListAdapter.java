/*
 * Fills each row of the goods-claim list from a MyApplyEntity. The title is the application text
 * when present, otherwise the sub-type or type label from getTypeLabel. The info line joins the
 * article name and count. The status is coloured and prefixed by whether the trimmed result name
 * is APPROVAL.
 */
package com.rentavo.jobtones.adapter.version2.MyApply;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.BaseListAdapter;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;

public class MyGoodApplyListAdapter extends BaseListAdapter<MyApplyEntity> {
    public MyGoodApplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adapter_view_myapply_good_list;
    }

    @Override
    protected void bindView(int position, View view) {
        TextView tvApplyName = (TextView) findViewCached(R.id.tvApplyName, view);
        TextView tvApplyDate = (TextView) findViewCached(R.id.tvApplyDate, view);
        TextView tvApplyInfo = (TextView) findViewCached(R.id.tvApplyInfo, view);
        TextView tvApplyStatus = (TextView) findViewCached(R.id.tvApplyStatus, view);

        MyApplyEntity item = getItems().get(position);

        // getApplication() is used as the title string directly. Only when it is null does the
        // title fall back to getTypeLabel, which can itself return null.
        tvApplyName.setText(item.getApply().getApplication() == null ? getTypeLabel(item) : item.getApply().getApplication());
        tvApplyDate.setText(item.getApply().getCreateDate());
        // The article name and count are joined with a single space, so a missing value shows as
        // "null" in the text.
        tvApplyInfo.setText(item.getApply().getArticleName() + " " + item.getApply().getArticleNum());

        // A trimmed result name of APPROVAL is shown light blue as 未完成 (not completed). Every
        // other name is shown grey as 已完成 (completed), followed by the result's value in both
        // cases.
        if ("APPROVAL".equals(item.getResult().getName().trim())) {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.light_blue));
            tvApplyStatus.setText("未完成 " + item.getResult().getValue());
        } else {
            tvApplyStatus.setTextColor(context.getResources().getColor(R.color.grey));
            tvApplyStatus.setText("已完成 " + item.getResult().getValue());
        }
    }

    /**
     * Sub-type value first, then type value, then null. The same null result is returned for a
     * null item or application.
     */
    private String getTypeLabel(MyApplyEntity item) {
        if (item == null || item.getApply() == null) {
            return null;
        }
        return item.getApply().getApplySubType() == null ? item.getApply().getApplyType() == null ? null :
                item.getApply().getApplyType().getValue() : item.getApply().getApplySubType().getValue();
    }
}
