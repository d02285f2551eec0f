/*
 * Stand-in for Firebase JobDispatcher's Job (firebase-jobdispatcher is not served): which service
 * runs, under which tag, when, and whether again.
 */
package com.firebase.jobdispatcher;

public class Job {

    final Class<? extends JobService> service;
    final String tag;
    final boolean recurring;
    final Trigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        trigger = builder.trigger;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        private Trigger trigger;

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        /**
         * Builds with no check in this stub. The library's builder validates the job first and
         * throws on an invalid one.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
