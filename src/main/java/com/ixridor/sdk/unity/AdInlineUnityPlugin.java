/*
 * Bridges Unity calls to an AdInline view shown inside a full-screen RelativeLayout overlay. The
 * constructor posts setup that creates the layout and the ad. Each show request posts a runnable
 * that clears the layout, gives the ad new layout params, loads it and adds it back. Placement
 * comes either from a numbered anchor position, turned into RelativeLayout rules, or from x and y
 * offsets applied as top and left margins. All view work runs through the main-thread handler in
 * posting order, after the setup runnable.
 */
package com.ixridor.sdk.unity;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixridor.sdk.network.utils.CoreUtils;
import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.pub.views.AdInline;

public class AdInlineUnityPlugin extends BaseUnityPlugin {
    public void showAtPosition(final int position) {
        mainHandler.post(new ShowAtPositionRunnable(position));
    }

    public class ShowAtPositionRunnable implements Runnable {
        int position;

        public ShowAtPositionRunnable(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            Log.debugWarning("ShowAtPositionRunnable");
            // Removing all children first lets the same ad view be added again on repeated calls,
            // since addView rejects a view that still has a parent.
            relativeLayout.removeAllViews();
            ((AdInline) AdInlineUnityPlugin.this.ad).setLayoutParams(createLayoutParams(position));
            ((AdInline) AdInlineUnityPlugin.this.ad).loadAd();
            relativeLayout.addView(((AdInline) AdInlineUnityPlugin.this.ad));
        }
    }

    public void showAbsolute(final int x, final int y) {
        mainHandler.post(new ShowAbsoluteRunnable(x, y));
    }

    public class ShowAbsoluteRunnable implements Runnable {
        int x;
        int y;

        public ShowAbsoluteRunnable(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public void run() {
            Log.debugWarning("ShowAbsoluteRunnable");
            relativeLayout.removeAllViews();
            ((AdInline) AdInlineUnityPlugin.this.ad).setLayoutParams(createAbsoluteLayoutParams(x, y, activity));
            ((AdInline) AdInlineUnityPlugin.this.ad).loadAd();
            relativeLayout.addView(((AdInline) AdInlineUnityPlugin.this.ad));
        }
    }

    /**
     * Maps an index to anchor rules. 0 to 2 anchor to the top edge (left, center, right), and 3 to
     * 5 are vertically centered (left, center, right). 6 and 8 anchor to the bottom-left and
     * bottom-right corners, and 7 combines center-in-parent with bottom alignment. Any other
     * value, such as 9 or -1, falls to the default. The view wraps its content, so these rules
     * alone decide where it sits.
     */
    private static RelativeLayout.LayoutParams createLayoutParams(int position) {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        switch (position) {
            case 0:
                // The one-argument addRule sets the rule to TRUE, the same as the two-argument
                // form used in the other cases.
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case 1:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
            case 2:
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                break;
            case 3:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
            case 4:
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
            case 5:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                break;
            case 6:
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 7:
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 8:
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            default:
                //top center
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                break;
        }

        return lp;
    }

    /**
     * Treats ox and oy as offsets in dp from the container's top-left corner. They become the left
     * and top margins after conversion with the display density. A null context falls back to a
     * density of 1.0. The right and bottom margins stay 0, and the view wraps its content.
     */
    private static RelativeLayout.LayoutParams createAbsoluteLayoutParams(int ox, int oy, Context context) {
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        float density;
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        } else {
            density = 1.0f;
        }
        lp.setMargins(CoreUtils.dpToPx(ox, density), CoreUtils.dpToPx(oy, density), 0, 0);
        return lp;
    }

    public AdInlineUnityPlugin(final Activity activity, final int masterTag) {
        super(activity);
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // View creation and addContentView happen on the main thread. Because this is
                // posted first, from the constructor, it runs before any show runnable posted
                // later to the same handler.
                relativeLayout = new RelativeLayout(activity);
                ad = new AdInline(activity);
                ad.setMasterTagId(masterTag);
                activity.addContentView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
