/*
 * Holds one room-admin record as a Thrift struct: an optional int admin id, a required admin name
 * and an optional long record id. Reading and writing go through the schemes map, which picks
 * either a field-tagged standard scheme or a compact tuple scheme based on the protocol's scheme
 * class. The two numeric fields track presence in a shared byte bitfield, while the name counts as
 * present whenever it is non-null. The standard scheme calls validate on both read and write, so a
 * null name fails there. Java serialization is routed through the compact protocol using the same
 * read and write path.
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
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

@SuppressWarnings("all") public class RoomAdminContent implements Serializable, Cloneable, Comparable<RoomAdminContent>, TBase<RoomAdminContent,RoomAdminContent._Fields> {

	/**
	 * Struct name passed to writeStructBegin by the standard scheme.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("RoomAdminContent");
    /**
     * Type bytes are the TType codes (8 = I32, 11 = STRING, 10 = I64), and the ids 1 to 3 must
     * match the case labels in the standard read and the _Fields constants.
     */
    private static final TField ADMIN_ID_FIELD_DESC = new TField("adminId", (byte)8, (short)1);
    private static final TField ADMIN_NAME_FIELD_DESC = new TField("adminName", (byte)11, (short)2);
    private static final TField RECORD_ID_FIELD_DESC = new TField("recordId", (byte)10, (short)3);
    
    /**
     * These fields are public, so assigning adminId or recordId directly leaves its isset bit off;
     * both schemes then skip the value on write and equals ignores it.
     */
    public int adminId;
    public String adminName;
    public long recordId;
    
    /**
     * Bit 0 records whether adminId is set and bit 1 whether recordId is set, so a value of 3
     * means both are present.
     */
    private byte __isset_bitfield = 0;
    private static final int __ADMINID_ISSET_ID = 0;
    private static final int __RECORDID_ISSET_ID = 1;
	
	/**
	 * Keyed by the scheme class a protocol reports; a protocol whose scheme is not registered here
	 * gets null from the lookup in read or write and fails with a NullPointerException.
	 */
	private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new RoomAdminContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new RoomAdminContentTupleSchemeFactory());
    }
    
    /**
     * Returns a fresh scheme on every call; the scheme holds no state, so this is cheap.
     */
    private static class RoomAdminContentStandardSchemeFactory implements SchemeFactory {
        @Override
        public RoomAdminContentStandardScheme getScheme() {
            return new RoomAdminContentStandardScheme();
        }
    }

    private static class RoomAdminContentStandardScheme extends StandardScheme<RoomAdminContent> {

        @Override
        public void read(TProtocol iprot, RoomAdminContent struct) throws TException {
        	// Fields may arrive in any order; each is matched by id and checked against its
        	// expected type before being stored.
        	TField schemeField;
            iprot.readStructBegin();
            while (true)
            {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) { 
                    break;
                }
                switch (schemeField.id) {
                    case 1: // ADMINID
                        if (schemeField.type == TType.I32) {
                            struct.adminId = iprot.readI32();
                            struct.setAdminIdIsSet(true);
                        } else { 
                            // A known id carrying the wrong type is consumed and discarded rather
                            // than failing the whole read.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // ADMINNAME
                        if (schemeField.type == TType.STRING) {
                            struct.adminName = iprot.readString();
                            struct.setAdminNameIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // RECORDID
                        if (schemeField.type == TType.I64) {
                            struct.recordId = iprot.readI64();
                            struct.setRecordIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown field ids are skipped, so input carrying extra fields still parses.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs only after the whole struct is consumed, so a missing adminName throws a
            // TProtocolException even though any ids already read stay assigned.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, RoomAdminContent struct) throws TException {
            // Checks before anything is emitted, so a struct with a null name produces no partial
            // output.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Optional numbers are written only when their bit is set; adminName below is gated on
            // non-null, which validate has already guaranteed.
            if (struct.isSetAdminId()) {
                oprot.writeFieldBegin(ADMIN_ID_FIELD_DESC);
                oprot.writeI32(struct.adminId);
                oprot.writeFieldEnd();
            }
            if (struct.adminName != null) {
                oprot.writeFieldBegin(ADMIN_NAME_FIELD_DESC);
                oprot.writeString(struct.adminName);
                oprot.writeFieldEnd();
            }
            if (struct.isSetRecordId()) {
                oprot.writeFieldBegin(RECORD_ID_FIELD_DESC);
                oprot.writeI64(struct.recordId);
                oprot.writeFieldEnd();
            }
            // The stop marker ends the struct and is what the standard read loop waits for.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class RoomAdminContentTupleSchemeFactory implements SchemeFactory {
        @Override
        public RoomAdminContentTupleScheme getScheme() {
            return new RoomAdminContentTupleScheme();
        }
    }

    /**
     * Writes no field headers, so both sides must agree on the layout: adminName first, then a
     * two-bit presence set, then the set values in bit order. With only recordId set the output is
     * the name, a bitset with bit 1 on, then one i64.
     */
    private static class RoomAdminContentTupleScheme extends TupleScheme<RoomAdminContent> {
        @Override
        public void write(TProtocol prot, RoomAdminContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The name is written unconditionally and this scheme never calls validate.
            oprot.writeString(struct.adminName);
            BitSet optionals = new BitSet();
            if (struct.isSetAdminId()) {
                optionals.set(0);
            }
            if (struct.isSetRecordId()) {
                optionals.set(1);
            }
            // The width of 2 must equal the width passed to readBitSet in read, or the following
            // values are misaligned.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetAdminId()) {
                oprot.writeI32(struct.adminId);
            }
            if (struct.isSetRecordId()) {
                oprot.writeI64(struct.recordId);
            }
        }

        @Override
        public void read(TProtocol prot, RoomAdminContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads in exactly the order write emits; no validate call follows.
            struct.adminName =  iprot.readString();
            struct.setAdminNameIsSet(true);
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.adminId =  iprot.readI32();
                struct.setAdminIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.recordId =  iprot.readI64();
                struct.setRecordIdIsSet(true);
            }
        }
    }
    
    /**
     * Leaves every field unset with a null name, so validate fails until a name is assigned.
     */
    public RoomAdminContent() {
    }

    /**
     * Sets only the required name; both ids stay unset.
     */
    public RoomAdminContent(
      String adminName)
    {
        this();
        this.adminName = adminName;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RoomAdminContent(RoomAdminContent other) {
        // Copying the bitfield carries over the presence of both numeric fields at once; the
        // String reference can be shared because strings are immutable.
        __isset_bitfield = other.__isset_bitfield;
        this.adminId = other.adminId;
        if (other.isSetAdminName()) {
            this.adminName = other.adminName;
        }
        this.recordId = other.recordId;
    }
    
    public RoomAdminContent deepCopy() {
        return new RoomAdminContent(this);
    }

    /**
     * Clears both presence bits and zeroes their values; nulling the name also marks it unset.
     */
    @Override
    public void clear() {
        setAdminIdIsSet(false);
        this.adminId = 0;
        this.adminName = null;
        setRecordIdIsSet(false);
        this.recordId = 0;
    }

    public int getAdminId() {
        return this.adminId;
    }

    /**
     * Returns this so setters can be chained.
     */
    public RoomAdminContent setAdminId(int adminId) {
        this.adminId = adminId;
        setAdminIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the stored value stays and getAdminId still returns it.
     */
    public void unsetAdminId() {
        this.__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ADMINID_ISSET_ID);
    }

    public boolean isSetAdminId() {
        return EncodingUtils.testBit(__isset_bitfield, __ADMINID_ISSET_ID);
    }

    public void setAdminIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ADMINID_ISSET_ID, value);
    }

    public String getAdminName() {
        return this.adminName;
    }

    /**
     * Passing null makes the name unset, since presence is defined as non-null.
     */
    public RoomAdminContent setAdminName(String adminName) {
        this.adminName = adminName;
        return this;
    }

    public void unsetAdminName() {
        this.adminName = null;
    }

    public boolean isSetAdminName() {
        return this.adminName != null;
    }

    /**
     * Passing true has no effect; the name becomes present only by assigning a non-null value.
     */
    public void setAdminNameIsSet(boolean value) {
        if (!value) {
            this.adminName = null;
        }
    }

    public long getRecordId() {
        return this.recordId;
    }

    public RoomAdminContent setRecordId(long recordId) {
        this.recordId = recordId;
        setRecordIdIsSet(true);
        return this;
    }

    public void unsetRecordId() {
        this.__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RECORDID_ISSET_ID);
    }

    public boolean isSetRecordId() {
        return EncodingUtils.testBit(__isset_bitfield, __RECORDID_ISSET_ID);
    }

    public void setRecordIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RECORDID_ISSET_ID, value);
    }

    /**
     * Null unsets the chosen field; a non-null value of the wrong boxed type throws
     * ClassCastException at the cast.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case ADMIN_ID:
            if (value == null) {
                unsetAdminId();
            } else {
                setAdminId((Integer)value);
            }
            break;

        case ADMIN_NAME:
            if (value == null) {
                unsetAdminName();
            } else {
                setAdminName((String)value);
            }
            break;

        case RECORD_ID:
            if (value == null) {
                unsetRecordId();
            } else {
                setRecordId((Long)value);
            }
            break;

        }
    }

    /**
     * Numeric fields are boxed even when unset, so an unset id comes back as 0 rather than null.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case ADMIN_ID:
            return Integer.valueOf(getAdminId());

        case ADMIN_NAME:
            return getAdminName();

        case RECORD_ID:
            return Long.valueOf(getRecordId());

        }
        // Reached only if a new constant is added without a case here; a null field fails earlier
        // in the switch with a NullPointerException.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case ADMIN_ID:
            return isSetAdminId();
        case ADMIN_NAME:
            return isSetAdminName();
        case RECORD_ID:
            return isSetRecordId();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof RoomAdminContent)
            return this.equals((RoomAdminContent)that);
        return false;
    }

    /**
     * A field matches only if both sides lack it or both have it with equal values; two unset
     * adminIds are equal even when their stored numbers differ.
     */
    public boolean equals(RoomAdminContent that) {
        if (that == null)
            return false;

        boolean this_present_adminId = true && this.isSetAdminId();
        boolean that_present_adminId = true && that.isSetAdminId();
        if (this_present_adminId || that_present_adminId) {
            if (!(this_present_adminId && that_present_adminId))
                return false;
            if (this.adminId != that.adminId)
                return false;
        }

        boolean this_present_adminName = true && this.isSetAdminName();
        boolean that_present_adminName = true && that.isSetAdminName();
        if (this_present_adminName || that_present_adminName) {
            if (!(this_present_adminName && that_present_adminName))
                return false;
            if (!this.adminName.equals(that.adminName))
                return false;
        }

        boolean this_present_recordId = true && this.isSetRecordId();
        boolean that_present_recordId = true && that.isSetRecordId();
        if (this_present_recordId || that_present_recordId) {
            if (!(this_present_recordId && that_present_recordId))
                return false;
            if (this.recordId != that.recordId)
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Adds a presence flag for each field and the value only when present, which keeps the
        // hash consistent with equals for unset fields holding leftover values.
        List<Object> list = new ArrayList<Object>();

        boolean present_adminId = true && (isSetAdminId());
        list.add(Boolean.valueOf(present_adminId));
        if (present_adminId)
            list.add(Integer.valueOf(adminId));

        boolean present_adminName = true && (isSetAdminName());
        list.add(Boolean.valueOf(present_adminName));
        if (present_adminName)
            list.add(adminName);

        boolean present_recordId = true && (isSetRecordId());
        list.add(Boolean.valueOf(present_recordId));
        if (present_recordId)
            list.add(Long.valueOf(recordId));

        return list.hashCode();
    }

    /**
     * Compares field by field in id order and returns the first difference; at each field an unset
     * value sorts before a set one, because false compares below true.
     */
    @Override
    public int compareTo(RoomAdminContent other) {
        // A null argument throws a NullPointerException here.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetAdminId()).compareTo(other.isSetAdminId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAdminId()) {
            lastComparison = TBaseHelper.compareTo(adminId, other.adminId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAdminName()).compareTo(other.isSetAdminName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAdminName()) {
            lastComparison = TBaseHelper.compareTo(adminName, other.adminName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRecordId()).compareTo(other.isSetRecordId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRecordId()) {
            lastComparison = TBaseHelper.compareTo(recordId, other.recordId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Delegates to whichever scheme is registered for this protocol, standard or tuple.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * The name is always printed, while the ids appear only when set; for example name x with only
     * recordId 5 gives RoomAdminContent(adminName:x, recordId:5).
     */
    @Override
    public String toString() {
    	StringBuilder builder = new StringBuilder("RoomAdminContent(");
        boolean first = true;
        if (isSetAdminId()) {
            builder.append("adminId:");
            builder.append(this.adminId);
            first = false;
        }
        if (!first) builder.append(", ");
        builder.append("adminName:");
        if (this.adminName == null) {
            builder.append("null");
        } else {
            builder.append(this.adminName);
        }
        if (isSetRecordId()) {
            builder.append(", ");
            builder.append("recordId:");
            builder.append(this.recordId);
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * Only adminName is required; both ids may be absent.
     */
    public void validate() throws TException {
        if (adminName == null) {
            throw new TProtocolException("Required field 'adminName' was not present! Struct: " + toString());
        }
    }

    /**
     * Java serialization writes the struct as compact-protocol bytes straight into the object
     * stream.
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
            // Starts from no presence bits so that only fields found in the stream end up marked
            // set.
            __isset_bitfield = 0;
            read( new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }
    /**
     * Links each field's Thrift id and name to a constant used by the generic accessors and the
     * metadata map.
     */
    public enum _Fields implements TFieldIdEnum {
    	ADMIN_ID((short)1, "adminId"),
        ADMIN_NAME((short)2, "adminName"),
        RECORD_ID((short)3, "recordId");

        /**
         * Filled by the static block below once all constants exist, giving name lookups for
         * findByName.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        private final short _thriftId;
        private final String _fieldName;
        
        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }
        
        /**
         * Returns null for ids other than 1 to 3; fieldForId passes that null through to the
         * caller.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
            case 1:
                return ADMIN_ID;
            case 2:
                return ADMIN_NAME;
            case 3:
                return RECORD_ID;
            default:
                return null;
            }
        }
        
        /**
         * Use this when an unknown id must be an error rather than a null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        public static _Fields findByName(String name) {
            return byName.get(name);
        }
        
        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }
        
        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }
    
    private static final _Fields optionals[] = {_Fields.ADMIN_ID,_Fields.RECORD_ID};
    /**
     * Marks adminName REQUIRED and both ids OPTIONAL with their wire types; the map is
     * unmodifiable once built.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap<_Fields, FieldMetaData>(_Fields.class) {{
        put(_Fields.ADMIN_ID, new FieldMetaData("adminId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I32)));
        put(_Fields.ADMIN_NAME, new FieldMetaData("adminName", TFieldRequirementType.REQUIRED, 
            new FieldValueMetaData(TType.STRING)));
        put(_Fields.RECORD_ID, new FieldMetaData("recordId", TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(TType.I64)));
    }});

    static {
        // Registers the metadata under this class so generic Thrift code can look it up by type.
        FieldMetaData.addStructMetaDataMap(RoomAdminContent.class, metaDataMap);
    }
    
    
    
}
