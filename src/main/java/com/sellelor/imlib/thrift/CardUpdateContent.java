/*
 * Holds two 32-bit integers, a user id and a card version, and moves them to and from Thrift
 * protocols. Each int has a bit in a shared byte of isset flags, which the setters, unset methods,
 * compareTo and the tuple encoding all consult. read and write look up the protocol's scheme class
 * in a static map. That lookup hands the object to a tagged field-by-field codec or to a tuple
 * codec that starts with a presence bitset. Java serialization goes through the same write and
 * read using the compact protocol.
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

/**
 * Both ints are primitives, so the object's whole state is the two values plus the flag byte.
 */
public class CardUpdateContent implements Serializable, Cloneable, Comparable<CardUpdateContent>, TBase<CardUpdateContent, CardUpdateContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("CardUpdateContent");
    /**
     * Type byte 8 is Thrift's I32 code and 1 is the field id on the wire; the standard reader
     * below matches incoming fields on these same values.
     */
    private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte) 8, (short) 1);
    private static final TField CARD_VERSION_FIELD_DESC = new TField("cardVersion", (byte) 8, (short) 2);
    /**
     * Keyed by the scheme class a protocol reports and filled in the static block with exactly two
     * entries, so read and write work only for protocols that report StandardScheme or
     * TupleScheme.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int userId;
    public int cardVersion;
    /**
     * Bit positions within __isset_bitfield: bit 0 tracks userId and bit 1 tracks cardVersion.
     */
    private static final int __USERID_ISSET_ID = 0;
    private static final int __CARDVERSION_ISSET_ID = 1;
    /**
     * Starts at 0, so a fresh instance reports both fields unset even though both ints hold 0.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public CardUpdateContent() {
    }

    /**
     * Marks both fields set, so the tuple encoding sends both and compareTo treats both as
     * present.
     */
    public CardUpdateContent(int userId, int cardVersion) {
        this();
        this.userId = userId;
        setUserIdIsSet(true);
        this.cardVersion = cardVersion;
        setCardVersionIsSet(true);
    }

    /**
     * Copies the flag byte along with the values so the copy reports the same set or unset state.
     */
    public CardUpdateContent(CardUpdateContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.userId = other.userId;
        this.cardVersion = other.cardVersion;
    }

    public CardUpdateContent deepCopy() {
        return new CardUpdateContent(this);
    }

    /**
     * Clears both flags and zeroes both values, which returns the object to the state of the
     * no-argument constructor.
     */
    @Override
    public void clear() {
        setUserIdIsSet(false);
        this.userId = 0;
        setCardVersionIsSet(false);
        this.cardVersion = 0;
    }

    public int getUserId() {
        return this.userId;
    }

    public CardUpdateContent setUserId(int userId) {
        this.userId = userId;
        setUserIdIsSet(true);
        return this;
    }

    /**
     * Only clears the flag; the int keeps its last value, and equals, hashCode, toString and the
     * standard write still use that value.
     */
    public void unsetUserId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    public boolean isSetUserId() {
        return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets or clears bit __USERID_ISSET_ID and returns the new byte, leaving
     * the other bit as it was.
     */
    public void setUserIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
    }

    public int getCardVersion() {
        return this.cardVersion;
    }

    public CardUpdateContent setCardVersion(int cardVersion) {
        this.cardVersion = cardVersion;
        setCardVersionIsSet(true);
        return this;
    }

    public void unsetCardVersion() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CARDVERSION_ISSET_ID);
    }

    public boolean isSetCardVersion() {
        return EncodingUtils.testBit(__isset_bitfield, __CARDVERSION_ISSET_ID);
    }

    public void setCardVersionIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CARDVERSION_ISSET_ID, value);
    }

    /**
     * A null value unsets the field instead of writing 0; a non-null value must be an Integer or
     * the cast throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case USER_ID:
                if (value == null) {
                    unsetUserId();
                } else {
                    setUserId((Integer) value);
                }
                break;
            case CARD_VERSION:
                if (value == null) {
                    unsetCardVersion();
                } else {
                    setCardVersion((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the int boxed as an Integer whether or not the field is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case USER_ID:
                return getUserId();
            case CARD_VERSION:
                return getCardVersion();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected at once; each known field forwards to its own isSet method.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case USER_ID:
                return isSetUserId();
            case CARD_VERSION:
                return isSetCardVersion();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof CardUpdateContent) {
            return this.equals((CardUpdateContent) that);
        }
        return false;
    }

    /**
     * The presence flags are fixed at true, so only the raw int values are compared and isset
     * flags play no part: new CardUpdateContent() equals new CardUpdateContent(0, 0).
     */
    public boolean equals(CardUpdateContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_userId = true;
        boolean that_present_userId = true;
        if (this_present_userId || that_present_userId) {
            if (!(this_present_userId && that_present_userId)) {
                return false;
            }
            if (this.userId != that.userId) {
                return false;
            }
        }
        boolean this_present_cardVersion = true;
        boolean that_present_cardVersion = true;
        if (this_present_cardVersion || that_present_cardVersion) {
            if (!(this_present_cardVersion && that_present_cardVersion)) {
                return false;
            }
            if (this.cardVersion != that.cardVersion) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds [true, userId, true, cardVersion] and hashes that list, so it agrees with equals
        // in ignoring the flags; for (5, 2) the list is [true, 5, true, 2].
        List<Object> list = new ArrayList<Object>();
        boolean present_userId = true;
        list.add(present_userId);
        if (present_userId) {
            list.add(userId);
        }
        boolean present_cardVersion = true;
        list.add(present_cardVersion);
        if (present_cardVersion) {
            list.add(cardVersion);
        }
        return list.hashCode();
    }

    /**
     * Orders by userId, then by cardVersion. For each field the isset flags are compared first,
     * and unset (false) sorts before set (true). The values are compared only when both are set.
     * Example: an unset userId of 3 against a set userId of 1 gives a negative result whatever the
     * numbers.
     */
    @Override
    public int compareTo(CardUpdateContent other) {
        // Instances of different classes, such as subclasses, are ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetUserId()).compareTo(other.isSetUserId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserId()) {
            lastComparison = TBaseHelper.compareTo(this.userId, other.userId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCardVersion()).compareTo(other.isSetCardVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCardVersion()) {
            lastComparison = TBaseHelper.compareTo(this.cardVersion, other.cardVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Each call builds a new scheme object from the factory registered for the protocol's scheme
     * class.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints both raw values whether set or not, e.g. CardUpdateContent(userId:5,
        // cardVersion:2).
        StringBuilder sb = new StringBuilder("CardUpdateContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("userId:");
        sb.append(this.userId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("cardVersion:");
        sb.append(this.cardVersion);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty body: no field is required, so reading and writing never fail here.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the object as compact-protocol bytes through the standard scheme,
     * which TCompactProtocol reports; Thrift errors come out as IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Deserialization does not run constructors, so the flags are zeroed here so that only
            // fields found in the stream end up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registering both codecs when the class loads is what lets schemes.get find an entry in
        // read and write.
        schemes.put(StandardScheme.class, new CardUpdateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new CardUpdateContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 3 is Thrift's default requirement and 8 the I32 type;
        // addStructMetaDataMap publishes this map under the class.
        tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.CARD_VERSION, new FieldMetaData("cardVersion", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(CardUpdateContent.class, metaDataMap);
    }

    private static class CardUpdateContentStandardSchemeFactory implements SchemeFactory {
        public CardUpdateContentStandardScheme getScheme() {
            return new CardUpdateContentStandardScheme();
        }
    }

    private static class CardUpdateContentStandardScheme extends StandardScheme<CardUpdateContent> {

        /**
         * Reads tagged fields until the STOP marker (type 0). A field with an unknown id or an
         * unexpected type is skipped, so extra or mistyped fields from a peer do not break
         * decoding. Fields missing from the input keep their current value and flag.
         */
        public void read(TProtocol iprot, CardUpdateContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.userId = iprot.readI32();
                            struct.setUserIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.cardVersion = iprot.readI32();
                            struct.setCardVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Always writes both ints with their field ids, even when their flags are unset, and then
         * the STOP marker.
         */
        public void write(TProtocol oprot, CardUpdateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(USER_ID_FIELD_DESC);
            oprot.writeI32(struct.userId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CARD_VERSION_FIELD_DESC);
            oprot.writeI32(struct.cardVersion);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class CardUpdateContentTupleSchemeFactory implements SchemeFactory {
        public CardUpdateContentTupleScheme getScheme() {
            return new CardUpdateContentTupleScheme();
        }
    }

    private static class CardUpdateContentTupleScheme extends TupleScheme<CardUpdateContent> {

        /**
         * Writes a two-bit presence set first, then only the set fields in id order. Example: if
         * only userId is set, bit 0 alone is on and one i32 follows; cardVersion is not sent.
         */
        @Override
        public void write(TProtocol prot, CardUpdateContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetUserId()) {
                optionals.set(0);
            }
            if (struct.isSetCardVersion()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetUserId()) {
                oprot.writeI32(struct.userId);
            }
            if (struct.isSetCardVersion()) {
                oprot.writeI32(struct.cardVersion);
            }
        }

        /**
         * Mirrors write: it reads the two-bit set, then the ints in the same order, so both sides
         * must agree on field order and count. Fields that were not sent keep their current value
         * and flag.
         */
        @Override
        public void read(TProtocol prot, CardUpdateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.userId = iprot.readI32();
                struct.setUserIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.cardVersion = iprot.readI32();
                struct.setCardVersionIsSet(true);
            }
        }
    }

    /**
     * Links each field to its wire id and its name.
     */
    public static enum _Fields implements TFieldIdEnum {
        USER_ID((short) 1, "userId"),
        CARD_VERSION((short) 2, "cardVersion");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Fills the name index once when the enum loads; findByName returns null for any name
            // not listed.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1 or 2, and fieldForId passes that null on to its
         * caller.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return USER_ID;
                case 2:
                    return CARD_VERSION;
                default:
                    return null;
            }
        }

        /**
         * Does the same lookup, but an unknown id raises IllegalArgumentException naming the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }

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
