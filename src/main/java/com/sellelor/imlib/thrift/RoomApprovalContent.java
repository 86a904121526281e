/*
 * Pairs a RoomApprovalType with a list of RoomInfo structs and moves them through Thrift
 * protocols. Each field is present exactly when it is non-null. The enum travels as its i32 value
 * and is mapped back with RoomApprovalType.findByValue. The list travels as a size followed by
 * each element's own read or write, so RoomInfo decides its own encoding. The copy constructor
 * rebuilds the list by copying each element, while the enum reference is shared. The static
 * schemes map chooses the standard or tuple scheme by the protocol's scheme class.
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

public class RoomApprovalContent implements Serializable, Cloneable, Comparable<RoomApprovalContent>, TBase<RoomApprovalContent, RoomApprovalContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("RoomApprovalContent");
    /**
     * Field id 1 with wire type 8, which is TType.I32, because the enum is sent as its integer
     * value.
     */
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 1);
    /**
     * Field id 2 with wire type 15, which is TType.LIST.
     */
    private static final TField ROOM_INFO_LIST_FIELD_DESC = new TField("roomInfoList", (byte) 15, (short) 2);
    /**
     * Keyed by scheme class and filled once in the static block; an unregistered scheme class
     * makes read and write fail with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public RoomApprovalType type;
    public List<RoomInfo> roomInfoList;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public RoomApprovalContent() {
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list are visible
     * through this struct.
     */
    public RoomApprovalContent(RoomApprovalType type, List<RoomInfo> roomInfoList) {
        this();
        this.type = type;
        this.roomInfoList = roomInfoList;
    }

    /**
     * A fresh ArrayList is sized to the source, and each element is passed through the RoomInfo
     * copy constructor; an absent list stays null in the copy.
     */
    public RoomApprovalContent(RoomApprovalContent other) {
        this.type = other.type;
        if (other.isSetRoomInfoList()) {
            List<RoomInfo> __this__roomInfoList = new ArrayList<RoomInfo>(other.roomInfoList.size());
            for (RoomInfo other_element : other.roomInfoList) {
                __this__roomInfoList.add(new RoomInfo(other_element));
            }
            this.roomInfoList = __this__roomInfoList;
        }
    }

    public RoomApprovalContent deepCopy() {
        return new RoomApprovalContent(this);
    }

    @Override
    public void clear() {
        this.type = null;
        this.roomInfoList = null;
    }

    public RoomApprovalType getType() {
        return this.type;
    }

    public RoomApprovalContent setType(RoomApprovalType type) {
        this.type = type;
        return this;
    }

    public void unsetType() {
        this.type = null;
    }

    public boolean isSetType() {
        return this.type != null;
    }

    public void setTypeIsSet(boolean value) {
        if (!value) {
            this.type = null;
        }
    }

    /**
     * Returns the live list, so changes made through it alter this struct.
     */
    public List<RoomInfo> getRoomInfoList() {
        return this.roomInfoList;
    }

    /**
     * Keeps the reference passed in without copying; null makes the field unset.
     */
    public RoomApprovalContent setRoomInfoList(List<RoomInfo> roomInfoList) {
        this.roomInfoList = roomInfoList;
        return this;
    }

    public void unsetRoomInfoList() {
        this.roomInfoList = null;
    }

    public boolean isSetRoomInfoList() {
        return this.roomInfoList != null;
    }

    /**
     * Passing true is a no-op; only assigning a non-null list makes the field present.
     */
    public void setRoomInfoListIsSet(boolean value) {
        if (!value) {
            this.roomInfoList = null;
        }
    }

    /**
     * A null value unsets the field; the list cast is unchecked, so the element types are not
     * verified here.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TYPE:
                if (value == null) {
                    unsetType();
                } else {
                    setType((RoomApprovalType) value);
                }
                break;
            case ROOM_INFO_LIST:
                if (value == null) {
                    unsetRoomInfoList();
                } else {
                    setRoomInfoList((List<RoomInfo>) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns null for an unset field, and for a set list it returns the live list.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TYPE:
                return getType();
            case ROOM_INFO_LIST:
                return getRoomInfoList();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException instead of falling into the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TYPE:
                return isSetType();
            case ROOM_INFO_LIST:
                return isSetRoomInfoList();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof RoomApprovalContent) {
            return this.equals((RoomApprovalContent) that);
        }
        return false;
    }

    /**
     * A field absent on only one side makes the instances unequal; lists compare element by
     * element through List.equals, so order matters.
     */
    public boolean equals(RoomApprovalContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_type = this.isSetType();
        boolean that_present_type = that.isSetType();
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) {
                return false;
            }
            if (!this.type.equals(that.type)) {
                return false;
            }
        }
        boolean this_present_roomInfoList = this.isSetRoomInfoList();
        boolean that_present_roomInfoList = that.isSetRoomInfoList();
        if (this_present_roomInfoList || that_present_roomInfoList) {
            if (!(this_present_roomInfoList && that_present_roomInfoList)) {
                return false;
            }
            if (!this.roomInfoList.equals(that.roomInfoList)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The enum enters the hash as its integer from getValue rather than as the enum object; for
     * example type absent and an empty list hash [false, true, []].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_type = isSetType();
        list.add(present_type);
        if (present_type) {
            list.add(type.getValue());
        }
        boolean present_roomInfoList = isSetRoomInfoList();
        list.add(present_roomInfoList);
        if (present_roomInfoList) {
            list.add(roomInfoList);
        }
        return list.hashCode();
    }

    /**
     * Instances of different classes are ordered by class name first.
     */
    @Override
    public int compareTo(RoomApprovalContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // For each field, absent sorts before present; type decides first and the list only breaks
        // ties.
        lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            // Set types are ordered by the enum's natural order.
            lastComparison = TBaseHelper.compareTo(this.type, other.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomInfoList()).compareTo(other.isSetRoomInfoList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomInfoList()) {
            // Lists are ordered by TBaseHelper's list comparison.
            lastComparison = TBaseHelper.compareTo(this.roomInfoList, other.roomInfoList);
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
     * Hands off to the scheme registered for the protocol's scheme class; the scheme object is
     * created fresh on each call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RoomApprovalContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("type:");
        if (this.type == null) {
            sb.append("null");
        } else {
            sb.append(this.type);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("roomInfoList:");
        if (this.roomInfoList == null) {
            sb.append("null");
        } else {
            // The list prints through its own toString, which in turn uses each RoomInfo's
            // toString.
            sb.append(this.roomInfoList);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No required fields, so nothing is checked; the standard scheme still calls it around every
     * read and write.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in Thrift compact form, wrapping a TException in an
     * IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Any field missing from the stream stays null and so counts as unset.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new RoomApprovalContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new RoomApprovalContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // The enum is described with metadata type 16, TType.ENUM, and the list as a LIST whose
        // elements are STRUCT (type 12) of class RoomInfo.
        tmpMap.put(_Fields.TYPE, new FieldMetaData("type", (byte) 3, new EnumMetaData((byte) 16, RoomApprovalType.class)));
        tmpMap.put(_Fields.ROOM_INFO_LIST, new FieldMetaData("roomInfoList", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, RoomInfo.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RoomApprovalContent.class, metaDataMap);
    }

    private static class RoomApprovalContentStandardSchemeFactory implements SchemeFactory {
        public RoomApprovalContentStandardScheme getScheme() {
            return new RoomApprovalContentStandardScheme();
        }
    }

    private static class RoomApprovalContentStandardScheme extends StandardScheme<RoomApprovalContent> {

        /**
         * Reads field headers until a STOP header of type 0; each known id is taken only with its
         * expected wire type, and anything else is skipped.
         */
        public void read(TProtocol iprot, RoomApprovalContent struct) throws TException {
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
                            // The wire integer is mapped back through
                            // RoomApprovalType.findByValue; setTypeIsSet(true) does nothing, so
                            // presence depends only on what that lookup returns.
                            struct.type = RoomApprovalType.findByValue(iprot.readI32());
                            struct.setTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 15) {
                            // The list header supplies the element count used as capacity, and
                            // each new RoomInfo then reads its own struct from the protocol, in
                            // order.
                            TList _list28 = iprot.readListBegin();
                            struct.roomInfoList = new ArrayList<RoomInfo>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                RoomInfo _elem28 = new RoomInfo();
                                _elem28.read(iprot);
                                struct.roomInfoList.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setRoomInfoListIsSet(true);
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
         * Null fields are left out; the enum is written as its getValue integer.
         */
        public void write(TProtocol oprot, RoomApprovalContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.type != null) {
                oprot.writeFieldBegin(TYPE_FIELD_DESC);
                oprot.writeI32(struct.type.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.roomInfoList != null) {
                oprot.writeFieldBegin(ROOM_INFO_LIST_FIELD_DESC);
                // The list header declares element type 12 (STRUCT) and the current size, and each
                // element then writes itself.
                oprot.writeListBegin(new TList((byte) 12, struct.roomInfoList.size()));
                for (RoomInfo _e16 : struct.roomInfoList) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class RoomApprovalContentTupleSchemeFactory implements SchemeFactory {
        public RoomApprovalContentTupleScheme getScheme() {
            return new RoomApprovalContentTupleScheme();
        }
    }

    private static class RoomApprovalContentTupleScheme extends TupleScheme<RoomApprovalContent> {

        @Override
        public void write(TProtocol prot, RoomApprovalContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetType()) {
                optionals.set(0);
            }
            if (struct.isSetRoomInfoList()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetType()) {
                oprot.writeI32(struct.type.getValue());
            }
            if (struct.isSetRoomInfoList()) {
                // The tuple form sends the list size as a bare i32 with no list header, and the
                // reader reads it back the same way.
                oprot.writeI32(struct.roomInfoList.size());
                for (RoomInfo _e16 : struct.roomInfoList) {
                    _e16.write(oprot);
                }
            }
        }

        @Override
        public void read(TProtocol prot, RoomApprovalContent struct) throws TException {
            // Reads the two-bit mask, then each present field in field order; a field whose bit is
            // clear is left untouched.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.type = RoomApprovalType.findByValue(iprot.readI32());
                struct.setTypeIsSet(true);
            }
            if (incoming.get(1)) {
                // The TList is built locally only to carry the size; no list header is read from
                // the protocol.
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.roomInfoList = new ArrayList<RoomInfo>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    RoomInfo _elem16 = new RoomInfo();
                    _elem16.read(iprot);
                    struct.roomInfoList.add(_elem16);
                }
                struct.setRoomInfoListIsSet(true);
            }
        }
    }

    /**
     * Links Thrift field ids and names to the constants used by the reflective accessors.
     */
    public static enum _Fields implements TFieldIdEnum {
        TYPE((short) 1, "type"),
        ROOM_INFO_LIST((short) 2, "roomInfoList");

        /**
         * Filled once in the static block below from every constant, keyed by field name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids 1 and 2 map to the two fields; any other id gives null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TYPE;
                case 2:
                    return ROOM_INFO_LIST;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException with the id in the
         * message.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * For example "roomInfoList" gives ROOM_INFO_LIST; an unknown name gives null.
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
