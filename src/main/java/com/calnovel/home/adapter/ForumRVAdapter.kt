/*
 * Shows ForumData entries as forum_item rows whose title and summary are rendered from HTML, and
 * opens an entry's link when its row is tapped. There is a single view type, and ForumViewHolder
 * caches the three views that binding uses.
 */
package com.calnovel.home.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.calnovel.R
import com.calnovel.dto.ForumData
import com.calnovel.home.HomePregAndChildProfileFragment

class ForumRVAdapter(
    var mContext: Context,
    var homePregAndChildProfileFragment: HomePregAndChildProfileFragment,
    var forumDataList: List<ForumData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return forumDataList.size
    }

    /**
     * i is ignored because getItemViewType always returns 0.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.forum_item, viewGroup, false)
        return ForumViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val forumData = forumDataList[position]
        if (viewHolder is ForumViewHolder) {

            // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists from API 24 (N). Older
            // devices fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.forumTitle_actv.text = Html.fromHtml(forumData.title, Html.FROM_HTML_MODE_COMPACT)
                viewHolder.forumSubtitle_actv.text = Html.fromHtml(forumData.summary, Html.FROM_HTML_MODE_COMPACT)
            }
            else {
                viewHolder.forumTitle_actv.text = Html.fromHtml(forumData.title)
                viewHolder.forumSubtitle_actv.text = Html.fromHtml(forumData.summary)
            }

            // The listener sits on the whole row layout, so a tap anywhere in the row opens the
            // link.
            viewHolder.forum_ll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // ACTION_VIEW with the parsed link lets the system choose a handler, e.g. a
                    // browser for an http link. If no app handles it, startActivity throws
                    // ActivityNotFoundException, which is not caught here.
                    mContext.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(forumData.link)))
                }
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    class ForumViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        var forum_ll: LinearLayoutCompat
        var forumTitle_actv: AppCompatTextView
        var forumSubtitle_actv: AppCompatTextView
        init {
            forum_ll = view.findViewById(R.id.forum_ll)
            forumTitle_actv = view.findViewById(R.id.forum_title_actv)
            forumSubtitle_actv = view.findViewById(R.id.forum_subtitle_actv)
        }
    }
}
