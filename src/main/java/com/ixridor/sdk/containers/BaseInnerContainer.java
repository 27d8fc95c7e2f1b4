/*
 * Base view for content shown inside a core container, holding the position, size, visibility and
 * viewable percentage that the container pushes into it. Each constructor calls initView, and
 * subclasses apply layout through updateParams. The lifecycle and animation hooks are empty so
 * that subclasses can override the ones they need.
 */
package com.ixridor.sdk.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixridor.sdk.entities.Point;
import com.ixridor.sdk.network.entities.Dimen;

abstract public class BaseInnerContainer extends RelativeLayout {
    public static final String URL_MRAID_CACHE_DIR = "android_cache_lib";

    protected Point currentPosition = new Point(0, 0);
    protected Dimen size = new Dimen(0, 0);
    protected boolean visibleState = false;
    /**
     * Set by ActivityContainer's visibility listener, in the range 0 to 100.
     */
    protected int viewablePercentage;

    private boolean destroyed = false;

    public BaseInnerContainer(Context context) {
        super(context);

        initView();
    }

    public BaseInnerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public BaseInnerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public BaseInnerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    /**
     * Called from every constructor, so subclass fields are not yet initialised when it runs.
     */
    protected abstract void initView();

    abstract public void updateParams(int... statusBarHeight);

    public void onResume() {

    }

    public void onPause() {

    }

    public void onHideAnimationStart() {

    }

    public void onShowAnimationStart() {

    }

    public void onShowAnimationEnd() {

    }

    public void onHideAnimationEnd() {

    }

    public void onRetain() {

    }

    public void setCurrentPosition(Point position) {
        this.currentPosition = position;
    }

    /**
     * Stores the position and applies it at once by calling updateParams with 0 as the status bar
     * height.
     */
    public void setCurrentPositionWithUpdate(Point position) {
        this.currentPosition = position;
        updateParams(0);
    }

    public void setSize(Dimen size) {
        this.size = size;
    }

    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }

    public void setViewablePercentage(int percentage){
        this.viewablePercentage = percentage;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        this.destroyed = true;
    }
}
