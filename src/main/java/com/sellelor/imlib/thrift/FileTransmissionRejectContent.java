/*
 * Carries a single 64-bit taskId as a Thrift struct and encodes or decodes it over any Thrift
 * protocol. read and write pick a scheme from the static schemes map by the protocol's scheme
 * class, choosing between the tagged standard form and the compact tuple form. Presence of the
 * primitive taskId is kept in bit 0 of __isset_bitfield; setters, clear, the copy constructor and
 * both readers update it alongside the value. Java serialization reuses the same Thrift path
 * through the compact protocol.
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

public class FileTransmissionRejectContent implements Serializable, Cloneable, Comparable<FileTransmissionRejectContent>, TBase<FileTransmissionRejectContent, FileTransmissionRejectContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("FileTransmissionRejectContent");
    /**
     * Type byte 10 is I64 and id 1 is the wire id; the standard reader accepts the value only when
     * both match these.
     */
    private static final TField TASK_ID_FIELD_DESC = new TField("taskId", (byte) 10, (short) 1);
    /**
     * Filled in the static block; a protocol reporting a scheme class missing from this map makes
     * read and write throw NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Direct assignment skips the presence bit, so callers doing so must also call
     * setTaskIdIsSet(true) for the tuple writer to send it.
     */
    public long taskId;
    private static final int __TASKID_ISSET_ID = 0;
    /**
     * Bit 0, named by __TASKID_ISSET_ID, tells whether taskId holds an assigned value.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public FileTransmissionRejectContent() {
    }

    /**
     * Even a taskId of 0 is marked set here, so it is sent by the tuple writer.
     */
    public FileTransmissionRejectContent(long taskId) {
        this();
        this.taskId = taskId;
        setTaskIdIsSet(true);
    }

    /**
     * Copies the presence bits too, so the copy reports the same isSetTaskId result as other.
     */
    public FileTransmissionRejectContent(FileTransmissionRejectContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.taskId = other.taskId;
    }

    public FileTransmissionRejectContent deepCopy() {
        return new FileTransmissionRejectContent(this);
    }

    @Override
    public void clear() {
        // Clears the flag and zeroes the value, matching a freshly built no-argument instance.
        setTaskIdIsSet(false);
        this.taskId = 0;
    }

    public long getTaskId() {
        return this.taskId;
    }

    /**
     * Sets the value and flag together and returns this for chaining.
     */
    public FileTransmissionRejectContent setTaskId(long taskId) {
        this.taskId = taskId;
        setTaskIdIsSet(true);
        return this;
    }

    /**
     * Leaves taskId untouched, so getTaskId and the standard writer still see the old value.
     */
    public void unsetTaskId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TASKID_ISSET_ID);
    }

    public boolean isSetTaskId() {
        return EncodingUtils.testBit(__isset_bitfield, __TASKID_ISSET_ID);
    }

    public void setTaskIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TASKID_ISSET_ID, value);
    }

    /**
     * null unsets the field; a non-null value is cast to Long and throws ClassCastException for
     * other types.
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
            default:
                break;
        }
    }

    /**
     * Returns the boxed value even when the field is unset.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case TASK_ID:
                return getTaskId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException; otherwise the presence bit is reported.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case TASK_ID:
                return isSetTaskId();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof FileTransmissionRejectContent) {
            return this.equals((FileTransmissionRejectContent) that);
        }
        return false;
    }

    /**
     * Both presence flags are fixed to true, so only the values are compared and an unset 0 equals
     * a set 0.
     */
    public boolean equals(FileTransmissionRejectContent that) {
        if (that == null) {
            return false;
        }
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
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes [true, taskId]; for taskId 0 this gives 31 * (31 + 1231) + 0 = 39122, and the
        // presence bit plays no part.
        List<Object> list = new ArrayList<Object>();
        boolean present_taskId = true;
        list.add(present_taskId);
        if (present_taskId) {
            list.add(taskId);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(FileTransmissionRejectContent other) {
        // Different runtime classes are ordered by their class names.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // false orders below true, so an unset instance compared with a set one returns -1 without
        // comparing values.
        lastComparison = Boolean.valueOf(isSetTaskId()).compareTo(other.isSetTaskId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are set; two unset instances compare equal.
        if (isSetTaskId()) {
            lastComparison = TBaseHelper.compareTo(this.taskId, other.taskId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Any id other than 1 yields null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // A new scheme object is taken from the matching factory on every call.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Produces, for example, FileTransmissionRejectContent(taskId:42), printing the value
        // whether or not it is set.
        StringBuilder sb = new StringBuilder("FileTransmissionRejectContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("taskId:");
        sb.append(this.taskId);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Nothing is required, so this accepts every state and never throws.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in TCompactProtocol form onto the object stream; a
     * TException is rethrown as IOException.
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
            // Clearing the flags first means only fields read from the stream end up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers both encoders under the scheme classes that protocols report through
        // getScheme.
        schemes.put(StandardScheme.class, new FileTransmissionRejectContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new FileTransmissionRejectContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement 3 is Thrift's default requirement and value type 10 is I64.
        tmpMap.put(_Fields.TASK_ID, new FieldMetaData("taskId", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the metadata in FieldMetaData's global registry under this class.
        FieldMetaData.addStructMetaDataMap(FileTransmissionRejectContent.class, metaDataMap);
    }

    private static class FileTransmissionRejectContentStandardSchemeFactory implements SchemeFactory {
        public FileTransmissionRejectContentStandardScheme getScheme() {
            return new FileTransmissionRejectContentStandardScheme();
        }
    }

    private static class FileTransmissionRejectContentStandardScheme extends StandardScheme<FileTransmissionRejectContent> {

        public void read(TProtocol iprot, FileTransmissionRejectContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Reads until a STOP field (type 0); fields absent from the input keep their earlier
            // values and flags.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // A field with id 1 but a non-I64 type is skipped instead of misread.
                        if (schemeField.type == 10) {
                            struct.taskId = iprot.readI64();
                            struct.setTaskIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Fields with unknown ids are skipped, letting input with extra fields
                        // decode.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        public void write(TProtocol oprot, FileTransmissionRejectContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(TASK_ID_FIELD_DESC);
            // The value is written even when unset, and the standard reader then marks it set.
            oprot.writeI64(struct.taskId);
            oprot.writeFieldEnd();
            // The STOP marker terminates the reader's loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class FileTransmissionRejectContentTupleSchemeFactory implements SchemeFactory {
        public FileTransmissionRejectContentTupleScheme getScheme() {
            return new FileTransmissionRejectContentTupleScheme();
        }
    }

    private static class FileTransmissionRejectContentTupleScheme extends TupleScheme<FileTransmissionRejectContent> {

        @Override
        public void write(TProtocol prot, FileTransmissionRejectContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The mask records which values follow; the tuple form carries no field ids, so writer
            // and reader must share the field order.
            BitSet optionals = new BitSet();
            if (struct.isSetTaskId()) {
                optionals.set(0);
            }
            // Example: taskId set to 9 writes mask {0} and then 9; unset writes only the empty
            // mask.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetTaskId()) {
                oprot.writeI64(struct.taskId);
            }
        }

        @Override
        public void read(TProtocol prot, FileTransmissionRejectContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // If bit 0 is clear the target's taskId and flag stay as they were.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.taskId = iprot.readI64();
                struct.setTaskIdIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        TASK_ID((short) 1, "taskId");

        /**
         * Filled in the static block below from every constant, keyed by wire name such as taskId.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids other than 1 return null so callers can skip them.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TASK_ID;
                default:
                    return null;
            }
        }

        /**
         * For an unknown id such as 5 this throws IllegalArgumentException with the message "Field
         * 5 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact-match, case-sensitive lookup; unknown names return null.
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
