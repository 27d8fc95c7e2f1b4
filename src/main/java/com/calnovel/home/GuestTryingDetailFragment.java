/*
 * Shows pregnancy-planning dates for three cycles, computed from the saved guest "trying" record,
 * and lets the user send any of them to the device calendar. onCreate logs a screen view to
 * analytics, starts a Flurry session and loads the record. onViewCreated binds the views, installs
 * a fixed-speed scroller on the child pager, schedules that pager to slide away, and then calls
 * setValues. setValues fills two parallel sets of nine date labels from the JSON that
 * BabyVerdenUtil returns and wires each button to an AddToCalenderN method, which in turn calls
 * ADD_TO_CALENDER. The record must be loaded before setValues runs, because setValues reads it
 * without a null check.
 */
package com.calnovel.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.GuestTryingObject;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.BabyVerdenUtil;
import com.utility.FixedSpeedScroller;
import com.utility.ShareUtil;
import com.utility.orm_utility.Orm_SQLManager;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Needs a host activity whose Application is a MyApplication, because onCreate casts to it to
 * reach the analytics tracker.
 */
public class GuestTryingDetailFragment extends Fragment {

	public static GuestTryingDetailFragment newInstance() {
		GuestTryingDetailFragment fragment = new GuestTryingDetailFragment();
		return fragment;
	}

	private TextView date1, date2, date3, date4, date5;
	private TextView month1, month2, month3, month4, month5;
	private ImageView ic_ovulation, ic_plus;
	private Calendar ic_ovulationDate;
	/**
	 * Dismissed and reset to null in onButtonClick, so a later back press does not dismiss the
	 * same popup twice.
	 */
	private PopupWindow popupWindow = null;

	private Activity _activity;
	private ScrollView preg_planing_scroll_view;
	private ScrollView scrollView1;

	private Button btn_preg_planing, pregplanningBackButton;
	private String customerName;

	private TextView profileName;
	private Point point;
	private RelativeLayout profilescreen;
	private GuestTryingObject tryObject;
	private ViewPager childListViewPager;
	private Button Button_Expand_Collapsed_Toggle;
	private LinearLayout layout_collapsed, layout_expanded;
	/**
	 * setValues gives each txt_DateN and its txt_Date1N counterpart the same text, so both sets
	 * always show identical dates.
	 */
	private TextView txt_Date1, txt_Date2, txt_Date3, txt_Date4, txt_Date5, txt_Date6, txt_Date7, txt_Date8, txt_Date9;
	private TextView txt_Date11, txt_Date12, txt_Date13, txt_Date14, txt_Date15, txt_Date16, txt_Date17, txt_Date18, txt_Date19;
	/**
	 * Buttons 1 to 9 and 11 to 19 come in pairs that trigger the same AddToCalenderN method.
	 */
	private Button Button_AddToCalender1, Button_AddToCalender2, Button_AddToCalender3, Button_AddToCalender4, Button_AddToCalender5, Button_AddToCalender6, Button_AddToCalender7,
			Button_AddToCalender8, Button_AddToCalender9, Button_AddToCalender11, Button_AddToCalender12, Button_AddToCalender13, Button_AddToCalender14, Button_AddToCalender15, Button_AddToCalender16,
			Button_AddToCalender17, Button_AddToCalender18, Button_AddToCalender19;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One screen view is sent each time the fragment is created, not each time it becomes
		// visible again.
		Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
		t.setScreenName("TryingDetailFragment");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		FlurryAgent.onStartSession(getActivity());
		// Runs before any view exists, so tryObject is ready by the time onViewCreated calls
		// setValues.
		readFromBundle();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_trying_detail, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		((FrameLayout) rootView.findViewById(R.id.ll_root)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		scrollView1 = (ScrollView) rootView.findViewById(R.id.trying_ScrollView1);

		childListViewPager = (ViewPager) rootView.findViewById(R.id.child_viewpager);

		// The scroller is swapped in before the pager pages at all, so every page change uses the
		// fixed-speed scroller.
		postInitChildViewPager(childListViewPager);

		Button_Expand_Collapsed_Toggle = (Button) rootView.findViewById(R.id.Button_Expand_Collapsed_Toggle);
		layout_collapsed = (LinearLayout) rootView.findViewById(R.id.layout_collapsed);

		txt_Date1 = (TextView) rootView.findViewById(R.id.txt_Date1);
		txt_Date2 = (TextView) rootView.findViewById(R.id.txt_Date2);
		txt_Date3 = (TextView) rootView.findViewById(R.id.txt_Date3);
		txt_Date4 = (TextView) rootView.findViewById(R.id.txt_Date4);
		txt_Date5 = (TextView) rootView.findViewById(R.id.txt_Date5);
		txt_Date6 = (TextView) rootView.findViewById(R.id.txt_Date6);
		txt_Date7 = (TextView) rootView.findViewById(R.id.txt_Date7);
		txt_Date8 = (TextView) rootView.findViewById(R.id.txt_Date8);
		txt_Date9 = (TextView) rootView.findViewById(R.id.txt_Date9);

		Button_AddToCalender1 = (Button) rootView.findViewById(R.id.Button_AddToCalender1);
		Button_AddToCalender2 = (Button) rootView.findViewById(R.id.Button_AddToCalender2);
		Button_AddToCalender3 = (Button) rootView.findViewById(R.id.Button_AddToCalender3);
		Button_AddToCalender4 = (Button) rootView.findViewById(R.id.Button_AddToCalender4);
		Button_AddToCalender5 = (Button) rootView.findViewById(R.id.Button_AddToCalender5);
		Button_AddToCalender6 = (Button) rootView.findViewById(R.id.Button_AddToCalender6);
		Button_AddToCalender7 = (Button) rootView.findViewById(R.id.Button_AddToCalender7);
		Button_AddToCalender8 = (Button) rootView.findViewById(R.id.Button_AddToCalender8);
		Button_AddToCalender9 = (Button) rootView.findViewById(R.id.Button_AddToCalender9);

		layout_expanded = (LinearLayout) rootView.findViewById(R.id.layout_expanded);

		txt_Date11 = (TextView) rootView.findViewById(R.id.txt_Date11);
		txt_Date12 = (TextView) rootView.findViewById(R.id.txt_Date12);
		txt_Date13 = (TextView) rootView.findViewById(R.id.txt_Date13);
		txt_Date14 = (TextView) rootView.findViewById(R.id.txt_Date14);
		txt_Date15 = (TextView) rootView.findViewById(R.id.txt_Date15);
		txt_Date16 = (TextView) rootView.findViewById(R.id.txt_Date16);
		txt_Date17 = (TextView) rootView.findViewById(R.id.txt_Date17);
		txt_Date18 = (TextView) rootView.findViewById(R.id.txt_Date18);
		txt_Date19 = (TextView) rootView.findViewById(R.id.txt_Date19);

		Button_AddToCalender11 = (Button) rootView.findViewById(R.id.Button_AddToCalender11);
		Button_AddToCalender12 = (Button) rootView.findViewById(R.id.Button_AddToCalender12);
		Button_AddToCalender13 = (Button) rootView.findViewById(R.id.Button_AddToCalender13);
		Button_AddToCalender14 = (Button) rootView.findViewById(R.id.Button_AddToCalender14);
		Button_AddToCalender15 = (Button) rootView.findViewById(R.id.Button_AddToCalender15);
		Button_AddToCalender16 = (Button) rootView.findViewById(R.id.Button_AddToCalender16);
		Button_AddToCalender17 = (Button) rootView.findViewById(R.id.Button_AddToCalender17);
		Button_AddToCalender18 = (Button) rootView.findViewById(R.id.Button_AddToCalender18);
		Button_AddToCalender19 = (Button) rootView.findViewById(R.id.Button_AddToCalender19);

		LinearLayout home_scroll_ll=(LinearLayout)rootView.findViewById(R.id.home_scroll_ll);
		home_scroll_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("HomeProfileFrag", " scrollView1 OnClickListener:" );
				// controlsVisible lets only the first tap start the hide animation; later taps do
				// nothing.
				if(controlsVisible){
					hideViews();
					controlsVisible = false;
				}
				
			}
		});


		// Slide the child pager out of view after a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideViews();
				controlsVisible = false;
			}
		},4000);
		// Must follow the findViewById calls above, since setValues writes to the labels and
		// buttons bound here.
		setValues();

	}

	/**
	 * Despite its name, this reads nothing from the fragment arguments; it loads the saved record
	 * through Orm_SQLManager using the application-wide databaseManager.
	 */
	private void readFromBundle() {

		 tryObject = Orm_SQLManager.getSavedGuestTrying(getActivity(), MyApplication.databaseManager);


	}

	
	/**
	 * The start date and the cycle length both come from tryObject. The cycle length must be a
	 * decimal integer string, because Integer.valueOf is called outside the try block.
	 */
	private void setValues() {
		String tryingDate = tryObject.getTryingDate();
		String startMonth = tryingDate;
		String cycleLength=tryObject.getCycleLength();
		
		// Convert "yyyyMMdd" to "dd/MM/yyyy"
		if(tryingDate!=null && !tryingDate.contains("/")){
			String year = tryingDate.substring(0, 4);
			String month = tryingDate.substring(4, 6);
			String date = tryingDate.substring(6, tryingDate.length());
			System.out.println("Year: "+year);
			System.out.println("Month: "+month);
			System.out.println("Date: "+date);
			startMonth=date+"/"+month+"/"+year;
		}
		Log.e(cycleLength,String.valueOf(startMonth));
		// The result is expected to hold a "result" array whose first element parses as an object
		// with arrays "cycle1" to "cycle3". The first element of each of those parses as an object
		// with "date1" to "date3".
		String str_3CyclePregPlanningDates=BabyVerdenUtil.getThreeCylePregPlanningDates(startMonth, Integer.valueOf(cycleLength));
		try {
			JSONObject obj = new JSONObject(str_3CyclePregPlanningDates);

			JSONArray jsonArray = obj.getJSONArray("result");
			// getString on an element that is already an object returns its JSON text, so
			// re-parsing works whether the element is nested JSON or a string holding JSON.
			String resultObj = jsonArray.getString(0);
			obj = new JSONObject(resultObj);

			jsonArray = obj.getJSONArray("cycle1");
			JSONObject cycle1 = new JSONObject(jsonArray.getString(0));
			jsonArray = obj.getJSONArray("cycle2");
			JSONObject cycle2 = new JSONObject(jsonArray.getString(0));
			jsonArray = obj.getJSONArray("cycle3");
			JSONObject cycle3 = new JSONObject(jsonArray.getString(0));

			// Labels 1 to 3 take cycle one, 4 to 6 cycle two and 7 to 9 cycle three, in date1,
			// date2, date3 order; labels 11 to 19 mirror them.
			txt_Date1.setText(cycle1.getString("date1"));
			txt_Date11.setText(cycle1.getString("date1"));

			txt_Date2.setText(cycle1.getString("date2"));
			txt_Date12.setText(cycle1.getString("date2"));

			txt_Date3.setText(cycle1.getString("date3"));
			txt_Date13.setText(cycle1.getString("date3"));

			txt_Date4.setText(cycle2.getString("date1"));
			txt_Date14.setText(cycle2.getString("date1"));

			txt_Date5.setText(cycle2.getString("date2"));
			txt_Date15.setText(cycle2.getString("date2"));

			txt_Date6.setText(cycle2.getString("date3"));
			txt_Date16.setText(cycle2.getString("date3"));

			txt_Date7.setText(cycle3.getString("date1"));
			txt_Date17.setText(cycle3.getString("date1"));

			txt_Date8.setText(cycle3.getString("date2"));
			txt_Date18.setText(cycle3.getString("date2"));

			txt_Date9.setText(cycle3.getString("date3"));
			txt_Date19.setText(cycle3.getString("date3"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		Button_Expand_Collapsed_Toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// isShown is true only when the collapsed layout and all of its ancestors are
				// visible, so the current state decides which layout and which button background
				// come next.
				if (layout_collapsed.isShown()) {

					Button_Expand_Collapsed_Toggle.setBackgroundResource(R.drawable.trying_expanded_button);
					layout_collapsed.setVisibility(LinearLayout.GONE);
					layout_expanded.setVisibility(LinearLayout.VISIBLE);
				} else {
					Button_Expand_Collapsed_Toggle.setBackgroundResource(R.drawable.trying_collapsed_button);
					layout_collapsed.setVisibility(LinearLayout.VISIBLE);
					layout_expanded.setVisibility(LinearLayout.GONE);
				}
			}
		});

		// Each button N from 1 to 9 calls the method with the matching index, which reads the date
		// from txt_DateN.
		Button_AddToCalender1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender1();
			}
		});
		Button_AddToCalender2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender2();
			}
		});
		Button_AddToCalender3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender3();
			}
		});
		Button_AddToCalender4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender4();
			}
		});
		Button_AddToCalender5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender5();
			}
		});
		Button_AddToCalender6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender6();
			}
		});
		Button_AddToCalender7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender7();
			}
		});
		Button_AddToCalender8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender8();
			}
		});
		Button_AddToCalender9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender9();
			}
		});

		// Buttons 11 to 19 reuse AddToCalender1 to 9, so they read txt_Date1 to 9, not their own
		// labels. The result is the same because setValues gives both labels the same text.
		Button_AddToCalender11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender1();
			}
		});
		Button_AddToCalender12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender2();
			}
		});
		Button_AddToCalender13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender3();
			}
		});
		Button_AddToCalender14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender4();
			}
		});
		Button_AddToCalender15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender5();
			}
		});
		Button_AddToCalender16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender6();
			}
			
		});
		Button_AddToCalender17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender7();
			}
		});
		Button_AddToCalender18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender8();
			}
		});
		Button_AddToCalender19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddToCalender9();
			}
		});
	}

	/**
	 * Opens the calendar editor with an all-day, yearly repeating event.
	 * 
	 * @param startDate
	 *            The start date, formatted as dd-MM-yy
	 * @param endDate
	 *            The end date, formatted as dd-MM-yy
	 * @param event
	 *            The event title
	 */
	public void ADD_TO_CALENDER(String startDate, String endDate, String event) {
		// Both Calendars start at the current time and are then set to the parsed dates, so an
		// all-day event begins and ends at local midnight of the parsed day.
		Date dateStart = null, dateEnd = null;
		Calendar beginTime = null, endTime = null;

		try {
			// The label text must match day-month-two-digit-year with dashes. Text that does not
			// parse throws ParseException, which is printed, and no calendar screen opens.
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
			dateStart = dateFormat.parse(startDate);
			System.out.println(startDate);
			System.out.println(dateStart);
			beginTime = Calendar.getInstance();
			beginTime.setTime(dateStart);
			dateEnd = dateFormat.parse(endDate);
			System.out.println(endDate);
			System.out.println(dateEnd);
			endTime = Calendar.getInstance();
			endTime.setTime(dateEnd);

			// ACTION_EDIT with the event MIME type opens the calendar app's event editor with
			// these values filled in. The user still has to save the event there.
			Intent calIntent = new Intent(Intent.ACTION_EDIT);
			calIntent.setType("vnd.android.cursor.item/event");
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis());
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
			// The recurrence rule repeats the event every year on the same date.
			calIntent.putExtra("rrule", "FREQ=YEARLY");
			calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis());
			calIntent.putExtra(Events.TITLE, event);
			startActivity(calIntent);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every AddToCalenderN passes the same string as start and end, so each event covers one day.
	 */
	public void AddToCalender1() {
		Log.e("", "AddToCalender1");
		String Date = txt_Date1.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_1_title));
	}

	public void AddToCalender2() {
		Log.e("", "AddToCalender2");
		String Date = txt_Date2.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_2_title));
	}

	public void AddToCalender3() {
		Log.e("", "AddToCalender3");
		String Date = txt_Date3.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_3_title));
	}

	public void AddToCalender4() {
		Log.e("", "AddToCalender4");
		String Date = txt_Date4.getText().toString();
		// Titles follow the date's position within its cycle, not the cycle itself. Positions 1, 4
		// and 7 use trying_1_title, 2, 5 and 8 use trying_2_title, and 3, 6 and 9 use
		// trying_3_title.
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_1_title));
	}

	public void AddToCalender5() {
		Log.e("", "AddToCalender5");
		String Date = txt_Date5.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_2_title));
	}

	public void AddToCalender6() {
		Log.e("", "AddToCalender6");
		String Date = txt_Date6.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_3_title));
	}

	public void AddToCalender7() {
		Log.e("", "AddToCalender7");
		String Date = txt_Date7.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_1_title));
	}

	public void AddToCalender8() {
		Log.e("", "AddToCalender8");
		String Date = txt_Date8.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_2_title));
	}

	public void AddToCalender9() {
		Log.e("", "AddToCalender9");
		String Date = txt_Date9.getText().toString();
		ADD_TO_CALENDER(Date, Date, getResources().getString(R.string.trying_3_title));
	}

	private void share(String message, String extraText) {
		// A new ShareUtil is built for each call, tied to the activity currently hosting the
		// fragment.
		final ShareUtil util = new ShareUtil(getActivity());
		util.share(message, extraText);
	}

	public static String getMonthName(Date inputDate) {
		// "MMM" gives the short month name in the device locale, so the text changes with the
		// language setting.
		SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
		return monthFormat.format(inputDate);
	}

	public static String getDate(Date inputDate) {
		// "dd" gives the day of the month padded to two digits; for example, the fifth day becomes
		// "05".
		SimpleDateFormat monthFormat = new SimpleDateFormat("dd", Locale.getDefault());
		return monthFormat.format(inputDate);
	}

	/**
	 * Closes any open popup before delegating back navigation to the host activity.
	 */
	public void onButtonClick(View v) {
		// Only the back button is handled here; clicks from any other view id are ignored.
		if (v.getId() == R.id.btn_back) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			getActivity().onBackPressed();
		}
	}

	// Replaces the ViewPager's private scroller via reflection
	private void postInitChildViewPager(ViewPager childListViewPager) {
		try {
			Field mScroller;
			// The private field is looked up by name on ViewPager itself. If it is absent or
			// cannot be set, the exceptions are swallowed and the pager keeps its own scroller.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(childListViewPager.getContext());
			mScroller.set(childListViewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private static final int HIDE_THRESHOLD = 20;
	private int scrolledDistance = 0;
	/**
	 * Starts true and becomes false on the first hide, whether that comes from a tap or from the
	 * delayed runnable.
	 */
	private boolean controlsVisible = true;
	private static final int SHOW_THRESHOLD = 20;

	

	private void hideViews() {
		// Moving by height plus bottom margin pushes the pager fully past its bottom edge. For
		// example, with a height of 200 px and a margin of 16 px, it moves down 216 px. The cast
		// requires the pager's parent to give it FrameLayout.LayoutParams.
		int fabBottomMargin = ((FrameLayout.LayoutParams) childListViewPager.getLayoutParams()).bottomMargin;
		// AccelerateInterpolator(2) starts the slide slowly and then speeds it up. Before layout,
		// the height is 0, so only the margin is applied.
		childListViewPager.animate().translationY(childListViewPager.getHeight() + fabBottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
	}

	private void showViews() {
		// A translation of 0 returns the pager to its laid-out position. DecelerateInterpolator(2)
		// makes the slide start fast and settle gently.
		childListViewPager.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
	}

}
