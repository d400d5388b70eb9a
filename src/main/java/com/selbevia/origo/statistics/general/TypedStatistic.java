/*
 * Statistic whose event type is chosen by the caller and passed straight to the BaseStatistic
 * constructor.
 */
package com.selbevia.origo.statistics.general;

import com.selbevia.origo.statistics.BaseStatistic;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class TypedStatistic extends BaseStatistic {

	public TypedStatistic(StatisticsEvent.EventType eventType) {
		super(eventType);
	}

}
