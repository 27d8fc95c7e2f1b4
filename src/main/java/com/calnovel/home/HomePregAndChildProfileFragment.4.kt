package com.calnovel.home

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.quanobex.spinnerwheel.WheelHorizontalView
import com.calnovel.MyApplication
import com.calnovel.base.AppConstant
import com.calnovel.home.adapter.NewDayByDayPagerAdapter
import com.fenvezo.ChildCalculation
import com.utility.view.WrapHeightViewPager

/**
 * Hosts the week/month wheel and the day-by-day pager for either a pregnancy or a child profile,
 * chosen by callFor, and keeps the two controls in step as the user swipes.
 */
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

    private var weekMonthWheelHorizontalView: WheelHorizontalView? = null

    private var dayByDayPagerAdapter: NewDayByDayPagerAdapter? = null
    private var dayByDayViewPager: WrapHeightViewPager? = null
    private var currentmonth: Int = 0
    private var childdob: String? = null
    private var childCurrentDay: Int? = null

    /**
     * Only "preg" and "child" are acted on in the page listener; any other value, including the
     * initial empty string, makes a page change do nothing.
     */
    private var callFor = ""

    //region Methods
    private fun setWeekMonthWheelView() {
        weekMonthWheelHorizontalView!!.addClickingListener(WeekMonthWheelClickListener(this));
        weekMonthWheelHorizontalView!!.addScrollingListener(WeekMonthWheelScrollListener(this));
        weekMonthWheelHorizontalView!!.addChangingListener(WeekMonthWheelChangeListener);

        // Page change listener
        dayByDayViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This method will be invoked when a new page becomes selected.
            override fun onPageSelected(position: Int) {
                // The double-bang throws on a null item, so the later null checks on data never
                // see null; an adapter gap crashes here before callFor is read.
                val data = dayByDayPagerAdapter!!.getData(position)!!

                if (callFor == "preg") {
                    if (data != null) {
                        //ToCheckFor Previous data
                        if (getFirstDayByDayLoad()) {
                            setFirstDayByDayLoad(false)
                        } else {
                            // Both flags must be true to react; they are cleared while this change
                            // is handled and set back to true on every branch that does no reload,
                            // so a swipe is not handled twice while the wheel is moving.
                            if (getFirstCallMonthByMonth() && getFirstCallDayByDay()) {
                                setFirstCallMonthByMonth(false)
                                setFirstCallDayByDay(true)

                                val weeknumber: Int = data.week
                                // If the week has not changed since the last recorded one, nothing
                                // moves and both flags are set back to true for the next swipe.
                                if (getPregCompletedWeekn().equals(weeknumber)) {
                                    setFirstCallMonthByMonth(true)
                                    setFirstCallDayByDay(true)
                                } else if (position == 0 || position == 8) {
                                    setPregCompletedWeekn(weeknumber)
                                    if (position == 0) {
                                        setDayByDayIndex(6)
                                    } else {
                                        setDayByDayIndex(0)
                                    }

                                    // Both site branches set the same wheel item, so the week
                                    // number is the wheel index on either site.
                                    if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                                        weekMonthWheelHorizontalView!!.setCurrentItem(weeknumber)
                                    } else {
                                        weekMonthWheelHorizontalView!!.setCurrentItem(weeknumber)
                                    }

                                    // Called only after the wheel is moved, so the pregnancy view
                                    // is redrawn for the new week.
                                    updatePregnancyView()

                                } else {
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
                            setFirstDayByDayLoad(false)
                        } else {
                            if (getFirstCallMonthByMonth() && getFirstCallDayByDay()) {
                                setFirstCallMonthByMonth(false)
                                setFirstCallDayByDay(true)


                                //READ THE DETAILS
                                var dataKey = Integer.parseInt(data.key.replace("CDY", ""))
                                var ChildCal = ChildCalculation(activity as Context?)
                                // The calculation must be fed the date of birth before the month
                                // and week lookups below.
                                ChildCal.childCalculate(childdob)
                                var MonthNumber = ChildCal.getMonthsChangeDays(dataKey)
                                var weeknumber = ChildCal.getWeeksChangeDays(dataKey)

                                if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
                                    // On this site, day 27 and day 56 inside the current month
                                    // fetch the next day-by-day block, with the last argument 2
                                    // and 4, instead of moving the wheel.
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
                                            if ((dataKey == 28)) {
                                                childCurrentDay = dataKey
                                                setBornChildWeeks(weeknumber)

                                                // The wheel is zero-based while month numbers start
                                                // at 1, so month 1 is item 0.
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
                                        if (currentmonth != MonthNumber) {
                                            // Day 28 keeps the current month even when the
                                            // computed month differs, so the boundary day stays
                                            // with the month it ends.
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
                                        MonthNumber += 1
                                    }


                                    // Months 1 and 2 on this site do not use MonthNumber; the week
                                    // is set from fixed day keys that depend on whether the page
                                    // is first or last in the pager.
                                    if ((currentmonth == 2)) {
                                        if ((dataKey == 30)) {
                                            // Day 30 seen while in month 2 means a swipe back into
                                            // month 1, so the wheel goes back one step.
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
                                            // Day 62 moves on to month 3 with week 7.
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
                                        // In month 1, position 0 with days 27, 20, 13 and 6 steps
                                        // back a week (3, 2, 1, 0); the last position with days 7,
                                        // 14, 21 and 28 steps forward (1, 2, 3, 4).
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
                                        // From month 3 on, a change of computed month moves the
                                        // wheel to that month.
                                        if (currentmonth != MonthNumber) {
                                            currentmonth = MonthNumber;
                                            childCurrentDay = dataKey
                                            weekMonthWheelHorizontalView!!.setCurrentItem(currentmonth - 1)
                                            updateChildView()
                                        } else if (currentmonth == MonthNumber) {
                                            // The last item in the adapter marks the end of the
                                            // loaded month; swiping onto it as the last page moves
                                            // on to the next month.
                                            var endDate = dayByDayPagerAdapter!!.getData(dayByDayPagerAdapter!!.getCount() - 1)!!

                                            var endDateKey = Integer.parseInt(endDate.key.replace("CDY", ""))

                                            // This result is discarded; the same key is already
                                            // held in endDateKey.
                                            Integer.parseInt(
                                                dayByDayPagerAdapter!!.getData(dayByDayPagerAdapter!!.getCount() - 1)!!.key.replace("CDY", "")
                                            )
                                            if (endDateKey == dataKey) {
                                                if (position == (dayByDayPagerAdapter!!.count - 1)) {
                                                    // Moves one past the computed month, because the
                                                    // last loaded day opens the next month on the wheel.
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

    }
