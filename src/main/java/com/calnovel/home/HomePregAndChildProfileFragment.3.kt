package com.calnovel.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixridor.sdk.interfaces.AdListener
import com.ixridor.sdk.network.entities.AdformEnum
import com.ixridor.sdk.pub.views.AdInline
import com.ixridor.sdk.utils.AdSize
import com.quanobex.spinnerwheel.WheelHorizontalView
import com.quanobex.spinnerwheel.adapters.NumericWheelAdapter
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.PodkastItem
import com.utility.view.WrapHeightViewPager

/**
 * Screen showing either a pregnancy profile or a child profile, chosen by callFor. callFor and
 * callFrom must be set before the view is created, because onViewCreated reads them only once.
 */
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

    /**
     * Only "preg" and "child" are handled. With any other value no wheel adapter is created, and
     * the `!!` on weekMonthAdapter in onViewCreated throws.
     */
    var callFor = ""

    /**
     * "isUser" shows the change-to-child card and "isGuestUser" hides it. This applies only when
     * callFor is "preg"; any other value leaves the layout's own visibility.
     */
    var callFrom = ""

    lateinit var weekMonthWheelHorizontalView: WheelHorizontalView
    private var weekMonthAdapter: NumericWheelAdapter? = null

    private lateinit var unbornCardview: CardView
    private lateinit var ivUnbornChildImage: AppCompatImageView
    private lateinit var unbornProgressBar: ProgressBar
    private lateinit var fetishInfoLLC: LinearLayoutCompat
    private lateinit var weekInfoWebView: WebView
    private lateinit var bornChildLLC: LinearLayoutCompat
    private lateinit var imageAddLL: LinearLayoutCompat
    private lateinit var imageAddLLBlur: LinearLayoutCompat
    private lateinit var bornBaby_aciv: AppCompatImageView
    private lateinit var bornProgressBar: ProgressBar
    private lateinit var gramsActxt: AppCompatTextView
    private lateinit var cmLangActxt: AppCompatTextView
    private lateinit var crlLangActxt: AppCompatTextView
    private lateinit var tvAge: AppCompatTextView
    private lateinit var tvRemain: AppCompatTextView
    private lateinit var dayByDayViewPager: WrapHeightViewPager

    /**
     * Every collapsible section rotates its arrow by the clockwise amount when it expands and by
     * the anticlockwise amount when it collapses. The arrow returns to its start only if the two
     * amounts cancel out, for example 180 and -180.
     */
    private var degree_of_clock_wise_rotation: Float = 0f
    private var degree_of_anticlock_wise_rotation: Float = 0f

    /**
     * With the initial values here (0 degrees over 0 ms), the arrow animations cause no visible
     * change.
     */
    private var duration_in_milliseconds: Long = 0

    //ChildLLC
    private lateinit var childLLCView1: LinearLayoutCompat
    private lateinit var childTitleActv: AppCompatTextView
    private lateinit var childSubtitleActv: AppCompatTextView
    private lateinit var childCV: CardView
    private lateinit var childLLCView2: LinearLayoutCompat
    private lateinit var childWebview: WebView

    //ParentLLC
    private lateinit var parentWebview: WebView
    private lateinit var parentCV: CardView
    private lateinit var parentLLCView1: LinearLayoutCompat
    private lateinit var parentLLCView2: LinearLayoutCompat
    private lateinit var parentTitleActv: AppCompatTextView
    private lateinit var parentSubtitleActv: AppCompatTextView

    //themeLLC
    private lateinit var themeWebview: WebView
    private lateinit var themeCV: CardView
    private lateinit var themeLLCView1: LinearLayoutCompat
    private lateinit var themeLLCView2: LinearLayoutCompat
    private lateinit var themeTitleActv: AppCompatTextView
    private lateinit var themeSubtitleActv: AppCompatTextView

    //artical news
    private lateinit var currentArticleCV: CardView
    private lateinit var currentArticleLLCView1: LinearLayoutCompat
    private lateinit var currentArticleLLCView2: LinearLayoutCompat
    private lateinit var currentArticleTitleActv: AppCompatTextView
    private lateinit var currentArticleSubtitleActv: AppCompatTextView
    private lateinit var currentArticleRV: RecyclerView

    //podkast
    private lateinit var podkastCV: CardView
    private lateinit var podkastLLCView1: LinearLayoutCompat
    private lateinit var podkastLLCView2: LinearLayoutCompat
    private lateinit var podkastTitleActv: AppCompatTextView
    private lateinit var podkastSubtitleActv: AppCompatTextView
    private lateinit var tv_duration: AppCompatTextView
    private lateinit var tv_title_2: AppCompatTextView
    private lateinit var podkast_week: AppCompatTextView
    private lateinit var tv_playing_time: AppCompatTextView
    private lateinit var songSeekBar: SeekBar
    private lateinit var playIV: AppCompatImageView
    private lateinit var pauseIV: AppCompatImageView
    /**
     * Set only when the application reports that the audio player is visible. Otherwise it stays
     * null.
     */
    private var weekPodkastItem: PodkastItem? = null

    //current Month Ros
    private lateinit var currentPodkastCV: CardView
    private lateinit var currentPodkastLLCView1: LinearLayoutCompat
    private lateinit var currentPodkastLLCView2: LinearLayoutCompat
    private lateinit var currentPodkastTitleActv: AppCompatTextView
    private lateinit var currentPodkastSubtitleActv: AppCompatTextView
    private lateinit var currentPodcastRV: RecyclerView

    //BVF
    private lateinit var lastFromWasteCV: CardView
    private lateinit var lastFromWasteLLCView1: LinearLayoutCompat
    private lateinit var lastFromWasteLLCView2: LinearLayoutCompat
    private lateinit var lastFromWasteTitleActv: AppCompatTextView
    private lateinit var lastFromWasteSubtitleActv: AppCompatTextView
    private lateinit var forumRV: RecyclerView

    //photo
    private lateinit var myPhoto_cv: CardView
    private lateinit var myPhotoLLCView1: LinearLayoutCompat
    private lateinit var myPhotoLLCView2: LinearLayoutCompat
    private lateinit var myPhotoTitleActv: AppCompatTextView
    private lateinit var myPhotoSubtitleActv: AppCompatTextView
    private lateinit var myPhotoRV: RecyclerView

    // ads
    private lateinit var ads_cv: CardView
    private lateinit var adsForChildIV: AppCompatImageView

    private lateinit var pageLoaderProgressBar: CardView
    private lateinit var progressCV: CardView
    private lateinit var progressFL: FrameLayout
    private lateinit var weekProgressBar: ProgressBar
    private lateinit var percentACTXT: AppCompatTextView
    private lateinit var weekDateACTXT: AppCompatTextView

    private lateinit var nestedScrollView: NestedScrollView

    private lateinit var changePregToChildCV: CardView

    /**
     * All view lookups and mode-dependent setup happen here. The order matters: the wheel adapter
     * is built before setWeekMonthWheelView, and every view is bound before the mode branches near
     * the end use it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // consume clicks on the root view
        view.findViewById<FrameLayout>(R.id.ll_root).setOnClickListener { }

        calculateWidthAndHeight()

        nestedScrollView = view.findViewById(R.id.nested_scroll_view)
        // Ad setup sits inside its own try block, so an exception from the ad SDK is only printed
        // and the rest of the screen still gets set up.
        try {
            adInline = view.findViewById<AdInline>(R.id.custom_ad_view)
            adInline!!.setListener(object : AdListener {
                // Both callbacks are empty, so a failed ad load has no effect on the layout.
                override fun onAdLoadSuccess(adInline: AdInline?) {
                }

                override fun onAdLoadFail(adInline: AdInline?, error: String?) {
                }
            })
            // Requests a square 300 x 300 ad slot.
            adInline!!.setAdSize(AdSize(300, 300))
            adInline!!.setMasterTagId(ADFORM_MASTER_TAG_ID)
            adInline!!.setBannerAnimationType(AdformEnum.AnimationType.SLIDE)
            adInline!!.setModalPresentationStyle(
                AdformEnum.AnimationType.SLIDE
            )
            adInline!!.setDimOverlayEnabled(true)
            adInline!!.loadAd()
        } catch (e: Exception) {
            e.printStackTrace()
        }


        pageLoaderProgressBar = view.findViewById(R.id.loader_cardview)

        progressCV = view.findViewById(R.id.progress_cv)
        progressFL = view.findViewById(R.id.progress_fl)
        weekProgressBar = view.findViewById<ProgressBar>(R.id.week_progressBar)
        percentACTXT = view.findViewById<AppCompatTextView>(R.id.percent_actxt)
        weekDateACTXT = view.findViewById<AppCompatTextView>(R.id.week_date_actxt)
        // The week progress card applies only to the pregnancy profile. Every callFor value other
        // than "child" shows it.
        if (callFor == "child"){
            progressCV.visibility = View.GONE
        } else {
            progressCV.visibility = View.VISIBLE
        }

        weekMonthWheelHorizontalView = view.findViewById(R.id.horizontal_week_month_list_whv)

        // Wheel ranges depend on mode and site. For pregnancy, BVF weeks run from 1 to 43 and
        // other sites from 0 to 43. For a child, BVF months run from 0 to 36 and other sites from
        // 1 to 72. "%02d" pads each number to two digits, so 5 is shown as "05".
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
        // Assumes callFor was "preg" or "child"; otherwise weekMonthAdapter is still null here.
        weekMonthAdapter!!.setItemResource(R.layout.wheel_text_centered)
        weekMonthAdapter!!.setItemTextResource(R.id.text)
        weekMonthAdapter!!.setTextColor(Color.BLACK)
        weekMonthAdapter!!.setTextSize(100)
        // The adapter must be fully configured before it is attached, so the first drawn items
        // already use this layout, colour and size.
        weekMonthWheelHorizontalView.setViewAdapter(weekMonthAdapter)

        unbornCardview = view.findViewById(R.id.preg_cardview)
        // Needs the fragment to be attached, because `activity!!` throws otherwise. The card gets
        // a fixed height from the dimension resource and stretches to full width.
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
        weekInfoWebView.settings.javaScriptEnabled = true

        bornChildLLC = view.findViewById(R.id.child_llc)
        imageAddLL = view.findViewById(R.id.image_add_ll)
        imageAddLLBlur = view.findViewById(R.id.image_add_ll_blur)
        bornBaby_aciv = view.findViewById(R.id.born_baby_aciv)
        bornProgressBar = view.findViewById(R.id.born_baby_progressBar)
        tvAge = view.findViewById(R.id.tv_age)
        tvRemain = view.findViewById(R.id.tv_weight)

        // Exactly one of the unborn card and the born-child block is shown. Any other callFor
        // value keeps the visibility from the layout.
        if (callFor == "preg"){
            unbornCardview.visibility = View.VISIBLE
            bornChildLLC.visibility = View.GONE
        } else if (callFor == "child"){
            unbornCardview.visibility = View.GONE
            bornChildLLC.visibility = View.VISIBLE
        }

        dayByDayViewPager = view.findViewById(R.id.day_by_day_viewPager)
        // Turning off clipping lets neighbouring pages draw into the padding, so their edges stay
        // visible beside the current page.
        dayByDayViewPager.clipToPadding = false
        dayByDayViewPager.clipChildren = false
        dayByDayViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        dayByDayViewPager.pageMargin = resources.getDimension(R.dimen._9sdp).toInt()
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        dayByDayViewPager.offscreenPageLimit = 3

        changePregToChildCV = view.findViewById(R.id.change_preg_to_child_cv)

        //ChildLLC
        childCV = view.findViewById(R.id.child_cv)
        childLLCView1 = view.findViewById(R.id.child_llc_view_1)
        childLLCView2 = view.findViewById(R.id.child_llc_view_2)
        childTitleActv = view.findViewById(R.id.child_title_actv)
        childSubtitleActv = view.findViewById(R.id.child_subtitle_actv)

        childWebview = view.findViewById(R.id.child_webview)
        childWebview.settings.javaScriptEnabled = true

        val childArrowIV:AppCompatImageView = view.findViewById(R.id.child_arrow_iv)
        // Each collapsible section starts with its body hidden and its card hidden. The header's
        // tag records the state: "0" means collapsed and "1" means expanded.
        childLLCView2.visibility = View.GONE
        childCV.visibility = View.GONE
        childLLCView1.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Any tag other than "0" is treated as expanded, so the first click collapses the
                // section.
                if (childLLCView1.tag.toString() == "0"){

                    childLLCView2.visibility = View.VISIBLE
                    childLLCView1.tag = "1"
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
        currentArticleRV = view.findViewById(R.id.current_article_rv)
        // Nested scrolling is turned off for this list and the ones below, so the outer
        // NestedScrollView scrolls the whole page and the lists do not scroll on their own.
        currentArticleRV.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity)
        currentArticleRV.layoutManager = manager
        currentArticleRV.isNestedScrollingEnabled = false
        currentArticleLLCView2.visibility = View.GONE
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

        // The play icon is shown first and the pause icon is hidden. The play and pause calls swap
        // them.
        playIV.visibility = View.VISIBLE
        pauseIV.visibility = View.GONE
        playIV!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                play()
            }
        })

        pauseIV!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
               pause()
            }
        })
        songSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

            }

            // The touch-seek flag stays true from the start of the drag until the seek broadcast
            // is sent.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // touch started
                setTouchSeek(true)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // touch stopped: ask the audio player to seek to the chosen position
                val intent = Intent("com.example.audioplayer.PlayNewAndPauseAndStopAudio")
                intent.putExtra("play_stop_audio", "seek_to_audio")
                intent.putExtra(
                    "seek_to_audio",
                    seekBar.progress
                )
                // The flag is cleared only after the broadcast, so it stays true for the whole
                // drag.
                activity!!.sendBroadcast(intent)
                setTouchSeek(false)
            }
        })

        // Requires the application object to be a MyApplication; any other type throws
        // ClassCastException.
        if ((activity!!.applicationContext as MyApplication).isAudioPlayerVisible) {
            weekPodkastItem = (activity!!.applicationContext as MyApplication).podkastItem
        }
        registerSeekAudio()

        podkastLLCView2.visibility = View.GONE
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
        currentPodcastRV.setHasFixedSize(true)
        val manager1 = LinearLayoutManager(activity)
        currentPodcastRV.layoutManager = manager1
        currentPodcastRV.isNestedScrollingEnabled = false
        currentPodkastLLCView2.visibility = View.GONE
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
        // Photos are laid out as a grid with three columns.
        val manager3 = GridLayoutManager(activity, 3)
        myPhotoRV.layoutManager = manager3
        myPhotoRV.isNestedScrollingEnabled = false
        myPhotoLLCView2.visibility = View.GONE
        // Unlike the other sections, the photo card is visible from the start in both modes. Its
        // body is still collapsed.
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
        adsForChildIV = view.findViewById(R.id.ads_image)

        ads_cv.visibility = View.GONE
        // Must run after the adapter is attached to the wheel.
        setWeekMonthWheelView()

        if (callFor == "preg"){

            if (callFrom == "isUser") {
                changePregToChildCV.visibility = View.VISIBLE
            } else if (callFrom == "isGuestUser"){
                changePregToChildCV.visibility = View.GONE
            }

            // The photo subtitle says week by week for a pregnancy and month by month for a child,
            // matching the wheel's unit.
            myPhotoSubtitleActv.text = activity!!.getString(R.string.photo_week_by_week_txt)

            calculateWeekAndDate()
        } else if (callFor == "child"){

            changePregToChildCV.visibility = View.GONE

            myPhotoSubtitleActv.text = activity!!.getString(R.string.photo_month_by_month_txt)

            calculateChildMonth()

        }

        // The no-argument Handler uses the looper of the current thread, which is the main thread
        // in onViewCreated. The listeners are attached 300 ms after the rest of the setup.
        Handler().postDelayed(
            {
                attachedListener()
            }, 300)
    }
    /**
     * Stays null if the ad view lookup failed before assignment. The lifecycle calls below check
     * for null before using it.
     */
    private var adInline: AdInline? = null
    override fun onResume() {
        super.onResume()
        // Forwards the fragment's resume to the ad view so its state follows the screen.
        if (adInline != null) {
            adInline!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()

        // Forwards the fragment's pause to the ad view so it pauses while the screen is not in
        // front.
        if (adInline != null) {
            adInline!!.onPause()
        }
    }

    companion object {
        // Adform master tag id
        private const val ADFORM_MASTER_TAG_ID = 0
    }
}
