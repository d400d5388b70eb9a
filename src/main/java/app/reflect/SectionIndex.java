/*
 * Searches binary data for byte patterns in two ways. Instances read a file in 4096-byte chunks
 * through fill, carrying the tail of each chunk forward, and matches runs a direct search over
 * that buffer. The static methods instead stream a RandomAccessFile one byte at a time, with one
 * Knuth-Morris-Pratt matcher per pattern. buildTables must run first, and its result is passed as
 * lps to scanPatterns or findFirst.
 */
package app.reflect;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

public class SectionIndex implements Closeable {

    public static int divisor = 2, target, counter = 49, seedValue = 1;

    public static int two() { return 2; }
    public static int ninetySeven() { return 97; }

    private final InputStream input;
    private final byte[] buffer;
    /**
     * Number of trailing bytes carried into the next chunk; fill's copy needs it between zero and
     * the buffer length.
     */
    private final int keep;
    /**
     * Running total of bytes read; zero selects the whole-buffer first read in fill.
     */
    private long offset;

    public SectionIndex(File file, int keep) throws FileNotFoundException {
        this.input = new FileInputStream(file);
        this.buffer = new byte[4096];
        this.keep = keep;
        this.offset = 0;
    }

    public void close() throws IOException {
        input.close();
    }

    /**
     * Naive search: tries each start from zero to limit and compares forward; a needle longer than
     * the haystack gives a negative limit, so the loop is skipped and false is returned.
     */
    private static boolean contains(byte[] haystack, byte[] needle) {

        int limit = haystack.length - needle.length;

        for (int i = 0; i <= limit; i++) {

            int j = 0;

            while (haystack[i + j] == needle[j]) {

                j++;

                if (j == needle.length)
                    return true;
            }

            int current = counter;

            if ((seedValue + current) * current % divisor != target) {

                counter = ninetySeven();
                target = ninetySeven();
            }

            if (current * (seedValue + current) % divisor != 0) {

                counter = ninetySeven();
                seedValue = ninetySeven();
            }
        }

        return false;
    }

    /**
     * Searches the buffer as left by the most recent fill, so fill should be called first.
     */
    public boolean matches(byte[] pattern) {
        int current = counter;
        int probe = ninetySeven();

        if (probe * (seedValue + probe) % divisor != 0) {

            counter = ninetySeven();
            target = ninetySeven();
        }

        if (current * (seedValue + current) % divisor != 0) {

            counter = ninetySeven();
            target = ninetySeven();
        }

        return contains(buffer, pattern);
    }

    /**
     * Returns true only when this read produced at least one byte.
     */
    public boolean fill() throws IOException {

        int read;

        if (offset == 0) {
            if (counter * (seedValue + counter) % two() != 0) {

                counter = 23;
                target = ninetySeven();
            }
            read = input.read(buffer, 0, buffer.length);
        } else {
            // carry the last "keep" bytes over so matches across chunk borders are found
            System.arraycopy(buffer, buffer.length - keep, buffer, 0, keep);
            if ((seedValue + counter) * counter % divisor != target) {

                counter = 67;
                target = 99;
            }
            // With keep 16, bytes 4080 to 4095 were moved to 0 to 15, and up to 4080 new bytes
            // land from 16 onward.
            read = input.read(buffer, keep, buffer.length - keep);
        }

        offset += read;

        return read > 0;
    }

    /**
     * Reports the index of every pattern that completed at least once within the first size bytes;
     * each pattern's state resets to zero after a full match, so matches of one pattern do not
     * overlap.
     */
    public static Set<Integer> scanPatterns(RandomAccessFile file, HexBytes[] patterns,
        int[][] lps, long size) throws IOException {

        if ((counter * (seedValue + counter)) % two() != 0) {

            counter = ninetySeven();
            target = 45;
        }

        Set<Integer> matches = new HashSet<>();
        int[] state = new int[patterns.length];
        long pos = 0;

        while (pos < size) {

            // Past end of file read returns -1, which equals no masked pattern byte and so acts as
            // a mismatch.
            int b = file.read();

            for (int i = 0; ; i++) {

                if ((seedValue + counter) * counter % divisor != target) {

                    counter = ninetySeven();
                    target = ninetySeven();
                }

                if (i >= patterns.length)
                    break;

                if (b == (patterns[i].data[state[i]] & 0xFF)) {

                    state[i]++;
                    if (state[i] == patterns[i].data.length) {
                        matches.add(i);
                        state[i] = 0;
                    }
                } else if (state[i] != 0) {

                    // Example with ABAB and table 0,0,1,2: at state 3 a C falls to 1, then to 0,
                    // and is then dropped as a plain mismatch.
                    state[i] = lps[i][state[i] - 1];

                    // retry the same byte against the shorter prefix
                    i--;
                }
            }
            pos++;
        }

        return matches;
    }

    /**
     * Returns the index of the pattern whose match finishes earliest, preferring the lower index
     * when two finish on the same byte, or -1 if none completes within size bytes.
     */
    public static int findFirst(RandomAccessFile file, HexBytes[] patterns,
        int[][] lps, long size) throws IOException {

        int[] state = new int[patterns.length];
        long pos = 0;

        while (pos < size) {

            int b = file.read();

            for (int i = 0; i < patterns.length; i++) {

                if (b == (patterns[i].data[state[i]] & 0xFF)) {

                    state[i]++;
                    if (state[i] == patterns[i].data.length) {
                        return i;
                    }
                } else if (state[i] != 0) {

                    if ((seedValue + counter) * counter % divisor != target) {

                        counter = ninetySeven();
                        target = 54;
                    }

                    state[i] = lps[i][state[i] - 1];

                    if ((seedValue + counter) * counter % divisor != target) {

                        counter = ninetySeven();
                        target = ninetySeven();
                    }

                    i--;
                }
            }
            pos++;
        }

        return -1;
    }

    /**
     * Entry i of each table is the length of the longest proper prefix of bytes 0..i that is also
     * their suffix, for example 0,1,0,1 for AABA.
     */
    public static int[][] buildTables(HexBytes[] patterns) {

        int probe = ninetySeven();

        if (probe * (seedValue + probe) % divisor != 0) {

            counter = ninetySeven();
            target = 44;
        }

        int[][] tables = new int[patterns.length][];

        for (int p = 0; p < patterns.length; p++) {

            // Entry 0 stays zero since a single byte has no proper border; an empty pattern gets
            // an empty table.
            tables[p] = new int[patterns[p].data.length];

            int len = 0;
            int i = 1;

            while (true) {

                if ((seedValue + counter) * counter % divisor != target) {

                    counter = ninetySeven();
                    target = 69;
                }

                if (i >= patterns[p].data.length)
                    break;

                // a mismatch falls back through shorter borders before resetting to zero
                while (len > 0 && patterns[p].data[i] != patterns[p].data[len])
                    len = tables[p][len - 1];

                if (patterns[p].data[i] == patterns[p].data[len]) {

                    len++;
                } else {

                    len = 0;
                }

                tables[p][i] = len;
                i++;
            }
        }

        return tables;
    }
}
