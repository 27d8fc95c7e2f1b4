/*
 * Turns an expected term date string into a current pregnancy week and day. pregnantCalculate
 * parses the date, takes the day difference DateUtil returns for now and that date, clamps it and
 * subtracts it from pregPeriod, leaving the results in the public fields day, weekn and days.
 */
package com.fenvezo;

import android.content.Context;

import com.calnovel.base.AppConstant;
import com.utility.DateUtil;
import com.utility.view.DateUtility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PregnentCalculation {
	
	Context context;
	
	public String year ="", month="", date = "", terminDate = "";
	public Integer day = 0, weekn = 0, days = 0;
	public int pregPeriod =  AppConstant.Total_Termine_Days;
	
	
	private static PregnentCalculation single_instance = null;
	
	public PregnentCalculation(Context mContext) {
		this.context   = mContext;
	}
	
	/**
	 * Lazily creates one shared instance; the Context passed on the first call is kept and later
	 * ones are ignored.
	 */
	public static PregnentCalculation getInstance(Context mContext)
	{
        if (single_instance == null)
        	single_instance = new PregnentCalculation(mContext);
 
        return single_instance;
    }
	
	public void pregnantCalculate(String rDateTermine)
	{
		terminDate  = DateUtility.convertDataToGivitDateFormatForMyAccount(rDateTermine);
		
		String [] splits = terminDate.split("-");
		 year = splits[2];
		 month = splits[1];
		 date = splits[0];
		 
		 SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
			
		 Date d1 = null;
		 Long diff = 0l;
		 
			try {
				d1 = f.parse(terminDate);
				// If parsing fails, diff stays 0 and the steps below still run.
				diff = DateUtil.getDaysDiffByTwoDates(new Date(), d1);
				System.out.println("Date: In Pregnant Case  "+d1);
			} catch (Exception e) {
				e.printStackTrace();
			}

			System.out.println("Diff: "+diff);
			
			if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) 
			{
				if (diff > 293l) {
					diff = 293l;
				} else if (diff > 0l) {
					diff = diff;
				} else if (diff == 0 ) {
					diff = 0l;
				} 
				
				String currentDate = DateUtil.getDate(new Date());
				// In this branch negative differences are kept and lowered by one more day, as is
				// a zero difference when date equals currentDate.
				if((date.equals(currentDate) && diff == 0) || diff < 0) {
					diff = diff - 1;
				}
			} else {
				if (diff > 293l) {
					diff = 293l;
				} else if (diff > 0) {
					diff = diff;
				} else {
					diff = 0l;
				}
			}
			
			// day ends as pregPeriod minus diff minus 1 and is then split by integer division: if
			// that comes to 45, weekn is 6 and days is 3.
			day = Integer.valueOf(diff.toString());
			
			day = pregPeriod - day;
			
			day = day - 1;
	
			weekn = (int) Math.floor(day/7);
			
			days = (int) Math.floor(day %7);
		
	}
	
	
}
