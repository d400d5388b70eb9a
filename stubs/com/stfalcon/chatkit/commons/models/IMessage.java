// Stand-in for the chatkit library (com.stfalcon.chatkit), not served here.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

/**
 * One chat message.
 */
public interface IMessage {
    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
