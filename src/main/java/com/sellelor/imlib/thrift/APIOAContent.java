/*
 * Holds a title string, an elements string and a 16-bit status as a Thrift struct, and converts it
 * to and from any Thrift protocol. read and write look up the protocol's reported scheme class in
 * the static schemes map, which the static initializer fills with a field-by-field standard scheme
 * and a compact tuple scheme. title and elements count as set when non-null. status keeps its set
 * state in one bit of __isset_bitfield, because a primitive short cannot be null. Java
 * serialization goes through the same write and read, over the compact protocol.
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

public class APIOAContent implements Serializable, Cloneable, Comparable<APIOAContent>, TBase<APIOAContent, APIOAContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("APIOAContent");
    /**
     * Wire descriptor for title: field id 1 with type code 11, the code the standard reader pairs
     * with readString.
     */
    private static final TField TITLE_FIELD_DESC = new TField("title", (byte) 11, (short) 1);
    private static final TField ELEMENTS_FIELD_DESC = new TField("elements", (byte) 11, (short) 2);
    /**
     * status is field id 3 with type code 6, the code the standard reader pairs with readI16.
     */
    private static final TField STATUS_FIELD_DESC = new TField("status", (byte) 6, (short) 3);
    /**
     * Keyed by the scheme class a protocol returns from getScheme; filled once in the static
     * initializer and only read afterwards.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String title;
    public String elements;
    public short status;
    /**
     * Bit position of the status flag inside __isset_bitfield; only bit 0 is used, so the byte
     * holds a single flag.
     */
    private static final int __STATUS_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    /**
     * Name, requirement code and value type per field, built in the static initializer and wrapped
     * unmodifiable.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves both strings null, the status flag clear and status at 0.
     */
    public APIOAContent() {
    }

    /**
     * Marks status as set even when the given value is 0, so isSetStatus then reports true.
     */
    public APIOAContent(String title, String elements, short status) {
        this();
        this.title = title;
        this.elements = elements;
        this.status = status;
        setStatusIsSet(true);
    }

    /**
     * Copies the flag byte together with the values; the strings are shared references, which
     * suffices because String is immutable.
     */
    public APIOAContent(APIOAContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.title = other.title;
        this.elements = other.elements;
        this.status = other.status;
    }

    /**
     * Returns a new instance through the copy constructor, so it shares the same strings.
     */
    public APIOAContent deepCopy() {
        return new APIOAContent(this);
    }

    /**
     * Returns to the no-arg state: strings null, status flag cleared and status back to 0.
     */
    @Override
    public void clear() {
        this.title = null;
        this.elements = null;
        setStatusIsSet(false);
        this.status = 0;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns this so setters can be chained; passing null has the same effect as unsetTitle.
     */
    public APIOAContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public void unsetTitle() {
        this.title = null;
    }

    public boolean isSetTitle() {
        return this.title != null;
    }

    /**
     * Only false has an effect, and it nulls title; true is a no-op because title counts as set
     * simply by being non-null.
     */
    public void setTitleIsSet(boolean value) {
        if (!value) {
            this.title = null;
        }
    }

    public String getElements() {
        return this.elements;
    }

    public APIOAContent setElements(String elements) {
        this.elements = elements;
        return this;
    }

    public void unsetElements() {
        this.elements = null;
    }

    public boolean isSetElements() {
        return this.elements != null;
    }

    /**
     * As with setTitleIsSet, true is a no-op and false nulls elements.
     */
    public void setElementsIsSet(boolean value) {
        if (!value) {
            this.elements = null;
        }
    }

    public short getStatus() {
        return this.status;
    }

    /**
     * Stores the value and raises the flag, so a 0 set here is distinguishable from the default 0.
     */
    public APIOAContent setStatus(short status) {
        this.status = status;
        setStatusIsSet(true);
        return this;
    }

    /**
     * Clears only the flag; the stored status number is left as it was.
     */
    public void unsetStatus() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public boolean isSetStatus() {
        return EncodingUtils.testBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public void setStatusIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATUS_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by field constant. Null unsets the field, and any other value is cast,
     * so a value of the wrong type throws ClassCastException. STATUS needs a Short, e.g.
     * Short.valueOf((short) 2). A null field makes the switch throw NullPointerException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TITLE:
                if (value == null) {
                    unsetTitle();
                } else {
                    setTitle((String) value);
                }
                break;
            case ELEMENTS:
                if (value == null) {
                    unsetElements();
                } else {
                    setElements((String) value);
                }
                break;
            case STATUS:
                if (value == null) {
                    unsetStatus();
                } else {
                    setStatus((Short) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * STATUS returns the number boxed as a Short even when its flag is clear; a null field makes
     * the switch throw NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TITLE:
                return getTitle();
            case ELEMENTS:
                return getElements();
            case STATUS:
                return getStatus();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Unlike getFieldValue, this rejects a null field up front with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TITLE:
                return isSetTitle();
            case ELEMENTS:
                return isSetElements();
            case STATUS:
                return isSetStatus();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Delegates to the typed overload for APIOAContent instances; anything else, including null,
     * is unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof APIOAContent) {
            return this.equals((APIOAContent) that);
        }
        return false;
    }

    /**
     * Each string must be either absent on both sides or present and equal on both. status is
     * compared by value alone and its set flag is not consulted, so an instance with the flag
     * clear and status 0 equals one with the flag raised and status 0.
     */
    public boolean equals(APIOAContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_title = this.isSetTitle();
        boolean that_present_title = that.isSetTitle();
        if (this_present_title || that_present_title) {
            if (!(this_present_title && that_present_title)) {
                return false;
            }
            if (!this.title.equals(that.title)) {
                return false;
            }
        }
        boolean this_present_elements = this.isSetElements();
        boolean that_present_elements = that.isSetElements();
        if (this_present_elements || that_present_elements) {
            if (!(this_present_elements && that_present_elements)) {
                return false;
            }
            if (!this.elements.equals(that.elements)) {
                return false;
            }
        }
        boolean this_present_status = true;
        boolean that_present_status = true;
        if (this_present_status || that_present_status) {
            if (!(this_present_status && that_present_status)) {
                return false;
            }
            if (this.status != that.status) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a list of each field's presence flag, followed by its value when present, and hashes
     * that list. status is always added as present, which matches equals, so equal instances hash
     * alike. For example, title "a", no elements and status 1 give the list [true, "a", false,
     * true, 1].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_title = isSetTitle();
        list.add(present_title);
        if (present_title) {
            list.add(title);
        }
        boolean present_elements = isSetElements();
        list.add(present_elements);
        if (present_elements) {
            list.add(elements);
        }
        boolean present_status = true;
        list.add(present_status);
        if (present_status) {
            list.add(status);
        }
        return list.hashCode();
    }

    /**
     * Different classes are ordered by class name. Otherwise fields are compared in id order: an
     * unset field sorts before a set one, because Boolean false precedes true, and two set fields
     * compare by value. Here status does use its set flag, so two instances with status 0 compare
     * as different when only one has the flag raised.
     */
    @Override
    public int compareTo(APIOAContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetTitle()).compareTo(other.isSetTitle());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTitle()) {
            lastComparison = TBaseHelper.compareTo(this.title, other.title);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetElements()).compareTo(other.isSetElements());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetElements()) {
            lastComparison = TBaseHelper.compareTo(this.elements, other.elements);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            lastComparison = TBaseHelper.compareTo(this.status, other.status);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Maps a numeric field id to its constant; ids outside 1 to 3 give null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the scheme that matches the protocol's getScheme class; each call makes its factory
     * build a new scheme object.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints all three fields in id order, with null for absent strings and the raw status number
     * whatever its flag, e.g. APIOAContent(title:t, elements:null, status:0).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("APIOAContent(");
        boolean first = true;
        // first is still true at this point, so no separator is written before the first field.
        if (!first) sb.append(", ");
        sb.append("title:");
        if (this.title == null) {
            sb.append("null");
        } else {
            sb.append(this.title);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("elements:");
        if (this.elements == null) {
            sb.append("null");
        } else {
            sb.append(this.elements);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("status:");
        sb.append(this.status);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Performs no checks, so read and write accept any mix of set and unset fields.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization hook: writes the object as compact-protocol bytes and wraps any Thrift
     * error in IOException.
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
            // Field initializers do not run during deserialization, so the flag byte is zeroed
            // here before read raises bits for the fields it finds.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers one factory per scheme class; read and write depend on these entries for
        // dispatch.
        schemes.put(StandardScheme.class, new APIOAContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new APIOAContentTupleSchemeFactory());
        // Every field gets requirement code 3 and the value type code its schemes use: 11 for the
        // two strings and 6 for status. The finished map is then registered globally under this
        // class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TITLE, new FieldMetaData("title", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.ELEMENTS, new FieldMetaData("elements", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", (byte) 3, new FieldValueMetaData((byte) 6)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(APIOAContent.class, metaDataMap);
    }

    private static class APIOAContentStandardSchemeFactory implements SchemeFactory {
        public APIOAContentStandardScheme getScheme() {
            return new APIOAContentStandardScheme();
        }
    }

    private static class APIOAContentStandardScheme extends StandardScheme<APIOAContent> {

        /**
         * Reads fields in any order until the stop marker, type 0. A known id with an unexpected
         * type, or an unknown id, is skipped rather than failing, so input with extra fields still
         * loads. Fields missing from the input keep whatever values the instance already had.
         */
        public void read(TProtocol iprot, APIOAContent struct) throws TException {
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
                            struct.title = iprot.readString();
                            struct.setTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.elements = iprot.readString();
                            struct.setElementsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 6) {
                            struct.status = iprot.readI16();
                            struct.setStatusIsSet(true);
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
            // validate runs only after every field has been consumed and the struct end has been
            // read.
            struct.validate();
        }

        /**
         * Writes title and elements only when non-null, but always writes status whatever its
         * flag, then the stop marker that ends the reader's loop.
         */
        public void write(TProtocol oprot, APIOAContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.title != null) {
                oprot.writeFieldBegin(TITLE_FIELD_DESC);
                oprot.writeString(struct.title);
                oprot.writeFieldEnd();
            }
            if (struct.elements != null) {
                oprot.writeFieldBegin(ELEMENTS_FIELD_DESC);
                oprot.writeString(struct.elements);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            oprot.writeI16(struct.status);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class APIOAContentTupleSchemeFactory implements SchemeFactory {
        public APIOAContentTupleScheme getScheme() {
            return new APIOAContentTupleScheme();
        }
    }

    private static class APIOAContentTupleScheme extends TupleScheme<APIOAContent> {

        /**
         * Writes a 3-bit presence mask (bit 0 title, bit 1 elements, bit 2 status), then only the
         * present values in that same order. Unlike the standard writer, this one leaves out
         * status when its flag is clear. For example, title set, elements null and status set give
         * bits 0 and 2 and two values.
         */
        @Override
        public void write(TProtocol prot, APIOAContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetTitle()) {
                optionals.set(0);
            }
            if (struct.isSetElements()) {
                optionals.set(1);
            }
            if (struct.isSetStatus()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetTitle()) {
                oprot.writeString(struct.title);
            }
            if (struct.isSetElements()) {
                oprot.writeString(struct.elements);
            }
            if (struct.isSetStatus()) {
                oprot.writeI16(struct.status);
            }
        }

        /**
         * Mirrors write exactly: it reads the 3-bit mask, then the present values in bit order,
         * and leaves fields whose bit is clear untouched.
         */
        @Override
        public void read(TProtocol prot, APIOAContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.title = iprot.readString();
                struct.setTitleIsSet(true);
            }
            if (incoming.get(1)) {
                struct.elements = iprot.readString();
                struct.setElementsIsSet(true);
            }
            if (incoming.get(2)) {
                struct.status = iprot.readI16();
                struct.setStatusIsSet(true);
            }
        }
    }

    /**
     * Links each field's numeric id to its name; the ids match the descriptors and the cases in
     * the scheme readers.
     */
    public static enum _Fields implements TFieldIdEnum {
        TITLE((short) 1, "title"),
        ELEMENTS((short) 2, "elements"),
        STATUS((short) 3, "status");

        /**
         * Name-to-constant index, filled once from all constants when the enum initializes.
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
                    return TITLE;
                case 2:
                    return ELEMENTS;
                case 3:
                    return STATUS;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id such as 4 throws IllegalArgumentException with the
         * message Field 4 doesn't exist!
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Requires the exact wire name, such as "title"; an unknown name gives null.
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
