// Stand-in for firebase-jobdispatcher's Job and its Builder.
package com.firebase.jobdispatcher;

public class Job implements JobParameters {
    private final Class<? extends JobService> service;
    private final String tag;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
    }

    Class<? extends JobService> getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            // Unchecked here; the library's build() throws if the service or tag is missing.
            return new Job(this);
        }
    }
}
