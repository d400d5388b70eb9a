/*
 * Holds one repeating prompt with its texts, its countdown and its ignore state, with both times
 * kept in seconds.
 */
package com.tordeno.android.golfer.prompts;

import java.util.Calendar;

public class Annoyatron {
	public String code;
	public String groupString;
	public String titleText;
	public String messageText;
	public String okText;
	public String ignoreText;
	public int    alertInterval;
	public int    activationsUntilNextAlert;
	public long   ignoredAt;
	public long   ignoreDuration;

	// is this active, by ignore status
	public boolean isActive() {
		if (ignoredAt <= 0) {
			return true;
		}
		// If it was ignored with no positive duration, it stays inactive for good. Otherwise it
		// wakes once, for example, 1000 + 600 is at or before the current time of 1600.
		if (ignoreDuration <= 0) {
			return false;
		}
		long timeNow = Calendar.getInstance().getTimeInMillis() / 1000;
		return (ignoredAt + ignoreDuration) <= timeNow;
	}

}
