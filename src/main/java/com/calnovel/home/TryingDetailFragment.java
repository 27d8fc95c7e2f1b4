/*
 * Shows three cycles of planning dates for the saved user and lets each date be added to the
 * device calendar. In onCreate it sends screen analytics and loads the saved user, trying record
 * and first matching child-store row from the local ORM database, defaulting the cycle length to
 * 28. After the view exists it looks up the views, then 500 ms later has a utility compute the
 * dates as JSON, writes each date into both a collapsed and an expanded label, and attaches the
 * click handlers. A 4-second timer slides the child ViewPager off screen, and while resumed a 300
 * ms poll shows or hides the audio player view until onPause clears it.
 */
package com.calnovel.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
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
import com.calnovel.base.AppConstant;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.NewAddTryingObject;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.dto.TryObject;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class TryingDetailFragment extends Fragment
{

	/**
	 * Takes no arguments: all state comes from the local database in onCreate, not from a Bundle.
	 */
	public static TryingDetailFragment newInstance()
	{
		return new TryingDetailFragment();
	}

	static String TAG = "TryingDetailFragment";
	private Activity _activity;
	private LinearLayout layout_expanded;
	/**
	 * Expanded-layout labels; setValues gives txt_Date11..19 the same text as txt_Date1..9 in the
	 * same order.
	 */
	private TextView txt_Date11, txt_Date12, txt_Date13, txt_Date14, txt_Date15, txt_Date16, txt_Date17, txt_Date18, txt_Date19;
	private LinearLayout layout_collapsed;
	private Button Button_Expand_Collapsed_Toggle;
	/**
	 * Collapsed-layout labels: cycle1 dates go to 1-3, cycle2 to 4-6 and cycle3 to 7-9. The
	 * calendar handlers read their dates only from these labels, including when the expanded
	 * buttons are used.
	 */
	private TextView txt_Date1, txt_Date2, txt_Date3, txt_Date4, txt_Date5, txt_Date6, txt_Date7, txt_Date8, txt_Date9;
	private ImageView ic_plus;

	private ImageView ic_ovulation;
	private Calendar ic_ovulationDate;
	private NewAddTryingObject newAddTryingObject;
	private TryObject tryObject;
	private TextView profileName;
	private RelativeLayout profilescreen;
	private String customerName;
	private CustomerObject customerObject;
	private Point p;

	private TextView month1;
	private TextView date1;
	private TextView month2;
	private TextView date2;
	private TextView month3;
	private TextView date3;
	private TextView month4;
	private TextView date4;
	private TextView month5;
	private TextView date5;
	/**
	 * Expanded buttons reuse the AddToCalender1..9 handlers of the collapsed buttons with the same
	 * last digit.
	 */
	private Button Button_AddToCalender11, Button_AddToCalender12, Button_AddToCalender13, Button_AddToCalender14, Button_AddToCalender15, Button_AddToCalender16,
			Button_AddToCalender17, Button_AddToCalender18, Button_AddToCalender19;
	private Button Button_AddToCalender1, Button_AddToCalender2, Button_AddToCalender3, Button_AddToCalender4, Button_AddToCalender5, Button_AddToCalender6,
			Button_AddToCalender7, Button_AddToCalender8, Button_AddToCalender9;
	private PopupWindow popupWindow = null;
	private Button pregplanningBackButton, btn_preg_planing;
	private ScrollView preg_planing_scroll_view;
	private PregChildStoreDto pregChildStoreDto;
	private ViewPager childListViewPager;
	private ScrollView scrollView1;
	private int scrolledDistance = 0;
	/**
	 * Set to false once the pager has been hidden, so a tap on home_scroll_ll starts the hide
	 * animation only while the pager is still in place.
	 */
	private boolean controlsVisible = true;
	private static final int HIDE_THRESHOLD = 20;
	private static final int SHOW_THRESHOLD = 20;
	private View audioView_1;
	/**
	 * Handler for the resume poll; onPause clears every callback queued on it.
	 */
	private Handler handler;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The cast requires the application object to be MyApplication; getActivity() must be
		// non-null here.
		Tracker t = ((MyApplication) getActivity().getApplication()).getDefaultTracker();
		t.setScreenName("TryingDetailFragment");
		t.send(new HitBuilders.ScreenViewBuilder().build());

		FlurryAgent.onStartSession(getActivity());

		// Runs before any view exists, so tryObject is loaded well before setValues runs 500 ms
		// after onViewCreated.
		readFromBundle();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		final FrameLayout ll_root = view.findViewById(R.id.ll_root);
		// Even with an empty body, the listener makes the root clickable, so taps on it are
		// consumed here and do not reach views behind the fragment.
		ll_root.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		audioView_1 = view.findViewById(R.id.audio_view_1);

		scrollView1 = view.findViewById(R.id.trying_ScrollView1);
		childListViewPager = view.findViewById(R.id.child_viewpager);
		// Replaces the pager's scroller before any page change can animate.
		postInitChildViewPager(childListViewPager);
		Button_Expand_Collapsed_Toggle = view.findViewById(R.id.Button_Expand_Collapsed_Toggle);

		layout_collapsed = view.findViewById(R.id.layout_collapsed);

		txt_Date1 = view.findViewById(R.id.txt_Date1);
		txt_Date2 = view.findViewById(R.id.txt_Date2);
		txt_Date3 = view.findViewById(R.id.txt_Date3);

		txt_Date4 = view.findViewById(R.id.txt_Date4);
		txt_Date5 = view.findViewById(R.id.txt_Date5);
		txt_Date6 = view.findViewById(R.id.txt_Date6);

		txt_Date7 = view.findViewById(R.id.txt_Date7);
		txt_Date8 = view.findViewById(R.id.txt_Date8);
		txt_Date9 = view.findViewById(R.id.txt_Date9);

		Button_AddToCalender1 = view.findViewById(R.id.Button_AddToCalender1);
		Button_AddToCalender2 = view.findViewById(R.id.Button_AddToCalender2);
		Button_AddToCalender3 = view.findViewById(R.id.Button_AddToCalender3);
		Button_AddToCalender4 = view.findViewById(R.id.Button_AddToCalender4);
		Button_AddToCalender5 = view.findViewById(R.id.Button_AddToCalender5);
		Button_AddToCalender6 = view.findViewById(R.id.Button_AddToCalender6);
		Button_AddToCalender7 = view.findViewById(R.id.Button_AddToCalender7);
		Button_AddToCalender8 = view.findViewById(R.id.Button_AddToCalender8);
		Button_AddToCalender9 = view.findViewById(R.id.Button_AddToCalender9);

		layout_expanded = view.findViewById(R.id.layout_expanded);

		txt_Date11 = view.findViewById(R.id.txt_Date11);
		txt_Date12 = view.findViewById(R.id.txt_Date12);
		txt_Date13 = view.findViewById(R.id.txt_Date13);

		txt_Date14 = view.findViewById(R.id.txt_Date14);
		txt_Date15 = view.findViewById(R.id.txt_Date15);
		txt_Date16 = view.findViewById(R.id.txt_Date16);

		txt_Date17 = view.findViewById(R.id.txt_Date17);
		txt_Date18 = view.findViewById(R.id.txt_Date18);
		txt_Date19 = view.findViewById(R.id.txt_Date19);

		Button_AddToCalender11 = view.findViewById(R.id.Button_AddToCalender11);
		Button_AddToCalender12 = view.findViewById(R.id.Button_AddToCalender12);
		Button_AddToCalender13 = view.findViewById(R.id.Button_AddToCalender13);
		Button_AddToCalender14 = view.findViewById(R.id.Button_AddToCalender14);
		Button_AddToCalender15 = view.findViewById(R.id.Button_AddToCalender15);
		Button_AddToCalender16 = view.findViewById(R.id.Button_AddToCalender16);
		Button_AddToCalender17 = view.findViewById(R.id.Button_AddToCalender17);
		Button_AddToCalender18 = view.findViewById(R.id.Button_AddToCalender18);
		Button_AddToCalender19 = view.findViewById(R.id.Button_AddToCalender19);

		LinearLayout home_scroll_ll = view.findViewById(R.id.home_scroll_ll);
		home_scroll_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.e("HomeProfileFrag", " scrollView1 OnClickListener:");

				// The same hide can also come from the 4-second timer; whichever runs first sets
				// controlsVisible to false.
				if (controlsVisible)
				{
					hideViews();
					controlsVisible = false;
				}

			}
		});

		// This local Handler is separate from the field of the same name, so onPause does not
		// remove these two delayed tasks.
		final Handler handler = new Handler();
		// After 4000 ms the pager slides away even without a tap; by then it has been laid out, so
		// hideViews gets a real height.
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				hideViews();
				controlsVisible = false;
			}
		}, 4000);

		final Handler handler1 = new Handler();
		// setValues is deferred by 500 ms; it needs both the views found above and tryObject from
		// onCreate.
		handler1.postDelayed(new Runnable()
		{

			public void run()
			{
				setValues();
			}
		}, 500);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A failed event report only prints its stack trace and does not stop the poll setup
		// below.
		try
		{
			((MyApplication) getActivity().getApplication()).callServiceForEvent("Trying – details view loaded");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		// A new handler is created on every resume, and onPause removes the previous poll, so
		// only one poll runs at a time.
		handler = new Handler();
		// Polls every 300 ms to keep the audio player view in sync with the player state
		Runnable mStatusChecker = new Runnable()
		{
			@Override
			public void run()
			{

				try
				{
					// On the BVF site the audio view is hidden on every tick, whatever the player
					// state.
					if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF))
					{
						audioView_1.setVisibility(View.GONE);
					}
					else
					{
						// Each tick reads the player state from the application again, so the view
						// follows changes within about 300 ms.
						boolean isAudioPlayerVisible = ((MyApplication) getActivity().getApplicationContext()).isAudioPlayerVisible();
						if (isAudioPlayerVisible)
						{
							audioView_1.setVisibility(View.VISIBLE);
						}
						else
						{
							audioView_1.setVisibility(View.GONE);
						}
					}
					// The next tick is queued only from inside the try, so if anything above
					// throws, for example getActivity() returning null after detach, polling stops
					// until the next onResume.
					handler.postDelayed(this, 300);

				}
				catch (Exception e)
				{

				}
			}
		};

		// First tick runs after 300 ms; each later tick is rescheduled by the runnable itself.
		handler.postDelayed(mStatusChecker, 300);

	}


	@Override
	public void onPause()
	{
		super.onPause();
		if (handler != null)
		{
			// Passing null removes every pending runnable and message on this handler, including
			// the self-rescheduled poll.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_trying_detail, container, false);
		return v;

	}

	private void readFromBundle()
	{
		customerObject = Orm_SQLManager.getSavedUser(getActivity(), MyApplication.databaseManager);
		tryObject = Orm_SQLManager.getSavedTrying(getActivity(), MyApplication.databaseManager);
		newAddTryingObject = Orm_SQLManager.getNewSavedTrying(getActivity(), MyApplication.databaseManager);

		// Fetches rows whose cid is -2 and whose customerAccessToken matches the user's; only the
		// first row is kept, so pregChildStoreDto stays null when none match.
		ArrayList<PregChildStoreDto> pregChildStoreArrayList = (ArrayList<PregChildStoreDto>) Orm_SQLManager.getTableObjects(MyApplication.databaseManager, getActivity(),
				"cid", -2, "customerAccessToken", customerObject.getCustomerAccessToken(), PregChildStoreDto.class);
		Log.e(TAG, "trying 01 pregChildStoreArrayList::" + pregChildStoreArrayList);

		if (pregChildStoreArrayList != null && pregChildStoreArrayList.size() > 0)
		{
			pregChildStoreDto = pregChildStoreArrayList.get(0);
		}
		Log.e(TAG, "trying 02 pregChildStoreDto::" + pregChildStoreDto);

		// An existing TryObject takes priority; a new-style record is copied only when no
		// TryObject was saved, and only its date and cycle length are copied.
		if (newAddTryingObject != null && tryObject == null)
		{
			tryObject = new TryObject();
			tryObject.setTryingDate(newAddTryingObject.getTryingDate());
			tryObject.setCycleLength(newAddTryingObject.getCycleLength());
		}
		if (tryObject != null)
		{
			// Only null and empty lengths become "28"; any other text reaches Integer.valueOf in
			// setValues unchanged.
			if (tryObject.getCycleLength() == null)
			{
				tryObject.setCycleLength("28");
			}

			else if (tryObject.getCycleLength().equals(""))
			{
				tryObject.setCycleLength("28");
			}
		}

	}

	private void setValues()
	{

		// Needs tryObject from readFromBundle; it is set only if one of the two saved trying
		// records exists.
		String trying_Date = tryObject.getTryingDate();
		String cycleLength = tryObject.getCycleLength();

		// Converts a yyyyMMdd date into dd/MM/yyyy
		if (trying_Date != null && !trying_Date.contains("/"))
		{
			// An eight-digit value splits at indexes 4 and 6 into year, month and day; everything
			// after index 6 becomes the day part.
			String Year = trying_Date.substring(0, 4);
			String Month = trying_Date.substring(4, 6);
			String Date = trying_Date.substring(6, trying_Date.length());

			System.out.println("Year: " + Year);
			System.out.println("Month: " + Month);
			System.out.println("Date: " + Date);

			trying_Date = Date + "/" + Month + "/" + Year;
		}

		// The cycle length string is used as the log tag.
		Log.e(cycleLength, String.valueOf(trying_Date));

		// The utility returns JSON text. The parsing below expects a "result" array whose element
		// 0, read as text, is itself an object holding arrays cycle1, cycle2 and cycle3. The first
		// element of each array is parsed again as an object with date1, date2 and date3.
		String result = BabyVerdenUtil.getThreeCylePregPlanningDates(trying_Date, Integer.valueOf(cycleLength));
		try
		{
			// Any missing key or malformed JSON jumps to the catch and leaves every label
			// unchanged, but the click listeners below are still attached.
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jsonArray = jsonObject.getJSONArray("result");

			String s1 = jsonArray.getString(0);

			JSONObject jsonObject1 = new JSONObject(s1);

			JSONArray jsonArray1 = jsonObject1.getJSONArray("cycle1");
			JSONObject jsonObject2 = new JSONObject(jsonArray1.getString(0));

			JSONArray jsonArray2 = jsonObject1.getJSONArray("cycle2");
			JSONObject jsonObject3 = new JSONObject(jsonArray2.getString(0));

			JSONArray jsonArray3 = jsonObject1.getJSONArray("cycle3");
			JSONObject jsonObject4 = new JSONObject(jsonArray3.getString(0));


			// Each date goes to a collapsed label and to its expanded twin, so the two views
			// always show the same text.
			txt_Date1.setText(jsonObject2.getString("date1"));
			txt_Date11.setText(jsonObject2.getString("date1"));
			txt_Date2.setText(jsonObject2.getString("date2"));
			txt_Date12.setText(jsonObject2.getString("date2"));
			txt_Date3.setText(jsonObject2.getString("date3"));
			txt_Date13.setText(jsonObject2.getString("date3"));

			txt_Date4.setText(jsonObject3.getString("date1"));
			txt_Date14.setText(jsonObject3.getString("date1"));
			txt_Date5.setText(jsonObject3.getString("date2"));
			txt_Date15.setText(jsonObject3.getString("date2"));
			txt_Date6.setText(jsonObject3.getString("date3"));
			txt_Date16.setText(jsonObject3.getString("date3"));

			txt_Date7.setText(jsonObject4.getString("date1"));
			txt_Date17.setText(jsonObject4.getString("date1"));
			txt_Date8.setText(jsonObject4.getString("date2"));
			txt_Date18.setText(jsonObject4.getString("date2"));
			txt_Date9.setText(jsonObject4.getString("date3"));
			txt_Date19.setText(jsonObject4.getString("date3"));

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		Button_Expand_Collapsed_Toggle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// isShown is also false when an ancestor is hidden, in which case a click switches
				// to the collapsed state.
				if (layout_collapsed.isShown())
				{

					Button_Expand_Collapsed_Toggle.setBackgroundResource(R.drawable.trying_expanded_button);
					layout_collapsed.setVisibility(View.GONE);
					layout_expanded.setVisibility(View.VISIBLE);
				}
				else
				{

					Button_Expand_Collapsed_Toggle.setBackgroundResource(R.drawable.trying_collapsed_button);
					layout_collapsed.setVisibility(View.VISIBLE);
					layout_expanded.setVisibility(View.GONE);
				}

			}
		});

		// The nine collapsed buttons map one to one onto AddToCalender1..9 by their last digit.
		Button_AddToCalender1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender1();

			}
		});

		Button_AddToCalender2.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender2();

			}
		});
		Button_AddToCalender3.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender3();

			}
		});

		Button_AddToCalender4.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender4();

			}
		});

		Button_AddToCalender5.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender5();

			}
		});

		Button_AddToCalender6.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender6();

			}
		});
		Button_AddToCalender7.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender7();

			}
		});

		Button_AddToCalender8.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender8();

			}
		});

		Button_AddToCalender9.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender9();
			}
		});

		// The expanded buttons call the same handlers, which read txt_Date1..9; this gives the
		// same dates because setValues writes identical text to both sets.
		Button_AddToCalender11.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender1();
			}
		});
		Button_AddToCalender12.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender2();
			}
		});
		Button_AddToCalender13.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender3();
			}
		});
		Button_AddToCalender14.setOnClickListener(new View.OnClickListener()

				{

					@Override
					public void onClick(View v)
					{
						AddToCalender4();
					}
				});
		Button_AddToCalender15.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender5();
			}
		});
		Button_AddToCalender16.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender6();
			}
		});
		Button_AddToCalender17.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender7();
			}
		});
		Button_AddToCalender18.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender8();
			}
		});
		Button_AddToCalender19.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				AddToCalender9();
			}
		});
	}

	/**
	 * Parses start and end texts and opens the calendar app's event editor prefilled as an
	 * all-day, yearly repeating event titled str. A text that does not parse as dd-MM-yy in the
	 * default locale throws ParseException, which only prints a stack trace, so no editor opens.
	 */
	public void ADD_TO_CALENDER(String s1, String s2, String str)
	{
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
			Date d1 = format.parse(s1);
			System.out.println(s1);
			System.out.println(d1);
			// Calendar.getInstance uses the default time zone, so beginTime is midnight local time
			// of the parsed day.
			Calendar startDate = Calendar.getInstance();
			startDate.setTime(d1);


			Date d11 = format.parse(s2);
			System.out.println(s2);
			System.out.println(d11);
			Calendar endDate = Calendar.getInstance();
			endDate.setTime(d11);

			Intent intent = new Intent(Intent.ACTION_EDIT);
			// The item MIME type for a calendar event lets the editing app be chosen by type
			// rather than by component.
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("beginTime", startDate.getTimeInMillis());
			// All callers pass the same text as start and end, so the event covers one whole day.
			intent.putExtra("allDay", true);
			// The recurrence rule makes the event repeat every year on the same date.
			intent.putExtra("rrule", "FREQ=YEARLY");
			intent.putExtra("endTime", endDate.getTimeInMillis());
			intent.putExtra("title", str);
			startActivity(intent);

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Titles follow a date's position within its cycle: dates 1, 4 and 7 use trying_1_title, dates
	 * 2, 5 and 8 use trying_2_title, and dates 3, 6 and 9 use trying_3_title.
	 */
	public void AddToCalender1()
	{
		Log.e("", "AddToCalender1");
		// The label text is the only source of the date, so it holds whatever setValues wrote, or
		// the layout's default text if parsing failed.
		ADD_TO_CALENDER(txt_Date1.getText().toString(), txt_Date1.getText().toString(), getResources().getString(R.string.trying_1_title));
	}

	public void AddToCalender2()
	{
		Log.e("", "AddToCalender2");
		ADD_TO_CALENDER(txt_Date2.getText().toString(), txt_Date2.getText().toString(), getResources().getString(R.string.trying_2_title));
	}

	public void AddToCalender3()
	{
		Log.e("", "AddToCalender3");
		ADD_TO_CALENDER(txt_Date3.getText().toString(), txt_Date3.getText().toString(), getResources().getString(R.string.trying_3_title));
	}

	public void AddToCalender4()
	{
		Log.e("", "AddToCalender4");
		// First date of cycle2, with the same title as the first date of cycle1.
		ADD_TO_CALENDER(txt_Date4.getText().toString(), txt_Date4.getText().toString(), getResources().getString(R.string.trying_1_title));
	}

	public void AddToCalender5()
	{
		Log.e("", "AddToCalender5");
		ADD_TO_CALENDER(txt_Date5.getText().toString(), txt_Date5.getText().toString(), getResources().getString(R.string.trying_2_title));
	}

	public void AddToCalender6()
	{
		Log.e("", "AddToCalender6");
		ADD_TO_CALENDER(txt_Date6.getText().toString(), txt_Date6.getText().toString(), getResources().getString(R.string.trying_3_title));
	}

	public void AddToCalender7()
	{
		Log.e("", "AddToCalender7");
		// First date of cycle3, so again trying_1_title.
		ADD_TO_CALENDER(txt_Date7.getText().toString(), txt_Date7.getText().toString(), getResources().getString(R.string.trying_1_title));
	}

	public void AddToCalender8()
	{
		Log.e("", "AddToCalender8");
		ADD_TO_CALENDER(txt_Date8.getText().toString(), txt_Date8.getText().toString(), getResources().getString(R.string.trying_2_title));
	}

	public void AddToCalender9()
	{
		Log.e("", "AddToCalender9");
		ADD_TO_CALENDER(txt_Date9.getText().toString(), txt_Date9.getText().toString(), getResources().getString(R.string.trying_3_title));
	}


	private void share(String name, String ovulationDate)
	{
		// A new ShareUtil is created for each call, bound to the current activity.
		new ShareUtil(getActivity()).share(name, ovulationDate);
	}

	public static String getMonthName(Date date)
	{
		// "MMM" gives the short month name in the device locale.
		SimpleDateFormat monthName = new SimpleDateFormat("MMM", Locale.getDefault());
		return monthName.format(date);
	}

	public static String getDate(Date date)
	{
		// "dd" gives the day of the month as two digits, zero-padded below 10.
		SimpleDateFormat monthName = new SimpleDateFormat("dd", Locale.getDefault());
		return monthName.format(date);
	}

	public void onButtonClick(View v)
	{
		// Only btn_back is handled; any other id falls through with no effect.
		switch (v.getId())
		{
		case R.id.btn_back:
			// The popup is dismissed and cleared before leaving, so no reference to it remains
			// after back navigation.
			if (popupWindow != null)
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
			((HomeActivity) getActivity()).onBackPressed();
			break;

		}
	}

	// Swaps ViewPager's private scroller for one with a fixed scroll speed
	private void postInitChildViewPager(ViewPager viewPager)
	{
		try
		{
			// Reflection on ViewPager's private mScroller; if the field is absent or cannot be
			// set, the exceptions are swallowed and the default scroller stays.
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext());
			mScroller.set(viewPager, scroller);
		}
		catch (NoSuchFieldException e)
		{

		}
		catch (IllegalArgumentException e)
		{

		}
		catch (IllegalAccessException e)
		{

		}
	}


	private void hideViews()
	{

		// The cast requires the pager's parent to be a FrameLayout. The shift is the height plus
		// the bottom margin, so the pager moves fully past the bottom edge: a 200 px pager with a
		// 16 px margin moves down 216 px.
		int bottomMargin = ((FrameLayout.LayoutParams) childListViewPager.getLayoutParams()).bottomMargin;
		// An accelerate factor of 2 starts slowly and speeds up as the pager leaves.
		childListViewPager.animate().translationY(childListViewPager.getHeight() + bottomMargin).setInterpolator(new AccelerateInterpolator(2)).start();
	}

	private void showViews()
	{
		// Translating back to 0 returns the pager to its laid-out position, with a decelerate
		// factor of 2 so it slows as it settles.
		childListViewPager.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
	}


}
