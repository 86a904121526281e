/*
 * Holds one 32-bit integer, dueDays, as a Thrift struct and moves it to and from a protocol.
 * Because a primitive int cannot be null, bit 0 of __isset_bitfield records whether dueDays has
 * been assigned, and the setters, clear, copying and both read paths keep that bit in step with
 * the value. read and write pick a scheme by the protocol's scheme class: the standard scheme
 * writes tagged fields, while the tuple scheme writes a presence bitset followed only by present
 * values. Java serialization goes through the same read and write over a compact protocol.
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

public class PwdExpireContent implements Serializable, Cloneable, Comparable<PwdExpireContent>, TBase<PwdExpireContent, PwdExpireContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("PwdExpireContent");
    /**
     * Field id 1 with Thrift type code 8 (i32); the standard reader below matches on these same
     * two numbers, so a change here needs the same change there.
     */
    private static final TField DUE_DAYS_FIELD_DESC = new TField("dueDays", (byte) 8, (short) 1);
    /**
     * Keyed by scheme class; the static block puts in exactly two factories, standard and tuple,
     * and read and write look up the entry for the protocol's getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public int dueDays;
    /**
     * Bit position of dueDays inside __isset_bitfield; with a single primitive field only bit 0 is
     * used.
     */
    private static final int __DUEDAYS_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public PwdExpireContent() {
    }

    /**
     * Marks dueDays as set, so even a value of 0 counts as present; the no-argument constructor
     * leaves it unset.
     */
    public PwdExpireContent(int dueDays) {
        this();
        this.dueDays = dueDays;
        setDueDaysIsSet(true);
    }

    public PwdExpireContent(PwdExpireContent other) {
        // Copying the bitfield keeps the set or unset state, so a copy of an instance whose
        // dueDays was never assigned stays unset.
        __isset_bitfield = other.__isset_bitfield;
        this.dueDays = other.dueDays;
    }

    public PwdExpireContent deepCopy() {
        return new PwdExpireContent(this);
    }

    @Override
    public void clear() {
        // Resets both the flag and the value, so afterwards isSetDueDays is false and getDueDays
        // returns 0.
        setDueDaysIsSet(false);
        this.dueDays = 0;
    }

    public int getDueDays() {
        return this.dueDays;
    }

    /**
     * Returns this so calls can be chained, and always marks the field set.
     */
    public PwdExpireContent setDueDays(int dueDays) {
        this.dueDays = dueDays;
        setDueDaysIsSet(true);
        return this;
    }

    public void unsetDueDays() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DUEDAYS_ISSET_ID);
    }

    public boolean isSetDueDays() {
        return EncodingUtils.testBit(__isset_bitfield, __DUEDAYS_ISSET_ID);
    }

    public void setDueDaysIsSet(boolean value) {
        // Called by the constructor, setter, clear and both scheme readers; true sets bit 0 and
        // false clears it.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DUEDAYS_ISSET_ID, value);
    }

    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DUE_DAYS:
                // A null value unsets the field; any non-null value must be an Integer, or the
                // cast throws ClassCastException. Fields without a case fall to the default branch
                // and are ignored.
                if (value == null) {
                    unsetDueDays();
                } else {
                    setDueDays((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DUE_DAYS:
                // Returns the boxed int even when the field is unset, so an unset instance yields
                // 0 here.
                return getDueDays();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DUE_DAYS:
                return isSetDueDays();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof PwdExpireContent) {
            return this.equals((PwdExpireContent) that);
        }
        return false;
    }

    public boolean equals(PwdExpireContent that) {
        if (that == null) {
            return false;
        }
        // Both presence flags are fixed at true, so equality compares only the int values and
        // ignores the isset bit: a fresh instance equals one explicitly set to 0.
        boolean this_present_dueDays = true;
        boolean that_present_dueDays = true;
        if (this_present_dueDays || that_present_dueDays) {
            if (!(this_present_dueDays && that_present_dueDays)) {
                return false;
            }
            if (this.dueDays != that.dueDays) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the list [true, dueDays]; for dueDays = 7 this is 31 * (31 * 1 + 1231) + 7 =
        // 39129, where 1231 is the hash code of Boolean.TRUE.
        List<Object> list = new ArrayList<Object>();
        boolean present_dueDays = true;
        list.add(present_dueDays);
        if (present_dueDays) {
            list.add(dueDays);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(PwdExpireContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Unlike equals, ordering consults the isset flag: false sorts before true, so an unset
        // instance compares less than any set one, including one set to 0.
        lastComparison = Boolean.valueOf(isSetDueDays()).compareTo(other.isSetDueDays());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDueDays()) {
            lastComparison = TBaseHelper.compareTo(this.dueDays, other.dueDays);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // The map has entries only for StandardScheme and TupleScheme, so the protocol has to
        // report one of those two classes.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PwdExpireContent(");
        boolean first = true;
        // Produces text such as PwdExpireContent(dueDays:30); the raw int is printed whether or
        // not it is set.
        if (!first) sb.append(", ");
        sb.append("dueDays:");
        sb.append(this.dueDays);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            // Java serialization writes the struct with the compact protocol straight onto the
            // object stream; TException is wrapped in IOException to fit the serialization
            // signature.
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Clearing the flags first means only a dueDays actually found in the stream ends up
            // marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new PwdExpireContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new PwdExpireContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // Registers dueDays with requirement type 3, Thrift's default requirement, and value type
        // i32; the map is published unmodifiable and registered for reflective lookup on this
        // class.
        tmpMap.put(_Fields.DUE_DAYS, new FieldMetaData("dueDays", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(PwdExpireContent.class, metaDataMap);
    }

    private static class PwdExpireContentStandardSchemeFactory implements SchemeFactory {
        public PwdExpireContentStandardScheme getScheme() {
            return new PwdExpireContentStandardScheme();
        }
    }

    private static class PwdExpireContentStandardScheme extends StandardScheme<PwdExpireContent> {

        public void read(TProtocol iprot, PwdExpireContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Type 0 is Thrift's stop marker, which ends the field loop.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // Field 1 is accepted only with type 8 (i32); a field 1 of another type,
                        // and any other id, is skipped so that extra or changed fields from a peer
                        // do not stop the read.
                        if (schemeField.type == 8) {
                            struct.dueDays = iprot.readI32();
                            struct.setDueDaysIsSet(true);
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

        public void write(TProtocol oprot, PwdExpireContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            // dueDays is written even when unset, so the standard encoding always carries it, with
            // 0 for a value never assigned.
            oprot.writeFieldBegin(DUE_DAYS_FIELD_DESC);
            oprot.writeI32(struct.dueDays);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class PwdExpireContentTupleSchemeFactory implements SchemeFactory {
        public PwdExpireContentTupleScheme getScheme() {
            return new PwdExpireContentTupleScheme();
        }
    }

    private static class PwdExpireContentTupleScheme extends TupleScheme<PwdExpireContent> {

        @Override
        public void write(TProtocol prot, PwdExpireContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            // One-bit presence set: bit 0 is on when dueDays is set, and the value follows only in
            // that case; writer and reader must agree on this bit count and order.
            if (struct.isSetDueDays()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetDueDays()) {
                oprot.writeI32(struct.dueDays);
            }
        }

        @Override
        public void read(TProtocol prot, PwdExpireContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same one-bit set; when bit 0 is off, dueDays and its flag keep whatever
            // they held before.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.dueDays = iprot.readI32();
                struct.setDueDaysIsSet(true);
            }
        }
    }

    /**
     * Links the field to its wire id, which both schemes put on the wire, and to its name, which
     * findByName looks up.
     */
    public static enum _Fields implements TFieldIdEnum {
        DUE_DAYS((short) 1, "dueDays");

        /**
         * Filled once in the static block from every constant's field name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Maps a wire id to a constant; any id other than 1 returns null rather than throwing.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DUE_DAYS;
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
