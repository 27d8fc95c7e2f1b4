/*
 * Runs a fixed-layout EPUB reader. onCreate reads the book name, code, start position, title and
 * spread flag from the intent extras. It then configures a FixedControl with listener delegates
 * and stacks it in one RelativeLayout with a hidden header, a hidden thumbnail footer, a
 * touch-blocking caching overlay and a progress indicator. The inner delegate classes receive page
 * moves, taps, media-overlay playback and caching events from the control. They update shared
 * fields such as currentPageInformation, pagePositionInBook, isPageControl, canPlay and
 * autoMovePageWhenParallesFinished, while playAndPause, stopPlaying and changePlayAndPauseButton
 * keep the header icon in step with the control's playing state. The reading position and setting
 * are written back to GobokenDatabase whenever the activity pauses, stops or is destroyed.
 */
package com.calnovel.epub;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syrevan.epub.CacheListener;
import com.syrevan.epub.ClickListener;
import com.syrevan.epub.FixedControl;
import com.syrevan.epub.FixedWebView;
import com.syrevan.epub.MediaOverlayListener;
import com.syrevan.epub.NavPoint;
import com.syrevan.epub.NavPoints;
import com.syrevan.epub.PageInformation;
import com.syrevan.epub.PageMovedListener;
import com.syrevan.epub.PageTransition;
import com.syrevan.epub.Parallel;
import com.syrevan.epub.Setting;
import com.syrevan.epub.ad;
import com.utility.GeneralUtil;
import com.utility.view.HelveticaNeueRegularTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Every view is built in code inside onCreate, so the fields below stay null if that setup throws
 * early.
 */
public class MagazineActivity extends Activity {

	/**
	 * Set by onParallelStarted and read by playPrev, so it is null until the first parallel of a
	 * page has started.
	 */
	Parallel currentParallel;
	LinearLayout contentList;
	Activity _activity;
	boolean isRotationLocked;
	/**
	 * Latest page reported to PageMovedDelegate; null until the first move, and onParallelsEnded
	 * reads its chapterIndex.
	 */
	PageInformation currentPageInformation;
	/**
	 * Starts as the POSITION extra and is then overwritten with each moved page's pageIndex; it is
	 * what gets saved to the database.
	 */
	double pagePositionInBook;
	/**
	 * Key that updatePosition stores the reading position under.
	 */
	int bookCode;
	String title;

	/**
	 * Used in onCreate to turn the control's auto scroll off on API level 19 and above.
	 */
	public int getOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

		// Get tracker.
		Tracker t = ((MyApplication) this.getApplication())
				.getDefaultTracker();

		// Set screen name.
		t.setScreenName("MagazineActivity");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		// Any Throwable during setup only shows an alert with its message, so the views after the
		// failing step are never built.
		try {
			database = new GobokenDatabase(MagazineActivity.this);
			setting = database.fetchSetting();
			_activity = MagazineActivity.this;

			String epubFilename = new String();
			epubFilename = "";

			Bundle bundle = getIntent().getExtras();

			// The name is also split at its first dot by ShowThumbnail to find the book's unpacked
			// folder.
			epubFilename = bundle.getString("BOOKNAME");

			bookCode = bundle.getInt("BOOKCODE");
			pagePositionInBook = bundle.getDouble("POSITION");

			title = bundle.getString("TITLE");

			// A spread of 0 turns on automatic page turning when a page's parallels finish; any
			// other value selects manual turning, and the page-turn popup marks whichever is
			// chosen.
			int spread = bundle.getInt("SPREAD");
			@SuppressWarnings("unused")
			int orientation = bundle.getInt("ORIENTATION");

			isTablet = GeneralUtil.isTablet(_activity);

			System.out.println("spread :" + spread);
			if (spread == 0) {
				autoMovePageWhenParallesFinished = true;

			} else {
				autoMovePageWhenParallesFinished = false;
			}
			GeneralUtil.isPortrait(MagazineActivity.this);

			ePubView = new RelativeLayout(this);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			ePubView.setLayoutParams(rlp);

			// The control is the bottom view of ePubView; the header, footer and overlays are
			// added above it.
			fixedControl = new FixedControl(this, 0, 0);

			/** Optionally you can set the image at center of each page */
			Bitmap bitmap = BitmapFactory.decodeFile(GobokenSetting
					.getStorageDirectory() + "/images/PagesCenter.png");
			fixedControl.setPagesCenterImage(bitmap);

			/**
			 * ContentListener for the pages and for the caching task.
			 */
			fixedControl.setContentListener(new ContentHandler());
			// Separate ContentHandler instances serve page display and the background caching
			// task.
			fixedControl.setContentListenerForCache(new ContentHandler());
			/**
			 * Cache Listener will inform you when caching task is started and
			 * finished.
			 */
			CacheDelegate cacheDelegate = new CacheDelegate();
			fixedControl.setCacheListener(cacheDelegate);
			/**
			 * setBaseDirectory sets the location of the directory where all
			 * book files are placed.
			 */
			fixedControl.setBaseDirectory(GobokenSetting
					.getStorageDirectory() + "/books");
			fixedControl.setBookName(epubFilename);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The rules and the MATCH_PARENT size are set on the same params object after it is
			// attached, so they apply at the next layout pass.
			fixedControl.setLayoutParams(lp);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;

			/**
			 * Sets the ClickListener. ignoreLink is asked before a link is
			 * clicked.
			 */
			ClickDelegate clickDelegate = new ClickDelegate();
			fixedControl.setClickListener(clickDelegate);

			/**
			 * PageMovedListener listener informs you when the page in the book
			 * is been moved
			 */
			PageMovedDelegate pageMovedDelegate = new PageMovedDelegate();
			fixedControl.setPageMovedListener(pageMovedDelegate);
			/** Sets the maximum time for rendering a page. */
			fixedControl.setTimeForRendering(500);
			/** Sets the curl quality. */
			if (getWidth() >= 800) {
				fixedControl.setCurlQuality(0.25);
			} else {
				fixedControl.setCurlQuality(0.25);
			}
			fixedControl.setScrollContainer(false);

			if (getOSVersion() >= 19) {
				fixedControl.setAutoScroll(false);
			} else {
				fixedControl.setAutoScroll(true);
			}
			fixedControl.setNavigationAreaWidthRatio(0.2f);

			MediaOverlayDelegate mediaOverlayDelegate = new MediaOverlayDelegate();
			fixedControl.setMediaOverlayListener(mediaOverlayDelegate);
			fixedControl.setSequenceBasedForMediaOverlay(false);

			fixedControl.setLicenseKey("YOUR_LICENSE_KEY");
			// The transitionType extra is only logged; the transition below is always Slide.
			Log.e("BookViewActivity",
					"harito magzin ******************************** transitionType:"
							+ bundle.getInt("transitionType"));
			fixedControl.setPageTransition(PageTransition.Slide);
			fixedControl.setRotationLocked(false);

			// The header starts GONE; ClickDelegate.onClick toggles it with the footer, and every
			// page move hides both again.
			header = new RelativeLayout(this);
			RelativeLayout.LayoutParams hr = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			hr.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			hr.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			header.setLayoutParams(hr);

			View pageturningpopupView = null;
			header.setBackgroundColor(getResources().getColor(R.color.white));
			header.setVisibility(View.GONE);

			LayoutInflater layoutinflater = (LayoutInflater) getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (isTablet) {
				pageturningpopupView = layoutinflater.inflate(
						R.layout.pageturning_tablet, null);
			} else {
				pageturningpopupView = layoutinflater.inflate(
						R.layout.pageturning, null);
			}

			final PopupWindow pageturnsettingpopup = new PopupWindow(_activity);
			pageturnsettingpopup.setContentView(pageturningpopupView);
			pageturnsettingpopup.setBackgroundDrawable(getResources()
					.getDrawable(R.color.transparent));
			// On tablets the popup is half the screen wide and drops down from the settings
			// button; on phones it fills the screen and is centred.
			if (isTablet) {
				pageturnsettingpopup.setWidth((int) (getWidth() / 2));
				pageturnsettingpopup
						.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			} else {
				pageturnsettingpopup
						.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
				pageturnsettingpopup
						.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
			}
			pageturnsettingpopup.setFocusable(true);

			TextView pageturningdone = (TextView) pageturningpopupView
					.findViewById(R.id.pageturn_done);

			// A missing done view is tolerated, and exceptions from dismiss are swallowed.
			if (pageturningdone != null) {
				pageturningdone.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							pageturnsettingpopup.dismiss();
						} catch (Exception e) {

						}
					}
				});
			}

			final ImageView pageturnautoi = (ImageView) pageturningpopupView
					.findViewById(R.id.autoselected);
			final ImageView pageturnmanualt = (ImageView) pageturningpopupView
					.findViewById(R.id.manualselected);

			// Preselects the option matching the flag derived from the SPREAD extra.
			if (autoMovePageWhenParallesFinished) {
				pageturnautoi.setVisibility(View.VISIBLE);
				pageturnmanualt.setVisibility(View.INVISIBLE);
			} else {
				pageturnautoi.setVisibility(View.INVISIBLE);
				pageturnmanualt.setVisibility(View.VISIBLE);
			}
			final View pageturningpopupViewfinal = pageturningpopupView;
			RelativeLayout auto = (RelativeLayout) pageturningpopupView
					.findViewById(R.id.pageturn_auto);
			// Choosing auto changes the flag that onParallelsEnded and playPrev read, so it takes
			// effect at the next end of a page's parallels.
			auto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					autoMovePageWhenParallesFinished = true;
					ImageView autoSelected = (ImageView) pageturningpopupViewfinal
							.findViewById(R.id.autoselected);
					ImageView manualSelected = (ImageView) pageturningpopupViewfinal
							.findViewById(R.id.manualselected);
					autoSelected.setVisibility(View.VISIBLE);
					manualSelected.setVisibility(View.INVISIBLE);
					pageturnsettingpopup.dismiss();
				}
			});

			RelativeLayout manual = (RelativeLayout) pageturningpopupView
					.findViewById(R.id.pageturn_manual);

			manual.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					autoMovePageWhenParallesFinished = false;
					ImageView autoSelected = (ImageView) pageturningpopupViewfinal
							.findViewById(R.id.autoselected);
					ImageView manualSelected = (ImageView) pageturningpopupViewfinal
							.findViewById(R.id.manualselected);
					autoSelected.setVisibility(View.INVISIBLE);
					manualSelected.setVisibility(View.VISIBLE);
					pageturnsettingpopup.dismiss();
				}
			});
			LayoutInflater mLayoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View view = mLayoutInflater.inflate(
					R.layout.magazine_header, null);
			ImageButton backbutton = (ImageButton) view
					.findViewById(R.id.back_magazine);
			TextView Mtitle = (TextView) view.findViewById(R.id.title);
			Mtitle.setText(title);
			ImageButton clist = (ImageButton) view.findViewById(R.id.clist);
			// Icon edge in pixels: 32 scaled by densityDpi/240, e.g. 480 dpi gives 64 px.
			int tbs = ps(32);
			playAndPauseButton = (ImageButton) view
					.findViewById(R.id.playandpause);
			ImageButton readsetting = (ImageButton) view
					.findViewById(R.id.readsettings);
			// The header button starts with the pause icon; changePlayAndPauseButton replaces it
			// once playback state changes.
			Drawable tmp = getResources().getDrawable(R.drawable.pause);
			tmp.setBounds(0, 0, (int) tbs, (int) tbs);
			Bitmap tmpb = ((BitmapDrawable) tmp).getBitmap();
			tmpb = Bitmap.createScaledBitmap(tmpb, (int) tbs, (int) tbs, false);
			playAndPauseButton.setImageBitmap(tmpb);

			Drawable listt = getResources().getDrawable(R.drawable.list);
			listt.setBounds(0, 0, (int) tbs, (int) tbs);
			Bitmap listtb = ((BitmapDrawable) listt).getBitmap();
			listtb = Bitmap
					.createScaledBitmap(listtb, (int) tbs, (int) tbs, false);
			clist.setImageBitmap(listtb);

			Drawable settingtmp1 = getResources()
					.getDrawable(R.drawable.setting);
			Bitmap settingtmpb1 = ((BitmapDrawable) settingtmp1).getBitmap();
			settingtmpb1 = Bitmap.createScaledBitmap(settingtmpb1, (int) tbs,
					(int) tbs, false);
			readsetting.setImageBitmap(settingtmpb1);

			Drawable tmp1 = getResources().getDrawable(R.drawable.close_btn);
			tmp1.setBounds(0, 0, (int) tbs, (int) tbs);
			Bitmap tmpb1 = ((BitmapDrawable) tmp1).getBitmap();
			tmpb1 = Bitmap.createScaledBitmap(tmpb1, (int) tbs, (int) tbs,
					false);
			backbutton.setImageBitmap(tmpb1);

			TextView tilbake = (TextView) view.findViewById(R.id.tilbake);

			// The text label and the back image button both route to onBackPressed.
			tilbake.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			LinearLayout mback = (LinearLayout) view.findViewById(R.id.mback);
			LinearLayout controls = (LinearLayout) view
					.findViewById(R.id.controls);
			LinearLayout.LayoutParams mbacklp = (LinearLayout.LayoutParams) mback
					.getLayoutParams();
			// The back group and the control group each take half the screen width, e.g. 540 px
			// each on a 1080 px wide screen.
			mbacklp.width = (int) (getWidth() / 2);
			mback.setLayoutParams(mbacklp);
			LinearLayout.LayoutParams controlslp = (LinearLayout.LayoutParams) controls
					.getLayoutParams();
			controlslp.width = (int) (getWidth() / 2);
			controls.setLayoutParams(controlslp);

			backbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// Opens the table-of-contents popup; a FileNotFoundException is only printed.
			clist.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					try {
						getlist();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			});

			// The shared listener dispatches by view id, and R.id.playandpause maps to
			// playAndPause.
			playAndPauseButton.setOnClickListener(listener);

			readsetting.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Playback stops before the page-turn popup opens, so no parallel keeps
					// playing behind it.
					stopPlaying();
					if (isTablet) {
						pageturnsettingpopup.showAsDropDown(v);
					} else {
						pageturnsettingpopup.showAtLocation(v, Gravity.CENTER,
								0, 0);
					}
				}
			});

			header.addView(view);
			header.setOnClickListener(null);

			int mwidth = 0;
			// Portrait takes the height and landscape the width, so mwidth is the longer screen
			// side in both orientations.
			if (GeneralUtil.isPortrait(_activity)) {
				mwidth = getHeight();
			} else {
				mwidth = getWidth();
			}

			System.out.println("height :" + mwidth);

			// Sides up to 800 px give a fifth and longer ones a tenth, e.g. 800 → 160 px and 1920
			// → 192 px thumbnails.
			if (mwidth <= 800) {
				thumbnailSize = mwidth / 5;
			} else {
				thumbnailSize = mwidth / 10;
			}

			// The footer is exactly one thumbnail tall and holds the horizontal strip added later
			// by the delayed runnable.
			footer = new RelativeLayout(this);
			RelativeLayout.LayoutParams fr = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, (int) thumbnailSize);
			fr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			fr.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			footer.setLayoutParams(fr);
			footer.setBackgroundColor(getResources().getColor(R.color.white));
			footer.setVisibility(View.GONE);

			// Row that ShowThumbnail.onProgressUpdate appends one ImageView to per published
			// image.
			imageholds = new LinearLayout(this);
			LinearLayout.LayoutParams imagesl = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, (int) thumbnailSize);
			imageholds.setLayoutParams(imagesl);
			imageholds.setOrientation(LinearLayout.HORIZONTAL);

			dummyLayout = new LinearLayout(_activity);
			LinearLayout.LayoutParams ol = new LinearLayout.LayoutParams(1, 1);
			dummyLayout.setLayoutParams(ol);

			ePubView.addView(fixedControl);
			ePubView.addView(header);
			ePubView.addView(footer);

			makeMediaBox();
			// The cast truncates the stored position, e.g. 12.7 starts at page index 12.
			int startIndex = (int) pagePositionInBook;
			fixedControl.setStartPageIndex(startIndex);
			setContentView(ePubView);
			fixedControl.setImmersiveMode(true);
			GobokenUtility.makeFullscreen(this);

			// Full-screen overlay shown by CacheDelegate while caching runs; it stays GONE
			// otherwise.
			topView = new RelativeLayout(this);
			RelativeLayout.LayoutParams tvrp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			topView.setLayoutParams(tvrp);
			topView.setVisibility(View.INVISIBLE);
			topView.setVisibility(View.GONE);
			// Swallows all touches while the top view is shown
			topView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent e) {
					return true;
				}
			});
			ePubView.addView(topView);

			// The pie is a square of getPS(300) centred on screen, e.g. 600 px at 480 dpi on a
			// 1080 px width gives x = (1080 − 600) / 2 = 240.
			pieView = new GobokenPieView(this);
			pieView.setId(999 + 6081);
			pieView.isHidden = false;
			pieView.setVisibility(View.VISIBLE);
			int diameter = getPS(300);
			int x = ((int) getWidth() - diameter) / 2;
			int y = ((int) getHeight() - diameter) / 2;
			GobokenUtility.setFrame(pieView, x, y, diameter, diameter);

			// A smaller translucent grey square, getPS(180) on a side, centred behind the pie
			// view.
			pieBack = new View(this);
			int blue = getPS(180);
			int bluex = ((int) getWidth() - blue) / 2;
			int bluey = ((int) getHeight() - blue) / 2;
			GobokenUtility.setFrame(pieBack, bluex, bluey, blue, blue);
			pieBack.setBackgroundColor(Color.argb(200, 80, 80, 80));

			topView.addView(pieBack);
			topView.addView(pieView);

			// Adds the progress bar to ePubView and hides it at once.
			makeIndicator();
			if (fixedControl.isDebugging()) {
				showToast("In Debugging Mode, Caching Task Not Started.!!!!");
			}
			System.out.println("fv.baseDirectory :"
					+ fixedControl.baseDirectory);

			// Runs on the main thread 1.5 s after setup. The thumbnail strip is attached to the
			// footer and loading starts only when the control's web view is non-null; until then it
			// looks again every 1.5 s while the activity lives.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					FixedWebView wv = fixedControl.webView;
					ad fix = fixedControl.fixedControlView;
					// A non-null web view is taken as the sign that the control has rendered, so
					// the strip is attached only once and the task started only then.
					if (wv != null) {
						HorizontalScrollView scrollView = new HorizontalScrollView(
								_activity);
						LinearLayout.LayoutParams hsv = new LinearLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								(int) thumbnailSize);
						scrollView.setBackgroundColor(getResources()
								.getColor(R.color.white));
						scrollView.setLayoutParams(hsv);
						scrollView.addView(imageholds);
						footer.addView(scrollView);
						// The array holds one null element so that doInBackground can read
						// params[0].
						new ShowThumbnail().execute(new NavPoints[] { null });
					} else if (!isDestroyed()) {
						new Handler().postDelayed(this, 1500);
					}
				}
			}, 1500);
		} catch (Throwable e) {
			GeneralUtil.showAlert(MagazineActivity.this, "", e.getMessage());
		}
	}

	@Override
	public void onResume() {
		// Reports an open event through the application each time the activity comes to the
		// foreground.
		super.onResume();
		((MyApplication) getApplication())
				.callServiceForEvent("ePub opened");
	}

	/**
	 * Screen width as a percentage of 1200 px, truncated, e.g. 1080 px → 90.
	 */
	private int getScale() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();
		Double val = new Double(width) / new Double(1200);
		val = val * 100d;
		return val.intValue();
	}

	/**
	 * Guards every isAutoPlaying update in playAndPause, stopPlaying and onParallelsEnded.
	 */
	boolean autoStartPlayingWhenNewPagesLoaded = true;
	boolean autoMovePageWhenParallesFinished = true;
	boolean isAutoPlaying = true;
	RelativeLayout footer;
	RelativeLayout header;
	GobokenSetting setting;
	GobokenDatabase database;
	/**
	 * True between onCachingStarted (for pages above 3) and onCachingFinished.
	 */
	boolean isCaching = false;
	LinearLayout imageholds = null;
	ImageButton listButton;
	ImageButton fontButton;
	/**
	 * Cleared when playAndPause pauses; while false, page moves stop playback instead of starting
	 * the page's first parallel.
	 */
	boolean canPlay = true;
	FixedControl fixedControl;
	RelativeLayout ePubView;
	LinearLayout dummyLayout;
	ProgressBar progressBar;
	/**
	 * Replaced in onCreate by GeneralUtil.isTablet, and chooses the popup layouts and sizes.
	 */
	boolean isTablet = true;
	/**
	 * Replaced in onCreate from the longer screen side, and used as both edges of every thumbnail
	 * and as the footer height.
	 */
	int thumbnailSize = 160;
	View pieBack;
	GobokenPieView pieView;
	RelativeLayout topView;
	WebView web;

	/**
	 * While isPageControl is true, a move to a new chapter is not taken as is: the previous
	 * chapter index ±1 is sent to gotoPage and isPageControl is cleared. For example, a jump from
	 * chapter 4 to 7 requests 5. The next reported move arrives with isPageControl false and is
	 * accepted, which sets the flag back to true.
	 */
	class PageMovedDelegate implements PageMovedListener {
		@Override
		public void onPageMoved(PageInformation pageInformation) {
			if (isPageControl) {
				if (currentPageInformation != null) {
					if (currentPageInformation.chapterIndex == pageInformation.chapterIndex) {
						currentPageInformation = pageInformation;
						pagePositionInBook = currentPageInformation.pageIndex;
						isPageControl = true;
					} else {
						int currIndex = currentPageInformation.chapterIndex;
						currentPageInformation = pageInformation;
						pagePositionInBook = currentPageInformation.pageIndex;
						isPageControl = false;
						if (currIndex < pageInformation.chapterIndex)
							fixedControl.gotoPage(currIndex + 1);
						else
							fixedControl.gotoPage(currIndex - 1);
					}
				} else {
					currentPageInformation = pageInformation;
					pagePositionInBook = currentPageInformation.pageIndex;
					isPageControl = true;
				}
			} else {
				currentPageInformation = pageInformation;
				pagePositionInBook = currentPageInformation.pageIndex;
				isPageControl = true;
			}
			// Every page move hides the header and footer.
			if (header != null && footer != null) {
				header.setVisibility(View.GONE);
				footer.setVisibility(View.GONE);
			}
			// With a media overlay, playback of the first parallel starts 550 ms after the move
			// when canPlay is set; otherwise playback is stopped.
			if (fixedControl.isMediaOverlayAvailable()) {
				playAndPauseButton.setVisibility(View.VISIBLE);
				if (canPlay) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fixedControl.playFirstParallel();
							changePlayAndPauseButton();
						}
					}, 550);
				} else {
					stopPlaying();
				}
			} else {
				playAndPauseButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onChapterLoaded(int chapterIndex) {
		}

		@Override
		public void onFailedToMove(boolean toFront) {

		}
	}

	/**
	 * Cleared by onParallelsEnded and by the chapter-step branch so that the next move is accepted
	 * without adjustment.
	 */
	boolean isPageControl = true;

	/**
	 * Shows the navigation map as a full-screen list popup. When canPlay is set, playback is
	 * stopped and then playAndPause runs, which sets canPlay from the control's paused state after
	 * the stop.
	 */
	public void getlist() throws FileNotFoundException {
		if (canPlay) {
			stopPlaying();
			playAndPause();
		}

		LayoutInflater mLayoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		NavPoints navpoints = null;
		final View view = mLayoutInflater.inflate(R.layout.magazinecontentlist,
				null);
		contentList = (LinearLayout) view.findViewById(R.id.list);
		contentList.removeAllViews();
		TextView mname = (TextView) view.findViewById(R.id.magazinename);
		mname.setText(title);
		TextView donebutton = (TextView) view.findViewById(R.id.list_Done);

		// With no control or no book, navpoints stays null, so no rows are built and the popup is
		// never shown.
		if (fixedControl != null && fixedControl.book != null) {
			navpoints = fixedControl.book.navMap;
		}
		contentList.setActivated(true);
		final PopupWindow popupWindow = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		for (int i = 0; navpoints != null && i < navpoints.getSize(); i++) {
			NavPoint np = navpoints.getNavPoint(i);
			TextView text = new HelveticaNeueRegularTextView(
					this);
			// Each row's view id is the nav point's index, and the click handler passes that id to
			// gotoPage.
			text.setId(np.index);
			text.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			text.setText(np.text);
			text.setPadding(5, 5, 5, 5);
			text.setTextColor(getResources().getColor(R.color.black));
			text.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					fixedControl.gotoPage(v.getId());
					popupWindow.dismiss();
					if (header != null && footer != null) {
						header.setVisibility(View.GONE);
						footer.setVisibility(View.GONE);
					}
				}
			});

			text.setTextSize(15);
			// A 2 px grey separator follows every row.
			View seperator = new View(this);
			seperator.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.darker_gray));
			LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 2);
			seperator.setLayoutParams(sp);
			contentList.addView(text);
			contentList.addView(seperator);
		}
		if (navpoints != null) {
			popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
		}
		donebutton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onStop() {
		// onPause, onStop and onDestroy all save the same position and setting, so a normal exit
		// writes them more than once.
		super.onStop();
		database.updatePosition(bookCode, pagePositionInBook);
		database.updateSetting(setting);
		System.out.println("we are in onStop");

	}

	@Override
	protected void onPause() {
		super.onPause();
		database.updatePosition(bookCode, pagePositionInBook);
		database.updateSetting(setting);
		System.out.println("we are in onPause");

	}

	public void onDestroy() {
		super.onDestroy();
		database.updatePosition(bookCode, pagePositionInBook);
		database.updateSetting(setting);
		System.out.println("we are in onDestroy");

	}

	/**
	 * Builds a SkyLayout holding previous, stop and next buttons, each 32 scaled units square, and
	 * leaves it GONE. Each button's id is reset from 9898 to 8080, 8082 or 8083 so that the shared
	 * listener can dispatch it. At 240 dpi the x positions are 10, 94 and 141.
	 */
	public void makeMediaBox() {

		mediaBox = new SkyLayout(this);

		setFrame(mediaBox, 100, 200, ps(270), ps(50));

		prevButton = makeImageButton(9898, R.drawable.prev2x,
				(int) ps(32), (int) ps(32));
		setLocation(prevButton, (int) ps(10), (int) ps(5));
		prevButton.setId(8080);
		prevButton.setOnClickListener(listener);

		stopButton = makeImageButton(9898, R.drawable.stop2x,
				(int) ps(32), (int) ps(32));
		setLocation(stopButton, (ps(15) + ps(32)) * 2,
				(int) ps(5));
		stopButton.setId(8082);
		stopButton.setOnClickListener(listener);

		nextButton = makeImageButton(9898, R.drawable.next2x,
				(int) ps(32), (int) ps(32));
		setLocation(nextButton, (ps(15) + ps(32)) * 3,
				(int) ps(5));
		nextButton.setId(8083);
		nextButton.setOnClickListener(listener);

		mediaBox.setVisibility(View.INVISIBLE);
		mediaBox.setVisibility(View.GONE);
		mediaBox.addView(prevButton);
		mediaBox.addView(stopButton);
		mediaBox.addView(nextButton);
	}

	/**
	 * Reads the current configuration rather than comparing the display dimensions.
	 */
	public boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Single click handler for the media buttons and the header play button; ids that match no
	 * branch are ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == 8080) {
				playPrev();
			} else if (v.getId() == R.id.playandpause) {
				playAndPause();
			} else if (v.getId() == 8081) {
				playAndPause();
			} else if (v.getId() == 8082) {
				stopPlaying();
			} else if (v.getId() == 8083) {
				playNext();
			} else if (v.getId() == 8084) {
				finish();
			}
		}
	};

	public void hideMediaBox() {
		if (mediaBox != null) {
			mediaBox.setVisibility(View.INVISIBLE);
			mediaBox.setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the box to an orientation-specific offset before showing it, e.g. (50, 120) scaled
	 * units in portrait.
	 */
	public void showMediaBox() {
		if (isPortrait()) {
			setLocation(mediaBox, (int) ps(50), (int) ps(120));
		} else {
			setLocation(mediaBox, (int) ps(110), (int) ps(20));
		}

		mediaBox.setVisibility(View.VISIBLE);
	}

	/**
	 * When the control reports paused, this sets canPlay and either starts the first parallel
	 * (nothing started yet) or resumes. Otherwise it clears canPlay and pauses. Both paths end by
	 * refreshing the button icon from the control's state.
	 */
	void playAndPause() {
		if (fixedControl.isPlayingPaused()) {
			canPlay = true;
			if (!fixedControl.isPlayingStarted()) {
				fixedControl.playFirstParallel();
				if (autoStartPlayingWhenNewPagesLoaded) {
					isAutoPlaying = true;
				}
			} else {
				fixedControl.resumePlayingParallel();
				if (autoStartPlayingWhenNewPagesLoaded) {
					isAutoPlaying = true;
				}
			}
		} else {
			canPlay = false;
			fixedControl.pausePlayingParallel();
			if (autoStartPlayingWhenNewPagesLoaded) {
				isAutoPlaying = false;
			}
		}
		changePlayAndPauseButton();
	}

	/**
	 * Also restores any highlighted element colour and clears isAutoPlaying before refreshing the
	 * icon.
	 */
	void stopPlaying() {
		fixedControl.stopPlayingParallel();
		fixedControl.restoreElementColor();
		if (autoStartPlayingWhenNewPagesLoaded) {
			isAutoPlaying = false;
		}
		changePlayAndPauseButton();
	}

	/**
	 * At the first parallel of a page this turns back one page only when automatic turning is on;
	 * otherwise it plays the previous parallel. currentParallel must already be set.
	 */
	void playPrev() {
		fixedControl.restoreElementColor();
		if (currentParallel.parallelIndex == 0) {
			if (autoMovePageWhenParallesFinished) {
				fixedControl.gotoPrevPage();
			}
		} else {
			fixedControl.playPrevParallel();
		}
	}

	void playNext() {
		fixedControl.restoreElementColor();
		fixedControl.playNextParallel();
	}

	/**
	 * Highlights each playing parallel's element yellow through its hash and page index, and
	 * clears the highlight when it ends.
	 */
	class MediaOverlayDelegate implements MediaOverlayListener {
		@Override
		public void onParallelStarted(Parallel parallel) {
			fixedControl.changeElementColor("#FFFF00",
					parallel.hash, parallel.pageIndex);
			currentParallel = parallel;
		}

		@Override
		public void onParallelEnded(Parallel parallel) {
			fixedControl.restoreElementColor();
		}

		@Override
		public void onParallelsEnded() {
			System.out.println("in ParallelsEnded.......");
			// Clearing isPageControl makes PageMovedDelegate accept the automatic turn below
			// directly.
			isPageControl = false;
			if (setting.highlightTextToVoice) {
				fixedControl.restoreElementColor();
			}
			if (autoStartPlayingWhenNewPagesLoaded) {
				isAutoPlaying = true;
			}
			// Auto mode requests chapterIndex + 1 while the page index is below the page count;
			// manual mode stops playback and resets the icon and highlight.
			if (autoMovePageWhenParallesFinished) {
				if (fixedControl.getPageIndex() < fixedControl.getPageCount()) {
					fixedControl
							.gotoPage(currentPageInformation.chapterIndex + 1);
				}
			} else {
				stopPlaying();
				changePlayAndPauseButton();
				fixedControl.restoreElementColor();
			}
		}
	}

	/**
	 * Position is set through left and top margins of RelativeLayout params, so it only takes
	 * effect inside a RelativeLayout parent.
	 */
	public void setFrame(View view, int x, int y, int width, int height) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		layoutParams.width = width;
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Replaces the view's params with WRAP_CONTENT ones, so any size set earlier by setFrame is
	 * dropped.
	 */
	public void setLocation(View view, int x, int y) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		view.setLayoutParams(layoutParams);
	}

	public int getDensityDPI() {
		return getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Scales a value by densityDpi/240 and truncates it, e.g. 32 at 320 dpi gives 42.
	 */
	public int getPS(float dp) {
		float s = getDensityDPI() / 240.0f;
		return (int) (dp * s);
	}

	public int getPXFromLeft(float px) {
		return getPS(px);
	}

	/**
	 * Distance from the right edge as an x coordinate, e.g. 20 at 480 dpi on a 1080 px width gives
	 * 1040.
	 */
	public int getPXFromRight(float px) {
		int f = getPS(px);
		return getWidth() - f;
	}

	public int getPYFromTop(float px) {
		return getPS(px);
	}

	/**
	 * Distance from the bottom edge as a y coordinate, measured against the current display
	 * height.
	 */
	public int getPYFromBottom(float px) {
		int f = getPS(px);
		return getHeight() - f;
	}

	/**
	 * pxl, pxr, pyt, pyb and ps are short aliases for the scaling helpers above.
	 */
	public int pxl(float dp) {
		return getPXFromLeft(dp);
	}

	public int pxr(float dp) {
		return getPXFromRight(dp);
	}

	public int pyt(float dp) {
		return getPYFromTop(dp);
	}

	public int pyb(float dp) {
		return getPYFromBottom(dp);
	}

	public int ps(float dp) {
		return getPS(dp);
	}

	/**
	 * Screen width minus a scaled margin on each side, e.g. 10 at 240 dpi on 720 px gives 700.
	 */
	public int pw(float dp) {
		int f = getPS(dp * 2);
		return getWidth() - f;
	}

	/**
	 * Left offset that centres a scaled width, e.g. 100 at 240 dpi on 720 px gives 360 − 50 = 310.
	 */
	public int cx(float dp) {
		int f = getPS(dp);
		int offset = getWidth() / 2 - f / 2;
		return offset;
	}

	/**
	 * Display metrics follow the current orientation, so width and height swap on rotation.
	 */
	public int getWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public int getHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	ImageButton prevButton;
	ImageButton stopButton;
	ImageButton nextButton;

	ImageButton tillBakeButton;
	ImageButton playAndPauseButton;

	SkyLayout mediaBox;

	/**
	 * Loads the image from the assets folder, scales it to exactly w×h, and attaches the shared
	 * click listener and a touch highlighter.
	 */
	public ImageButton makeImageButton(int id, String bg, int w, int h) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageButton imageButton = new ImageButton(this);
		imageButton.setId(id);
		imageButton.setOnClickListener(listener);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		Drawable tmp = getDrawableFromAssets(bg);
		tmp.setBounds(0, 0, (int) w, (int) h);
		Bitmap tmpb = ((BitmapDrawable) tmp).getBitmap();
		tmpb = Bitmap.createScaledBitmap(tmpb, (int) w, (int) h, false);
		imageButton.setImageBitmap(tmpb);
		imageButton.setVisibility(View.VISIBLE);
		layoutParams.width = w;
		layoutParams.height = h;
		imageButton.setLayoutParams(layoutParams);
		imageButton
				.setOnTouchListener(new ImageButtonHighlighterOnTouchListener(
						imageButton));
		return imageButton;
	}

	/**
	 * Same as the asset version but loads a drawable resource and also sets adjustViewBounds.
	 */
	public ImageButton makeImageButton(int id, int drawable, int w, int h) {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageButton imageButton = new ImageButton(this);
		imageButton.setAdjustViewBounds(true);
		imageButton.setId(id);
		imageButton.setOnClickListener(listener);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		Drawable tmp = getResources().getDrawable(drawable);
		tmp.setBounds(0, 0, (int) w, (int) h);
		Bitmap tmpb = ((BitmapDrawable) tmp).getBitmap();
		tmpb = Bitmap.createScaledBitmap(tmpb, (int) w, (int) h, false);
		imageButton.setImageBitmap(tmpb);
		imageButton.setVisibility(View.VISIBLE);
		layoutParams.width = w;
		layoutParams.height = h;
		imageButton.setLayoutParams(layoutParams);
		imageButton
				.setOnTouchListener(new ImageButtonHighlighterOnTouchListener(
						imageButton));
		return imageButton;
	}

	/**
	 * Tints the button light grey on press and sets a fully transparent filter on release.
	 * Returning false lets the normal click handling still run.
	 */
	class ImageButtonHighlighterOnTouchListener implements
			android.view.View.OnTouchListener {
		final ImageButton button;

		public ImageButtonHighlighterOnTouchListener(ImageButton button) {
			this.button = button;
		}

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				button.setColorFilter(Color.argb(155, 220, 220, 220));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				button.setColorFilter(Color.argb(0, 185, 185, 185));
			}
			return false;
		}
	}

	/**
	 * Returns null if the asset cannot be opened or decoded.
	 */
	Drawable getDrawableFromAssets(String path) {
		try {
			InputStream is = getAssets().open(path);
			Drawable d = Drawable.createFromStream(is, null);
			is.close();
			return d;
		} catch (Exception e) {
			return null;
		}
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void makeIndicator() {
		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleLargeInverse);
		ePubView.addView(progressBar);
		hideIndicator();
	}

	/**
	 * The cast holds because the bar was added to ePubView, a RelativeLayout, which gives it
	 * RelativeLayout params.
	 */
	public void showIndicator() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressBar
				.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		progressBar.setLayoutParams(lp);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void showPieView() {
		pieView.setVisibility(View.VISIBLE);
		pieBack.setVisibility(View.VISIBLE);
	}

	/**
	 * Views end up GONE, so they take no space while hidden.
	 */
	public void hidePieView() {
		pieView.setVisibility(View.INVISIBLE);
		pieBack.setVisibility(View.INVISIBLE);

		pieView.setVisibility(View.GONE);
		pieBack.setVisibility(View.GONE);
	}

	public void hideIndicator() {
		if (progressBar != null) {
			progressBar.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs in the background to list the book's OEBPS/images folder and order the files. Each
	 * decodable image is scaled and published with a page index, and on the UI thread it becomes a
	 * tappable footer thumbnail.
	 */
	class ShowThumbnail extends
			AsyncTask<NavPoints, HashMap<Integer, Bitmap>, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(NavPoints... params) {

			// Uses the book name up to its first dot, e.g. "mag.epub" → folder
			// base/mag/OEBPS/images.
			String s = fixedControl.bookName.split("\\.")[0];
			NavPoints toc = params[0];
			System.out.println("fv.baseDirectory+File.separator+s :"
					+ fixedControl.baseDirectory + File.separator + s);
			File file = new File(fixedControl.baseDirectory + File.separator
					+ s + File.separator + "OEBPS" + File.separator + "images");
			// If the folder is missing, nothing is published and the task still returns "success".
			if (file.isDirectory()) {
				String[] filenames = file.list();
				String epub = "";
				HashMap<Integer, String> e = new HashMap<Integer, String>();
				HashMap<Integer, String> ee = new HashMap<Integer, String>();

				int k = 0;
				// File names whose digits parse go into e keyed by that number, so two files with
				// the same number keep only the later one. Names that do not parse go into ee
				// under a running counter.
				for (String fn1 : filenames) {
					System.out.println("fn name: " + fn1);
					String digits = GeneralUtil
							.getdigitString(fn1.split("\\.")[0]);
					int value = 0;
					try {
						value = Integer.parseInt(digits);
						e.put(value, fn1);
					} catch (Exception ex) {
						ee.put(k, fn1);
						k++;
					}
				}

				// Among unnumbered files, cover and front_jacket are pushed to the front, so
				// whichever comes later in iteration ends up first. backcover is held back, and
				// every other name is appended in the order HashMap iteration yields.
				Set<Integer> eKeys = ee.keySet();
				LinkedList<String> sortedValues = new LinkedList<String>();
				for (Integer i : eKeys) {
					if (ee.get(i).split("\\.")[0]
							.equalsIgnoreCase("cover")) {
						sortedValues.addFirst(ee.get(i));
						continue;
					}
					if (ee.get(i).split("\\.")[0]
							.equalsIgnoreCase("front_jacket")) {
						sortedValues.addFirst(ee.get(i));
						continue;
					}
					if (ee.get(i).split("\\.")[0]
							.equalsIgnoreCase("Dino")) {
						sortedValues.add(ee.get(i));
						continue;
					}
					if (ee.get(i).split("\\.")[0]
							.equalsIgnoreCase("backcover")) {
						epub = ee.get(i);
						continue;
					}
					sortedValues.add(ee.get(i));
				}

				// Numbered files follow in ascending order and backcover goes last, e.g. cover, 2,
				// 10, backcover.
				Set<Integer> keys = e.keySet();
				List<Integer> myKeys = new ArrayList<Integer>(keys);
				Collections.sort(myKeys);
				for (Integer i : myKeys) {
					sortedValues.add(e.get(i));
				}
				if (!epub.isEmpty()) {
					sortedValues.addLast(epub);
				}
				System.out.println("fv.book.navMap.getSize() :"
						+ fixedControl.book.spine.size());
				System.out.println("thumnails.size() :" + sortedValues.size());
				boolean dual = false;
				// Dual mode applies when the spine has at least two entries per thumbnail after
				// the first, e.g. 4 thumbnails and 6 spine items gives 6 ≥ 6.
				if (fixedControl.book.spine.size() >= (sortedValues.size() - 1) * 2) {
					dual = true;
				}
				// In dual mode, even counters from 2 upward are bumped by one before use, so the
				// keys run 0, 1, 3, 5, 7. Undecodable files advance the counter the same way, so
				// later keys stay in place.
				int fileCounter = 0;
				for (String thumbnail : sortedValues) {
					File imgfile = new File(file + File.separator + thumbnail);
					System.out.println("imgfile :" + imgfile);
					Bitmap b = BitmapFactory.decodeFile(imgfile
							.getAbsolutePath());
					if (b == null) {
						if (dual && fileCounter >= 1 && fileCounter % 2 == 0) {
							fileCounter++;
						}
						fileCounter++;
						continue;
					}
					System.out.println("bitmapcount: " + b.getByteCount());
					// Scaled to a square, so the image's aspect ratio is not kept.
					b = Bitmap.createScaledBitmap(b, (int) thumbnailSize,
							(int) thumbnailSize, false);
					System.out.println("b: " + b.getByteCount());
					HashMap<Integer, Bitmap> asyncmap = new HashMap<Integer, Bitmap>();
					if (dual && fileCounter >= 1 && fileCounter % 2 == 0) {
						fileCounter++;
						asyncmap.put(fileCounter, b);
					} else {
						asyncmap.put(fileCounter, b);
					}
					publishProgress(asyncmap);
					fileCounter++;
				}
			}
			return "success";
		}

		// called after every iteration after calling publishProgress() from
		// doInBackground method
		@Override
		protected void onProgressUpdate(HashMap<Integer, Bitmap>... values) {
			System.out.println("we are in onProgressUpdate");
			// Each published map holds one entry, so the loop leaves pageIndex at that entry's
			// key.
			HashMap<Integer, Bitmap> map = values[0];
			int pageIndex = 0;
			for (Integer i : map.keySet()) {
				System.out.println("in key extracting......" + i);
				pageIndex = i;
			}
			System.out.println("pageIndex :" + pageIndex);
			Bitmap b = map.get(pageIndex);
			ImageView imgview = new ImageView(_activity);
			imgview.setLayoutParams(new RelativeLayout.LayoutParams(
					(int) thumbnailSize, (int) thumbnailSize));
			imgview.setPadding(5, 5, 5, 5);
			// The tag carries the page index that a tap passes to gotoPage; failures only show an
			// alert.
			imgview.setTag(pageIndex);
			imgview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						int tag = (Integer) v.getTag();
						System.out.println("pageIndex :" + tag);
						fixedControl.gotoPage(tag);
					} catch (Throwable e) {
						GeneralUtil.showAlert(_activity, "", e.getMessage());
					}
				}
			});
			imgview.setImageBitmap(b);
			imageholds.addView(imgview);
			super.onProgressUpdate(values);
		}

		// called after completing job in doInBackground method
		@Override
		protected void onPostExecute(String result) {
		}
	}

	/**
	 * Caching at page indexes of 3 or below is ignored. Above that, the touch-blocking overlay is
	 * shown, rotation is locked and the pie is hidden. Finishing always hides the overlay and
	 * restores rotation locking from the setting. The control is told that no page is cached, and
	 * progress is only logged.
	 */
	class CacheDelegate implements CacheListener {
		@Override
		public void onCachingStarted(int pageIndex) {
			if (pageIndex <= 3)
				return;
			Setting.debug("Caching task started.");
			topView.setVisibility(View.VISIBLE);
			fixedControl.setRotationLocked(true);
			hidePieView();
			isCaching = true;
		}

		@Override
		public void onCachingFinished(int pageIndex) {
			Setting.debug("Caching task ended.");
			topView.setVisibility(View.INVISIBLE);
			topView.setVisibility(View.GONE);
			fixedControl.setRotationLocked(setting.lockRotation);
			isCaching = false;
		}

		@Override
		public boolean cacheExist(int pageIndex) {
			return false;
		}

		@Override
		public Bitmap getCachedBitmap(int pageIndex) {
			return null;
		}

		@Override
		public void onCached(int pageIndex, Bitmap bitmap, double progress) {
			Setting.debug("Progress "
					+ (int) (progress * 100) + " PageIndex " + pageIndex
					+ " is cached to 16842794");
		}
	}

	/**
	 * Shows the pause icon only when playback has started and is not paused; every other state
	 * shows play.
	 */
	private void changePlayAndPauseButton() {
		int drawable = R.drawable.pause;
		if (!(fixedControl.isPlayingStarted() && !fixedControl
				.isPlayingPaused())) {
			drawable = R.drawable.play;
		}
		int th = 0;
		th = ps(32);
		Drawable tmp = getResources().getDrawable(drawable);
		tmp.setBounds(0, 0, (int) th, (int) th);
		Bitmap tmpb = ((BitmapDrawable) tmp).getBitmap();
		tmpb = Bitmap.createScaledBitmap(tmpb, (int) th, (int) th, false);
		playAndPauseButton.setImageBitmap(tmpb);
	}

	/**
	 * Every link, image, audio, video and iframe callback only shows a toast, and ignoreLink
	 * always returns false. A plain tap toggles the header and footer together, keyed on the
	 * header's visibility.
	 */
	class ClickDelegate implements ClickListener {
		@Override
		public boolean ignoreLink(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "onClick", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void onLinkClicked(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "onClick", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onImageClicked(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "onClick", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onLinkForLinearNoClicked(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "onClick", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onAudioClicked(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "onClick", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onVideoClicked(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "onVideoClicked", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onIFrameClicked(int pageIndex, int x, String url) {
			Toast.makeText(_activity, "frameclick", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onClick(int pageIndex, int x) {
			if (header != null && footer != null) {
				if (header.getVisibility() == View.GONE) {
					header.setVisibility(View.VISIBLE);
					footer.setVisibility(View.VISIBLE);
				} else {
					header.setVisibility(View.GONE);
					footer.setVisibility(View.GONE);
				}
			}
		}
	}
}
