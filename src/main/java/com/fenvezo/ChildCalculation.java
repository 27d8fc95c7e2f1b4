/*
 * Derives a child's age from a birth date string and converts offsets from that birth date into
 * day, week or month counts. childCalculate must run first: it stores the converted date in cDOB
 * and its day, month and year parts, which the three synchronized conversion methods read back.
 * Before that those fields are empty, parsing throws inside their try blocks and they return 0.
 * getChildDaysDiffByTwoDates stands alone and reads no stored state.
 */
package com.fenvezo;

import android.content.Context;
import android.util.Log;

import com.calnovel.base.AppConstant;
import com.utility.view.DateUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Weeks;
import org.joda.time.Years;

public class ChildCalculation {

	public Context context;
	public String cDobYear ="", cDobMonth="", cDobDate = "", cDOB = "";
	public Integer cBirthYear = 0, cBirthMonth = 0, cBirthDays = 0, cBirthWeeks = 0, diffDays =0;
	public int cMonths = 0, cYears = 0, cDays = 0, cWeeks = 0;

	public ChildCalculation(Context mContext) {
		this.context   = mContext;
	}

	public void childCalculate(String _dob)
	{
		cDOB  = DateUtility.convertDataToGivitDateFormatForMyAccount(_dob);
		String [] splits = cDOB.split("-");
		cDobYear = splits[2];
		cDobMonth = splits[1];
		cDobDate = splits[0];

		LocalDate dob = new LocalDate(Integer.parseInt(cDobYear), Integer.parseInt(cDobMonth),Integer.parseInt(cDobDate));

		LocalDate now = LocalDate.now();

		cBirthMonth = Months.monthsBetween(dob, now).getMonths();
		cBirthYear = Years.yearsBetween(dob, now).getYears();
		diffDays = Days.daysBetween(dob, now).getDays();
		cBirthWeeks = Weeks.weeksBetween(dob, now).getWeeks();

		// A default Period splits the span into years, months, weeks and days, so p.getDays() is
		// only 0 to 6, and cDays rebuilds the days past the last whole month. For a child two
		// months and 19 days old, p gives 2 months, 2 weeks and 5 days, so cDays is 19 while
		// cBirthMonth is 2.
		Period p = new Period(dob, now);
		cBirthDays = (p.getDays());
		cMonths = p.getMonths();
		cYears = p.getYears();
		cWeeks = p.getWeeks();
		cDays = cWeeks*7 + p.getDays();
	}

	/**
	 * Returns childDOB minus currentDate in whole days, positive when childDOB is later;
	 * TimeUnit.convert truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
	 */
	public Long getChildDaysDiffByTwoDates(Date currentDate, Date childDOB) {
		long diff = childDOB.getTime() - currentDate.getTime();
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}

	public synchronized int getDaysChangeMonth(int getmonth) {
		int days = 0;
		try {
			String user_dob_date = cDOB.toString();
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance starts from now and only the date fields are replaced; Calendar
			// months count from zero, so the parsed month number lands one month after the birth
			// month.
			calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(cDobDate));
			calendar.set(Calendar.MONTH, Integer.parseInt(cDobMonth));
			calendar.set(Calendar.YEAR,Integer.parseInt(cDobYear));
			if (AppConstant.APP_SITE.equals("BVN"))
			{
				// With that one-month lead, shifting by getmonth-2 puts the target getmonth-1
				// months after birth, so for a birth on day 10, getmonth 1 gives 0 days.
				calendar.add(Calendar.MONTH, getmonth-2);
			}
			else
				calendar.add(Calendar.MONTH, getmonth-2);

			DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			Date user_date_obj = df.parse(user_dob_date);
			LocalDate firstDate = new LocalDate(user_date_obj);
			LocalDate secondDate = new LocalDate(calendar);
			days = Days.daysBetween(firstDate, secondDate).getDays();
			return days;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return days;
	}

	public synchronized int getMonthsChangeDays(int getday) {
		int month = 0;
		try {
			String user_dob_date = cDOB.toString();
			Calendar calendar = Calendar.getInstance();
			// Built as in getDaysChangeMonth, so before the shift the target is one month after
			// birth; for a birth on day 10, getday 0 returns 1.
			calendar.set(Calendar.DAY_OF_MONTH,Integer.parseInt(cDobDate));
			calendar.set(Calendar.MONTH, Integer.parseInt(cDobMonth));
			calendar.set(Calendar.YEAR,Integer.parseInt(cDobYear));
			if (AppConstant.APP_SITE.equals("BVN"))
			{
				calendar.add(Calendar.DAY_OF_MONTH, getday);
			}
			else
				calendar.add(Calendar.DAY_OF_MONTH, getday);

			DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

			Date user_date_obj = df.parse(user_dob_date);
			LocalDate firstDate = new LocalDate(user_date_obj);
			LocalDate secondDate = new LocalDate(calendar);
			month = Months.monthsBetween(firstDate, secondDate).getMonths();

			return month;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return month;
	}

	public synchronized int getWeeksChangeDays(int noOfDays) {
		int weeks = 0;
		try {
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			Date user_dob_date = df.parse(cDOB);
			Calendar cal1 = new GregorianCalendar();
			cal1.setTime(user_dob_date);
			if (AppConstant.APP_SITE.equals("BVN"))
			{
				cal1.add(Calendar.DATE, noOfDays);
			}
			else
				cal1.add(Calendar.DATE, noOfDays);

			Calendar cal2 = new GregorianCalendar();
			cal2.setTime(user_dob_date);
			Log.e("ChildCalculation", "checkday 9.1 thatDay::"+df.format(cal1.getTime()));
			Log.e("ChildCalculation", "checkday 9.2 cDOB::"+df.format(user_dob_date));

			LocalDate firstDate = new LocalDate(user_dob_date);
			LocalDate secondDate = new LocalDate(cal1);
			// Whole weeks between birth and birth plus noOfDays, truncated toward zero: 20 gives 2
			// and -20 gives -2.
			weeks = Weeks.weeksBetween(firstDate, secondDate).getWeeks();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return  weeks;
	}

}
