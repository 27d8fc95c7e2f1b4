/*
 * Binds an offer list to rows in a BaseAdapter, reusing recycled row views. Each bind fills the
 * heading and text, loads the image through Picasso or clears it, and attaches a fresh click
 * listener for that offer.
 */
package com.calnovel.home.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.calnovel.R;
import com.calnovel.dto.Tilbud;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Offers list of TilbudFragment: one row per advertiser element with its image, heading and text.
 * Tapping a row opens the offer's url, when it has one.
 */
public class TilbudAdsAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<Tilbud> tilbudList;

    /**
     * The list is stored as passed, so later changes to it show up in the count and rows when the
     * list redraws.
     */
    public TilbudAdsAdapter(Activity mActivity, ArrayList<Tilbud> tilbudList) {
        this.mActivity = mActivity;
        this.tilbudList = tilbudList;
    }

    @Override
    public int getCount() {
        return tilbudList.size();
    }

    @Override
    public Tilbud getItem(int position) {
        return tilbudList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when offers are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old content, so every field below is set again for each
        // position.
        if (convertView == null)
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tilbud_ads_row, parent, false);
        ImageView tilbudImage = convertView.findViewById(R.id.tilbud_image_iv);
        AppCompatTextView heading = convertView.findViewById(R.id.tilbud_heading_actv);
        AppCompatTextView text = convertView.findViewById(R.id.tilbud_text_actv);
        final Tilbud tilbud = getItem(position);
        heading.setText(tilbud.header);
        text.setText(tilbud.text);
        // Clearing the drawable when an offer has no image keeps a recycled row from showing the
        // previous offer's picture.
        if (tilbud.image != null && !tilbud.image.equals(""))
            Picasso.with(mActivity).load(tilbud.image).into(tilbudImage);
        else
            tilbudImage.setImageDrawable(null);
        // The listener is replaced on each bind and captures this position's offer, so a recycled
        // row opens the right url.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tilbud.url == null || tilbud.url.equals(""))
                    return;
                try {
                    // If no installed app can handle the url, the exception is logged and the tap
                    // does nothing.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tilbud.url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }
}
