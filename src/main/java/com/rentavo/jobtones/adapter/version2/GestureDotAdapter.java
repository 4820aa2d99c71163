/*
 * Draws one dot per GestureDotEntity, choosing one of two fixed background images by the entity's
 * highlight flag.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.rentavo.jobtones.entity.version2.GestureDotEntity;

public class GestureDotAdapter extends BaseListAdapter<GestureDotEntity> {

	public GestureDotAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return 2130903211;
	}

	@Override
	protected void bindView(int position, View convertView) {		
		ImageView imageView = (ImageView) findViewCached(2131559086, convertView);
		GestureDotEntity dotEntity = getItems().get(position);
		// Both branches set the background, so a recycled dot never keeps a stale highlight.
		if(dotEntity.isHighLight()){
			imageView.setBackgroundResource(2130837632);

		}else{
			imageView.setBackgroundResource(2130837635);
		}
		
	}
}
