/*
 * Holds a single password string and moves it to and from Apache Thrift protocols. read and write
 * look up a scheme factory, by the protocol's scheme class, in a static map filled in the static
 * block. The standard scheme writes a tagged field followed by a stop marker, while the tuple
 * scheme writes a one-bit presence set followed by the bare string. A field counts as set exactly
 * when it is non-null, so equals, hashCode, compareTo and both schemes all key off that null
 * check. Java serialization goes through write and read over a compact protocol.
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

public class PasswordModifyContent implements Serializable, Cloneable, Comparable<PasswordModifyContent>, TBase<PasswordModifyContent, PasswordModifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("PasswordModifyContent");
    /**
     * Field id 1 with type code 11; the standard writer emits this descriptor, and the standard
     * reader accepts id 1 only when it arrives with that same type code.
     */
    private static final TField PASSWORD_FIELD_DESC = new TField("password", (byte) 11, (short) 1);
    /**
     * Keyed by scheme class and filled once in the static block; read and write index it with the
     * protocol's getScheme() result.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; there is no separate is-set flag, so every presence check in this class is
     * a null test.
     */
    public String password;
    /**
     * Assigned only in the static block, as an unmodifiable EnumMap from each _Fields constant to
     * its field metadata.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public PasswordModifyContent() {
    }

    public PasswordModifyContent(String password) {
        this();
        this.password = password;
    }

    /**
     * Copies the reference only; String is immutable, so the new instance shares no mutable state
     * with other.
     */
    public PasswordModifyContent(PasswordModifyContent other) {
        this.password = other.password;
    }

    public PasswordModifyContent deepCopy() {
        return new PasswordModifyContent(this);
    }

    @Override
    public void clear() {
        this.password = null;
    }

    public String getPassword() {
        return this.password;
    }

    public PasswordModifyContent setPassword(String password) {
        this.password = password;
        return this;
    }

    public void unsetPassword() {
        this.password = null;
    }

    public boolean isSetPassword() {
        return this.password != null;
    }

    /**
     * Because set-ness is just non-null, passing true changes nothing; the readers call it with
     * true only after they have already assigned password, while false clears the field.
     */
    public void setPasswordIsSet(boolean value) {
        if (!value) {
            this.password = null;
        }
    }

    /**
     * A null value goes through unsetPassword rather than the setter; any non-null value must be a
     * String or the cast throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PASSWORD:
                if (value == null) {
                    unsetPassword();
                } else {
                    setPassword((String) value);
                }
                break;
            // With PASSWORD as the enum's only constant, this branch is not reached for a non-null
            // field.
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PASSWORD:
                return getPassword();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case PASSWORD:
                return isSetPassword();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof PasswordModifyContent) {
            return this.equals((PasswordModifyContent) that);
        }
        return false;
    }

    /**
     * Unset on both sides counts as equal; set on only one side is unequal; otherwise the strings
     * decide, e.g. "a" vs "a" is true and "a" vs unset is false.
     */
    public boolean equals(PasswordModifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_password = this.isSetPassword();
        boolean that_present_password = that.isSetPassword();
        if (this_present_password || that_present_password) {
            if (!(this_present_password && that_present_password)) {
                return false;
            }
            if (!this.password.equals(that.password)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds [false] when unset or [true, password] when set, and hashes that list, so any two
        // instances that equals() accepts hash alike, e.g. password "a" hashes as the list [true,
        // "a"].
        List<Object> list = new ArrayList<Object>();
        boolean present_password = isSetPassword();
        list.add(present_password);
        if (present_password) {
            list.add(password);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(PasswordModifyContent other) {
        // Instances of different runtime classes are ordered by class name before any field is
        // looked at.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts false before true, so an instance with no password sorts ahead of
        // one with a password, e.g. unset vs "a" returns a negative number.
        lastComparison = Boolean.valueOf(isSetPassword()).compareTo(other.isSetPassword());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPassword()) {
            // Reached only when both sides are set, so neither string is null here.
            lastComparison = TBaseHelper.compareTo(this.password, other.password);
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
     * The protocol's own scheme class selects the format: a protocol reporting TupleScheme gets
     * the bitset-prefixed layout, one reporting StandardScheme the field-tagged layout.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // The first flag is kept even with one field so that no separator is written before the
        // only entry.
        StringBuilder sb = new StringBuilder("PasswordModifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("password:");
        if (this.password == null) {
            sb.append("null");
        } else {
            sb.append(this.password);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check; both standard-scheme methods still call
     * it, before writing and after reading.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the object as Thrift compact-protocol bytes on the object stream;
     * a TException is wrapped so the method keeps the IOException signature that serialization
     * expects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Must stay in step with writeObject, since both sides use the compact protocol and the
     * standard field layout.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Runs at class load, so both formats are registered before any instance can be read or
        // written.
        schemes.put(StandardScheme.class, new PasswordModifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new PasswordModifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.PASSWORD, new FieldMetaData("password", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the metadata in Thrift's registry keyed by this class, so library code can
        // find it without an instance.
        FieldMetaData.addStructMetaDataMap(PasswordModifyContent.class, metaDataMap);
    }

    private static class PasswordModifyContentStandardSchemeFactory implements SchemeFactory {
        public PasswordModifyContentStandardScheme getScheme() {
            return new PasswordModifyContentStandardScheme();
        }
    }

    private static class PasswordModifyContentStandardScheme extends StandardScheme<PasswordModifyContent> {

        /**
         * Consumes fields in whatever order they arrive until the stop marker; an unknown id is
         * skipped, and id 1 with a type other than 11 is skipped too, leaving password as it was.
         */
        public void read(TProtocol iprot, PasswordModifyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker that writeFieldStop emits, ending the loop.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.password = iprot.readString();
                            struct.setPasswordIsSet(true);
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
            // Runs only after the whole struct has been consumed, so it sees the final field
            // values.
            struct.validate();
        }

        public void write(TProtocol oprot, PasswordModifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // An unset password is left out entirely, so reading the output leaves password null
            // on the receiving instance.
            if (struct.password != null) {
                oprot.writeFieldBegin(PASSWORD_FIELD_DESC);
                oprot.writeString(struct.password);
                oprot.writeFieldEnd();
            }
            // The stop marker is what ends the reader's loop; without it the reader would treat
            // following bytes as more fields.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class PasswordModifyContentTupleSchemeFactory implements SchemeFactory {
        public PasswordModifyContentTupleScheme getScheme() {
            return new PasswordModifyContentTupleScheme();
        }
    }

    private static class PasswordModifyContentTupleScheme extends TupleScheme<PasswordModifyContent> {

        @Override
        public void write(TProtocol prot, PasswordModifyContent struct) throws TException {
            // The cast holds because read() and write() route here only for protocols reporting
            // TupleScheme.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetPassword()) {
                optionals.set(0);
            }
            // Writes exactly one presence bit and no field ids, so writer and reader must agree on
            // bit count and order; e.g. password "x" gives bit 0 set followed by "x", while unset
            // gives a clear bit and nothing more.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetPassword()) {
                oprot.writeString(struct.password);
            }
        }

        @Override
        public void read(TProtocol prot, PasswordModifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The width 1 must match the writer's; the string follows only when bit 0 is set,
            // otherwise password keeps its prior value.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.password = iprot.readString();
                struct.setPasswordIsSet(true);
            }
        }
    }

    /**
     * Links each Thrift field id and wire name to a constant; fieldForId, the metadata map and the
     * setFieldValue/getFieldValue/isSet switches all use it.
     */
    public static enum _Fields implements TFieldIdEnum {
        PASSWORD((short) 1, "password");

        /**
         * Filled once from every constant in the static block below, keyed by wire name, e.g.
         * "password" maps to PASSWORD.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PASSWORD;
                default:
                    return null;
            }
        }

        /**
         * Same lookup as findByThriftId, but an unknown id such as 7 raises
         * IllegalArgumentException instead of returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive HashMap lookup; any name other than "password" returns null.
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
