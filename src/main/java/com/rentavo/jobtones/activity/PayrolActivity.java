/*
 * Shows a payslip for one month titled with the year and month. initViews builds the list adapter
 * and sets both totals to "calculating" text, then initData fills the list with fixed entries and
 * writes fixed totals. initData uses the adapter and text views created in initViews, so it must
 * run after it.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.PayrollAdapter;
import com.rentavo.jobtones.entity.CommonEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PayrolActivity extends BaseActivity {

    private ListView payrollList;
    private PayrollAdapter adapter;
    private TextView totalText, netText;
    /**
     * Zero for both means unset; updateTitle then fills them in from the current date.
     */
    private int year, month;

    /**
     * 我的工资
     */
    private void updateTitle() {
        // Calendar.MONTH counts from zero, so March comes back as 2 and the +1 turns it into 3 for
        // the title.
        if (year == 0 && month == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        }

        setTitleText(year + "年" + month + "月工资单");
    }

    @Override
    protected void initViews() {
        updateTitle();
        resetBackListener();
        adapter = new PayrollAdapter(this);
        payrollList = (ListView) findViewById(R.id.listview);
        payrollList.setAdapter(adapter);
        totalText = (TextView) findViewById(R.id.txt_total);
        netText = (TextView) findViewById(R.id.txt_net);
        totalText.setText("计算中...");
        netText.setText("计算中...");
    }

    @Override
    protected void initData() {

        // The rows are shown in the order they are added.
        List<CommonEntity> datas = new ArrayList<>();
        datas.add(new CommonEntity(1, "基本工资", "20000"));
        datas.add(new CommonEntity("养老保险金", "10000"));
        datas.add(new CommonEntity("医疗保险金", "4000"));
        datas.add(new CommonEntity("失业保险金", "4000"));
        datas.add(new CommonEntity("基本住房公积金", "2000"));
        datas.add(new CommonEntity("事假", "-1000"));
        datas.add(new CommonEntity("病假", "-2000"));
        datas.add(new CommonEntity("其他项", "-1500"));
        datas.add(new CommonEntity(1, "应税工资", "-455"));
        datas.add(new CommonEntity("个税代扣", "-344"));
        datas.add(new CommonEntity("话费补贴", "400"));
        datas.add(new CommonEntity("交通补贴", "400"));
        datas.add(new CommonEntity("高温补贴", "400"));
        adapter.setItems(datas);
        // Both totals are fixed strings and are not computed from the entries in the list.
        totalText.setText("12387");
        netText.setText("387");
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.current_month_income_result;
    }

    @Override
    public void onClick(View v) {

    }
}
