/*
 * Reads the device's phone contacts, sorts them by pinyin initial, and shows them in a list with a
 * letter side bar. Tapping a row opens a bottom dialog offering to send an SMS or make a call.
 * initViews finds the views, turns off pull refresh, and wires up the adapter, row clicks and side
 * bar. initData starts GetInfoAsy, which runs queryContacts and the sort in the background and
 * hands the result to the adapter on the UI thread. queryContacts keeps only rows with a number
 * and gives each contact its photo or a default avatar.
 */
package com.rentavo.jobtones.activity.version2.contacts;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.PhoneContactsListAdapter;
import com.rentavo.jobtones.entity.version2.PhoneContactEntity;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.SideBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhoneContactsActivity extends BaseActivity {

    private final String tag = "PhoneContactsActivity";
    private PhoneContactsListAdapter adapter;
    private RelativeLayout contentLayout;
    /**
     * Written in GetInfoAsy's background step and read in its onPostExecute. It stays null until
     * that task has run.
     */
    private List<PhoneContactEntity> contacts;

    private TextView dialogText;
    private SideBar sideBar;

    /**
     * Fills the shared invite layout for one contact. It sets the photo only when one was decoded,
     * shows name and number, sets the email text to "无", and shows only the SMS and call rows.
     */
    private void showContactDialog(final PhoneContactEntity contact) {
        DialogUtil.showBottomDialog(this, R.layout.dialogue_invite, new DialogUtil.Structure() {
            @Override
            public void bindView(View v, final Dialog dialog) {

                CircularImage ci = (CircularImage) v
                        .findViewById(R.id.profile_image);
                TextView cancel = (TextView) v.findViewById(R.id.cancel);

                TextView name = (TextView) v.findViewById(R.id.name);
                TextView number = (TextView) v.findViewById(R.id.number);
                TextView email = (TextView) v.findViewById(R.id.inviteEmail);

                RelativeLayout inviteSms = (RelativeLayout) v
                        .findViewById(R.id.invite_sms);
                RelativeLayout inviteTel = (RelativeLayout) v
                        .findViewById(R.id.invite_tel);
                RelativeLayout inviteEmail = (RelativeLayout) v
                        .findViewById(R.id.invite_email);
                RelativeLayout inviteWechat = (RelativeLayout) v
                        .findViewById(R.id.invite_wechat);

                // Without a bitmap, the image view keeps whatever the layout gives it.
                if (contact.getPhoto() != null) {
                    ci.setImageBitmap(contact.getPhoto());
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                name.setText(contact.getDisplay_name());
                number.setText(contact.getNumber());
                email.setText("无");

                inviteSms.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission is checked at tap time, and a missing permission only
                        // shows a toast. A null number is passed on as an empty string.
                        if (PermissionCheck.hasSmsPermission(PhoneContactsActivity.this)) {
                            GotoUtil.sendSms(PhoneContactsActivity.this, contact.getNumber() == null ? "" : contact.getNumber(), "");
                        } else {
                            showToast("请在设置中开启发送短信权限");
                        }
                    }
                });

                inviteTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same pattern as SMS: the call permission is checked at tap time, and a
                        // null number becomes an empty string.
                        if (PermissionCheck.hasCallPhonePermission(PhoneContactsActivity.this)) {
                            GotoUtil.dialNumber(PhoneContactsActivity.this, contact.getNumber() == null ? "" : contact.getNumber());
                        } else {
                            showToast("请在设置中开启拨打电话权限");
                        }
                    }
                });

                inviteSms.setVisibility(View.VISIBLE);
                inviteTel.setVisibility(View.VISIBLE);

                inviteEmail.setVisibility(View.GONE);
                inviteWechat.setVisibility(View.GONE);
            }
        });
    }

    private void findViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        dialogText = (TextView) findViewById(R.id.dialog);
        sideBar = (SideBar) findViewById(R.id.sidebar);
    }

    /**
     * Queries phone-number rows rather than contacts, so a contact with two numbers appears twice,
     * once with each number.
     */
    private List<PhoneContactEntity> queryContacts() {
        List<PhoneContactEntity> pcs = new ArrayList<PhoneContactEntity>();
        String name = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
        String number = ContactsContract.CommonDataKinds.Phone.NUMBER;
        String photoId = ContactsContract.CommonDataKinds.Phone.PHOTO_ID;
        String contactId = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;

        // The cursor is read by index below, so this order fixes column 0 as name, 1 as number, 2
        // as photo id and 3 as contact id.
        String[] projection = new String[]{name, number, photoId, contactId};

        ContentResolver resolver = getContentResolver();
        // No selection or sort order is given, so every row comes back and sorting happens later
        // in GetInfoAsy.
        Cursor cursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String num = cursor.getString(1);
                // Rows with a null or empty number are skipped and never reach the list.
                if (TextUtils.isEmpty(num)) {
                    continue;
                }
                String title = cursor.getString(0);
                Long id = cursor.getLong(3);
                Bitmap photo;
                Long photoid = cursor.getLong(2);
                // A photo id that is not positive falls back to the bundled default avatar.
                if (photoid > 0) {
                    // The photo stream is opened through the contact's URI built from the contact
                    // id, not from the photo id.
                    Uri uri = ContentUris.withAppendedId(
                            ContactsContract.Contacts.CONTENT_URI, id);
                    InputStream input = ContactsContract.Contacts
                            .openContactPhotoInputStream(resolver, uri);
                    // The stream may be null, and decodeStream then yields null.
                    photo = BitmapFactory.decodeStream(input);
                    // The stream is closed after decoding. A close failure is only printed and the
                    // decoded photo is kept.
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    photo = BitmapFactory.decodeResource(getResources(),
                            R.drawable.default_avatar_green);
                }
                pcs.add(new PhoneContactEntity(title, num, photo, StringUtil.getPinyinInitial(title)));
            }
            // Closed only after every row has been read.
            cursor.close();
        }
        return pcs;
    }

    @Override
    protected void initViews() {
        setTitleText("手机通讯录");
        resetBackListener();
        findViews();
        setupListRefresh(false, false);
        // Pull refresh is switched off, so there is no pull gesture that reloads the contacts.
        pullToRefreshListView.setPullRefreshEnabled(false);
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_item_transparent_background);
        adapter = new PhoneContactsListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the sorted contacts, so the clicked position maps
                // directly to the contact shown in that row.
                showContactDialog(adapter.getItems().get(position));
            }
        });
        sideBar.setTextView(dialogText);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            @SuppressLint("NewApi")
            public void onTouchingLetterChanged(String s) {
                // The touched letter is mapped to the first row of its section. A negative
                // position leaves the list where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * Reading contacts and decoding photos run in doInBackground, off the UI thread. Only the
     * adapter update in onPostExecute runs on the UI thread.
     */
    private class GetInfoAsy extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            contacts = queryContacts();
            // Sorted with PhoneContactEntity's natural order before the adapter sees the list.
            Collections.sort(contacts);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result leaves the adapter untouched, so the list just stays empty.
            if (!ToolUtil.isEmpty(contacts)) {
                adapter.setItems(contacts);
            }
        }

    }

    @Override
    protected void initData() {
        // A new task is created on each call, because an AsyncTask instance can be executed only
        // once.
        new GetInfoAsy().execute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_contacts;
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    public void onClick(View view) {

    }
}
