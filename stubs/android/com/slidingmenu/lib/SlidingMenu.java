/*
 * Stand-in for the SlidingMenu library (an outside Android library project that no registry here
 * serves under this package): only the members the app calls. It moves the activity's content
 * into itself, inflates the menu behind it on the left, and slides the content aside while the menu
 * shows; a swipe from the edge (or anywhere, by touch mode) opens and closes it.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final View shadow;
    private final View fade;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private float fadeDegree;
    private boolean menuShowing;
    private float downX;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        fade = new View(context);
        fade.setBackgroundColor(Color.BLACK);
        fade.setClickable(true);
        fade.setOnClickListener(v -> toggle());
        shadow = new View(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        above.addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        showContent();
    }

    /**
     * setMode ignores its argument in this stub, so the menu always sits on the left, while the
     * library also supports RIGHT and LEFT_RIGHT menus.
     */
    public void setMode(int mode) {
        // only LEFT is used
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    public void setShadowDrawable(int resId) {
        shadow.setBackgroundResource(resId);
    }

    public void setShadowWidthRes(int resId) {
        shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        shadow.requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    /** Moves the activity's content (SLIDING_CONTENT) or its whole decor child (SLIDING_WINDOW) above the menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == SLIDING_CONTENT
                ? (ViewGroup) activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            above.addView(child, above.getChildCount() - 1);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    /**
     * Unlike the library, whose toggle slides the content with an animation, this stub jumps
     * straight to the open or closed position.
     */
    public void toggle() {
        if (menuShowing) {
            showContent();
            if (onCloseListener != null) onCloseListener.onClose();
        } else {
            showMenu();
            if (onOpenListener != null) onOpenListener.onOpen();
        }
    }

    private void showMenu() {
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        shadow.setVisibility(VISIBLE);
        fade.setVisibility(VISIBLE);
        fade.setAlpha(fadeDegree);
        fade.bringToFront();
        placeAbove();
    }

    private void showContent() {
        menuShowing = false;
        behind.setVisibility(INVISIBLE);
        shadow.setVisibility(GONE);
        fade.setVisibility(GONE);
        above.setTranslationX(0);
    }

    private void placeAbove() {
        int menuWidth = Math.max(0, getWidth() - behindOffset);
        above.setTranslationX(menuWidth);
        shadow.setTranslationX(menuWidth - shadow.getLayoutParams().width);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuShowing) placeAbove();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int mode = menuShowing ? touchModeBehind : touchModeAbove;
        if (mode == TOUCHMODE_NONE) return false;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;
            // Unlike the library, which drags the content along with the finger, this stub toggles
            // at once when a swipe passes the touch slop and does not follow the finger.
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                boolean fromEdge = mode == TOUCHMODE_FULLSCREEN
                        || (menuShowing ? downX >= getWidth() - behindOffset - slop * 4 : downX <= slop * 4);
                if (fromEdge && (menuShowing ? dx < -slop : dx > slop)) {
                    toggle();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // the rest of a swipe that onInterceptTouchEvent took
        return event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }
}
