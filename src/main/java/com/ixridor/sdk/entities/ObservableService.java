/*
 * Base for services that run network tasks on a Handler under a four-state lifecycle and notify
 * java.util.Observable observers. The start, pause, resume, freeze and stop calls change the
 * status and then call the matching abstract hook. scheduleRequest posts a delayed task that runs
 * only if the status is still RUNNING when it fires, after doBeforeExecution may swap or drop it.
 * Pausing and stopping clear every queued callback and cancel the task in flight, while freezing
 * leaves them queued but inert.
 */
package com.ixridor.sdk.entities;

import android.os.Handler;

import com.ixridor.sdk.network.utils.Log;
import com.ixridor.sdk.tasks.FullContractNetworkTask;

import java.io.Serializable;
import java.util.Observable;

/**
 * Base service class for Contracts, controller task scheduling and observing.
 */
public abstract class ObservableService extends Observable implements Serializable {

    public enum Status {
        STOPPED(0), RUNNING(1), PAUSED(2), FROZEN(3);

        private int value;

        Status(int value) {
            this.value = value;
        }

        @SuppressWarnings("WeakerAccess")
        public int getValue() {
            return value;
        }

        /**
         * Unknown integers map to STOPPED.
         */
        public static Status parseType(int status) {
            switch (status) {
                case 0:
                    return STOPPED;
                case 1:
                    return RUNNING;
                case 2:
                    return PAUSED;
                case 3:
                    return FROZEN;
                default:
                    return STOPPED;
            }
        }
    }

    protected Status mStatus = Status.STOPPED;

    /**
     * Transient, so null after deserialization; getScheduler recreates it on demand.
     */
    protected transient Handler mScheduler;
    protected transient FullContractNetworkTask mRunningTask;

    /**
     * Counts requests scheduled since the last start or stop; here it is used only in log output.
     */
    protected int requestSequenceNumber;

    protected ObservableService() {
        // A Handler created without arguments binds to the calling thread's Looper, so the service
        // must be constructed on a thread that has one.
        this.mScheduler = new Handler();
        mStatus = Status.STOPPED;
    }

    protected abstract void onStartService();

    protected abstract void onPauseService();

    protected abstract void onResumeService();

    protected abstract void onFreezeService();

    protected abstract void onStopService();

    protected abstract FullContractNetworkTask doBeforeExecution(FullContractNetworkTask nextTask);

    public Handler getScheduler() {
        if (mScheduler == null) {
            mScheduler = new Handler();
        }
        return mScheduler;
    }

    /**
     * Starts scheduler and resets the request sequence number.
     */
    public void startService() {
        Log.debugSilent("start service");
        // Runs from any status, including FROZEN, and is the only way out of that state.
        mStatus = Status.RUNNING;

        requestSequenceNumber = 0;
        onStartService();
    }

    /**
     * Pause scheduler. Does not trigger changes if service is not running.
     */
    public void pauseService() {
        Log.debugSilent("pause service");
        if (mStatus == Status.RUNNING) {
            mStatus = Status.PAUSED;

            stopCurrentTask();
            onPauseService();
        } else {
            Log.debugSilent("service not running nothing to pause");
        }
    }

    /**
     * Resume scheduler. Does not trigger changes if service is not paused.
     */
    public void resumeService() {
        Log.debugSilent("resume service");
        // Requests dropped when pausing are not restored here; onResumeService has to schedule any
        // work again.
        if (mStatus == Status.PAUSED) {
            Log.debugSilent("resuming...");
            mStatus = Status.RUNNING;
            onResumeService();
        } else if (mStatus == Status.FROZEN) {
            Log.debugSilent("ignoring resume, service is frozen. To start again, use startService.");
        } else {
            Log.debugSilent("ignoring resume, service not started yes");
        }
    }

    /**
     * Freeze service. Service will ignore new requests. Does not trigger changes if service is not running.
     */
    public void freezeService() {
        Log.debugSilent("freeze service");
        // Queued requests stay posted but do nothing when they fire, because the runnable checks
        // for RUNNING.
        if (mStatus == Status.RUNNING) {
            Log.debugSilent("freezing...");
            mStatus = Status.FROZEN;
            onFreezeService();
        } else {
            Log.debugSilent("ignoring freeze, service is not running");
        }

    }

    public void stopService() {
        Log.debugSilent("stop service");
        requestSequenceNumber = 0;
        mStatus = Status.STOPPED;

        stopCurrentTask();
        onStopService();
    }

    protected void stopCurrentTask() {
        // cancels all queued tasks
        getScheduler().removeCallbacksAndMessages(null);
        // Cancels with interruption allowed and drops the reference, so a later pause or stop does
        // not cancel it again.
        if (mRunningTask != null) {
            mRunningTask.cancel(true);
            mRunningTask = null;
        }
    }

    /**
     * Delays count from the moment of posting; a null task is ignored without logging or counting.
     */
    public void scheduleRequest(final FullContractNetworkTask task, long millis) {
        if (task == null) return;
        Log.debugSilent("#" + requestSequenceNumber + " scheduleRequest: " + task.getRequest().getUrl() + " in " + millis + "millis");
        requestSequenceNumber++;
        this.getScheduler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStatus == Status.RUNNING) {
                    // The subclass may return a different task, or null to skip this run; whatever
                    // it returns becomes the task that stopCurrentTask cancels.
                    mRunningTask = doBeforeExecution(task);
                    if (mRunningTask != null) {
                        mRunningTask.execute();
                    }
                }
            }
        }, millis);
    }


    public void triggerObservers(Object arg) {
        // Observable notifies only after setChanged, so without this call observers would receive
        // nothing.
        this.setChanged();
        // A null argument uses the no-argument form, which also delivers null to observers.
        if (arg != null) {
            this.notifyObservers(arg);
        } else {
            this.notifyObservers();
        }
    }

    public Status getStatus() {
        return mStatus;
    }

    /**
     * Wall-clock milliseconds, so the value can jump if the device clock changes.
     */
    protected long getCurrent() {
        return System.currentTimeMillis();
    }


}
