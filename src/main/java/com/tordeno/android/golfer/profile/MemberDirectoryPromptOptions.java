package com.tordeno.android.golfer.profile;

import java.io.Serializable;

/**
 * Starting positions of the member directory prompt's switches.
 */
public class MemberDirectoryPromptOptions implements Serializable {
    /**
     * All three are false unless set, which is the state onCreate uses without an extra.
     */
    public boolean mainDefault;
    public boolean emailDefault;
    public boolean phoneDefault;
}
