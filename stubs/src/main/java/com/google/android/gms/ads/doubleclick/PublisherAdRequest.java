/*
 * Stand-in for Google Mobile Ads' doubleclick.PublisherAdRequest (play-services-ads can't be had
 * here). There is no ad service to send a request to, so the custom targeting is taken and
 * dropped.
 */
package com.google.android.gms.ads.doubleclick;

import java.util.List;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
