/*
 * Shows Baidu map POI search results as numbered rows with each place's name and address.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.rentavo.jobtones.R;

/**
 * 公司地址搜索列表适配器
 */
public class CompanyAddressSearchAdapter extends BaseListAdapter<PoiInfo>{

	public CompanyAddressSearchAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_listitem_addr_search;
	}

	@Override
	protected void bindView(int position, View v) {
		TextView index = (TextView) findViewCached(R.id.tvAddrSearchIndex,v);
		TextView name = (TextView) findViewCached(2131558629,v);
		TextView details = (TextView) findViewCached(R.id.tvAddrSearchAddr,v);
		
		PoiInfo val = getItems().get(position);
		// The index shown is one-based: position 0 is labelled 1.
		index.setText((position+1)+"");
		name.setText(val.name);  
		details.setText(val.address);
	}
	
	
}
