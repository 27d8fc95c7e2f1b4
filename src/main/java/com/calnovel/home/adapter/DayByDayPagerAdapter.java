/*
 * Pages through day-by-day entries, with one near-full-width page per DayByDayData plus an empty
 * trailing page. Each page wraps the entry's HTML fragment in a small document with a body style
 * and renders it in a WebView. The header reads "week + day" in "preg" mode, and the day_txt
 * string followed by the day in "child" mode. Tapping a page sends its position and day number to
 * the listener.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;

import com.calnovel.R;
import com.calnovel.dto.DayByDayData;

import java.util.ArrayList;

public class DayByDayPagerAdapter extends PagerAdapter {

    private ArrayList<DayByDayData> daysInfoArrayList = new ArrayList<>();
    private Activity mActivity;
    private String callFrom = "";
    private String callFor;
    private OnItemClickListener onItemClickListener;

    public DayByDayPagerAdapter(Activity mActivity, ArrayList<DayByDayData> daysInfoArrayList, String callFrom, String callFor) {
        this.mActivity = mActivity;
        this.daysInfoArrayList = daysInfoArrayList;
        this.callFrom = callFrom;
        this.callFor = callFor;
    }

    /**
     * Because getCount adds a trailing page, getData(size) for that last page returns null rather
     * than throwing.
     */
    public DayByDayData getData(int position) {
        // Returns null past the end of the list or when the list is null.
        if (this.daysInfoArrayList != null && position < this.daysInfoArrayList.size()) {
            return this.daysInfoArrayList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        // With 5 entries this returns 6, and position 5 is the hidden trailing page.
        return daysInfoArrayList.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup convertView = (ViewGroup) LayoutInflater.from(mActivity)
                .inflate(R.layout.day_by_day_item_row, container, false);
        FrameLayout framelayout = convertView.findViewById(R.id.fl_daybyday);
        // The trailing page hides its frame layout, does no list lookup and gets no click
        // listener.
        if (position == daysInfoArrayList.size()) {
            framelayout.setVisibility(View.GONE);
        } else {
            framelayout.setVisibility(View.VISIBLE);
            final DayByDayData dayByDayData = daysInfoArrayList.get(position);
            AppCompatTextView appCompatTextView = (AppCompatTextView) convertView.findViewById(R.id.termin_week);
            AppCompatTextView days_header_actxt = (AppCompatTextView) convertView.findViewById(R.id.days_header_actxt);
            WebView day_info_webview = (WebView) convertView.findViewById(R.id.day_info_webview);
            // JavaScript is enabled, so any script inside the entry's HTML runs.
            day_info_webview.getSettings().setJavaScriptEnabled(true);
            day_info_webview.getSettings().setDefaultFontSize(16);
            day_info_webview.setBackgroundColor(Color.TRANSPARENT);

            // If callFor is neither "preg" nor "child", the WebView and label stay empty, but the
            // click listener below is still attached.
            if (callFor.equals("preg")) {
                days_header_actxt.setVisibility(View.GONE);
                String text = "<html><head><style type=\"text/css\">body {font-family: MyFont;font-size: medium;}</style></head><body>"
                        + dayByDayData.getData()
                        + "</body></html>";
                // With a null base URL the page loads as about:blank, so relative resource paths
                // in the data are not resolved against any host.
                day_info_webview.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
                // Week 12, day 3 reads "12 + 3".
                appCompatTextView.setText(dayByDayData.getWeek() + " + " + dayByDayData.getDay());
            } else if (callFor.equals("child")) {
                days_header_actxt.setVisibility(View.GONE);
                String text = "<html><head><style type=\"text/css\">body {font-family: MyFont;font-size: medium;}</style></head><body>"
                        + dayByDayData.getData()
                        + "</body></html>";
                day_info_webview.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
                // Day 5 reads as the day_txt string, a space, then "5".
                appCompatTextView.setText(mActivity.getResources().getString(R.string.day_txt) + " " + dayByDayData.getDay());
            }
            framelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The entry captured when the page was built supplies the day, not a later
                        // lookup.
                        onItemClickListener.onItemClick(position, dayByDayData.getDay());
                    }
                }
            });
        }

        // The page must be added to the container here, because PagerAdapter leaves that job to
        // the adapter.
        container.addView(convertView);
        return convertView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // At 0.99 a thin sliver of the next page stays visible.
        return 0.99f;
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int day);
    }
}
