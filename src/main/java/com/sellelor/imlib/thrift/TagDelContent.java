/*
 * Carries a list of integer tag ids to delete and converts it to and from Thrift wire formats. The
 * list is the only field and counts as set when non-null; validate() rejects a null list, so a
 * standard read or write fails without it. read and write pick a factory from a static table keyed
 * by scheme class, choosing either a field-tagged standard encoding or a tuple encoding of count
 * followed by values. Java serialization routes through the same path using a compact protocol
 * over the object streams.
 */
package com.sellelor.imlib.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class TagDelContent implements Serializable, Cloneable, Comparable<TagDelContent>, TBase<TagDelContent, TagDelContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TagDelContent");
    /**
     * Field header for delTagIds: id 1 with type code 15, the code the standard read requires
     * before it calls readListBegin.
     */
    private static final TField DEL_TAG_IDS_FIELD_DESC = new TField("delTagIds", (byte) 15, (short) 1);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Held by reference: the list constructor and setDelTagIds store the caller's list itself, so
     * later changes to that list show up here.
     */
    public List<Integer> delTagIds;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public TagDelContent() {
    }

    /**
     * Stores the given list as it is; passing null leaves the field unset.
     */
    public TagDelContent(List<Integer> delTagIds) {
        this();
        this.delTagIds = delTagIds;
    }

    /**
     * Copies into a new ArrayList so adding to or removing from the copy leaves the source list
     * alone; the Integer elements are immutable, so sharing them is enough.
     */
    public TagDelContent(TagDelContent other) {
        if (other.isSetDelTagIds()) {
            List<Integer> __this__delTagIds = new ArrayList(other.delTagIds);
            this.delTagIds = __this__delTagIds;
        }

    }

    public TagDelContent deepCopy() {
        return new TagDelContent(this);
    }

    public void clear() {
        this.delTagIds = null;
    }

    /**
     * Gives 0 for an unset list as well as an empty one, so size alone cannot tell the two apart.
     */
    public int getDelTagIdsSize() {
        return this.delTagIds == null ? 0 : this.delTagIds.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is unset.
     */
    public Iterator<Integer> getDelTagIdsIterator() {
        return this.delTagIds == null ? null : this.delTagIds.iterator();
    }

    /**
     * Creates the list on first use, which also makes the field set; the int is autoboxed to
     * Integer.
     */
    public void addToDelTagIds(int elem) {
        if (this.delTagIds == null) {
            this.delTagIds = new ArrayList();
        }

        this.delTagIds.add(elem);
    }

    public List<Integer> getDelTagIds() {
        return this.delTagIds;
    }

    public TagDelContent setDelTagIds(List<Integer> delTagIds) {
        this.delTagIds = delTagIds;
        return this;
    }

    public void unsetDelTagIds() {
        this.delTagIds = null;
    }

    public boolean isSetDelTagIds() {
        return this.delTagIds != null;
    }

    /**
     * true has no effect since presence means non-null; only false changes anything, by dropping
     * the list.
     */
    public void setDelTagIdsIsSet(boolean value) {
        if (!value) {
            this.delTagIds = null;
        }

    }

    /**
     * The raw List cast accepts any list without checking its elements; a non-Integer element only
     * fails later, when write unboxes it.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch(field) {
            case DEL_TAG_IDS:
                if (value == null) {
                    this.unsetDelTagIds();
                } else {
                    this.setDelTagIds((List)value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch(field) {
            case DEL_TAG_IDS:
                return this.getDelTagIds();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch(field) {
                case DEL_TAG_IDS:
                    return this.isSetDelTagIds();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof TagDelContent ? this.equals((TagDelContent)that) : false;
        }
    }

    /**
     * Two unset lists are equal, and an unset list never equals a set one, even an empty one; set
     * lists compare with List.equals, element by element in order.
     */
    public boolean equals(TagDelContent that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_delTagIds = this.isSetDelTagIds();
            boolean that_present_delTagIds = that.isSetDelTagIds();
            if (this_present_delTagIds || that_present_delTagIds) {
                if (!this_present_delTagIds || !that_present_delTagIds) {
                    return false;
                }

                if (!this.delTagIds.equals(that.delTagIds)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Hashes the presence flag followed by the list, matching equals so equal structs hash alike.
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_delTagIds = this.isSetDelTagIds();
        list.add(present_delTagIds);
        if (present_delTagIds) {
            list.add(this.delTagIds);
        }

        return list.hashCode();
    }

    /**
     * Objects of different classes order by class name; otherwise an unset list sorts before a set
     * one, and two set lists are ordered by TBaseHelper.compareTo.
     */
    public int compareTo(TagDelContent other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetDelTagIds()).compareTo(other.isSetDelTagIds());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetDelTagIds()) {
                    lastComparison = TBaseHelper.compareTo(this.delTagIds, other.delTagIds);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                return 0;
            }
        }
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Chooses the scheme by the class the protocol reports, which must be one of the two keys
     * added in the static block.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        (schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        (schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * Appends the list's own toString, e.g. TagDelContent(delTagIds:[3, 7]) for an ArrayList
     * holding 3 and 7.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TagDelContent(");
        sb.append("delTagIds:");
        if (this.delTagIds == null) {
            sb.append("null");
        } else {
            sb.append(this.delTagIds);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * The only check: a null list fails, while an empty list passes.
     */
    public void validate() throws TException {
        if (this.delTagIds == null) {
            throw new TProtocolException("Required field 'delTagIds' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization writes the struct in compact protocol form, turning any TException into
     * an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    /**
     * Rebuilds the list from the compact protocol bytes, turning any TException into an
     * IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // Registers both scheme factories under the classes that read and write look up.
        schemes.put(StandardScheme.class, new TagDelContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TagDelContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(_Fields.class);
        // Describes delTagIds as a list (code 15) whose elements have code 8, the same element
        // code used when writing and reading the list.
        tmpMap.put(_Fields.DEL_TAG_IDS, new FieldMetaData("delTagIds", (byte)1, new ListMetaData((byte)15, new FieldValueMetaData((byte)8))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TagDelContent.class, metaDataMap);
    }

    /**
     * Tuple form is the element count as i32 followed by each element as i32, with no field
     * header; write needs a non-null list whose elements all unbox to int.
     */
    private static class TagDelContentTupleScheme extends TupleScheme<TagDelContent> {
        private TagDelContentTupleScheme() {
        }

        public void write(TProtocol prot, TagDelContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.delTagIds.size());
            for (Integer tagId : struct.delTagIds) {
                oprot.writeI32(tagId.intValue());
            }

        }

        public void read(TProtocol prot, TagDelContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // The tuple encoding carries only the element count; the element type is fixed to i32
            TList list = new TList((byte)8, iprot.readI32());
            // The list is presized from the count just read; for a count of 2 the loop then reads
            // exactly two i32 values.
            struct.delTagIds = new ArrayList(list.size);

            for(int index = 0; index < list.size; ++index) {
                int tagId = iprot.readI32();
                struct.delTagIds.add(tagId);
            }

            // Presence already follows from the list being non-null, so this call changes nothing.
            struct.setDelTagIdsIsSet(true);
        }
    }

    private static class TagDelContentTupleSchemeFactory implements SchemeFactory {
        private TagDelContentTupleSchemeFactory() {
        }

        public TagDelContentTupleScheme getScheme() {
            return new TagDelContentTupleScheme();
        }
    }

    private static class TagDelContentStandardScheme extends StandardScheme<TagDelContent> {
        private TagDelContentStandardScheme() {
        }

        /**
         * Reads field headers until the type 0 stop marker, then validates; id 1 is stored only
         * when its type code is 15, and every other header is skipped.
         */
        public void read(TProtocol iprot, TagDelContent struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                switch(schemeField.id) {
                    case 1:
                        if (schemeField.type == 15) {
                            // The size in the list header sets how many i32 values the loop reads.
                            TList list = iprot.readListBegin();
                            struct.delTagIds = new ArrayList(list.size);

                            for(int index = 0; index < list.size; ++index) {
                                int tagId = iprot.readI32();
                                struct.delTagIds.add(tagId);
                            }

                            iprot.readListEnd();
                            struct.setDelTagIdsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Each field, whether stored or skipped, is closed before the next header is read.
                iprot.readFieldEnd();
            }
        }

        /**
         * validate() runs first, so a null list throws before any bytes are written; the list
         * header carries element code 8 and the current size.
         */
        public void write(TProtocol oprot, TagDelContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(TagDelContent.STRUCT_DESC);
            if (struct.delTagIds != null) {
                oprot.writeFieldBegin(TagDelContent.DEL_TAG_IDS_FIELD_DESC);
                oprot.writeListBegin(new TList((byte)8, struct.delTagIds.size()));
                for (Integer tagId : struct.delTagIds) {
                    oprot.writeI32(tagId.intValue());
                }

                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TagDelContentStandardSchemeFactory implements SchemeFactory {
        private TagDelContentStandardSchemeFactory() {
        }

        public TagDelContentStandardScheme getScheme() {
            return new TagDelContentStandardScheme();
        }
    }

    /**
     * Links the Thrift field id and name to the constant used by setFieldValue, getFieldValue and
     * isSet.
     */
    public static enum _Fields implements TFieldIdEnum {
        DEL_TAG_IDS((short) 1, "delTagIds");

        private static final Map<String, _Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId) {
                case 1:
                    return DEL_TAG_IDS;
                default:
                    return null;
            }
        }

        /**
         * Like findByThriftId, but any id other than 1 throws IllegalArgumentException instead of
         * returning null.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Returns null for a name that matches no field.
         */
        public static _Fields findByName(String name) {
            return (_Fields)byName.get(name);
        }

        private _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }
}
