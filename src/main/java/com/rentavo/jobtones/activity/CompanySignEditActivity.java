/*
 * Edits the company's clock-in rules. Three rows each open a wheel-picker dialog, for the start
 * time, the end time and a flexible allowance, and each writes the picked text into its own
 * TextView. Confirm reads those views back, requires a start and an end, turns the flexible "H:M"
 * text into total minutes and adds seconds to both times. It then posts the JSON to /api/timework
 * for the current company. The reply counts as success only when its JSON has a "groupName" key,
 * which shows a toast and closes the screen.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.MapUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.pickerview.WheelMain;

public class CompanySignEditActivity extends BaseActivity {

    /**
     * Prefix of the request key for the timework post.
     */
    private final String tag = CompanySignEditActivity.class.getSimpleName();
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView minutesView;

    @Override
    protected void initViews() {
        setTitleText("设置公司打卡信息");
        resetBackListener();
        bindClickById(R.id.ll_start_work_time);
        bindClickById(R.id.ll_end_work_time);
        bindClickById(R.id.ll_flexible_time);
        bindClickById(R.id.textView_confirm);

        //上班时间
        startTimeView = (TextView) findView(R.id.textView_start_time);
        //下班时间
        endTimeView = (TextView) findView(R.id.textView_end_time);
        //弹性时间
        minutesView = (TextView) findView(R.id.textView_flexible_time);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_sign_edit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start_work_time:
                showTimePicker(1, "设置上班时间");
                break;
            case R.id.ll_end_work_time:
                showTimePicker(2, "设置下班时间");
                break;
            case R.id.ll_flexible_time:
                showTimePicker(3, "设置弹性时间");
                break;
            case R.id.textView_confirm:
                final String startTimeStr = startTimeView.getText().toString();
                final String endTimeStr = endTimeView.getText().toString();

                // The flexible text is converted before the empty checks run. It is expected to be
                // two numbers separated by a colon.
                final String flexTimeStr = minutesView.getText().toString();
                String minuteStr = "0";
                if (!StringUtil.isEmpty(flexTimeStr)) {
                    String[] arr = flexTimeStr.split(":");
                    // Minutes are hours times 60 plus minutes, so "01:30" becomes "90". An empty
                    // field keeps "0".
                    minuteStr = String.valueOf(Integer.valueOf(arr[0]) * 60 + Integer.valueOf(arr[1]));
                }

//                非空检查
                if (StringUtil.isEmpty(startTimeStr)) {
                    showToast("上班时间不能为空");
                    return;
                }

                if (StringUtil.isEmpty(endTimeStr)) {
                    showToast("下班时间不能为空");
                    return;
                }

                // Seconds are added to both times, so "09:00" becomes "09:00:00".
                String startTime = startTimeStr + ":00";
                String endTime = endTimeStr + ":00";

                // This reads the company id from JobTunesApplication.UserRelated.company, so that
                // field must already be set. "opens" and "timeType" are always sent as true and 0.
                sendRequest(tag + "/api/timework", 0, "/api/timework", new MapUtil("companyId", JobTunesApplication.UserRelated.company.getId_())
                                .addParam("opens", true)
                                .addParam("startTime", startTime)
                                .addParam("endTime", endTime)
                                .addParam("minutes", minuteStr)
                                .addParam("timeType", 0).toJsonString(),
                        "提交中..."
                );
                break;
        }
    }

    @Override
    protected void onRequestStatus(int requestType, int code, String result) {
        // A reply without "groupName" does nothing visible, and the screen stays open.
        final JSONObject object = JSON.parseObject(result);
        if (object.containsKey("groupName")) {
            showToast("设置成功");
            finish();
        }
    }

    /**
     * @param type 1:上班时间,2.下班时间,3.弹性时间
     * @param name
     */
    private void showTimePicker(final int type, String name) {
        View contentView = getLayoutInflater().inflate(R.layout.time_pick_popwindow, null);

//        自定义获取时间范围
        final WheelMain wheelMain = new WheelMain(contentView, false, true, false);
        // A type outside 1 to 3 leaves the picker with the range WheelMain starts with.
        switch (type) {
            case 1:
                wheelMain.setRange(this, 9, 0);
                break;
            case 2:
                wheelMain.setRange(this, 18, 0);
                break;
            case 3:
                wheelMain.setRange(this, 0, 15);
                break;
        }

        DialogUtil.showCustomDialog(this, name, contentView, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The picked text goes only into the view that matches the type the dialog was
                // opened with.
                String time = wheelMain.getTime();
                switch (type){
                    case 1:
                        startTimeView.setText(time);
                        break;
                    case 2:
                        endTimeView.setText(time);
                        break;
                    case 3:
                        minutesView.setText(time);
                        break;
                }
            }
        });
    }

}
