/*
 * Acts as the process-wide Android application object. At startup it sets up the ad service,
 * time-zone data, a default notification channel, process lifecycle observation and analytics,
 * then opens the ORM database through DatabaseManager, for which it also acts as the create and
 * upgrade helper. About one second later it opens the e-book database, loads its settings and
 * builds the key manager. Screens share mutable state kept here: the book list and current book
 * key, the image name-to-URL map, a filter bitmap, audio and podcast state, and the flags and
 * child list that checkPregnant, getPregnantBornChild and getGuestPregnantBornChild rebuild from
 * stored rows. Foreground and background changes send event records to the server on background
 * tasks, and poadkastLoad empties the podcast table before fetching and parsing the feeds.
 */
package com.calnovel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.ixridor.sdk.utils.AdApplicationService;
import com.calnovel.base.AppConstant;
import com.calnovel.base.AppLifecycleHandler;
import com.calnovel.dto.ChildObject;
import com.calnovel.dto.CustomerObject;
import com.calnovel.dto.GraphDataDto;
import com.calnovel.dto.GuestChildObject;
import com.calnovel.dto.GuestTryingObject;
import com.calnovel.dto.ImagesObject;
import com.calnovel.dto.NewAddTryingObject;
import com.calnovel.dto.PodkastData;
import com.calnovel.dto.PodkastItem;
import com.calnovel.dto.PregChildStoreDto;
import com.calnovel.dto.TryObject;
import com.calnovel.dto.UserAppStatus;
import com.calnovel.epub.BookInformation;
import com.calnovel.epub.CustomFont;
import com.calnovel.epub.GobokenDatabase;
import com.calnovel.epub.GobokenSetting;
import com.calnovel.epub.Login;
import com.calnovel.xmlread.PodkastXmlRead;
import com.fenvezo.ChildCalculation;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.garreTra.ApplicationServiceRequestHandler;
import com.syrevan.epub.SkyKeyManager;
import com.utility.CommonUtility;
import com.utility.DateUtil;
import com.utility.GeneralUtil;
import com.utility.orm_utility.DatabaseManager;
import com.utility.orm_utility.IDatabaseHelper;
import com.utility.orm_utility.Orm_SQLManager;
import com.utility.view.DateUtility;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As the IDatabaseHelper handed to DatabaseManager, it receives that database's onCreate,
 * onUpgrade and close calls. The lifecycle callbacks interface brings in onAppForegrounded and
 * onAppBackgrounded, and getAdService satisfies the ad service listener interface. Most fields are
 * public and mutable, so any screen holding the application instance can read or overwrite them,
 * and the getters here return the live objects rather than copies.
 */
public class MyApplication extends MultiDexApplication implements IDatabaseHelper, com.calnovel.base.ActivityLifecycleCallbacks, AdApplicationService.ServiceListener {

    /**
     * Name and version are handed to DatabaseManager in onCreate. onUpgrade only acts when the new
     * version it receives is 4, 5, 7, 8, 9 or 10, so with the value 1 none of its branches apply.
     */
    public static final String DATABASE_NAME = "gravidogbarn_5.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * Static so that helpers and screens can reach the ORM database without the instance. It is
     * null until onCreate assigns it, and every query in this class passes it to Orm_SQLManager.
     */
    public static DatabaseManager databaseManager;

    String TAG = MyApplication.class.getSimpleName();
    private Thread.UncaughtExceptionHandler androidDefaultUEH;
    /**
     * Created lazily by getDefaultTracker and reused afterwards.
     */
    private Tracker mTracker;

    public boolean isEditable = true;
    public boolean isLoggedIn = true;
    public String loggedIn = "1";
    /**
     * Filled by the two reloadBookInformations methods; it stays null until one of them runs.
     */
    public ArrayList<BookInformation> bis;
    public GobokenDatabase gobokenDatabase;
    /**
     * Loaded from gobokenDatabase by loadSetting and written back by saveSetting. It is null until
     * the delayed startup runnable has called loadSetting.
     */
    public GobokenSetting setting;
    /**
     * Set to true by loadImage when the image table has any row; nothing in this class sets it
     * back to false.
     */
    public boolean stomachImageGallery = false;
    public String message = "We are the world.";
    public ArrayList<CustomFont> customFonts = new ArrayList<>();
    /**
     * Sort option and availability filter, passed unchanged to fetchBookInformations on every
     * reload.
     */
    public int sortType = 1;
    public boolean isAvailableBooks = false;
    /**
     * Starts empty, so the current book key reads as an empty string until setCurrentBookKey is
     * called.
     */
    private String bookKey = "";

    /**
     * Plain string state with a default of No, read and replaced through getUserStatus and
     * setUserStatus.
     */
    public String userStatus = "No";
    public Uri selectedImage;
    /**
     * Map from image name to URL, rebuilt by loadImage. getAllImages hands out this same map.
     */
    private HashMap<String, String> imageHashMap = new HashMap<>();
    private Bitmap filterBitmap;

    /**
     * Flags recomputed from stored rows by checkPregnant, which clears all three before deciding
     * each one again.
     */
    public boolean checkTringAvailable = false;
    public boolean checkPregnantAvailable = false;
    public boolean checkChildBelow3Month = false;
    /**
     * Selection list of children that getPregnantBornChild and getGuestPregnantBornChild each
     * clear and refill. The list object itself is never replaced, so references held by callers
     * see the new contents.
     */
    public ArrayList<ChildObject> childObjectArrayList = new ArrayList<>();
    public static boolean isBackPressedEnabled = true;
    public static boolean isPositiveButtonPressed = false;

    /**
     * Audio player visibility and the current podcast item, shared between screens through their
     * getters and setters. They start as false and null.
     */
    private boolean isAudioPlayerVisible = false;
    private PodkastItem podkastItem = null;

    /**
     * Created first thing in onCreate and returned by getAdService.
     */
    private AdApplicationService adService;

    /**
     * Null until createSkyDRM runs inside the delayed startup runnable, about one second after
     * onCreate.
     */
    public SkyKeyManager keyManager;

    /**
     * Synchronized so that two threads calling at the same time cannot both see a null field and
     * build two trackers. The tracker is configured from the global_tracker XML resource.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }


    /**
     * Returns the service built in onCreate, so it is null if called before onCreate has run.
     */
    @Override
    public AdApplicationService getAdService() {
        return adService;
    }

    @Override
    public void onCreate() {
        // Startup order matters. The ad service, time-zone data and notification channel are ready
        // before anything uses them, the ORM database manager comes next, and the e-book database
        // is opened last after a delay.
        super.onCreate();
        adService = AdApplicationService.init();
        // Loads the time-zone data that the ThreeTen backport needs before any of its zone-aware
        // date classes are used.
        AndroidThreeTen.init(this);
        // Registers the default channel under the id from resources, with default importance.
        // NotificationManagerCompat does nothing with channels on platform versions before Android
        // 8.
        NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder(getString(R.string.default_notification_channel_id),
                NotificationManagerCompat.IMPORTANCE_DEFAULT).setName(getString(R.string.app_name)).build());
        // The handler is given this instance, whose onAppForegrounded and onAppBackgrounded send
        // the app event records. Observing ProcessLifecycleOwner tracks the whole process rather
        // than single activities.
        AppLifecycleHandler appLifecycleHandler = new AppLifecycleHandler(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(appLifecycleHandler);


        // The analytics session starts right after init, with verbose logging of events switched
        // on.
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);

        // The version name is attached to analytics when it can be read. If the package lookup
        // fails, the error is logged and startup continues without it.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            int versionCode = info.versionCode;

            Log.e("Application", "version" + versionName);
            FlurryAgent.setVersionName(versionName);
        } catch (Exception e) {
            Log.e("Application", "version" + e);
            e.printStackTrace();
        }
        // Must run before anything reads the static gson field declared near the end of the class;
        // until then that field is null.
        gson = new Gson();

        // This instance is passed both as context and as the IDatabaseHelper, so table creation
        // and upgrades for this database run through onCreate(SQLiteDatabase, ConnectionSource)
        // and onUpgrade below.
        databaseManager = DatabaseManager.getDatabaseManager(this, this, DATABASE_NAME, DATABASE_VERSION);
        // Sets the e-book storage location only when none is set yet, pointing it at the app's
        // private files directory with the given folder name.
        if (GobokenSetting.getStorageDirectory() == null) {
            GobokenSetting.setStorageDirectory(this.getFilesDir().getAbsolutePath(), "gravid");
        }
        // A Handler built here binds to the main looper, because onCreate runs on the main thread,
        // so the runnable executes there about 1000 ms later. Inside it the database must be
        // created before loadSetting, which reads from it. Until the runnable has run,
        // gobokenDatabase, setting and keyManager are null, so reloadBookInformations, loadSetting
        // and saveSetting depend on it having finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gobokenDatabase = new GobokenDatabase(MyApplication.this);
                loadSetting();
                createSkyDRM();
            }
        }, 1000);


    }

    /**
     * Runs before onCreate, so installing MultiDex here makes classes in secondary dex files
     * loadable during startup. On platforms with native multidex support the install call does
     * nothing.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns an empty string whatever throwable is passed.
     */
    private String getFile(Throwable exception) {
        return "";
    }


    /**
     * Encodes the text's bytes, taken in the platform default charset, as Base64 and logs them at
     * error level behind a fixed label. For the text ab the logged message ends with Base64
     * Encoded String : YWI=.
     */
    private void sendLogFile(String logRawData) {
        String encodedString;
        byte[] encodedBytes = Base64.encodeBase64(logRawData.getBytes());
        encodedString = "Base64 Encoded String : "
                + new String(encodedBytes);

        Log.e("TestApplication", "Uncaught exception is base64:: " + encodedString);
    }

    /**
     * Creates each of the eleven ORM tables only if it is missing, so calling it again, as the
     * version 4 upgrade does, leaves existing tables untouched. All creations share one try block,
     * so if one table fails, the tables listed after it are skipped and the exception is only
     * printed.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

        int db_vs = database.getVersion();
        try {

            Log.e("MyApplication", "harionUpgrade onCreate : ");
            System.out.println("---- onCreate---");
            TableUtils.createTableIfNotExists(connectionSource, UserAppStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, CustomerObject.class);
            TableUtils.createTableIfNotExists(connectionSource, ChildObject.class);
            TableUtils.createTableIfNotExists(connectionSource, TryObject.class);
            TableUtils.createTableIfNotExists(connectionSource, PregChildStoreDto.class);
            TableUtils.createTableIfNotExists(connectionSource, GraphDataDto.class);
            TableUtils.createTableIfNotExists(connectionSource, NewAddTryingObject.class);
            TableUtils.createTableIfNotExists(connectionSource, ImagesObject.class);
            TableUtils.createTableIfNotExists(connectionSource, PodkastData.class);
            TableUtils.createTableIfNotExists(connectionSource, GuestChildObject.class);
            TableUtils.createTableIfNotExists(connectionSource, GuestTryingObject.class);

            System.out.println("all database table is created");

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks exactly one branch using the new version alone; the old version is only logged. Moving
     * from 3 to 10, for example, runs just the version 10 branch. A new version of 6, or any value
     * outside 4 to 10, changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVs, int newVs) {

        Log.e(TAG, "dbbb oldVersion:" + oldVs);
        Log.e(TAG, "dbbb newVersion:" + newVs);

        // Each table gets its own try block here, so a failure creating one still lets the other
        // two be attempted.
        if (newVs == 10) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, NewAddTryingObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                TableUtils.createTableIfNotExists(connectionSource, TryObject.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }try {
                TableUtils.createTableIfNotExists(connectionSource, GuestTryingObject.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        } else if (newVs == 9) {
           try {
             
               TableUtils.createTableIfNotExists(connectionSource, NewAddTryingObject.class);
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
        else if (newVs == 8) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, TryObject.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            } try {
                TableUtils.createTableIfNotExists(connectionSource, GuestTryingObject.class);
            } catch (java.sql.SQLException e) {
                e.printStackTrace();
            }
        } else if (newVs == 7) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, GuestChildObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (newVs == 6) {
            // nothing to upgrade for version 6
        } else if (newVs == 5) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, PodkastData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (newVs == 4) {
            // Version 4 rebuilds the whole schema: every table is dropped, losing all stored rows,
            // and onCreate recreates them. With ignoreErrors false a failed drop throws and the
            // remaining drops in this try are skipped. onCreate still runs, because it sits after
            // the catch.
            try {
                TableUtils.dropTable(connectionSource, UserAppStatus.class, false);
                TableUtils.dropTable(connectionSource, CustomerObject.class, false);
                TableUtils.dropTable(connectionSource, ChildObject.class, false);
                TableUtils.dropTable(connectionSource, TryObject.class, false);
                TableUtils.dropTable(connectionSource, PregChildStoreDto.class, false);
                TableUtils.dropTable(connectionSource, GraphDataDto.class, false);
                TableUtils.dropTable(connectionSource, NewAddTryingObject.class, false);
                TableUtils.dropTable(connectionSource, ImagesObject.class, false);
                TableUtils.dropTable(connectionSource, PodkastData.class, false);
                TableUtils.dropTable(connectionSource, GuestChildObject.class, false);
                TableUtils.dropTable(connectionSource, GuestTryingObject.class, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            onCreate(database, connectionSource);

        }
    }

    /**
     * Fetches books using the current sortType, the isAvailableBooks filter and an empty query. It
     * uses the logged-in user's customer number, or 0 when no user is stored. gobokenDatabase must
     * already exist, which the delayed startup runnable ensures.
     */
    public void reloadBookInformations() {
        Login user = gobokenDatabase.getUser();
        bis = gobokenDatabase.fetchBookInformations(sortType, "", isAvailableBooks, user != null ? user.getCustomerNo() : 0);
    }

    /**
     * Same as the no-argument form, but passes the search text through to fetchBookInformations.
     */
    public void reloadBookInformations(String query) {
        Login user = gobokenDatabase.getUser();
        bis = gobokenDatabase.fetchBookInformations(sortType, query, isAvailableBooks, user != null ? user.getCustomerNo() : 0);
    }


    public void loadSetting() {
        setting = gobokenDatabase.fetchSetting();
    }

    /**
     * Writes the in-memory setting back, so loadSetting must have filled setting first.
     */
    public void saveSetting() {
        gobokenDatabase.updateSetting(setting);
    }

    /**
     * Builds a new key manager from the client id and secret strings, replacing any earlier one.
     * It is called from the startup runnable.
     */
    public void createSkyDRM() {
        keyManager = new SkyKeyManager("YOUR_SKY_CLIENT_ID", "YOUR_SKY_CLIENT_SECRET");
    }

    // bookKey is only for the currently opened book.
    public String getCurrentBookKey() {
        return bookKey;
    }

    public void setCurrentBookKey(String key) {
        this.bookKey = key;
    }

    /**
     * Only defers to the framework. On real devices the system does not call onTerminate, so no
     * cleanup can depend on it.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Neither memory callback frees anything this class holds, such as the filter bitmap or the
     * image map; both just pass the event on.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void setUserStatus(String userS) {
        this.userStatus = userS;
    }

    public String getUserStatus() {
        return this.userStatus;
    }

    /**
     * Keeps the picked image URI so another screen can read it with getImageUri. It stays set
     * until replaced.
     */
    public void setImageUri(Uri uri) {
        this.selectedImage = uri;
    }

    public Uri getImageUri() {
        return this.selectedImage;
    }

    /**
     * Empties the image map in place. getAllImages returns this same object, so callers see it
     * empty too.
     */
    public void clearImageMap() {
        imageHashMap.clear();
    }

    /**
     * Rebuilds the image map from every ImagesObject row. A name containing ProfileImg_ is trimmed
     * and cut to its first two underscore-separated parts, so ProfileImg_12_3 is stored under
     * ProfileImg_12. Rows that reduce to the same key overwrite each other, and the last one read
     * wins. Any other name is used exactly as stored.
     */
    public void loadImage() {
        clearImageMap();
        try {
            ArrayList<ImagesObject> imagesObjects = (ArrayList<ImagesObject>) Orm_SQLManager.getAllTableObjects(ImagesObject.class, MyApplication.this, databaseManager);
            for (int i = 0; i < imagesObjects.size(); i++) {
                ImagesObject imagesObject = imagesObjects.get(i);
                if (imagesObject.getName().contains("ProfileImg_")) {
                    String keyMap = imagesObject.getName().trim();
                    String[] strArr = keyMap.split("_");
                    if (strArr.length > 1) {
                        keyMap = strArr[0] + "_" + strArr[1];
                    }
                    imageHashMap.put(keyMap, imagesObject.getUrl());
                } else {
                    imageHashMap.put(imagesObject.getName(), imagesObject.getUrl());
                }
            }
            // Only turns the gallery flag on; an empty table leaves it as it was.
            if (imagesObjects.size() > 0) {
                stomachImageGallery = true;
            }

            // The update broadcast goes out through LocalBroadcastManager, so only receivers in
            // this process get it, and it is sent even when no rows were found. If anything above
            // throws, the exception is printed, no broadcast is sent, and entries already put stay
            // in the map.
            Intent im = new Intent("INTENT_ACTION_UPDATE_MENU_GALLERY");
            im.putExtra("message", "Update");
            LocalBroadcastManager.getInstance(this).sendBroadcast(im);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live map, not a copy. Changes made by the caller land in the shared state and
     * are lost at the next loadImage.
     */
    public HashMap<String, String> getAllImages() {
        return imageHashMap;
    }

    /**
     * Asks Orm_SQLManager for ImagesObject rows using the name column and the given key, and
     * returns the first row's URL. An empty string comes back when the result is null or empty.
     */
    public String getImageURL(String key) {
        String imageURL = "";
        ArrayList<ImagesObject> imagesObjects = (ArrayList<ImagesObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                "name", key, ImagesObject.class);

        if (imagesObjects != null && imagesObjects.size() > 0) {
            ImagesObject imagesObject = imagesObjects.get(0);
            imageURL = imagesObject.getUrl();
        }
        return imageURL;
    }

    /**
     * Same lookup as getImageURL, but returns the first row's number, or 0 when no row comes back.
     */
    public int getImageID(String key) {
        int imageURL = 0;
        ArrayList<ImagesObject> imagesObjects = (ArrayList<ImagesObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                "name", key, ImagesObject.class);

        if (imagesObjects != null && imagesObjects.size() > 0) {
            ImagesObject imagesObject = imagesObjects.get(0);
            imageURL = imagesObject.getNumber();
        }
        return imageURL;
    }

    /**
     * Holds a strong reference to the bitmap, so it stays in memory until replaced or set to null.
     */
    public void setFilterBitmap(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public Bitmap getFilterBitmap() {
        return this.filterBitmap;
    }

    /**
     * From Android 7 onward, a file URI handed to another app throws FileUriExposedException, so a
     * content URI is made through FileProvider with the given authority. The file must lie under a
     * path that provider is configured for, otherwise getUriForFile throws
     * IllegalArgumentException. Older versions get a plain file URI.
     */
    public Uri getImageURI(final Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "androidx.multidex.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Recomputes the three flags from stored rows. It is synchronized, so two calls cannot
     * interleave their resets and updates. A saved trying row turns the trying flag on.
     */
    synchronized public void checkPregnant() {

        checkTringAvailable = false;
        checkPregnantAvailable = false;
        checkChildBelow3Month = false;

        TryObject tryObjectUserInformation = Orm_SQLManager.getSavedTrying(MyApplication.this, databaseManager);
        ArrayList<ChildObject> tempChildObjectArrayList = (ArrayList<ChildObject>) Orm_SQLManager.getAllTableObjects(ChildObject.class, this, databaseManager);
        if (tryObjectUserInformation != null) {
            checkTringAvailable = true;
            checkPregnantAvailable = false;
        }
        if (tempChildObjectArrayList != null) {
            for (int i = 0; i < tempChildObjectArrayList.size(); i++) {
                ChildObject childObject = tempChildObjectArrayList.get(i);
                Log.e(TAG, "GV childObject.getChildStatus():" + childObject.getChildStatus());

                // Children whose date converts to a non-empty string are checked first. When
                // ChildCalculation's diffDays is above 21, the status becomes 1 both in memory and
                // in the table, keyed by cid. Because the in-memory status changes before the
                // checks below, the same pass then treats that child as status 1.
                if (null != childObject.getChildDob() && !childObject.getChildDob().equals("")) {
                    String pregnantDate = childObject.getChildDob();
                    System.out.println("pregnantDate: " + pregnantDate);
                    String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(pregnantDate.toString());
                    if (!dob.equals("")) {
                        ChildCalculation childCalculation = new ChildCalculation(this);
                        childCalculation.childCalculate(pregnantDate.toString());
                        Integer Diff = 0;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        Diff = childCalculation.diffDays;
                        String pregnantDateNew = childCalculation.cDOB;
                        System.out.println("Diff: " + Diff);
                        if (Diff > 21) {
                            childObject.setChildStatus("1");

                            Orm_SQLManager.updateIntoTable(ChildObject.class, "cid", childObject.getCid().intValue()
                                    , "childStatus", "1", this, databaseManager);

                        }
                    }
                }

                // Any child with status 2 sets the pregnant flag and clears the trying flag.
                // Nothing later in the loop sets the trying flag again, so one such child decides
                // it whatever order the rows come in.
                if (childObject.getChildStatus().equals("2")) {
                    checkPregnantAvailable = true;
                    checkTringAvailable = false;

                } else if (childObject.getChildStatus().equals("1")) {
                    // For a status 1 child, the period from ChildCalculation's cDOB, read as
                    // dd-MM-yyyy, up to now decides the under-three-months flag.
                    String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob());
                    if (null != dob && !dob.equals("")) {
                        ChildCalculation childCalculation = new ChildCalculation(this);
                        childCalculation.childCalculate(childObject.getChildDob());
                        String pregnantDateNew = childCalculation.cDOB;
                        java.text.DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        Long diffDays = 0L;

                        Date pregnantDatedate = null;
                        try {
                            pregnantDatedate = df.parse(pregnantDateNew);
                            diffDays = DateUtil.getDaysDiffByTwoDates(pregnantDatedate, new Date());
                            System.out.println("Date: In Pregnant Case  " + pregnantDatedate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // If cDOB could not be parsed, the start falls back to now, the period is
                        // zero, and the flag below is set.
                        if (pregnantDatedate == null) {
                            pregnantDatedate = new Date();
                        }

                        DateTime start = new DateTime(pregnantDatedate);
                        DateTime now = new DateTime(new Date());
                        // Joda's standard period splits the span into years, months, weeks and
                        // days, so the months field counts whole months only.
                        Period p = new Period(start, now);

                        Integer years = p.getYears();
                        Integer months = p.getMonths();
                        Integer Day = p.getDays();
                        Integer Week = p.getWeeks();
                        Integer totalDay = (Week * 7) + Day;

                        // Months up to and including 3 count. A child born three months and twenty
                        // days ago gives years 0 and months 3 and sets the flag. One born four
                        // months ago gives months 4 and leaves it false.
                        if (years == 0 && months <= 3) {
                            checkChildBelow3Month = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds childObjectArrayList for the signed-in user. Pregnancies (status 2 rows) come first
     * and born children (status 1 rows) follow, each given its newest image, and the list is then
     * sorted and marked for selection. It is synchronized like checkPregnant, so two rebuilds of
     * the shared list cannot interleave.
     */
    synchronized public void getPregnantBornChild() {
        CustomerObject customerInformation = Orm_SQLManager.getSavedUser(MyApplication.this, databaseManager);
        TryObject tryObjectUserInformation = Orm_SQLManager.getSavedTrying(MyApplication.this, databaseManager);
        ArrayList<ChildObject> childObjects = (ArrayList<ChildObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                "childStatus", "1", ChildObject.class);

        ArrayList<ChildObject> childObjectsPregnant = (ArrayList<ChildObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                "childStatus", "2", ChildObject.class);

        // A pregnancy whose ChildCalculation diffDays is above 21 is shown as born: it gets its
        // newest image and status 1, but only in memory, and the table row keeps status 2. Entries
        // with no date, a date that converts to an empty string, or any exception while processing
        // are noted by index for removal.
        if (childObjectsPregnant != null) {
            ArrayList<Integer> invalidId = new ArrayList<>();
            for (int i = 0; i < childObjectsPregnant.size(); i++) {
                try {
                    ChildObject childObject = childObjectsPregnant.get(i);

                    if (null != childObject.getChildDob() && !childObject.getChildDob().equals("")) {
                        String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob().toString());
                        if (!dob.equals("")) {

                            String pregnantDate = childObject.getChildDob();
                            try {
                                System.out.println("pregnantDate: " + pregnantDate);
                                ChildCalculation childCalculation = new ChildCalculation(this);
                                childCalculation.childCalculate(pregnantDate.toString());

                                Integer Diff;

                                Diff = childCalculation.diffDays;
                                if (Diff > 21) {
                                    ArrayList<ImagesObject> imagesObjectsTemp = (ArrayList<ImagesObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                                            "cuno", String.valueOf(customerInformation.getCustNumber()), ImagesObject.class);
                                    int maxImageCount = 0;
                                    String childImgnm = "ChildImg_" + childObject.getCid();
                                    HashMap<String, ImagesObject> childImageHashMap = new HashMap<>();
                                    for (int k = 0; k < imagesObjectsTemp.size(); k++) {

                                        // now must match image name correctly as childImgnm="ChildImg_"+childObject.getCid() + "_1"
                                        ImagesObject image = (ImagesObject) imagesObjectsTemp.get(k);
                                        // A name qualifies only if it has at least three
                                        // underscore parts and contains ChildImg_ followed by this
                                        // cid and an underscore. Its third part must also parse as
                                        // an integer, and the highest such number is tracked.
                                        String[] myMainNameAry = image.getName().split("_");
                                        if (myMainNameAry.length > 2 && image.getName().contains("ChildImg_" + childObject.getCid() + "_")) {
                                            try {
                                                int indexInt = Integer.parseInt(myMainNameAry[2]);
                                                if (indexInt > maxImageCount) {
                                                    maxImageCount = indexInt;
                                                }
                                                childImageHashMap.put(image.getName(), image);
                                                childObject.setChildImage(image.getUrl());
                                            } catch (Exception exception) {
                                                // images without a numeric index are skipped
                                            }
                                        }
                                    }
                                    // The URL of the highest-numbered image replaces whatever the
                                    // loop set last. For cid 7 with images ChildImg_7_1 and
                                    // ChildImg_7_3, maxImageCount is 3 and ChildImg_7_3 supplies
                                    // the URL.
                                    if (maxImageCount > 0) {
                                        childObject.setChildImage(childImageHashMap.get(childImgnm + "_" + maxImageCount).getUrl());
                                    }

                                    childObject.setChildStatus("1");
                                    (childObjectsPregnant).set(i, childObject);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                invalidId.add(i);
                            }
                        } else {
                            invalidId.add(i);
                        }
                    } else {
                        invalidId.add(i);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    invalidId.add(i);
                }
            }

            // for remove invalid date from child
            for (int i = invalidId.size() - 1; i >= 0; i--) {
                // Indexes are removed from the highest down, so each removal leaves the positions
                // still to be removed unchanged. Because the variable is an int, remove works by
                // position, not by value.
                int id = invalidId.get(i);
                try {
                    childObjectsPregnant.remove(id);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            invalidId.clear();
        }

        // Born children go through the same checks. Besides rows with a missing or unconvertible
        // date, any row whose status is not 1 is dropped.
        if (childObjects != null) {
            ArrayList<Integer> invalidId = new ArrayList<>();
            for (int i = 0; i < childObjects.size(); i++) {
                try {
                    ChildObject childObject = childObjects.get(i);

                    if (null != childObject.getChildDob() && !childObject.getChildDob().equals("")) {
                        String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob().toString());
                        if (!dob.equals("")) {
                            if (childObject.getChildStatus().equals("1")) {

                                // Image choice matches the pregnancy branch above: the customer's
                                // ChildImg_<cid>_<n> image with the largest n supplies the URL.
                                ArrayList<ImagesObject> imagesObjectsTemp = (ArrayList<ImagesObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                                        "cuno", String.valueOf(customerInformation.getCustNumber()), ImagesObject.class);
                                int maxImageCount = 0;
                                String childImgnm = "ChildImg_" + childObject.getCid();
                                HashMap<String, ImagesObject> childImageHashMap = new HashMap<>();

                                for (int k = 0; k < imagesObjectsTemp.size(); k++) {

                                    // now must match image name correctly as childImgnm="ChildImg_"+childObject.getCid() + "_1"
                                    ImagesObject image = (ImagesObject) imagesObjectsTemp.get(k);
                                    String[] myMainNameAry = image.getName().split("_");
                                    if (myMainNameAry.length > 2 && image.getName().contains("ChildImg_" + childObject.getCid() + "_")) {
                                        try {
                                            int indexInt = Integer.parseInt(myMainNameAry[2]);
                                            if (indexInt > maxImageCount) {
                                                maxImageCount = indexInt;
                                            }
                                            childImageHashMap.put(image.getName(), image);
                                            childObject.setChildImage(image.getUrl());
                                        } catch (Exception exception) {
                                            // images without a numeric index are skipped
                                        }
                                    }
                                }
                                if (maxImageCount > 0) {
                                    childObject.setChildImage(childImageHashMap.get(childImgnm + "_" + maxImageCount).getUrl());
                                }
                                (childObjects).set(i, childObject);
                            } else {
                                invalidId.add(i);
                            }
                        } else {
                            invalidId.add(i);
                        }
                    } else {
                        invalidId.add(i);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    invalidId.add(i);
                }
            }

            // for remove invalid date from child
            for (int i = invalidId.size() - 1; i >= 0; i--) {
                // Reverse removal by position, for the same reason as in the pregnancy list.
                int id = invalidId.get(i);
                try {
                    childObjects.remove(id);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            invalidId.clear();
        }

        // Pregnancies are added before born children. Sorting then uses ChildObject's own ordering
        // and only happens when the born list is non-null.
        childObjectArrayList.clear();

        if (childObjectsPregnant != null) {
            childObjectArrayList.addAll(childObjectsPregnant);
        }
        if (childObjects != null) {
            childObjectArrayList.addAll(childObjects);
            Collections.sort(childObjectArrayList);
        }

        ArrayList<ChildObject> tempChildObjecArrayList = new ArrayList<>();

        // With a saved trying row, a synthetic first entry is added with status 0 and the
        // user_status_2 text. Every entry, including all children, is marked selected.
        if (tryObjectUserInformation != null) {
            ChildObject childObject = new ChildObject();
            childObject.setName(getString(R.string.user_status_2));
            childObject.setChildLastName("");
            childObject.setSelected(true);
            childObject.setChildStatus("0");
            tempChildObjecArrayList.add(childObject);
            for (int i = 0; i < childObjectArrayList.size(); i++) {
                ChildObject tempChildObject = childObjectArrayList.get(i);
                tempChildObject.setSelected(true);
                tempChildObjecArrayList.add(tempChildObject);
            }
        } else {
            // Without a trying row, only the first entry is selected. A status 1 first entry is
            // kept as it is, a status 2 first entry is renamed with the user_status_4 text, and a
            // first entry with any other status is left out. Every later entry is added
            // unselected.
            for (int i = 0; i < childObjectArrayList.size(); i++) {
                ChildObject childObject = childObjectArrayList.get(i);

                if (i == 0) {
                    if (childObject.getChildStatus().equals("1")) {
                        childObject.setSelected(true);
                        tempChildObjecArrayList.add(childObject);
                    } else if (childObject.getChildStatus().equals("2")) {
                        childObject.setSelected(true);
                        childObject.setName(getString(R.string.user_status_4));
                        tempChildObjecArrayList.add(childObject);
                    }

                } else {
                    childObject.setSelected(false);
                    tempChildObjecArrayList.add(childObject);
                }
            }
        }
        // The shared list keeps its identity; only its contents are swapped for the rebuilt
        // entries.
        childObjectArrayList.clear();
        childObjectArrayList.addAll(tempChildObjecArrayList);

        tempChildObjecArrayList.clear();


    }

    /**
     * Guest-mode counterpart of getPregnantBornChild. It reads the guest trying row and guest
     * child rows and applies the same status, date and removal rules. It then copies each result
     * into a ChildObject, so childObjectArrayList holds the same type for guests as for signed-in
     * users.
     */
    public void getGuestPregnantBornChild() {
        GuestTryingObject guestTryingObjectData = (GuestTryingObject) Orm_SQLManager.getSavedGuestTrying(this, databaseManager);
        ArrayList<GuestChildObject> childObjects = (ArrayList<GuestChildObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                "childStatus", "1", GuestChildObject.class);

        ArrayList<GuestChildObject> childObjectsPregnant = (ArrayList<GuestChildObject>) Orm_SQLManager.getTableObjectsByOrder(databaseManager, this,
                "childStatus", "2", GuestChildObject.class);

        ArrayList<GuestChildObject> tempChildObjectArrayList = new ArrayList<>();

        if (childObjectsPregnant != null) {
            ArrayList<Integer> invalidId = new ArrayList<>();

            for (int i = 0; i < childObjectsPregnant.size(); i++) {
                try {
                    GuestChildObject childObject = childObjectsPregnant.get(i);
                    if (null != childObject.getChildDob() && !childObject.getChildDob().equals("")) {
                        String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob().toString());
                        if (!dob.equals("")) {

                            String pregnantDate = childObject.getChildDob();
                            try {
                                System.out.println("pregnantDate: " + pregnantDate);
                                ChildCalculation childCalculation = new ChildCalculation(this);
                                childCalculation.childCalculate(pregnantDate.toString());

                                Integer Diff;

                                Diff = childCalculation.diffDays;
                                // For a pregnancy whose diffDays is past 21, the image comes from
                                // PregChildStoreDto rows instead of ImagesObject. Weeks 1 to 73
                                // are queried one by one for this cid under the guest token, and
                                // the last week that returns a row wins. If no week matches, the
                                // image of a freshly constructed PregChildStoreDto is used.
                                if (Diff > 21) {
                                    PregChildStoreDto pregChildStoreDto = new PregChildStoreDto();
                                    for (int countWeek = 1; countWeek < 74; countWeek++) {
                                        ArrayList<PregChildStoreDto> pregChildStoreDtos = (ArrayList<PregChildStoreDto>) Orm_SQLManager.
                                                getTableWeekObjects(databaseManager, this, "cid", childObject.getCid(),
                                                        "customerAccessToken", "guest",
                                                        "weekno", "ChildImg_" + childObject.getCid() + "_" + countWeek, PregChildStoreDto.class);

                                        if (pregChildStoreDtos != null && pregChildStoreDtos.size() > 0) {
                                            pregChildStoreDto = pregChildStoreDtos.get(0);

                                        }
                                    }
                                    MyApplication application = ((MyApplication) getApplicationContext());
                                    String imageUrl = application.getImageURL("ChildImg_" + childObject.getCid());

                                    childObject.setChildImage(pregChildStoreDto.getChildImage());

                                    // An empty child name is replaced by the children_txt resource
                                    // text. The status change to 1 below stays in memory only.
                                    if (childObject.getChildName().equals("")) {
                                        childObject.setChildName(getString(R.string.children_txt));
                                    }

                                    childObject.setChildStatus("1");
                                    (childObjectsPregnant).set(i, childObject);
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                invalidId.add(i);
                            }
                        } else {
                            invalidId.add(i);
                        }
                    } else {
                        invalidId.add(i);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    invalidId.add(i);
                }
            }
            // Same reverse, by-position removal as in getPregnantBornChild; the remaining entries
            // are collected into the temporary list.
            for (int i = invalidId.size() - 1; i >= 0; i--) {
                int id = invalidId.get(i);
                try {
                    childObjectsPregnant.remove(id);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            invalidId.clear();

            tempChildObjectArrayList.addAll(childObjectsPregnant);
        }

        if (childObjects != null) {
            ArrayList<Integer> invalidId = new ArrayList<>();
            for (int i = 0; i < childObjects.size(); i++) {
                try {
                    GuestChildObject childObject = childObjects.get(i);

                    if (null != childObject.getChildDob() && !childObject.getChildDob().equals("")) {
                        String dob = DateUtility.convertDataToGivitDateFormatForMyAccount(childObject.getChildDob().toString());
                        if (!dob.equals("")) {
                            if (childObject.getChildStatus().equals("1")) {

                                PregChildStoreDto pregChildStoreDto = new PregChildStoreDto();
                                // Same 73-query week scan as above, so each born guest child costs
                                // up to 73 database queries on the calling thread.
                                for (int countWeek = 1; countWeek < 74; countWeek++) {
                                    ArrayList<PregChildStoreDto> pregChildStoreDtos = (ArrayList<PregChildStoreDto>) Orm_SQLManager.
                                            getTableWeekObjects(databaseManager, this, "cid", childObject.getCid(),
                                                    "customerAccessToken", "guest",
                                                    "weekno", "ChildImg_" + childObject.getCid() + "_" + countWeek, PregChildStoreDto.class);

                                    if (pregChildStoreDtos != null && pregChildStoreDtos.size() > 0) {
                                        pregChildStoreDto = pregChildStoreDtos.get(0);

                                    }
                                }
                                MyApplication application = ((MyApplication) getApplicationContext());
                                String imageUrl = application.getImageURL("ChildImg_" + childObject.getCid());

                                childObject.setChildImage(pregChildStoreDto.getChildImage());

                                if (childObject.getChildName().equals("")) {
                                    childObject.setChildName(getString(R.string.children_txt));
                                }
                                (childObjects).set(i, childObject);
                            } else {
                                invalidId.add(i);
                            }
                        } else {
                            invalidId.add(i);
                        }
                    } else {
                        invalidId.add(i);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    invalidId.add(i);
                }
            }

            // for remove invalid date from child
            for (int i = invalidId.size() - 1; i >= 0; i--) {
                int id = invalidId.get(i);
                try {
                    childObjects.remove(id);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            invalidId.clear();
            tempChildObjectArrayList.addAll(childObjects);
        }

        // Here the sort always runs, over pregnancies and born children together, using
        // GuestChildObject's own ordering.
        Collections.sort(tempChildObjectArrayList);
        ArrayList<GuestChildObject> tempChildObjecArrayList2 = new ArrayList<>();

        // Selection rules match getPregnantBornChild, except that a status 2 first entry also gets
        // an empty last name.
        if (guestTryingObjectData != null) {
            GuestChildObject childObject = new GuestChildObject();
            childObject.setChildName(getString(R.string.user_status_2));
            childObject.setChildLastName("");
            childObject.setSelected(true);
            childObject.setChildStatus("0");
            tempChildObjecArrayList2.add(childObject);
            for (int i = 0; i < tempChildObjectArrayList.size(); i++) {
                GuestChildObject tempChildObject = tempChildObjectArrayList.get(i);
                tempChildObject.setSelected(true);
                tempChildObjecArrayList2.add(tempChildObject);
            }
        } else {
            for (int i = 0; i < tempChildObjectArrayList.size(); i++) {
                GuestChildObject childObject = tempChildObjectArrayList.get(i);

                if (i == 0) {
                    if (childObject.getChildStatus().equals("1")) {
                        childObject.setSelected(true);
                        tempChildObjecArrayList2.add(childObject);
                    } else if (childObject.getChildStatus().equals("2")) {
                        childObject.setSelected(true);
                        childObject.setChildName(getString(R.string.user_status_4));
                        childObject.setChildLastName("");
                        tempChildObjecArrayList2.add(childObject);
                    }

                } else {
                    childObject.setSelected(false);
                    tempChildObjecArrayList2.add(childObject);
                }
            }
        }

        tempChildObjectArrayList.clear();
        tempChildObjectArrayList.addAll(tempChildObjecArrayList2);

        tempChildObjecArrayList2.clear();

        childObjectArrayList.clear();

        // Each guest entry is copied field by field into a new ChildObject, selection flag
        // included. Fields not listed here keep ChildObject's defaults.
        ChildObject childObject = null;
        for (int i = 0; i < tempChildObjectArrayList.size(); i++) {
            GuestChildObject tempGuestChildObject = tempChildObjectArrayList.get(i);
            childObject = new ChildObject();
            childObject.setCid(tempGuestChildObject.getCid());
            childObject.setName(tempGuestChildObject.getName());
            childObject.setChildName(tempGuestChildObject.getChildName());
            childObject.setChildLastName(tempGuestChildObject.getChildLastName());
            childObject.setChildDob(tempGuestChildObject.getChildDob());
            childObject.setGender(tempGuestChildObject.getGender());
            childObject.setChildImage(tempGuestChildObject.getChildImage());
            childObject.setChildStatus(tempGuestChildObject.getChildStatus());
            childObject.setSymbolImage(tempGuestChildObject.getSymbolImage());
            childObject.setActiveTab(tempGuestChildObject.getActiveTab());
            childObject.setActiveState(tempGuestChildObject.getActiveState());
            childObject.setCycleLength(tempGuestChildObject.getCycleLength());
            childObject.setTermin1(tempGuestChildObject.getTermin1());
            childObject.setTermin2(tempGuestChildObject.getTermin2());
            childObject.setTermin3(tempGuestChildObject.getTermin3());
            childObject.setPregnantOption(tempGuestChildObject.getPregnantOption());
            childObject.setSelected(tempGuestChildObject.isSelected());
            childObjectArrayList.add(childObject);
        }
        Log.e(TAG, "2 childObjectArrayList::" + childObjectArrayList);


    }

    /**
     * Sends one named event record for the saved customer off the main thread. Tasks started with
     * execute run one after another on AsyncTask's serial executor, so events queue in the order
     * they were requested.
     */
    public void callServiceForEvent(final String eventName) {
        try {
            new AsyncTask<String, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                }

                @Override
                protected String doInBackground(String... params) {
                    String eventName = params[0];
                    try {
                        boolean networkStatus = CommonUtility.checkConnectivity(MyApplication.this);

                        // With no network connection or no saved customer, the event is dropped
                        // without any message, and nothing retries it later.
                        if (!networkStatus) {
                            return null;
                        }
                        CustomerObject customerObject = Orm_SQLManager.getSavedUser(MyApplication.this, databaseManager);
                        if (customerObject == null) {
                            return null;
                        }
                        String accessToken = customerObject.getCustomerAccessToken();
                        int custNumber = customerObject.getCustNumber();

                        // The request body holds the site, the addEvent method, the app and
                        // customer tokens, and params with the customer number followed by the
                        // event name. It is handed over by constructing
                        // ApplicationServiceRequestHandler with request code 24 and not_show.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("site", AppConstant.APP_SITE);
                        jsonObject.put("method", "CustService.addEvent");
                        jsonObject.put("app_token", "YOUR_APP_TOKEN");
                        jsonObject.put("customer_token", accessToken);

                        JSONArray param = new JSONArray();
                        param.put(custNumber);
                        param.put(eventName);
                        jsonObject.put("params", param);

                        ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(MyApplication.this,
                                24, "not_show", jsonObject);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute(eventName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through the AppLifecycleHandler registered in onCreate. Going to the background
     * sends one event.
     */
    @Override
    public void onAppBackgrounded() {
        Log.e(TAG, " App in background");
        callServiceForEvent("App entered background");
    }

    /**
     * Three separate tasks are queued, so the server receives three calls in this order.
     */
    @Override
    public void onAppForegrounded() {
        Log.e(TAG, " App in foreground");
        callServiceForEvent("App opened");
        callServiceForEvent("App entered foreground");
        callServiceForEvent("App became active");
    }

    public boolean isAudioPlayerVisible() {
        return this.isAudioPlayerVisible;
    }

    public void setAudioPlayerVisible(boolean audioPlayerVisible) {
        this.isAudioPlayerVisible = audioPlayerVisible;
    }

    public PodkastItem getPodkastItem() {
        return this.podkastItem;
    }

    public void setPodkastItem(PodkastItem podkastItem) {
        this.podkastItem = podkastItem;
    }

    /**
     * Declared here but assigned in onCreate; the whole process shares it.
     */
    public static Gson gson;

    // asks the server to delete every stored image whose name contains the given name
    public void deleteAllBellyImgImage(String name, Integer userId) {

        // The stored app status row supplies the customer token. It is read before the try, so a
        // failure here reaches the caller instead of being caught below.
        UserAppStatus customerInformationTemp = Orm_SQLManager.getSavedUserAppStatus(MyApplication.this, databaseManager);

        String accessToken = customerInformationTemp.getAccessToken();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("site", AppConstant.APP_SITE);
            jsonObject.put("method", "CustService.deleteImage2");
            jsonObject.put("customer_token", accessToken);
            jsonObject.put("app_token", "YOUR_APP_TOKEN");

            // params begins with userId and then receives the number of each stored image whose
            // name contains the given text. With name BellyImg and rows BellyImg_1 (number 5) and
            // ProfileImg_2 (number 8), params becomes userId then 5.
            JSONArray param = new JSONArray();

            param.put(userId);

            ArrayList<ImagesObject> objectArrayList = (ArrayList<ImagesObject>) Orm_SQLManager.getAllTableObjects(ImagesObject.class, this, databaseManager);

            if (objectArrayList != null && objectArrayList.size() > 0) {
                for (int i = 0; i < objectArrayList.size(); i++) {
                    ImagesObject image = objectArrayList.get(i);

                    if (image.getName().contains(name)) {
                        Log.e(TAG, "delete ::" + image.toString());
                        param.put(image.getNumber());
                    }
                }
            }


            jsonObject.put("params", param);

            // A length of 1 means only userId is present, so no request is sent when nothing
            // matched. Otherwise the body goes out with request code 22. Exceptions in this block
            // are ignored.
            if (param.length() > 1) {
                ApplicationServiceRequestHandler applicationServiceRequestHandler = new ApplicationServiceRequestHandler(MyApplication.this,
                        22, "not_show", jsonObject);
            }
        } catch (Exception exception) {
        }

    }

    /**
     * The podcast table is emptied at once on the calling thread, before any download, so readers
     * see it empty until the background parse has run. The BVF site loads one feed and every other
     * site loads two. THREAD_POOL_EXECUTOR lets this task run alongside serial tasks such as
     * callServiceForEvent instead of queuing behind them.
     */
    public void poadkastLoad() {
        PodkastLoadUrl loadUrl = new PodkastLoadUrl();
        Orm_SQLManager.truncateTable(PodkastData.class, getApplicationContext(), databaseManager);
        if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
            loadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppConstant.SERVICE_URL + "public/shows/vaufi"});
        } else {
            loadUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AppConstant.SERVICE_URL + "public/shows/5a9fd199612cefc108fc77d6", AppConstant.SERVICE_URL + "public/shows/5c0a505c94141a2949d1b934"});
        }
    }

    /**
     * This helper holds nothing open itself, so close has nothing to release.
     */
    @Override
    public void close() {

    }

    /**
     * An inner, non-static task, so it keeps a reference to this application while it runs.
     * Connectivity is checked once in onPreExecute on the main thread, and doInBackground fetches
     * nothing when that check failed or threw.
     */
    class PodkastLoadUrl extends AsyncTask<String, Void, String> {
        private int weekMonthTemp = 0;
        /**
         * Stays false if the connectivity check throws, which skips every download.
         */
        private boolean networkStatus = false;

        @Override
        protected void onPreExecute() {

            try {
                networkStatus = GeneralUtil.checkInternetConnection(MyApplication.this);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (networkStatus) {

                // URLs are fetched one after another. A failure on one only prints its exception,
                // and the loop goes on to the next.
                for (int i = 0; i < params.length; i++) {
                    String urlString = params[i]; // URL to call

                    InputStream in = null;
                    HttpURLConnection urlConnection = null;
                    try {
                        URL url = new URL(urlString);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        in = urlConnection.getInputStream();
                        // The parser receives the stream together with the URL it came from. A
                        // parse failure is caught on its own, so the outer catch does not see it.
                        PodkastXmlRead podkastXmlRead = PodkastXmlRead.getXmlReadObject(MyApplication.this);
                        try {
                            podkastXmlRead.podkastXmlParse(in, urlString);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } finally {
                        // Always closes the stream and disconnects, even when reading or parsing throws.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }

                    }
                }
            }
            // The result is not used; onPostExecute does nothing with it.
            return "";
        }


        @Override
        protected void onPostExecute(String result) {
        }
    }

}
