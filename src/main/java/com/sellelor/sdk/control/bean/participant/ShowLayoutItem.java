/*
 * Attendee entity for a participant shown in the layout (type 5, level 1, disabled), holding a
 * client type, a preview type and an adjust flag beyond what AttendeeItem keeps. Equality starts
 * from AttendeeItem's result. When the other object is a ShowLayoutItem or an UnShowLayoutItem, it
 * also requires the same adjust flag and preview type, so a shown entry can equal a hidden one.
 * The client type never takes part in equality.
 */
package com.sellelor.sdk.control.bean.participant;

/**
 * The participant who present on meeting content
 */
public class ShowLayoutItem extends AttendeeItem {
    private long mUserClientType;
    private long mPreviewType;
    private boolean mIsAdjust;

    public boolean isAdjust() {
        return mIsAdjust;
    }

    public long getUserClientType() {
        return mUserClientType;
    }

    public long getPreviewType() {
        return mPreviewType;
    }

    public ShowLayoutItem(String title, long id, String identity, long userClientType, long previewType,
            boolean isAdjust) {
        super(title, id, identity);

        mUserClientType = userClientType;
        mPreviewType = previewType;
        mIsAdjust = isAdjust;
    }

    @Override
    public boolean equals(Object o) {
        // Any other kind of object gets AttendeeItem's verdict unchanged.
        boolean superEquals = super.equals(o);
        if ((o instanceof ShowLayoutItem) && (this instanceof ShowLayoutItem)) {
            ShowLayoutItem item = (ShowLayoutItem) o;
            if (superEquals) {
                if (mIsAdjust != item.isAdjust() || mPreviewType != item.getPreviewType()) {
                    superEquals = false;
                }
            }
        } else if ((o instanceof UnShowLayoutItem) && (this instanceof ShowLayoutItem)) {
            UnShowLayoutItem item = (UnShowLayoutItem) o;
            if (superEquals) {
                if (mIsAdjust != item.isAdjust() || mPreviewType != item.getPreviewType()) {
                    superEquals = false;
                }
            }
        }
        return superEquals;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes in the preview type with the usual 31 multiplier. UnShowLayoutItem uses the same
        // formula, so the two classes hash alike when their base hashes and preview types match.
        result = 31 * result + (int) (mPreviewType ^ (mPreviewType >>> 32));
        return result;
    }

    @Override
    public int getItemType() {
        return 5;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

}
