// Stand-in for the chatkit library (com.stfalcon.chatkit), not served here.
package com.stfalcon.chatkit.commons.models;

/**
 * A message with content besides its text.
 */
public interface MessageContentType extends IMessage {

    /**
     * A message that shows an image.
     */
    interface Image extends IMessage {
        String getImageUrl();
    }
}
