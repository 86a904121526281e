/*
 * Holds one optional string and carries it through Thrift protocols and Java serialization. read
 * and write look up a scheme by the scheme class the protocol reports. The standard scheme writes
 * the field with id and type tags, while the tuple scheme writes a presence bitset followed by the
 * bare value. Presence is nothing more than desc being non-null, so the setters, unset, clear and
 * the isSet helpers all act on that one reference. equals, hashCode and compareTo each look at
 * presence first and then at the string value.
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

public class SystemWelcomeContent implements Serializable, Cloneable, Comparable<SystemWelcomeContent>, TBase<SystemWelcomeContent, SystemWelcomeContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("SystemWelcomeContent");
    /**
     * Field header for desc: type 11 is the Thrift string type (TType.STRING) and 1 is the field
     * id on the wire. The standard reader tests these same two numbers.
     */
    private static final TField DESC_FIELD_DESC = new TField("desc", (byte) 11, (short) 1);
    /**
     * Keyed by the scheme class a protocol reports. It is filled in the static block below, which
     * runs after this initializer because it comes later in the class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String desc;
    /**
     * Unmodifiable per-field metadata, which the static block also registers globally with
     * FieldMetaData.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public SystemWelcomeContent() {
    }

    public SystemWelcomeContent(String desc) {
        this();
        this.desc = desc;
    }

    /**
     * Copies the reference only, which is enough because Strings are immutable. A null other
     * throws NullPointerException.
     */
    public SystemWelcomeContent(SystemWelcomeContent other) {
        this.desc = other.desc;
    }

    public SystemWelcomeContent deepCopy() {
        return new SystemWelcomeContent(this);
    }

    @Override
    public void clear() {
        this.desc = null;
    }

    public String getDesc() {
        return this.desc;
    }

    public SystemWelcomeContent setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public void unsetDesc() {
        this.desc = null;
    }

    /**
     * Presence is tracked solely through desc being non-null, so unsetting the field and nulling
     * it are the same operation.
     */
    public boolean isSetDesc() {
        return this.desc != null;
    }

    /**
     * Only false has an effect, and it nulls desc. true is a no-op, because a non-null value
     * already counts as set, so the readers can call it harmlessly after assigning.
     */
    public void setDescIsSet(boolean value) {
        if (!value) {
            this.desc = null;
        }
    }

    /**
     * A null value unsets the field, and a non-String value throws ClassCastException. A null
     * field throws NullPointerException from the enum switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DESC:
                if (value == null) {
                    unsetDesc();
                } else {
                    setDesc((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns desc, which may be null. The default branch throws IllegalStateException, and a null
     * field throws NullPointerException from the switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DESC:
                return getDesc();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, this rejects a null field with IllegalArgumentException before it
     * switches.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DESC:
                return isSetDesc();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof SystemWelcomeContent) {
            return this.equals((SystemWelcomeContent) that);
        }
        return false;
    }

    /**
     * Two instances are equal when both lack desc, or when both have it and the strings are equal.
     * If one is set and the other unset, they are unequal.
     */
    public boolean equals(SystemWelcomeContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_desc = this.isSetDesc();
        boolean that_present_desc = that.isSetDesc();
        if (this_present_desc || that_present_desc) {
            if (!(this_present_desc && that_present_desc)) {
                return false;
            }
            if (!this.desc.equals(that.desc)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_desc = isSetDesc();
        list.add(present_desc);
        if (present_desc) {
            list.add(desc);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(SystemWelcomeContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetDesc()).compareTo(other.isSetDesc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDesc()) {
            lastComparison = TBaseHelper.compareTo(this.desc, other.desc);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id other than 1.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches on the protocol's scheme class. A protocol that reports neither StandardScheme
     * nor TupleScheme finds no factory, and the call throws NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Uses the same lookup as read, so both directions use the matching encoding for a given
     * protocol.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("SystemWelcomeContent(");
        boolean first = true;
        // With a single field this separator check never fires, so the output looks like
        // SystemWelcomeContent(desc:hi) or SystemWelcomeContent(desc:null).
        if (!first) sb.append(", ");
        sb.append("desc:");
        if (this.desc == null) {
            sb.append("null");
        } else {
            sb.append(this.desc);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so neither scheme can fail here. Both schemes call it, write before encoding
     * and read after decoding, so any check added here covers every path.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct with the compact protocol over the object stream, and
     * any TException is wrapped in an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Restores state by reading the compact encoding that writeObject produces, so the two methods
     * must stay paired.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers one factory per encoding and then builds the field metadata. Requirement 3 is
        // TFieldRequirementType.DEFAULT and value type 11 is string.
        schemes.put(StandardScheme.class, new SystemWelcomeContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SystemWelcomeContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.DESC, new FieldMetaData("desc", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata under this class so library code can look it up by class.
        FieldMetaData.addStructMetaDataMap(SystemWelcomeContent.class, metaDataMap);
    }

    private static class SystemWelcomeContentStandardSchemeFactory implements SchemeFactory {
        public SystemWelcomeContentStandardScheme getScheme() {
            return new SystemWelcomeContentStandardScheme();
        }
    }

    private static class SystemWelcomeContentStandardScheme extends StandardScheme<SystemWelcomeContent> {

        /**
         * Loops over fields until a STOP header (type 0) arrives. Field 1 is accepted only with
         * the string type, and a mismatched type or an unknown id is skipped, so data from a
         * differing schema still decodes.
         */
        public void read(TProtocol iprot, SystemWelcomeContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.desc = iprot.readString();
                            struct.setDescIsSet(true);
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
         * Omits desc entirely when it is null, then writes the STOP marker that the reader's loop
         * waits for.
         */
        public void write(TProtocol oprot, SystemWelcomeContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.desc != null) {
                oprot.writeFieldBegin(DESC_FIELD_DESC);
                oprot.writeString(struct.desc);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SystemWelcomeContentTupleSchemeFactory implements SchemeFactory {
        public SystemWelcomeContentTupleScheme getScheme() {
            return new SystemWelcomeContentTupleScheme();
        }
    }

    private static class SystemWelcomeContentTupleScheme extends TupleScheme<SystemWelcomeContent> {

        @Override
        public void write(TProtocol prot, SystemWelcomeContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The writer sends a one-bit presence set and then the string, but only if bit 0 is
            // on. For example, desc "hi" gives bit 0 = 1 followed by "hi", while an unset desc
            // writes the bitset alone.
            BitSet optionals = new BitSet();
            if (struct.isSetDesc()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetDesc()) {
                oprot.writeString(struct.desc);
            }
        }

        @Override
        public void read(TProtocol prot, SystemWelcomeContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads exactly one bit to mirror the writer. Unlike the standard scheme, this layout
            // carries no ids or types, so both sides must agree on bit count and order.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.desc = iprot.readString();
                struct.setDescIsSet(true);
            }
        }
    }

    /**
     * Maps field ids and names to constants, and the struct's generic accessors switch on it.
     */
    public static enum _Fields implements TFieldIdEnum {
        DESC((short) 1, "desc");

        /**
         * Filled in the enum's static block, which runs after all constants exist, so findByName
         * works once the class is loaded.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for unknown ids; findByThriftIdOrThrow is the variant that throws
         * IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DESC;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for any name other than "desc".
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
