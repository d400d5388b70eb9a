/*
 * Stores bitmaps as encrypted files in an app-private directory, one file per key ID, with each
 * file named by KeyIdHasher's hash of that ID. Every public method hashes its key ID first, so
 * looking up, writing, reading and deleting all agree on the same file name. Writes and reads go
 * through EncryptedFile with the shared masterKey, while existence checks and deletions work on
 * the plain listing from storageDir. Both paths resolve the directory with the same decodeString
 * call, so they point at the same folder. Security and I/O failures are rethrown as
 * OrigoMobileKeysException with an OrigoSecuredFileStorageErrorCode.
 */
package com.selbevia.origo.api.sds

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import com.cipher.state.BlockCipherState
import com.cipher.state.StringCipherState
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.hashing.KeyIdHasher
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException

internal class SecureFileStorage(private val context: Context) {

    /**
     * Built once per instance with the AES256_GCM scheme; every EncryptedFile this class builds is
     * keyed by it, so files are only readable through the same key alias.
     */
    private val masterKey: MasterKey = MasterKey.Builder(
        context, decodeString(null, null, "", 127).intern()
    )
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

    @Throws(OrigoMobileKeysException::class)
    fun containsFile(keyId: String): Boolean {
        // Only file names are compared, so nothing is decrypted; if listFiles returns null, `null
        // == true` is false and the key counts as absent.
        try {
            val hashKeyId = KeyIdHasher.hashKeyId(keyId)
            return storageDir(context)
                .listFiles()
                ?.any { it.name == hashKeyId } == true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    fun saveBitmap(keyId: String, imageData: String, format: Bitmap.CompressFormat) {
        // Only PNG and JPEG pass; any other format, such as WEBP, throws before any hashing or
        // file work. The message keeps 26 decoded characters.
        if (format != Bitmap.CompressFormat.PNG && format != Bitmap.CompressFormat.JPEG) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode.ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR,
                decodeBlockString("", 26).intern()
            )
        }
        try {
            // A file already stored under this hash is kept as is, so replacing an image means
            // calling deleteFile first.
            if (containsFile(keyId)) {
                return
            }

            val bitmap = BitmapDecoder.decodeBitmap(keyId, imageData)

            val file = encryptedFile(KeyIdHasher.hashKeyId(keyId))
            val outputStream = file.openFileOutput()

            // Quality 100 is the top of Bitmap.compress's 0–100 range; PNG output is lossless and
            // ignores it.
            bitmap.compress(format, 100, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (securityException: GeneralSecurityException) {
            throw OrigoMobileKeysException(
                OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR,
                securityException.message
            )
        } catch (ioException: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR, ioException.message)
        } catch (exception: Exception) {
            // Any other exception, such as one from BitmapDecoder or compress, is reported with
            // the network error code.
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_NETWORK_ERROR, exception.message)
        }
    }

    fun loadBitmap(keyId: String): Bitmap? {
        try {
            val file = encryptedFile(KeyIdHasher.hashKeyId(keyId))
            // BitmapFactory.decodeStream returns null when the decrypted bytes are not a decodable
            // image, so callers get null both here and for a missing file.
            return BitmapFactory.decodeStream(file.openFileInput())
        }
        catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        }
        catch (e: IOException) {
            // A missing file shows up as an IOException; when isMissingFile matches its message,
            // null is returned instead of throwing.
            if (e.isMissingFile()) return null
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    fun deleteFile(keyId: String): Boolean {
        try {
            val hashKeyId = KeyIdHasher.hashKeyId(keyId)
            // When a file matches, its delete result is returned; when none matches or the listing
            // is null, the method returns true, so deleting an absent key counts as success.
            storageDir(context)
                .listFiles()
                ?.firstOrNull { it.name == hashKeyId }
                ?.let { return it.delete() }
            return true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    fun clearStorage(): Boolean {
        try {
            // Files are deleted before the directory because File.delete only removes empty
            // directories; the delete results are ignored, so true is returned unless an exception
            // is thrown.
            storageDir(context).let {
                it.listFiles()?.forEach { file -> file.delete() }
                it.delete()
            }
            return true
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
    }

    fun retainOnly(hashedFilenames: List<String>): Boolean {
        // Each entry is hashed the same way as in the other methods, so a file is kept only if its
        // name equals the hash of some entry; an empty list deletes every file.
        val exclude = hashedFilenames.map { KeyIdHasher.hashKeyId(it) }
        try {
            storageDir(context).listFiles()?.forEach {
                if (!exclude.contains(it.name)) {
                    it.delete()
                }
            }
        } catch (e: GeneralSecurityException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_SECURITY_ERROR, e.message)
        } catch (e: IOException) {
            throw OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode.ORIGO_SDS_IO_ERROR, e.message)
        }
        return true
    }

    @Throws(IOException::class, GeneralSecurityException::class)
    private fun encryptedFile(hashedFileName: String): EncryptedFile {

        // EncryptedFile.openFileOutput fails on an existing file, which the containsFile check in
        // saveBitmap avoids for repeated saves. The streaming scheme encrypts in 4 KB segments.
        return EncryptedFile.Builder(
            context,
            File(
                context.getDir(decodeString(null, null, "", 127).intern(), Context.MODE_PRIVATE),
                hashedFileName
            ),
            masterKey,
            EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB
        ).build()
    }

    private companion object {
        /**
         * Inputs to decodeString: the table is indexed by each input value adjusted by the offset,
         * and decodeShift is subtracted from each looked-up char. The two flags pick which
         * argument is read.
         */
        private val decodeTable = charArrayOf()
        private val decodeShift = 210
        private val decodeFromBytes = true
        private val decodeFromChars = true

        /**
         * Round keys for decodeBlockString: keys 0 and 2 feed the update of the second char, keys
         * 1 and 3 the update of the first.
         */
        private val blockKey0 = '\u9311'
        private val blockKey1 = '\u019b'
        private val blockKey2 = '\u85d5'
        private val blockKey3 = '\u602e'

        /**
         * Recomputed on every call, giving the same app-private directory that encryptedFile
         * writes into.
         */
        private fun storageDir(context: Context): File =
            File(context.getDir(decodeString(null, null, "", 127).intern(), Context.MODE_PRIVATE).absolutePath)

        /**
         * The match is case-sensitive, and an exception with a null message is never treated as a
         * missing file.
         */
        private fun IOException.isMissingFile(): Boolean =
            message?.contains(decodeString(null, null, "", 127).intern(), false) ?: false

        // Reverses the input and maps each value through the lookup table.
        private fun decodeString(codes: IntArray?, chars: String?, bytes: String?, offset: Int): String {
            val byteValues = bytes?.toByteArray(charset(""))
            val charValues = chars?.toCharArray()
            // Loop counters live in the shared StringCipherState, so the lock stops concurrent
            // callers from overwriting each other's index and length.
            synchronized(StringCipherState.lock) {
                val table = decodeTable
                val shift = decodeShift
                if (decodeFromBytes) {
                    StringCipherState.length = byteValues!!.size
                    val result = CharArray(StringCipherState.length)
                    StringCipherState.index = 0
                    while (StringCipherState.index < StringCipherState.length) {
                        // Output position i reads input position length-1-i: with 3 bytes,
                        // result[0] comes from byteValues[2] and result[2] from byteValues[0]. The
                        // table is indexed at byte value plus offset.
                        result[StringCipherState.index] = (table[byteValues[StringCipherState.length
                                - 1 - StringCipherState.index] + offset].code - shift).toChar()
                        StringCipherState.index++
                    }
                    return String(result)
                }
                if (decodeFromChars) {
                    StringCipherState.length = charValues!!.size
                    val result = CharArray(StringCipherState.length)
                    StringCipherState.index = 0
                    while (StringCipherState.index < StringCipherState.length) {
                        result[StringCipherState.index] = (table[charValues[StringCipherState.length
                                - 1 - StringCipherState.index].code - offset].code - shift).toChar()
                        StringCipherState.index++
                    }
                    return String(result)
                }
                StringCipherState.length = codes!!.size
                val result = CharArray(StringCipherState.length)
                StringCipherState.index = 0
                while (StringCipherState.index < StringCipherState.length) {
                    result[StringCipherState.index] = (table[codes[StringCipherState.length
                            - 1 - StringCipherState.index] - offset].code - shift).toChar()
                    StringCipherState.index++
                }
                return String(result)
            }
        }

        // Decodes the input two characters at a time with 16 rounds, keeping the first `length` characters.
        private fun decodeBlockString(encoded: String?, length: Int): String {
            val chars = encoded!!.toCharArray()
            // As in decodeString, the index is shared state and is only touched under
            // BlockCipherState.lock.
            synchronized(BlockCipherState.lock) {
                val result = CharArray(chars.size)
                BlockCipherState.index = 0
                val block = CharArray(2)
                // Input is consumed two chars per step, so the result array is the same size as
                // the input.
                while (BlockCipherState.index < chars.size) {
                    block[0] = chars[BlockCipherState.index]
                    block[1] = chars[BlockCipherState.index + 1]
                    // Sum starts at 58224 and drops by 40503 each round: 17721 after the first
                    // round, -22782 after the second. toChar keeps only the low 16 bits of each
                    // update.
                    var sum = 58224
                    for (round in 0 until 16) {
                        // The second char is updated from the first, then the first from the new
                        // second; swapping these two steps changes every output.
                        block[1] = (block[1].code - ((block[0].code + sum) xor
                                ((block[0].code shl 4) + blockKey0.code) xor
                                ((block[0].code ushr 5) + blockKey2.code))).toChar()
                        block[0] = (block[0].code - ((block[1].code + sum) xor
                                ((block[1].code shl 4) + blockKey1.code) xor
                                ((block[1].code ushr 5) + blockKey3.code))).toChar()
                        sum -= 40503
                    }
                    result[BlockCipherState.index] = block[0]
                    result[BlockCipherState.index + 1] = block[1]
                    BlockCipherState.index += 2
                }
                // Only the first `length` chars are returned, e.g. 26 for the saveBitmap message;
                // a length larger than the input throws.
                return String(result, 0, length)
            }
        }
    }
}
