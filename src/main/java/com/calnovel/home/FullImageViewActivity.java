/*
 * Shows one image full screen inside a ZoomLayout with scale zoom switched on, plus a close button
 * that finishes the activity. onCreate chooses the image source from the callType extra. "preg"
 * decodes a bundled asset that XmlRead names for the given week, while "stomach", "fitus" and
 * "profile" load a URL with Picasso. Each loader hides the progress bar once the image is set or
 * the load fails, and any other callType loads no image.
 */
package com.calnovel.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.calnovel.MyApplication;
import com.calnovel.R;
import com.calnovel.xmlread.XmlRead;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.utility.ActivityController;
import com.utility.view.ZoomLayout;

import java.io.IOException;
import java.io.InputStream;

public class FullImageViewActivity extends AppCompatActivity {
    private android.widget.ImageView closeImageView;
    public static final String TAG = "FullImageViewActivity";

    private ProgressBar progressBar;
    private ZoomLayout zoomlayout;
    private ImageView touchImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_full_image_view);
        // getExtras() is used without a null check, so the starting intent must carry extras;
        // missing keys fall back to the defaults given below.
        Bundle bundle = getIntent().getExtras();
        String callType = bundle.getString("callType", "");
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        closeImageView = (android.widget.ImageView) findViewById(R.id.close_ImageView);
        touchImageView = (ImageView) findViewById(R.id.touchImageView);

        zoomlayout = (ZoomLayout) findViewById(R.id.layer_fl_2);
        zoomlayout.setOnScaleZoom(true);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityController.backFinish(FullImageViewActivity.this);
            }
        });

        if (callType.equals("preg")) {
            String week = bundle.getString("weekno", "1");
            pregImageDisplay(week);
        } else if (callType.equals("stomach")) {
            // For stomach, fitus and profile the url extra defaults to "1". That value is passed
            // to Picasso as a URL rather than treated as empty.
            String week = bundle.getString("url", "1");
            stomachImageDisplay(week);
        }
        else if (callType.equals("fitus")) {
            String week = bundle.getString("url", "1");
            stomachFitusImageDisplay(week);
        }else if (callType.equals("profile")) {
            String week = bundle.getString("url", "1");
            profileImageDisplay(week);
        }
    }

    /**
     * Sends the event on every resume, whichever callType opened the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MyApplication) getApplication()).callServiceForEvent("Home: Development Images overview");
    }

    private void pregImageDisplay(String weekNumber) {
        // This parse runs before the try, so a non-numeric weekNumber throws out of this method
        // instead of reaching the fallback.
        int week = Integer.parseInt(weekNumber);
        XmlRead xmlRead = XmlRead.getXmlReadObject(this);
        try {
            // XmlRead maps the week to an asset file name. A null or empty name leaves the image
            // unset and the progress bar as it was.
            String photo = xmlRead.getWeekWisePhoto(weekNumber);
            System.out.println("photo: " + photo);

            if (photo != null && !photo.equalsIgnoreCase("")) {
                try {
                    InputStream open = null;
                    try {
                        // An IOException here is swallowed and leaves open null; the stream is
                        // closed only when it was opened.
                        open = getResources().getAssets().open("images/week_by_week/" + photo);
                    } catch (IOException e) {
                    }
                    // decodeStream is given no options, so the whole asset is decoded into one
                    // full-resolution Bitmap before the view gets it.
                    Bitmap bit = BitmapFactory.decodeStream(open);
                    if (open != null) open.close();
                    touchImageView.setImageBitmap(bit);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // photo lookup failed: fall back to the numbered asset for late weeks
            if (week > 42) {
                // Reached only for weeks above 42. For week 45 the asset path is
                // images/week_by_week/week-45.png, and lower weeks show nothing after a failed
                // lookup.
                try {
                    InputStream open = null;
                    try {
                        open = getResources().getAssets().open("images/week_by_week/week-" + week + ".png");
                    } catch (Exception e1) {

                    }
                    Bitmap bit = BitmapFactory.decodeStream(open);
                    if (open != null) open.close();
                    touchImageView.setImageBitmap(bit);
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * A null or empty url hides both the image and the progress bar. Otherwise both are shown, and
     * Picasso fills the view at 350 by 350 pixels and hides the bar on success or error.
     */
    private void stomachImageDisplay(final String url) {
        if( url == null || url.equals("")) {
            try {
                progressBar.setVisibility(View.GONE);
                touchImageView.setVisibility(View.GONE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            touchImageView.setVisibility(View.VISIBLE);
            // HIGH priority moves this request ahead of normal-priority requests in Picasso's
            // queue.
            Picasso.with(this).load(url)
                    .priority(Picasso.Priority.HIGH)
                    .resize(350, 350)
                    .into(touchImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);

                        }
                    });
        }
    }

    /**
     * Same flow as stomachImageDisplay but without the 350 by 350 resize.
     */
    private void  stomachFitusImageDisplay(final String url) {
        if(url == null || url.equals("")) {
            try {
                progressBar.setVisibility(View.GONE);
                touchImageView.setVisibility(View.GONE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            touchImageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(url)
                    .priority(Picasso.Priority.HIGH)
                    .into(touchImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);

                        }
                    });
        }
    }

    /**
     * Same flow as stomachFitusImageDisplay, used for the "profile" callType.
     */
    private void profileImageDisplay(final String url) {
        if(url == null || url.equals("")) {
            try {
                progressBar.setVisibility(View.GONE);
                touchImageView.setVisibility(View.GONE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.VISIBLE);
            touchImageView.setVisibility(View.VISIBLE);
            Picasso.with(this).load(url)
                    .priority(Picasso.Priority.HIGH)
                    .into(touchImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            progressBar.setVisibility(View.GONE);

                        }
                    });
        }
    }

}
