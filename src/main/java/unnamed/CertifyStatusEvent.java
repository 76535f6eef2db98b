/*
 * An immutable event built through Builder, where type is fixed when the builder is made and
 * action and data are optional. It is then posted to the default EventBus by post.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * An event between the screens, posted on EventBus. type says what data carries: 0 a chosen
 * ProductBean, 1 a new LatestLoanAppBean, 3 a loan status to reload, 4 a chosen bank type, 100 an
 * action such as "refresh_certify_status".
 */
public class CertifyStatusEvent {
    public final int type;
    public final String action;
    public final Object data;

    private CertifyStatusEvent(Builder builder) {
        type = builder.type;
        action = builder.action;
        data = builder.data;
    }

    /**
     * Subscribers with the default thread mode run on the thread that calls this.
     */
    public void post() {
        EventBus.getDefault().post(this);
    }

    public static class Builder {
        private final int type;
        private String action;
        private Object data;

        /**
         * type is the only required value; action and data stay null unless they are set.
         */
        public Builder(int type) {
            this.type = type;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setData(Object data) {
            this.data = data;
            return this;
        }

        public CertifyStatusEvent build() {
            return new CertifyStatusEvent(this);
        }
    }
}
