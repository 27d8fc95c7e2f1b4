/*
 * Binds a RecyclerView of week or month photo cards, one per entry in imageArrayList, titled by
 * the entry at the same position in weekMonthNameList. onBindViewHolder picks the image source by
 * mode. When callFrom is "isGuestUser", the entry is a week number looked up in the local
 * database, and the photo is decoded from a stored Base64 string. Otherwise, for callFor "preg" or
 * "child", the entry is turned into a URL by MyApplication.getImageURL and loaded with Picasso.
 * Taps go to the OnViewClickListener registered through setClickListener.
 */
package com.calnovel.home.adapter

import android.app.Activity
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.dto.CustomerObject
import com.calnovel.dto.PregChildStoreDto
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.utility.orm_utility.Orm_SQLManager
import java.util.ArrayList

/**
 * The two lists are read at the same position, so weekMonthNameList must have at least as many
 * entries as imageArrayList. callFrom and callFor are compared against fixed strings to choose the
 * bind path, and childNumber must parse as an Int in guest mode.
 */
class BellyImageAdapter(
    var mActivity: Activity,
    var imageArrayList:java.util.ArrayList<String>,
    var weekMonthNameList :java.util.ArrayList<String>,
    var customerObject: CustomerObject?,
    var callFrom :String,
    var childNumber :String,
    var callFor :String,
    var childImagetemp:String?
):
        RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    /**
     * This is null until setClickListener is called, and every click handler checks it, so taps
     * before registration are dropped.
     */
    private var onViewClickListener: OnViewClickListener? = null

    fun setClickListener(onViewClickListener: OnViewClickListener?): Unit {
        this.onViewClickListener = onViewClickListener
    }

    /**
     * The row count follows imageArrayList alone; weekMonthNameList is only read by position.
     */
    override fun getItemCount(): Int {
        return imageArrayList.size
    }

    /**
     * Only one view type exists, so every row is inflated from belly_image_item with attachToRoot
     * false, since RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.belly_image_item, viewGroup, false)
        return MyPhotoViewHolder(view)
    }

    /**
     * A constant 0 keeps all rows in one recycling pool and one holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return  0;
    }

    /**
     * Holders are recycled, so each branch sets the visibility of the progress bar, hint and image
     * explicitly instead of relying on layout defaults. Click listeners are also replaced on every
     * bind and capture the position passed here.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is MyPhotoViewHolder -> {

                // The frame layout and the card are shown exclusively: bellyFL only when position
                // equals imageArrayList.size, the card for any other position.
                if(position==imageArrayList.size){
                    viewHolder.bellyFL.setVisibility(View.VISIBLE);
                    viewHolder.cardview.setVisibility(View.GONE);
                }else{
                    viewHolder.bellyFL.setVisibility(View.GONE);
                    viewHolder.cardview.setVisibility(View.VISIBLE);
                }

                // This throws IndexOutOfBoundsException if weekMonthNameList is shorter than
                // imageArrayList.
                val wmTitle: String = weekMonthNameList[position];

                Log.e("BellyImageAdapter", "wmTitle::$wmTitle")

                // The hint text is chosen by callFor before the mode branches, which may overwrite
                // it. In child mode, only a title exactly equal to the month_txt string gets the
                // add-photo prompt; any other title gets the belly hint.
                if(callFor.equals("preg")){
                    viewHolder.hintActv.setText(mActivity.getString(R.string.belly_image_hint_txt))
                }else if(callFor.equals("child")){
                    if(wmTitle.contentEquals(mActivity.getString(R.string.month_txt))){
                        viewHolder.hintActv.setText(mActivity.getString(R.string.add_photo_your_child))
                    }else{
                        viewHolder.hintActv.setText(mActivity.getString(R.string.belly_image_hint_txt))
                    }
                }

                viewHolder.terminWeek.setText(weekMonthNameList[position])
                // Guest mode is checked first, so it wins over callFor: a guest in either preg or
                // child mode takes this local path.
                if(callFrom.equals("isGuestUser")){
                    viewHolder.progressBar1.visibility = View.GONE
                    viewHolder.bellyImageView3.visibility = View.GONE
                    viewHolder.hintActv.visibility = View.VISIBLE
                    viewHolder.progressBar1.visibility = View.GONE

                    // In guest mode the list entry is a week number used as a database key, not an
                    // image path.
                    val weekno: String = imageArrayList[position]
                    Log.e("BellyImageAdapter", "error, 1 weekno::" + weekno)

                    Log.w("BellyImageAdapter", "error, 2 weekno::" + weekno)

                    // Guest users keep their images locally as Base64 strings
                    val pregChildDatabase = MyApplication.databaseManager
                    // This queries rows matching cid = childNumber, customerAccessToken = "guest"
                    // and weekno. childNumber.toInt() throws NumberFormatException for a
                    // non-numeric value.
                    val getData = Orm_SQLManager.getTableWeekObjects(
                        pregChildDatabase, mActivity, "cid", childNumber!!.toInt(),
                        "customerAccessToken", "guest", "weekno", weekno, PregChildStoreDto::class.java
                    ) as ArrayList<PregChildStoreDto>

                    var pregChildStoreDto: PregChildStoreDto? = null

                    // Only the first matching row is used. With no rows, a freshly constructed
                    // PregChildStoreDto is used, and the image-or-hint decision below is made on
                    // it.
                    if (getData != null && getData.size > 0) {
                        pregChildStoreDto = getData[0];
                    } else {
                        pregChildStoreDto = PregChildStoreDto();
                    }

                    if (pregChildStoreDto != null) {

                        val childImage: String? = pregChildStoreDto.childImage

                        // Both null and the empty string count as no image and show the hint
                        // instead.
                        if (childImage != null && childImage != "") {
                            viewHolder.progressBar1.visibility = View.GONE
                            viewHolder.hintActv.visibility = View.GONE
                            viewHolder.bellyImageView3.visibility = View.VISIBLE
                            // Base64.decode throws IllegalArgumentException on malformed input.
                            // BitmapFactory.decodeByteArray returns null for bytes it cannot
                            // decode, which leaves the image view blank.
                            val decodedString: ByteArray = Base64.decode(childImage, Base64.DEFAULT)
                            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                            viewHolder.bellyImageView3.setImageBitmap(decodedByte)
                        } else {
                            viewHolder.progressBar1.visibility = View.GONE
                            viewHolder.hintActv.visibility = View.VISIBLE
                            viewHolder.bellyImageView3.visibility = View.GONE
                        }
                    } else {
                        viewHolder.progressBar1.visibility = View.GONE
                        viewHolder.hintActv.visibility = View.VISIBLE
                        viewHolder.bellyImageView3.visibility = View.GONE
                    }



                    // Returning false leaves the long press unconsumed.
                    viewHolder.bellyImageView3.setOnLongClickListener(OnLongClickListener {
                        return@OnLongClickListener false
                    })
                    // Guest taps use the five-argument onPosition, which includes childNumber.
                    viewHolder.cardview.setOnClickListener(View.OnClickListener {
                        if (onViewClickListener != null) {
                            onViewClickListener!!.onPosition(position, viewHolder,childNumber, weekMonthNameList[position],callFor)
                        }
                    })
                }else if(callFor.equals("preg")){
                    viewHolder.hintActv.setText(mActivity.getString(R.string.belly_image_hint_txt))
                    // getImageURL maps the list entry to a URL; null or empty means there is no
                    // photo for this row.
                    val mImageURL = (mActivity.applicationContext as MyApplication).getImageURL(
                            imageArrayList[position]
                    )
                    if (mImageURL != null && mImageURL != "") {
                        // The spinner shows until Picasso reports back. Both outcomes hide the
                        // spinner and the hint, so a failed load leaves an empty image area rather
                        // than the hint.
                        viewHolder.progressBar1.visibility = View.VISIBLE
                        viewHolder.bellyImageView3.visibility = View.VISIBLE
                        // The photo loads at high priority, scaled to 200 by 200 pixels.
                        Picasso.with(mActivity)
                                .load(mImageURL)
                                .priority(Picasso.Priority.HIGH)
                                .resize(200, 200)
                                .into(viewHolder.bellyImageView3, object : Callback {
                                    override fun onSuccess() {
                                        viewHolder.progressBar1.visibility = View.GONE
                                        viewHolder.hintActv.visibility = View.GONE
                                    }

                                    override fun onError() {
                                        viewHolder.progressBar1.visibility = View.GONE
                                        viewHolder.hintActv.visibility = View.GONE
                                    }
                                })
                    } else {
                        try {
                            viewHolder.progressBar1.visibility = View.GONE
                            viewHolder.hintActv.visibility = View.VISIBLE
                            viewHolder.bellyImageView3.visibility = View.GONE
                        }catch (e: Exception){
                            e.printStackTrace()
                        }

                    }

                    // This passes the URL computed above. In the no-URL case the image view is
                    // GONE, so it receives no taps.
                    viewHolder.bellyImageView3.setOnClickListener(View.OnClickListener {
                        if (onViewClickListener != null) {
                            onViewClickListener!!.onImageFullView(position, mImageURL)
                        }
                    })
                    viewHolder.bellyImageView3.setOnLongClickListener(OnLongClickListener {
                        return@OnLongClickListener false
                    })
                    // Pregnancy rows use the four-argument onPosition, without a child number.
                    viewHolder.cardview.setOnClickListener(View.OnClickListener {
                        if (onViewClickListener != null) {
                            onViewClickListener!!.onPosition(position, viewHolder, weekMonthNameList[position],callFor)
                        }
                    })



                }else if(callFor.equals("child")){

                    // Entries containing "BellyImg" get the pregnancy belly hint; all others get
                    // the child photo hint.
                    val getURL1 = imageArrayList[position]

                    if(getURL1.contains("BellyImg")){
                        viewHolder.hintActv.setText(mActivity.getString(R.string.belly_image_hint_txt))
                    }else{
                        viewHolder.hintActv.setText(mActivity.getString(R.string.child_belly_image_hint_txt))
                    }



                    // Without a customerObject nothing is loaded and no image listeners are set.
                    // The image area then keeps whatever visibility and listeners the recycled
                    // holder last had.
                    if (customerObject != null) {
                        val mImageURL = (mActivity.applicationContext as MyApplication).getImageURL(
                                imageArrayList[position]
                        );

                        viewHolder.progressBar1.visibility = View.GONE

                        if (mImageURL != null && mImageURL != "") {
                            viewHolder.progressBar1.visibility = View.VISIBLE
                            viewHolder.bellyImageView3.visibility = View.VISIBLE
                            // Child photos are requested at 400 by 400 pixels at default priority,
                            // twice the size used for pregnancy rows.
                            Picasso.with(mActivity).load(mImageURL)
                                    .resize(
                                            400,
                                            400
                                    )
                                    .into(
                                            viewHolder.bellyImageView3,
                                            object : Callback {
                                                override fun onSuccess() {
                                                    viewHolder.progressBar1.visibility = View.GONE
                                                    viewHolder.hintActv.visibility = View.GONE
                                                }

                                                override fun onError() {
                                                    viewHolder.progressBar1.visibility = View.GONE
                                                    viewHolder.hintActv.visibility = View.GONE
                                                }
                                            })
                        } else {
                            viewHolder.progressBar1.visibility = View.GONE
                            viewHolder.hintActv.visibility = View.VISIBLE
                            viewHolder.bellyImageView3.visibility = View.GONE
                        }

                        //image full view
                        viewHolder.bellyImageView3.setOnClickListener(View.OnClickListener {
                            if (onViewClickListener != null) {
                                onViewClickListener!!.onImageFullView(position, mImageURL)
                            }
                        })
                        viewHolder.bellyImageView3.setOnLongClickListener(OnLongClickListener {
                            return@OnLongClickListener false
                        })
                    }

                    // This is set whether or not customerObject exists, so card taps are always
                    // reported in child mode.
                    viewHolder.cardview.setOnClickListener(View.OnClickListener {
                        if (onViewClickListener != null) {
                            onViewClickListener!!.onPosition(
                                    position,
                                    viewHolder,
                                    childNumber,
                                    weekMonthNameList[position],
                                    callFor
                            )
                        }
                    })
                }
            }
        }
    }

    /**
     * This looks up the six views once per holder. The layout must contain each id with the cast
     * type, or construction throws.
     */
    class MyPhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var bellyFL: FrameLayout
        var cardview: CardView
        var terminWeek: AppCompatTextView
        var  hintActv: AppCompatTextView
        var bellyImageView3: AppCompatImageView
        var progressBar1:ProgressBar

        init {
            bellyFL = view.findViewById<View>(R.id.belly_fl) as FrameLayout
            cardview = view.findViewById<View>(R.id.cardview) as CardView
            terminWeek = view.findViewById<View>(R.id.termin_week) as AppCompatTextView
            hintActv = view.findViewById<View>(R.id.hint_actv) as AppCompatTextView
            bellyImageView3 = view.findViewById<View>(R.id.belly_imageView3) as AppCompatImageView
            progressBar1 = view.findViewById<View>(R.id.progressBar1) as ProgressBar
        }
    }

    /**
     * These are the callbacks the host implements. Guest and child rows call the five-argument
     * onPosition and pregnancy rows the four-argument one. onImageFullView receives the URL that
     * getImageURL returned for that row.
     */
    interface OnViewClickListener {
        fun onPosition(position: Int, view: MyPhotoViewHolder, weekno: String, callFor: String)
        fun onPosition(position: Int, view: MyPhotoViewHolder, childno: String, weekno: String, callFor: String)

        fun onImageFullView(position: Int, url: String?)
        fun onDelete(position: Int, view1: View?)
    }
}
