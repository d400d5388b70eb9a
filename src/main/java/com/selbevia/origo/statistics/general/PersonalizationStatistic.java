/*
 * Statistic that sets its event type to PERSONALIZATION through the BaseStatistic constructor and
 * adds no behavior.
 */
package com.selbevia.origo.statistics.general;

import com.selbevia.origo.statistics.BaseStatistic;
import com.selbevia.origo.statistics.StatisticsEvent;

public final class PersonalizationStatistic extends BaseStatistic {

	public PersonalizationStatistic() {
		super(StatisticsEvent.EventType.PERSONALIZATION);
	}

}
