/*
 * Holds three 32-bit integers, userID, siteID and resID, as a Thrift struct and moves them through
 * Thrift protocols and Java serialization. A byte bitfield keeps one presence bit per field:
 * setters turn bits on, and unset methods and clear turn them off. compareTo and the tuple
 * encoding consult those bits, while equals, hashCode, toString and the standard encoding use the
 * raw values. read and write choose a scheme through a static map keyed by the protocol's scheme
 * class, and Java serialization goes through the same path over a compact protocol. Field order 1,
 * 2, 3 runs through equals, compareTo, both encodings and toString.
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

public class JID implements Serializable, Cloneable, Comparable<JID>, TBase<JID, JID._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("JID");
    /**
     * All three fields use Thrift type code 8, the i32 type, with ids 1 to 3. The standard writer
     * emits these headers in id order, and its reader matches incoming fields against the same ids
     * and type.
     */
    private static final TField USER_ID_FIELD_DESC = new TField("userID", (byte) 8, (short) 1);
    private static final TField SITE_ID_FIELD_DESC = new TField("siteID", (byte) 8, (short) 2);
    private static final TField RES_ID_FIELD_DESC = new TField("resID", (byte) 8, (short) 3);
    /**
     * Keyed by the scheme class a protocol reports. Only StandardScheme and TupleScheme are put
     * here, in the static block.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int userID;
    public int siteID;
    public int resID;
    /**
     * Bit positions 0, 1 and 2 in __isset_bitfield, in the same order the tuple scheme uses for
     * its presence bits.
     */
    private static final int __USERID_ISSET_ID = 0;
    private static final int __SITEID_ISSET_ID = 1;
    private static final int __RESID_ISSET_ID = 2;
    /**
     * Each bit records whether its field was assigned, so a stored 0 can be told from an absent
     * value. After new JID(1, 2, 3) all three bits are on (value 7), and after unsetSiteID it
     * holds 5.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public JID() {
    }

    /**
     * Marks all three fields set, including any passed as 0.
     */
    public JID(int userID, int siteID, int resID) {
        this();
        this.userID = userID;
        setUserIDIsSet(true);
        this.siteID = siteID;
        setSiteIDIsSet(true);
        this.resID = resID;
        setResIDIsSet(true);
    }

    /**
     * Copies the bitfield along with the values so the copy reports the same set state.
     */
    public JID(JID other) {
        __isset_bitfield = other.__isset_bitfield;
        this.userID = other.userID;
        this.siteID = other.siteID;
        this.resID = other.resID;
    }

    public JID deepCopy() {
        return new JID(this);
    }

    @Override
    public void clear() {
        // Each field's bit is cleared and its value zeroed, matching what the no-argument
        // constructor produces.
        setUserIDIsSet(false);
        this.userID = 0;
        setSiteIDIsSet(false);
        this.siteID = 0;
        setResIDIsSet(false);
        this.resID = 0;
    }

    public int getUserID() {
        return this.userID;
    }

    /**
     * Returns this so calls can chain. For example, new JID().setUserID(7).setResID(1) leaves
     * siteID unset and the bitfield at 5.
     */
    public JID setUserID(int userID) {
        this.userID = userID;
        setUserIDIsSet(true);
        return this;
    }

    /**
     * Clears only the bit. userID keeps its value, which equals, hashCode, toString and the
     * standard writer still use.
     */
    public void unsetUserID() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    public boolean isSetUserID() {
        return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    public void setUserIDIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
    }

    public int getSiteID() {
        return this.siteID;
    }

    public JID setSiteID(int siteID) {
        this.siteID = siteID;
        setSiteIDIsSet(true);
        return this;
    }

    public void unsetSiteID() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SITEID_ISSET_ID);
    }

    public boolean isSetSiteID() {
        return EncodingUtils.testBit(__isset_bitfield, __SITEID_ISSET_ID);
    }

    public void setSiteIDIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SITEID_ISSET_ID, value);
    }

    public int getResID() {
        return this.resID;
    }

    public JID setResID(int resID) {
        this.resID = resID;
        setResIDIsSet(true);
        return this;
    }

    public void unsetResID() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RESID_ISSET_ID);
    }

    public boolean isSetResID() {
        return EncodingUtils.testBit(__isset_bitfield, __RESID_ISSET_ID);
    }

    public void setResIDIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RESID_ISSET_ID, value);
    }

    /**
     * A null value unsets the chosen field. Any other value must be an Integer, since the casts
     * reject other boxed types such as Long.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case USER_ID:
                if (value == null) {
                    unsetUserID();
                } else {
                    setUserID((Integer) value);
                }
                break;
            case SITE_ID:
                if (value == null) {
                    unsetSiteID();
                } else {
                    setSiteID((Integer) value);
                }
                break;
            case RES_ID:
                if (value == null) {
                    unsetResID();
                } else {
                    setResID((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stored value boxed as Integer whether or not its bit is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case USER_ID:
                return getUserID();
            case SITE_ID:
                return getSiteID();
            case RES_ID:
                return getResID();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch runs.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case USER_ID:
                return isSetUserID();
            case SITE_ID:
                return isSetSiteID();
            case RES_ID:
                return isSetResID();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof JID) {
            return this.equals((JID) that);
        }
        return false;
    }

    /**
     * Compares userID, then siteID, then resID, returning false at the first difference. The
     * presence flags are constant true, so set bits play no part.
     */
    public boolean equals(JID that) {
        if (that == null) {
            return false;
        }
        boolean this_present_userID = true;
        boolean that_present_userID = true;
        if (this_present_userID || that_present_userID) {
            if (!(this_present_userID && that_present_userID)) {
                return false;
            }
            if (this.userID != that.userID) {
                return false;
            }
        }
        boolean this_present_siteID = true;
        boolean that_present_siteID = true;
        if (this_present_siteID || that_present_siteID) {
            if (!(this_present_siteID && that_present_siteID)) {
                return false;
            }
            if (this.siteID != that.siteID) {
                return false;
            }
        }
        boolean this_present_resID = true;
        boolean that_present_resID = true;
        if (this_present_resID || that_present_resID) {
            if (!(this_present_resID && that_present_resID)) {
                return false;
            }
            if (this.resID != that.resID) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the list [true, userID, true, siteID, true, resID], which like equals ignores set
        // bits.
        List<Object> list = new ArrayList<Object>();
        boolean present_userID = true;
        list.add(present_userID);
        if (present_userID) {
            list.add(userID);
        }
        boolean present_siteID = true;
        list.add(present_siteID);
        if (present_siteID) {
            list.add(siteID);
        }
        boolean present_resID = true;
        list.add(present_resID);
        if (present_resID) {
            list.add(resID);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(JID other) {
        // Objects of different classes order by class name. Otherwise each field is checked in id
        // order: an unset field sorts before a set one, and values are compared only when both are
        // set. JID(1, 2, 3) against JID(1, 5, 0) ties on userID, then 2 < 5 gives a negative
        // result, and resID is never reached.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetUserID()).compareTo(other.isSetUserID());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserID()) {
            lastComparison = TBaseHelper.compareTo(this.userID, other.userID);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSiteID()).compareTo(other.isSetSiteID());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSiteID()) {
            lastComparison = TBaseHelper.compareTo(this.siteID, other.siteID);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetResID()).compareTo(other.isSetResID());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetResID()) {
            lastComparison = TBaseHelper.compareTo(this.resID, other.resID);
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
     * The factory found under the protocol's scheme class makes a new scheme object, which fills
     * this object from the protocol.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The first separator check is skipped because first is true; every later field gets ", ".
        // JID(7, 2, 0) prints as JID(userID:7, siteID:2, resID:0).
        StringBuilder sb = new StringBuilder("JID(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("userID:");
        sb.append(this.userID);
        first = false;
        if (!first) sb.append(", ");
        sb.append("siteID:");
        sb.append(this.siteID);
        first = false;
        if (!first) sb.append(", ");
        sb.append("resID:");
        sb.append(this.resID);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Both schemes call this, before writing and after reading. It performs no checks.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization is routed through Thrift's compact protocol over the object
            // stream, so the bytes are the Thrift encoding rather than default field
            // serialization.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Resets all presence bits so only fields present in the stream end up marked as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new JIDStandardSchemeFactory());
        schemes.put(TupleScheme.class, new JIDTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is the library's default requirement, and value type 8 is i32. The
        // finished map is registered with FieldMetaData so callers can look up this struct's
        // fields by class.
        tmpMap.put(_Fields.USER_ID, new FieldMetaData("userID", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.SITE_ID, new FieldMetaData("siteID", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.RES_ID, new FieldMetaData("resID", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(JID.class, metaDataMap);
    }

    private static class JIDStandardSchemeFactory implements SchemeFactory {
        public JIDStandardScheme getScheme() {
            return new JIDStandardScheme();
        }
    }

    private static class JIDStandardScheme extends StandardScheme<JID> {

        public void read(TProtocol iprot, JID struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Reads field headers until a STOP header, type 0. An unknown id, or a known id with a
            // type other than i32, is skipped. Fields that do not arrive keep their prior values
            // and bits, and a repeated id overwrites the earlier value.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.userID = iprot.readI32();
                            struct.setUserIDIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.siteID = iprot.readI32();
                            struct.setSiteIDIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.resID = iprot.readI32();
                            struct.setResIDIsSet(true);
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

        public void write(TProtocol oprot, JID struct) throws TException {
            // Writes all three fields in id order whether or not their bits are set, so an unset
            // field still goes out as its current value, which is 0 after clear.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(USER_ID_FIELD_DESC);
            oprot.writeI32(struct.userID);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SITE_ID_FIELD_DESC);
            oprot.writeI32(struct.siteID);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(RES_ID_FIELD_DESC);
            oprot.writeI32(struct.resID);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class JIDTupleSchemeFactory implements SchemeFactory {
        public JIDTupleScheme getScheme() {
            return new JIDTupleScheme();
        }
    }

    private static class JIDTupleScheme extends TupleScheme<JID> {

        @Override
        public void write(TProtocol prot, JID struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Writes a three-bit presence set first, then only the set values in id order. With
            // userID 7 and resID 1 set and siteID unset, the bits are {0, 2} (value 5), followed
            // by the i32 7 and the i32 1.
            BitSet optionals = new BitSet();
            if (struct.isSetUserID()) {
                optionals.set(0);
            }
            if (struct.isSetSiteID()) {
                optionals.set(1);
            }
            if (struct.isSetResID()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetUserID()) {
                oprot.writeI32(struct.userID);
            }
            if (struct.isSetSiteID()) {
                oprot.writeI32(struct.siteID);
            }
            if (struct.isSetResID()) {
                oprot.writeI32(struct.resID);
            }
        }

        @Override
        public void read(TProtocol prot, JID struct) throws TException {
            // The protocol must be a TTupleProtocol. Reads the three presence bits the writer
            // emits, then one i32 per set bit in id order. Values must be consumed in that order
            // because the stream has no field headers.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.userID = iprot.readI32();
                struct.setUserIDIsSet(true);
            }
            if (incoming.get(1)) {
                struct.siteID = iprot.readI32();
                struct.setSiteIDIsSet(true);
            }
            if (incoming.get(2)) {
                struct.resID = iprot.readI32();
                struct.setResIDIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        USER_ID((short) 1, "userID"),
        SITE_ID((short) 2, "siteID"),
        RES_ID((short) 3, "resID");

        /**
         * Filled once in the static block from every constant's field name, for findByName.
         * Unknown names return null.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids 1, 2 and 3 map to USER_ID, SITE_ID and RES_ID, and any other id yields null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return USER_ID;
                case 2:
                    return SITE_ID;
                case 3:
                    return RES_ID;
                default:
                    return null;
            }
        }

        /**
         * Turns the null from findByThriftId into an exception. For id 4 the message reads "Field
         * 4 doesn't exist!".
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
