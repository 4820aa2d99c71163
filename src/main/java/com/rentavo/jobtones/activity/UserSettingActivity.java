/*
 * Shows the signed-in user's profile, or another employee's profile read-only, and edits it.
 * initData chooses the mode from the "id" extra: employee mode fetches that account and only
 * displays it, while own mode caches the enum lookup, shows the cached account at once and then
 * refreshes it from the server. Responses come back through onRequestSuccess by tag (0 enums, 1
 * account, 2 avatar upload, 3 birthday update). A refreshed own account is saved and announced
 * with "msg_update_user", and the broadcast handler redraws from the cache. Row clicks route by
 * row type to a text editor, a selection screen, a date picker or the photo menu.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.CommonSettingAdapter;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.common.CacheDatas;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.CategoryEnum;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.CommonEntity;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.UserSettingEntity;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.MapUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.widget.pickerview.WheelMain;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserSettingActivity extends BaseActivity {

    private final String TAG = "Constant.URL_TASK_LIST";

    private CommonSettingAdapter adapter;
    private ListView settingList;
    /**
     * True when the screen shows an employee passed by id; clicks are then ignored, and fetched
     * accounts are shown but never cached.
     */
    private boolean employeeMode = false;

    @Override
    protected void initViews() {
        setTitleText("个人信息");
        resetBackListener();
        registerActionReceiver();  //注册广播的接受者

        /**
         * 第一步：实例化该listView的adapter
         */
        adapter = new CommonSettingAdapter(UserSettingActivity.this);
        settingList = (ListView) findView(R.id._listview);
        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (employeeMode) return;
                UserSettingEntity item = adapter.getEntity(position);
                switch (item.getType()) {
                    case 0:      // 编辑
                    {
                        // The category's value becomes the editor's key, so every type 0 row needs
                        // a category; the avatar and birthday rows have none, but they use types 3
                        // and 2, which never read it.
                        CommonEntity entity = new CommonEntity(item.getName(), item.getValue());
                        entity.setKey(item.getCategory().getValue());
                        entity.setType(0);
                        PassValueUtil.putValue("passkey_object", entity);
                        GotoUtil.startActivityUnlocked(getContext(), CommonEditActivity.class);
                        break;
                    }
                    case 1:    // 选择
                    {
                        Intent intent = new Intent(getContext(), SelectItemsActivity.class);
                        intent.putExtra("name", item.getName());
                        intent.putExtra("category", item.getCategory().getValue());
                        intent.putExtra("selectValue", item.getValue());
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                    }
                    case 2:    // 时间
                        showBirthdayPicker();
                        break;
                    case 3:    // 照相
                        showPhotoPopWindow();
                        break;
                    default:
                        break;
                }
            }
        });

        /**
         * 第二步：关联实例化的adapter
         */
        settingList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected Context getContext() {
        return UserSettingActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_setting;
    }

    @Override
    protected void onRequestSuccess(int type, String result) {
        switch (type) {
            case 0:  // 请求枚举类别信息
            {
                EnumEntity entity = JSON.parseObject(result, EnumEntity.class);
                if (entity != null) {
                    // A null parse leaves any earlier "cache_enum" entry in place.
                    CacheDatas.putObject("cache_enum", entity);
                    LogUtils.e("缓存分类信息成功");
                }
                break;
            }
            case 1:  // 请求账户信息成功
            {
                Account account = JSON.parseObject(result, Account.class);
                if (account != null) {
                    if (employeeMode) {
                        showAccount(account);
                    } else {
                        // Saving before broadcasting matters: the "msg_update_user" handler
                        // redraws from the cache, so it sees the new account.
                        CacheHelper.saveAccount(account);
                        sendBroadcastMessage("msg_update_user");
                    }
                }
                break;
            }
            case 2:
                // After the avatar upload response the account is fetched again, so the rows
                // reflect the server's copy.
                handleResponse(result);
                loadAccount();
                break;
            case 3:  // PUT 上传信息成功
            {
                Account account = JSON.parseObject(result, Account.class);
                // The PUT response is parsed as the updated account, which is shown and cached
                // without a broadcast.
                if (account != null) {
                    showAccount(account);
                    CacheHelper.saveAccount(account);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        String employeeId = getIntent().getStringExtra("id");
        LogUtils.e("employeeId = " + employeeId);
        // Any "id" extra, even an empty string, switches to employee mode.
        employeeMode = employeeId != null;
        if (employeeMode) {
            setTitleText("员工详细信息");
            // A random query value is appended so each account request URL differs, for example
            // /api/account/7?x=-12345.
            sendRequest(TAG + "/api/account/%s", 1, String.format("/api/account/%s", employeeId + "?x=" + new Random().nextInt()), null, null);
        } else {
            // 请求枚举信息
            sendRequest(TAG + "/api/enum", 0, "/api/enum", null, null);
            // 显示缓存数据
            Account cached = CacheHelper.getCachedAccount();
            // The cached account is shown first so the list is filled before the fresh request
            // answers; a null cache leaves the list empty until then.
            if (cached != null) {
                showAccount(cached);
            }
            // 发送请求加载账户信息
            loadAccount();
        }
    }

    /**
     * 接收到广播处理
     *
     * @param action action
     */
    @Override
    protected void onBroadcastMessage(String action) {
        if ("msg_update_user".equalsIgnoreCase(action)) { // 更新用户信息
            Account user = CacheHelper.getCachedAccount();
            // With no cached account the handler requests one. If that response parses, it is
            // saved and broadcast again, so the second pass finds the cache and draws it.
            if (user == null) loadAccount();
            else {
                showAccount(user);
            }
        }
    }

    /**
     * 显示用户信息
     *
     * @param account 账户
     */
    private void showAccount(Account account) {
        List<UserSettingEntity> list = new ArrayList<>();
        // The fourth argument is the click type read by the list's click handler: 0 edit, 1
        // select, 2 date, 3 photo.
        list.add(new UserSettingEntity("头像", account.getAvatar(), 2, 3));
        list.add(new UserSettingEntity("姓名", account.getName(), 1, 0, CategoryEnum.NAME));
        list.add(new UserSettingEntity("性别", account.getGenderValue(), 1, 1, CategoryEnum.SEX));
        list.add(new UserSettingEntity("国籍", account.getCountryValue(), 1, 1, CategoryEnum.COUNTRY));
        list.add(new UserSettingEntity("出生年月", account.getBirthday(), 1, 2));
        list.add(new UserSettingEntity("政治面貌", account.getPoliticsValue(), 1, 1, CategoryEnum.POLITICS));
        list.add(new UserSettingEntity("民族", account.getNationValue(), 1, 1, CategoryEnum.NATION));
        list.add(new UserSettingEntity("婚姻状况", account.getMarriageValue(), 1, 1, CategoryEnum.MARRIAGE));
        list.add(new UserSettingEntity("生育状况", account.getBirthValue(), 1, 1, CategoryEnum.BIRTH));
        list.add(new UserSettingEntity("户口类型", account.getHouseholdRegisterTypeValue(), 1, 1, CategoryEnum.HOUSE_HOLD_REGISTER_TYPE));
        list.add(new UserSettingEntity("户口所在地", account.getHouseholdAddress(), 1, 0, CategoryEnum.HOUSE_HOLD_ADDRESS));
        list.add(new UserSettingEntity("当前所在地", account.getDomicileAddress(), 1, 0, CategoryEnum.DOMICILE_ADDRESS));

        adapter.setItems(list);
    }

    /**
     * 发送请求加载账户信息
     */
    private void loadAccount() {
        // Uses the cached user id, so a signed-in user's id must be cached; the response is tagged
        // 1.
        sendRequest(TAG + "/api/account/%s", 1, String.format("/api/account/%s", CacheHelper.getCachedUserId() + "?x=" + new Random().nextInt()), null, null);
    }

    /**
     * 选择生日
     */
    private void showBirthdayPicker() {
        View pickerView = getLayoutInflater().inflate(R.layout.time_picker_view, null);
        final WheelMain wheelMain = new WheelMain(pickerView);
        wheelMain.init(this);
        DialogUtil.showCustomDialog(getContext(), "选择您的出生日期", pickerView, new DialogCallback() {
            @Override
            public void onConfirm() {
                // The picked date goes straight to the server as a one-field JSON body under the
                // birthday category key. The list changes only when the tag 3 response arrives.
                String date = wheelMain.getTime();
                sendRequest(TAG + "/api/account/%s", HttpRequest.HttpMethod.PUT, 3,
                        String.format("/api/account/%s", CacheHelper.getCachedUserId()), new MapUtil(CategoryEnum.BIRTHDAY.getValue(), date).toJsonString(), "更新中...");
            }
        });
    }

    /**
     * 显示拍照PopWindow
     */
    private void showPhotoPopWindow() {
        // The popup receives the screen's container view. Each option hands off to PhotoUtil, and
        // the chosen image is then processed in onActivityResult.
        new PhotoPopWindow(UserSettingActivity.this, findViewById(R.id.container_user_setting), new PhotoPopWindow.ClickCallback() {
            @Override
            public void takePhoto() {
                PhotoUtil.openCamera(getContext());
            }

            @Override
            public void pickFromAlbum() {
                PhotoUtil.openAlbum(getContext());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to PhotoUtil. A non-null path is uploaded as the new
        // avatar with tag 2; a null path only shows a toast.
        PhotoUtil.handleResult(UserSettingActivity.this, requestCode, resultCode, data, true, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    showToast("获取图片路径失败");
                } else {
                    sendPostRequest(false, TAG + "/api/account/%s/avatar", 2, String.format("/api/account/%s/avatar", CacheHelper.getCachedUserId()), null, path, "上传中...");
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }
}
