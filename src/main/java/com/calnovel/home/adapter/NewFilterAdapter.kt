/*
 * Shows FilterPageObject items in a RecyclerView as section headers mixed with square image
 * thumbnails. getItemViewType reads isHeader at each position, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then sets a header's title or loads an item's image with
 * Picasso at 400x400. Tapping a thumbnail passes the position and item to the listener given to
 * setListener, if one is set.
 */
package com.calnovel.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.calnovel.R
import com.calnovel.dto.FilterPageObject
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.utility.view.SquareRelativeLayout

@Suppress("DEPRECATION")
class NewFilterAdapter(
    var mContext: Context?,
    var filterDataList: List<FilterPageObject>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder: 0 for
     * headers, 1 for items.
     */
    companion object {
        val TYPE_HEADER = 0
        val TYPE_ITEM = 1
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, filterPageObject: FilterPageObject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            val v: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.filter_header_item, parent, false)
            HeaderViewHolder(v)
        } else {
            val v: View =
                LayoutInflater.from(parent.context).inflate(R.layout.filter_item, parent, false)
            ItemViewHolder(v)
        }
    }


    /**
     * Throws if the list is null; getItemViewType and onBindViewHolder index the same list.
     */
    override fun getItemCount(): Int
    {
        return filterDataList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (filterDataList!![position].isHeader) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }


    class ItemViewHolder(var view: View): RecyclerView.ViewHolder(view) {
        val thumbnail: AppCompatImageView
        val squ_rl: SquareRelativeLayout
        init {
            // The cast throws ClassCastException if the squ_rl view in filter_item is not a
            // SquareRelativeLayout.
            squ_rl = view.findViewById<View>(R.id.squ_rl) as SquareRelativeLayout
            thumbnail = view.findViewById(R.id.thumbnail)
        }
    }

    class HeaderViewHolder(var view: View): RecyclerView.ViewHolder(view) {
        val headerActxt: AppCompatTextView

        init {
            headerActxt = view.findViewById(R.id.header_actxt)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterPageObjectInfo: FilterPageObject = filterDataList!![position]
        // The holder's class, not the item's flag, picks the branch; the two agree because
        // onCreateViewHolder chose the holder from getItemViewType.
        if (holder is HeaderViewHolder) {
            holder.headerActxt.text = filterPageObjectInfo.title
        } else if (holder is ItemViewHolder) {
            // The image is resized to 400 by 400 pixels before display, and the empty callback
            // means load results are ignored.
            val request: RequestCreator = Picasso.with(mContext).load(filterPageObjectInfo.image).resize(400, 400)
            request.into(holder.thumbnail, object : Callback {
                override fun onSuccess() {
                }

                override fun onError() {
                }
            })
            // Captures the position and item from this bind; the listener is read at click time,
            // so one set after binding still receives clicks.
            holder.thumbnail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (onItemClickListener != null) {
                        onItemClickListener!!.onItemClick(position, filterPageObjectInfo)
                    }
                }
            })
        }
    }

    /**
     * Passing null stops click reports without removing the thumbnail click handlers.
     */
    fun setListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

}
