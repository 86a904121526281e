/*
 * Holds a contact-relation notification made of two 32-bit integers, contacts and operation, and
 * converts it to and from Thrift protocols and Java serialization. Each field carries a set flag
 * in a shared bitfield, which setters, unsetters, the copy constructor, clear and both readers
 * keep in step with the value. read and write pick a serializer by the protocol's scheme class
 * from a static registry. The standard serializer writes tagged fields ending with a stop marker.
 * The tuple serializer writes a two-bit presence mask followed only by the set fields, in field
 * order. Java serialization is routed through the compact protocol.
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
 * Equality and hashing look only at the two values, while ordering and the tuple encoding also
 * depend on the set flags, so two equal objects can still compare as different.
 */
public class ContactsRelationNotifyContent implements Serializable, Cloneable, Comparable<ContactsRelationNotifyContent>, TBase<ContactsRelationNotifyContent, ContactsRelationNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("ContactsRelationNotifyContent");
    /**
     * Type code 8 is the Thrift I32 type, and the ids 1 and 2 are the tags written on the wire;
     * the readers match on these same ids.
     */
    private static final TField CONTACTS_FIELD_DESC = new TField("contacts", (byte) 8, (short) 1);
    private static final TField OPERATION_FIELD_DESC = new TField("operation", (byte) 8, (short) 2);
    /**
     * Filled once in the static block with exactly two entries, for StandardScheme and
     * TupleScheme; read and write look up the factory by the protocol's scheme class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int contacts;
    public int operation;
    private static final int __CONTACTS_ISSET_ID = 0;
    private static final int __OPERATION_ISSET_ID = 1;
    /**
     * Bit 0 flags contacts as set and bit 1 flags operation, so a new object created with the
     * no-argument constructor starts with neither field marked set.
     */
    private byte __isset_bitfield = 0;
    /**
     * An unmodifiable per-field description built in the static block and also registered globally
     * with FieldMetaData for this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public ContactsRelationNotifyContent() {
    }

    /**
     * Marks both fields set, so the tuple scheme will write both values.
     */
    public ContactsRelationNotifyContent(int contacts, int operation) {
        this();
        this.contacts = contacts;
        setContactsIsSet(true);
        this.operation = operation;
        setOperationIsSet(true);
    }

    /**
     * Copies the set flags together with the values, so a copy encodes exactly like its source.
     */
    public ContactsRelationNotifyContent(ContactsRelationNotifyContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.contacts = other.contacts;
        this.operation = other.operation;
    }

    public ContactsRelationNotifyContent deepCopy() {
        return new ContactsRelationNotifyContent(this);
    }

    @Override
    public void clear() {
        // Both the flags and the values are reset, so afterwards the object matches a freshly
        // constructed one.
        setContactsIsSet(false);
        this.contacts = 0;
        setOperationIsSet(false);
        this.operation = 0;
    }

    public int getContacts() {
        return this.contacts;
    }

    /**
     * Returns this so that calls can be chained, and marks the field set even when the value is 0.
     */
    public ContactsRelationNotifyContent setContacts(int contacts) {
        this.contacts = contacts;
        setContactsIsSet(true);
        return this;
    }

    /**
     * Only clears the flag and leaves the stored value in place; getContacts still returns the old
     * number.
     */
    public void unsetContacts() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CONTACTS_ISSET_ID);
    }

    public boolean isSetContacts() {
        return EncodingUtils.testBit(__isset_bitfield, __CONTACTS_ISSET_ID);
    }

    public void setContactsIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CONTACTS_ISSET_ID, value);
    }

    public int getOperation() {
        return this.operation;
    }

    public ContactsRelationNotifyContent setOperation(int operation) {
        this.operation = operation;
        setOperationIsSet(true);
        return this;
    }

    public void unsetOperation() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __OPERATION_ISSET_ID);
    }

    public boolean isSetOperation() {
        return EncodingUtils.testBit(__isset_bitfield, __OPERATION_ISSET_ID);
    }

    public void setOperationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __OPERATION_ISSET_ID, value);
    }

    /**
     * A null value unsets the field instead of storing anything. A non-null value is cast to
     * Integer, so passing any other type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CONTACTS:
                if (value == null) {
                    unsetContacts();
                } else {
                    setContacts((Integer) value);
                }
                break;
            case OPERATION:
                if (value == null) {
                    unsetOperation();
                } else {
                    setOperation((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The int is autoboxed to Integer and returned even if the field is unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONTACTS:
                return getContacts();
            case OPERATION:
                return getOperation();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException before the switch runs.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONTACTS:
                return isSetContacts();
            case OPERATION:
                return isSetOperation();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ContactsRelationNotifyContent) {
            return this.equals((ContactsRelationNotifyContent) that);
        }
        return false;
    }

    /**
     * Both presence variables are always true, so only the two int values are compared and the set
     * flags play no part.
     */
    public boolean equals(ContactsRelationNotifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_contacts = true;
        boolean that_present_contacts = true;
        if (this_present_contacts || that_present_contacts) {
            if (!(this_present_contacts && that_present_contacts)) {
                return false;
            }
            if (this.contacts != that.contacts) {
                return false;
            }
        }
        boolean this_present_operation = true;
        boolean that_present_operation = true;
        if (this_present_operation || that_present_operation) {
            if (!(this_present_operation && that_present_operation)) {
                return false;
            }
            if (this.operation != that.operation) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Presence markers, which are always true, and the values go into a list, so the result
        // depends on the values alone, consistent with equals.
        List<Object> list = new ArrayList<Object>();
        boolean present_contacts = true;
        list.add(present_contacts);
        if (present_contacts) {
            list.add(contacts);
        }
        boolean present_operation = true;
        list.add(present_operation);
        if (present_operation) {
            list.add(operation);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ContactsRelationNotifyContent other) {
        // For objects of different runtime classes, the result is ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // An unset field sorts before a set one because false compares below true. For example,
        // this object with contacts set against one without it returns a positive number before
        // any value is compared.
        lastComparison = Boolean.valueOf(isSetContacts()).compareTo(other.isSetContacts());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContacts()) {
            lastComparison = TBaseHelper.compareTo(this.contacts, other.contacts);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOperation()).compareTo(other.isSetOperation());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOperation()) {
            lastComparison = TBaseHelper.compareTo(this.operation, other.operation);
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
     * The scheme is chosen from iprot.getScheme(). Only standard and tuple schemes are registered,
     * and each call gets a fresh scheme object from the factory.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Both values are printed whether or not they are set, so an unset field shows as its
        // stored number.
        StringBuilder sb = new StringBuilder("ContactsRelationNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("contacts:");
        sb.append(this.contacts);
        first = false;
        if (!first) sb.append(", ");
        sb.append("operation:");
        sb.append(this.operation);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * The body is empty, so no field is enforced as present on read or write.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // The compact protocol writes straight into the Java object stream, and any TException
            // is wrapped in IOException.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clears the flags first so that only fields actually found in the stream end up
            // marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers the scheme factories before any read or write can run.
        schemes.put(StandardScheme.class, new ContactsRelationNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ContactsRelationNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Both fields are described as plain I32 values (type 8) with requirement code 3.
        tmpMap.put(_Fields.CONTACTS, new FieldMetaData("contacts", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.OPERATION, new FieldMetaData("operation", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ContactsRelationNotifyContent.class, metaDataMap);
    }

    private static class ContactsRelationNotifyContentStandardSchemeFactory implements SchemeFactory {
        public ContactsRelationNotifyContentStandardScheme getScheme() {
            return new ContactsRelationNotifyContentStandardScheme();
        }
    }

    private static class ContactsRelationNotifyContentStandardScheme extends StandardScheme<ContactsRelationNotifyContent> {

        /**
         * Reads tagged fields in any order until the stop marker, assigning each known field and
         * setting its flag.
         */
        public void read(TProtocol iprot, ContactsRelationNotifyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is the Thrift stop marker that the writer emits after the last field.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // A field with id 1 but a type other than I32 is skipped, not decoded, so
                        // the field stays unset.
                        if (schemeField.type == 8) {
                            struct.contacts = iprot.readI32();
                            struct.setContactsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.operation = iprot.readI32();
                            struct.setOperationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped, so data carrying extra fields still reads
                        // into this object.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        public void write(TProtocol oprot, ContactsRelationNotifyContent struct) throws TException {
            // Both fields are written unconditionally, including ones whose flag is clear, so a
            // standard round trip always marks both set.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(CONTACTS_FIELD_DESC);
            oprot.writeI32(struct.contacts);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(OPERATION_FIELD_DESC);
            oprot.writeI32(struct.operation);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ContactsRelationNotifyContentTupleSchemeFactory implements SchemeFactory {
        public ContactsRelationNotifyContentTupleScheme getScheme() {
            return new ContactsRelationNotifyContentTupleScheme();
        }
    }

    private static class ContactsRelationNotifyContentTupleScheme extends TupleScheme<ContactsRelationNotifyContent> {

        @Override
        public void write(TProtocol prot, ContactsRelationNotifyContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 stands for contacts and bit 1 for operation. For example, with only operation
            // set, the mask is {1} and one I32 follows it.
            BitSet optionals = new BitSet();
            if (struct.isSetContacts()) {
                optionals.set(0);
            }
            if (struct.isSetOperation()) {
                optionals.set(1);
            }
            // The width of 2 must match readBitSet(2) on the reading side, or the values that
            // follow are misaligned.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetContacts()) {
                oprot.writeI32(struct.contacts);
            }
            if (struct.isSetOperation()) {
                oprot.writeI32(struct.operation);
            }
        }

        @Override
        public void read(TProtocol prot, ContactsRelationNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The values must be read in the same order as written, contacts before operation, and
            // only those whose bit is present are read.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.contacts = iprot.readI32();
                struct.setContactsIsSet(true);
            }
            if (incoming.get(1)) {
                struct.operation = iprot.readI32();
                struct.setOperationIsSet(true);
            }
        }
    }

    /**
     * Maps between the Thrift field ids 1 and 2 and the field names used by setFieldValue,
     * getFieldValue, isSet and the metadata map.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONTACTS((short) 1, "contacts"),
        OPERATION((short) 2, "operation");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Builds the name lookup once when the enum class loads, from every constant.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids return null. fieldForId relies on this, so callers must handle null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CONTACTS;
                case 2:
                    return OPERATION;
                default:
                    return null;
            }
        }

        /**
         * Same as findByThriftId, but turns an unknown id into an IllegalArgumentException that
         * names the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Matching is exact and case-sensitive, and any name other than "contacts" or "operation"
         * returns null.
         */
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
