/*
 * Holds a message header as a Thrift struct of seventeen numbered fields: numbers, priorities,
 * sender and receiver JIDs, a sequence, a timestamp and a list of JIDs. Primitive fields record
 * whether they are set as bits in one short, while JID and list fields count as set whenever they
 * are non-null. The read and write methods pick an encoder from the schemes map by the protocol's
 * scheme class. The standard encoder writes tagged fields and skips unknown ones, while the tuple
 * encoder writes a presence bitset followed by the values in a fixed order. Java serialization is
 * routed through the compact protocol, and equals, hashCode, compareTo and toString each combine
 * presence with value.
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

public class UcMessageHead implements Serializable, Cloneable, Comparable<UcMessageHead>, TBase<UcMessageHead, UcMessageHead._Fields> {
    /**
     * Describes the struct and each field as the protocols see them; the byte is the Thrift wire
     * type (3 byte, 6 i16, 8 i32, 10 i64, 12 struct, 15 list) and the short is the field id that
     * the standard scheme writes and matches on read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("UcMessageHead");
    private static final TField ID_FIELD_DESC = new TField("id", (byte) 8, (short) 1);
    private static final TField VERSION_FIELD_DESC = new TField("version", (byte) 6, (short) 2);
    private static final TField APPID_FIELD_DESC = new TField("appid", (byte) 6, (short) 3);
    private static final TField PROTOCOLTYPE_FIELD_DESC = new TField("protocoltype", (byte) 3, (short) 4);
    private static final TField PROTOCOLID_FIELD_DESC = new TField("protocolid", (byte) 6, (short) 5);
    private static final TField PRI_FIELD_DESC = new TField("pri", (byte) 3, (short) 6);
    /**
     * The from, to and toPrivate descriptors carry type 12 because each holds a nested JID struct
     * that is written through JID's own write method.
     */
    private static final TField FROM_FIELD_DESC = new TField("from", (byte) 12, (short) 7);
    private static final TField TO_FIELD_DESC = new TField("to", (byte) 12, (short) 8);
    private static final TField SEQ_FIELD_DESC = new TField("seq", (byte) 10, (short) 9);
    private static final TField TIMESTAMP_FIELD_DESC = new TField("timestamp", (byte) 10, (short) 10);
    private static final TField CONVERSATION_FIELD_DESC = new TField("conversation", (byte) 8, (short) 11);
    private static final TField LENGTH_FIELD_DESC = new TField("length", (byte) 8, (short) 12);
    private static final TField TO_PRIVATE_FIELD_DESC = new TField("toPrivate", (byte) 12, (short) 13);
    private static final TField CONTROL_PRI_FIELD_DESC = new TField("controlPri", (byte) 3, (short) 14);
    private static final TField CHANNEL_PRI_FIELD_DESC = new TField("channelPri", (byte) 6, (short) 15);
    /**
     * groupAtUsers is a list (type 15); the list header written with it names struct elements, so
     * every entry is encoded as a JID.
     */
    private static final TField GROUP_AT_USERS_FIELD_DESC = new TField("groupAtUsers", (byte) 15, (short) 16);
    private static final TField SERVICEID_FIELD_DESC = new TField("serviceid", (byte) 10, (short) 17);
    /**
     * Maps a scheme class (StandardScheme or TupleScheme) to the factory that builds the matching
     * encoder; read and write look up the protocol's scheme class here, so both entries must be
     * filled by the static block before any read or write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Fields are public and can be assigned directly, but a direct assignment to a primitive does
     * not set its presence bit; only the setters, the constructors and the readers do.
     */
    public int id;
    public short version;
    public short appid;
    public byte protocoltype;
    public short protocolid;
    public byte pri;
    /**
     * Object-typed fields have no presence bit: null means unset, so assigning null is the same as
     * calling the matching unset method.
     */
    public JID from;
    public JID to;
    public long seq;
    public long timestamp;
    public int conversation;
    public int length;
    public JID toPrivate;
    public byte controlPri;
    public short channelPri;
    public List<JID> groupAtUsers;
    public long serviceid;
    /**
     * Bit positions inside __isset_bitfield, one for each of the thirteen primitive fields; they
     * are separate from the tuple bitset indexes, which also cover the four object fields and run
     * from 0 to 16.
     */
    private static final int __ID_ISSET_ID = 0;
    private static final int __VERSION_ISSET_ID = 1;
    private static final int __APPID_ISSET_ID = 2;
    private static final int __PROTOCOLTYPE_ISSET_ID = 3;
    private static final int __PROTOCOLID_ISSET_ID = 4;
    private static final int __PRI_ISSET_ID = 5;
    private static final int __SEQ_ISSET_ID = 6;
    private static final int __TIMESTAMP_ISSET_ID = 7;
    private static final int __CONVERSATION_ISSET_ID = 8;
    private static final int __LENGTH_ISSET_ID = 9;
    private static final int __CONTROLPRI_ISSET_ID = 10;
    private static final int __CHANNELPRI_ISSET_ID = 11;
    private static final int __SERVICEID_ISSET_ID = 12;
    /**
     * Presence bits for the primitive fields; the thirteen positions 0 to 12 fit in a short. For
     * example, setSeq sets bit 6 (value 64), and a later setVersion adds bit 1, giving 66.
     */
    private short __isset_bitfield = 0;
    /**
     * Read-only map from each field to its name, requirement and type, filled in the static block
     * and registered globally under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every primitive at zero with no presence bits and every object field null, so every
     * isSet method returns false.
     */
    public UcMessageHead() {
    }

    /**
     * Sets ten fields and marks each of the eight primitive ones present; from and to count as
     * present only if the given JIDs are non-null. id, conversation, toPrivate, controlPri,
     * channelPri, groupAtUsers and serviceid stay unset.
     */
    public UcMessageHead(short version, short appid, byte protocoltype, short protocolid, byte pri, JID from, JID to, long seq, long timestamp, int length) {
        this();
        this.version = version;
        setVersionIsSet(true);
        this.appid = appid;
        setAppidIsSet(true);
        this.protocoltype = protocoltype;
        setProtocoltypeIsSet(true);
        this.protocolid = protocolid;
        setProtocolidIsSet(true);
        this.pri = pri;
        setPriIsSet(true);
        this.from = from;
        this.to = to;
        this.seq = seq;
        setSeqIsSet(true);
        this.timestamp = timestamp;
        setTimestampIsSet(true);
        this.length = length;
        setLengthIsSet(true);
    }

    /**
     * Copies the presence bits first so that the copy reports the same isSet results, then copies
     * each primitive by value.
     */
    public UcMessageHead(UcMessageHead other) {
        __isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        this.version = other.version;
        this.appid = other.appid;
        this.protocoltype = other.protocoltype;
        this.protocolid = other.protocolid;
        this.pri = other.pri;
        // Each non-null JID is rebuilt through JID's copy constructor rather than shared; a null
        // source leaves the copy's field null, which keeps it unset.
        if (other.isSetFrom()) {
            this.from = new JID(other.from);
        }
        if (other.isSetTo()) {
            this.to = new JID(other.to);
        }
        this.seq = other.seq;
        this.timestamp = other.timestamp;
        this.conversation = other.conversation;
        this.length = other.length;
        if (other.isSetToPrivate()) {
            this.toPrivate = new JID(other.toPrivate);
        }
        this.controlPri = other.controlPri;
        this.channelPri = other.channelPri;
        if (other.isSetGroupAtUsers()) {
            // Builds a new ArrayList sized to the source and fills it with a new JID for each
            // element, so later adds or removes on either list do not affect the other.
            List<JID> __this__groupAtUsers = new ArrayList<JID>(other.groupAtUsers.size());
            for (JID other_element : other.groupAtUsers) {
                __this__groupAtUsers.add(new JID(other_element));
            }
            this.groupAtUsers = __this__groupAtUsers;
        }
        this.serviceid = other.serviceid;
    }

    /**
     * Returns an independent copy made by the copy constructor; unlike clone it needs no cast and
     * does not depend on Object.clone.
     */
    public UcMessageHead deepCopy() {
        return new UcMessageHead(this);
    }

    /**
     * Returns the struct to the state left by the no-argument constructor: every presence bit
     * cleared, every primitive zeroed and every object field nulled, so the instance can be reused
     * for another read.
     */
    @Override
    public void clear() {
        setIdIsSet(false);
        this.id = 0;
        setVersionIsSet(false);
        this.version = 0;
        setAppidIsSet(false);
        this.appid = 0;
        setProtocoltypeIsSet(false);
        this.protocoltype = 0;
        setProtocolidIsSet(false);
        this.protocolid = 0;
        setPriIsSet(false);
        this.pri = 0;
        this.from = null;
        this.to = null;
        setSeqIsSet(false);
        this.seq = 0;
        setTimestampIsSet(false);
        this.timestamp = 0;
        setConversationIsSet(false);
        this.conversation = 0;
        setLengthIsSet(false);
        this.length = 0;
        this.toPrivate = null;
        setControlPriIsSet(false);
        this.controlPri = 0;
        setChannelPriIsSet(false);
        this.channelPri = 0;
        this.groupAtUsers = null;
        setServiceidIsSet(false);
        this.serviceid = 0;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Setters store the value, mark the field present and return this, so calls can be chained,
     * for example head.setId(1).setSeq(2).
     */
    public UcMessageHead setId(int id) {
        this.id = id;
        setIdIsSet(true);
        return this;
    }

    /**
     * Unset methods only clear the presence bit; the stored number stays in the field and getId
     * still returns it.
     */
    public void unsetId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ID_ISSET_ID);
    }

    public boolean isSetId() {
        return EncodingUtils.testBit(__isset_bitfield, __ID_ISSET_ID);
    }

    /**
     * Lets the readers and constructors flip the bit without touching the value; passing false
     * behaves like unsetId.
     */
    public void setIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ID_ISSET_ID, value);
    }

    public short getVersion() {
        return this.version;
    }

    public UcMessageHead setVersion(short version) {
        this.version = version;
        setVersionIsSet(true);
        return this;
    }

    public void unsetVersion() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __VERSION_ISSET_ID);
    }

    public boolean isSetVersion() {
        return EncodingUtils.testBit(__isset_bitfield, __VERSION_ISSET_ID);
    }

    public void setVersionIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __VERSION_ISSET_ID, value);
    }

    public short getAppid() {
        return this.appid;
    }

    public UcMessageHead setAppid(short appid) {
        this.appid = appid;
        setAppidIsSet(true);
        return this;
    }

    public void unsetAppid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __APPID_ISSET_ID);
    }

    public boolean isSetAppid() {
        return EncodingUtils.testBit(__isset_bitfield, __APPID_ISSET_ID);
    }

    public void setAppidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __APPID_ISSET_ID, value);
    }

    public byte getProtocoltype() {
        return this.protocoltype;
    }

    public UcMessageHead setProtocoltype(byte protocoltype) {
        this.protocoltype = protocoltype;
        setProtocoltypeIsSet(true);
        return this;
    }

    public void unsetProtocoltype() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PROTOCOLTYPE_ISSET_ID);
    }

    public boolean isSetProtocoltype() {
        return EncodingUtils.testBit(__isset_bitfield, __PROTOCOLTYPE_ISSET_ID);
    }

    public void setProtocoltypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PROTOCOLTYPE_ISSET_ID, value);
    }

    public short getProtocolid() {
        return this.protocolid;
    }

    public UcMessageHead setProtocolid(short protocolid) {
        this.protocolid = protocolid;
        setProtocolidIsSet(true);
        return this;
    }

    public void unsetProtocolid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PROTOCOLID_ISSET_ID);
    }

    public boolean isSetProtocolid() {
        return EncodingUtils.testBit(__isset_bitfield, __PROTOCOLID_ISSET_ID);
    }

    public void setProtocolidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PROTOCOLID_ISSET_ID, value);
    }

    public byte getPri() {
        return this.pri;
    }

    public UcMessageHead setPri(byte pri) {
        this.pri = pri;
        setPriIsSet(true);
        return this;
    }

    public void unsetPri() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRI_ISSET_ID);
    }

    public boolean isSetPri() {
        return EncodingUtils.testBit(__isset_bitfield, __PRI_ISSET_ID);
    }

    public void setPriIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRI_ISSET_ID, value);
    }

    public JID getFrom() {
        return this.from;
    }

    /**
     * Setting an object field needs no bit: presence is the non-null test in isSetFrom, so passing
     * null here leaves the field unset.
     */
    public UcMessageHead setFrom(JID from) {
        this.from = from;
        return this;
    }

    public void unsetFrom() {
        this.from = null;
    }

    public boolean isSetFrom() {
        return this.from != null;
    }

    /**
     * For object fields only false has an effect, nulling the field; true does nothing, because
     * presence comes from the value itself.
     */
    public void setFromIsSet(boolean value) {
        if (!value) {
            this.from = null;
        }
    }

    public JID getTo() {
        return this.to;
    }

    public UcMessageHead setTo(JID to) {
        this.to = to;
        return this;
    }

    public void unsetTo() {
        this.to = null;
    }

    public boolean isSetTo() {
        return this.to != null;
    }

    public void setToIsSet(boolean value) {
        if (!value) {
            this.to = null;
        }
    }

    public long getSeq() {
        return this.seq;
    }

    public UcMessageHead setSeq(long seq) {
        this.seq = seq;
        setSeqIsSet(true);
        return this;
    }

    public void unsetSeq() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    public boolean isSetSeq() {
        return EncodingUtils.testBit(__isset_bitfield, __SEQ_ISSET_ID);
    }

    public void setSeqIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SEQ_ISSET_ID, value);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public UcMessageHead setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        setTimestampIsSet(true);
        return this;
    }

    public void unsetTimestamp() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
    }

    public boolean isSetTimestamp() {
        return EncodingUtils.testBit(__isset_bitfield, __TIMESTAMP_ISSET_ID);
    }

    public void setTimestampIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TIMESTAMP_ISSET_ID, value);
    }

    public int getConversation() {
        return this.conversation;
    }

    public UcMessageHead setConversation(int conversation) {
        this.conversation = conversation;
        setConversationIsSet(true);
        return this;
    }

    public void unsetConversation() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONVERSATION_ISSET_ID);
    }

    public boolean isSetConversation() {
        return EncodingUtils.testBit(__isset_bitfield, __CONVERSATION_ISSET_ID);
    }

    public void setConversationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONVERSATION_ISSET_ID, value);
    }

    public int getLength() {
        return this.length;
    }

    public UcMessageHead setLength(int length) {
        this.length = length;
        setLengthIsSet(true);
        return this;
    }

    public void unsetLength() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LENGTH_ISSET_ID);
    }

    public boolean isSetLength() {
        return EncodingUtils.testBit(__isset_bitfield, __LENGTH_ISSET_ID);
    }

    public void setLengthIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LENGTH_ISSET_ID, value);
    }

    public JID getToPrivate() {
        return this.toPrivate;
    }

    public UcMessageHead setToPrivate(JID toPrivate) {
        this.toPrivate = toPrivate;
        return this;
    }

    public void unsetToPrivate() {
        this.toPrivate = null;
    }

    public boolean isSetToPrivate() {
        return this.toPrivate != null;
    }

    public void setToPrivateIsSet(boolean value) {
        if (!value) {
            this.toPrivate = null;
        }
    }

    public byte getControlPri() {
        return this.controlPri;
    }

    public UcMessageHead setControlPri(byte controlPri) {
        this.controlPri = controlPri;
        setControlPriIsSet(true);
        return this;
    }

    public void unsetControlPri() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONTROLPRI_ISSET_ID);
    }

    public boolean isSetControlPri() {
        return EncodingUtils.testBit(__isset_bitfield, __CONTROLPRI_ISSET_ID);
    }

    public void setControlPriIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONTROLPRI_ISSET_ID, value);
    }

    public short getChannelPri() {
        return this.channelPri;
    }

    public UcMessageHead setChannelPri(short channelPri) {
        this.channelPri = channelPri;
        setChannelPriIsSet(true);
        return this;
    }

    public void unsetChannelPri() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHANNELPRI_ISSET_ID);
    }

    public boolean isSetChannelPri() {
        return EncodingUtils.testBit(__isset_bitfield, __CHANNELPRI_ISSET_ID);
    }

    public void setChannelPriIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHANNELPRI_ISSET_ID, value);
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * struct and in what it writes next.
     */
    public List<JID> getGroupAtUsers() {
        return this.groupAtUsers;
    }

    /**
     * Keeps the given list by reference; a later change to that list by the caller changes this
     * header's contents.
     */
    public UcMessageHead setGroupAtUsers(List<JID> groupAtUsers) {
        this.groupAtUsers = groupAtUsers;
        return this;
    }

    public void unsetGroupAtUsers() {
        this.groupAtUsers = null;
    }

    public boolean isSetGroupAtUsers() {
        return this.groupAtUsers != null;
    }

    public void setGroupAtUsersIsSet(boolean value) {
        if (!value) {
            this.groupAtUsers = null;
        }
    }

    public long getServiceid() {
        return this.serviceid;
    }

    public UcMessageHead setServiceid(long serviceid) {
        this.serviceid = serviceid;
        setServiceidIsSet(true);
        return this;
    }

    public void unsetServiceid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SERVICEID_ISSET_ID);
    }

    public boolean isSetServiceid() {
        return EncodingUtils.testBit(__isset_bitfield, __SERVICEID_ISSET_ID);
    }

    public void setServiceidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SERVICEID_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by field: null routes to the field's unset method, any other value is
     * cast to the field's boxed type and passed to its setter, so a value of the wrong type fails
     * with ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case ID:
                if (value == null) {
                    unsetId();
                } else {
                    setId((Integer) value);
                }
                break;
            case VERSION:
                if (value == null) {
                    unsetVersion();
                } else {
                    setVersion((Short) value);
                }
                break;
            case APPID:
                if (value == null) {
                    unsetAppid();
                } else {
                    setAppid((Short) value);
                }
                break;
            case PROTOCOLTYPE:
                if (value == null) {
                    unsetProtocoltype();
                } else {
                    setProtocoltype((Byte) value);
                }
                break;
            case PROTOCOLID:
                if (value == null) {
                    unsetProtocolid();
                } else {
                    setProtocolid((Short) value);
                }
                break;
            case PRI:
                if (value == null) {
                    unsetPri();
                } else {
                    setPri((Byte) value);
                }
                break;
            case FROM:
                if (value == null) {
                    unsetFrom();
                } else {
                    setFrom((JID) value);
                }
                break;
            case TO:
                if (value == null) {
                    unsetTo();
                } else {
                    setTo((JID) value);
                }
                break;
            case SEQ:
                if (value == null) {
                    unsetSeq();
                } else {
                    setSeq((Long) value);
                }
                break;
            case TIMESTAMP:
                if (value == null) {
                    unsetTimestamp();
                } else {
                    setTimestamp((Long) value);
                }
                break;
            case CONVERSATION:
                if (value == null) {
                    unsetConversation();
                } else {
                    setConversation((Integer) value);
                }
                break;
            case LENGTH:
                if (value == null) {
                    unsetLength();
                } else {
                    setLength((Integer) value);
                }
                break;
            case TO_PRIVATE:
                if (value == null) {
                    unsetToPrivate();
                } else {
                    setToPrivate((JID) value);
                }
                break;
            case CONTROL_PRI:
                if (value == null) {
                    unsetControlPri();
                } else {
                    setControlPri((Byte) value);
                }
                break;
            case CHANNEL_PRI:
                if (value == null) {
                    unsetChannelPri();
                } else {
                    setChannelPri((Short) value);
                }
                break;
            case GROUP_AT_USERS:
                if (value == null) {
                    unsetGroupAtUsers();
                } else {
                    // The list cast is unchecked, so elements that are not JIDs are only noticed
                    // later, when the list is read as JIDs.
                    setGroupAtUsers((List<JID>) value);
                }
                break;
            case SERVICEID:
                if (value == null) {
                    unsetServiceid();
                } else {
                    setServiceid((Long) value);
                }
                break;
            // No enum constant reaches this branch, since every constant has its own case above.
            default:
                break;
        }
    }

    /**
     * Returns primitives boxed (for example getId as an Integer) whether or not the field is set,
     * so an unset number comes back as its stored value rather than null.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case ID:
                return getId();
            case VERSION:
                return getVersion();
            case APPID:
                return getAppid();
            case PROTOCOLTYPE:
                return getProtocoltype();
            case PROTOCOLID:
                return getProtocolid();
            case PRI:
                return getPri();
            case FROM:
                return getFrom();
            case TO:
                return getTo();
            case SEQ:
                return getSeq();
            case TIMESTAMP:
                return getTimestamp();
            case CONVERSATION:
                return getConversation();
            case LENGTH:
                return getLength();
            case TO_PRIVATE:
                return getToPrivate();
            case CONTROL_PRI:
                return getControlPri();
            case CHANNEL_PRI:
                return getChannelPri();
            case GROUP_AT_USERS:
                return getGroupAtUsers();
            case SERVICEID:
                return getServiceid();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Dispatches to the field's own isSet method; a null field is rejected up front, because a
     * switch on a null enum would otherwise fail with a less clear NullPointerException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case ID:
                return isSetId();
            case VERSION:
                return isSetVersion();
            case APPID:
                return isSetAppid();
            case PROTOCOLTYPE:
                return isSetProtocoltype();
            case PROTOCOLID:
                return isSetProtocolid();
            case PRI:
                return isSetPri();
            case FROM:
                return isSetFrom();
            case TO:
                return isSetTo();
            case SEQ:
                return isSetSeq();
            case TIMESTAMP:
                return isSetTimestamp();
            case CONVERSATION:
                return isSetConversation();
            case LENGTH:
                return isSetLength();
            case TO_PRIVATE:
                return isSetToPrivate();
            case CONTROL_PRI:
                return isSetControlPri();
            case CHANNEL_PRI:
                return isSetChannelPri();
            case GROUP_AT_USERS:
                return isSetGroupAtUsers();
            case SERVICEID:
                return isSetServiceid();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Accepts any object, returning false for null and for other types, and delegates to the typed
     * overload for UcMessageHead instances.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof UcMessageHead) {
            return this.equals((UcMessageHead) that);
        }
        return false;
    }

    /**
     * Compares field by field in id order and returns false at the first difference. A field that
     * is set on one side only makes the two unequal, and a field unset on both sides is ignored.
     */
    public boolean equals(UcMessageHead that) {
        if (that == null) {
            return false;
        }
        boolean this_present_id = this.isSetId();
        boolean that_present_id = that.isSetId();
        if (this_present_id || that_present_id) {
            if (!(this_present_id && that_present_id)) {
                return false;
            }
            if (this.id != that.id) {
                return false;
            }
        }
        // version, appid, protocoltype, protocolid, pri, seq, timestamp and length are treated as
        // always present, so their values are compared directly and their presence bits play no
        // part here.
        boolean this_present_version = true;
        boolean that_present_version = true;
        if (this_present_version || that_present_version) {
            if (!(this_present_version && that_present_version)) {
                return false;
            }
            if (this.version != that.version) {
                return false;
            }
        }
        boolean this_present_appid = true;
        boolean that_present_appid = true;
        if (this_present_appid || that_present_appid) {
            if (!(this_present_appid && that_present_appid)) {
                return false;
            }
            if (this.appid != that.appid) {
                return false;
            }
        }
        boolean this_present_protocoltype = true;
        boolean that_present_protocoltype = true;
        if (this_present_protocoltype || that_present_protocoltype) {
            if (!(this_present_protocoltype && that_present_protocoltype)) {
                return false;
            }
            if (this.protocoltype != that.protocoltype) {
                return false;
            }
        }
        boolean this_present_protocolid = true;
        boolean that_present_protocolid = true;
        if (this_present_protocolid || that_present_protocolid) {
            if (!(this_present_protocolid && that_present_protocolid)) {
                return false;
            }
            if (this.protocolid != that.protocolid) {
                return false;
            }
        }
        boolean this_present_pri = true;
        boolean that_present_pri = true;
        if (this_present_pri || that_present_pri) {
            if (!(this_present_pri && that_present_pri)) {
                return false;
            }
            if (this.pri != that.pri) {
                return false;
            }
        }
        boolean this_present_from = this.isSetFrom();
        boolean that_present_from = that.isSetFrom();
        if (this_present_from || that_present_from) {
            if (!(this_present_from && that_present_from)) {
                return false;
            }
            // JIDs and the list are compared with their own equals once both are known non-null;
            // for the list that means the same size and equal JIDs in the same order.
            if (!this.from.equals(that.from)) {
                return false;
            }
        }
        boolean this_present_to = this.isSetTo();
        boolean that_present_to = that.isSetTo();
        if (this_present_to || that_present_to) {
            if (!(this_present_to && that_present_to)) {
                return false;
            }
            if (!this.to.equals(that.to)) {
                return false;
            }
        }
        boolean this_present_seq = true;
        boolean that_present_seq = true;
        if (this_present_seq || that_present_seq) {
            if (!(this_present_seq && that_present_seq)) {
                return false;
            }
            if (this.seq != that.seq) {
                return false;
            }
        }
        boolean this_present_timestamp = true;
        boolean that_present_timestamp = true;
        if (this_present_timestamp || that_present_timestamp) {
            if (!(this_present_timestamp && that_present_timestamp)) {
                return false;
            }
            if (this.timestamp != that.timestamp) {
                return false;
            }
        }
        boolean this_present_conversation = this.isSetConversation();
        boolean that_present_conversation = that.isSetConversation();
        if (this_present_conversation || that_present_conversation) {
            if (!(this_present_conversation && that_present_conversation)) {
                return false;
            }
            if (this.conversation != that.conversation) {
                return false;
            }
        }
        boolean this_present_length = true;
        boolean that_present_length = true;
        if (this_present_length || that_present_length) {
            if (!(this_present_length && that_present_length)) {
                return false;
            }
            if (this.length != that.length) {
                return false;
            }
        }
        boolean this_present_toPrivate = this.isSetToPrivate();
        boolean that_present_toPrivate = that.isSetToPrivate();
        if (this_present_toPrivate || that_present_toPrivate) {
            if (!(this_present_toPrivate && that_present_toPrivate)) {
                return false;
            }
            if (!this.toPrivate.equals(that.toPrivate)) {
                return false;
            }
        }
        boolean this_present_controlPri = this.isSetControlPri();
        boolean that_present_controlPri = that.isSetControlPri();
        if (this_present_controlPri || that_present_controlPri) {
            if (!(this_present_controlPri && that_present_controlPri)) {
                return false;
            }
            if (this.controlPri != that.controlPri) {
                return false;
            }
        }
        boolean this_present_channelPri = this.isSetChannelPri();
        boolean that_present_channelPri = that.isSetChannelPri();
        if (this_present_channelPri || that_present_channelPri) {
            if (!(this_present_channelPri && that_present_channelPri)) {
                return false;
            }
            if (this.channelPri != that.channelPri) {
                return false;
            }
        }
        boolean this_present_groupAtUsers = this.isSetGroupAtUsers();
        boolean that_present_groupAtUsers = that.isSetGroupAtUsers();
        if (this_present_groupAtUsers || that_present_groupAtUsers) {
            if (!(this_present_groupAtUsers && that_present_groupAtUsers)) {
                return false;
            }
            if (!this.groupAtUsers.equals(that.groupAtUsers)) {
                return false;
            }
        }
        boolean this_present_serviceid = this.isSetServiceid();
        boolean that_present_serviceid = that.isSetServiceid();
        if (this_present_serviceid || that_present_serviceid) {
            if (!(this_present_serviceid && that_present_serviceid)) {
                return false;
            }
            if (this.serviceid != that.serviceid) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects, for each field in id order, a presence flag followed by the value when present,
     * then hashes that list. A field that is treated as present here but is unset still adds its
     * stored value, which matches how equals compares it.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        // An unset id adds only Boolean false, so its stored value does not affect the hash; a
        // list holding just that flag would hash to 31 * 1 + 1237 = 1268.
        boolean present_id = isSetId();
        list.add(present_id);
        if (present_id) {
            list.add(id);
        }
        boolean present_version = true;
        list.add(present_version);
        if (present_version) {
            list.add(version);
        }
        boolean present_appid = true;
        list.add(present_appid);
        if (present_appid) {
            list.add(appid);
        }
        boolean present_protocoltype = true;
        list.add(present_protocoltype);
        if (present_protocoltype) {
            list.add(protocoltype);
        }
        boolean present_protocolid = true;
        list.add(present_protocolid);
        if (present_protocolid) {
            list.add(protocolid);
        }
        boolean present_pri = true;
        list.add(present_pri);
        if (present_pri) {
            list.add(pri);
        }
        boolean present_from = isSetFrom();
        list.add(present_from);
        if (present_from) {
            list.add(from);
        }
        boolean present_to = isSetTo();
        list.add(present_to);
        if (present_to) {
            list.add(to);
        }
        boolean present_seq = true;
        list.add(present_seq);
        if (present_seq) {
            list.add(seq);
        }
        boolean present_timestamp = true;
        list.add(present_timestamp);
        if (present_timestamp) {
            list.add(timestamp);
        }
        boolean present_conversation = isSetConversation();
        list.add(present_conversation);
        if (present_conversation) {
            list.add(conversation);
        }
        boolean present_length = true;
        list.add(present_length);
        if (present_length) {
            list.add(length);
        }
        boolean present_toPrivate = isSetToPrivate();
        list.add(present_toPrivate);
        if (present_toPrivate) {
            list.add(toPrivate);
        }
        boolean present_controlPri = isSetControlPri();
        list.add(present_controlPri);
        if (present_controlPri) {
            list.add(controlPri);
        }
        boolean present_channelPri = isSetChannelPri();
        list.add(present_channelPri);
        if (present_channelPri) {
            list.add(channelPri);
        }
        boolean present_groupAtUsers = isSetGroupAtUsers();
        list.add(present_groupAtUsers);
        if (present_groupAtUsers) {
            list.add(groupAtUsers);
        }
        boolean present_serviceid = isSetServiceid();
        list.add(present_serviceid);
        if (present_serviceid) {
            list.add(serviceid);
        }
        // Relies on List.hashCode, which folds the elements in order as 31 * h + elementHash, so
        // two headers that are equal under equals yield the same sequence and the same hash.
        return list.hashCode();
    }

    /**
     * Orders field by field in id order, using presence first and then value, and returns the
     * first non-zero result; 0 means every field matched in both presence and value.
     */
    @Override
    public int compareTo(UcMessageHead other) {
        // A subclass instance is ordered by class name before any field is looked at, so mixed
        // types still get a stable order.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts false before true, so a header without the field sorts first: this
        // unset and other set gives Boolean.valueOf(false).compareTo(true), which is -1.
        lastComparison = Boolean.valueOf(isSetId()).compareTo(other.isSetId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetId()) {
            // Reached only when both sides have the field, since the presence test above returned
            // on any mismatch; with ids 5 and 7 the result is negative and this sorts first.
            lastComparison = TBaseHelper.compareTo(this.id, other.id);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVersion()).compareTo(other.isSetVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVersion()) {
            lastComparison = TBaseHelper.compareTo(this.version, other.version);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAppid()).compareTo(other.isSetAppid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppid()) {
            lastComparison = TBaseHelper.compareTo(this.appid, other.appid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetProtocoltype()).compareTo(other.isSetProtocoltype());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProtocoltype()) {
            lastComparison = TBaseHelper.compareTo(this.protocoltype, other.protocoltype);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetProtocolid()).compareTo(other.isSetProtocolid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProtocolid()) {
            lastComparison = TBaseHelper.compareTo(this.protocolid, other.protocolid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPri()).compareTo(other.isSetPri());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPri()) {
            lastComparison = TBaseHelper.compareTo(this.pri, other.pri);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFrom()).compareTo(other.isSetFrom());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFrom()) {
            lastComparison = TBaseHelper.compareTo(this.from, other.from);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTo()).compareTo(other.isSetTo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTo()) {
            lastComparison = TBaseHelper.compareTo(this.to, other.to);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSeq()).compareTo(other.isSetSeq());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSeq()) {
            lastComparison = TBaseHelper.compareTo(this.seq, other.seq);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTimestamp()).compareTo(other.isSetTimestamp());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTimestamp()) {
            lastComparison = TBaseHelper.compareTo(this.timestamp, other.timestamp);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConversation()).compareTo(other.isSetConversation());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConversation()) {
            lastComparison = TBaseHelper.compareTo(this.conversation, other.conversation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLength()).compareTo(other.isSetLength());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLength()) {
            lastComparison = TBaseHelper.compareTo(this.length, other.length);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetToPrivate()).compareTo(other.isSetToPrivate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetToPrivate()) {
            lastComparison = TBaseHelper.compareTo(this.toPrivate, other.toPrivate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetControlPri()).compareTo(other.isSetControlPri());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetControlPri()) {
            lastComparison = TBaseHelper.compareTo(this.controlPri, other.controlPri);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetChannelPri()).compareTo(other.isSetChannelPri());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetChannelPri()) {
            lastComparison = TBaseHelper.compareTo(this.channelPri, other.channelPri);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupAtUsers()).compareTo(other.isSetGroupAtUsers());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupAtUsers()) {
            // TBaseHelper compares lists by size first and then element by element, so a shorter
            // group list sorts before a longer one.
            lastComparison = TBaseHelper.compareTo(this.groupAtUsers, other.groupAtUsers);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetServiceid()).compareTo(other.isSetServiceid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetServiceid()) {
            lastComparison = TBaseHelper.compareTo(this.serviceid, other.serviceid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Maps a wire field id to its enum constant, returning null for ids outside 1 to 17.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the standard or tuple decoder by the protocol's scheme class and fills this instance
     * in place; fields absent from the input keep whatever values and bits they already had.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Writes through the encoder matching the protocol's scheme class; both encoders call or rely
     * on the same field order, so the reader must use the same scheme.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints fields in id order as name:value. Fields treated as always present are always
     * printed, while id, conversation, toPrivate, controlPri, channelPri, groupAtUsers and
     * serviceid appear only when set.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UcMessageHead(");
        boolean first = true;
        // The first flag keeps the separator off the front: version gets a leading comma only when
        // id was printed, for example UcMessageHead(version:1, ...) versus UcMessageHead(id:3,
        // version:1, ...).
        if (isSetId()) {
            if (!first) sb.append(", ");
            sb.append("id:");
            sb.append(this.id);
            first = false;
        }
        if (!first) sb.append(", ");
        sb.append("version:");
        sb.append(this.version);
        first = false;
        if (!first) sb.append(", ");
        sb.append("appid:");
        sb.append(this.appid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("protocoltype:");
        sb.append(this.protocoltype);
        first = false;
        if (!first) sb.append(", ");
        sb.append("protocolid:");
        sb.append(this.protocolid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("pri:");
        sb.append(this.pri);
        first = false;
        if (!first) sb.append(", ");
        sb.append("from:");
        // from and to may be null even though they are always printed, so null is written out
        // literally instead of calling toString on it.
        if (this.from == null) {
            sb.append("null");
        } else {
            sb.append(this.from);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("to:");
        if (this.to == null) {
            sb.append("null");
        } else {
            sb.append(this.to);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("seq:");
        sb.append(this.seq);
        first = false;
        if (!first) sb.append(", ");
        sb.append("timestamp:");
        sb.append(this.timestamp);
        first = false;
        if (isSetConversation()) {
            if (!first) sb.append(", ");
            sb.append("conversation:");
            sb.append(this.conversation);
            first = false;
        }
        if (!first) sb.append(", ");
        sb.append("length:");
        sb.append(this.length);
        first = false;
        // Inside this block toPrivate is known non-null, since isSetToPrivate is the non-null
        // test, so the null branch below is not reached.
        if (isSetToPrivate()) {
            if (!first) sb.append(", ");
            sb.append("toPrivate:");
            if (this.toPrivate == null) {
                sb.append("null");
            } else {
                sb.append(this.toPrivate);
            }
            first = false;
        }
        if (isSetControlPri()) {
            if (!first) sb.append(", ");
            sb.append("controlPri:");
            sb.append(this.controlPri);
            first = false;
        }
        if (isSetChannelPri()) {
            if (!first) sb.append(", ");
            sb.append("channelPri:");
            sb.append(this.channelPri);
            first = false;
        }
        if (isSetGroupAtUsers()) {
            if (!first) sb.append(", ");
            sb.append("groupAtUsers:");
            if (this.groupAtUsers == null) {
                sb.append("null");
            } else {
                sb.append(this.groupAtUsers);
            }
            first = false;
        }
        if (isSetServiceid()) {
            if (!first) sb.append(", ");
            sb.append("serviceid:");
            sb.append(this.serviceid);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the nested JIDs, through their own validate; this struct adds no checks of its
     * own, so a header with from or to null passes.
     */
    public void validate() throws TException {
        if (from != null) {
            from.validate();
        }
        if (to != null) {
            to.validate();
        }
        if (toPrivate != null) {
            toPrivate.validate();
        }
    }

    /**
     * Java serialization writes the struct with the compact protocol over the object stream
     * instead of default field serialization, and wraps a TException in IOException, the only
     * checked type this hook may throw.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Clears the presence bits before decoding so that, after read, only the fields found in the
     * stream report as set.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both encoders so that read and write can find one for either scheme class;
        // this runs once when the class loads, before any instance is used.
        schemes.put(StandardScheme.class, new UcMessageHeadStandardSchemeFactory());
        schemes.put(TupleScheme.class, new UcMessageHeadTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // The second argument is the requirement level in Thrift's TFieldRequirementType: 2 marks
        // the optional fields, and 3 marks the default-requirement fields that the standard writer
        // always emits.
        tmpMap.put(_Fields.ID, new FieldMetaData("id", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.VERSION, new FieldMetaData("version", (byte) 3, new FieldValueMetaData((byte) 6)));
        tmpMap.put(_Fields.APPID, new FieldMetaData("appid", (byte) 3, new FieldValueMetaData((byte) 6)));
        tmpMap.put(_Fields.PROTOCOLTYPE, new FieldMetaData("protocoltype", (byte) 3, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.PROTOCOLID, new FieldMetaData("protocolid", (byte) 3, new FieldValueMetaData((byte) 6)));
        tmpMap.put(_Fields.PRI, new FieldMetaData("pri", (byte) 3, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.FROM, new FieldMetaData("from", (byte) 3, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.TO, new FieldMetaData("to", (byte) 3, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.SEQ, new FieldMetaData("seq", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.TIMESTAMP, new FieldMetaData("timestamp", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.CONVERSATION, new FieldMetaData("conversation", (byte) 2, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.LENGTH, new FieldMetaData("length", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.TO_PRIVATE, new FieldMetaData("toPrivate", (byte) 2, new StructMetaData((byte) 12, JID.class)));
        tmpMap.put(_Fields.CONTROL_PRI, new FieldMetaData("controlPri", (byte) 2, new FieldValueMetaData((byte) 3)));
        tmpMap.put(_Fields.CHANNEL_PRI, new FieldMetaData("channelPri", (byte) 2, new FieldValueMetaData((byte) 6)));
        // The list metadata nests a struct entry for JID, so reflection-based tools know the
        // element type as well as the list itself.
        tmpMap.put(_Fields.GROUP_AT_USERS, new FieldMetaData("groupAtUsers", (byte) 2, new ListMetaData((byte) 15, new StructMetaData((byte) 12, JID.class))));
        tmpMap.put(_Fields.SERVICEID, new FieldMetaData("serviceid", (byte) 2, new FieldValueMetaData((byte) 10)));
        // Wrapped as unmodifiable so callers cannot alter the shared field descriptions, and then
        // registered under this class for lookups through FieldMetaData.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(UcMessageHead.class, metaDataMap);
    }

    /**
     * Builds a new standard encoder on each call; the encoder keeps no state between calls.
     */
    private static class UcMessageHeadStandardSchemeFactory implements SchemeFactory {
        public UcMessageHeadStandardScheme getScheme() {
            return new UcMessageHeadStandardScheme();
        }
    }

    /**
     * Field-tagged encoding: each field is written with its type and id, so a reader can skip ids
     * it does not know and fields can be left out.
     */
    private static class UcMessageHeadStandardScheme extends StandardScheme<UcMessageHead> {

        /**
         * Reads fields until the stop marker and assigns each one it recognises, setting its
         * presence bit or, for object fields, leaving it non-null.
         */
        public void read(TProtocol iprot, UcMessageHead struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which ends the field list; it is not an ordinary
                // field.
                if (schemeField.type == 0) {
                    break;
                }
                // Dispatches on the field id; each case accepts the value only if the wire type
                // matches the declared type.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.id = iprot.readI32();
                            struct.setIdIsSet(true);
                        } else {
                            // A matching id with the wrong wire type is skipped as a whole value,
                            // leaving the field unchanged. For example, field 2 arriving as an i32
                            // keeps version at its previous value and bit.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 6) {
                            struct.version = iprot.readI16();
                            struct.setVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 6) {
                            struct.appid = iprot.readI16();
                            struct.setAppidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 3) {
                            struct.protocoltype = iprot.readByte();
                            struct.setProtocoltypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 6) {
                            struct.protocolid = iprot.readI16();
                            struct.setProtocolidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 3) {
                            struct.pri = iprot.readByte();
                            struct.setPriIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 12) {
                            // A fresh JID is built for each nested struct read, so a JID object
                            // held by the caller from before the read is not changed.
                            struct.from = new JID();
                            struct.from.read(iprot);
                            struct.setFromIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 12) {
                            struct.to = new JID();
                            struct.to.read(iprot);
                            struct.setToIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        if (schemeField.type == 10) {
                            struct.seq = iprot.readI64();
                            struct.setSeqIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10:
                        if (schemeField.type == 10) {
                            struct.timestamp = iprot.readI64();
                            struct.setTimestampIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11:
                        if (schemeField.type == 8) {
                            struct.conversation = iprot.readI32();
                            struct.setConversationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12:
                        if (schemeField.type == 8) {
                            struct.length = iprot.readI32();
                            struct.setLengthIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13:
                        if (schemeField.type == 12) {
                            struct.toPrivate = new JID();
                            struct.toPrivate.read(iprot);
                            struct.setToPrivateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14:
                        if (schemeField.type == 3) {
                            struct.controlPri = iprot.readByte();
                            struct.setControlPriIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15:
                        if (schemeField.type == 6) {
                            struct.channelPri = iprot.readI16();
                            struct.setChannelPriIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16:
                        if (schemeField.type == 15) {
                            // The list header gives the element count, and the ArrayList is
                            // presized to it; each element is read as a new JID in wire order.
                            TList _list28 = iprot.readListBegin();
                            struct.groupAtUsers = new ArrayList<JID>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                JID _elem28 = new JID();
                                _elem28.read(iprot);
                                struct.groupAtUsers.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setGroupAtUsersIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17:
                        if (schemeField.type == 10) {
                            struct.serviceid = iprot.readI64();
                            struct.setServiceidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown field ids are skipped rather than rejected, so input carrying extra
                    // fields still decodes.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs only after the whole struct has been consumed, so a validation failure cannot
            // leave the protocol in the middle of a field.
            struct.validate();
        }

        /**
         * Writes fields in id order; optional ones only when set, default-requirement primitives
         * always, and object fields only when non-null, then the stop marker.
         */
        public void write(TProtocol oprot, UcMessageHead struct) throws TException {
            // Validation comes before any bytes are written, so a nested JID that fails validation
            // leaves nothing partly written to the output.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // id is optional and written only when its bit is set; an unset id is left out, so a
            // reader keeps its own value for it.
            if (struct.isSetId()) {
                oprot.writeFieldBegin(ID_FIELD_DESC);
                oprot.writeI32(struct.id);
                oprot.writeFieldEnd();
            }
            // version, appid, protocoltype, protocolid, pri, seq, timestamp and length are written
            // every time, even with their bits unset; an unset value goes out as its stored
            // number, zero after construction or clear.
            oprot.writeFieldBegin(VERSION_FIELD_DESC);
            oprot.writeI16(struct.version);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(APPID_FIELD_DESC);
            oprot.writeI16(struct.appid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PROTOCOLTYPE_FIELD_DESC);
            oprot.writeByte(struct.protocoltype);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PROTOCOLID_FIELD_DESC);
            oprot.writeI16(struct.protocolid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PRI_FIELD_DESC);
            oprot.writeByte(struct.pri);
            oprot.writeFieldEnd();
            // from and to are written only when non-null, so a null sender or receiver simply
            // leaves the field out instead of failing.
            if (struct.from != null) {
                oprot.writeFieldBegin(FROM_FIELD_DESC);
                struct.from.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.to != null) {
                oprot.writeFieldBegin(TO_FIELD_DESC);
                struct.to.write(oprot);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SEQ_FIELD_DESC);
            oprot.writeI64(struct.seq);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(TIMESTAMP_FIELD_DESC);
            oprot.writeI64(struct.timestamp);
            oprot.writeFieldEnd();
            if (struct.isSetConversation()) {
                oprot.writeFieldBegin(CONVERSATION_FIELD_DESC);
                oprot.writeI32(struct.conversation);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(LENGTH_FIELD_DESC);
            oprot.writeI32(struct.length);
            oprot.writeFieldEnd();
            // Written only when toPrivate is non-null; the outer test and isSetToPrivate check the
            // same condition.
            if (struct.toPrivate != null) {
                if (struct.isSetToPrivate()) {
                    oprot.writeFieldBegin(TO_PRIVATE_FIELD_DESC);
                    struct.toPrivate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetControlPri()) {
                oprot.writeFieldBegin(CONTROL_PRI_FIELD_DESC);
                oprot.writeByte(struct.controlPri);
                oprot.writeFieldEnd();
            }
            if (struct.isSetChannelPri()) {
                oprot.writeFieldBegin(CHANNEL_PRI_FIELD_DESC);
                oprot.writeI16(struct.channelPri);
                oprot.writeFieldEnd();
            }
            if (struct.groupAtUsers != null) {
                if (struct.isSetGroupAtUsers()) {
                    oprot.writeFieldBegin(GROUP_AT_USERS_FIELD_DESC);
                    // The list header names struct elements (12) and the count, which the standard
                    // reader uses to size its list and loop that many times.
                    oprot.writeListBegin(new TList((byte) 12, struct.groupAtUsers.size()));
                    for (JID _e20 : struct.groupAtUsers) {
                        _e20.write(oprot);
                    }
                    oprot.writeListEnd();
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetServiceid()) {
                oprot.writeFieldBegin(SERVICEID_FIELD_DESC);
                oprot.writeI64(struct.serviceid);
                oprot.writeFieldEnd();
            }
            // The stop marker tells the reader's field loop to end; without it the reader would
            // keep reading past this struct.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Builds a new tuple encoder on each call; like the standard one it keeps no state.
     */
    private static class UcMessageHeadTupleSchemeFactory implements SchemeFactory {
        public UcMessageHeadTupleScheme getScheme() {
            return new UcMessageHeadTupleScheme();
        }
    }

    /**
     * Compact positional encoding: a presence bitset followed by the present values with no ids or
     * types, so reader and writer must agree on the field order exactly.
     */
    private static class UcMessageHeadTupleScheme extends TupleScheme<UcMessageHead> {

        @Override
        public void write(TProtocol prot, UcMessageHead struct) throws TException {
            // The tuple scheme is chosen only for tuple protocols, so this cast holds for the
            // protocols that select it.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i stands for the field with id i + 1, so bits 0 to 16 cover all seventeen
            // fields, including the four object fields.
            BitSet optionals = new BitSet();
            if (struct.isSetId()) {
                optionals.set(0);
            }
            if (struct.isSetVersion()) {
                optionals.set(1);
            }
            if (struct.isSetAppid()) {
                optionals.set(2);
            }
            if (struct.isSetProtocoltype()) {
                optionals.set(3);
            }
            if (struct.isSetProtocolid()) {
                optionals.set(4);
            }
            if (struct.isSetPri()) {
                optionals.set(5);
            }
            if (struct.isSetFrom()) {
                optionals.set(6);
            }
            if (struct.isSetTo()) {
                optionals.set(7);
            }
            if (struct.isSetSeq()) {
                optionals.set(8);
            }
            if (struct.isSetTimestamp()) {
                optionals.set(9);
            }
            if (struct.isSetConversation()) {
                optionals.set(10);
            }
            if (struct.isSetLength()) {
                optionals.set(11);
            }
            if (struct.isSetToPrivate()) {
                optionals.set(12);
            }
            if (struct.isSetControlPri()) {
                optionals.set(13);
            }
            if (struct.isSetChannelPri()) {
                optionals.set(14);
            }
            if (struct.isSetGroupAtUsers()) {
                optionals.set(15);
            }
            if (struct.isSetServiceid()) {
                optionals.set(16);
            }
            // Writes 17 bits, packed into three bytes. For example, with only version and seq set,
            // bits 1 and 8 go out, followed by writeI16 of version and then writeI64 of seq.
            oprot.writeBitSet(optionals, 17);
            // Values follow in the same order as the bits; skipping or reordering one would shift
            // every later value for the reader.
            if (struct.isSetId()) {
                oprot.writeI32(struct.id);
            }
            if (struct.isSetVersion()) {
                oprot.writeI16(struct.version);
            }
            if (struct.isSetAppid()) {
                oprot.writeI16(struct.appid);
            }
            if (struct.isSetProtocoltype()) {
                oprot.writeByte(struct.protocoltype);
            }
            if (struct.isSetProtocolid()) {
                oprot.writeI16(struct.protocolid);
            }
            if (struct.isSetPri()) {
                oprot.writeByte(struct.pri);
            }
            if (struct.isSetFrom()) {
                struct.from.write(oprot);
            }
            if (struct.isSetTo()) {
                struct.to.write(oprot);
            }
            if (struct.isSetSeq()) {
                oprot.writeI64(struct.seq);
            }
            if (struct.isSetTimestamp()) {
                oprot.writeI64(struct.timestamp);
            }
            if (struct.isSetConversation()) {
                oprot.writeI32(struct.conversation);
            }
            if (struct.isSetLength()) {
                oprot.writeI32(struct.length);
            }
            if (struct.isSetToPrivate()) {
                struct.toPrivate.write(oprot);
            }
            if (struct.isSetControlPri()) {
                oprot.writeByte(struct.controlPri);
            }
            if (struct.isSetChannelPri()) {
                oprot.writeI16(struct.channelPri);
            }
            if (struct.isSetGroupAtUsers()) {
                // The list is written as a bare i32 count followed by the elements, with no
                // element-type byte, because the reader already knows they are JIDs.
                oprot.writeI32(struct.groupAtUsers.size());
                for (JID _e16 : struct.groupAtUsers) {
                    _e16.write(oprot);
                }
            }
            if (struct.isSetServiceid()) {
                oprot.writeI64(struct.serviceid);
            }
        }

        @Override
        public void read(TProtocol prot, UcMessageHead struct) throws TException {
            // The same cast as in write; this decoder is used only with tuple protocols.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads exactly the 17 bits written by write, then consumes values only for the bits
            // that are set, in field-id order.
            BitSet incoming = iprot.readBitSet(17);
            // Fields whose bits are clear are not touched, so they keep whatever the instance held
            // before, including their presence bits.
            if (incoming.get(0)) {
                struct.id = iprot.readI32();
                struct.setIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.version = iprot.readI16();
                struct.setVersionIsSet(true);
            }
            if (incoming.get(2)) {
                struct.appid = iprot.readI16();
                struct.setAppidIsSet(true);
            }
            if (incoming.get(3)) {
                struct.protocoltype = iprot.readByte();
                struct.setProtocoltypeIsSet(true);
            }
            if (incoming.get(4)) {
                struct.protocolid = iprot.readI16();
                struct.setProtocolidIsSet(true);
            }
            if (incoming.get(5)) {
                struct.pri = iprot.readByte();
                struct.setPriIsSet(true);
            }
            if (incoming.get(6)) {
                struct.from = new JID();
                struct.from.read(iprot);
                struct.setFromIsSet(true);
            }
            if (incoming.get(7)) {
                struct.to = new JID();
                struct.to.read(iprot);
                struct.setToIsSet(true);
            }
            if (incoming.get(8)) {
                struct.seq = iprot.readI64();
                struct.setSeqIsSet(true);
            }
            if (incoming.get(9)) {
                struct.timestamp = iprot.readI64();
                struct.setTimestampIsSet(true);
            }
            if (incoming.get(10)) {
                struct.conversation = iprot.readI32();
                struct.setConversationIsSet(true);
            }
            if (incoming.get(11)) {
                struct.length = iprot.readI32();
                struct.setLengthIsSet(true);
            }
            if (incoming.get(12)) {
                struct.toPrivate = new JID();
                struct.toPrivate.read(iprot);
                struct.setToPrivateIsSet(true);
            }
            if (incoming.get(13)) {
                struct.controlPri = iprot.readByte();
                struct.setControlPriIsSet(true);
            }
            if (incoming.get(14)) {
                struct.channelPri = iprot.readI16();
                struct.setChannelPriIsSet(true);
            }
            if (incoming.get(15)) {
                // Rebuilds the list header from the bare count the writer emitted, with struct
                // elements implied; the count sizes the new ArrayList and bounds the loop.
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.groupAtUsers = new ArrayList<JID>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    JID _elem16 = new JID();
                    _elem16.read(iprot);
                    struct.groupAtUsers.add(_elem16);
                }
                struct.setGroupAtUsersIsSet(true);
            }
            if (incoming.get(16)) {
                struct.serviceid = iprot.readI64();
                struct.setServiceidIsSet(true);
            }
        }
    }

    /**
     * One constant per field, each pairing the wire id with the field name; the constants are used
     * as keys by setFieldValue, getFieldValue, isSet and the metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        ID((short) 1, "id"),
        VERSION((short) 2, "version"),
        APPID((short) 3, "appid"),
        PROTOCOLTYPE((short) 4, "protocoltype"),
        PROTOCOLID((short) 5, "protocolid"),
        PRI((short) 6, "pri"),
        FROM((short) 7, "from"),
        TO((short) 8, "to"),
        SEQ((short) 9, "seq"),
        TIMESTAMP((short) 10, "timestamp"),
        CONVERSATION((short) 11, "conversation"),
        LENGTH((short) 12, "length"),
        TO_PRIVATE((short) 13, "toPrivate"),
        CONTROL_PRI((short) 14, "controlPri"),
        CHANNEL_PRI((short) 15, "channelPri"),
        GROUP_AT_USERS((short) 16, "groupAtUsers"),
        SERVICEID((short) 17, "serviceid");

        /**
         * Filled once from every constant when the enum loads, so findByName needs no search.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Switches on the wire id and returns null for any id outside 1 to 17, which lets callers
         * treat unknown fields as absent.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return ID;
                case 2:
                    return VERSION;
                case 3:
                    return APPID;
                case 4:
                    return PROTOCOLTYPE;
                case 5:
                    return PROTOCOLID;
                case 6:
                    return PRI;
                case 7:
                    return FROM;
                case 8:
                    return TO;
                case 9:
                    return SEQ;
                case 10:
                    return TIMESTAMP;
                case 11:
                    return CONVERSATION;
                case 12:
                    return LENGTH;
                case 13:
                    return TO_PRIVATE;
                case 14:
                    return CONTROL_PRI;
                case 15:
                    return CHANNEL_PRI;
                case 16:
                    return GROUP_AT_USERS;
                case 17:
                    return SERVICEID;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException naming that id instead of
         * returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Matches the exact field name, case included, such as toPrivate; any other string gives
         * null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        /**
         * Wire id and field name are fixed for each constant and are returned by the getters below
         * as the TFieldIdEnum contract requires.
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
