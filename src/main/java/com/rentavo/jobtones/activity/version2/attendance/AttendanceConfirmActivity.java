/*
 * Lists a company's attendance records for confirmation, with a name search, three per-status
 * counts and a filter panel. initData creates the backing lists and, when a company is cached,
 * requests the records. onRequestSuccess replaces allList, sorts it into normalList, lateList and
 * earlyList, shows everything and fills the counts. The adapter's item list is the single display
 * list: showAll, showSearchResult and each filter tab clear it and refill it from one source list.
 * Tapping a row opens the detail screen for whatever item sits at that position in the current
 * display.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.AttendanceSimpleInfoListAdapter;
import com.rentavo.jobtones.entity.response.AttendanceSimpleInfoResp;
import com.rentavo.jobtones.utils.AnimationUtil;
import com.rentavo.jobtones.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 考勤确认界面
 */
public class AttendanceConfirmActivity extends BaseActivity {

    private final String TAG = "AttendanceConfirmActivity";
    private EditText searchEdit;
    private TextView normalCountView, lateCountView, earlyCountView, filterToggleView;
    private ListView attendanceList;
    private LinearLayout filterPanel;
    private TextView allFilterView, normalFilterView, lateFilterView, earlyFilterView;

    private AttendanceSimpleInfoListAdapter adapter;
    /**
     * Holds every record from the last response; search and the filter tabs only read it.
     */
    private List<AttendanceSimpleInfoResp> allList;
    /**
     * Reused across searches and cleared at the start of each one.
     */
    private List<AttendanceSimpleInfoResp> searchResultList;
    private List<AttendanceSimpleInfoResp> normalList;
    private List<AttendanceSimpleInfoResp> lateList;
    private List<AttendanceSimpleInfoResp> earlyList;


    /**
     * Clears and refills the adapter's items in place, then notifies, so the ListView redraws from
     * the new contents.
     */
    private void showAll() {
        adapter.getItems().clear();
        adapter.getItems().addAll(allList);
        adapter.notifyDataSetChanged();
    }

    private void showSearchResult() {
        adapter.getItems().clear();
        adapter.getItems().addAll(searchResultList);
        adapter.notifyDataSetChanged();
    }

    private void findViews() {
        searchEdit          = (EditText) findViewById(R.id.neds_search_edit);
        normalCountView     = (TextView) findViewById(R.id.neds_status_count_1);
        lateCountView       = (TextView) findViewById(R.id.neds_status_count_2);
        earlyCountView      = (TextView) findViewById(R.id.neds_status_count_3);
        filterToggleView    = (TextView) findViewById(R.id.neds_status_count_4);
        attendanceList      = (ListView) findViewById(R.id.neds_listview);
        filterPanel         = (LinearLayout) findViewById(R.id.neds_filter);
        allFilterView       = (TextView) findViewById(R.id.neds_filter_tab_all);
        normalFilterView    = (TextView) findViewById(R.id.neds_filter_tab_1);
        lateFilterView      = (TextView) findViewById(R.id.neds_filter_tab_2);
        earlyFilterView     = (TextView) findViewById(R.id.neds_filter_tab_3);
    }

    private void initSearch() {
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action; any other action returns false so
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit);

                    String query = searchEdit.getText().toString();
                    // An empty query restores the full list instead of running the match loop.
                    if (StringUtil.isEmpty(query)) {
                        showAll();
                    } else {
                        searchResultList.clear();
                        // Searches allList, not the current filtered view, so a search after
                        // choosing a tab can return items outside that tab.
                        for (AttendanceSimpleInfoResp item : allList) {
                            // An item whose name lookup throws, such as a null name on contains,
                            // is skipped silently.
                            try {
                                if (item.getEmpName().contains(query)) {
                                    searchResultList.add(item);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Matching is a case-sensitive substring test, so a two-character query
                        // matches any name containing those characters in that order.
                        showSearchResult();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * All five views are handled by this activity's onClick, which switches on the view id.
     */
    private void bindFilterClicks() {
        filterToggleView.setOnClickListener(this);
        allFilterView.setOnClickListener(this);
        normalFilterView.setOnClickListener(this);
        lateFilterView.setOnClickListener(this);
        earlyFilterView.setOnClickListener(this);
    }

    /**
     * Clears the three lists first, so a second response does not add its records twice.
     */
    private void classifyByAbnormal() {
        normalList.clear();
        lateList.clear();
        earlyList.clear();

        for (AttendanceSimpleInfoResp item : allList) {
           // A missing status is switched on as "null", so it falls to the default.
           switch (String.valueOf(item.getAbnormallySignin())) {
               // "0" is normal, "1" abnormal and "2" no punch, matching the three count views and
               // filter tabs; any other value appears only under All.
               case "0":
                   normalList.add(item);
                   break;
               case "1":
                   lateList.add(item);
                   break;
               case "2":
                   earlyList.add(item);
                   break;
               default:
                   break;
           }
        }
    }

    @Override
    protected void initViews() {
        resetBackListener();
        setTitleText("考勤确认");
        findViews();
        initSearch();
        bindFilterClicks();

        // The adapter must exist before onRequestSuccess or a search touches its items.
        adapter = new AttendanceSimpleInfoListAdapter(this);
        attendanceList.setAdapter(adapter);
        attendanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current items, which may be a filtered or
                // searched subset rather than allList.
                AttendanceSimpleInfoResp resp = adapter.getItems().get(position);
                Intent intent = new Intent(AttendanceConfirmActivity.this, AttendanceConfirmDetailActivity.class);
                intent.putExtra("extra_employee_id", resp.getEmployeeId());
                intent.putExtra("extra_avatar", resp.getEmpAvatar());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRequestSuccess(int type, String data) {
        // Runs the base handling first; only type 0, the request sent in initData, is handled
        // here.
        super.onRequestSuccess(type, data);
        if (type == 0) {
            List<AttendanceSimpleInfoResp> result = JSON.parseArray(data, AttendanceSimpleInfoResp.class);
            // A null parse result leaves the previous lists and counts in place.
            if (result != null) {
                allList.clear();
                allList.addAll(result);
                classifyByAbnormal();
                // Each load resets the display to all records, dropping any active filter or
                // search result.
                showAll();
                // Counts are turned into strings because setText with an int would be read as a
                // resource id.
                normalCountView.setText("" + (normalList.size()));
                lateCountView.setText("" +  lateList.size());
                earlyCountView.setText("" + earlyList.size());
            }
        }
    }

    @Override
    protected void initData() {
        // Created here because onRequestSuccess and the search both read and clear these lists.
        allList = new ArrayList<AttendanceSimpleInfoResp>();
        searchResultList = new ArrayList<AttendanceSimpleInfoResp>();
        normalList = new ArrayList<AttendanceSimpleInfoResp>();
        lateList = new ArrayList<AttendanceSimpleInfoResp>();
        earlyList = new ArrayList<AttendanceSimpleInfoResp>();

        // Without a cached company no request is sent and the list stays empty.
        if (JobTunesApplication.UserRelated.company != null) {
            sendRequest(true, TAG + "/company/attendanceconfirm/%s", 0, String.format("/company/attendanceconfirm/%s", JobTunesApplication.UserRelated.company.getId_()), null, "请稍等...");
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_2_confirm;
    }

    /**
     * Animator and AnimatorListenerAdapter require API 11, Honeycomb, which this annotation
     * declares.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The fourth count view serves only as the toggle that opens or closes the filter
            // panel.
            case R.id.neds_status_count_4:
                // Hiding sets GONE only when the animation ends, so the panel stays visible while
                // it animates out; showing sets VISIBLE first so the entrance animation can be
                // seen.
                if (filterPanel.getVisibility() == View.VISIBLE) {
                    AnimationUtil.animateOut(this, filterPanel, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            filterPanel.setVisibility(View.GONE);
                        }
                    });
                } else {
                    filterPanel.setVisibility(View.VISIBLE);
                    AnimationUtil.animateIn(this, filterPanel, null);
                }
                break;
            case R.id.neds_filter_tab_all:
                // Each tab starts the hide animation and swaps the display list at once, without
                // waiting for the animation to finish.
                AnimationUtil.animateOut(this, filterPanel, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        filterPanel.setVisibility(View.GONE);
                    }
                });
                adapter.getItems().clear();
                adapter.getItems().addAll(allList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.neds_filter_tab_1:
                AnimationUtil.animateOut(this, filterPanel, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        filterPanel.setVisibility(View.GONE);
                    }
                });
                // Tabs map to the lists in classifyByAbnormal order: tab 1 shows normalList, tab 2
                // lateList and tab 3 earlyList.
                adapter.getItems().clear();
                adapter.getItems().addAll(normalList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.neds_filter_tab_2:
                AnimationUtil.animateOut(this, filterPanel, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        filterPanel.setVisibility(View.GONE);
                    }
                });
                adapter.getItems().clear();
                adapter.getItems().addAll(lateList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.neds_filter_tab_3:
                AnimationUtil.animateOut(this, filterPanel, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        filterPanel.setVisibility(View.GONE);
                    }
                });
                adapter.getItems().clear();
                adapter.getItems().addAll(earlyList);
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
