/*
 * Shows a grid of photo-filter previews grouped under section headers, and opens the matching
 * filter screen when a preview is tapped. onCreateView inflates the layout, onViewCreated sets up
 * a four-column grid and an inline ad, and onStart rebuilds the item list and adapter from fixed
 * drawable arrays chosen by AppConstant.APP_SITE. Each item carries its section title and its
 * index within that section as a string tag. The adapter reports taps back through onItemClick,
 * and loadDetails maps the title, tag and site to an activity. Because the tag is only a position,
 * the order of the arrays in makeList and the order of the branches in loadDetails must change
 * together.
 */
package com.calnovel.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixridor.sdk.interfaces.AdListener
import com.ixridor.sdk.network.entities.AdformEnum
import com.ixridor.sdk.pub.views.AdInline
import com.ixridor.sdk.utils.AdSize
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.FilterPageObject
import com.calnovel.home.adapter.NewFilterAdapter
import com.calnovel.home.filter.FilterAddBabyNameActivity
import com.calnovel.home.filter.FilterBabyAgeActivity
import com.calnovel.home.filter.FilterBabyBornActivity
import com.calnovel.home.filter.FilterBoyOrGirlActivity
import com.calnovel.home.filter.FilterChildrenRoomActivity
import com.calnovel.home.filter.FilterFavoriteBamsenActivity
import com.calnovel.home.filter.FilterFirstDayKindergartenActivity
import com.calnovel.home.filter.FilterHowBigIAmActivity
import com.calnovel.home.filter.FilterIHaveGotVaccineActivity
import com.calnovel.home.filter.FilterLeaveLiverpoolActivity
import com.calnovel.home.filter.FilterMilestoneBecomeParentsActivity
import com.calnovel.home.filter.FilterMinLillFootActivity
import com.calnovel.home.filter.FilterMotherBillyActivity
import com.calnovel.home.filter.FilterMyChristmasActivity
import com.calnovel.home.filter.FilterMyFirstActivity
import com.calnovel.home.filter.FilterMyFirstMilkyActivity
import com.calnovel.home.filter.FilterMyFirstPassActivity
import com.calnovel.home.filter.FilterMyFirstPorridgeActivity
import com.calnovel.home.filter.FilterMyFirstToothActivity
import com.calnovel.home.filter.FilterMyFirstYogurtActivity
import com.calnovel.home.filter.FilterPercPregnancyActivity
import com.calnovel.home.filter.FilterPositiveTestActivity
import com.calnovel.home.filter.FilterPussPussActivity
import com.calnovel.home.filter.FilterRollAroundActivity
import com.calnovel.home.filter.FilterSeeEatMyselfActivity
import com.calnovel.home.filter.FilterTerminActivity
import com.calnovel.home.filter.FilterTrimesterActivity
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.HitBuilders
import com.utility.ActivityController

/**
 * Serves as the adapter's click listener, so every new adapter must be handed this fragment
 * through setListener; makeList does that each time it builds one.
 */
class NewFilterFragment : Fragment(), NewFilterAdapter.OnItemClickListener {
    /**
     * Simple class name, "NewFilterFragment", sent as the analytics screen name in onCreate.
     */
    private val TAG = NewFilterFragment::class.java.simpleName
    /**
     * Stays null until onViewCreated finds the view, which is why the lifecycle callbacks below
     * check for null before forwarding to it.
     */
    private var adInline: AdInline? = null
    private var adInlineLL: LinearLayoutCompat? = null
    private var filterRecyclerView: RecyclerView? = null
    private var pregfilterAdapter: NewFilterAdapter? = null
    /**
     * Flat list of header and item entries backing the adapter. makeList clears and refills it on
     * every onStart, so entries never pile up across restarts.
     */
    private val itemArrayListFilter = ArrayList<FilterPageObject>()
    /**
     * Pregnancy-section previews for non-BVF sites: 11 entries, tags "0" to "10". An entry's
     * position becomes its tag, which loadDetails maps to an activity, so reordering here needs
     * the same change there.
     */
    private val imageArrayPregNO = arrayOf(R.drawable.bv_komplett_apotek_app_preview, R.drawable.bv_milepel_vi_skal_bli_foreldre_preview, R.drawable.bv_magebildefilter_med_storrelse_preview, R.drawable.bv_terminfilter_maneder_preview, R.drawable.bv_mammas_vs_babyens_fotter_preview, R.drawable.bv_milepel_trimester_preview, R.drawable.bv_infographic_preview, R.drawable.bv_milepel_gutt_jente_preview, R.drawable.bv_milepel_babyen_i_magen_skal_hete_preview, R.drawable.bv_milepel_barnerommet_preview, R.drawable.bv_milepel_permisjonslivet_preview)
    /**
     * BVF pregnancy-section previews: 7 entries, so only tags "0" to "6" are ever created for this
     * section on BVF.
     */
    private val imageArrayPregFI: Array<Int> = arrayOf(R.drawable.bv_milepel_vi_skal_bli_foreldre_preview, R.drawable.bv_magebildefilter_med_storrelse_preview, R.drawable.bv_terminfilter_maneder_preview, R.drawable.bv_mammas_vs_babyens_fotter_preview, R.drawable.bv_milepel_trimester_preview, R.drawable.bv_milepel_gutt_jente_preview, R.drawable.bv_milepel_babyen_i_magen_skal_hete_preview)
    /**
     * First-time section for non-BVF sites: 13 entries, tags "0" to "12".
     */
    private val imageArrayFirstTimeWithPregNO = arrayOf(R.drawable.bv_milepel_barnet_er_fodt_preview, R.drawable.bv_babyalderfilter_preview, R.drawable.bv_milepel_maneder_preview, R.drawable.bv_milepel_favorittbamse_preview, R.drawable.bv_milepel_vaksine_preview, R.drawable.bv_min_forste_grot_preview, R.drawable.bv_milepel_rulle_rundt_preview, R.drawable.bv_milepel_forste_tann_preview, R.drawable.bv_komplett_puss_puss_preview, R.drawable.bv_spiser_selv_preview, R.drawable.bv_melk_yoghurt_preview, R.drawable.bv_melk_filter_app_preview, R.drawable.bv_milepel_forste_dag_i_barnehagen_preview)
    /**
     * First-time section for BVF: 10 entries, tags "0" to "9".
     */
    private val imageArrayFirstTimeWithPregFI =  arrayOf(R.drawable.bv_milepel_permisjonslivet_preview, R.drawable.bv_milepel_barnet_er_fodt_preview, R.drawable.bv_babyalderfilter_preview, R.drawable.bv_milepel_maneder_preview, R.drawable.bv_milepel_barnerommet_preview, R.drawable.bv_milepel_favorittbamse_preview, R.drawable.bv_milepel_vaksine_preview, R.drawable.bv_milepel_rulle_rundt_preview, R.drawable.bv_milepel_forste_tann_preview, R.drawable.bv_milepel_forste_dag_i_barnehagen_preview)
    private val imageArrayFirstTimeWithoutPregAndTrying =  arrayOf(R.drawable.bv_milepel_barnet_er_fodt_preview, R.drawable.bv_babyalderfilter_preview, R.drawable.bv_milepel_maneder_preview, R.drawable.bv_milepel_favorittbamse_preview, R.drawable.bv_milepel_vaksine_preview, R.drawable.bv_milepel_rulle_rundt_preview, R.drawable.bv_milepel_forste_tann_preview, R.drawable.bv_komplett_puss_puss_preview, R.drawable.bv_spiser_selv_preview, R.drawable.bv_melk_yoghurt_preview, R.drawable.bv_melk_filter_app_preview)
    /**
     * Third section, built only on non-BVF sites: 3 entries, tags "0" to "2".
     */
    private val imageArrayAnniversariesHolidays = arrayOf(R.drawable.min_forste_paske_preview, R.drawable.may_17_preview, R.drawable.bv_milepel_hoytider_preview)

    companion object {
        // Factory with no arguments; the fragment reads no arguments bundle.
        fun newInstance(): NewFilterFragment {
            return NewFilterFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the fragment to be attached to an activity; the !! throws if it is not.
        val hActivity = activity!!
        // The cast assumes the application object is MyApplication, which supplies the analytics
        // tracker here and the event call in onResume.
        val application = hActivity.application as MyApplication
        val mTracker = application.defaultTracker
        // One screen view is recorded per fragment creation, not per visit; coming back to the tab
        // only triggers the event sent in onResume.
        mTracker.setScreenName(TAG)
        mTracker.send(HitBuilders.ScreenViewBuilder().build())
        // Starts a Flurry session bound to the host activity.
        FlurryAgent.onStartSession(hActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val flRoot = view.findViewById<FrameLayout>(R.id.fl_root)
        // An empty click listener makes the root clickable, so taps on empty parts of this layout
        // are consumed here instead of reaching views underneath it.
        flRoot.setOnClickListener { }

        filterRecyclerView = view.findViewById(R.id.filter_recyclerView)
        // Four columns, each preview filling one cell.
        val filterGridLayoutManager = GridLayoutManager(activity!!.applicationContext, 4)
        // Section headers take the whole row, items take one column
        filterGridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The grid queries this only once an adapter is attached, which makeList does
                // during onStart, so pregfilterAdapter is set by then. Example on a non-BVF site:
                // the pregnancy header takes all 4 spans, its 11 items fill rows of 4, 4 and 3,
                // and the next header, being 4 wide, cannot fit beside the 3 and starts a new row.
                return when (pregfilterAdapter!!.getItemViewType(position)) {
                    NewFilterAdapter.TYPE_HEADER -> filterGridLayoutManager.spanCount
                    NewFilterAdapter.TYPE_ITEM -> 1
                    else -> 1
                }
            }
        })

        filterRecyclerView!!.layoutManager = filterGridLayoutManager
        // Wrapper around the ad view; its visibility is set below according to the site.
        adInlineLL = view.findViewById(R.id.ad_line_ll)
        // Setup errors from the ad view are printed and otherwise swallowed, so the rest of the
        // screen still builds.
        try {
            adInline = view.findViewById(R.id.custom_ad_view)
            // Both callbacks are empty, so a load success or failure leaves the layout as it is,
            // with the container's visibility set only by the site check below.
            adInline!!.setListener(object : AdListener {
                override fun onAdLoadSuccess(adInline: AdInline) {
                }

                override fun onAdLoadFail(adInline: AdInline, s: String) {
                }
            })
            // Requests a fixed 300 by 300 ad slot.
            adInline!!.setAdSize(AdSize(300, 300))
            // Placement id handed to the ad library as given.
            adInline!!.masterTagId = 404702
            adInline!!.setBannerAnimationType(AdformEnum.AnimationType.SLIDE)
            adInline!!.setModalPresentationStyle(AdformEnum.AnimationType.SLIDE)
            adInline!!.setDimOverlayEnabled(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only the BVF site shows the container and loads an ad; other sites use GONE, so the
        // container takes no space in the layout.
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {//BVF
            adInlineLL!!.visibility = View.VISIBLE
            adInline!!.loadAd()
        } else {
            adInlineLL!!.visibility = View.GONE
        }
    }

    /**
     * Forwards the pause so the ad view can stop its work while the screen is not in front;
     * onResume forwards the matching resume.
     */
    override fun onPause() {
        super.onPause()
        if (adInline != null) {
            adInline!!.onPause()
        }
    }

    /**
     * Releases the ad view when the fragment itself is destroyed, not merely when its view is torn
     * down.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (adInline != null) {
            adInline!!.destroy()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from a filter activity, so each visit gets a
        // freshly built list and adapter.
        makeList()
    }

    /**
     * Reports the "TabBar: Filter" event through the application on every resume, alongside
     * resuming the ad.
     */
    override fun onResume() {
        super.onResume()
        (activity!!.application as MyApplication).callServiceForEvent("TabBar: Filter")
        if (adInline != null) {
            adInline!!.onResume()
        }
    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * Each section is one header entry followed by one entry per drawable in its array. Every item
     * repeats the header's title string and carries its index as the tag, and loadDetails later
     * needs both to identify it. BVF gets two sections and other sites get three.
     */
    private fun makeList() {
        // Clearing first keeps repeated onStart calls from appending duplicate sections.
        itemArrayListFilter.clear()
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {//BVF
            // A header entry differs from item entries only by image id 0, an empty tag and a true
            // last flag. Its empty tag matches no branch in loadDetails, so tapping it opens
            // nothing.
            itemArrayListFilter.add(FilterPageObject(getString(R.string.user_status_1), 0, false, "", true))
            // The tag restarts at "0" for every section, so tags repeat across sections and the
            // title is what tells them apart. Example on BVF: imageArrayPregFI[5] gets title
            // user_status_1 and tag "5", which loadDetails opens as FilterBoyOrGirlActivity.
            for (i  in imageArrayPregFI.indices){
                itemArrayListFilter.add(
                        FilterPageObject(
                                getString(R.string.user_status_1),
                                imageArrayPregFI[i],
                                false,
                                "$i",
                                false
                        )
                )
            }

            // On BVF the first-time section follows the pregnancy section directly, and no holiday
            // section is added.
            itemArrayListFilter.add(FilterPageObject(getString(R.string.filter_first_time_txt), 0, false, "", true))
            for (i in imageArrayFirstTimeWithPregFI.indices){
                itemArrayListFilter.add(
                        FilterPageObject(
                                getString(R.string.filter_first_time_txt),
                                imageArrayFirstTimeWithPregFI[i],
                                false,
                                "$i",
                                false
                        )
                )
            }
        } else {
            // Non-BVF branch: the same header-plus-items pattern, but with the longer arrays and a
            // third section.
            itemArrayListFilter.add(FilterPageObject(getString(R.string.user_status_1), 0, false, "", true))
            for (i in imageArrayPregNO.indices) {
                itemArrayListFilter.add(
                        FilterPageObject(
                                getString(R.string.user_status_1),
                                imageArrayPregNO[i],
                                false,
                                "$i",
                                false
                        )
                )
            }


            // The non-BVF first-time section uses the 13-entry array, so tags here run up to "12".
            itemArrayListFilter.add(FilterPageObject(getString(R.string.filter_first_time_txt), 0, false, "", true))
            for (i in imageArrayFirstTimeWithPregNO.indices) {
                itemArrayListFilter.add(
                        FilterPageObject(
                                getString(R.string.filter_first_time_txt),
                                imageArrayFirstTimeWithPregNO[i],
                                false,
                                "$i",
                                false
                        )
                )
            }
            // The holiday section exists only on non-BVF sites, which is why every branch that
            // handles it in loadDetails checks for a non-BVF site.
            itemArrayListFilter.add(FilterPageObject(getString(R.string.filter_ann_holidays_txt), 0, false, "", true))
            for (i in imageArrayAnniversariesHolidays.indices) {
                itemArrayListFilter.add(
                        FilterPageObject(
                                getString(R.string.filter_ann_holidays_txt),
                                imageArrayAnniversariesHolidays[i],
                                false,
                                "$i",
                                false
                        )
                )
            }
        }


        // A new adapter is built on every call and replaces the previous one on the RecyclerView.
        pregfilterAdapter = NewFilterAdapter(activity, itemArrayListFilter)
        // Without this, taps reported by the adapter would reach no listener and nothing would
        // open.
        pregfilterAdapter!!.setListener(this)
        filterRecyclerView!!.adapter = pregfilterAdapter
    }

    override fun onItemClick(position: Int, filterPageObject: FilterPageObject) {
        // Passes the tapped entry straight to the dispatch below; the position argument is not
        // used.
        loadDetails(filterPageObject!!)
    }

    /**
     * Matches the title first, against the same string resources makeList used, then the tag, then
     * the site, and starts the chosen activity through ActivityController. Titles are compared as
     * resolved strings, so the section header texts must stay different from one another. If no
     * branch matches, nothing happens.
     */
    private fun loadDetails(filterPageObject: FilterPageObject) {
        if (filterPageObject.title == getString(R.string.user_status_1)) {
            // The two sites' lists are in different orders, so the same tag often opens different
            // screens. Example: tag "0" opens FilterMilestoneBecomeParentsActivity on BVF but
            // FilterPositiveTestActivity elsewhere, while tag "1" on non-BVF opens the screen that
            // tag "0" opens on BVF.
            if (filterPageObject.tag == "0") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(
                            activity,
                            FilterMilestoneBecomeParentsActivity::class.java,
                            false
                    )
                } else {
                    ActivityController.startNewActivity(activity, FilterPositiveTestActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "1") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMotherBillyActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(
                            activity,
                            FilterMilestoneBecomeParentsActivity::class.java,
                            false
                    )
                }
            } else if (filterPageObject.tag == "2") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterTerminActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterMotherBillyActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "3") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMinLillFootActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterTerminActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "4") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterTrimesterActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterMinLillFootActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "5") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterBoyOrGirlActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterTrimesterActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "6") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterAddBabyNameActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterPercPregnancyActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "7") {
                // BVF only creates pregnancy tags "0" to "6", so from tag "7" on, only the non-BVF
                // side of these branches is ever reached.
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                } else {
                    ActivityController.startNewActivity(activity, FilterBoyOrGirlActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "8") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterAddBabyNameActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "9") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterChildrenRoomActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "10") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterLeaveLiverpoolActivity::class.java, false)
                }
            }
        } else if (filterPageObject.title == getString(R.string.filter_first_time_txt)) {
            // The first-time section on both sites shares these branches. Example: tag "4" opens
            // FilterChildrenRoomActivity on BVF but FilterIHaveGotVaccineActivity elsewhere,
            // because the BVF array is ordered differently.
            if (filterPageObject.tag == "0") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterLeaveLiverpoolActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterBabyBornActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "1") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterBabyBornActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterBabyAgeActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "2") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterBabyAgeActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterHowBigIAmActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "3") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterHowBigIAmActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterFavoriteBamsenActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "4") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterChildrenRoomActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterIHaveGotVaccineActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "5") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterFavoriteBamsenActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterMyFirstPorridgeActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "6") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterIHaveGotVaccineActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterRollAroundActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "7") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterRollAroundActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterMyFirstToothActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "8") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMyFirstToothActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterPussPussActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "9") {
                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterFirstDayKindergartenActivity::class.java, false)
                } else {
                    ActivityController.startNewActivity(activity, FilterSeeEatMyselfActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "10") {
                // Tags "10" to "12" are created only from the 13-entry non-BVF array, so these
                // branches act only off BVF.
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMyFirstYogurtActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "11") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMyFirstMilkyActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "12") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterFirstDayKindergartenActivity::class.java, false)
                }
            }
        } else if (filterPageObject.title == getString(R.string.filter_ann_holidays_txt)) {
            // Since makeList builds this section only for non-BVF sites, the site checks here pass
            // for every entry it creates; each tag opens one holiday filter in array order.
            if (filterPageObject.tag == "0") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMyFirstPassActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "1") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMyFirstActivity::class.java, false)
                }
            } else if (filterPageObject.tag == "2") {
                if (AppConstant.APP_SITE != AppConstant.APP_PRODUCT_SITE_BVF) {
                    ActivityController.startNewActivity(activity, FilterMyChristmasActivity::class.java, false)
                }
            }
        }
    }
}
