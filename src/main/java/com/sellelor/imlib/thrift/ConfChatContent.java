/*
 * Holds a record of an int id, two longs and twelve optional nested structs, and moves it to and
 * from Thrift protocols. The three primitives track presence in a bit field, while a nested struct
 * counts as present exactly when its reference is non-null. read and write pick a scheme from a
 * static map keyed by the protocol's scheme class. The standard scheme emits tagged fields and
 * skips ones it does not recognize; the tuple scheme emits a 15-bit presence mask and then the
 * present values in id order. Java serialization reuses write and read over the compact protocol.
 */
package com.sellelor.imlib.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class ConfChatContent implements Serializable, Cloneable, Comparable<ConfChatContent>, TBase<ConfChatContent, ConfChatContent._Fields> {
    /**
     * Struct header handed to writeStructBegin by the standard scheme at the start of every write.
     */
    private static final TStruct STRUCT_DESC = new TStruct("ConfChatContent");
    /**
     * Each descriptor pairs a field name with a Thrift type code and field id: 8 is TType.I32, 10
     * is TType.I64 and 12 is TType.STRUCT. The standard scheme writes these headers, and its read
     * switch expects the same id and type pairs. Changing an id or a type here without changing
     * the read cases and _Fields would make the written field be skipped when read back.
     */
    private static final TField CONF_ID_FIELD_DESC = new TField("confId", (byte) 8, (short) 1);
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 2);
    private static final TField START_TIME_FIELD_DESC = new TField("startTime", (byte) 10, (short) 3);
    private static final TField TEXT_FIELD_DESC = new TField("text", (byte) 12, (short) 4);
    private static final TField MEDIA_FIELD_DESC = new TField("media", (byte) 12, (short) 5);
    private static final TField REVOCATION_FIELD_DESC = new TField("revocation", (byte) 12, (short) 6);
    private static final TField EMOJI_FIELD_DESC = new TField("emoji", (byte) 12, (short) 7);
    private static final TField CLOUD_FILE_CONTENT_FIELD_DESC = new TField("cloudFileContent", (byte) 12, (short) 8);
    private static final TField LINK_SHARE_FIELD_DESC = new TField("linkShare", (byte) 12, (short) 9);
    private static final TField SYSTEM_NOTIFY_FIELD_DESC = new TField("systemNotify", (byte) 12, (short) 10);
    private static final TField MESSAGE_FORWARD_FIELD_DESC = new TField("messageForward", (byte) 12, (short) 11);
    private static final TField ROOM_APPROVAL_FIELD_DESC = new TField("roomApproval", (byte) 12, (short) 12);
    private static final TField SHARED_MEDIA_NOTIFY_FIELD_DESC = new TField("sharedMediaNotify", (byte) 12, (short) 13);
    private static final TField WIKI_SHARE_FIELD_DESC = new TField("wikiShare", (byte) 12, (short) 14);
    private static final TField WIKI_ALERT_FIELD_DESC = new TField("wikiAlert", (byte) 12, (short) 15);
    /**
     * Scheme factories keyed by the class that TProtocol.getScheme() reports. The static block
     * fills it once with a standard entry and a tuple entry, and afterwards read and write only
     * look entries up.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Field id 1, the only field given the default requirement in metaDataMap. The standard scheme
     * writes it on every call whether or not its bit is set, and equals and hashCode treat it as
     * always present.
     */
    public int confId;
    /**
     * A primitive long cannot be null, so whether eventId and startTime hold a real value is kept
     * in __isset_bitfield rather than in the field itself; an untouched field simply reads as 0.
     */
    public long eventId;
    public long startTime;
    /**
     * Each nested struct field from here down uses its own reference as its presence flag. Null
     * means unset, so no bit is reserved for it, and assigning null through the public field
     * unsets it just as the unset method does.
     */
    public TextContent text;
    public MediaContent media;
    public RevocationContent revocation;
    public EmojiContent emoji;
    public CloudFileContent cloudFileContent;
    public LinkShareContent linkShare;
    public ConfSystemNotifyContent systemNotify;
    public MessageForwardContent messageForward;
    public RoomApprovalContent roomApproval;
    public SharedMediaNotifyContent sharedMediaNotify;
    /**
     * wikiShare and wikiAlert share the WikiContent type and differ only by field id, 14 versus
     * 15, and by their position in the tuple presence mask, bits 13 and 14.
     */
    public WikiContent wikiShare;
    public WikiContent wikiAlert;
    /**
     * Bit positions inside __isset_bitfield, one per primitive field. They must stay distinct and
     * below 8 because the bit field is a single byte.
     */
    private static final int __CONFID_ISSET_ID = 0;
    private static final int __EVENTID_ISSET_ID = 1;
    private static final int __STARTTIME_ISSET_ID = 2;
    /**
     * Presence bits for the three primitives, for example 0b101 once confId and startTime are set
     * and eventId is not. The copying constructor copies it whole, and readObject zeroes it before
     * parsing.
     */
    private byte __isset_bitfield = 0;
    /**
     * Per-field metadata keyed by _Fields, built in the static block as an unmodifiable EnumMap
     * and registered with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every field unset: confId holds 0 with its bit clear, both longs hold 0 with their
     * bits clear, and every struct reference is null.
     */
    public ConfChatContent() {
    }

    /**
     * Convenience constructor for the one default-requirement field. It marks confId as set, so
     * isSetConfId, compareTo and the tuple scheme see it as present.
     */
    public ConfChatContent(int confId) {
        this();
        this.confId = confId;
        setConfIdIsSet(true);
    }

    /**
     * Copies presence bits and primitive values as they stand, including values whose bits are
     * clear. Each non-null nested struct is replaced by a new instance built through that type's
     * copying constructor instead of sharing the reference, and null stays null. Later assignments
     * to this object's fields therefore do not touch the source.
     */
    public ConfChatContent(ConfChatContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.confId = other.confId;
        this.eventId = other.eventId;
        this.startTime = other.startTime;
        // The presence test runs on the source, so an absent struct on other leaves the matching
        // field here at its initial null.
        if (other.isSetText()) {
            this.text = new TextContent(other.text);
        }
        if (other.isSetMedia()) {
            this.media = new MediaContent(other.media);
        }
        if (other.isSetRevocation()) {
            this.revocation = new RevocationContent(other.revocation);
        }
        if (other.isSetEmoji()) {
            this.emoji = new EmojiContent(other.emoji);
        }
        if (other.isSetCloudFileContent()) {
            this.cloudFileContent = new CloudFileContent(other.cloudFileContent);
        }
        if (other.isSetLinkShare()) {
            this.linkShare = new LinkShareContent(other.linkShare);
        }
        if (other.isSetSystemNotify()) {
            this.systemNotify = new ConfSystemNotifyContent(other.systemNotify);
        }
        if (other.isSetMessageForward()) {
            this.messageForward = new MessageForwardContent(other.messageForward);
        }
        if (other.isSetRoomApproval()) {
            this.roomApproval = new RoomApprovalContent(other.roomApproval);
        }
        if (other.isSetSharedMediaNotify()) {
            this.sharedMediaNotify = new SharedMediaNotifyContent(other.sharedMediaNotify);
        }
        if (other.isSetWikiShare()) {
            this.wikiShare = new WikiContent(other.wikiShare);
        }
        if (other.isSetWikiAlert()) {
            this.wikiAlert = new WikiContent(other.wikiAlert);
        }
    }

    /**
     * Returns a copy made by the copying constructor, so presence bits and every present nested
     * struct are carried over into a separate object.
     */
    public ConfChatContent deepCopy() {
        return new ConfChatContent(this);
    }

    @Override
    public void clear() {
        setConfIdIsSet(false);
        this.confId = 0;
        setEventIdIsSet(false);
        this.eventId = 0;
        setStartTimeIsSet(false);
        this.startTime = 0;
        // Nulling a struct field is its unset step; no bit needs clearing for it.
        this.text = null;
        this.media = null;
        this.revocation = null;
        this.emoji = null;
        this.cloudFileContent = null;
        this.linkShare = null;
        this.systemNotify = null;
        this.messageForward = null;
        this.roomApproval = null;
        this.sharedMediaNotify = null;
        this.wikiShare = null;
        this.wikiAlert = null;
    }

    public int getConfId() {
        return this.confId;
    }

    /**
     * Stores the value and sets bit 0 so presence checks see it. It returns this so calls can be
     * chained, for example new ConfChatContent().setConfId(5).setEventId(9).
     */
    public ConfChatContent setConfId(int confId) {
        this.confId = confId;
        setConfIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The stored number stays, so getConfId keeps returning it and
     * the standard scheme still writes it, while isSetConfId, compareTo, toString's caller-facing
     * checks and the tuple scheme treat the field as absent.
     */
    public void unsetConfId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONFID_ISSET_ID);
    }

    public boolean isSetConfId() {
        return EncodingUtils.testBit(__isset_bitfield, __CONFID_ISSET_ID);
    }

    /**
     * Sets or clears bit 0 through EncodingUtils without touching the other bits. For example,
     * with the bit field at 0b110 and value true the result is 0b111, and with value false it
     * returns to 0b110.
     */
    public void setConfIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONFID_ISSET_ID, value);
    }

    public long getEventId() {
        return this.eventId;
    }

    /**
     * Sets the value and bit 1 together. A value of 0 set this way is present and is written and
     * compared, unlike an untouched eventId that also reads as 0 but is absent.
     */
    public ConfChatContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    /**
     * Only bit 1 is cleared. The old number remains readable through getEventId, but write,
     * equals, hashCode, compareTo and toString all skip it from then on.
     */
    public void unsetEventId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    /**
     * Both readers call this right after assigning the field, so a value taken from the stream
     * counts as present.
     */
    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Same pattern as setEventId, on bit 2: assignment plus presence flag, returning this for
     * chaining.
     */
    public ConfChatContent setStartTime(long startTime) {
        this.startTime = startTime;
        setStartTimeIsSet(true);
        return this;
    }

    /**
     * Clears bit 2 only; startTime keeps its last value but is no longer written, printed or
     * compared.
     */
    public void unsetStartTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STARTTIME_ISSET_ID);
    }

    public boolean isSetStartTime() {
        return EncodingUtils.testBit(__isset_bitfield, __STARTTIME_ISSET_ID);
    }

    public void setStartTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STARTTIME_ISSET_ID, value);
    }

    public TextContent getText() {
        return this.text;
    }

    /**
     * Passing null here leaves the field unset, because presence is judged by the reference alone.
     * The argument is stored as given, so later changes made to that instance are visible through
     * this object.
     */
    public ConfChatContent setText(TextContent text) {
        this.text = text;
        return this;
    }

    public void unsetText() {
        this.text = null;
    }

    /**
     * Plain null check, and the presence test that equals, hashCode, compareTo, toString and both
     * schemes rely on for this field.
     */
    public boolean isSetText() {
        return this.text != null;
    }

    /**
     * Only false has an effect, nulling the field. True cannot supply a value, which is why the
     * readers assign a freshly read instance before calling this with true.
     */
    public void setTextIsSet(boolean value) {
        if (!value) {
            this.text = null;
        }
    }

    public MediaContent getMedia() {
        return this.media;
    }

    /**
     * Like the other struct setters, stores the reference directly and lets a null argument mean
     * unset.
     */
    public ConfChatContent setMedia(MediaContent media) {
        this.media = media;
        return this;
    }

    public void unsetMedia() {
        this.media = null;
    }

    public boolean isSetMedia() {
        return this.media != null;
    }

    /**
     * Mirrors setTextIsSet: false drops the reference, true leaves the field as it is.
     */
    public void setMediaIsSet(boolean value) {
        if (!value) {
            this.media = null;
        }
    }

    public RevocationContent getRevocation() {
        return this.revocation;
    }

    public ConfChatContent setRevocation(RevocationContent revocation) {
        this.revocation = revocation;
        return this;
    }

    public void unsetRevocation() {
        this.revocation = null;
    }

    public boolean isSetRevocation() {
        return this.revocation != null;
    }

    public void setRevocationIsSet(boolean value) {
        if (!value) {
            this.revocation = null;
        }
    }

    public EmojiContent getEmoji() {
        return this.emoji;
    }

    public ConfChatContent setEmoji(EmojiContent emoji) {
        this.emoji = emoji;
        return this;
    }

    public void unsetEmoji() {
        this.emoji = null;
    }

    public boolean isSetEmoji() {
        return this.emoji != null;
    }

    public void setEmojiIsSet(boolean value) {
        if (!value) {
            this.emoji = null;
        }
    }

    public CloudFileContent getCloudFileContent() {
        return this.cloudFileContent;
    }

    public ConfChatContent setCloudFileContent(CloudFileContent cloudFileContent) {
        this.cloudFileContent = cloudFileContent;
        return this;
    }

    public void unsetCloudFileContent() {
        this.cloudFileContent = null;
    }

    public boolean isSetCloudFileContent() {
        return this.cloudFileContent != null;
    }

    public void setCloudFileContentIsSet(boolean value) {
        if (!value) {
            this.cloudFileContent = null;
        }
    }

    public LinkShareContent getLinkShare() {
        return this.linkShare;
    }

    public ConfChatContent setLinkShare(LinkShareContent linkShare) {
        this.linkShare = linkShare;
        return this;
    }

    public void unsetLinkShare() {
        this.linkShare = null;
    }

    public boolean isSetLinkShare() {
        return this.linkShare != null;
    }

    public void setLinkShareIsSet(boolean value) {
        if (!value) {
            this.linkShare = null;
        }
    }

    public ConfSystemNotifyContent getSystemNotify() {
        return this.systemNotify;
    }

    /**
     * The type here is ConfSystemNotifyContent, and the copying constructor, both readers and the
     * cast in setFieldValue use the same type, so a change of type has to be made in each of those
     * places.
     */
    public ConfChatContent setSystemNotify(ConfSystemNotifyContent systemNotify) {
        this.systemNotify = systemNotify;
        return this;
    }

    public void unsetSystemNotify() {
        this.systemNotify = null;
    }

    public boolean isSetSystemNotify() {
        return this.systemNotify != null;
    }

    public void setSystemNotifyIsSet(boolean value) {
        if (!value) {
            this.systemNotify = null;
        }
    }

    public MessageForwardContent getMessageForward() {
        return this.messageForward;
    }

    public ConfChatContent setMessageForward(MessageForwardContent messageForward) {
        this.messageForward = messageForward;
        return this;
    }

    public void unsetMessageForward() {
        this.messageForward = null;
    }

    public boolean isSetMessageForward() {
        return this.messageForward != null;
    }

    public void setMessageForwardIsSet(boolean value) {
        if (!value) {
            this.messageForward = null;
        }
    }

    public RoomApprovalContent getRoomApproval() {
        return this.roomApproval;
    }

    public ConfChatContent setRoomApproval(RoomApprovalContent roomApproval) {
        this.roomApproval = roomApproval;
        return this;
    }

    public void unsetRoomApproval() {
        this.roomApproval = null;
    }

    public boolean isSetRoomApproval() {
        return this.roomApproval != null;
    }

    public void setRoomApprovalIsSet(boolean value) {
        if (!value) {
            this.roomApproval = null;
        }
    }

    public SharedMediaNotifyContent getSharedMediaNotify() {
        return this.sharedMediaNotify;
    }

    public ConfChatContent setSharedMediaNotify(SharedMediaNotifyContent sharedMediaNotify) {
        this.sharedMediaNotify = sharedMediaNotify;
        return this;
    }

    public void unsetSharedMediaNotify() {
        this.sharedMediaNotify = null;
    }

    public boolean isSetSharedMediaNotify() {
        return this.sharedMediaNotify != null;
    }

    public void setSharedMediaNotifyIsSet(boolean value) {
        if (!value) {
            this.sharedMediaNotify = null;
        }
    }

    public WikiContent getWikiShare() {
        return this.wikiShare;
    }

    /**
     * wikiShare and wikiAlert accept the same type, so a value meant for one field is also
     * accepted by the other's setter; only the setter chosen decides which field id it goes out
     * under.
     */
    public ConfChatContent setWikiShare(WikiContent wikiShare) {
        this.wikiShare = wikiShare;
        return this;
    }

    public void unsetWikiShare() {
        this.wikiShare = null;
    }

    public boolean isSetWikiShare() {
        return this.wikiShare != null;
    }

    public void setWikiShareIsSet(boolean value) {
        if (!value) {
            this.wikiShare = null;
        }
    }

    public WikiContent getWikiAlert() {
        return this.wikiAlert;
    }

    public ConfChatContent setWikiAlert(WikiContent wikiAlert) {
        this.wikiAlert = wikiAlert;
        return this;
    }

    public void unsetWikiAlert() {
        this.wikiAlert = null;
    }

    public boolean isSetWikiAlert() {
        return this.wikiAlert != null;
    }

    public void setWikiAlertIsSet(boolean value) {
        if (!value) {
            this.wikiAlert = null;
        }
    }

    /**
     * Generic setter driven by a _Fields constant. Null unsets the field; anything else is cast to
     * the field's boxed or struct type and passed to the typed setter, so the isset bit is handled
     * the same way as a direct call. A value of the wrong class raises ClassCastException, and a
     * null field raises NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CONF_ID:
                if (value == null) {
                    unsetConfId();
                } else {
                    // Unboxes an Integer; a Long or Short passed here fails the cast rather than
                    // being converted.
                    setConfId((Integer) value);
                }
                break;
            case EVENT_ID:
                if (value == null) {
                    unsetEventId();
                } else {
                    // Requires a Long; an Integer such as 9 fails the cast even though its value
                    // would fit.
                    setEventId((Long) value);
                }
                break;
            case START_TIME:
                if (value == null) {
                    unsetStartTime();
                } else {
                    setStartTime((Long) value);
                }
                break;
            case TEXT:
                if (value == null) {
                    unsetText();
                } else {
                    setText((TextContent) value);
                }
                break;
            case MEDIA:
                if (value == null) {
                    unsetMedia();
                } else {
                    setMedia((MediaContent) value);
                }
                break;
            case REVOCATION:
                if (value == null) {
                    unsetRevocation();
                } else {
                    setRevocation((RevocationContent) value);
                }
                break;
            case EMOJI:
                if (value == null) {
                    unsetEmoji();
                } else {
                    setEmoji((EmojiContent) value);
                }
                break;
            case CLOUD_FILE_CONTENT:
                if (value == null) {
                    unsetCloudFileContent();
                } else {
                    setCloudFileContent((CloudFileContent) value);
                }
                break;
            case LINK_SHARE:
                if (value == null) {
                    unsetLinkShare();
                } else {
                    setLinkShare((LinkShareContent) value);
                }
                break;
            case SYSTEM_NOTIFY:
                if (value == null) {
                    unsetSystemNotify();
                } else {
                    setSystemNotify((ConfSystemNotifyContent) value);
                }
                break;
            case MESSAGE_FORWARD:
                if (value == null) {
                    unsetMessageForward();
                } else {
                    setMessageForward((MessageForwardContent) value);
                }
                break;
            case ROOM_APPROVAL:
                if (value == null) {
                    unsetRoomApproval();
                } else {
                    setRoomApproval((RoomApprovalContent) value);
                }
                break;
            case SHARED_MEDIA_NOTIFY:
                if (value == null) {
                    unsetSharedMediaNotify();
                } else {
                    setSharedMediaNotify((SharedMediaNotifyContent) value);
                }
                break;
            case WIKI_SHARE:
                if (value == null) {
                    unsetWikiShare();
                } else {
                    setWikiShare((WikiContent) value);
                }
                break;
            case WIKI_ALERT:
                if (value == null) {
                    unsetWikiAlert();
                } else {
                    setWikiAlert((WikiContent) value);
                }
                break;
            // No current constant reaches this; a field without a case is ignored rather than
            // reported.
            default:
                break;
        }
    }

    /**
     * Generic getter matching setFieldValue. Primitives come back boxed and are returned even when
     * their bit is clear, so an unset eventId reads as 0L; check isSet first when presence
     * matters. Unset struct fields come back as null.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONF_ID:
                return getConfId();
            case EVENT_ID:
                return getEventId();
            case START_TIME:
                return getStartTime();
            case TEXT:
                return getText();
            case MEDIA:
                return getMedia();
            case REVOCATION:
                return getRevocation();
            case EMOJI:
                return getEmoji();
            case CLOUD_FILE_CONTENT:
                return getCloudFileContent();
            case LINK_SHARE:
                return getLinkShare();
            case SYSTEM_NOTIFY:
                return getSystemNotify();
            case MESSAGE_FORWARD:
                return getMessageForward();
            case ROOM_APPROVAL:
                return getRoomApproval();
            case SHARED_MEDIA_NOTIFY:
                return getSharedMediaNotify();
            case WIKI_SHARE:
                return getWikiShare();
            case WIKI_ALERT:
                return getWikiAlert();
            default:
                // Reached only by a constant with no case above; a null field fails before this,
                // in the switch itself, with NullPointerException.
                throw new IllegalStateException();
        }
    }

    /**
     * Generic presence test routed to the typed isSet methods. Unlike the getter, it checks for a
     * null field up front and reports it as IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONF_ID:
                return isSetConfId();
            case EVENT_ID:
                return isSetEventId();
            case START_TIME:
                return isSetStartTime();
            case TEXT:
                return isSetText();
            case MEDIA:
                return isSetMedia();
            case REVOCATION:
                return isSetRevocation();
            case EMOJI:
                return isSetEmoji();
            case CLOUD_FILE_CONTENT:
                return isSetCloudFileContent();
            case LINK_SHARE:
                return isSetLinkShare();
            case SYSTEM_NOTIFY:
                return isSetSystemNotify();
            case MESSAGE_FORWARD:
                return isSetMessageForward();
            case ROOM_APPROVAL:
                return isSetRoomApproval();
            case SHARED_MEDIA_NOTIFY:
                return isSetSharedMediaNotify();
            case WIKI_SHARE:
                return isSetWikiShare();
            case WIKI_ALERT:
                return isSetWikiAlert();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ConfChatContent) {
            return this.equals((ConfChatContent) that);
        }
        return false;
    }

    /**
     * Compares field by field in id order and returns at the first difference. For each field,
     * presence must agree before values are compared, and two unset primitives count as equal even
     * if their stored numbers differ, for example an unset eventId of 7 against an unset eventId
     * of 9.
     */
    public boolean equals(ConfChatContent that) {
        if (that == null) {
            return false;
        }
        // confId is taken as present on both sides, so it is compared by value whether or not its
        // bit is set; an unset confId of 0 and a set confId of 0 are equal here.
        boolean this_present_confId = true;
        boolean that_present_confId = true;
        if (this_present_confId || that_present_confId) {
            if (!(this_present_confId && that_present_confId)) {
                return false;
            }
            if (this.confId != that.confId) {
                return false;
            }
        }
        boolean this_present_eventId = this.isSetEventId();
        boolean that_present_eventId = that.isSetEventId();
        // Both present compares the values, both absent skips the field, and exactly one present
        // makes the objects unequal.
        if (this_present_eventId || that_present_eventId) {
            if (!(this_present_eventId && that_present_eventId)) {
                return false;
            }
            if (this.eventId != that.eventId) {
                return false;
            }
        }
        boolean this_present_startTime = this.isSetStartTime();
        boolean that_present_startTime = that.isSetStartTime();
        if (this_present_startTime || that_present_startTime) {
            if (!(this_present_startTime && that_present_startTime)) {
                return false;
            }
            if (this.startTime != that.startTime) {
                return false;
            }
        }
        boolean this_present_text = this.isSetText();
        boolean that_present_text = that.isSetText();
        if (this_present_text || that_present_text) {
            if (!(this_present_text && that_present_text)) {
                return false;
            }
            // Nested structs are compared with their own equals, so equality goes as deep as those
            // types define it; the presence check above guarantees this.text is non-null here.
            if (!this.text.equals(that.text)) {
                return false;
            }
        }
        boolean this_present_media = this.isSetMedia();
        boolean that_present_media = that.isSetMedia();
        if (this_present_media || that_present_media) {
            if (!(this_present_media && that_present_media)) {
                return false;
            }
            if (!this.media.equals(that.media)) {
                return false;
            }
        }
        boolean this_present_revocation = this.isSetRevocation();
        boolean that_present_revocation = that.isSetRevocation();
        if (this_present_revocation || that_present_revocation) {
            if (!(this_present_revocation && that_present_revocation)) {
                return false;
            }
            if (!this.revocation.equals(that.revocation)) {
                return false;
            }
        }
        boolean this_present_emoji = this.isSetEmoji();
        boolean that_present_emoji = that.isSetEmoji();
        if (this_present_emoji || that_present_emoji) {
            if (!(this_present_emoji && that_present_emoji)) {
                return false;
            }
            if (!this.emoji.equals(that.emoji)) {
                return false;
            }
        }
        boolean this_present_cloudFileContent = this.isSetCloudFileContent();
        boolean that_present_cloudFileContent = that.isSetCloudFileContent();
        if (this_present_cloudFileContent || that_present_cloudFileContent) {
            if (!(this_present_cloudFileContent && that_present_cloudFileContent)) {
                return false;
            }
            if (!this.cloudFileContent.equals(that.cloudFileContent)) {
                return false;
            }
        }
        boolean this_present_linkShare = this.isSetLinkShare();
        boolean that_present_linkShare = that.isSetLinkShare();
        if (this_present_linkShare || that_present_linkShare) {
            if (!(this_present_linkShare && that_present_linkShare)) {
                return false;
            }
            if (!this.linkShare.equals(that.linkShare)) {
                return false;
            }
        }
        boolean this_present_systemNotify = this.isSetSystemNotify();
        boolean that_present_systemNotify = that.isSetSystemNotify();
        if (this_present_systemNotify || that_present_systemNotify) {
            if (!(this_present_systemNotify && that_present_systemNotify)) {
                return false;
            }
            if (!this.systemNotify.equals(that.systemNotify)) {
                return false;
            }
        }
        boolean this_present_messageForward = this.isSetMessageForward();
        boolean that_present_messageForward = that.isSetMessageForward();
        if (this_present_messageForward || that_present_messageForward) {
            if (!(this_present_messageForward && that_present_messageForward)) {
                return false;
            }
            if (!this.messageForward.equals(that.messageForward)) {
                return false;
            }
        }
        boolean this_present_roomApproval = this.isSetRoomApproval();
        boolean that_present_roomApproval = that.isSetRoomApproval();
        if (this_present_roomApproval || that_present_roomApproval) {
            if (!(this_present_roomApproval && that_present_roomApproval)) {
                return false;
            }
            if (!this.roomApproval.equals(that.roomApproval)) {
                return false;
            }
        }
        boolean this_present_sharedMediaNotify = this.isSetSharedMediaNotify();
        boolean that_present_sharedMediaNotify = that.isSetSharedMediaNotify();
        if (this_present_sharedMediaNotify || that_present_sharedMediaNotify) {
            if (!(this_present_sharedMediaNotify && that_present_sharedMediaNotify)) {
                return false;
            }
            if (!this.sharedMediaNotify.equals(that.sharedMediaNotify)) {
                return false;
            }
        }
        boolean this_present_wikiShare = this.isSetWikiShare();
        boolean that_present_wikiShare = that.isSetWikiShare();
        if (this_present_wikiShare || that_present_wikiShare) {
            if (!(this_present_wikiShare && that_present_wikiShare)) {
                return false;
            }
            if (!this.wikiShare.equals(that.wikiShare)) {
                return false;
            }
        }
        boolean this_present_wikiAlert = this.isSetWikiAlert();
        boolean that_present_wikiAlert = that.isSetWikiAlert();
        if (this_present_wikiAlert || that_present_wikiAlert) {
            if (!(this_present_wikiAlert && that_present_wikiAlert)) {
                return false;
            }
            if (!this.wikiAlert.equals(that.wikiAlert)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_confId = true;
        // Adding the flag as well as the value makes the list's length and shape depend on which
        // fields are present.
        list.add(present_confId);
        if (present_confId) {
            // Autoboxed into an Integer, whose hashCode is the int itself, so confId 5 contributes
            // 5 at this position of the list.
            list.add(confId);
        }
        boolean present_eventId = isSetEventId();
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        boolean present_startTime = isSetStartTime();
        list.add(present_startTime);
        if (present_startTime) {
            list.add(startTime);
        }
        boolean present_text = isSetText();
        list.add(present_text);
        if (present_text) {
            list.add(text);
        }
        boolean present_media = isSetMedia();
        list.add(present_media);
        if (present_media) {
            list.add(media);
        }
        boolean present_revocation = isSetRevocation();
        list.add(present_revocation);
        if (present_revocation) {
            list.add(revocation);
        }
        boolean present_emoji = isSetEmoji();
        list.add(present_emoji);
        if (present_emoji) {
            list.add(emoji);
        }
        boolean present_cloudFileContent = isSetCloudFileContent();
        list.add(present_cloudFileContent);
        if (present_cloudFileContent) {
            list.add(cloudFileContent);
        }
        boolean present_linkShare = isSetLinkShare();
        list.add(present_linkShare);
        if (present_linkShare) {
            list.add(linkShare);
        }
        boolean present_systemNotify = isSetSystemNotify();
        list.add(present_systemNotify);
        if (present_systemNotify) {
            list.add(systemNotify);
        }
        boolean present_messageForward = isSetMessageForward();
        list.add(present_messageForward);
        if (present_messageForward) {
            list.add(messageForward);
        }
        boolean present_roomApproval = isSetRoomApproval();
        list.add(present_roomApproval);
        if (present_roomApproval) {
            list.add(roomApproval);
        }
        boolean present_sharedMediaNotify = isSetSharedMediaNotify();
        list.add(present_sharedMediaNotify);
        if (present_sharedMediaNotify) {
            list.add(sharedMediaNotify);
        }
        boolean present_wikiShare = isSetWikiShare();
        list.add(present_wikiShare);
        if (present_wikiShare) {
            list.add(wikiShare);
        }
        boolean present_wikiAlert = isSetWikiAlert();
        list.add(present_wikiAlert);
        if (present_wikiAlert) {
            list.add(wikiAlert);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ConfChatContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts false before true: if this has confId set and other does not, true
        // compared with false gives 1 and this sorts after other. Presence of confId here comes
        // from its bit.
        lastComparison = Boolean.valueOf(isSetConfId()).compareTo(other.isSetConfId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfId()) {
            // Both sides are set at this point, because the presence comparison above returned 0.
            lastComparison = TBaseHelper.compareTo(this.confId, other.confId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStartTime()).compareTo(other.isSetStartTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStartTime()) {
            lastComparison = TBaseHelper.compareTo(this.startTime, other.startTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetText()).compareTo(other.isSetText());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetText()) {
            // Nested structs are compared through TBaseHelper, which defers to their own ordering,
            // so the result is as deep as those types define it.
            lastComparison = TBaseHelper.compareTo(this.text, other.text);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMedia()).compareTo(other.isSetMedia());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMedia()) {
            lastComparison = TBaseHelper.compareTo(this.media, other.media);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRevocation()).compareTo(other.isSetRevocation());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRevocation()) {
            lastComparison = TBaseHelper.compareTo(this.revocation, other.revocation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmoji()).compareTo(other.isSetEmoji());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmoji()) {
            lastComparison = TBaseHelper.compareTo(this.emoji, other.emoji);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCloudFileContent()).compareTo(other.isSetCloudFileContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCloudFileContent()) {
            lastComparison = TBaseHelper.compareTo(this.cloudFileContent, other.cloudFileContent);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLinkShare()).compareTo(other.isSetLinkShare());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLinkShare()) {
            lastComparison = TBaseHelper.compareTo(this.linkShare, other.linkShare);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSystemNotify()).compareTo(other.isSetSystemNotify());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSystemNotify()) {
            lastComparison = TBaseHelper.compareTo(this.systemNotify, other.systemNotify);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMessageForward()).compareTo(other.isSetMessageForward());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMessageForward()) {
            lastComparison = TBaseHelper.compareTo(this.messageForward, other.messageForward);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomApproval()).compareTo(other.isSetRoomApproval());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomApproval()) {
            lastComparison = TBaseHelper.compareTo(this.roomApproval, other.roomApproval);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSharedMediaNotify()).compareTo(other.isSetSharedMediaNotify());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSharedMediaNotify()) {
            lastComparison = TBaseHelper.compareTo(this.sharedMediaNotify, other.sharedMediaNotify);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetWikiShare()).compareTo(other.isSetWikiShare());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWikiShare()) {
            lastComparison = TBaseHelper.compareTo(this.wikiShare, other.wikiShare);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetWikiAlert()).compareTo(other.isSetWikiAlert());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWikiAlert()) {
            lastComparison = TBaseHelper.compareTo(this.wikiAlert, other.wikiAlert);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Every field agreed in presence and value.
        return 0;
    }

    /**
     * Looks up a field constant by its numeric id; ids outside 1 to 15 give null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the factory registered for the protocol's scheme class and lets a new scheme instance
     * fill this object. Neither reader clears fields first, so fields absent from the input keep
     * whatever values this object already held.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Writes this object with the scheme registered for the protocol's scheme class; the standard
     * scheme validates before anything is emitted.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ConfChatContent(");
        // Tracks whether a separator is needed; since confId is always printed first, every later
        // field is preceded by a comma and a space.
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("confId:");
        sb.append(this.confId);
        first = false;
        if (isSetEventId()) {
            if (!first) sb.append(", ");
            sb.append("eventId:");
            sb.append(this.eventId);
            first = false;
        }
        if (isSetStartTime()) {
            if (!first) sb.append(", ");
            sb.append("startTime:");
            sb.append(this.startTime);
            first = false;
        }
        if (isSetText()) {
            if (!first) sb.append(", ");
            sb.append("text:");
            if (this.text == null) {
                sb.append("null");
            } else {
                // StringBuilder.append of an object uses that nested struct's toString.
                sb.append(this.text);
            }
            first = false;
        }
        if (isSetMedia()) {
            if (!first) sb.append(", ");
            sb.append("media:");
            if (this.media == null) {
                sb.append("null");
            } else {
                sb.append(this.media);
            }
            first = false;
        }
        if (isSetRevocation()) {
            if (!first) sb.append(", ");
            sb.append("revocation:");
            if (this.revocation == null) {
                sb.append("null");
            } else {
                sb.append(this.revocation);
            }
            first = false;
        }
        if (isSetEmoji()) {
            if (!first) sb.append(", ");
            sb.append("emoji:");
            if (this.emoji == null) {
                sb.append("null");
            } else {
                sb.append(this.emoji);
            }
            first = false;
        }
        if (isSetCloudFileContent()) {
            if (!first) sb.append(", ");
            sb.append("cloudFileContent:");
            if (this.cloudFileContent == null) {
                sb.append("null");
            } else {
                sb.append(this.cloudFileContent);
            }
            first = false;
        }
        if (isSetLinkShare()) {
            if (!first) sb.append(", ");
            sb.append("linkShare:");
            if (this.linkShare == null) {
                sb.append("null");
            } else {
                sb.append(this.linkShare);
            }
            first = false;
        }
        if (isSetSystemNotify()) {
            if (!first) sb.append(", ");
            sb.append("systemNotify:");
            if (this.systemNotify == null) {
                sb.append("null");
            } else {
                sb.append(this.systemNotify);
            }
            first = false;
        }
        if (isSetMessageForward()) {
            if (!first) sb.append(", ");
            sb.append("messageForward:");
            if (this.messageForward == null) {
                sb.append("null");
            } else {
                sb.append(this.messageForward);
            }
            first = false;
        }
        if (isSetRoomApproval()) {
            if (!first) sb.append(", ");
            sb.append("roomApproval:");
            if (this.roomApproval == null) {
                sb.append("null");
            } else {
                sb.append(this.roomApproval);
            }
            first = false;
        }
        if (isSetSharedMediaNotify()) {
            if (!first) sb.append(", ");
            sb.append("sharedMediaNotify:");
            if (this.sharedMediaNotify == null) {
                sb.append("null");
            } else {
                sb.append(this.sharedMediaNotify);
            }
            first = false;
        }
        if (isSetWikiShare()) {
            if (!first) sb.append(", ");
            sb.append("wikiShare:");
            if (this.wikiShare == null) {
                sb.append("null");
            } else {
                sb.append(this.wikiShare);
            }
            first = false;
        }
        if (isSetWikiAlert()) {
            if (!first) sb.append(", ");
            sb.append("wikiAlert:");
            if (this.wikiAlert == null) {
                sb.append("null");
            } else {
                sb.append(this.wikiAlert);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Makes no checks of its own, since no field here is required; it only passes validation down
     * to each nested struct that is present. The standard scheme calls it after reading and before
     * writing, and any TException from a nested struct propagates out of those calls. The tuple
     * scheme does not call it.
     */
    public void validate() throws TException {
        if (text != null) {
            text.validate();
        }
        if (media != null) {
            media.validate();
        }
        if (revocation != null) {
            revocation.validate();
        }
        if (emoji != null) {
            emoji.validate();
        }
        if (cloudFileContent != null) {
            cloudFileContent.validate();
        }
        if (linkShare != null) {
            linkShare.validate();
        }
        if (systemNotify != null) {
            systemNotify.validate();
        }
        if (messageForward != null) {
            messageForward.validate();
        }
        if (roomApproval != null) {
            roomApproval.validate();
        }
        if (sharedMediaNotify != null) {
            sharedMediaNotify.validate();
        }
        if (wikiShare != null) {
            wikiShare.validate();
        }
        if (wikiAlert != null) {
            wikiAlert.validate();
        }
    }

    /**
     * Java serialization hook. It encodes the object with the compact protocol straight onto the
     * object stream, so the serialized form is the Thrift encoding rather than the default field
     * layout. A TException is wrapped in IOException to fit the hook's signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Counterpart to writeObject. The compact protocol reports the standard scheme, so the
     * tagged-field reader runs here and the object ends up holding what the stream contains.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Presence bits are zeroed first, so only primitives actually found in the stream
            // count as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // One factory per scheme class; read and write look these entries up by the class the
        // protocol reports.
        schemes.put(StandardScheme.class, new ConfChatContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ConfChatContentTupleSchemeFactory());
        // EnumMap keeps the entries in _Fields declaration order, which is also id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement codes follow TFieldRequirementType: 3 is DEFAULT for confId and 2 is
        // OPTIONAL for every other field. The value metadata repeats the wire type codes, 8 for
        // I32, 10 for I64 and 12 for a struct.
        tmpMap.put(_Fields.CONF_ID, new FieldMetaData("confId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 2, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.START_TIME, new FieldMetaData("startTime", (byte) 2, new FieldValueMetaData((byte) 10)));
        // StructMetaData records the nested class alongside the struct type code.
        tmpMap.put(_Fields.TEXT, new FieldMetaData("text", (byte) 2, new StructMetaData((byte) 12, TextContent.class)));
        tmpMap.put(_Fields.MEDIA, new FieldMetaData("media", (byte) 2, new StructMetaData((byte) 12, MediaContent.class)));
        tmpMap.put(_Fields.REVOCATION, new FieldMetaData("revocation", (byte) 2, new StructMetaData((byte) 12, RevocationContent.class)));
        tmpMap.put(_Fields.EMOJI, new FieldMetaData("emoji", (byte) 2, new StructMetaData((byte) 12, EmojiContent.class)));
        tmpMap.put(_Fields.CLOUD_FILE_CONTENT, new FieldMetaData("cloudFileContent", (byte) 2, new StructMetaData((byte) 12, CloudFileContent.class)));
        tmpMap.put(_Fields.LINK_SHARE, new FieldMetaData("linkShare", (byte) 2, new StructMetaData((byte) 12, LinkShareContent.class)));
        tmpMap.put(_Fields.SYSTEM_NOTIFY, new FieldMetaData("systemNotify", (byte) 2, new StructMetaData((byte) 12, ConfSystemNotifyContent.class)));
        tmpMap.put(_Fields.MESSAGE_FORWARD, new FieldMetaData("messageForward", (byte) 2, new StructMetaData((byte) 12, MessageForwardContent.class)));
        tmpMap.put(_Fields.ROOM_APPROVAL, new FieldMetaData("roomApproval", (byte) 2, new StructMetaData((byte) 12, RoomApprovalContent.class)));
        tmpMap.put(_Fields.SHARED_MEDIA_NOTIFY, new FieldMetaData("sharedMediaNotify", (byte) 2, new StructMetaData((byte) 12, SharedMediaNotifyContent.class)));
        tmpMap.put(_Fields.WIKI_SHARE, new FieldMetaData("wikiShare", (byte) 2, new StructMetaData((byte) 12, WikiContent.class)));
        tmpMap.put(_Fields.WIKI_ALERT, new FieldMetaData("wikiAlert", (byte) 2, new StructMetaData((byte) 12, WikiContent.class)));
        // Wrapped unmodifiable before publishing, then registered under this class so
        // FieldMetaData.getStructMetaDataMap can return it.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ConfChatContent.class, metaDataMap);
    }

    /**
     * Hands out a new standard scheme on each call; the scheme keeps no state between calls.
     */
    private static class ConfChatContentStandardSchemeFactory implements SchemeFactory {
        public ConfChatContentStandardScheme getScheme() {
            return new ConfChatContentStandardScheme();
        }
    }

    private static class ConfChatContentStandardScheme extends StandardScheme<ConfChatContent> {

        /**
         * Reads tagged fields until the STOP marker. Each known id is accepted only with its
         * expected type code. A wrong type or an unknown id is passed to TProtocolUtil.skip, so
         * that field is consumed and dropped instead of failing the read. If an id repeats, the
         * later occurrence overwrites the earlier one, and fields missing from the input are left
         * as they were.
         */
        public void read(TProtocol iprot, ConfChatContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type code 0 is TType.STOP, which writeFieldStop emits at the end of every struct
                // in this encoding.
                if (schemeField.type == 0) {
                    break;
                }
                // Dispatch on the field id, so fields are accepted in any order the input presents
                // them.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            // The value and its presence bit are set together, so the field counts
                            // as present afterwards.
                            struct.confId = iprot.readI32();
                            struct.setConfIdIsSet(true);
                        } else {
                            // Same id with another type code: the value is skipped whole, and the
                            // field keeps its earlier state.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 10) {
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 10) {
                            struct.startTime = iprot.readI64();
                            struct.setStartTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 12) {
                            // A fresh instance is created for each occurrence and filled by its
                            // own read, replacing any earlier reference rather than merging into
                            // it.
                            struct.text = new TextContent();
                            struct.text.read(iprot);
                            struct.setTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 12) {
                            struct.media = new MediaContent();
                            struct.media.read(iprot);
                            struct.setMediaIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 12) {
                            struct.revocation = new RevocationContent();
                            struct.revocation.read(iprot);
                            struct.setRevocationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 12) {
                            struct.emoji = new EmojiContent();
                            struct.emoji.read(iprot);
                            struct.setEmojiIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 12) {
                            struct.cloudFileContent = new CloudFileContent();
                            struct.cloudFileContent.read(iprot);
                            struct.setCloudFileContentIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        if (schemeField.type == 12) {
                            struct.linkShare = new LinkShareContent();
                            struct.linkShare.read(iprot);
                            struct.setLinkShareIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10:
                        if (schemeField.type == 12) {
                            struct.systemNotify = new ConfSystemNotifyContent();
                            struct.systemNotify.read(iprot);
                            struct.setSystemNotifyIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11:
                        if (schemeField.type == 12) {
                            struct.messageForward = new MessageForwardContent();
                            struct.messageForward.read(iprot);
                            struct.setMessageForwardIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12:
                        if (schemeField.type == 12) {
                            struct.roomApproval = new RoomApprovalContent();
                            struct.roomApproval.read(iprot);
                            struct.setRoomApprovalIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13:
                        if (schemeField.type == 12) {
                            struct.sharedMediaNotify = new SharedMediaNotifyContent();
                            struct.sharedMediaNotify.read(iprot);
                            struct.setSharedMediaNotifyIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14:
                        if (schemeField.type == 12) {
                            struct.wikiShare = new WikiContent();
                            struct.wikiShare.read(iprot);
                            struct.setWikiShareIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15:
                        if (schemeField.type == 12) {
                            struct.wikiAlert = new WikiContent();
                            struct.wikiAlert.read(iprot);
                            struct.setWikiAlertIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Ids outside 1 to 15 are consumed and ignored.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Closes each field, whether it was read or skipped, before the next
                // readFieldBegin.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Validation runs only after the whole struct has been read, so a nested struct that
            // fails its checks surfaces as a TException from read, after this object has already
            // been filled.
            struct.validate();
        }

        /**
         * Validates first, so nothing is emitted for an object whose nested structs fail their
         * checks. Fields go out in id order, each with its header: confId always, the two longs
         * only when their bits are set, each struct only when non-null, and finally the STOP
         * marker.
         */
        public void write(TProtocol oprot, ConfChatContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // No presence test here: an unset confId is still written with its stored value, 0 on
            // a new or cleared object, and the reader then marks it set.
            oprot.writeFieldBegin(CONF_ID_FIELD_DESC);
            oprot.writeI32(struct.confId);
            oprot.writeFieldEnd();
            if (struct.isSetEventId()) {
                oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
                oprot.writeI64(struct.eventId);
                oprot.writeFieldEnd();
            }
            if (struct.isSetStartTime()) {
                oprot.writeFieldBegin(START_TIME_FIELD_DESC);
                oprot.writeI64(struct.startTime);
                oprot.writeFieldEnd();
            }
            // Struct fields are written only when non-null; both tests here check the same
            // reference.
            if (struct.text != null) {
                if (struct.isSetText()) {
                    oprot.writeFieldBegin(TEXT_FIELD_DESC);
                    // The nested struct writes its own fields and STOP marker inside this field
                    // header.
                    struct.text.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.media != null) {
                if (struct.isSetMedia()) {
                    oprot.writeFieldBegin(MEDIA_FIELD_DESC);
                    struct.media.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.revocation != null) {
                if (struct.isSetRevocation()) {
                    oprot.writeFieldBegin(REVOCATION_FIELD_DESC);
                    struct.revocation.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.emoji != null) {
                if (struct.isSetEmoji()) {
                    oprot.writeFieldBegin(EMOJI_FIELD_DESC);
                    struct.emoji.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.cloudFileContent != null) {
                if (struct.isSetCloudFileContent()) {
                    oprot.writeFieldBegin(CLOUD_FILE_CONTENT_FIELD_DESC);
                    struct.cloudFileContent.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.linkShare != null) {
                if (struct.isSetLinkShare()) {
                    oprot.writeFieldBegin(LINK_SHARE_FIELD_DESC);
                    struct.linkShare.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.systemNotify != null) {
                if (struct.isSetSystemNotify()) {
                    oprot.writeFieldBegin(SYSTEM_NOTIFY_FIELD_DESC);
                    struct.systemNotify.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.messageForward != null) {
                if (struct.isSetMessageForward()) {
                    oprot.writeFieldBegin(MESSAGE_FORWARD_FIELD_DESC);
                    struct.messageForward.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.roomApproval != null) {
                if (struct.isSetRoomApproval()) {
                    oprot.writeFieldBegin(ROOM_APPROVAL_FIELD_DESC);
                    struct.roomApproval.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.sharedMediaNotify != null) {
                if (struct.isSetSharedMediaNotify()) {
                    oprot.writeFieldBegin(SHARED_MEDIA_NOTIFY_FIELD_DESC);
                    struct.sharedMediaNotify.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.wikiShare != null) {
                if (struct.isSetWikiShare()) {
                    oprot.writeFieldBegin(WIKI_SHARE_FIELD_DESC);
                    struct.wikiShare.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.wikiAlert != null) {
                if (struct.isSetWikiAlert()) {
                    oprot.writeFieldBegin(WIKI_ALERT_FIELD_DESC);
                    struct.wikiAlert.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            // The STOP marker ends the reader's field loop; without it the reader would run on
            // into whatever follows.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Hands out a new tuple scheme on each call.
     */
    private static class ConfChatContentTupleSchemeFactory implements SchemeFactory {
        public ConfChatContentTupleScheme getScheme() {
            return new ConfChatContentTupleScheme();
        }
    }

    /**
     * Encoding with no field headers: both sides must use this scheme and agree on field order and
     * on the 15-bit mask layout, because nothing in the stream names a field. It casts the
     * protocol to TTupleProtocol, so any other protocol fails with ClassCastException, and it does
     * not call validate.
     */
    private static class ConfChatContentTupleScheme extends TupleScheme<ConfChatContent> {

        @Override
        public void write(TProtocol prot, ConfChatContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i stands for field id i + 1; for example, a record with only confId and text set
            // produces bits 0 and 3.
            BitSet optionals = new BitSet();
            if (struct.isSetConfId()) {
                optionals.set(0);
            }
            if (struct.isSetEventId()) {
                optionals.set(1);
            }
            if (struct.isSetStartTime()) {
                optionals.set(2);
            }
            if (struct.isSetText()) {
                optionals.set(3);
            }
            if (struct.isSetMedia()) {
                optionals.set(4);
            }
            if (struct.isSetRevocation()) {
                optionals.set(5);
            }
            if (struct.isSetEmoji()) {
                optionals.set(6);
            }
            if (struct.isSetCloudFileContent()) {
                optionals.set(7);
            }
            if (struct.isSetLinkShare()) {
                optionals.set(8);
            }
            if (struct.isSetSystemNotify()) {
                optionals.set(9);
            }
            if (struct.isSetMessageForward()) {
                optionals.set(10);
            }
            if (struct.isSetRoomApproval()) {
                optionals.set(11);
            }
            if (struct.isSetSharedMediaNotify()) {
                optionals.set(12);
            }
            if (struct.isSetWikiShare()) {
                optionals.set(13);
            }
            if (struct.isSetWikiAlert()) {
                optionals.set(14);
            }
            // Exactly 15 bits, one per field; the reader must ask for the same count or every
            // later value is misread.
            oprot.writeBitSet(optionals, 15);
            // Values follow in the same order as the bits, each written bare; confId is written
            // only when its bit is set, unlike in the standard scheme.
            if (struct.isSetConfId()) {
                oprot.writeI32(struct.confId);
            }
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetStartTime()) {
                oprot.writeI64(struct.startTime);
            }
            // Nested structs write through the same protocol object, so they use whatever scheme
            // their own class registers for it.
            if (struct.isSetText()) {
                struct.text.write(oprot);
            }
            if (struct.isSetMedia()) {
                struct.media.write(oprot);
            }
            if (struct.isSetRevocation()) {
                struct.revocation.write(oprot);
            }
            if (struct.isSetEmoji()) {
                struct.emoji.write(oprot);
            }
            if (struct.isSetCloudFileContent()) {
                struct.cloudFileContent.write(oprot);
            }
            if (struct.isSetLinkShare()) {
                struct.linkShare.write(oprot);
            }
            if (struct.isSetSystemNotify()) {
                struct.systemNotify.write(oprot);
            }
            if (struct.isSetMessageForward()) {
                struct.messageForward.write(oprot);
            }
            if (struct.isSetRoomApproval()) {
                struct.roomApproval.write(oprot);
            }
            if (struct.isSetSharedMediaNotify()) {
                struct.sharedMediaNotify.write(oprot);
            }
            if (struct.isSetWikiShare()) {
                struct.wikiShare.write(oprot);
            }
            if (struct.isSetWikiAlert()) {
                struct.wikiAlert.write(oprot);
            }
        }

        @Override
        public void read(TProtocol prot, ConfChatContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 15-bit mask, then each value whose bit is set, in the order the writer
            // used. Fields whose bits are clear are left untouched rather than reset, so reading
            // into a reused object can keep earlier values.
            BitSet incoming = iprot.readBitSet(15);
            if (incoming.get(0)) {
                // confId is read and marked set only when its bit is present, so a record read
                // this way can leave it unset.
                struct.confId = iprot.readI32();
                struct.setConfIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.startTime = iprot.readI64();
                struct.setStartTimeIsSet(true);
            }
            if (incoming.get(3)) {
                // The nested struct is created and read before setTextIsSet, whose true argument
                // has no effect of its own.
                struct.text = new TextContent();
                struct.text.read(iprot);
                struct.setTextIsSet(true);
            }
            if (incoming.get(4)) {
                struct.media = new MediaContent();
                struct.media.read(iprot);
                struct.setMediaIsSet(true);
            }
            if (incoming.get(5)) {
                struct.revocation = new RevocationContent();
                struct.revocation.read(iprot);
                struct.setRevocationIsSet(true);
            }
            if (incoming.get(6)) {
                struct.emoji = new EmojiContent();
                struct.emoji.read(iprot);
                struct.setEmojiIsSet(true);
            }
            if (incoming.get(7)) {
                struct.cloudFileContent = new CloudFileContent();
                struct.cloudFileContent.read(iprot);
                struct.setCloudFileContentIsSet(true);
            }
            if (incoming.get(8)) {
                struct.linkShare = new LinkShareContent();
                struct.linkShare.read(iprot);
                struct.setLinkShareIsSet(true);
            }
            if (incoming.get(9)) {
                struct.systemNotify = new ConfSystemNotifyContent();
                struct.systemNotify.read(iprot);
                struct.setSystemNotifyIsSet(true);
            }
            if (incoming.get(10)) {
                struct.messageForward = new MessageForwardContent();
                struct.messageForward.read(iprot);
                struct.setMessageForwardIsSet(true);
            }
            if (incoming.get(11)) {
                struct.roomApproval = new RoomApprovalContent();
                struct.roomApproval.read(iprot);
                struct.setRoomApprovalIsSet(true);
            }
            if (incoming.get(12)) {
                struct.sharedMediaNotify = new SharedMediaNotifyContent();
                struct.sharedMediaNotify.read(iprot);
                struct.setSharedMediaNotifyIsSet(true);
            }
            if (incoming.get(13)) {
                struct.wikiShare = new WikiContent();
                struct.wikiShare.read(iprot);
                struct.setWikiShareIsSet(true);
            }
            if (incoming.get(14)) {
                struct.wikiAlert = new WikiContent();
                struct.wikiAlert.read(iprot);
                struct.setWikiAlertIsSet(true);
            }
        }
    }

    /**
     * Field constants pairing each Thrift id with its name; these ids, the descriptors above, the
     * read switch and the tuple bit positions must all agree.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONF_ID((short) 1, "confId"),
        EVENT_ID((short) 2, "eventId"),
        START_TIME((short) 3, "startTime"),
        TEXT((short) 4, "text"),
        MEDIA((short) 5, "media"),
        REVOCATION((short) 6, "revocation"),
        EMOJI((short) 7, "emoji"),
        CLOUD_FILE_CONTENT((short) 8, "cloudFileContent"),
        LINK_SHARE((short) 9, "linkShare"),
        SYSTEM_NOTIFY((short) 10, "systemNotify"),
        MESSAGE_FORWARD((short) 11, "messageForward"),
        ROOM_APPROVAL((short) 12, "roomApproval"),
        SHARED_MEDIA_NOTIFY((short) 13, "sharedMediaNotify"),
        WIKI_SHARE((short) 14, "wikiShare"),
        WIKI_ALERT((short) 15, "wikiAlert");

        /**
         * Name-to-constant index, filled once by the static block below with every constant.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Id-to-constant lookup used by fieldForId; returns null for ids it does not know, such as
         * 0 or 16.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CONF_ID;
                case 2:
                    return EVENT_ID;
                case 3:
                    return START_TIME;
                case 4:
                    return TEXT;
                case 5:
                    return MEDIA;
                case 6:
                    return REVOCATION;
                case 7:
                    return EMOJI;
                case 8:
                    return CLOUD_FILE_CONTENT;
                case 9:
                    return LINK_SHARE;
                case 10:
                    return SYSTEM_NOTIFY;
                case 11:
                    return MESSAGE_FORWARD;
                case 12:
                    return ROOM_APPROVAL;
                case 13:
                    return SHARED_MEDIA_NOTIFY;
                case 14:
                    return WIKI_SHARE;
                case 15:
                    return WIKI_ALERT;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id such as 16 raises IllegalArgumentException with the id in
         * its message.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive lookup of the names given to the constants, such as confId; any
         * other string, including CONF_ID, returns null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Id kept as a short to match TField and the TFieldIdEnum interface.
         */
        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }
}
