/*
 * Builds an ObjectAnimator over custom Property objects that read and write a view's LayoutParams
 * directly. Each call such as width or topMargin adds one int PropertyValuesHolder, whose start
 * value is read from the view at that moment. setStartDelay, setDuration and addListener are
 * stored and applied only when get builds the animator. Every frame writes the interpolated value
 * into the LayoutParams and requests a new layout.
 */
package com.ixridor.sdk.animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Fluent animator of a view's layout parameters (size and margins), from their current values
 * to the given ones.
 */
public class ViewObjectAnimator {
    private final View view;
    private final List<PropertyValuesHolder> holders = new ArrayList<>();
    private final List<Animator.AnimatorListener> listeners = new ArrayList<>();
    private long startDelay = 0;
    /**
     * -1 means no duration was set, so get leaves ObjectAnimator's default in place; 0 is a valid
     * duration.
     */
    private long duration = -1;

    private ViewObjectAnimator(View view) {
        this.view = view;
    }

    public static ViewObjectAnimator animate(View view) {
        return new ViewObjectAnimator(view);
    }

    /**
     * A width of MATCH_PARENT or WRAP_CONTENT is read as its negative constant (-1 or -2). The
     * animation then starts from that number, not from the measured size.
     */
    public ViewObjectAnimator width(int width) {
        return add(WIDTH, width);
    }

    public ViewObjectAnimator height(int height) {
        return add(HEIGHT, height);
    }

    public ViewObjectAnimator leftMargin(int leftMargin) {
        return add(LEFT_MARGIN, leftMargin);
    }

    public ViewObjectAnimator topMargin(int topMargin) {
        return add(TOP_MARGIN, topMargin);
    }

    public ViewObjectAnimator bottomMargin(int bottomMargin) {
        return add(BOTTOM_MARGIN, bottomMargin);
    }

    public ViewObjectAnimator setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public ViewObjectAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewObjectAnimator addListener(Animator.AnimatorListener listener) {
        if (listener != null) listeners.add(listener);
        return this;
    }

    /** The animator, not started. */
    public ObjectAnimator get() {
        // Each call builds a new animator over the holders and listeners collected so far.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holders.toArray(new PropertyValuesHolder[0]));
        animator.setStartDelay(startDelay);
        if (duration >= 0) animator.setDuration(duration);
        for (Animator.AnimatorListener listener : listeners) {
            animator.addListener(listener);
        }
        return animator;
    }

    public ObjectAnimator start() {
        ObjectAnimator animator = get();
        animator.start();
        return animator;
    }

    private ViewObjectAnimator add(Property<View, Integer> property, int value) {
        // The start value is captured here, not when the animation starts, so a layout change in
        // between is overwritten by the first frame. Example: width(300) on a view whose
        // params.width is 100 animates 100 → 300. Calling the same property twice adds two holders
        // for it.
        holders.add(PropertyValuesHolder.ofInt(property, property.get(view), value));
        return this;
    }

    /**
     * Base for the int layout properties. Subclasses supply the read and write of one LayoutParams
     * field, and this class handles views that have no LayoutParams.
     */
    private abstract static class LayoutProperty extends Property<View, Integer> {
        LayoutProperty(String name) {
            super(Integer.class, name);
        }

        abstract int read(ViewGroup.LayoutParams params);

        abstract void write(ViewGroup.LayoutParams params, int value);

        @Override
        public Integer get(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view with no LayoutParams yet reads as 0, so its animation starts from 0.
            return params != null ? read(params) : 0;
        }

        @Override
        public void set(View view, Integer value) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) return;
            // Changed in place, so a view's own setLayoutParams rules do not alter the animated values.
            write(params, value);
            // Changing the field alone has no visible effect; requestLayout makes the parent
            // measure and lay out with the new value.
            view.requestLayout();
        }
    }

    /**
     * Margins exist only on MarginLayoutParams. Other params read as 0 and ignore writes, so a
     * margin animation on such a view changes nothing on screen.
     */
    private abstract static class MarginProperty extends LayoutProperty {
        MarginProperty(String name) {
            super(name);
        }

        abstract int readMargin(ViewGroup.MarginLayoutParams params);

        abstract void writeMargin(ViewGroup.MarginLayoutParams params, int value);

        @Override
        int read(ViewGroup.LayoutParams params) {
            return params instanceof ViewGroup.MarginLayoutParams ? readMargin((ViewGroup.MarginLayoutParams) params) : 0;
        }

        @Override
        void write(ViewGroup.LayoutParams params, int value) {
            if (params instanceof ViewGroup.MarginLayoutParams) writeMargin((ViewGroup.MarginLayoutParams) params, value);
        }
    }

    /**
     * Each property constant is stateless and shared by all animators.
     */
    private static final LayoutProperty WIDTH = new LayoutProperty("width") {
        @Override
        int read(ViewGroup.LayoutParams params) {
            return params.width;
        }

        @Override
        void write(ViewGroup.LayoutParams params, int value) {
            params.width = value;
        }
    };

    private static final LayoutProperty HEIGHT = new LayoutProperty("height") {
        @Override
        int read(ViewGroup.LayoutParams params) {
            return params.height;
        }

        @Override
        void write(ViewGroup.LayoutParams params, int value) {
            params.height = value;
        }
    };

    private static final MarginProperty LEFT_MARGIN = new MarginProperty("leftMargin") {
        @Override
        int readMargin(ViewGroup.MarginLayoutParams params) {
            return params.leftMargin;
        }

        @Override
        void writeMargin(ViewGroup.MarginLayoutParams params, int value) {
            params.leftMargin = value;
        }
    };

    private static final MarginProperty TOP_MARGIN = new MarginProperty("topMargin") {
        @Override
        int readMargin(ViewGroup.MarginLayoutParams params) {
            return params.topMargin;
        }

        @Override
        void writeMargin(ViewGroup.MarginLayoutParams params, int value) {
            params.topMargin = value;
        }
    };

    private static final MarginProperty BOTTOM_MARGIN = new MarginProperty("bottomMargin") {
        @Override
        int readMargin(ViewGroup.MarginLayoutParams params) {
            return params.bottomMargin;
        }

        @Override
        void writeMargin(ViewGroup.MarginLayoutParams params, int value) {
            params.bottomMargin = value;
        }
    };
}
