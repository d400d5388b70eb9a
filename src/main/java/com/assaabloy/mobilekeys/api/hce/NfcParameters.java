package com.assaabloy.mobilekeys.api.hce;

/**
 * How the phone answers NFC readers: whether it may, with the screen off too, how long a reader
 * may stay silent, and how many transactions one opening takes.
 */
public class NfcParameters {
    /** Decides, at each reader contact, whether the phone answers. */
    public interface AttemptNfcPredicate {
        boolean attemptNfc();
    }

    private final AttemptNfcPredicate attemptNfcPredicate;
    private final boolean attemptNfcWithScreenOff;
    private final int timeout;
    private final int numberOfNfcTransactionsNeeded;
    private final long transactionBackOff;

    private NfcParameters(Builder builder) {
        this.attemptNfcPredicate = builder.attemptNfcPredicate;
        this.attemptNfcWithScreenOff = builder.attemptNfcWithScreenOff;
        this.timeout = builder.timeout;
        this.numberOfNfcTransactionsNeeded = builder.numberOfNfcTransactionsNeeded;
        this.transactionBackOff = builder.transactionBackOff;
    }

    public AttemptNfcPredicate attemptNfcPredicate() {
        return attemptNfcPredicate;
    }

    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }

    /** Milliseconds without a reader command after which the contact counts as ended; 0 for none. */
    public int timeout() {
        return timeout;
    }

    public int numberOfNfcTransactionsNeeded() {
        return numberOfNfcTransactionsNeeded;
    }

    /** Milliseconds to wait after a completed opening before answering a reader again. */
    public long transactionBackOff() {
        return transactionBackOff;
    }

    public static class Builder {
        /**
         * By default the phone answers at every reader contact.
         */
        private AttemptNfcPredicate attemptNfcPredicate = () -> true;
        /**
         * Defaults to false, so answering with the screen off must be asked for.
         */
        private boolean attemptNfcWithScreenOff;
        /**
         * Default of one second of reader silence; 0 turns the timeout off.
         */
        private int timeout = 1000;
        /**
         * One transaction per opening by default.
         */
        private int numberOfNfcTransactionsNeeded = 1;
        /**
         * Default of two seconds before the phone answers a reader again after an opening.
         */
        private long transactionBackOff = 2000L;

        public Builder setAttemptNfcPredicate(AttemptNfcPredicate attemptNfcPredicate) {
            this.attemptNfcPredicate = attemptNfcPredicate;
            return this;
        }

        public Builder setAttemptNfcWithScreenOff(boolean attemptNfcWithScreenOff) {
            this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
            return this;
        }

        /**
         * Values are stored as given, with no range check, here and in the other setters.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setNumberOfNfcTransactionsNeeded(int numberOfNfcTransactionsNeeded) {
            this.numberOfNfcTransactionsNeeded = numberOfNfcTransactionsNeeded;
            return this;
        }

        public Builder setTransactionBackOff(long transactionBackOff) {
            this.transactionBackOff = transactionBackOff;
            return this;
        }

        /**
         * Copies the builder's current values, so later changes to the builder do not reach
         * parameters already built.
         */
        public NfcParameters build() {
            return new NfcParameters(this);
        }
    }
}
