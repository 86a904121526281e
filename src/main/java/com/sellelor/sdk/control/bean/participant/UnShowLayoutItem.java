/*
 * Attendee entity for a participant left out of the layout (type 6, level 1, disabled), holding an
 * audio type, a client type, a preview type and an adjust flag. Equality mirrors ShowLayoutItem:
 * it takes AttendeeItem's result, then requires a matching adjust flag and preview type when the
 * other object is a ShowLayoutItem or an UnShowLayoutItem. The audio and client types are stored
 * for callers but never affect equality or hashing.
 */
package com.sellelor.sdk.control.bean.participant;

/**
 * The subclass of hidden group list item present is the participant who absent on meeting content
 */
public class UnShowLayoutItem extends AttendeeItem {

    private long mAudioType;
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

    public long getAudioType() {
        return mAudioType;
    }

    public UnShowLayoutItem(String name, long id, String identity, long audiotype, long userClientType, long previewType,
            boolean isAdjust) {
        super(name, id, identity);
        mAudioType = audiotype;
        mUserClientType = userClientType;
        mPreviewType = previewType;
        mIsAdjust = isAdjust;
    }

    @Override
    public boolean equals(Object o) {
        // Both this class and ShowLayoutItem accept the other on the same terms. A hidden and a
        // shown entry whose base check passes and whose flag and preview type match are therefore
        // equal whichever one's equals is called.
        boolean superEquals = super.equals(o);
        if ((o instanceof ShowLayoutItem) && (this instanceof UnShowLayoutItem)) {
            ShowLayoutItem item = (ShowLayoutItem) o;
            if (superEquals) {
                if (mIsAdjust != item.isAdjust() || mPreviewType != item.getPreviewType()) {
                    superEquals = false;
                }
            }
        } else if ((o instanceof UnShowLayoutItem) && (this instanceof UnShowLayoutItem)) {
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
        // The same formula as ShowLayoutItem, so the preview type is the only extra field in the
        // hash. The audio type is left out, which matches its absence from equals.
        result = 31 * result + (int) (mPreviewType ^ (mPreviewType >>> 32));
        return result;
    }

    @Override
    public int getItemType() {
        return 6;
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
