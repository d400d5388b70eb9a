// Stand-in for the chatkit library (com.stfalcon.chatkit), not served here.
package com.stfalcon.chatkit.commons.models;

/**
 * The author of a chat message.
 */
public interface IUser {
    String getId();

    String getName();

    /**
     * The avatar's URL, or null.
     */
    String getAvatar();
}
