package com.ixridor.sdk.controllers;

import android.content.Context;

/**
 * Empty (blank) {@link RefreshController} implementation.<br>
 * @see RefreshController
 */
public class EmptyRefreshController extends RefreshController {

    public EmptyRefreshController(Context context) {
        // No listeners are passed, and resume and pause do nothing.
        super(context, null, null);
    }
    
    @Override
    public void onResume() {
        // blank
    }

    @Override
    public void onPause() {
        // blank
    }
}
