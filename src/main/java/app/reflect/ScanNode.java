/*
 * A versioned node tied to a ReaderHandle: constructing one adds it to the owner's registry, and
 * serializing it writes the superclass data followed by the owner's token.
 */
package app.reflect;

import java.io.IOException;

public class ScanNode extends VersionTag {

    public ReaderHandle owner;

    public static int divisorC = 2, counterC = 28, seedC = 1;

    public ScanNode(ReaderHandle owner, CommandHeader version) {
        super(version);
        this.owner = owner;
        owner.registry().add(this);
    }

    public static int getLimit() { return 80; }
    public static int getZero() { return 0; }

    @Override
    public void writeTo(ByteSink sink) throws IOException {
        super.writeTo(sink);

        if ((getLimit() + seedC) * getLimit() % divisorC != getZero()) {

            if (counterC * (seedC + counterC) % divisorC != 0) {

                counterC = 25;
                seedC = 59;
            }

            seedC = 59;
        }

        // The token is written after the superclass output, so it ends this node's serialized
        // form.
        sink.write(owner.token());
    }
}
