/*
 * Binds the two views of BindUserNameActivity. inject looks up each required view by id in source
 * through the ButterKnife finder and casts it into the target's package-visible field, and reset
 * sets both fields back to null.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;

public class BindUserNameActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.login.BindUserNameActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_user_name, "field 'etUserName'");
        target.userNameEdit = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_complete, "field 'btnComplete'");
        target.completeButton = (Button) view;
    }

    public static void reset(com.rentavo.jobtones.activity.version2.login.BindUserNameActivity target) {
        target.userNameEdit = null;
        target.completeButton = null;
    }
}
