/*
 * Typed accessors over CacheDatas, each bound to one fixed string key. Account and company getters
 * return null when the entry, or any link in a getter chain, is missing. The settings, gesture,
 * first-data, not-remind, new-message and API getters instead create, store and return a default
 * entity on a miss. Company data is held twice, in the cache and in
 * JobTunesApplication.UserRelated.company, and the creator check reads only the in-memory copy.
 */
package com.rentavo.jobtones.common;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.response.ApiBaseResp;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.entity.version2.GestureEntity;
import com.rentavo.jobtones.entity.version2.NewMsgEitity;
import com.rentavo.jobtones.entity.version2.NotRemindEntity;
import com.rentavo.jobtones.entity.version2.SettingEntity;
import com.rentavo.jobtones.entity.version2.WorkTimeEntity;

public class CacheHelper {

    public static void saveAccount(Account account) {
        CacheDatas.putObject("cache_user", account);
    }

    public static void saveCompany(Company company) {
        // isCurrentUserCreator reads this field, not the cache, so it depends on this setter or
        // other code having filled it.
        JobTunesApplication.UserRelated.company = company;
        CacheDatas.putObject("cache_company", company);
    }

    public static void saveApiResp(ApiBaseResp resp) {
        CacheDatas.putObject("cache_api", resp);
    }

    public static void saveFirstEntity(FirstEntity entity) {
        CacheDatas.putObject("cache_first_data", entity);
    }

    public static void saveGesture(GestureEntity entity) {
        CacheDatas.putObject("cache_gesture", entity);
    }

    public static void saveNewMsg(NewMsgEitity eitity) {
        CacheDatas.putObject("cache_new_msg", eitity);
    }

    public static void saveNotRemind(NotRemindEntity entity) {
        CacheDatas.putObject("cache_not_remind", entity);
    }

    public static void saveSetting(SettingEntity settingEntity) {
        // The whole SettingEntity is stored under the attendance-notification key, which
        // getSetting reads back.
        CacheDatas.putObject("cache_attendance_notification", settingEntity);
    }

    public static Account getCachedAccount() {
        return CacheDatas.getObject("cache_user");
    }

    public static String getCachedUserId() {
        String uid = null;
        // Any failure, such as no cached account, becomes null rather than an exception.
        try {
            uid = getCachedAccount().getId_();
        } catch (Exception e) {
        }

        return uid;
    }

    public static Company getCachedCompany() {
        return CacheDatas.<Company>getObject("cache_company");
    }

    public static String getCachedCompanyId() {
        String companyId = null;
        try {
            companyId = getCachedCompany().getId_();
        } catch (Exception e) {
        }
        return companyId;
    }

    public static boolean isCurrentUserCreator() {
        boolean creator = false;
        try {
            // Compares the cached user id, ignoring case, with the in-memory company's creator id.
            // A missing account or company throws inside the try, so the result stays false.
            creator = getCachedUserId().equalsIgnoreCase(JobTunesApplication.UserRelated.company.getCreateUserId());
        } catch (Exception e) {
        }
        return creator;
    }

    public static WorkTimeEntity getWorkTime() {
        WorkTimeEntity entity = null;
        try {
            // Null when the account, its employee or its worktime is absent, since each missing
            // link throws and the exception is swallowed.
            entity = getCachedAccount().getEmployee().getWorktime();
        } catch (Exception e) {
        }
        return entity;
    }


    public static String getWorkStartTime() {
        String startTime = null;
        try {
            startTime = getCachedAccount().getEmployee().getWorktime().getStartTime();
        } catch (Exception e) {
        }
        return startTime;
    }


    /**
     * On a miss a default SettingEntity is stored and returned, so callers never need a null
     * check.
     */
    public static SettingEntity getSetting() {
        SettingEntity settingEntity = CacheDatas.getObject("cache_attendance_notification");
        if (settingEntity == null) {
            settingEntity = new SettingEntity();
            saveSetting(settingEntity);
        }
        return settingEntity;
    }

    public static boolean isAttendanceNotificationEnabled() {
        boolean enabled = false;
        try {
            SettingEntity entity = getSetting();
            // getSetting never returns null here, so the result is the entity's flag, or false if
            // reading it throws.
            enabled = entity.isAttendanceNotification();
        } catch (Exception e) {
        }
        return enabled;
    }

    /**
     * Same lazy default as getSetting: store an empty entity on a miss and return it.
     */
    public static GestureEntity getGesture() {

        GestureEntity entity = CacheDatas.getObject("cache_gesture");
        if (entity == null) {
            entity = new GestureEntity();
            saveGesture(entity);
        }
        return entity;
    }

    public static FirstEntity getFirstData() {

        FirstEntity firstEntity = CacheDatas.getObject("cache_first_data");
        if (firstEntity == null) {
            firstEntity = new FirstEntity();
            saveFirstEntity(firstEntity);
        }
        return firstEntity;
    }

    public static NotRemindEntity getNotRemind() {

        NotRemindEntity entity = CacheDatas.getObject("cache_not_remind");
        if (entity == null) {
            entity = new NotRemindEntity();
            saveNotRemind(entity);
        }
        return entity;
    }

    public static NewMsgEitity getNewMsg() {

        NewMsgEitity newMsgEitity = CacheDatas.getObject("cache_new_msg");
        if (newMsgEitity == null) {
            newMsgEitity = new NewMsgEitity();
            saveNewMsg(newMsgEitity);
        }
        return newMsgEitity;
    }

    public static ApiBaseResp getApiResp() {
        ApiBaseResp resp = CacheDatas.getObject("cache_api");
        if (resp == null) {
            resp = new ApiBaseResp();
            saveApiResp(resp);
        }
        return resp;
    }

    /**
     * Removes only the user, company and gesture entries. The settings, first-data, new-message,
     * not-remind and API entries stay, and UserRelated.company keeps its value.
     */
    public static void clearCache() {
        CacheDatas.removeObject("cache_user");
        CacheDatas.removeObject("cache_company");
        CacheDatas.removeObject("cache_gesture");
    }
}
