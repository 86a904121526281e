/*
 * Holds a Thrift struct with one string, dept_name, and converts it between objects and Thrift
 * protocols or Java serialization. read and write look up a scheme factory in the static schemes
 * map by the protocol's scheme class. The standard scheme emits a tagged field followed by a stop
 * marker, and the tuple scheme emits a one-bit presence mask followed by the string when present.
 * Presence is defined only by dept_name being non-null, so there is no isset bitfield. The static
 * block fills the schemes map and registers field metadata, which read and write depend on.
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

public class DeptDeleteContent implements Serializable, Cloneable, Comparable<DeptDeleteContent>, TBase<DeptDeleteContent, DeptDeleteContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("DeptDeleteContent");
    /**
     * Field id 1 with type byte 11 (STRING) is the wire identity of dept_name. Changing either
     * stops existing encoded data from decoding into this field.
     */
    private static final TField DEPT_NAME_FIELD_DESC = new TField("dept_name", (byte) 11, (short) 1);
    /**
     * Holds one entry per scheme class, filled by the static block. read and write look up the
     * protocol's scheme class here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String dept_name;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public DeptDeleteContent() {
    }

    public DeptDeleteContent(String dept_name) {
        this();
        this.dept_name = dept_name;
    }

    /**
     * Copies the string reference. Sharing it is harmless since strings are immutable.
     */
    public DeptDeleteContent(DeptDeleteContent other) {
        this.dept_name = other.dept_name;
    }

    public DeptDeleteContent deepCopy() {
        return new DeptDeleteContent(this);
    }

    @Override
    public void clear() {
        this.dept_name = null;
    }

    public String getDept_name() {
        return this.dept_name;
    }

    public DeptDeleteContent setDept_name(String dept_name) {
        this.dept_name = dept_name;
        return this;
    }

    public void unsetDept_name() {
        this.dept_name = null;
    }

    public boolean isSetDept_name() {
        return this.dept_name != null;
    }

    /**
     * true has no effect. false nulls the field, which is the only way presence can be cleared.
     */
    public void setDept_nameIsSet(boolean value) {
        if (!value) {
            this.dept_name = null;
        }
    }

    /**
     * Null unsets the field. Any other value is cast to String, and a different type throws
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DEPT_NAME:
                if (value == null) {
                    unsetDept_name();
                } else {
                    setDept_name((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any constant other than DEPT_NAME would reach the default and throw IllegalStateException.
     * With the single constant, only a null field fails, with NullPointerException from the
     * switch.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DEPT_NAME:
                return getDept_name();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected up front with IllegalArgumentException rather than failing inside the
     * switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DEPT_NAME:
                return isSetDept_name();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DeptDeleteContent) {
            return this.equals((DeptDeleteContent) that);
        }
        return false;
    }

    /**
     * Two objects are equal when both names are null, or both are non-null and equal by
     * String.equals. A null name and a non-null name differ.
     */
    public boolean equals(DeptDeleteContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_dept_name = this.isSetDept_name();
        boolean that_present_dept_name = that.isSetDept_name();
        if (this_present_dept_name || that_present_dept_name) {
            if (!(this_present_dept_name && that_present_dept_name)) {
                return false;
            }
            if (!this.dept_name.equals(that.dept_name)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes [present] or [present, dept_name], so objects that are equal under equals share a
        // hash.
        List<Object> list = new ArrayList<Object>();
        boolean present_dept_name = isSetDept_name();
        list.add(present_dept_name);
        if (present_dept_name) {
            list.add(dept_name);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(DeptDeleteContent other) {
        // Different runtime classes are ordered by class name first.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // An unset name sorts before a set one, since Boolean false compares below true. Two set
        // names are ordered by TBaseHelper's string comparison.
        lastComparison = Boolean.valueOf(isSetDept_name()).compareTo(other.isSetDept_name());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDept_name()) {
            lastComparison = TBaseHelper.compareTo(this.dept_name, other.dept_name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Produces, for example, DeptDeleteContent(dept_name:null) when the name is unset.
        StringBuilder sb = new StringBuilder("DeptDeleteContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("dept_name:");
        if (this.dept_name == null) {
            sb.append("null");
        } else {
            sb.append(this.dept_name);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    /**
     * Routes Java serialization through Thrift's compact protocol. A TException becomes an
     * IOException.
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
            // There is no isset state to reset here, because presence comes from the field itself.
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new DeptDeleteContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new DeptDeleteContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement byte 3 is Thrift's DEFAULT level, and value type 11 is STRING.
        tmpMap.put(_Fields.DEPT_NAME, new FieldMetaData("dept_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(DeptDeleteContent.class, metaDataMap);
    }

    private static class DeptDeleteContentStandardSchemeFactory implements SchemeFactory {
        public DeptDeleteContentStandardScheme getScheme() {
            return new DeptDeleteContentStandardScheme();
        }
    }

    private static class DeptDeleteContentStandardScheme extends StandardScheme<DeptDeleteContent> {

        public void read(TProtocol iprot, DeptDeleteContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // A field type of 0 is the stop marker, which ends the loop.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // A dept_name with a non-string type, or any unknown field id, is skipped
                        // so decoding continues.
                        if (schemeField.type == 11) {
                            struct.dept_name = iprot.readString();
                            struct.setDept_nameIsSet(true);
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

        public void write(TProtocol oprot, DeptDeleteContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // A null name is left out, so the reader sees no field 1 and leaves dept_name as it
            // was.
            if (struct.dept_name != null) {
                oprot.writeFieldBegin(DEPT_NAME_FIELD_DESC);
                oprot.writeString(struct.dept_name);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class DeptDeleteContentTupleSchemeFactory implements SchemeFactory {
        public DeptDeleteContentTupleScheme getScheme() {
            return new DeptDeleteContentTupleScheme();
        }
    }

    private static class DeptDeleteContentTupleScheme extends TupleScheme<DeptDeleteContent> {

        @Override
        public void write(TProtocol prot, DeptDeleteContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Uses one bit, bit 0, for dept_name. For example, an unset name writes the mask {}
            // and no string.
            BitSet optionals = new BitSet();
            if (struct.isSetDept_name()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetDept_name()) {
                oprot.writeString(struct.dept_name);
            }
        }

        @Override
        public void read(TProtocol prot, DeptDeleteContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Must read the same 1-bit width that write used, or the following bytes would be
            // misread.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.dept_name = iprot.readString();
                struct.setDept_nameIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        DEPT_NAME((short) 1, "dept_name");

        /**
         * Name-to-constant index built once from all constants. findByName returns null for
         * unknown names.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for any id other than 1.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DEPT_NAME;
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
