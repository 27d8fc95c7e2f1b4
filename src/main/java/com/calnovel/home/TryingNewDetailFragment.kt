/*
 * Shows a fertility-trying schedule either as a twelve-month calendar or as a list. onCreate loads
 * a TryObject for either a registered user or a guest, chosen by the "isGuestUser" argument.
 * Missing values are defaulted: cycle length becomes "28" and tdat2 becomes "5". onViewCreated
 * passes these values to TryingCalculation.tryingNewCalculate. The resulting TryingDateData list
 * drives both the calendar's day binder (pink x..mc ranges, blue x1..x2 ranges, a round mark on
 * x3) and the list adapter. onCreate must run first, because onViewCreated dereferences tryObject
 * with !!. Two buttons switch between the two views through radioGroupSelected.
 */
package com.calnovel.home

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.dto.NewAddTryingObject
import com.calnovel.dto.TryObject
import com.calnovel.dto.TryingDateData
import com.calnovel.home.adapter.TryingNewListAdapter
import com.fenvezo.TryingCalculation
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.kizitonwose.calendarviewsample.daysOfWeekFromLocale
import com.kizitonwose.calendarviewsample.getDrawableCompat
import com.kizitonwose.calendarviewsample.makeInVisible
import com.kizitonwose.calendarviewsample.makeVisible
import com.kizitonwose.calendarviewsample.setCornerRadius
import com.kizitonwose.calendarviewsample.setTextColorRes
import com.utility.calenderview.CalendarView
import com.utility.calenderview.model.CalendarDay
import com.utility.calenderview.model.DayOwner
import com.utility.calenderview.ui.DayBinder
import com.utility.orm_utility.Orm_SQLManager

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.format.DateTimeFormatter

class TryingNewDetailFragment : Fragment() {
    private val TAG: String = "TryingNewDetailFragment"
    /**
     * Left public because DayViewContainer calls notifyCalendarChanged on it when a tappable day
     * is clicked.
     */
    var calenderview: CalendarView? = null
    private var calenderRecycleView: RecyclerView? = null
    private var selectedDate: LocalDate? = null
    private var calendarMDfirst: Button? = null
    private var calendarMDSecond: Button? = null
    /**
     * Set to 0 while the calendar is shown and to 1 while the list is shown; only
     * radioGroupSelected writes it.
     */
    private var radioSelectedIndex = 0
    /**
     * Fixed when the fragment is constructed. DayViewContainer compares tapped dates against it,
     * so only today and later days of the shown month react.
     */
    val today: LocalDate = LocalDate.now()
    private var tryObject: TryObject? = null
    private var newAddTryingObject: NewAddTryingObject? = null
    private var isGuestUser = ""

    /**
     * Replaced in onViewCreated by the calculation result. The day binder reads it on every bind,
     * and the list is built from it.
     */
    private var tryingDataArrayList = ArrayList<TryingDateData>()
    private val titleFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
    var tryingNewListAdapter: TryingNewListAdapter? = null

    /**
     * Each range-end drawable is a single lazily created instance. It is assigned to every
     * matching cell, so the corner radius that updateDrawableRadius sets applies to all of those
     * cells at once. The lazy block needs a context, so it may only be read after the fragment is
     * attached.
     */
    private val startBlueBackground by lazy {
        requireContext().getDrawableCompat(R.drawable.calendar_blue_continuous_selected_bg_start)!!
                as GradientDrawable
    }
    private val endBlueBackground by lazy {
        requireContext().getDrawableCompat(R.drawable.calendar_blue_continuous_selected_bg_end)!!
                as GradientDrawable
    }
    private val startPinkBackground by lazy {
        requireContext().getDrawableCompat(R.drawable.calendar_pink_continuous_selected_bg_start)!!
                as GradientDrawable
    }
    private val endPinkBackground by lazy {
        requireContext().getDrawableCompat(R.drawable.calendar_pink_continuous_selected_bg_end)!!
                as GradientDrawable
    }
    /**
     * Makes sure the four corner radii are computed once, from the first cell that has been laid
     * out.
     */
    private var radiusUpdated = false

    /**
     * The radius is half the cell height, which gives the range ends a semicircular edge; for
     * example, a cell 40 px high gets a radius of 20f. Start drawables round the first and last
     * corner arguments, and end drawables round the middle two.
     */
    private fun updateDrawableRadius(textView: TextView) {
        if (radiusUpdated) return
        // A cell bound before its first layout has no height yet: bind again once it has one.
        if (textView.height == 0) { textView.post { calenderview!!.notifyCalendarChanged() }; return }
        radiusUpdated = true
        val radius = (textView.height / 2).toFloat()
        startBlueBackground.setCornerRadius(radius, 0f, 0f, radius)
        endBlueBackground.setCornerRadius(0f, radius, radius, 0f)
        startPinkBackground.setCornerRadius(radius, 0f, 0f, radius)
        endPinkBackground.setCornerRadius(0f, radius, radius, 0f)
    }

    /**
     * Records a screen view on the application's shared Tracker and starts a Flurry session, then
     * loads the trying data according to the argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Obtain the shared Tracker instance.*/
        val application: MyApplication = activity!!.application  as (MyApplication);
        val mTracker:Tracker = application.defaultTracker
        mTracker.setScreenName("TryingNewDetailFragment")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())
        FlurryAgent.onStartSession(activity)
        val bundle = arguments
        // Arguments must be set, as newInstance does. A missing key reads as "".
        isGuestUser = bundle!!.getString("isGuestUser", "")

        // Any value other than "isUser" or "isGuestUser" leaves tryObject null, and onViewCreated
        // then throws at tryObject!!.
        if(isGuestUser=="isUser"){
            readFromBundle()
        }else if(isGuestUser=="isGuestUser"){
            readGuestUserFromBundle()
        }
    }


    /**
     * Loads the saved trying record and the newer saved record for a registered user. At least one
     * of them must exist, or tryObject!! below throws.
     */
    private fun readFromBundle() {
        tryObject = Orm_SQLManager.getSavedTrying(activity, MyApplication.databaseManager)
        newAddTryingObject = Orm_SQLManager.getNewSavedTrying(activity, MyApplication.databaseManager)

        // A TryObject is built from the newer record only when the older one is missing. If both
        // exist, the older saved record wins, and only its empty cycle length is defaulted.
        if(newAddTryingObject!=null && tryObject == null){
            tryObject = TryObject()
            tryObject!!.tryingDate = newAddTryingObject!!.tryingDate
            tryObject!!.cycleLength = newAddTryingObject!!.cycleLength.takeUnless { it.isNullOrEmpty() } ?: "28"
            tryObject!!.tdat2 = newAddTryingObject!!.tdat2
        }else {
            if(tryObject!=null){
                if (tryObject!!.cycleLength == null) {
                    tryObject!!.cycleLength = "28"
                } else if (tryObject!!.cycleLength == "") {
                    tryObject!!.cycleLength = "28"
                }
            }
        }
        // A tdat2 of null, "" or "0" all become "5". Any other string, such as "7", is kept as it
        // is.
        if (tryObject!!.tdat2 == null) {
            tryObject!!.tdat2 = "5"
        } else if (tryObject!!.tdat2 == "") {
            tryObject!!.tdat2 = "5"
        } else if (tryObject!!.tdat2 == "0") {
            tryObject!!.tdat2 = "5"
        }
    }

    /**
     * Builds a fresh TryObject from the saved guest record, copying tid as well. A saved guest
     * record must exist because of the !!. The same "28" and "5" defaults as for registered users
     * are applied.
     */
    private fun readGuestUserFromBundle() {
        val guestTryingObject = Orm_SQLManager.getSavedGuestTrying(activity, MyApplication.databaseManager)
        tryObject = TryObject()
        tryObject!!.tid = guestTryingObject!!.tid
        tryObject!!.tryingDate = guestTryingObject.tryingDate
        tryObject!!.cycleLength = guestTryingObject.cycleLength
        tryObject!!.tdat2 = guestTryingObject.tdat2
        if (tryObject!!.cycleLength == null) {
            tryObject!!.cycleLength = "28"
        } else if (tryObject!!.cycleLength == "") {
            tryObject!!.cycleLength = "28"
        }
        if (tryObject!!.tdat2 == null) {
            tryObject!!.tdat2 = "5"
        } else if (tryObject!!.tdat2 == "") {
            tryObject!!.tdat2 = "5"
        } else if (tryObject!!.tdat2 == "0") {
            tryObject!!.tdat2 = "5"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trying_new_detail, container, false)
    }

    /**
     * Wires up the view-toggle buttons, runs the date calculation, and configures the calendar's
     * range and binders. It then builds the list of up to twelve upcoming entries.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ll_root = view.findViewById<View>(R.id.ll_root) as LinearLayoutCompat
        // Swallow clicks on the root so they don't reach views underneath
        ll_root.setOnClickListener { }

        calenderview = view.findViewById<View>(R.id.trying_calender_view) as CalendarView
        calenderRecycleView = view.findViewById<View>(R.id.trying_calender_recycleView) as RecyclerView
        calendarMDfirst = view.findViewById<View>(R.id.calendar_md_first) as Button
        calendarMDSecond = view.findViewById<View>(R.id.calendar_md_second) as Button

        // Starts with the calendar visible and the list hidden.
        radioGroupSelected(0)
        calendarMDfirst!!.setOnClickListener { radioGroupSelected(0) }
        calendarMDSecond!!.setOnClickListener { radioGroupSelected(1) }

        val cycalculation = TryingCalculation(activity)
        // Uses the trying date, cycle length and tdat2 as defaulted in onCreate. The returned
        // entries carry the x, mc, x1, x2 and x3 dates read by the binder and the list.
        tryingDataArrayList = cycalculation.tryingNewCalculate(tryObject!!.tryingDate, tryObject!!.cycleLength, tryObject!!.tdat2)

        val daysOfWeek = daysOfWeekFromLocale()

        // Covers the current month plus the eleven months after it, which is twelve months in all.
        val startMonth = YearMonth.now()
        val endMonth = YearMonth.now().plusMonths(11)

        // Looking up Monday's index and then reading that same index back always yields
        // DayOfWeek.MONDAY. Weeks therefore start on Monday whatever the locale's order.
        val firstDayOfWeek = daysOfWeek.indexOf(DayOfWeek.MONDAY)

        calenderview!!.setup(startMonth, endMonth, daysOfWeek[firstDayOfWeek])

        // Containers are recycled as months scroll, so bind first clears text, background and the
        // round mark. Without that, a reused cell would keep a previous day's styling.
        calenderview!!.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(this@TryingNewDetailFragment,view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.textView
                val roundBgView = container.roundBgView

                textView.text = null
                textView.background = null
                roundBgView.makeInVisible()


                // Days from the previous or next month are left blank: no text, no range styling,
                // and home_text_color.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.text = day.day.toString()

                    textView.setTextColorRes(R.color.black)

                    // A day inside a cycle's period (x to mc, inclusive) is pink.
                    val period = tryingDataArrayList.firstOrNull { it.x != null && it.mc != null && day.date >= it.x && day.date <= it.mc }
                    if (period != null) {
                        if (day.date == period.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > period.x && day.date < period.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == period.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }

                    // The blue x1..x2 window is checked after the pink period, so a day inside
                    // both ends up with the blue background. The round mark for x3 is drawn only
                    // when x3 falls inside the window.
                    val window = tryingDataArrayList.firstOrNull { it.x1 != null && it.x2 != null && day.date >= it.x1 && day.date <= it.x2 }
                    if (window != null) {
                        if (day.date == window.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == window.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > window.x1 && day.date < window.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == window.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == window.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == window.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }

                } else textView.setTextColorRes(R.color.home_text_color)
            }
        }

        // A new MonthHeaderBinder is created here, so weekday labels and titles follow the
        // Monday-first setup above.
        calenderview!!.monthHeaderBinder = MonthHeaderBinder()

        // Keeps entries whose x1 is on or after the first day of the current month, in list order.
        // counter starts at 1 and the limit is counter <= 12, so at most twelve entries are added.
        // An empty calculation result gives an empty list.
        val mDateList = ArrayList<TryingDateData>()
        var counter = 1
        if (tryingDataArrayList.size - 1 >= 0) {
            var x = 0
            while (x <= tryingDataArrayList.size - 1) {
                val mtrydata = tryingDataArrayList[x]
                val tryingDate = mtrydata.x1
                val selected:LocalDate = LocalDate.now()
                val date0 = LocalDate.of(selected.year, selected.month, 1)
                if ((tryingDate.isAfter(date0) || tryingDate == date0) && counter <= 12) {
                    counter += 1
                    mDateList.add(tryingDataArrayList[x])
                }
                // Stops at the last index, ending the loop at the same point as the while
                // condition would.
                if (x == tryingDataArrayList.size - 1) {
                    break
                }
                x++
            }
        }

        // The adapter receives only the filtered entries. The calendar still uses the full
        // calculation result.
        tryingNewListAdapter = TryingNewListAdapter(activity, mDateList)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        calenderRecycleView!!.setLayoutManager(mLayoutManager)
        calenderRecycleView!!.setItemAnimator(DefaultItemAnimator())
        calenderRecycleView!!.setAdapter(tryingNewListAdapter)

    }

    /**
     * newInstance stores its value under "isGuestUser", the key onCreate reads. Callers should
     * pass "isUser" or "isGuestUser".
     */
    companion object {
        private const val ARG_PARAM1: String = "isGuestUser"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment TryingNewDetailFragment.
         */
       @JvmStatic fun newInstance(param1: String) =
            TryingNewDetailFragment().apply {
                arguments= Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    /**
     * Index 0 shows the calendar and index 1 shows the list. The active button gets a transparent
     * background with white text. The other button gets its segmented background and text colour
     * #1080BD. Any other index changes nothing.
     */
    private fun radioGroupSelected(index: Int) {
         if (index == 0) {
            radioSelectedIndex = 0
            calendarMDfirst!!.setBackgroundColor(Color.TRANSPARENT)
            calendarMDSecond!!.setBackgroundResource(R.drawable.segmented_radio_right_bg)
            calendarMDfirst!!.setTextColor(Color.WHITE)
            calendarMDSecond!!.setTextColor(Color.parseColor("#1080BD"))
             calenderview!!.setVisibility(View.VISIBLE)
             calenderRecycleView!!.setVisibility(View.GONE)

        } else if (index == 1) {
             radioSelectedIndex = 1
             calendarMDfirst!!.setBackgroundResource(R.drawable.segmented_radio_left_bg)
             calendarMDSecond!!.setBackgroundColor(Color.TRANSPARENT)
             calendarMDfirst!!.setTextColor(Color.parseColor("#1080BD"))
             calendarMDSecond!!.setTextColor(Color.WHITE)
             calenderview!!.setVisibility(View.GONE)
             calenderRecycleView!!.setVisibility(View.VISIBLE)
         }
    }
}
