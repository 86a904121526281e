/*
 * Holds four optional string fields (linkTitle, linkUrl, linkDescription, linkThumb) as a Thrift
 * struct and moves it to and from a Thrift protocol. A field counts as present exactly when its
 * reference is non-null, so the set/unset/isSet accessors, equals, hashCode, compareTo and both
 * wire schemes all use the same null test. read and write look up a scheme factory by the
 * protocol's scheme class in the static schemes map, which the static initializer fills when the
 * class loads. The standard scheme writes tagged fields ended by a stop marker, while the tuple
 * scheme writes a presence bitmap followed by the present values. Java serialization is routed
 * through the compact protocol by writeObject and readObject.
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

public class LinkShareContent implements Serializable, Cloneable, Comparable<LinkShareContent>, TBase<LinkShareContent, LinkShareContent._Fields> {
    /**
     * Struct name and per-field descriptors (name, wire type code, field id) handed to the
     * protocol by the standard scheme's write; ids 1 to 4 must match the cases in the standard
     * reader and in _Fields.findByThriftId.
     */
    private static final TStruct STRUCT_DESC = new TStruct("LinkShareContent");
    private static final TField LINK_TITLE_FIELD_DESC = new TField("linkTitle", (byte) 11, (short) 1);
    private static final TField LINK_URL_FIELD_DESC = new TField("linkUrl", (byte) 11, (short) 2);
    private static final TField LINK_DESCRIPTION_FIELD_DESC = new TField("linkDescription", (byte) 11, (short) 3);
    private static final TField LINK_THUMB_FIELD_DESC = new TField("linkThumb", (byte) 11, (short) 4);
    /**
     * Maps a scheme class to the factory that builds its reader/writer; read and write index it by
     * the protocol's getScheme() result, and it holds the two entries put in the static
     * initializer.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    /**
     * Public and nullable: null means unset for this field, and the other three fields follow the
     * same rule.
     */
    public String linkTitle;
    public String linkUrl;
    public String linkDescription;
    public String linkThumb;
    /**
     * Per-field metadata, unmodifiable, built once in the static initializer and also registered
     * with FieldMetaData under this class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves all four fields null, so a fresh instance has nothing set and the standard scheme
     * writes it as an empty struct.
     */
    public LinkShareContent() {
    }

    /**
     * Assigns all four values directly; passing null for one of them leaves that field unset.
     */
    public LinkShareContent(String linkTitle, String linkUrl, String linkDescription, String linkThumb) {
        this();
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        this.linkDescription = linkDescription;
        this.linkThumb = linkThumb;
    }

    /**
     * Copies the references; Strings are immutable, so the copy shares no mutable state with other
     * and deepCopy needs nothing more. A null other throws NullPointerException.
     */
    public LinkShareContent(LinkShareContent other) {
        this.linkTitle = other.linkTitle;
        this.linkUrl = other.linkUrl;
        this.linkDescription = other.linkDescription;
        this.linkThumb = other.linkThumb;
    }

    public LinkShareContent deepCopy() {
        return new LinkShareContent(this);
    }

    @Override
    public void clear() {
        // Nulling a reference is how a field becomes unset here, so clear leaves every isSet
        // method returning false.
        this.linkTitle = null;
        this.linkUrl = null;
        this.linkDescription = null;
        this.linkThumb = null;
    }

    public String getLinkTitle() {
        return this.linkTitle;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * LinkShareContent().setLinkTitle(t).setLinkUrl(u); passing null unsets the field.
     */
    public LinkShareContent setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
        return this;
    }

    /**
     * Same effect as setLinkTitle(null) or setLinkTitleIsSet(false).
     */
    public void unsetLinkTitle() {
        this.linkTitle = null;
    }

    /**
     * Presence is derived from the reference, so an empty string still counts as set.
     */
    public boolean isSetLinkTitle() {
        return this.linkTitle != null;
    }

    /**
     * Only false has an effect: presence comes from the reference, so true cannot mark a field set
     * without a value, and the readers' calls with true after assigning change nothing.
     */
    public void setLinkTitleIsSet(boolean value) {
        if (!value) {
            this.linkTitle = null;
        }
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public LinkShareContent setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public void unsetLinkUrl() {
        this.linkUrl = null;
    }

    public boolean isSetLinkUrl() {
        return this.linkUrl != null;
    }

    public void setLinkUrlIsSet(boolean value) {
        if (!value) {
            this.linkUrl = null;
        }
    }

    public String getLinkDescription() {
        return this.linkDescription;
    }

    public LinkShareContent setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
        return this;
    }

    public void unsetLinkDescription() {
        this.linkDescription = null;
    }

    public boolean isSetLinkDescription() {
        return this.linkDescription != null;
    }

    public void setLinkDescriptionIsSet(boolean value) {
        if (!value) {
            this.linkDescription = null;
        }
    }

    public String getLinkThumb() {
        return this.linkThumb;
    }

    public LinkShareContent setLinkThumb(String linkThumb) {
        this.linkThumb = linkThumb;
        return this;
    }

    public void unsetLinkThumb() {
        this.linkThumb = null;
    }

    public boolean isSetLinkThumb() {
        return this.linkThumb != null;
    }

    public void setLinkThumbIsSet(boolean value) {
        if (!value) {
            this.linkThumb = null;
        }
    }

    /**
     * Generic setter keyed by _Fields: a null value unsets the field and any other value is cast
     * to String, so a non-String argument throws ClassCastException. A null field throws
     * NullPointerException from the switch.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case LINK_TITLE:
                if (value == null) {
                    unsetLinkTitle();
                } else {
                    setLinkTitle((String) value);
                }
                break;
            case LINK_URL:
                if (value == null) {
                    unsetLinkUrl();
                } else {
                    setLinkUrl((String) value);
                }
                break;
            case LINK_DESCRIPTION:
                if (value == null) {
                    unsetLinkDescription();
                } else {
                    setLinkDescription((String) value);
                }
                break;
            case LINK_THUMB:
                if (value == null) {
                    unsetLinkThumb();
                } else {
                    setLinkThumb((String) value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the raw reference, which is null for an unset field; each of the four constants has
     * a case, so the default throw is not taken for them.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case LINK_TITLE:
                return getLinkTitle();
            case LINK_URL:
                return getLinkUrl();
            case LINK_DESCRIPTION:
                return getLinkDescription();
            case LINK_THUMB:
                return getLinkThumb();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Rejects a null field up front with IllegalArgumentException, unlike getFieldValue and
     * setFieldValue, then delegates to the per-field null test.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case LINK_TITLE:
                return isSetLinkTitle();
            case LINK_URL:
                return isSetLinkUrl();
            case LINK_DESCRIPTION:
                return isSetLinkDescription();
            case LINK_THUMB:
                return isSetLinkThumb();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Any object that is not a LinkShareContent, including null, is unequal; otherwise the typed
     * overload decides.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof LinkShareContent) {
            return this.equals((LinkShareContent) that);
        }
        return false;
    }

    /**
     * Walks the fields in id order: a field both sides leave null matches, a field set on only one
     * side makes them unequal, and two set fields are compared with String.equals. Example: titles
     * both null and URLs equal, then descriptions "a" vs null returns false at the description
     * check.
     */
    public boolean equals(LinkShareContent that) {
        if (that == null) {
            return false;
        }
        boolean this_present_linkTitle = this.isSetLinkTitle();
        boolean that_present_linkTitle = that.isSetLinkTitle();
        if (this_present_linkTitle || that_present_linkTitle) {
            if (!(this_present_linkTitle && that_present_linkTitle)) {
                return false;
            }
            if (!this.linkTitle.equals(that.linkTitle)) {
                return false;
            }
        }
        boolean this_present_linkUrl = this.isSetLinkUrl();
        boolean that_present_linkUrl = that.isSetLinkUrl();
        if (this_present_linkUrl || that_present_linkUrl) {
            if (!(this_present_linkUrl && that_present_linkUrl)) {
                return false;
            }
            if (!this.linkUrl.equals(that.linkUrl)) {
                return false;
            }
        }
        boolean this_present_linkDescription = this.isSetLinkDescription();
        boolean that_present_linkDescription = that.isSetLinkDescription();
        if (this_present_linkDescription || that_present_linkDescription) {
            if (!(this_present_linkDescription && that_present_linkDescription)) {
                return false;
            }
            if (!this.linkDescription.equals(that.linkDescription)) {
                return false;
            }
        }
        boolean this_present_linkThumb = this.isSetLinkThumb();
        boolean that_present_linkThumb = that.isSetLinkThumb();
        if (this_present_linkThumb || that_present_linkThumb) {
            if (!(this_present_linkThumb && that_present_linkThumb)) {
                return false;
            }
            if (!this.linkThumb.equals(that.linkThumb)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a list holding a presence flag per field followed by the value when present, then
     * hashes that list, so instances equal under equals get the same hash; e.g. only linkUrl set
     * gives [false, true, url, false, false].
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_linkTitle = isSetLinkTitle();
        list.add(present_linkTitle);
        if (present_linkTitle) {
            list.add(linkTitle);
        }
        boolean present_linkUrl = isSetLinkUrl();
        list.add(present_linkUrl);
        if (present_linkUrl) {
            list.add(linkUrl);
        }
        boolean present_linkDescription = isSetLinkDescription();
        list.add(present_linkDescription);
        if (present_linkDescription) {
            list.add(linkDescription);
        }
        boolean present_linkThumb = isSetLinkThumb();
        list.add(present_linkThumb);
        if (present_linkThumb) {
            list.add(linkThumb);
        }
        return list.hashCode();
    }

    /**
     * Orders field by field in id order: for each field an unset side sorts before a set side
     * (Boolean false is less than true), and two set values are compared with
     * TBaseHelper.compareTo. The first nonzero result is returned and 0 means every field matched.
     * A null other throws NullPointerException at getClass.
     */
    @Override
    public int compareTo(LinkShareContent other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetLinkTitle()).compareTo(other.isSetLinkTitle());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when both sides are set, because the presence comparison above
        // has already returned if they differ.
        if (isSetLinkTitle()) {
            lastComparison = TBaseHelper.compareTo(this.linkTitle, other.linkTitle);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLinkUrl()).compareTo(other.isSetLinkUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLinkUrl()) {
            lastComparison = TBaseHelper.compareTo(this.linkUrl, other.linkUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLinkDescription()).compareTo(other.isSetLinkDescription());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLinkDescription()) {
            lastComparison = TBaseHelper.compareTo(this.linkDescription, other.linkDescription);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLinkThumb()).compareTo(other.isSetLinkThumb());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLinkThumb()) {
            lastComparison = TBaseHelper.compareTo(this.linkThumb, other.linkThumb);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an id outside 1 to 4 rather than throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Picks the scheme registered for the protocol's scheme class and lets it fill this instance;
     * fields absent from the input keep their current values, since neither scheme clears first.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Writes with the scheme registered for the protocol's scheme class; the standard scheme omits
     * null fields and the tuple scheme records their absence in its bitmap.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints every field in id order, with null for unset ones; first is set to false after each
     * field, so only the first field has no leading comma, e.g. LinkShareContent(linkTitle:t,
     * linkUrl:null, linkDescription:null, linkThumb:null).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LinkShareContent(");
        boolean first = true;
        if (!first) sb.append(", ");
        sb.append("linkTitle:");
        if (this.linkTitle == null) {
            sb.append("null");
        } else {
            sb.append(this.linkTitle);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("linkUrl:");
        if (this.linkUrl == null) {
            sb.append("null");
        } else {
            sb.append(this.linkUrl);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("linkDescription:");
        if (this.linkDescription == null) {
            sb.append("null");
        } else {
            sb.append(this.linkDescription);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("linkThumb:");
        if (this.linkThumb == null) {
            sb.append("null");
        } else {
            sb.append(this.linkThumb);
        }
        first = false;
        sb.append(")");
        return sb.toString();
    }

    /**
     * Both standard scheme methods call this, the reader after the struct end and the writer
     * before the struct begin; it checks nothing, so any combination of null fields is accepted.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct in Thrift compact form over the object stream and wraps
     * a TException in IOException to fit the serialization hook's signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Reads back the compact form written by writeObject into this instance; a TException is
     * rethrown as IOException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers the two scheme factories that read and write look up by scheme class.
        schemes.put(StandardScheme.class, new LinkShareContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new LinkShareContentTupleSchemeFactory());
        // Collects name, requirement code and value type for each field in an EnumMap, then
        // publishes it read-only and registers it with FieldMetaData.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.LINK_TITLE, new FieldMetaData("linkTitle", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LINK_URL, new FieldMetaData("linkUrl", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LINK_DESCRIPTION, new FieldMetaData("linkDescription", (byte) 3, new FieldValueMetaData((byte) 11)));
        tmpMap.put(_Fields.LINK_THUMB, new FieldMetaData("linkThumb", (byte) 3, new FieldValueMetaData((byte) 11)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(LinkShareContent.class, metaDataMap);
    }

    /**
     * Returns a new scheme object on every call, and read and write each call it once per
     * operation.
     */
    private static class LinkShareContentStandardSchemeFactory implements SchemeFactory {
        public LinkShareContentStandardScheme getScheme() {
            return new LinkShareContentStandardScheme();
        }
    }

    private static class LinkShareContentStandardScheme extends StandardScheme<LinkShareContent> {

        /**
         * Reads field headers until the stop header (type 0). A known id is accepted only when its
         * type code is 11, the one paired with readString; otherwise the value is skipped. Unknown
         * ids are skipped as well, so input carrying extra or retyped fields still parses.
         */
        public void read(TProtocol iprot, LinkShareContent struct) throws TException {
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
                            struct.linkTitle = iprot.readString();
                            struct.setLinkTitleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.linkUrl = iprot.readString();
                            struct.setLinkUrlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.linkDescription = iprot.readString();
                            struct.setLinkDescriptionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 11) {
                            struct.linkThumb = iprot.readString();
                            struct.setLinkThumbIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // readFieldEnd runs after every field, whether it was read or skipped, keeping the
                // protocol's field framing balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        /**
         * Validates, then writes only the non-null fields in id order between struct begin and the
         * stop marker; a reader therefore leaves a missing field null, which is its unset state.
         */
        public void write(TProtocol oprot, LinkShareContent struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.linkTitle != null) {
                oprot.writeFieldBegin(LINK_TITLE_FIELD_DESC);
                oprot.writeString(struct.linkTitle);
                oprot.writeFieldEnd();
            }
            if (struct.linkUrl != null) {
                oprot.writeFieldBegin(LINK_URL_FIELD_DESC);
                oprot.writeString(struct.linkUrl);
                oprot.writeFieldEnd();
            }
            if (struct.linkDescription != null) {
                oprot.writeFieldBegin(LINK_DESCRIPTION_FIELD_DESC);
                oprot.writeString(struct.linkDescription);
                oprot.writeFieldEnd();
            }
            if (struct.linkThumb != null) {
                oprot.writeFieldBegin(LINK_THUMB_FIELD_DESC);
                oprot.writeString(struct.linkThumb);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class LinkShareContentTupleSchemeFactory implements SchemeFactory {
        public LinkShareContentTupleScheme getScheme() {
            return new LinkShareContentTupleScheme();
        }
    }

    /**
     * Encoding for TTupleProtocol without field headers or stop marker: a 4-bit presence set
     * followed by the present values in id order, so writer and reader must list the fields in the
     * same order.
     */
    private static class LinkShareContentTupleScheme extends TupleScheme<LinkShareContent> {

        @Override
        public void write(TProtocol prot, LinkShareContent struct) throws TException {
            // The cast throws ClassCastException for a protocol that is not a TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit i is set for field id i+1 when that field is non-null; e.g. only linkUrl and
            // linkThumb set gives bits 1 and 3, and two strings follow the bitmap.
            BitSet optionals = new BitSet();
            if (struct.isSetLinkTitle()) {
                optionals.set(0);
            }
            if (struct.isSetLinkUrl()) {
                optionals.set(1);
            }
            if (struct.isSetLinkDescription()) {
                optionals.set(2);
            }
            if (struct.isSetLinkThumb()) {
                optionals.set(3);
            }
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetLinkTitle()) {
                oprot.writeString(struct.linkTitle);
            }
            if (struct.isSetLinkUrl()) {
                oprot.writeString(struct.linkUrl);
            }
            if (struct.isSetLinkDescription()) {
                oprot.writeString(struct.linkDescription);
            }
            if (struct.isSetLinkThumb()) {
                oprot.writeString(struct.linkThumb);
            }
        }

        @Override
        public void read(TProtocol prot, LinkShareContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 4-bit set the writer produced, then one string per set bit in the writer's
            // order; reading in any other order would assign each value to the wrong field.
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.linkTitle = iprot.readString();
                struct.setLinkTitleIsSet(true);
            }
            if (incoming.get(1)) {
                struct.linkUrl = iprot.readString();
                struct.setLinkUrlIsSet(true);
            }
            if (incoming.get(2)) {
                struct.linkDescription = iprot.readString();
                struct.setLinkDescriptionIsSet(true);
            }
            if (incoming.get(3)) {
                struct.linkThumb = iprot.readString();
                struct.setLinkThumbIsSet(true);
            }
        }
    }

    /**
     * Field identifiers pairing each Thrift id with its field name; ids 1 to 4 match the
     * descriptors and the scheme cases.
     */
    public static enum _Fields implements TFieldIdEnum {
        LINK_TITLE((short) 1, "linkTitle"),
        LINK_URL((short) 2, "linkUrl"),
        LINK_DESCRIPTION((short) 3, "linkDescription"),
        LINK_THUMB((short) 4, "linkThumb");

        /**
         * Name lookup table, filled once from every constant when the enum class initializes.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Maps an id to its constant; any other id, including 0 or a negative one, returns null.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return LINK_TITLE;
                case 2:
                    return LINK_URL;
                case 3:
                    return LINK_DESCRIPTION;
                case 4:
                    return LINK_THUMB;
                default:
                    return null;
            }
        }

        /**
         * Same lookup, but an unknown id throws IllegalArgumentException naming it, e.g. 5 gives
         * "Field 5 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

        /**
         * Exact, case-sensitive match on a field name such as "linkUrl"; an unknown name returns
         * null.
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
