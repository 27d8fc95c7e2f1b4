package com.calnovel.home

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.bradanix.MediaCapture
import es.dmoral.toasty.Toasty

class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {
    private var childMonthViewTouch = false

    var callFor = ""

    private var imageUri: Uri? = null
    private var mediaType = ""
    /**
     * This is the request code for camera results. It must differ from GALLERY_IMAGE so the two
     * results can be told apart.
     */
    private val CAMERA_CAPTURE = 0

    private var mediaCapture: MediaCapture? = null
    private var childImageUpload: String? = null

    private fun callMediaDialog(
        childIdForDel: Int, weekMonth: Int, url: String?, mediaCallFor: String?, bellyImage: String?
    ) {
        // This throws if the fragment is detached, so the dialog must only be opened while an
        // activity is attached.
        val dialog = activity?.let { Dialog(it, R.style.DialogSlideAnim) }!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_media_gallery_v2)

        val acbtnWeekk = dialog.findViewById<AppCompatButton>(R.id.btn_week)
        val actvMsg = dialog.findViewById<AppCompatTextView>(R.id.btn_msg_actv)

        lateinit var btn_deletePicture: LinearLayout

        btn_deletePicture = dialog.findViewById<LinearLayout>(R.id.btn_deletePicture)
        btn_deletePicture.visibility = View.GONE
        val btn_takeAlbum = dialog.findViewById<LinearLayout>(R.id.btn_takeAlbum)
        val btn_save_ = dialog.findViewById<LinearLayout>(R.id.btn_save_)
        btn_save_.visibility = View.GONE
        val btn_camera = dialog.findViewById<LinearLayout>(R.id.btn_camera)
        val btn_cancel = dialog.findViewById<LinearLayout>(R.id.btn_cancel)

        val acbtn_save_ = dialog.findViewById<AppCompatButton>(R.id.acbtn_save_)
        val acbtn_albumTake = dialog.findViewById<AppCompatButton>(R.id.acbtn_takeAlbum)
        val acbtn_camera = dialog.findViewById<AppCompatButton>(R.id.acbtn_camera)
        val acbtn_deletePicture = dialog.findViewById<AppCompatButton>(R.id.acbtn_deletePicture)
        val acbtn_cancel = dialog.findViewById<AppCompatButton>(R.id.acbtn_cancel)


        // mediaCallFor selects the dialog mode. "add_picture" shows the camera and album rows, and
        // "delete_picture" hides them and shows the delete and save rows. Any other value leaves
        // the layout defaults, with delete and save hidden.
        when (mediaCallFor) {
            "add_picture" -> {
                // A belly image in a child profile is handled as a pregnancy image, labelled by
                // week, with childImageUpload cleared. Only a real child image uses the month
                // label and sets childImageUpload to "childImg".
                if (callFor == "child") {
                    if (bellyImage == "bellyImage") {
                        acbtnWeekk.text =
                            activity!!.resources.getString(R.string.uke) + " " + weekMonth
                        actvMsg.text =
                            activity!!.resources.getString(R.string.add_photo_your_stomach)
                        actvMsg.visibility = View.VISIBLE
                        btn_camera.visibility = View.VISIBLE
                        btn_takeAlbum.visibility = View.VISIBLE
                        childImageUpload = ""
                    } else {
                        // This branch relies on the layout defaults for the message, camera and
                        // album rows, because none of their visibility is set here.
                        acbtnWeekk.text =
                            activity!!.resources.getString(R.string.month_2_txt) + " " + weekMonth
                        actvMsg.text =
                            activity!!.resources.getString(R.string.add_photo_your_child)
                        childImageUpload = "childImg"
                    }
                    btn_deletePicture.visibility = View.GONE
                } else {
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

                    // This repeats the visibility set in both inner branches, so the delete row
                    // shows for either image kind.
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

        // Setting the layout and background after setContentView and before show makes the dialog
        // full width with no window frame around the custom layout.
        val window = dialog.window!!
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        mediaCapture = MediaCapture(activity)
        // The capture Uri is created when the dialog opens, before any choice, and stored on the
        // application as well as here, so the result handler can still find it if this fragment is
        // recreated while the camera app is in front.
        imageUri = mediaCapture!!.uriForCapturingImage
        (activity!!.applicationContext as MyApplication).setImageUri(imageUri)
        // Both the row and its inner button run the delete, so a tap on either area acts the same.
        // The network is checked first, and without it the user only sees an error toast.
        btn_save_.setOnClickListener(View.OnClickListener {
            if (ParseApiResponse.getInstance()!!
                    .isNetworkAvailable(requireActivity())
            ) {
                deletePregnancyImages(url, dialog)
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
                deletePregnancyImages(url, dialog)
            } else {
                Toasty.error(
                    requireActivity(),
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT,
                    true
                ).show()
            }
        })
        // Despite its name, the delete row only dismisses the dialog. The actual delete runs from
        // the save controls.
        btn_deletePicture.setOnClickListener {
            // Clearing childMonthViewTouch on every dismissing path lets the month view be tapped
            // again. Leaving any of these paths out would keep that view blocked.
            childMonthViewTouch = false
            dialog.dismiss()
        }
        acbtn_deletePicture.setOnClickListener {
            childMonthViewTouch = false
            dialog.dismiss()
        }
        btn_cancel.setOnClickListener {
            childMonthViewTouch = false
            dialog.dismiss()
        }
        acbtn_cancel.setOnClickListener {
            childMonthViewTouch = false
            dialog.dismiss()
        }
        btn_takeAlbum.setOnClickListener {
            // mediaType tells the result handler which source the image came from. It is set
            // before the activity starts because the result arrives only after the picker returns.
            mediaType = "gallery"
            val photoPickerIntent =
                Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            // The dialog is dismissed after launching the picker, so a failed launch never leaves
            // the dialog open.
            startActivityForResult(photoPickerIntent, GALLERY_IMAGE)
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
            mediaType = "camera"
            callCameraActivity()
            dialog.dismiss()
        }
        acbtn_camera.setOnClickListener {
            mediaType = "camera"
            callCameraActivity()
            dialog.dismiss()
        }
    }

    private fun callCameraActivity() {
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // The camera app writes the full image to imageUri and returns no data Uri, so the
            // result handler must read from the Uri saved when the dialog opened, not from the
            // result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            startActivityForResult(intent, CAMERA_CAPTURE)
        } catch (anfe: ActivityNotFoundException) {
            val toast =
                Toast.makeText(activity, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
            val toast =
                Toast.makeText(activity, "Sorry, Unable to find image capturing option.", Toast.LENGTH_SHORT)
            toast.show()
        }
    }
}
