/*
 * Keeps eleven boolean flags, each marking whether a given screen, dialog or login is being
 * reached for the first time, with an is-getter and a setIs-setter per flag. Every flag is set to
 * true in its declaration, and since no constructor is declared these initialisers run in the
 * implicit no-argument one, so a fresh instance reports every flag true. A flag turns false only
 * when its setter is called with false, nothing here resets it, and the flags do not depend on one
 * another.
 */
package com.rentavo.jobtones.entity.version2;

import com.rentavo.jobtones.entity.BaseEntity;

public class FirstEntity extends BaseEntity {
    /**
     * Setting isFirstLogin to false leaves every other flag unchanged, so each screen's flag has
     * to be cleared on its own.
     */
    private boolean isFirstLogin = true;//是否第一次登陆
    private boolean isFirstMainFragmentSign = true;//是否进入MainFragment的签到界面
    private boolean isFirstMainFragmentSelectCompany = true;//是否进入MainFragment选择企业界面
    private boolean isFirstContactsFragmentDialog = true;//是否进入ContactsFragment的弹框
    private boolean isFirstContactsFragmentSearch = true;//是否进入ContactsFragment的查找界面
    private boolean isFirstContactsFragmentApply = true;//是否进入ContactsFragment的申请界面
    /**
     * The attendance screen and its result screen have separate flags, so clearing one does not
     * clear the other.
     */
    private boolean isFirstAttendanceInsideResultActivity = true;//是否第一次进入考勤结果界面
    private boolean isFirstAttendanceInsideActivity = true;//是否第一次进入考勤界面
    /**
     * The three message-area flags are independent in the same way.
     */
    private boolean isFirstMessageFragmentCompanyNotice = true;//是否第一次进入企业通知界面
    private boolean isFirstMessageFragmentMyApply = true;//是否第一次进入我的申请界面
    private boolean isFirstMessageFragmentMyApproval = true;//是否第一次进入我的审批界面

    /**
     * Returns the stored flag directly, which stays true until its setter has received false.
     */
    public boolean isFirstAttendanceInsideActivity() {
        return isFirstAttendanceInsideActivity;
    }

    public boolean isFirstAttendanceInsideResultActivity() {
        return isFirstAttendanceInsideResultActivity;
    }

    public boolean isFirstContactsFragmentApply() {
        return isFirstContactsFragmentApply;
    }

    public boolean isFirstContactsFragmentDialog() {
        return isFirstContactsFragmentDialog;
    }

    public boolean isFirstContactsFragmentSearch() {
        return isFirstContactsFragmentSearch;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public boolean isFirstMainFragmentSelectCompany() {
        return isFirstMainFragmentSelectCompany;
    }

    public boolean isFirstMainFragmentSign() {
        return isFirstMainFragmentSign;
    }

    public boolean isFirstMessageFragmentCompanyNotice() {
        return isFirstMessageFragmentCompanyNotice;
    }

    public boolean isFirstMessageFragmentMyApply() {
        return isFirstMessageFragmentMyApply;
    }

    public boolean isFirstMessageFragmentMyApproval() {
        return isFirstMessageFragmentMyApproval;
    }

    /**
     * Each setter writes only its own field; for example setIsFirstAttendanceInsideActivity(false)
     * leaves isFirstAttendanceInsideResultActivity true.
     */
    public void setIsFirstAttendanceInsideActivity(boolean isFirstAttendanceInsideActivity) {
        this.isFirstAttendanceInsideActivity = isFirstAttendanceInsideActivity;
    }

    public void setIsFirstAttendanceInsideResultActivity(boolean isFirstAttendanceInsideResultActivity) {
        this.isFirstAttendanceInsideResultActivity = isFirstAttendanceInsideResultActivity;
    }

    public void setIsFirstContactsFragmentApply(boolean isFirstContactsFragmentApply) {
        this.isFirstContactsFragmentApply = isFirstContactsFragmentApply;
    }

    public void setIsFirstContactsFragmentDialog(boolean isFirstContactsFragmentDialog) {
        this.isFirstContactsFragmentDialog = isFirstContactsFragmentDialog;
    }

    public void setIsFirstContactsFragmentSearch(boolean isFirstContactsFragmentSearch) {
        this.isFirstContactsFragmentSearch = isFirstContactsFragmentSearch;
    }

    /**
     * Storing false here is the only way this class clears the first-login state; storing true
     * again restores it.
     */
    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public void setIsFirstMainFragmentSelectCompany(boolean isFirstMainFragmentSelectCompany) {
        this.isFirstMainFragmentSelectCompany = isFirstMainFragmentSelectCompany;
    }

    public void setIsFirstMainFragmentSign(boolean isFirstMainFragmentSign) {
        this.isFirstMainFragmentSign = isFirstMainFragmentSign;
    }

    public void setIsFirstMessageFragmentCompanyNotice(boolean isFirstMessageFragmentCompanyNotice) {
        this.isFirstMessageFragmentCompanyNotice = isFirstMessageFragmentCompanyNotice;
    }

    public void setIsFirstMessageFragmentMyApply(boolean isFirstMessageFragmentMyApply) {
        this.isFirstMessageFragmentMyApply = isFirstMessageFragmentMyApply;
    }

    public void setIsFirstMessageFragmentMyApproval(boolean isFirstMessageFragmentMyApproval) {
        this.isFirstMessageFragmentMyApproval = isFirstMessageFragmentMyApproval;
    }
}
