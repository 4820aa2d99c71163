/*
 * Shows a list of choices and either returns the tapped position or saves the tapped value to the
 * server. The "type" extra picks the mode. Type 2, the default, builds items from a plain string
 * array and returns the tapped index. Types 0 and 1 load a category's items from the cached enum
 * data and mark the current value; a tap then PUTs the category with the chosen item's name to the
 * user's account (0) or the company (1). A successful reply replaces the matching cache entry,
 * broadcasts an update message and closes the screen.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.SelectItemsAdapter;
import com.rentavo.jobtones.common.CacheDatas;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.utils.MapUtil;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SelectItemsActivity extends BaseActivity {

	private final String tag = "SelectItemsActivity";

	private List<EnumEntity.KeyValue> items;
	private String selectValue, category, title;
	private int selectType;

	private SelectItemsAdapter itemsAdapter;

	@Override
	protected void initViews() {

		Intent args = this.getIntent();
		// A missing "type" extra falls back to 2, the plain list mode.
		selectType = args.getIntExtra("type", 2);
		title = args.getStringExtra("name");
		if (selectType != 2) {
			selectValue = args.getStringExtra("selectValue");
			category = args.getStringExtra("category");

			Logger.e("name:" + title + "\nselectKey:" + selectValue + "\ncategory:" + category + "\ntype:" + selectType + "\n", "kyc");

			EnumEntity enumEntity = (EnumEntity) CacheDatas.getObject("cache_enum");
			// Items for types 0 and 1 come from the object cached under "cache_enum". The
			// "category" extra names which list to take, and the same category is later the field
			// sent to the server.
			items = enumEntity.getListForKey(category);
		} else {
			String[] selectItems = args.getStringArrayExtra("items");
			// Without an "items" extra, items stays null and initData shows nothing.
			if (selectItems != null) {
				items = new ArrayList<EnumEntity.KeyValue>();
				for (int i = 0; i < selectItems.length; i++) {
					// Each entry's key is its array index as text, so the third string gets key
					// "2" and sits at list position 2, the value a tap returns.
					items.add(new EnumEntity.KeyValue(
							String.valueOf(i), selectItems[i]));
				}
			}
		}

		this.setTitleText("选择" + title);
		resetBackListener();

		this.setupListRefresh(false, false);
		// The list reuses the base pull-to-refresh setup but turns pulling off, because these
		// items are never reloaded.
		pullToRefreshListView.setPullRefreshEnabled(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (selectType == 2) {
					// 默认为普通类型
					Intent data = new Intent();
					data.putExtra("selectItem", position);
					setResult(RESULT_OK, data);
					finish();
				} else {
					EnumEntity.KeyValue keyValue = itemsAdapter
							.getEntity(position);

					// The request body is built from the category and the chosen item's name, not
					// its value.
					String params = new MapUtil(category, keyValue.getName()).toJsonString();

					// The request action equals the type, so onRequestSuccess can tell an account
					// reply from a company reply. Any other type sends nothing.
					if (selectType == 0) {
						sendRequest("SelectItemsActivity/api/account/%s", HttpRequest.HttpMethod.PUT, 0,
								String.format("/api/account/%s", CacheHelper.getCachedUserId()), params, null);
					} else if (selectType == 1) {
						sendRequest("SelectItemsActivity/api/company/%s", HttpRequest.HttpMethod.PUT, 1,
								String.format("/api/company/%s", CacheHelper.getCachedCompanyId()), params, null);
					}
				}
			}
		});

		listView.setDividerHeight(0);

		itemsAdapter = new SelectItemsAdapter(this);
		listView.setAdapter(itemsAdapter);

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_items;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void initData() {
		if (items != null) {
			for (EnumEntity.KeyValue kv : items) {
				// Every flag is cleared first, so only entries whose value equals selectValue,
				// ignoring case, show as selected. With no selectValue, none are selected.
				kv.setSelect(false);
				if (selectValue != null
						&& selectValue.equalsIgnoreCase(kv.getValue())) {
					kv.setSelect(true);
				}
			}
			itemsAdapter.setItems(items);
		}
	}

	@Override
	protected void onRequestSuccess(int requestAction, String result) {
		switch (requestAction) {
			case 0 :
				Account account = JSON.parseObject(result, Account.class);
				// If the parse gives null, the screen stays open and nothing is cached.
				if ( account != null ) {
					// 保存到缓存
					CacheDatas.putObject("cache_user", account);

					// 刷新页面
					sendBroadcastMessage("msg_update_user");
					finish();
				}
				break;
	
			case 1 :
				Company company = JSON.parseObject(result, Company.class);
				if ( company != null ) {
					// 保存到缓存
					CacheDatas.putObject("cache_company", company);
	
	    			// The company is also stored in the application-wide field that SignActivity
	    			// and other screens read directly.
	    			JobTunesApplication.UserRelated.company = company;

					// 刷新页面
					sendBroadcastMessage("msg_update_company");
					finish();
				}
	
			default:
				break;
		}
	}

}
