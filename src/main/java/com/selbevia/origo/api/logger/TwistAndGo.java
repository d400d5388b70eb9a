package com.selbevia.origo.api.logger;

/**
 * Marks the log configuration's rotation policy holder.
 */
public interface TwistAndGo {
}
