/*
 * Request body that holds whether an invite is accepted (true) or declined.
 */
package com.tordeno.android.golfer.groups.models;

public class SocialGroupInviteResponse {

    public boolean accept;

}
