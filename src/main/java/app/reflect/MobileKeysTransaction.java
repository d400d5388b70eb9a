/*
 * Runs a request/response exchange with a server through an ItemParser and reports the result to a
 * MobileKeysCallback through a CallbackNotifier. Subclasses supply the first request
 * (startTransfer), turn each response body into the next key/value to post (parseItem), and react
 * to overall success (onSuccess). A successful response with no body ends the exchange as success,
 * a failed status becomes an ApiException, and transport or parse exceptions are turned into error
 * notifiers instead of propagating.
 */
package app.reflect;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

public abstract class MobileKeysTransaction implements Transaction {
    private final ItemParser itemParser;
    private final MobileKeysCallback callback;

    public MobileKeysTransaction(ItemParser itemParser, MobileKeysCallback callback) {
        this.itemParser = itemParser;
        this.callback = callback;
    }

    @Override
    public Notifier perform() {
        try {

            TransportResponse response = startTransfer(itemParser);

            // The loop keeps going as long as the server returns success with a body: for example
            // success+body leads to parse, then POST, then repeat, while success with no body, or
            // any failure, stops it.
            while (response.isSuccess() && response.hasBody()) {
                KeyValue keyValue = parseItem(response.getBody());

                // execute takes the value first and the key second, so swapping these would post
                // the wrong data.
                response = itemParser.execute(
                        KeyValue.valueOf(keyValue),
                        KeyValue.keyOf(keyValue),
                        ItemParser.Method.POST);
            }

            // Reached only when the last response either failed or had no body; a success here
            // means the exchange finished normally.
            if (response.isSuccess()) {
                // onSuccess runs before the success notifier is returned to the caller.
                onSuccess();
                return new CallbackNotifier(callback);

            } else {
                // The error code is derived from the HTTP-style status code, and the message joins
                // a decoded prefix, the status code, a decoded separator and the response body.
                return new CallbackNotifier(
                        callback, new ApiException(
                                InternalErrorCode.fromStatusCode(response.getStatusCode()),
                        StringDecoder.decode(
                                "",
                                (char) (MaskSeed.value() ^ 0xac932170),
                                (char) (MaskSeed.value() ^ 0xac932100)) + response.getStatusCode() + StringDecoder.decode(
                                "",
                                (char) (MaskSeed.value() ^ 0xac9321d4),
                                (char) (ShiftSeed.value() ^ 0xbd099d4f)) + response.getBody()));

            }
        } catch (TransportException e) {
            // Transport failures from any call in the try block become
            // SERVER_COMMUNICATION_FAILED, with the exception kept as the cause.
            return new CallbackNotifier(callback,
                    new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
        } catch (TransactionException e) {
            // Parse failures keep the specific error code that parseItem attached.
            return new CallbackNotifier(callback,
                    new ApiException(e.getErrorCode(), e));
        }
    }

    /**
     * Only callbacks that also implement MobileKeysProgressCallback receive progress events; for
     * any other callback this does nothing.
     */
    public void reportProgress(ProgressType progressType) {
        if (callback instanceof MobileKeysProgressCallback) {
            MobileKeysProgressCallback progressCallback = (MobileKeysProgressCallback) callback;
            progressCallback.handleMobileKeysTransactionProgress(new ProgressEvent(progressType));
        }

    }

    public abstract TransportResponse startTransfer(ItemParser itemParser) throws TransportException;

    public abstract KeyValue parseItem(String body) throws TransactionException;

    public abstract void onSuccess();

    /**
     * Checked exception thrown by parseItem that carries the error code perform reports.
     */
    public static class TransactionException extends Exception {
        private final InternalErrorCode errorCode;

        public TransactionException(String message, InternalErrorCode errorCode) {
            super(message);
            this.errorCode = errorCode;
        }

        public InternalErrorCode getErrorCode() {
            return errorCode;
        }
    }

    /**
     * Immutable key/value pair; the static keyOf and valueOf return the same fields as getKey and
     * getValue.
     */
    public static class KeyValue {
        private final String key;
        private final String value;

        public KeyValue(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public static String keyOf(KeyValue keyValue) {
            return keyValue.key;
        }

        public static String valueOf(KeyValue keyValue) {
            return keyValue.value;
        }

        public String getValue() {
            return this.value;
        }

        public String getKey() {
            return this.key;
        }


    }
}
