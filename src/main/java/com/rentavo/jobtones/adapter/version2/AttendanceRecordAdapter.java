/*
 * Lists sign-in and sign-out records, each with an hour:minute time, the sign type, a status
 * label, the address and a divider. The start time given to the constructor is the clock time that
 * sign-in records are compared with.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.type.SignTypeEnum;
import com.rentavo.jobtones.entity.version2.SignInfoEntity;
import com.rentavo.jobtones.utils.TimeUtil;

/**
 * 签到签退记录列表适配器
 */
public class AttendanceRecordAdapter extends BaseListAdapter<SignInfoEntity> {

    private String startTime;

    private String endTime;

    public AttendanceRecordAdapter(Context context, String start, String end) {
        super(context);
        startTime = start;
        endTime = end;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_listitem_my_sign_attendance;
    }

    @Override
    protected void bindView(int position, View v) {

        TextView time = (TextView) 			findViewCached(R.id.tvMyAttendanceTime, v);
        TextView type = (TextView) 			findViewCached(R.id.tvMyAttendanceType, v);
        TextView status = (TextView) 		findViewCached(2131558644, v);
        TextView address = (TextView) 		findViewCached(R.id.tvMyAttendanceAddress, v);
        View divider = 			findViewCached(R.id.view_line, v);

        SignInfoEntity info = getItems().get(position);
        time.setText(TimeUtil.getHourFromDateTime(info.getDatetime()) + ":" + TimeUtil.getMinuteFromDateTime(info.getDatetime()));

        type.setText(info.getType().getValue());

        // The status is cleared first, so a recycled row shows nothing for a type that is neither
        // UP nor DOWN.
        status.setText("");
        if (SignTypeEnum.UP.name().equals(info.getType().getName())) {
            // compareClockTimes gets the start time and the record's time rebuilt as hour:minute.
            // A positive result shows the success label, zero shows the late label, and a negative
            // result shows the data-error label.
            int comparison = TimeUtil.compareClockTimes(startTime, TimeUtil.getHourFromDateTime(info.getDatetime()) + ":" + TimeUtil.getMinuteFromDateTime(info.getDatetime()));
            if (comparison > 0) {
                status.setText("签到成功");
            } else if(comparison==0){
                status.setText("迟到");
            }else{
            	status.setText("数据异常");
            }
        }
        if (SignTypeEnum.DOWN.name().equals(info.getType().getName())) {
            status.setText("签退成功");
        }
        
        address.setText(info.getAddress());

        // Every row except the last shows the divider; the last row hides it with INVISIBLE, which
        // keeps its space.
        if (position < getItems().size() - 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.INVISIBLE);
        }
    }

}
