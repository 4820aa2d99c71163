/*
 * Shows one section of the user's profile as a list whose rows are edited in place or handed to a
 * text editor. The section code read from PassValueUtil in initViews decides which rows initData
 * builds from the cached account details. Each row carries a type code that the click handler
 * switches on: 201–207 pick from a string-array dialog, 208 opens a date wheel that also fills the
 * age row, 209 is read-only, and the rest go to CommonEditActivity. Picker and date edits change
 * only the adapter's row text.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.UserDetailAdapter;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.AccountDetails;
import com.rentavo.jobtones.entity.CommonEntity;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.pickerview.WheelMain;
import com.rentavo.jobtones.widget.simple.KListView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserDetailActivity extends BaseActivity {

    private UserDetailAdapter adapter;
    private KListView detailList;
    private LinearLayout container;
    /**
     * Section code: 100 basic, 101 other, 102 contact, 104 identity documents; any other value
     * leaves the list empty.
     */
    private int type = 0;

    @Override
    protected void initViews() {
        setTitleRes(R.string.mine_information);
        resetBackListener();

        adapter = new UserDetailAdapter(UserDetailActivity.this);
        container = (LinearLayout) findView(R.id._container);
        detailList = (KListView) findView(R.id._listview);

        /**
         * 第二步：关联实例化的adapter
         */
        detailList.setAdapter(adapter);

        /**
         * 第三步：给关联adapter后的listview设置监听,并处理相关的操作
         */
        detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CommonEntity entity = adapter.getEntity(position);
                // Stays null for 208, 209 and the default branch, which all return before the list
                // dialog below, so only 201–207 reach it with an array.
                String[] items = null;
                // Codes 201–208 open a picker and 209 (age) cannot be edited. Every other code
                // (0 here, the account's own fields) goes to the text editor.
                switch (entity.getType()) {
                    case 201://婚姻状况
                        items = getResources().getStringArray(R.array.marriage);
                        break;
                    case 202://生育状况
                        items = getResources().getStringArray(R.array.childstatus);
                        break;
                    case 203://政治面貌
                        items = getResources().getStringArray(R.array.politics);
                        break;
                    case 204://性别
                        items = getResources().getStringArray(R.array.sex);
                        break;
                    case 205://户口类型
                        items = getResources().getStringArray(R.array.hktype);
                        break;
                    case 206://国籍
                        items = getResources().getStringArray(R.array.nationality);
                        break;
                    case 207://民族
                        items = getResources().getStringArray(R.array.nation);
                        break;
                    case 208://出生年月日
                        View pickerView = getLayoutInflater().inflate(R.layout.time_picker_view, null);
                        final WheelMain wheelMain = new WheelMain(pickerView);
                        wheelMain.init(UserDetailActivity.this);
                        DialogUtil.showCustomDialog(getContext(), "选择您的出生日期", pickerView, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                String date = wheelMain.getTime();
                                // The birthday text is written first, so it stays set even when
                                // the age step below fails.
                                adapter.updateContent(date, position);

                                // 根据所选日期计算年龄并填入下一行
                                try{
                                    // Expects year-month-day: for "1990-05-20" the split gives
                                    // 1990, 05 and 20, and the deprecated Date constructor gets 90
                                    // and month 4, because it counts years from 1900 and months
                                    // from zero. A string without three numeric parts throws, is
                                    // caught, and leaves the age row unchanged.
                                    String[] split = date.split("-");
                                    int age = ToolUtil.getAge(new Date(Integer.valueOf(split[0]) - 1900,Integer.valueOf(split[1]) - 1,Integer.valueOf(split[2])));
                                    LogUtils.e("ccc = "+split[0]+"-"+split[1]+"-"+split[2]+"-"+age);
                                    // Writes the age into the next row, which relies on the age
                                    // row (209) directly following the birthday row, as it does in
                                    // section 100.
                                    adapter.updateContent(String.valueOf(age), position+1);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        // Returns so that the list dialog below is not shown for the date row.
                        return;
                    case 209:
                        return;
                    default:
                        // The editor reads the tapped entity back from the "passkey_object" key.
                        PassValueUtil.putValue("passkey_object", entity);
                        GotoUtil.startActivityUnlocked(getContext(), CommonEditActivity.class);
                        return;
                }

                final int p = position;
                final String[] finalItems = items;
                DialogUtil.showListDialog(getContext(), "", items, new DialogCallback() {
                    @Override
                    public void onItemSelected(int pos) {
                        // The chosen index maps straight back into the same array, so the row
                        // shows the array's string at that position.
                        adapter.updateContent(finalItems[pos], p);
                    }
                });
            }
        });

        /**
         * 初始化数据
         */
        type = (Integer) PassValueUtil.getValue("UserDetailActivity");
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mines_settings_account;
    }

    @Override
    protected void onRequestSuccess(int type, String result) {
        // A response tagged 0 clears the cache, opens IndexActivity and calls finishActivities on
        // the application; any other tag rebuilds the rows from the cache.
        switch (type) {
            case 0:
                CacheHelper.clearCache();
                GotoUtil.startActivityUnlocked(getContext(), IndexActivity.class);
                JobTunesApplication.getInstance().finishActivities();
                break;
            default:
                initData();
                break;
        }
    }

    /**
     * 接收到广播处理
     *
     * @param action action
     */
    @Override
    protected void onBroadcastMessage(String action) {

    }

    @Override
    protected void initData() {
        AccountDetails account = null;
        try {
            // A missing cached account throws here. The exception is caught and a toast is shown,
            // and an empty AccountDetails is then used so the rows still build.
            account = CacheHelper.getCachedAccount().getDetails();
        } catch (Exception e) {
            showToast("初始化用户信息失败");
        }
        if (null == account) account = new AccountDetails();
        List<CommonEntity> list = new ArrayList<>();
        switch (type) {
            case 100://基本信息
                list.add(new CommonEntity(0, "姓名", account.getUname(), "uname"));
                list.add(new CommonEntity(204, "性别", account.getUsex(), "usex"));
                list.add(new CommonEntity(206, "国籍", account.getNationality(), "nationality"));
                list.add(new CommonEntity(208, "出生年月", account.getBirthday(), "birthday"));
                // The age row always starts with the "not set" text and only gets a number after a
                // birthday is picked on this screen.
                list.add(new CommonEntity(209, "年龄", "未设置", "userAge"));
                list.add(new CommonEntity(203, "政治面貌", account.getPolitics(), "politics"));
                list.add(new CommonEntity(207, "民族", account.getNation(), "nation"));
                break;
            case 101://其他信息
                list.add(new CommonEntity(201, "婚姻状况", account.getMarriage(), "marriage"));
                list.add(new CommonEntity(202, "生育状况", account.getBirth(), "birth"));
                list.add(new CommonEntity(0, "户口所在地", account.getHklocation(), "hklocation"));
                list.add(new CommonEntity(205, "户口类型", account.getHktype(), "hktype"));
                list.add(new CommonEntity(0, "目前居住地", account.getDomicile(), "domicile"));
                break;
            case 102://联系方式
                list.add(new CommonEntity(0, "手机号码", account.getMobile(), "mobile"));
                list.add(new CommonEntity(0, "个人邮箱", account.getEmail(), "email"));
                list.add(new CommonEntity(0, "家庭联系电话", account.getFamilytel(), "familytel"));
                list.add(new CommonEntity(0, "紧急联系人姓名", account.getExigenceuser(), "exigenceuser"));
                list.add(new CommonEntity(0, "紧急联系人关系", account.getExigencemang(), "exigencemang"));
                list.add(new CommonEntity(0, "紧急联系人电话", account.getExigencetel(), "exigencetel"));
                break;
            case 104://证件号码
                list.add(new CommonEntity(0, "证件类型", account.getCodetype(), "codetype"));
                list.add(new CommonEntity(0, "证件号码", account.getCodeno(), "codeno"));
                list.add(new CommonEntity(0, "住房公积金账户", account.getGjjcode(), "gjjcode"));
                break;
            default:
                break;
        }
        // Replaces the adapter's rows even when the list is empty, so an unknown section code
        // shows nothing.
        adapter.setItems(list);
    }
}
