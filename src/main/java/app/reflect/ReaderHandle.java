package app.reflect;

import java.util.Collection;

/**
 * Owns the nodes written for one reader: each node adds itself to the registry and writes the
 * owner's token after its own fields.
 */
public interface ReaderHandle {

    Collection<ScanNode> registry();

    /**
     * Every node of this handle ends with this same token.
     */
    byte[] token();
}
