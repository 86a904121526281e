/*
 * Wraps one 32-bit integer, dnPushFlag, as a Thrift struct that can be written to and read from
 * any Thrift protocol. The read and write methods resolve a scheme from the protocol's scheme
 * class through the static schemes map: the standard scheme tags each field with id and type,
 * while the tuple scheme sends a presence mask and then the bare values. Presence of dnPushFlag
 * lives in bit 0 of __isset_bitfield, raised by the value constructor, setDnPushFlag and both
 * readers, and lowered by clear and unsetDnPushFlag. Java serialization uses the standard scheme
 * over TCompactProtocol instead of default field serialization.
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

public class DnPushPCOnlineSettingNotifyContent implements Serializable, Cloneable, Comparable<DnPushPCOnlineSettingNotifyContent>, TBase<DnPushPCOnlineSettingNotifyContent, DnPushPCOnlineSettingNotifyContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("DnPushPCOnlineSettingNotifyContent");
    /**
     * Wire id 1, type 8; the standard scheme only accepts id 1 when it carries this i32 type.
     */
    private static final TField DN_PUSH_FLAG_FIELD_DESC = new TField("dnPushFlag", (byte) 8, (short) 1);
    /**
     * Scheme factories keyed by IScheme class, filled once by the static block and looked up on
     * every read and write.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Writing the public field directly does not mark it set; the setter, the value constructor
     * and the read schemes do that.
     */
    public int dnPushFlag;
    /**
     * Bit index of dnPushFlag's presence flag.
     */
    private static final int __DNPUSHFLAG_ISSET_ID = 0;
    /**
     * A primitive int cannot be null, so its presence is kept here; only bit 0 is in use.
     */
    private byte __isset_bitfield = 0;
    /**
     * Read-only field metadata created in the static block and registered with FieldMetaData for
     * this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * dnPushFlag starts at 0 and unset; the tuple scheme would then write no value for it.
     */
    public DnPushPCOnlineSettingNotifyContent() {
    }

    /**
     * The flag is raised even for a value of 0, so 0 given here counts as present.
     */
    public DnPushPCOnlineSettingNotifyContent(int dnPushFlag) {
        this();
        this.dnPushFlag = dnPushFlag;
        setDnPushFlagIsSet(true);
    }

    /**
     * Takes both the value and the flag byte, so presence carries over to the copy exactly.
     */
    public DnPushPCOnlineSettingNotifyContent(DnPushPCOnlineSettingNotifyContent other) {
        __isset_bitfield = other.__isset_bitfield;
        this.dnPushFlag = other.dnPushFlag;
    }

    /**
     * Holds only a primitive, so the copy is fully independent of the original.
     */
    public DnPushPCOnlineSettingNotifyContent deepCopy() {
        return new DnPushPCOnlineSettingNotifyContent(this);
    }

    /**
     * Same state as a fresh no-arg instance: dnPushFlag 0 and flag clear.
     */
    @Override
    public void clear() {
        setDnPushFlagIsSet(false);
        this.dnPushFlag = 0;
    }

    public int getDnPushFlag() {
        return this.dnPushFlag;
    }

    /**
     * Returns this to allow chaining.
     */
    public DnPushPCOnlineSettingNotifyContent setDnPushFlag(int dnPushFlag) {
        this.dnPushFlag = dnPushFlag;
        setDnPushFlagIsSet(true);
        return this;
    }

    /**
     * Only the presence bit is cleared; getDnPushFlag keeps returning the last stored value.
     */
    public void unsetDnPushFlag() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DNPUSHFLAG_ISSET_ID);
    }

    public boolean isSetDnPushFlag() {
        return EncodingUtils.testBit(__isset_bitfield, __DNPUSHFLAG_ISSET_ID);
    }

    /**
     * Sets bit 0 when value is true and clears it when false.
     */
    public void setDnPushFlagIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DNPUSHFLAG_ISSET_ID, value);
    }

    /**
     * A null value unsets the field; any other value is cast to Integer, so a value of another
     * type throws ClassCastException.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DN_PUSH_FLAG:
                if (value == null) {
                    unsetDnPushFlag();
                } else {
                    setDnPushFlag((Integer) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Boxes the current int as an Integer regardless of the presence flag.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DN_PUSH_FLAG:
                return getDnPushFlag();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * A null field throws IllegalArgumentException; the only constant answers through
     * isSetDnPushFlag.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DN_PUSH_FLAG:
                return isSetDnPushFlag();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Null and objects of other types are never equal; same-type objects are handed to the typed
     * equals.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof DnPushPCOnlineSettingNotifyContent) {
            return this.equals((DnPushPCOnlineSettingNotifyContent) that);
        }
        return false;
    }

    /**
     * Both presence values are constant true, so the flag is ignored and equality rests solely on
     * the two dnPushFlag ints.
     */
    public boolean equals(DnPushPCOnlineSettingNotifyContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_dnPushFlag = true;
        boolean that_present_dnPushFlag = true;
        if (this_present_dnPushFlag || that_present_dnPushFlag) {
            if (!(this_present_dnPushFlag && that_present_dnPushFlag)) {
                return false;
            }
            if (this.dnPushFlag != that.dnPushFlag) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the list [true, dnPushFlag] and returns its List hash, ignoring the flag; for
     * dnPushFlag 1 that is 31 * (31 * 1 + 1231) + 1 = 39123.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_dnPushFlag = true;
        list.add(present_dnPushFlag);
        if (present_dnPushFlag) {
            list.add(dnPushFlag);
        }
        return list.hashCode();
    }

    /**
     * Different runtime classes order by class name. For this class the presence flag is compared
     * first, an unset value sorting before a set one, and the ints are compared only when both are
     * set, so 2 sorts before 4 while two unset instances compare as 0.
     */
    @Override
    public int compareTo(DnPushPCOnlineSettingNotifyContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetDnPushFlag()).compareTo(other.isSetDnPushFlag());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDnPushFlag()) {
            lastComparison = TBaseHelper.compareTo(this.dnPushFlag, other.dnPushFlag);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Any id other than 1 maps to null.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * The map holds factories for StandardScheme and TupleScheme only; a protocol reporting
     * another scheme class makes the lookup return null and the call throw NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * The value is printed even when unset, appearing as dnPushFlag:0.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DnPushPCOnlineSettingNotifyContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("dnPushFlag:");
        sb.append(this.dnPushFlag);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Nothing is required, so no state is rejected; the standard scheme calls this before writing
     * and after reading.
     */
    public void validate() throws TException {
    }

    /**
     * Serializes through TCompactProtocol on the Java object stream, turning a TException into an
     * IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * The flag byte is zeroed before reading so presence reflects only what the stream contains.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registration must happen before first use, which the static initializer guarantees;
        // metadata byte 3 is the default requirement level and byte 8 the i32 type.
        schemes.put(StandardScheme.class, new DnPushPCOnlineSettingNotifyContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new DnPushPCOnlineSettingNotifyContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.DN_PUSH_FLAG, new FieldMetaData("dnPushFlag", (byte) 3, new FieldValueMetaData((byte) 8)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata so Thrift utilities can look it up by class.
        FieldMetaData.addStructMetaDataMap(DnPushPCOnlineSettingNotifyContent.class, metaDataMap);
    }

    /**
     * Returns a new standard scheme per call.
     */
    private static class DnPushPCOnlineSettingNotifyContentStandardSchemeFactory implements SchemeFactory {
        public DnPushPCOnlineSettingNotifyContentStandardScheme getScheme() {
            return new DnPushPCOnlineSettingNotifyContentStandardScheme();
        }
    }

    private static class DnPushPCOnlineSettingNotifyContentStandardScheme extends StandardScheme<DnPushPCOnlineSettingNotifyContent> {

        /**
         * Loops over field headers until type 0 marks the end. Id 1 carrying an i32 is stored and
         * flagged; a wrong type or any other id is skipped with TProtocolUtil.skip so it does not
         * break the read, and a second id 1 replaces the first value.
         */
        public void read(TProtocol iprot, DnPushPCOnlineSettingNotifyContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 8) {
                            struct.dnPushFlag = iprot.readI32();
                            struct.setDnPushFlagIsSet(true);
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
         * dnPushFlag is written whether or not its flag is set, so after a standard round trip it
         * always reads back as present.
         */
        public void write(TProtocol oprot, DnPushPCOnlineSettingNotifyContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(DN_PUSH_FLAG_FIELD_DESC);
            oprot.writeI32(struct.dnPushFlag);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Returns a new tuple scheme per call.
     */
    private static class DnPushPCOnlineSettingNotifyContentTupleSchemeFactory implements SchemeFactory {
        public DnPushPCOnlineSettingNotifyContentTupleScheme getScheme() {
            return new DnPushPCOnlineSettingNotifyContentTupleScheme();
        }
    }

    private static class DnPushPCOnlineSettingNotifyContentTupleScheme extends TupleScheme<DnPushPCOnlineSettingNotifyContent> {

        /**
         * The one-bit mask goes first and the i32 follows only when bit 0 is set; an unset
         * dnPushFlag therefore costs only the mask.
         */
        @Override
        public void write(TProtocol prot, DnPushPCOnlineSettingNotifyContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetDnPushFlag()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetDnPushFlag()) {
                oprot.writeI32(struct.dnPushFlag);
            }
        }

        /**
         * Reads the one-bit mask written above, then an i32 only if bit 0 is set; with the bit
         * clear, dnPushFlag and its flag keep their current state.
         */
        @Override
        public void read(TProtocol prot, DnPushPCOnlineSettingNotifyContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.dnPushFlag = iprot.readI32();
                struct.setDnPushFlagIsSet(true);
            }
        }
    }

    /**
     * Binds the struct's one field to wire id 1 and the name "dnPushFlag".
     */
    public static enum _Fields implements TFieldIdEnum {
        DN_PUSH_FLAG((short) 1, "dnPushFlag");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Fills the name index once at enum load time for findByName.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DN_PUSH_FLAG;
                default:
                    return null;
            }
        }

        /**
         * Converts a null lookup result into an IllegalArgumentException that names the id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Unknown names give null.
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
