/*
 * Drives repeating prompts through three entry points that share AnnoyatronStore. configure seeds
 * the store from pipe-delimited config strings, and appLaunch counts down each prompt the user may
 * see that is active. annoy shows those whose count is zero and resets it to alertInterval.
 * register adds only codes not yet stored, so stored counts and ignore times survive later
 * configure calls.
 */
package com.tordeno.android.golfer.prompts;

import android.content.Context;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.GolferMainActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import java.util.Set;

public class AnnoyatronManager {
	private static void register(String input) {
		final String delimiter = "\\|";
		String[] split = input.split(delimiter);
		// An entry needs at least seven fields, code|group|title|message|ok|ignore|interval, with
		// an optional eighth in minutes; shorter entries are skipped without notice.
		if (split.length < 7) {
			return;
		}
		String code = split[0];
		String groupString = split[1];
		String title = split[2];
		String message = split[3];
		String okText = split[4];
		String ignoreText = split[5];
		// A non-numeric interval or duration throws NumberFormatException, which escapes configure
		// and skips the remaining entries.
		int alertInterval = Integer.parseInt(split[6]);
		long ignoreDuration = 0;
		if (split.length > 7) {
			// Minutes become seconds to match the clock in isActive, so an eighth field of 60
			// gives 3600.
			ignoreDuration = Long.parseLong(split[7]) * 60l;
		}

		Annoyatron annoyatron = new Annoyatron();
		annoyatron.code = code;
		annoyatron.groupString = groupString;
		annoyatron.titleText = title;
		annoyatron.messageText = message;
		annoyatron.okText = okText;
		annoyatron.ignoreText = ignoreText;
		annoyatron.alertInterval = alertInterval;
		// Starting at 0 lets the first annoy call show the prompt at once.
		annoyatron.activationsUntilNextAlert = 0;
		annoyatron.ignoreDuration = ignoreDuration;

		if (AnnoyatronStore.fetch(code) == null) {
			AnnoyatronStore.save(annoyatron);
		}
	}

	// Registers the configured annoyatrons that are not stored yet
	public static void configure(Context context) {

		// Annoyatrons are represented as a string-array resource
		ApplicationPS appConfig = ApplicationPS.getInstance();
		String[] annoyatronsInput = appConfig.getStringArray("annoyatrons", 0);
		if (annoyatronsInput != null) {
			for (String input : annoyatronsInput) {
				register(input);
			}
		}
	}

	// Counts down the activations of each visible, active annoyatron
	public static void appLaunch(Context context) {
		// Every entry is saved back, including unchanged ones, and each save rereads and rewrites
		// the whole store.
		Set<String> annoyatronKeys = AnnoyatronStore.getKeys();
		for (String key : annoyatronKeys) {
			Annoyatron annoyatron = AnnoyatronStore.fetch(key);
			boolean hasViewPermission = Common.hasViewPermission(context, annoyatron.groupString);
			if (hasViewPermission && annoyatron.isActive()) {
				// The count stops at zero because annoy tests for exactly 0.
				if (annoyatron.activationsUntilNextAlert > 0) {
					annoyatron.activationsUntilNextAlert--;
				}
			}
			AnnoyatronStore.save(annoyatron);
		}
	}

	// Shows each visible, active annoyatron whose countdown has reached zero
	public static void annoy(Context context) {
		Set<String> annoyatronKeys = AnnoyatronStore.getKeys();
		for (String key : annoyatronKeys) {
			Annoyatron annoyatron = AnnoyatronStore.fetch(key);
			boolean hasViewPermission = Common.hasViewPermission(context, annoyatron.groupString);
			if (hasViewPermission && annoyatron.activationsUntilNextAlert == 0 && annoyatron.isActive()) {
				// The count is reset and saved before launching, so a second annoy call cannot
				// show the same prompt again straight away.
				annoyatron.activationsUntilNextAlert = annoyatron.alertInterval;
				AnnoyatronStore.save(annoyatron);
				GolferMainActivity.annoying = true;
				// The prompt code is the only argument handed to the promptannoyatron launcher.
				LauncherFactory.CreateLauncher(context, null, false, annoyatron.titleText, "", "promptannoyatron", new String[]{annoyatron.code}).run();
			}
		}
	}
}
