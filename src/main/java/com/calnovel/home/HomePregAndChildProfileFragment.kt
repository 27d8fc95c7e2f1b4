package com.calnovel.home

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Html
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bradanix.MediaCapture
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.crop.ImageCropFragment
import com.calnovel.dto.ChildObject
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.ForumData
import com.calnovel.dto.GuestChildObject
import com.calnovel.dto.NewDayByDayData
import com.calnovel.dto.NewsWeekMonth
import com.calnovel.dto.PodcastCMData
import com.calnovel.dto.PodkastData
import com.calnovel.dto.PodkastItem
import com.calnovel.dto.PregChildStoreDto
import com.calnovel.dto.UserAppStatus
import com.calnovel.dto.WeekByWeekData
import com.calnovel.home.adapter.BellyImageAdapter
import com.calnovel.home.adapter.CurrentPodcastAdapter
import com.calnovel.home.adapter.ForumRVAdapter
import com.calnovel.home.adapter.NewDayByDayPagerAdapter
import com.calnovel.home.adapter.NewsArticlesAdapter
import com.calnovel.home.adapter.PregChildWeekMonthImageVPAdpter
import com.calnovel.xmlread.XmlRead
import com.fenvezo.ChildCalculation
import com.fenvezo.PregnentCalculation
import com.flurry.android.FlurryAgent
import com.garreTra.ApplicationServiceRequestHandler
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.gson.reflect.TypeToken
import com.ixridor.sdk.interfaces.AdListener
import com.ixridor.sdk.network.entities.AdformEnum
import com.ixridor.sdk.pub.views.AdInline
import com.ixridor.sdk.utils.AdSize
import com.quanobex.spinnerwheel.WheelHorizontalView
import com.quanobex.spinnerwheel.adapters.NumericWheelAdapter
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.utility.ActivityController
import com.utility.FontParse
import com.utility.GeneralUtil
import com.utility.WebservicecallUtil
import com.utility.orm_utility.Orm_SQLManager
import com.utility.view.WrapHeightViewPager
import es.dmoral.toasty.Toasty
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Hashtable
import java.util.Locale
import kotlin.math.roundToInt
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.Years
import org.json.JSONArray
import org.json.JSONObject

class HomePregAndChildProfileFragment : Fragment(),HomeSettingListener {

    /**
     * Log tag for the Log.e calls in this fragment; nothing here assigns it again.
     */
    var TAG     = "HomePregAndChildProfileFragment"
    /**
     * Host listener that onUpdate forwards to. It is set by setListener or in onAttach, and
     * onDetach clears it, so onUpdate does nothing while it is null.
     */
    private var mListener: HomeSettingListener? = null

    private lateinit var fontParse: FontParse
    private var customerObject: CustomerObject? = null

    private lateinit var currentArticleCV: CardView
    private lateinit var podkastCV: CardView
    private lateinit var currentPodkastCV: CardView
    private lateinit var childCV: CardView
    private lateinit var parentCV: CardView
    private lateinit var themeCV: CardView

    /**
     * Which profile is shown, read from the "callFor" argument in onCreate. Nearly every branch
     * compares it with the exact strings "preg" and "child", and any other value skips both sets
     * of branches.
     */
    var callFor = ""

    /**
     * Filled from the argument stored under the key "isGuestUser"; its value is "isUser" or
     * "isGuestUser" and chooses the database reader, the host activity type that is cast to, and
     * whether photos are uploaded or stored locally.
     */
    var callFrom = ""

    private lateinit var lastFromWasteCV: CardView
    /**
     * Created each time the media dialog opens; only its capture URI is used, which is stored in
     * imageUri and in MyApplication.
     */
    private var mediaCapture: MediaCapture? = null

    private lateinit var percentACTXT: AppCompatTextView

    private lateinit var unbornCardview: CardView
    private lateinit var myPhoto_cv: CardView
    private lateinit var ads_cv: CardView
    private lateinit var changePregToChildCV: CardView
    /**
     * Unborn child for the pregnancy view: the first row found with childStatus "2". For guests it
     * is copied field by field from a GuestChildObject. Its date and cid become childdob and
     * childno.
     */
    private var unbornChildObject: ChildObject?=null
    private var profileName: String?=null
    private var childFirstName: String?=null
    /**
     * Stays empty unless no saved customer exists, in which case it comes from the "childImage"
     * argument; it is handed to BellyImageAdapter.
     */
    private var childImage: String = ""

    private lateinit var progressCV: CardView

    private lateinit var progressFL: FrameLayout
    private lateinit var nestedScrollView: NestedScrollView
    private lateinit var ivUnbornChildImage: AppCompatImageView
    private lateinit var cmLangActxt: AppCompatTextView
    private lateinit var crlLangActxt: AppCompatTextView
    private lateinit var gramsActxt: AppCompatTextView
    /**
     * The data last passed to setWeekByWeekData. The fetus image click reads its featured media,
     * so a tap before any data has arrived throws inside that listener's try block.
     */
    private var weekByWeekData: WeekByWeekData?=null
    private lateinit var weekDateACTXT: AppCompatTextView
    private lateinit var tvAge: AppCompatTextView
    private lateinit var tvRemain: AppCompatTextView
    private lateinit var tv_title_2: AppCompatTextView
    private lateinit var podkast_week: AppCompatTextView
    private lateinit var weekInfoWebView: WebView
    private lateinit var currentPodcastRV: RecyclerView
    private lateinit var fetishInfoLLC: LinearLayoutCompat

    private lateinit var currentPodkastLLCView1: LinearLayoutCompat
    private lateinit var currentPodkastLLCView2: LinearLayoutCompat
    private lateinit var currentPodkastTitleActv: AppCompatTextView
    private lateinit var currentPodkastSubtitleActv: AppCompatTextView

    private lateinit var currentArticleLLCView1: LinearLayoutCompat
    private lateinit var currentArticleLLCView2: LinearLayoutCompat
    private lateinit var currentArticleTitleActv: AppCompatTextView
    private lateinit var currentArticleSubtitleActv: AppCompatTextView

    private lateinit var lastFromWasteLLCView1: LinearLayoutCompat
    private lateinit var lastFromWasteLLCView2: LinearLayoutCompat
    private lateinit var lastFromWasteTitleActv: AppCompatTextView
    private lateinit var lastFromWasteSubtitleActv: AppCompatTextView

    private lateinit var myPhotoLLCView1: LinearLayoutCompat
    private lateinit var myPhotoLLCView2: LinearLayoutCompat
    private lateinit var myPhotoTitleActv: AppCompatTextView
    private lateinit var myPhotoSubtitleActv: AppCompatTextView

    private lateinit var childTitleActv: AppCompatTextView
    private lateinit var childSubtitleActv: AppCompatTextView
    private lateinit var parentTitleActv: AppCompatTextView
    private lateinit var parentSubtitleActv: AppCompatTextView
    private lateinit var podkastTitleActv: AppCompatTextView
    private lateinit var podkastSubtitleActv: AppCompatTextView
    private lateinit var themeTitleActv: AppCompatTextView
    private lateinit var themeSubtitleActv: AppCompatTextView

    private lateinit var childLLCView1: LinearLayoutCompat
    private lateinit var childLLCView2: LinearLayoutCompat
    private lateinit var parentLLCView1: LinearLayoutCompat
    private lateinit var parentLLCView2: LinearLayoutCompat
    private lateinit var podkastLLCView1: LinearLayoutCompat
    private lateinit var podkastLLCView2: LinearLayoutCompat
    private lateinit var themeLLCView1: LinearLayoutCompat
    private lateinit var themeLLCView2: LinearLayoutCompat

    /**
     * Adapter of the photo grid, rebuilt by calculateWeekAndDate or calculateChildMonth;
     * redrawPhotos only notifies it.
     */
    private var bellyImageAdapter: BellyImageAdapter?=null
    /**
     * Adapter of the day-by-day pager, replaced on every setDayBYDayData call; the page listener
     * reads pages back through getData(position).
     */
    private var dayByDayPagerAdapter: NewDayByDayPagerAdapter?=null

    private lateinit var myPhotoRV: RecyclerView
    private lateinit var forumRV: RecyclerView
    private lateinit var currentArticleRV: RecyclerView

    private lateinit var xmlRead: XmlRead
    /**
     * Numeric items of the week/month wheel; onViewCreated chooses its range from callFor and the
     * site.
     */
    private var weekMonthAdapter: NumericWheelAdapter? = null
    lateinit var weekMonthWheelHorizontalView: WheelHorizontalView
    /**
     * Photo keys of the grid, such as "BellyImg_<childno>_<week>" or "ChildImg_<childno>_<month>".
     * They stay index-aligned with the label list given to the same adapter, and the belly click
     * reads the key at the tapped position.
     */
    private val weekMonthArrayList = ArrayList<String>()
    private lateinit var pregChildWeekMonthVPAdapter: PregChildWeekMonthImageVPAdpter
    //adform
    private var adInline: AdInline? = null
    /**
     * Age text built by calculateChildMonth, such as "1 <one_month>, 5 <days>"; setWeekByWeekData
     * shows it in child mode.
     */
    private var ageTXT = ""
    private var remainTXT = ""

    /**
     * Podcast items keyed by the lowercased title text before its first colon with spaces removed,
     * for example "uke12", or "uke" when that text has any character outside A-Z, a-z and 0-9. A
     * later item with the same key replaces the earlier one.
     */
    private var podkastHashTable = Hashtable<String, PodkastItem>()
    private lateinit var childWebview: WebView
    private lateinit var parentWebview: WebView
    private lateinit var themeWebview: WebView
    private lateinit var pageLoaderProgressBar: CardView


    @JvmField
    var firstCallDayByDay = false
    /**
     * The second load gate. The page listener sets it to false before it starts a reload, which
     * stops any further page changes from starting another reload until a load or error sets it to
     * true again.
     */
    @JvmField
    var firstCallMonthByMonth = false
    private lateinit var unbornProgressBar: ProgressBar
    private lateinit var bornProgressBar: ProgressBar
    private lateinit var weekProgressBar: ProgressBar

    private lateinit var bornChildLLC:LinearLayoutCompat

    private lateinit var dayByDayViewPager: WrapHeightViewPager
    private lateinit var bornBaby_aciv: AppCompatImageView
    private lateinit var adsForChildIV: AppCompatImageView
    /**
     * While true, the next page selection is taken as the pager settling after a load: the
     * listener sets it to false and does nothing else. calculateChildMonth sets it to true again.
     */
    @JvmField
    var firstDayByDayLoad = true
    /**
     * The podcast item that the main play, pause and stop controls act on. It is taken from
     * MyApplication when its player is already showing, otherwise updatePregnancyView picks it by
     * week. play, pause and stop do nothing while it is null.
     */
    private var weekPodkastItem: PodkastItem?=null
    /**
     * The running article task; updateChildView and updatePregnancyView cancel it and start a new
     * one for each week or month.
     */
    private var newsLoadUrl: NewsLoadUrl?=null
    /**
     * Day count from PregnentCalculation; calculateWeekAndDate also uses it as the starting page
     * index of the day pager.
     */
    var pregCurrentDays = 0
    /**
     * Current pregnancy week from PregnentCalculation. Swiping past the first or last day page
     * changes it, and every pregnancy request, podcast key and label uses it.
     */
    @JvmField
    var pregCompletedWeekn = 0
    private lateinit var imageAddLL: LinearLayoutCompat
    private lateinit var imageAddLLBlur: LinearLayoutCompat
    /**
     * These strings come from the arguments or the database and stay null until then.
     */
    private var lastsetdays: String? = null
    /**
     * Birth date for a child, or for a pregnancy the unborn child's childDob; PregnentCalculation
     * and ChildCalculation both read it.
     */
    var childdob: String? = null
    private var childgender: String? = null
    private var childno: String? = null
    private var childname: String? = null

    private lateinit var playIV:AppCompatImageView
    private lateinit var pauseIV:AppCompatImageView
    private lateinit var songSeekBar: SeekBar
    private lateinit var tv_playing_time:AppCompatTextView
    private lateinit var tv_duration:AppCompatTextView
    /**
     * Six receivers, one for each audio player action, all of the same class and sorted by action
     * in onReceive; registerSeekAudio creates them and onDestroy unregisters them.
     */
    private var playReceiver: SeekDurationReceiver?= null
    private var pauseReceiver: SeekDurationReceiver?= null
    private var seekProgressReceiver: SeekDurationReceiver?= null
    private var seekDurationReceiver: SeekDurationReceiver?= null
    private var changeAudioReceiver: SeekDurationReceiver?= null
    private var seekStopReceiver: SeekDurationReceiver?= null
    private lateinit var monthInfoforParents: String
    private lateinit var monthInfoforChild: String

    /**
     * Pixel sizes set by calculateWidthAndHeight from the screen width.
     */
    var pxW = 0
    var pxH = 0
    /**
     * One-based month shown for a child; the wheel item is currentmonth - 1. It is set from the
     * birth date, and the page listener moves it when the swiped day falls in another month.
     */
    var currentmonth = 0
    /**
     * Day number since birth that the day pager should open on. The pager loaders compare it with
     * the number inside each "CDY" key, so the key "CDY0027" matches day 27.
     */
    var childCurrentDay: Int? = null

    /**
     * Set to true with firstDayByDayLoad in calculateChildMonth; nothing in this file reads it.
     */
    var firstMonthByMonthLoad = true
    /**
     * Page the day pager selects after the next load. In pregnancy mode it is the day within the
     * week before one is added for the leading previous-day page; in child mode the loader sets it
     * again from childCurrentDay.
     */
    @JvmField
    var dayByDayIndex = 0
    /**
     * Weeks since birth. updateChildView and the child loaders use it for months 1 and 2 to choose
     * week-based requests and the extra previous and next day pages.
     */
    @JvmField
    var bornChildWeeks = 0

    /**
     * Saved app status of a signed-in user; its access token goes into every request. The guest
     * reader never loads it, so guest requests send an empty token.
     */
    private var userAppStatus: UserAppStatus? = null
    private var customerStore: PregChildStoreDto?=null
    private var pregChildStoreDto: PregChildStoreDto?=null

    /**
     * True when the photo being picked is for the large child-month image, false when it is for a
     * grid cell. onActivityResult shows the cropped bitmap in the matching view and then sets it
     * back to false.
     */
    private var childMonthViewTouch = false
    /**
     * True while the user drags the main seek bar; progress broadcasts then leave the bar's
     * position alone so they do not fight the drag.
     */
    @JvmField
    var touchSeek = false

    private var mediaType = ""

    /**
     * Request codes for startActivityForResult; onActivityResult tells the camera and gallery
     * results apart with them.
     */
    val CAMERA_CAPTURE = 1
    val GALLERY_IMAGE = 2
    /**
     * URI the camera writes to; the same value is stored in MyApplication and read back from there
     * in onActivityResult.
     */
    private var imageUri: Uri?=null
    private val picturePath = ""

    /**
     * Base64 JPEG of the last cropped photo, handed to updateProfileImage.
     */
    private var base64ProfileImage = ""
    private var profileImageBitmap: Bitmap?=null
    /**
     * Week number string of the tapped belly cell, taken from the end of its key;
     * updateProfileImage builds "BellyImg_<childno>_<week>" from it.
     */
    private var uploadBellyWeek = ""

    /**
     * "childImg" when the open dialog is for a child month, "" for a belly week;
     * updateProfileImage picks the key prefix from it, so callMediaDialog must set it before the
     * picked image returns.
     */
    private var childImageUpload = ""
    /**
     * Month number string for the child photo, taken from a grid label or from currentmonth; used
     * in the "ChildImg_<childno>_<month>" key.
     */
    private var childImageUploadMonth = ""
    /**
     * Podcast row registered through handleAktuellePodkasterPlaySeekbar. Once it is set, the
     * receivers update that row's seek bar and buttons instead of the main player controls.
     */
    private var podcastViewHolder: CurrentPodcastAdapter.PodcastViewHolder?=null
    /**
     * Grid cell that receives the cropped photo when childMonthViewTouch is false; it must be set
     * by a grid click before the image returns.
     */
    private var myPhotoViewHolder: BellyImageAdapter.MyPhotoViewHolder?=null
    /**
     * Arrow rotations for the collapsible sections: +90 degrees on opening, -90 on closing, each
     * over duration_in_milliseconds (300 ms).
     */
    private var degree_of_clock_wise_rotation = 90f
    private var degree_of_anticlock_wise_rotation = -90f
    private var duration_in_milliseconds: Long = 300

    /**
     * Reads the arguments and loads the profile data before any view exists, so onViewCreated can
     * use childdob, childno and the podcast table.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fontParse = FontParse(activity)
        val bundle = arguments
        // The fragment must be created with arguments, as newInstance does; bundle!! throws when
        // there are none.
        callFor = bundle!!.getString("callFor", "")
        callFrom = bundle.getString("isGuestUser", "")

        // ------- GA and Flurry screen track ------- //
        val application = activity!!.application as MyApplication
        // Screen view sent to the analytics tracker held by MyApplication under this fragment's
        // name.
        val mTracker: Tracker = application.defaultTracker
        mTracker.setScreenName("HomePregAndChildProfileFragment")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())
        // Starts an analytics session tied to the host activity.
        FlurryAgent.onStartSession(activity)
        // ------- GA and Flurry screen track ------- //

        if (callFrom == "isUser") {
            // Signed-in path; any callFrom other than the two handled values runs neither reader,
            // which leaves the child fields and customer null.
            readFromBundle()
        } else if (callFrom == "isGuestUser") {
            readFromGuestBundle()
        }
    }

    /**
     * Loads the signed-in user's data for the chosen mode: in pregnancy mode from the child and
     * store tables, in child mode from the arguments; on BVN it also builds the week-keyed podcast
     * table.
     */
    private fun readFromBundle() {

        // XmlRead is later used by setWeekByWeekData to look up week weight, length and CRL
        // values.
        xmlRead = XmlRead.getXmlReadObject(activity)
        // Saved customer; the pregnancy branch dereferences its access token, so that path needs a
        // saved user.
        customerObject = Orm_SQLManager.getSavedUser(activity, MyApplication.databaseManager)
        // Only the signed-in reader loads the app status, whose token goes into every request.
        userAppStatus = Orm_SQLManager.getSavedUserAppStatus(activity, MyApplication.databaseManager)

        if (callFor == "preg") {
            // Child rows matching childStatus "2" as returned by getTableObjectsByOrder; only the
            // first row is used as the unborn child.
            val tempArray: ArrayList<ChildObject>? = Orm_SQLManager.getTableObjectsByOrder(
                MyApplication.databaseManager,
                activity, "childStatus", "2", ChildObject::class.java
            ) as ArrayList<ChildObject>
            // Store rows with cid -1 under this customer's token; the first one is kept as
            // customerStore.
            val storeArray: ArrayList<PregChildStoreDto>? = Orm_SQLManager.getTableObjects(
                MyApplication.databaseManager,
                activity, "cid", -1, "customerAccessToken",
                customerObject!!.customerAccessToken, PregChildStoreDto::class.java
            ) as ArrayList<PregChildStoreDto>
            // An empty or null result leaves customerStore null.
            if (storeArray != null && storeArray.isNotEmpty()) {
                customerStore = storeArray[0]
            }
            // With no matching row childdob and childno stay null, and later parts that need them,
            // such as childno!! in calculateWeekAndDate, then throw.
            if (tempArray != null && tempArray.isNotEmpty()) unbornChildObject = tempArray[0]
            if (unbornChildObject != null) {
                childdob = unbornChildObject!!.childDob
                // The cid is turned into a whole-number string, so a cid of 12 gives "12"; childno
                // is later joined into image keys and parsed back with toInt.
                childno = unbornChildObject!!.cid.toInt().toString()
            }
        } else if (callFor == "child") {
            // Child mode takes everything from the arguments: "childdob", "chno", "childname",
            // "name", "childgender" and "profileName".
            val b: Bundle = arguments!!
            childdob = b.getString("childdob")
            childno = b.getString("chno")
            childFirstName = b.getString("childname")
            childname = b.getString("name")
            childgender = b.getString("childgender")
            profileName = b.getString("profileName")

            // The child image argument is only used when no customer is saved.
            if (customerObject == null) {
                childImage = b.getString("childImage", "")
            }
            // The "diffDays" argument, when present, replaces the computed day count in
            // calculateChildMonth.
            lastsetdays = b.getString("diffDays")
        }

        // Gather children podcast data
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
            // Podcast rows whose loader_url equals the service URL plus a fixed show path; only
            // the first row's items are used.
            val podkastArrayList: ArrayList<PodkastData>? = Orm_SQLManager.getPodkastData(
                MyApplication.databaseManager,
                activity,
                "loader_url",
                AppConstant.SERVICE_URL + "public/shows/5c0a505c94141a2949d1b934",
                PodkastData::class.java
            ) as ArrayList<PodkastData>
            // Without a stored show the table stays empty and updatePregnancyView leaves the
            // podcast card as it was.
            if (podkastArrayList != null && podkastArrayList.size > 0) {

                // The row stores its items as a JSON string and the show image separately.
                val podkastData = podkastArrayList[0]
                val itemString = podkastData.items
                // TypeToken keeps the generic list type, which Gson needs to build PodkastItem
                // objects rather than plain maps.
                val type = object : TypeToken<ArrayList<PodkastItem>>() {}.type
                // A null or empty items string gives no list and the table stays empty.
                val dataItems: ArrayList<PodkastItem>? = MyApplication.gson.fromJson(
                    itemString,
                    type
                ) as ArrayList<PodkastItem>?
                if (dataItems != null) {
                    val dataItemSize: Int = dataItems.size
                    for (i in 0 until dataItemSize) {
                        val item: PodkastItem = dataItems[i]
                        val title: String = item.title
                        // split always returns at least one part, so the whole title is used when
                        // it has no colon.
                        val tSp: Array<String> =
                            title.split(":").toTypedArray()
                        if (tSp.isNotEmpty()) {
                            // Spaces are removed before the check, so "Uke 12: Topic" gives
                            // "Uke12" and then the key "uke12".
                            val sT: String = tSp[0].replace(" ", "")
                            // Lowercasing uses the default locale, so the keys match the
                            // lowercased R.string.uke that updatePregnancyView builds in the same
                            // locale.
                            val month: String = sT.lowercase(Locale.getDefault()).trim { it <= ' ' }
                            // A prefix with any non-ASCII letter or punctuation, for example
                            // "Måned3", fails the match and is stored under "uke".
                            if (month.matches("[A-Za-z0-9]+".toRegex())) {
                                item.imageURL = podkastData.image
                                // Each kept item takes the show's image as its own imageURL.
                                podkastHashTable[month] = item
                            } else {
                                item.imageURL = podkastData.image
                                podkastHashTable["uke"] = item
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Guest version of readFromBundle: reads the guest child table and copies the row into a
     * ChildObject so the rest of the fragment works on one type. The app status is not loaded
     * here, so userAppStatus stays null and guest requests carry an empty customer token.
     */
    private fun readFromGuestBundle() {

        xmlRead = XmlRead.getXmlReadObject(activity)
        // A guest can still have a saved customer; in child mode it decides whether the image
        // argument is used.
        customerObject = Orm_SQLManager.getSavedUser(activity, MyApplication.databaseManager)

        // Pregnancy mode has no store lookup for guests; only the unborn child is read.
        if (callFor == "preg") {
            // Guest child rows matching childStatus "2"; only the first is used.
            val tempArray: ArrayList<GuestChildObject>? = Orm_SQLManager.getTableObjectsByOrder(
                MyApplication.databaseManager,
                activity, "childStatus", "2", GuestChildObject::class.java
            ) as ArrayList<GuestChildObject>
            if (tempArray != null && tempArray.size > 0) {
                val guestObject = tempArray[0]
                // Every field the rest of the fragment reads is copied, so later code never has to
                // tell the two object types apart.
                unbornChildObject = ChildObject()
                unbornChildObject!!.cid = guestObject.cid
                unbornChildObject!!.name = guestObject.name
                unbornChildObject!!.childName = guestObject.childName
                unbornChildObject!!.childLastName = guestObject.childLastName
                unbornChildObject!!.childDob = guestObject.childDob
                unbornChildObject!!.gender = guestObject.gender
                unbornChildObject!!.childImage = guestObject.childImage
                unbornChildObject!!.childStatus = guestObject.childStatus
                unbornChildObject!!.symbolImage = guestObject.symbolImage
                unbornChildObject!!.activeTab = guestObject.activeTab
                unbornChildObject!!.activeState = guestObject.activeState
                unbornChildObject!!.cycleLength = guestObject.cycleLength
                unbornChildObject!!.termin1 = guestObject.termin1
                unbornChildObject!!.termin2 = guestObject.termin2
                unbornChildObject!!.termin3 = guestObject.termin3
                unbornChildObject!!.pregnantOption = guestObject.pregnantOption
                unbornChildObject!!.isSelected = guestObject.isSelected
            }

            if (unbornChildObject != null) {
                childdob = unbornChildObject!!.childDob
                // cid becomes a whole-number string, as in readFromBundle.
                childno = unbornChildObject!!.cid.toInt().toString()
            }
        } else if (callFor == "child") {
            val b: Bundle = arguments!!
            childdob = b.getString("childdob")
            childno = b.getString("chno")
            childFirstName = b.getString("childname")
            childname = b.getString("name")
            childgender = b.getString("childgender")
            profileName = b.getString("profileName")

            if (customerObject == null) {
                childImage = b.getString("childImage", "")
            }
            lastsetdays = b.getString("diffDays")
        }

        // Gather guest children podcast data
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
            // Guest podcast rows are read with getTableObjectsByOrder on loader_url; the parsing
            // and keying that follow match readFromBundle.
            val podkastArrayList: ArrayList<PodkastData>? = Orm_SQLManager.getTableObjectsByOrder(
                MyApplication.databaseManager,
                activity,
                "loader_url",
                AppConstant.SERVICE_URL + "public/shows/5c0a505c94141a2949d1b934",
                PodkastData::class.java
            ) as ArrayList<PodkastData>
            if (podkastArrayList != null && podkastArrayList.size > 0) {

                val podkastData = podkastArrayList[0]
                val itemString = podkastData.items
                val type = object : TypeToken<ArrayList<PodkastItem>>() {}.type
                val dataItems: ArrayList<PodkastItem>? = MyApplication.gson.fromJson(
                    itemString,
                    type
                ) as ArrayList<PodkastItem>?
                if (dataItems != null) {
                    val dataItemSize: Int = dataItems.size
                    for (i in 0 until dataItemSize) {
                        val item: PodkastItem = dataItems[i]
                        val title: String = item.title
                        val tSp: Array<String> =
                            title.split(":").toTypedArray()
                        if (tSp.isNotEmpty()) {
                            val sT: String = tSp[0].replace(" ", "")
                            val month: String = sT.lowercase(Locale.getDefault()).trim { it <= ' ' }
                            if (month.matches("[A-Za-z0-9]+".toRegex())) {
                                item.imageURL = podkastData.image
                                podkastHashTable[month] = item
                            } else {
                                item.imageURL = podkastData.image
                                podkastHashTable["uke"] = item
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only inflates the layout; all binding is done in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view  = inflater.inflate(R.layout.fragment_preg_and_child_profile, container, false)
        return view
    }

    /**
     * Binds every view, builds the wheel and the collapsible sections, registers the audio
     * receivers, starts the ad request and finally runs the week or month calculation that
     * triggers every data load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // consume clicks on the root view
        view.findViewById<FrameLayout>(R.id.ll_root).setOnClickListener { }

        // Screen-based sizes are worked out before any views are bound.
        calculateWidthAndHeight()

        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        // Ad setup is wrapped in a try so a failing ad view does not stop the rest of the setup.
        try {
            adInline = view.findViewById<AdInline>(R.id.custom_ad_view)
            adInline!!.setListener(object : AdListener {
                override fun onAdLoadSuccess(adInline: AdInline?) {
                }

                override fun onAdLoadFail(adInline: AdInline?, error: String?) {
                }
            })
            // The ad slot asks for a 300 by 300 size.
            adInline!!.setAdSize(AdSize(300, 300))
            // Master tag id from the companion constant.
            adInline!!.setMasterTagId(ADFORM_MASTER_TAG_ID)
            adInline!!.setBannerAnimationType(AdformEnum.AnimationType.SLIDE)
            adInline!!.setModalPresentationStyle(
                AdformEnum.AnimationType.SLIDE
            )
            adInline!!.setDimOverlayEnabled(true)
            // onResume, onPause and onDestroy forward the lifecycle to this same ad view.
            adInline!!.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Loader card shown while an article request runs; setWeekByWeekData hides it.
        pageLoaderProgressBar = view.findViewById(R.id.loader_cardview)

        progressCV = view.findViewById(R.id.progress_cv)
        progressFL = view.findViewById(R.id.progress_fl)
        weekProgressBar = view.findViewById<ProgressBar>(R.id.week_progressBar)
        percentACTXT = view.findViewById<AppCompatTextView>(R.id.percent_actxt)
        weekDateACTXT = view.findViewById<AppCompatTextView>(R.id.week_date_actxt)
        // The week progress card only applies to a pregnancy.
        if (callFor == "child"){
            progressCV.visibility = View.GONE
        } else {
            progressCV.visibility = View.VISIBLE
        }

        // Horizontal wheel for picking a week or month; its listeners are added in
        // setWeekMonthWheelView.
        weekMonthWheelHorizontalView = view.findViewById(R.id.horizontal_week_month_list_whv)

        // The two numbers passed to NumericWheelAdapter are 1 and 43 for a pregnancy on BVF and 0
        // and 43 otherwise; for a child they are 0 and 36 on BVF and 1 and 72 otherwise.
        if (callFor == "preg") {
            if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                weekMonthAdapter = NumericWheelAdapter(
                    activity,
                    getString(R.string.uke_text),
                    1,
                    43,
                    "%02d",
                    "preg"
                )
            } else {
                weekMonthAdapter = NumericWheelAdapter(
                    activity,
                    getString(R.string.uke_text),
                    0,
                    43,
                    "%02d",
                    "preg"
                )
            }
        } else if (callFor == "child") {
            if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                weekMonthAdapter = NumericWheelAdapter(
                    activity,
                    getString(R.string.month_txt),
                    0,
                    36,
                    "%02d",
                    "child"
                )
            } else {
                weekMonthAdapter = NumericWheelAdapter(
                    activity,
                    getString(R.string.month_txt),
                    1,
                    72,
                    "%02d",
                    "child"
                )
            }
        }
        // weekMonthAdapter!! needs callFor to be "preg" or "child", because the adapter is only
        // created in those branches.
        weekMonthAdapter!!.setItemResource(R.layout.wheel_text_centered)
        weekMonthAdapter!!.setItemTextResource(R.id.text)
        weekMonthAdapter!!.setTextColor(Color.BLACK)
        // Large text size for the centered wheel item.
        weekMonthAdapter!!.setTextSize(100)
        // Binding the adapter here, before calculateWeekAndDate or calculateChildMonth sets the
        // current item, means the wheel already has its items when the item is chosen.
        weekMonthWheelHorizontalView.setViewAdapter(weekMonthAdapter)

        unbornCardview = view.findViewById(R.id.preg_cardview)
        // The pregnancy card is given a fixed height from the _170sdp dimension instead of
        // wrapping its content.
        val height = activity!!.resources.getDimension(R.dimen._170sdp).toInt()
        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            height
        )
        unbornCardview.layoutParams = params

        ivUnbornChildImage = view.findViewById(R.id.baby_imageView3)
        unbornProgressBar = view.findViewById(R.id.unborn_baby_progressBar)
        gramsActxt = view.findViewById(R.id.grams_actxt)
        cmLangActxt = view.findViewById(R.id.cm_lang_actxt)
        crlLangActxt = view.findViewById(R.id.crl_lang_actxt)

        fetishInfoLLC = view.findViewById(R.id.fetish_info_llc)
        weekInfoWebView = view.findViewById(R.id.week_info_webView)
        // JavaScript is turned on so the week's HTML ingress can run its scripts.
        weekInfoWebView.settings.javaScriptEnabled = true

        bornChildLLC = view.findViewById(R.id.child_llc)
        imageAddLL = view.findViewById(R.id.image_add_ll)
        imageAddLLBlur = view.findViewById(R.id.image_add_ll_blur)
        bornBaby_aciv = view.findViewById(R.id.born_baby_aciv)
        bornProgressBar = view.findViewById(R.id.born_baby_progressBar)
        tvAge = view.findViewById(R.id.tv_age)
        tvRemain = view.findViewById(R.id.tv_weight)

        // Only one of the two top cards is visible, chosen by mode; setWeekByWeekData sets the
        // same pair again.
        if (callFor == "preg"){
            unbornCardview.visibility = View.VISIBLE
            bornChildLLC.visibility = View.GONE
        } else if (callFor == "child"){
            unbornCardview.visibility = View.GONE
            bornChildLLC.visibility = View.VISIBLE
        }

        dayByDayViewPager = view.findViewById(R.id.day_by_day_viewPager)
        // With clipping off, the pager shows the edges of the neighbouring day pages around the
        // current one.
        dayByDayViewPager.clipToPadding = false
        dayByDayViewPager.clipChildren = false
        dayByDayViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        // Gap between day pages taken from the _9sdp dimension.
        dayByDayViewPager.pageMargin = resources.getDimension(R.dimen._9sdp).toInt()
        // Up to three pages on each side are kept alive, so short swipes do not rebuild pages.
        dayByDayViewPager.offscreenPageLimit = 3

        // Card for switching from pregnancy to child; its visibility is set later by mode, user
        // kind and week.
        changePregToChildCV = view.findViewById(R.id.change_preg_to_child_cv)

        //ChildLLC
        childCV = view.findViewById(R.id.child_cv)
        childLLCView1 = view.findViewById(R.id.child_llc_view_1)
        childLLCView2 = view.findViewById(R.id.child_llc_view_2)
        childTitleActv = view.findViewById(R.id.child_title_actv)
        childSubtitleActv = view.findViewById(R.id.child_subtitle_actv)

        childWebview = view.findViewById(R.id.child_webview)
        // JavaScript is turned on for the child development HTML.
        childWebview.settings.javaScriptEnabled = true

        val childArrowIV:AppCompatImageView = view.findViewById(R.id.child_arrow_iv)
        // Sections start closed and hidden; setWeekByWeekData makes the card visible once data
        // arrives.
        childLLCView2.visibility = View.GONE
        // The child development card stays hidden until week or month data arrives.
        childCV.visibility = View.GONE
        // Collapsible section: a tag of "0" means closed. A tap opens or closes the body and turns
        // the arrow by +90 or -90 degrees; any tag other than "0" counts as open.
        childLLCView1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // The tag is both the stored state and the check, so opening sets "1" and closing
                // sets "0".
                if (childLLCView1.tag.toString() == "0"){

                    childLLCView2.visibility = View.VISIBLE
                    childLLCView1.tag = "1"
                    // rotationBy adds to the current angle, so the arrow returns to its start only
                    // while opening and closing turns stay paired.
                    childArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    childLLCView2.visibility = View.GONE
                    childLLCView1.tag = "0"
                    childArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //ParentLLC
        parentCV = view.findViewById(R.id.parent_cv)
        parentLLCView1 = view.findViewById(R.id.parent_llc_view_1)
        parentLLCView2 = view.findViewById(R.id.parent_llc_view_2)
        parentTitleActv = view.findViewById(R.id.parent_title_actv)
        parentSubtitleActv = view.findViewById(R.id.parent_subtitle_actv)

        parentWebview = view.findViewById(R.id.parent_webview)
        parentWebview.settings.javaScriptEnabled = true

        val parentArrowIV: AppCompatImageView = view.findViewById(R.id.parent_arrow_iv)
        parentLLCView2.visibility = View.GONE
        parentCV.visibility = View.GONE
        // Same open and close handling as the child section, for the parents' text.
        parentLLCView1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (parentLLCView1.tag.toString() == "0"){

                    parentLLCView2.visibility = View.VISIBLE
                    parentLLCView1.tag = "1"
                    parentArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    parentLLCView2.visibility = View.GONE
                    parentLLCView1.tag = "0"
                    parentArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //themeLLC
        themeCV = view.findViewById(R.id.theme_cv)
        themeLLCView1 = view.findViewById(R.id.theme_llc_view_1)
        themeLLCView2 = view.findViewById(R.id.theme_llc_view_2)
        themeTitleActv = view.findViewById(R.id.theme_title_actv)
        themeSubtitleActv = view.findViewById(R.id.theme_subtitle_actv)

        themeWebview = view.findViewById(R.id.theme_webview)
        themeWebview.settings.javaScriptEnabled = true

        val themeArrowIV: AppCompatImageView = view.findViewById(R.id.theme_arrow_iv)
        themeLLCView2.visibility = View.GONE
        themeCV.visibility = View.GONE
        // Same open and close handling, for the theme text, which setWeekByWeekData hides when the
        // theme is empty.
        themeLLCView1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (themeLLCView1.tag.toString() == "0"){

                    themeLLCView2.visibility = View.VISIBLE
                    themeLLCView1.tag = "1"
                    themeArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    themeLLCView2.visibility = View.GONE
                    themeLLCView1.tag = "0"
                    themeArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //Artical news
        currentArticleCV = view.findViewById(R.id.current_article_cv)
        currentArticleLLCView1 = view.findViewById(R.id.current_article_llc_view_1)
        currentArticleLLCView2 = view.findViewById(R.id.current_article_llc_view_2)
        currentArticleTitleActv = view.findViewById(R.id.current_article_title_actv)
        currentArticleSubtitleActv = view.findViewById(R.id.current_article_subtitle_actv)

        val articalNewsArrowIV: AppCompatImageView =
            view.findViewById(R.id.artical_news_arrow_iv)
        // The articles list sits inside the NestedScrollView, so its own nested scrolling is
        // turned off and the outer view scrolls the whole page.
        currentArticleRV = view.findViewById(R.id.current_article_rv)
        currentArticleRV.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        currentArticleRV.layoutManager = manager
        // Turning nested scrolling off makes the list lay out at full height inside the scroll
        // view.
        currentArticleRV.isNestedScrollingEnabled = false
        currentArticleLLCView2.visibility = View.GONE
        // The articles card stays hidden until NewsLoadUrl finds at least one article.
        currentArticleCV.visibility = View.GONE
        currentArticleLLCView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentArticleLLCView1.tag.toString() == "0") {

                    currentArticleLLCView2.visibility = View.VISIBLE
                    currentArticleLLCView1.tag = "1"
                    articalNewsArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    currentArticleLLCView2.visibility = View.GONE
                    currentArticleLLCView1.tag = "0"
                    articalNewsArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //podkast
        podkastCV = view.findViewById(R.id.podkast_cv)
        podkastLLCView1 = view.findViewById(R.id.podkast_llc_view_1)
        podkastLLCView2 = view.findViewById(R.id.podkast_llc_view_2)
        podkastTitleActv = view.findViewById(R.id.podkast_title_actv)
        podkastSubtitleActv = view.findViewById(R.id.podkast_subtitle_actv)

        val podcastArrowIV: AppCompatImageView = view.findViewById(R.id.podcast_arrow_iv)
        tv_title_2 = view.findViewById(R.id.tv_title_2)
        podkast_week = view.findViewById(R.id.podkast_week)
        tv_playing_time = view.findViewById(R.id.tv_paying_time_)
        tv_duration = view.findViewById(R.id.tv_duration)
        songSeekBar = view.findViewById(R.id.sBar)
        playIV = view.findViewById(R.id.play_IV)
        pauseIV = view.findViewById(R.id.pause_IV)

        // The player starts in the stopped state; the receivers and play/pause swap the two
        // buttons later.
        playIV.visibility = View.VISIBLE
        pauseIV.visibility = View.GONE
        // The play click is handled by a separate listener class that is given this fragment.
        playIV!!.setOnClickListener(HomePregAndChildProfileFragmentPlayClickListener(this))

        // Pause switches the buttons and tells the host activity after a 300 ms delay; see pause.
        pauseIV!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               pause()
            }
        })
        // Only the start and end of a drag matter; progress during the drag is not sent.
        songSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // While touchSeek is true, progress broadcasts leave the main seek bar's position
            // alone.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // touch started
                setTouchSeek(true)
            }

            // When the drag ends, the player is asked to seek and touchSeek is cleared, so later
            // broadcasts move the bar again.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // touch stopped: ask the audio player to seek to the chosen position
                val intent = Intent("com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio")
                intent.putExtra("play_stop_audio", "seek_to_audio")
                intent.putExtra(
                    "seek_to_audio",
                    seekBar.progress
                )
                // activity!! requires the fragment to be attached when the drag ends.
                activity!!.sendBroadcast(intent)
                setTouchSeek(false)
            }
        })

        // When the player is already showing, the main controls act on the item that is playing
        // instead of the week's item.
        if ((activity!!.applicationContext as MyApplication).isAudioPlayerVisible) {
            weekPodkastItem = (activity!!.applicationContext as MyApplication).podkastItem
        }
        // Receivers are registered on the activity here and unregistered in onDestroy;
        // registerSeekAudio first drops any left from an earlier view.
        registerSeekAudio()

        podkastLLCView2.visibility = View.GONE
        // The podcast card is hidden by default; updatePregnancyView shows it on BVN when the
        // table has an item.
        podkastCV.visibility = View.GONE
        podkastLLCView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (podkastLLCView1.tag.toString() == "0") {

                    podkastLLCView2.visibility = View.VISIBLE
                    podkastLLCView1.tag = "1"
                    podcastArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    podkastLLCView2.visibility = View.GONE
                    podkastLLCView1.tag = "0"
                    podcastArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //current podkast
        currentPodkastCV = view.findViewById(R.id.current_podkast_cv)
        currentPodkastLLCView1 = view.findViewById(R.id.current_podkast_llc_view_1)
        currentPodkastLLCView2 = view.findViewById(R.id.current_podkast_llc_view_2)
        currentPodkastTitleActv = view.findViewById(R.id.current_podkast_title_actv)
        currentPodkastSubtitleActv = view.findViewById(R.id.current_podkast_subtitle_actv)

        val currentPodkastArrowIV: AppCompatImageView =
            view.findViewById(R.id.current_podkast_arrow_iv)
        currentPodcastRV = view.findViewById(R.id.current_podcast_rv)
        // Fixed size lets the list skip a full relayout when its items change but its own size
        // does not.
        currentPodcastRV.setHasFixedSize(true)
        val manager1 = LinearLayoutManager(activity)
        currentPodcastRV.layoutManager = manager1
        currentPodcastRV.isNestedScrollingEnabled = false
        currentPodkastLLCView2.visibility = View.GONE
        // The current-podcast card stays hidden until setPodcastCMData receives a non-empty list.
        currentPodkastCV.visibility = View.GONE
        currentPodkastLLCView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (currentPodkastLLCView1.tag.toString() == "0") {

                    currentPodkastLLCView2.visibility = View.VISIBLE
                    currentPodkastLLCView1.tag = "1"
                    currentPodkastArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    currentPodkastLLCView2.visibility = View.GONE
                    currentPodkastLLCView1.tag = "0"
                    currentPodkastArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //BVF
        lastFromWasteCV = view.findViewById(R.id.last_from_waste_cv)
        lastFromWasteLLCView1 = view.findViewById(R.id.last_from_waste_llc_view_1)
        lastFromWasteLLCView2 = view.findViewById(R.id.last_from_waste_llc_view_2)
        lastFromWasteTitleActv = view.findViewById(R.id.last_from_waste_title_actv)
        lastFromWasteSubtitleActv = view.findViewById(R.id.last_from_waste_subtitle_actv)

        val forumArrowIV: AppCompatImageView = view.findViewById(R.id.forum_arrow_iv)
        forumRV = view.findViewById(R.id.forum_rv)
        forumRV.setHasFixedSize(true)
        val manager2 = LinearLayoutManager(activity)
        forumRV.layoutManager = manager2
        forumRV.isNestedScrollingEnabled = false
        lastFromWasteLLCView2.visibility = View.GONE
        // The forum card stays hidden until setForumData receives a non-empty list.
        lastFromWasteCV.visibility = View.GONE
        lastFromWasteLLCView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (lastFromWasteLLCView1.tag.toString() == "0") {

                    lastFromWasteLLCView2.visibility = View.VISIBLE
                    lastFromWasteLLCView1.tag = "1"
                    forumArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    lastFromWasteLLCView2.visibility = View.GONE
                    lastFromWasteLLCView1.tag = "0"
                    forumArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        //Photo
        myPhoto_cv = view.findViewById(R.id.my_photo_cv)
        myPhotoLLCView1 = view.findViewById(R.id.my_photo_llc_view_1)
        myPhotoLLCView2 = view.findViewById(R.id.my_photo_llc_view_2)
        myPhotoTitleActv = view.findViewById(R.id.my_photo_title_actv)
        myPhotoSubtitleActv = view.findViewById(R.id.my_photo_subtitle_actv)

        val myPhotoArrowIV: AppCompatImageView = view.findViewById(R.id.my_photo_arrow_iv)
        myPhotoRV = view.findViewById(R.id.my_photo_rv)
        myPhotoRV.setHasFixedSize(true)
        // The photo grid has three columns.
        val manager3 = GridLayoutManager(activity, 3)
        myPhotoRV.layoutManager = manager3
        myPhotoRV.isNestedScrollingEnabled = false
        myPhotoLLCView2.visibility = View.GONE
        // Unlike the other sections, the photo card is visible from the start.
        myPhoto_cv.visibility = View.VISIBLE

        myPhotoLLCView1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (myPhotoLLCView1.tag.toString() == "0") {

                    myPhotoLLCView2.visibility = View.VISIBLE
                    myPhotoLLCView1.tag = "1"
                    myPhotoArrowIV!!.animate()
                        .rotationBy(degree_of_clock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                } else {

                    myPhotoLLCView2.visibility = View.GONE
                    myPhotoLLCView1.tag = "0"
                    myPhotoArrowIV!!.animate()
                        .rotationBy(degree_of_anticlock_wise_rotation)
                        .setDuration(duration_in_milliseconds).start()
                }
            }
        })

        // ADs

        ads_cv = view.findViewById(R.id.ads_cv)
        // Image slot for the advertiser element loaded by AdsLoadUrl.
        adsForChildIV = view.findViewById(R.id.ads_image)

        // The ad card stays hidden until AdsLoadUrl gets a non-empty response.
        ads_cv.visibility = View.GONE
        // The thread-pool executor runs the task in parallel rather than queuing it behind other
        // AsyncTasks on the serial default executor.
        AdsLoadUrl().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "")
        // Wheel and pager listeners are added before the calculations below set the current item
        // and start the loads.
        setWeekMonthWheelView()

        // Pregnancy mode fills the grid with belly weeks; child mode fills it with months and,
        // when a stored belly image exists, weeks.
        if (callFor == "preg"){

            // The switch card starts visible only for signed-in users; updatePregnancyView, run at
            // the end of calculateWeekAndDate, then sets it from the week alone.
            if (callFrom == "isUser") {
                changePregToChildCV.visibility = View.VISIBLE
            } else if (callFrom == "isGuestUser"){
                changePregToChildCV.visibility = View.GONE
            }

            myPhotoSubtitleActv.text = activity!!.getString(R.string.photo_week_by_week_txt)

            // Calculates the pregnancy week, fills the grid, sets the wheel and starts the
            // pregnancy loads.
            calculateWeekAndDate()
        } else if (callFor == "child"){

            changePregToChildCV.visibility = View.GONE

            myPhotoSubtitleActv.text = activity!!.getString(R.string.photo_month_by_month_txt)

            // Calculates the child's age and month, fills the grid, sets the wheel and starts the
            // child loads.
            calculateChildMonth()

        }

        // Image click listeners are attached 300 ms later through a Handler on the main looper,
        // after the view setup above has finished.
        Handler().postDelayed(
            {
                attachedListener()
            }, 300)
    }

    /**
     * Forwards resume to the ad view when one was bound.
     */
    override fun onResume() {
        super.onResume()
        if (adInline != null) {
            adInline!!.onResume()
        }
    }

    /**
     * Forwards pause to the ad view.
     */
    override fun onPause() {
        super.onPause()

        if (adInline != null) {
            adInline!!.onPause()
        }
    }

    //region Methods
    private fun setWeekMonthWheelView() {
        // Adds the wheel's click, scroll and change listeners and the day pager's page listener.
        // The page listener turns a swipe past the loaded days into a new week or month and starts
        // its load, using the gate flags so only one reload runs at a time.
        weekMonthWheelHorizontalView!!.addClickingListener(WeekMonthWheelClickListener(this));
        weekMonthWheelHorizontalView!!.addScrollingListener(WeekMonthWheelScrollListener(this));
        weekMonthWheelHorizontalView!!.addChangingListener(WeekMonthWheelChangeListener);

        // Page change listener
        dayByDayViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This method will be invoked when a new page becomes selected.
            override fun onPageSelected(position: Int) {
                // getData must return a page for every position; the !! throws otherwise, so the
                // null checks after it always pass.
                val data = dayByDayPagerAdapter!!.getData(position)!!

                // Pregnancy pages: the first selection after a load is ignored, then a reload
                // starts only while both gates are true.
                if (callFor == "preg") {
                    if (data != null) {
                        //ToCheckFor Previous data
                        if (getFirstDayByDayLoad()) {
                            setFirstDayByDayLoad(false)
                        } else {
                            // The month gate is closed at once, so further page selections do
                            // nothing until a load or error opens both gates again.
                            if (getFirstCallMonthByMonth() && getFirstCallDayByDay()) {
                                setFirstCallMonthByMonth(false)
                                setFirstCallDayByDay(true)

                                // Week number stored in the selected page; padded and real day
                                // pages carry the current week, the edge pages the previous or
                                // next one.
                                val weeknumber: Int = data.week
                                // A page in the current week only reopens the gates and loads
                                // nothing.
                                if (getPregCompletedWeekn().equals(weeknumber)) {
                                    setFirstCallMonthByMonth(true)
                                    setFirstCallDayByDay(true)
                                } else if (position == 0 || position == 8) {
                                    // The edge page's week becomes the current week before the
                                    // reload.
                                    setPregCompletedWeekn(weeknumber)
                                    // Going back starts on the last day of that week (index 6) and
                                    // going forward on its first day (index 0). Starting at week
                                    // 12 and swiping to position 0 sets week 11 and index 6;
                                    // setDayBYDayData then adds one for the leading page and opens
                                    // "11 + 6".
                                    if (position == 0) {
                                        setDayByDayIndex(6)
                                    } else {
                                        setDayByDayIndex(0)
                                    }

                                    if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                                        weekMonthWheelHorizontalView!!.setCurrentItem(weeknumber)
                                    } else {
                                        weekMonthWheelHorizontalView!!.setCurrentItem(weeknumber)
                                    }

                                    // Reloads the article, day texts, podcasts and news for the
                                    // new week; the day-text result opens the gates again.
                                    updatePregnancyView()

                                } else {
                                    // Any other page in a different week only reopens the gates.
                                    setFirstCallMonthByMonth(true)
                                    setFirstCallDayByDay(true)
                                }
                            }
                        }
                    }

                } else if (callFor == "child") {
                    //ChildView DayByDay Changes
                    if (data != null) {
                        //ToCheckFor Previous data
                        if (getFirstDayByDayLoad()) {
                            // First selection after calculateChildMonth is ignored, as in
                            // pregnancy mode.
                            setFirstDayByDayLoad(false)
                        } else {
                            if (getFirstCallMonthByMonth() && getFirstCallDayByDay()) {
                                // Closes the month gate so only one reload runs for this swipe.
                                setFirstCallMonthByMonth(false)
                                setFirstCallDayByDay(true)


                                //READ THE DETAILS
                                var dataKey = Integer.parseInt(data.key.replace("CDY", ""))
                                // A new ChildCalculation is made for each swipe and turns the day
                                // number into the month and week numbers used below.
                                var ChildCal = ChildCalculation(activity as Context?)
                                ChildCal.childCalculate(childdob)
                                // Month number ChildCalculation gives for this day key; it is
                                // compared with currentmonth to see whether the swipe left the
                                // month.
                                var MonthNumber = ChildCal.getMonthsChangeDays(dataKey)
                                var weeknumber = ChildCal.getWeeksChangeDays(dataKey)

                                // BVF keeps the month and loads a new block of day texts for
                                // certain day keys, and moves the month when the day falls in
                                // another one.
                                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                                    // Day 27 in the current month requests the day texts with week
                                    // 2, and day 56 below requests them with week 4.
                                    if (currentmonth == MonthNumber && dataKey == 27) {
                                        childCurrentDay = dataKey
                                        setBornChildWeeks(weeknumber)
                                        getDayByDayDataFromCM("B", 0, 2)
                                    } else if (currentmonth == MonthNumber && dataKey == 56) {
                                        childCurrentDay = dataKey
                                        setBornChildWeeks(weeknumber)
                                        getDayByDayDataFromCM("B", 0, 4)
                                    } else if (((currentmonth == 1 && dataKey.toInt() > 1))) {
                                        if (currentmonth == MonthNumber) {
                                            // Day 28 in month 1 moves the wheel to item 0 and
                                            // reloads the whole child view.
                                            if ((dataKey == 28)) {
                                                childCurrentDay = dataKey
                                                setBornChildWeeks(weeknumber)

                                                weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)
                                                updateChildView()
                                            } else if ((dataKey == 14) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                                childCurrentDay = dataKey
                                                setBornChildWeeks(weeknumber)
                                                getDayByDayDataFromCM("B", 0, 1)
                                            } else if ((dataKey == 13) && position == 0) {
                                                childCurrentDay = dataKey
                                                setBornChildWeeks(weeknumber)
                                                getDayByDayDataFromCM("B", 0, 0)
                                            } else {
                                                setFirstCallMonthByMonth(true)
                                                setFirstCallDayByDay(true)
                                            }
                                        } else if ((dataKey == 31)) {
                                            currentmonth = MonthNumber
                                            childCurrentDay = dataKey
                                            weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)

                                            setFirstCallMonthByMonth(true)
                                            setFirstCallDayByDay(true)
                                        } else {
                                            setFirstCallMonthByMonth(true)
                                            setFirstCallDayByDay(true)
                                        }
                                    } else {
                                        // Outside month 1 a swipe into another month moves the
                                        // month and reloads, except for day 28.
                                        if (currentmonth != MonthNumber) {
                                            // Day 28 from another month stays put and only reopens
                                            // the gates.
                                            if (dataKey == 28) {
                                                setFirstCallMonthByMonth(true)
                                                setFirstCallDayByDay(true)
                                            } else {
                                                currentmonth = MonthNumber
                                                childCurrentDay = dataKey
                                                setBornChildWeeks(weeknumber)
                                                weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)
                                                updateChildView()
                                            }
                                        } else {
                                            setFirstCallMonthByMonth(true)
                                            setFirstCallDayByDay(true)
                                        }
                                    }

                                } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {

                                    // Hard-coded day keys on which the month number moves on by one
                                    if ((currentmonth == 40 && 1187 == dataKey) ||
                                        (currentmonth == 42 && 1248 == dataKey) ||
                                        (currentmonth == 43 && 1275 == dataKey) ||
                                        (currentmonth == 44 && 1309 == dataKey) ||
                                        (currentmonth == 45 && (1339 == dataKey || 1340 == dataKey)) ||
                                        (currentmonth == 57 && 1705 == dataKey) ||
                                        (currentmonth == 69 && 2070 == dataKey)
                                    ) {
                                        // After this step MonthNumber differs from currentmonth,
                                        // so the last branch below moves the month; with
                                        // currentmonth 42 and day 1248 the month becomes 43 when
                                        // the calculation gives 42.
                                        MonthNumber += 1
                                    }


                                    // In month 2 the loaded block is one week, and the first and
                                    // last pages step to the neighbouring week; days 30 and 62
                                    // also move the month to 1 or 3.
                                    if ((currentmonth == 2)) {
                                        // Day 30 returns to month 1 with week count 4, so the
                                        // month-1 leading and trailing pages are built around week
                                        // 4.
                                        if ((dataKey == 30)) {
                                            currentmonth = 1
                                            weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)

                                            childCurrentDay = dataKey
                                            setBornChildWeeks(4)
                                            updateChildView()
                                        } else if ((dataKey == 34) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(4)
                                            updateChildView()
                                        } else if ((dataKey == 41) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(5)
                                            updateChildView()
                                        } else if ((dataKey == 35) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(5)
                                            updateChildView()
                                        } else if ((dataKey == 42) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(6)
                                            updateChildView()
                                        } else if ((dataKey == 57) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(6)
                                            updateChildView()
                                        } else if ((dataKey == 62)) {
                                            currentmonth = 3
                                            weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)

                                            childCurrentDay = dataKey
                                            setBornChildWeeks(7)
                                            updateChildView()
                                        } else {
                                            setFirstCallMonthByMonth(true)
                                            setFirstCallDayByDay(true)
                                        }


                                    } else if (currentmonth == 1) {
                                        // Month 1 steps one week back from first-page keys 27, 20,
                                        // 13 and 6 (weeks 3, 2, 1, 0) and one week forward from
                                        // last-page keys 7, 14, 21 and 28 (weeks 1 to 4), matching
                                        // the edge pages setDayBYDayData adds.
                                        if ((dataKey == 27) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(3)
                                            updateChildView()
                                        } else if ((dataKey == 20) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(2)
                                            updateChildView()
                                        } else if ((dataKey == 13) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(1)
                                            updateChildView()
                                        } else if ((dataKey == 6) && position == 0) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(0)
                                            updateChildView()
                                        } else if ((dataKey == 7) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(1)
                                            updateChildView()
                                        } else if ((dataKey == 14) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(2)
                                            updateChildView()
                                        } else if ((dataKey == 21) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(3)
                                            updateChildView()
                                        } else if ((dataKey == 28) && position == (dayByDayPagerAdapter!!.count - 1)) {
                                            childCurrentDay = dataKey
                                            setBornChildWeeks(4)
                                            updateChildView()
                                        } else if ((dataKey == 31)) {
                                            currentmonth = 2
                                            weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)

                                            childCurrentDay = dataKey
                                            setBornChildWeeks(4)
                                            updateChildView()
                                        } else {
                                            setFirstCallMonthByMonth(true)
                                            setFirstCallDayByDay(true)
                                        }
                                    } else {
                                        // From month 3 on, the block is a whole month: a page in
                                        // another month moves there, and in the same month only
                                        // the final page moves to the next month.
                                        if (currentmonth != MonthNumber) {
                                            currentmonth = MonthNumber;
                                            childCurrentDay = dataKey
                                            weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)
                                            updateChildView()
                                        } else if (currentmonth == MonthNumber) {
                                            // The last page's key; only when the selected page
                                            // carries that key and sits at the last position does
                                            // the month move on.
                                            var endDate = dayByDayPagerAdapter!!.getData(dayByDayPagerAdapter!!.getCount() - 1)!!

                                            var endDateKey = Integer.parseInt(endDate.key.replace("CDY", ""))

                                            Integer.parseInt(
                                                dayByDayPagerAdapter!!.getData(dayByDayPagerAdapter!!.getCount() - 1)!!.key.replace("CDY", "")
                                            )
                                            // The key check and the position check must both hold,
                                            // so the same key found earlier in the list does not
                                            // move the month.
                                            if (endDateKey == dataKey) {
                                                if (position == (dayByDayPagerAdapter!!.count - 1)) {
                                                    // The next month is MonthNumber + 1; after moving,
                                                    // the wheel item is that month minus one.
                                                    currentmonth = MonthNumber + 1
                                                    childCurrentDay = dataKey
                                                    weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)
                                                    updateChildView()
                                                } else {
                                                    setFirstCallMonthByMonth(true)
                                                    setFirstCallDayByDay(true)
                                                }
                                            } else {
                                                setFirstCallMonthByMonth(true)
                                                setFirstCallDayByDay(true)
                                            }

                                        } else {
                                            setFirstCallMonthByMonth(true)
                                            setFirstCallDayByDay(true)
                                        }


                                    }
                                }


                            }
                        }

                        (activity!!.getApplication() as MyApplication).callServiceForEvent("Home: Changed day");
                    }
                }
            }

            // This method will be invoked when the current page is scrolled,
            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
    //endregion

    private fun calculateChildMonth() {
        // Works out the child's age and month from childdob: builds the next-birthday and age
        // texts, the current month and day, the photo grid and the week count, then sets the
        // wheel, reloads the child view and asks for the forum threads of the birth year and
        // month.
        val childCal = ChildCalculation(activity)

        // All the values below are read from this ChildCalculation after it has run on childdob.
        childCal.childCalculate(childdob)

        // Some of these copies are not read again in this method.
        val cDOB = childCal.cDOB
        val cDobYear = childCal.cDobYear
        val cDobMonth = childCal.cDobMonth
        val cDobDate = childCal.cDobDate
        val cBirthMonth = childCal.cBirthMonth
        // Total days since birth; it can be replaced by the "diffDays" argument below.
        var diffDays = childCal.diffDays
        val cYears = childCal.cYears
        val cMonths = childCal.cMonths
        val cDays = childCal.cDays

        // Both sites work out the next birthday the same way; they differ only in how remainTXT is
        // formatted.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
            // Current year, month and day from the device clock; the month is moved to 1-12 to
            // match cDobMonth.
            val myCal = Calendar.getInstance()
            val currentYear = myCal.get(Calendar.YEAR)
            val currentMonth = myCal.get(Calendar.MONTH) + 1 // add 1, because month start with 0
            val currentDate = myCal.get(Calendar.DAY_OF_MONTH)

            // next birthday of the child
            val startDate: LocalDate
            // A birthday later this year falls in this year; one earlier in the year, or today,
            // falls in the next year.
            if (currentMonth < cDobMonth.toInt()) {
                startDate = LocalDate(currentYear, cDobMonth.toInt(), cDobDate.toInt())
            } else if (currentMonth > cDobMonth.toInt()) {
                startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
            } else if (currentMonth == cDobMonth.toInt()) {
                if (currentDate < cDobDate.toInt()) {
                    startDate = LocalDate(currentYear, cDobMonth.toInt(), cDobDate.toInt())
                } else if (currentDate > cDobDate.toInt()) {
                    startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
                } else {
                    // On the birthday itself the next birthday is a year ahead.
                    startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
                }
            } else {
                startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
            }

            // Joda LocalDate.now() uses the default time zone, as Calendar.getInstance() does
            // above.
            val today = LocalDate.now()
            val daysBetween = Days.daysBetween(today, startDate)
            // One is taken off the day count, so a birthday tomorrow (daysBetween 1) shows 0 days.
            val days = daysBetween.days - 1

            val years = Years.yearsBetween(today, startDate)
            val remainYears = years.years

            // A missing or empty name falls back to R.string.children_txt.
            if (this.childname == null || this.childname == "") {
                this.childname = getString(R.string.children_txt)
            }
            // The age the child will reach is cYears + 1, formatted with the days left and the
            // name.
            remainTXT = String.format(getString(R.string.remain_txt), days, this.childname, (cYears + 1))
        } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
            // BVF uses the same next-birthday rule as BVN above.
            val myCal = Calendar.getInstance()
            val currentYear = myCal.get(Calendar.YEAR)
            val currentMonth = myCal.get(Calendar.MONTH) + 1 // add 1, because month start with 0
            val currentDate = myCal.get(Calendar.DAY_OF_MONTH)

            // next birthday of the child
            val startDate: LocalDate
            if (currentMonth < cDobMonth.toInt()) {
                startDate = LocalDate(currentYear, cDobMonth.toInt(), cDobDate.toInt())
            } else if (currentMonth > cDobMonth.toInt()) {
                startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
            } else if (currentMonth == cDobMonth.toInt()) {
                if (currentDate < cDobDate.toInt()) {
                    startDate = LocalDate(currentYear, cDobMonth.toInt(), cDobDate.toInt())
                } else if (currentDate > cDobDate.toInt()) {
                    startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
                } else {
                    startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
                }
            } else {
                startDate = LocalDate(currentYear + 1, cDobMonth.toInt(), cDobDate.toInt())
            }
            val today = LocalDate.now()
            val daysBetween = Days.daysBetween(today, startDate)
            val days = daysBetween.days - 1

            if (this.childname == null || this.childname == "") {
                this.childname = getString(R.string.children_txt)
            }

            // The age at the next birthday chooses the singular or plural word for the fifth
            // format argument.
            val tmpChildAge = (cYears + 1)


            // An age of 1 or less uses R.string.year, anything above uses R.string.years.
            if (tmpChildAge <= 1) {
                remainTXT = String.format(
                    getString(R.string.remain_txt),
                    days,
                    this.childname!!.trim(),
                    tmpChildAge,
                    getString(R.string.year)
                )
            } else {
                remainTXT = String.format(
                    getString(R.string.remain_txt),
                    days,
                    this.childname!!.trim(),
                    tmpChildAge,
                    getString(R.string.years)
                )
            }

        }


        // With years the text has two lines, "Y <years>, M <month>," then "D <days>";
        // R.string.one_month is used when M is 1.
        if (cYears > 0) {
            // Only the month word changes between one month and several.
            if (cMonths == 1) {
                ageTXT =
                    cYears.toString() + " " + this.context!!.getString(R.string.years) + ", " + cMonths + " " + this.context!!.getString(
                        R.string.one_month
                    ) + ",\n" + cDays + " " + this.context!!.getString(R.string.days)
            } else {
                ageTXT =
                    cYears.toString() + " " + this.context!!.getString(R.string.years) + ", " + cMonths + " " + this.context!!.getString(
                        R.string.month
                    ) + ",\n" + cDays + " " + this.context!!.getString(R.string.days)
            }
        } else if (cMonths > 0) {
            // Under a year the days are left out when cDays is 0, so 3 months and 0 days gives "3
            // <month>".
            if (cDays > 0) {
                if (cMonths == 1) {
                    ageTXT =
                        cMonths.toString() + " " + this.context!!.getString(R.string.one_month) + ", " + cDays + " " + this.context!!.getString(
                            R.string.days
                        )
                } else {
                    ageTXT =
                        cMonths.toString() + " " + this.context!!.getString(R.string.month) + ", " + cDays + " " + this.context!!.getString(
                            R.string.days
                        )
                }
            } else {
                if (cMonths == 1) {
                    ageTXT = cMonths.toString() + " " + this.context!!.getString(R.string.one_month)
                } else {
                    ageTXT = cMonths.toString() + " " + this.context!!.getString(R.string.month)
                }
            }
        } else {
            // Under a month only the days are shown.
            ageTXT = cDays.toString() + " " + this.context!!.getString(R.string.days)
        }

        // For up to 2191 days the month comes from cBirthMonth; above that it is estimated from
        // the day count.
        if (diffDays <= 2191) {
            // The "diffDays" argument, when given, replaces the computed count before it becomes
            // childCurrentDay.
            diffDays = if (null != this.lastsetdays) this.lastsetdays!!.toInt() else diffDays

            // childCurrentDay is the day the day pager should open on.
            this.childCurrentDay = Integer.valueOf(diffDays.toString())

            // With cBirthMonth 3 and cDays 10 the current month is 4; a negative cDays keeps 3.
            if (cDays >= 0) {
                this.currentmonth = cBirthMonth + 1
            } else
                this.currentmonth = cBirthMonth


        } else {

            // Months are taken as 30-day blocks: 2200 days gives floor(73.33) + 1 = 74, which the
            // check below lowers to 72.
            this.currentmonth = (Math.floor(diffDays / 30.toDouble()) + 1).toLong().toString().toInt()

            // The argument only replaces the day count after the month has been worked out here.
            if (null != this.lastsetdays) diffDays = this.lastsetdays!!.toInt()

            this.childCurrentDay = Integer.valueOf(diffDays.toString())

            // The month is capped at 72, the highest wheel item on BVN.
            if( this.currentmonth>72){
                this.currentmonth = 72
            }

        }




        // Reused as the countdown for both the month list and the week list below.
        var iLoop: Int
        // Labels of the grid cells, kept in the same order as weekMonthArrayList.
        val occurenceTXTArrayList = ArrayList<String>()
        // The shared key list is cleared, so the grid only holds this child's keys.
        this.weekMonthArrayList.clear()
        // Belly keys use the same childno as the pregnancy keys, so belly photos saved before
        // birth are found again.
        val url_split =
            "BellyImg_" + this.childno + "_"
        val url_split1 =
            "ChildImg_" + this.childno + "_"

        // Months are listed newest first, from currentmonth down to 1; BVF only includes months up
        // to 43 and BVN months up to 72.
        iLoop = this.currentmonth
        while (iLoop >= 1) {
            // Each month becomes a label "<month_txt> n" and a key "ChildImg_<childno>_n".
            if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                if (iLoop <= 43) {
                    occurenceTXTArrayList.add(activity!!.getString(R.string.month_txt) + " " + iLoop.toString())
                    this.weekMonthArrayList.add(url_split1 + iLoop)
                }

            } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                if (iLoop <= 72) {
                    occurenceTXTArrayList.add(activity!!.getString(R.string.month_txt) + " " + iLoop.toString())
                    this.weekMonthArrayList.add(url_split1 + iLoop)
                }
            }
            iLoop--
        }

        // Week labels and keys from 40 down to 0; they are added to the grid only if at least one
        // belly image is stored.
        val dayTXTArrayList = ArrayList<String>()
        val arrayListURL = ArrayList<String>()
        // Becomes true when any week key has a stored image URL.
        var imageExist = false
        // The week list covers 40 down to 0 whatever the child's age.
        iLoop = 40
        while (iLoop >= 0) {
            if (iLoop <= 40) {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    // BVF labels count from 1 ("(n+1)<uke_text>") while other sites show "<uke>
                    // n".
                    dayTXTArrayList.add((iLoop + 1).toString() + this.activity!!.getString(R.string.uke_text))
                }else {
                    dayTXTArrayList.add(this.activity!!.getString(R.string.uke) + " " + iLoop.toString())
                }
                // the week entries are only shown when at least one belly image is stored
                val encodedImageURL =
                    (this.activity!!.applicationContext as MyApplication)
                        .getImageURL(url_split + iLoop)
                if (null != encodedImageURL && "" != encodedImageURL) {
                    imageExist = true
                }

                // Every week key is kept; whether any is shown depends on imageExist.
                arrayListURL.add(url_split + iLoop)
            }
            iLoop--
        }

        // Without stored belly images the grid has only the month cells.
        if (imageExist) {
            occurenceTXTArrayList.addAll(dayTXTArrayList)
            this.weekMonthArrayList.addAll(arrayListURL)
        }

        // The adapter is told whether the user is signed in; any other callFrom leaves it unset,
        // and the !! below then throws.
        if (this.callFrom == "isUser") {
            this.bellyImageAdapter = BellyImageAdapter(
                this.activity!! as Activity,
                this.weekMonthArrayList,
                occurenceTXTArrayList,
                this.customerObject,
                "isUser",
                this.childno!!,
                "child",
                this.childImage
            )
        } else if (this.callFrom == "isGuestUser") {
            this.bellyImageAdapter = BellyImageAdapter(
                this.activity!! as Activity,
                this.weekMonthArrayList,
                occurenceTXTArrayList,
                this.customerObject,
                "isGuestUser",
                this.childno!!,
                "child",
                this.childImage)
        }

        // Only month cells open the photo dialog; week cells, whose label contains the
        // R.string.uke word, are ignored.
        this.bellyImageAdapter!!.setClickListener(object : BellyImageAdapter.OnViewClickListener {
            // This onPosition overload receives the child number and the label of the tapped cell.
            override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder, childno: String, weekMonthno: String, callFor: String) {
                // The host activity is cast by user kind, so the fragment must sit in HomeActivity
                // for users and in GuestScreenActivity for guests.
                if (this@HomePregAndChildProfileFragment.callFrom == "isUser") {
                    // When the host's isPermissionDenied() returns true the dialog opens;
                    // otherwise the host is asked for the camera permission through
                    // permissionCameraTakePicture(true).
                    if((this@HomePregAndChildProfileFragment.activity as HomeActivity).isPermissionDenied()){
                        // Month cells are told apart from week cells by their label text alone.
                        if (!weekMonthno!!.contains(getString(R.string.uke))) {
                            // The label with the month word removed gives the month number, so
                            // "<month_txt> 5" gives "5".
                            this@HomePregAndChildProfileFragment.childImageUploadMonth =
                                weekMonthno.replace(getString(R.string.month_txt), "").trim()

                            this@HomePregAndChildProfileFragment.myPhotoViewHolder =
                                view

                            this@HomePregAndChildProfileFragment.childMonthViewTouch =
                                false
                            // Stored image id for this child and month.
                            val imageID =
                                (this@HomePregAndChildProfileFragment.activity!!.applicationContext as MyApplication)
                                    .getImageID("ChildImg_"
                                            + childno + "_"
                                            + this@HomePregAndChildProfileFragment.childImageUploadMonth)

                            // childMonthViewTouch is false, so the cropped photo goes into the
                            // tapped grid cell.
                            this@HomePregAndChildProfileFragment.callMediaDialog(imageID,
                                this@HomePregAndChildProfileFragment.childImageUploadMonth!!.toInt(), "",
                                "add_picture", "childMonth")
                        }

                    }else{

                        (this@HomePregAndChildProfileFragment.activity!! as HomeActivity).permissionCameraTakePicture(true)
                    }


                } else if (this@HomePregAndChildProfileFragment.callFrom == "isGuestUser") {
                    // Guest path with the same steps, using GuestScreenActivity.
                    if((this@HomePregAndChildProfileFragment.activity as GuestScreenActivity).isPermissionDenied()){
                        if (!weekMonthno!!.contains(getString(R.string.uke))) {

                            this@HomePregAndChildProfileFragment.childImageUploadMonth =
                                weekMonthno.replace(getString(R.string.month_txt), "").trim()

                            this@HomePregAndChildProfileFragment.myPhotoViewHolder =
                                view

                            this@HomePregAndChildProfileFragment.childMonthViewTouch =
                                false
                            val imageID =
                                (this@HomePregAndChildProfileFragment.activity!!.applicationContext as MyApplication)
                                    .getImageID("ChildImg_"
                                            + childno + "_"
                                            + this@HomePregAndChildProfileFragment.childImageUploadMonth)

                            this@HomePregAndChildProfileFragment.callMediaDialog(imageID,
                                this@HomePregAndChildProfileFragment.childImageUploadMonth!!.toInt(),"", "add_picture", "childMonth")
                        }

                    }else{
                        (this@HomePregAndChildProfileFragment.activity!! as GuestScreenActivity).permissionCameraTakePicture(true)
                    }

                }
            }

            // Delete is not handled in child mode.
            override fun onDelete(position: Int, view: View?) {

            }

            // The shorter onPosition overload is not used in child mode.
            override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder, weekno: String, callFor: String) {

            }

            // Opens the tapped photo full screen under the call type "stomach".
            override fun onImageFullView(position: Int, url: String?) {
                (this@HomePregAndChildProfileFragment.activity!!.application  as MyApplication).callServiceForEvent("Home: Stomach image clicked")
                val bundle = Bundle()
                bundle.putString("callType", "stomach")
                bundle.putString("url", url)
                ActivityController.startNextActivity(this@HomePregAndChildProfileFragment.activity as Activity,
                    FullImageViewActivity::class.java, bundle, false)
            }


        })

        // Each grid rebuild replaces the adapter, so earlier view holders are no longer bound.
        this.myPhotoRV!!.adapter = this.bellyImageAdapter

        // cBirthWeeks comes from ChildCalculation and diffDays may be the argument value; with
        // diffDays 15 and cBirthWeeks 2, 15/7 is about 2.14, which is more than 2, so
        // bornChildWeeks becomes 3.
        this.bornChildWeeks = childCal.cBirthWeeks
        // A started week counts as one more week.
        if (diffDays / 7.toFloat() > this.bornChildWeeks) {
            this.bornChildWeeks++
        }



        // Both load flags are reset, so the first page selection after the coming load is ignored.
        firstDayByDayLoad = true
        firstMonthByMonthLoad = true

        // The wheel item is currentmonth - 1, capped at 72 on BVN and 36 elsewhere.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
            // currentmonth is at most 72 on the long-count path, so this cap only matters for
            // months reached the other way.
            if ((this.currentmonth - 1) > 72) {
                this.weekMonthWheelHorizontalView!!.setCurrentItem(72)
            } else {
                this.weekMonthWheelHorizontalView!!.setCurrentItem(this.currentmonth - 1)
            }
        } else {
            // The BVF wheel was built with 0 and 36, so item 36 is the last one.
            if ((this.currentmonth - 1) > 36) {
                this.weekMonthWheelHorizontalView!!.setCurrentItem(36)
            } else {
                this.weekMonthWheelHorizontalView!!.setCurrentItem(this.currentmonth - 1)
            }
        }

        // Starts the child loads; the forum request below uses the birth year and month.
        this.updateChildView()

        //call it for shown forum data

        getForumFromServer(
            cDobYear.toInt(),cDobMonth.toInt()
        )
    }

    /**
     * Starts the loads for currentmonth: the month article, then the day texts and podcasts by
     * week for the first two months and by month after that, then the articles task and an
     * analytics event.
     */
    fun updateChildView() {

        // BVN asks for week-based day texts while bornChildWeeks is 7 or less in months 1 and 2,
        // and month-based ones otherwise.
        if(AppConstant.APP_SITE==AppConstant.APP_PRODUCT_SITE_BVN) {
            // The month article is requested on every update; the request shows the page loader.
            getMonthByMonthDataFromAS400(currentmonth)

            // Months 1 and 2 use week numbers for day texts and podcasts.
            if(currentmonth<3) {
                // Week 7 is sent as 6, so weeks 6 and 7 share the same block.
                if (bornChildWeeks <= 7) {
                    // Both requests use the same week number.
                    if (bornChildWeeks == 7) {
                        getDayByDayDataFromCM("B", 0, 6)
                        getPodcastFromCM("B", 0, 6)
                    } else {
                        getDayByDayDataFromCM("B", 0, bornChildWeeks)
                        getPodcastFromCM("B", 0, bornChildWeeks)
                    }
                } else if (bornChildWeeks > 7) {
                    // Past week 7 the day texts use the zero-based month and the podcasts the
                    // one-based month: month 2 sends 1 and 2.
                    getDayByDayDataFromCM("B", currentmonth - 1, 0)
                    getPodcastFromCM("B", currentmonth, 0)
                }
            }else{
                // From month 3 on, month 5 sends 4 for day texts and 5 for podcasts.
                getDayByDayDataFromCM("B", currentmonth - 1, 0)
                getPodcastFromCM("B", currentmonth, 0)
            }

        }else if(AppConstant.APP_SITE==AppConstant.APP_PRODUCT_SITE_BVF) {
            // BVF also requests the month article first.
            getMonthByMonthDataFromAS400(currentmonth)

            // BVF uses even week numbers in the first two months.
            if (currentmonth < 3) {
                if (bornChildWeeks <= 7) {
                    // The week count is rounded down to an even number, so 5 gives 4 and 7 gives
                    // 6.
                    val weekCount = bornChildWeeks - bornChildWeeks % 2
                    // Month 2 always loads day texts with week 4.
                    if (currentmonth == 2) {
                        getDayByDayDataFromCM("B", 0, 4)
                    } else if (currentmonth == 1) {
                        // In month 1, day 28 with week count 4 loads week 4 and day 27 loads week
                        // 1; any other day loads nothing and just reopens the gates.
                        if (childCurrentDay != null && childCurrentDay == 28 && weekCount == 4) {
                            getDayByDayDataFromCM("B", 0, 4)
                        } else if (childCurrentDay != null && childCurrentDay == 27) {
                            getDayByDayDataFromCM("B", 0, 1)
                        } else {
                            // With no day-text request there is no response to reopen the gates,
                            // so they are opened here.
                            firstCallMonthByMonth = true
                            firstCallDayByDay = true
                        }
                    }
                    // Podcasts use the rounded even week count.
                    getPodcastFromCM("B", 0, weekCount)
                } else if (bornChildWeeks > 7) {
                    getDayByDayDataFromCM("B", currentmonth - 1, 0)
                    getPodcastFromCM("B", currentmonth, 0)
                }
            } else {
                // Day texts are loaded for months 3 to 12; later months hide the day pager.
                if (currentmonth - 1 < 12) {
                    getDayByDayDataFromCM("B", currentmonth - 1, 0)
                } else {
                    // The gates are opened here because no day-text request is made.
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                    // setDayBYDayData makes the pager visible again on its next BVF child load.
                    dayByDayViewPager!!.visibility = View.GONE
                }
                // Podcasts use the one-based month for every month from 3 on.
                getPodcastFromCM("B", currentmonth, 0)
            }
        }

        // A task still running is cancelled before a new one starts, and a cancelled AsyncTask
        // skips onPostExecute, so only the newest month fills the articles card.
        if (newsLoadUrl != null) {
            // cancel(true) also interrupts the running background thread.
            newsLoadUrl!!.cancel(true)
            newsLoadUrl = NewsLoadUrl()
            newsLoadUrl!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentmonth.toString())
        } else {
            newsLoadUrl = NewsLoadUrl()
            newsLoadUrl!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, currentmonth.toString())
        }

        // The analytics event is wrapped in a try so a missing activity does not stop the update.
        try {
            val applicationContext = (activity!!.application as MyApplication)
            applicationContext.callServiceForEvent("Home: Changed week/month")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works out the pregnancy week and progress from childdob, fills the belly photo grid with
     * weeks from the current one down to 0, sets the wheel and day index, then runs
     * updatePregnancyView and the forum request for the date's year and month.
     */
    private fun calculateWeekAndDate() {
        // The activity is cast to Context; the fragment must be attached.
        val pregCalCulate = PregnentCalculation(activity as Context)
        // PregnentCalculation works on childdob, which for a pregnancy is the unborn child's
        // stored date.
        pregCalCulate.pregnantCalculate(childdob)
        val year = pregCalCulate.year
        val month = pregCalCulate.month
        val date = pregCalCulate.date
        val terminDate = pregCalCulate.terminDate
        val dayn = pregCalCulate.day
        // These values are printed to standard output only.
        println("year  $year")
        println("month  $month")
        println("date  $date")
        println("s  $terminDate")
        // Completed week, used for the wheel, the grid, the progress bar and every request.
        pregCompletedWeekn = pregCalCulate.weekn
        // Day count, used below as the starting page of the day pager.
        pregCurrentDays = pregCalCulate.days
        // Percent of the term reached: day × 100 / Total_Termine_Days. A day that is a quarter of
        // the total gives 25.
        val pragrese = (dayn.toInt() * 100).toDouble() / AppConstant.Total_Termine_Days
        // Days left in the term; a day past the total gives a negative count.
        val remainDays = (AppConstant.Total_Termine_Days - dayn.toInt())
        // Rounded to the nearest whole percent.
        val pragress = pragrese.roundToInt()
        // At 42 % or more the percent text turns white.
        if (pragress >= 42) {
            percentACTXT!!.setTextColor(resources.getColor(R.color.white))
        }
        // At 89 % or more the date text also turns white.
        if (pragress >= 89) {
            weekDateACTXT!!.setTextColor(resources.getColor(R.color.white))
        }
        // Shown as "<n> % <complete_txt>".
        percentACTXT!!.text = pragress.toString() + " % " + getString(R.string.complete_txt)
        // Colons are removed from the label text.
        weekDateACTXT!!.text = remainDays.toString() + " " + getString(R.string.preg_total_remain_txt).replace(":", "")
        // The progress bar takes the week number, not the percent.
        weekProgressBar!!.progress = pregCompletedWeekn
        // Labels of the grid cells, in the same order as weekMonthArrayList.
        val pregrancyNoList = java.util.ArrayList<String>()

        // The shared key list is rebuilt from scratch for this pregnancy.
        weekMonthArrayList.clear()
        // Belly keys are "BellyImg_<childno>_<week>".
        val preType = "BellyImg_" + childno + "_"
        val woneks = pregCalCulate.weekn
        // Weeks run from the current one down to 0, newest first; weeks above 40 get no cell.
        for (i in woneks downTo 0) {
            // At week 43 the grid starts from week 40.
            if (i <= 40) {
                // BVF labels count from 1 ("(n+1)<uke_text>") while other sites show "<uke> n".
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF)
                    pregrancyNoList.add( (i + 1).toString() + activity!!.getString(R.string.uke_text))
                else
                    pregrancyNoList.add(activity!!.getString(R.string.uke) + " " + i.toString())

                // Keys keep the zero-based week number whatever the label shows.
                weekMonthArrayList.add(preType+i)
            }
        }

        // Signed-in users must have a saved customer; customerObject!! throws otherwise.
        if (callFrom == "isUser") {
            // Built in "preg" mode with the belly keys and labels.
            bellyImageAdapter = BellyImageAdapter(activity as Activity,
                    weekMonthArrayList,
                    pregrancyNoList,
                    customerObject!!,
                    "isUser",
                    childno!!,
                    "preg",
                    childImage)
        } else if (callFrom == "isGuestUser") {
            bellyImageAdapter = BellyImageAdapter(activity as Activity,
                    weekMonthArrayList,
                    pregrancyNoList,
                    customerObject,
                    "isGuestUser",
                    childno!!,
                    "preg",
                    childImage)
        }
        // Any tapped cell opens the photo dialog for its week after the permission check.
        bellyImageAdapter!!.setClickListener(object : BellyImageAdapter.OnViewClickListener{
            // This onPosition overload is the one used in pregnancy mode.
            override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder, weekMonthno: String, callFor: String) {

                    // An analytics event is sent for every tap, before the permission check.
                    val applicationContext = (activity!!.application as MyApplication)
                    applicationContext.callServiceForEvent("Home: Development Images: Stomach gallery")
                    if (callFrom == "isUser") {
                        // When isPermissionDenied() returns true the dialog opens; otherwise the
                        // host asks for the camera permission.
                        if ((activity as HomeActivity).isPermissionDenied()) {
                            // The week number is the end of the tapped key, "BellyImg_<child>_<week>".
                            uploadBellyWeek = weekMonthArrayList[position].substringAfterLast("_")
                            // The cropped photo will be shown in this cell.
                            myPhotoViewHolder = view
                            // false sends the cropped photo to the grid cell, not the large child
                            // image.
                            childMonthViewTouch=false
                            // The stored image id for this week's key.
                            val imgID=((activity!!.applicationContext as MyApplication)
                                    .getImageID(weekMonthArrayList[position]))
                            // A key whose last part is not a number makes toInt throw here.
                            callMediaDialog(imgID,uploadBellyWeek.toInt(),"", "add_picture","bellyImage")
                        } else {
                            (activity as HomeActivity).permissionCameraTakePicture(true)
                        }

                    } else if (callFrom == "isGuestUser") {
                        // Guest path with the same steps, using GuestScreenActivity.
                        if ((activity as GuestScreenActivity).isPermissionDenied()) {
                            uploadBellyWeek = weekMonthArrayList[position].substringAfterLast("_")
                            myPhotoViewHolder = view
                            childMonthViewTouch=false
                            val imgID=((activity!!.applicationContext as MyApplication)
                                    .getImageID(weekMonthArrayList[position]))
                            callMediaDialog(imgID,uploadBellyWeek.toInt(),"", "add_picture","bellyImage")
                        } else {
                            (activity as GuestScreenActivity).permissionCameraTakePicture(true)
                        }


                    }
            }

            // The child-mode onPosition overload is not used here.
            override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder, childno: String, weekno: String, callFor: String) {

            }

            // Opens the tapped belly photo full screen under the call type "stomach".
            override fun onImageFullView(position: Int, url: String?) {

                val applicationContext = (activity!!.application as MyApplication)
                applicationContext.callServiceForEvent("Home: Stomach image clicked")

                val bundle = Bundle()
                bundle.putString("callType","stomach")
                bundle.putString("url", url)
                ActivityController.startNextActivity(activity as Activity, FullImageViewActivity::class.java, bundle, false)

            }

            // Delete is not handled.
            override fun onDelete(position: Int, view: View?) {

            }

        })

        // Replacing the adapter rebinds the whole grid.
        myPhotoRV!!.adapter = bellyImageAdapter
        // The day pager opens on this day; setDayBYDayData adds one for the leading previous-week
        // page.
        dayByDayIndex = pregCurrentDays
        // Both sites set the wheel item to the completed week.
        if(AppConstant.APP_SITE==AppConstant.APP_PRODUCT_SITE_BVN)
            weekMonthWheelHorizontalView!!.currentItem = pregCompletedWeekn
         else {
            weekMonthWheelHorizontalView!!.currentItem = pregCompletedWeekn
        }
        // Starts every pregnancy load for this week.
        updatePregnancyView()
        // Forum threads are asked for the year and month that PregnentCalculation returned.
        getForumFromServer(year.toInt(), month.toInt())
    }

    /**
     * Starts the pregnancy loads for pregCompletedWeekn: shows or hides the switch card, requests
     * the week article, day texts and podcasts, restarts the articles task, and on BVN picks the
     * week's podcast for the main player.
     */
    fun updatePregnancyView() {
        // Both sites make the same requests; they differ only in the week from which the switch
        // card shows.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN){
            // On BVN the switch card shows from week 34.
            if (pregCompletedWeekn >= 34){
                changePregToChildCV!!.visibility = View.VISIBLE
            }else{
                changePregToChildCV!!.visibility = View.GONE
            }
            // The article request shows the page loader, which setWeekByWeekData hides.
            getWeekByWeekDataFromAS400(pregCompletedWeekn)
            // Day texts for "P" with month 0 and the week; the response rebuilds the pager and
            // reopens the gates.
            getDayByDayDataFromCM("P", 0, pregCompletedWeekn);
            // Podcasts for "P" with month 0 and the week.
            getPodcastFromCM("P", 0, pregCompletedWeekn);
        }else{
            // Elsewhere the switch card shows from week 35.
            if (pregCompletedWeekn >= 35){
                changePregToChildCV!!.visibility = View.VISIBLE
            }else{
                changePregToChildCV!!.visibility = View.GONE
            }
            getWeekByWeekDataFromAS400(pregCompletedWeekn)
            getDayByDayDataFromCM("P", 0, pregCompletedWeekn);
            getPodcastFromCM("P", 0, pregCompletedWeekn);
        }

        // Cancels any running articles task before starting one for this week, so a slower earlier
        // result does not fill the card.
        if (newsLoadUrl != null) {
            // A cancelled AsyncTask skips onPostExecute.
            newsLoadUrl!!.cancel(true)
            newsLoadUrl = NewsLoadUrl()
            newsLoadUrl!!.executeOnExecutor(
                      AsyncTask.THREAD_POOL_EXECUTOR,*(arrayOf(pregCompletedWeekn.toString())))
        }else {
            newsLoadUrl = NewsLoadUrl()
            newsLoadUrl!!.executeOnExecutor(
                      AsyncTask.THREAD_POOL_EXECUTOR,*(arrayOf(pregCompletedWeekn.toString())))
        }

        // Only BVN uses the local podcast table; other sites hide the card.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
            // Any exception here leaves the card as it was.
            try {
                // With an empty table the podcast card keeps whatever visibility it already had; a
                // week with no entry of its own takes the plain week-word entry, or hides the card.
                if (!podkastHashTable.isEmpty()) {

                    // Podcast keys are the lowercased week word followed by the week number
                        podkastCV!!.visibility = View.VISIBLE

                        // With R.string.uke as "Uke" and week 12 the key is "uke12", matching a
                        // title such as "Uke 12: …".
                        weekPodkastItem =
                            podkastHashTable[getString(R.string.uke).lowercase(Locale.getDefault()) + pregCompletedWeekn.toString()]
                        // The week's own item sets the card subtitle, the player title and the
                        // remaining time "-<duration>".
                        if (weekPodkastItem != null) {
                            if (weekPodkastItem != null) {
                                podkastSubtitleActv!!.text = weekPodkastItem!!.title
                                tv_title_2!!.text = weekPodkastItem!!.title
                                tv_duration!!.text = "-"+weekPodkastItem!!.audio_duration
                            }
                        } else {
                            // Fallback item under "uke".
                            weekPodkastItem = podkastHashTable[getString(R.string.uke).lowercase(Locale.getDefault())]

                            if (weekPodkastItem != null) {
                                podkastSubtitleActv!!.text =  weekPodkastItem!!.title
                                tv_title_2!!.text = weekPodkastItem!!.title
                                tv_duration!!.text = "-"+weekPodkastItem!!.audio_duration
                            } else {
                                // Without any item the podcast card is hidden, and weekPodkastItem
                                // is null, so play and pause do nothing.
                                podkastCV!!.visibility = View.GONE
                            }
                        }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }else{
            // Non-BVN sites do not show this card.
            podkastCV!!.visibility = View.GONE
        }


        // Sends the same week/month analytics event as updateChildView.
        try {
            (activity!!.application as MyApplication).callServiceForEvent("Home: Changed week/month")

        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    // Binds the week's data to the pregnancy or the child views, depending on callFor.
    fun setWeekByWeekData(weekByWeekData: WeekByWeekData) {
        // Kept for the fetus image click, which opens its featured media.
        this.weekByWeekData = weekByWeekData
        // Hides the loader shown by the article request.
        pageLoaderProgressBar.visibility = GONE
        // Pregnancy mode fills the size row, the ingress and the fetus image; child mode fills the
        // age texts and the month photo; both then fill the development, parents and theme
        // sections.
        if (callFor.equals("preg")) {
            unbornCardview.visibility = VISIBLE
            bornChildLLC.visibility = GONE

            // Week info START
            var gramsActxtVisibilityFlag = true
            // Each of the three values is read on its own; a missing value or an exception hides
            // only its own text.
            try {
                // Week values come from XmlRead, looked up by the week number as a string.
                val weekOfData = xmlRead.getWeekWiseWeight(pregCompletedWeekn.toString())
                if (!weekOfData.equals("")) {
                    gramsActxt.visibility = VISIBLE
                    // The weight carries a "g" unit, which is dropped before the localized label is appended
                    gramsActxt.text = weekOfData.replace("g", "")
                        .trim() + " " + activity!!.resources.getString(R.string.preg_weight_data_txt)
                    // Marks that at least one size value is shown.
                    gramsActxtVisibilityFlag = false
                } else {
                    // An empty value clears and hides the text.
                    gramsActxt.text = ""
                    gramsActxt.visibility = GONE
                }
            } catch (e: Exception) {
                // A failing lookup is handled the same way as an empty value.
                gramsActxt.text = ""
                gramsActxt.visibility = GONE
            }

            // Length value, shown with R.string.preg_lang_txt.
            var cmLangActxtVisibilityFlag = true
            try {
                // Uses the same week number as the weight lookup.
                val weekOfData = xmlRead.getWeekWiseLength(pregCompletedWeekn.toString())
                if (!weekOfData.equals("")) {
                    cmLangActxt.visibility = VISIBLE
                    cmLangActxt.text = weekOfData + " " + activity!!.resources.getString(R.string.preg_lang_txt)
                    cmLangActxtVisibilityFlag = false
                } else {
                    cmLangActxt.text = ""
                    cmLangActxt.visibility = GONE
                }
            } catch (e: Exception) {
                cmLangActxt.text = ""
                cmLangActxt.visibility = GONE
            }

            var crlActxtVisibilityFlag = true
            try {
                // CRL value, shown with R.string.preg_crm_txt.
                val weekOfData = xmlRead.getWeekWiseCLR(pregCompletedWeekn.toString())
                if (!weekOfData.equals("")) {
                    crlLangActxt.visibility = VISIBLE
                    crlLangActxt.text = weekOfData + " " + activity!!.resources.getString(R.string.preg_crm_txt)
                    crlActxtVisibilityFlag = false
                } else {
                    crlLangActxt.text = ""
                    crlLangActxt.visibility = GONE
                }
            } catch (e: Exception) {
                crlLangActxt.text = ""
                crlLangActxt.visibility = GONE
            }

            // The size row is hidden only when all three values are missing.
            if (gramsActxtVisibilityFlag && cmLangActxtVisibilityFlag && crlActxtVisibilityFlag) {
                fetishInfoLLC.visibility = GONE
            } else {
                fetishInfoLLC.visibility = VISIBLE
            }
            // Week info END

            weekInfoWebView.loadDataWithBaseURL(null, weekByWeekData.ingress, "text/html", "utf-8", null)

            // The featured image is loaded into the fetus view; an empty or null URL only hides
            // the loader.
            val imageURL = weekByWeekData.getFeatured_media()
            // The progress bar is shown only when a URL exists.
            if (imageURL != null && imageURL != "") {
                unbornProgressBar.visibility = VISIBLE
                // Picasso loads the image at high priority, and the progress bar is hidden whether
                // the load succeeds or fails.
                Picasso
                    .with(activity)
                    .load(imageURL.toString())
                    .priority(Picasso.Priority.HIGH)
                    .into(ivUnbornChildImage, object : Callback {
                        override fun onSuccess() {
                            unbornProgressBar.visibility = GONE
                        }

                        // A failed load leaves whatever the image view already showed.
                        override fun onError() {
                            unbornProgressBar.visibility = GONE
                        }
                    })
            } else {
                unbornProgressBar.visibility = GONE
            }
        } else if (callFor.equals("child")) {
            // The child card and the pregnancy card swap here as well as in onViewCreated.
            unbornCardview.visibility = GONE
            bornChildLLC.visibility = VISIBLE
            // Signed-in users get their own month photo by its stored URL; guests get a base64
            // image from the local table.
            if (callFrom.equals("isUser")) {

                // Texts built by calculateChildMonth.
                tvAge.text = ageTXT
                tvRemain.text = remainTXT
                // The user's stored photo URL, or the article's featured image when none is
                // stored.
                var imageURL: String?
                var customerApplication =
                    activity!!.applicationContext as MyApplication
                // Key "ChildImg_<childno>_<currentmonth>".
                imageURL = customerApplication.getImageURL("ChildImg_" + childno + "_" + currentmonth)
                // With a stored photo the blur overlay is hidden; without one the overlay is shown
                // over the article image.
                if (imageURL != null && imageURL != "") {
                    imageAddLLBlur.visibility = GONE
                    imageAddLL.visibility = VISIBLE
                } else {
                    // The blur overlay and the add area are both shown, inviting the user to add a
                    // photo for this month.
                    imageAddLLBlur.visibility = VISIBLE
                    imageAddLL.visibility = VISIBLE

                    // The featured image stands in for the missing photo.
                    imageURL = weekByWeekData.getFeatured_media()
                }
                // Logs the URL being loaded.
                Log.e(TAG, "child month image url::" + imageURL)
                if (imageURL != null && imageURL != "") {
                    bornProgressBar.visibility = VISIBLE
                    // Cropped to fill a 400 by 400 area before it is shown.
                    Picasso
                        .with(activity)
                        .load(imageURL.toString())
                        .priority(Picasso.Priority.HIGH)
                        .centerCrop()
                        .resize(400, 400)
                        .into(bornBaby_aciv, object : Callback {
                            override fun onSuccess() {
                                bornProgressBar.visibility = GONE
                            }

                            override fun onError() {
                                bornProgressBar.visibility = GONE
                            }
                        })
                } else {
                    // Without any URL only the add area is shown.
                    bornProgressBar.visibility = GONE
                    imageAddLL.visibility = VISIBLE
                }
            } else if (callFrom.equals("isGuestUser")) {
                // Guests see the same texts as signed-in users.
                tvAge.text = ageTXT
                tvRemain.text = remainTXT

                // Guest photos are stored rows found by cid, the token "guest" and the weekno key
                // "ChildImg_<childno>_<currentmonth>".
                val arrayList: ArrayList<PregChildStoreDto> =
                    Orm_SQLManager.getTableWeekObjects(
                        MyApplication.databaseManager,
                        activity,
                        "cid",
                        childno!!.toInt(),
                        "customerAccessToken",
                        "guest",
                        "weekno",
                        "ChildImg_" + childno + "_" + currentmonth,
                        PregChildStoreDto::class.java
                    ) as ArrayList<PregChildStoreDto>

                // Starts as an empty record, which is replaced by the first stored row when one
                // exists.
                var pregChildStoreDto: PregChildStoreDto? = PregChildStoreDto()
                // Only the first matching row is used.
                if (arrayList.size > 0) {
                    pregChildStoreDto = arrayList[0]
                }


                // A stored base64 image is decoded and shown directly, with no network load.
                if (pregChildStoreDto != null) {
                    // Base64 text of the JPEG saved by updateProfileImage.
                    val picBase64Str = pregChildStoreDto.getChildImage()
                    if (picBase64Str != null && picBase64Str != "") {
                        imageAddLLBlur.visibility = GONE
                        imageAddLL.visibility = VISIBLE
                        bornProgressBar.visibility = GONE
                        // Base64.DEFAULT matches the flags used when the photo was encoded in
                        // onActivityResult.
                        val bytarray = Base64.decode(picBase64Str, Base64.DEFAULT)
                        // BitmapFactory returns null for bytes it cannot decode.
                        val bmimage =
                            BitmapFactory.decodeByteArray(bytarray, 0, bytarray.size)
                        // The bitmap is shown as it is, without Picasso's crop and resize.
                        bornBaby_aciv.setImageBitmap(bmimage)
                    } else {
                        // Without a stored image the guest sees the article's featured image under
                        // the blur overlay.
                        bornProgressBar.visibility = GONE
                        imageAddLLBlur.visibility = VISIBLE
                        imageAddLL.visibility = VISIBLE
                        val imageURL = weekByWeekData.getFeatured_media()
                        if (imageURL != null && imageURL != "") {
                            bornProgressBar.visibility = VISIBLE
                            Picasso
                                .with(activity)
                                .load(imageURL.toString())
                                .priority(Picasso.Priority.HIGH)
                                .centerCrop()
                                .resize(400, 400)
                                .into(bornBaby_aciv, object : Callback {
                                    override fun onSuccess() {
                                        bornProgressBar.visibility = GONE
                                    }

                                    override fun onError() {
                                        bornProgressBar.visibility = GONE
                                    }
                                })
                        } else {
                            bornProgressBar.visibility = GONE
                            imageAddLL.visibility = VISIBLE
                        }
                    }
                } else {
                    bornProgressBar.visibility = GONE
                    imageAddLLBlur.visibility = VISIBLE
                    imageAddLL.visibility = VISIBLE
                    val imageURL = weekByWeekData.getFeatured_media()
                    if (imageURL != null && imageURL != "") {
                        bornProgressBar.visibility = VISIBLE
                        Picasso
                            .with(activity)
                            .load(imageURL.toString())
                            .priority(Picasso.Priority.HIGH)
                            .centerCrop()
                            .resize(400, 400)
                            .into(bornBaby_aciv, object : Callback {
                                override fun onSuccess() {
                                    bornProgressBar.visibility = GONE
                                }

                                override fun onError() {
                                    bornProgressBar.visibility = GONE
                                }
                            })
                    } else {
                        bornProgressBar.visibility = GONE
                        imageAddLL.visibility = VISIBLE
                    }
                }
            }
        }
        // Development START
        childCV.visibility = VISIBLE

        // An empty child text shows the "not available" string instead.
        if (!weekByWeekData.getChildtext().equals("")) {
            // A null base URL loads the HTML without a page origin.
            childWebview.loadDataWithBaseURL(
                null,
                weekByWeekData.getChildtext(),
                "text/html",
                "utf-8",
                null
            )
        } else {
            // loadData is given the plain resource text as HTML.
            childWebview.loadData(
                getString(R.string.preg_daybyday_not_available_txt),
                "text/html",
                "UTF-8"
            );
        }
        // The header is turned from HTML into text and split at ":"; the part after the first
        // colon becomes the subtitle, so "Development: First smile" shows "First smile".
        val childSubtitlList: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The two-argument fromHtml needs API 24 (Android N); older devices use the
            // one-argument form.
            Html.fromHtml(weekByWeekData.getChildheader(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                .split(":")
        } else {
            // The one-argument fromHtml form for older devices.
            Html.fromHtml(weekByWeekData.getChildheader()).toString().split(":")
        }
        // Set to visible first; the checks below may hide it again.
        childSubtitleActv.visibility = VISIBLE
        // split always returns at least one part, so this check passes.
        if (!childSubtitlList.isEmpty()) {
            // With a colon only the second part is shown; text after a second colon is dropped.
            if (childSubtitlList.size > 1) {
                // A header ending in ":" leaves an empty second part, which hides the subtitle.
                if (childSubtitlList?.get(1)?.trim().toString() == "") {
                    childSubtitleActv.visibility = GONE
                } else {
                    childSubtitleActv.text = childSubtitlList.get(1)?.trim()!!.toString()
                }
            } else {
                // Without a colon the whole text is shown unless it is blank.
                if ((childSubtitlList.get(0)?.trim().toString() != ":") && (childSubtitlList.get(0)?.trim().toString() != "")) {
                    childSubtitleActv.text = childSubtitlList.get(0)?.trim()!!.toString()
                } else {
                    childSubtitleActv.visibility = GONE
                }
            }
        } else {
            childSubtitleActv.visibility = GONE
        }
        // Development END

        // PARENTS START
        if (!weekByWeekData.getParenttext().equals("")) {
            // Wraps the parents' HTML in a full page with a viewport and inline CSS: 17px
            // sans-serif text, images no wider than the screen and any .readAlsoBox hidden.
            val finalHTML =
                "<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>" + weekByWeekData.getParenttext() + "<style type=\"text/css\">body { background-color: none; font-family: Helvetica, Arial, sans-serif; font-size: 17px; line-height: 1.3em; margin: 0; padding: 0; } h2 { font-size: 17px; } p:last-child { margin-bottom: 0; } .readAlsoBox { display: none; } figure { max-width: 100%; } img { max-width: 100%; height: auto; } h2:first-child { margin-top: 0; }</style></body></html>"

            // A null base URL loads the page without an origin.
            parentWebview.loadDataWithBaseURL(
                null,
                finalHTML,
                "text/html",
                "utf-8",
                null
            )
        } else {
            // An empty parents' text shows the "not available" string.
            parentWebview.loadData(
                getString(R.string.preg_daybyday_not_available_txt),
                "text/html",
                "UTF-8"
            );
        }
        // The parents' card is shown whether or not the text is empty.
        parentCV.visibility = VISIBLE

        // Same header split as the development section.
        val parentSubtitlList: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(weekByWeekData.getParentheader(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                .split(":")
        } else {
            Html.fromHtml(weekByWeekData.getParentheader()).toString().split(":")
        }
        // Set to visible first and hidden below when there is nothing to show.
        parentSubtitleActv.visibility = VISIBLE
        if (!parentSubtitlList.isEmpty()) {
            // With a colon the second part is shown.
            if (parentSubtitlList.size > 1) {
                // The header is split again here rather than reusing parentSubtitlList; the result
                // is the same second part.
                parentSubtitleActv.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            weekByWeekData.getParentheader(),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        ).toString()
                            .split(":")[1]
                    } else {
                        Html.fromHtml(weekByWeekData.getParentheader()).toString()
                            .split(":")[1]
                    }.trim().toString()
            } else {
                // Without a colon the whole header is shown unless it is blank.
                if ((parentSubtitlList.get(0)?.trim().toString() != ":") && (parentSubtitlList.get(0)
                        ?.trim().toString() != "")
                ) {
                    parentSubtitleActv.text = parentSubtitlList.get(0)?.trim()!!.toString()
                } else {
                    parentSubtitleActv.visibility = GONE
                }
            }
        } else {
            parentSubtitleActv.visibility = GONE
        }

        // PARENTS END

        if (!weekByWeekData.getThemetext().equals("")) {
            themeCV.visibility = VISIBLE
            // The whole theme header is the subtitle; it is not split at colons.
            val subtitlStr: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    weekByWeekData.getThemeheader(),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                    .toString()
            } else {
                Html.fromHtml(weekByWeekData.getThemeheader()).toString()
            }
            // Trimmed before it is shown.
            themeSubtitleActv.text = subtitlStr.trim().toString()
            // Theme HTML is loaded without the parents' wrapper page.
            themeWebview.loadDataWithBaseURL(
                null,
                weekByWeekData.getThemetext(), "text/html", "utf-8", null
            )
        } else {
            // Clears the theme view and hides its card when the theme text is empty.
            themeWebview.loadData("", "text/html", "UTF-8");
            themeCV.visibility = GONE
        }
    }

    // Fills the day-by-day pager from the "daytexts" of the given response
    fun setDayBYDayData(response: String) {
        // The two sites build the pager the same way apart from a few steps: BVF adds the switch
        // text in week 42 and builds the child edge pages from the received keys, while BVN uses a
        // fixed table of edge keys.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {

            // Pregnancy pages are labelled "<week> + <day>"; each list holds the previous week's
            // last day, seven days of the current week and the next week's first day.
            if (callFor == "preg") {
                // All parsing runs in one try, so a bad response leaves the previous adapter in
                // place and the gates closed.
                val list = ArrayList<NewDayByDayData>()
                try {
                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    // Each entry in "daytexts" has "proj", "key", "chus" and an "items" array
                    // whose first item gives the title and HTML.
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")
                    // Week 0 has no previous week: seven "not available" pages, "0 + 0" to "0 +
                    // 6", then "1 + 0", eight pages in all.
                    if (pregCompletedWeekn == 0) {
                        // Week 0 ignores the response entirely.
                        for (i in 0..6) {
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + i
                                )
                            )
                        }
                        // The next-week page has empty text; swiping to it is what moves the week
                        // forward.
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    } else if (pregCompletedWeekn == 43) {
                        // Week 43 has no next week: "42 + 6" followed by seven "not available"
                        // pages.
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        // Week 43 also ignores the response.
                        for (i in 0..6) {
                            val esz = i.toString()
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + esz
                                )
                            )
                        }
                    } else {

                        // Leading page "<week-1> + 6", which the page listener uses to move back a
                        // week.
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        // ----- ADDED NOT AVAILABLE TXT FOR MISSING DAYS OF 7 -----

                        val setEmptyNextDataCount = 7 - daytextsArray.length()
                        // Day counter for the labels; it runs on from the padding into the real
                        // days.
                        var follow_IIn_TODAY = -1
                        // With fewer than seven day texts, "not available" pages fill the start of
                        // the week, so the received days come last: five texts give "12 + 0" and
                        // "12 + 1" as padding, then "12 + 2" to "12 + 6". More than seven texts
                        // give no padding.
                        for (i in 0 until setEmptyNextDataCount) {
                            // The counter goes up before each page, so the first label is "+ 0".
                            follow_IIn_TODAY++
                            list.add(
                                NewDayByDayData(
                                    "",
                                    "",
                                    "",
                                    "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }
                        // ----- SET NEW DATA -----
                        for (i in 0 until daytextsArray.length()) {
                            // Real days continue the count after the padding.
                            follow_IIn_TODAY++
                            val obj = daytextsArray.optJSONObject(i)
                            // A day entry without "items" makes items.length() throw and ends the
                            // whole parse.
                            val items = obj.optJSONArray("items")
                            var html = ""
                            var title = ""
                            // An empty items array gives a page with an empty title and text.
                            if (items.length() > 0) {
                                val inner_obj = items.optJSONObject(0)
                                title = inner_obj.optString("title")
                                html = inner_obj.optString("html")
                            }
                            // Project, key and chus are stored on the page as they come.
                            val project = obj.optString("proj")
                            val key = obj.optString("key")
                            val chus_value = obj.optString("chus")
                            // Every real page carries the current week; the page listener compares
                            // it with pregCompletedWeekn.
                            list.add(
                                NewDayByDayData(
                                    project, key, chus_value, title, html, pregCompletedWeekn, 0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }
                        // ----- ADDED FIRST DAY OF NEXT WEEK -----
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    }
                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "preg"
                    )

                    // ----- SET ADAPTER TO VIEWPAGER -----
                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    // From week 1 on, the leading page shifts every day by one position, so day
                    // index 3 opens page 4, "12 + 3". Week 0 has no leading page and is not
                    // shifted.
                    if (pregCompletedWeekn > 0)
                        // dayByDayIndex is not reset here, so the next load adds one again unless
                        // the caller sets a new value first.
                        dayByDayIndex++
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)

                    // Both gates open again, so the next swipe may start a new load.
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (callFor == "child") {

                // BVN child pages keep the received keys; for months 1 and 2 a fixed table adds a
                // previous-day page and a next-day page by week count, which the page listener
                // reads when the user swipes.
                val list = ArrayList<NewDayByDayData>()
                try {

                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    // Same response layout as in pregnancy mode.
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")
                    // The index is searched again in every child load.
                    dayByDayIndex = 0
                    // ----- ADD PREVIOUS DAY BEFORE THE CURRENT WEEK -----
                    if ((currentmonth == 2 || currentmonth == 1) && bornChildWeeks == 4) {
                        // Months 1 and 2 with week count 4 start with "CDY0027".
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0027",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 2 && bornChildWeeks == 5) {
                        // Month 2 with week count 5 starts with "CDY0034"; weeks 6 and 7 start
                        // with "CDY0041".
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0034",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 2 && (bornChildWeeks == 6 || bornChildWeeks == 7)) {
                        // Weeks 6 and 7 share the same edge pages.
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0041",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 1 && bornChildWeeks == 3) {
                        // Month 1 with week counts 3, 2 and 1 starts with "CDY0020", "CDY0013" and
                        // "CDY0006"; week 0 has no previous page.
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0020",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 1 && bornChildWeeks == 2) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0013",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    } else if (currentmonth == 1 && bornChildWeeks == 1) {
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0006",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )
                    }

                    // Real days are added in response order, each with week 0 and an empty label.
                    for (i in 0 until daytextsArray.length()) {

                        val obj = daytextsArray.optJSONObject(i)
                        val items = obj.optJSONArray("items")

                        var html = ""
                        var title = ""

                        // An empty items array gives a page with no text.
                        if (items.length() > 0) {
                            val inner_obj = items.optJSONObject(0)
                            title = inner_obj.optString("title")
                            html = inner_obj.optString("html")
                        }

                        val project = obj.optString("proj")
                        val key = obj.optString("key")
                        val chus_value = obj.optString("chus")

                        // Child pages carry no week number; the page listener works from the key
                        // instead.
                        val date =
                            NewDayByDayData(project, key, chus_value, title, html, 0, 0, "")
                        list.add(date)


                        // The key must be "CDY" followed by digits, or toInt throws and ends the
                        // parse.
                        val dayNumber = key.replace("CDY", "").toInt()

                        // Without a current day the index stays 0.
                        if (childCurrentDay != null)
                            // The index is the position among the real days; when more than one
                            // key matches, the last match wins.
                            if (dayNumber == childCurrentDay) {
                                // The leading page is added to this index further down.
                                dayByDayIndex = i
                            }

                    }

                    // ----- ADDED NEW DATA NEXT DAY -----
                    if ((currentmonth == 2 || currentmonth == 1) && bornChildWeeks == 4)
                        // The next-day key for each case is one past the last day of its week
                        // block, matching the keys the page listener checks on the last page.
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0035",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 2 && bornChildWeeks == 5)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0042",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 2 && (bornChildWeeks == 6 || bornChildWeeks == 7))
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0064",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 3)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0028",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 2)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0021",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 1)
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0014",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    else if (currentmonth == 1 && bornChildWeeks == 0)
                        // Month 1 with week count 0 gets only a next-day page, "CDY0007".
                        list.add(
                            NewDayByDayData(
                                "BVN", "CDY0007",
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )

                    // ----- SHIFT INDEX PAST THE ADDED PREVIOUS DAY -----
                    if ((currentmonth == 2 || currentmonth == 1) && bornChildWeeks == 4)
                        // The same cases that added a leading page shift the index by one; month 1
                        // with week count 0 added none and is not shifted. For month 1, week count
                        // 2, leading "CDY0013" and day 16 found at i = 2, the pager opens at
                        // position 3.
                        dayByDayIndex++

                    else if (currentmonth == 2 && bornChildWeeks == 5)
                        dayByDayIndex++

                    else if (currentmonth == 2 && (bornChildWeeks == 6 || bornChildWeeks == 7))
                        dayByDayIndex++

                    else if (currentmonth == 1 && bornChildWeeks == 3)
                        dayByDayIndex++

                    else if (currentmonth == 1 && bornChildWeeks == 2)
                        dayByDayIndex++

                    else if (currentmonth == 1 && bornChildWeeks == 1)
                        dayByDayIndex++

                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "child"
                    )

                    // ----- SET ADAPTER TO VIEWPAGER -----
                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    // Opens on the current day with a smooth scroll.
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)
                    // Both gates open again after the pager is rebuilt.
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        } else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {

            // BVF pregnancy pages follow the BVN layout, with one difference for week 42.
            if (callFor == "preg") {

                val list = ArrayList<NewDayByDayData>()
                try {
                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    // Same response layout as BVN.
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")

                    // Week 0: seven "not available" pages and "1 + 0", with no previous page.
                    if (pregCompletedWeekn == 0) {
                        for (i in 0..6) {
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + i
                                )
                            )
                        }
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    } else if (pregCompletedWeekn == 43) {
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        for (i in 0..6) {
                            val esz = i.toString()
                            list.add(
                                NewDayByDayData(
                                    "",
                                    i.toString(), "", "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0, pregCompletedWeekn.toString() + " + " + esz
                                )
                            )
                        }
                    } else {
                        list.add(
                            NewDayByDayData(
                                "", "6", "", "", "",
                                pregCompletedWeekn - 1,
                                0,
                                (pregCompletedWeekn - 1).toString() + " + 6"
                            )
                        )
                        // ----- ADDED NOT AVAILABLE TXT FOR MISSING DAYS OF 7 -----

                        val setEmptyNextDataCount = 7 - daytextsArray.length()
                        // Logs how many padding pages are added.
                        Log.e(TAG, "daybyday1 len::$setEmptyNextDataCount")
                        // Label counter continued from the padding into the real days.
                        var follow_IIn_TODAY = -1
                        for (i in 0 until setEmptyNextDataCount) {
                            follow_IIn_TODAY++
                            list.add(
                                NewDayByDayData(
                                    "",
                                    "",
                                    "",
                                    "",
                                    getString(R.string.preg_daybyday_not_available_txt),
                                    pregCompletedWeekn,
                                    0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }

                        // ----- SET NEW DATA -----
                        for (i in 0 until daytextsArray.length()) {
                            follow_IIn_TODAY++
                            val obj = daytextsArray.optJSONObject(i)

                            // Project, key and chus are read before the items here.
                            val project = obj.optString("proj")
                            val key = obj.optString("key")
                            val chus_value = obj.optString("chus")
                            val items = obj.optJSONArray("items")
                            var html = ""
                            var title = ""
                            // An entry with no items in week 42 at positions 3 to 6 gets the text
                            // inviting the switch to child mode.
                            if (items.length() > 0) {
                                val inner_obj = items.optJSONObject(0)
                                title = inner_obj.optString("title")
                                html = inner_obj.optString("html")
                            } else if (pregCompletedWeekn == 42 && i > 2 && 7 > i) {
                                // Loop indexes 3, 4, 5 and 6 in week 42 get this text.
                                html =
                                    getString(R.string.convert_from_preg_to_child__txt)
                            }
                            // Real pages carry the current week and continue the label count.
                            list.add(
                                NewDayByDayData(
                                    project, key, chus_value, title, html,
                                    pregCompletedWeekn, 0,
                                    pregCompletedWeekn.toString() + " + " + follow_IIn_TODAY
                                )
                            )
                        }


                        // ----- ADDED FIRST DAY OF NEXT WEEK -----
                        list.add(
                            NewDayByDayData(
                                "", "0", "", "", "",
                                pregCompletedWeekn + 1,
                                0,
                                (pregCompletedWeekn + 1).toString() + " + 0"
                            )
                        )
                    }

                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "preg"
                    )

                    // ----- SET ADAPTER TO VIEWPAGER -----
                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    // Shifts the index past the leading page, as in the BVN branch.
                    if (pregCompletedWeekn > 0)
                        dayByDayIndex++
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)

                    firstCallMonthByMonth = true
                    firstCallDayByDay = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (callFor == "child") {

                // BVF child pages take their edge keys from the received block: the day before the
                // first key and the day after the last.
                val list = ArrayList<NewDayByDayData>()
                try {

                    // ----- PARSE RESPONSE -----
                    val jsonObject1 = JSONObject(response).optJSONObject("result")
                    // Same response layout as BVN.
                    val daytextsArray: JSONArray = jsonObject1.optJSONArray("daytexts")

                    // ----- FIRST AND LAST DAY NUMBER OF THE RECEIVED DAYS -----
                    var childMonthFinishDate1 = 0
                    // Both stay 0 for an empty response, which then gives no leading page and a
                    // trailing key of "CDY0001".
                    var childMonthFinishDate2 = 0

                    // The first and last entries give the range of the block.
                    if (daytextsArray.length() > 0) {

                        // The first entry's key number, so "CDY0028" gives 28.
                        val obj = daytextsArray.optJSONObject(0)
                        var key = obj.optString("key")
                        // Keys must be "CDY" followed by digits, or toInt throws and the parse
                        // stops.
                        var dayNumber = key.replace("CDY", "").toInt()
                        val dayNumber1 = dayNumber
                        childMonthFinishDate1 = dayNumber1


                        // The last entry's key number.
                        val obj2 = daytextsArray.optJSONObject(daytextsArray.length() - 1)
                        key = obj2.optString("key")
                        dayNumber = key.replace("CDY", "").toInt()
                        // Becomes the base of the trailing key.
                        childMonthFinishDate2 = dayNumber

                    }


                    // The index is searched again from the start.
                    dayByDayIndex = 0
                    // A leading previous-day page is added only when the first day is above 1. Its
                    // key has four digits, for example first day 28 gives "CDY0027".
                    if (childMonthFinishDate1 > 1)
                        // The leading page is tagged with the BVF site constant as its project.
                        list.add(
                            NewDayByDayData(
                                AppConstant.APP_PRODUCT_SITE_BVF,
                                "CDY" + String.format("%04d", childMonthFinishDate1 - 1),
                                "C50PERG", "", "", 0, 0, ""
                            )
                        )


                    // Real days are added in response order.
                    for (i in 0 until daytextsArray.length()) {

                        val obj = daytextsArray.optJSONObject(i)
                        val items = obj.optJSONArray("items")

                        var html = ""
                        var title = ""

                        if (items.length() > 0) {
                            val inner_obj = items.optJSONObject(0)
                            title = inner_obj.optString("title")
                            html = inner_obj.optString("html")
                        }

                        val project = obj.optString("proj")
                        val key = obj.optString("key")
                        val chus_value = obj.optString("chus")

                        val date =
                            NewDayByDayData(project, key, chus_value, title, html, 0, 0, "")
                        // Child pages carry no week number.
                        list.add(date)


                        // The key number is compared with the current day to find the index.
                        val dayNumber = key.replace("CDY", "").toInt()

                        // Without a current day the index stays 0.
                        if (childCurrentDay != null)
                            // The last matching key decides the index.
                            if (dayNumber == childCurrentDay) {
                                dayByDayIndex = i
                            }

                    }

                    // ----- ADDED NEW DATA NEXT DAY -----

                    list.add(
                        NewDayByDayData(
                            AppConstant.APP_PRODUCT_SITE_BVF,
                            "CDY" + String.format("%04d", childMonthFinishDate2 + 1),
                            "C50PERG", "", "", 0, 0, ""
                        )
                    )
                    // ----- ADJUST SELECTED INDEX FOR THE CURRENT MONTH -----

                    if (currentmonth != 1 || (childCurrentDay == null || childCurrentDay != 13)) {
                        // Unless currentmonth is 1 with childCurrentDay 13, months 1 and 2 move
                        // the index up by one for the leading page, and month 1 with day 0 goes
                        // back to page 0.
                        if (currentmonth == 2 || currentmonth == 1)
                            dayByDayIndex++
                        if (currentmonth == 1 && childCurrentDay != null && childCurrentDay == 0)
                            // Day 0 opens the first page.
                            dayByDayIndex = 0
                    }

                    // Shows the pager again after updateChildView hid it for months past 12.
                    dayByDayViewPager!!.visibility = View.VISIBLE

                    // ----- ADD DATA IN ADAPTER -----
                    dayByDayPagerAdapter = NewDayByDayPagerAdapter(
                        activity as Activity,
                        list,
                        "isUser",
                        "child"
                    )
                    // ----- SET ADAPTER TO VIEWPAGER -----

                    dayByDayViewPager!!.adapter = dayByDayPagerAdapter
                    // Opens on the chosen day with a smooth scroll.
                    dayByDayViewPager!!.setCurrentItem(dayByDayIndex, true)
                    // Both gates open again after the pager is rebuilt.
                    firstCallMonthByMonth = true
                    firstCallDayByDay = true

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        }

    }

    /**
     * Sizes pxW and pxH from the display width as 590/720 and 578/720 of it, in integer math: a
     * width of 1080 gives 885 and 867.
     */
    private fun calculateWidthAndHeight() {
        // activity!! requires the fragment to be attached.
        val wm = activity!!.windowManager
        val d = wm.defaultDisplay

        val size = Point()
        // getSize fills the point with the display's size in pixels.
        d.getSize(size)
        val width = size.x

        // The multiplication happens before the division, so only the final result is truncated.
        val pxWidth = width * 590 / 720
        val pxHeight = width * 578 / 720

        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this only converts
        // to Int.
        pxW = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pxWidth.toFloat(), activity!!.resources.displayMetrics).toInt()
        pxH = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pxHeight.toFloat(), activity!!.resources.displayMetrics).toInt()
    }

    /**
     * Requests the day texts for a baby type ("P" for pregnancy, "B" for born), a month and a
     * week, sent with request code 25.
     */
    internal fun getDayByDayDataFromCM(babyType: String, month: Int, week: Int) {

        // Guests send an empty token, because userAppStatus is only loaded for signed-in users.
        var customerToken = ""
        try {
            // A failure while reading the token leaves it empty.
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The request names the site and the service method, carries the tokens, and puts its
            // arguments in "params" in order: type, month, week.
            val request = JSONObject()
            request.put("site", AppConstant.APP_SITE)
            request.put("method", "WordpressService.readBVAppInfo")
            request.put("customer_token", customerToken)
            request.put("app_token", "YOUR_APP_TOKEN")
            // The order of the params entries follows the order of the arguments.
            val params = JSONArray()
            params.put(babyType)
            params.put(month)
            params.put(week)
            request.put("params", params)

            // The handler is created with this fragment, code 25 and the "not_show" setting; no
            // reference to it is kept.
            ApplicationServiceRequestHandler(activity, this, 25, "not_show", request)

        } catch (e: Exception) {
            e.printStackTrace()
            // If the request cannot be built, both gates are opened so the pager is not stuck
            // waiting for a response.
            firstCallMonthByMonth = true
            firstCallDayByDay = true
        }

    }

    /**
     * Requests the pregnancy week article by its ID, sent with request code 26.
     */
    private fun getWeekByWeekDataFromAS400(week: Int) {

        var customerToken = ""
        try {
            // Guests send an empty token.
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without the ID list nothing is requested, and the loader is not shown.
        if (AppConstant.pregnancyWeekWordPressIDs != null) {
            try {
                val wordPressId: Int
                // The week is used directly as the index; weeks past the end read the last ID, so
                // with ten IDs week 12 reads index 9.
                if (week < AppConstant.pregnancyWeekWordPressIDs!!.size) {
                    wordPressId = AppConstant.pregnancyWeekWordPressIDs!![week]

                } else {
                    // The last ID covers every later week.
                    wordPressId = AppConstant.pregnancyWeekWordPressIDs!![AppConstant.pregnancyWeekWordPressIDs!!.size - 1]

                }
                val request = JSONObject()
                request.put("site", AppConstant.APP_SITE)
                request.put("method", "WordpressService.readWbWArticle")
                request.put("customer_token", customerToken)
                request.put("app_token", "YOUR_APP_TOKEN")
                val params = JSONArray()
                params.put(wordPressId)
                request.put("params", params)
                // The loader is shown only when a request is actually made; setWeekByWeekData
                // hides it.
                pageLoaderProgressBar!!.visibility = View.VISIBLE
                // Code 26 is shared with the month article.
                ApplicationServiceRequestHandler(activity, this, 26, "not_show", request)


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Requests the child month article by ID, sent with request code 26.
     */
    private fun getMonthByMonthDataFromAS400(month: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without the ID list nothing is requested.
        if (AppConstant.childMonthWordPressIDs != null) {
            try {
            val wordPressId: Int
            // Month is treated as one-based, so month 3 reads index 2. A month equal to or above
            // the list size reads the last ID; month 0 has none and requests nothing.
            if (month < AppConstant.childMonthWordPressIDs!!.size) {
                wordPressId = AppConstant.childMonthWordPressIDs!![month - 1]
            } else {
                wordPressId = AppConstant.childMonthWordPressIDs!![AppConstant.childMonthWordPressIDs!!.size - 1]
            }

                val request = JSONObject()
                request.put("site", AppConstant.APP_SITE)
                request.put("method", "WordpressService.readWbWArticle")
                request.put("customer_token", customerToken)
                request.put("app_token", "YOUR_APP_TOKEN")
                val params = JSONArray()
                params.put(wordPressId)
                request.put("params", params)
                // Shown only when the request is made.
                pageLoaderProgressBar!!.visibility = View.VISIBLE
                // Sent with the same code 26 as the week article.
                ApplicationServiceRequestHandler(activity, this, 26, "not_show", request)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Requests the podcasts for a baby type, month and week, sent with request code 27.
     */
    private fun getPodcastFromCM(babyType: String, month: Int, week: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val request = JSONObject()
            request.put("site", AppConstant.APP_SITE)
            // Same request layout as the day-text request, with the podcast method.
            request.put("method", "WordpressService.readBVAppPodcasts")
            request.put("customer_token", customerToken)
            request.put("app_token", "YOUR_APP_TOKEN")
            val params = JSONArray()
            params.put(babyType)
            params.put(month)
            params.put(week)
            request.put("params", params)

            // No reference to the handler is kept.
            ApplicationServiceRequestHandler(activity, this, 27, "not_show", request)

        } catch (e: Exception) {
            e.printStackTrace()
            // A build failure also opens the day pager gates.
            firstCallMonthByMonth = true
            firstCallDayByDay = true
        }

    }

    /**
     * Requests forum threads for a year and month, sent with request code 28.
     */
    private fun getForumFromServer(year: Int, month: Int) {

        var customerToken = ""
        try {
            customerToken = if (userAppStatus != null) userAppStatus!!.accessToken else ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val request = JSONObject()
            request.put("site", AppConstant.APP_SITE)
            // Forum method; its params are the year and the month.
            request.put("method", "WordpressService.readBVClubForumThreads")
            request.put("customer_token", customerToken)
            request.put("app_token", "YOUR_APP_TOKEN")
            val params = JSONArray()
            // Year first, then month.
            params.put(year)
            params.put(month)
            request.put("params", params)

            // Results for this code fill the forum card through setForumData.
            ApplicationServiceRequestHandler(activity, this, 28, "not_show", request)

        } catch (e: Exception) {
            e.printStackTrace()
            // A build failure opens the day pager gates here too.
            firstCallMonthByMonth = true
            firstCallDayByDay = true
        }

    }


    /**
     * Attaches the image click listeners: the fetus image opens full screen in pregnancy mode, the
     * child image opens its stored photo, the add area opens the photo dialog for the current
     * month, and the blur and switch cards use separate listener classes.
     */
    private fun attachedListener() {

        // Only pregnancy mode reacts to the fetus image.
        ivUnbornChildImage!!.setOnClickListener { view ->
            when (callFor) {
                "preg" -> {
                    (activity!!.application as MyApplication).callServiceForEvent("Home: Development Images: Week by week gallery")
                    try {
                        // weekByWeekData!! throws until data has arrived; the exception is caught
                        // and the tap does nothing.
                        val featured_media = weekByWeekData!!.featured_media
                        val bundle = Bundle()
                        bundle.putString("callType", "fitus")
                        bundle.putString("url", featured_media)
                        // The full-screen view is opened with the call type "fitus" and the
                        // featured image URL.
                        ActivityController.startNextActivity(activity, FullImageViewActivity::class.java, bundle, false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                "child" -> {
                }
            }
        }

        // Only child mode reacts to the child image.
        bornBaby_aciv!!.setOnClickListener { view ->
            when (callFor) {
                "preg" -> {
                }
                "child" -> {
                    (activity!!.application as MyApplication).callServiceForEvent("Home: Development Images: Stomach gallery")
                    try {
                        // The stored month photo URL; it is passed on even when it is null or
                        // empty.
                        val imageURL = (activity!!.applicationContext as MyApplication).getImageURL("ChildImg_" + childno + "_" + currentmonth)
                        val bundle = Bundle()
                        bundle.putString("callType", "stomach")
                        bundle.putString("url", imageURL)
                        ActivityController.startNextActivity(activity, FullImageViewActivity::class.java, bundle, false)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }

        // Only child mode reacts to the add area; it always targets currentmonth.
        imageAddLL!!.setOnClickListener { view ->
            when (callFor) {
                "preg" -> {
                }
                "child" -> when (callFrom) {
                    "isUser" -> {
                        // When isPermissionDenied is true the dialog opens; otherwise the host
                        // asks for the camera permission.
                        if ((activity as HomeActivity).isPermissionDenied) {
                            // The month being shown is the upload month.
                            childImageUploadMonth = currentmonth.toString()
                            // true sends the cropped photo to the large child image instead of a
                            // grid cell.
                            childMonthViewTouch = true
                            // Stored image id for this month's key.
                            val pictureID = (activity!!.applicationContext as MyApplication).getImageID("ChildImg_" + childno + "_" + childImageUploadMonth)
                            // Opened as a child-month dialog, which sets childImageUpload to
                            // "childImg".
                            callMediaDialog(pictureID.toInt(), childImageUploadMonth!!.toInt(), "", "add_picture", "childMonth")
                        } else {
                            (activity as HomeActivity).permissionCameraTakePicture(true)
                        }
                    }
                    "isGuestUser" -> {
                        // Guest path with the same steps, using GuestScreenActivity.
                        if ((activity as GuestScreenActivity).isPermissionDenied) {
                            childImageUploadMonth = currentmonth.toString()
                            childMonthViewTouch = true
                            val pictureID = (activity!!.applicationContext as MyApplication).getImageID("ChildImg_" + childno + "_" + childImageUploadMonth)
                            callMediaDialog(pictureID.toInt(), childImageUploadMonth!!.toInt(), "", "add_picture", "childMonth")
                        } else {
                            (activity as GuestScreenActivity).permissionCameraTakePicture(true)
                        }
                    }
                }
            }
        }

        // The blur overlay has its own click handler object.
        imageAddLLBlur!!.setOnClickListener(ImageAddLLBlurClickListener)

        // The switch card's click is handled by a listener class given this fragment.
        changePregToChildCV!!.setOnClickListener(ChangePregToChildClickListener(this))
    }

    /**
     * Fills the current-podcast card from a list: the first title becomes the subtitle and the
     * list feeds the adapter; an empty list hides the card.
     */
    fun setPodcastCMData(podcastCMDataList: List<PodcastCMData>) {
        if (podcastCMDataList.isNotEmpty()) {
            currentPodkastCV!!.visibility = View.VISIBLE
            // Only the first item's title is shown in the header.
            currentPodkastSubtitleActv!!.text = podcastCMDataList[0].title

            // The adapter gets this fragment, so a row can register itself through
            // handleAktuellePodkasterPlaySeekbar.
            currentPodcastRV!!.adapter = CurrentPodcastAdapter(activity!!, this, podcastCMDataList, callFrom)


        } else {
            // An empty list hides the whole card.
            currentPodkastCV!!.visibility = View.GONE
        }
    }

    /**
     * Fills the forum card the same way; an empty list hides it.
     */
    fun setForumData(forumDataList: List<ForumData>) {
        if (forumDataList.isNotEmpty()) {
            lastFromWasteCV!!.visibility = View.VISIBLE
            // The first thread's title becomes the header subtitle.
            lastFromWasteSubtitleActv!!.text = forumDataList[0].title

            // The adapter gets this fragment along with the threads.
            forumRV!!.adapter = ForumRVAdapter(activity!!, this, forumDataList)

        } else {
            lastFromWasteCV!!.visibility = View.GONE
        }
    }

    /**
     * Opens both gates after a failed load, so swiping can start a new one.
     */
    fun errorCM() {
        firstCallMonthByMonth = true
        firstCallDayByDay = true
    }

    /**
     * Hides the current-podcast card after a failed podcast load.
     */
    fun errorPodcastCM() {
        currentPodkastCV!!.visibility = View.GONE
    }

    /**
     * Shows the photo dialog for a week or month. mediaCallFor and bellyImage choose the labels
     * and set childImageUpload, which updateProfileImage reads later; url is passed to the save
     * handler. It also makes a fresh capture URI for the camera.
     */
    private fun callMediaDialog(
        childIdForDel: Int, weekMonth: Int, url: String?, mediaCallFor: String?, bellyImage: String?
    ) {
        // The activity must be attached; the !! throws otherwise.
        val dialog = activity?.let { Dialog(it, R.style.DialogSlideAnim) }!!
        // The title bar is removed before the layout is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Content layout of the dialog.
        dialog.setContentView(R.layout.dialog_media_gallery_v2)

        val acbtnWeekk = dialog.findViewById<AppCompatButton>(R.id.btn_week)
        val actvMsg = dialog.findViewById<AppCompatTextView>(R.id.btn_msg_actv)

        lateinit var btn_deletePicture: LinearLayout

        btn_deletePicture = dialog.findViewById<LinearLayout>(R.id.btn_deletePicture)
        // Delete and save rows start hidden; only the delete mode shows them.
        btn_deletePicture.visibility = View.GONE
        val btn_takeAlbum = dialog.findViewById<LinearLayout>(R.id.btn_takeAlbum)
        val btn_save_ = dialog.findViewById<LinearLayout>(R.id.btn_save_)
        // The save row is hidden in add mode.
        btn_save_.visibility = View.GONE
        val btn_camera = dialog.findViewById<LinearLayout>(R.id.btn_camera)
        val btn_cancel = dialog.findViewById<LinearLayout>(R.id.btn_cancel)

        val acbtn_save_ = dialog.findViewById<AppCompatButton>(R.id.acbtn_save_)
        val acbtn_albumTake = dialog.findViewById<AppCompatButton>(R.id.acbtn_takeAlbum)
        val acbtn_camera = dialog.findViewById<AppCompatButton>(R.id.acbtn_camera)
        val acbtn_deletePicture = dialog.findViewById<AppCompatButton>(R.id.acbtn_deletePicture)
        val acbtn_cancel = dialog.findViewById<AppCompatButton>(R.id.acbtn_cancel)


        // Every call in this file passes "add_picture".
        when (mediaCallFor) {
            "add_picture" -> {
                // In child mode the "bellyImage" marker chooses a week label; anything else is a
                // month photo.
                if (callFor == "child") {
                    // A belly photo in child mode gets the week label and shows the camera and
                    // album rows.
                    if (bellyImage == "bellyImage") {
                        acbtnWeekk.text =
                            activity!!.resources.getString(R.string.uke) + " " + weekMonth
                        actvMsg.text =
                            activity!!.resources.getString(R.string.add_photo_your_stomach)
                        actvMsg.visibility = View.VISIBLE
                        btn_camera.visibility = View.VISIBLE
                        btn_takeAlbum.visibility = View.VISIBLE
                        // An empty marker means updateProfileImage uses the belly key.
                        childImageUpload = ""
                    } else {
                        acbtnWeekk.text =
                            activity!!.resources.getString(R.string.month_2_txt) + " " + weekMonth
                        actvMsg.text =
                            activity!!.resources.getString(R.string.add_photo_your_child)
                        // "childImg" makes updateProfileImage use the "ChildImg_" key with
                        // childImageUploadMonth.
                        childImageUpload = "childImg"
                    }
                    // Delete stays hidden for adding.
                    btn_deletePicture.visibility = View.GONE
                } else {
                    // Pregnancy mode always shows a week label and the stomach text.
                    acbtnWeekk.text =
                        activity!!.resources.getString(R.string.uke) + " " + weekMonth
                    actvMsg.text =
                        activity!!.resources.getString(R.string.add_photo_your_stomach)
                    actvMsg.visibility = View.VISIBLE
                    btn_camera.visibility = View.VISIBLE
                    btn_takeAlbum.visibility = View.VISIBLE
                    childImageUpload = ""

                }


            }
            "delete_picture" -> {

                if (callFor == "child") {
                    if (bellyImage == "bellyImage") {
                        acbtnWeekk.text =
                            activity!!.resources.getString(R.string.uke) + " " + weekMonth
                        actvMsg.text =
                            activity!!.resources.getString(R.string.add_photo_your_stomach)
                        actvMsg.visibility = View.GONE
                        btn_camera.visibility = View.GONE
                        btn_takeAlbum.visibility = View.GONE
                        btn_deletePicture.visibility = View.VISIBLE
                        btn_save_.visibility = View.VISIBLE
                        childImageUpload = ""
                    } else {
                        acbtnWeekk.text =
                            activity!!.resources.getString(R.string.month_2_txt) + " " + weekMonth
                        actvMsg.text =
                            activity!!.resources.getString(R.string.add_photo_your_child)
                        actvMsg.visibility = View.GONE
                        btn_camera.visibility = View.GONE
                        btn_takeAlbum.visibility = View.GONE
                        btn_deletePicture.visibility = View.VISIBLE
                        btn_save_.visibility = View.VISIBLE
                        childImageUpload = "childImg"
                    }

                    btn_deletePicture.visibility = View.VISIBLE
                } else {
                    acbtnWeekk.text =
                        activity!!.resources.getString(R.string.uke) + " " + weekMonth
                    actvMsg.text =
                        activity!!.resources.getString(R.string.add_photo_your_stomach)
                    actvMsg.visibility = View.GONE
                    btn_camera.visibility = View.GONE
                    btn_takeAlbum.visibility = View.GONE
                    btn_deletePicture.visibility = View.VISIBLE
                    btn_save_.visibility = View.VISIBLE
                    childImageUpload = ""

                }

            }
        }

        // The window fills the screen width and wraps its height.
        val window = dialog.window!!
        // Width MATCH_PARENT, height WRAP_CONTENT.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // A transparent background lets the layout's own shape show.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        // A new capture URI is made each time the dialog opens.
        mediaCapture = MediaCapture(activity)
        // Stored in the field and in MyApplication; onActivityResult reads the MyApplication copy.
        imageUri = mediaCapture!!.uriForCapturingImage
        (activity!!.applicationContext as MyApplication).setImageUri(imageUri)
        // Both the row and its inner button save the picture, so a tap on either area acts the
        // same.
        // The network is checked first, and without it the user only sees an error toast.
        btn_save_.setOnClickListener(View.OnClickListener {
            if (ParseApiResponse.getInstance()!!
                    .isNetworkAvailable(requireActivity())
            ) {
                HomePregAndChildProfileFragmentMediaImageClickListener(this, url, dialog).onClick(it)
            } else {
                Toasty.error(
                    requireActivity(),
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT,
                    true
                ).show()
            }

        })
        acbtn_save_.setOnClickListener(View.OnClickListener {
            if (ParseApiResponse.getInstance()!!
                    .isNetworkAvailable(requireActivity())
            ) {
                HomePregAndChildProfileFragmentMediaImageClickListener(this, url, dialog).onClick(it)
            } else {
                Toasty.error(
                    requireActivity(),
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT,
                    true
                ).show()
            }
        })
        // The delete row only dismisses the dialog; the save controls download the picture.
        btn_deletePicture.setOnClickListener {
            // Closing the dialog clears the child-image target.
            childMonthViewTouch = false
            dialog.dismiss()
        }
        acbtn_deletePicture.setOnClickListener {
            childMonthViewTouch = false
            dialog.dismiss()
        }
        // Cancel also clears childMonthViewTouch, so a later pick goes to a grid cell.
        btn_cancel.setOnClickListener {
            childMonthViewTouch = false
            dialog.dismiss()
        }
        acbtn_cancel.setOnClickListener {
            childMonthViewTouch = false
            dialog.dismiss()
        }
        btn_takeAlbum.setOnClickListener {
            // Stored but not read in this file.
            mediaType = "gallery"
            val photoPickerIntent =
                Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The result comes back to onActivityResult with GALLERY_IMAGE.
            startActivityForResult(photoPickerIntent, GALLERY_IMAGE)
            // The dialog closes at once; the result arrives later.
            dialog.dismiss()
        }
        acbtn_albumTake.setOnClickListener {
            mediaType = "gallery"
            val photoPickerIntent =
                Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            startActivityForResult(photoPickerIntent, GALLERY_IMAGE)
            dialog.dismiss()
        }
        btn_camera.setOnClickListener {
            // Marks the camera as the source.
            mediaType = "camera"
            // Starts the capture; the dialog closes at once.
            callCameraActivity()
            dialog.dismiss()
        }
        acbtn_camera.setOnClickListener {
            mediaType = "camera"
            callCameraActivity()
            dialog.dismiss()
        }
    }

    /**
     * Starts the camera with EXTRA_OUTPUT set to imageUri, so the full-size photo is written there
     * and the result carries no image data.
     */
    private fun callCameraActivity() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // imageUri was set when the dialog opened.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            // The result comes back to onActivityResult with CAMERA_CAPTURE.
            startActivityForResult(intent, CAMERA_CAPTURE)
        } catch (anfe: ActivityNotFoundException) {
            // Shown when no activity handles ACTION_IMAGE_CAPTURE.
            val toast =
                Toast.makeText(activity, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            // Any other failure shows the same toast.
            e.printStackTrace()
            val toast =
                Toast.makeText(activity, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    /**
     * Passes a gallery or camera image to a crop screen placed over android.R.id.content; the
     * cropped bitmap is scaled to 600 by 600, shown, encoded and saved through updateProfileImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        try {
            // Gallery results carry the picked content URI in the intent.
            if (requestCode == GALLERY_IMAGE) {
                // A null intent does nothing.
                if (data != null) {
                    Log.v("data", data.toString())
                    // The crop screen receives this URI as a string argument.
                    val contentURI = data.data
                    // A new crop fragment is made for each result.
                    var imageCropFragment = ImageCropFragment.newInstance()
                    val bundle = Bundle()
                    // The URI is passed as a string under "uri".
                    bundle.putString("uri", contentURI.toString())
                    imageCropFragment.arguments = bundle
                    // The crop fragment calls back with the cropped bitmap or a close.
                    imageCropFragment.setButtonClickListener(object : ImageCropFragment.OnClickButton {
                        override fun onSetBitmap(bitmap: Bitmap) {
                            // The cropped bitmap is kept before scaling.
                            profileImageBitmap = bitmap

                            // Scaled to exactly 600 by 600 pixels.
                            profileImageBitmap = Bitmap.createScaledBitmap(profileImageBitmap!!, 600, 600, true)
                            // childMonthViewTouch chooses the target: the large child image, or
                            // the grid cell stored in myPhotoViewHolder.
                            if (childMonthViewTouch) {
                                imageAddLLBlur!!.visibility = View.GONE
                                imageAddLL!!.visibility = View.VISIBLE
                                try {
                                    bornBaby_aciv!!.setImageBitmap(profileImageBitmap)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                childMonthViewTouch = false
                            } else {
                                // Requires a grid click to have set myPhotoViewHolder; the !!
                                // throws otherwise.
                                myPhotoViewHolder!!.bellyImageView3.visibility = View.VISIBLE
                                myPhotoViewHolder!!.hintActv.visibility = View.INVISIBLE
                                myPhotoViewHolder!!.bellyImageView3.setImageBitmap(profileImageBitmap)
                            }

                            // The bitmap is compressed to JPEG at quality 100.
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            // JPEG at quality 100 before encoding.
                            profileImageBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                            val byteArray = byteArrayOutputStream.toByteArray()

                            // Base64.DEFAULT adds line breaks; setWeekByWeekData decodes with the
                            // same flag.
                            base64ProfileImage = Base64.encodeToString(byteArray, Base64.DEFAULT)
                            // Uploads the photo or stores it locally; the key depends on
                            // childImageUpload set by the dialog.
                            updateProfileImage(base64ProfileImage!!)
                            // Removes whatever fragment is currently at android.R.id.content,
                            // which is the crop screen added below.
                            fragmentManager!!.beginTransaction().remove(fragmentManager!!.findFragmentById(android.R.id.content)!!).commit()

                        }

                        // Closing the crop screen removes it without saving.
                        override fun onClose() {
                            fragmentManager!!.beginTransaction().remove(fragmentManager!!.findFragmentById(android.R.id.content)!!).commit()
                        }
                    })
                    // The crop screen is added on top of the activity's content.
                    fragmentManager!!.beginTransaction().add(android.R.id.content, imageCropFragment, ImageCropFragment::class.java.name).commit()
                }
            } else if (requestCode == CAMERA_CAPTURE) {
                // The camera branch gets the URI from MyApplication rather than the intent.
                try {
                    val applicationContext = activity!!.applicationContext
                    // The URI saved when the dialog opened, where the camera wrote the photo.
                    val imageUri = (applicationContext as MyApplication).imageUri

                    var imageCropFragment = ImageCropFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putString("uri", imageUri.toString())
                    imageCropFragment.arguments = bundle
                    imageCropFragment.setButtonClickListener(object : ImageCropFragment.OnClickButton {
                        override fun onSetBitmap(bitmap: Bitmap) {
                            profileImageBitmap = bitmap
                            profileImageBitmap = Bitmap.createScaledBitmap(profileImageBitmap!!, 600, 600, true)
                            if (childMonthViewTouch) {
                                imageAddLLBlur!!.visibility = View.GONE
                                imageAddLL!!.visibility = View.VISIBLE
                                try {
                                    bornBaby_aciv!!.setImageBitmap(profileImageBitmap)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                childMonthViewTouch = false
                            } else {
                                myPhotoViewHolder!!.bellyImageView3.visibility = View.VISIBLE
                                myPhotoViewHolder!!.hintActv.visibility = View.INVISIBLE
                                myPhotoViewHolder!!.bellyImageView3.setImageBitmap(profileImageBitmap)
                            }

                            val byteArrayOutputStream = ByteArrayOutputStream()
                            profileImageBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                            val byteArray = byteArrayOutputStream.toByteArray()

                            base64ProfileImage = Base64.encodeToString(byteArray, Base64.DEFAULT)
                            updateProfileImage(base64ProfileImage!!)
                            fragmentManager!!.beginTransaction().remove(fragmentManager!!.findFragmentById(android.R.id.content)!!).commit()
                        }

                        override fun onClose() {
                            fragmentManager!!.beginTransaction().remove(fragmentManager!!.findFragmentById(android.R.id.content)!!).commit()
                        }
                    })
                    // Same crop handling as the gallery branch.
                    fragmentManager!!.beginTransaction().add(android.R.id.content, imageCropFragment, ImageCropFragment::class.java.name).commit()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (exp: Exception) {
            // Any failure in either branch is only printed.
            exp.printStackTrace()
        }
    }

    /*Here Call An Api With a New Profile Image, or store it locally for a guest */
    private fun updateProfileImage(childImage: String) {
        // Signed-in users upload the image as a data URL with request code 15; guests store the
        // base64 string in the local table under the same key format.
        if (callFrom.equals("isUser")) {

            // userAppStatus!! needs a saved app status, which only the signed-in reader loads.
            val customer_token = userAppStatus!!.getAccessToken()
            // The dialog's choice decides the key: "ChildImg_<childno>_<month>" or
            // "BellyImg_<childno>_<week>".
            val isChildImage = childImageUpload.equals("childImg")

            // Any failure in building the request is dropped without a message.
            try {
                if (isChildImage) {
                    val params = JSONObject()
                    params.put("site", AppConstant.APP_SITE)
                    params.put("method", "CustService.addImage2")
                    params.put("customer_token", customer_token)
                    params.put("app_token", "APP_TOKEN_PLACEHOLDER")
                    // customerObject!! needs a saved customer.
                    val custNumber: Int = customerObject!!.getCustNumber()
                    val paramsArray = JSONArray()
                    paramsArray.put(custNumber)
                    // For child 7 and month 5 the key is "ChildImg_7_5".
                    paramsArray.put("ChildImg_" + childno + "_" + childImageUploadMonth.toString())

                    val encoded = childImage
                    // The image is sent as a JPEG data URL.
                    paramsArray.put("data:image/jpg;base64,$encoded")
                    params.put("params", paramsArray)

                    // This constructor takes no listener; it gets code 15 and a wait message.
                    val handler = ApplicationServiceRequestHandler(getActivity() as Activity?, 15, "Please wait...", params)
                } else {
                    val params = JSONObject()
                    params.put("site", AppConstant.APP_SITE)
                    params.put("method", "CustService.addImage2")
                    params.put("customer_token", customer_token)
                    params.put("app_token", "APP_TOKEN_PLACEHOLDER")
                    val custNumber: Int = customerObject!!.getCustNumber()
                    val paramsArray = JSONArray()
                    paramsArray.put(custNumber)
                    // For child 7 and week 12 the key is "BellyImg_7_12".
                    paramsArray.put("BellyImg_" + childno + "_" + uploadBellyWeek.toString())

                    val encoded = childImage
                    paramsArray.put("data:image/jpg;base64,$encoded")


                    params.put("params", paramsArray)

                    val handler = ApplicationServiceRequestHandler(getActivity() as Activity?, 15, "Please wait...", params)
                }
            } catch (e: Exception) {
            }
        } else if (callFrom.equals("isGuestUser")) {
            // Guest child photos use the month key and guest belly photos the week key.
            if (childImageUpload.equals("childImg")) {

                // Null until a stored row is found.
                var pregChildStoreDto: PregChildStoreDto? = null
                // Rows are matched by cid, the token "guest" and the weekno key.
                val tableObjects = Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity() as Context?, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + childImageUploadMonth.toString(), PregChildStoreDto::class.java) as ArrayList<PregChildStoreDto>
                if (tableObjects != null && tableObjects.size > 0) {
                    pregChildStoreDto = tableObjects[0]
                }
                Log.e(TAG, "guest pregChildStoreDto::" + pregChildStoreDto)
                // An existing row is updated in place with the new image.
                if (pregChildStoreDto != null) {
                    // Updates childImage and resets symbolImage, cycleLength and pregnantOption on
                    // the matched row.
                    Orm_SQLManager.updateIntoTablePregChildStoreInfo2(PregChildStoreDto::class.java, pregChildStoreDto, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + childImageUploadMonth.toString(), "childImage", childImage, "symbolImage", 0, "cycleLength", "", "pregnantOption", "", getActivity() as Activity?, MyApplication.databaseManager)
                } else {
                    // Without a row a new one is inserted with the same key and defaults.
                    pregChildStoreDto = PregChildStoreDto()
                    pregChildStoreDto.cid = childno!!.toInt()
                    pregChildStoreDto.customerAccessToken = "guest"
                    pregChildStoreDto.childImage = childImage
                    pregChildStoreDto.symbolImage = 0
                    pregChildStoreDto.cycleLength = ""
                    pregChildStoreDto.pregnantOption = ""
                    // The weekno column holds the full image key.
                    pregChildStoreDto.weekNo = "ChildImg_" + childno + "_" + childImageUploadMonth.toString()
                    Orm_SQLManager.insertIntoTable(PregChildStoreDto::class.java, pregChildStoreDto, getActivity() as Context?, MyApplication.databaseManager)
                }

            } else {
                // Guest belly path with the same update-or-insert steps.
                var pregChildStoreDto: PregChildStoreDto? = null
                // Guest belly images are kept under the tapped week's key, "BellyImg_<child>_<week>".
                val tableObjects = Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity() as Context?, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", "BellyImg_" + childno + "_" + uploadBellyWeek, PregChildStoreDto::class.java) as ArrayList<PregChildStoreDto>
                if (tableObjects != null && tableObjects.size > 0) {
                    pregChildStoreDto = tableObjects[0]
                }
                if (pregChildStoreDto != null) {
                    Orm_SQLManager.updateIntoTablePregChildStoreInfo2(PregChildStoreDto::class.java, pregChildStoreDto, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", "BellyImg_" + childno + "_" + uploadBellyWeek, "childImage", childImage, "symbolImage", 0, "cycleLength", "", "pregnantOption", "", getActivity() as Activity?, MyApplication.databaseManager)
                } else {
                    pregChildStoreDto = PregChildStoreDto()
                    pregChildStoreDto.cid = childno!!.toInt()
                    pregChildStoreDto.customerAccessToken = "guest"
                    pregChildStoreDto.childImage = childImage
                    pregChildStoreDto.symbolImage = 0
                    pregChildStoreDto.cycleLength = ""
                    pregChildStoreDto.pregnantOption = ""
                    pregChildStoreDto.weekNo = "BellyImg_" + childno + "_" + uploadBellyWeek
                    Orm_SQLManager.insertIntoTable(PregChildStoreDto::class.java, pregChildStoreDto, getActivity() as Context?, MyApplication.databaseManager)
                }
            }
        }
    }

    /**
     * Registers the podcast row that the receivers should update; nothing in this file clears it
     * again.
     */
    fun handleAktuellePodkasterPlaySeekbar(podcastViewHolder: CurrentPodcastAdapter.PodcastViewHolder) {
        this.podcastViewHolder = podcastViewHolder
    }

    /**
     * Starts the week's podcast through the host activity after a 300 ms delay, swapping the
     * buttons first.
     */
    fun play() {
        if (weekPodkastItem != null) {
            // A Handler on the main looper runs the delayed step.
            val handler = Handler()
            // The buttons change inside the delayed step, together with the play call.
            handler.postDelayed({
                playIV!!.visibility = View.GONE
                pauseIV!!.visibility = View.VISIBLE
                // The host is cast by user kind; a host of another type throws.
                if (callFrom.equals("isUser")) {
                    (getActivity() as HomeActivity).playAudio(weekPodkastItem)
                } else if (callFrom.equals("isGuestUser")) {
                    (getActivity() as GuestScreenActivity).playAudio(weekPodkastItem)
                }
            }, 300)
        }
    }

    /**
     * Pauses the week's podcast through the host activity after a 300 ms delay.
     */
    private fun pause() {
        if (weekPodkastItem != null) {
            val timer = Handler()
            timer.postDelayed({
                playIV!!.visibility = View.VISIBLE
                pauseIV!!.visibility = View.GONE

                if (callFrom == "isUser") {
                    val activity = activity as HomeActivity
                    activity.pauseAudio(weekPodkastItem)
                } else if (callFrom == "isGuestUser") {
                    val activity = activity as GuestScreenActivity
                    activity.pauseAudio(weekPodkastItem)
                }
            }, 300)
        }
    }

    /**
     * Resets the main controls to the stopped state: the play button, "00:00" and the full
     * duration.
     */
    private fun stop() {
        if (weekPodkastItem != null) {
            playIV!!.visibility = View.VISIBLE
            pauseIV!!.visibility = View.GONE

            tv_duration!!.text = "-" + weekPodkastItem!!.audio_duration
            tv_playing_time!!.text = "00:00"
            // A max of 0 and progress of 0 empty the bar until a new seek_max arrives.
            songSeekBar!!.max = 0
            songSeekBar!!.progress = 0

        }
    }

    /**
     * Registers one receiver per audio player action on the host activity, after removing any left
     * from an earlier view of this fragment.
     */
    private fun registerSeekAudio() {
        // Removing the old receivers first means a second onViewCreated does not leave two
        // receivers on the same action.
        unregisterPreviousSeekAudio()
        // Action carrying the track length in "seek_max".
        val seekDurationFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX")
        seekDurationReceiver = SeekDurationReceiver(this)
        // Receivers are registered on the activity, so they live until unregistered, not until the
        // view is destroyed.
        activity!!.registerReceiver( seekDurationReceiver, seekDurationFilter )

        val progressFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE")
        seekProgressReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( seekProgressReceiver, progressFilter )

        val stopFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_STOP")
        seekStopReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( seekStopReceiver, stopFilter )

        val playFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PLAY")
        playReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( playReceiver, playFilter)

        val pauseFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_PAUSE")
        pauseReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( pauseReceiver, pauseFilter)

        // Action sent when the playing track changes; it is handled without checking the URL.
        val changeAudioFilter = IntentFilter("com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO")
        changeAudioReceiver = SeekDurationReceiver(this)
        activity!!.registerReceiver( changeAudioReceiver, changeAudioFilter)
    }

    /**
     * Unregisters receivers left from an earlier view of this fragment before new ones replace them.
     */
    private fun unregisterPreviousSeekAudio() {
        // Every non-null receiver is unregistered; the fields keep their old values until
        // registerSeekAudio replaces them.
        listOf(seekDurationReceiver, seekProgressReceiver, seekStopReceiver, playReceiver, pauseReceiver, changeAudioReceiver)
            .forEach { if (it != null) activity!!.unregisterReceiver(it) }
    }

    /**
     * duration is in milliseconds; hours are printed only when there are any, so 3,725,000 ms
     * shows as "1:02:05".
     */
    private fun getTimeString(duration: Int): String {
        // Builds "[h:]mm:ss"; under an hour, 65,000 ms gives "01:05".
        val buf = StringBuffer()
        // Integer division drops the remainder at each step.
        val hours = duration / (1000 * 60 * 60)
        val minutes = duration % (1000 * 60 * 60) / (1000 * 60)
        val seconds = duration % (1000 * 60 * 60) % (1000 * 60) / 1000

        // Hours are not padded, minutes and seconds are padded to two digits.
        if (hours > 0) buf.append(hours).append(":")
        buf
            .append(String.format("%02d", minutes))
            .append(":")
            .append(String.format("%02d", seconds))

        return buf.toString()
    }

    /**
     * Destroys the ad view and unregisters every audio receiver this fragment registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad view.
        if (adInline != null) {
            adInline!!.destroy();
        }

        // Each receiver is unregistered only if it was created.
        if (seekDurationReceiver != null)
            activity!!.unregisterReceiver( seekDurationReceiver )

        if (seekProgressReceiver != null)
            activity!!.unregisterReceiver( seekProgressReceiver )

        if (seekStopReceiver != null)
            activity!!.unregisterReceiver( seekStopReceiver )

        if (playReceiver != null)
            activity!!.unregisterReceiver( playReceiver )

        if (pauseReceiver != null)
            activity!!.unregisterReceiver( pauseReceiver )

        if (changeAudioReceiver != null)
            activity!!.unregisterReceiver( changeAudioReceiver )
    }

    /**
     * Called as a HomeSettingListener; when a listener exists it passes the update on, tells the
     * update listener to refresh the current page, and resets the host's back, child list, pager
     * and menu state.
     */
    override fun onUpdate() {
        // Nothing happens without a listener, including the host calls below.
        if (mListener != null) {
            mListener!!.onUpdate()
            // The update listener is optional and only called when set.
            if (mHPCUListener != null)
                mHPCUListener!!.onUpdateCurrentPage()

            (activity as HomeActivity).handleBackCancel()
            (activity as HomeActivity).childListVisibility(false)
            (activity as HomeActivity).switchViewPagerORContainer(true)
            (activity as HomeActivity).homeMenuBack(false)
        }
    }

    /** The photo grid is drawn again, so each cell takes its stored image's URL (a photo just uploaded). */
    fun redrawPhotos() {
        bellyImageAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the listener; onAttach then keeps it rather than using the host.
     */
    fun setListener(listener: HomeSettingListener?) {
        this.mListener = listener
    }

    /**
     * Replaces the update listener used by onUpdate.
     */
    fun setHPCUListener(listener: HomePregAndChildProfileUpdateListener?) {
        this.mHPCUListener = listener
    }

    /**
     * Loads the news articles for a week or month on a background thread: builds a list id from
     * the number, fetches the element list over HTTP and fills the articles card, skipping the
     * first element of the result.
     */
    private inner class NewsLoadUrl : AsyncTask<String, Void, String>() {

        /**
         * Set on the main thread before the background work; without a network no request is made.
         */
        private var networkStatus = false
        private var weekMonthTemp = 0

        /**
         * Checks the connection before the background step.
         */
        override fun onPreExecute() {
            try {
                // A failing check leaves the status false.
                networkStatus = GeneralUtil.checkInternetConnection(activity)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The parameter is the week or month number as a string.
         */
        override fun doInBackground(vararg params: String): String? {
            // A non-numeric parameter throws here.
            var cW = params[0].toInt()

            /* Below code only for BVF content */
            if (callFor == "child" && AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                // BVF child months are sent one lower.
                cW--
            }

            // Two-digit number, so 5 gives "05".
            var newStr = String.format("%02d", cW)
            weekMonthTemp = cW
            // Pregnancy ids: BVN week 5 gives "BVN_PNLW05"; BVF week 12 becomes 13 and gives
            // "BVF_PNLW13".
            if (callFor == "preg") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                    newStr = "BVN_PNLW$newStr"
                } else {
                    weekMonthTemp++
                    newStr = String.format("%02d", newStr.toInt() + 1)
                    // BVF pregnancy ids use the week plus one.
                    newStr = "BVF_PNLW$newStr"
                }
            } else if (callFor == "child") {
                // BVN child months from 2 on use "BVN_BNLM<nn>"; month 0 or 1 uses the week count
                // from ChildCalculation, "BVN_BNLW<ww>", while that count is 7 or less.
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
                    val childCalculation = ChildCalculation(activity)
                    childCalculation.childCalculate(childdob)

                    // From month 2 on the id is month-based.
                    if (cW >= 2) {
                        newStr = String.format("%02d", cW)
                        newStr = "BVN_BNLM$newStr"
                    } else {
                        // Day count that ChildCalculation gives for this month.
                        val noofdays = childCalculation.getDaysChangeMonth(cW)
                        // Whole weeks, so 20 days gives 2.
                        val noOfWeek = noofdays / 7
                        // Seven weeks or fewer use the week id.
                        if (noOfWeek <= 7) {
                            newStr = String.format("%02d", noOfWeek)
                            newStr = "BVN_BNLW$newStr"
                        } else {
                            // More than seven weeks falls back to the month id.
                            newStr = "BVN_BNLM$newStr"
                        }
                    }
                } else {
                    // BVF child months give "BVF_CNLM<nn>" with the month already lowered by one,
                    // so month 5 gives "BVF_CNLM04".
                    newStr = "BVF_CNLM$newStr"
                }
            }
            // Stays empty when offline or when the request fails, so onPostExecute does nothing.
            var jsonString = ""
            // No request is made without a network.
            if (networkStatus) {
                try {
                    val format = DecimalFormat("00")
                    var urlStr = ""
                    // The customer token is added when a customer is saved; otherwise it is empty.
                    if (customerObject != null) {
                        // The URL carries the site, the list id and the customer token.
                        urlStr = String.format(
                            AppConstant.SERVICE_URL + "api?x-method=ElementService.selectElementList&x-site=%1s&lid=%2s&x-app-token=APP_TOKEN_PLACEHOLDER&x-customer-token=%3s",
                            AppConstant.APP_SITE,
                            newStr,
                            customerObject!!.customerAccessToken
                        )
                    } else {
                        urlStr = String.format(
                            AppConstant.SERVICE_URL + "api?x-method=ElementService.selectElementList&x-site=%1s&lid=%2s&x-app-token=APP_TOKEN_PLACEHOLDER&x-customer-token=%3s",
                            AppConstant.APP_SITE,
                            newStr,
                            ""
                        )
                    }
                    var urlConnection: HttpURLConnection? = null
                    try {
                        // A plain GET with the default settings of HttpURLConnection.
                        val url = URL(urlStr)
                        urlConnection = url.openConnection() as HttpURLConnection
                        val inputStream = urlConnection.inputStream
                        try {
                            // The response is read as UTF-8.
                            val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"), 8)

                            val sb = StringBuilder()
                            while (true) {
                                // Each line is added back with "\n".
                                val line = reader.readLine() ?: break
                                sb.append(line + "\n")
                            }
                            // The stream is closed once the whole response has been read.
                            inputStream.close()
                            jsonString = sb.toString()
                        } catch (e: Exception) {
                            // A read failure returns null, so onPostExecute leaves the card
                            // unchanged.
                            return null
                        }
                    } catch (e: Exception) {
                        // A connection failure keeps the empty string.
                        e.printStackTrace()
                    } finally {
                        // The connection is closed in every case.
                        urlConnection?.disconnect()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Empty when offline or when the request failed.
            return jsonString
        }

        /**
         * Parses the element list and shows the articles card when at least one article remains
         * after the first element.
         */
        override fun onPostExecute(json_string: String?) {

            // Null or empty results leave the card as it was.
            if (json_string != null && json_string != "") {
                try {
                    val jsonObject = JSONObject(json_string)
                    // The result is an array of elements.
                    val jsonElementArray = jsonObject.optJSONArray("result")
                    val weeksArticles = ArrayList<NewsWeekMonth>()
                    var item: NewsWeekMonth
                    // Both modes read the elements the same way.
                    if (callFor == "preg") {
                        val max = jsonElementArray.length()
                        for (i in 0 until max) {
                            val jb = jsonElementArray.optJSONObject(i)
                            // The first element is skipped.
                            if (i > 0) {
                                item = NewsWeekMonth()
                                item.title = jb.optString("head")
                                item.url = jb.optString("url")
                                item.setTxtScr(jb.optString("txtsrc"))
                                // An element without "images" makes images.length() throw, which
                                // hides the card below.
                                val images = jb.optJSONArray("images")
                                // Only the first image is used.
                                if (images.length() > 0) {
                                    item.image = images.optJSONObject(0).optString("image")
                                }
                                weeksArticles.add(item)
                            }
                        }
                    } else if (callFor == "child") {
                        val max = jsonElementArray.length()
                        for (i in 0 until max) {
                            val jb = jsonElementArray.optJSONObject(i)
                            if (i > 0) {
                                item = NewsWeekMonth()
                                item.title = jb.optString("head")
                                item.url = jb.optString("url")
                                item.setTxtScr(jb.optString("txtsrc"))
                                val images = jb.optJSONArray("images")
                                if (images.length() > 0) {
                                    item.image = images.optJSONObject(0).optString("image")
                                }
                                weeksArticles.add(item)
                            }
                        }
                    }

                    // A list with only the skipped element hides the card.
                    if (weeksArticles.isNotEmpty()) {
                        currentArticleCV!!.visibility = View.VISIBLE
                        // The first article's title becomes the header subtitle.
                        currentArticleSubtitleActv!!.text = weeksArticles[0].title
                        val adapter = NewsArticlesAdapter(activity!!, weeksArticles)
                        currentArticleRV!!.adapter = adapter
                    } else {
                        currentArticleCV!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // A parse failure hides the card.
                    currentArticleCV!!.visibility = View.GONE
                }

            }
        }
    }

    /**
     * Receives the audio player's broadcasts and updates either the registered podcast row or the
     * main controls. Every action except change audio first checks that the broadcast's audio_url
     * matches MyApplication's current item.
     */
    private class SeekDurationReceiver(var homePregAndChildProfileFragment: HomePregAndChildProfileFragment) : BroadcastReceiver() {
        /**
         * The action decides which update runs.
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Track length: sets the seek bar's max.
            if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_MAX") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_SEEK_MAX")
                // The item MyApplication holds as the current track.
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                // Broadcasts for another URL are ignored.
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    var intentseekmax = intent.getIntExtra("seek_max", 0)
                    // A registered row takes the update in place of the main seek bar.
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        if (homePregAndChildProfileFragment.podcastViewHolder!!.sBar != null) {
                            homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = intentseekmax
                        }
                    } else if (homePregAndChildProfileFragment.songSeekBar != null) {
                        // The main bar is updated only when no row is registered.
                        homePregAndChildProfileFragment.songSeekBar!!.max = intentseekmax
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_SEEK_PROGRESS_UPDATE") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_SEEK_PROGRESS_UPDATE")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                // Progress update for the matching track.
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    var intentprogress = intent.getIntExtra("seek_progress", 0)
                    var intentseekmax = intent.getIntExtra("seek_max", 0)
                    // "pause" chooses which button shows.
                    var isPause = intent.getBooleanExtra("pause", false)
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        if (homePregAndChildProfileFragment.podcastViewHolder!!.sBar != null) {
                            // The row's max is set before the drag check.
                            homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = intentseekmax
                            // While the main bar is being dragged the row's progress is also left
                            // alone, since touchSeek is one flag for both.
                            if (!homePregAndChildProfileFragment.getTouchSeek()) {
                                homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = intentseekmax
                                homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.progress = intentprogress
                            }

                            // Playing shows the pause button; paused shows the play button.
                            if (!isPause) {
                                homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.GONE
                                homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.VISIBLE
                            } else {
                                homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.VISIBLE
                                homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.GONE
                            }
                            // Elapsed time as "mm:ss".
                            homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingStartingTime.text = homePregAndChildProfileFragment.getTimeString(intentprogress)
                            // Remaining time with a minus sign: max 180,000 and progress 65,000
                            // give "-01:55".
                            homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingDurationTime.text = "-" + homePregAndChildProfileFragment.getTimeString(intentseekmax - intentprogress)
                        }
                    } else if (homePregAndChildProfileFragment.songSeekBar != null) {

                        // The main bar keeps its position while the user drags it.
                        if (!homePregAndChildProfileFragment.getTouchSeek()) {
                            homePregAndChildProfileFragment.songSeekBar!!.max = intentseekmax
                            homePregAndChildProfileFragment.songSeekBar!!.progress = intentprogress
                        }
                        if (!isPause) {
                            homePregAndChildProfileFragment.playIV!!.visibility = View.GONE
                            homePregAndChildProfileFragment.pauseIV!!.visibility = View.VISIBLE
                        } else {
                            homePregAndChildProfileFragment.playIV!!.visibility = View.VISIBLE
                            homePregAndChildProfileFragment.pauseIV!!.visibility = View.GONE
                        }
                        // Same elapsed and remaining texts as the row.
                        homePregAndChildProfileFragment.tv_playing_time!!.text = homePregAndChildProfileFragment.getTimeString(intentprogress)
                        homePregAndChildProfileFragment.tv_duration!!.text = "-" + homePregAndChildProfileFragment.getTimeString(intentseekmax - intentprogress)
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_STOP") {
                // Stop resets the row or the main controls whatever URL the broadcast carries.
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_STOP")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                // Nothing is reset while no current item exists.
                if (podkastItem != null) {
                    // The result is not used; the reset below runs for any audio url
                    intent.getStringExtra("audio_url") == podkastItem.audio_url
                    // A registered row is reset with the current item's full duration.
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.VISIBLE
                        homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.GONE
                        homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingStartingTime.text = "00:00"
                        // The remaining time is the item's stored duration text.
                        homePregAndChildProfileFragment.podcastViewHolder!!.tvPayingDurationTime.text = "-" + podkastItem.audio_duration
                        homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.max = 0
                        homePregAndChildProfileFragment.podcastViewHolder!!.sBar!!.progress = 0
                    } else {
                        // Without a row the main controls are reset through stop.
                        homePregAndChildProfileFragment.stop()
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_PLAY") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_PLAY")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                // Play shows the pause button for the matching track.
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.GONE
                        homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.VISIBLE
                    } else {
                        homePregAndChildProfileFragment.playIV!!.visibility = View.GONE
                        homePregAndChildProfileFragment.pauseIV!!.visibility = View.VISIBLE
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_PAUSE") {
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_PAUSE")
                var podkastItem: PodkastItem? = (context.applicationContext as MyApplication).podkastItem
                // Pause shows the play button for the matching track.
                if (podkastItem != null && intent.getStringExtra("audio_url") == podkastItem.audio_url) {
                    if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                        homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.VISIBLE
                        homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.GONE
                    } else {
                        homePregAndChildProfileFragment.playIV!!.visibility = View.VISIBLE
                        homePregAndChildProfileFragment.pauseIV!!.visibility = View.GONE
                    }
                }
            } else if (intent.action == "com.calnovel.mediaservice.audioplayer.ACTION_CHANGE_AUDIO") {
                // A track change shows the pause button without a URL check.
                Log.e("SeekDurationReceiver", "MediaPlayerService.ACTION_CHANGE_AUDIO")
                // The row is updated when set, the main controls otherwise.
                if (homePregAndChildProfileFragment.podcastViewHolder != null) {
                    homePregAndChildProfileFragment.podcastViewHolder!!.playButton.visibility = View.GONE
                    homePregAndChildProfileFragment.podcastViewHolder!!.pauseButton.visibility = View.VISIBLE
                } else {
                    homePregAndChildProfileFragment.playIV!!.visibility = View.GONE
                    homePregAndChildProfileFragment.pauseIV!!.visibility = View.VISIBLE
                }
            }
        }
    }

    private class WebClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    private class WebClient1 : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    /**
     * Loads an advertiser element for the site and, for signed-in users, the customer number, then
     * shows its image in the ad card and opens its link on tap.
     */
    inner class AdsLoadUrl : AsyncTask<String, Void, String>() {
        private var networkStatus: Boolean = false

        /**
         * Warns the user with an alert when there is no network; the request is then skipped.
         */
        override fun onPreExecute() {
            try {
                networkStatus = GeneralUtil.checkInternetConnection(activity)
                // The alert is shown on the main thread before the background step.
                if (!networkStatus) {
                    // The message comes from R.string.netnotavailable.
                    GeneralUtil.showAlert(activity, "", activity!!.resources.getString(R.string.netnotavailable))
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Returns the response text, or "" when offline or on failure.
         */
        override fun doInBackground(vararg params: String?): String? {
            if (networkStatus) {
                // The site fills both format slots, and the group id gets "1" after it.
                var strUrl = String.format(AppConstant.SERVICE_URL + "apix?x-method=ElementService.selectAdvertiserElement&x-site=%1s&agid=%2s1&token=YOUR_API_TOKEN", AppConstant.APP_SITE, AppConstant.APP_SITE)

                try {
                    // The customer number is added only for signed-in users; customerObject!!
                    // throws inside the try when no customer is saved.
                    if (callFrom == "isUser") {
                        strUrl = strUrl + "&cuno=" + customerObject!!.custNumber
                    } else if (callFrom == "isGuestUser") {
                    }
                    // Returns whatever the utility fetched from the URL.
                    return WebservicecallUtil.getJSonStringFromURLServer(strUrl)
                } catch (mfe: Exception) {
                    mfe.printStackTrace()
                }
            }
            // An empty result keeps the ad card hidden.
            return ""
        }

        /**
         * Shows the ad card for any non-empty response, then loads its image and link.
         */
        override fun onPostExecute(success: String?) {
            // The card becomes visible before parsing, so a bad response still shows the empty
            // card.
            if (success != null && success != "") {
                // Made visible before the parse below.
                ads_cv!!.visibility = View.VISIBLE
                try {
                    var mainObject = JSONObject(success)
                    var resultObject = mainObject.optJSONObject("result")
                    // Link opened on tap; it is read once here.
                    var url = resultObject.optString("url")
                    // Picasso loads the ad image; success and errors are both ignored.
                    Picasso.with(activity).load(resultObject.optString("image")).into(adsForChildIV, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError() {
                        }
                    })
                    // Taps open the link with ACTION_VIEW; an empty link does nothing.
                    adsForChildIV!!.setOnClickListener {
                        // Opens the advertiser's link
                        if (url.isNotEmpty()) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                } catch (ex: Exception) {

                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Listeners given through setListener/setHPCUListener (HomeFragment) are kept. Otherwise a
        // host that implements HomeSettingListener is used; any other host, such as
        // GuestScreenActivity, attaches with no listener.
        if (context is HomeSettingListener && mListener == null) {
            mListener = context
            // as? gives null when the host does not implement the update interface.
            mHPCUListener = context as? HomePregAndChildProfileUpdateListener
        }
    }

    /**
     * Both listeners are cleared, so onUpdate does nothing after detach.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
        mHPCUListener = null
    }

    // Java-style accessors called by setWeekMonthWheelView, onViewCreated, SeekDurationReceiver and
    // CurrentPodcastAdapter; the wheel helpers use the @JvmField fields directly.
    fun getFirstDayByDayLoad(): Boolean = firstDayByDayLoad

    fun setFirstDayByDayLoad(firstDayByDayLoad: Boolean) {
        this.firstDayByDayLoad = firstDayByDayLoad
    }

    fun getFirstCallMonthByMonth(): Boolean = firstCallMonthByMonth

    fun setFirstCallMonthByMonth(firstCallMonthByMonth: Boolean) {
        this.firstCallMonthByMonth = firstCallMonthByMonth
    }

    fun getFirstCallDayByDay(): Boolean = firstCallDayByDay

    fun setFirstCallDayByDay(firstCallDayByDay: Boolean) {
        this.firstCallDayByDay = firstCallDayByDay
    }

    fun getPregCompletedWeekn(): Int = pregCompletedWeekn

    fun setPregCompletedWeekn(pregCompletedWeekn: Int) {
        this.pregCompletedWeekn = pregCompletedWeekn
    }

    fun setDayByDayIndex(dayByDayIndex: Int) {
        this.dayByDayIndex = dayByDayIndex
    }

    fun setBornChildWeeks(bornChildWeeks: Int) {
        this.bornChildWeeks = bornChildWeeks
    }

    fun getTouchSeek(): Boolean = touchSeek

    fun setTouchSeek(touchSeek: Boolean) {
        this.touchSeek = touchSeek
    }

    /**
     * Creation helper and ad constant.
     */
    companion object {
        // Adform master tag id
        private const val ADFORM_MASTER_TAG_ID = 404702

        /**
         * The bundle must hold "callFor" and "isGuestUser"; onCreate throws when it is null.
         */
        fun newInstance(bundle: Bundle?): HomePregAndChildProfileFragment {
            val frag = HomePregAndChildProfileFragment()
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Set through setHPCUListener, or in onAttach when no listener was given; it is null until
     * then and again after detach, so every use must go through a safe call.
     */
    private var mHPCUListener: HomePregAndChildProfileUpdateListener? = null
    /**
     * Notified from onUpdate, after the settings listener, to refresh the current page.
     */
    interface HomePregAndChildProfileUpdateListener {
        fun onUpdateCurrentPage()
    }

}
