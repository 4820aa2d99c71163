/*
 * Shows one company notice that the list screen passed in the intent under extra_cmp_notice.
 * initViews reads the notice, sets the title and looks up the four text views, then initData
 * copies the notice's fields into them. Without a notice it shows a toast and finishes.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.version2.CmpNoticeEntity;

public class CompanyNoticeDetailActivity extends BaseActivity {
    private final String tag = "CompanyNoticeDetailActivity";
    private CmpNoticeEntity notice;
    private TextView sendTimeView;
    private TextView
            contentView,
    companyNameView,
    titleView;

    @Override
    public void onClick(View v) {

    }

    private void findViews() {
        titleView = (TextView) findView(R.id.tv_cp_notice_detail_title);
        companyNameView = (TextView) findView(R.id.tv_cp_notice_detail_company_name);
        sendTimeView = (TextView) findView(R.id.tv_cp_notice_detail_send_time);
        contentView = (TextView) findView(R.id.tv_cp_notice_detail_content);
    }

    @Override
    protected void initViews() {
        notice = (CmpNoticeEntity) getIntent().getSerializableExtra("extra_cmp_notice");
        // finish() does not stop this method, so the back listener, title and view lookups still
        // run. initData's own null check is what keeps the notice from being read.
        if (notice == null)
        {
            showToast("没有数据");
            finish();
        }

        resetBackListener();
        setTitleText("公告详情");
        findViews();
    }

    /**
     * Fills the four text views from the notice, when there is one. The views are looked up in
     * initViews, so that has to run first.
     */
    @Override
    protected void initData() {
        if (notice == null) {
            return;
        }
        titleView.setText(notice.getTitle());
        sendTimeView.setText(notice.getSendTime());
        companyNameView.setText(notice.getCmpName());
        contentView.setText(notice.getContent());
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_notice_detail;
    }
}
