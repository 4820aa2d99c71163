/*
 * Shows the company's contacts as an expandable list with a search box, an entry group that opens
 * phone contacts and, for users with HR authority, a group of pending entry applications.
 * initViews requests the employee list and is also run on pull-to-refresh, on update messages and
 * after successful actions. onRequestSuccess stores each response, rebuilds the adapter groups
 * and, for HR users, chains the request for applications. Tapping a child opens a dialog whose
 * buttons depend on group and authority, and its leave, reject and combine actions send requests
 * that end in a reload.
 */
package com.rentavo.jobtones.fragment.version2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseFragment;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.contacts.PhoneContactsActivity;
import com.rentavo.jobtones.adapter.version2.ContactsExpandableListAdapter;
import com.rentavo.jobtones.common.UpdateHandler;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.AnimationUtil;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.GuideUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentExpandableListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsFragment extends BaseFragment implements MainActivity.TabChange, UpdateHandler {

    /**
     * contactsView holds the screen's own content and is placed inside the pull-to-refresh scroll
     * view, while rootView holds the generic holder layout.
     */
    private View contactsView;
    private LinearLayout searchContainer;
    private EditText searchEdit;
    private ContentExpandableListView employeeList;

    /**
     * Created in setupEmployeeList; getGroups() is its mutable list of groups. For HR users the
     * order is applications, then an empty placeholder, then employees or search results;
     * otherwise it is placeholder, then employees or results. The click handlers rely on this
     * order.
     */
    private ContactsExpandableListAdapter adapter;

    // RequestType
    private final String tag = "ContactsFragment";
    /**
     * These request codes are passed to sendRequest and switched on in onRequestSuccess; they must
     * stay final fields initialized with constants, since case labels need compile-time constants.
     */
    private final int requestEmployees = 0;
    private final int requestNoEntryEmployees = 1;
    private final int requestCombine = 2;
    private final int requestLeave = 3;
    private final int requestReject = 4;

    /**
     * Each response replaces employees with a newly parsed list, so the adapter keeps the old list
     * until showAllEmployees rebuilds its groups; search reads only this list, never
     * noEntryEmployees.
     */
    private List<Employee> employees;
    private List<Employee> noEntryEmployees;
    /**
     * One list, cleared and refilled on each search, that showSearchResults puts into the adapter
     * in place of employees.
     */
    private List<Employee> searchResults;
    /**
     * Set to false once the search guide has been shown, so later pre-draw passes on this fragment
     * instance do not show it again; the first-run flag in FirstEntity is cleared separately, on
     * dismiss.
     */
    private boolean canShowGuide = true;

    public ContactsFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_activity_holder, null);
        contactsView = inflater.inflate(R.layout.fragment_contacts, null);

        // Order matters: findViews must come before setupSearch and setupEmployeeList, which
        // attach listeners to the found views, and setupEmployeeList creates the adapter that
        // initViews later uses.
        findViews();

        setTitleText("通讯录");

        setupSearch();

        setupEmployeeList();

        setupScrollRefresh(false, false);
        // The contact content scrolls inside the refreshable view of the pull-to-refresh
        // container.
        pullToRefreshScrollView.getRefreshableView().addView(contactsView);

        // The lists are created here, after the listeners are attached; the search listener and
        // the request callbacks read them only later, when they fire. The registration for tab
        // changes that follows casts the host to MainActivity, so the host must be one.
        employees = new ArrayList<>();
        searchResults = new ArrayList<>();
        noEntryEmployees = new ArrayList<>();

        ((MainActivity) getActivity()).addTabChangeListener(this);
    }

    @Override
    protected void initViews() {
        // The employee response arrives in onRequestSuccess as requestEmployees, with the company
        // id formatted into the request path.
        if (JobTunesApplication.UserRelated.company != null) {
            sendRequest(true, "ContactsFragment/company/%s/employee",
                    HttpRequest.HttpMethod.GET, requestEmployees, String.format("/company/%s/employee",
                            JobTunesApplication.UserRelated.company.getId_()), null, "请稍后...");
        } else {
            // With no company there is nothing to request, so the adapter is reset to the
            // two-group layout of an empty placeholder and the just-cleared employees, regardless
            // of HR authority.
            employees.clear();
            adapter.getGroups().clear();
            adapter.getGroups().add(new ArrayList<Employee>());
            adapter.getGroups().add(employees);
            adapter.notifyDataSetChanged();
        }
    }

    private void findViews() {
        searchContainer = (LinearLayout) contactsView.findViewById(R.id.contacts_container_search);
        searchEdit = (EditText) contactsView.findViewById(R.id.edit_search);
        employeeList = (ContentExpandableListView) contactsView.findViewById(R.id.employee_list);
    }

    private void setupSearch() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);

                    String query = searchEdit.getText().toString();
                    // An empty query restores the full layout instead of searching.
                    if (StringUtil.isEmpty(query)) {
                        showAllEmployees();
                    } else {
                        searchResults.clear();
                        // Matching is a case-sensitive substring test on getEmpName over employees
                        // only; for example the query "an" keeps a name containing "an" but not
                        // one with only "An". An entry whose check throws, such as one with a null
                        // name, is skipped by the empty catch.
                        for (Employee e : employees) {
                            try {
                                if (e.getEmpName().contains(query)) {
                                    searchResults.add(e);
                                }
                            } catch (Exception ex) {
                            }
                        }
                        showSearchResults();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setupEmployeeList() {
        adapter = new ContactsExpandableListAdapter(getActivity(), this);
        employeeList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // groupRow returns null when the group is off screen, and then the icon animation
                // is skipped; the expand or collapse itself still happens.
                if (groupRow(groupPosition) != null) {
                    AnimationUtil.animateExpand(groupRow(groupPosition).findViewById(R.id.img_expand_icon));
                }
            }
        });
        employeeList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (groupRow(groupPosition) != null) {
                    AnimationUtil.animateCollapse(groupRow(groupPosition).findViewById(R.id.img_expand_icon));
                }
            }
        });
        employeeList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                hideKeyboard(employeeList);

                // The phone-contacts entry is the empty placeholder group, at index 0 in the
                // two-group layout and index 1 when the HR applications group comes first; only
                // that index opens PhoneContactsActivity, and only with contacts-read permission.
                if (adapter.getGroups().size() == 2) {
                    switch (groupPosition) {
                        case 0:
                            if (PermissionCheck.canReadContacts(getActivity())) {
                                GotoUtil.startActivityUnlocked(getActivity(), PhoneContactsActivity.class);
                            } else {
                                showToast("请在设置中开启读取联系人权限");
                            }
                            break;
                    }
                }
                if (adapter.getGroups().size() == 3) {
                    switch (groupPosition) {
                        case 1:
                            if (PermissionCheck.canReadContacts(getActivity())) {
                                GotoUtil.startActivityUnlocked(getActivity(), PhoneContactsActivity.class);
                            } else {
                                showToast("请在设置中开启读取联系人权限");
                            }
                            break;
                    }
                }
                // Returning false lets ExpandableListView expand or collapse the clicked group as
                // usual.
                return false;
            }
        });
        employeeList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                hideKeyboard(employeeList);
                // Group 0 holds applications only in the HR three-group layout; in the two-group
                // layout it is the empty placeholder. Dialog type 2 offers reject and combine,
                // type 1 adds leave to SMS and call, and type 0 offers only SMS and call.
                if (groupPosition == 0) { // 申请列表
                    Employee employee = adapter.getGroups().get(0).get(childPosition);
                    showEmployeeDialog(2, employee); // int args: 0 普通员工 1 管理员 2 申请列表
                } else if (JobtuneUtils.hasHrAuthority()) { // 管理员
                    Employee employee = adapter.getGroups().get(groupPosition).get(childPosition);
                    showEmployeeDialog(1, employee); // int args: 0 普通员工 1 管理员 2 申请列表
                } else { // 普通员工
                    Employee employee = adapter.getGroups().get(groupPosition).get(childPosition);
                    showEmployeeDialog(0, employee); // int args: 0 普通员工 1 管理员 2 申请列表
                }
                // Returning true marks the child click as consumed.
                return true;
            }
        });
        employeeList.setAdapter(adapter);
    }

    // getChildAt counts visible rows, so the group's row is found by its flat position: the
    // children of expanded groups above it come first. A group out of view has no row (null).
    private View groupRow(int groupPosition) {
        return employeeList.getChildAt(employeeList.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(groupPosition)) - employeeList.getFirstVisiblePosition());
    }

    /**
     * Rebuilds the groups from scratch so the adapter points at the current list objects; HR
     * authority decides whether the applications group comes first, which shifts every later group
     * index by one.
     */
    private void showAllEmployees() {
        adapter.getGroups().clear();

        if (JobtuneUtils.hasHrAuthority()) {
            adapter.getGroups().add(noEntryEmployees);
            adapter.getGroups().add(new ArrayList<Employee>());
            adapter.getGroups().add(employees);
        } else {
            adapter.getGroups().add(new ArrayList<Employee>());
            adapter.getGroups().add(employees);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the same group layout as showAllEmployees with searchResults in the last slot, and
     * expands that group after notifyDataSetChanged: index 2 for HR users and index 1 otherwise.
     */
    private void showSearchResults() {
        adapter.getGroups().clear();

        if (JobtuneUtils.hasHrAuthority()) {
            adapter.getGroups().add(noEntryEmployees);
            adapter.getGroups().add(new ArrayList<Employee>());
            adapter.getGroups().add(searchResults);

            adapter.notifyDataSetChanged();

            employeeList.expandGroup(2);
        } else {
            adapter.getGroups().add(new ArrayList<Employee>());
            adapter.getGroups().add(searchResults);

            adapter.notifyDataSetChanged();

            employeeList.expandGroup(1);
        }
    }

    private void showSearchGuide() {
        // The pre-draw listener is added only while the first-run flag is set; it is not removed,
        // so it runs on every draw of searchContainer, and the checks inside limit the guide to
        // one showing.
        if (JobTunesApplication.getFirstEntity().isFirstContactsFragmentSearch()) {
            searchContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The host's class name must equal MainActivity's exactly, and the first-run
                    // flag is read again because a dismissal may have cleared it since the
                    // listener was added.
                    if (canShowGuide
                            && MainActivity.class.getName().equals(getActivity().getClass().getName())
                            && JobTunesApplication.getFirstEntity().isFirstContactsFragmentSearch()) {

                        MainActivity activity = (MainActivity) getActivity();
                        GuideUtil.showGuide(getActivity(), activity.tabHost, searchContainer,
                                R.drawable.vip_guide_arrow, R.layout.layout_guide_tip,
                                "快速搜索联系人", new GuideUtil.OnViewDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // On dismiss the flag in FirstEntity is cleared and stored
                                        // back, so later calls to showSearchGuide add no listener.
                                        FirstEntity firstEntity = JobTunesApplication.getFirstEntity();
                                        firstEntity.setIsFirstContactsFragmentSearch(false);
                                        JobTunesApplication.setFirstEntity(firstEntity);
                                    }
                                });

                        canShowGuide = false; // to make sure the guide can be show only one time
                    }
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        }
    }

    /**
     * Fills the employee card and wires its buttons; the leave, reject and combine buttons send
     * their request and dismiss the dialog at once, and the result is handled later in
     * onRequestSuccess.
     */
    private void showEmployeeDialog(final int type, final Employee employee) {
        DialogUtil.showCenterDialog(getActivity(), R.layout.dialog_employee, new DialogUtil.Structure() {
            @Override
            public void bindView(View v, final Dialog dialog) {
                CircularImage avatarView = (CircularImage) v.findViewById(R.id.img_avatar);
                TextView closeView = (TextView) v.findViewById(R.id.txt_close);
                TextView nameView = (TextView) v.findViewById(R.id.txt_name);
                TextView phoneNumView = (TextView) v.findViewById(R.id.txt_phone_num);
                TextView companyNameView = (TextView) v.findViewById(R.id.txt_company_name);
                RelativeLayout smsLayout = (RelativeLayout) v.findViewById(R.id.layout_dialog_sms);
                RelativeLayout callLayout = (RelativeLayout) v.findViewById(R.id.layout_dialog_call);
                RelativeLayout leaveLayout = (RelativeLayout) v.findViewById(R.id.layout_dialog_leave);
                RelativeLayout rejectLayout = (RelativeLayout) v.findViewById(R.id.layout_dialog_reject);
                RelativeLayout combineLayout = (RelativeLayout) v.findViewById(R.id.layout_dialog_combine);

                BitmapManager.displayImageOrDefault(avatarView, employee.getAvatar(), R.drawable.default_avatar);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Falls back to getName when getEmpName is null.
                nameView.setText(employee.getEmpName() == null ? employee.getName() : employee.getEmpName());
                // The phone text goes through StringUtil.defaultIfEmpty, while the SMS and call
                // actions below pass an empty string when the phone is null.
                phoneNumView.setText(StringUtil.defaultIfEmpty(employee.getOfficePhone()));
                // The fixed fallback text is shown when the user has no company.
                companyNameView.setText(JobTunesApplication.UserRelated.company == null ? "未知"
                        : StringUtil.defaultIfEmpty(JobTunesApplication.UserRelated.company.getName()));
                smsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionCheck.canSendSms(getActivity())) {
                            GotoUtil.sendSms(getActivity(), employee.getOfficePhone() == null ? "" : employee.getOfficePhone(), "");
                        } else {
                            showToast("请在设置中开启发送短信权限");
                        }
                    }
                });
                callLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionCheck.canCallPhone(getActivity())) {
                            GotoUtil.dialNumber(getActivity(), employee.getOfficePhone() == null ? "" : employee.getOfficePhone());
                        } else {
                            showToast("请在设置中开启拨打电话权限");
                        }
                    }
                });
                leaveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        leaveCompany(employee.getId_());
                        dialog.dismiss();
                    }
                });
                rejectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectEmployee(employee.getId_());
                        dialog.dismiss();
                    }
                });
                combineLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        combineEmployee(employee.getId_());
                        dialog.dismiss();
                    }
                });

                // int args: 0 普通员工 1 管理员 2 申请列表
                switch (type) {
                    case 0:
                        smsLayout.setVisibility(View.VISIBLE);
                        callLayout.setVisibility(View.VISIBLE);
                        leaveLayout.setVisibility(View.GONE);
                        rejectLayout.setVisibility(View.GONE);
                        combineLayout.setVisibility(View.GONE);

                        HashMap<Integer, View> argsView = new HashMap<>();
                        argsView.put(R.drawable.icon_pencil_sms, smsLayout);
                        argsView.put(R.drawable.icon_call, callLayout);
                        break;
                    case 1: // 公司管理员
                        smsLayout.setVisibility(View.VISIBLE);
                        callLayout.setVisibility(View.VISIBLE);
                        leaveLayout.setVisibility(View.VISIBLE);
                        rejectLayout.setVisibility(View.GONE);
                        combineLayout.setVisibility(View.GONE);

                        // The leave button is hidden when the logged-in employee's id equals the
                        // shown employee's, so a manager opening their own entry sees only SMS and
                        // call.
                        if (JobtuneUtils.isLoginAsEmployee() && JobTunesApplication.UserRelated.account.getEmployee().getId_().equals(employee.getId_())) {
                            leaveLayout.setVisibility(View.GONE);
                        }

                        HashMap<Integer, View> stationView = new HashMap<>();
                        stationView.put(R.drawable.icon_pencil_sms, smsLayout);
                        stationView.put(R.drawable.icon_call, callLayout);
                        stationView.put(R.drawable.vip_min_icon, leaveLayout);
                        break;
                    case 2:
                        smsLayout.setVisibility(View.GONE);
                        callLayout.setVisibility(View.GONE);
                        leaveLayout.setVisibility(View.GONE);
                        rejectLayout.setVisibility(View.VISIBLE);
                        combineLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void onTabSelected(String tagContent) {
        // The search guide is considered only when the selected tab reports the tag "2".
        if ("2".equals(tagContent)) {
            showSearchGuide();
        }
    }

    @Override
    protected void onRefreshTop() {
        super.onRefreshTop();

        // Pulling down reloads the list through the same path as the first load.
        initViews();
    }

    @Override
    protected void onRequestSuccess(int requestType, String data) {
        super.onRequestSuccess(requestType, data);

        // Results are parsed in onRequestSuccess, so this hook is where every response of this
        // screen lands and is dispatched by the request type given to sendRequest.
        switch (requestType) {
            case requestEmployees:
                // This replaces the list reference, so showAllEmployees must follow to hand the
                // new list to the adapter.
                employees = JSON.parseArray(data, Employee.class);
                showAllEmployees();

                // For HR users the applications are fetched only after the employees arrive, so
                // the layout first shows the previous noEntryEmployees and is rebuilt again at
                // requestNoEntryEmployees.
                if (JobtuneUtils.hasHrAuthority()) {
                    sendRequest(true, "ContactsFragment/company/%s/noentryemployee", HttpRequest.HttpMethod.GET, requestNoEntryEmployees, String.format("/company/%s/noentryemployee", JobTunesApplication.UserRelated.company.getId_()), null, "请稍后...");
                }
                break;
            case requestNoEntryEmployees:
                noEntryEmployees = JSON.parseArray(data, Employee.class);
                showAllEmployees();
                break;
            case requestCombine:
            case requestLeave:
            case requestReject:
                // A toast and a reload happen only for code 200; other codes and a null parse
                // leave the list as it is.
                ResponseEntity responseEntity = JSON.parseObject(data, ResponseEntity.class);
                if (responseEntity != null) {
                    if (responseEntity.getCode() == 200) {
                        showToast(responseEntity.getMessage());
                        initViews();
                    }
                }
                break;
        }
    }

    /**
     * 处理入职申请。
     *
     * @param id_ 申请ID
     */
    public void combineEmployee(String id_) {
        // The request is sent only when logged in as an employee; otherwise the call does nothing.
        // This sendRequest overload takes no HttpMethod argument.
        if (JobtuneUtils.isLoginAsEmployee()) {
            sendRequest(true, "ContactsFragment/employee/combine/%s",
                    requestCombine, String.format("/employee/combine/%s", id_), null, "请稍等...");
        }
    }

    /**
     * 拒绝申请。
     *
     * @param id_ 申请ID
     */
    public void rejectEmployee(String id_) {
        // Like combineEmployee, this sends only when logged in as an employee, and the reply lands
        // at requestReject.
        if (JobtuneUtils.isLoginAsEmployee()) {
            sendRequest(true, "ContactsFragment/employee/reject/%s",
                    requestReject, String.format("/employee/reject/%s", id_), null, "请稍等...");
        }
    }

    /**
     * 离职, 或 由管理员开除。
     *
     * @param id_ 员工ID
     */
    public void leaveCompany(String id_) {
        // Sent with POST and without a login check. The manager dialog uses it for other
        // employees, and onRequestSuccess reloads the list after a 200 reply.
        sendRequest(true, "ContactsFragment/employee/leavecompany/%s",
                HttpRequest.HttpMethod.POST, requestLeave, String.format("/employee/leavecompany/%s", id_), null, "请稍等...");
    }

    @Override
    public void onAttach(Activity activity) {
        // Registers this fragment for update messages; the cast requires the host to be
        // MainActivity.
        super.onAttach(activity);

        ((MainActivity)activity).addUpdateHandler(this);
    }

    @Override
    public void onUpdate(String whatHappened) {
        // Only these two messages reload the contacts through initViews; any other message is
        // ignored.
        switch (whatHappened) {
            case "msg_update_employee_complete":
            case "msg_update_contacts":
                initViews();
                break;
        }
    }
}
