/*
 * Shows a message screen that closes when its root layout is tapped. While it is open, every
 * broadcast with action "onAction" has its "msg" extra passed to each registered UpdateHandler. It
 * registers with the application's activity list in onCreate and removes itself in onDestroy.
 */
package com.rentavo.jobtones.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.UpdateHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends FragmentActivity {
    private final String TAG = MessageActivity.class.getSimpleName();
    private BroadcastReceiver receiver;
    private List<UpdateHandler> updateHandlers = new ArrayList<UpdateHandler>();
    private RelativeLayout rootLayout;

    /**
     * The null check together with synchronized makes sure only one receiver is registered, and
     * onDestroy unregisters that same instance.
     */
    protected final synchronized void registerActionReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // The filter already limits delivery to "onAction"; this check repeats it
                    // before fanning out.
                    if (action.equals("onAction")) {
                        for (UpdateHandler updateHandler : updateHandlers) {
                            updateHandler.onUpdate(intent.getStringExtra("msg"));
                        }
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("onAction");
            registerReceiver(receiver, intentFilter);
        }
    }

    public void addUpdateHandler(UpdateHandler updateHandler) {
        if (updateHandlers == null)
            updateHandlers = new ArrayList<UpdateHandler>();
        updateHandlers.add(updateHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_message_dialog);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // Tapping anywhere on the root layout closes the screen.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerActionReceiver();
        JobTunesApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before the activity is removed from the application list
        // and before super.onDestroy.
        unregisterReceiver(receiver);
        JobTunesApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
