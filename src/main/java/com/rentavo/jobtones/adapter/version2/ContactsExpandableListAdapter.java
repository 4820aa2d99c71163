/*
 * Backs an expandable contacts list whose groups are the inner lists of groups. The constructor
 * leaves that list empty, so callers fill it through getGroups(). Group rows take their icon and
 * title from the parallel titles and icons arrays, chosen by how many groups exist, and child rows
 * show an Employee's avatar and name. Only children of group 0 get a visible action, whose click
 * passes that employee's id to the owning ContactsFragment through combineEmployee. Both row kinds
 * are recycled, with a holder object stored as each view's tag.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.fragment.version2.ContactsFragment;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.widget.imageview.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class ContactsExpandableListAdapter extends
		BaseExpandableListAdapter {
	/**
	 * Indexed in step with icons, so entry i of each array describes the same kind of group.
	 */
	private final String[] titles = new String[] {"新雇员申请" ,"手机通讯录" , "公司联系人"};
	private final int[] icons = new int[]{
			2130837685,
			2130837808,
			2130837744,
	};
	/**
	 * The outer index is the group position and the inner index is the child position. Every
	 * getter reads it directly, so a position out of range throws IndexOutOfBoundsException.
	 */
	private List<List<Employee>> groups;
	private Context context = null;
	private ContactsFragment fragment = null;
	public class GroupHolder {
		public ImageView logo;
		public TextView name;
		public TextView count;
		public ImageView arrow;
	}
	public class ChildHolder{
		public CircularImage avatar;
		public TextView name;
		public TextView action;
	}
	public ContactsExpandableListAdapter(Context context,ContactsFragment fragment) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.groups = new ArrayList<List<Employee>>();
	}
	
	/**
	 * Returns the field itself, so callers change the adapter's data through it; the view shows
	 * those changes only after notifyDataSetChanged().
	 */
	public List<List<Employee>> getGroups() {
		return groups;
	}
	public Object getChild(final int groupPosition,final int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		// A row is inflated, and its holder stored as the tag, only when no recycled view is
		// passed in; otherwise the holder is taken from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, 2130903208, null);
			holder = new ChildHolder();
			holder.avatar = (CircularImage) convertView.findViewById(2131558570);
			holder.name = (TextView) convertView.findViewById(2131558572);
			holder.action = (TextView) convertView.findViewById(2131559081);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		Employee employee = groups.get(groupPosition).get(childPosition);
		// Reset first, so a recycled row starts from this fixed image rather than the previous
		// employee's avatar before displayImage is called.
		holder.avatar.setImageResource(2130837718);
		BitmapManager.displayImage(holder.avatar, employee.getAvatar());
		// empName is shown when it is non-null; otherwise name is shown.
		holder.name.setText(employee.getEmpName() == null ? employee.getName()
				: employee.getEmpName());
		// Both branches set the visibility and the listener, so a row recycled from group 0 into
		// another group loses its old click handler.
		if (groupPosition == 0) {
			holder.action.setVisibility(View.VISIBLE);
			holder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Employee employee = groups.get(groupPosition).get(childPosition);
					fragment.combineEmployee(employee.getId_());
				}
			});
		} else {
			holder.action.setVisibility(View.INVISIBLE);
			holder.action.setOnClickListener(null);
		}
		return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,2130903209, null);
			holder = new GroupHolder();
			holder.logo = (ImageView) convertView.findViewById(2131558816);
			holder.name = (TextView) convertView.findViewById(2131559082);
			holder.count = (TextView) convertView.findViewById(2131559083);
			holder.arrow = (ImageView) convertView.findViewById(2131558942);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		// With two groups, the first kind is absent. Position 0 uses icons[1] and titles[1],
		// position 1 uses icons[2] and titles[2], and no count is shown.
		if(groups.size() == 2){
			switch (groupPosition) {
			case 0:
				holder.logo.setBackgroundResource(icons[1]);
				holder.name.setText(titles[1]);
				break;
			case 1:
				holder.logo.setBackgroundResource(icons[2]);
				holder.name.setText(titles[2]);
				break;
			default:
				break;
			}
			holder.count.setVisibility(View.GONE);
		}
		// With three groups, the position indexes the arrays directly. Only group 0 shows a count,
		// which is its child count as text (for example, 4 children shows "4"), and the count is
		// hidden when that group is empty.
		if(groups.size() == 3){
			holder.logo.setBackgroundResource(icons[groupPosition]);		
			holder.name.setText(titles[groupPosition]);
			holder.logo.setBackgroundResource(icons[groupPosition]);		
			holder.name.setText(titles[groupPosition]);
			switch(groupPosition){
			case 0:
				if(groups.get(0).size() == 0){
					holder.count.setVisibility(View.GONE);
				}else{
					holder.count.setText(groups.get(0).size()+"");
					holder.count.setVisibility(View.VISIBLE);
				}
				break;
			default:
				holder.count.setVisibility(View.GONE);
				break;
			}
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
