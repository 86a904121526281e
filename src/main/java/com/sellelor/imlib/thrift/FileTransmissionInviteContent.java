/*
 * Carries three values, a long task id, a string file name and a long size, as an Apache Thrift
 * struct that can be written to and read from any Thrift protocol. The two longs track their
 * presence in a shared bit field, while the file name counts as present whenever it is non-null.
 * read and write look up a scheme by the protocol's scheme class: the standard scheme writes
 * tagged fields ended by a stop marker, and the tuple scheme writes a three-bit presence mask
 * followed by only the present values. Java serialization reuses the same path through the compact
 * protocol, and the _Fields enum maps field ids and names to constants.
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
 * The fields are public and can be assigned directly, but doing so for taskId or size does not
 * touch their presence bits; only the setters, the constructors and the scheme readers change
 * those bits.
 */
public class FileTransmissionInviteContent implements Serializable, Cloneable, Comparable<FileTransmissionInviteContent>, TBase<FileTransmissionInviteContent, FileTransmissionInviteContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("FileTransmissionInviteContent");
    /**
     * Each descriptor pairs a name with its Thrift wire type and id: type 10 is a 64-bit integer
     * and 11 a string, and ids 1 to 3 must match the ids in _Fields and in both scheme read paths.
     */
    private static final TField TASK_ID_FIELD_DESC = new TField("taskId", (byte) 10, (short) 1);
    private static final TField FILE_NAME_FIELD_DESC = new TField("fileName", (byte) 11, (short) 2);
    private static final TField SIZE_FIELD_DESC = new TField("size", (byte) 10, (short) 3);
    /**
     * Keyed by the scheme class that a protocol reports; the static block fills it with one
     * standard and one tuple factory, so a protocol reporting any other scheme class finds no
     * entry here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long taskId;
    public String fileName;
    public long size;
    /**
     * Bit positions inside __isset_bitfield: bit 0 records whether taskId was set and bit 1
     * whether size was, so a value of 3 means both are set and 2 means only size.
     */
    private static final int __TASKID_ISSET_ID = 0;
    private static final int __SIZE_ISSET_ID = 1;
    /**
     * Starts at zero, so a default-constructed object reports neither long as set even though both
     * read as 0.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public FileTransmissionInviteContent() {
    }

    /**
     * Marks both longs as set; fileName counts as set only if the argument is non-null.
     */
    public FileTransmissionInviteContent(long taskId, String fileName, long size) {
        this();
        this.taskId = taskId;
        setTaskIdIsSet(true);
        this.fileName = fileName;
        this.size = size;
        setSizeIsSet(true);
    }

    /**
     * Copies the presence bits along with the values, so the copy reports the same fields as set;
     * the file name reference is shared rather than duplicated.
     */
    public FileTransmissionInviteContent(FileTransmissionInviteContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.taskId = other.taskId;
        this.fileName = other.fileName;
        this.size = other.size;
    }

    public FileTransmissionInviteContent deepCopy() {
        return new FileTransmissionInviteContent(this);
    }

    @Override
    public void clear() {
        // Returns the object to its default-constructed state: both presence bits cleared, longs
        // zeroed and fileName null, so isSet reports false for all three fields.
        setTaskIdIsSet(false);
        this.taskId = 0;
        this.fileName = null;
        setSizeIsSet(false);
        this.size = 0;
    }

    public long getTaskId() {
        return this.taskId;
    }

    /**
     * Turns the taskId presence bit on and returns this so setters can be chained.
     */
    public FileTransmissionInviteContent setTaskId(long taskId) {
        this.taskId = taskId;
        setTaskIdIsSet(true);
        return this;
    }

    public void unsetTaskId() {
        // Clears only the presence bit; the stored value stays, so getTaskId still returns it
        // afterwards.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TASKID_ISSET_ID);
    }

    public boolean isSetTaskId() {
        return EncodingUtils.testBit(__isset_bitfield, __TASKID_ISSET_ID);
    }

    public void setTaskIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TASKID_ISSET_ID, value);
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Presence of the name is the reference itself, so passing null here also unsets it.
     */
    public FileTransmissionInviteContent setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public void unsetFileName() {
        this.fileName = null;
    }

    public boolean isSetFileName() {
        return this.fileName != null;
    }

    public void setFileNameIsSet(boolean value) {
        // Only false has an effect, clearing the name; true changes nothing because a non-null
        // name already counts as present.
        if (!value) {
            this.fileName = null;
        }
    }

    public long getSize() {
        return this.size;
    }

    public FileTransmissionInviteContent setSize(long size) {
        this.size = size;
        setSizeIsSet(true);
        return this;
    }

    public void unsetSize() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SIZE_ISSET_ID);
    }

    public boolean isSetSize() {
        return EncodingUtils.testBit(__isset_bitfield, __SIZE_ISSET_ID);
    }

    public void setSizeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SIZE_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; otherwise TASK_ID and SIZE need a Long and FILE_NAME a
     * String, and any other type fails the cast with ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case TASK_ID:
                if (value == null) {
                    unsetTaskId();
                } else {
                    setTaskId((Long) value);
                }
                break;
            case FILE_NAME:
                if (value == null) {
                    unsetFileName();
                } else {
                    setFileName((String) value);
                }
                break;
            case SIZE:
                if (value == null) {
                    unsetSize();
                } else {
                    setSize((Long) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The longs come back boxed even when their presence bit is clear, so an unset taskId still
     * returns its stored value, 0 after clear.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TASK_ID:
                return getTaskId();
            case FILE_NAME:
                return getFileName();
            case SIZE:
                return getSize();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        // A null field is rejected here; each of the three constants has its own case, leaving the
        // default branch for constants without one.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TASK_ID:
                return isSetTaskId();
            case FILE_NAME:
                return isSetFileName();
            case SIZE:
                return isSetSize();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof FileTransmissionInviteContent) {
            return this.equals((FileTransmissionInviteContent) that);
        }
        return false;
    }

    public boolean equals(FileTransmissionInviteContent that) {
        if (that == null) {
            return false;
        }
        // Both longs are treated as always present and compared by value regardless of their
        // presence bits; fileName must be null on both sides or hold equal strings.
        boolean this_present_taskId = true;
        boolean that_present_taskId = true;
        if (this_present_taskId || that_present_taskId) {
            if (!(this_present_taskId && that_present_taskId)) {
                return false;
            }
            if (this.taskId != that.taskId) {
                return false;
            }
        }
        boolean this_present_fileName = this.isSetFileName();
        boolean that_present_fileName = that.isSetFileName();
        if (this_present_fileName || that_present_fileName) {
            if (!(this_present_fileName && that_present_fileName)) {
                return false;
            }
            if (!this.fileName.equals(that.fileName)) {
                return false;
            }
        }
        boolean this_present_size = true;
        boolean that_present_size = true;
        if (this_present_size || that_present_size) {
            if (!(this_present_size && that_present_size)) {
                return false;
            }
            if (this.size != that.size) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a list of presence flags and values in field order, matching what equals
        // compares: both longs always contribute and the name only when non-null. For example,
        // taskId 5, no name and size 10 hash the list [true, 5, false, true, 10].
        List<Object> list = new ArrayList<Object>();
        boolean present_taskId = true;
        list.add(present_taskId);
        if (present_taskId) {
            list.add(taskId);
        }
        boolean present_fileName = isSetFileName();
        list.add(present_fileName);
        if (present_fileName) {
            list.add(fileName);
        }
        boolean present_size = true;
        list.add(present_size);
        if (present_size) {
            list.add(size);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(FileTransmissionInviteContent other) {
        // Objects of different runtime classes are ordered by class name; otherwise each field in
        // id order is compared first by presence, unset before set since false sorts below true,
        // then by value when both are set, and the first non-zero result decides.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetTaskId()).compareTo(other.isSetTaskId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTaskId()) {
            lastComparison = TBaseHelper.compareTo(this.taskId, other.taskId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFileName()).compareTo(other.isSetFileName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFileName()) {
            lastComparison = TBaseHelper.compareTo(this.fileName, other.fileName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSize()).compareTo(other.isSetSize());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSize()) {
            lastComparison = TBaseHelper.compareTo(this.size, other.size);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        // Returns null for any id other than 1, 2 or 3.
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Picks the factory registered for the protocol's scheme class and delegates to a fresh
        // scheme; fields absent from the input keep whatever values and bits they already had.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints all three fields every time, using the stored longs whether or not their bits are
        // set and null for a missing name, as in FileTransmissionInviteContent(taskId:5,
        // fileName:null, size:10).
        StringBuilder sb = new StringBuilder("FileTransmissionInviteContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("taskId:");
        sb.append(this.taskId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("fileName:");
        if (this.fileName == null) {
            sb.append("null");
        } else {
            sb.append(this.fileName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("size:");
        sb.append(this.size);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Runs after every standard-scheme read and before every standard-scheme write; with no
     * required fields it checks nothing, so any combination of values passes.
     */
    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization writes the struct with the compact protocol straight onto the
            // object stream, wrapping any TException in an IOException.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Presence bits are zeroed before reading so that only the fields found in the stream
            // end up marked as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both scheme factories when the class initializes, before any read or write can
        // run, then builds an immutable per-field metadata map in which requirement code 3 marks
        // every field as default, neither required nor optional.
        schemes.put(StandardScheme.class, new FileTransmissionInviteContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new FileTransmissionInviteContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.TASK_ID, new FieldMetaData("taskId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.FILE_NAME, new FieldMetaData("fileName", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.SIZE, new FieldMetaData("size", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registering the map makes it reachable through FieldMetaData's lookup by struct class.
        FieldMetaData.addStructMetaDataMap(FileTransmissionInviteContent.class, metaDataMap);
    }

    private static class FileTransmissionInviteContentStandardSchemeFactory implements SchemeFactory {
        public FileTransmissionInviteContentStandardScheme getScheme() {
            return new FileTransmissionInviteContentStandardScheme();
        }
    }

    private static class FileTransmissionInviteContentStandardScheme extends StandardScheme<FileTransmissionInviteContent> {

        /**
         * Reads tagged fields until the stop marker, type 0; an unknown id, or a known id whose
         * wire type does not match, is skipped rather than failing, so data with extra or
         * differently typed fields still parses.
         */
        public void read(TProtocol iprot, FileTransmissionInviteContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 10) {
                            struct.taskId = iprot.readI64();
                            struct.setTaskIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.fileName = iprot.readString();
                            // Has no effect for true; the non-null string read above already makes
                            // the name present.
                            struct.setFileNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 10) {
                            struct.size = iprot.readI64();
                            struct.setSizeIsSet(true);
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
         * taskId and size are written every time, even when their presence bits are clear, while
         * fileName is left out when null; the stop marker ends the struct.
         */
        public void write(TProtocol oprot, FileTransmissionInviteContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(TASK_ID_FIELD_DESC);
            oprot.writeI64(struct.taskId);
            oprot.writeFieldEnd();
            if (struct.fileName != null) {
                oprot.writeFieldBegin(FILE_NAME_FIELD_DESC);
                oprot.writeString(struct.fileName);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SIZE_FIELD_DESC);
            oprot.writeI64(struct.size);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class FileTransmissionInviteContentTupleSchemeFactory implements SchemeFactory {
        public FileTransmissionInviteContentTupleScheme getScheme() {
            return new FileTransmissionInviteContentTupleScheme();
        }
    }

    private static class FileTransmissionInviteContentTupleScheme extends TupleScheme<FileTransmissionInviteContent> {

        @Override
        public void write(TProtocol prot, FileTransmissionInviteContent struct) throws TException {
            // Tuple encoding has no field tags, so reader and writer must agree on order: a
            // three-bit mask says which fields follow, then the present values in id order. For
            // example, taskId 7 with no name and size 100 sets mask bits 0 and 2, then writes 7
            // and 100.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetTaskId()) {
                optionals.set(0);
            }
            if (struct.isSetFileName()) {
                optionals.set(1);
            }
            if (struct.isSetSize()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetTaskId()) {
                oprot.writeI64(struct.taskId);
            }
            if (struct.isSetFileName()) {
                oprot.writeString(struct.fileName);
            }
            if (struct.isSetSize()) {
                oprot.writeI64(struct.size);
            }
        }

        @Override
        public void read(TProtocol prot, FileTransmissionInviteContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.taskId = iprot.readI64();
                struct.setTaskIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.fileName = iprot.readString();
                struct.setFileNameIsSet(true);
            }
            if (incoming.get(2)) {
                struct.size = iprot.readI64();
                struct.setSizeIsSet(true);
            }
        }
    }

    /**
     * Each constant carries its Thrift id and name; findByThriftId returns null for an unknown id,
     * findByThriftIdOrThrow throws IllegalArgumentException instead, and findByName uses a map
     * filled once when the enum class initializes.
     */
    public static enum _Fields implements TFieldIdEnum {
        TASK_ID((short) 1, "taskId"),
        FILE_NAME((short) 2, "fileName"),
        SIZE((short) 3, "size");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TASK_ID;
                case 2:
                    return FILE_NAME;
                case 3:
                    return SIZE;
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
