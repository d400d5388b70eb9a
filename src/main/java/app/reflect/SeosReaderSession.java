package app.reflect;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosReaderSession implements ReaderSession {

	private static final Logger LOG = LoggerFactory.getLogger(SeosReaderSession.class);

	private final SecureElementConnection connection;

	private boolean open;

	public SeosReaderSession(SecureElementConnection connection, byte[] seosAppletAid, boolean isStaticKeyUsed) throws IOException {
		this.connection = connection;

		connection.select(seosAppletAid, isStaticKeyUsed);
		open = true;
	}

	private void ensureOpen() {
		if (!isSessionOpen()) {
			throw new IllegalStateException(StringDecoder.stringFromByte("", (char) (KeyStream.nextInt() ^ 0xbd099dac), (char) (ConstantsDelta.currentSeed() ^ 0xac93210e)));
		}
	}

	@Override public void close() {
		if (open) {
			if (connection.isConnectionOpen()) {
				connection.close();
			}
			open = false;
		}
	}

	@Override public boolean isSessionOpen() {
		return open && connection.isConnectionOpen();
	}

	@Override public ApduResult process(ApduCommand apdu) {
		ensureOpen();
		try {
			return connection.send(apdu);
		} catch (final Exception e) {
			return new ApduResult(StatusWord.UNKNOWN.toBytes());
		}
	}
}
