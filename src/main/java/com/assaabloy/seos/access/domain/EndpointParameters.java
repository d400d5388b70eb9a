/*
 * Holds the applet's reported parameters as an immutable value: two algorithm choices, the
 * allocated file-system size and three version strings. Commands builds it from a GET DATA answer,
 * mapping the first two bytes through Algorithm.fromId and leaving any version text that the
 * answer lacks as null.
 */
package com.assaabloy.seos.access.domain;

/** The applet's own parameters: its algorithms, file system size and versions. */
public class EndpointParameters {
    private final Algorithm hashAlgorithm;
    private final Algorithm encryptionAlgorithm;
    /**
     * Built from two big-endian bytes, so it stays in the range 0 to 65535.
     */
    private final int allocatedFileSystemSize;
    /**
     * This and the two versions below may be null when the answer ends before their text.
     */
    private final String endpointAppVersion;
    private final String toolsVersion;
    private final String fileSystemVersion;

    public EndpointParameters(Algorithm hashAlgorithm, Algorithm encryptionAlgorithm, int allocatedFileSystemSize,
                              String endpointAppVersion, String toolsVersion, String fileSystemVersion) {
        this.hashAlgorithm = hashAlgorithm;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.allocatedFileSystemSize = allocatedFileSystemSize;
        this.endpointAppVersion = endpointAppVersion;
        this.toolsVersion = toolsVersion;
        this.fileSystemVersion = fileSystemVersion;
    }

    public Algorithm hashAlgorithm() {
        return hashAlgorithm;
    }

    public Algorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public int allocatedFileSystemSize() {
        return allocatedFileSystemSize;
    }

    public String endpointAppVersion() {
        return endpointAppVersion;
    }

    public String toolsVersion() {
        return toolsVersion;
    }

    public String fileSystemVersion() {
        return fileSystemVersion;
    }

    /** The hash and encryption algorithms, by the id the applet reports. */
    public enum Algorithm {
        /**
         * Each number is the id byte the applet sends, and fromId searches these three, so 2 gives
         * SHA256.
         */
        SHA1(1),
        SHA256(2),
        AES128(3);

        private final int algorithmId;

        Algorithm(int algorithmId) {
            this.algorithmId = algorithmId;
        }

        public int algorithmId() {
            return algorithmId;
        }

        public static Algorithm fromId(int id) {
            for (Algorithm a : values()) {
                if (a.algorithmId == id) {
                    return a;
                }
            }
            // Any other id, including 0, throws here, which aborts the whole parse of the endpoint
            // parameters.
            throw new IllegalArgumentException("unknown algorithm " + id);
        }
    }
}
