/*
 * Starts each older information screen on its own with start, without logging in. It checks the
 * title, the fixed rows or texts shown and what the buttons do. The vacation screen needs its type
 * put into PassValueUtil before it starts. The other checks look at what a click started, through
 * nextStarted, or at whether the screen is finishing.
 */
package com.rentavo.jobtones.info;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.AboutUsActivity;
import com.rentavo.jobtones.activity.AddBankActivity;
import com.rentavo.jobtones.activity.AttendanceDetailActivity;
import com.rentavo.jobtones.activity.PayrolActivity;
import com.rentavo.jobtones.activity.ProvidentFundActivity;
import com.rentavo.jobtones.activity.VacationActivity;
import com.rentavo.jobtones.activity.version2.function.AskForLeaveActivity;
import com.rentavo.jobtones.test.TestActivity;
import com.rentavo.jobtones.utils.PassValueUtil;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older information screens, each started as its code expects. */
public class InfoScreensTest extends AppTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void payRollAndProvidentFundShowTheirRows() {
		PayrolActivity pay = start(PayrolActivity.class);
		Calendar now = Calendar.getInstance();
		// The title uses the unpadded month (the zero-based Calendar month plus one) followed by
		// 月工资单.
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月工资单", text(pay, R.id.title));
		ListView rows = pay.findViewById(R.id.listview);
		assertEquals(13, rows.getAdapter().getCount());
		// Searches the whole window from its decor view, so labels inside the list rows count as
		// well.
		List<String> shown = texts(pay.getWindow().getDecorView());
		assertTrue(shown.contains("基本工资") && shown.contains("20000"));
		assertEquals("12387", text(pay, R.id.txt_total));
		assertEquals("387", text(pay, R.id.txt_net));

		ProvidentFundActivity fund = start(ProvidentFundActivity.class);
		assertEquals("社保公积金", text(fund, R.id.title));
		assertEquals(6, ((ListView) fund.findViewById(R.id.listview)).getAdapter().getCount());
		assertTrue(texts(fund.getWindow().getDecorView()).contains("养老保险金"));
	}

	@Test
	public void vacationRulesOpenTheLeaveForm() {
		// The vacation type is stored before start; with 6 the screen shows the 婚假 texts asserted
		// below.
		PassValueUtil.putValue("vacation_type", 6);
		VacationActivity vacation = start(VacationActivity.class);
		assertEquals("婚假", text(vacation, R.id.title));
		assertEquals("根据2014年12月起施行的<<劳动法>>相关规定", text(vacation, R.id._laws_content));
		assertEquals("5天/年", text(vacation, R.id._days_vacation));
		assertEquals("请婚假", text(vacation, R.id._sick_vacation));
		// Clicking the leave button starts AskForLeaveActivity and leaves the stored type at 6.
		click(vacation, R.id._sick_vacation);
		assertEquals(AskForLeaveActivity.class.getName(), nextStarted(vacation));
		assertEquals(6, PassValueUtil.getValue("vacation_type"));
	}

	@Test
	public void aboutBankCardAttendanceDetailAndTheTestScreenOpen() {
		AboutUsActivity about = start(AboutUsActivity.class);
		assertEquals("关于我们", text(about, R.id.title));
		assertEquals("示例应用  V1.0", text(about, R.id.text));
		// A tap on the top bar finishes the about screen.
		click(about, R.id.top_bar_layout);
		assertTrue(about.isFinishing());

		AddBankActivity bank = start(AddBankActivity.class);
		assertEquals("绑定银行卡", text(bank, R.id.title));
		// The add button starts no screen and does not finish this one.
		click(bank, R.id.btn_add_bank);
		assertNull(nextStarted(bank));
		assertFalse(bank.isFinishing());

		AttendanceDetailActivity detail = start(AttendanceDetailActivity.class);
		assertEquals("考勤详情", text(detail, R.id.title));

		// TestActivity only has to start without finishing itself.
		assertFalse(start(TestActivity.class).isFinishing());
	}
}
