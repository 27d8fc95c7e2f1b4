/*
 * Binds a list of BookInformation entries to grid rows inflated from book_category_list_row,
 * showing each book's title, cover image and download button. getView reuses recycled row views
 * together with their cached ViewHolder, and every bind rewires the row's click handlers to the
 * book that row now shows. Clicks go to a single onButtonClickListener set by the caller, and
 * download clicks also hand over that row's button and progress bar. The list given to the
 * constructor is the same one ArrayAdapter holds, so reset and outside changes to that list change
 * what the grid shows.
 */
package com.calnovel.epub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.view.CustomTextView;

import java.util.ArrayList;

public class BookGridAdapter extends ArrayAdapter<BookInformation> {
    private Context context;
    private MyApplication gobokenApplication;
    /**
     * Same list object passed to the ArrayAdapter super constructor; getView reads it by position
     * and reset empties it.
     */
    private ArrayList<BookInformation> bookInformationArrayList;
    /**
     * Optional and read only at click time, so it may be set before or after rows are bound; while
     * it is null, clicks do nothing.
     */
    private onButtonClickListener buttonClickListener;
    private LayoutInflater mInflater;


    public BookGridAdapter(Context context, ArrayList<BookInformation> bookInformationArrayList) {
        super(context, 0, bookInformationArrayList);
        this.context = context;
        this.bookInformationArrayList = bookInformationArrayList;
        this.gobokenApplication = (MyApplication) context.getApplicationContext();
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookInformation bookInformation = bookInformationArrayList.get(position);
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a ViewHolder stored as the tag; otherwise the tag from that earlier
        // inflate is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.book_category_list_row,
                    parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setValue(bookInformation, convertView);
        return convertView;
    }

    /**
     * Empties the shared list in place, so the adapter, which holds that same list, has no items
     * afterwards.
     */
    public void reset() {
        bookInformationArrayList.clear();
    }


    /**
     * Caches one row's child views so that a recycled row skips repeated findViewById lookups.
     */
    private class ViewHolder {
        ImageView iv_bookCover;
        Button btn_download;
        CustomTextView tv_bookName;
        ProgressBar listcaseprogress;

        ViewHolder(View itemView) {
            iv_bookCover = (ImageView) itemView.findViewById(R.id.iv_bookCover);
            btn_download = (Button) itemView.findViewById(R.id.btn_download);
            tv_bookName = (CustomTextView) itemView.findViewById(R.id.tv_bookName);
            listcaseprogress = (ProgressBar) itemView.findViewById(R.id.listcaseprogress);
            attachListener();
        }

        /**
         * set values for views for particular row here
         */
        public void setValue(final BookInformation bookInformation, View itemView) {
            // Visibility, text, background, image and listeners are all set on every bind, because
            // a recycled row still carries the previous book's state.
            if (bookInformation.isDownloaded) {
                btn_download.setVisibility(View.GONE);
            } else {
                btn_download.setVisibility(View.VISIBLE);
            }
            tv_bookName.setText(bookInformation.title);
            // Context.getDrawable(int) exists only from API 21, so older versions set the same
            // background by resource id.
            if (Build.VERSION.SDK_INT >= 21) {
                btn_download.setBackground(context.getDrawable(R.drawable.download));
            } else {
                btn_download.setBackgroundResource(R.drawable.download);

            }
            // The same drawable is used while loading and as the error image; the callback below
            // then acts on failure.
            Picasso.with(context)
                    .load(bookInformation.coverUrl)
                    .placeholder(R.drawable.greencover)
                    .error(R.drawable.greencover)
                    .into(iv_bookCover, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // On a failed load the image is cleared and a transparent drawable is
                            // set, so a failed cover ends up showing nothing.
                            iv_bookCover.setImageResource(0);
                            iv_bookCover.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                    });
            // These listeners capture this bind's bookInformation, and they are reassigned on each
            // bind, so clicks on a recycled row refer to the book it now shows.
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        System.out.println("hello");
                        buttonClickListener.onDownload(bookInformation, btn_download, listcaseprogress);
                    }
                }
            });
            iv_bookCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        System.out.println("hello iv_bookCover");
                        buttonClickListener.onShowBook(bookInformation);
                    }
                }
            });
        }

        private void attachListener() {
        }


    }

    /**
     * onDownload receives the row's own button and progress bar so the listener can update them,
     * but the grid may later rebind those views to a different book.
     */
    public interface onButtonClickListener {
        void onDownload(BookInformation bookInformation, Button downloadButton, ProgressBar progressBar);

        void onShowBook(BookInformation bookInformation);
    }

    public void setOnButtonClickListener(onButtonClickListener onButtonClickListener) {
        this.buttonClickListener = onButtonClickListener;
    }
}
