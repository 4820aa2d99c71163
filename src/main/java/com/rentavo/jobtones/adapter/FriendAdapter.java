/*
 * Lists employees as contacts grouped under letter headers, with a name and an avatar. Sections
 * are keyed by the upper-cased first character of each employee's key. createItemView asks
 * getSectionForPosition for a row's section and getPositionForSection for that section's first
 * row, and shows the header only when the two match.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.net.BitmapManager;
import com.uuzuche.lib_zxing.R;

/**
 * 好友对象适配器类
 */
public class FriendAdapter extends CommonAdapter<Employee> implements
		SectionIndexer {

	public FriendAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(2130903234, null);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.header = (TextView) convertView.findViewById(2131559104);
			holder.avatar = (ImageView) convertView.findViewById(2131559064);
			holder.container = (LinearLayout) convertView
					.findViewById(2131559105);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Employee employee = getEntity(position);
		// 当前位置是该分类首次出现的位置时显示分组标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			// For keys "a", "A", "b", rows 0 and 2 get headers, while row 1 shares section 'A'
			// with row 0. The header text is the raw key, not upper-cased.
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(employee.getKey());

		} else {

			holder.header.setVisibility(View.GONE);
		}

		holder.name.setText(employee.getName());
		// 头像处理
		Account account = employee.getAccount();
		// Without an account or an avatar, the default image is set directly, which replaces any
		// image left from a reused row.
		if (account != null && account.getAvatar() != null) {
			BitmapManager.displayImageOrDefault(holder.avatar, account.getAvatar(),
					2130837872);
		} else {
			holder.avatar.setImageResource(2130837872);
		}
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		// The scan runs from the top, so the first row whose key starts with the letter wins.
		// Letters that appear in separate runs get only one header unless items are sorted by key.
		// Returns -1 when no key matches, and every key must be non-empty.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getKey();
			
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the key's first character, upper-cased as getPositionForSection compares
		// it; keys must be non-empty.
		return items == null ? 0 : Character.toUpperCase(items.get(position).getKey().charAt(0));
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		public ImageView avatar;
		public TextView header;
		public TextView name;
		public LinearLayout container;
	}

}
