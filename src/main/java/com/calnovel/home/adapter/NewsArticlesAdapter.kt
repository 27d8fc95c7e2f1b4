/*
 * Lists NewsWeekMonth articles in a RecyclerView that uses a single row type. Each row shows the
 * title, txtScr as a subtitle and an optional image loaded with Picasso. Tapping a row opens the
 * article's url through an ACTION_VIEW intent. The constructor Context serves both Picasso and
 * starting that activity.
 */
package com.calnovel.home.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.calnovel.R
import com.calnovel.dto.NewsWeekMonth
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class NewsArticlesAdapter(mContext: Context, newsArticlesList: List<NewsWeekMonth>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var newsArticlesList: List<NewsWeekMonth>
    var mContext: Context

    init {
        this.newsArticlesList = newsArticlesList
        this.mContext = mContext
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = viewGroup.context
        val articleView = LayoutInflater.from(context).inflate(R.layout.news_articles_item_view, viewGroup, false)

        return NewsArticleViewHolder(articleView)
    }

    override fun getItemCount(): Int {
        return newsArticlesList.size
    }

    /**
     * The default returns 0 for every position, so all rows share one holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * Only NewsArticleViewHolder is handled; any other holder type is left unbound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val newsWeekMonth = newsArticlesList[i]

        when (viewHolder) {
            is NewsArticleViewHolder -> {
                viewHolder.articleTitle_actv.text = newsWeekMonth.title
                viewHolder.articleSubtitle_actv.text = newsWeekMonth.txtScr

                // Picasso is called only for a non-null, non-empty image URL. Otherwise the image
                // view is cleared.
                if (newsWeekMonth.image != null && newsWeekMonth.image != "") {
                    // High priority lets Picasso schedule these loads ahead of normal ones; the
                    // empty callback ignores success and failure.
                    Picasso.with(mContext)
                            .load(newsWeekMonth.image)
                            .priority(Picasso.Priority.HIGH)
                            .into(viewHolder.newsImage, object : Callback {
                                override fun onSuccess() {

                                }

                                override fun onError() {

                                }
                            })
                } else {
                    // Cancelling first stops a load started when this recycled row showed an
                    // earlier article from later filling the now-empty image.
                    Picasso.with(mContext).cancelRequest(viewHolder.newsImage)
                    viewHolder.newsImage.setImageDrawable(null)
                }

                viewHolder.newsArticle_ll.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the parsed URL.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newsWeekMonth.url))
                        mContext.startActivity(intent)
                    }
                })
            }
        }
    }

    /**
     * Looks up the row's four views once, so binding does no findViewById calls.
     */
    class NewsArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var newsArticle_ll: LinearLayoutCompat
        var newsImage: AppCompatImageView
        var articleTitle_actv: AppCompatTextView
        var articleSubtitle_actv: AppCompatTextView

        init {
            newsArticle_ll = view.findViewById<LinearLayoutCompat>(R.id.news_article_ll)
            newsImage = view.findViewById<AppCompatImageView>(R.id.news_image)
            articleTitle_actv = view.findViewById<AppCompatTextView>(R.id.article_title_actv)
            articleSubtitle_actv = view.findViewById<AppCompatTextView>(R.id.article_subtitle_actv)
        }
    }
}
