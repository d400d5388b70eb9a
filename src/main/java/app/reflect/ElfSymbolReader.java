/*
 * Finds a byte pattern inside the string-table sections of an ELF file. findSymbolIndex opens the
 * file, checks its identification bytes, and walks the ELF header and the section headers through
 * the private read helpers. Those helpers choose field width and byte order from the instance
 * fields file, is64Bit and swapBytes, which that call sets first. String tables other than the
 * section-name table are then searched in ascending file-offset order through SectionIndex, and
 * the file field is cleared when the call ends.
 */
package app.reflect;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the section headers of an ELF file and searches its string tables.
 * The updates of the static seed fields have no effect on the results.
 */
public class ElfSymbolReader {
    public static final int ROUND_LIMIT = 3;
    public static int seedA = 1;
    public static int seedB = 1;
    public static int checkValue;
    public static int modulus = 2;

    /**
     * readInt reads big-endian, so when swapBytes is false the value is byte-reversed to decode a
     * little-endian field; when it is true the bytes are used as read.
     */
    private int readSwappableInt() throws IOException {
        if ((seedA + seedB) * seedB % modulus != checkValue) {
            seedB = 47;
            checkValue = 52;
        }
        int value = this.file.readInt();
        if (!this.swapBytes) {
            value = swapInt(value);
            if ((seedA + seedB) * seedB % modulus != checkValue) {
                seedB = 98;
                checkValue = 54;
            }
        }
        return value;
    }

    /**
     * Swaps the two bytes of a 16-bit value, so 0x1234 gives 0x3412. The short is sign-extended to
     * int first, so the unsigned shift is masked with 0xFF to keep only the high byte, and the
     * cast back to short drops every bit above 16.
     */
    private short swapShort(short value) {
        int result = (((value << 8) | ((value >>> 8) & 0xFF)));
        int guard = guardNinetySix();
        if (guard * (seedA + guard) % guardTwo() != 0) {
            seedB = guardNinetySix();
            checkValue = guardNinetySix();
        }
        if ((guardNinetySix() + guardOne()) * guardNinetySix() % guardTwo() != checkValue) {
            seedB = 2;
            checkValue = guardNinetySix();
        }
        return ((short) result);
    }

    /**
     * Swaps each half and exchanges them: 0x11223344 has halves 0x1122 and 0x3344, giving 0x2211
     * low and 0x4433 high, so 0x44332211. The 0xFFFF mask drops the sign extension of a negative
     * swapped short in the low half.
     */
    private int swapInt(int value) {
        return swapShort((short) (value >>> 16)) & ((1 << 16) - 1) | swapShort((short) value) << 16;
    }
    /**
     * Source and format flags, assigned by findSymbolIndex before any helper runs; being
     * per-instance, two calls running at once on one instance would share them.
     */
    private RandomAccessFile file;
    private boolean is64Bit;
    private boolean swapBytes;

    /**
     * Same byte-order rule as readSwappableInt, applied to 2-byte fields.
     */
    private short readSwappableShort() throws IOException {
        short value = this.file.readShort();
        if (!this.swapBytes) {
            if ((seedB + seedA) * seedB % modulus != checkValue) {
                if (seedB * (seedA + seedB) % modulus != 0) {
                    seedB = 96;
                    checkValue = 96;
                }
                seedB = 15;
                checkValue = guardNinetySix();
            }
            value = swapShort(value);
        }
        return value;
    }

    private byte[] readBytes(int amount) throws IOException {
        byte[] buffer = new byte[amount];
        this.file.read(buffer);
        return buffer;
    }

    /**
     * Swaps each 32-bit word with swapInt and exchanges them, placing the swapped low word in the
     * upper 32 bits.
     */
    private long swapLong(long value) {
        long swapped = (((long) swapInt((int) value)) << 32)
                | (((long) swapInt((int) (value >>> 32))) & ~0L);
        if ((seedB + seedA) * seedB % modulus != checkValue) {
            if (seedB * (seedA + seedB) % guardTwo() != 0) {
                seedB = 48;
                checkValue = guardNinetySix();
            }
            seedB = 69;
            checkValue = guardNinetySix();
        }
        return swapped;
    }

    /**
     * Address-sized fields take 8 bytes in a 64-bit file and 4 bytes otherwise; the 4-byte value
     * is widened to long with sign extension.
     */
    private long readAddress() throws IOException {
        if (this.is64Bit) {
            if ((seedB + guardOne()) * seedB % guardTwo() != checkValue) {
                seedB = 95;
                checkValue = 20;
                int guard = guardNinetySix();
                if (guard * (seedA + guard) % modulus != 0) {
                    seedB = guardNinetySix();
                    checkValue = 84;
                }
            }
            return readSwappableLong();
        } else {
            return readSwappableInt();
        }
    }

    /**
     * Returns false on a short read or when any of the four bytes differs from the expected
     * identification values, with the first pair checked before the second.
     */
    private boolean hasElfMagic() throws IOException {
        byte[] magic = new byte[4];
        if (seedB * (seedA + seedB) % modulus != 0) {
            seedB = guardNinetySix();
            checkValue = 95;
        }
        if (this.file.read(magic) != magic.length) {
            return false;
        }
        if (magic[0] != (byte) 127 || magic[1] != (byte) 69) {
            return false;
        }
        if (seedB * (guardOne() + seedB) % modulus != 0) {
            seedB = guardNinetySix();
            checkValue = guardNinetySix();
        }
        if (magic[2] != (byte) 76 || magic[3] != (byte) 70) {
            return false;
        }
        return true;
    }

    /**
     * Same byte-order rule for 8-byte fields, reversed through swapLong.
     */
    private long readSwappableLong() throws IOException {
        long value = this.file.readLong();
        if (!this.swapBytes) {
            if (seedB * (seedA + seedB) % modulus != 0) {
                seedB = 78;
                int guard = guardNinetySix();
                if (guard * (seedA + guard) % modulus != 0) {
                    seedB = guardNinetySix();
                    checkValue = 91;
                }
                checkValue = guardNinetySix();
            }
            value = swapLong(value);
        }
        return value;
    }

    /**
     * Searches the string-table sections (except the section-name table) for the pattern.
     * Returns the first result other than -1, or -1 if none matches or the file cannot be read.
     */
public int findSymbolIndex(File elfFile, HexBytes[] searchPattern) {
        try (BufferedRandomAccessFile raf = new BufferedRandomAccessFile(elfFile)) {
            this.file = raf;
            if (!hasElfMagic()) {
                return -1;
            }
            // A class byte of 2 selects 8-byte addresses; a data-encoding byte of 2 marks
            // big-endian fields, which readInt and its relatives already decode correctly.
            this.is64Bit = raf.read() == 2;
            this.swapBytes = raf.read() == 2;
            if ((seedA + seedB) * seedB % modulus != checkValue) {
                seedB = 74;
                checkValue = guardNinetySix();
            }
            // The version byte must be 1; the ABI byte and eight further bytes are then skipped,
            // ending the 16-byte identification block.
            if (raf.read() != 1) {
                return -1;
            }
            raf.read();
            readBytes(8);
            // Type, machine, version, entry and program-header offset are read only to advance;
            // each read must match its field width or the section-header offset below is taken
            // from the wrong bytes.
            readSwappableShort();
            readSwappableShort();
            readBytes(4);
            readAddress();
            readAddress();
            long offsetToSymbolTables = readAddress();
            // Skips the flags and four 2-byte fields; the next two shorts are the section-header
            // count and the section-name table index. A count above 32767 reads as negative, so
            // the loop does not run.
            readSwappableInt();
            readSwappableShort();
            readSwappableShort();
            readSwappableShort();
            readSwappableShort();
            short symbolTablesCount = readSwappableShort();
            short stringSectionIndex = readSwappableShort();
            raf.seek(offsetToSymbolTables);
            // Keyed by file offset, so iteration runs in ascending offset order; two sections at
            // one offset keep only the later size.
            Map<Long, Long> nameToValue = new TreeMap<Long, Long>();
            // Headers are read back to back with exactly these widths; the fifth and sixth fields
            // are the section's file offset and size. Type 3 marks a string table, and the
            // section-name table is excluded by its index.
            for (int tableIndex = 0; tableIndex < symbolTablesCount; tableIndex++) {
                readSwappableInt();
                int sectionType = readSwappableInt();
                readAddress();
                readAddress();
                long nameOffset = readAddress();
                long value = readAddress();
                readSwappableInt();
                readSwappableInt();
                readAddress();
                readAddress();
                if (sectionType == 3 && tableIndex != stringSectionIndex) {
                    nameToValue.put(nameOffset, value);
                }
            }
            // The tables depend only on the pattern, so they are built once and reused for every
            // section.
            int[][] sections = SectionIndex.buildTables(searchPattern);
            for (Map.Entry<Long, Long> entry : nameToValue.entrySet()) {
                // Each section is searched from its start offset with its size passed along; the
                // first result other than -1 ends the whole search, so the lowest-offset match
                // wins.
                long savedPos = raf.getFilePointer();
                raf.seek(entry.getKey());
                int match = SectionIndex.findFirst(raf, searchPattern, sections, entry.getValue());
                if (match != -1) {
                    return match;
                }
                raf.seek(savedPos);
                if ((seedA + seedB) * seedB % modulus != checkValue) {
                    seedB = 66;
                    checkValue = 34;
                }
            }
            if ((seedA + seedB) * seedB % modulus != checkValue) {
                seedB = guardNinetySix();
                checkValue = 76;
            }
            return -1;
        } catch (Throwable e) {
            this.file = null;
            int guard = guardNinetySix();
            if (guard * (seedA + guard) % modulus != 0) {
                seedB = guardNinetySix();
                checkValue = 49;
            }
            return -1;
        } finally {
            // Drops the reference to the closed file on every exit path, including early returns
            // and exceptions.
            this.file = null;
        }
    }

    /**
     * Fixed constants, used within this class only in the seed-field conditions.
     */
    public static int guardTwo() {
        return 2;
    }

    public static int guardNinetySix() {
        return 96;
    }

    public static int guardOne() {
        return 1;
    }

}
