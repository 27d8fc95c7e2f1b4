package com.calnovel.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.ChildObject
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.GuestChildObject
import com.calnovel.dto.PodkastData
import com.calnovel.dto.PodkastItem
import com.calnovel.dto.PregChildStoreDto
import com.calnovel.dto.UserAppStatus
import com.calnovel.xmlread.XmlRead
import com.flurry.android.FlurryAgent
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.gson.reflect.TypeToken
import com.utility.FontParse
import com.utility.orm_utility.Orm_SQLManager
import java.util.Hashtable
import java.util.Locale

class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {
    private var xmlRead: XmlRead? = null
    private var customerObject: CustomerObject? = null
    private var userAppStatus: UserAppStatus? = null
    private var unbornChildObject: ChildObject? = null
    private var fontParse: FontParse? = null
    private var customerStore: PregChildStoreDto? = null

    private var childFirstName: String? = null
    private var profileName: String? = null

    var callFor: String = ""
    private var childname: String? = null
    private var childgender: String? = null
    private var childno: String? = null
    var childdob: String? = null
    private var lastsetdays: String? = null
    var callFrom: String = ""
    private var childImage: String = ""
    private var podkastHashTable: Hashtable<String, PodkastItem> = Hashtable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fontParse = FontParse(activity)
        val bundle = arguments
        // arguments must be set before this fragment is created, otherwise this line throws. Only
        // "isUser" and "isGuestUser" in callFrom load any data, and any other value leaves all
        // fields unset.
        callFor = bundle!!.getString("callFor", "")
        callFrom = bundle.getString("isGuestUser", "")

        // ------- GA and Flurry screen track ------- //
        val application = activity!!.application as MyApplication
        val mTracker: Tracker = application.defaultTracker
        mTracker.setScreenName("HomePregAndChildProfileFragment")
        mTracker.send(HitBuilders.ScreenViewBuilder().build())
        // Each creation of this fragment starts a Flurry session tied to the hosting activity.
        FlurryAgent.onStartSession(activity)
        // ------- GA and Flurry screen track ------- //

        if (callFrom == "isUser") {
            readFromBundle()
        } else if (callFrom == "isGuestUser") {
            readFromGuestBundle()
        }
    }

    /**
     * Loads the profile for a signed-in user. With callFor "preg" it reads from the database, and
     * with "child" it reads from the arguments. The podcast table is filled in either case on the
     * BVN site.
     */
    private fun readFromBundle() {

        xmlRead = XmlRead.getXmlReadObject(activity)
        customerObject = Orm_SQLManager.getSavedUser(activity, MyApplication.databaseManager)
        userAppStatus = Orm_SQLManager.getSavedUserAppStatus(activity, MyApplication.databaseManager)

        if (callFor == "preg") {
            // Returns rows whose childStatus is "2". Only the first row is used as the unborn
            // child, and none being found leaves the child fields null.
            val tempArray: ArrayList<ChildObject>? = Orm_SQLManager.getTableObjectsByOrder(
                MyApplication.databaseManager,
                activity, "childStatus", "2", ChildObject::class.java
            ) as ArrayList<ChildObject>
            val storeArray: ArrayList<PregChildStoreDto>? = Orm_SQLManager.getTableObjects(
                MyApplication.databaseManager,
                activity, "cid", -1, "customerAccessToken",
                customerObject!!.customerAccessToken, PregChildStoreDto::class.java
            ) as ArrayList<PregChildStoreDto>
            if (storeArray != null && storeArray.isNotEmpty()) {
                customerStore = storeArray[0]
            }
            if (tempArray != null && tempArray.isNotEmpty()) unbornChildObject = tempArray[0]
            if (unbornChildObject != null) {
                childdob = unbornChildObject!!.childDob
                // cid is converted with toInt() before becoming a string, so a fractional or
                // out-of-range value is cut down to an Int first.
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

            // childImage is taken from the arguments only when no saved customer exists. Otherwise
            // it stays an empty string.
            if (customerObject == null) {
                childImage = b.getString("childImage", "")
            }
            lastsetdays = b.getString("diffDays")
        }

        // Gather children podcast data
        if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
            val podkastArrayList: ArrayList<PodkastData>? = Orm_SQLManager.getPodkastData(
                MyApplication.databaseManager,
                activity,
                "loader_url",
                "https://feed.pippa.io/public/shows/5c0a505c94141a2949d1b934",
                PodkastData::class.java
            ) as ArrayList<PodkastData>
            if (podkastArrayList != null && podkastArrayList.size > 0) {

                val podkastData = podkastArrayList[0]
                val itemString = podkastData.items
                val type = object : TypeToken<ArrayList<PodkastItem>>() {}.type
                // The items column holds a JSON array of PodkastItem. Gson returns null for null
                // or empty input, which the check below handles.
                val dataItems: ArrayList<PodkastItem>? = MyApplication.gson.fromJson(
                    itemString,
                    type
                ) as ArrayList<PodkastItem>?
                if (dataItems != null) {
                    val dataItemSize: Int = dataItems.size
                    for (i in 0 until dataItemSize) {
                        val item: PodkastItem = dataItems[i]
                        val title: String = item.title
                        // String.split always returns at least one element, so tSp is never empty
                        // and the first segment is the text before the first colon, or the whole
                        // title if it has none.
                        val tSp: Array<String> =
                            title.split(":").toTypedArray()
                        if (tSp.isNotEmpty()) {
                            // Spaces are stripped before the check, so a prefix like "Month 3"
                            // becomes the key "month3" and still passes the alphanumeric test.
                            val sT: String = tSp[0].replace(" ", "")
                            val month: String = sT.lowercase(Locale.getDefault()).trim { it <= ' ' }
                            // Only a prefix made wholly of ASCII letters and digits becomes its
                            // own key. Any other prefix, including an empty one or one with
                            // accented letters, lands under "uke", so only the last such item
                            // survives there.
                            if (month.matches("[A-Za-z0-9]+".toRegex())) {
                                // Each item is given the show's image so it can be displayed from
                                // the table on its own.
                                item.imageURL = podkastData.image
                                // Keys come from titles, so two items with the same prefix collide
                                // and the later one in the list replaces the earlier one.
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
     * Same as readFromBundle, except that a guest's unborn child is stored as a GuestChildObject,
     * copied field by field into a ChildObject so later code handles a single type. userAppStatus
     * is never loaded on this path.
     */
    private fun readFromGuestBundle() {

        xmlRead = XmlRead.getXmlReadObject(activity)
        customerObject = Orm_SQLManager.getSavedUser(activity, MyApplication.databaseManager)

        if (callFor == "preg") {
            val tempArray: ArrayList<GuestChildObject>? = Orm_SQLManager.getTableObjectsByOrder(
                MyApplication.databaseManager,
                activity, "childStatus", "2", GuestChildObject::class.java
            ) as ArrayList<GuestChildObject>
            // A ChildObject is built only when a guest row exists, so unbornChildObject stays null
            // otherwise and childdob and childno stay unset.
            if (tempArray != null && tempArray.size > 0) {
                val guestObject = tempArray[0]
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
            // The guest path loads the feed with getTableObjectsByOrder, while the signed-in path
            // uses getPodkastData with the same column and value.
            val podkastArrayList: ArrayList<PodkastData>? = Orm_SQLManager.getTableObjectsByOrder(
                MyApplication.databaseManager,
                activity,
                "loader_url",
                "https://feed.pippa.io/public/shows/5c0a505c94141a2949d1b934",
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_preg_and_child_profile, container, false)
    }

}
