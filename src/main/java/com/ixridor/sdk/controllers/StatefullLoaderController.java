package com.ixridor.sdk.controllers;

import android.content.Context;

/**
 * Loader that follows the host's lifecycle: a load asked for while the host is not resumed waits
 * for onResume, and a pending load (inLoad) is carried out again on every resume.
 */
public abstract class StatefullLoaderController extends AbsLoaderController {

    public enum WorldState {
        PAUSED, RESUMED, DESTROYED
    }

    protected transient Context context;
    private WorldState worldState = WorldState.PAUSED;

    protected StatefullLoaderController(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Marks a load as pending and runs it now when resumed: onDebugLoad in debug mode, onLoad
     * otherwise. Nothing runs after destroy.
     */
    @Override
    public void load() {
        if (worldState == WorldState.DESTROYED) return;
        inLoad = true;
        if (worldState != WorldState.RESUMED) return;
        if (debug) {
            onDebugLoad();
        } else {
            onLoad();
        }
    }

    public void onResume() {
        worldState = WorldState.RESUMED;
        if (inLoad) load();
    }

    public void onPause() {
        worldState = WorldState.PAUSED;
    }

    public void destroy() {
        worldState = WorldState.DESTROYED;
    }

    public WorldState getWorldState() {
        return worldState;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
