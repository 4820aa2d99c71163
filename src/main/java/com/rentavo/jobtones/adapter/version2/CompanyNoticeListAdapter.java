/*
 * Fills one list row with three text views from a mixed list of BaseEntity items, choosing what to
 * show by each item's runtime type. A MessageEntity gets a fixed literal heading, its content and
 * its send time. A CmpNoticeEntity gets its title, its content and its company name.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.entity.BaseEntity;
import com.rentavo.jobtones.entity.MessageEntity;
import com.rentavo.jobtones.entity.version2.CmpNoticeEntity;

public class CompanyNoticeListAdapter extends BaseListAdapter<BaseEntity>{
	//消息,公告适配器
	public CompanyNoticeListAdapter(Context context) {
		super(context);
	}	
	@Override
	protected int getLayoutId() {
		return 2130903231;
	}

	@Override
	protected void bindView(int position, View rootView) {		
		TextView heading_view = (TextView) findViewCached(2131558759, rootView);
		TextView content_view = (TextView) findViewCached(2131558760, rootView);
		TextView desc_view = (TextView) findViewCached(2131559033, rootView);
		BaseEntity baseEntity =  getItems().get(position);
		// The two type checks run independently. An item of any other BaseEntity subtype sets no
		// text on the three views.
		if(baseEntity instanceof MessageEntity){
			MessageEntity entity =  (MessageEntity)baseEntity;
			heading_view.setText("系统消息");
			content_view.setText(entity.getContent());
			desc_view.setText(entity.getSendTime());
		}
		if(baseEntity instanceof CmpNoticeEntity){
			CmpNoticeEntity entity =  (CmpNoticeEntity)baseEntity;
			heading_view.setText(entity.getTitle());
			content_view.setText(entity.getContent());
			desc_view.setText(entity.getCmpName());
		}
	}
}
