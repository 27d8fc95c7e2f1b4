/*
 * Lifecycle hooks for pause, resume and destroy that an implementer receives from its host.
 */
package com.ixridor.sdk.interfaces;

public interface BaseWorldEvents
{
    void onPause();

    void onResume();

    void destroy();
}
