package com.tordeno.android.golfer.sharemobilekey.listeners;

/**
 * Implemented by the screen holding the guest entries.
 */
public interface GuestInfoViewListener {
    int maxNumberOfGuestAdditionalInvitations();
    /**
     * The index is the entry's position in the share screen's container.
     */
    void openContacts(int index);
    void viewRemoved();
}
