/*
 * Gson model of one friendship, holding the friend's ids, names, avatar path and state, read from
 * snake_case JSON keys.
 */
package com.tordeno.android.golfer.watc.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Friendship implements Serializable {

    public enum State {
        UNKNOWN("UNKNOWN"),

        @SerializedName("MUTUAL")
        MUTUAL("MUTUAL"),

        @SerializedName("SENT_PENDING")
        SENT_PENDING("SENT_PENDING"),

        @SerializedName("RECEIVED_PENDING")
        RECEIVED_PENDING("RECEIVED_PENDING");

        /**
         * Filled once by the static block, with each constant keyed by its value string.
         */
        private static Map map = new HashMap<>();
        static {
            for(State state : State.values()) {
                map.put(state.value, state);
            }
        }

        private String value;

        State(String value) {
            this.value = value;
        }

        public static State valueOf(int state) {
            return (State) map.get(state);
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("friendship_id")
    public Integer id;
    @SerializedName("golfer_id")
    public Integer golferId;

    @SerializedName("golfer_first_name")
    public String firstName;

    @SerializedName("golfer_last_name")
    public String lastName;

    @SerializedName("golfer_avatar_path")
    public String avatarUrl;

    @SerializedName("client_id")
    public Integer clientId;

    @SerializedName("social_group_id")
    public Integer socialGroupId;

    /**
     * Stays UNKNOWN when the JSON has no friendship_state key.
     */
    @SerializedName("friendship_state")
    public State state = State.UNKNOWN;

    public String fullName() {
        // String concatenation turns a null name part into the text "null", so "Ann" with no last
        // name gives "Ann null".
        return firstName + " " + lastName;
    }
}
