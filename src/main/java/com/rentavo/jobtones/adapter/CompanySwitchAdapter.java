/*
 * Fills company-switch rows with each company's logo, name and description, a certified or
 * not-certified badge, and a check box for the selected company. Row views are inflated once, and
 * their child views are cached in a ViewHolder tag for reuse.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.common.type.CertificationEnum;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.widget.imageview.CircularImage;

/**
 * 
 * <p>
 * 企业切换适配器
 * </p>
 */
public class CompanySwitchAdapter extends CommonAdapter<Company> {
	public CompanySwitchAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					2130903309, null);
			holder.logo = (CircularImage) convertView.findViewById(2131559294);
			holder.name = (TextView) convertView.findViewById(2131558759);
			holder.description = (TextView) convertView.findViewById(2131559033);
			holder.background = (RelativeLayout) convertView.findViewById(2131559295);
			holder.status = (TextView) convertView.findViewById(2131559296);
			holder.checkBox = (CheckBox) convertView.findViewById(2131559107);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Company company = items.get(position);
		
		BitmapManager.displayImageOrDefault(holder.logo, company.getLogo(), 2130837747);
		holder.name.setText(company.getName());
		holder.description.setText(company.getDescription());
		// A company counts as certified only when its status is non-null and the status name
		// equals the AUTHENTICATED constant's name, so a null status takes the not-certified
		// branch. Both branches set the background, badge and text, so a reused row never keeps
		// the previous company's look.
		if(company.getCertificationStatus()!=null&&CertificationEnum.AUTHENTICATED.name().equals(company.getCertificationStatus().getName())){
			holder.background.setBackgroundResource(2130837634);
			holder.status.setBackgroundResource(2130837631);
			holder.status.setText("已认证");
		}else{
			holder.background.setBackgroundResource(2130837633);
			holder.status.setBackgroundResource(2130837630);
			holder.status.setText("未认证");
		}
		// The check box is set in both cases so a reused row does not carry over the last
		// company's selection.
		if(company.isSelect()){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	static class ViewHolder {
		private CircularImage logo;
		private TextView name;
		private TextView description;
		private RelativeLayout background;
		private TextView status;
		private CheckBox checkBox;
	}
}
