/*
 * Holds a list of 32-bit group ids as a Thrift struct and moves it to and from any Thrift
 * protocol. The list field counts as unset exactly when it is null, and the accessors, equality,
 * hashing, ordering and both wire encodings all rest on that null check. read and write look up a
 * scheme factory in the static schemes map by the protocol's scheme class, so the static block
 * must have registered both factories first. The standard scheme writes tagged fields ending in a
 * stop marker, while the tuple scheme writes a presence bit set followed by bare values. Java
 * serialization runs through the same write and read over a compact protocol.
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

public class GroupRemindContent implements Serializable, Cloneable, Comparable<GroupRemindContent>, TBase<GroupRemindContent, GroupRemindContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("GroupRemindContent");
    private static final TField GROUP_ID_LIST_FIELD_DESC = new TField("groupIdList", (byte) 15, (short) 1);
    /**
     * Keyed by the scheme class a protocol reports; filled once in the static block with one
     * factory for tagged (standard) encoding and one for tuple encoding.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Null means unset; the list is held by reference, so the setter and the list-taking
     * constructor share the caller's list rather than copying it.
     */
    public List<Integer> groupIdList;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public GroupRemindContent() {
    }

    public GroupRemindContent(List<Integer> groupIdList) {
        this();
        this.groupIdList = groupIdList;
    }

    public GroupRemindContent(GroupRemindContent other) {
        if (other.isSetGroupIdList()) {
            // Copies into a fresh ArrayList so later adds or removes on either object do not
            // affect the other; the Integer elements themselves are immutable.
            this.groupIdList = new ArrayList<Integer>(other.groupIdList);
        }
    }

    public GroupRemindContent deepCopy() {
        return new GroupRemindContent(this);
    }

    @Override
    public void clear() {
        this.groupIdList = null;
    }

    public List<Integer> getGroupIdList() {
        return this.groupIdList;
    }

    /**
     * Returns this so calls can be chained; passing null has the same effect as unsetGroupIdList.
     */
    public GroupRemindContent setGroupIdList(List<Integer> groupIdList) {
        this.groupIdList = groupIdList;
        return this;
    }

    public void unsetGroupIdList() {
        this.groupIdList = null;
    }

    public boolean isSetGroupIdList() {
        return this.groupIdList != null;
    }

    /**
     * Passing true changes nothing, because presence is the list being non-null; the readers call
     * it with true only after they have already assigned a list.
     */
    public void setGroupIdListIsSet(boolean value) {
        if (!value) {
            this.groupIdList = null;
        }
    }

    /**
     * Unknown fields fall to the default branch and are ignored; a non-List value throws
     * ClassCastException at the cast, while the element type of a List is not checked there.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case GROUP_ID_LIST:
                if (value == null) {
                    unsetGroupIdList();
                } else {
                    setGroupIdList((List<Integer>) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live list, or null when unset; a constant with no case throws
     * IllegalStateException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case GROUP_ID_LIST:
                return getGroupIdList();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null is rejected up front with IllegalArgumentException instead of reaching the switch;
     * presence for GROUP_ID_LIST is the non-null check.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case GROUP_ID_LIST:
                return isSetGroupIdList();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof GroupRemindContent) {
            return this.equals((GroupRemindContent) that);
        }
        return false;
    }

    /**
     * Two unset lists are equal, one set and one unset are not, and two set lists go through
     * List.equals, so order matters: [1,2] and [2,1] differ.
     */
    public boolean equals(GroupRemindContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_groupIdList = this.isSetGroupIdList();
        boolean that_present_groupIdList = that.isSetGroupIdList();
        if (this_present_groupIdList || that_present_groupIdList) {
            if (!(this_present_groupIdList && that_present_groupIdList)) {
                return false;
            }
            if (!this.groupIdList.equals(that.groupIdList)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the presence flag followed by the list when present, matching equals: an unset
        // instance hashes the list [false], a set one [true, groupIdList].
        List<Object> list = new ArrayList<Object>();
        boolean present_groupIdList = isSetGroupIdList();
        list.add(present_groupIdList);
        if (present_groupIdList) {
            list.add(groupIdList);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GroupRemindContent other) {
        // Instances of different runtime classes are ordered by class name so the comparison still
        // gives an answer.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Boolean ordering puts an unset list before a set one, since false compares lower than
        // true.
        lastComparison = Boolean.valueOf(isSetGroupIdList()).compareTo(other.isSetGroupIdList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupIdList()) {
            // TBaseHelper compares list sizes first and then elements in order, so [5] sorts
            // before [1,2] despite its larger first element.
            lastComparison = TBaseHelper.compareTo(this.groupIdList, other.groupIdList);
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
     * Picks the scheme from the protocol's scheme class, so a tuple protocol gets the tuple
     * encoding and other protocols the tagged one; each call builds a new scheme object.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupRemindContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("groupIdList:");
        if (this.groupIdList == null) {
            sb.append("null");
        } else {
            sb.append(this.groupIdList);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check; both standard scheme methods still call
     * it, before writing and after reading.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization delegates to the compact protocol over the object stream, wrapping Thrift
     * failures in IOException as writeObject and readObject must.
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
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories before any read or write can run, then publishes field
        // metadata: requirement 3 is Thrift's default requirement, and the value is a list (type
        // 15) of i32 (type 8).
        schemes.put(StandardScheme.class, new GroupRemindContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GroupRemindContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.GROUP_ID_LIST, new FieldMetaData("groupIdList", (byte) 3, new ListMetaData((byte) 15, new FieldValueMetaData((byte) 8))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Makes the metadata available through FieldMetaData by struct class.
        FieldMetaData.addStructMetaDataMap(GroupRemindContent.class, metaDataMap);
    }

    private static class GroupRemindContentStandardSchemeFactory implements SchemeFactory {
        public GroupRemindContentStandardScheme getScheme() {
            return new GroupRemindContentStandardScheme();
        }
    }

    private static class GroupRemindContentStandardScheme extends StandardScheme<GroupRemindContent> {

        /**
         * Reads tagged fields until the stop marker (type 0); a field whose id is unknown or whose
         * type is not list is skipped, so input carrying extra or differently typed fields still
         * reads.
         */
        public void read(TProtocol iprot, GroupRemindContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 15) {
                            TList _list28 = iprot.readListBegin();
                            // Sizes the new list from the header count and replaces any list
                            // already held; every element is read as an i32.
                            struct.groupIdList = new ArrayList<Integer>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                int _elem28 = iprot.readI32();
                                struct.groupIdList.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setGroupIdListIsSet(true);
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

        public void write(TProtocol oprot, GroupRemindContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // An unset list is left out entirely, so a reader keeps its own field as it was; an
            // empty list is still written, as a header with size 0.
            if (struct.groupIdList != null) {
                oprot.writeFieldBegin(GROUP_ID_LIST_FIELD_DESC);
                // The header carries element type 8 (i32) and the count the reader uses to size
                // its list.
                oprot.writeListBegin(new TList((byte) 8, struct.groupIdList.size()));
                for (Integer _e16 : struct.groupIdList) {
                    oprot.writeI32(_e16);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class GroupRemindContentTupleSchemeFactory implements SchemeFactory {
        public GroupRemindContentTupleScheme getScheme() {
            return new GroupRemindContentTupleScheme();
        }
    }

    private static class GroupRemindContentTupleScheme extends TupleScheme<GroupRemindContent> {

        @Override
        public void write(TProtocol prot, GroupRemindContent struct) throws TException {
            // The cast needs a tuple protocol; the schemes map routes only TupleScheme protocols
            // here.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetGroupIdList()) {
                optionals.set(0);
            }
            // One presence bit covers the one field; reader and writer must agree on this width
            // and order because tuple encoding carries no field ids or types.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetGroupIdList()) {
                // The count goes out as a plain i32 with no element type, unlike the standard list
                // header; for example [7, 9] becomes bit 0 set, then 2, 7, 9.
                oprot.writeI32(struct.groupIdList.size());
                for (Integer _e16 : struct.groupIdList) {
                    oprot.writeI32(_e16);
                }
            }
        }

        @Override
        public void read(TProtocol prot, GroupRemindContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same one-bit width as write; when bit 0 is clear the field is left as it
            // was.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                // The TList only holds the count read from the stream; element type 8 is assumed
                // rather than read.
                TList _list16 = new TList((byte) 8, iprot.readI32());
                struct.groupIdList = new ArrayList<Integer>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    int _elem16 = iprot.readI32();
                    struct.groupIdList.add(_elem16);
                }
                struct.setGroupIdListIsSet(true);
            }
        }
    }

    /**
     * Maps Thrift field id 1 and the name groupIdList to the single field constant.
     */
    public static enum _Fields implements TFieldIdEnum {
        GROUP_ID_LIST((short) 1, "groupIdList");

        /**
         * Filled in the static block from each constant's field name, for findByName; an unknown
         * name gives null.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for unknown ids, which is how fieldForId reports them;
         * findByThriftIdOrThrow turns that into IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return GROUP_ID_LIST;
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
