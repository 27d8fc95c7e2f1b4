/*
 * Projects menstrual cycles forward from a last-period date and a cycle length. Both calculate
 * methods take dd/MM/yyyy text as is, or convert other input through DateUtility and rebuild it in
 * that form, and then derive the same per-cycle day offsets from the cycle length. tryingCalculate
 * walks cycles until it reaches one whose window has not yet ended, and stores that window's start
 * as month name and day text. tryingNewCalculate returns one TryingDateData per cycle, starting
 * one cycle before the first cycle that begins in the current month or later, and running to about
 * a year ahead.
 */
package com.fenvezo;

import android.content.Context;

import com.calnovel.base.AppConstant;
import com.calnovel.dto.TryingDateData;
import com.utility.view.DateUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.LocalDate;

public class TryingCalculation {
	
	String TAG = "TryingCalculation";
	Context context;
	/**
	 * tvTryingMonth and tvTryingDate are set by tryingCalculate; tryingDate keeps the converted
	 * text only when the input had no slash.
	 */
	public String tvTryingMonth = "", tvTryingDate = "", tryingDate = "";
	
	String arrMonth[] = new String[] { "Tammi", "Helmi", "Maalis", "Huhti",	"Touko", "Kesä", "Heinä", "Elo", 
			"Syys", "Loka", "Marras", "Joulu" };
	
	
	public TryingCalculation(Context mContext) {
		this.context   = mContext;
	}

	public void tryingCalculate(String rLastPeriodDate, String rCycleLength)
	{
		if (rLastPeriodDate != null && rLastPeriodDate.contains("/")){
			// already in dd/MM/yyyy form
		} else {
			tryingDate = DateUtility.convertDataToGivitDateFormatForMyAccount(rLastPeriodDate);
			
			String [] splits = tryingDate.split("-");
			String year = splits[2];
			String month = splits[1];
			String date = splits[0];
			 
			System.out.println("Year: "+year);
			System.out.println("Month: "+month);
			System.out.println("Date: "+date);
			
			// Rebuilds day/month/year from the hyphen-split parts so both input forms go through
			// one dd/MM/yyyy parser.
			rLastPeriodDate = date+"/"+month+"/"+year;
		}
		
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		Date date = null;
		try{
		    date = sdf.parse(rLastPeriodDate);
		} catch (Exception ex){
			ex.printStackTrace();
		}
		// date variable holds your date value (converted from the given String)
		
		int totalPeriodDays = 0;
		int extraDays = 0;
		//calculation for total period days
		Calendar cal = Calendar.getInstance();
		// A date that failed to parse is still null here, and setTime on it throws.
		cal.setTime(date);
		Integer noOfDays;
		
		Integer cycleDays = Integer.parseInt(rCycleLength);
		
		// noOfDays is the offset from cycle start to window start: 11 for a 28-day cycle, shifted
		// by the cycle's distance from 28, so 32 gives 15 and 25 gives 8. totalPeriodDays shifts
		// Total_Termine_Days by that same distance.
		if (cycleDays == 28) 
		{
			extraDays = 11;
			totalPeriodDays = AppConstant.Total_Termine_Days;
			noOfDays = extraDays;

		} 
		else if (cycleDays > 28)
		{
			extraDays = (cycleDays-28);
			noOfDays = extraDays + 11;
			totalPeriodDays = AppConstant.Total_Termine_Days + extraDays;
		}
		else if(cycleDays < 28)
		{
			extraDays = (28-cycleDays);
			noOfDays = 11-extraDays;

			totalPeriodDays = AppConstant.Total_Termine_Days-extraDays;
		}
		else
		{
			noOfDays = 0;
		}

		 Date currentDate = Calendar.getInstance().getTime();
		 Date newdate;
		 Date populationEndDate;
		 // Each pass tests the window that starts noOfDays after cal and ends 5 days later. A
		 // window that already ended moves cal forward one cycle, so the loop stops at the first
		 // window ending after now.
		 do {
			
			 newdate = cal.getTime();
			 Calendar ca = Calendar.getInstance();
	         ca.setTime(newdate);
	         ca.add(Calendar.DATE, noOfDays);
	         newdate = ca.getTime();
	         
	         Calendar c1 = Calendar.getInstance();
	         c1.setTime(newdate);
	         c1.add(Calendar.DATE, 5); // Adding 5 days

	         //population end date
	         populationEndDate = c1.getTime();
	         System.out.println("Disdate2 :"+populationEndDate);
			 System.out.println("Cdate :"+currentDate);
			 System.out.println(populationEndDate.after(currentDate));
			 
			 // Only this branch writes the two output fields, as the abbreviated month name and
			 // two-digit day of the window start.
			 if(populationEndDate.after(currentDate))
			 {
				 System.out.println("Disdate :"+populationEndDate.getTime());
				 System.out.println("Cdate :"+currentDate);
				 
				 Calendar fertileEndDate = Calendar.getInstance();
				 fertileEndDate.setTime(newdate);
				 fertileEndDate.add(Calendar.DATE, 3); // Adding 3 days
				 fertileEndDate.getTime();
		         
				 Calendar totalDaysDate = Calendar.getInstance();
				 totalDaysDate.setTime(cal.getTime());
				 totalDaysDate.add(Calendar.DATE, totalPeriodDays);
				 totalDaysDate.getTime();
				 
				 tvTryingMonth = getMonthName(newdate);
				 tvTryingDate = getDate(newdate);
				 
				
			 } else {
				 cal.add(Calendar.DATE, cycleDays);
			 }
			 
			 System.out.println("while checking :"+populationEndDate.before(currentDate));
		 } while (populationEndDate.before(currentDate));
		
	}

	public ArrayList<TryingDateData> tryingNewCalculate(String rLastPeriodDate, String rCycleLength, String rPeriodLength){
		ArrayList<TryingDateData> pregnantdateList = new ArrayList<>();

		if (rLastPeriodDate != null && rLastPeriodDate.contains("/")){
			// already in dd/MM/yyyy form
		} else {
			tryingDate = DateUtility.convertDataToGivitDateFormatForMyAccount(rLastPeriodDate);

			String [] splits = tryingDate.split("-");
			String year = splits[2];
			String month = splits[1];
			String date = splits[0];

			System.out.println("Year: "+year);
			System.out.println("Month: "+month);
			System.out.println("Date: "+date);

			rLastPeriodDate = date+"/"+month+"/"+year;
		}


		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		Date date = null;
		try{
			date = sdf.parse(rLastPeriodDate);
		} catch (Exception ex){
			ex.printStackTrace();
		}

		int totalPeriodDays = 0;
		int extraDays = 0;
		//calculation for total period days
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		Integer noOfDays;

		// rCycleLength and, below, rPeriodLength must be integer strings, since parseInt throws on
		// anything else.
		Integer cycleDays = Integer.parseInt(rCycleLength);
		if (cycleDays == 28)
		{
			extraDays = 11;
			totalPeriodDays = AppConstant.Total_Termine_Days;
			noOfDays = extraDays;

		}
		else if (cycleDays > 28)
		{
			extraDays = (cycleDays-28);
			noOfDays = extraDays + 11;
			totalPeriodDays = AppConstant.Total_Termine_Days + extraDays;
		}
		else if(cycleDays < 28)
		{
			extraDays = (28-cycleDays);
			noOfDays = 11-extraDays;

			totalPeriodDays = AppConstant.Total_Termine_Days-extraDays;
		}
		else
		{
			noOfDays = 0;
		}

		Date newdate;
		Calendar currentCal = Calendar.getInstance();

		// Calendar months count from zero, so 1 is added to compare against a 1 to 12 month.
		int cMonth = currentCal.get(Calendar.MONTH)+1;
		int cYear = currentCal.get(Calendar.YEAR);

		// move forward cycle by cycle until the current month is reached
		while (true){

		if ((cal.get(Calendar.YEAR) < cYear) || (cal.get(Calendar.YEAR) == cYear && (cal.get(Calendar.MONTH)+1) < cMonth)){
			Calendar newCal = Calendar.getInstance();
			newCal.setTime(cal.getTime());
			newCal.add(Calendar.DATE, cycleDays);
			newdate = newCal.getTime();
			cal.setTime(newdate);
		}else {
			break;
		}
		}
		// Steps back one cycle so the list opens with the cycle before the first one starting in
		// the current month or later. This also happens when the given date was already in or
		// after the current month.
		Calendar newCal = Calendar.getInstance();
		newCal.setTime(cal.getTime());
		newCal.add(Calendar.DATE, -cycleDays);
		newdate = newCal.getTime();
		cal.setTime(newCal.getTime());

		// Cycles are returned until one holds the last day of the calendar's twelfth month.
		Calendar calendarEnd = Calendar.getInstance();
		// The time of day stays that of now; only the month and day change.
		calendarEnd.add(Calendar.MONTH, 11);
		calendarEnd.set(Calendar.DAY_OF_MONTH, calendarEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
		while (true){
			Calendar cal2 = Calendar.getInstance();
			cal2.setTime(cal.getTime());
			cal2.add(Calendar.DAY_OF_MONTH, noOfDays);
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
			String firstDate = sdformat.format(cal2.getTime());

			Integer periodDays = Integer.parseInt(rPeriodLength);
			Calendar cal3 = Calendar.getInstance();
			cal3.setTime(cal2.getTime());
			cal3.add(Calendar.DATE, 5);
			SimpleDateFormat sdformat3 = new SimpleDateFormat("yyyy-MM-dd");
			String lastDate = sdformat3.format(cal3.getTime());

			Calendar fertileDate = Calendar.getInstance();
			fertileDate.setTime(cal2.getTime());
			fertileDate.add(Calendar.DATE, 3);

			Calendar fertileDate2 = Calendar.getInstance();
			fertileDate2.setTime(cal.getTime());
			fertileDate2.add(Calendar.DATE, totalPeriodDays);

			Calendar fertilDayFormat = Calendar.getInstance();
			fertilDayFormat.setTime(cal.getTime());
			fertilDayFormat.add(Calendar.DATE, periodDays - 1);

			Calendar CFertileDate = Calendar.getInstance();
			CFertileDate.setTime(cal.getTime());
			CFertileDate.add(Calendar.DATE, cycleDays);

			// Six dates per cycle, in this order: cycle start, start plus periodDays-1, window
			// start, window start plus 5, window start plus 3, and start plus totalPeriodDays. For
			// a 30-day cycle with 5-day periods that is start, +4, +13, +18, +16 and 2 days past
			// start plus Total_Termine_Days. Calendar months get 1 added because LocalDate.of
			// takes 1 to 12.
			TryingDateData tDate = new TryingDateData(LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
					LocalDate.of(fertilDayFormat.get(Calendar.YEAR), fertilDayFormat.get(Calendar.MONTH) + 1, fertilDayFormat.get(Calendar.DAY_OF_MONTH)),
					LocalDate.of(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH) + 1, cal2.get(Calendar.DAY_OF_MONTH)),
					LocalDate.of(cal3.get(Calendar.YEAR), cal3.get(Calendar.MONTH) + 1, cal3.get(Calendar.DAY_OF_MONTH)),
					LocalDate.of(fertileDate.get(Calendar.YEAR), fertileDate.get(Calendar.MONTH) + 1, fertileDate.get(Calendar.DAY_OF_MONTH)),
					LocalDate.of(fertileDate2.get(Calendar.YEAR), fertileDate2.get(Calendar.MONTH) + 1, fertileDate2.get(Calendar.DAY_OF_MONTH)));

			pregnantdateList.add(tDate);
			// The cycle just added is kept even when the next start lies beyond calendarEnd, so
			// every entry starts on or before calendarEnd.
			if (CFertileDate.after(calendarEnd)){
				break;
			}
			// CFertileDate is a fresh Calendar each pass, so reusing it as cal shares no state
			// with earlier entries.
			cal = CFertileDate;
		}

		return pregnantdateList;
	}

	/**
	 * Abbreviated month name in the device's default locale.
	 */
	public static String getMonthName(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMM", Locale.getDefault());

		String month_name = dateFormat.format(date);
		return month_name;
	}

	/**
	 * Day of month as two digits, such as 05.
	 */
	public static String getDate(Date date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());

		String date_month = dateFormat.format(date);
		return date_month;
	}
	
}
