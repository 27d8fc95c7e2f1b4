/*
 * Builds a date-selection dialog from one inflated layout that holds month, day and year wheels
 * plus a DatePicker, and keeps the chosen year, month and day in fields. The constructor captures
 * the current date and builds the dialog builder. One shared listener rebuilds the day wheel
 * whenever the month or year wheel changes, so the day range stays valid. The selection fields are
 * written only by the DatePicker's listener and by setPickerDate, not by turning the wheels.
 * setListenerForPositiveButton is the method here that shows the dialog, and isVisible reports
 * whether it is on screen.
 */
package com.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovel.MyApplication;
import com.calnovel.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@SuppressLint("InflateParams")
public class WheelDatePicker {
	private Activity context;
	private WheelView monthWheel, dayWheel, yearWheel;
	private DatePicker datePicker;
	private LinearLayout datePickerView;
	/**
	 * Year wheel item 0 is MIN_YEAR, so a year's index is year minus MIN_YEAR; 2024 sits at index
	 * 124.
	 */
	private final int MIN_YEAR = 1900;
	private final int MAX_YEAR = 2200;
	private LayoutInflater _inflater;
	private AlertDialog.Builder datePickerDialog;
	private Calendar calendar;
	/**
	 * Text size applied by both wheel adapters below.
	 */
	private int TEXT_SIZE = 16;
	private int year, month, day;
	private int hour, minute;
	private int seconds;
	// flag to know if dialog is visible or not
	private boolean isVisibleDialog = false;

	/**
	 * Seeds year, month (0-based, January is 0) and day from the current time before building the
	 * dialog, because initializeDialog passes them to the DatePicker.
	 */
	public WheelDatePicker(Activity context) {
		this.context = context;
		_inflater = LayoutInflater.from(context);

		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		seconds = calendar.get(Calendar.SECOND);

		initializeDialog();
	}

	@SuppressWarnings("deprecation")
	private void initializeDialog() {
		// A separate Calendar instance that sets the wheels' starting positions.
		calendar = Calendar.getInstance();

		datePickerView = (LinearLayout) _inflater.inflate(R.layout.date_picker_dialog, null);

		datePickerDialog = new AlertDialog.Builder(context);
		datePickerDialog.setCancelable(true);
		datePickerDialog.setTitle(context.getResources().getString(R.string.select_date));
		datePickerDialog.setView(datePickerView);
		System.out.println("datepickerview-----" + datePickerView);

		monthWheel = (WheelView) datePickerView.findViewById(R.id.pickermonth);
		yearWheel = (WheelView) datePickerView.findViewById(R.id.pickeryear);
		dayWheel = (WheelView) datePickerView.findViewById(R.id.pickerday);

		System.out.println("monthWheel----" + monthWheel);
		System.out.println("yearWheel----" + yearWheel);
		System.out.println("dayWheel----" + dayWheel);

		// One listener serves the month and year wheels, the two whose changes alter how many days
		// the day wheel may show.
		final OnWheelChangedListener wheelChangeListener = new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(yearWheel, monthWheel, dayWheel);

			}

		};

		int curMonth = calendar.get(Calendar.MONTH);

		// getMonth takes a 1-based month, so i + 1 puts January at index 0, matching
		// Calendar.MONTH.
		String[] monthsNames = new String[12];
		for (int i = 0; i < monthsNames.length; i++) {
			monthsNames[i] = getMonth(i + 1);
		}

		monthWheel.setViewAdapter(new DateArrayAdapter(context, monthsNames, curMonth));
		monthWheel.setCurrentItem(curMonth);

		monthWheel.addChangingListener(wheelChangeListener);

		// curYear is a wheel index, not a year: in 2024 it is 124.
		int curYear = calendar.get(Calendar.YEAR) - MIN_YEAR;
		yearWheel.setViewAdapter(new DateNumericAdapter(context, MIN_YEAR, MAX_YEAR, curYear));
		yearWheel.setCurrentItem(curYear);

		yearWheel.addChangingListener(wheelChangeListener);

		// Must run after the month and year wheels are positioned, since updateDays reads their
		// current items to size the day range.
		updateDays(yearWheel, monthWheel, dayWheel);
		// Day index is day-of-month minus 1; the 15th is index 14.
		dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		datePicker = (DatePicker) datePickerView.findViewById(R.id.datePicker);

		// Only DatePicker changes write back into year, month and day.
		datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				WheelDatePicker.this.year = year;
				WheelDatePicker.this.month = monthOfYear;
				WheelDatePicker.this.day = dayOfMonth;
			}
		});

		// Cancel dismisses the dialog, clears the visibility flag and sets
		// MyApplication.isPositiveButtonPressed to true.
		datePickerDialog.setNegativeButton(context.getResources().getString(R.string.cancel_label), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				MyApplication.isPositiveButtonPressed = true;
				isVisibleDialog = false;
			}
		});

	}

	/**
	 * month is 1-based and names come from the default locale; 0 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getMonth(int month) {
		return new DateFormatSymbols().getMonths()[month - 1];
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// The year wheel index is an offset from MIN_YEAR
		calendar.set(Calendar.YEAR, year.getCurrentItem() + MIN_YEAR);
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = 0;

		// Check for months with 28,30 or 31 days
		// Check for year divisible by 4

		switch (month.getCurrentItem()) {
		// February (28/29 days)
		case 1:
			// February
			int yearNum = calendar.get(Calendar.YEAR);
			// Gregorian rule: divisible by 4 gives 29 days, except centuries not divisible by 400;
			// 2000 gets 29, while 1900 and 2100 get 28.
			maxDays = 28;
			if (yearNum % 4 == 0) {
				maxDays = 29;
				if (yearNum % 100 == 0 && yearNum % 400 != 0) {
					maxDays = 28;
				}
			}
			break;
		// April (30 days)
		case 3:
			// June (30 days)
		case 5:
			// September (30 days)
		case 8:
			// November (30 days)
		case 10:
			maxDays = 30;
			break;
		// January (31 days)
		case 0:
			// March (31 days)
		case 2:
			// May (31 days)
		case 4:
			// July (31 days)
		case 6:
			// August (31 days)
		case 7:
			// October (31 days)
		case 9:
			// December (31 days)
		case 11:
		// Months 0, 2, 4, 6, 7, 9 and 11 fall through to here and get 31 days.
		default:
			maxDays = 31;
			break;

		}

		// The old day index is read before the adapter is replaced, then kept or clamped to the
		// new range; day 31 (index 30) becomes index 29, the 30th, on moving to April.
		int curDay = day.getCurrentItem();
		DateNumericAdapter daysAdapter = new DateNumericAdapter(context, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		day.setViewAdapter(daysAdapter);

		if ((maxDays - 1) > curDay) {
			day.setCurrentItem(curDay);
		} else {
			day.setCurrentItem(maxDays - 1);
		}

	}

	/**
	 * Set the default date for the date picker and the date picker wheel
	 */
	public void setPickerDate(final int DAY, final int MONTH, final int YEAR) {
		// MONTH is 0-based like Calendar, DAY is 1-based; Math.abs turns a year below MIN_YEAR
		// into a positive index, so 1890 gives index 10.
		monthWheel.setCurrentItem(MONTH);
		yearWheel.setCurrentItem(Math.abs(YEAR - MIN_YEAR));
		dayWheel.setCurrentItem(DAY - 1);
		year = YEAR;
		month = MONTH;
		day = DAY;
		datePicker.updateDate(YEAR, MONTH, DAY);
	}

	public void setPickerYear(int year) {
		yearWheel.setCurrentItem(Math.abs(year - MIN_YEAR));
	}

	/**
	 * Sets the OK button, detaches the reused view from a previous dialog's parent, since a view
	 * can have only one parent, then shows a new dialog on each call.
	 */
	public void setListenerForPositiveButton(DialogInterface.OnClickListener l) {
		datePickerDialog.setPositiveButton(context.getResources().getString(R.string.ok_label), l);
		if (datePickerView.getParent() != null) {
			((ViewGroup) datePickerView.getParent()).removeView(datePickerView);
		}
		AlertDialog shown = datePickerDialog.show();
		// Set on the shown dialog, so the flag resets however the dialog closes.
		shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isVisibleDialog = false;
			}
		});
		isVisibleDialog = true;
	}

	/**
	 * Returns a 0-based day, unlike the month and year getters; the 15th returns 14.
	 */
	public int getSelectedDay() {
		return day - 1;
	}

	public int getSelectedMonth() {
		return month;
	}

	public int getSelectedYear() {
		return year;
	}

	// getters

	public AlertDialog.Builder getDatePickerDialog() {
		return datePickerDialog;
	}

	/** Adapter for None Numeric Dates */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		// Index of current item
		int currentItem;

		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(TEXT_SIZE);
		}

		/** {@inheritDoc} */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Applies a sans-serif typeface after the base text styling.
			view.setTypeface(Typeface.SANS_SERIF);
		}

		/** {@inheritDoc} */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index last rendered before delegating to the base adapter.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

	}

	/** Adapter for Numeric Dates */
	private class DateNumericAdapter extends NumericWheelAdapter {
		// Index of current item
		int currentItem;

		// Index of item to be highlighted
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(TEXT_SIZE);
		}

		/** {@inheritDoc} */
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Same sans-serif styling as the month adapter.
			view.setTypeface(Typeface.SANS_SERIF);
		}

		/** {@inheritDoc} */
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Records the index last rendered before delegating to the base adapter.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	/**
	 * True from the moment the dialog is shown until it is dismissed or cancelled.
	 */
	public boolean isVisible() {
		return isVisibleDialog;
	}

}
