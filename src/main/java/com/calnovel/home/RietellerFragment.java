/*
 * Records timed intervals with a chronometer, labels each with one of six levels and shows them as
 * a horizontal bar strip or as a list. Saved rows are loaded in onCreate, and the last row's count
 * and start time carry the session on. Start stamps a new GraphDataDto with this start and the
 * previous start. Stop adds the stop time, elapsed seconds and running count, then opens a level
 * picker; the pick appends the record to graphList, inserts it into the table and redraws.
 * drawGraph turns each record into an optional gap view sized by the time since the previous
 * start, followed by a bar 9 px wide per second whose number of filled segments equals the level.
 */
package com.calnovel.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.base.AppConstant;
import com.calnovel.dto.GraphDataDto;
import com.calnovel.home.adapter.GraphListAdapter;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.CustomButton;
import com.utility.view.CustomTextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RietellerFragment extends Fragment {

	/**
	 * Android recreates fragments through their public no-argument constructor, so this must stay;
	 * newInstance only wraps it.
	 */
	public RietellerFragment() {
		super();
	}


	private CustomTextView tvRierPrMin, tvSec;
	private Chronometer counter;
	private CustomButton startButton, stopButton;
	private ListView graphListview;
	private LinearLayout scaleGraphViewLayout;
	private FrameLayout horizontalFL;
	/**
	 * Holds "graph" or "list" and decides which of horizontalFL and graphListview is visible; the
	 * icon shows the mode a tap switches to.
	 */
	private String graphOrListToggle = "graph";
	GraphListAdapter graphListAdapter;
	private ImageView info_graphIV, listORGrapIV, clearGrapTV;
	/**
	 * The interval being built: created on start, completed on stop, and appended and saved only
	 * when a level is picked in the colour dialog.
	 */
	GraphDataDto newGraphDataDto;
	/**
	 * Running number of recorded intervals, restored from the last saved row and shown in tvSec;
	 * being a double, it displays as "1.0", "2.0" and so on.
	 */
	double count = 0;
	/**
	 * Wall-clock milliseconds of the most recent start, copied into the next record as its
	 * previous start; 0 means none, and drawGraph then draws no gap.
	 */
	long previousTimeStamp = 0;

	private LinearLayout scaleGraphLayout;
	/**
	 * Width of the bar strip as measured by the layout listener in drawGraph, compared with the
	 * scale width to decide how many background tiles to add.
	 */
	private int witdhGraphView = 0;
	private boolean drawNewGraph = true;
	
	/**
	 * One list object serves the adapter and drawGraph; readFromBundle swaps it before the adapter
	 * is built, and later changes add or clear in place so the object handed to GraphListAdapter
	 * stays the same.
	 */
	private ArrayList<GraphDataDto> graphList = new ArrayList<GraphDataDto>();

	public static RietellerFragment newInstance() {
		return new RietellerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sends a screen-view hit for this screen and opens an analytics session each time the
		// fragment is created.
		Tracker mTracker = ((MyApplication)getActivity().getApplication()).getDefaultTracker();
		mTracker.setScreenName("RietellerFragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		FlurryAgent.onStartSession(getActivity());
		
		graphList.clear();
		// Despite its name, this reads the database; it must run before onViewCreated builds the
		// adapter so the adapter gets the loaded list.
		readFromBundle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_rieteller, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.root_fl);
		// Setting a listener makes the root clickable, so taps on empty areas are consumed here
		// rather than reaching views behind the fragment.
		frameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		tvRierPrMin = (CustomTextView) view.findViewById(R.id.tv_rier_pr_min);
		tvSec = (CustomTextView) view.findViewById(R.id.tv_sec);

		counter = (Chronometer) view.findViewById(R.id.count_chronometer1);
		startButton = (CustomButton) view.findViewById(R.id.start_button);
		stopButton = (CustomButton) view.findViewById(R.id.stop_button);
		graphListview = (ListView) view.findViewById(R.id.graph_listview);
		graphListAdapter = new GraphListAdapter(getActivity(), graphList);
		graphListview.setAdapter(graphListAdapter);

		horizontalFL = (FrameLayout) view.findViewById(R.id.horizontalFL);

		info_graphIV = (ImageView) view.findViewById(R.id.info_imageView1);
		listORGrapIV = (ImageView) view.findViewById(R.id.list_graph_imageView2);
		clearGrapTV = (ImageView) view.findViewById(R.id.clear_graph_imageView2);

		View audioView = view.findViewById(R.id.audio_view_1);
		// The audio view is always hidden for the BVF site; for other sites it follows the
		// application's audio-player flag.
		if(AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF) == true)
		{
			audioView.setVisibility(View.GONE);
		}else
		{
			if(((MyApplication)getActivity().getApplicationContext()).isAudioPlayerVisible() == true)
			{
				audioView.setVisibility(View.VISIBLE);	
			}else{
				audioView.setVisibility(View.GONE);
			}
		}
		

		int width = getScreenResolution(getActivity());
		// Integer division runs before Math.round, so the result is truncated: a 1080 px wide
		// screen gives 8640 / 480 = 18 tiles and a 720 px screen gives 12; only widths under 60 px
		// give 0.
		int freq = Math.round((8 * width) / 480);

		if (freq == 0) {
			freq = 8;
		}

		scaleGraphViewLayout = (LinearLayout) view
				.findViewById(R.id.scale_graph_view_layout);

		scaleGraphLayout = (LinearLayout) view
				.findViewById(R.id.scale_graph_layout);

		// Fills the scale behind the bars with repeating background tiles; drawGraph adds more
		// later if the bars grow wider.
		for (int i = 0; i < freq; i++) {

			ImageView imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.drawable.backrepeat);
			scaleGraphLayout.addView(imageView);

		}
		
		horizontalFL.setVisibility(View.VISIBLE);
		graphListview.setVisibility(View.INVISIBLE);

		// Listeners and initial values are applied after 200 ms on the main thread, so the buttons
		// do nothing until then.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onAttachListener();
				setValue();
			}
		}, 200);
	}
	
	/**
	 * Loads every saved row. The last row seeds count and previousTimeStamp so numbering and
	 * start-to-start gaps continue across launches. A null or empty result gives a fresh list with
	 * both at zero.
	 */
	private void readFromBundle() {
		graphList = (ArrayList<GraphDataDto>) Orm_SQLManager.getAllTableObjects(GraphDataDto.class, getActivity(), MyApplication.databaseManager);
		if(graphList != null && graphList.size()>0){
			GraphDataDto dt = graphList.get(graphList.size()-1);
			count = dt.getCount();
			previousTimeStamp = dt.getStartTime();
		}else{
			graphList = new ArrayList<GraphDataDto>();
			count = 0;
			previousTimeStamp = 0;
		}
	}

	

	private void onAttachListener() {

		// Resets the chronometer to zero at this moment and swaps Start for Stop. It then opens a
		// new record whose previous start is the last start, or 0 if there is none.
		startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				counter.setFormat(null);
				counter.setFormat("%s");
				counter.setBase(SystemClock.elapsedRealtime());

				counter.start();

				startButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);

				newGraphDataDto = new GraphDataDto();
				newGraphDataDto.setPreviousStartTime(previousTimeStamp);
				
				// Updating previousTimeStamp at start rather than at stop means gaps are measured
				// from start to start.
				previousTimeStamp = getDateCurrentTimeZone();
				newGraphDataDto.setStartTime(previousTimeStamp);
				String dateTime = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd ", Locale.getDefault()).format(new Date(previousTimeStamp));
				newGraphDataDto.setStartDateTime(dateTime);
				
				if (drawNewGraph) {
					drawNewGraph = false;
					if (graphList != null) {
						graphList.size();
					}
				}

				((MyApplication) getActivity().getApplication())
				.callServiceForEvent("Contraction Counter: Start/stop tapped");
			}
		});

		// Both branches do the same work: bump and show the count, then fill in stop data. Elapsed
		// seconds come from the chronometer base with integer division, so 65432 ms gives 65. The
		// stop time is wall-clock time. Nothing is stored until a level is chosen in the dialog.
		stopButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
				counter.stop();
				if (count == 0) {
					count++;
					tvSec.setText("" + count);

					long stopTime = (SystemClock.elapsedRealtime() - counter
							.getBase()) / 1000;
					long dateTime = getDateCurrentTimeZone();
					String dateTimeStr = new SimpleDateFormat(
							"HH:mm:ss yyyy-MM-dd ", Locale.getDefault())
					.format(new Date(dateTime));
					newGraphDataDto.setStopTime(dateTime);
					newGraphDataDto.setStopDateTime(dateTimeStr);

					newGraphDataDto.setWidthSec(stopTime);
					newGraphDataDto.setCount(count);

				} else {
					count++;
					tvSec.setText("" + count);
					long stopTime = (SystemClock.elapsedRealtime() - counter
							.getBase()) / 1000;
					long dateTime = getDateCurrentTimeZone();
					String dateTimeStr = new SimpleDateFormat(
							"HH:mm:ss yyyy-MM-dd ", Locale.getDefault())
					.format(new Date(dateTime));
					newGraphDataDto.setStopTime(dateTime);
					newGraphDataDto.setStopDateTime(dateTimeStr);

					newGraphDataDto.setWidthSec(stopTime);
					newGraphDataDto.setCount(count);

				}

				// If this dialog is closed without a choice, the interval is neither listed nor
				// saved, while count keeps its new value.
				showColorAlertDialog();

				((MyApplication) getActivity().getApplication())
				.callServiceForEvent("Contraction Counter: Start/stop tapped");
			}
		});

		info_graphIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyApplication) getActivity().getApplication())
				.callServiceForEvent("Contraction Counter: Info button tapped");
				
				showInforAlertDialog();
			}
		});

		listORGrapIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Swaps visibility between the bar strip and the list, using INVISIBLE rather than
                // GONE so both keep their layout space, and logs the new mode.
                if (graphOrListToggle.equals("graph")) {
                    graphOrListToggle = "list";
                    listORGrapIV.setImageResource(R.drawable.contraction_bar_n);
                    horizontalFL.setVisibility(View.INVISIBLE);
                    graphListview.setVisibility(View.VISIBLE);

                    ((MyApplication) getActivity()
                            .getApplication()).callServiceForEvent("Contraction Counter: New view mode: List");
                } else {
                    graphOrListToggle = "graph";
                    listORGrapIV.setImageResource(R.drawable.contraction_list_n);
                    horizontalFL.setVisibility(View.VISIBLE);
                    graphListview.setVisibility(View.INVISIBLE);
                    ((MyApplication) getActivity()
                            .getApplication()).callServiceForEvent("Contraction Counter: New view mode: Bar chart");
                }
			}
		});
		
		clearGrapTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing only runs when there is something to clear; with an empty list the tap
				// does nothing.
				if(graphList != null && graphList.size()>0){
					truncateGraphDataTable();
				}	
				
			}
		});
	}

	/**
	 * Puts the screen in its initial state: Start shown, graph mode, the rate text formatted with
	 * "10", and tvSec showing "0.0" until the next stop whatever count was restored.
	 */
	private void setValue() {
		
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
		graphOrListToggle = "graph";
		listORGrapIV.setImageResource(R.drawable.contraction_list_n);
		String rierPerSec = String.format(getResources().getString(R.string.rier_per), "10");
		tvRierPrMin.setText(rierPerSec);
		tvSec.setText("0.0");
		counter.setFormat(null);
		counter.setFormat("%s");
		counter.setBase(SystemClock.elapsedRealtime());

		drawGraph();
	}

	/**
	 * Rebuilds the whole strip from graphList on every call. Each record inflates graph_view,
	 * hides view1 to view7 and shows the time row. Level code n shows the first n of ll1 to ll6 in
	 * app_blue and makes the rest INVISIBLE so the bar height stays fixed. A code outside "1" to
	 * "6" leaves the segments as the layout defines them.
	 */
	private void drawGraph() {
		scaleGraphViewLayout.removeAllViews();
		for (int i = 0; i < graphList.size(); i++) {
			GraphDataDto graphDataDto = graphList.get(i);
			LayoutInflater inflater_get = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = inflater_get.inflate(
					R.layout.graph_view, null);
			LinearLayout ll1 = (LinearLayout) convertView
					.findViewById(R.id.ll1);
			LinearLayout ll2 = (LinearLayout) convertView
					.findViewById(R.id.ll2);
			LinearLayout ll3 = (LinearLayout) convertView
					.findViewById(R.id.ll3);
			LinearLayout ll4 = (LinearLayout) convertView
					.findViewById(R.id.ll4);
			LinearLayout ll5 = (LinearLayout) convertView
					.findViewById(R.id.ll5);
			LinearLayout ll6 = (LinearLayout) convertView
					.findViewById(R.id.ll6);

			View view1 = (View) convertView.findViewById(R.id.view1);
			View view2 = (View) convertView.findViewById(R.id.view2);
			View view3 = (View) convertView.findViewById(R.id.view3);
			View view4 = (View) convertView.findViewById(R.id.view4);
			View view5 = (View) convertView.findViewById(R.id.view5);
			View view6 = (View) convertView.findViewById(R.id.view6);
			View view7 = (View) convertView.findViewById(R.id.view7);

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
			view7.setVisibility(View.GONE);

			LinearLayout layoutTime = (LinearLayout) convertView
					.findViewById(R.id.layout_time);
			layoutTime.setVisibility(View.VISIBLE);

			TextView minTV = (TextView) convertView
					.findViewById(R.id.min_textView1);

			if (graphDataDto.getColorCode().equals("1")) {

				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.INVISIBLE);
				ll3.setVisibility(View.INVISIBLE);
				ll4.setVisibility(View.INVISIBLE);
				ll5.setVisibility(View.INVISIBLE);
				ll6.setVisibility(View.INVISIBLE);

				 ll1.setBackgroundColor(getResources().getColor(R.color.app_blue));

			} else if (graphDataDto.getColorCode().equals("2")) {

				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.INVISIBLE);
				ll4.setVisibility(View.INVISIBLE);
				ll5.setVisibility(View.INVISIBLE);
				ll6.setVisibility(View.INVISIBLE);

				ll1.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll2.setBackgroundColor(getResources().getColor(R.color.app_blue));

			} else if (graphDataDto.getColorCode().equals("3")) {
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.INVISIBLE);
				ll5.setVisibility(View.INVISIBLE);
				ll6.setVisibility(View.INVISIBLE);

				 ll1.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll2.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll3.setBackgroundColor(getResources().getColor(R.color.app_blue));

			} else if (graphDataDto.getColorCode().equals("4")) {

				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
				ll5.setVisibility(View.INVISIBLE);
				ll6.setVisibility(View.INVISIBLE);

				 ll1.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll2.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll3.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll4.setBackgroundColor(getResources().getColor(R.color.app_blue));

			} else if (graphDataDto.getColorCode().equals("5")) {

				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
				ll5.setVisibility(View.VISIBLE);
				ll6.setVisibility(View.INVISIBLE);

				ll1.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll2.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll3.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll4.setBackgroundColor(getResources().getColor(R.color.app_blue));
				 ll5.setBackgroundColor(getResources().getColor(R.color.app_blue));

			} else if (graphDataDto.getColorCode().equals("6")) {
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.VISIBLE);
				ll5.setVisibility(View.VISIBLE);
				ll6.setVisibility(View.VISIBLE);

				ll1.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll2.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll3.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll4.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll5.setBackgroundColor(getResources().getColor(R.color.app_blue));
				ll6.setBackgroundColor(getResources().getColor(R.color.app_blue));

			}
			long previousStartTimeLong = graphDataDto.getPreviousStartTime();
			
			long startTime = graphDataDto.getStartTime();
			long stopTime = graphDataDto.getStopTime();
			
			
			// Bar length uses wall-clock start and stop times, not the chronometer seconds stored
			// as widthSec.
			long minSec = stopTime - startTime;
			long second = getTIME(minSec);
			
			long currentStartMinSec = 0;
			long currentStartSecond = 0;
			// A previous start of 0 marks the first interval, or the first after a clear, so no
			// gap view is drawn before it.
			if(previousStartTimeLong == 0){
				currentStartMinSec = 0;
				currentStartSecond = 0;
			}else{
				currentStartMinSec = startTime - previousStartTimeLong;
				currentStartSecond = getTIME(currentStartMinSec);
			}
			
			// Adds 9 px per whole second: a 65 s interval gives 585 px. The label needs more than
			// 27 px, so bars under 4 s are unlabelled.
			int frequ = 0;
			for (int k = 0; k < second; k++) {
				frequ = frequ + 9;
			}
			
			int  frequForFrequView = 0;
			for (int k = 0; k < currentStartSecond; k++) {
				frequForFrequView = frequForFrequView + 9;
			}
			// The gap view is added before its bar, so the strip reads gap, bar, gap, bar. For
			// example, starts two minutes apart give 120 s, a 1080 px gap and the label "2:00
			// Min".
			if(frequForFrequView > 0){
				String freTS = getTIMEMinSec(currentStartMinSec);
				frequViewReturn(frequForFrequView, freTS);
			}
			
			if (frequ > 27) {
				minTV.setText(getTIMEMinSec(minSec));
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					frequ, LayoutParams.MATCH_PARENT);

			convertView.setLayoutParams(params);
			scaleGraphViewLayout.addView(convertView);
		}

		// After the next layout pass, records the strip's width once; the listener removes itself,
		// but each drawGraph call registers a fresh one.
		ViewTreeObserver vto = scaleGraphViewLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// remove listener used to prevent repeat call
				int height = scaleGraphViewLayout.getHeight();
				int width = scaleGraphViewLayout.getWidth();
				witdhGraphView = width;

				scaleGraphViewLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

			}
		});

		// After layout, if the bars are wider than the scale, adds tiles: one when the excess is
		// under 64 px, otherwise excess / 64 + 3. An excess of 500 px gives 7 + 3 = 10 tiles.
		// Tiles are only ever added, so the scale keeps its widest length even after a clear.
		ViewTreeObserver vto4 = scaleGraphLayout.getViewTreeObserver();
		vto4.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// remove listener used to prevent repeat call
				int height = scaleGraphLayout.getHeight();
				int width = scaleGraphLayout.getWidth();

				// Compares against witdhGraphView as last recorded by the strip listener above.
				if (witdhGraphView > width) {

					int px = witdhGraphView - width;

					int freq = px / 64;
					if (freq == 0) {
						freq = 1;
					} else {
						freq = freq + 3;
					}
					
					for (int i = 0; i < freq; i++) {

						ImageView imageView = new ImageView(getActivity());
						imageView.setBackgroundResource(R.drawable.backrepeat);
						scaleGraphLayout.addView(imageView);
					}
				}
				scaleGraphLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);

			}
		});

	}


	/**
	 * Adds a spacer the width of the time since the previous start, labelled with that time when
	 * wider than 27 px. Unlike a bar, it leaves ll1 to ll6 as inflated and makes the time row
	 * transparent.
	 */
	private void frequViewReturn(int freQuWidth, String freQuTime) {
		LayoutInflater inflater_get = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater_get.inflate(
				R.layout.graph_view, null);
		LinearLayout ll1 = (LinearLayout) convertView
				.findViewById(R.id.ll1);
		LinearLayout ll2 = (LinearLayout) convertView
				.findViewById(R.id.ll2);
		LinearLayout ll3 = (LinearLayout) convertView
				.findViewById(R.id.ll3);
		LinearLayout ll4 = (LinearLayout) convertView
				.findViewById(R.id.ll4);
		LinearLayout ll5 = (LinearLayout) convertView
				.findViewById(R.id.ll5);
		LinearLayout ll6 = (LinearLayout) convertView
				.findViewById(R.id.ll6);

		View view1 = (View) convertView.findViewById(R.id.view1);
		View view2 = (View) convertView.findViewById(R.id.view2);
		View view3 = (View) convertView.findViewById(R.id.view3);
		View view4 = (View) convertView.findViewById(R.id.view4);
		View view5 = (View) convertView.findViewById(R.id.view5);
		View view6 = (View) convertView.findViewById(R.id.view6);
		View view7 = (View) convertView.findViewById(R.id.view7);

		view1.setVisibility(View.GONE);
		view2.setVisibility(View.GONE);
		view3.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
		view5.setVisibility(View.GONE);
		view6.setVisibility(View.GONE);
		view7.setVisibility(View.GONE);

		TextView minTV = (TextView) convertView
				.findViewById(R.id.min_textView1);

		LinearLayout layoutTime = (LinearLayout) convertView
				.findViewById(R.id.layout_time);
		layoutTime.setVisibility(View.VISIBLE);
		layoutTime.setBackgroundColor(Color.TRANSPARENT);
		
		if (freQuWidth > 27) {
			minTV.setText(freQuTime);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				freQuWidth, LayoutParams.MATCH_PARENT);

		convertView.setLayoutParams(params);
		scaleGraphViewLayout.addView(convertView);
		
	}

	/*
	 * Get Date current Time Zone and format String "HH:mm:ss yyyy-MM-dd
	 * "
	 */
	public String getDateCurrentTimeZoneStrT() {
		// Returns an empty string if building or formatting the date throws.
		try {
			 Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd ", Locale.getDefault());
			String currentTimeZone = formatter.format(calendar.getTime());
			return currentTimeZone;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns the current time in milliseconds since the epoch, which does not depend on time
	 * zone. Returns 0 on failure; stored as previousTimeStamp, that value would make the next
	 * record draw with no gap.
	 */
	public long getDateCurrentTimeZone() {
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd ", Locale.getDefault());
			return calendar.getTime().getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Holds the current level picker; its button listeners dismiss through this field, so each new
	 * picker replaces the reference.
	 */
	public Dialog dialog;
	public Dialog dialogInfo;

	
	
	/**
	 * Six buttons map to levels "1" (blue) through "6" (brown), stored as both colour code and
	 * height. Each button appends the pending record to the list, refreshes the adapter, inserts
	 * the row, redraws and closes, so the in-memory list and the table gain the same record
	 * together.
	 */
	private void showColorAlertDialog() {

		try {
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.graph_color_picker_dialog);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			
			CustomButton appButtonBlue = (CustomButton) dialog.findViewById(R.id.blue_button);
			CustomButton appButtonLightGreen = (CustomButton) dialog.findViewById(R.id.light_green_button);
			CustomButton appButtonGreen = (CustomButton) dialog.findViewById(R.id.green_button);
			CustomButton appButtonYellow = (CustomButton) dialog.findViewById(R.id.yellow_button);
			CustomButton appButtonRed = (CustomButton) dialog.findViewById(R.id.red_button);
			CustomButton appButtonBronn = (CustomButton) dialog.findViewById(R.id.brown_button);

			appButtonBlue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					newGraphDataDto.setColorCode("1");
					newGraphDataDto.setHight("1");

					graphList.add(newGraphDataDto);
					graphListAdapter.notifyDataSetChanged();
					addGraphDataToTable(graphList, newGraphDataDto);
				
					drawGraph();
					dialog.dismiss();
				}
			});
			appButtonLightGreen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newGraphDataDto.setColorCode("2");
					newGraphDataDto.setHight("2");

					graphList.add(newGraphDataDto);
					graphListAdapter.notifyDataSetChanged();
					
					
					addGraphDataToTable(graphList, newGraphDataDto);
					
					drawGraph();
					dialog.dismiss();
				}
			});
			appButtonGreen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newGraphDataDto.setColorCode("3");
					newGraphDataDto.setHight("3");

					graphList.add(newGraphDataDto);
					graphListAdapter.notifyDataSetChanged();
					
					
					addGraphDataToTable(graphList, newGraphDataDto);
					
					drawGraph();
					dialog.dismiss();
				}
			});
			appButtonYellow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newGraphDataDto.setColorCode("4");
					newGraphDataDto.setHight("4");

					graphList.add(newGraphDataDto);
					graphListAdapter.notifyDataSetChanged();
					
					
					addGraphDataToTable(graphList, newGraphDataDto);
					
					drawGraph();
					dialog.dismiss();
				}
			});
			appButtonRed.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newGraphDataDto.setColorCode("5");
					newGraphDataDto.setHight("5");

					graphList.add(newGraphDataDto);
					graphListAdapter.notifyDataSetChanged();
					
					
					addGraphDataToTable(graphList, newGraphDataDto);
					
					
					drawGraph();
					dialog.dismiss();
				}
			});
			appButtonBronn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					newGraphDataDto.setColorCode("6");
					newGraphDataDto.setHight("6");

					graphList.add(newGraphDataDto);
					
					graphListAdapter.notifyDataSetChanged();
					
					
					addGraphDataToTable(graphList, newGraphDataDto);
					
					drawGraph();
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			if (dialog.isShowing())
				dialog.dismiss();
		}

	}


	// ===========add data to database==============
	private void addGraphDataToTable(ArrayList<GraphDataDto> graphList, GraphDataDto newGraphDataDto) {
		// Inserts only the new record; earlier rows are already in the table, and the list
		// argument is not read.
		Orm_SQLManager.insertIntoTable(GraphDataDto.class, newGraphDataDto, getActivity(), MyApplication.databaseManager);
	}

	// ======truncate data from graph view=======
	private void truncateGraphDataTable() {
		// If an interval is running (Stop visible), its start time is carried into a fresh record
		// so the next Stop can still complete it; its previous start is not carried over.
		long runningStartTime = (stopButton.getVisibility() == View.VISIBLE && newGraphDataDto != null) ? newGraphDataDto.getStartTime() : 0;
		newGraphDataDto = new GraphDataDto();
		if (runningStartTime != 0) {
			newGraphDataDto.setStartTime(runningStartTime);
			newGraphDataDto.setStartDateTime(new SimpleDateFormat("HH:mm:ss yyyy-MM-dd ", Locale.getDefault()).format(new Date(runningStartTime)));
		}

		// Empties the table and clears the shared list in place, then resets count and
		// previousTimeStamp so numbering restarts at 1 and the next interval draws no gap.
		Orm_SQLManager.truncateTable(GraphDataDto.class, getActivity(), MyApplication.databaseManager);
		graphList.clear();
		graphListAdapter.notifyDataSetChanged();
		count = 0;
		previousTimeStamp = 0;
		long dateTime = getDateCurrentTimeZone();
		String dateTimeStr = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd ", Locale.getDefault())
		.format(new Date(dateTime));
		// Redrawing after the clear leaves the strip empty, while the scale tiles stay.
		drawGraph();
	}

	// ==========get screen width =================

	private int getScreenResolution(Context con) {
		// Reads the default display's pixel metrics and logs them; only the width is returned.
		WindowManager wm = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		System.out.println("width " + width + " height " + height + " width-130 " + (width - 130));

		return width;
	}

	// ===========get a duration in whole seconds==================

	private long getTIME(long mills) {
		long days = mills / (1000 * 60 * 60 * 24);
		long hours = (mills % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mills % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mills % (1000 * 60)) / (1000);

		NumberFormat f = new DecimalFormat("00");

		String tsSecond = f.format(hours) + ":" + f.format(minutes) + ":"
				+ f.format(seconds);
		// Truncates toward zero: 65999 ms gives 65 s. A negative span gives zero or a negative
		// count, and the width loops in drawGraph then add nothing.
		return mills / 1000;
	}
	
	
	// ===========format a duration as readable text==================

	private String getTIMEMinSec(long mills) {
		long days = mills / (1000 * 60 * 60 * 24);
		long hours = (mills % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mills % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mills % (1000 * 60)) / (1000);

		
		// Shows only the largest non-zero unit with one sub-unit: 3723000 ms gives "1:02 Hours",
		// 65000 ms gives "1:05 Min", 4000 ms gives "4 Sec", and any span of a day or more gives
		// just the whole days, such as "1 Day".
		if(days != 0 ){
			return ""+days+" Day";
		}else if(hours !=0){
			return ""+hours+":"+new DecimalFormat("00").format(minutes)+" Hours";
		}else if(minutes !=0){
			return ""+minutes+":" + new DecimalFormat("00").format(seconds)+" Min";
		}else{
			return ""+ seconds+" Sec";
		}
		
	}

	// ===========info dialog================
	private void showInforAlertDialog() {

		// Shows the info dialog with a close button; any failure while building it is swallowed,
		// so nothing appears.
		try {
			dialogInfo = new Dialog(getActivity());
			dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInfo.setContentView(R.layout.graph_info_dialog);
			dialogInfo.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));

			CustomButton appButtonCancel = (CustomButton) dialogInfo
					.findViewById(R.id.btn_close);
			appButtonCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialogInfo.dismiss();
				}
			});

			dialogInfo.show();
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Builds a non-cancellable, undimmed confirm dialog. continue_button plays the scale
	 * animation, waits 300 ms, then truncates and closes; clear_button only closes after the same
	 * delay.
	 */
	private void showClearGrapDialog() {
		final Animation scale = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale.setDuration(300);
		scale.setInterpolator(new OvershootInterpolator());
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.graph_clear_dialog);
		
		
		final Animation scaleClose = new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleClose.setDuration(300);
		scaleClose.setInterpolator(new OvershootInterpolator());

		final CustomButton clearButton = (CustomButton) dialog.findViewById(R.id.continue_button);
		final CustomButton closeImage = (CustomButton) dialog.findViewById(R.id.clear_button);

		clearButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				clearButton.startAnimation(scaleClose);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						
						truncateGraphDataTable();
						
						
						dialog.dismiss();

					}

				}, 300);

				
			}
		});

		closeImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeImage.startAnimation(scaleClose);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				}, 300);
			}
		});

		dialog.show();
	}
	
	
	/**
	 * Logs the screen load and the bar-chart view mode on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((MyApplication)getActivity().getApplication()).callServiceForEvent("Contraction Counter loaded");
		((MyApplication)getActivity().getApplication()).callServiceForEvent("Contraction Counter: New view mode: Bar chart");
		
	}

	

}
