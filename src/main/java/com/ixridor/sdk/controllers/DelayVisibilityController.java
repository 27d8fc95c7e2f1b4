package com.ixridor.sdk.controllers;

/**
 * This implementation of {@link DelayUpdateController} is responsible for:
 * <ul>
 * <li>First on resume handling with an update delay;</li>
 * <li>Receiving and passing the {@link VisibilityStateController} events;</li>
 * </ul>
 * <p/>
 * This services rely on provided {@link Listener} implementation.<br>
 *
 * @see DelayUpdateController
 * @hide
 */
public final class DelayVisibilityController extends DelayUpdateController {

    /**
     * Counts resumes so that only the first one is delayed.
     */
    private int onResumeCount = 0;

    public DelayVisibilityController(Listener listener) {
        super(listener);
        // The first resume runs 500 ms late; later resumes run at once.
        setDelayMillis(500);
    }

    public void execOnResume(final VisibilityStateController controller) {
        if (controller == null) {
            return;
        }

        if (onResumeCount > 0) {
            controller.onResume();
        } else {
            // Calls the superclass directly because this class's one-argument startUpdate does
            // nothing.
            super.startUpdate(new Runnable() {
                @Override
                public void run() {
                    controller.onResume();
                }
            });
        }

        onResumeCount++;
    }

    public void execOnPause(VisibilityStateController controller) {
        super.endUpdate();
        if (controller != null) {
            controller.onPause();
        }
    }

    /**
     * Cancels a pending delayed resume, including when the superclass calls it from startUpdate
     * and destroy.
     */
    @Override
    @Deprecated
    public void endUpdate() {
        super.endUpdate();
    }

    @Override
    @Deprecated
    public void startUpdate(Runnable action) {
    }
}
