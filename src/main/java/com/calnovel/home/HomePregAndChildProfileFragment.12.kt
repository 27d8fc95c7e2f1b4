package com.calnovel.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.base.AppConstant
import com.calnovel.crop.ImageCropFragment
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.PodkastItem
import com.calnovel.dto.PregChildStoreDto
import com.calnovel.dto.UserAppStatus
import com.calnovel.home.adapter.BellyImageAdapter
import com.calnovel.home.adapter.CurrentPodcastAdapter
import com.garreTra.ApplicationServiceRequestHandler
import com.utility.orm_utility.Orm_SQLManager
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONObject

// Home profile fragment: handles a picked or captured profile image, uploads it or
// stores it locally, and starts podcast playback after a short delay.
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {
    private var TAG = "HomePregAndChildProfileFragment"
    private val CAMERA_CAPTURE = 0
    private val GALLERY_IMAGE = 0
    private var base64ProfileImage: String? = null

    private var customerObject: CustomerObject? = null
    private var userAppStatus: UserAppStatus? = null

    private var bornBaby_aciv: AppCompatImageView? = null
    private var playIV: AppCompatImageView? = null
    private var pauseIV: AppCompatImageView? = null

    private var imageAddLLBlur: LinearLayoutCompat? = null
    private var imageAddLL: LinearLayoutCompat? = null
    private var imageUri: Uri? = null
    private var callFrom = ""
    private var childMonthViewTouch = false

    private var profileImageBitmap: Bitmap? = null

    /* Week And Baby Data */
    private var pregCompletedWeekn: Int = 0
    private var childno: String? = null

    /*Handle Aktuelle Podkasten Adapter */
    private var podcastViewHolder: CurrentPodcastAdapter.PodcastViewHolder? = null

    /*Handle Belly Viewpager */
    private var myPhotoViewHolder: BellyImageAdapter.MyPhotoViewHolder? = null

    /*Handle Aktuelle Podkasten Play/Pause data */
    private var weekPodkastItem: PodkastItem? = null

    /* Image Upload */
    private var uploadBellyWeek: String? = null
    private var childImageUpload: String? = null
    private var childImageUploadMonth: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled pick or capture, returns here and
        // leaves the current images and stored data untouched.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        try {
            // The request code decides whether the image URI comes from the returned Intent or
            // from the application object. Both branches then open the same crop flow.
            if (requestCode == GALLERY_IMAGE) {
                if (data != null) {
                    Log.v("data", data.toString())
                    val contentURI = data.data
                    // The chosen image goes to ImageCropFragment as a "uri" string argument. The
                    // result comes back through onSetBitmap or onClose.
                    var imageCropFragment = ImageCropFragment.newInstance()
                    val bundle = Bundle()
                    bundle.putString("uri", contentURI.toString())
                    imageCropFragment.arguments = bundle
                    imageCropFragment.setButtonClickListener(object : ImageCropFragment.OnClickButton {
                        override fun onSetBitmap(bitmap: Bitmap) {
                            profileImageBitmap = bitmap

                            // The crop result is scaled to exactly 600x600 whatever its aspect
                            // ratio, so a 1200x800 crop is stretched to a square.
                            profileImageBitmap = Bitmap.createScaledBitmap(profileImageBitmap!!, 600, 600, true)
                            // childMonthViewTouch sends the image to the child month view instead
                            // of the belly photo holder. It is reset after use, so the next pick
                            // goes to the belly holder unless the flag is set again.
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
                                // The belly holder must already be set, or the !! here throws. The
                                // outer catch swallows that exception, so no upload happens.
                                myPhotoViewHolder!!.bellyImageView3.visibility = View.VISIBLE
                                myPhotoViewHolder!!.hintActv.visibility = View.INVISIBLE
                                myPhotoViewHolder!!.bellyImageView3.setImageBitmap(profileImageBitmap)
                            }

                            val byteArrayOutputStream = ByteArrayOutputStream()
                            // JPEG at quality 100 keeps the most detail, but it makes the Base64
                            // payload larger.
                            profileImageBitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                            val byteArray = byteArrayOutputStream.toByteArray()

                            // Base64.DEFAULT inserts line breaks into the output, and those breaks
                            // are sent and stored as part of the string.
                            base64ProfileImage = Base64.encodeToString(byteArray, Base64.DEFAULT)
                            updateProfileImage(base64ProfileImage!!)
                            // This removes whatever fragment sits in android.R.id.content, which
                            // is meant to be the crop fragment added below. onClose does the same.
                            fragmentManager!!.beginTransaction().remove(fragmentManager!!.findFragmentById(android.R.id.content)!!).commit()

                        }

                        override fun onClose() {
                            fragmentManager!!.beginTransaction().remove(fragmentManager!!.findFragmentById(android.R.id.content)!!).commit()
                        }
                    })
                    // The crop fragment is added over the whole activity content and tagged with
                    // its class name.
                    fragmentManager!!.beginTransaction().add(android.R.id.content, imageCropFragment, ImageCropFragment::class.java.name).commit()
                }
            } else if (requestCode == CAMERA_CAPTURE) {
                try {
                    val applicationContext = activity!!.applicationContext
                    // The camera output URI is read from the application object, so it must be set
                    // there before the capture starts.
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
                    fragmentManager!!.beginTransaction().add(android.R.id.content, imageCropFragment, ImageCropFragment::class.java.name).commit()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /*Here Call An Api With a New Profile Image, or store it locally for a guest */
    private fun updateProfileImage(childImage: String) {
        // callFrom picks the path: "isUser" sends the image to the server, "isGuestUser" stores it
        // in the local table. Any other value leaves the image unsaved.
        if (callFrom.equals("isUser")) {

            val customer_token = userAppStatus!!.getAccessToken()
            // Only the exact value "childImg" selects the child image key. Anything else,
            // including null, is treated as a belly image.
            val isChildImage = childImageUpload.equals("childImg")

            try {
                if (isChildImage) {
                    val params = JSONObject()
                    params.put("site", AppConstant.APP_SITE)
                    params.put("method", "CustService.addImage2")
                    params.put("customer_token", customer_token)
                    params.put("app_token", "APP_TOKEN_PLACEHOLDER")
                    val custNumber: Int = customerObject!!.getCustNumber()
                    val paramsArray = JSONArray()
                    paramsArray.put(custNumber)
                    // The image key has the form "ChildImg_<childno>_<month>". For example,
                    // childno "2" and month "5" give "ChildImg_2_5". A null month appears as the
                    // text "null".
                    paramsArray.put("ChildImg_" + childno + "_" + childImageUploadMonth.toString())

                    val encoded = childImage
                    // The image is sent as a data URI string with a JPEG prefix, not as raw
                    // Base64.
                    paramsArray.put("data:image/jpg;base64,$encoded")
                    params.put("params", paramsArray)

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
                    // Belly images for a signed-in user are keyed by uploadBellyWeek, for example
                    // "BellyImg_2_14".
                    paramsArray.put("BellyImg_" + childno + "_" + uploadBellyWeek.toString())

                    val encoded = childImage
                    paramsArray.put("data:image/jpg;base64,$encoded")


                    params.put("params", paramsArray)

                    val handler = ApplicationServiceRequestHandler(getActivity() as Activity?, 15, "Please wait...", params)
                }
            } catch (e: Exception) {
            }
        } else if (callFrom.equals("isGuestUser")) {
            if (childImageUpload.equals("childImg")) {

                var pregChildStoreDto: PregChildStoreDto? = null
                // Guest rows are looked up by cid, the "guest" token and the weekno key. childno
                // must be a numeric string, or toInt throws. That exception propagates to the
                // catch in onActivityResult.
                val tableObjects = Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity() as Context?, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + childImageUploadMonth.toString(), PregChildStoreDto::class.java) as ArrayList<PregChildStoreDto>
                if (tableObjects != null && tableObjects.size > 0) {
                    pregChildStoreDto = tableObjects[0]
                }
                Log.e(TAG, "guest pregChildStoreDto::" + pregChildStoreDto)
                // An existing row is updated and a missing one is inserted, so each key keeps at
                // most one guest row.
                if (pregChildStoreDto != null) {
                    Orm_SQLManager.updateIntoTablePregChildStoreInfo2(PregChildStoreDto::class.java, pregChildStoreDto, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + childImageUploadMonth.toString(), "childImage", childImage, "symbolImage", 0, "cycleLength", "", "pregnantOption", "", getActivity() as Activity?, MyApplication.databaseManager)
                } else {
                    pregChildStoreDto = PregChildStoreDto()
                    pregChildStoreDto.cid = childno!!.toInt()
                    pregChildStoreDto.customerAccessToken = "guest"
                    pregChildStoreDto.childImage = childImage
                    pregChildStoreDto.symbolImage = 0
                    pregChildStoreDto.cycleLength = ""
                    pregChildStoreDto.pregnantOption = ""
                    pregChildStoreDto.weekNo = "ChildImg_" + childno + "_" + childImageUploadMonth.toString()
                    Orm_SQLManager.insertIntoTable(PregChildStoreDto::class.java, pregChildStoreDto, getActivity() as Context?, MyApplication.databaseManager)
                }

            } else {
                var pregChildStoreDto: PregChildStoreDto? = null
                // Guest belly images use pregCompletedWeekn as the weekno key, not the "BellyImg_"
                // form used for the server upload.
                val tableObjects = Orm_SQLManager.getTableWeekObjects(MyApplication.databaseManager, getActivity() as Context?, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", pregCompletedWeekn.toString(), PregChildStoreDto::class.java) as ArrayList<PregChildStoreDto>
                if (tableObjects != null && tableObjects.size > 0) {
                    pregChildStoreDto = tableObjects[0]
                }
                if (pregChildStoreDto != null) {
                    Orm_SQLManager.updateIntoTablePregChildStoreInfo2(PregChildStoreDto::class.java, pregChildStoreDto, "cid", childno!!.toInt(), "customerAccessToken", "guest", "weekno", pregCompletedWeekn.toString(), "childImage", childImage, "symbolImage", 0, "cycleLength", "", "pregnantOption", "", getActivity() as Activity?, MyApplication.databaseManager)
                } else {
                    pregChildStoreDto = PregChildStoreDto()
                    pregChildStoreDto.cid = childno!!.toInt()
                    pregChildStoreDto.customerAccessToken = "guest"
                    pregChildStoreDto.childImage = childImage
                    pregChildStoreDto.symbolImage = 0
                    pregChildStoreDto.cycleLength = ""
                    pregChildStoreDto.pregnantOption = ""
                    pregChildStoreDto.weekNo = pregCompletedWeekn.toString()
                    Orm_SQLManager.insertIntoTable(PregChildStoreDto::class.java, pregChildStoreDto, getActivity() as Context?, MyApplication.databaseManager)
                }
            }
        }
    }

    /**
     * This keeps the podcast row's holder so later play and pause handling can reach its views.
     */
    fun handleAktuellePodkasterPlaySeekbar(podcastViewHolder: CurrentPodcastAdapter.PodcastViewHolder) {
        this.podcastViewHolder = podcastViewHolder
    }

    fun play() {
        if (weekPodkastItem != null) {
            // Handler() binds to the calling thread's looper, so play must be called on the main
            // thread for the view changes below.
            val handler = Handler()
            // After 300 ms the play icon is swapped for the pause icon and playback starts.
            // Nothing happens when no podcast item is set.
            handler.postDelayed({
                playIV!!.visibility = View.GONE
                pauseIV!!.visibility = View.VISIBLE
                // The host activity is cast according to callFrom. A host of the other type throws
                // ClassCastException inside the delayed task.
                if (callFrom.equals("isUser")) {
                    (getActivity() as HomeActivity).playAudio(weekPodkastItem)
                } else if (callFrom.equals("isGuestUser")) {
                    (getActivity() as GuestScreenActivity).playAudio(weekPodkastItem)
                }
            }, 300)
        }
    }
}
