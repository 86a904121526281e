package com.sellelor.sdk.control.bean.participant;

/**
 * A participant of the other-attendee group, with its client type, user type and audio state.
 */
public class OtherAttendeeItem extends AttendeeItem {
    private long mUserClientType;
    private long mUserType;
    private long mAudioType;
    private int mLevel = 1;

    public OtherAttendeeItem(String title, long id, String identity, long userClientType, long userType, long audioType) {
        super(title, id, identity);
        mUserClientType = userClientType;
        mUserType = userType;
        mAudioType = audioType;
    }

    public long getUserClientType() {
        return mUserClientType;
    }

    public long getUserType() {
        return mUserType;
    }

    public long getAudioType() {
        return mAudioType;
    }

    /** Under a name group the row is one level deeper. */
    public void setLevel(int level) {
        mLevel = level;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
