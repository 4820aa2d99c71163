/*
 * Shows a feed of work-circle posts and lets the user reply to one. The list URL is kept in
 * requestUrl. It points to the current company's posts by default, or to all posts once the
 * title's range dialog picks the second entry. initData, pull-down, pull-up and the
 * "msg_update_dynamic" broadcast each reload that URL as request type 0. Tapping reply in a row
 * stores replyId and shows the input bar. Submitting posts the content to that post's reply
 * endpoint as type 1, and a 200 reply hides the bar and reloads the list.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.DynamicAdapter;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.DynamicEntity;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.MapUtil;

import java.util.Collections;
import java.util.List;

/**
 * 我的工作圈
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = DynamicActivity.class.getSimpleName();
    private DynamicAdapter dynamicAdapter;
    private Button submitButton;
    private String requestUrl;

    @Override
    protected void initViews() {
        setTitleText("我的工作圈");
        resetBackListener();
        setRightImage(R.drawable.icon_add_work_circle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoUtil.startActivityUnlocked(getContext(), DynamicAddActivity.class);
            }
        });
        // Clicks on the title open the range dialog in onClick.
        findViewById(com.uuzuche.lib_zxing.R.id.title).setOnClickListener(this);
        registerActionReceiver();
//        回复布局
        contentInput = (EditText) findViewById(R.id.editText_input);
        submitButton = (Button) findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String content = contentInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("输入内容不能为空");
                } else {
                    // replyId is null until a row's reply action has fired through onSend.
                    sendRequest("/api/dynamic/%s/reply", 1, String.format("/api/dynamic/%s/reply", replyId), new MapUtil("content", content).toJsonString(), "提交中...");
                }
            }
        });

        // The adapter reports which post the user wants to answer, and that id is kept for the
        // submit button.
        dynamicAdapter = new DynamicAdapter(getContext(), new DynamicAdapter.OnSendListener() {
            @Override
            public void onSend(String replyActionId) {
                setInputVisible(true);
                replyId = replyActionId;
            }
        });
        setupListRefresh(false, false);
        listView.setDividerHeight(0);
        listView.setAdapter(dynamicAdapter);

//        请求公司的全部动态
        requestUrl = "/api/dynamic/search/company?companyId=" + CacheHelper.getCachedCompanyId();
    }

    @Override
    protected void onRequestSuccess(int requestType, String data) {
        switch (requestType) {
            case 0:
                final JSONObject object = JSON.parseObject(data);
                // This expects the list under "_embedded" as an array named "dynamic".
                final String dynamicArrStr = object.getJSONObject("_embedded").getString("dynamic");
//                解析得到列表
                final List<DynamicEntity> entities = JSON.parseArray(dynamicArrStr, DynamicEntity.class);
                // If parsing gives no list, the rows already shown stay as they are.
                if (entities != null) {
                    // Sorting uses DynamicEntity's own ordering before the adapter gets the list.
                    Collections.sort(entities);
                    dynamicAdapter.setItems(entities);
                }
                break;
            case 1:
                final int code = handleResponse(data);
                // Only a 200 code closes the input and reloads the list, so that the new reply
                // appears. Otherwise the typed text stays.
                if (code == 200) {
//                    恢复控件状态
                    setInputVisible(false);
//                    刷新数据
                    onPullDownRefresh();
                }
                break;
        }
    }

    @Override
    protected void initData() {
//        发送请求加载数据
        sendRequest(tag + requestUrl, 0, requestUrl, false, "加载中...");
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void onBroadcastMessage(String msg) {
        if ("msg_update_dynamic".equals(msg)) {
//            要进行一次网络刷新
            onPullDownRefresh();
        }
    }

    @Override
    protected void onPullDownRefresh() {
        // Same request as initData but with no loading text, used for silent refreshes.
        sendRequest(tag + requestUrl, 0, requestUrl, false, null);
    }

    @Override
    protected void onPullUpLoad() {
        // There is no paging: pulling up reloads the whole list.
        onPullDownRefresh();
    }

    private EditText contentInput;

    /**
     * 恢复UI状态
     *
     * @param visible
     */
    private void setInputVisible(boolean visible) {
        // Hiding the bar also clears the text and the keyboard. Showing it focuses the input and
        // brings up the keyboard.
        findViewById(R.id.linearLayout_input).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            contentInput.requestFocus();
            showKeyboard(contentInput);
        } else {
            contentInput.setText("");
            hideKeyboard(contentInput);
        }
    }

    private String replyId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.uuzuche.lib_zxing.R.id.title:
                final String[] values = new String[]{"我的工作圈", "全部工作圈"};
                DialogUtil.showListDialog(this, "范围选择", values, new DialogCallback() {
                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                            case 0:
                                requestUrl = "/api/dynamic/search/company?companyId=" + CacheHelper.getCachedCompanyId();
                                break;
                            case 1:
                                requestUrl = "/api/dynamic";
                                break;
                        }
//                        重新加载数据
                        initData();
                        setTitleText(values[position]);
                    }
                });
                break;
        }
    }
}
