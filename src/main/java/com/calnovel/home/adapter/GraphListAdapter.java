/*
 * Renders each GraphDataDto as a list row showing its duration, the gap since the previous start,
 * its start and stop text, and a color bar image. getView inflates a row once and caches its views
 * in a ViewHolder tag, then reuses them when the list hands back a recycled row. Durations and
 * gaps are millisecond differences that getTIME formats as hours:minutes:seconds. The adapter
 * keeps the caller's list itself, so addChild appends to that same list and then refreshes the
 * view.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calnovel.R;
import com.calnovel.dto.GraphDataDto;
import com.utility.view.CustomTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Adapter that shows log entries with their duration, frequency and color bar.
 *
 */
public class GraphListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity activity;
    private ArrayList<GraphDataDto> graphList = new ArrayList<>();


    /**
     * The list is kept by reference, not copied, and the inflater is taken from the activity's
     * system service.
     */
    public GraphListAdapter(Activity activity, ArrayList<GraphDataDto> arraylist) {

        this.activity = activity;
        this.graphList = arraylist;

        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to the shared list and calls notifyDataSetChanged so the list view rebinds its rows.
     */
    public void addChild(GraphDataDto child) {

        graphList.add(child);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return graphList.size();
    }

    @Override
    public GraphDataDto getItem(int position) {
        return graphList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row pays for inflation and the findViewById lookups; a recycled row gets
        // its holder back from the tag set below.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.graph_list_item, null);

            holder = new ViewHolder();

            holder.tvTotalTime = convertView.findViewById(R.id.tv_varrighet);
            holder.tvFrequency = convertView.findViewById(R.id.tv_hyppighet);
            holder.tvStartTime = convertView.findViewById(R.id.tv_start);
            holder.tvEndTime = convertView.findViewById(R.id.tv_slutt);
            holder.imageViewColorBar = (ImageView) convertView.findViewById(R.id.image_color_bar);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GraphDataDto item = getItem(position);

        long previousStartTime = item.getPreviousStartTime();
        long itemStartTime = item.getStartTime();
        long itemStoptTime = item.getStopTime();

        // Duration is stop minus start, so start 1,000 ms and stop 61,000 ms give 60,000 ms, shown
        // as 00:01:00.
        long totalTime = itemStoptTime - itemStartTime;

        long shortFrequency = itemStartTime - previousStartTime;

        holder.tvTotalTime.setText(getTIME(totalTime));

        // A previous start of zero marks an entry with no predecessor, which shows 00:00:00
        // instead of a gap measured from zero.
        if (previousStartTime == 0) {
            holder.tvFrequency.setText(getTIME(00));
        } else {
            holder.tvFrequency.setText(getTIME(shortFrequency));
        }
        holder.tvStartTime.setText(item.getStartDateTime());
        holder.tvEndTime.setText(item.getStopDateTime());

        // Codes "1" to "6" pick the matching bar drawable; any other code sets no image, so a
        // reused row keeps the bar it last showed.
        if (item.getColorCode().equals("1")){
            holder.imageViewColorBar.setImageResource(R.drawable.colbar1);
        } else if (item.getColorCode().equals("2")){
            holder.imageViewColorBar.setImageResource(R.drawable.colbar2);
        } else if (item.getColorCode().equals("3")){
            holder.imageViewColorBar.setImageResource(R.drawable.colbar3);
        } else if (item.getColorCode().equals("4")){
            holder.imageViewColorBar.setImageResource(R.drawable.colbar4);
        } else if (item.getColorCode().equals("5")){
            holder.imageViewColorBar.setImageResource(R.drawable.colbar5);
        } else if (item.getColorCode().equals("6")){
            holder.imageViewColorBar.setImageResource(R.drawable.colbar6);
        }


        return convertView;
    }

    /**
     * Strips square brackets, braces and double quotes, turns "\/" into "/", and encodes spaces as
     * %20, so ["a\/b c"] becomes a/b%20c.
     */
    public String replaceString(String value) {
        String updatedString1 = value.replace("[", "");
        String updatedString2 = updatedString1.replace("{", "");
        String updatedString3 = updatedString2.replace("}", "");
        String updatedString4 = updatedString3.replace("\"", "");
        String updatedString5 = updatedString4.replace("\\/", "/");
        String updatedString6 = updatedString5.replace("]", "");
        String updatedString7 = updatedString6.replace(" ", "%20");
        return updatedString7;
    }

    /**
     * Days are split off first and added back into the hours, so 90,061,000 ms (1 day 1 h 1 min 1 s)
     * shows as 25:01:01.
     */
    private String getTIME(long milliSeconds) {

        long days = TimeUnit.MILLISECONDS.toDays(milliSeconds);
        milliSeconds -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
        milliSeconds -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds);
        milliSeconds -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliSeconds);

        // Pattern 00 pads each part to two digits but does not cut longer ones, so 100 hours print
        // as 100:00:00.
        DecimalFormat decimalFormat = new DecimalFormat("00");

        return (decimalFormat.format(hours + TimeUnit.DAYS.toHours(days)) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds));

    }

    /**
     * Holds a row's views so getView looks them up once per inflated row.
     */
    private static class ViewHolder {

        CustomTextView tvTotalTime;
        CustomTextView tvFrequency;
        CustomTextView tvStartTime;
        CustomTextView tvEndTime;
        ImageView imageViewColorBar;
    }
}
