/*
 * A ListView adapter for PodkastItem episodes. Each row shows a formatted publication date, the
 * title, a description stripped from HTML to plain text, and the duration followed by " min".
 * getView inflates a row only when no recycled view is given, and it keeps the looked-up views in
 * a ViewHolder stored as the view's tag. The same list is handed to the ArrayAdapter superclass
 * and kept in a field, so both read the same items. Row taps go to the listener registered with
 * setListener.
 */
package com.calnovel.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnovel.R;
import com.calnovel.dto.PodkastItem;
import com.utility.view.DateUtility;

import java.util.ArrayList;

public class PodkastDetailAdapter extends ArrayAdapter<PodkastItem> {

    private ArrayList<PodkastItem> podkastDataArrayList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public PodkastDetailAdapter(Context context, ArrayList<PodkastItem> podkastDataArrayList) {
        // Passing resource 0 means ArrayAdapter's own row inflation is not used; getView inflates
        // podkast_detail_row instead.
        super(context, 0, podkastDataArrayList);
        mContext = context;
        this.podkastDataArrayList = podkastDataArrayList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final PodkastItem podkastItem = podkastDataArrayList.get(position);
        ViewHolder viewHolder;

        // The findViewById lookups run once per inflated row, and recycled rows reuse them through
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.podkast_detail_row, parent, false);
            viewHolder.tv_date = (AppCompatTextView) convertView.findViewById(R.id.tv_date);
            viewHolder.title = (AppCompatTextView) convertView.findViewById(R.id.tv_title);
            viewHolder.subTitle = (AppCompatTextView) convertView.findViewById(R.id.tv_subTitle);
            viewHolder.duration = (AppCompatTextView) convertView.findViewById(R.id.tv_duration);
            viewHolder.view = (View) convertView.findViewById(R.id.child_view_2);
            viewHolder.detailRow_ll = (LinearLayout) convertView.findViewById(R.id.detail_row_ll);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Commas are removed before DateUtility parses the date. getPub_date must not return null.
        String pubDate = podkastItem.getPub_date().replace(",", "");
        String date_time = DateUtility.getDatePodkastDateTime(pubDate);

        viewHolder.tv_date.setText(date_time);

        viewHolder.title.setText(podkastItem.getTitle());
        // The one-argument fromHtml is used here on every API level, and toString drops all
        // markup.
        String strHTML_FLAG_FORCE_HTML_D = Html.fromHtml(podkastItem.getDescription()).toString();

        viewHolder.subTitle.setText(strHTML_FLAG_FORCE_HTML_D);

        // A duration of "42" is shown as "42 min".
        viewHolder.duration.setText(podkastItem.getAudio_duration() + " min");

        if (position == podkastDataArrayList.size() - 1) {
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        // Each call replaces the row's listener, so a recycled row reports its current position
        // and item.
        viewHolder.detailRow_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, podkastItem);
                }
            }
        });
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Holds the four text views, the divider and the clickable row layout for one inflated row.
     */
    class ViewHolder {
        AppCompatTextView tv_date, title, subTitle, duration;
        View view;
        LinearLayout detailRow_ll;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PodkastItem podkastItem);
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
