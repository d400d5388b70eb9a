/*
 * Declares three ways to send an Android Intent or an action string, plus a static helper that
 * forwards to sendIntent.
 */
package app.reflect;

import android.content.Intent;

public interface IntentSender {

    void sendIntent(String namespace, Intent intent);

    void sendAction(String action);

    void sendActionWithIntent(String action, Intent intent);

    public final static class Defaults {

        public static void sendIntentDefaults(
               IntentSender instance,
                String namespace,
               Intent intent,
                int flag,
               Object sentinel) {
            if (sentinel != null) {
                throw new UnsupportedOperationException(StringDecoder.decode("", (char) (CharKeyB.nextInt() ^ 0xbd099dd1), (char) (CharKeyB.nextInt() ^ 0xbd099d42)));
            }
            // A non-null sentinel throws before anything is sent. Bit 0x2 of flag swaps the intent
            // for null, so flag 2 or 3 sends null while 0 or 1 sends the given intent.
            instance.sendIntent(namespace, (flag & 0x2) != 0x0 ? null : intent);
        }
    }
}
