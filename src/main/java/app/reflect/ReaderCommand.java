/*
 * Command that writes its version number and then its payload string to a ByteSink. The public
 * static counters are shared by every instance, and each writeTo call may change them.
 */
package app.reflect;

import java.io.IOException;

public class ReaderCommand extends VersionTag {
  public static int someCrypticExpression = 1;
  public static int anotherCrypticExpression = 58;
  public static int remainderCheck;
  public static int modulus = 2;
  private final String payload;

  public ReaderCommand(final CommandHeader header,
                       final String payload) {
    super(header);
    this.payload = payload;
  }

  public static int offset() {
    return 1;
  }

  public static int resetValue() {
    return 84;
  }

  public static int zeroRemainder() {
    return 0;
  }

  public static int divisor() {
    return 2;
  }

  @Override
  public void writeTo(final ByteSink sink) throws IOException {
    // Arithmetic on the shared counters; it does not change what is written.
    int spiceCounter = (someCrypticExpression + anotherCrypticExpression) * anotherCrypticExpression;
    int currentDivisor = divisor();

    // Starting values: (58 + 1) * 58 = 3422, and 3422 % 2 = 0, which equals remainderCheck (0), so
    // nothing changes.
    if ((anotherCrypticExpression + offset()) * anotherCrypticExpression % modulus != remainderCheck) {
      anotherCrypticExpression = 60;
      remainderCheck = 51;
    }

    // Starting values: spiceCounter = (1 + 58) * 58 = 3422, which is even, so no reset happens.
    if (spiceCounter % currentDivisor != zeroRemainder()) {
      anotherCrypticExpression = resetValue();
      someCrypticExpression = resetValue();
    }

    // The version is written before the payload, and a reader must read them in that order.
    sink.writeInt(getVersion());
    sink.writeString(payload);
  }
}
