/*
 * Shows a list of PodcastCMData as podcast_item rows, each with a title, a remaining duration,
 * play and pause buttons and a seek bar. Each bind resets the row to idle, then switches it to
 * pause if the application-wide podkastItem has the row's id and the audio player is visible.
 * Tapping play builds a PodkastItem, hands it to HomeActivity or GuestScreenActivity according to
 * callFrom, then refreshes the player controls and rebinds the whole list, so the playing row is
 * found again through that shared application state. mContext is cast to whichever activity
 * callFrom names.
 */
package com.calnovel.home.adapter

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.dto.PodcastCMData
import com.calnovel.dto.PodkastItem
import com.calnovel.home.GuestScreenActivity
import com.calnovel.home.HomeActivity
import com.calnovel.home.HomePregAndChildProfileFragment

class CurrentPodcastAdapter (
    var mContext: Context,
    var homePregAndChildProfileFragment: HomePregAndChildProfileFragment,
    var podcastCMDataList : List<PodcastCMData>,
    var callFrom : String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return podcastCMDataList.size
    }
    /**
     * getItemViewType always returns 0, so every row uses podcast_item and i is ignored.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.podcast_item, viewGroup, false)
        return PodcastViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val podcastCMData = podcastCMDataList[position]
        if (viewHolder is PodcastViewHolder) {
            viewHolder.podcastTitle_actv.text = podcastCMData.title
            // The duration is shown as given with a minus sign in front, e.g. "12:30" becomes
            // "-12:30".
            viewHolder.tvPayingDurationTime.text = "-" + podcastCMData.duration
            // Holders are recycled, so each bind first resets to play and 00:00. Without this, a
            // reused row from the playing item would keep showing pause.
            viewHolder.playButton.visibility = View.VISIBLE
            viewHolder.pauseButton.visibility = View.GONE
            viewHolder.tvPayingStartingTime.text =  "00:00"
            // This is the item the application currently holds as playing, and it may be null
            // before anything has played.
            val podkastItem = (mContext.applicationContext as MyApplication).podkastItem
            if (podkastItem != null && podkastItem.id != null) {
                val podkastItemId = podkastItem.id
                val podcastID = podcastCMData.id
                if (podkastItemId != null) {
                    // Only the row whose id equals the held id switches to pause, and only while
                    // the player is visible. A hidden player leaves every row idle.
                    if (podkastItemId == podcastID && (mContext.applicationContext as MyApplication).isAudioPlayerVisible()) {
                        viewHolder!!.playButton.visibility = View.GONE
                        viewHolder.pauseButton.visibility = View.VISIBLE
                        // Lets the fragment drive this row's seek bar and time while it plays.
                        homePregAndChildProfileFragment.handleAktuellePodkasterPlaySeekbar(viewHolder)
                    }
                }
            }
            viewHolder.playButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Playback starts 300 ms after the tap.
                    Handler().postDelayed(Runnable {
                        // Field mapping: published goes to pub_date, subtitle to description,
                        // enclosure to audio_url and link to imageURL.
                        val podkastItem = PodkastItem()
                        podkastItem.id = podcastCMData.id
                        podkastItem.title = podcastCMData.title
                        podkastItem.pub_date = podcastCMData.published
                        podkastItem.description = podcastCMData.subtitle
                        podkastItem.audio_duration = podcastCMData.duration
                        podkastItem.audio_url = podcastCMData.enclosure
                        podkastItem.imageURL = podcastCMData.link

                        // The fragment receives the holder before the callFrom check. If callFrom
                        // is null or any other value, it still gets the holder, but nothing plays.
                        homePregAndChildProfileFragment.handleAktuellePodkasterPlaySeekbar(
                            viewHolder
                        )
                        // Refresh the player view and the list shortly after playback starts
                        if(callFrom == "isUser"){
                            (mContext as HomeActivity).playAudio(podkastItem)
                            val handler = Handler()
                            val r = Runnable {
                                (mContext as HomeActivity).gAudioPlayerViewControl()
                                notifyDataSetChanged()
                            }
                            // From tap to list refresh takes about 600 ms: 300 ms before playAudio
                            // and 300 ms after it.
                            handler.postDelayed(r, 300)
                        } else if(callFrom == "isGuestUser"){
                            (mContext as GuestScreenActivity).playAudio(podkastItem)
                            val handler = Handler()
                            val r = Runnable {
                                (mContext as GuestScreenActivity).gAudioPlayerViewControl()
                                notifyDataSetChanged()
                            }
                            handler.postDelayed(r, 300)
                        }

                    }, 300)
                }
            })

            viewHolder.pauseButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The buttons swap at once, without waiting for the activity to pause.
                    viewHolder.playButton.visibility = View.VISIBLE
                    viewHolder.pauseButton.visibility = View.GONE
                    // The item is read when the tap happens, so the pause applies to whatever the
                    // application holds then, not to this row's data.
                    val podkastItem = (mContext.applicationContext as MyApplication).podkastItem

                    if(callFrom == "isUser"){
                        (mContext as HomeActivity).pauseAudio(podkastItem)
                    } else if(callFrom == "isGuestUser"){
                        (mContext as GuestScreenActivity).pauseAudio(podkastItem)
                    }

                }
            })

            viewHolder.sBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // The fragment's touch flag stays true for the whole drag and is cleared only
                    // after the seek broadcast is sent.
                    homePregAndChildProfileFragment.setTouchSeek(true)
                }
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // A seek is sent only when the finger lifts: "play_stop_audio" carries the
                    // "seek_to_audio" command and "seek_to_audio" carries seekBar.progress.
                    val broadcastIntent = Intent("com.valdioveliu.valdio.audioplayer.PlayNewAndPauseAndStopAudio")
                    broadcastIntent.putExtra("play_stop_audio", "seek_to_audio")
                    broadcastIntent.putExtra("seek_to_audio", seekBar.progress)
                    mContext.sendBroadcast(broadcastIntent)
                    homePregAndChildProfileFragment.setTouchSeek(false)
                }
                // Left empty, so dragging alone sends nothing to the player.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                }
            })
        }
    }
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * Caches the row's views once per holder so binding does no repeated findViewById lookups.
     */
    class PodcastViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        var podkastCardview: CardView
        var podcastTitle_actv: AppCompatTextView
        var podcastSubtitle_actv: AppCompatTextView
        var tvPayingStartingTime: AppCompatTextView
        var tvPayingDurationTime: AppCompatTextView
        var sBar: SeekBar
        var playButton: AppCompatImageView
        var pauseButton: AppCompatImageView
        init{
            podkastCardview = view.findViewById(R.id.podkast_cardview)
            podcastTitle_actv = view.findViewById(R.id.tv_title_2)
            podcastSubtitle_actv = view.findViewById(R.id.podkast_week)
            tvPayingStartingTime = view.findViewById(R.id.tv_paying_time_)
            tvPayingDurationTime = view.findViewById(R.id.tv_duration)
            sBar = view.findViewById(R.id.sBar)
            playButton = view.findViewById(R.id.play_button)
            pauseButton = view.findViewById(R.id.pause_button)
        }
    }
}
