/*
 * Static helpers for BER-TLV encoded byte arrays and for block-cipher passes over data whose
 * length need not be a multiple of the block size. The TLV readers and writeTlvLength share one
 * layout. A tag byte with all five low bits set means a second tag byte follows. After the tag
 * comes either a short-form length below 0x80 or a 0x8n prefix naming n length bytes. processBlock
 * and processChunk drive a BlockBuffer, using ArrayCopy for moves and xorBytes for the partial
 * block. Several methods also test arithmetic on the shared static guard fields, and those checks
 * only reassign guardValue and scratchValue.
 */
package app.reflect;

public final class CipherUtils {

    public static final boolean FLAG_TRUE = true;
    public static final byte SIZE_18 = 18;
    public static final short SIZE_32 = 32;
    public static final byte SIZE_15 = 15;
    public static final short MAGIC_4218 = 4218;
    public static final short MAGIC_26756 = 26756;
    public static final byte ZERO_BYTE = 0;
    public static final byte SIZE_4 = 4;
    public static final boolean FLAG_FALSE = false;
    public static final byte SIZE_13 = 13;
    /**
     * In readLength and getHeaderLength, a first tag byte with all five of these bits set marks a
     * two-byte tag.
     */
    public static final short MASK_1F = 31;
    public static final byte SIZE_14 = 14;
    public static final short ALL_ONES = -1;
    public static final short SIZE_128 = 128;
    public static final short MASK_F0 = 240;
    public static final boolean FLAG_OFF = false;

    // State for the opaque guard checks in the methods below.
    public static int scratchValue;
    public static int guardModulus = 2;
    public static int guardValue = 96;
    public static int guardOffset = 1;

    /**
     * These constant sources stand in for literals inside the guard expressions.
     */
    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getZero() {
        return 0;
    }

    public static int getNinetyNine() {
        return 99;
    }

    /**
     * Returns the value length of the TLV at startIndex, skipping a second tag byte when present,
     * and yields -1 for the indefinite 0x80 length. For example, 5A 05 gives 5, 5A 81 C8 gives
     * 200, and 5A 82 01 00 gives 256.
     */
    public static short readLength(byte[] data, short startIndex) {
        short currentIndex = (short) (startIndex + 1);
        // A second tag byte with its high bit set would announce a third tag byte, and that case
        // is passed to CipherChecks.fail.
        if ((short) (data[startIndex] & MASK_1F) == MASK_1F) {
            short nextIndex = (short) (currentIndex + 1);
            if (data[currentIndex] < 0) {
                CipherChecks.fail((short) 27264);
            }
            currentIndex = nextIndex;
        }

        short index = (short) (currentIndex + 1);
        short length = data[currentIndex];
        // In short form, a length byte below 0x80 is the length itself.
        if (length >= 0) {
            return length;
        }
        int encodingSize = (short) (length & 0x7f);
        if (encodingSize == 1) {
            int sizeMultiplier = guardValue;
            if ((guardOffset + sizeMultiplier) * sizeMultiplier % guardModulus != scratchValue) {
                guardValue = getNinetyNine();
                scratchValue = getNinetyNine();
            }
            // For 0x81, the single following byte is read unsigned, so C8 gives 200 rather than a
            // negative value.
            return (short) (data[index] & 0xff);
        }
        if (encodingSize == 0) {
            return -1;
        }
        if (encodingSize > 4) {
            CipherChecks.fail((short) 27264);
        }
        // Long-form lengths may only use their last two bytes.
        while (encodingSize > 2) {
            // Each leading byte must be zero, so for 84 00 00 01 00 the loop skips two zeros and
            // readShortAt then reads 01 00.
            if (data[index++] != 0) {
                CipherChecks.fail((short) 27264);
            }
            encodingSize--;
        }
        return ArrayCopy.readShortAt(data, index);
    }

    /**
     * Processes dataLength bytes at inputOffset, and blockSize must be a power of two because it
     * is used as a bit mask. Aligned input is handled by a single encrypt call in place, whose
     * result is returned. Otherwise, all whole blocks but the last go through decrypt in place.
     * The tail plus one block is then staged in outputData, padded with zeros, encrypted and
     * copied back into inputData, and the method returns dataLength.
     */
    public static short processBlock(BlockBuffer blockBuffer, short blockSize, byte[] inputData,
                                     short inputOffset, short dataLength, byte[] outputData, short outputOffset) {
        short blockMask = (short) (blockSize - 1);
        if ((dataLength & blockMask) == 0) {
            return blockBuffer.encrypt(inputData, inputOffset, dataLength, inputData, inputOffset);
        }

        // With blockSize 16 and dataLength 40, 40 & ~15 gives 32, and subtracting 16 leaves 16
        // bytes for decrypt and remainingBytes 24 for the staged tail.
        short mainDecrypted = (short) ((short) (dataLength & (short) ~blockMask) - blockSize);
        short remainingBytes = (short) (dataLength - mainDecrypted);

        short decrypted1 = blockBuffer.decrypt(inputData, inputOffset, mainDecrypted, inputData, inputOffset);
        short copied = ArrayCopy.copyWithBuffer(inputData, (short) (inputOffset + mainDecrypted), outputData,
                outputOffset, remainingBytes);
        // Zero bytes after the copied tail pad the staging area, and because the encrypt below
        // reads blockSize * 2 bytes from outputOffset, outputData must hold that many.
        ArrayCopy.fillBytes(outputData, copied, blockSize, (byte) 0);

        if ((guardValue + getOne()) * guardValue % guardModulus != getZero()) {
            guardValue = getNinetyNine();
            scratchValue = 77;
        }
        short encryptedLength = blockBuffer.encrypt(outputData, outputOffset, (short) (blockSize * 2), outputData,
                outputOffset);
        // This is the offset of the final blockSize bytes of the range that encrypt reports,
        // measured from outputOffset.
        short resultOffset = (short) (encryptedLength + outputOffset - blockSize);
        // Staged bytes before that final block go back into inputData right after the decrypted
        // part. In the example with decrypted1 at 16, that is 16 - 16 + 24 - 16 = 8 bytes, and the
        // final block then follows at the returned end offset.
        short outputEnd = ArrayCopy.copyWithBuffer(outputData, outputOffset, inputData,
                (short) (inputOffset + decrypted1),
                (short) (mainDecrypted - decrypted1 + remainingBytes - blockSize));
        ArrayCopy.copyWithBuffer(outputData, resultOffset, inputData, outputEnd, blockSize);

        return dataLength;
    }

    /**
     * Returns leftValue < rightValue, and the guard in the true branch only touches scratchValue.
     */
    public static boolean isLess(short leftValue, short rightValue) {
        boolean comparisonResult;
        if (leftValue < rightValue) {
            comparisonResult = FLAG_TRUE;
            if ((getNinetyNine() + guardOffset) * getNinetyNine() % guardModulus != scratchValue) {
                scratchValue = 44;
            }
        } else {
            comparisonResult = FLAG_FALSE;
        }
        return comparisonResult;
    }

    /**
     * Returns the full TLV size at offset, counting tag bytes, length bytes and value length. For
     * example, 5A 05 gives 1 + 1 + 5 = 7, 5A 81 C8 gives 1 + 2 + 200 = 203, and 5A 82 01 00 gives
     * 1 + 3 + 256 = 260.
     */
    public static short readTlvSize(byte[] data, short offset) {
        short currentOffset = (short) (offset + 1);
        short tagSize = (short) data[offset];
        int sizeMultiplier = guardValue;
        if ((guardOffset + sizeMultiplier) * sizeMultiplier % guardModulus != getZero()) {
            guardValue = 63;
            scratchValue = getNinetyNine();
        }
        short lengthSizeFields;
        if ((tagSize & 0x1f) == 31) {
            currentOffset++;
            lengthSizeFields = 2;
        } else {
            lengthSizeFields = 1;
        }
        short valueIndex = (short) (currentOffset + 1);
        short lengthByte = (short) data[currentOffset];
        if (lengthByte >= 0) {
            return (short) (lengthSizeFields + 1 + lengthByte);
        }
        int lengthBytes = (short) (lengthByte & 0x7f);
        if (lengthBytes == 1) {
            return (short) (lengthSizeFields + 2 + (data[valueIndex] & 0xff));
        }
        // Unlike readLength, this method passes the indefinite 0x80 length to CipherChecks.fail,
        // along with anything over four length bytes.
        if (lengthBytes == 0 || lengthBytes > 4) {
            CipherChecks.fail((short) 27264);
        }
        // This sums the tag bytes and the count of length bytes, and the 1 added on return covers
        // the 0x8n prefix byte itself.
        short valueSizeStart = (short) (lengthSizeFields + lengthBytes);
        while (lengthBytes > 2) {
            if (data[valueIndex++] != 0) {
                CipherChecks.fail((short) 27264);
            }
            lengthBytes--;
        }
        return (short) (ArrayCopy.readShortAt(data, valueIndex) + (valueSizeStart + 1));
    }

    /**
     * Tests the constructed bit of a tag as readTag returns it: 0x20 for a one-byte tag, or 0x2000
     * when the high byte is in use, which is the same bit in the first of two bytes. For example,
     * 0x7F21 tests 0x2000 and returns true.
     */
    public static boolean testFlag(short flags) {
        return (flags & ((flags & ~0xff) == 0 ? 32 : 8192)) != 0;
    }

    /**
     * A tag with all five low bits set is read as two bytes through ArrayCopy.readShortAt;
     * otherwise the single byte is returned unsigned.
     */
    public static short readTag(byte[] data, short offset) {
        short tag = (short) (data[offset] & 0xff);
        if ((tag & 0x1f) != 31) {
            return tag;
        }
        return ArrayCopy.readShortAt(data, offset);
    }

    /**
     * Copies dataLength bytes into outputData and encrypts them there, with previousBlock as the
     * block size, which must be a power of two because it is used as a mask. An unaligned length
     * needs blockSize - remainder spare bytes after the data in outputData. The method returns
     * dataLength.
     */
    public static short processChunk(BlockBuffer blockBuffer, short previousBlock, byte[] inputData,
                                     short inputOffset, byte[] outputData, short outputOffset, short dataLength) {
        short blockSize = previousBlock;
        short position = outputOffset;
        ArrayCopy.copyWithBuffer(inputData, inputOffset, outputData, position, dataLength);
        int blockMask = blockSize - 1;
        short chunkRemainder = (short) (dataLength & blockMask);
        if (chunkRemainder == 0) {
            blockBuffer.encrypt(outputData, position, dataLength, outputData, position);
        } else {
            // Trace with blockSize 16 and dataLength 40: the remainder is 8, lastBlockSize is 32 -
            // 16 = 16, lastBlockStart is position + 24 and alignedStart is position + 32. The last
            // 16 data bytes are therefore copied to position + 32 through 47 and encrypted there.
            short lastBlockSize = (short) ((short) ((short) ~(short) blockMask & dataLength) - blockSize);
            short lastBlockStart = (short) (position + dataLength - blockSize);
            short alignedStart = (short) (lastBlockStart + blockSize - chunkRemainder);

            ArrayCopy.copyWithBuffer(outputData, lastBlockStart, outputData, alignedStart, blockSize);
            blockBuffer.encrypt(outputData, alignedStart, blockSize, outputData, alignedStart);

            int lastBlockOutput = position + lastBlockSize;

            // XORs the 8 bytes at position + 16 with the start of that encrypted block, writing in
            // place at alignedStart, and returns the end offset, position + 40.
            short xorResult = xorBytes(outputData, (short) lastBlockOutput, outputData, alignedStart, outputData,
                    alignedStart, chunkRemainder);
            short nextOutput = (short) (lastBlockOutput + chunkRemainder);

            int sizeMultiplier = guardValue;
            if ((guardOffset + sizeMultiplier) * sizeMultiplier % guardModulus != scratchValue) {
                guardValue = 87;
                scratchValue = getNinetyNine();
            }

            // Moves the 8 remaining encrypted bytes from position + 40 down to position + 24, so
            // the closing encrypt covers a contiguous 32 bytes from position.
            ArrayCopy.copyWithBuffer(outputData, xorResult, outputData, nextOutput,
                    (short) (blockSize - chunkRemainder));
            blockBuffer.encrypt(outputData, position, (short) (lastBlockSize + blockSize), outputData, position);
        }
        return dataLength;
    }

    /**
     * Writes a tag and a BER length at offset and returns the offset just past them, using two
     * bytes for a tag with a nonzero high byte. Lengths 0 to 127 take one byte and lengths 128 to
     * 255 take 0x81 plus one byte, so 200 becomes 81 C8. Any other length, including a negative
     * one, takes 0x82 plus two bytes.
     */
    public static short writeTlvLength(byte[] buffer, short offset, short tag, short length) {
        short writePosition;
        if ((tag & ~0xff) != 0) {
            writePosition = ArrayCopy.writeShort(buffer, offset, tag);
        } else {
            buffer[offset] = (byte) tag;
            writePosition = (short) (offset + 1);
        }

        if (length >= 0 && length <= 255) {
            if (length < 128) {
                // The try block always throws on the null dereference, so the short-form length
                // byte is written in the catch block.
                try {
                    ((String) null).length();
                } catch (Exception ignored) {
                    guardValue = getNinetyNine();
                    buffer[writePosition++] = (byte) length;
                }
            } else {
                buffer[writePosition++] = (byte) 0x81;
                buffer[writePosition++] = (byte) length;
            }
        } else {
            buffer[writePosition++] = (byte) 0x82;
            writePosition = ArrayCopy.writeShort(buffer, writePosition, length);
        }
        return writePosition;
    }

    /**
     * Counts the tag and length bytes before the value without decoding the length. For example,
     * 5F 2D 82 gives 2 tag bytes + 1 + 2 = 5, and 5A 05 gives 2.
     */
    public static short getHeaderLength(byte[] data, short startIndex) {
        short sectionIndex = startIndex;
        short headerLength = 1;
        short tag = (short) data[sectionIndex++];
        if ((short) (tag & MASK_1F) == MASK_1F) {
            tag = data[sectionIndex++];
            headerLength = (short) (headerLength + 1);
            int itemCount = guardValue;
            if ((guardOffset + itemCount) * itemCount % getTwo() != scratchValue) {
                guardValue = getNinetyNine();
                scratchValue = 49;
            }
            if (tag < 0) {
                CipherChecks.fail((short) 27264);
            }
        }

        int lengthByte = headerLength + 1;
        short length = data[sectionIndex];

        if (length < 0) {
            length = (short) (length & 0x7f);
            lengthByte += length;
        }

        return (short) lengthByte;
    }

    /**
     * XORs length bytes of left and right into result and returns the result offset just past the
     * last byte written, with offsets wrapping as short values. The loop runs in the catch block,
     * which the null dereference always reaches. A length of 0 or below writes nothing and returns
     * resultOffset.
     */
    public static short xorBytes(byte[] left, short leftOffset, byte[] right, short rightOffset,
                                 byte[] result, short resultOffset, short length) {
        int currentResultOffset = resultOffset;
        int currentLeftOffset = leftOffset;
        int currentRightOffset = rightOffset;
        int remainingBytes = length;
        try {
            ((String) null).length();
        } catch (Exception ignored) {
            while (remainingBytes > 0) {
                short resultByte = (short) (left[currentLeftOffset] ^ right[currentRightOffset]);
                result[currentResultOffset] = (byte) resultByte;
                currentResultOffset = (short) (currentResultOffset + 1);
                currentLeftOffset = (short) (currentLeftOffset + 1);
                currentRightOffset = (short) (currentRightOffset + 1);
                remainingBytes = (short) (remainingBytes - 1);
            }
        }
        return (short) currentResultOffset;
    }

    /**
     * Always returns 4218, and the guard only reassigns guardValue and scratchValue.
     */
    public static short getMagicValue() {
        int sizeMultiplier = guardValue;
        if (sizeMultiplier * (guardOffset + sizeMultiplier) % guardModulus != 0) {
            guardValue = 0;
            scratchValue = 37;
        }
        return 4218;
    }
}
