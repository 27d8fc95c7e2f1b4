/*
 * Keeps a playlist of VAST media and a small pool of MediaPlayerControllers prepared ahead of
 * playback. createQue stores the list both as a replay cache and as the pending queue. prepareQue
 * turns pending items into preparing controllers until MAX_CACHE are waiting, and next hands out
 * the head controller and refills the pool. reset destroys the waiting controllers and starts
 * again from the cache, and queue state changes go to stateListener.
 */
package com.ixridor.sdk.controllers;

import com.ixridor.sdk.entities.VASTMediaObject;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

public class MediaQueueController2
{
    /**
     * Limit on controllers waiting in controllerQueue; the controller already returned by next is
     * not counted.
     */
    public static final int MAX_CACHE = 2;

    MediaPlayerController currentMediaController;

    QueueState queueState = QueueState.IDLE;

    PriorityQueue<VASTMediaObject> uriQueue = new PriorityQueue<>();

    ArrayList<VASTMediaObject> uriCache = new ArrayList<>();

    PriorityQueue<MediaPlayerController> controllerQueue = new PriorityQueue<>();

    StateListener stateListener;

    public enum QueueState
    {
        IDLE,
        IN_SEQUENCE,
        COMPLETE,
    }

    public static interface StateListener
    {
        void onQueueStateChange(QueueState queueState);
    }

    public void createQue(List<VASTMediaObject> uriList)
    {
        if(uriList == null) return;

        if(uriList.size() == 0) return;

        uriCache.addAll(uriList);
        uriQueue.addAll(uriList);
    }

    public void prepareQue()
    {
        // Recurses once per added controller and stops when items run out or two are waiting: with
        // three items, two controllers are prepared and one item stays pending.
        if (uriQueue.peek() == null) return;

        if (controllerQueue.size() >= MAX_CACHE) return;

        setQueueState(QueueState.IN_SEQUENCE);

        MediaPlayerController mpController = new MediaPlayerController();
        mpController.prepare(uriQueue.poll());

        controllerQueue.offer(mpController);

        prepareQue();
    }

    public MediaPlayerController next() {
        // COMPLETE is set only when nothing is waiting and nothing is pending; otherwise an empty
        // controller queue just yields null.
        if ((controllerQueue.peek() == null) && (uriQueue.peek() == null)) {
            setQueueState(QueueState.COMPLETE);
            return null;
        }

        if (controllerQueue.peek() == null) return null;

        currentMediaController = controllerQueue.poll();
        prepareQue();

        return currentMediaController;
    }

    public void reset()
    {
        uriQueue.clear();

        for(;;)
        {
            if(controllerQueue.peek() == null) break;

            controllerQueue.poll().destroy();
        }

        // The cache is only ever added to, so reset replays the whole list from the start;
        // currentMediaController is not destroyed here.
        uriQueue.addAll(uriCache);

        prepareQue();
    }

    void setQueueState(QueueState queueState) {
        if (this.queueState == queueState) return;

        this.queueState = queueState;

        if (null != stateListener) stateListener.onQueueStateChange(queueState);
    }
}
