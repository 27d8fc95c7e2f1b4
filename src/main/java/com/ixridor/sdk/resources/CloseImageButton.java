/*
 * Provides a close button for an ad. It is drawn on a transparent background and announced as
 * "Close" to accessibility services. It answers every density getter of its base class with the
 * same encoded image.
 */
package com.ixridor.sdk.resources;

import android.content.Context;
import android.graphics.Color;

/**
 * The close button of an ad. Its image is a plain placeholder: a grey circle, one PNG for every
 * screen density.
 */
public class CloseImageButton extends BaseImageButton {
    /**
     * Base64 text of the one image that every density getter below returns, so the button's image
     * does not change with screen density.
     */
    private static final String CLOSE_IMAGE = "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAABrklEQVR4Xu2asW3DMBBFldI7ZBGni4sMIOi0gxMP4AlSpssKaawBUrhREVUZKvdtMjC+iEBSKIpn+AEfNmDy7ssg6SPporhxBYjISrVW7aqqetPXg+pT9e2E9wf32c61XXGc5Kihh7quX9VMd2F2qDr0RQyOOzua+FETfwRMTRJiISbniU5Zlvea6J0NxBJiIwfnjYJ+S0+apOWkM6hFLs7/LzTgcyDRrEJO9jEJDbbn4Am1Zz+j0ADbQNDU2rKvQbgxz8EW0eg5gZVA0kzYoWpHrU5zLpVTBU/sM4g23nDnjLRhv8xdzF/Y2II3eGTTv6Au4U656c/ayRVmvU45CR7Z9wk5l8Rf3CFDwWO/FJdzjc6Nc9Wa/WP4vAQaZil4Zf+YwNgt9RrnKHhl/xhCDTfMWA37xwMcAw1z1ZH94wGm7GuXUsf+r+IBzA+hJtAwV/Unsfll1PwPmVgvJcR6MQdMl9PA/IamsL6lBGJ8U3/C9LEKMH+wBUwfLXrE8uGuRywfr3sqyxccHjcnUkzs+FdMHtOXfJfUVq9ZGdQlrgCcsp9e7qKbEat/NbgRgR86adv7rC7YrgAAAABJRU5ErkJggg==";

    public CloseImageButton(Context context) {
        super(context);
        // A transparent background leaves only the image visible.
        setBackgroundColor(Color.TRANSPARENT);
        // Screen readers read this text, since the button shows only an image.
        setContentDescription("Close");
    }

    @Override
    public String getEncodedLdpi() {
        return CLOSE_IMAGE;
    }

    @Override
    public String getEncodedMdpi() {
        return CLOSE_IMAGE;
    }

    @Override
    public String getEncodedHdpi() {
        return CLOSE_IMAGE;
    }

    @Override
    public String getEncodedXHdpi() {
        return CLOSE_IMAGE;
    }

    @Override
    public String getEncodedXXHdpi() {
        return CLOSE_IMAGE;
    }

    @Override
    public String getEncodedXXXHdpi() {
        return CLOSE_IMAGE;
    }

    @Override
    public String getEncoded560() {
        return CLOSE_IMAGE;
    }
}
