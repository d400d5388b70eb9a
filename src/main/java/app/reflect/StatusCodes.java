/*
 * Holds two int values and passes them to BaseMigration under the spec cache key, each paired with
 * a fixed decoded name through Kotlin's TuplesKt.to, while also keeping them in fields for the
 * getters.
 */
package app.reflect;

import kotlin.TuplesKt;

public final class StatusCodes extends BaseMigration {
    private final int firstValue;
    private final int secondValue;

    public StatusCodes(int firstValue, int secondValue) {
        // Pairs are built first value then second, and each int is boxed to an Integer to fit the
        // pair.
        super(CacheValue.Keys.spec, TuplesKt.to(
StringDecoder.decode(
                "",
                (char) (MaskSeed.value() ^ 0xac93210e),
                (char) (KeySeed.value() ^ 0x9b265f08)), firstValue), TuplesKt.to(StringDecoder.decodeWithAltTable(
                "",
                (char) (CharSeed.value() ^ 0x1728b2ab),
                (char) (CharSeed.value() ^ 0x1728b289),
                (char) (MaskSeed.value() ^ 0xac93210f)), secondValue));
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public final int getFirstValue() {
        return this.firstValue;
    }

    public final int getSecondValue() {
        return this.secondValue;
    }
}
