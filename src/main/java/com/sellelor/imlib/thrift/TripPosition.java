/*
 * Holds a described position, an optional description string and two doubles, and carries it
 * through Thrift protocols and Java serialization. The string's presence is its non-nullness. The
 * doubles' presence lives in bits 0 and 1 of a byte bitfield, which the setters, unset methods,
 * clear and the readers update. read and write pick a scheme by the protocol's scheme class: the
 * standard scheme tags each field with id and type, and the tuple scheme prefixes a three-bit
 * presence set. equals and hashCode compare the doubles by value whatever their bits, while
 * compareTo and the tuple writer consult the bits.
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

public class TripPosition implements Serializable, Cloneable, Comparable<TripPosition>, TBase<TripPosition, TripPosition._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("TripPosition");
    /**
     * Field headers: type 11 is the Thrift string type and 4 the double type. Ids 1, 2 and 3 must
     * match the standard reader's cases and _Fields.
     */
    private static final TField DESC_FIELD_DESC = new TField("desc", (byte) 11, (short) 1);
    private static final TField LAT_FIELD_DESC = new TField("lat", (byte) 4, (short) 2);
    private static final TField LNG_FIELD_DESC = new TField("lng", (byte) 4, (short) 3);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public String desc;
    public double lat;
    public double lng;
    /**
     * Bit positions in __isset_bitfield for lat and lng. desc needs no bit because null marks it
     * as unset.
     */
    private static final int __LAT_ISSET_ID = 0;
    private static final int __LNG_ISSET_ID = 1;
    /**
     * Presence bits for the two doubles. For example, after setLat alone it is 1, and after both
     * setLat and setLng it is 3.
     */
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public TripPosition() {
    }

    /**
     * Marks both doubles set, because a primitive double cannot be null to signal absence.
     */
    public TripPosition(String desc, double lat, double lng) {
        this();
        this.desc = desc;
        this.lat = lat;
        setLatIsSet(true);
        this.lng = lng;
        setLngIsSet(true);
    }

    public TripPosition(TripPosition other) {
        // Copies the bitfield along with the values so presence carries over to the copy.
        __isset_bitfield = other.__isset_bitfield;
        this.desc = other.desc;
        this.lat = other.lat;
        this.lng = other.lng;
    }

    public TripPosition deepCopy() {
        return new TripPosition(this);
    }

    @Override
    public void clear() {
        this.desc = null;
        setLatIsSet(false);
        this.lat = 0;
        setLngIsSet(false);
        this.lng = 0;
    }

    public String getDesc() {
        return this.desc;
    }

    public TripPosition setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public void unsetDesc() {
        this.desc = null;
    }

    public boolean isSetDesc() {
        return this.desc != null;
    }

    /**
     * Only false has an effect, and it nulls desc. true is a no-op because non-null already means
     * set.
     */
    public void setDescIsSet(boolean value) {
        if (!value) {
            this.desc = null;
        }
    }

    public double getLat() {
        return this.lat;
    }

    /**
     * Storing a value always marks it set.
     */
    public TripPosition setLat(double lat) {
        this.lat = lat;
        setLatIsSet(true);
        return this;
    }

    /**
     * Clears bit 0 only. lat keeps its old value, and getLat still returns it.
     */
    public void unsetLat() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LAT_ISSET_ID);
    }

    public boolean isSetLat() {
        return EncodingUtils.testBit(__isset_bitfield, __LAT_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit sets or clears bit 0 according to value and leaves the lng bit
     * untouched.
     */
    public void setLatIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LAT_ISSET_ID, value);
    }

    public double getLng() {
        return this.lng;
    }

    public TripPosition setLng(double lng) {
        this.lng = lng;
        setLngIsSet(true);
        return this;
    }

    /**
     * Clears bit 1 only. lng keeps its value, which getLng still returns.
     */
    public void unsetLng() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LNG_ISSET_ID);
    }

    public boolean isSetLng() {
        return EncodingUtils.testBit(__isset_bitfield, __LNG_ISSET_ID);
    }

    /**
     * Sets or clears bit 1 according to value without touching the lat bit.
     */
    public void setLngIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LNG_ISSET_ID, value);
    }

    /**
     * A null value unsets the field. For LAT and LNG a non-null value must be a Double, or the
     * cast throws ClassCastException. A null field throws NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case DESC:
                if (value == null) {
                    unsetDesc();
                } else {
                    setDesc((String) value);
                }
                break;
            case LAT:
                if (value == null) {
                    unsetLat();
                } else {
                    setLat((Double) value);
                }
                break;
            case LNG:
                if (value == null) {
                    unsetLng();
                } else {
                    setLng((Double) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the doubles boxed as Double even when their bits are off, so an unset lat reads as
     * its stored value, 0.0 on a fresh instance.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case DESC:
                return getDesc();
            case LAT:
                return getLat();
            case LNG:
                return getLng();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field with IllegalArgumentException before switching.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case DESC:
                return isSetDesc();
            case LAT:
                return isSetLat();
            case LNG:
                return isSetLng();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof TripPosition) {
            return this.equals((TripPosition) that);
        }
        return false;
    }

    /**
     * desc must match in both presence and value. lat and lng are then compared with !=, so their
     * isset bits play no part in equality.
     */
    public boolean equals(TripPosition that) {
        if (that == null) {
            return false;
        }
        boolean this_present_desc = this.isSetDesc();
        boolean that_present_desc = that.isSetDesc();
        if (this_present_desc || that_present_desc) {
            if (!(this_present_desc && that_present_desc)) {
                return false;
            }
            if (!this.desc.equals(that.desc)) {
                return false;
            }
        }
        // Both flags are constant true, so only the value comparison decides for lat, and the same
        // holds for lng below.
        boolean this_present_lat = true;
        boolean that_present_lat = true;
        if (this_present_lat || that_present_lat) {
            if (!(this_present_lat && that_present_lat)) {
                return false;
            }
            if (this.lat != that.lat) {
                return false;
            }
        }
        boolean this_present_lng = true;
        boolean that_present_lng = true;
        if (this_present_lng || that_present_lng) {
            if (!(this_present_lng && that_present_lng)) {
                return false;
            }
            if (this.lng != that.lng) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes [desc presence, desc if present, true, lat, true, lng]. For example, unset desc
        // with lat 1.5 and lng 2.0 hashes [false, true, 1.5, true, 2.0]; the doubles are boxed to
        // Double first.
        List<Object> list = new ArrayList<Object>();
        boolean present_desc = isSetDesc();
        list.add(present_desc);
        if (present_desc) {
            list.add(desc);
        }
        boolean present_lat = true;
        list.add(present_lat);
        if (present_lat) {
            list.add(lat);
        }
        boolean present_lng = true;
        list.add(present_lng);
        if (present_lng) {
            list.add(lng);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(TripPosition other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetDesc()).compareTo(other.isSetDesc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDesc()) {
            lastComparison = TBaseHelper.compareTo(this.desc, other.desc);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLat()).compareTo(other.isSetLat());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLat()) {
            lastComparison = TBaseHelper.compareTo(this.lat, other.lat);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLng()).compareTo(other.isSetLng());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLng()) {
            lastComparison = TBaseHelper.compareTo(this.lng, other.lng);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids other than 1, 2 and 3.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Selects the factory by the protocol's scheme class. A protocol reporting neither
     * StandardScheme nor TupleScheme finds none, and the call throws NullPointerException.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Uses the same lookup as read, so each protocol writes and reads with one encoding.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints the doubles even when they are unset, giving for example TripPosition(desc:null,
        // lat:0.0, lng:0.0) for a fresh instance.
        StringBuilder sb = new StringBuilder("TripPosition(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("desc:");
        if (this.desc == null) {
            sb.append("null");
        } else {
            sb.append(this.desc);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("lat:");
        sb.append(this.lat);
        first = false;
        if (!first) sb.append(", ");
        sb.append("lng:");
        sb.append(this.lng);
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Has no checks, so neither scheme fails here. Both schemes call it, write before encoding and
     * read after decoding, so a check added here covers every path.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in compact-protocol form onto the object stream and
     * wraps any TException in an IOException.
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
            // Clears the presence bits before decoding, so only the doubles found in the stream
            // end up marked as set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers a factory for each encoding, then builds the metadata: requirement 3 is
        // TFieldRequirementType.DEFAULT, 11 is string and 4 is double.
        schemes.put(StandardScheme.class, new TripPositionStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TripPositionTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.DESC, new FieldMetaData("desc", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LAT, new FieldMetaData("lat", (byte) 3, new FieldValueMetaData((byte) 4)));
        tmpMap.put(_Fields.LNG, new FieldMetaData("lng", (byte) 3, new FieldValueMetaData((byte) 4)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata map under this class for lookups by class.
        FieldMetaData.addStructMetaDataMap(TripPosition.class, metaDataMap);
    }

    private static class TripPositionStandardSchemeFactory implements SchemeFactory {
        public TripPositionStandardScheme getScheme() {
            return new TripPositionStandardScheme();
        }
    }

    private static class TripPositionStandardScheme extends StandardScheme<TripPosition> {

        /**
         * Reads headers until STOP (type 0). Each id is accepted only with its expected type, 11
         * for desc and 4 for lat and lng, and anything else is skipped. Fields absent from the
         * stream keep their current values and bits.
         */
        public void read(TProtocol iprot, TripPosition struct) throws TException {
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
                            struct.desc = iprot.readString();
                            struct.setDescIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 4) {
                            struct.lat = iprot.readDouble();
                            struct.setLatIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 4) {
                            struct.lng = iprot.readDouble();
                            struct.setLngIsSet(true);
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
         * Writes desc only when it is non-null but always writes lat and lng, whatever their bits,
         * so after a round trip through this scheme both bits are set. For example, a fresh
         * instance encodes lat 0.0 and lng 0.0.
         */
        public void write(TProtocol oprot, TripPosition struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.desc != null) {
                oprot.writeFieldBegin(DESC_FIELD_DESC);
                oprot.writeString(struct.desc);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(LAT_FIELD_DESC);
            oprot.writeDouble(struct.lat);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(LNG_FIELD_DESC);
            oprot.writeDouble(struct.lng);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TripPositionTupleSchemeFactory implements SchemeFactory {
        public TripPositionTupleScheme getScheme() {
            return new TripPositionTupleScheme();
        }
    }

    private static class TripPositionTupleScheme extends TupleScheme<TripPosition> {

        @Override
        public void write(TProtocol prot, TripPosition struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 marks desc, bit 1 lat and bit 2 lng, and values follow in that order only for
            // set bits. For example, unset desc with both doubles set gives bits 1 and 2 followed
            // by two doubles.
            BitSet optionals = new BitSet();
            if (struct.isSetDesc()) {
                optionals.set(0);
            }
            if (struct.isSetLat()) {
                optionals.set(1);
            }
            if (struct.isSetLng()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetDesc()) {
                oprot.writeString(struct.desc);
            }
            if (struct.isSetLat()) {
                oprot.writeDouble(struct.lat);
            }
            if (struct.isSetLng()) {
                oprot.writeDouble(struct.lng);
            }
        }

        @Override
        public void read(TProtocol prot, TripPosition struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads three bits to mirror the writer. A double whose bit is off keeps its existing
            // value and bit.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.desc = iprot.readString();
                struct.setDescIsSet(true);
            }
            if (incoming.get(1)) {
                struct.lat = iprot.readDouble();
                struct.setLatIsSet(true);
            }
            if (incoming.get(2)) {
                struct.lng = iprot.readDouble();
                struct.setLngIsSet(true);
            }
        }
    }

    /**
     * Ties each wire id and field name to a constant, and the generic accessors switch on these
     * constants.
     */
    public static enum _Fields implements TFieldIdEnum {
        DESC((short) 1, "desc"),
        LAT((short) 2, "lat"),
        LNG((short) 3, "lng");

        /**
         * Filled by the enum's static block once all three constants exist, so findByName works
         * after class loading.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Unknown ids give null; findByThriftIdOrThrow throws IllegalArgumentException instead.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return DESC;
                case 2:
                    return LAT;
                case 3:
                    return LNG;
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
         * Returns null for names other than "desc", "lat" and "lng".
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
