/*
 * Lists employees under letter headers for multi-selection, toggling a check box when a row is
 * tapped and keeping the chosen employees in tap order. Sections come from the upper-cased first
 * character of each key, which the header check in createItemView relies on. Callers read the
 * result with getNames, which also fills the ids that getIds returns, so getNames must run first.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.utils.StringUtil;
import com.uuzuche.lib_zxing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人选择适配器
 * 
 *
 */
public class SelectEmployeeAdapter extends CommonAdapter<Employee> implements
		SectionIndexer {
	/**
	 * Parallel to names: ids[i] belongs to the same employee as names[i], and both are rebuilt
	 * only by getNames.
	 */
	private String ids[];
	private String names[];
	/**
	 * Selection is kept here rather than in the views, since check boxes are reused across rows.
	 * Membership uses Employee's equals.
	 */
	private List<Employee> selectedEmployees = new ArrayList<Employee>();

	public SelectEmployeeAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					2130903242, null);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			holder.header = (TextView) convertView.findViewById(2131559104);
			holder.avatar = (ImageView) convertView.findViewById(2131559064);
			holder.checkBox = (CheckBox) convertView.findViewById(2131559139);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Employee employee = getEntity(position);
		// 当前位置是该分类首次出现的位置时显示分组标题
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(employee.getKey());
		} else {
			holder.header.setVisibility(View.GONE);
		}
		
		// An account's Cname is preferred over the employee name whenever an account exists.
		String name = employee.getAccount() == null ? employee.getName()
				: StringUtil.defaultIfEmpty(employee.getAccount().getCname());
		holder.name.setText(name);

		final ViewHolder viewHolder = holder;
		// The check box is reset from the selection list on every bind, so a reused row shows the
		// current employee's state.
		holder.checkBox.setChecked(selectedEmployees.contains(employee));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is flipped first, and its new state then decides whether the employee is
				// added or removed, so repeated taps alternate.
				viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
				if (viewHolder.checkBox.isChecked()) {
					selectedEmployees.add(employee);
				} else {
					selectedEmployees.remove(employee);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 获取被选中的成员名
	 */
	public String[] getNames(){
		// With nothing selected there are no names or ids (null).
		int len = selectedEmployees.size();
    	if(len==0){
    		ids = null;
    		names = null;
    		return names;
    	}
    	// With two employees selected, both arrays have length 2, in the order the employees were
    	// tapped.
    	ids = new String[len];
    	names = new String[len];
    	for(int i=0;i<len;i++){
    		names[i] = selectedEmployees.get(i).getAccount() != null ? StringUtil.defaultIfEmpty(selectedEmployees.get(i).getAccount().getCname()) : selectedEmployees.get(i).getName();
			ids[i] = selectedEmployees.get(i).getId_();
    	}
    	return names;
	}
	
	/**
	 * 获取被选中的成员ID
	 */
	public String[] getIds(){
    	return ids;
	}

	static class ViewHolder {
		public ImageView avatar;
		public TextView header;
		public TextView name;
		private CheckBox checkBox;
	}

	@Override
	public int getPositionForSection(int section) {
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
		// The section is the key's first character, upper-cased; keys must be non-empty.
		return items == null ? 0 : Character.toUpperCase(items.get(position).getKey()
				.charAt(0));
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
