package com.tordeno.android.golfer.groups.models;

/**
 * An event signalling that a new group message was received
 */
public class NewGroupMessageEvent {

    public String socialGroupId;

    /**
     * No-argument form leaves socialGroupId null.
     */
    public NewGroupMessageEvent() { }

    public NewGroupMessageEvent(String socialGroupId) {
        this.socialGroupId = socialGroupId;
    }
}
