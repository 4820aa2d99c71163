/*
 * Builds and binds a month grid of DayEntity cells. refreshDays pads the current month with the
 * last days of the previous month and the first days of the next, so the grid runs from Sunday to
 * Saturday. currentCalendar holds the shown month; nextMonth and previousMonth move it and rebuild
 * the items. bindView marks today, the selected day and, for current-month days, the sign-in icons
 * from signinList, which callers fill through getSigninList. selectDay keeps a single selected
 * cell and reports it to the listener.
 */
package com.rentavo.jobtones.adapter.version2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.response.AttendanceInfoResp;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.widget.calendar.DayEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历列表适配器
 */
public class CalendarAdapter extends BaseListAdapter<DayEntity> {

    private Calendar today;
    private OnCalendarItemClick listener;
    /**
     * 日历当前时间
     */
    private Calendar currentCalendar;

    /**
     * 签到信息集合
     */
    private List<AttendanceInfoResp> signinList;

    public CalendarAdapter(Context context, Date date, OnCalendarItemClick l) {
        super(context);
        listener = l;
        // items is replaced with a new list and then filled by refreshDays, which needs
        // currentCalendar to be set first.
        items = new ArrayList<DayEntity>();
        signinList = new ArrayList<AttendanceInfoResp>();
        currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);
        today = Calendar.getInstance();
        refreshDays();
    }

    private void refreshDays() {

        Calendar firstDay = Calendar.getInstance();
        firstDay.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), 1);

        Calendar lastDay = Calendar.getInstance();
        lastDay.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        Calendar pm = getPrevMonthCalendar();

        Calendar nm = getNextMonthCalendar();

        // Sunday is 1 in Calendar.DAY_OF_WEEK, so startIndex counts the cells before day 1 in a
        // week that starts on Sunday: a month starting on Wednesday (4) gets 3 leading cells.
        int startIndex = firstDay.get(Calendar.DAY_OF_WEEK) - 1;

        // endIndex fills the last week up to Saturday (7): a month ending on Thursday (5) gets 2
        // trailing cells.
        int endIndex = 7 - lastDay.get(Calendar.DAY_OF_WEEK);

        int currentMonthTotalDays = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        items.clear();

        // For example, a 30-day month that starts on Wednesday and ends on Thursday gives 3 + 30 +
        // 2 = 35 cells, which is five whole weeks.
        for (int i = 0; i < startIndex + currentMonthTotalDays + endIndex; i++) {
            if (i < startIndex) {
                // Leading cells count back from the previous month's last day: with startIndex 3
                // and a 31-day previous month, i = 0, 1, 2 give days 29, 30 and 31.
                items.add(new DayEntity(pm.get(Calendar.YEAR), pm.get(Calendar.MONTH), pm.getActualMaximum(Calendar.DAY_OF_MONTH) - startIndex + i + 1, false, false));
            } else if (i < startIndex + currentMonthTotalDays) {
                items.add(new DayEntity(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), i + 1 - startIndex, true, false));
            } else {
                items.add(new DayEntity(nm.get(Calendar.YEAR), nm.get(Calendar.MONTH), i + 1 - startIndex - currentMonthTotalDays, false, false));
            }
        }
    }

    private Calendar getNextMonthCalendar() {

        int nextMonth = currentCalendar.get(Calendar.MONTH);

        int nextYear = currentCalendar.get(Calendar.YEAR);
        Calendar nextCalendar = Calendar.getInstance();
        // MONTH is zero-based, so December (11) rolls over to January (0) of the next year.
        if (nextMonth >= 11) {
            nextYear = nextYear + 1;
            nextMonth = 0;
        } else {
            nextMonth = nextMonth + 1;
        }
        nextCalendar.set(nextYear, nextMonth, 1);
        return nextCalendar;
    }


    private Calendar getPrevMonthCalendar() {
        int prevMonth = currentCalendar.get(Calendar.MONTH);
        int prevYear = currentCalendar.get(Calendar.YEAR);

        Calendar prevCalendar = Calendar.getInstance();

        // January (0) rolls back to December (11) of the previous year.
        if (prevMonth <= 0) {
            prevYear = prevYear - 1;
            prevMonth = 11;
        } else {
            prevMonth = prevMonth - 1;
        }
        prevCalendar.set(prevYear, prevMonth, 1);
        return prevCalendar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_day_item;
    }

    @Override
    protected void bindView(int position, View v) {

        TextView dayTv = (TextView) findViewCached(R.id.tvDay, v);
        ImageView confirmedIc=(ImageView) findViewCached(R.id.ivSignInConfirmedStatus,v);
        ImageView toConfirmIc=(ImageView) findViewCached(R.id.ivSignInUnconfirmedStatus,v);
        ImageView signinTips=(ImageView) findViewCached(R.id.ivSignInTips,v);
        
        DayEntity day = items.get(position);
        // A cell matching today's year, month and day shows a fixed today label instead of its
        // number, even when it is a padding cell from a neighbouring month.
        if(today.get(Calendar.YEAR)==day.getYear()&&
        		today.get(Calendar.MONTH)==day.getMonth()&&
        		today.get(Calendar.DAY_OF_MONTH)==day.getDay()){
        	dayTv.setText("今天");
        }else{
        	dayTv.setText("" + day.getDay());
        }
        // The background is reset before the selection check, so a recycled cell doesn't keep an
        // earlier highlight.
        dayTv.setBackgroundResource(com.uuzuche.lib_zxing.R.color.transparent);

        if (day.isCurrentMonth()) {
            dayTv.setTextColor(context.getResources().getColor(R.color.gray_deep));
            if (day.isSelected()) {
                dayTv.setBackgroundResource(R.drawable.gradient_blue_circle);
            }
        } else {
            dayTv.setTextColor(context.getResources().getColor(R.color.gray_light));
        }
		
        toConfirmIc.setVisibility(View.INVISIBLE);
        confirmedIc.setVisibility(View.INVISIBLE);
        signinTips.setVisibility(View.INVISIBLE);
        
        if(day.isCurrentMonth()){
            for (AttendanceInfoResp signin : signinList) {

                // A record matches when its year, month and day strings equal the cell's values
                // formatted through CalendarUtil; the first match sets the icons and ends the
                // loop.
                if ((day.getYear()+"").trim().equals(signin.getYears())
                        &&CalendarUtil.formatMonth(day.getMonth()).trim().equals(signin.getMonths())
                        &&CalendarUtil.formatDay(day.getDay()).trim().equals(signin.getDays())) {
                	/**审核是否通过*/
                	if(signin.isConfirmFlg()==true){
                		confirmedIc.setVisibility(View.VISIBLE);
                		toConfirmIc.setVisibility(View.INVISIBLE);
                	}else{
                		confirmedIc.setVisibility(View.INVISIBLE);
                		toConfirmIc.setVisibility(View.VISIBLE);
                	};
                	if(signin.getSigninNum()>0){
                		signinTips.setVisibility(View.VISIBLE);
                	}else{
                		signinTips.setVisibility(View.INVISIBLE);
                	}
                	break;
                }
            }
        }
    }

    /**
     * Only an in-range, current-month position is selected. Every other cell is cleared, the
     * listener is told, and the grid redraws. Padding cells and out-of-range positions change
     * nothing and return false.
     */
    public boolean selectDay(int pos) {

        boolean selected = false;

        if (pos < items.size() && pos >= 0) {
            if (items.get(pos).isCurrentMonth()) {
                for (int i = 0; i < items.size(); i ++) {
                    if (i == pos) {
                        items.get(i).setSelected(true);
                    } else {
                        items.get(i).setSelected(false);
                    }
                }
                listener.onDaySelected(pos);
                selected = true;
                notifyDataSetChanged();
            }
        }

        return selected;
    }

    public List<AttendanceInfoResp> getSigninList() {
        return signinList;
    }

    public Calendar getCurrentCalendar() {
        return currentCalendar;
    }

    public String getYearMonthText() {
        return currentCalendar.get(Calendar.YEAR) + "." + CalendarUtil.formatMonth(currentCalendar.get(Calendar.MONTH));
    }

    public void nextMonth() {
        // Calendar.add moves the year as needed and clamps the day to the new month's length; for
        // example, 31 January plus one month gives the last day of February. The grid is rebuilt
        // before notifying.
        currentCalendar.add(Calendar.MONTH, 1);
        refreshDays();
        notifyDataSetChanged();
    }

    public void previousMonth() {
        currentCalendar.add(Calendar.MONTH, -1);
        refreshDays();
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the current-month cell that matches currentCalendar's year, month and
     * day, or -1 when no cell matches.
     */
    public int getSelectedPosition() {
        for (int i = 0; i < items.size(); i ++) {
            if (items.get(i).isCurrentMonth()) {
                if (items.get(i).getYear() == currentCalendar.get(Calendar.YEAR)
                        && items.get(i).getMonth() == currentCalendar.get(Calendar.MONTH)
                        && items.get(i).getDay() == currentCalendar.get(Calendar.DATE)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public interface OnCalendarItemClick {
        void onDaySelected(int pos);
    }

}
