/*
 * Hands out one OrigoLogger per logger name, creating it on the first request and returning that
 * same object on later requests.
 */
package com.selbevia.origo.api.logger;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class CachingLoggerFactory implements ILoggerFactory {

    private Map<String, OrigoLogger> loggers = new HashMap();

    @Override // org.slf4j.ILoggerFactory
    public Logger getLogger(String name) {
        Logger logger;
        // Locking the map makes check, insert and lookup one step, so concurrent first requests
        // for a name share one logger.
        synchronized (this.loggers) {
            if (!this.loggers.containsKey(name)) {
                this.loggers.put(name, new OrigoLogger(name));
            }
            logger = this.loggers.get(name);
        }
        return logger;
    }
}
