/*
 * Carries two 32-bit integers, a group id and a display scope, as a Thrift struct and encodes them
 * through either Thrift scheme. Because the fields are primitive ints that default to 0, a two-bit
 * isset byte records which of them has been assigned: setters and readers set a bit, while unset
 * and clear remove it. The isset bits drive ordering and tuple encoding, whereas equals, hashCode,
 * toString and the standard writer use only the raw values. read and write look up the factory
 * registered in the static block by the protocol's scheme class, and Java serialization reuses
 * them over a compact protocol.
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

public class GroupScopeNotifyContent implements Serializable, Cloneable, Comparable<GroupScopeNotifyContent>, TBase<GroupScopeNotifyContent, GroupScopeNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupScopeNotifyContent");
    /**
     * Type 8 is i32 and the short is the field id written on the wire; DISPLAY_SCOPE_FIELD_DESC
     * below uses id 2.
     */
    private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte) 8, (short) 1);
    private static final TField DISPLAY_SCOPE_FIELD_DESC = new TField("displayScope", (byte) 8, (short) 2);
    /**
     * Keyed by the scheme class a protocol reports; filled once in the static block with the
     * standard and tuple factories.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int groupid;
    public int displayScope;
    /**
     * Bit positions inside __isset_bitfield: bit 0 for groupid, bit 1 for displayScope.
     */
    private static final int __GROUPID_ISSET_ID = 0;
    private static final int __DISPLAYSCOPE_ISSET_ID = 1;
    /**
     * Presence flags for the two primitives, since 0 is both their default and a valid value;
     * after setDisplayScope(0) alone it holds binary 10.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupScopeNotifyContent() {
    }

    /**
     * Marks both fields set, so this instance writes both values in either scheme.
     */
    public GroupScopeNotifyContent(int groupid, int displayScope) {
        this();
        this.groupid = groupid;
        setGroupidIsSet(true);
        this.displayScope = displayScope;
        setDisplayScopeIsSet(true);
    }

    public GroupScopeNotifyContent(GroupScopeNotifyContent other) {
        // Copies the presence bits along with the values; the fields are primitives, so this
        // already gives a full copy.
        __isset_bitfield = other.__isset_bitfield;
        this.groupid = other.groupid;
        this.displayScope = other.displayScope;
    }

    public GroupScopeNotifyContent deepCopy() {
        return new GroupScopeNotifyContent(this);
    }

    @Override
    public void clear() {
        // Clears each bit and zeroes each value, matching the state after the no-argument
        // constructor.
        setGroupidIsSet(false);
        this.groupid = 0;
        setDisplayScopeIsSet(false);
        this.displayScope = 0;
    }

    /**
     * Returns the stored value whether or not the field is set; an unset field reads as its last
     * value or 0.
     */
    public int getGroupid() {
        return this.groupid;
    }

    public GroupScopeNotifyContent setGroupid(int groupid) {
        this.groupid = groupid;
        setGroupidIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the int keeps its value, which toString and equals still see.
     */
    public void unsetGroupid() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    public boolean isSetGroupid() {
        return EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
    }

    /**
     * EncodingUtils returns a new byte with the bit at __GROUPID_ISSET_ID set or cleared, and that
     * byte must be stored back.
     */
    public void setGroupidIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
    }

    public int getDisplayScope() {
        return this.displayScope;
    }

    public GroupScopeNotifyContent setDisplayScope(int displayScope) {
        this.displayScope = displayScope;
        setDisplayScopeIsSet(true);
        return this;
    }

    public void unsetDisplayScope() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DISPLAYSCOPE_ISSET_ID);
    }

    public boolean isSetDisplayScope() {
        return EncodingUtils.testBit(__isset_bitfield, __DISPLAYSCOPE_ISSET_ID);
    }

    public void setDisplayScopeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DISPLAYSCOPE_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; any other value must be an Integer and is unboxed, or the
     * cast throws ClassCastException.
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
            case DISPLAY_SCOPE:
                if (value == null) {
                    unsetDisplayScope();
                } else {
                    setDisplayScope((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Boxes the int on return, even when the field is unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUPID:
                return getGroupid();
            case DISPLAY_SCOPE:
                return getDisplayScope();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GROUPID:
                return isSetGroupid();
            case DISPLAY_SCOPE:
                return isSetDisplayScope();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupScopeNotifyContent) {
            return this.equals((GroupScopeNotifyContent) that);
        }
        return false;
    }

    /**
     * The presence flags are fixed to true, so only the two values are compared and the isset bits
     * are ignored: an instance with groupid 0 unset equals one with groupid 0 set.
     */
    public boolean equals(GroupScopeNotifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_groupid = true;
        boolean that_present_groupid = true;
        if (this_present_groupid || that_present_groupid) {
            if (!(this_present_groupid && that_present_groupid)) {
                return false;
            }
            if (this.groupid != that.groupid) {
                return false;
            }
        }
        boolean this_present_displayScope = true;
        boolean that_present_displayScope = true;
        if (this_present_displayScope || that_present_displayScope) {
            if (!(this_present_displayScope && that_present_displayScope)) {
                return false;
            }
            if (this.displayScope != that.displayScope) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Builds [true, groupid, true, displayScope] and hashes that list, in line with equals
        // ignoring the isset bits; groupid 4 with displayScope 1 hashes the list [true, 4, true,
        // 1].
        List<Object> list = new ArrayList<Object>();
        boolean present_groupid = true;
        list.add(present_groupid);
        if (present_groupid) {
            list.add(groupid);
        }
        boolean present_displayScope = true;
        list.add(present_displayScope);
        if (present_displayScope) {
            list.add(displayScope);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GroupScopeNotifyContent other) {
        // Different runtime classes are ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Ordering looks at the isset bits first: an unset groupid sorts before a set one, and the
        // values are compared only when both are set.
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
        // displayScope decides only after groupid compares equal, so groupid is the primary key of
        // the ordering.
        lastComparison = Boolean.valueOf(isSetDisplayScope()).compareTo(other.isSetDisplayScope());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDisplayScope()) {
            lastComparison = TBaseHelper.compareTo(this.displayScope, other.displayScope);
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
     * Dispatches on the protocol's scheme class to a fresh scheme instance from the map.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints both raw values whether set or not, e.g. GroupScopeNotifyContent(groupid:4,
        // displayScope:1).
        StringBuilder sb = new StringBuilder("GroupScopeNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("groupid:");
        sb.append(this.groupid);
        first = false;
        if (!first) sb.append(", ");
        sb.append("displayScope:");
        sb.append(this.displayScope);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to enforce; the standard scheme still calls it on
     * both read and write.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization goes through the compact protocol over the object stream, with Thrift
     * failures wrapped in IOException.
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
            // Clears the presence bits so that after deserialization only fields actually found in
            // the stream are marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers the factories that read and write look up, then records both fields as
        // default-requirement (3) i32 values in the shared metadata registry.
        schemes.put(StandardScheme.class, new GroupScopeNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupScopeNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.GROUPID, new FieldMetaData("groupid", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.DISPLAY_SCOPE, new FieldMetaData("displayScope", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(GroupScopeNotifyContent.class, metaDataMap);
    }

    private static class GroupScopeNotifyContentStandardSchemeFactory implements SchemeFactory {
        public GroupScopeNotifyContentStandardScheme getScheme() {
            return new GroupScopeNotifyContentStandardScheme();
        }
    }

    private static class GroupScopeNotifyContentStandardScheme extends StandardScheme<GroupScopeNotifyContent> {

        /**
         * Loops over tagged fields until the stop marker (type 0); a field with an unknown id or a
         * type other than i32 is skipped, leaving that struct field and its bit as they were.
         */
        public void read(TProtocol iprot, GroupScopeNotifyContent struct) throws TException {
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
                            struct.groupid = iprot.readI32();
                            struct.setGroupidIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 8) {
                            struct.displayScope = iprot.readI32();
                            struct.setDisplayScopeIsSet(true);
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

        public void write(TProtocol oprot, GroupScopeNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // Both fields are written every time without checking the isset bits, so a round trip
            // through this scheme leaves both marked set on the reader even if the writer had one
            // unset.
            oprot.writeFieldBegin(GROUPID_FIELD_DESC);
            oprot.writeI32(struct.groupid);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(DISPLAY_SCOPE_FIELD_DESC);
            oprot.writeI32(struct.displayScope);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupScopeNotifyContentTupleSchemeFactory implements SchemeFactory {
        public GroupScopeNotifyContentTupleScheme getScheme() {
            return new GroupScopeNotifyContentTupleScheme();
        }
    }

    private static class GroupScopeNotifyContentTupleScheme extends TupleScheme<GroupScopeNotifyContent> {

        @Override
        public void write(TProtocol prot, GroupScopeNotifyContent struct) throws TException {
            // Needs a tuple protocol, which the schemes map supplies only for TupleScheme.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetGroupid()) {
                optionals.set(0);
            }
            if (struct.isSetDisplayScope()) {
                optionals.set(1);
            }
            // Two presence bits, then only the set values in field order; with only displayScope =
            // 5 set, the output is bit 1 set followed by the single i32 5.
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetGroupid()) {
                oprot.writeI32(struct.groupid);
            }
            if (struct.isSetDisplayScope()) {
                oprot.writeI32(struct.displayScope);
            }
        }

        @Override
        public void read(TProtocol prot, GroupScopeNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Must read the same two-bit width the writer used; values come in the writer's order,
            // groupid before displayScope, because tuple encoding carries no field ids.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.groupid = iprot.readI32();
                struct.setGroupidIsSet(true);
            }
            if (incoming.get(1)) {
                struct.displayScope = iprot.readI32();
                struct.setDisplayScopeIsSet(true);
            }
        }
    }

    /**
     * Ties each field to its Thrift id and name; ids 1 and 2 must match the TField descriptors and
     * the case labels in the standard reader.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUPID((short) 1, "groupid"),
        DISPLAY_SCOPE((short) 2, "displayScope");

        /**
         * Name-to-constant index filled from every constant in the static block, used by
         * findByName; an unknown name gives null.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids yield null, which fieldForId passes on; findByThriftIdOrThrow turns that
         * into IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return GROUPID;
                case 2:
                    return DISPLAY_SCOPE;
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
