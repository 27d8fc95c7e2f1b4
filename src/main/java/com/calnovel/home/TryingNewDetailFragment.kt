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
    var calenderview: CalendarView? = null
    private var calenderRecycleView: RecyclerView? = null
    private var selectedDate: LocalDate? = null
    private var calendarMDfirst: Button? = null
    private var calendarMDSecond: Button? = null
    private var radioSelectedIndex = 0
    val today: LocalDate = LocalDate.now()
    private var tryObject: TryObject? = null
    private var newAddTryingObject: NewAddTryingObject? = null
    private var isGuestUser = ""

    private var tryingDataArrayList = ArrayList<TryingDateData>()
    private val titleFormatter = DateTimeFormatter.ofPattern("MMM yyyy")
    var tryingNewListAdapter: TryingNewListAdapter? = null

    /**
     * Lazy, because requireContext() needs the fragment to be attached. Each drawable is created
     * once and shared by every day cell that uses it.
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
    private var radiusUpdated = false

    /**
     * Sets pill-shaped ends on the shared start and end drawables, with the left corners on start
     * pieces and the right corners on end pieces. The flag limits this to a single pass, because
     * all day cells share these four drawable instances.
     */
    private fun updateDrawableRadius(textView: TextView) {
        if (radiusUpdated) return
        // A cell bound before its first layout has no height yet: bind again once it has one.
        if (textView.height == 0) { textView.post { calenderview!!.notifyCalendarChanged() }; return }
        radiusUpdated = true
        // Half the view height gives a semicircular end. For example, a 96 px tall cell gives a
        // radius of 48f.
        val radius = (textView.height / 2).toFloat()
        startBlueBackground.setCornerRadius(radius, 0f, 0f, radius)
        endBlueBackground.setCornerRadius(0f, radius, radius, 0f)
        startPinkBackground.setCornerRadius(radius, 0f, 0f, radius)
        endPinkBackground.setCornerRadius(0f, radius, radius, 0f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Obtain the shared Tracker instance.*/
        val application: MyApplication = activity!!.application  as (MyApplication);
        // Sends one screen view for this fragment each time it is created.
        val mTracker:Tracker = application.defaultTracker
        mTracker.setScreenName("TryingNewDetailFragment")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())
        FlurryAgent.onStartSession(activity)
        val bundle = arguments
        // The arguments bundle must be present. newInstance always supplies it.
        isGuestUser = bundle!!.getString("isGuestUser", "")

        // Only these two exact strings load data. Any other value, including the "" default,
        // leaves tryObject null.
        if(isGuestUser=="isUser"){
            readFromBundle()
        }else if(isGuestUser=="isGuestUser"){
            readGuestUserFromBundle()
        }
    }


    /**
     * Loads the saved trying record. If none exists, a record is built from the newer saved entry.
     * At least one of the two must exist, because tryObject is dereferenced with !! below.
     */
    private fun readFromBundle() {
        tryObject = Orm_SQLManager.getSavedTrying(activity, MyApplication.databaseManager)
        newAddTryingObject = Orm_SQLManager.getNewSavedTrying(activity, MyApplication.databaseManager)

        if(newAddTryingObject!=null && tryObject == null){
            tryObject = TryObject()
            tryObject!!.tryingDate = newAddTryingObject!!.tryingDate
            tryObject!!.cycleLength = newAddTryingObject!!.cycleLength
            tryObject!!.tdat2 = newAddTryingObject!!.tdat2
        }else {
            // A missing or empty cycle length defaults to "28".
            if(tryObject!=null){
                if (tryObject!!.cycleLength == null) {
                    tryObject!!.cycleLength = "28"
                } else if (tryObject!!.cycleLength == "") {
                    tryObject!!.cycleLength = "28"
                }
            }
        }
        // tdat2 defaults to "5" when it is null, empty or "0". This runs on both paths, so the
        // value passed to the calculation is never null, empty or "0".
        if (tryObject!!.tdat2 == null) {
            tryObject!!.tdat2 = "5"
        } else if (tryObject!!.tdat2 == "") {
            tryObject!!.tdat2 = "5"
        } else if (tryObject!!.tdat2 == "0") {
            tryObject!!.tdat2 = "5"
        }
    }

    /**
     * The saved guest record must exist, since it is dereferenced with !!. Its fields are copied
     * into a fresh TryObject, then given the same defaults as the user path: "28" for cycle
     * length, and "5" for a null, empty or "0" tdat2.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ll_root = view.findViewById<View>(R.id.ll_root) as LinearLayoutCompat
        // Swallow clicks on the root so they don't reach views underneath
        ll_root.setOnClickListener { }

        calenderview = view.findViewById<View>(R.id.trying_calender_view) as CalendarView
        calenderRecycleView = view.findViewById<View>(R.id.trying_calender_recycleView) as RecyclerView
        calendarMDfirst = view.findViewById<View>(R.id.calendar_md_first) as Button
        calendarMDSecond = view.findViewById<View>(R.id.calendar_md_second) as Button

        // Runs after all four views are found, since it dereferences both buttons, the calendar
        // and the list. Index 0 shows the calendar and hides the list.
        radioGroupSelected(0)
        calendarMDfirst!!.setOnClickListener { radioGroupSelected(0) }
        calendarMDSecond!!.setOnClickListener { radioGroupSelected(1) }

        val cycalculation = TryingCalculation(activity)
        // tryObject must be set by this point. That happens only when the argument was "isUser" or
        // "isGuestUser" and the matching saved record was found. Any other argument leaves it
        // null, and this line throws.
        tryingDataArrayList = cycalculation.tryingNewCalculate(tryObject!!.tryingDate, tryObject!!.cycleLength, tryObject!!.tdat2)

        var myweek0: TryingDateData? = null
        var myweek1: TryingDateData? = null
        var myweek2: TryingDateData? = null
        var myweek3: TryingDateData? = null
        var myweek4: TryingDateData? = null
        var myweek5: TryingDateData? = null
        var myweek6: TryingDateData? = null
        var myweek7: TryingDateData? = null
        var myweek8: TryingDateData? = null
        var myweek9: TryingDateData? = null
        var myweek10: TryingDateData? = null
        var myweek11: TryingDateData? = null
        var myweek12: TryingDateData? = null
        var myweek13: TryingDateData? = null

        // The fourteen entries are read by fixed index, so a non-empty result must hold at least
        // 14 items, or this throws IndexOutOfBoundsException. An empty result leaves every myweekN
        // null, and the day binder below dereferences them with !!.
        if (tryingDataArrayList != null && tryingDataArrayList.size > 0) {
            myweek0 = tryingDataArrayList[0]
            myweek1 = tryingDataArrayList[1]
            myweek2 = tryingDataArrayList[2]
            myweek3 = tryingDataArrayList[3]
            myweek4 = tryingDataArrayList[4]
            myweek5 = tryingDataArrayList[5]
            myweek6 = tryingDataArrayList[6]
            myweek7 = tryingDataArrayList[7]
            myweek8 = tryingDataArrayList[8]
            myweek9 = tryingDataArrayList[9]
            myweek10 = tryingDataArrayList[10]
            myweek11 = tryingDataArrayList[11]
            myweek12 = tryingDataArrayList[12]
            myweek13 = tryingDataArrayList[13]
        }

        val daysOfWeek = daysOfWeekFromLocale()

        // The calendar shows twelve months, from the current month through the current month plus
        // 11.
        val startMonth = YearMonth.now()
        val endMonth = YearMonth.now().plusMonths(11)

        // Looking up MONDAY's index and reading it back always gives MONDAY, so weeks start on
        // Monday whatever order the locale uses.
        val firstDayOfWeek = daysOfWeek.indexOf(DayOfWeek.MONDAY)

        calenderview!!.setup(startMonth, endMonth, daysOfWeek[firstDayOfWeek])

        calenderview!!.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(this@TryingNewDetailFragment,view)

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day
                val textView = container.textView
                val roundBgView = container.roundBgView

                // Calendar day views are recycled between cells, so text, background and the round
                // marker are cleared first. Otherwise one date's styling would carry over onto
                // another.
                textView.text = null
                textView.background = null
                roundBgView.makeInVisible()


                // Days from the previous or next month are left blank: no text, no range styling,
                // and home_text_color.
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.text = day.day.toString()

                    textView.setTextColorRes(R.color.black)

                    if (myweek0!!.x != null && myweek0!!.mc != null && day.date >= myweek0!!.x && day.date <= myweek0!!.mc) {
                        if (day.date == myweek0!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek0!!.x && day.date < myweek0!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek0!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek1!!.x != null && myweek1!!.mc != null && day.date >= myweek1!!.x && day.date <= myweek1!!.mc) {
                        if (day.date == myweek1!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek1!!.x && day.date < myweek1!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek1!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek2!!.x != null && myweek2!!.mc != null && day.date >= myweek2!!.x && day.date <= myweek2!!.mc) {
                        if (day.date == myweek2!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek2!!.x && day.date < myweek2!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek2!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek3!!.x != null && myweek3!!.mc != null && day.date >= myweek3!!.x && day.date <= myweek3!!.mc) {
                        if (day.date == myweek3!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek3!!.x && day.date < myweek3!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek3!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek4!!.x != null && myweek4!!.mc != null && day.date >= myweek4!!.x && day.date <= myweek4!!.mc) {
                        if (day.date == myweek4!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek4!!.x && day.date < myweek4!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek4!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek5!!.x != null && myweek5!!.mc != null && day.date >= myweek5!!.x && day.date <= myweek5!!.mc) {
                        if (day.date == myweek5!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek5!!.x && day.date < myweek5!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek5!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek6!!.x != null && myweek6!!.mc != null && day.date >= myweek6!!.x && day.date <= myweek6!!.mc) {
                        if (day.date == myweek6!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek6!!.x && day.date < myweek6!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek6!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek7!!.x != null && myweek7!!.mc != null && day.date >= myweek7!!.x && day.date <= myweek7!!.mc) {
                        if (day.date == myweek7!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek7!!.x && day.date < myweek7!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek7!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek8!!.x != null && myweek8!!.mc != null && day.date >= myweek8!!.x && day.date <= myweek8!!.mc) {
                        if (day.date == myweek8!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek8!!.x && day.date < myweek8!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek8!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek9!!.x != null && myweek9!!.mc != null && day.date >= myweek9!!.x && day.date <= myweek9!!.mc) {
                        if (day.date == myweek9!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek9!!.x && day.date < myweek9!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek9!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek10!!.x != null && myweek10!!.mc != null && day.date >= myweek10!!.x && day.date <= myweek10!!.mc) {
                        if (day.date == myweek10!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek10!!.x && day.date < myweek10!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek10!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek11!!.x != null && myweek11!!.mc != null && day.date >= myweek11!!.x && day.date <= myweek11!!.mc) {
                        if (day.date == myweek11!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek11!!.x && day.date < myweek11!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek11!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek12!!.x != null && myweek12!!.mc != null && day.date >= myweek12!!.x && day.date <= myweek12!!.mc) {
                        if (day.date == myweek12!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek12!!.x && day.date < myweek12!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek12!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }else if (myweek13!!.x != null && myweek13!!.mc != null && day.date >= myweek13!!.x && day.date <= myweek13!!.mc) {
                        if (day.date == myweek13!!.x) {
                            updateDrawableRadius(textView)
                            textView.background = startPinkBackground
                        } else if (day.date > myweek13!!.x && day.date < myweek13!!.mc) {
                            textView.setBackgroundResource(R.drawable.calendar_pink_continuous_selected_bg_middle)
                        } else if (day.date == myweek13!!.mc) {
                            updateDrawableRadius(textView)
                            textView.background = endPinkBackground
                        } else {textView.setTextColorRes(R.color.black) }
                    }

                    // Blue ranges (x1 to x2, inclusive) are checked after pink, in their own
                    // chain, so a day inside both a pink and a blue range ends up with the blue
                    // background.
                    if (myweek0!!.x1 != null && myweek0!!.x2 != null && day.date >= myweek0!!.x1 && day.date <= myweek0!!.x2) {
                        if (day.date == myweek0!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            // x3 gets the round marker only when it falls inside the same entry's
                            // blue range. An x3 outside x1..x2 is never marked.
                            if (day.date == myweek0!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek0!!.x1 && day.date < myweek0!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek0!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek0!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek0!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek1!!.x1 != null && myweek1!!.x2 != null && day.date >= myweek1!!.x1 && day.date <= myweek1!!.x2) {
                        if (day.date == myweek1!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek1!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek1!!.x1 && day.date < myweek1!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek1!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek1!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek1!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek2!!.x1 != null && myweek2!!.x2 != null && day.date >= myweek2!!.x1 && day.date <= myweek2!!.x2) {
                        if (day.date == myweek2!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek2!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek2!!.x1 && day.date < myweek2!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek2!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek2!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek2!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek3!!.x1 != null && myweek3!!.x2 != null && day.date >= myweek3!!.x1 && day.date <= myweek3!!.x2) {
                        if (day.date == myweek3!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek3!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek3!!.x1 && day.date < myweek3!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek3!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek3!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek3!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek4!!.x1 != null && myweek4!!.x2 != null && day.date >= myweek4!!.x1 && day.date <= myweek4!!.x2) {
                        if (day.date == myweek4!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek4!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek4!!.x1 && day.date < myweek4!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek4!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek4!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek4!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek5!!.x1 != null && myweek5!!.x2 != null && day.date >= myweek5!!.x1 && day.date <= myweek5!!.x2) {
                        if (day.date == myweek5!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek5!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek5!!.x1 && day.date < myweek5!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek5!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek5!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek5!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek6!!.x1 != null && myweek6!!.x2 != null && day.date >= myweek6!!.x1 && day.date <= myweek6!!.x2) {
                        if (day.date == myweek6!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek6!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek6!!.x1 && day.date < myweek6!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek6!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek6!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek6!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek7!!.x1 != null && myweek7!!.x2 != null && day.date >= myweek7!!.x1 && day.date <= myweek7!!.x2) {
                        if (day.date == myweek7!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek7!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek7!!.x1 && day.date < myweek7!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek7!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek7!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek7!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek8!!.x1 != null && myweek8!!.x2 != null && day.date >= myweek8!!.x1 && day.date <= myweek8!!.x2) {
                        if (day.date == myweek8!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek8!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek8!!.x1 && day.date < myweek8!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek8!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek8!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek8!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek9!!.x1 != null && myweek9!!.x2 != null && day.date >= myweek9!!.x1 && day.date <= myweek9!!.x2) {
                        if (day.date == myweek9!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek9!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek9!!.x1 && day.date < myweek9!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek9!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek9!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek9!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek10!!.x1 != null && myweek10!!.x2 != null && day.date >= myweek10!!.x1 && day.date <= myweek10!!.x2) {
                        if (day.date == myweek10!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek10!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek10!!.x1 && day.date < myweek10!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek10!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek10!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek10!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek11!!.x1 != null && myweek11!!.x2 != null && day.date >= myweek11!!.x1 && day.date <= myweek11!!.x2) {
                        if (day.date == myweek11!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek11!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek11!!.x1 && day.date < myweek11!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek11!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek11!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek11!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek12!!.x1 != null && myweek12!!.x2 != null && day.date >= myweek12!!.x1 && day.date <= myweek12!!.x2) {
                        if (day.date == myweek12!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek12!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek12!!.x1 && day.date < myweek12!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek12!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek12!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek12!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else {
                            textView.setTextColorRes(R.color.black)
                        }
                    }else if (myweek13!!.x1 != null && myweek13!!.x2 != null && day.date >= myweek13!!.x1 && day.date <= myweek13!!.x2) {
                        if (day.date == myweek13!!.x1) {
                            updateDrawableRadius(textView)
                            textView.background = startBlueBackground
                            if (day.date == myweek13!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date > myweek13!!.x1 && day.date < myweek13!!.x2) {
                            textView.setBackgroundResource(R.drawable.calendar_blue_continuous_selected_bg_middle)
                            if (day.date == myweek13!!.x3) {
                                roundBgView.makeVisible()
                                roundBgView.setBackgroundResource(R.drawable.calendar_today_bg)
                            }
                        } else if (day.date == myweek13!!.x2) {
                            updateDrawableRadius(textView)
                            textView.background = endBlueBackground
                            if (day.date == myweek13!!.x3) {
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

        calenderview!!.monthHeaderBinder = MonthHeaderBinder()

        // Keeps at most 12 entries, in list order, whose x1 is on or after the first day of the
        // current month. For example, with 14 entries of which the first 2 lie before this month,
        // entries 2 to 13 are kept. counter starts at 1, so the counter <= 12 test admits exactly
        // 12.
        val mDateList = ArrayList<TryingDateData>()
        var counter = 1
        if (tryingDataArrayList.size - 1 >= 0) {
            var x = 0
            while (x <= tryingDataArrayList.size - 1) {
                val mtrydata = tryingDataArrayList[x]
                val tryingDate = mtrydata.x1
                // The cutoff is recomputed from today on every pass, but it is the same
                // first-of-month date throughout a single run.
                val selected:LocalDate = LocalDate.now()
                val date0 = LocalDate.of(selected.year, selected.month, 1)
                // x1 must be non-null here, because isAfter is called on it directly.
                if ((tryingDate.isAfter(date0) || tryingDate == date0) && counter <= 12) {
                    counter += 1
                    mDateList.add(tryingDataArrayList[x])
                }
                // The break on the last index and the while condition both end the loop after the
                // final entry.
                if (x == tryingDataArrayList.size - 1) {
                    break
                }
                x++
            }
        }

        // The list tab shows the same calculation as the calendar, trimmed to the entries kept
        // above.
        tryingNewListAdapter = TryingNewListAdapter(activity, mDateList)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        calenderRecycleView!!.setLayoutManager(mLayoutManager)
        calenderRecycleView!!.setItemAnimator(DefaultItemAnimator())
        calenderRecycleView!!.setAdapter(tryingNewListAdapter)

    }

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
                // The value is stored under "isGuestUser", the key that onCreate reads back.
                arguments= Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    /**
     * Index 0 shows the calendar and index 1 shows the list. The chosen button gets a transparent
     * background and white text; the other gets its segmented background and blue text. Any other
     * index changes nothing.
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
