/*
 * Holds the application's id, description, notification id and NFC and network parameters.
 * Instances come only from Builder.build, which checks the id and fills in defaults before the
 * private constructor copies each field. All fields are final, so values fixed at build time stay
 * for the life of the instance.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;

/**
 * What the application tells the SDK about itself, sent to the credential server with each
 * endpoint setup and update.
 */
public class ApiConfiguration {
    private final String applicationId;
    private final String applicationDescription;
    private final String appIdForNotification;
    private final NfcParameters nfcParameters;
    private final NetworkParameters networkParameters;

    private ApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.appIdForNotification = builder.appIdForNotification;
        this.nfcParameters = builder.nfcParameters;
        this.networkParameters = builder.networkParameters;
    }

    public String applicationId() {
        return applicationId;
    }

    public String applicationDescription() {
        return applicationDescription;
    }

    public String appIdForNotification() {
        return appIdForNotification;
    }

    public NfcParameters nfcParameters() {
        return nfcParameters;
    }

    public NetworkParameters networkParameters() {
        return networkParameters;
    }

    public static class Builder {
        private String applicationId;
        private String applicationDescription;
        private String appIdForNotification;
        /**
         * No setter of this Builder changes these two fields, so every build passes on these
         * default parameter sets and the getters return non-null values.
         */
        private NfcParameters nfcParameters = new NfcParameters.Builder().build();
        private NetworkParameters networkParameters = new NetworkParameters.Builder().build();

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setAppIdForNotification(String appIdForNotification) {
            this.appIdForNotification = appIdForNotification;
            return this;
        }

        public ApiConfiguration build() {
            // A null or empty id is rejected with IllegalArgumentException before any instance
            // exists.
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalArgumentException("An application id is required");
            }
            // The fallback applies only to null, so an explicitly set empty string is kept. This
            // writes into the builder itself: after build with id "a", calling
            // setApplicationId("b") and building again still gives "a" as the notification id.
            if (appIdForNotification == null) {
                appIdForNotification = applicationId;
            }
            return new ApiConfiguration(this);
        }
    }
}
