package com.calnovel.home

import android.os.AsyncTask
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.calnovel.MyApplication
import com.calnovel.R
import com.calnovel.base.AppConstant
import com.calnovel.dto.PodkastItem
import java.util.Hashtable
import java.util.Locale

class HomePregAndChildProfileFragment : Fragment(), HomeSettingListener {

   private var changePregToChildCV: CardView? = null
   private var pregCompletedWeekn = 0
   private var newsLoadUrl: NewsLoadUrl? = null
   private var podkastSubtitleActv: AppCompatTextView? = null
   private var podkastCV: CardView? = null
   private var podkastHashTable: Hashtable<String, PodkastItem> = Hashtable()
   private var weekPodkastItem: PodkastItem? = null
   private var tv_duration:AppCompatTextView?=null
   private var tv_title_2:AppCompatTextView?=null

   /**
    * Refreshes the pregnancy home view for pregCompletedWeekn: switch card, week and day content,
    * podcast, news and an analytics event.
    */
   fun updatePregnancyView() {
      if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN){
         // On the BVN site the switch-to-child card appears from completed week 34; on other sites
         // from week 35.
         if (pregCompletedWeekn >= 34){
            changePregToChildCV!!.visibility = View.VISIBLE
         }else{
            changePregToChildCV!!.visibility = View.GONE
         }
         getWeekByWeekDataFromAS400(pregCompletedWeekn)
         getDayByDayDataFromCM("P", 0, pregCompletedWeekn);
         getPodcastFromCM("P", 0, pregCompletedWeekn);
      }else{
         if (pregCompletedWeekn >= 35){
            changePregToChildCV!!.visibility = View.VISIBLE
         }else{
            changePregToChildCV!!.visibility = View.GONE
         }
         getWeekByWeekDataFromAS400(pregCompletedWeekn)
         getDayByDayDataFromCM("P", 0, pregCompletedWeekn);
         getPodcastFromCM("P", 0, pregCompletedWeekn);
      }

      // Any running news task is cancelled before a new one starts, so only the task for the
      // current week is kept and can deliver results.
      if (newsLoadUrl != null) {
         newsLoadUrl!!.cancel(true)
         newsLoadUrl = NewsLoadUrl()
         newsLoadUrl!!.executeOnExecutor(
                 AsyncTask.THREAD_POOL_EXECUTOR,*(arrayOf(pregCompletedWeekn.toString())))
      }else {
         newsLoadUrl = NewsLoadUrl()
         newsLoadUrl!!.executeOnExecutor(
                 AsyncTask.THREAD_POOL_EXECUTOR,*(arrayOf(pregCompletedWeekn.toString())))
      }

      if (AppConstant.APP_SITE == AppConstant.APP_PRODUCT_SITE_BVN) {
         try {
            // With an empty table, or no entry for this week, the podcast card keeps whatever
            // visibility it already had.
            if (!podkastHashTable.isEmpty()) {

               // Podcast keys are the lowercased week word followed by the week number
               if (podkastHashTable.containsKey(
                          getString(R.string.uke).lowercase(Locale.getDefault()) + pregCompletedWeekn.toString()
                  )) {
                  podkastCV!!.visibility = View.VISIBLE

                  weekPodkastItem =
                     podkastHashTable[getString(R.string.uke).lowercase(Locale.getDefault()) + pregCompletedWeekn.toString()]
                  if (weekPodkastItem != null) {
                     if (weekPodkastItem != null) {
                        podkastSubtitleActv!!.text = weekPodkastItem!!.title
                        tv_title_2!!.text = weekPodkastItem!!.title
                        tv_duration!!.text = "-"+weekPodkastItem!!.audio_duration
                     }
                  } else {
                     weekPodkastItem = podkastHashTable[getString(R.string.uke).lowercase(Locale.getDefault())]

                     if (weekPodkastItem != null) {
                        podkastSubtitleActv!!.text =  weekPodkastItem!!.title
                        tv_title_2!!.text = weekPodkastItem!!.title
                        tv_duration!!.text = "-"+weekPodkastItem!!.audio_duration
                     } else {
                        // Hidden only when neither the week entry nor the plain week-word entry
                        // exists.
                        podkastCV!!.visibility = View.GONE
                     }
                  }
               }

            }
         } catch (e: Exception) {
            e.printStackTrace()
         }

      }else{
         // Outside the BVN site the podcast card is always hidden.
         podkastCV!!.visibility = View.GONE
      }


      // Throws if the fragment is detached from its activity; it is caught so a failed event call
      // never breaks the refresh.
      try {
         (activity!!.application as MyApplication).callServiceForEvent("Home: Changed week/month")

      }catch (e: Exception){
         e.printStackTrace()
      }
   }

}
