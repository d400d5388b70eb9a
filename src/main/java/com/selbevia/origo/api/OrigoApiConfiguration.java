package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ApiConfiguration;

/**
 * What the application tells the SDK about itself.
 */
public class OrigoApiConfiguration {
    private final ApiConfiguration apiConfiguration;

    private OrigoApiConfiguration(ApiConfiguration apiConfiguration) {
        this.apiConfiguration = apiConfiguration;
    }

    ApiConfiguration apiConfiguration() {
        return apiConfiguration;
    }

    public static class Builder {
        private final ApiConfiguration.Builder builder = new ApiConfiguration.Builder();

        public Builder setApplicationId(String applicationId) {
            builder.setApplicationId(applicationId);
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            builder.setApplicationDescription(applicationDescription);
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(builder.build());
        }
    }
}
