/*
 * A mention record that travels both as a Serializable and through a Parcel; equals and hashCode
 * use only msgSeq, so mentions from different groups that share a seq count as one in a set.
 */
package com.sellelor.uc.biz.msgmgr;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellelor.uc.biz.contact.Contacter;

import java.io.Serializable;

/**
 * A message of a group chat that mentions the user: the group (toId), the sender and the message seq.
 */
public class AtMessage implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public int toId;
    public int fromId;
    public long msgSeq;
    public Contacter contacter;
    public int type;

    public AtMessage() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (toId, fromId, msgSeq,
     * contacter, type); changing one side without the other corrupts every field read after the
     * change.
     */
    protected AtMessage(Parcel in) {
        toId = in.readInt();
        fromId = in.readInt();
        msgSeq = in.readLong();
        contacter = (Contacter) in.readSerializable();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(toId);
        dest.writeInt(fromId);
        dest.writeLong(msgSeq);
        // contacter goes through Java serialization inside the parcel, so its type must stay
        // Serializable.
        dest.writeSerializable(contacter);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AtMessage> CREATOR = new Creator<AtMessage>() {
        @Override
        public AtMessage createFromParcel(Parcel in) {
            return new AtMessage(in);
        }

        @Override
        public AtMessage[] newArray(int size) {
            return new AtMessage[size];
        }
    };

    /** Mentions are the same when their message seqs are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AtMessage && ((AtMessage) o).msgSeq == msgSeq;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit seq into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals.
        return (int) (msgSeq ^ (msgSeq >>> 32));
    }
}
