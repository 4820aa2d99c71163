/*
 * Shows the details page for one leave type and starts a leave request for it. initData reads the
 * leave index passed under "vacation_type" and uses it to pick the title and button label from the
 * vacation_types array. It also fills the rules, treatment and day-count texts and slides the hint
 * view in. The button passes the same index on to AskForLeaveActivity.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.function.AskForLeaveActivity;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.TextUtil;
import com.nineoldandroids.animation.ObjectAnimator;

public class VacationActivity extends BaseActivity {

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id._sick_vacation:
                // Puts the index back under the same "vacation_type" key for the next screen.
                PassValueUtil.putValue("vacation_type",vacationType);
                GotoUtil.startActivityUnlocked(getContext(), AskForLeaveActivity.class);
                break;
            default:
                break;
        }
    }

    private int vacationType;

    @Override
    protected void initViews() {
        submitButton = (Button) findView(R.id._sick_vacation);
        submitButton.setOnClickListener(this);
    }

    private Button submitButton;


    @Override
    protected void initData() {
        String[] vacationNames = getResources().getStringArray(R.array.vacation_types);
        // The value must be an int index within vacation_types: a missing value fails the unboxing
        // cast, and an index past the array's end throws.
        vacationType = (int) PassValueUtil.getValue("vacation_type");
        setTitleText(vacationNames[vacationType]);
        resetBackListener();

        submitButton.setText("请"+vacationNames[vacationType]);


        String text = String.format(getStringById(R.string.laws),2014,12,"<<劳动法>>");

        TextView lawsText = (TextView) findViewById(R.id._laws_content);
        lawsText.setText(text);

        //设置待遇
        TextView treatmentValue = (TextView) findViewById(R.id._treatment_value);
        treatmentValue.setText("1、请婚假需要先到民政局领取结婚证，并提交结婚证复印件申请婚假\n" +
                "2、再婚原则上不再享受婚假\n" +
                "3、晚婚标准为：男超过24周岁，女超过22周岁");

        //设置婚假天数;
        TextView daysText = (TextView) findViewById(R.id._days_vacation);
        daysText.setText(TextUtil.buildStyledText("", 5+"", "天/年",60));

        //将提示视图从上往下滑入
        View leftMessage = findViewById(R.id._left_message);
        // Starts 500 pixels above its place and moves down to it over 1000 ms.
        ObjectAnimator.ofFloat(leftMessage, "translationY", -500, 0)
                .setDuration(1000).start();
    }

    @Override
    protected Context getContext() {
        return VacationActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vacation;
    }
}
