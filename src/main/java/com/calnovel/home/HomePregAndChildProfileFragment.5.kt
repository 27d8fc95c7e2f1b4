package com.calnovel.home

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quanobex.spinnerwheel.WheelHorizontalView
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.CustomerObject
import com.calnovel.home.adapter.BellyImageAdapter
import com.fenvezo.ChildCalculation
import com.utility.ActivityController
import java.util.Calendar
import org.joda.time.Days
import org.joda.time.LocalDate
import org.joda.time.Years

// This excerpt holds the part of HomePregAndChildProfileFragment that works out the child's age
// text, the week and month lists, the belly image adapter and the wheel position.
// Members used here and declared in other parts of the class:
//   fun updateChildView()
//   private fun getForumFromServer(year: Int, month: Int)
//   private fun callMediaDialog(childIdForDel: Int, weekMonth: Int, url: String, mediaCallFor: String, bellyImage: String)
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {
	private var myPhotoViewHolder: BellyImageAdapter.MyPhotoViewHolder? = null
	private var myPhotoRV: RecyclerView? = null
	private var bellyImageAdapter: BellyImageAdapter? = null
	private var ageTXT = ""
	private var remainTXT = ""
	private var bornChildWeeks = 0
	private var firstDayByDayLoad = true
	private var firstMonthByMonthLoad = true
	private var childno: String? = null
	var childdob: String? = null
	var weekMonthWheelHorizontalView: WheelHorizontalView? = null
	private var customerObject: CustomerObject? = null
	var callFrom = ""

	private var childImage = ""
	var currentmonth: Int = 0
	var childCurrentDay: Int? = null
	private var childname: String? = null
	private var lastsetdays: String? = null
	private val weekMonthArrayList: ArrayList<String> = ArrayList<String>()
	private var childImageUploadMonth: String? = null
	private var childMonthViewTouch: Boolean = false

	/**
	 * This works out the age text, the countdown to the next birthday, the month and week lists
	 * for the image adapter, and the wheel position, all from childdob. It needs activity,
	 * context, myPhotoRV and the wheel view to be non-null.
	 */
	private fun calculateChildMonth() {
		val childCal = ChildCalculation(activity)

		childCal.childCalculate(childdob)

		val cDOB = childCal.cDOB
		val cDobYear = childCal.cDobYear
		val cDobMonth = childCal.cDobMonth
		val cDobDate = childCal.cDobDate
		val cBirthMonth = childCal.cBirthMonth
		var diffDays = childCal.diffDays
		val cYears = childCal.cYears
		val cMonths = childCal.cMonths
		val cDays = childCal.cDays

		if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
			val myCal = Calendar.getInstance()
			val currentYear = myCal.get(Calendar.YEAR)
			val currentMonth = myCal.get(Calendar.MONTH) + 1 // add 1, because month start with 0
			val currentDate = myCal.get(Calendar.DAY_OF_MONTH)

			// next birthday of the child
			val startDate: LocalDate
			// This picks the next birthday. When today is the birthday itself, the next one is a
			// year later, so days is never negative.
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
			// One day is taken off the count between today and the next birthday. If the birthday
			// is tomorrow, daysBetween is 1 and days is 0.
			val days = daysBetween.days - 1

			val years = Years.yearsBetween(today, startDate)
			val remainYears = years.years

			if (this.childname == null || this.childname == "") {
				this.childname = getString(R.string.children_txt)
			}
			// cYears + 1 is the age the child reaches on that next birthday.
			remainTXT = String.format(getString(R.string.remain_txt), days, this.childname, (cYears + 1))
		} else if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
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

			val tmpChildAge = (cYears + 1)


			// The singular or plural year label follows the coming age, so age 1 uses the "year"
			// string.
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


		if (cYears > 0) {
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
			ageTXT = cDays.toString() + " " + this.context!!.getString(R.string.days)
		}

		// Up to 2191 days (six years plus one leap day), a stored lastsetdays replaces the
		// computed day count, so the wheel stays on the day the user last chose. lastsetdays must
		// then parse as an Int.
		if (diffDays <= 2191) {
			diffDays = if (null != this.lastsetdays) this.lastsetdays!!.toInt() else diffDays

			this.childCurrentDay = Integer.valueOf(diffDays.toString())

			// A non-negative day remainder means the child is inside the next month of life, so
			// months are counted from 1. For example, 3 full months plus 5 days is month 4.
			if (cDays >= 0) {
				this.currentmonth = cBirthMonth + 1
			} else
				this.currentmonth = cBirthMonth


		} else {

			// Past that limit the month is derived from days alone: 2200 days gives floor(2200 /
			// 30) + 1 = 74, which is then capped to 72.
			this.currentmonth = (Math.floor(diffDays / 30.toDouble()) + 1).toLong().toString().toInt()

			if (null != this.lastsetdays) this.lastsetdays!!.toLong()

			this.childCurrentDay = Integer.valueOf(diffDays.toString())

			if( this.currentmonth>72){
				this.currentmonth = 72
			}

		}




		var iLoop: Int
		val occurenceTXTArrayList = ArrayList<String>()
		// The list is cleared because this method can rebuild it on each call.
		this.weekMonthArrayList.clear()
		val url_split =
			"BellyImg_" + this.childno + "_"
		val url_split1 =
			"ChildImg_" + this.childno + "_"

		// The month list runs from the current month down to 1, so the newest month comes first.
		// Each label and its image key "ChildImg_<childno>_<n>" are added together, which keeps
		// both lists index-aligned. Only months up to 43 (BVF) or 72 (BVN) are listed.
		iLoop = this.currentmonth
		while (iLoop >= 1) {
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

		val dayTXTArrayList = ArrayList<String>()
		val arrayListURL = ArrayList<String>()
		var imageExist = false
		// Weeks run from 40 down to 0, giving 41 entries. BVF labels are one-based, so week 0
		// reads as week 1.
		iLoop = 40
		while (iLoop >= 0) {
			if (iLoop <= 40) {
				if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVF) {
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

				arrayListURL.add(url_split + iLoop)
			}
			iLoop--
		}

		// Week labels and keys are appended together, or not at all, so the adapter's two lists
		// keep the same length.
		if (imageExist) {
			occurenceTXTArrayList.addAll(dayTXTArrayList)
			this.weekMonthArrayList.addAll(arrayListURL)
		}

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

		// This assumes callFrom was "isUser" or "isGuestUser". Any other value leaves the adapter
		// null here.
		this.bellyImageAdapter!!.setClickListener(object : BellyImageAdapter.OnViewClickListener {
			override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder?, childno: String?, weekMonthno: String?, callFor: String?) {
				if (this@HomePregAndChildProfileFragment.callFrom == "isUser") {
					// When isPermissionDenied() returns true, the media dialog opens. Otherwise
					// camera permission is requested first.
					if((this@HomePregAndChildProfileFragment.activity as HomeActivity).isPermissionDenied()){
						// Week entries contain the week label and are ignored. For month entries
						// the number is taken from the label, so "Month 5" gives "5".
						if (!weekMonthno!!.contains(getString(R.string.uke))) {
							this@HomePregAndChildProfileFragment.childImageUploadMonth =
								weekMonthno.replace(getString(R.string.month_txt), "").trim()

							this@HomePregAndChildProfileFragment.myPhotoViewHolder =
								view

							this@HomePregAndChildProfileFragment.childMonthViewTouch =
								false
							// The lookup key uses the same "ChildImg_<childno>_<month>" format as
							// the keys built above.
							val imageID =
								(this@HomePregAndChildProfileFragment.activity!!.applicationContext as MyApplication)
									.getImageID("ChildImg_"
											+ childno + "_"
											+ this@HomePregAndChildProfileFragment.childImageUploadMonth)

							this@HomePregAndChildProfileFragment.callMediaDialog(imageID,
								this@HomePregAndChildProfileFragment.childImageUploadMonth!!.toInt(), "",
								"add_picture", "childMonth")
						}

					}else{

						(this@HomePregAndChildProfileFragment.activity!! as HomeActivity).permissionCameraTakePicture(true)
					}


				} else if (this@HomePregAndChildProfileFragment.callFrom == "isGuestUser") {
					// This is the same flow as for signed-in users, checked against
					// GuestScreenActivity.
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

			override fun onDelete(position: Int, view: View?) {

			}

			override fun onPosition(position: Int, view: BellyImageAdapter.MyPhotoViewHolder?, weekno: String?, callFor: String?) {

			}

			override fun onImageFullView(position: Int, url: String?) {
				(this@HomePregAndChildProfileFragment.activity!!.application  as MyApplication).callServiceForEvent("Home: Stomach image clicked")
				val bundle = Bundle()
				bundle.putString("callType", "stomach")
				bundle.putString("url", url)
				ActivityController.startNextActivity(this@HomePregAndChildProfileFragment.activity as Activity,
					FullImageViewActivity::class.java, bundle, false)
			}


		})

		this.myPhotoRV!!.adapter = this.bellyImageAdapter

		this.bornChildWeeks = childCal.cBirthWeeks
		// A started week counts as one more week.
		if (diffDays / 7.toFloat() > this.bornChildWeeks) {
			this.bornChildWeeks++
		}



		// These flags are reset so the next wheel load is treated as the first load again.
		firstDayByDayLoad = true
		firstMonthByMonthLoad = true

		// Wheel positions are zero-based, so month m sits at index m - 1. The index is capped at
		// 72 for BVN and 36 for other sites.
		if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
			if ((this.currentmonth - 1) > 72) {
				this.weekMonthWheelHorizontalView!!.setCurrentItem(72)
			} else {
				this.weekMonthWheelHorizontalView!!.setCurrentItem(this.currentmonth - 1)
			}
		} else {
			if ((this.currentmonth - 1) > 36) {
				this.weekMonthWheelHorizontalView!!.setCurrentItem(36)
			} else {
				this.weekMonthWheelHorizontalView!!.setCurrentItem(this.currentmonth - 1)
			}
		}

		// The view is refreshed only after currentmonth, childCurrentDay and the adapter are set,
		// because it relies on them.
		this.updateChildView()

		//call it for shown forum data

		getForumFromServer(
			cDobYear.toInt(),cDobMonth.toInt()
		)
	}

}
