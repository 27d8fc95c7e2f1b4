package com.calnovel.home

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixridor.sdk.pub.views.AdInline
import com.quanobex.spinnerwheel.WheelHorizontalView
import com.quanobex.spinnerwheel.adapters.NumericWheelAdapter
import com.calnovel.R
import com.calnovel.dto.ChildObject
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.PodkastItem
import com.calnovel.dto.PregChildStoreDto
import com.calnovel.dto.UserAppStatus
import com.calnovel.dto.WeekByWeekData
import com.calnovel.home.adapter.BellyImageAdapter
import com.calnovel.home.adapter.CurrentPodcastAdapter
import com.calnovel.home.adapter.NewDayByDayPagerAdapter
import com.calnovel.home.adapter.PregChildWeekMonthImageVPAdpter
import com.calnovel.xmlread.XmlRead
import com.bradanix.MediaCapture
import com.utility.FontParse
import com.utility.view.WrapHeightViewPager
import java.util.ArrayList
import java.util.Hashtable

class HomePregAndChildProfileFragment : Fragment(),HomeSettingListener {

    var TAG     = "HomePregAndChildProfileFragment"
    private var mListener: HomeSettingListener? = null

    private lateinit var fontParse: FontParse
    private lateinit var customerObject: CustomerObject

    private var currentArticleCV: CardView?=null
    private var podkastCV: CardView?=null
    private var currentPodkastCV: CardView?=null
    private var childCV: CardView?=null
    private var parentCV: CardView?=null
    private var themeCV: CardView?=null

    private var callFor = ""
    private var callFrom = ""

    private var lastFromWasteCV: CardView?=null
    private var mediaCapture: MediaCapture? = null

    private var percentACTXT: AppCompatTextView?=null

    private var unbornCardview: CardView?=null
    private var myPhoto_cv: CardView?=null
    private var ads_cv: CardView?=null
    private var changePregToChildCV: CardView?=null
    private var unbornChildObject: ChildObject?=null
    private var profileName: String?=null
    private var childFirstName: String?=null
    private var childImage: String = ""

    private var progressCV: CardView?=null

    private var progressFL: FrameLayout?=null
    private var nestedScrollView: NestedScrollView?=null
    private var ivUnbornChildImage: AppCompatImageView?=null
    private var cmLangActxt: AppCompatTextView?=null
    private var crlLangActxt: AppCompatTextView?=null
    private var gramsActxt: AppCompatTextView?=null
    private var weekByWeekData: WeekByWeekData?=null
    private var weekDateACTXT: AppCompatTextView?=null
    private var tvAge: AppCompatTextView?=null
    private var tvRemain: AppCompatTextView?=null
    private var tv_title_2: AppCompatTextView?=null
    private var podkast_week: AppCompatTextView?=null
    private var weekInfoWebView: WebView?=null
    private var currentPodcastRV: RecyclerView?=null
    private var fetishInfoLLC: LinearLayoutCompat?=null

    private var currentPodkastLLCView1: LinearLayoutCompat?=null
    private var currentPodkastLLCView2: LinearLayoutCompat?=null
    private var currentPodkastTitleActv: AppCompatTextView?=null
    private var currentPodkastSubtitleActv: AppCompatTextView?=null

    private var currentArticleLLCView1: LinearLayoutCompat?=null
    private var currentArticleLLCView2: LinearLayoutCompat?=null
    private var currentArticleTitleActv: AppCompatTextView?=null
    private var currentArticleSubtitleActv: AppCompatTextView?=null

    private var lastFromWasteLLCView1: LinearLayoutCompat?=null
    private var lastFromWasteLLCView2: LinearLayoutCompat?=null
    private var lastFromWasteTitleActv: AppCompatTextView?=null
    private var lastFromWasteSubtitleActv: AppCompatTextView?=null

    private var myPhotoLLCView1: LinearLayoutCompat?=null
    private var myPhotoLLCView2: LinearLayoutCompat?=null
    private var myPhotoTitleActv: AppCompatTextView?=null
    private var myPhotoSubtitleActv: AppCompatTextView?=null

    private var childTitleActv: AppCompatTextView?=null
    private var childSubtitleActv: AppCompatTextView?=null
    private var parentTitleActv: AppCompatTextView?=null
    private var parentSubtitleActv: AppCompatTextView?=null
    private var podkastTitleActv: AppCompatTextView?=null
    private var podkastSubtitleActv: AppCompatTextView?=null
    private var themeTitleActv: AppCompatTextView?=null
    private var themeSubtitleActv: AppCompatTextView?=null

    private var childLLCView1: LinearLayoutCompat?=null
    private var childLLCView2: LinearLayoutCompat?=null
    private var parentLLCView1: LinearLayoutCompat?=null
    private var parentLLCView2: LinearLayoutCompat?=null
    private var podkastLLCView1: LinearLayoutCompat?=null
    private var podkastLLCView2: LinearLayoutCompat?=null
    private var themeLLCView1: LinearLayoutCompat?=null
    private var themeLLCView2: LinearLayoutCompat?=null

    private var bellyImageAdapter: BellyImageAdapter?=null
    private var dayByDayPagerAdapter: NewDayByDayPagerAdapter?=null

    private lateinit var myPhotoRV: RecyclerView
    private lateinit var forumRV: RecyclerView
    private lateinit var currentArticleRV: RecyclerView

    private lateinit var xmlRead: XmlRead
    private lateinit var weekMonthAdapter: NumericWheelAdapter
    private lateinit var weekMonthWheelHorizontalView: WheelHorizontalView
    private val weekMonthArrayList = ArrayList<String>()
    private lateinit var pregChildWeekMonthVPAdapter: PregChildWeekMonthImageVPAdpter
    //adform
    private var adInline: AdInline? = null
    private var ageTXT = ""
    private var remainTXT = ""

    /**
     * Podcast items keyed by a string; Hashtable rejects null keys and values, so a null in either
     * throws NullPointerException.
     */
    private var podkastHashTable = Hashtable<String, PodkastItem>()
    private lateinit var childWebview: WebView
    private lateinit var parentWebview: WebView
    private lateinit var themeWebview: WebView
    private var pageLoaderProgressBar: CardView?=null


    /**
     * Flags that separate the first load of the day-by-day and month-by-month views from later
     * reloads.
     */
    var firstCallDayByDay = false
    var firstCallMonthByMonth = false
    private var unbornProgressBar: ProgressBar? = null
    private var bornProgressBar: ProgressBar? = null
    private var weekProgressBar: ProgressBar? = null

    private lateinit var bornChildLLC:LinearLayoutCompat

    private var dayByDayViewPager: WrapHeightViewPager? = null
    private var bornBaby_aciv: AppCompatImageView? = null
    private var adsForChildIV: AppCompatImageView? = null
    var firstDayByDayLoad = true
    private var weekPodkastItem: PodkastItem?=null
    private var newsLoadUrl: NewsLoadUrl?=null
    /**
     * Day and completed-week counters for the pregnancy; both start at 0 before any data is read.
     */
    var pregCurrentDays = 0
    var pregCompletedWeekn = 0
    private var imageAddLL: LinearLayoutCompat? = null
    private var imageAddLLBlur: LinearLayoutCompat? = null
    /**
     * These lateinit strings throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    private lateinit var lastsetdays: String
    private lateinit var childdob: String
    private lateinit var childgender: String
    private lateinit var childno: String
    private lateinit var childname: String

    private lateinit var playIV:AppCompatImageView
    private lateinit var pauseIV:AppCompatImageView
    private lateinit var songSeekBar: SeekBar
    private lateinit var tv_playing_time:AppCompatTextView
    private lateinit var tv_duration:AppCompatTextView
    private lateinit var playReceiver: SeekDurationReceiver
    private lateinit var pauseReceiver: SeekDurationReceiver
    private lateinit var seekProgressReceiver: SeekDurationReceiver
    private lateinit var seekDurationReceiver: SeekDurationReceiver
    private lateinit var changeAudioReceiver: SeekDurationReceiver
    private lateinit var seekStopReceiver: SeekDurationReceiver
    private lateinit var monthInfoforParents: String
    private lateinit var monthInfoforChild: String

    /**
     * Pixel width and height; both stay 0 until assigned, so any size derived from them is zero
     * before that.
     */
    var pxW = 0
    var pxH = 0
    private var currentmonth = 0
    private var childCurrentDay: Int? = null

    var firstMonthByMonthLoad = true
    var dayByDayIndex = 0
    var bornChildWeeks = 0

    private var userAppStatus: UserAppStatus? = null
    private var customerStore: PregChildStoreDto?=null
    private var pregChildStoreDto: PregChildStoreDto?=null

    /**
     * Touch flags: touchSeek marks the user dragging the seek bar so that progress updates can
     * tell that apart from playback moving it.
     */
    private var childMonthViewTouch = false
    var touchSeek = false

    private var mediaType = ""

    /**
     * Request codes that tell apart a camera capture result from a gallery pick result; the two
     * values must stay distinct.
     */
    val CAMERA_CAPTURE = 1
    val GALLERY_IMAGE = 2
    private var imageUri: Uri?=null
    /**
     * Always an empty string, since a val cannot be reassigned.
     */
    private val picturePath = ""

    /**
     * Profile image held as a Base64 string alongside its decoded bitmap; both are empty or null
     * until an image is chosen.
     */
    private var base64ProfileImage = ""
    private var profileImageBitmap: Bitmap?=null
    private var uploadBellyWeek = ""

    private var childImageUpload = ""
    private var childImageUploadMonth = ""
    private var podcastViewHolder: CurrentPodcastAdapter.PodcastViewHolder?=null
    private var myPhotoViewHolder: BellyImageAdapter.MyPhotoViewHolder?=null
    /**
     * Rotation angles in degrees, clockwise positive and anticlockwise negative, applied over
     * duration_in_milliseconds (300 ms).
     */
    private var degree_of_clock_wise_rotation = 90f
    private var degree_of_anticlock_wise_rotation = -90f
    private var duration_in_milliseconds: Long = 300

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        val view  = inflater.inflate(R.layout.fragment_preg_and_child_profile, container, false)
        return view
    }

    /**
     * Does nothing when called before onAttach or after onDetach, because mListener is null
     * outside that window.
     */
    fun onButtonPressed(tag: String) {
        mListener?.onSettingToHome(tag)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement HomeSettingListener or attach fails with a
        // RuntimeException; the update listener is optional and stays null when the host does not
        // implement it.
        if (context is HomeSettingListener) {
            mListener = context
            // Safe cast, so a host that only implements HomeSettingListener still attaches and
            // onUpdateCurrentPage callbacks are simply skipped.
            mHPCUListener = context as? HomePregAndChildProfileUpdateListener
        } else {
            throw RuntimeException(context.toString() + " must implement HomeSettingListener")
        }
    }

    /**
     * Both listener references are cleared so the fragment does not keep the detached activity
     * alive and no callback reaches a host that is gone.
     */
    override fun onDetach() {
        super.onDetach()
        mListener = null
        mHPCUListener = null
    }

    companion object {
        /**
         * Arguments are set before the fragment is attached, which is the only point the framework
         * allows it; a null bundle leaves the fragment with no arguments.
         */
        fun newInstance(bundle: Bundle?): HomePregAndChildProfileFragment {
            val frag = HomePregAndChildProfileFragment()
            frag.arguments = bundle
            return frag
        }
    }

    /**
     * Declared after onAttach but assigned there; it is null until attach and again after detach,
     * so every use must go through a safe call.
     */
    private var mHPCUListener: HomePregAndChildProfileUpdateListener? = null
    interface HomePregAndChildProfileUpdateListener {
        fun onUpdateCurrentPage()
    }

}
