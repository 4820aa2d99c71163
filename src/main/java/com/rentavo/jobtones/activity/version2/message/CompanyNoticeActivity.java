/*
 * Shows a paged list of company notices for the logged-in employee and opens one in a detail
 * screen when tapped. Opening the screen clears the cached new-notice flag and broadcasts
 * msg_get_new_msg. A pull-down or initData call requests page 0 as request type 0, and a pull-up
 * requests the current pageIndex as type 1. onRequestSuccess replaces the rows for type 0 or
 * appends them for type 1, and it only moves to the next page after a full page arrives. A
 * msg_jpush_receive_message broadcast reloads from the first page.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.CompanyNoticeListAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.response.CompanyPlacardResp;
import com.rentavo.jobtones.entity.version2.CmpNoticeEntity;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshBase;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshSwipeMenuListView;
import com.rentavo.jobtones.widget.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公司公告
 *
 */
public class CompanyNoticeActivity extends BaseActivity
{
    private final String tag = getClass().getName();
    private PullToRefreshSwipeMenuListView pullRefreshListView;
    private CompanyNoticeListAdapter adapter;

    /**
     * Number of rows asked for per page. A response with at least this many rows counts as a full
     * page, so more pages may follow.
     */
    private final int pageSize = 20;
    /**
     * Index of the next page to request. initData resets it to 0, and each full page adds 1. For
     * example, 20 rows on the first load make it 1, so the next pull-up asks for page=1.
     */
    private int pageIndex = 0;

    private void initCacheAndTitle()
    {
        // Opening the list counts as reading it. The flag is cleared and saved before the
        // broadcast, so any receiver of msg_get_new_msg reads the cleared value.
        CacheHelper.saveNewMsg(CacheHelper.getNewMsg().setHaveNewCompany(false));
        sendBroadcastMessage("msg_get_new_msg");

        setTitleText("公司公告");
        resetBackListener();
    }

    private void initListView()
    {
        pullRefreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.pull_refresh_list_view);
        pullRefreshListView.setPullRefreshEnabled(true);
        pullRefreshListView.setPullLoadEnabled(true);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView)
            {
                // Pull-down reuses initData, which resets pageIndex to 0 and sends type 0, so the
                // answer replaces the list instead of extending it.
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView)
            {
                // Load-more sends request type 1 with the current pageIndex. The tag passed first
                // is the unformatted path template, and the formatted path carries the employee
                // id. No request is sent when no employee is logged in.
                if (JobtuneUtils.isEmployeeLoggedIn())
                    sendRequest(true, tag + "/employee/cmpplacard/%s?page=%s&size=%s", HttpRequest.HttpMethod.GET, 1,
                            String.format("/employee/cmpplacard/%s?page=%s&size=%s", JobTunesApplication.UserRelated.account.getEmployee().getId_(), pageIndex + "", pageSize), null
                            , getResources().getString(R.string.tip_requesting));
            }
        });

        adapter = new CompanyNoticeListAdapter(this);
        pullRefreshListView.getRefreshableView().setSelector(R.drawable.list_selector_bg);
        pullRefreshListView.getRefreshableView().setAdapter(adapter);
        pullRefreshListView.getRefreshableView().setOnSwipeListener(new SwipeMenuListView.OnSwipeListener()
        {
            @Override
            public void onSwipeStart(int position)
            {
                // While a row is being swiped, both pull gestures are turned off so the swipe is
                // not read as a pull. onSwipeEnd turns both back on.
                pullRefreshListView.setPullRefreshEnabled(false);
                pullRefreshListView.setPullLoadEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position)
            {
                pullRefreshListView.setPullRefreshEnabled(true);
                pullRefreshListView.setPullLoadEnabled(true);
            }
        });
        pullRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the adapter's items directly. The notice goes under
                // extra_cmp_notice, the key CompanyNoticeDetailActivity reads it from.
                GotoUtil.startIntentWithCompanyCheck(CompanyNoticeActivity.this, CompanyNoticeDetailActivity.class,
                        new Intent().putExtra("extra_cmp_notice", (CmpNoticeEntity) adapter.getItems().get(position)));
            }
        });
    }

    @Override
    public void onClick(View view)
    {

    }

    @Override
    protected void initViews()
    {
        // The list view must exist before a response or broadcast can reach onRequestSuccess or
        // stopRefreshing, so it is built before the receiver is registered.
        initCacheAndTitle();

        initListView();

        registerActionReceiver();
    }

    @Override
    protected void onRequestSuccess(int type, String json)
    {
        switch (type)
        {
            case 0:
                // a refresh clears the list once its answer parses, then appends like a load-more

            case 1:
                // Both the pull-down and pull-up indicators are stopped whichever request
                // finished. Type 0 then falls into this shared branch.
                stopRefreshing();
                CompanyPlacardResp compPlacard = JSON.parseObject(json, CompanyPlacardResp.class);
                if (compPlacard != null)
                {
                    if (type == 0)
                    {
                        adapter.getItems().clear();
                    }
                    // A parsed response is assumed to carry _embedded and its list, and those rows
                    // are appended after any clear.
                    adapter.getItems().addAll(compPlacard.get_embedded().getCmpPlacard());

                    // A full page (20 or more rows) keeps load-more on and advances pageIndex,
                    // while 12 rows, for example, turn it off and leave pageIndex unchanged. A
                    // response that parses to null also turns load-more off and keeps the current
                    // rows.
                    if (compPlacard.get_embedded().getCmpPlacard().size() >= pageSize)
                    {
                        pullRefreshListView.setPullLoadEnabled(true);
                        pageIndex++;
                    }
                    else
                    {
                        pullRefreshListView.setPullLoadEnabled(false);
                    }
                }
                else
                {
                    pullRefreshListView.setPullLoadEnabled(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initData()
    {
        pageIndex = 0;
        if (JobtuneUtils.isEmployeeLoggedIn())
            sendRequest(true, tag + "/employee/cmpplacard/%s?page=%s&size=%s", HttpRequest.HttpMethod.GET, 0,
                    String.format("/employee/cmpplacard/%s?page=%s&size=%s", JobTunesApplication.UserRelated.account.getEmployee().getId_(), pageIndex + "", pageSize), null
                    , getResources().getString(R.string.tip_requesting));

    }

    @Override
    protected Context getContext()
    {
        return this;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_company_notice_list;
    }

    @Override
    protected void onBroadcastMessage(String latestMessage)
    {
        super.onBroadcastMessage(latestMessage);
        // Only the push-message broadcast causes a reload. Every other message is handled by the
        // base class alone.
        switch (latestMessage) {
            case "msg_jpush_receive_message":
                initData();
                break;
        }
    }

    @Override
    protected void stopRefreshing()
    {
        pullRefreshListView.onPullDownRefreshComplete();
        pullRefreshListView.onPullUpRefreshComplete();
        // The last-updated label gets the current local time in month-day hour:minute form.
        pullRefreshListView.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
    }
}
