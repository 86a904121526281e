/*
 * Holds a group-rename message made of an int group id, a group name and that name's pinyin
 * spelling, and converts it to and from Apache Thrift wire form. Callers fill it through the
 * setters, the constructors or the public fields, then call write with a protocol. read takes the
 * reverse path; both pick a standard or a tuple codec from the static schemes map by the
 * protocol's scheme class. Presence of the int is tracked in a private flag byte, while each
 * string counts as present only when it is non-null. Java serialization is routed through the
 * compact protocol, so the same codecs serve both paths.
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
 * Implementing TBase lets generic Thrift code read, write, compare and copy this struct through
 * the _Fields enum and metaDataMap.
 */
public class GroupNameUpdateContent implements Serializable, Cloneable, Comparable<GroupNameUpdateContent>, TBase<GroupNameUpdateContent, GroupNameUpdateContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupNameUpdateContent");
    /**
     * Type code 8 marks a 32-bit integer and 11 a string in Thrift's TType table. The short is the
     * field id written on the wire, and it must match the ids in the standard read switch and in
     * _Fields.
     */
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 1);
    private static final TField GROUP_NAME_FIELD_DESC = new TField("group_name", (byte) 11, (short) 2);
    private static final TField NAME_PINYIN_FIELD_DESC = new TField("name_pinyin", (byte) 11, (short) 3);
    /**
     * Filled in the static block with two factories, keyed by StandardScheme and TupleScheme; read
     * and write look up the protocol's scheme class here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int groupid;
    public String group_name;
    public String name_pinyin;
    /**
     * Bit index 0 of __isset_bitfield records whether groupid holds a value. A primitive int
     * cannot be null, so this bit is its only presence signal.
     */
    private static final int __GROUPID_ISSET_ID = 0;
    /**
     * A byte has room for eight flags, but only bit 0 is used because the strings need no flag.
     */
    private byte __isset_bitfield = 0;
    /**
     * Assigned once in the static block as an unmodifiable EnumMap, and also registered with
     * FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupNameUpdateContent() {
    }

    /**
     * Raises the groupid flag, since assigning the int alone would leave it reading as unset. The
     * strings are stored as given, so passing null leaves them unset.
     */
    public GroupNameUpdateContent(int groupid, String group_name, String name_pinyin) {
        this();
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.group_name = group_name;
        this.name_pinyin = name_pinyin;
    }

    /**
     * Copies the flag byte along with the values so the copy reports the same presence. String is
     * immutable, so sharing the references keeps the copy independent of the source.
     */
    public GroupNameUpdateContent(GroupNameUpdateContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.group_name = other.group_name;
        this.name_pinyin = other.name_pinyin;
    }

    public GroupNameUpdateContent deepCopy() {
        return new GroupNameUpdateContent(this);
    }

    @Override
    public void clear() {
        // Clears the flag as well as zeroing the value, because zero alone could not be told apart
        // from a real group id of 0.
        setGroupidIsSet(false);
        this.groupid = 0;
        this.group_name = null;
        this.name_pinyin = null;
    }

    public int getGroupid() {
        return this.groupid;
    }

    public GroupNameUpdateContent setGroupid(int groupid) {
        this.groupid = groupid;
        setGroupidIsSet(true);
        return this;
    }

    /**
     * Only the flag changes; the stored int keeps its last value, and getGroupid still returns it.
     */
    public void unsetGroupid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public void setGroupidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
    }

    public String getGroup_name() {
        return this.group_name;
    }

    public GroupNameUpdateContent setGroup_name(String group_name) {
        this.group_name = group_name;
        return this;
    }

    public void unsetGroup_name() {
        this.group_name = null;
    }

    public boolean isSetGroup_name() {
        return this.group_name != null;
    }

    /**
     * Passing true has no effect, because a string field counts as set exactly when it is
     * non-null. Only false changes state, by nulling the field.
     */
    public void setGroup_nameIsSet(boolean value) {
        if (!value) {
            this.group_name = null;
        }
    }

    public String getName_pinyin() {
        return this.name_pinyin;
    }

    public GroupNameUpdateContent setName_pinyin(String name_pinyin) {
        this.name_pinyin = name_pinyin;
        return this;
    }

    public void unsetName_pinyin() {
        this.name_pinyin = null;
    }

    public boolean isSetName_pinyin() {
        return this.name_pinyin != null;
    }

    public void setName_pinyinIsSet(boolean value) {
        if (!value) {
            this.name_pinyin = null;
        }
    }

    /**
     * A null value unsets the chosen field. Any other value is cast to that field's type, so
     * GROUPID needs an Integer and the others a String, or a ClassCastException results.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case GROUPID:
                if (value == null) {
                    unsetGroupid();
                } else {
                    setGroupid((Integer) value);
                }
                break;
            case GROUP_NAME:
                if (value == null) {
                    unsetGroup_name();
                } else {
                    setGroup_name((String) value);
                }
                break;
            case NAME_PINYIN:
                if (value == null) {
                    unsetName_pinyin();
                } else {
                    setName_pinyin((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The int is boxed on return, and groupid yields its stored value (0 after clear) whether or
     * not its flag is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUPID:
                return getGroupid();
            case GROUP_NAME:
                return getGroup_name();
            case NAME_PINYIN:
                return getName_pinyin();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field is rejected with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GROUPID:
                return isSetGroupid();
            case GROUP_NAME:
                return isSetGroup_name();
            case NAME_PINYIN:
                return isSetName_pinyin();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupNameUpdateContent) {
            return this.equals((GroupNameUpdateContent) that);
        }
        return false;
    }

    /**
     * groupid is compared as always present, without consulting its flag, so matching values are
     * equal whatever the flags say. Each string must be null on both sides or equal by
     * String.equals.
     */
    public boolean equals(GroupNameUpdateContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_groupid = true;
        boolean that_present_groupid = true;
        // With both presence values fixed at true, this block always runs and reduces to a plain
        // int comparison.
        if (this_present_groupid || that_present_groupid) {
            if (!(this_present_groupid && that_present_groupid)) {
                return false;
            }
            if (this.groupid != that.groupid) {
                return false;
            }
        }
        boolean this_present_group_name = this.isSetGroup_name();
        boolean that_present_group_name = that.isSetGroup_name();
        if (this_present_group_name || that_present_group_name) {
            if (!(this_present_group_name && that_present_group_name)) {
                return false;
            }
            if (!this.group_name.equals(that.group_name)) {
                return false;
            }
        }
        boolean this_present_name_pinyin = this.isSetName_pinyin();
        boolean that_present_name_pinyin = that.isSetName_pinyin();
        if (this_present_name_pinyin || that_present_name_pinyin) {
            if (!(this_present_name_pinyin && that_present_name_pinyin)) {
                return false;
            }
            if (!this.name_pinyin.equals(that.name_pinyin)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list holding a presence flag and then the value for each field, and hashes that
        // list, mirroring equals. For example, (5, null, null) gives the list [true, 5, false,
        // false].
        List<Object> list = new ArrayList<Object>();
        boolean present_groupid = true;
        list.add(present_groupid);
        if (present_groupid) {
            list.add(groupid);
        }
        boolean present_group_name = isSetGroup_name();
        list.add(present_group_name);
        if (present_group_name) {
            list.add(group_name);
        }
        boolean present_name_pinyin = isSetName_pinyin();
        list.add(present_name_pinyin);
        if (present_name_pinyin) {
            list.add(name_pinyin);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GroupNameUpdateContent other) {
        // The class names decide the order only when other is a different runtime class; otherwise
        // fields are compared in id order.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts unset (false) before set (true), so an object lacking a field
        // sorts ahead of one that has it before any values are compared. Unlike equals, this step
        // does use the groupid flag.
        lastComparison = Boolean.valueOf(isSetGroupid()).compareTo(other.isSetGroupid());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupid()) {
            lastComparison = TBaseHelper.compareTo(this.groupid, other.groupid);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroup_name()).compareTo(other.isSetGroup_name());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroup_name()) {
            // For strings, TBaseHelper.compareTo gives String's lexicographic order.
            lastComparison = TBaseHelper.compareTo(this.group_name, other.group_name);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetName_pinyin()).compareTo(other.isSetName_pinyin());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetName_pinyin()) {
            lastComparison = TBaseHelper.compareTo(this.name_pinyin, other.name_pinyin);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id other than 1, 2 or 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Delegates to the codec registered for the protocol's scheme class; the factory builds a new
     * scheme object on every call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // groupid is printed even when its flag is clear, so an unset id shows as 0. A null string
        // prints as the word null.
        StringBuilder sb = new StringBuilder("GroupNameUpdateContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("groupid:");
        sb.append(this.groupid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("group_name:");
        if (this.group_name == null) {
            sb.append("null");
        } else {
            sb.append(this.group_name);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("name_pinyin:");
        if (this.name_pinyin == null) {
            sb.append("null");
        } else {
            sb.append(this.name_pinyin);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * This method is empty, so read and write accept any mix of set and unset fields.
     */
    public void validate() throws TException {
    }

    /**
     * Replaces default Java field serialization with compact-protocol bytes written to the object
     * stream, and wraps any TException in an IOException.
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
            // Deserialization runs neither this class's constructors nor its field initializers.
            // The flag byte is therefore zeroed before read sets bits for the fields it finds.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new GroupNameUpdateContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupNameUpdateContentTupleSchemeFactory());
        // The EnumMap keeps its entries in _Fields order. Requirement code 3 is Thrift's default
        // level, meaning neither required nor optional.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.GROUP_NAME, new FieldMetaData("group_name", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.NAME_PINYIN, new FieldMetaData("name_pinyin", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map so that Thrift's metadata lookup can find this struct's field types by
        // class.
        FieldMetaData.addStructMetaDataMap(GroupNameUpdateContent.class, metaDataMap);
    }

    private static class GroupNameUpdateContentStandardSchemeFactory implements SchemeFactory {
        public GroupNameUpdateContentStandardScheme getScheme() {
            return new GroupNameUpdateContentStandardScheme();
        }
    }

    private static class GroupNameUpdateContentStandardScheme extends StandardScheme<GroupNameUpdateContent> {

        /**
         * Reads fields in whatever order they arrive until a stop marker of type 0 ends the
         * struct. A field with an unknown id, or with a known id but the wrong type code, is
         * skipped rather than failing, so data from a differing schema still decodes.
         */
        public void read(TProtocol iprot, GroupNameUpdateContent struct) throws TException {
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
                            // Setting the flag here is what makes groupid count as present after
                            // reading; if the field is absent, its flag stays as it was.
                            struct.groupid = iprot.readI32();
                            struct.setGroupidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.group_name = iprot.readString();
                            struct.setGroup_nameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.name_pinyin = iprot.readString();
                            struct.setName_pinyinIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // readFieldEnd must follow every field, skipped ones included, to keep the
                // protocol's state in step.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * groupid is written unconditionally, even when its flag is clear, while each string is
         * written only when non-null. The stop marker at the end is what ends the reader's loop.
         */
        public void write(TProtocol oprot, GroupNameUpdateContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            if (struct.group_name != null) {
                oprot.writeFieldBegin(GROUP_NAME_FIELD_DESC);
                oprot.writeString(struct.group_name);
                oprot.writeFieldEnd();
            }
            if (struct.name_pinyin != null) {
                oprot.writeFieldBegin(NAME_PINYIN_FIELD_DESC);
                oprot.writeString(struct.name_pinyin);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupNameUpdateContentTupleSchemeFactory implements SchemeFactory {
        public GroupNameUpdateContentTupleScheme getScheme() {
            return new GroupNameUpdateContentTupleScheme();
        }
    }

    /**
     * The tuple form carries no field ids or type codes, so writer and reader depend on exactly
     * this field order and bit layout.
     */
    private static class GroupNameUpdateContentTupleScheme extends TupleScheme<GroupNameUpdateContent> {

        @Override
        public void write(TProtocol prot, GroupNameUpdateContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bits 0, 1 and 2 stand for groupid, group_name and name_pinyin. For example, with
            // only group_name set, the bit set is {1} and exactly one string follows it.
            BitSet optionals = new BitSet();
            if (struct.isSetGroupid()) {
                optionals.set(0);
            }
            if (struct.isSetGroup_name()) {
                optionals.set(1);
            }
            if (struct.isSetName_pinyin()) {
                optionals.set(2);
            }
            // The presence bits go first so the reader knows which values follow, and the width 3
            // must match readBitSet(3) in read.
            oprot.writeBitSet(optionals, 3);
            // Values follow in the same order as the bits; writing them in another order would
            // make read assign them to the wrong fields.
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetGroup_name()) {
                oprot.writeString(struct.group_name);
            }
            if (struct.isSetName_pinyin()) {
                oprot.writeString(struct.name_pinyin);
            }
        }

        @Override
        public void read(TProtocol prot, GroupNameUpdateContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // A field whose bit is clear is left untouched, so its previous value and flag on this
            // object remain.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(1)) {
                struct.group_name = iprot.readString();
                struct.setGroup_nameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.name_pinyin = iprot.readString();
                struct.setName_pinyinIsSet(true);
            }
        }
    }

    /**
     * Maps each field to its wire id and name; the ids must agree with the field descriptors and
     * the standard read switch.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short) 1, "groupid"),
        GROUP_NAME((short) 2, "group_name"),
        NAME_PINYIN((short) 3, "name_pinyin");

        /**
         * Filled from every constant in the static block below, keyed by the name given to each
         * constructor.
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
                    return GROUPID;
                case 2:
                    return GROUP_NAME;
                case 3:
                    return NAME_PINYIN;
                default:
                    return null;
            }
        }

        /**
         * Turns an unknown id into an IllegalArgumentException naming that id, where
         * findByThriftId would return null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Returns null for a name that matches no constant.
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
