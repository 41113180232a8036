/*
 * An immutable set of application id, API key and test-device flag, checked when it is built. The
 * Builder collects the values in public mutable fields, and build() sends them through the same
 * constructor, so every check applies whichever way an instance is made. equals and hashCode use
 * all three fields, so two options with equal values compare equal.
 */
package com.nornetec.evie;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.Strings;

import java.util.Objects;

public final class EvieOptions {
    public EvieOptions(String applicationId, String apiKey, boolean testDevice) {
        // checkState throws IllegalStateException when the id is null, empty, or only whitespace
        // such as "  ".
        Preconditions.checkState(!Strings.isEmptyOrWhitespace(applicationId), "ApplicationId must be set.");
        Preconditions.checkState(!Strings.isEmptyOrWhitespace(apiKey), "ApiKey must be set.");
        this.applicationId = applicationId;
        this.apiKey = apiKey;
        this.testDevice = testDevice;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean getTestDevice() {
        return testDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EvieOptions that = (EvieOptions) o;
        return Objects.equals(applicationId, that.applicationId) &&
                Objects.equals(apiKey, that.apiKey) &&
                Objects.equals(testDevice, that.testDevice);
    }

    @Override
    public int hashCode() {
        return Objects.hash(applicationId, apiKey, testDevice);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("EeveeOptions{");
        sb.append("applicationId='").append(applicationId).append('\'');
        sb.append(", apiKey='").append(apiKey).append('\'');
        sb.append(", testDevice='").append(testDevice).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public final String applicationId;
    public final String apiKey;
    public final boolean testDevice;

    public static final class Builder {
        /**
         * An empty builder's build() fails unless the application id and API key are set first,
         * because the constructor checks them.
         */
        public Builder() {
        }

        /**
         * Copies an existing instance's values so a few can be changed before build().
         */
        public Builder(EvieOptions options) {
            applicationId = options.applicationId;
            apiKey = options.apiKey;
            testDevice = options.testDevice;
        }

        public EvieOptions build() {
            return new EvieOptions(applicationId, apiKey, testDevice);
        }

        public Builder setApiKey(String apiKey) {
            // checkNotEmpty rejects null and "" but accepts "  ", which then fails later in
            // build() through the constructor's whitespace check.
            this.apiKey = Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.");
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = Preconditions.checkNotEmpty(applicationId, "ApplicationId must be set.");
            return this;
        }

        public Builder setTestDevice(boolean testDevice) {
            this.testDevice = testDevice;
            return this;
        }

        public String applicationId;
        public String apiKey;
        /**
         * Stays false unless set.
         */
        public boolean testDevice;
    }
}
