/*
 * Pages a list of NewsWeekMonth items as cards in a ViewPager, with each page taking 99% of the
 * pager's width. getCount reports one page more than the list holds, and that trailing page is
 * inflated with its card hidden. When callFrom is "2", the description block is also shown.
 * Tapping a card reports an "Article opened" event through MyApplication and opens the item's URL
 * with an ACTION_VIEW intent. Each page view is added to the container in instantiateItem, serves
 * as its own key object, and is removed again in destroyItem.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.dto.NewsWeekMonth;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.view.WrapHeightViewPager;

import java.util.ArrayList;

public class NewsViewPagerAdapter extends PagerAdapter {

    private Activity mActivity;
    private ArrayList<NewsWeekMonth> newsWeekMonthList = new ArrayList<>();
    private String callFrom = "";
    private WrapHeightViewPager wrapHeightViewPager;
    private OnItemClickListener onItemClickListener;

    public NewsViewPagerAdapter(Activity mActivity, ArrayList<NewsWeekMonth> itemList, String callFrom, WrapHeightViewPager wrapHeightViewPager) {
        this.mActivity = mActivity;
        this.newsWeekMonthList = itemList;
        this.callFrom = callFrom;
        this.wrapHeightViewPager = wrapHeightViewPager;
    }

    /**
     * Returns null only when the list itself is null. A position outside the list throws, and that
     * includes the trailing blank page at index size.
     */
    public NewsWeekMonth getData(int position){
        if (newsWeekMonthList!=null){
            return newsWeekMonthList.get(position);
        }
        return null;
    }

    @Override
    public float getPageWidth(int position) {
        // A width slightly below 1 lets a sliver of the neighbouring page show at the edge.
        return 0.99f;
    }

    @Override
    public int getCount() {
        // For example, 3 items give 4 pages: cards at positions 0 to 2 and an empty page at 3.
        return newsWeekMonthList.size()+1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Every page inflates a fresh view, so nothing carries over between pages.
        View view = inflater.inflate(R.layout.news_view_pager_item, container, false);
        CardView cardview = (CardView) view.findViewById(R.id.cardview);
        ImageView imageNews = (ImageView) view.findViewById(R.id.news_image);


        // Only the extra page at index size takes this branch. Its card is hidden and no list item
        // is read.
        if (position == newsWeekMonthList.size()){
            cardview.setVisibility(View.GONE);
        }else {
            cardview.setVisibility(View.VISIBLE);

            NewsWeekMonth data = newsWeekMonthList.get(position);

            final AppCompatTextView title_newsCctv = (AppCompatTextView) view.findViewById(R.id.title_actv);
            // With no image URL, the freshly inflated ImageView keeps whatever its layout defines.
            if (data.getImage()!=null && !data.getImage().equals("")) {
                Picasso.with(mActivity).load(data.getImage()).into(imageNews, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                    }
                });
            }

            // getTitle must not return null, because it is trimmed directly.
            title_newsCctv.setText(data.getTitle().trim());

            LinearLayout des_ll = (LinearLayout) view.findViewById(R.id.des_ll);
            // The description is hidden by default and shown only for callFrom "2". In that case
            // getTxtScr must not be null.
            des_ll.setVisibility(View.GONE);
            final AppCompatTextView text_scroll_newsCctv = (AppCompatTextView) view.findViewById(R.id.txt_scr_actv);
            text_scroll_newsCctv.setVisibility(View.GONE);
            if(callFrom.equals("2")){
                des_ll.setVisibility(View.VISIBLE);
                text_scroll_newsCctv.setVisibility(View.VISIBLE);
                text_scroll_newsCctv.setText(data.getTxtScr().trim());
            }
            AppCompatTextView url_focus_newsCctv = (AppCompatTextView) view.findViewById(R.id.url_focus_actv);

            cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This cast requires the application class to be MyApplication.
                    MyApplication myApp = (MyApplication) (mActivity.getApplication());
                    myApp.callServiceForEvent("Article opened");

                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the parsed URI.
                    Intent intent_url = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
                    mActivity.startActivity(intent_url);
                }
            });

        }


        // The pager expects the page to be added to the container before it is returned.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object returned by instantiateItem is the page view itself.
        return view == ((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int itemPosition);
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
