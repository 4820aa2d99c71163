/*
 * Shows a grid of service entries under a fixed title. initData fills the adapter with one
 * hard-coded entry, so the grid holds a single item, and taps are not handled in this class.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.FunctionExtensionAdapter;
import com.rentavo.jobtones.entity.FunctionExtensionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能拓展界面
 */
public class FunctionExtensionActivity extends BaseActivity {

    private GridView gridView;
    private FunctionExtensionAdapter adapter;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_function_extension;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initViews() {
        setTitleText("服务窗");
        resetBackListener();
        adapter = new FunctionExtensionAdapter(this);
        gridView = (GridView) findView(R.id.gridView);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // A new list is built on each initData call and handed to the adapter whole.
        List<FunctionExtensionEntity> entities = new ArrayList<FunctionExtensionEntity>();
        entities.add(new FunctionExtensionEntity("新东方"));
        adapter.setItems(entities);
    }
}
