/*
 * Carries two strings, dept_name and new_position, and converts them to and from Apache Thrift
 * protocols. Each field counts as set exactly when it is non-null, and both formats write only the
 * set fields: the standard scheme tags each with its id, the tuple scheme prefixes a two-bit
 * presence set. read and write choose between them through the static schemes map by the
 * protocol's scheme class. equals, hashCode and compareTo go field by field with dept_name first,
 * so dept_name decides ordering before new_position is looked at. Java serialization reuses write
 * and read over the compact protocol.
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

public class PositionUpdateContent implements Serializable, Cloneable, Comparable<PositionUpdateContent>, TBase<PositionUpdateContent, PositionUpdateContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("PositionUpdateContent");
    /**
     * Ids 1 and 2 with type code 11; the standard reader matches incoming fields against these
     * same id and type pairs.
     */
    private static final TField DEPT_NAME_FIELD_DESC = new TField("dept_name", (byte) 11, (short) 1);
    private static final TField NEW_POSITION_FIELD_DESC = new TField("new_position", (byte) 11, (short) 2);
    /**
     * Filled once in the static block with the standard and tuple factories; read and write index
     * it with the protocol's getScheme() result.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset for both fields; no separate flags exist, so every isSet method is a null
     * test.
     */
    public String dept_name;
    public String new_position;
    /**
     * Assigned only in the static block, as an unmodifiable EnumMap holding one entry per _Fields
     * constant.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public PositionUpdateContent() {
    }

    /**
     * Either argument may be null, which simply leaves that field unset.
     */
    public PositionUpdateContent(String dept_name, String new_position) {
        this();
        this.dept_name = dept_name;
        this.new_position = new_position;
    }

    /**
     * Copies both references; String is immutable, so the two instances share no mutable state.
     */
    public PositionUpdateContent(PositionUpdateContent other) {
        this.dept_name = other.dept_name;
        this.new_position = other.new_position;
    }

    public PositionUpdateContent deepCopy() {
        return new PositionUpdateContent(this);
    }

    @Override
    public void clear() {
        this.dept_name = null;
        this.new_position = null;
    }

    public String getDept_name() {
        return this.dept_name;
    }

    public PositionUpdateContent setDept_name(String dept_name) {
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
     * Passing true changes nothing because set-ness is just non-null; the readers call it after
     * assigning dept_name, and false clears the field.
     */
    public void setDept_nameIsSet(boolean value) {
        if (!value) {
            this.dept_name = null;
        }
    }

    public String getNew_position() {
        return this.new_position;
    }

    public PositionUpdateContent setNew_position(String new_position) {
        this.new_position = new_position;
        return this;
    }

    public void unsetNew_position() {
        this.new_position = null;
    }

    public boolean isSetNew_position() {
        return this.new_position != null;
    }

    /**
     * Same rule as setDept_nameIsSet: only false has an effect, clearing new_position.
     */
    public void setNew_positionIsSet(boolean value) {
        if (!value) {
            this.new_position = null;
        }
    }

    /**
     * For either field a null value unsets it, and any non-null value must be a String or the cast
     * throws ClassCastException.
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
            case NEW_POSITION:
                if (value == null) {
                    unsetNew_position();
                } else {
                    setNew_position((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw field, so an unset field comes back as null rather than as an exception.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DEPT_NAME:
                return getDept_name();
            case NEW_POSITION:
                return getNew_position();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected up front with IllegalArgumentException before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DEPT_NAME:
                return isSetDept_name();
            case NEW_POSITION:
                return isSetNew_position();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof PositionUpdateContent) {
            return this.equals((PositionUpdateContent) that);
        }
        return false;
    }

    /**
     * Each field is checked the same way: unset on both sides passes, set on one side fails, both
     * set compares the strings; e.g. ("HR", null) equals ("HR", null) but not ("HR", "lead").
     */
    public boolean equals(PositionUpdateContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_dept_name = this.isSetDept_name();
        boolean that_present_dept_name = that.isSetDept_name();
        // Entered when at least one side has dept_name; the inner test rejects the case where only
        // one does.
        if (this_present_dept_name || that_present_dept_name) {
            if (!(this_present_dept_name && that_present_dept_name)) {
                return false;
            }
            if (!this.dept_name.equals(that.dept_name)) {
                return false;
            }
        }
        // new_position is only checked after dept_name has already matched.
        boolean this_present_new_position = this.isSetNew_position();
        boolean that_present_new_position = that.isSetNew_position();
        if (this_present_new_position || that_present_new_position) {
            if (!(this_present_new_position && that_present_new_position)) {
                return false;
            }
            if (!this.new_position.equals(that.new_position)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Appends a presence flag per field and the value only when set, so ("HR", unset) hashes
        // as the list [true, "HR", false], matching the field-by-field rules in equals.
        List<Object> list = new ArrayList<Object>();
        boolean present_dept_name = isSetDept_name();
        list.add(present_dept_name);
        if (present_dept_name) {
            list.add(dept_name);
        }
        boolean present_new_position = isSetNew_position();
        list.add(present_new_position);
        if (present_new_position) {
            list.add(new_position);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(PositionUpdateContent other) {
        // Different runtime classes are ordered by class name before any field is compared.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // false sorts before true, so an instance without dept_name sorts ahead of one with it,
        // whatever new_position holds.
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
        // Reached only when dept_name ties, e.g. ("HR", "a") vs ("HR", "b") is decided here as
        // negative.
        lastComparison = Boolean.valueOf(isSetNew_position()).compareTo(other.isSetNew_position());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNew_position()) {
            lastComparison = TBaseHelper.compareTo(this.new_position, other.new_position);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id other than 1 or 2.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * A protocol reporting TupleScheme gets the bitset-prefixed format; one reporting
     * StandardScheme gets the tagged format.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PositionUpdateContent(");
        // The first flag keeps a separator from being written before dept_name; each later field
        // then prefixes ", ", giving e.g. PositionUpdateContent(dept_name:HR, new_position:null).
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("dept_name:");
        if (this.dept_name == null) {
            sb.append("null");
        } else {
            sb.append(this.dept_name);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("new_position:");
        if (this.new_position == null) {
            sb.append("null");
        } else {
            sb.append(this.new_position);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so nothing is checked; the standard scheme still calls it on both the
     * read and the write path.
     */
    public void validate() throws TException {
    }

    /**
     * Routes Java serialization through the Thrift compact protocol, wrapping any TException in an
     * IOException to fit the serialization signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Uses the same compact protocol as writeObject, so both must change together.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Runs at class load, so both schemes are present before any read or write dispatches
        // through the map.
        schemes.put(StandardScheme.class, new PositionUpdateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new PositionUpdateContentTupleSchemeFactory());
        // EnumMap keeps entries in constant order, DEPT_NAME then NEW_POSITION, before being
        // wrapped as unmodifiable.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.DEPT_NAME, new FieldMetaData("dept_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.NEW_POSITION, new FieldMetaData("new_position", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata with Thrift under this class, so library code can look it up
        // without an instance.
        FieldMetaData.addStructMetaDataMap(PositionUpdateContent.class, metaDataMap);
    }

    private static class PositionUpdateContentStandardSchemeFactory implements SchemeFactory {
        public PositionUpdateContentStandardScheme getScheme() {
            return new PositionUpdateContentStandardScheme();
        }
    }

    private static class PositionUpdateContentStandardScheme extends StandardScheme<PositionUpdateContent> {

        /**
         * Reads fields in any order until the stop marker, so a stream carrying new_position
         * before dept_name, or only one of them, still fills the right field.
         */
        public void read(TProtocol iprot, PositionUpdateContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is the stop marker emitted by writeFieldStop.
                if (schemeField.type == 0) {
                    break;
                }
                // Fields are matched by id, never by position; a matching id with a type other
                // than 11 is skipped rather than read.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 11) {
                            struct.dept_name = iprot.readString();
                            struct.setDept_nameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.new_position = iprot.readString();
                            struct.setNew_positionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are skipped whole, so data carrying extra fields still reads.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called for every field, including skipped ones, so the protocol's field framing
                // stays balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Fields go out in id order, each only when non-null, followed by the stop marker.
         */
        public void write(TProtocol oprot, PositionUpdateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // An unset dept_name is omitted entirely rather than written as an empty string.
            if (struct.dept_name != null) {
                oprot.writeFieldBegin(DEPT_NAME_FIELD_DESC);
                oprot.writeString(struct.dept_name);
                oprot.writeFieldEnd();
            }
            if (struct.new_position != null) {
                oprot.writeFieldBegin(NEW_POSITION_FIELD_DESC);
                oprot.writeString(struct.new_position);
                oprot.writeFieldEnd();
            }
            // The stop marker is what ends the reader's loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class PositionUpdateContentTupleSchemeFactory implements SchemeFactory {
        public PositionUpdateContentTupleScheme getScheme() {
            return new PositionUpdateContentTupleScheme();
        }
    }

    private static class PositionUpdateContentTupleScheme extends TupleScheme<PositionUpdateContent> {

        @Override
        public void write(TProtocol prot, PositionUpdateContent struct) throws TException {
            // The cast holds because dispatch sends only protocols reporting TupleScheme here.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetDept_name()) {
                optionals.set(0);
            }
            if (struct.isSetNew_position()) {
                optionals.set(1);
            }
            // Bit 0 stands for dept_name and bit 1 for new_position, written as a two-bit set,
            // e.g. only new_position set gives bit 1 alone, followed by that one string.
            oprot.writeBitSet(optionals, 2);
            // Values follow the bitset in bit order with no ids, so their order must match the
            // reader exactly.
            if (struct.isSetDept_name()) {
                oprot.writeString(struct.dept_name);
            }
            if (struct.isSetNew_position()) {
                oprot.writeString(struct.new_position);
            }
        }

        @Override
        public void read(TProtocol prot, PositionUpdateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // The width 2 must match the writer; a field whose bit is clear is not read and keeps
            // its prior value.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.dept_name = iprot.readString();
                struct.setDept_nameIsSet(true);
            }
            // Read only after dept_name, mirroring the order the writer uses.
            if (incoming.get(1)) {
                struct.new_position = iprot.readString();
                struct.setNew_positionIsSet(true);
            }
        }
    }

    /**
     * Links the Thrift ids 1 and 2 and their wire names to constants, used by fieldForId, the
     * metadata map and the field switches.
     */
    public static enum _Fields implements TFieldIdEnum {
        DEPT_NAME((short) 1, "dept_name"),
        NEW_POSITION((short) 2, "new_position");

        /**
         * Filled from every constant in the static block below, e.g. "new_position" maps to
         * NEW_POSITION.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids return null rather than throwing.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DEPT_NAME;
                case 2:
                    return NEW_POSITION;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id such as 3 raises IllegalArgumentException instead of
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
         * Exact, case-sensitive lookup; only "dept_name" and "new_position" resolve, anything else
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
