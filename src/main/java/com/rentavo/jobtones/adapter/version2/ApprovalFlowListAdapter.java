/*
 * Draws each step of an approval flow as a timeline row with the step's date, the approver name
 * followed by the result text, a status icon and a divider. Layout inflation and view caching come
 * from BaseListAdapter, and only the binding is filled in here.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.type.ApprovalStateEnum;
import com.rentavo.jobtones.entity.version2.ApprovalFlowEntity;
import com.rentavo.jobtones.utils.StringUtil;

public class ApprovalFlowListAdapter extends BaseListAdapter<ApprovalFlowEntity> {

    public ApprovalFlowListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_approval_flow_item;
    }

    @Override
    protected void bindView(int position, View v) {
        ImageView icon = (ImageView) findViewCached(R.id.approval_process_iv_status_icon, v);
        ImageView divider = (ImageView) findViewCached(R.id.approval_process_iv_divider, v);
        TextView date = (TextView) findViewCached(R.id.person_list_divider_text, v);
        TextView process = (TextView) findViewCached(R.id.approval_process_tv_process, v);

        ApprovalFlowEntity val = getItems().get(position);
        date.setText(val.getApprovalDate());
        // StringUtil.defaultIfEmpty guards the name part, but getResult() must not be null, since
        // both its value and its name are read unconditionally.
        process.setText(StringUtil.defaultIfEmpty(val.getEmpName()) + " " + val.getResult().getValue());
        // Only an APPROVAL result gets the ok icon; APPROVE, DELIVER and every other result share
        // one other drawable.
        if (ApprovalStateEnum.APPROVAL.name().equals(val.getResult().getName())) {
            icon.setBackgroundResource(R.drawable.icon_ok);
        } else if (ApprovalStateEnum.APPROVE.name().equals(val.getResult().getName()) || ApprovalStateEnum.DELIVER.name().equals(val.getResult().getName())) {
            icon.setBackgroundResource(2130837698);
        } else {
            icon.setBackgroundResource(2130837698);
        }
        // The last row's divider gets its own background, while every earlier row's divider is set
        // transparent.
        if (position == getItems().size() - 1) {
            divider.setBackgroundResource(2131492875);
        } else {
            divider.setBackgroundResource(com.uuzuche.lib_zxing.R.color.transparent);
        }
    }
}
