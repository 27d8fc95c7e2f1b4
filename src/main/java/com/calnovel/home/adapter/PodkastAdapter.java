/*
 * Shows a RecyclerView list of PodkastData rows, each with a title, a subtitle converted from HTML
 * to plain text, and a 300x300 Picasso image with a progress bar. The list passed to the
 * constructor is the backing list, and it changes in place. clear empties it without notifying,
 * while both addData overloads append and then call notifyDataSetChanged. The divider view is
 * hidden on the last row only. Row taps go to the listener registered with setListener, along with
 * the bound position and item.
 */
package com.calnovel.home.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.R;
import com.calnovel.dto.PodkastData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PodkastAdapter extends RecyclerView.Adapter<PodkastAdapter.ViewHolder> {

    /**
     * This initial list is replaced by the constructor argument, which may be null. clear and the
     * single-item addData check for that case.
     */
    private ArrayList<PodkastData> podkastDataArrayList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout podlist_ll;
        public AppCompatTextView title, subTitle;
        public AppCompatImageView podkastImage_civ;
        public View childView_2;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            podlist_ll = (LinearLayout) view.findViewById(R.id.podlist_ll);
            title = (AppCompatTextView) view.findViewById(R.id.tv_title);
            subTitle = (AppCompatTextView) view.findViewById(R.id.tv_subTitle);
            podkastImage_civ = (AppCompatImageView) view.findViewById(R.id.podkast_image_civ);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
            childView_2 = view.findViewById(R.id.child_view_2);
        }
    }

    public PodkastAdapter(Context context, ArrayList<PodkastData> podkastDataArrayList) {
        mContext = context;
        this.podkastDataArrayList = podkastDataArrayList;
    }

    /**
     * No notify is sent here, so the caller must notify the adapter or follow this with addData,
     * which does.
     */
    public void clear() {
        if (podkastDataArrayList != null) {
            podkastDataArrayList.clear();
        }
    }

    /**
     * Items are appended one at a time. The loop re-reads the argument's size on each pass, so the
     * argument must not be the adapter's own list, or the loop never ends. Unlike the single-item
     * overload, there is no null check on the backing list.
     */
    public void addData(ArrayList<PodkastData> podkastDataArrayList) {

        for (int i = 0; i < podkastDataArrayList.size(); i++) {
            this.podkastDataArrayList.add(podkastDataArrayList.get(i));
        }

        notifyDataSetChanged();
    }

    /**
     * This call is ignored when the backing list is null.
     */
    public void addData(PodkastData podkastData) {

        if (podkastDataArrayList != null) {
            this.podkastDataArrayList.add(podkastData);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.podkast_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final PodkastData podkastData = podkastDataArrayList.get(position);
        viewHolder.title.setText(podkastData.getTitle());

        // Because addData rebinds every row, the row that was last before an append gets its
        // divider back.
        if (position == getItemCount() - 1) {
            viewHolder.childView_2.setVisibility(View.GONE);
        } else {
            viewHolder.childView_2.setVisibility(View.VISIBLE);
        }
        // API 24 and later use FROM_HTML_MODE_COMPACT; older versions use the one-argument
        // fromHtml. In both cases toString drops all markup, so only plain text is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String strHTML_FLAG_FORCE_HTML_D = Html.fromHtml(podkastData.getSubtitle(), Html.FROM_HTML_MODE_COMPACT).toString();
            Html.fromHtml(podkastData.getSubtitle(), Html.FROM_HTML_MODE_COMPACT);
            String[] splited = strHTML_FLAG_FORCE_HTML_D.split(" ");
            viewHolder.subTitle.setText(strHTML_FLAG_FORCE_HTML_D);
        } else {
            String strHTML_FLAG_FORCE_HTML_D = Html.fromHtml(podkastData.getSubtitle()).toString();
            String[] splited = strHTML_FLAG_FORCE_HTML_D.split(" ");
            viewHolder.subTitle.setText(strHTML_FLAG_FORCE_HTML_D);
        }

        String image = podkastData.getImage();
        if (image == null || image.trim().isEmpty()) {
            // Without a path Picasso clears the view and calls neither callback.
            image = null;
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        // Even with a null path, calling into() cancels any earlier request still pending for this
        // recycled image view.
        Picasso.with(mContext).load(image)
                .priority(Picasso.Priority.HIGH).resize(300, 300)
                .into(viewHolder.podkastImage_civ, new Callback() {
                    @Override
                    public void onSuccess() {

                        // Success and error both hide the progress bar, so it disappears whichever
                        // way the load ends.
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                });
        // The listener captures the position and item at bind time and replaces the listener from
        // any earlier bind of this row.
        viewHolder.podlist_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, podkastData);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return podkastDataArrayList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, PodkastData podkastData);
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

}
