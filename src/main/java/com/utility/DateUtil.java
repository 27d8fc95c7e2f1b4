/*
 * Computes whole-day gaps between two dates, formats day, month and year fields of a date as
 * strings, and builds timestamped File paths under the public Pictures directory.
 * getOutputMediaFile first makes sure the "camera" subfolder exists, then asks createFile for an
 * image or video name inside it.
 */
package com.utility;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtil {
	
	public static Long getDaysDiffByTwoDates(Date startDate, Date endDate){
		
		Calendar sd = Calendar.getInstance();
		Calendar ed = Calendar.getInstance();
		
		sd.setTime(startDate);
		ed.setTime(endDate);
		
		long startMiliSec = sd.getTimeInMillis();
		long endMiliSec = ed.getTimeInMillis();
		
		Long diffMiliSec = endMiliSec - startMiliSec;
		// 86400000 is milliseconds per day (24*60*60*1000); long division truncates toward zero,
		// so 36 hours gives 1 and minus 36 hours gives -1.
		return (diffMiliSec/86400000);
	}
	
	public static Long getChildDaysDiffByTwoDates(Date startDate, Date endDate){
		
		long diff = endDate.getTime() - startDate.getTime();
		// TimeUnit.DAYS.convert truncates the same way, so this returns the same count as
		// getDaysDiffByTwoDates for equal inputs.
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}
	
	public static String getDate(Date startDate){
		
		// "dd" pads to two digits, so the 5th gives "05"; the default time zone decides which day
		// is shown.
		SimpleDateFormat ft = new SimpleDateFormat ("dd");
		return ft.format(startDate);
	}
	
	public static String getMonth(Date startDate){
		
		SimpleDateFormat ft = new SimpleDateFormat ("MM");
		return ft.format(startDate);
	}
	
	public static String getYear(Date startDate){
		
		SimpleDateFormat ft = new SimpleDateFormat ("yyyy");
		return ft.format(startDate);
	}
	
	public static File getFilterImageStorePath(){
		
		// The stamp only resolves to the second, so two calls within one second yield the same
		// file name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	    String imageFileName = "filter_image" + timeStamp + ".jpg";
		
		File mediaFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), imageFileName);
				       
        return mediaFile;
	}
	
	
	public static File getOutputMediaFile(int type){
		
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "camera");

        // This runs before createFile so the folder holding the new path exists; the mkdirs result
        // is not checked.
        createMediaStorageDir(mediaStorageDir);
        
        File mediaFile = createFile(type, mediaStorageDir);
  
        return mediaFile;
    }
	
	private static void createMediaStorageDir(File mediaStorageDir){
		
		if (! mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }
	}
	
	// type 1 is an image, type 2 a video; any other type gives null
	private static File createFile(int type, File mediaStorageDir){
		
		 // An underscore separates date and time here, unlike the filter image stamp.
		 String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		 File mediaFile = null;
		 
		    if (type == 1){
		    	
		        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
		        "IMG_"+ timeStamp + ".jpg");
		       
		    } else if(type == 2) {
		    	
		        mediaFile = new File(mediaStorageDir.getPath() + File.separator +
		        "VID_"+ timeStamp + ".mp4");
		    }
		    
		    // With any other type this null is passed straight back through getOutputMediaFile.
		    return mediaFile;
	}
	
}
