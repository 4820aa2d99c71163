/*
 * Shows the social insurance and housing fund screen as a list of six fixed entries. Each entry
 * has a name and two amount strings. The adapter is created in initViews, and initData then passes
 * it the items.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.ProvidentFundAdapter;
import com.rentavo.jobtones.entity.ProvidentFundEntity;

import java.util.ArrayList;
import java.util.List;

public class ProvidentFundActivity extends BaseActivity {


    private ListView fundList;
    private ProvidentFundAdapter adapter;

    @Override
    protected void initViews() {
        setTitleText("社保公积金");
        adapter = new ProvidentFundAdapter(this);
        fundList = (ListView) findViewById(R.id.listview);
        fundList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // All six entries carry the same pair of amounts, "2345" and "3245".
        List<ProvidentFundEntity> items = new ArrayList<>();
        items.add(new ProvidentFundEntity("养老保险金", "2345", "3245"));
        items.add(new ProvidentFundEntity("医疗保险金", "2345", "3245"));
        items.add(new ProvidentFundEntity("工商保险金", "2345", "3245"));
        items.add(new ProvidentFundEntity("生育保险金", "2345", "3245"));
        items.add(new ProvidentFundEntity("基本住房保险金", "2345", "3245"));
        items.add(new ProvidentFundEntity("补充住房保险金", "2345", "3245"));
        adapter.setItems(items);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.current_month_sinsuranceexpens_result;
    }

    @Override
    public void onClick(View v) {

    }
}
