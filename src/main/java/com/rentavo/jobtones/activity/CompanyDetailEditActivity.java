/*
 * Shows the user's company as a list of editable rows, and a tap on a row is routed by its type.
 * Type 0 opens a free-text editor, type 1 opens an item picker and type 2 opens a photo chooser
 * for the logo. The rows are built from JobTunesApplication.UserRelated.company when data first
 * loads. They are rebuilt whenever the "msg_update_company_complete" broadcast arrives. A chosen
 * logo is uploaded as request type 2. After a 200 reply the company is fetched again as request
 * type 1, then saved to CacheHelper and to the shared field, and "msg_update_company" is
 * broadcast.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.CommonSettingAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.CategoryEnum;
import com.rentavo.jobtones.entity.CommonEntity;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.UserSettingEntity;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CompanyDetailEditActivity extends BaseActivity {

    private ListView settingList;
    /**
     * Holds the UserSettingEntity rows built by showCompanyInfo, and the click handler reads the
     * tapped row back by position.
     */
    private CommonSettingAdapter settingAdapter;


    @Override
    protected void initViews() {
        setTitleText("设置公司基本信息");
        resetBackListener();
        registerActionReceiver();
        settingAdapter = new CommonSettingAdapter(this);
        settingList = (ListView) findView(R.id.listView_setting);
        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final UserSettingEntity entity = settingAdapter.getEntity(position);
                // The row's type picks the editor: 0 for free text, 1 for a picker, 2 for the logo
                // photo. Any other value does nothing.
                switch (entity.getType()) {
                    case 0:
                        CommonEntity commonEntity = new CommonEntity(entity.getName(), entity.getValue());
                        commonEntity.setKey(entity.getCategory().getValue());
                        commonEntity.setType(1);
                        // The entity is handed over through PassValueUtil rather than through the
                        // Intent, so the "passkey_object" key has to match on the reading side.
                        PassValueUtil.putValue("passkey_object", commonEntity);
                        GotoUtil.startActivityUnlocked(getContext(), CommonEditActivity.class);
                        break;
                    case 1:
                        Intent intent = new Intent(getContext(), SelectItemsActivity.class);
                        intent.putExtra("name", entity.getName());
                        // A row without a category sends a null "category" extra instead of
                        // failing.
                        intent.putExtra("category", entity.getCategory() == null ? null : entity.getCategory().getValue());
                        intent.putExtra("selectValue", entity.getValue());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case 2:
                        showPhotoPopWindow();
                        break;
                }
            }
        });
        settingList.setAdapter(settingAdapter);
    }

    @Override
    protected void initData() {
        showCompanyInfo(JobTunesApplication.UserRelated.company);
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_detail_edit;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示公司信息
     *
     * @param company
     */
    private void showCompanyInfo(Company company) {
        // The order of adds is the order of rows on screen, with the logo row first.
        List<UserSettingEntity> settingEntities = new ArrayList<UserSettingEntity>();
        settingEntities.add(new UserSettingEntity("公司LOGO", company.getLogo(), 2, 2, CategoryEnum.COMPANY_LOGO));
        settingEntities.add(new UserSettingEntity("公司名称", company.getName(), 1, 0, CategoryEnum.COMPANY_NAME));
        settingEntities.add(new UserSettingEntity("公司性质", company.getNatureValue(), 1, 1, CategoryEnum.COMPANY_NATURE));
        settingEntities.add(new UserSettingEntity("公司所属行业", company.getIndustry(), 1, 0, CategoryEnum.COMPANY_INDUSTRY));
        settingEntities.add(new UserSettingEntity("工商注册号", company.getLicense(), 1, 0, CategoryEnum.COMPANY_LICENSE));
        settingEntities.add(new UserSettingEntity("公司电话", company.getPhone(), 1, 0, CategoryEnum.COMPANY_PHONE));
        settingEntities.add(new UserSettingEntity("公司邮箱", company.getEmail(), 1, 0, CategoryEnum.COMPANY_EMAIL));
        settingEntities.add(new UserSettingEntity("公司简介", company.getDescription(), 1, 0, CategoryEnum.COMPANY_DESCRIPTION));
//        设置Values
        settingAdapter.setItems(settingEntities);
    }

    private void showPhotoPopWindow() {
        // The two callbacks start the camera or the album, and the picked image comes back through
        // onActivityResult.
        PhotoPopWindow windowPhoto = new PhotoPopWindow(this, findViewById(R.id.templeLayout), new PhotoPopWindow.ClickCallback() {
            @Override
            public void takePhoto() {
                PhotoUtil.takePhoto(getContext());
            }

            @Override
            public void pickFromAlbum() {
                PhotoUtil.pickPhoto(getContext());
            }
        });
    }

    @Override
    protected void onRequestSuccess(int requestType, String data) {
        // Request type 1 is the company fetch from requestCompanyInfo, and type 2 is the logo
        // upload from onActivityResult.
        switch (requestType) {
            case 1:
                Company company = JSON.parseObject(data, Company.class);
                // If the reply does not parse to a company, the cache, the shared field and the
                // list are all left as they were.
                if (company != null) {
                    CacheHelper.saveCompany(company);
                    JobTunesApplication.UserRelated.company = company;
                    sendBroadcastMessage("msg_update_company");
                }
                break;
            case 2:
                int code = handleResponse(data);
                // Only a 200 code after the logo upload triggers a fresh company fetch. Other
                // codes stop here.
                if (code == 200) {
                    requestCompanyInfo();
                }
                break;
        }
    }

    /**
     * Used as a prefix for the request keys passed to sendRequest and sendPostRequest.
     */
    private final String tag = CompanyDetailEditActivity.class.getSimpleName();

    private void requestCompanyInfo() {
        // The id and a random "x" query value both go into the single %s, so each call gets a new
        // URL, for example "/api/company/42?x=-1187". The request type 1 routes the reply to the
        // parse branch in onRequestSuccess.
        sendRequest(tag + "/api/company/%s", 1, String.format("/api/company/%s", CacheHelper.getCachedCompanyId() + "?x=" + new Random().nextInt()), null, null);
    }

    @Override
    protected void onBroadcastMessage(String msg) {
        //更新公司信息
        if ("msg_update_company_complete".equalsIgnoreCase(msg)) {
            Company company = JobTunesApplication.UserRelated.company;
            // The list is refreshed from the shared company field, and the network is used only
            // when that field is null.
            if (company == null) {
//            本地没有公司信息缓存时,进行一次网络请求
                requestCompanyInfo();
            } else {
                showCompanyInfo(company);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PhotoUtil.handleActivityResult(this, requestCode, resultCode, data, true, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String path) {
                // A null path means PhotoUtil could not resolve the image, so nothing is uploaded.
                if (path == null) {
                    showToast("获取图片路径失败");
                } else {
                    // The file at path is posted to the logo endpoint of the cached company id as
                    // request type 2, which onRequestSuccess answers with a refetch.
                    sendPostRequest(false, tag + "/company/%s/logo", 2, String.format("/company/%s/logo", CacheHelper.getCachedCompanyId()), null, path, "上传中...");
                }
            }
        });
        // The base class still receives the result after PhotoUtil has looked at it.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
