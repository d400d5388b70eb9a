/*
 * Wraps a byte array of key data and, when the class loads, builds shared instances and derived
 * arrays from hex text that StringDecoder returns, fed with characters made by XORing mask values.
 * Static fields and blocks run in textual order, so baseKey is set before lookupKey concatenates
 * it. getKey returns either the shared lookupKey or baseKey followed by this instance's data.
 * getData and getTagKey pass their arrays through ArrayUtils.copy before returning them. The
 * public counters change only inside the checks and never reach the returned bytes.
 */
package app.reflect;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.bouncycastle.util.Arrays;

public class KeyMaterial {
	
	// Counters that the state checks below only read and overwrite.
	public static int modulus = 2;
	public static int guardSeed;
	
	/**
	 * Both shorts are turned into bytes by ByteUtils.shortToByteArray: 32 ends tagKey and 8000
	 * sits inside lookupKey.
	 */
	private static final short tagLength = 32;
	private static final short dataLength = 8000;

	public static int stateCounter;
	public static int guardValue;

	static {
		// With these values, 75*(1+75) = 5700, and 5700 % 2 = 0, so the checks match guardValue 0
		// and resetValue 0 at first.
		stateCounter = 75;
		guardSeed = 1;
	}

	public static final KeyMaterial primaryKey;
	
	static {
		// Each public instance is built once at class load and then shared by every caller.
		primaryKey = new KeyMaterial(HexUtils.toBytes(
				StringDecoder.decode("",
						(char) (CharMaskSource.mask() ^ 0xac9321fa),
						(char) (CharMaskSource.mask() ^ 0xac93210d))));
	}


	public static final KeyMaterial ivKey;
	
	static {
		ivKey = new KeyMaterial(HexUtils.toBytes(
				StringDecoder.decode("",
						(char) (CharMaskTable.mask() ^ 0x9b265ff4),
						(char) (CharMaskStore.mask() ^ 0x1728b283))));
	}

	public static final KeyMaterial secondaryKey;

	static {
		secondaryKey = new KeyMaterial(HexUtils.toBytes(
				StringDecoder.decode("",
						(char) (CharMaskSource.mask() ^ 0xac932116),
						(char) (CharMaskProvider.mask() ^ 0xbd099d49))));
	}

	/**
	 * This array is never returned by itself; getKey(false) puts it in front of the instance data.
	 */
	private final static byte[] baseKey;
	
	static {
		baseKey = HexUtils.toBytes(
			StringDecoder.decodeWithAltTable("",
					(char) (CharMaskTable.mask() ^ 0x9b265fb7),
					(char) (CharMaskTable.mask() ^ 0x9b265f58),
					(char) (CharMaskProvider.mask() ^ 0xbd099d4e)));
	}

	private static final byte[] lookupKey;
	
	static {
		// lookupKey is laid out as baseKey, then the bytes for 8000, then the bytes decoded from
		// the final hex text.
		byte[] lengthBytes = ByteUtils.shortToByteArray(dataLength);
		char first = (char) (CharMaskStore.mask() ^ 0x1728b248);
		char second = (char) (CharMaskSource.mask() ^ 0xac9321c3);
		int third = CharMaskProvider.mask();
		int counter = stateCounter;
		// This check changes only the counters, not anything that goes into lookupKey.
		if ((guardSeed + counter) * counter % modulus != guardValue) {
			stateCounter = 86;
			guardValue = stateValue();
		}
		lookupKey = Arrays.concatenate(
				baseKey, 
				lengthBytes,
				HexUtils.toBytes(
			StringDecoder.decodeWithAltTable("",
					first, second, (char) (third ^ 0xbd099d4a))));
	}

	private static final byte[] tagKey;
	
	static {
		tagKey = Arrays.concatenate(
				HexUtils.toBytes(
			StringDecoder.decode("",
					(char) (CharMaskStore.mask() ^ 0x1728b211),
					(char) (CharMaskSource.mask() ^ 0xac93210b))),
				ByteUtils.shortToByteArray(tagLength));
	}
	
	public static int resetValue() {                                                                            
	    return 0;                                                                                               
	}                                                                                                           
	                                                                                                            
	public static int stateValue() {                                                                            
	    return 65;                                                                                              
	}  
	
	/**
	 * Returns the shared secondaryKey object rather than a new instance.
	 */
	public static KeyMaterial getDefaultInstance() { 
		KeyMaterial result = secondaryKey;
		int counter = stateCounter;
		if (counter * (guardSeed + counter) % modulus != 0) { 
			stateCounter = 80;
			guardSeed = 32;
		}
		return result;
	}
	
	private final byte[] data;
	
	/**
	 * The constructor stores the result of ArrayUtils.copy rather than the caller's array
	 * reference.
	 */
	public KeyMaterial(byte[] keyData) {
		data = ArrayUtils.copy(keyData);
	}

	public byte[] getData() {
		byte[] returnValue = data;
		int counter = stateCounter;
		if ((guardSeed + counter) * counter % modulus != guardValue) { 
			stateCounter = stateValue();
			guardValue = stateValue();
		}
		return ArrayUtils.copy(returnValue);
	}
	
	/**
	 * When xorMode is true, the same static lookupKey array object is returned on every call, to
	 * all instances. When it is false, a new concatenation of baseKey and getData() is built.
	 */
	public byte[] getKey(boolean xorMode) {
		int counter = stateCounter;
		// Unlike the other checks, this one compares against resetValue(), which is 0, instead of
		// guardValue.
		if ((guardSeed + counter) * counter % modulus != resetValue()) { 
			stateCounter = stateValue();
			guardValue = stateValue();
		}
		return (xorMode ? KeyMaterial.lookupKey : 
			Arrays.concatenate(KeyMaterial.baseKey, getData()));
	}

	/**
	 * Returns tagKey through ArrayUtils.copy; tagKey is the same for every instance.
	 */
	public byte[] getTagKey() {
		byte[] returnValue = tagKey;
		int counter = stateCounter;
		if ((guardSeed + counter) * counter % modulus != guardValue) { 
			stateCounter = stateValue();
			guardValue = 12;
		}
		return ArrayUtils.copy(returnValue);
	}
}
