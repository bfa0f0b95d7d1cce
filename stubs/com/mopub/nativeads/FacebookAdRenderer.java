// Stand-in for the MoPub SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.mopub.nativeads;

public class FacebookAdRenderer {
    public FacebookAdRenderer(FacebookViewBinder viewBinder) {}

    public static final class FacebookViewBinder {
        private FacebookViewBinder() {}

        public static final class Builder {
            /**
             * Ids ignored; the SDK's binder keeps them.
             */
            public Builder(int layoutId) {}

            public Builder titleId(int id) { return this; }

            public Builder textId(int id) { return this; }

            public Builder mediaViewId(int id) { return this; }

            public Builder adIconViewId(int id) { return this; }

            public Builder callToActionId(int id) { return this; }

            public Builder adChoicesRelativeLayoutId(int id) { return this; }

            public FacebookViewBinder build() {
                return new FacebookViewBinder();
            }
        }
    }
}
