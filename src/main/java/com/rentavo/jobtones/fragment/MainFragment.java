/*
 * Builds the home tab: a header with the current company, today's date and a punch (attendance)
 * status, plus a grid of function shortcuts inside a pull-to-refresh scroll view. inflateView
 * inflates two layouts, looks up their views, fills in the date, sets up the grid adapter, then
 * attaches the function layout to the scroll view. initViews fills the company header, requests
 * attendance status and builds the grid. Data arrives by two routes. Broadcast actions come in
 * through onUpdate, after the fragment registers itself with MainActivity in onAttach. The
 * attendance response comes in through onRequestSuccess under request code 0. All user, company
 * and employee data is read from the shared JobTunesApplication.UserRelated state.
 */
package com.rentavo.jobtones.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseFragment;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.MessageActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceConfirmActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceInsideActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideActivity;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.jobtones.activity.version2.company.CompanySwitchActivity;
import com.rentavo.jobtones.activity.version2.function.ApplyGoodActivity;
import com.rentavo.jobtones.activity.version2.function.AskForLeaveActivity;
import com.rentavo.jobtones.activity.version2.function.ExpenseApplyActivity;
import com.rentavo.jobtones.activity.version2.function.MyPayStubActivity;
import com.rentavo.jobtones.activity.version2.function.WorkExtraActivity;
import com.rentavo.jobtones.activity.version2.message.MyApprovalActivity;
import com.rentavo.jobtones.adapter.version2.FunctionAdapter;
import com.rentavo.jobtones.common.UpdateHandler;
import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.version2.AttendanceStateEntity;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.entity.version2.FunctionEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.GuideUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener, UpdateHandler {

    /**
     * Prefix for the attendance request key in refreshAttendance, so the request is tied to this
     * fragment.
     */
    private final String tag = "MainFragment";
    /**
     * One-shot switch for the sign-in guide; the pre-draw listener clears it once the guide has
     * been shown, so this fragment instance shows the guide at most once.
     */
    private boolean showGuide = true;
    /**
     * Separately inflated function-grid layout, appended into the scroll view's content in
     * inflateView; functionGrid is looked up inside it rather than in rootView.
     */
    private View functionLayout;
    /**
     * Null until initFunctionGrid runs; loadFunctions does nothing while it is null.
     */
    private FunctionAdapter functionAdapter;

    /**
     * 签到的UI
     */
    private ImageView companySwitchIcon;
    private TextView companyNameText;
    private CircularImage companyLogo;
    private RelativeLayout punchLayout;
    private TextView yearText;
    private TextView dateText;
    private TextView punchStatusText;
    private TextView punchButton;
    private ContentGridView functionGrid;

    /**
     * 显示签到指导
     */
    private void showSignGuide(final View btn) {
        // The listener is registered once and never removed, so onPreDraw runs on every draw of
        // the button. It returns true each time so drawing is never cancelled. The guide only
        // appears when the host is MainActivity, the user is logged in and the stored first-run
        // flag is still set. If that flag is already cleared, it returns early without resetting
        // showGuide, so the checks simply repeat on later frames. Dismissing the first guide
        // clears its flag and chains a second guide on the company switch icon, whose own
        // dismissal clears the select-company flag.
        btn.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (showGuide && MainActivity.class.getName().equals(getActivity().getClass().getName()) && JobTunesApplication.UserRelated.loggedIn) {
                    FirstEntity firstEntity = JobTunesApplication.getFirstEntity();
                    if (!firstEntity.isFirstMainFragmentSign()) {
                        return true;
                    }
                    final MainActivity activity = (MainActivity) getActivity();
                    GuideUtil.showGuide(getActivity(), activity.tabHost, btn, R.drawable.shape_guide, R.layout.shape_guide_sign,
                            "签到按钮在此，签到第一步~", new GuideUtil.OnViewDismissListener() {
                        @Override
                        public void onDismiss() {
                            FirstEntity firstEntity = JobTunesApplication.getFirstEntity();
                            firstEntity.setIsFirstMainFragmentSign(false);
                            JobTunesApplication.setFirstEntity(firstEntity);
                            GuideUtil.showGuide(getActivity(), activity.tabHost, rootView.findViewById(R.id.main_company_switch_icon), R.drawable.shape_guide_oval, R.layout.shape_guide_sign_company
                                    , "在此，切换公司\n加入公司或创建公司", new GuideUtil.OnViewDismissListener() {
                                @Override
                                public void onDismiss() {
                                    FirstEntity firstEntity = JobTunesApplication.getFirstEntity();
                                    firstEntity.setIsFirstMainFragmentSelectCompany(false);
                                    JobTunesApplication.setFirstEntity(firstEntity);
                                }
                            });
                        }
                    });
                    showGuide = false;
                }
                return true;
            }
        });
    }

    /**
     * Called only from inflateView, so the header shows the date at inflation time and is not
     * refreshed afterwards. Calendar.MONTH is zero-based and is passed to CalendarUtil.formatMonth
     * as is.
     */
    private void updateDate() {
        Calendar calendar = Calendar.getInstance();
        yearText.setText(calendar.get(Calendar.YEAR) + "");
        dateText.setText(CalendarUtil.formatMonth(calendar.get(Calendar.MONTH)) + "/" +
                CalendarUtil.formatDay(calendar.get(Calendar.DAY_OF_MONTH)) + " " + CalendarUtil.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK)));
    }

    /**
     * Clicks dispatch on the item's type code, not its grid position, because loadFunctions orders
     * items differently from their types and may drop or pad entries.
     */
    private void initFunctionGrid() {
        functionAdapter = new FunctionAdapter(getActivity());
        functionGrid.setAdapter(functionAdapter);
        functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Disabling comes before the visibility check, so even tapping a hidden
                // placeholder briefly disables the grid. Placeholders then return here, and their
                // type -1 matches no case below.
                disableTemporarily(functionGrid);
                if (!functionAdapter.getItems().get(position).isShow()) {
                    return;
                }
                switch (functionAdapter.getItems().get(position).getType()) {
                    case 0:
                        GotoUtil.startActivityRequireLogin(getActivity(), MessageActivity.class);
                        break;
                    case 1:
                        GotoUtil.startActivityRequireCompany(getActivity(), MyAttendanceRecordAtivity.class);
                        break;
                    case 2:
                        // The field-attendance screen, like the punch button, is opened only when
                        // location permission is already granted; otherwise the user is told to
                        // enable it in settings.
                        if (PermissionCheck.hasLocationPermission(getActivity())) {
                            GotoUtil.startActivityRequireCompany(getActivity(), AttendanceOutsideActivity.class);
                        } else {
                            showToast("请在设置中开启定位权限");
                        }
                        break;
                    case 3:
                        GotoUtil.startActivityRequireCompany(getActivity(), MyPayStubActivity.class);
                        break;
                    case 4:
                        GotoUtil.startActivityRequireCompany(getActivity(), AskForLeaveActivity.class);
                        break;
                    case 5:
                        GotoUtil.startActivityRequireCompany(getActivity(), WorkExtraActivity.class);
                        break;
                    case 6:
                        GotoUtil.startActivityRequireCompany(getActivity(), MyApprovalActivity.class);
                        break;
                    case 7:
                        GotoUtil.startActivityRequireCompany(getActivity(), AttendanceConfirmActivity.class);
                        break;
                    case 8:
                        GotoUtil.startActivityRequireCompany(getActivity(), ExpenseApplyActivity.class);
                        break;
                    case 9:
                        GotoUtil.startActivityRequireCompany(getActivity(), ApplyGoodActivity.class);
                        break;
                    case 10:
                        ToastUtil.showToast(getActivity(), "暂未开放，敬请期待！");
                        break;
                }
            }
        });
    }

    /**
     * The add order below is the display order, and the fourth constructor argument is the type
     * code dispatched on in initFunctionGrid. Type 10 only shows a not-yet-available toast.
     */
    private void loadFunctions() {

        List<FunctionEntity> functionEntityList = new ArrayList();
        functionEntityList.add(new FunctionEntity("消息", R.drawable.selector_main_function_message, true, 0));
        functionEntityList.add(new FunctionEntity("我的考勤", R.drawable.selector_main_function_sign, true, 1));
        functionEntityList.add(new FunctionEntity("外勤", R.drawable.selector_main_function_out, true, 2));
        functionEntityList.add(new FunctionEntity("请假申请", R.drawable.selector_main_function_leave, true, 4));
        functionEntityList.add(new FunctionEntity("加班申请", R.drawable.selector_main_function_extra, true, 5));
        functionEntityList.add(new FunctionEntity("待审批", R.drawable.selector_main_function_wait, true, 6));
        functionEntityList.add(new FunctionEntity("工资单", R.drawable.selector_main_function_bill, true, 3));
        functionEntityList.add(new FunctionEntity("公积金", R.drawable.mian_function_public, true, 10));
        functionEntityList.add(new FunctionEntity("报销申请", R.drawable.selector_main_function_expense, true, 8));
        functionEntityList.add(new FunctionEntity("物品申领", R.drawable.selector_main_function_goods, true, 9));
        functionEntityList.add(new FunctionEntity("考勤确认", R.drawable.selector_main_function_confirm, true, 7));

        // Rebuilds the grid only when initFunctionGrid has already created the adapter; otherwise
        // the list is discarded and nothing is shown.
        if (null != functionAdapter) {
            List<FunctionEntity> list = new ArrayList<FunctionEntity>();

            for (FunctionEntity entity : functionEntityList) {
                // "待审批" (type 6) is dropped without special-purpose company authority, and "考勤确认"
                // (type 7) without company admin authority. This is why loadFunctions runs again
                // when employee data is refreshed.
                if (entity.getType() == 6 && !JobtuneUtils.hasCompanySpAuthority()) {
                    continue;
                }
                if (entity.getType() == 7 && !JobtuneUtils.hasCompanyAdminAuthority()) {
                    continue;
                }
                list.add(entity);
            }
            // pad the grid with hidden placeholders so the last row has three cells
            int rest = list.size() % 3;
            // Example with 11 entries: both filters pass gives rest 2 and one placeholder is
            // added; one filtered gives 10, rest 1, two placeholders; both filtered gives 9, rest
            // 0, none. Each case ends on a full row of three.
            if (rest > 0) {
                for (int m = 0; m < 3 - rest; m++) {
                    // Placeholders carry show=false and type -1, so they fill the row but ignore
                    // taps.
                    list.add(new FunctionEntity("", 2130837583, false, -1));
                }
            }
            // Clearing and refilling the adapter's own list, then notifying, replaces the whole
            // grid in place instead of creating a new adapter.
            functionAdapter.getItems().clear();
            functionAdapter.getItems().addAll(list);
            functionAdapter.notifyDataSetChanged();
        }
    }

    private void bindClickListeners() {
        companySwitchIcon.setOnClickListener(this);
        punchLayout.setOnClickListener(this);
        punchButton.setOnClickListener(this);
    }

    /**
     * Must run after both layouts are inflated and before any method that touches these fields;
     * the grid lives in functionLayout, everything else in rootView.
     */
    private void findViews() {
        companySwitchIcon = (ImageView) rootView.findViewById(R.id.main_company_switch_icon);
        companyNameText = (TextView) rootView.findViewById(R.id.required_list_text_view);
        companyLogo = (CircularImage) rootView.findViewById(R.id.main_company_logo);
        punchLayout = (RelativeLayout) rootView.findViewById(R.id.main_punch_layout);
        yearText = (TextView) rootView.findViewById(R.id.sign_year_text);
        dateText = (TextView) rootView.findViewById(R.id.date_text);
        punchStatusText = (TextView) rootView.findViewById(R.id.main_punch_status_text);
        punchButton = (TextView) rootView.findViewById(R.id.main_punch_button);
        functionGrid = (ContentGridView) functionLayout.findViewById(R.id.sign_function_grid);
    }

    /**
     * Fills the company header, resets and requests the punch status, and builds the function
     * grid. All three depend on views set up in inflateView and on the current UserRelated state.
     */
    @Override
    protected void initViews() {
        refreshCompany();
        refreshAttendance();
        loadFunctions();
    }

    public MainFragment() {

    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // Both layouts are inflated without a parent; functionLayout is attached manually below,
        // inside the scroll view.
        rootView = inflater.inflate(R.layout.fragment_main, null);
        functionLayout = inflater.inflate(R.layout.layout_main_function, null);

        findViews();
        updateDate();
        initFunctionGrid();
        // pullToRefreshScrollView is used only after this call, which adds functionLayout as
        // content of its refreshable view.
        setupScrollRefresh(false, false);

        pullToRefreshScrollView.getRefreshableView().addView(functionLayout);

        bindClickListeners();
        // The guide is anchored to the punch button and waits for its first draw, so it is set up
        // last, after the views are bound.
        showSignGuide(punchButton);
    }

    @Override
    public void onAttach(Activity activity) {
        // Registers for broadcast actions handled in onUpdate; the cast means the fragment must be
        // attached to a MainActivity.
        super.onAttach(activity);
        ((MainActivity) activity).addUpdateHandler(this);
    }

    @Override
    protected void onRequestError(int reqCode, String error) {
        super.onRequestError(reqCode, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_company_switch_icon:
                // Temporarily disabling the tapped view guards against repeated taps opening the
                // screen twice.
                disableTemporarily(companySwitchIcon);
                GotoUtil.startActivityRequireLogin(getActivity(), CompanySwitchActivity.class);
                break;
            case R.id.main_punch_layout:
            case R.id.main_punch_button:
                // The layout and the button lead to the same action, so both are disabled together
                // whichever one was tapped.
                disableTemporarily(punchButton);
                disableTemporarily(punchLayout);
                // Checks run in order: company, then account, then employee, then the punch
                // address. The first missing piece shows its own message and stops, so later
                // checks never see a null parent.
                if (JobTunesApplication.UserRelated.company == null) {
                    showToast("您还没有公司, 无法打卡");
                    return;
                }
                if (JobTunesApplication.UserRelated.account == null) {
                    showToast("未获取您的账号信息，请重新登录");
                    return;
                }
                if (JobTunesApplication.UserRelated.account.getEmployee() == null) {
                    showToast("未获取您的雇员信息，请尝试刷新");
                    return;
                }

                // Punching needs a company location to compare against. A null address and an
                // address with a null location are both refused.
                AddressEntity addressEntity = JobTunesApplication.UserRelated.account.getEmployee().getPunchAddress();
                if (addressEntity == null || addressEntity.getLocation() == null) {
                    showToast("您的公司还未设置地理位置, 无法打卡");
                    return;
                }
                if (PermissionCheck.hasLocationPermission(getActivity())) {
                    GotoUtil.startActivityRequireLogin(getActivity(), AttendanceInsideActivity.class);
                } else {
                    showToast("请在设置中开启定位权限");
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int reqTag, String strResponse) {
        super.onRequestSuccess(reqTag, strResponse);
        // Request code 0 is the attendance request sent by refreshAttendance.
        switch (reqTag) {
            case 0:
                // A null parse result leaves the status text as refreshAttendance set it, "未打卡".
                AttendanceStateEntity state = JSON.parseObject(strResponse, AttendanceStateEntity.class);
                if (state != null) {
                    // A missing getLastSigninflg matches neither flag. With flag "0", a sign-in
                    // count of 0, 1, or 2 and above maps to not punched, signed in, or signed out.
                    if ("1".equals(String.valueOf(state.getLastSigninflg()).trim())) {
                        punchStatusText.setText("未打卡");
                    }
                    if ("0".equals(String.valueOf(state.getLastSigninflg()).trim())) {
                        if (state.getSigninNum() == 0) {
                            punchStatusText.setText("未打卡");
                        }
                        if (state.getSigninNum() == 1) {
                            punchStatusText.setText("已签到");
                        }
                        if (state.getSigninNum() >= 2) {
                            punchStatusText.setText("已签退");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 监听更新信息
     */
    @Override
    public void onUpdate(String action) {
        // Each handled action first ends any pull-to-refresh in progress, then reloads the
        // affected part of the screen. Employee completion refreshes both attendance and the grid,
        // because grid filtering depends on authorities.
        if ("msg_update_sign".equalsIgnoreCase(action)) {
            stopRefreshing();
            refreshAttendance();
        }
        if ("msg_update_company_complete".equalsIgnoreCase(action)) {
            stopRefreshing();
            refreshCompany();
        }
        if ("msg_update_employee_complete".equalsIgnoreCase(action)) {
            stopRefreshing();
            refreshAttendance();
            loadFunctions();
        }
        // Failure actions only stop the refresh indicator and leave the displayed data as it was.
        if ("msg_update_user_fail".equalsIgnoreCase(action) ||
                "msg_update_company_fail".equalsIgnoreCase(action) ||
                "msg_update_employee_fail".equalsIgnoreCase(action)) {
            stopRefreshing();
        }
    }

    @Override
    protected void onRefreshTop() {
        super.onRefreshTop();
        // A pull asks the app to reload the user via broadcast. The spinner stops later, when
        // onUpdate receives a completion or failure action.
        sendBroadcastMessage("msg_update_user");
    }

    /**
     * Falls back to the default logo and a create-or-join prompt when there is no company.
     */
    public void refreshCompany() {
        //刷新公司
        if (JobTunesApplication.UserRelated.company != null) {
            // A missing or failed logo falls back to the same default image used when there is no
            // company.
            BitmapManager.displayImageOrDefault(companyLogo, JobTunesApplication.UserRelated.company.getLogo(), R.drawable.headdefaul_normal);
            companyNameText.setText(JobTunesApplication.UserRelated.company.getName());
        } else {
            companyLogo.setImageResource(R.drawable.headdefaul_normal);
            companyNameText.setText("暂无公司,在此创建或加入");

        }
    }

    /**
     * The status is reset to "未打卡" first, so a stale status is never kept. If any of company,
     * account or employee is missing, no request is sent and the default stays.
     */
    public void refreshAttendance() {
        //刷新考勤状态

        punchStatusText.setText("未打卡");

        // The request path embeds the employee id through %s; the response comes back to
        // onRequestSuccess under request code 0.
        if (JobTunesApplication.UserRelated.company != null && JobTunesApplication.UserRelated.account != null && JobTunesApplication.UserRelated.account.getEmployee() != null) {
            // The tag prefix keys the request to this fragment; request code 0 is the value
            // onRequestSuccess switches on.
            sendRequest(true, tag + "/company/getattendance/%s", 0,
                    String.format("/company/getattendance/%s",
                            JobTunesApplication.UserRelated.account.getEmployee().getId_()), null, null);
        }
    }

}
