/*
 * Holds four optional lists of DeviceInfo records, for deleted and disabled rooms and equipment,
 * and moves them through Thrift protocols. A field counts as set exactly when its list is
 * non-null, and the isSet methods, equals, hashCode, compareTo and both wire schemes all test
 * presence that way. read and write pick a scheme object from the static schemes map by the
 * protocol's scheme class. The standard scheme writes tagged fields ended by a stop marker, while
 * the tuple scheme writes a four-bit presence mask followed by bare counts and elements. Java
 * serialization is routed through the compact protocol, and the static block fills the scheme map
 * and registers field metadata when the class loads.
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
 * Implements TBase so generic Thrift code can read, write, compare and copy it; Serializable is
 * served by the private writeObject and readObject below rather than by default field
 * serialization.
 */
public class ConfSystemNotifyContent implements Serializable, Cloneable, Comparable<ConfSystemNotifyContent>, TBase<ConfSystemNotifyContent, ConfSystemNotifyContent._Fields> {
    /**
     * Descriptors used only by the standard scheme's write; each field's wire type 15 is Thrift's
     * list type code, and the short is the field id that the read switch matches (1 to 4).
     */
    private static final TStruct STRUCT_DESC = new TStruct("ConfSystemNotifyContent");
    private static final TField DELETED_ROOM_FIELD_DESC = new TField("deletedRoom", (byte) 15, (short) 1);
    private static final TField DISABLED_ROOM_FIELD_DESC = new TField("disabledRoom", (byte) 15, (short) 2);
    private static final TField DELETED_EQUIP_FIELD_DESC = new TField("deletedEquip", (byte) 15, (short) 3);
    private static final TField DISABLED_EQUIP_FIELD_DESC = new TField("disabledEquip", (byte) 15, (short) 4);
    /**
     * Keyed by the scheme class returned by TProtocol.getScheme(); after the static block it holds
     * only StandardScheme and TupleScheme, and read and write look it up on every call.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public and written directly by the schemes; null means unset, while an empty list counts as
     * set and is written with a zero count.
     */
    public List<DeviceInfo> deletedRoom;
    public List<DeviceInfo> disabledRoom;
    public List<DeviceInfo> deletedEquip;
    public List<DeviceInfo> disabledEquip;
    /**
     * Filled once in the static block as an unmodifiable EnumMap, so iterating it follows _Fields
     * declaration order.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves all four lists null, so every field starts unset.
     */
    public ConfSystemNotifyContent() {
    }

    /**
     * Stores the four given lists as they are, without copying; any null argument leaves that
     * field unset.
     */
    public ConfSystemNotifyContent(List<DeviceInfo> deletedRoom, List<DeviceInfo> disabledRoom, List<DeviceInfo> deletedEquip, List<DeviceInfo> disabledEquip) {
        this();
        this.deletedRoom = deletedRoom;
        this.disabledRoom = disabledRoom;
        this.deletedEquip = deletedEquip;
        this.disabledEquip = disabledEquip;
    }

    /**
     * Deep copy: each set list becomes a new ArrayList of DeviceInfo copies made by DeviceInfo's
     * copy constructor, so changes to either object's lists or elements do not reach the other;
     * unset fields stay null. other must not be null, because isSetDeletedRoom is called on it
     * first.
     */
    public ConfSystemNotifyContent(ConfSystemNotifyContent other) {
        if (other.isSetDeletedRoom()) {
            List<DeviceInfo> __this__deletedRoom = new ArrayList<DeviceInfo>(other.deletedRoom.size());
            for (DeviceInfo other_element : other.deletedRoom) {
                __this__deletedRoom.add(new DeviceInfo(other_element));
            }
            this.deletedRoom = __this__deletedRoom;
        }
        if (other.isSetDisabledRoom()) {
            List<DeviceInfo> __this__disabledRoom = new ArrayList<DeviceInfo>(other.disabledRoom.size());
            for (DeviceInfo other_element : other.disabledRoom) {
                __this__disabledRoom.add(new DeviceInfo(other_element));
            }
            this.disabledRoom = __this__disabledRoom;
        }
        if (other.isSetDeletedEquip()) {
            List<DeviceInfo> __this__deletedEquip = new ArrayList<DeviceInfo>(other.deletedEquip.size());
            for (DeviceInfo other_element : other.deletedEquip) {
                __this__deletedEquip.add(new DeviceInfo(other_element));
            }
            this.deletedEquip = __this__deletedEquip;
        }
        if (other.isSetDisabledEquip()) {
            List<DeviceInfo> __this__disabledEquip = new ArrayList<DeviceInfo>(other.disabledEquip.size());
            for (DeviceInfo other_element : other.disabledEquip) {
                __this__disabledEquip.add(new DeviceInfo(other_element));
            }
            this.disabledEquip = __this__disabledEquip;
        }
    }

    /**
     * Gives an independent copy through the copy constructor above.
     */
    public ConfSystemNotifyContent deepCopy() {
        return new ConfSystemNotifyContent(this);
    }

    /**
     * Returns every field to the unset state; no field has a default value to restore.
     */
    @Override
    public void clear() {
        this.deletedRoom = null;
        this.disabledRoom = null;
        this.deletedEquip = null;
        this.disabledEquip = null;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public List<DeviceInfo> getDeletedRoom() {
        return this.deletedRoom;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show through this object;
     * returns this so setters can be chained. Passing null unsets the field.
     */
    public ConfSystemNotifyContent setDeletedRoom(List<DeviceInfo> deletedRoom) {
        this.deletedRoom = deletedRoom;
        return this;
    }

    public void unsetDeletedRoom() {
        this.deletedRoom = null;
    }

    public boolean isSetDeletedRoom() {
        return this.deletedRoom != null;
    }

    /**
     * Only false has an effect, clearing the list; true does nothing because presence is the list
     * itself, which is why the read schemes call this after they have already stored the list.
     */
    public void setDeletedRoomIsSet(boolean value) {
        if (!value) {
            this.deletedRoom = null;
        }
    }

    public List<DeviceInfo> getDisabledRoom() {
        return this.disabledRoom;
    }

    public ConfSystemNotifyContent setDisabledRoom(List<DeviceInfo> disabledRoom) {
        this.disabledRoom = disabledRoom;
        return this;
    }

    public void unsetDisabledRoom() {
        this.disabledRoom = null;
    }

    public boolean isSetDisabledRoom() {
        return this.disabledRoom != null;
    }

    public void setDisabledRoomIsSet(boolean value) {
        if (!value) {
            this.disabledRoom = null;
        }
    }

    public List<DeviceInfo> getDeletedEquip() {
        return this.deletedEquip;
    }

    public ConfSystemNotifyContent setDeletedEquip(List<DeviceInfo> deletedEquip) {
        this.deletedEquip = deletedEquip;
        return this;
    }

    public void unsetDeletedEquip() {
        this.deletedEquip = null;
    }

    public boolean isSetDeletedEquip() {
        return this.deletedEquip != null;
    }

    public void setDeletedEquipIsSet(boolean value) {
        if (!value) {
            this.deletedEquip = null;
        }
    }

    public List<DeviceInfo> getDisabledEquip() {
        return this.disabledEquip;
    }

    public ConfSystemNotifyContent setDisabledEquip(List<DeviceInfo> disabledEquip) {
        this.disabledEquip = disabledEquip;
        return this;
    }

    public void unsetDisabledEquip() {
        this.disabledEquip = null;
    }

    public boolean isSetDisabledEquip() {
        return this.disabledEquip != null;
    }

    public void setDisabledEquipIsSet(boolean value) {
        if (!value) {
            this.disabledEquip = null;
        }
    }

    /**
     * Generic setter keyed by _Fields: null routes to the matching unset method, anything else is
     * cast to List<DeviceInfo> and stored unchanged. A non-List value throws ClassCastException,
     * and a null field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DELETED_ROOM:
                if (value == null) {
                    unsetDeletedRoom();
                } else {
                    setDeletedRoom((List<DeviceInfo>) value);
                }
                break;
            case DISABLED_ROOM:
                if (value == null) {
                    unsetDisabledRoom();
                } else {
                    setDisabledRoom((List<DeviceInfo>) value);
                }
                break;
            case DELETED_EQUIP:
                if (value == null) {
                    unsetDeletedEquip();
                } else {
                    setDeletedEquip((List<DeviceInfo>) value);
                }
                break;
            case DISABLED_EQUIP:
                if (value == null) {
                    unsetDisabledEquip();
                } else {
                    setDisabledEquip((List<DeviceInfo>) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the list itself, or null when unset; a null field throws NullPointerException from
     * the switch, and the default branch covers no listed constant.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DELETED_ROOM:
                return getDeletedRoom();
            case DISABLED_ROOM:
                return getDisabledRoom();
            case DELETED_EQUIP:
                return getDeletedEquip();
            case DISABLED_EQUIP:
                return getDisabledEquip();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike the getter, rejects a null field up front with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DELETED_ROOM:
                return isSetDeletedRoom();
            case DISABLED_ROOM:
                return isSetDisabledRoom();
            case DELETED_EQUIP:
                return isSetDeletedEquip();
            case DISABLED_EQUIP:
                return isSetDisabledEquip();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Accepts only ConfSystemNotifyContent instances and delegates to the typed overload; any
     * other type, or null, gives false.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ConfSystemNotifyContent) {
            return this.equals((ConfSystemNotifyContent) that);
        }
        return false;
    }

    /**
     * Compares field by field in id order: both unset matches, one set and one unset fails at
     * once, and two set lists must be equal under List.equals, element by element in order.
     * Example: an empty deletedRoom list and an unset one are not equal, because an empty list
     * still counts as set.
     */
    public boolean equals(ConfSystemNotifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_deletedRoom = this.isSetDeletedRoom();
        boolean that_present_deletedRoom = that.isSetDeletedRoom();
        if (this_present_deletedRoom || that_present_deletedRoom) {
            if (!(this_present_deletedRoom && that_present_deletedRoom)) {
                return false;
            }
            if (!this.deletedRoom.equals(that.deletedRoom)) {
                return false;
            }
        }
        boolean this_present_disabledRoom = this.isSetDisabledRoom();
        boolean that_present_disabledRoom = that.isSetDisabledRoom();
        if (this_present_disabledRoom || that_present_disabledRoom) {
            if (!(this_present_disabledRoom && that_present_disabledRoom)) {
                return false;
            }
            if (!this.disabledRoom.equals(that.disabledRoom)) {
                return false;
            }
        }
        boolean this_present_deletedEquip = this.isSetDeletedEquip();
        boolean that_present_deletedEquip = that.isSetDeletedEquip();
        if (this_present_deletedEquip || that_present_deletedEquip) {
            if (!(this_present_deletedEquip && that_present_deletedEquip)) {
                return false;
            }
            if (!this.deletedEquip.equals(that.deletedEquip)) {
                return false;
            }
        }
        boolean this_present_disabledEquip = this.isSetDisabledEquip();
        boolean that_present_disabledEquip = that.isSetDisabledEquip();
        if (this_present_disabledEquip || that_present_disabledEquip) {
            if (!(this_present_disabledEquip && that_present_disabledEquip)) {
                return false;
            }
            if (!this.disabledEquip.equals(that.disabledEquip)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes presence flags interleaved with the set values, so it agrees with equals. Example:
     * with only deletedRoom set the hashed list is [true, deletedRoom, false, false, false], which
     * differs from an object with only disabledRoom set even when both lists hold the same
     * elements.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_deletedRoom = isSetDeletedRoom();
        list.add(present_deletedRoom);
        if (present_deletedRoom) {
            list.add(deletedRoom);
        }
        boolean present_disabledRoom = isSetDisabledRoom();
        list.add(present_disabledRoom);
        if (present_disabledRoom) {
            list.add(disabledRoom);
        }
        boolean present_deletedEquip = isSetDeletedEquip();
        list.add(present_deletedEquip);
        if (present_deletedEquip) {
            list.add(deletedEquip);
        }
        boolean present_disabledEquip = isSetDisabledEquip();
        list.add(present_disabledEquip);
        if (present_disabledEquip) {
            list.add(disabledEquip);
        }
        return list.hashCode();
    }

    /**
     * Orders field by field in id order and stops at the first difference. For each field an unset
     * one sorts before a set one, because Boolean false compares below true; two set lists are
     * compared by TBaseHelper.compareTo. The class-name check decides only when the two objects
     * have different runtime classes.
     */
    @Override
    public int compareTo(ConfSystemNotifyContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetDeletedRoom()).compareTo(other.isSetDeletedRoom());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeletedRoom()) {
            lastComparison = TBaseHelper.compareTo(this.deletedRoom, other.deletedRoom);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDisabledRoom()).compareTo(other.isSetDisabledRoom());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDisabledRoom()) {
            lastComparison = TBaseHelper.compareTo(this.disabledRoom, other.disabledRoom);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeletedEquip()).compareTo(other.isSetDeletedEquip());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeletedEquip()) {
            lastComparison = TBaseHelper.compareTo(this.deletedEquip, other.deletedEquip);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDisabledEquip()).compareTo(other.isSetDisabledEquip());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDisabledEquip()) {
            lastComparison = TBaseHelper.compareTo(this.disabledEquip, other.disabledEquip);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 4 rather than throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Chooses the scheme whose class the protocol reports, then fills this object from it; both
     * schemes overwrite only fields present in the input, so fields absent there keep their
     * current values.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Writes through the same scheme lookup; both schemes leave unset fields out of the output.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Lists all four fields in id order and shows unset ones as null, e.g.
     * ConfSystemNotifyContent(deletedRoom:[...], disabledRoom:null, deletedEquip:null,
     * disabledEquip:null); elements print through the list's own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ConfSystemNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("deletedRoom:");
        if (this.deletedRoom == null) {
            sb.append("null");
        } else {
            sb.append(this.deletedRoom);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("disabledRoom:");
        if (this.disabledRoom == null) {
            sb.append("null");
        } else {
            sb.append(this.disabledRoom);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("deletedEquip:");
        if (this.deletedEquip == null) {
            sb.append("null");
        } else {
            sb.append(this.deletedEquip);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("disabledEquip:");
        if (this.disabledEquip == null) {
            sb.append("null");
        } else {
            sb.append(this.disabledEquip);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no required fields to check, so it never throws; the standard read and write still call
     * it.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in Thrift compact form onto the object stream and wraps
     * any TException in an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Reads back the compact form written by writeObject; the fields start null because this
     * class's constructors do not run during deserialization, so only fields present in the stream
     * get filled.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers one factory per scheme style; read and write find an entry only for these two
        // scheme classes.
        schemes.put(StandardScheme.class, new ConfSystemNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ConfSystemNotifyContentTupleSchemeFactory());
        // Requirement type 3 is Thrift's default requirement, neither required nor optional; each
        // entry declares a list (15) whose elements are structs (12) of DeviceInfo.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.DELETED_ROOM, new FieldMetaData("deletedRoom", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, DeviceInfo.class))));
        tmpMap.put(_Fields.DISABLED_ROOM, new FieldMetaData("disabledRoom", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, DeviceInfo.class))));
        tmpMap.put(_Fields.DELETED_EQUIP, new FieldMetaData("deletedEquip", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, DeviceInfo.class))));
        tmpMap.put(_Fields.DISABLED_EQUIP, new FieldMetaData("disabledEquip", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, DeviceInfo.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the metadata in Thrift's global registry keyed by this class, for code that
        // inspects struct metadata at run time.
        FieldMetaData.addStructMetaDataMap(ConfSystemNotifyContent.class, metaDataMap);
    }

    /**
     * Hands out a new scheme object on each call; the scheme holds no state of its own.
     */
    private static class ConfSystemNotifyContentStandardSchemeFactory implements SchemeFactory {
        public ConfSystemNotifyContentStandardScheme getScheme() {
            return new ConfSystemNotifyContentStandardScheme();
        }
    }

    private static class ConfSystemNotifyContentStandardScheme extends StandardScheme<ConfSystemNotifyContent> {

        /**
         * Reads fields in any order until the stop marker (type 0). A known id carrying list type
         * 15 becomes a new ArrayList filled by reading each DeviceInfo in turn. A known id with
         * any other type, or an unknown id, is consumed by TProtocolUtil.skip, so input carrying
         * extra fields still parses. If an id repeats, the later list replaces the earlier one.
         */
        public void read(TProtocol iprot, ConfSystemNotifyContent struct) throws TException {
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
                            // Sized from the count on the wire; a negative count makes the
                            // ArrayList constructor throw IllegalArgumentException.
                            struct.deletedRoom = new ArrayList<DeviceInfo>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                DeviceInfo _elem28 = new DeviceInfo();
                                // Each element reads itself from the same protocol, so the
                                // elements must sit back to back between readListBegin and
                                // readListEnd.
                                _elem28.read(iprot);
                                struct.deletedRoom.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setDeletedRoomIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 15) {
                            TList _list28 = iprot.readListBegin();
                            struct.disabledRoom = new ArrayList<DeviceInfo>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                DeviceInfo _elem28 = new DeviceInfo();
                                _elem28.read(iprot);
                                struct.disabledRoom.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setDisabledRoomIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 15) {
                            TList _list28 = iprot.readListBegin();
                            struct.deletedEquip = new ArrayList<DeviceInfo>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                DeviceInfo _elem28 = new DeviceInfo();
                                _elem28.read(iprot);
                                struct.deletedEquip.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setDeletedEquipIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 15) {
                            TList _list28 = iprot.readListBegin();
                            struct.disabledEquip = new ArrayList<DeviceInfo>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                DeviceInfo _elem28 = new DeviceInfo();
                                _elem28.read(iprot);
                                struct.disabledEquip.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setDisabledEquipIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown field ids are consumed and dropped.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the whole struct is read; with no required fields it accepts any subset
            // of the four lists.
            struct.validate();
        }

        /**
         * Writes only non-null fields, each as a list header with element type 12 (struct) and the
         * current size, followed by every DeviceInfo; writeFieldStop ends the struct so a reader's
         * loop knows where to stop. Example: an object whose only set field is deletedEquip,
         * holding two records, emits field 3 with count 2 and then the stop marker.
         */
        public void write(TProtocol oprot, ConfSystemNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.deletedRoom != null) {
                oprot.writeFieldBegin(DELETED_ROOM_FIELD_DESC);
                // The count is taken before the loop, so the list must not change size while it is
                // being written.
                oprot.writeListBegin(new TList((byte) 12, struct.deletedRoom.size()));
                for (DeviceInfo _e16 : struct.deletedRoom) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if (struct.disabledRoom != null) {
                oprot.writeFieldBegin(DISABLED_ROOM_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.disabledRoom.size()));
                for (DeviceInfo _e16 : struct.disabledRoom) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if (struct.deletedEquip != null) {
                oprot.writeFieldBegin(DELETED_EQUIP_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.deletedEquip.size()));
                for (DeviceInfo _e16 : struct.deletedEquip) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            if (struct.disabledEquip != null) {
                oprot.writeFieldBegin(DISABLED_EQUIP_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.disabledEquip.size()));
                for (DeviceInfo _e16 : struct.disabledEquip) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ConfSystemNotifyContentTupleSchemeFactory implements SchemeFactory {
        public ConfSystemNotifyContentTupleScheme getScheme() {
            return new ConfSystemNotifyContentTupleScheme();
        }
    }

    /**
     * Compact positional encoding: no field ids or type bytes are sent, so the writer and the
     * reader must agree on the same four fields in the same order.
     */
    private static class ConfSystemNotifyContentTupleScheme extends TupleScheme<ConfSystemNotifyContent> {

        @Override
        public void write(TProtocol prot, ConfSystemNotifyContent struct) throws TException {
            // The cast holds because TTupleProtocol reports TupleScheme, which selects this
            // scheme; any other protocol class arriving here would throw ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetDeletedRoom()) {
                optionals.set(0);
            }
            if (struct.isSetDisabledRoom()) {
                optionals.set(1);
            }
            if (struct.isSetDeletedEquip()) {
                optionals.set(2);
            }
            if (struct.isSetDisabledEquip()) {
                optionals.set(3);
            }
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetDeletedRoom()) {
                oprot.writeI32(struct.deletedRoom.size());
                for (DeviceInfo _e16 : struct.deletedRoom) {
                    _e16.write(oprot);
                }
            }
            if (struct.isSetDisabledRoom()) {
                oprot.writeI32(struct.disabledRoom.size());
                for (DeviceInfo _e16 : struct.disabledRoom) {
                    _e16.write(oprot);
                }
            }
            if (struct.isSetDeletedEquip()) {
                oprot.writeI32(struct.deletedEquip.size());
                for (DeviceInfo _e16 : struct.deletedEquip) {
                    _e16.write(oprot);
                }
            }
            if (struct.isSetDisabledEquip()) {
                oprot.writeI32(struct.disabledEquip.size());
                for (DeviceInfo _e16 : struct.disabledEquip) {
                    _e16.write(oprot);
                }
            }
        }

        @Override
        public void read(TProtocol prot, ConfSystemNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                // The TList carries only the count read from the stream; element type 12 is fixed
                // here because the tuple form does not send it.
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.deletedRoom = new ArrayList<DeviceInfo>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    DeviceInfo _elem16 = new DeviceInfo();
                    _elem16.read(iprot);
                    struct.deletedRoom.add(_elem16);
                }
                struct.setDeletedRoomIsSet(true);
            }
            if (incoming.get(1)) {
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.disabledRoom = new ArrayList<DeviceInfo>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    DeviceInfo _elem16 = new DeviceInfo();
                    _elem16.read(iprot);
                    struct.disabledRoom.add(_elem16);
                }
                struct.setDisabledRoomIsSet(true);
            }
            if (incoming.get(2)) {
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.deletedEquip = new ArrayList<DeviceInfo>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    DeviceInfo _elem16 = new DeviceInfo();
                    _elem16.read(iprot);
                    struct.deletedEquip.add(_elem16);
                }
                struct.setDeletedEquipIsSet(true);
            }
            if (incoming.get(3)) {
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.disabledEquip = new ArrayList<DeviceInfo>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    DeviceInfo _elem16 = new DeviceInfo();
                    _elem16.read(iprot);
                    struct.disabledEquip.add(_elem16);
                }
                struct.setDisabledEquipIsSet(true);
            }
        }
    }

    /**
     * Maps each field to its Thrift id and name; lookups by id use a switch, and lookups by name
     * use the byName map, filled from all constants when the enum loads.
     */
    public static enum _Fields implements TFieldIdEnum {
        DELETED_ROOM((short) 1, "deletedRoom"),
        DISABLED_ROOM((short) 2, "disabledRoom"),
        DELETED_EQUIP((short) 3, "deletedEquip"),
        DISABLED_EQUIP((short) 4, "disabledEquip");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for an id that is not 1 to 4, which lets callers skip unknown ids.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DELETED_ROOM;
                case 2:
                    return DISABLED_ROOM;
                case 3:
                    return DELETED_EQUIP;
                case 4:
                    return DISABLED_EQUIP;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but throws IllegalArgumentException naming the id, e.g. "Field 7 doesn't
         * exist!" for 7.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive match on a declared name such as deletedRoom; unknown names and
         * null both give null.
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
