package com.lorribex.Event;

/**
 * EventBus payload: an action type plus an optional message (a video id for the download
 * actions). Action types: 1 download list changed, 2 a download finished, 3 pause the running
 * item, 4 pause a waiting item, 5 re-queue a paused item, 6 stop the download loop, 7 resume it.
 */
public class Event {
    private int mActionType;
    private String mMessage;

    public Event(int actionType) {
        mActionType = actionType;
    }

    public Event(String message, int actionType) {
        mMessage = message;
        mActionType = actionType;
    }

    public int getActionType() {
        return mActionType;
    }

    /**
     * Null for events built without a message.
     */
    public String getMessage() {
        return mMessage;
    }
}
