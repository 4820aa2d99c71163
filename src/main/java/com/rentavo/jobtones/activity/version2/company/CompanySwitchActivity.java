/*
 * Lists the companies linked to the logged-in account and lets the user pick the active one, or go
 * on to create or join a company. initData requests /api/account/{accountId}/company as request
 * type 0. onRequestSuccess flags the company whose id matches the cached one and hands the list to
 * the adapter. Picking a row saves that company globally and in the cache, broadcasts
 * msg_update_company and closes the screen; receiving that broadcast or pulling down reloads the
 * list. A Handler and two JPush callbacks retry alias or tag registration a minute after a 6002
 * result while the network is up.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.CompanySwitchAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.ToolUtil;

import java.util.List;
import java.util.Set;

public class CompanySwitchActivity extends BaseActivity {
	
	@SuppressWarnings("unused")
	private final String tag="CompanySwitchActivity";
	
	private View contentView;
	private ListView companyListView;
	private RelativeLayout createCompanyLayout;
	private RelativeLayout joinCompanyLayout;
	
	private CompanySwitchAdapter adapter;
	
	private void findViews() {
		// The list and buttons live in a separately inflated view that setupList adds inside the
		// pull-to-refresh scroll view.
		contentView = View.inflate(this, R.layout.layout_companyswitch, null);
		companyListView = (ListView) contentView.findViewById(R.id.list_view);
		createCompanyLayout = (RelativeLayout) contentView.findViewById(R.id.layout_create);
		joinCompanyLayout = (RelativeLayout) contentView.findViewById(R.id.layout_join);
	}
	
	private void bindButtons() {
		bindClick(createCompanyLayout);
		bindClick(joinCompanyLayout);
	}
	
	private void setupList() {
		setupScrollRefresh(false, false);
		companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Assignment and save share one expression: the chosen row becomes
				// JobTunesApplication.UserRelated.company and is then persisted through
				// CacheHelper.
				CacheHelper.saveCompany(JobTunesApplication.UserRelated.company = adapter.getEntity(position));
				sendBroadcastMessage("msg_update_company");
				finish();
			}
		});
		adapter = new CompanySwitchAdapter(this);
		companyListView.setAdapter(adapter);
		// This is what puts the list on screen; findViews must run before setupList so contentView
		// is not null.
		pullToRefreshScrollView.getRefreshableView().addView(contentView);
	}
	
	@Override
	protected void initViews() {
		
		setTitleText("切换公司");

		resetBackListener();
		
		findViews();
		bindButtons();
		setupList();
		registerActionReceiver();
	}

	@Override
	protected void onRequestSuccess(int requestType, String response) {
		switch (requestType) {
		case 0:
			List<Company> companies = JSON.parseArray(response, Company.class);
			// When ToolUtil.isEmpty reports the list empty, the adapter keeps its previous items.
			if (!ToolUtil.isEmpty(companies)) {
				for (Company company : companies) {
					// Ids are compared ignoring case, and every matching company is flagged; each
					// reply parses fresh objects, so no old flags carry over.
					if (company.getId_()
							.equalsIgnoreCase(CacheHelper.getCachedCompanyId())) {
						company.setSelect(true);
					}
				}
				adapter.setItems(companies);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// Reads UserRelated.account, which must be non-null here; account id 42 requests
		// /api/account/42/company.
		sendRequest(true, tag+"/api/account/%s/company", 0, 
				String.format("/api/account/%s/company", JobTunesApplication.UserRelated.account.getId_()), null, "加载中...");
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_version2_companyswitch;
	}
	
	@Override
	protected void onBroadcastMessage(String message) {
		super.onBroadcastMessage(message);
		switch (message) {
		case "msg_update_company":
			// Reloads after a switch broadcast, including the one this screen sends on a row
			// click.
			initData();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onPullDownRefresh() {
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_create:
			GotoUtil.startActivityRequireLogin(this, CompanyCreateActivity.class);
			break;
		case R.id.layout_join:
			GotoUtil.startActivityRequireLogin(this, CompanyJoin_Activity.class);
			break;
		default:
			break;
		}
	}
	
	// Sets the JPush alias (1001) or tags (1002) carried in the message
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case 1001:
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, aliasCallback);
				break;
			case 1002:
				// The raw Set cast matches the tag set that tagsCallback puts in the message.
				JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set) msg.obj, tagsCallback);
				break;
			default:
				break;
			}
		}
	};
	// On timeout (6002) retry after a minute while the network is available
	private final TagAliasCallback tagsCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				if (NetUtil.isNetworkConnected(CompanySwitchActivity.this)) {
					// Re-posts the same tags after 60000 ms as message 1002, so repeated timeouts
					// keep rescheduling while the network stays connected; any other result code
					// ends the retries.
					handler.sendMessageDelayed(handler.obtainMessage(1002, tags), 1000 * 60);
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Same retry rule as tagsCallback, but it re-posts the alias as message 1001.
	 */
	private final TagAliasCallback aliasCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 6002:
				if (NetUtil.isNetworkConnected(CompanySwitchActivity.this)) {
					handler.sendMessageDelayed(handler.obtainMessage(1001, alias), 1000*60);
				}
				break;

			default:
				break;
			}
		}
	};
}
