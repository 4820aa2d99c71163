/*
 * Binds EmployeeSeleSortEntity items to selectable rows, each with a sort-key section header, an
 * avatar, a name and a check box. It implements SectionIndexer over the upper-cased first
 * character of each sort key. bindView uses that indexer itself: a row shows the header only when
 * it is the first position of its section, so items must be grouped by sort key. The check box
 * reads and writes the entity's selection flag.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentavo.jobtones.entity.version2.EmployeeSeleSortEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.uuzuche.lib_zxing.R;

public class SeleEmployeeAdapter extends BaseListAdapter<EmployeeSeleSortEntity> implements SectionIndexer{
	public SeleEmployeeAdapter(Context context) {
		super(context);
	}	
	@Override
	protected int getLayoutId() {
		return 2130903242;
	}

	@Override
	protected void bindView(int position, View rootView) {
		TextView name_view = (TextView) findViewCached(R.id.title, rootView);
		TextView section_view = (TextView) findViewCached(2131559104, rootView);
		ImageView emp_avatar = (ImageView) findViewCached(2131559064, rootView);
		final CheckBox checkBox = (CheckBox) findViewCached(2131559139,rootView);
		final EmployeeSeleSortEntity entity = getItems().get(position);
		int section = getSectionForPosition(position);
		// For example, keys A, A, B put position 1 in section 'A', whose first position is 0, so
		// position 1 hides its header. Each bind rescans the list from the top.
		if(position == getPositionForSection(section)){
			section_view.setVisibility(View.VISIBLE);
			section_view.setText(entity.getSortKey());
		}else{
			section_view.setVisibility(View.GONE);
		}
		BitmapManager.displayImageOrDefault(emp_avatar, entity.getAvatar(), 2130837718);
		name_view.setText(entity.getEmpName());
		// The listener left from a recycled row is dropped first, so this state is not written
		// into the previous entity.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(entity.isSele());
		checkBox.setClickable(true);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			entity.setIsSele(isChecked);
		}});
	}	
	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns -1 when no sort key starts with that character.
		for (int i = 0; i < getCount(); i++) {
            EmployeeSeleSortEntity entity = getItems().get(i);
            char firstChar = entity.getSortKey().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
	}
	@Override
	public int getSectionForPosition(int position) {
		// Upper-cased, as getPositionForSection compares it.
		return getItems()!=null?Character.toUpperCase(getItems().get(position).getSortKey().charAt(0)):-1;
	}
	@Override
	public Object[] getSections() {
		return null;
	}
}
