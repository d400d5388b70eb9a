/*
 * Statistic for the KEY_ISSUED event whose getValues reports a single key/value pair.
 * createEntries builds the pair once per instance. Its key string comes from decodeValue, which
 * reads the static encodedChars table and decodeKey. The static initializer calls initTables
 * first, so those tables are filled before any instance exists.
 */
package com.selbevia.origo.statistics.key;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.common.decoding.DecoderState;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.util.Collections;
import java.util.Map;

public final class KeyIssuedStatistic extends com.selbevia.origo.statistics.BaseStatistic {

	// Branch state shared by the methods of this class
	private static int roundCounter = 1;
	private static int roundResult;

	static {
		initTables();
		ViewConfiguration.getKeyRepeatDelay();
		ViewConfiguration.getPressedStateDuration();
		KeyEvent.normalizeMetaState(0);
		int round = roundCounter + 47;
		roundResult = round % 128;
		if ((round % 2 != 0 ? 66 : 72) != 72) {
			try {
				int unused = 75 / 0;
			} catch (Throwable e) {
				throw e;
			}
		}
	}

	public KeyIssuedStatistic() {
		super(StatisticsEvent.EventType.KEY_ISSUED);
	}

	@Override
	public Map<String, Number> getValues() {
		int counter = roundCounter;
		int round = counter + 93;
		roundResult = round % 128;
		Map<String, Number> result = entries;
		int nextRound = counter + 91;
		roundResult = nextRound % 128;
		return result;
	}

	/**
	 * Built during instance initialization and returned by every getValues call, so each object
	 * keeps the same immutable singleton map for its whole lifetime.
	 */
	private final Map<String, Number> entries = createEntries();

	private static Map<String, Number> createEntries() {
		int round = roundCounter + 109;
		roundResult = round % 128;
		String key;
		Integer value;
		// With roundCounter at its starting value of 1, round is 110 on the first call. That is
		// even, so the second branch runs and the value is 1.
		if (round % 2 != 0) {
			key = decodeValue(1 >> TextUtils.indexOf("", 'W', 0), 122 % Gravity.getAbsoluteGravity(0, 0), (char) (1 + (ViewConfiguration.getScrollFriction() > 0f ? 1 : (ViewConfiguration.getScrollFriction() == 0f ? 0 : -1)))).intern();
			value = 0;
		} else {
			key = decodeValue(1 + TextUtils.indexOf("", '0', 0), 9 + Gravity.getAbsoluteGravity(0, 0), (char) (1 - (ViewConfiguration.getScrollFriction() > 0f ? 1 : (ViewConfiguration.getScrollFriction() == 0f ? 0 : -1)))).intern();
			value = 1;
		}
		Map<String, Number> map = Collections.singletonMap(key, value);
		int nextRound = roundResult + 73;
		roundCounter = nextRound % 128;
		return map;
	}
	private static char[] encodedChars;
	private static long decodeKey;

	// Decodes a slice of encodedChars with a position-dependent key
	private static String decodeValue(int offset, int length, char salt) {
		// DecoderState.index is a shared static loop counter, so the whole loop runs under
		// DecoderState.lock to keep concurrent calls from interleaving it.
		synchronized (DecoderState.lock) {
			char[] array = new char[length];
			DecoderState.index = 0;
			while (DecoderState.index < length) {
				array[DecoderState.index] = (char) (encodedChars[DecoderState.index + offset] ^ (DecoderState.index * decodeKey) ^ salt);
				DecoderState.index++;
			}
			return new String(array);
		}
	}

	static void initTables() {
		encodedChars = new char[] { 'K', '\uce71', '\u9c51', '\u6a1c', '\u3833', '\u060b', '\ud40d', '\ua2e2', '\u70d4' };
		decodeKey = 2710420571592248852L;
	}

}
