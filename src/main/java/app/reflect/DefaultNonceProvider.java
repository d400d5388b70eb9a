/*
 * Returns a new 16-byte all-zero array as the nonce on every call, and reset does nothing; the
 * static counters are only read and rewritten by the check in getNonce.
 */
package app.reflect;

/**
 * Default nonce provider (returns 16 bytes 0x00 array).
 */
public class DefaultNonceProvider extends BaseKeyProvider {

	public static int guardSeed = 1;
	public static int stateCounter = 88;
	public static int guardValue;
	public static int modulus = 2;
	
	@Override
	public void reset() {
	}

	@Override
	public byte[] getNonce() {
		byte[] nonce = new byte[16];
		int counter = DefaultNonceProvider.stateCounter;
		if ((guardSeed + counter) * counter % modulus != guardValue) { 
			DefaultNonceProvider.stateCounter = 31;
			guardValue = 79;
		}
		return nonce;
	}

}
