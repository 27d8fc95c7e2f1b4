/*
 * Builds the pages of a ViewPager, one per position, in one of two modes chosen by callFor. In
 * "preg" mode each page shows a week image from the bundled assets, plus weight, length and CLR
 * text read through XmlRead. In "child" mode each page shows the age and remaining-days text and a
 * child photo. That photo comes from a URL loaded with Picasso when callFrom is "isUser", or from
 * a Base64 string in the local ORM table when callFrom is "isGuestUser". Taps on a pregnancy image
 * go to the listener registered with setListener.
 */
package com.calnovel.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.PregChildStoreDto
import com.calnovel.xmlread.XmlRead
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.utility.orm_utility.DatabaseManager
import com.utility.orm_utility.Orm_SQLManager
import java.io.IOException
import java.io.InputStream

/**
 * getCount returns maxValue, so pages run from position 0 to maxValue - 1. Every other constructor
 * value is read on each call to instantiateItem.
 */
class PregChildWeekMonthImageVPAdpter(var mActivity: Activity, var minValue: Int, var maxValue: Int, var callFor: String, var childno: String?, var callFrom: String, var bornChildAge: String, var remainDaysChild: String) : PagerAdapter() {
    private var xmlRead: XmlRead
    private val mInflater: LayoutInflater
    val TAG = PregChildWeekMonthImageVPAdpter::class.java.simpleName
    private var onItemClickListener: PregChildWeekMonthImageVPAdpter.OnItemClickListener? = null
    /**
     * instantiateItem returns the inflated root view itself as the page key, so an identity
     * comparison is enough. The cast requires the layout root to be a LinearLayoutCompat.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object` as LinearLayoutCompat
    }

    override fun getCount(): Int {
        return maxValue
    }

    /**
     * Relies on the same key as isViewFromObject: the page's root view, which is removed directly
     * from the container.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as LinearLayoutCompat)
    }

    @SuppressLint("WrongConstant", "SetTextI18n", "SdCardPath", "ResourceType")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewMap = mInflater.inflate(R.layout.preg_child_week_month_item, container, false)
        val viewHolder = ViewHolder(viewMap)
        // Both sections start hidden, so a callFor value other than "preg" or "child" produces a
        // page that shows neither.
        viewHolder.cardview.visibility = View.GONE
        viewHolder.childLLC.visibility = View.GONE
        if (callFor.equals("preg")) {
            viewHolder.cardview.visibility = View.VISIBLE
            viewHolder.childLLC.visibility = View.GONE
            try {
                var photoNo: String
                // BVF site uses shifted photo numbering
                if (AppConstant.APP_SITE.equals(AppConstant.APP_PRODUCT_SITE_BVF)) {
                    // Position 43 reads photo key "41", and every other position reads position -
                    // 1. For example, position 10 reads key "9" and position 0 reads key "-1".
                    photoNo = if (position == 43) {
                        xmlRead.getWeekWisePhoto((position.minus(2)).toString())
                    } else {
                        xmlRead.getWeekWisePhoto((position.minus(1)).toString())
                    }
                } else {
                    photoNo = xmlRead.getWeekWisePhoto(position.toString())
                }

                if (photoNo != null && !photoNo.equals("", true)) {
                    try {
                        var ims: InputStream? = null
                        // A missing asset is swallowed here, leaving ims null. The decode and
                        // setImageBitmap calls below still run with that value.
                        try {
                            ims = mActivity.resources.assets.open("images/week_by_week/" + photoNo)
                        } catch (ex: IOException) {
                        }
                        val bitmap = BitmapFactory.decodeStream(ims)
                        ims?.close()
                        viewHolder.iv_unbornChildImage.setImageBitmap(bitmap)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // This fallback runs only when an exception escapes the photo lookup. Then, only
                // for positions above 42, it shows week-43.jpg. For lower positions the image view
                // keeps whatever the layout gives it.
                if (position > 42) {
                    try {
                        var ims: InputStream? = null
                        try {
                            ims = mActivity.resources.assets.open("images/week_by_week/week-43.jpg")
                        } catch (ex: IOException) {
                        }
                        val bitmap = BitmapFactory.decodeStream(ims)
                        ims?.close()
                        viewHolder.iv_unbornChildImage.setImageBitmap(bitmap)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }

            viewHolder.iv_unbornChildImage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (onItemClickListener != null) {
                        // The position is passed twice, once as an Int and once as its decimal
                        // string.
                        onItemClickListener!!.onImageFullView(position, position.toString())
                    }
                }
            })

            // Each flag records that its value was missing, either empty or failing to load. Only
            // when all three are set is the whole info block hidden.
            var isWeighNot = false
            var isLengthNot = false
            var isClrNot = false
            try {
                val weightStr = xmlRead.getWeekWiseWeight(position.toString())
                if (!weightStr.equals("")) {
                    isWeighNot = false
                    viewHolder.grams_actxt.visibility = View.VISIBLE
                    // replace strips every "g" character, not just a trailing unit, and then
                    // trims. For example, "350g" becomes "350" followed by a space and the
                    // localized weight label.
                    viewHolder.grams_actxt.text = weightStr.replace("g", "").trim() + " " + mActivity.getString(R.string.preg_weight_data_txt)
                } else {
                    isWeighNot = true
                    viewHolder.grams_actxt.text = ""
                    viewHolder.grams_actxt.visibility = View.GONE
                }
            } catch (e: Exception) {
                isWeighNot = true
                viewHolder.grams_actxt.text = ""
                viewHolder.grams_actxt.visibility = View.GONE
            }

            try {
                val heightStr = xmlRead.getWeekWiseLength(position.toString())
                if (heightStr != "") {
                    isLengthNot = false
                    viewHolder.cm_lang_actxt.visibility = View.VISIBLE
                    viewHolder.cm_lang_actxt.text = heightStr + " " + mActivity.getString(R.string.preg_lang_txt)
                } else {
                    isLengthNot = true
                    viewHolder.cm_lang_actxt.text = ""
                    viewHolder.cm_lang_actxt.visibility = View.GONE
                }
            } catch (e: Exception) {
                isLengthNot = true
                viewHolder.cm_lang_actxt.text = ""
                viewHolder.cm_lang_actxt.visibility = View.GONE
            }

            try {
                val clrStr = xmlRead.getWeekWiseCLR(position.toString())
                if (clrStr != "") {
                    isClrNot = false
                    viewHolder.crl_lang_actxt.visibility = View.VISIBLE
                    viewHolder.crl_lang_actxt.text = clrStr + " " + mActivity.getString(R.string.preg_crm_txt)
                } else {
                    isClrNot = true
                    viewHolder.crl_lang_actxt.text = ""
                    viewHolder.crl_lang_actxt.visibility = View.GONE
                }
            } catch (e: Exception) {
                isClrNot = true
                viewHolder.crl_lang_actxt.text = ""
                viewHolder.crl_lang_actxt.visibility = View.GONE
            }
            // If even one of the three values is present, the block stays visible and only the
            // missing lines are hidden.
            if (isWeighNot && isLengthNot && isClrNot) {
                viewHolder.fetishInfoLLC.visibility = View.GONE
            }
        } else if (callFor.equals("child")) {
            viewHolder.cardview.visibility = View.GONE
            viewHolder.childLLC.visibility = View.VISIBLE
            // The same bornChildAge and remainDaysChild text is shown on every child page,
            // whatever its position.
            viewHolder.tv_age.setText(bornChildAge)
            viewHolder.tv_remain.setText(remainDaysChild)
            if (callFrom.equals("isUser")) {
                // The key is one-based, so position 0 looks up "ChildImg_<childno>_1". The guest
                // branch below uses the position unshifted.
                val imageURL: String = (mActivity.applicationContext as MyApplication).getImageURL("ChildImg_" + childno + "_" + (position + 1))
                viewHolder.imageAddLL.visibility = View.VISIBLE
                // imageAddLL is shown before loading starts. Both Picasso callbacks hide it along
                // with the progress bar, so neither remains after a load attempt, whether it
                // succeeds or fails. With no URL, only the progress bar is hidden and the add
                // layout stays visible.
                if (imageURL != null && imageURL != "") {
                    viewHolder.progressBar.visibility = View.VISIBLE
                    // Each image is requested at high priority and resized to 600 by 600 pixels
                    // before it is placed in bornBaby_aciv.
                    Picasso.with(mActivity).load(imageURL.toString())
                            .priority(Picasso.Priority.HIGH)
                            .resize(600, 600)
                            .into(viewHolder.bornBaby_aciv, object : Callback {
                                override fun onSuccess() {
                                    viewHolder.progressBar.visibility = View.GONE
                                    viewHolder.imageAddLL.visibility = View.GONE
                                }

                                override fun onError() {
                                    viewHolder.progressBar.visibility = View.GONE
                                    viewHolder.imageAddLL.visibility = View.GONE
                                }
                            })
                } else {
                    viewHolder.progressBar.visibility = View.GONE
                }
            } else if (callFrom.equals("isGuestUser")) {
                val dbManager = (MyApplication.databaseManager) as DatabaseManager
                // This query filters rows by cid, by customerAccessToken equal to "guest" and by a
                // weekno key built from the zero-based position. childno must be non-null and
                // parse as an integer, or this line throws.
                val pregChildStoreDtos = Orm_SQLManager.getTableWeekObjects(dbManager, mActivity, "cid", Integer.parseInt(childno!!), "customerAccessToken", "guest", "weekno", "ChildImg_" + childno + "_" + position, PregChildStoreDto::class.java) as ArrayList<PregChildStoreDto>
                // The starting value is a fresh dto rather than null. When no row matches, the
                // code therefore takes the child-image check below, which is expected to find no
                // image and only hide the progress bar.
                var pregChildStoreDto: PregChildStoreDto? = PregChildStoreDto()
                if (pregChildStoreDtos != null && pregChildStoreDtos.size > 0) {
                    // If several rows match, only the first one is used.
                    pregChildStoreDto = pregChildStoreDtos[0]
                }
                if (pregChildStoreDto != null) {
                    val childImage = pregChildStoreDto.childImage
                    if (childImage != null && childImage != "") {
                        viewHolder.progressBar.visibility = View.GONE
                        // The stored image is Base64 text. It is decoded to bytes and then to a
                        // bitmap on the calling thread, with no resizing.
                        val decodedString: ByteArray = Base64.decode(childImage, Base64.DEFAULT)
                        val decodedByte: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                        viewHolder.bornBaby_aciv.setImageBitmap(decodedByte)
                    } else {
                        viewHolder.progressBar.visibility = View.GONE
                    }
                } else {
                    viewHolder.progressBar.visibility = View.GONE
                }
            }
        }
        // The page is added at index 0 of the container, and the same view is returned as the key
        // for isViewFromObject and destroyItem.
        container.addView(viewMap, 0)
        return viewMap
    }

    /**
     * Delegates to the PagerAdapter default, so each page takes the full width of the pager.
     */
    override fun getPageWidth(position: Int): Float {
        return super.getPageWidth(position)
    }

    /**
     * Passing null clears the listener. Image taps then do nothing because of the null check in
     * the click handler.
     */
    fun setListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Finds every view of a freshly inflated page once. A new holder is made on each call to
     * instantiateItem, so holders are never reused between pages. tv_remain is bound to the view
     * with id tv_weight.
     */
    class ViewHolder(viewMap: View) {
        val cardview: CardView = viewMap.findViewById(R.id.preg_cardview)
        val iv_unbornChildImage: AppCompatImageView = viewMap.findViewById(R.id.baby_imageView3)

        val grams_actxt: AppCompatTextView = viewMap.findViewById(R.id.grams_actxt)
        val cm_lang_actxt: AppCompatTextView = viewMap.findViewById(R.id.cm_lang_actxt)
        val crl_lang_actxt: AppCompatTextView = viewMap.findViewById(R.id.crl_lang_actxt)
        val fetishInfoLLC: LinearLayoutCompat = viewMap.findViewById(R.id.fetish_info_llc)
        val childLLC: LinearLayoutCompat = viewMap.findViewById(R.id.child_llc)
        val imageAddLL: LinearLayoutCompat = viewMap.findViewById(R.id.image_add_ll)
        val bornBaby_aciv: AppCompatImageView = viewMap.findViewById(R.id.born_baby_aciv)
        val progressBar: ProgressBar = viewMap.findViewById(R.id.born_baby_progressBar)
        val tv_age: AppCompatTextView = viewMap.findViewById(R.id.tv_age)
        val tv_remain: AppCompatTextView = viewMap.findViewById(R.id.tv_weight)
    }

    /**
     * Of these callbacks, this adapter calls only onImageFullView, from the pregnancy image's
     * click handler.
     */
    interface OnItemClickListener {
        fun onPosition(position: Int, view: View?, childno: String, week_month_no: String, callFor: String)
        fun onAddDeletePosition(position: Int, view: View?, childno: String, week_month_no: String, callFor: String)
        fun onImageFullView(position: Int, week_no_url: String)
    }

    /**
     * Must finish before any page is built, because instantiateItem uses both xmlRead and
     * mInflater.
     */
    init {
        xmlRead = XmlRead.getXmlReadObject(mActivity)
        mInflater = mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
