/*
 * Gson model of a golfer's friendships, grouped by state, with helpers that test for emptiness and
 * that build the adapter's mixed header-and-row list.
 */
package com.tordeno.android.golfer.watc.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendshipsResponse implements Serializable {
    @SerializedName("totalFriendshipCount")
    public Integer totalFriendshipCount;

    @SerializedName("mutual")
    public ArrayList<Friendship> mutual;

    @SerializedName("receivedPending")
    public ArrayList<Friendship> receivedPending;

    @SerializedName("sentPending")
    public ArrayList<Friendship> sentPending;

    public boolean isEmpty() {
        // A null list and an empty list both count as empty; totalFriendshipCount is not
        // consulted.
        return (mutual == null || mutual.size() == 0) &&
                (receivedPending == null || receivedPending.size() == 0) &&
                (sentPending == null || sentPending.size() == 0);
    }

    /**
     * Writes a header string before each non-empty group, in the order mutual, received, sent. For
     * example, 2 mutual, 0 received and 1 sent give ["Friends", m1, m2, "Requested Invites", s1],
     * which is 5 elements.
     */
    public ArrayList<Object> flattened() {
        ArrayList<Object> result = new ArrayList<>();

        if(mutual != null && mutual.size() > 0) {
            result.add("Friends");
            result.addAll(mutual);
        }

        if(receivedPending != null && receivedPending.size() > 0) {
            result.add("Pending Invites");
            result.addAll(receivedPending);
        }

        if(sentPending != null && sentPending.size() > 0) {
            result.add("Requested Invites");
            result.addAll(sentPending);
        }

        return result;
    }
}
