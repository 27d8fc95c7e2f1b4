/*
 * Shows EPUB book covers in a RecyclerView, one card per EpubBook. The list starts empty and is
 * filled through addData and emptied by clear. Each cover is loaded by Picasso from the book's
 * cover URL, with a drawable shown while loading and on failure. A card tap sends the holder, the
 * position and the book to the OnItemClickListener.
 */
package com.calnovel.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calnovel.R;
import com.calnovel.epub.EpubBook;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EpubBooksAdapter extends RecyclerView.Adapter<EpubBooksAdapter.ViewHolder> {

    private OnItemClickListener onItemClickListener;
    private ArrayList<EpubBook> epubBookArrayList = new ArrayList<>();
    private Context mContext;
    private String isUserType = "";

    public EpubBooksAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progress;
        public AppCompatImageView thumbnail;
        public CardView cardView;
        public AppCompatTextView progressinfoText;

        public ViewHolder(View view) {
            super(view);
            progress = view.findViewById(R.id.progress_view);
            progressinfoText = view.findViewById(R.id.progressinfo);
            thumbnail = (AppCompatImageView) view.findViewById(R.id.thumbnail);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }

    // Clean all elements of the recycler
    public void clear() {
        // No notifyDataSetChanged is called here, so the old covers stay on screen until the next
        // addData.
        if (epubBookArrayList != null) {
            epubBookArrayList.clear();
        }
    }

    /**
     * The parameter shadows the field: each incoming book is appended to the adapter's own list,
     * with a single refresh after the loop.
     */
    public void addData(ArrayList<EpubBook> epubBookArrayList) {
        for (int i = 0; i < epubBookArrayList.size(); i++) {
            this.epubBookArrayList.add(epubBookArrayList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Even a single added book triggers a full refresh rather than an item insert.
     */
    public void addData(EpubBook epubBook) {
        if (epubBookArrayList != null) {
            epubBookArrayList.add(epubBook);
            notifyDataSetChanged();
        }
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public EpubBook getData(int position) {
        if (epubBookArrayList != null) {
            return this.epubBookArrayList.get(position);
        }
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.epub_books_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EpubBook epubBook = epubBookArrayList.get(position);
        // The greencover drawable is used both as the placeholder and as the error image, so a
        // failed load looks the same as one still in progress. Both callbacks are empty.
        Picasso.with(mContext)
                .load(epubBook.getCoverUrl())
                .placeholder(R.drawable.greencover)
                .error(R.drawable.greencover)
                .into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                    }
                });

        // The position and book are fixed when the row is bound, and the listener is checked at
        // tap time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, position, epubBook);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return epubBookArrayList.size();
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder viewHolder, int position, EpubBook epubBook);
    }
}
