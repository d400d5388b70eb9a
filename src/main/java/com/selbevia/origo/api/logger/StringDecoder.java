/*
 * Contract for producing strings from a long, alone or with three strings.
 */
package com.selbevia.origo.api.logger;

public interface StringDecoder {
    String decodeWith(long value, String first, String second, String third);

    String keyString(long value);
}
