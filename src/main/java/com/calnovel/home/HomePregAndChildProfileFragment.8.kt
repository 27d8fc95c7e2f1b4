package com.calnovel.home

import android.graphics.BitmapFactory
import android.os.Build
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.dto.PregChildStoreDto
import com.calnovel.dto.WeekByWeekData
import com.calnovel.xmlread.XmlRead
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.utility.orm_utility.Orm_SQLManager
import java.util.ArrayList

/**
 * Renders one week's content into either the pregnancy card or the born-child layout; callFor,
 * callFrom, childno, currentmonth and the age texts must be set before setWeekByWeekData runs,
 * since they are read but never assigned here.
 */
class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

    private lateinit var unbornCardview: CardView
    private lateinit var ivUnbornChildImage: AppCompatImageView
    private lateinit var cmLangActxt: AppCompatTextView
    private lateinit var crlLangActxt: AppCompatTextView
    private lateinit var gramsActxt: AppCompatTextView
    private lateinit var weekInfoWebView: WebView
    private lateinit var themeWebview: WebView
    private lateinit var parentWebview: WebView
    private lateinit var childWebview: WebView
    private lateinit var bornChildLLC: LinearLayoutCompat
    private lateinit var bornBaby_aciv: AppCompatImageView
    private lateinit var tvAge: AppCompatTextView
    private lateinit var tvRemain: AppCompatTextView
    private lateinit var unbornProgressBar: ProgressBar
    private lateinit var bornProgressBar: ProgressBar

    private lateinit var fetishInfoLLC: LinearLayoutCompat
    private lateinit var pageLoaderProgressBar: CardView
    private lateinit var themeCV: CardView
    private lateinit var parentCV: CardView
    private lateinit var childCV: CardView

    private lateinit var childSubtitleActv: AppCompatTextView
    private lateinit var themeSubtitleActv: AppCompatTextView
    private lateinit var parentSubtitleActv: AppCompatTextView

    private lateinit var imageAddLL : LinearLayoutCompat
    private lateinit var imageAddLLBlur : LinearLayoutCompat

    private lateinit var xmlRead: XmlRead
    private var pregCompletedWeekn = 0
    var currentmonth = 0
    private var TAG = "HomePregAndChildProfileFragment"

    private var weekByWeekData: WeekByWeekData? = null

    var callFor = ""
    var callFrom = ""
    private var childno: String? = null
    private var childImage = ""
    private var ageTXT = ""
    private var remainTXT = ""

    // Binds the week's data to the pregnancy or the child views, depending on callFor.
    fun setWeekByWeekData(weekByWeekData: WeekByWeekData) {
        this.weekByWeekData = weekByWeekData
        pageLoaderProgressBar.visibility = GONE
        if (callFor.equals("preg")) {
            unbornCardview.visibility = VISIBLE
            bornChildLLC.visibility = GONE

            // Week info START
            var gramsActxtVisibilityFlag = true
            // A lookup that throws is treated the same as an empty value, so one bad entry hides
            // only its own label.
            try {
                val weekOfData = xmlRead.getWeekWiseWeight(pregCompletedWeekn.toString())
                if (!weekOfData.equals("")) {
                    gramsActxt.visibility = VISIBLE
                    // The weight carries a "g" unit, which is dropped before the localized label is appended
                    gramsActxt.text = weekOfData.replace("g", "")
                        .trim() + " " + activity!!.resources.getString(R.string.preg_weight_data_txt)
                    gramsActxtVisibilityFlag = false
                } else {
                    gramsActxt.text = ""
                    gramsActxt.visibility = GONE
                }
            } catch (e: Exception) {
                gramsActxt.text = ""
                gramsActxt.visibility = GONE
            }

            var cmLangActxtVisibilityFlag = true
            try {
                val weekOfData = xmlRead.getWeekWiseLength(pregCompletedWeekn.toString())
                if (!weekOfData.equals("")) {
                    cmLangActxt.visibility = VISIBLE
                    cmLangActxt.text = weekOfData + " " + activity!!.resources.getString(R.string.preg_lang_txt)
                    cmLangActxtVisibilityFlag = false
                } else {
                    cmLangActxt.text = ""
                    cmLangActxt.visibility = GONE
                }
            } catch (e: Exception) {
                cmLangActxt.text = ""
                cmLangActxt.visibility = GONE
            }

            var crlActxtVisibilityFlag = true
            try {
                val weekOfData = xmlRead.getWeekWiseCLR(pregCompletedWeekn.toString())
                if (!weekOfData.equals("")) {
                    crlLangActxt.visibility = VISIBLE
                    crlLangActxt.text = weekOfData + " " + activity!!.resources.getString(R.string.preg_crm_txt)
                    crlActxtVisibilityFlag = false
                } else {
                    crlLangActxt.text = ""
                    crlLangActxt.visibility = GONE
                }
            } catch (e: Exception) {
                crlLangActxt.text = ""
                crlLangActxt.visibility = GONE
            }

            // All three flags true means no measurement was shown, so the empty container is
            // hidden instead of leaving a blank strip.
            if (gramsActxtVisibilityFlag && cmLangActxtVisibilityFlag && crlActxtVisibilityFlag) {
                fetishInfoLLC.visibility = GONE
            } else {
                fetishInfoLLC.visibility = VISIBLE
            }
            // Week info END

            weekInfoWebView.loadDataWithBaseURL(null, weekByWeekData.ingress, "text/html", "utf-8", null)

            val imageURL = weekByWeekData.getFeatured_media()
            // The spinner is shown only while Picasso loads; success and error both hide it so it
            // never stays up after a failed load.
            if (imageURL != null && imageURL != "") {
                unbornProgressBar.visibility = VISIBLE
                Picasso
                    .with(activity)
                    .load(imageURL.toString())
                    .priority(Picasso.Priority.HIGH)
                    .into(ivUnbornChildImage, object : Callback {
                        override fun onSuccess() {
                            unbornProgressBar.visibility = GONE
                        }

                        override fun onError() {
                            unbornProgressBar.visibility = GONE
                        }
                    })
            } else {
                // No image URL means nothing will load, so the spinner is hidden straight away.
                unbornProgressBar.visibility = GONE
            }
        } else if (callFor.equals("child")) {
            unbornCardview.visibility = GONE
            bornChildLLC.visibility = VISIBLE
            if (callFrom.equals("isUser")) {

                tvAge.text = ageTXT
                tvRemain.text = remainTXT
                var imageURL: String?
                var customerApplication =
                    activity!!.applicationContext as MyApplication
                // Signed-in users' photos are looked up per child and month with the key
                // "ChildImg_<childno>_<currentmonth>", the same key shape used as the weekno
                // filter in the guest query.
                imageURL = customerApplication.getImageURL("ChildImg_" + childno + "_" + currentmonth)
                // When a user photo exists the blurred add-photo overlay is hidden; otherwise the
                // overlay stays and the generic featured image is shown under it.
                if (imageURL != null && imageURL != "") {
                    imageAddLLBlur.visibility = GONE
                    imageAddLL.visibility = VISIBLE
                } else {
                    imageAddLLBlur.visibility = VISIBLE
                    imageAddLL.visibility = VISIBLE

                    imageURL = weekByWeekData.getFeatured_media()
                }
                Log.e(TAG, "child month image url::" + imageURL)
                if (imageURL != null && imageURL != "") {
                    bornProgressBar.visibility = VISIBLE
                    Picasso
                        .with(activity)
                        .load(imageURL.toString())
                        .priority(Picasso.Priority.HIGH)
                        .centerCrop()
                        .resize(400, 400)
                        .into(bornBaby_aciv, object : Callback {
                            override fun onSuccess() {
                                bornProgressBar.visibility = GONE
                            }

                            override fun onError() {
                                bornProgressBar.visibility = GONE
                            }
                        })
                } else {
                    bornProgressBar.visibility = GONE
                    imageAddLL.visibility = VISIBLE
                }
            } else if (callFrom.equals("isGuestUser")) {
                tvAge.text = ageTXT
                tvRemain.text = remainTXT

                val arrayList: ArrayList<PregChildStoreDto> =
                    Orm_SQLManager.getTableWeekObjects(
                        MyApplication.databaseManager,
                        activity,
                        "cid",
                        childno!!.toInt(),
                        "customerAccessToken",
                        "guest",
                        "weekno",
                        "ChildImg_" + childno + "_" + currentmonth,
                        PregChildStoreDto::class.java
                    ) as ArrayList<PregChildStoreDto>

                // Starts from an empty record so a missing database row still takes the non-null
                // path below and falls back to the featured image; the null branch is reached only
                // if a stored row is null.
                var pregChildStoreDto: PregChildStoreDto? = PregChildStoreDto()
                if (arrayList.size > 0) {
                    pregChildStoreDto = arrayList[0]
                }


                if (pregChildStoreDto != null) {
                    val picBase64Str = pregChildStoreDto.getChildImage()
                    if (picBase64Str != null && picBase64Str != "") {
                        imageAddLLBlur.visibility = GONE
                        imageAddLL.visibility = VISIBLE
                        bornProgressBar.visibility = GONE
                        // Guest images are kept in the local database as Base64 text and decoded
                        // in place; a string that does not decode to an image gives a null bitmap,
                        // which clears the image view.
                        val bytarray = Base64.decode(picBase64Str, Base64.DEFAULT)
                        val bmimage =
                            BitmapFactory.decodeByteArray(bytarray, 0, bytarray.size)
                        bornBaby_aciv.setImageBitmap(bmimage)
                    } else {
                        bornProgressBar.visibility = GONE
                        imageAddLLBlur.visibility = VISIBLE
                        imageAddLL.visibility = VISIBLE
                        val imageURL = weekByWeekData.getFeatured_media()
                        if (imageURL != null && imageURL != "") {
                            bornProgressBar.visibility = VISIBLE
                            Picasso
                                .with(activity)
                                .load(imageURL.toString())
                                .priority(Picasso.Priority.HIGH)
                                .centerCrop()
                                .resize(400, 400)
                                .into(bornBaby_aciv, object : Callback {
                                    override fun onSuccess() {
                                        bornProgressBar.visibility = GONE
                                    }

                                    override fun onError() {
                                        bornProgressBar.visibility = GONE
                                    }
                                })
                        } else {
                            bornProgressBar.visibility = GONE
                            imageAddLL.visibility = VISIBLE
                        }
                    }
                } else {
                    bornProgressBar.visibility = GONE
                    imageAddLLBlur.visibility = VISIBLE
                    imageAddLL.visibility = VISIBLE
                    val imageURL = weekByWeekData.getFeatured_media()
                    if (imageURL != null && imageURL != "") {
                        bornProgressBar.visibility = VISIBLE
                        Picasso
                            .with(activity)
                            .load(imageURL.toString())
                            .priority(Picasso.Priority.HIGH)
                            .centerCrop()
                            .resize(400, 400)
                            .into(bornBaby_aciv, object : Callback {
                                override fun onSuccess() {
                                    bornProgressBar.visibility = GONE
                                }

                                override fun onError() {
                                    bornProgressBar.visibility = GONE
                                }
                            })
                    } else {
                        bornProgressBar.visibility = GONE
                        imageAddLL.visibility = VISIBLE
                    }
                }
            }
        }
        // Development START
        childCV.visibility = VISIBLE

        // An empty child text shows the localized "not available" string instead of a blank web
        // view.
        if (!weekByWeekData.getChildtext().equals("")) {
            childWebview.loadDataWithBaseURL(
                null,
                weekByWeekData.getChildtext(),
                "text/html",
                "utf-8",
                null
            )
        } else {
            childWebview.loadData(
                getString(R.string.preg_daybyday_not_available_txt),
                "text/html",
                "UTF-8"
            );
        }
        // The flags overload of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form.
        val childSubtitlList: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(weekByWeekData.getChildheader(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                .split(":")
        } else {
            Html.fromHtml(weekByWeekData.getChildheader()).toString().split(":")
        }
        childSubtitleActv.visibility = VISIBLE
        if (!childSubtitlList.isEmpty()) {
            if (childSubtitlList.size > 1) {
                // Split on ":" keeps the text after the first colon as the subtitle; "Week 5:
                // Growth" shows "Growth", while "Week 5:" leaves an empty second part and hides
                // the view.
                if (childSubtitlList?.get(1)?.trim().toString() == "") {
                    childSubtitleActv.visibility = GONE
                } else {
                    childSubtitleActv.text = childSubtitlList.get(1)?.trim()!!.toString()
                }
            } else {
                // With no colon the whole header is used; a bare ":" never reaches this branch
                // because split would return two empty parts, so only the empty check takes
                // effect.
                if ((childSubtitlList.get(0)?.trim().toString() != ":") && (childSubtitlList.get(0)?.trim().toString() != "")) {
                    childSubtitleActv.text = childSubtitlList.get(0)?.trim()!!.toString()
                } else {
                    childSubtitleActv.visibility = GONE
                }
            }
        } else {
            childSubtitleActv.visibility = GONE
        }
        // Development END

        // PARENTS START
        if (!weekByWeekData.getParenttext().equals("")) {
            // Parent HTML is wrapped in a full document with a viewport and inline style so images
            // fit the width and read-also boxes are hidden.
            val finalHTML =
                "<!doctype html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>" + weekByWeekData.getParenttext() + "<style type=\"text/css\">body { background-color: none; font-family: Helvetica, Arial, sans-serif; font-size: 17px; line-height: 1.3em; margin: 0; padding: 0; } h2 { font-size: 17px; } p:last-child { margin-bottom: 0; } .readAlsoBox { display: none; } figure { max-width: 100%; } img { max-width: 100%; height: auto; } h2:first-child { margin-top: 0; }</style></body></html>"

            parentWebview.loadDataWithBaseURL(
                null,
                finalHTML,
                "text/html",
                "utf-8",
                null
            )
        } else {
            parentWebview.loadData(
                getString(R.string.preg_daybyday_not_available_txt),
                "text/html",
                "UTF-8"
            );
        }
        parentCV.visibility = VISIBLE

        val parentSubtitlList: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(weekByWeekData.getParentheader(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                .split(":")
        } else {
            Html.fromHtml(weekByWeekData.getParentheader()).toString().split(":")
        }
        parentSubtitleActv.visibility = VISIBLE
        if (!parentSubtitlList.isEmpty()) {
            if (parentSubtitlList.size > 1) {
                // The header is parsed and split again here rather than reusing parentSubtitlList;
                // both give the same second part, but unlike the child subtitle an empty second
                // part leaves the view visible with empty text.
                parentSubtitleActv.text =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            weekByWeekData.getParentheader(),
                            HtmlCompat.FROM_HTML_MODE_COMPACT
                        ).toString()
                            .split(":")[1]
                    } else {
                        Html.fromHtml(weekByWeekData.getParentheader()).toString()
                            .split(":")[1]
                    }.trim().toString()
            } else {
                if ((parentSubtitlList.get(0)?.trim().toString() != ":") && (parentSubtitlList.get(0)
                        ?.trim().toString() != "")
                ) {
                    parentSubtitleActv.text = parentSubtitlList.get(0)?.trim()!!.toString()
                } else {
                    parentSubtitleActv.visibility = GONE
                }
            }
        } else {
            parentSubtitleActv.visibility = GONE
        }

        // PARENTS END

        if (!weekByWeekData.getThemetext().equals("")) {
            themeCV.visibility = VISIBLE
            val subtitlStr: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // No colon split is applied to the theme header, so the whole parsed header text
                // becomes the subtitle.
                Html.fromHtml(
                    weekByWeekData.getThemeheader(),
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
                    .toString()
            } else {
                Html.fromHtml(weekByWeekData.getThemeheader()).toString()
            }
            themeSubtitleActv.text = subtitlStr.trim().toString()
            themeWebview.loadDataWithBaseURL(
                null,
                weekByWeekData.getThemetext(), "text/html", "utf-8", null
            )
        } else {
            // Loading an empty page clears content left from a previously shown week.
            themeWebview.loadData("", "text/html", "UTF-8");
        }
    }

}
