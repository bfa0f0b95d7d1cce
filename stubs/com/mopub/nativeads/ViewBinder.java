// Stand-in for the MoPub SDK (not served by any registry here): no ad to serve, every request answers no fill.
package com.mopub.nativeads;

public final class ViewBinder {
    private ViewBinder() {}

    public static final class Builder {
        /**
         * Ids ignored; the SDK's binder keeps them.
         */
        public Builder(int layoutId) {}

        public Builder titleId(int id) { return this; }

        public Builder textId(int id) { return this; }

        public Builder mainImageId(int id) { return this; }

        public Builder iconImageId(int id) { return this; }

        public Builder callToActionId(int id) { return this; }

        public Builder privacyInformationIconImageId(int id) { return this; }

        public Builder sponsoredTextId(int id) { return this; }

        public ViewBinder build() {
            return new ViewBinder();
        }
    }
}
