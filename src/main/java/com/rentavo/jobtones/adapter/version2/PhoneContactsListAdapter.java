/*
 * Lists PhoneContactEntity items under section headers taken from each contact's getZh() key, and
 * implements SectionIndexer over those keys. A row shows its header only when its key differs from
 * the previous item's key, so the items must be ordered by that key for each header to appear
 * once. A section is identified by the upper-cased first character of the key, used as an int.
 * getPositionForSection scans for the first item that starts with that character.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rentavo.jobtones.adapter.CommonAdapter;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.version2.PhoneContactEntity;
import com.rentavo.jobtones.utils.StringUtil;
import com.uuzuche.lib_zxing.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsListAdapter extends CommonAdapter<PhoneContactEntity> implements SectionIndexer{
    private List<Employee> employees = new ArrayList<Employee>();

    static class ViewHolder {
        public TextView nameView;
        public TextView sectionHeader;
        public ImageView photo;
    }

    public PhoneContactsListAdapter(Context context) {
        super(context);
    }

    protected View createItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(2130903223, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.title);
            holder.sectionHeader = (TextView) convertView.findViewById(2131559104);
            holder.photo = (ImageView) convertView.findViewById(2131559064);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PhoneContactEntity contact = getEntity(position);

        // Position 0 always shows its header because it has no previous item. For example, keys A,
        // A, B show headers at positions 0 and 2 only.
        if (position > 0) {
            if (contact.getZh().equals(getEntity(position - 1).getZh())) {
                holder.sectionHeader.setVisibility(View.GONE);
            } else {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText(contact.getZh());
            }
        } else {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText(contact.getZh());
        }

        // StringUtil.isEmpty makes the choice: when the display name is empty, the phone number is
        // shown instead.
        holder.nameView.setText(StringUtil.isEmpty(contact.getDisplay_name()) ? contact.getNumber() : contact.getDisplay_name());
        holder.photo.setImageBitmap(contact.getPhoto());

        return convertView;
    }
    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan on every call. It returns -1 when no item's key starts with that
        // character; for example, section 'B' over keys A, C gives -1.
        for (int i = 0; i < getCount(); i++) {
            PhoneContactEntity entity = items.get(i);
            char firstChar = entity.getZh().toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public int getSectionForPosition(int position) {
        // The char widens to its code, so a key starting with "b" gives 'B' (66), which is the
        // value getPositionForSection compares against.
        return items!=null?Character.toUpperCase(items.get(position).getZh().charAt(0)):0;
    }
    @Override
    public Object[] getSections() {
        return null;
    }
}
