/*
 * Shows CommonEntity title and content pairs as rows of a user detail list, and lets a caller
 * replace one row's content in place. updateContent edits the shared item list and then calls
 * notifyDataSetChanged, so the list redraws with the new text.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.CommonEntity;
import com.lidroid.xutils.util.LogUtils;

public class UserDetailAdapter extends CommonAdapter<CommonEntity> {
    public UserDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parant) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_user_info_default, null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.content = (TextView) convertView.findViewById(2131559136);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        CommonEntity entity = getEntity(position);
        vh.title.setText(entity.getTitle());
        // A null content shows a fixed placeholder instead of an empty field; an empty string is
        // shown as it is.
        vh.content.setText(entity.getContent() == null?"未设置": entity.getContent());
        return convertView;
    }

    public void updateContent(String content,int position) {
        try {
            CommonEntity entity = items.get(position);
            entity.setContent(content);
            notifyDataSetChanged();
        }catch (Exception e){
            LogUtils.e("更新失败..."+e.toString());
        }
    }

    static class ViewHolder {
        TextView title;
        TextView content;
    }
}
