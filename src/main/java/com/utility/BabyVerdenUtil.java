/*
 * Builds JSON-shaped text that gives a window of dates for each of three successive cycles,
 * starting from an ovulation date. The public entry point parses the start date. It then calls
 * getPregnetInfoforCyle three times on one shared Calendar, moving that Calendar forward one cycle
 * length between calls. Each call offsets the date by an amount derived from the cycle length and
 * steps forward whole cycles until the window ends after the current time. The small helpers
 * format the resulting dates.
 */
package com.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BabyVerdenUtil {

	static String TAG = "BabyVerdenUtil";

	public static String getThreeCylePregPlanningDates(String emOvulation,
			int cycleLength) {
		StringBuffer result = new StringBuffer();
		result.append("").append("{\"result\":[{");

		// The input is day/month/year separated by "/"; the first two parts are swapped to fit the
		// MM/dd/yyyy pattern, and fewer than three parts throws ArrayIndexOutOfBoundsException
		// before parsing.
		String[] dateArrayForEmOvulation = emOvulation.split("/");
		String inputDate = dateArrayForEmOvulation[1] + "/"
				+ dateArrayForEmOvulation[0] + "/"
				+ dateArrayForEmOvulation[2];
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy",
				Locale.getDefault());

		Date formateDateInTime = null;
		try {
			formateDateInTime = format.parse(inputDate);
		} catch (ParseException e) {

			throw new IllegalArgumentException("Invalid ovulation date: "
					+ emOvulation, e);
		}
		Calendar mCal = Calendar.getInstance();
		mCal.setTime(formateDateInTime);
		// getPregnetInfoforCyle may itself push mCal past cycles already over, so each later cycle
		// starts from wherever the previous call left it.
		result.append(getPregnetInfoforCyle(mCal, cycleLength, 1) + ",");
		mCal.add(Calendar.DAY_OF_MONTH, cycleLength);
		result.append(getPregnetInfoforCyle(mCal, cycleLength, 2) + ",");
		mCal.add(Calendar.DAY_OF_MONTH, cycleLength);
		result.append(getPregnetInfoforCyle(mCal, cycleLength, 3));
		// The finished text has the shape
		// {"result":[{"cycle1":[...],"cycle2":[...],"cycle3":[...]}]}.
		result.append("}]}");

		return result.toString();
	}

	public static String getPregnetInfoforCyle(Calendar mCal, int cycleLength,
			int cycleCount) {
		String myDate = "";
		String myDateWithEmOvulation = "";
		String myDateWithEmOvulationText = "";
		String gravidFormatDate = "";
		StringBuffer result = new StringBuffer();

		Integer passedDaysToLHSurge = 0;
		Integer passedDaysToEmbStartDate = 0;

		Integer c28 = Integer.valueOf(0);
		// The window offset moves by the distance from 28 days: 28 gives 11, 30 gives 2+11=13, 25
		// gives 11-3=8 days after mCal.
		if (Integer.valueOf(cycleLength) == 28) {
			passedDaysToLHSurge = 11;
			passedDaysToEmbStartDate = 280 + 3;

		} else if (Integer.valueOf(cycleLength) > 28) {
			c28 = Integer.valueOf(cycleLength) - 28;
			passedDaysToLHSurge = c28 + 11;
			passedDaysToEmbStartDate = c28 + 280 + 3;

		} else if (Integer.valueOf(cycleLength) < 28) {

			c28 = 28 - Integer.valueOf(cycleLength);
			passedDaysToLHSurge = 11 - c28;
			passedDaysToEmbStartDate = 280 - c28 + 3;

		}

		Date nowdate = Calendar.getInstance().getTime();

		Date endDate;
		// Repeats while the window end (start plus 5 days) lies before now, adding one cycleLength
		// to mCal on each pass; the first window ending after now is the one formatted.
		do {

			Date ovulationDate = mCal.getTime();
			/* bloc to get Embryo start date */
			Calendar myEmbryoStartDate = Calendar.getInstance();

			myEmbryoStartDate.setTime(ovulationDate);
			myEmbryoStartDate.add(Calendar.DAY_OF_MONTH,
					passedDaysToLHSurge.intValue());
			Date embryoDate = myEmbryoStartDate.getTime();
			Calendar myEmbryoEndDate = Calendar.getInstance();
			myEmbryoEndDate.setTime(embryoDate);
			myEmbryoEndDate.add(Calendar.DAY_OF_MONTH, 5);

			endDate = myEmbryoEndDate.getTime();
			if (endDate.after(nowdate)) {
				Calendar myOvulation = Calendar.getInstance();
				myOvulation.setTime(embryoDate);
				myOvulation.add(Calendar.DAY_OF_MONTH, 3);
				Date ovulationDayDate = myOvulation.getTime();
				// date1 is the window start, date2 three days later, and date3 the window end,
				// each as dd-MM-yy; maindate repeats date2 as day, full month name in the default
				// locale, and four-digit year.
				myDate = getDate(embryoDate) + "-" + getMonthName(embryoDate)
						+ "-" + getYear(embryoDate);
				myDateWithEmOvulation = getDate(ovulationDayDate) + "-"
						+ getMonthName(ovulationDayDate) + "-"
						+ getYear(ovulationDayDate);
				myDateWithEmOvulationText = getDate(ovulationDayDate) + " "
						+ getMonthMMMM(ovulationDayDate) + " "
						+ getYearYYYY(ovulationDayDate);
				gravidFormatDate = getDate(endDate) + "-"
						+ getMonthName(endDate) + "-" + getYear(endDate);

			} else {

				mCal.add(Calendar.DAY_OF_MONTH, Integer.valueOf(cycleLength)
						.intValue());

			}
		} while (endDate.before(nowdate));

		result.append("\"cycle" + cycleCount + "\":[{\"date1\":\"" + myDate
				+ "\",\"date2\":\"" + myDateWithEmOvulation
				+ "\",\"date3\":\"" + gravidFormatDate + "\",\"maindate\":\""
				+ myDateWithEmOvulationText + "\"}]");

		return result.toString();
	}

	public static String getMonthName(Date date) {
		// Gives the two-digit month number, formatted in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		String mDate = sdf.format(date);
		return mDate;
	}

	public static String getDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		String mDate = sdf.format(date);
		return mDate;

	}

	public static String getYear(Date date) {
		// Two-digit year, as used in the dd-MM-yy dates above.
		SimpleDateFormat sdf = new SimpleDateFormat("yy");
		String mDate = sdf.format(date);
		return mDate;

	}

	public static String getYearYYYY(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String mDate = sdf.format(date);
		return mDate;

	}

	public static String getMonthMMMM(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MMMM", Locale.getDefault());
		String mDate = sdf.format(date);
		return mDate;

	}

}
