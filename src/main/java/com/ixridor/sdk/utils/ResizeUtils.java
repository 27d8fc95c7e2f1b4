/*
 * Geometry helpers for resizing an ad view. calculateResizeRect places a rectangle of the
 * requested size at an offset from the current view. Unless off-screen placement is allowed, it
 * clamps that rectangle into maxSize, or in strict mode returns null when it cannot fit.
 * moveResizeRectByClosePosition then shifts a resize rectangle inward along whichever edges of the
 * current view overflow maxSize.
 */
package com.ixridor.sdk.utils;

import android.graphics.Rect;

import com.ixridor.sdk.entities.ResizeProperties;

public class ResizeUtils {
    public static Rect calculateResizeRect(ResizeProperties resizeProperties,Rect maxSize, Rect currentRect,
                                            boolean strictMode){
        // Offsets are relative to the current rectangle's top-left corner, not to maxSize.
        int offsetLeft = currentRect.left + resizeProperties.getOffsetX();
        int offsetTop = currentRect.top + resizeProperties.getOffsetY();

        Rect resizeRect = new Rect();
        resizeRect.left = offsetLeft;
        resizeRect.top = offsetTop;
        resizeRect.right = offsetLeft + resizeProperties.getWidth();
        resizeRect.bottom = offsetTop + resizeProperties.getHeight();

        if(!resizeProperties.isAllowOfScreen()){
            // In strict mode an oversized rectangle is rejected outright instead of being pushed
            // against an edge.
            if(strictMode && (resizeRect.width() > maxSize.width() || resizeRect.height() > maxSize.height()))
                return null;

            // Example: with maxSize spanning 0 to 320 and a rect at left 300 that is 100 wide,
            // min(300, 220) gives 220 and max(0, 220) gives 220. A rect wider than maxSize ends at
            // maxSize.left.
            int left = getMaxFromMin(maxSize.left, resizeRect.left, maxSize.right - resizeRect.width());
            int top = getMaxFromMin(maxSize.top, resizeRect.top, maxSize.bottom - resizeRect.height());

            resizeRect.offsetTo(left, top);
        }

        return resizeRect;
    }

    /**
     * Clamps middle into min..max. When max is below min, min wins.
     */
    public static int getMaxFromMin(int min, int middle, int max) {
        return Math.max(min, Math.min(middle, max));
    }

    public static Rect moveResizeRectByClosePosition(Rect resizeRect, Rect currentRect,Rect maxSize){
        final int posX = resizeRect.left;
        final int posY = resizeRect.top;

        // If the current view overflows the right or bottom edge, the rect moves back by its own
        // overflow past that edge. Example: right 350 against a max of 320 moves left by 30.
        int left = currentRect.right > maxSize.right ?
                posX - (resizeRect.right - maxSize.right) : posX;
        int top = currentRect.bottom > maxSize.bottom ?
                posY - (resizeRect.bottom - maxSize.bottom) : posY;
        // Overflow on the left or top edge overrides the above and pins that side to maxSize, so
        // these checks must come after the right and bottom ones.
        left = currentRect.left  < maxSize.left ? maxSize.left : left;
        top = currentRect.top  < maxSize.top ? maxSize.top : top;

        resizeRect.offsetTo(left,top);
        return resizeRect;
    }

}
