/*
 * Carries a 64-bit eventId and two strings, reportTitle and reportUrl, as a Thrift struct and
 * encodes them with either a tagged standard scheme or a compact tuple scheme. Presence is tracked
 * in two ways: eventId, a primitive, uses bit 0 of __isset_bitfield, while each string counts as
 * set exactly when it is non-null. Constructors, setters, clear and both readers update these
 * markers, and compareTo, the tuple writer and the string parts of equals and hashCode read them.
 * read and write pick the scheme from the protocol's scheme class, and Java serialization reuses
 * them over a compact protocol.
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

public class ReportContent implements Serializable, Cloneable, Comparable<ReportContent>, TBase<ReportContent, ReportContent._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("ReportContent");
    /**
     * Field ids 1 to 3 with Thrift type codes 10 (i64) and 11 (string); the standard reader checks
     * the same id and type pairs, so both places must change together.
     */
    private static final TField EVENT_ID_FIELD_DESC = new TField("eventId", (byte) 10, (short) 1);
    private static final TField REPORT_TITLE_FIELD_DESC = new TField("reportTitle", (byte) 11, (short) 2);
    private static final TField REPORT_URL_FIELD_DESC = new TField("reportUrl", (byte) 11, (short) 3);
    /**
     * Filled in the static block with exactly two factories, keyed by StandardScheme and
     * TupleScheme, which read and write look up through the protocol's getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public long eventId;
    public String reportTitle;
    public String reportUrl;
    /**
     * Only eventId needs a bit, because the two strings record absence as null.
     */
    private static final int __EVENTID_ISSET_ID = 0;
    private byte __isset_bitfield = 0;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public ReportContent() {
    }

    /**
     * Marks eventId set; the strings are stored as given, so passing null for either leaves that
     * string unset.
     */
    public ReportContent(long eventId, String reportTitle, String reportUrl) {
        this();
        this.eventId = eventId;
        setEventIdIsSet(true);
        this.reportTitle = reportTitle;
        this.reportUrl = reportUrl;
    }

    public ReportContent(ReportContent other) {
        // Strings are immutable, so sharing the references is enough for an independent copy;
        // copying the bitfield carries over eventId's set state.
        __isset_bitfield = other.__isset_bitfield;
        this.eventId = other.eventId;
        this.reportTitle = other.reportTitle;
        this.reportUrl = other.reportUrl;
    }

    public ReportContent deepCopy() {
        return new ReportContent(this);
    }

    @Override
    public void clear() {
        // Afterwards every field reads as unset and eventId is 0.
        setEventIdIsSet(false);
        this.eventId = 0;
        this.reportTitle = null;
        this.reportUrl = null;
    }

    public long getEventId() {
        return this.eventId;
    }

    public ReportContent setEventId(long eventId) {
        this.eventId = eventId;
        setEventIdIsSet(true);
        return this;
    }

    public void unsetEventId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public boolean isSetEventId() {
        return EncodingUtils.testBit(__isset_bitfield, __EVENTID_ISSET_ID);
    }

    public void setEventIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __EVENTID_ISSET_ID, value);
    }

    public String getReportTitle() {
        return this.reportTitle;
    }

    /**
     * Setting null here is the same as unsetting, since presence is judged only by non-null.
     */
    public ReportContent setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
        return this;
    }

    public void unsetReportTitle() {
        this.reportTitle = null;
    }

    public boolean isSetReportTitle() {
        return this.reportTitle != null;
    }

    public void setReportTitleIsSet(boolean value) {
        // Only false has an effect, nulling the title; true cannot mark a null title as set,
        // because presence is the non-null value itself.
        if (!value) {
            this.reportTitle = null;
        }
    }

    public String getReportUrl() {
        return this.reportUrl;
    }

    public ReportContent setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public void unsetReportUrl() {
        this.reportUrl = null;
    }

    public boolean isSetReportUrl() {
        return this.reportUrl != null;
    }

    public void setReportUrlIsSet(boolean value) {
        if (!value) {
            this.reportUrl = null;
        }
    }

    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case EVENT_ID:
                // Each case treats null as unset; otherwise the value must be a Long for EVENT_ID
                // and a String for the two others, or the cast throws ClassCastException, so an
                // Integer passed for EVENT_ID fails as well.
                if (value == null) {
                    unsetEventId();
                } else {
                    setEventId((Long) value);
                }
                break;
            case REPORT_TITLE:
                if (value == null) {
                    unsetReportTitle();
                } else {
                    setReportTitle((String) value);
                }
                break;
            case REPORT_URL:
                if (value == null) {
                    unsetReportUrl();
                } else {
                    setReportUrl((String) value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case EVENT_ID:
                // eventId comes back boxed as a Long even when unset, giving 0 in that case.
                return getEventId();
            case REPORT_TITLE:
                return getReportTitle();
            case REPORT_URL:
                return getReportUrl();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case EVENT_ID:
                return isSetEventId();
            case REPORT_TITLE:
                return isSetReportTitle();
            case REPORT_URL:
                return isSetReportUrl();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ReportContent) {
            return this.equals((ReportContent) that);
        }
        return false;
    }

    public boolean equals(ReportContent that) {
        if (that == null) {
            return false;
        }
        // eventId is always treated as present, so its isset bit plays no part in equality; each
        // string matches when both sides are null, or both are non-null and equal by
        // String.equals.
        boolean this_present_eventId = true;
        boolean that_present_eventId = true;
        if (this_present_eventId || that_present_eventId) {
            if (!(this_present_eventId && that_present_eventId)) {
                return false;
            }
            if (this.eventId != that.eventId) {
                return false;
            }
        }
        boolean this_present_reportTitle = this.isSetReportTitle();
        boolean that_present_reportTitle = that.isSetReportTitle();
        if (this_present_reportTitle || that_present_reportTitle) {
            // One side null and the other non-null is unequal; past this check both values are
            // non-null, so the equals call below has a receiver.
            if (!(this_present_reportTitle && that_present_reportTitle)) {
                return false;
            }
            if (!this.reportTitle.equals(that.reportTitle)) {
                return false;
            }
        }
        boolean this_present_reportUrl = this.isSetReportUrl();
        boolean that_present_reportUrl = that.isSetReportUrl();
        if (this_present_reportUrl || that_present_reportUrl) {
            if (!(this_present_reportUrl && that_present_reportUrl)) {
                return false;
            }
            if (!this.reportUrl.equals(that.reportUrl)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Interleaves presence flags and present values, so with only the title null the list is
        // [true, eventId, false, true, reportUrl] and the null title adds just its false flag.
        List<Object> list = new ArrayList<Object>();
        boolean present_eventId = true;
        list.add(present_eventId);
        if (present_eventId) {
            list.add(eventId);
        }
        boolean present_reportTitle = isSetReportTitle();
        list.add(present_reportTitle);
        if (present_reportTitle) {
            list.add(reportTitle);
        }
        boolean present_reportUrl = isSetReportUrl();
        list.add(present_reportUrl);
        if (present_reportUrl) {
            list.add(reportUrl);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ReportContent other) {
        // Instances of different runtime classes, such as a subclass, are ordered by class name
        // rather than by field values.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        // Compares field by field in id order and returns at the first difference; at each step an
        // unset field sorts before a set one, and values are compared only when both are set,
        // eventId numerically and the strings by their natural ordering.
        lastComparison = Boolean.valueOf(isSetEventId()).compareTo(other.isSetEventId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEventId()) {
            lastComparison = TBaseHelper.compareTo(this.eventId, other.eventId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReportTitle()).compareTo(other.isSetReportTitle());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReportTitle()) {
            lastComparison = TBaseHelper.compareTo(this.reportTitle, other.reportTitle);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReportUrl()).compareTo(other.isSetReportUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReportUrl()) {
            lastComparison = TBaseHelper.compareTo(this.reportUrl, other.reportUrl);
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
        // The protocol must report StandardScheme or TupleScheme as its scheme class, as those are
        // the only entries in the map.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ReportContent(");
        boolean first = true;
        // Builds text such as ReportContent(eventId:5, reportTitle:null, reportUrl:abc), printing
        // null for an absent string and the raw eventId even when unset.
        if (!first) sb.append(", ");
        sb.append("eventId:");
        sb.append(this.eventId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("reportTitle:");
        if (this.reportTitle == null) {
            sb.append("null");
        } else {
            sb.append(this.reportTitle);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("reportUrl:");
        if (this.reportUrl == null) {
            sb.append("null");
        } else {
            sb.append(this.reportUrl);
        }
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
            // Clearing first means only an eventId found in the stream ends up marked set.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        schemes.put(StandardScheme.class, new ReportContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new ReportContentTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // All three fields use Thrift's default requirement type (3); value types 10 and 11 are
        // i64 and string.
        tmpMap.put(_Fields.EVENT_ID, new FieldMetaData("eventId", (byte) 3, new FieldValueMetaData((byte) 10)));
        tmpMap.put(_Fields.REPORT_TITLE, new FieldMetaData("reportTitle", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.REPORT_URL, new FieldMetaData("reportUrl", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ReportContent.class, metaDataMap);
    }

    private static class ReportContentStandardSchemeFactory implements SchemeFactory {
        public ReportContentStandardScheme getScheme() {
            return new ReportContentStandardScheme();
        }
    }

    private static class ReportContentStandardScheme extends StandardScheme<ReportContent> {

        public void read(TProtocol iprot, ReportContent struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                // Loops over tagged fields until the stop marker, type 0; fields may arrive in any
                // order because each is dispatched by its id.
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        // A field 1 of any type other than i64, a string field of the wrong type,
                        // and any id outside 1 to 3 are skipped, so unknown data from a peer is
                        // passed over rather than failing the read.
                        if (schemeField.type == 10) {
                            struct.eventId = iprot.readI64();
                            struct.setEventIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.reportTitle = iprot.readString();
                            // Passing true changes nothing; the string assigned on the line above
                            // is what marks the title present.
                            struct.setReportTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.reportUrl = iprot.readString();
                            struct.setReportUrlIsSet(true);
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

        public void write(TProtocol oprot, ReportContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(EVENT_ID_FIELD_DESC);
            // eventId is always written, with 0 when never assigned, while each string is written
            // only when non-null, so a null string is simply absent from the encoding.
            oprot.writeI64(struct.eventId);
            oprot.writeFieldEnd();
            if (struct.reportTitle != null) {
                oprot.writeFieldBegin(REPORT_TITLE_FIELD_DESC);
                oprot.writeString(struct.reportTitle);
                oprot.writeFieldEnd();
            }
            if (struct.reportUrl != null) {
                oprot.writeFieldBegin(REPORT_URL_FIELD_DESC);
                oprot.writeString(struct.reportUrl);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ReportContentTupleSchemeFactory implements SchemeFactory {
        public ReportContentTupleScheme getScheme() {
            return new ReportContentTupleScheme();
        }
    }

    private static class ReportContentTupleScheme extends TupleScheme<ReportContent> {

        @Override
        public void write(TProtocol prot, ReportContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Presence bits follow field order: 0 eventId, 1 title, 2 url. With eventId set, title
            // null and url set, bits 0 and 2 are on (value 5), then the i64 and the url string
            // follow and the title is not written.
            BitSet optionals = new BitSet();
            if (struct.isSetEventId()) {
                optionals.set(0);
            }
            if (struct.isSetReportTitle()) {
                optionals.set(1);
            }
            if (struct.isSetReportUrl()) {
                optionals.set(2);
            }
            // The bit count 3 must equal the reader's readBitSet(3), and values must be written in
            // bit order for the reader to line them up.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetEventId()) {
                oprot.writeI64(struct.eventId);
            }
            if (struct.isSetReportTitle()) {
                oprot.writeString(struct.reportTitle);
            }
            if (struct.isSetReportUrl()) {
                oprot.writeString(struct.reportUrl);
            }
        }

        @Override
        public void read(TProtocol prot, ReportContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Values are read back in the same bit order the writer used; a field whose bit is off
            // keeps its current value and flag.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.eventId = iprot.readI64();
                struct.setEventIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.reportTitle = iprot.readString();
                struct.setReportTitleIsSet(true);
            }
            if (incoming.get(2)) {
                struct.reportUrl = iprot.readString();
                struct.setReportUrlIsSet(true);
            }
        }
    }

    /**
     * Ties each field to the wire id used by both schemes and to the name looked up by findByName.
     */
    public static enum _Fields implements TFieldIdEnum {
        EVENT_ID((short) 1, "eventId"),
        REPORT_TITLE((short) 2, "reportTitle"),
        REPORT_URL((short) 3, "reportUrl");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // Fills byName once from every constant's field name.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Ids outside 1 to 3, such as 4, return null; findByThriftIdOrThrow turns that null into
         * an IllegalArgumentException.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return EVENT_ID;
                case 2:
                    return REPORT_TITLE;
                case 3:
                    return REPORT_URL;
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
