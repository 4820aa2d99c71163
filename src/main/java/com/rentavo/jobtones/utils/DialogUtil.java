/*
 * Builds and shows the app's dialogs from the caller's layouts or from fixed layouts. The
 * layout-based helpers inflate a layout and pass it, with its dialog, to a Structure so the caller
 * can wire up its own views. The view is then set as the window content, and position, width and
 * animation are adjusted. The loading box is kept in one static field, so showLoadingDialog and
 * dismissProgressDialog always act on the same shared instance. Button and list clicks are
 * reported through DialogCallback, OnTypeItemClick or OnButtonClickListener, together with
 * dismissal of the dialog.
 */
package com.rentavo.jobtones.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.DialogListAdapter;
import com.rentavo.jobtones.adapter.version2.SeleTypeAdapter;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.entity.EnumEntity;

import java.util.List;

/**
 * Dialog工具类
 */
public class DialogUtil {

    /**
     * 自定义结构接口
     */
    public interface Structure {
        /**
         * Called once per dialog, after the dialog is shown but before v becomes its content, so
         * implementations can find views in v and call dialog.dismiss() from their own listeners.
         */
        public void bindView(View v, Dialog dialog);
    }

    /**
     * 类型选择列表回调接口
     */
    public interface OnTypeItemClick {

        /**
         * Receives the tapped row's position, which indexes into the items list given to
         * showTypeSelectDialog; the dialog is dismissed right after this returns.
         */
        void onItemClick(int position);
    }

    /**
     * Used by showTwoButtonDialog, which calls one of these methods before dismissing the dialog.
     */
    public interface OnButtonClickListener {

        void onConfirm();

        void onCancel();
    }


    /**
     * 底部对话框的基本结构
     *
     * @param layoutRes 布局id
     * @param s         自定义结构接口
     */
    public static void showBottomDialog(Activity mContext, int layoutRes, Structure s) {

        AlertDialog dialog = new AlertDialog.Builder(mContext).create();

        dialog.setCanceledOnTouchOutside(true);

        // show() runs before the content is set: once shown, the AlertDialog has installed its own
        // layout, and the setContentView call below replaces that layout with the caller's view.
        dialog.show();

        //创建布局
        View view = View.inflate(mContext, layoutRes, null);

        //给自定义布局绑定交互事件
        if (s != null) {
            // A null Structure is allowed; the layout is then shown with no listeners bound.
            s.bindView(view, dialog);
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        //设置对话框显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);

        //设置外部进入动画
        window.setWindowAnimations(R.style.Theme_myslide);
        // The display width in pixels becomes the dialog width so the dialog spans the screen; the
        // attributes must be read, changed and written back for the new width to apply.
        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();//设置宽度
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * 类型选择列表
     * @param mContext 上下文
     * @param title 标题
     * @param items key-value列表
     * @param listener 回调监听器
     */
    public static void showTypeSelectDialog(final Activity mContext, final String title, final List<EnumEntity.KeyValue> items, final OnTypeItemClick listener) {

        // The title, list and cancel views are wired inside the Structure callback, so they exist
        // only after showBottomDialog has shown the dialog.
        showBottomDialog(mContext, R.layout.dialog_selete_type, new Structure() {

            @Override
            public void bindView(View v, final Dialog dialog) {

                TextView mTitlt = (TextView) v.findViewById(R.id.dialog_title);
                ListView listview = (ListView) v.findViewById(R.id.listview);
                TextView mCancel = (TextView) v.findViewById(R.id.dialog_type_cancel);
                mTitlt.setText(title);
                // Cancel only dismisses; listener is not notified.
                mCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                SeleTypeAdapter adapter = new SeleTypeAdapter(mContext);
                // Items are appended to the adapter's own list in their given order, so a reported
                // position indexes straight into items.
                adapter.getItems().addAll(items);
                listview.setAdapter(adapter);
                // listView 的点击监听器
                listview.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // listener must be non-null; it runs before the dialog is dismissed.
                        listener.onItemClick(position);
                        dialog.dismiss();

                    }
                });
            }
        });
    }

    /***************************************************************************
     * 显示加载框
     *
     * @param context
     */
    public static void showLoading(Context context) {
        showLoadingDialog(context, "加载中...");
    }

    /**
     * Holds the box most recently created by showLoadingDialog; it is set back to null only when
     * it is dismissed through this class.
     */
    public static ProgressDialog progressDialog = null;

    /**
     * 显示加载框
     *
     * @param context
     * @param message 文字
     */
    public static void showLoadingDialog(Context context, String message) {
        // Any earlier box is dismissed and dropped first, so repeated calls replace the box rather
        // than stacking several.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new ProgressDialog(context);

        // With cancelable false, the back key cannot close the box; the close icon and
        // dismissProgressDialog are what close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        View inflate = LayoutInflater.from(context).inflate(R.layout.loading_progress, null);
        TextView tvMsg = (TextView) inflate.findViewById(R.id.tv_msg);
        tvMsg.setText(message);
        ((ImageView) inflate.findViewById(R.id.iv_close)).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissProgressDialog();
            }
        });
        // The content is set after show(), replacing the default progress layout, and the window
        // is then sized to 120 by 120 dp, converted to pixels by ScreenUtil.
        progressDialog.setContentView(inflate);
        LayoutParams params = progressDialog.getWindow().getAttributes();
        params.width = ScreenUtil.dp2px(context, 120);
        params.height = ScreenUtil.dp2px(context, 120);
        progressDialog.getWindow().setAttributes(params);
    }

    /**
     * 隐藏加载框
     */
    public static void dismissProgressDialog() {
        // Does nothing when no box is showing; a box that exists but is not showing keeps its
        // reference until the next showLoadingDialog replaces it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**显示点击回调
     * @param context    上下文
     * @param title   标题
     * @param view    自定义View
     * @param callback 回调接口
     */
    public static void showCustomDialog(Context context, String title,View view, DialogCallback callback){
        // Shows the shared layout with the title and the given view placed in its container, no
        // description and the layout's default button texts.
        showDialogInternal(context, title, null, view, null, null, callback);
    }
    /**显示点击回调
     * @param context    上下文
     * @param title   标题
     * @param dialogCallback 回调接口
     */
    public static void showConfirmDialog(Context context, String title, DialogCallback dialogCallback) {
        // Same as showCustomDialog but with no custom view: only the title and the layout's
        // default buttons.
        showDialogInternal(context, title, null, null, null, null, dialogCallback);
    }
    /**
     * Every argument except context may be null. A null title, desc or button text leaves what
     * view_dialog_custom already shows, and a null callback still lets both buttons close the
     * dialog. context must be an Activity because of the cast below.
     */
    private static void showDialogInternal(Context context, String title,String desc, View custom,
                                           String okButtonText,String cancelButtonText, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_dialog_custom, null);
        if(title!=null) {
            TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }
        if(desc!=null){
            TextView tvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
            tvDesc.setText(desc);
            // The description view is made visible only when text is given.
            tvDesc.setVisibility(View.VISIBLE);
        }

        if(custom!=null){
            LinearLayout customContainer = (LinearLayout) inflate.findViewById(R.id.container);
            // Index 0 places the custom view ahead of anything already in the container.
            customContainer.addView(custom,0);
            customContainer.setVisibility(View.VISIBLE);
        }

        Button bt_okay = (Button) inflate.findViewById(R.id.btn_ok);
        Button bt_cancel = (Button) inflate.findViewById(R.id.btn_cancel);

        if(okButtonText != null){
            bt_okay.setText(okButtonText);
        }

        if(cancelButtonText != null){
            bt_cancel.setText(cancelButtonText);
        }

        // Both buttons dismiss first and then notify; cancel calls onCancel and then afterCancel,
        // in that order.
        bt_okay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        bt_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                    callback.afterCancel();
                }
            }
        });

        Window window = dialog.getWindow();
        window.setContentView(inflate);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//清除该标志使AlertDialog可以显示键盘
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        LayoutParams params = dialog.getWindow().getAttributes();
        // The width is 80% of the display width, truncated to an int: a 1080-pixel display gives
        // 864.
        params.width = (int) (defaultDisplay.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * This uses a plain Dialog with the loadingdialog style, so unlike the AlertDialog helpers its
     * content view is set before show(). listener must be non-null and is called before dismissal.
     */
    public static void showTwoButtonDialog(Context context, String content, String okText, String cancelText,
                                           final OnButtonClickListener listener){
        final Dialog dialog = new Dialog(context, R.style.loadingdialog);
        View view = View.inflate(context, R.layout.dialog_two_button, null);

        // content goes into the TextView found under this numeric id, while okText and cancelText
        // label the two buttons.
        TextView dialog_title = (TextView) view.findViewById(2131558760);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        dialog_title.setText(content);
        tvOk.setText(okText);
        tvOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onConfirm();
                dialog.dismiss();
            }
        });
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**显示单选列表
     */
    public static void showListDialog(Context context, String title,String[] items, final DialogCallback callback){
        // Rows come from DialogListAdapter over items; a tap dismisses the dialog and then reports
        // the position to onItemSelected when callback is set.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_dialog_list, null);
        if(title!=null) {
            TextView tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }
        ListView lv = (ListView) inflate.findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if(callback!=null){
                    callback.onItemSelected(position);
                }
            }
        });
        // With fewer than five items, the list gets a fixed size of 250 dp wide and 45 dp per row
        // plus 5 dp tall, so three items give 140 dp. Five or more items keep the layout's own
        // size. items must be non-null.
        if (items.length < 5) {
            lv.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dp2px(context, 250), ScreenUtil.dp2px(context, 45 * items.length + 5)));
        }
        lv.setAdapter(new DialogListAdapter(context, items));
        dialog.getWindow().setContentView(inflate);
    }
    /**
     * Same flow as showBottomDialog, but on a plain Dialog styled with BottomSheetDialogStyle and
     * without the touch-outside setting.
     */
    public static void showBottomSheet(Activity mContext, int layoutRes, Structure s) {

        final Dialog dialog = new Dialog(mContext,R.style.BottomSheetDialogStyle);

        dialog.show();

        //创建布局
        View view = View.inflate(mContext, layoutRes, null);

        //给自定义布局绑定交互事件
        if (s != null) {
            s.bindView(view, dialog);
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        //设置对话框显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);

        //设置外部进入动画
        window.setWindowAnimations(R.style.Theme_myslide);
        Display defaultDisplay = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();//设置宽度
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Like showBottomDialog but centered, with no width change or animation, so the layout's own
     * size applies.
     */
    public static void showCenterDialog(Activity mContext, int layoutRes, Structure s){
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //创建布局
        View view = View.inflate(mContext, layoutRes, null);

        //给自定义布局绑定交互事件
        if (s != null) {
            s.bindView(view, dialog);
        }

        Window window = dialog.getWindow();
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
    }
}
