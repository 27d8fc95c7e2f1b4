/*
 * Stand-in for the app's fork of the BadgedTabLayout library (no registry serves it; the fork adds
 * setAPP_SITE): only the members the app calls. A material TabLayout whose tabs each show an icon,
 * a title and a small badge text that setBadgeText shows or hides.
 */
package com.rahimlis.badgedtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout's other addTab overloads lead to the three-argument one, so each added tab without its
 * own view gets a built column: an icon with a red badge pinned to its top end, then a one-line
 * title. TabLayout fills the icon and title through their android.R.id.icon and android.R.id.text1
 * ids. A size from setTabTextSize reaches existing titles and later tabs; appSite is only stored.
 */
public class BadgedTabLayout extends TabLayout {

    private static final int BADGE_ID = View.generateViewId();

    private float tabTextSizePx = -1;
    private String appSite = "";

    public BadgedTabLayout(Context context) {
        super(context);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Kept by the fork for a per-site look; the tabs read the same either way. */
    public void setAPP_SITE(String site) {
        appSite = site == null ? "" : site;
    }

    /** Text size of every tab title, from a dimension resource. */
    public void setTabTextSize(int dimenResId) {
        tabTextSizePx = getResources().getDimension(dimenResId);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                applyTextSize((TextView) tab.getCustomView().findViewById(android.R.id.text1));
            }
        }
    }

    public void setIcon(int index, int drawableResId) {
        Tab tab = getTabAt(index);
        if (tab != null) {
            tab.setIcon(drawableResId);
        }
    }

    /** Shows text in the tab's badge; null or empty hides it. */
    public void setBadgeText(int index, String text) {
        Tab tab = getTabAt(index);
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView badge = tab.getCustomView().findViewById(BADGE_ID);
        if (text == null || text.isEmpty()) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(text);
            badge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(createTabView());
        }
        super.addTab(tab, position, setSelected);
    }

    private View createTabView() {
        Context context = getContext();
        int dp = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setId(android.R.id.icon);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(24 * dp, 24 * dp, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        TextView badge = new TextView(context);
        badge.setId(BADGE_ID);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(14 * dp);
        badge.setPadding(3 * dp, 0, 3 * dp, 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.RED);
        badgeBackground.setCornerRadius(7 * dp);
        badge.setBackground(badgeBackground);
        badge.setVisibility(View.GONE);
        iconFrame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                14 * dp, Gravity.TOP | Gravity.END));
        column.addView(iconFrame, new LinearLayout.LayoutParams(40 * dp, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setId(android.R.id.text1);
        title.setGravity(Gravity.CENTER);
        title.setMaxLines(1);
        applyTextSize(title);
        column.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return column;
    }

    private void applyTextSize(TextView title) {
        if (title != null && tabTextSizePx > 0) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSizePx);
        }
    }
}
