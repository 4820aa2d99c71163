/*
 * Shows employees as friend-request rows with an avatar, a display name and two buttons that
 * report the employee's id through OnItemSelectListener. The listener, not the adapter, keeps any
 * selection state. Click handlers are reassigned on every bind, so a reused row reports the
 * employee it currently shows.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.net.BitmapManager;

/**
 * 添加好友适配器
 *
 */
public class FriendJoinAdapter extends CommonAdapter<Employee> {
    /**
     * Must be non-null, because both buttons call it without a check.
     */
    private OnItemSelectListener listener;

    /**
     * onItemSelected comes from the select button and onItemDeselected from the deselect button,
     * each with the employee id.
     */
    public interface OnItemSelectListener {
        void onItemSelected(String id);

        void onItemDeselected(String id);
    }

    public FriendJoinAdapter(Context context, OnItemSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2130903235, null);

            holder.avatar = (ImageView) convertView.findViewById(2131559064);
            holder.name = (TextView) convertView.findViewById(2131559028);
            holder.deselectButton = (Button) convertView.findViewById(2131558753);
            holder.selectButton = (Button) convertView.findViewById(2131558754);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Employee employee = getEntity(position);
        // Each employee must have an account. The name falls back to the username when the account
        // name is null.
        Account account = employee.getAccount();

        holder.name.setText((account.getName() == null) ? account.getUsername() : account.getName());

        // 头像
        if (account.getAvatar() == null) {
            // A null avatar sets the default image directly, which also clears any picture left
            // from a reused row.
            holder.avatar.setImageResource(2130837872);
        } else {
        	BitmapManager.displayImage(holder.avatar, account.getAvatar());
        }
        holder.deselectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDeselected(employee.getId_());
            }
        });
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(employee.getId_());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private ImageView avatar;
        private TextView name;
        private Button deselectButton;
        private Button selectButton;
    }
}
