/*
 * Holds a single 64-bit sendTaskId as a Thrift struct and converts it to and from any Thrift
 * protocol. read and write look up a scheme factory in the static schemes map by the protocol's
 * scheme class, so each call picks the field-by-field standard encoding or the compact tuple
 * encoding. A primitive long cannot be null, so presence is tracked separately in bit 0 of
 * __isset_bitfield, which the setters, copy constructor, clear and both readers keep in step with
 * the value. Java serialization is routed through the same Thrift code using the compact protocol.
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

public class FileTransmissionReceiveContent implements Serializable, Cloneable, Comparable<FileTransmissionReceiveContent>, TBase<FileTransmissionReceiveContent, FileTransmissionReceiveContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("FileTransmissionReceiveContent");
    /**
     * Type 10 is Thrift's I64 and 1 is the wire id; both must match the case 1 / type 10 check in
     * the standard reader, or written values would be skipped on read.
     */
    private static final TField SEND_TASK_ID_FIELD_DESC = new TField("sendTaskId", (byte) 10, (short) 1);
    /**
     * Keyed by the scheme class a protocol reports; a protocol whose scheme class is not put here
     * makes read and write fail with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Assigning this public field directly leaves the presence bit alone, so the tuple writer
     * would still omit it unless setSendTaskIdIsSet(true) is also called.
     */
    public long sendTaskId;
    private static final int __SENDTASKID_ISSET_ID = 0;
    /**
     * Bit 0, named by __SENDTASKID_ISSET_ID, records whether sendTaskId holds an assigned value.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public FileTransmissionReceiveContent() {
    }

    /**
     * Marks the field as set even for 0, so the tuple writer sends an explicit zero.
     */
    public FileTransmissionReceiveContent(long sendTaskId) {
        this();
        this.sendTaskId = sendTaskId;
        setSendTaskIdIsSet(true);
    }

    /**
     * Copies the presence bits together with the value, so a copy of an unset instance stays
     * unset.
     */
    public FileTransmissionReceiveContent(FileTransmissionReceiveContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.sendTaskId = other.sendTaskId;
    }

    public FileTransmissionReceiveContent deepCopy() {
        return new FileTransmissionReceiveContent(this);
    }

    @Override
    public void clear() {
        // Returns the instance to the state of a no-argument construction: flag cleared and value
        // 0.
        setSendTaskIdIsSet(false);
        this.sendTaskId = 0;
    }

    public long getSendTaskId() {
        return this.sendTaskId;
    }

    /**
     * Returns this so setter calls can be chained.
     */
    public FileTransmissionReceiveContent setSendTaskId(long sendTaskId) {
        this.sendTaskId = sendTaskId;
        setSendTaskIdIsSet(true);
        return this;
    }

    /**
     * Only the presence bit is cleared; the old value stays, is still returned by getSendTaskId
     * and is still written by the standard writer.
     */
    public void unsetSendTaskId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SENDTASKID_ISSET_ID);
    }

    public boolean isSetSendTaskId() {
        return EncodingUtils.testBit(__isset_bitfield, __SENDTASKID_ISSET_ID);
    }

    public void setSendTaskIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SENDTASKID_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; any other value must be a Long, or the cast throws
     * ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case SEND_TASK_ID:
                if (value == null) {
                    unsetSendTaskId();
                } else {
                    setSendTaskId((Long) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Boxes the value as a Long whether or not the field is set.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case SEND_TASK_ID:
                return getSendTaskId();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Reports the presence bit; a null field is rejected with IllegalArgumentException.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case SEND_TASK_ID:
                return isSetSendTaskId();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof FileTransmissionReceiveContent) {
            return this.equals((FileTransmissionReceiveContent) that);
        }
        return false;
    }

    /**
     * Compares only the stored values: both presence flags are fixed to true, so an unset instance
     * holding 0 equals a set instance holding 0.
     */
    public boolean equals(FileTransmissionReceiveContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_sendTaskId = true;
        boolean that_present_sendTaskId = true;
        if (this_present_sendTaskId || that_present_sendTaskId) {
            if (!(this_present_sendTaskId && that_present_sendTaskId)) {
                return false;
            }
            if (this.sendTaskId != that.sendTaskId) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the list [true, sendTaskId], ignoring the presence bit as equals does; for
        // sendTaskId 0 this is 31 * (31 + 1231) + 0 = 39122.
        List<Object> list = new ArrayList<Object>();
        boolean present_sendTaskId = true;
        list.add(present_sendTaskId);
        if (present_sendTaskId) {
            list.add(sendTaskId);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(FileTransmissionReceiveContent other) {
        // Instances of different runtime classes are ordered by class name.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Unset sorts before set: false compares below true, so unset against set returns -1
        // before values are looked at.
        lastComparison = Boolean.valueOf(isSetSendTaskId()).compareTo(other.isSetSendTaskId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Reached with both sides set or both unset; values are compared only in the first case.
        if (isSetSendTaskId()) {
            lastComparison = TBaseHelper.compareTo(this.sendTaskId, other.sendTaskId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for any id other than 1.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // Each call takes a fresh scheme object from the factory registered for the protocol's
        // scheme class.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Output looks like FileTransmissionReceiveContent(sendTaskId:42); the value is printed
        // even when unset.
        StringBuilder sb = new StringBuilder("FileTransmissionReceiveContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("sendTaskId:");
        sb.append(this.sendTaskId);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so every state passes and both schemes' calls here never throw.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in TCompactProtocol form onto the object stream,
     * wrapping any TException in an IOException.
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
            // Starts from all-clear flags so only fields found in the stream end up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new FileTransmissionReceiveContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new FileTransmissionReceiveContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Requirement type 3 is Thrift's default requirement, neither required nor optional, and
        // value type 10 is I64.
        tmpMap.put(_Fields.SEND_TASK_ID, new FieldMetaData("sendTaskId", (byte) 3, new FieldValueMetaData((byte) 10)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata in FieldMetaData's global registry so it can be looked up by
        // struct class.
        FieldMetaData.addStructMetaDataMap(FileTransmissionReceiveContent.class, metaDataMap);
    }

    private static class FileTransmissionReceiveContentStandardSchemeFactory implements SchemeFactory {
        public FileTransmissionReceiveContentStandardScheme getScheme() {
            return new FileTransmissionReceiveContentStandardScheme();
        }
    }

    private static class FileTransmissionReceiveContentStandardScheme extends StandardScheme<FileTransmissionReceiveContent> {

        public void read(TProtocol iprot, FileTransmissionReceiveContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Loops until a STOP field (type 0); fields missing from the input keep their prior
            // values and flags.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // An id 1 field of a type other than I64 is skipped rather than misread.
                        if (schemeField.type == 10) {
                            struct.sendTaskId = iprot.readI64();
                            struct.setSendTaskIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped, so input carrying extra fields still
                        // decodes.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        public void write(TProtocol oprot, FileTransmissionReceiveContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(SEND_TASK_ID_FIELD_DESC);
            // Written whether or not it is set, so an unset field goes out as its current value
            // and the standard reader then marks it set.
            oprot.writeI64(struct.sendTaskId);
            oprot.writeFieldEnd();
            // The STOP marker ends the reader's field loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class FileTransmissionReceiveContentTupleSchemeFactory implements SchemeFactory {
        public FileTransmissionReceiveContentTupleScheme getScheme() {
            return new FileTransmissionReceiveContentTupleScheme();
        }
    }

    private static class FileTransmissionReceiveContentTupleScheme extends TupleScheme<FileTransmissionReceiveContent> {

        @Override
        public void write(TProtocol prot, FileTransmissionReceiveContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The tuple form writes a one-bit presence mask and then only the values whose bits
            // are set; no field ids go on the wire, so both sides must use the same field order.
            BitSet optionals = new BitSet();
            if (struct.isSetSendTaskId()) {
                optionals.set(0);
            }
            // Example: with sendTaskId set to 7 the mask {0} is written followed by 7; when unset,
            // only the empty mask is written.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetSendTaskId()) {
                oprot.writeI64(struct.sendTaskId);
            }
        }

        @Override
        public void read(TProtocol prot, FileTransmissionReceiveContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // When bit 0 is clear, neither the target's value nor its presence bit is changed.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.sendTaskId = iprot.readI64();
                struct.setSendTaskIdIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        SEND_TASK_ID((short) 1, "sendTaskId");

        /**
         * Filled once in the static block from every constant, mapping a wire name such as
         * sendTaskId to its constant.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Returns null for ids other than 1 so callers can skip unknown fields.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return SEND_TASK_ID;
                default:
                    return null;
            }
        }

        /**
         * An unknown id such as 2 throws IllegalArgumentException with the message "Field 2
         * doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact-match, case-sensitive lookup; names not declared here return null.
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
