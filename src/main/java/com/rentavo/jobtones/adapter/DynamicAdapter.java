/*
 * Renders company feed posts with the author's avatar and name, text cut to 100 characters, the
 * time, up to three image thumbnails that open a gallery of all images, and the replies under each
 * post. Tapping reply hands the post's id to the OnSendListener given at construction and leaves
 * the reply itself to the caller. Each bind clears and rebuilds the image and reply containers,
 * because row views are reused for other posts.
 */
package com.rentavo.jobtones.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavo.jobtones.activity.GalleryActivity;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.entity.CommentEntity;
import com.rentavo.jobtones.entity.DynamicEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>企业动态适配器</p>
 */
public class DynamicAdapter extends CommonAdapter<DynamicEntity> {
	/**
	 * Must be non-null, because the reply button calls it without a check.
	 */
	private OnSendListener listener;
	
	public DynamicAdapter(Context context,OnSendListener listener) {
		super(context);
		this.listener = listener;
	}
	
	/**
	 * Receives the id of the post whose reply button was tapped.
	 */
	public static interface OnSendListener {
		void onSend(String replyId);
	}
	
	@Override
	protected View createItemView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(2130903233, null);
			holder.avatar = (ImageView) convertView.findViewById(2131559124);
			holder.accountName = (TextView) convertView.findViewById(2131559028);
			holder.content = (TextView) convertView.findViewById(2131559029);
			holder.time = (TextView) convertView.findViewById(2131559130);
			holder.imagesLayout = (LinearLayout) convertView.findViewById(2131558776);
			holder.deleteButton = (TextView) convertView.findViewById(2131559131);
			holder.label = (TextView) convertView.findViewById(2131559126);
			holder.replyButton = (Button) convertView.findViewById(2131559132);
			holder.commentButton = (Button) convertView.findViewById(2131559127);
			holder.replysLayout = (LinearLayout) convertView.findViewById(2131559133);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DynamicEntity entity = getEntity(position);
		holder.accountName.setText(entity.getAccountName());
		BitmapManager.displayImageOrDefault(holder.avatar, entity.getAccountAvatar(), 2130837872);
		// The delete button is hidden on every row.
		holder.deleteButton.setVisibility(View.GONE);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		holder.accountName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		String content = entity.getContent();
		// Content longer than 100 characters is cut, so a 150-character post shows its first 100
		// characters. Content must be non-null for the length check.
		if (content.length() > 100) {
			content = content.substring(0, 100);
		}
		holder.content.setText(content);
		holder.time.setText(TimeUtil.formatDateTime(entity.getCreateDate()));
		// 清空图片加载布局
		holder.imagesLayout.removeAllViews();
		// A null path array counts as zero images, so both a null and an empty array skip the
		// thumbnail block.
		final String[] filePaths = entity.getFilePath();
		final int count = filePaths == null ? 0 : filePaths.length;
		if (filePaths != null&&count!=0) {
			// At most three thumbnails are shown: with five paths, indexes 0 to 2 are drawn.
			for (int i = 0; i < count && i < 3; i++) {
				ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
								2130903236, null);
				// Each thumbnail is a 70dp square converted to pixels for the current screen, with
				// a 20-pixel right margin.
				int imageSize = ScreenUtil.dip2px(context, 70.0F);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize,
						imageSize);
				layoutParams.setMargins(0, 0, 20, 0);
				imageView.setLayoutParams(layoutParams);
				BitmapManager.displayImage(imageView, filePaths[i]);
				holder.imagesLayout.addView(imageView);
			}
			// 添加点击事件
			holder.imagesLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The gallery gets every path, not only the three shown. With five images, all
					// five are passed under the imgUrls key before GalleryActivity starts.
					List<String> imgUrls = new ArrayList<String>();
					for (int i = 0; i < count; i++) {
						imgUrls.add(filePaths[i]);
					}
					PassValueUtil.putValue("imgUrls", imgUrls);
					GotoUtil.startActivityUnlocked(context,
							GalleryActivity.class);
				}
			});
		}
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出确认对话框
				DialogUtil.showConfirmDialog(context,"确定删除吗？",new DialogCallback() {
					@Override
					public void onConfirm() {
					}
				});
			}
		});
		holder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSend(entity.getId_());
			}
		});
		// Replies are shown only when the list is non-null and non-empty; otherwise the container
		// is hidden. When replies are shown, old reply views from a reused row are removed, then
		// each reply is inflated and appended in list order.
		List<CommentEntity> replys = entity.getReplys();
		if(replys!=null){
			int size = replys.size();
			if(size>0){
				holder.replysLayout.setVisibility(View.VISIBLE);
				holder.replysLayout.removeAllViews();
				for(int i=0;i<size;i++){
					View replyView = LayoutInflater.from(context).inflate(2130903230, null);
					TextView replyAccountName = (TextView) replyView.findViewById(2131559121);
					TextView replyContent = (TextView) replyView.findViewById(2131559122);
					final CommentEntity reply = replys.get(i);
					replyAccountName.setText(reply.getAccountName());
					replyContent.setText(reply.getContent());
					replyAccountName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					holder.replysLayout.addView(replyView);
				}
			}else{
				holder.replysLayout.setVisibility(View.GONE);
			}
		}else{
			holder.replysLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		private ImageView avatar;
		private TextView accountName;
		private TextView content;
		private TextView time;
		private TextView deleteButton;
		private TextView label;
		private Button replyButton;
		private Button commentButton;
		private LinearLayout imagesLayout;
		private LinearLayout replysLayout;
	}
	
	/**
	 * The row id is the position, so ids change when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
}
