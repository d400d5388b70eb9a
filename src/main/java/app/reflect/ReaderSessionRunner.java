/*
 * Relays read-back commands between a server and the device's secure element. runSession posts an
 * open request carrying the device and app ids. It then loops: each batch of hex APDUs the server
 * returns is run through a reader session, and the collected responses are posted back with the
 * session id. The loop ends when the server sends an empty batch. The transport can be swapped
 * through setParser before a run, and once the reader session is opened it is closed on every
 * exit.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.internal.readback.Apdus;
import com.assaabloy.mobilekeys.api.internal.readback.Open;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs sessions with its configured values and {@link app.reflect.HttpTransport}
 * implementation
 */
public class ReaderSessionRunner {

	private final SessionOpener sessionOpener;
	/**
	 * Defaults to an HttpTransport; setParser replaces it, so call setParser before runSession.
	 */
	private ItemParser httpTransport = new HttpTransport();
	
	private final String deviceId;
	private final String appId;

	public ReaderSessionRunner(SessionOpener sessionOpener, String deviceId, String appId) {
		this.sessionOpener = sessionOpener;
		this.deviceId = deviceId;
		this.appId = appId;
	}

	/**
	 * Sends each request in order and collects every raw response, including the intermediate
	 * more-data ones, so a command answered in two chunks adds two entries. It stops after the
	 * first request whose final status is not valid and leaves the later requests unsent.
	 */
	private List<String> processApdus(final ReaderSession session, final List<String> requestApdus) {
		final List<String> responseApdus = new ArrayList<>(requestApdus.size());
		for (String requestApdu : requestApdus) {
			ApduCommand apdu = ApduCommand.parseHexString(requestApdu);
			ApduResult result;
			do {
				result = session.process(apdu);
				responseApdus.add(result.toHexString());
				if (result.isMoreDataStatus()) {
					apdu = SeosApduFactory.getResponseCommand(result.status());
				}
			} while (result.isMoreDataStatus());
			if (!result.isValidStatus()) {
				break;
			}
		}
		return responseApdus;
	}

	public void runSession(final String url) throws TransportException {
		ReaderSession session = null;

		try {
			// Open session with the server
			String requestBody = new Gson().toJson(new Open(deviceId, appId));

			TransportResponse response = httpTransport.execute(url, requestBody, ItemParser.Method.POST);
			if (!response.isSuccess()) {
				throw new SessionException(StringDecoder.stringFromByte("", (char) (KeyStream.nextInt() ^ 0xbd099d38), (char) (KeyStream.nextInt() ^ 0xbd099d4b)) + response.getStatusCode());
			}

			Apdus apdus = new Gson().fromJson(response.getBody(), Apdus.class);
			// An empty first batch means there is nothing to read back, so no reader session is
			// opened at all.
			if (apdus.getReadbackApdus().isEmpty()) {
				return;
			}

			// Open SEOS applet session with the secure element
			session = this.sessionOpener.openReaderSession(SeosConstants.getSeosAppletAid(), false);

			while (!apdus.getReadbackApdus().isEmpty()) {
				// Send APDUs to the secure element
				final List<String> responses = processApdus(session, apdus.getReadbackApdus());

				// Send secure element responses back to the server
				requestBody = new Gson().toJson(new Apdus(apdus.getSessionId(), responses));

				response = this.httpTransport.execute(url, requestBody, ItemParser.Method.POST);
				if (!response.isSuccess()) {
					throw new SessionException(StringDecoder.stringFromByte("", (char) (KeyStream.nextInt() ^ 0xbd099dbf), (char) (MaskStream.nextMask() ^ 0x1728b282)) + response.getStatusCode());
				}

				// Get next set of APDUs for client to read back
				apdus = new Gson().fromJson(response.getBody(), Apdus.class);
			}
		} finally {
			if (session != null) {
				session.close();
			}
		}
	}

	public void setParser(ItemParser parser) {
		this.httpTransport = parser;
	}
}
