/*
 * Binds TaskEntity records to task rows. Each row shows an avatar loaded through BitmapManager
 * with the launcher icon as fallback, a title read from a JSON field, the content text and an
 * approval label. A ViewHolder stored in the row tag caches the four child views, so recycled rows
 * skip the lookups.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.TaskEntity;
import com.rentavo.jobtones.net.BitmapManager;

public class TaskAdapter extends CommonAdapter<TaskEntity> {

    public TaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(int position, View convertView, ViewGroup parant) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_default_task, null);
            vh.avatar = (ImageView) convertView.findViewById(R.id.iv_applicant);
            vh.leaveType = (TextView) convertView.findViewById(R.id.tv_title);
            vh.content = (TextView) convertView.findViewById(2131559071);
            vh.status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TaskEntity task = items.get(position);
        BitmapManager.displayImageOrDefault(vh.avatar, task.getAvatar(),R.drawable.ic_launcher);
        // getLeaveType() holds JSON object text, and its "value" key becomes the title; for
        // example {"value":"Sick"} shows Sick.
        JSONObject object = JSON.parseObject(task.getLeaveType());
        vh.leaveType.setText(object.getString("value"));
        vh.content.setText(task.getContent());
        // isTask() chooses between two fixed labels: true shows the approved label and false shows
        // the not-yet-approved one.
        vh.status.setText(task.isTask()?"已审批":"未审批");
        return convertView;
    }

    static class ViewHolder {
        private ImageView avatar;
        private TextView leaveType;
        private TextView content;
        private TextView status;
    }
}
