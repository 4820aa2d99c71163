/*
 * Lists system messages page by page in a pull-to-refresh list whose rows can be swiped open to
 * delete them. initData reloads page 0 under request code 0, pulling up loads the next page under
 * code 1, and the swipe-menu delete sends code 2. All answers come back to onRequestSuccess, which
 * replaces or extends the adapter's items and decides whether load-more stays on. A received push
 * broadcast and a successful delete both reload from the first page. pageIndex is the shared
 * paging state: initData resets it, the pull-up listener reads it and the success handler advances
 * it.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.CompanyNoticeListAdapter;
import com.rentavo.jobtones.entity.MessageEntity;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.response.SysMessageResp;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshBase;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshSwipeMenuListView;
import com.rentavo.jobtones.widget.swipemenulistview.SwipeMenu;
import com.rentavo.jobtones.widget.swipemenulistview.SwipeMenuCreator;
import com.rentavo.jobtones.widget.swipemenulistview.SwipeMenuItem;
import com.rentavo.jobtones.widget.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SysMsgActivity extends BaseActivity {
	private final String tag="SysMsgActivity";
	private PullToRefreshSwipeMenuListView refreshListView;
	private CompanyNoticeListAdapter noticeAdapter;
	/**
	 * A page of at least this many items is taken to mean more may follow; a shorter page turns
	 * load-more off.
	 */
	private final int pageSize=20;
	/**
	 * Index of the next page to request. For example, a refresh answer of 20 items moves it from 0
	 * to 1, so the next pull-up asks for page 1.
	 */
	private int pageIndex=0;
	/** Whether load-more was on when a row's menu began to open */
	private boolean pullLoadBeforeSwipe;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_system_message;
	}

	@Override
	protected void initViews() {
		//设置标题
		setupTitle();
		//设置listView
		initListView();
		registerActionReceiver();
	}

	@Override
	protected void onRequestSuccess(int requestCode, String result) {
		switch(requestCode){
			// Code 0 falls through into code 1 on purpose: both stop the refresh indicators and
			// parse the page. Only a refresh whose answer parsed clears the old items, so a failed
			// parse keeps the current list.
			case 0:
				//刷新数据: the list is cleared below once the answer parses
			case 1:
				//加载更多
				stopRefreshing();
				SysMessageResp response=JSON.parseObject(result,SysMessageResp.class);
				if(response!=null&&requestCode==0){
					noticeAdapter.getItems().clear();
				}
				if(response!=null&&!ToolUtil.isEmpty(response.getContent())){
					noticeAdapter.getItems().addAll(response.getContent());
					// A page of exactly pageSize items still enables load-more; if the next page
					// then comes back empty, the else branch below turns it off.
					if(response.getContent().size()>=pageSize){
						refreshListView.setPullLoadEnabled(true);
						pageIndex=pageIndex+1;
					}else{
						refreshListView.setPullLoadEnabled(false);
					}
				}else{
					refreshListView.setPullLoadEnabled(false);
				}
				noticeAdapter.notifyDataSetChanged();
				break;
			case 2:
				ResponseEntity responseEntity=JSON.parseObject(result,ResponseEntity.class);
				// A successful delete reloads from page 0 instead of removing the row locally.
				if(responseEntity!=null&&responseEntity.getCode()==200){
					initData();
				}
				break;
		}
	}


	@Override
	protected void initData() {
		// Resetting pageIndex here means a full refresh answer moves it to 1. No request is sent
		// while there is no logged-in account.
		pageIndex=0;
		if(JobTunesApplication.UserRelated.account!=null){
			sendRequest(true, tag+"/api/sysmessage/?page=%s&size=%s", HttpRequest.HttpMethod.GET, 0,
					String.format("/api/sysmessage/?page=%s&size=%s",""+pageIndex,""+pageSize)
					, null, getResources().getString(R.string.loading));
		}
	}

	@Override
	protected void onBroadcastMessage(String message) {
		super.onBroadcastMessage(message);
		switch(message){
			case "msg_jpush_receive_message":
				//收到极光推送的消息时重新加载
				initData();
				break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void stopRefreshing(){
		// Both ends are completed because the same handler serves refresh and load-more answers;
		// the label is stamped with the current month, day and time.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		refreshListView.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
	}
	/**************************辅助方法开始*************************/
	private void setupTitle(){
		setTitleText("系统消息");
		resetBackListener();
	}

	/**
	 * 初始化listView
	 */
	private void initListView(){
		refreshListView=(PullToRefreshSwipeMenuListView)findViewById(R.id.lv_swipe_menu);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeMenuListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				//刷新
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				//加载更多
				if(JobTunesApplication.UserRelated.account!=null){
					// Uses the current pageIndex, which the previous full page has already
					// advanced.
					sendRequest(true, tag+"/api/sysmessage/?page=%s&size=%s", HttpRequest.HttpMethod.GET, 1,
							String.format("/api/sysmessage/?page=%s&size=%s",""+SysMsgActivity.this.pageIndex,""+SysMsgActivity.this.pageSize)
							, null, SysMsgActivity.this.getResources().getString(R.string.loading));
				}
			}
		});
		noticeAdapter=new CompanyNoticeListAdapter(this);
		refreshListView.getRefreshableView().setSelector(R.drawable.selector_organ_list);
		refreshListView.getRefreshableView().setAdapter(noticeAdapter);
		//设置菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// Each row's menu gets one red delete item, 90 dp wide.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(ScreenUtil.dpToPx(SysMsgActivity.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		refreshListView.getRefreshableView().setMenuCreator(creator);
		//设置菜单点击事件
		refreshListView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch(index){
					// Index 0 is the single delete item added by the creator; position is the
					// row's index into the adapter's items.
					case 0:
						//删除
						sendRequest(true, "/api/sysmessage/%s/delete", HttpRequest.HttpMethod.DELETE, 2,
							String.format("/api/sysmessage/%s/delete",((MessageEntity)noticeAdapter.getItems().get(position)).getId_())
							, null, "请稍后...");
						break;
				}
			}
		});
		//菜单打开关闭监听(防止出现滑动菜单后绑定listView的滑动事件)
		refreshListView.getRefreshableView().setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				//冻结上拉下拉事件
				pullLoadBeforeSwipe = refreshListView.isPullLoadEnabled();
				refreshListView.setPullRefreshEnabled(false);
				refreshListView.setPullLoadEnabled(false);
			}

			@Override
			public void onSwipeEnd(int position) {
				//解除上拉下拉事件
				refreshListView.setPullRefreshEnabled(true);
				refreshListView.setPullLoadEnabled(pullLoadBeforeSwipe);
			}
		});
	}
	/**************************辅助方法结束*************************/
}
