/*
 * Holds one record of six numbered Thrift fields: an i32 tagId, a string label, and the i32 fields
 * type, scope, state and inputType. It converts the record to and from Thrift protocols and Java
 * serialization. Presence of the five ints is tracked in a one-byte bitfield, while label counts
 * as present whenever it is non-null. read and write pick one of two nested codecs from the
 * schemes map by the protocol's scheme class. The standard codec writes tagged fields and skips
 * unknown ones, while the tuple codec writes a six-bit presence mask followed by only the present
 * values. The _Fields enum maps ids and names to members for the generic accessors, the metadata
 * and fieldForId.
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
 * The fields are public, so assigning them directly bypasses the setters and leaves the isset bits
 * unchanged. For an int, that means a value written this way is still treated as absent by the
 * tuple codec and by compareTo.
 */
public class InfoCell implements Serializable, Cloneable, Comparable<InfoCell>, TBase<InfoCell, InfoCell._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("InfoCell");
    /**
     * Each descriptor pairs a name with its wire type code and field id. Code 8 is the Thrift i32
     * type and 11 the string type, and ids 1 to 6 must match the case labels in the standard
     * reader and the _Fields constants.
     */
    private static final TField TAG_ID_FIELD_DESC = new TField("tagId", (byte) 8, (short) 1);
    private static final TField LABEL_FIELD_DESC = new TField("label", (byte) 11, (short) 2);
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 8, (short) 3);
    private static final TField SCOPE_FIELD_DESC = new TField("scope", (byte) 8, (short) 4);
    private static final TField STATE_FIELD_DESC = new TField("state", (byte) 8, (short) 5);
    private static final TField INPUT_TYPE_FIELD_DESC = new TField("inputType", (byte) 8, (short) 6);
    /**
     * Maps a scheme class to the factory that builds its codec. The static block fills it with
     * exactly the standard and tuple entries, and read and write look up the protocol's
     * getScheme() here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int tagId;
    public String label;
    public int type;
    public int scope;
    public int state;
    public int inputType;
    /**
     * Bit positions within __isset_bitfield for the five int fields, so positions 0 to 4 fit in
     * one byte. label has no bit because a null value marks it absent.
     */
    private static final int __TAGID_ISSET_ID = 0;
    private static final int __TYPE_ISSET_ID = 1;
    private static final int __SCOPE_ISSET_ID = 2;
    private static final int __STATE_ISSET_ID = 3;
    private static final int __INPUTTYPE_ISSET_ID = 4;
    /**
     * Starts at zero, so a new instance reports every int field as unset even though each holds 0.
     */
    private byte __isset_bitfield = 0;
    /**
     * Read-only per-field metadata built in the static block, holding each field's name,
     * requirement code and value type.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves every flag clear and label null; the ints hold 0 but count as unset.
     */
    public InfoCell() {
    }

    /**
     * Assigns every field and marks all five ints set. label counts as set only if the argument is
     * non-null.
     */
    public InfoCell(int tagId, String label, int type, int scope, int state, int inputType) {
        this();
        this.tagId = tagId;
        setTagIdIsSet(true);
        this.label = label;
        this.type = type;
        setTypeIsSet(true);
        this.scope = scope;
        setScopeIsSet(true);
        this.state = state;
        setStateIsSet(true);
        this.inputType = inputType;
        setInputTypeIsSet(true);
    }

    /**
     * Copies the values and the whole flag byte, so the copy reports the same presence as the
     * source. label is shared by reference, which is enough because String is immutable.
     */
    public InfoCell(InfoCell other) {
        __isset_bitfield = other.__isset_bitfield;
        this.tagId = other.tagId;
        this.label = other.label;
        this.type = other.type;
        this.scope = other.scope;
        this.state = other.state;
        this.inputType = other.inputType;
    }

    /**
     * Delegates to the copy constructor; no field holds a mutable object, so the result changes
     * independently of the source.
     */
    public InfoCell deepCopy() {
        return new InfoCell(this);
    }

    @Override
    public void clear() {
        // Restores the state of a fresh instance: every int goes back to 0 with its flag cleared,
        // and label becomes null.
        setTagIdIsSet(false);
        this.tagId = 0;
        this.label = null;
        setTypeIsSet(false);
        this.type = 0;
        setScopeIsSet(false);
        this.scope = 0;
        setStateIsSet(false);
        this.state = 0;
        setInputTypeIsSet(false);
        this.inputType = 0;
    }

    public int getTagId() {
        return this.tagId;
    }

    /**
     * Each int setter writes the value, sets its flag and returns this so calls can be chained,
     * e.g. new InfoCell().setTagId(5).setType(2).
     */
    public InfoCell setTagId(int tagId) {
        this.tagId = tagId;
        setTagIdIsSet(true);
        return this;
    }

    /**
     * Clearing the flag leaves the stored value in place. The standard codec still writes that
     * value, while the tuple codec and compareTo treat the field as absent.
     */
    public void unsetTagId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TAGID_ISSET_ID);
    }

    public boolean isSetTagId() {
        return EncodingUtils.testBit(__isset_bitfield, __TAGID_ISSET_ID);
    }

    public void setTagIdIsSet(boolean value) {
        // EncodingUtils.setBit sets or clears this field's bit in the byte according to value; the
        // other int fields follow the same pattern with their own positions.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TAGID_ISSET_ID, value);
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Passing null here makes label unset, since its presence is only a null check.
     */
    public InfoCell setLabel(String label) {
        this.label = label;
        return this;
    }

    public void unsetLabel() {
        this.label = null;
    }

    public boolean isSetLabel() {
        return this.label != null;
    }

    /**
     * Passing true does nothing, because label cannot be marked present without a string. Only
     * false has an effect, which is to drop the value.
     */
    public void setLabelIsSet(boolean value) {
        if (!value) {
            this.label = null;
        }
    }

    public int getType() {
        return this.type;
    }

    public InfoCell setType(int type) {
        this.type = type;
        setTypeIsSet(true);
        return this;
    }

    public void unsetType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_ISSET_ID);
    }

    public boolean isSetType() {
        return EncodingUtils.testBit(__isset_bitfield, __TYPE_ISSET_ID);
    }

    public void setTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_ISSET_ID, value);
    }

    public int getScope() {
        return this.scope;
    }

    public InfoCell setScope(int scope) {
        this.scope = scope;
        setScopeIsSet(true);
        return this;
    }

    public void unsetScope() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SCOPE_ISSET_ID);
    }

    public boolean isSetScope() {
        return EncodingUtils.testBit(__isset_bitfield, __SCOPE_ISSET_ID);
    }

    public void setScopeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SCOPE_ISSET_ID, value);
    }

    public int getState() {
        return this.state;
    }

    public InfoCell setState(int state) {
        this.state = state;
        setStateIsSet(true);
        return this;
    }

    public void unsetState() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATE_ISSET_ID);
    }

    public boolean isSetState() {
        return EncodingUtils.testBit(__isset_bitfield, __STATE_ISSET_ID);
    }

    public void setStateIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATE_ISSET_ID, value);
    }

    public int getInputType() {
        return this.inputType;
    }

    public InfoCell setInputType(int inputType) {
        this.inputType = inputType;
        setInputTypeIsSet(true);
        return this;
    }

    public void unsetInputType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __INPUTTYPE_ISSET_ID);
    }

    public boolean isSetInputType() {
        return EncodingUtils.testBit(__isset_bitfield, __INPUTTYPE_ISSET_ID);
    }

    public void setInputTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __INPUTTYPE_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by _Fields. A null value unsets the field; otherwise the value is cast
     * to Integer and unboxed for the int fields, or cast to String for label. A value of another
     * type therefore throws ClassCastException, and a null field throws NullPointerException at
     * the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TAG_ID:
                if (value == null) {
                    unsetTagId();
                } else {
                    setTagId((Integer) value);
                }
                break;
            case LABEL:
                if (value == null) {
                    unsetLabel();
                } else {
                    setLabel((String) value);
                }
                break;
            case TYPE:
                if (value == null) {
                    unsetType();
                } else {
                    setType((Integer) value);
                }
                break;
            case SCOPE:
                if (value == null) {
                    unsetScope();
                } else {
                    setScope((Integer) value);
                }
                break;
            case STATE:
                if (value == null) {
                    unsetState();
                } else {
                    setState((Integer) value);
                }
                break;
            case INPUT_TYPE:
                if (value == null) {
                    unsetInputType();
                } else {
                    setInputType((Integer) value);
                }
                break;
            // Not reached for any non-null constant, because every enum value has its own case.
            default:
                break;
        }
    }

    /**
     * Returns the ints boxed as Integer whether or not their flag is set, and label possibly null.
     * Use isSet to tell an absent int from a stored 0.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TAG_ID:
                return getTagId();
            case LABEL:
                return getLabel();
            case TYPE:
                return getType();
            case SCOPE:
                return getScope();
            case STATE:
                return getState();
            case INPUT_TYPE:
                return getInputType();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Reports presence through the per-field isSet methods; a null field is rejected explicitly
     * before the switch.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TAG_ID:
                return isSetTagId();
            case LABEL:
                return isSetLabel();
            case TYPE:
                return isSetType();
            case SCOPE:
                return isSetScope();
            case STATE:
                return isSetState();
            case INPUT_TYPE:
                return isSetInputType();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof InfoCell) {
            return this.equals((InfoCell) that);
        }
        return false;
    }

    /**
     * The five ints are compared by value alone: their presence flags are hard-wired to true, so
     * isset bits play no part. For example, an instance with tagId unset at 0 equals one with
     * tagId set to 0. label must be null in both or hold equal strings.
     */
    public boolean equals(InfoCell that) {
        if (that == null) {
            return false;
        }
        boolean this_present_tagId = true;
        boolean that_present_tagId = true;
        if (this_present_tagId || that_present_tagId) {
            if (!(this_present_tagId && that_present_tagId)) {
                return false;
            }
            if (this.tagId != that.tagId) {
                return false;
            }
        }
        boolean this_present_label = this.isSetLabel();
        boolean that_present_label = that.isSetLabel();
        if (this_present_label || that_present_label) {
            if (!(this_present_label && that_present_label)) {
                return false;
            }
            // Both labels are non-null at this point, so label.equals never receives a null
            // receiver.
            if (!this.label.equals(that.label)) {
                return false;
            }
        }
        boolean this_present_type = true;
        boolean that_present_type = true;
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) {
                return false;
            }
            if (this.type != that.type) {
                return false;
            }
        }
        boolean this_present_scope = true;
        boolean that_present_scope = true;
        if (this_present_scope || that_present_scope) {
            if (!(this_present_scope && that_present_scope)) {
                return false;
            }
            if (this.scope != that.scope) {
                return false;
            }
        }
        boolean this_present_state = true;
        boolean that_present_state = true;
        if (this_present_state || that_present_state) {
            if (!(this_present_state && that_present_state)) {
                return false;
            }
            if (this.state != that.state) {
                return false;
            }
        }
        boolean this_present_inputType = true;
        boolean that_present_inputType = true;
        if (this_present_inputType || that_present_inputType) {
            if (!(this_present_inputType && that_present_inputType)) {
                return false;
            }
            if (this.inputType != that.inputType) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a list holding a presence flag and then the value for each field in id order,
        // which keeps it consistent with equals. Each int always adds true and its value; a null
        // label adds only false. For example, tagId 1, label null and every other int 0 give
        // [true,1,false,true,0,true,0,true,0,true,0].
        List<Object> list = new ArrayList<Object>();
        boolean present_tagId = true;
        list.add(present_tagId);
        if (present_tagId) {
            list.add(tagId);
        }
        boolean present_label = isSetLabel();
        list.add(present_label);
        if (present_label) {
            list.add(label);
        }
        boolean present_type = true;
        list.add(present_type);
        if (present_type) {
            list.add(type);
        }
        boolean present_scope = true;
        list.add(present_scope);
        if (present_scope) {
            list.add(scope);
        }
        boolean present_state = true;
        list.add(present_state);
        if (present_state) {
            list.add(state);
        }
        boolean present_inputType = true;
        list.add(present_inputType);
        if (present_inputType) {
            list.add(inputType);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(InfoCell other) {
        // An instance of another class is ordered by class name before any field is compared.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetTagId()).compareTo(other.isSetTagId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTagId()) {
            lastComparison = TBaseHelper.compareTo(this.tagId, other.tagId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLabel()).compareTo(other.isSetLabel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLabel()) {
            // Both labels are non-null here, because their presence was equal and true.
            lastComparison = TBaseHelper.compareTo(this.label, other.label);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            lastComparison = TBaseHelper.compareTo(this.type, other.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetScope()).compareTo(other.isSetScope());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetScope()) {
            lastComparison = TBaseHelper.compareTo(this.scope, other.scope);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetState()).compareTo(other.isSetState());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetState()) {
            lastComparison = TBaseHelper.compareTo(this.state, other.state);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetInputType()).compareTo(other.isSetInputType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInputType()) {
            lastComparison = TBaseHelper.compareTo(this.inputType, other.inputType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        // Returns null for ids outside 1 to 6 rather than throwing.
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Looks up the codec by the protocol's scheme class; each call gets a new codec object
        // from the registered factory.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("InfoCell(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("tagId:");
        sb.append(this.tagId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("label:");
        if (this.label == null) {
            sb.append("null");
        } else {
            sb.append(this.label);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("type:");
        sb.append(this.type);
        first = false;
        if (!first) sb.append(", ");
        sb.append("scope:");
        sb.append(this.scope);
        first = false;
        if (!first) sb.append(", ");
        sb.append("state:");
        sb.append(this.state);
        first = false;
        if (!first) sb.append(", ");
        sb.append("inputType:");
        sb.append(this.inputType);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so both codecs accept any mix of present and absent fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the struct as compact-protocol bytes written through the object
     * stream instead of using default field serialization. TCompactProtocol selects the standard
     * codec. A Thrift failure surfaces as an IOException wrapping it.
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
            // The flags are reset first, so only fields found in the stream end up marked present.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both codec factories and then builds the metadata map. The schemes map is
        // already initialised here because its declaration precedes this block. The metadata is
        // also published under InfoCell.class through FieldMetaData.addStructMetaDataMap, so
        // generic Thrift code can find it by class.
        schemes.put(StandardScheme.class, new InfoCellStandardSchemeFactory());
        schemes.put(TupleScheme.class, new InfoCellTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement code 3 is Thrift's default requirement; value codes 8 and 11 repeat the i32
        // and string wire types of the field descriptors.
        tmpMap.put(_Fields.TAG_ID, new FieldMetaData("tagId", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.LABEL, new FieldMetaData("label", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.TYPE, new FieldMetaData("type", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.SCOPE, new FieldMetaData("scope", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.STATE, new FieldMetaData("state", (byte) 3, new FieldValueMetaData((byte) 8)));
        tmpMap.put(_Fields.INPUT_TYPE, new FieldMetaData("inputType", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(InfoCell.class, metaDataMap);
    }

    private static class InfoCellStandardSchemeFactory implements SchemeFactory {
        /**
         * Returns a new standard codec on every call, so no codec state is shared between reads or
         * writes.
         */
        public InfoCellStandardScheme getScheme() {
            return new InfoCellStandardScheme();
        }
    }

    private static class InfoCellStandardScheme extends StandardScheme<InfoCell> {

        /**
         * Reads fields until the stop marker. A known id with the expected wire type fills the
         * field and sets its flag. A known id with another type, or an unknown id, is passed over
         * with TProtocolUtil.skip, so extra fields do not stop the read. Fields missing from the
         * input keep the values and flags this instance already had, so clear a reused instance
         * first.
         */
        public void read(TProtocol iprot, InfoCell struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type code 0 is the stop marker produced by writeFieldStop.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.tagId = iprot.readI32();
                            struct.setTagIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.label = iprot.readString();
                            // This call does nothing for true; label counts as present because
                            // readString assigned it a value.
                            struct.setLabelIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 8) {
                            struct.type = iprot.readI32();
                            struct.setTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 8) {
                            struct.scope = iprot.readI32();
                            struct.setScopeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 8) {
                            struct.state = iprot.readI32();
                            struct.setStateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 8) {
                            struct.inputType = iprot.readI32();
                            struct.setInputTypeIsSet(true);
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
            // Runs only after the whole struct is consumed, and since it has no checks it cannot
            // reject the result.
            struct.validate();
        }

        public void write(TProtocol oprot, InfoCell struct) throws TException {
            // Writes tagId, type, scope, state and inputType even when unset, so a standard reader
            // marks all five as set. label is written only when non-null. Fields go out in id
            // order and end with a stop marker.
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(TAG_ID_FIELD_DESC);
            oprot.writeI32(struct.tagId);
            oprot.writeFieldEnd();
            if (struct.label != null) {
                oprot.writeFieldBegin(LABEL_FIELD_DESC);
                oprot.writeString(struct.label);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(TYPE_FIELD_DESC);
            oprot.writeI32(struct.type);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SCOPE_FIELD_DESC);
            oprot.writeI32(struct.scope);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(STATE_FIELD_DESC);
            oprot.writeI32(struct.state);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(INPUT_TYPE_FIELD_DESC);
            oprot.writeI32(struct.inputType);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class InfoCellTupleSchemeFactory implements SchemeFactory {
        public InfoCellTupleScheme getScheme() {
            return new InfoCellTupleScheme();
        }
    }

    private static class InfoCellTupleScheme extends TupleScheme<InfoCell> {

        @Override
        public void write(TProtocol prot, InfoCell struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetTagId()) {
                optionals.set(0);
            }
            if (struct.isSetLabel()) {
                optionals.set(1);
            }
            if (struct.isSetType()) {
                optionals.set(2);
            }
            if (struct.isSetScope()) {
                optionals.set(3);
            }
            if (struct.isSetState()) {
                optionals.set(4);
            }
            if (struct.isSetInputType()) {
                optionals.set(5);
            }
            // The width 6 must equal the field count and the readBitSet(6) call in read.
            oprot.writeBitSet(optionals, 6);
            if (struct.isSetTagId()) {
                oprot.writeI32(struct.tagId);
            }
            if (struct.isSetLabel()) {
                oprot.writeString(struct.label);
            }
            if (struct.isSetType()) {
                oprot.writeI32(struct.type);
            }
            if (struct.isSetScope()) {
                oprot.writeI32(struct.scope);
            }
            if (struct.isSetState()) {
                oprot.writeI32(struct.state);
            }
            if (struct.isSetInputType()) {
                oprot.writeI32(struct.inputType);
            }
        }

        @Override
        public void read(TProtocol prot, InfoCell struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(6);
            if (incoming.get(0)) {
                struct.tagId = iprot.readI32();
                struct.setTagIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.label = iprot.readString();
                struct.setLabelIsSet(true);
            }
            if (incoming.get(2)) {
                struct.type = iprot.readI32();
                struct.setTypeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.scope = iprot.readI32();
                struct.setScopeIsSet(true);
            }
            if (incoming.get(4)) {
                struct.state = iprot.readI32();
                struct.setStateIsSet(true);
            }
            if (incoming.get(5)) {
                struct.inputType = iprot.readI32();
                struct.setInputTypeIsSet(true);
            }
        }
    }

    /**
     * Links each member to its Thrift id and name; the ids must agree with the field descriptors
     * and with the case labels of the standard reader.
     */
    public static enum _Fields implements TFieldIdEnum {
        TAG_ID((short) 1, "tagId"),
        LABEL((short) 2, "label"),
        TYPE((short) 3, "type"),
        SCOPE((short) 4, "scope"),
        STATE((short) 5, "state"),
        INPUT_TYPE((short) 6, "inputType");

        /**
         * Name lookup table filled once, in the enum's static block, from every constant.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            // Ids without a member, such as 7, yield null.
            switch (fieldId) {
                case 1:
                    return TAG_ID;
                case 2:
                    return LABEL;
                case 3:
                    return TYPE;
                case 4:
                    return SCOPE;
                case 5:
                    return STATE;
                case 6:
                    return INPUT_TYPE;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Id 7, for example, throws IllegalArgumentException with the message Field 7 doesn't
            // exist!
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        public static _Fields findByName(String name) {
            // The lookup is exact and case-sensitive, so any name other than the six listed, such
            // as tag_id, returns null.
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
