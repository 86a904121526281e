/*
 * Wraps a list of InfoCell structs as an Apache Thrift struct with a single field, id 1. The list
 * has no isset bit: null means unset, and an empty list counts as set. read and write select a
 * scheme factory from the static schemes map by the protocol's scheme class. Both schemes hand
 * each element to InfoCell's own read or write, so the elements follow whatever encoding the
 * protocol uses. Java serialization routes through the same code over TCompactProtocol.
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

public class CompleteInfoContent implements Serializable, Cloneable, Comparable<CompleteInfoContent>, TBase<CompleteInfoContent, CompleteInfoContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("CompleteInfoContent");
    /**
     * The id 1 and list type code here must match the case the standard reader checks before it
     * calls readListBegin.
     */
    private static final TField INFO_CELL_LIST_FIELD_DESC = new TField("info_cell_list", (byte) 15, (short) 1);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public List<InfoCell> info_cell_list;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public CompleteInfoContent() {
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * through this struct.
     */
    public CompleteInfoContent(List<InfoCell> info_cell_list) {
        this();
        this.info_cell_list = info_cell_list;
    }

    /**
     * Builds a new ArrayList and fills it with a new InfoCell made from each element, so the copy
     * shares neither the list nor the element objects. A null list stays null.
     */
    public CompleteInfoContent(CompleteInfoContent other) {
        if (other.isSetInfo_cell_list()) {
            List<InfoCell> __this__info_cell_list = new ArrayList<InfoCell>(other.info_cell_list.size());
            for (InfoCell other_element : other.info_cell_list) {
                __this__info_cell_list.add(new InfoCell(other_element));
            }
            this.info_cell_list = __this__info_cell_list;
        }
    }

    public CompleteInfoContent deepCopy() {
        return new CompleteInfoContent(this);
    }

    @Override
    public void clear() {
        this.info_cell_list = null;
    }

    /**
     * Returns the live list, so changes the caller makes to it alter this struct.
     */
    public List<InfoCell> getInfo_cell_list() {
        return this.info_cell_list;
    }

    public CompleteInfoContent setInfo_cell_list(List<InfoCell> info_cell_list) {
        this.info_cell_list = info_cell_list;
        return this;
    }

    public void unsetInfo_cell_list() {
        this.info_cell_list = null;
    }

    public boolean isSetInfo_cell_list() {
        return this.info_cell_list != null;
    }

    /**
     * Passing true has no effect, because presence comes from the list being non-null. The readers
     * call it with true only after they have assigned the list.
     */
    public void setInfo_cell_listIsSet(boolean value) {
        if (!value) {
            this.info_cell_list = null;
        }
    }

    /**
     * A null value unsets the field. Any other value is cast unchecked to List<InfoCell>, so
     * elements of another type fail only when they are later used as InfoCell.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case INFO_CELL_LIST:
                if (value == null) {
                    unsetInfo_cell_list();
                } else {
                    setInfo_cell_list((List<InfoCell>) value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case INFO_CELL_LIST:
                return getInfo_cell_list();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case INFO_CELL_LIST:
                return isSetInfo_cell_list();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof CompleteInfoContent) {
            return this.equals((CompleteInfoContent) that);
        }
        return false;
    }

    /**
     * Two null lists count as equal. Otherwise both must be present, and List.equals compares them
     * element by element in order, relying on InfoCell.equals. An empty list and a null list are
     * not equal.
     */
    public boolean equals(CompleteInfoContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_info_cell_list = this.isSetInfo_cell_list();
        boolean that_present_info_cell_list = that.isSetInfo_cell_list();
        if (this_present_info_cell_list || that_present_info_cell_list) {
            if (!(this_present_info_cell_list && that_present_info_cell_list)) {
                return false;
            }
            if (!this.info_cell_list.equals(that.info_cell_list)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hashes the presence flag plus the list, built the same way equals compares them. An empty
     * list and null hash differently because their flags differ.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_info_cell_list = isSetInfo_cell_list();
        list.add(present_info_cell_list);
        if (present_info_cell_list) {
            list.add(info_cell_list);
        }
        return list.hashCode();
    }

    /**
     * An unset list sorts before a set one. When both are set, TBaseHelper.compareTo compares
     * sizes first and then elements in order, so a 2-element list sorts before a 3-element one
     * whatever their contents.
     */
    @Override
    public int compareTo(CompleteInfoContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetInfo_cell_list()).compareTo(other.isSetInfo_cell_list());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInfo_cell_list()) {
            lastComparison = TBaseHelper.compareTo(this.info_cell_list, other.info_cell_list);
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
     * Looks up the factory for the protocol's scheme class and creates a new scheme for this call.
     * write below works the same way.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints the list through its own toString, which in turn calls each InfoCell's toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("CompleteInfoContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("info_cell_list:");
        if (this.info_cell_list == null) {
            sb.append("null");
        } else {
            sb.append(this.info_cell_list);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * There is no bitfield to reset here; presence comes only from the list that read assigns.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both encodings, plus metadata describing the field as a list of InfoCell
        // structs. The map is published to the library's per-class registry.
        schemes.put(StandardScheme.class, new CompleteInfoContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new CompleteInfoContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.INFO_CELL_LIST, new FieldMetaData("info_cell_list", (byte) 3, new ListMetaData((byte) 15, new StructMetaData((byte) 12, InfoCell.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(CompleteInfoContent.class, metaDataMap);
    }

    private static class CompleteInfoContentStandardSchemeFactory implements SchemeFactory {
        public CompleteInfoContentStandardScheme getScheme() {
            return new CompleteInfoContentStandardScheme();
        }
    }

    private static class CompleteInfoContentStandardScheme extends StandardScheme<CompleteInfoContent> {

        /**
         * Reads until the stop marker. For id 1 with the list type, it reads the list header,
         * allocates an ArrayList of the announced size and reads that many InfoCell structs in
         * order. Any other id or type is skipped. A repeated field 1 replaces the earlier list
         * rather than appending to it.
         */
        public void read(TProtocol iprot, CompleteInfoContent struct) throws TException {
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
                            struct.info_cell_list = new ArrayList<InfoCell>(_list28.size);
                            for (int _i28 = 0; _i28 < _list28.size; ++_i28) {
                                InfoCell _elem28 = new InfoCell();
                                _elem28.read(iprot);
                                struct.info_cell_list.add(_elem28);
                            }
                            iprot.readListEnd();
                            struct.setInfo_cell_listIsSet(true);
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
         * Leaves the field out entirely when the list is null. Otherwise it writes a list header
         * with the struct element code used in the metadata and the list size, then each element
         * in order. A null element inside the list throws NullPointerException at _e16.write.
         */
        public void write(TProtocol oprot, CompleteInfoContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.info_cell_list != null) {
                oprot.writeFieldBegin(INFO_CELL_LIST_FIELD_DESC);
                oprot.writeListBegin(new TList((byte) 12, struct.info_cell_list.size()));
                for (InfoCell _e16 : struct.info_cell_list) {
                    _e16.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class CompleteInfoContentTupleSchemeFactory implements SchemeFactory {
        public CompleteInfoContentTupleScheme getScheme() {
            return new CompleteInfoContentTupleScheme();
        }
    }

    private static class CompleteInfoContentTupleScheme extends TupleScheme<CompleteInfoContent> {

        @Override
        public void write(TProtocol prot, CompleteInfoContent struct) throws TException {
            // Writes a 1-bit mask. When the bit is set, it follows with the element count as a
            // plain i32 and then each element. No element type is written, so the reader has to
            // assume it.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetInfo_cell_list()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetInfo_cell_list()) {
                oprot.writeI32(struct.info_cell_list.size());
                for (InfoCell _e16 : struct.info_cell_list) {
                    _e16.write(oprot);
                }
            }
        }

        @Override
        public void read(TProtocol prot, CompleteInfoContent struct) throws TException {
            // Reads the 1-bit mask. When set, it rebuilds the TList header from the count alone
            // with the fixed struct element code, then reads exactly that many InfoCell structs.
            // Example: mask set and count 3 give a 3-element list, while a clear mask leaves the
            // list null.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                TList _list16 = new TList((byte) 12, iprot.readI32());
                struct.info_cell_list = new ArrayList<InfoCell>(_list16.size);
                for (int _i16 = 0; _i16 < _list16.size; ++_i16) {
                    InfoCell _elem16 = new InfoCell();
                    _elem16.read(iprot);
                    struct.info_cell_list.add(_elem16);
                }
                struct.setInfo_cell_listIsSet(true);
            }
        }
    }

    /**
     * Holds the single field's wire id and name. findByThriftId returns null for any id but 1, and
     * findByName for any name but info_cell_list.
     */
    public static enum _Fields implements TFieldIdEnum {
        INFO_CELL_LIST((short) 1, "info_cell_list");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return INFO_CELL_LIST;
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
