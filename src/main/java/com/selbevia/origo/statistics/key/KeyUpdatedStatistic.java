/*
 * Statistic fixed to the KEY_UPDATED event type; all other behavior comes from BaseStatistic.
 */
package com.selbevia.origo.statistics.key;

import com.selbevia.origo.statistics.BaseStatistic;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class KeyUpdatedStatistic extends BaseStatistic {

	public KeyUpdatedStatistic() {
		super(StatisticsEvent.EventType.KEY_UPDATED);
	}

}
