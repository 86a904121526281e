/*
 * Holds one optional content string and carries it through Thrift protocols and Java
 * serialization. read and write pick a scheme by the scheme class the protocol reports. The
 * standard scheme tags the field with id and type, while the tuple scheme writes a presence bitset
 * and then the bare value. Presence means content is non-null, so the setters, unset, clear and
 * the isSet helpers all act on that single reference. equals, hashCode and compareTo each look at
 * presence before the string value.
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

public class TodoContent implements Serializable, Cloneable, Comparable<TodoContent>, TBase<TodoContent, TodoContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TodoContent");
    /**
     * Field header for content: type 11 is the Thrift string type (TType.STRING) and 1 is its wire
     * id. The standard reader checks these same numbers.
     */
    private static final TField CONTENT_FIELD_DESC = new TField("content", (byte) 11, (short) 1);
    /**
     * Keyed by the scheme class a protocol reports. The static block below fills it, and it runs
     * after this initializer because it appears later in the class.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String content;
    /**
     * Unmodifiable per-field metadata, also registered globally with FieldMetaData in the static
     * block.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public TodoContent() {
    }

    public TodoContent(String content) {
        this();
        this.content = content;
    }

    /**
     * Shares the String reference, which is enough because Strings are immutable. A null other
     * throws NullPointerException.
     */
    public TodoContent(TodoContent other) {
        this.content = other.content;
    }

    public TodoContent deepCopy() {
        return new TodoContent(this);
    }

    @Override
    public void clear() {
        this.content = null;
    }

    public String getContent() {
        return this.content;
    }

    public TodoContent setContent(String content) {
        this.content = content;
        return this;
    }

    public void unsetContent() {
        this.content = null;
    }

    /**
     * Presence is just content being non-null, so unsetting the field and nulling it are
     * equivalent.
     */
    public boolean isSetContent() {
        return this.content != null;
    }

    /**
     * Only false does anything, and it nulls content. true is a no-op because a non-null value
     * already counts as set, which is why the readers can call it after assigning.
     */
    public void setContentIsSet(boolean value) {
        if (!value) {
            this.content = null;
        }
    }

    /**
     * A null value unsets the field, and a non-String value throws ClassCastException. A null
     * field throws NullPointerException from the enum switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case CONTENT:
                if (value == null) {
                    unsetContent();
                } else {
                    setContent((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns content, possibly null. Any constant not handled here throws IllegalStateException,
     * and a null field throws NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case CONTENT:
                return getContent();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field explicitly with IllegalArgumentException, unlike getFieldValue.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case CONTENT:
                return isSetContent();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof TodoContent) {
            return this.equals((TodoContent) that);
        }
        return false;
    }

    /**
     * Equal when both lack content, or when both have it with equal strings. A set instance never
     * equals an unset one.
     */
    public boolean equals(TodoContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_content = this.isSetContent();
        boolean that_present_content = that.isSetContent();
        if (this_present_content || that_present_content) {
            if (!(this_present_content && that_present_content)) {
                return false;
            }
            if (!this.content.equals(that.content)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_content = isSetContent();
        list.add(present_content);
        if (present_content) {
            list.add(content);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(TodoContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContent()) {
            lastComparison = TBaseHelper.compareTo(this.content, other.content);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for every id except 1.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Looks up the factory by the protocol's scheme class. A protocol whose scheme is neither
     * StandardScheme nor TupleScheme finds none, and the call throws NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Mirrors read's lookup, so encoding and decoding use the same scheme for a given protocol.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TodoContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("content:");
        if (this.content == null) {
            sb.append("null");
        } else {
            sb.append(this.content);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Empty, so read and write never fail on validation. Both schemes invoke it, write before
     * encoding and read after decoding, so a check placed here applies to both paths.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization stores the struct in compact-protocol form on the object stream,
     * converting a TException into an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Reads back the compact encoding that writeObject produced, so the two must change together.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers a factory for each encoding, then records metadata: requirement 3 is
        // TFieldRequirementType.DEFAULT and value type 11 is string.
        schemes.put(StandardScheme.class, new TodoContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TodoContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.CONTENT, new FieldMetaData("content", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata map under this class for library lookups by class.
        FieldMetaData.addStructMetaDataMap(TodoContent.class, metaDataMap);
    }

    private static class TodoContentStandardSchemeFactory implements SchemeFactory {
        public TodoContentStandardScheme getScheme() {
            return new TodoContentStandardScheme();
        }
    }

    private static class TodoContentStandardScheme extends StandardScheme<TodoContent> {

        /**
         * Reads field headers until STOP (type 0) arrives. Id 1 is taken only when its type is
         * string, and any other type or id is skipped, so extra or retyped fields do not break
         * decoding.
         */
        public void read(TProtocol iprot, TodoContent struct) throws TException {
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
                            struct.content = iprot.readString();
                            struct.setContentIsSet(true);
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
         * Leaves content out when it is null, then ends with the STOP marker that the reader loop
         * needs.
         */
        public void write(TProtocol oprot, TodoContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.content != null) {
                oprot.writeFieldBegin(CONTENT_FIELD_DESC);
                oprot.writeString(struct.content);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TodoContentTupleSchemeFactory implements SchemeFactory {
        public TodoContentTupleScheme getScheme() {
            return new TodoContentTupleScheme();
        }
    }

    private static class TodoContentTupleScheme extends TupleScheme<TodoContent> {

        @Override
        public void write(TProtocol prot, TodoContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // One presence bit, then the string only when bit 0 is on. For example, content "buy
            // milk" writes bit 0 = 1 followed by the string, while unset content writes only the
            // bitset.
            BitSet optionals = new BitSet();
            if (struct.isSetContent()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetContent()) {
                oprot.writeString(struct.content);
            }
        }

        @Override
        public void read(TProtocol prot, TodoContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads one bit, matching the writer's count. No ids or types are sent, so writer and
            // reader must share this exact layout.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.content = iprot.readString();
                struct.setContentIsSet(true);
            }
        }
    }

    /**
     * Ties the field id and name to a constant, and the generic accessors switch on it.
     */
    public static enum _Fields implements TFieldIdEnum {
        CONTENT((short) 1, "content");

        /**
         * Filled by the enum's static block after all constants are constructed, so findByName is
         * ready once the class loads.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids give null; use findByThriftIdOrThrow for an IllegalArgumentException
         * instead.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return CONTENT;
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

        /**
         * Returns null for any name other than "content".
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
