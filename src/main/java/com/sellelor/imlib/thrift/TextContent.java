/*
 * Carries one text message payload, made of a type byte, a text string, an optional style string
 * and an optional auto-response byte, and converts it to and from Thrift. read and write pick a
 * standard or tuple scheme from the static schemes map, keyed by the scheme class that the
 * protocol reports. The two byte fields record their presence in the shared __isset_bitfield (bit
 * 0 for type, bit 1 for auto_resp), while each string counts as present when it is non-null.
 * equals, hashCode, compareTo, toString and both schemes all consult that presence state. Java
 * serialization is routed through the compact protocol by writeObject and readObject.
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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so that generic Thrift code can read, write, copy and inspect fields through
 * the _Fields enum and metaDataMap.
 */
public class TextContent implements Serializable, Cloneable, Comparable<TextContent>, TBase<TextContent, TextContent._Fields> {
    /**
     * 文本消息类型
     */
    public byte type;
    /**
     * 文本内容
     */
    public String text;
    /**
     * 文本样式
     */
    public String text_style;
    /**
     * 是否自动回复消息
     */
    public byte auto_resp;
    /**
     * The struct name is passed to writeStructBegin by the standard writer.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TextContent");
    /**
     * Each descriptor pairs a Thrift type code (3 is a byte, 11 is a string) with a field id.
     * These ids must match both _Fields and the id switch in the standard reader.
     */
    private static final TField TYPE_FIELD_DESC = new TField("type", (byte) 3, (short) 1);
    private static final TField TEXT_FIELD_DESC = new TField("text", (byte) 11, (short) 2);
    private static final TField TEXT_STYLE_FIELD_DESC = new TField("text_style", (byte) 11, (short) 3);
    private static final TField AUTO_RESP_FIELD_DESC = new TField("auto_resp", (byte) 3, (short) 4);
    /**
     * Filled in the static block with one factory per scheme class; read and write look the
     * factory up with the protocol's getScheme().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
    /**
     * Bit positions in __isset_bitfield. The accessors pass the literals 0 and 1 rather than these
     * constants, so the two must stay in step.
     */
    private static final int __TYPE_ISSET_ID = 0;
    private static final int __AUTO_RESP_ISSET_ID = 1;
    /**
     * Zero means neither type nor auto_resp is marked present. A new instance starts with both
     * bits clear.
     */
    private byte __isset_bitfield = (byte) 0;
    /**
     * Lists the two optional fields, in the same order as the two bits the tuple scheme writes for
     * them.
     */
    private static final TextContent._Fields[] optionals;
    public static final Map<TextContent._Fields, FieldMetaData> metaDataMap;

    /**
     * Leaves both bits clear and both strings null, so a fresh instance fails validate until text
     * is assigned.
     */
    public TextContent() {
    }

    /**
     * Marks type present, but text may still be null, in which case validate will throw on write.
     */
    public TextContent(byte type, String text) {
        this();
        this.type = type;
        this.setTypeIsSet(true);
        this.text = text;
    }

    /**
     * Copying the whole bit field carries over the presence of both byte fields in one step.
     * Strings are shared by reference, which is harmless because String is immutable, and a null
     * stays null.
     */
    public TextContent(TextContent other) {
        this.__isset_bitfield = other.__isset_bitfield;
        this.type = other.type;
        if (other.isSetText()) {
            this.text = other.text;
        }

        if (other.isSetText_style()) {
            this.text_style = other.text_style;
        }

        this.auto_resp = other.auto_resp;
    }

    /**
     * Delegates to the copy constructor, so the copy has the same presence bits and values.
     */
    public TextContent deepCopy() {
        return new TextContent(this);
    }

    /**
     * Clears both bits and nulls both strings. After clear, text is null, so validate throws until
     * text is set again.
     */
    public void clear() {
        this.setTypeIsSet(false);
        this.type = 0;
        this.text = null;
        this.text_style = null;
        this.setAuto_respIsSet(false);
        this.auto_resp = 0;
    }

    public byte getType() {
        return this.type;
    }

    /**
     * Returns this so that setters can be chained, and marks the field present.
     */
    public TextContent setType(byte type) {
        this.type = type;
        this.setTypeIsSet(true);
        return this;
    }

    /**
     * Only bit 0 is cleared; the stored byte keeps its value, and getType still returns it.
     */
    public void unsetType() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
    }

    public boolean isSetType() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public void setTypeIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Because presence of text is its nullness, passing null here has the same effect as
     * unsetText.
     */
    public TextContent setText(String text) {
        this.text = text;
        return this;
    }

    public void unsetText() {
        this.text = null;
    }

    public boolean isSetText() {
        return this.text != null;
    }

    /**
     * Passing true does nothing, since a string field counts as present only through a non-null
     * value. Passing false nulls the text.
     */
    public void setTextIsSet(boolean value) {
        if (!value) {
            this.text = null;
        }

    }

    public String getText_style() {
        return this.text_style;
    }

    public TextContent setText_style(String text_style) {
        this.text_style = text_style;
        return this;
    }

    public void unsetText_style() {
        this.text_style = null;
    }

    public boolean isSetText_style() {
        return this.text_style != null;
    }

    /**
     * Works like setTextIsSet: true has no effect, and false clears the style.
     */
    public void setText_styleIsSet(boolean value) {
        if (!value) {
            this.text_style = null;
        }

    }

    public byte getAuto_resp() {
        return this.auto_resp;
    }

    public TextContent setAuto_resp(byte auto_resp) {
        this.auto_resp = auto_resp;
        this.setAuto_respIsSet(true);
        return this;
    }

    /**
     * Clears bit 1 only, so auto_resp keeps its old value while reporting as unset.
     */
    public void unsetAuto_resp() {
        this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
    }

    public boolean isSetAuto_resp() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setAuto_respIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    /**
     * A null value unsets the field. A non-null value must be a Byte for TYPE and AUTO_RESP, or a
     * String for the text fields, or the cast throws ClassCastException. Switching on a null field
     * throws NullPointerException.
     */
    public void setFieldValue(TextContent._Fields field, Object value) {
        switch (field) {
            case TYPE:
                if (value == null) {
                    this.unsetType();
                } else {
                    this.setType((Byte) value);
                }
                break;
            case TEXT:
                if (value == null) {
                    this.unsetText();
                } else {
                    this.setText((String) value);
                }
                break;
            case TEXT_STYLE:
                if (value == null) {
                    this.unsetText_style();
                } else {
                    this.setText_style((String) value);
                }
                break;
            case AUTO_RESP:
                if (value == null) {
                    this.unsetAuto_resp();
                } else {
                    this.setAuto_resp((Byte) value);
                }
        }

    }

    /**
     * Byte fields are boxed and returned whether or not their bit is set, so a cleared type reads
     * back as 0.
     */
    public Object getFieldValue(TextContent._Fields field) {
        switch (field) {
            case TYPE:
                return this.getType();
            case TEXT:
                return this.getText();
            case TEXT_STYLE:
                return this.getText_style();
            case AUTO_RESP:
                return this.getAuto_resp();
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Reports presence through the per-field isSet methods, so strings answer by nullness and
     * bytes answer by their bit.
     */
    public boolean isSet(TextContent._Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        } else {
            switch (field) {
                case TYPE:
                    return this.isSetType();
                case TEXT:
                    return this.isSetText();
                case TEXT_STYLE:
                    return this.isSetText_style();
                case AUTO_RESP:
                    return this.isSetAuto_resp();
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            // Any non-TextContent argument, including a subclass-free foreign type, compares
            // unequal.
            return that instanceof TextContent ? this.equals((TextContent) that) : false;
        }
    }

    /**
     * Compares field by field and returns at the first difference.
     */
    public boolean equals(TextContent that) {
        if (that == null) {
            return false;
        } else {
            // type is compared by value without checking its presence bit. An unset type holding 0
            // therefore equals a set type holding 0.
            if (this.type != that.type) {
                return false;
            }

            boolean this_present_text = this.isSetText();
            boolean that_present_text = that.isSetText();
            // Two absent strings are equal. One absent and one present string are unequal, and two
            // present strings are compared with String.equals.
            if (this_present_text || that_present_text) {
                if (!this_present_text || !that_present_text) {
                    return false;
                }

                if (!this.text.equals(that.text)) {
                    return false;
                }
            }

            boolean this_present_text_style = this.isSetText_style();
            boolean that_present_text_style = that.isSetText_style();
            if (this_present_text_style || that_present_text_style) {
                if (!this_present_text_style || !that_present_text_style) {
                    return false;
                }

                if (!this.text_style.equals(that.text_style)) {
                    return false;
                }
            }

            boolean this_present_auto_resp = this.isSetAuto_resp();
            boolean that_present_auto_resp = that.isSetAuto_resp();
            // auto_resp values are compared only when both sides have the bit set. An unset 5 and
            // an unset 0 therefore count as equal.
            if (this_present_auto_resp || that_present_auto_resp) {
                if (!this_present_auto_resp || !that_present_auto_resp) {
                    return false;
                }

                if (this.auto_resp != that.auto_resp) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Builds a list of presence flags, each followed by the value when present, and hashes the
     * list. type is always included, matching equals, which always compares it. For example, type
     * 1 with text "hi" gives [true, 1, true, "hi", false, false].
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_type = true;
        list.add(present_type);
        if (present_type) {
            list.add(this.type);
        }

        boolean present_text = this.isSetText();
        list.add(present_text);
        if (present_text) {
            list.add(this.text);
        }

        boolean present_text_style = this.isSetText_style();
        list.add(present_text_style);
        if (present_text_style) {
            list.add(this.text_style);
        }

        boolean present_auto_resp = this.isSetAuto_resp();
        list.add(present_auto_resp);
        if (present_auto_resp) {
            list.add(this.auto_resp);
        }

        return list.hashCode();
    }

    /**
     * Orders objects first by class name, then field by field in id order. For each field,
     * presence is compared before value, and the first nonzero result wins. Unlike equals, this
     * method consults the type presence bit.
     */
    public int compareTo(TextContent other) {
        if (!this.getClass().equals(other.getClass())) {
            return this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            // Boolean ordering puts false before true, so an object lacking a field sorts before
            // one that has it. For example, set against unset yields 1.
            lastComparison = Boolean.valueOf(this.isSetType()).compareTo(other.isSetType());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetType()) {
                    lastComparison = TBaseHelper.compareTo(this.type, other.type);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetText()).compareTo(other.isSetText());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetText()) {
                        lastComparison = TBaseHelper.compareTo(this.text, other.text);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetText_style()).compareTo(other.isSetText_style());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetText_style()) {
                            lastComparison = TBaseHelper.compareTo(this.text_style, other.text_style);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetAuto_resp()).compareTo(other.isSetAuto_resp());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetAuto_resp()) {
                                lastComparison = TBaseHelper.compareTo(this.auto_resp, other.auto_resp);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            return 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for ids other than 1 to 4.
     */
    public TextContent._Fields fieldForId(int fieldId) {
        return TextContent._Fields.findByThriftId(fieldId);
    }

    /**
     * A compact or binary protocol reports the standard scheme, and a tuple protocol reports the
     * tuple scheme. Each call gets a fresh scheme object from the factory.
     */
    public void read(TProtocol iprot) throws TException {
        ((SchemeFactory) schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        ((SchemeFactory) schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
    }

    /**
     * type and text are always printed, with a null text shown as "null". style and auto_resp are
     * printed only when present, giving for example "TextContent(type:1, text:hi)".
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TextContent(");
        sb.append("type:");
        sb.append(this.type);
        sb.append(", ");
        sb.append("text:");
        if (this.text == null) {
            sb.append("null");
        } else {
            sb.append(this.text);
        }

        if (this.isSetText_style()) {
            sb.append(", ");
            sb.append("text_style:");
            if (this.text_style == null) {
                sb.append("null");
            } else {
                sb.append(this.text_style);
            }
        }

        if (this.isSetAuto_resp()) {
            sb.append(", ");
            sb.append("auto_resp:");
            sb.append(this.auto_resp);
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only text. The requirement for type is enforced separately, by the standard reader
     * after it reaches the end of the struct.
     */
    public void validate() throws TException {
        if (this.text == null) {
            throw new TProtocolException("Required field 'text' was not present! Struct: " + this.toString());
        }
    }

    /**
     * Java serialization hook that writes the struct in compact Thrift form directly onto the
     * object stream. Any TException is wrapped in an IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            // Presence bits are reset so that only the fields found in the stream end up marked
            // present. The bytes are then parsed with the standard scheme.
            this.__isset_bitfield = 0;
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException e) {
            throw new IOException(e);
        }
    }

    static {
        // These two entries are the only schemes that read and write can dispatch to.
        schemes.put(StandardScheme.class, new TextContent.TextContentStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TextContent.TextContentTupleSchemeFactory());
        optionals = new TextContent._Fields[]{TextContent._Fields.TEXT_STYLE, TextContent._Fields.AUTO_RESP};
        Map<TextContent._Fields, FieldMetaData> tmpMap = new EnumMap(TextContent._Fields.class);
        // The second argument is the requirement: 1 marks type and text as required, and 2 marks
        // the last two fields as optional. The value metadata repeats the wire type codes.
        tmpMap.put(TextContent._Fields.TYPE, new FieldMetaData("type", (byte) 1, new FieldValueMetaData((byte) 3)));
        tmpMap.put(TextContent._Fields.TEXT, new FieldMetaData("text", (byte) 1, new FieldValueMetaData((byte) 11)));
        tmpMap.put(TextContent._Fields.TEXT_STYLE, new FieldMetaData("text_style", (byte) 2, new FieldValueMetaData((byte) 11)));
        tmpMap.put(TextContent._Fields.AUTO_RESP, new FieldMetaData("auto_resp", (byte) 2, new FieldValueMetaData((byte) 3)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Publishes the metadata in Thrift's global registry under this class.
        FieldMetaData.addStructMetaDataMap(TextContent.class, metaDataMap);
    }

    /**
     * Maps each field to its wire id and its name. The ids are the ones used by the descriptors
     * and by the standard reader.
     */
    public static enum _Fields implements TFieldIdEnum {
        TYPE((short) 1, "type"),
        TEXT((short) 2, "text"),
        TEXT_STYLE((short) 3, "text_style"),
        AUTO_RESP((short) 4, "auto_resp");

        /**
         * Filled by the enum's static block, which runs after all four constants exist.
         */
        private static final Map<String, TextContent._Fields> byName = new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Returns null for unknown ids instead of throwing.
         */
        public static TextContent._Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return TYPE;
                case 2:
                    return TEXT;
                case 3:
                    return TEXT_STYLE;
                case 4:
                    return AUTO_RESP;
                default:
                    return null;
            }
        }

        /**
         * Use this variant when an unknown id should be treated as an error rather than ignored.
         */
        public static TextContent._Fields findByThriftIdOrThrow(int fieldId) {
            TextContent._Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Matches on the exact wire names, such as "text_style", and returns null for any other
         * name.
         */
        public static TextContent._Fields findByName(String name) {
            return byName.get(name);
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
            for (TextContent._Fields field : EnumSet.allOf(TextContent._Fields.class)) {
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * The tuple encoding carries no field headers, so writer and reader must agree on the order.
     * It is type, then text, then a 2-bit presence set, then style if bit 0 is set, then auto_resp
     * if bit 1 is set.
     */
    private static class TextContentTupleScheme extends TupleScheme<TextContent> {
        private TextContentTupleScheme() {
        }

        @Override
        public void write(TProtocol prot, TextContent struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // type and text are written without presence checks because they always occupy the
            // first two positions.
            oprot.writeByte(struct.type);
            oprot.writeString(struct.text);
            // Bit 0 stands for text_style and bit 1 for auto_resp. For example, a style with no
            // auto_resp sets only bit 0.
            BitSet optionals = new BitSet();
            if (struct.isSetText_style()) {
                optionals.set(0);
            }

            if (struct.isSetAuto_resp()) {
                optionals.set(1);
            }

            oprot.writeBitSet(optionals, 2);
            if (struct.isSetText_style()) {
                oprot.writeString(struct.text_style);
            }

            if (struct.isSetAuto_resp()) {
                oprot.writeByte(struct.auto_resp);
            }

        }

        @Override
        public void read(TProtocol prot, TextContent struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads in exactly the order write used. Both required fields are marked present, and
            // text presence in fact comes from the non-null string that was read.
            struct.type = iprot.readByte();
            struct.setTypeIsSet(true);
            struct.text = iprot.readString();
            struct.setTextIsSet(true);
            // The width 2 must match the width passed to writeBitSet in write, or every later
            // field would be misread.
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.text_style = iprot.readString();
                struct.setText_styleIsSet(true);
            }

            if (incoming.get(1)) {
                struct.auto_resp = iprot.readByte();
                struct.setAuto_respIsSet(true);
            }

        }
    }

    private static class TextContentTupleSchemeFactory implements SchemeFactory {
        private TextContentTupleSchemeFactory() {
        }

        /**
         * Builds a new tuple scheme on each call; the scheme itself keeps no state between calls.
         */
        @Override
        public TextContent.TextContentTupleScheme getScheme() {
            return new TextContent.TextContentTupleScheme();
        }
    }

    /**
     * Field-tagged encoding. Each field carries its id and type code, so fields may arrive in any
     * order and unknown ones can be skipped.
     */
    private static class TextContentStandardScheme extends StandardScheme<TextContent> {
        private TextContentStandardScheme() {
        }

        @Override
        public void read(TProtocol iprot, TextContent struct) throws TException {
            iprot.readStructBegin();

            // Loops over field headers until it reaches a STOP header.
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                // Type code 0 marks STOP. The struct end is read before the required checks, so a
                // failure is reported only after the whole struct has been consumed.
                if (schemeField.type == 0) {
                    iprot.readStructEnd();
                    // type is required on the wire. Absence is detected through its bit, because a
                    // byte has no null state.
                    if (!struct.isSetType()) {
                        throw new TProtocolException("Required field 'type' was not found in serialized data! Struct: " + struct.toString());
                    }

                    struct.validate();
                    return;
                }

                // Fields are dispatched by id. A known id carrying the wrong type code is skipped
                // rather than rejected, which leaves that field unset and may then fail the
                // required checks.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 3) {
                            struct.type = iprot.readByte();
                            struct.setTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 11) {
                            struct.text = iprot.readString();
                            struct.setTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 11) {
                            struct.text_style = iprot.readString();
                            struct.setText_styleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 3) {
                            struct.auto_resp = iprot.readByte();
                            struct.setAuto_respIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped, so data that contains extra fields still reads.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Every field, whether read or skipped, is closed before the next header is read.
                iprot.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol oprot, TextContent struct) throws TException {
            // Validating first means nothing is written when text is null.
            struct.validate();
            oprot.writeStructBegin(TextContent.STRUCT_DESC);
            // type is always written, whatever its presence bit says.
            oprot.writeFieldBegin(TextContent.TYPE_FIELD_DESC);
            oprot.writeByte(struct.type);
            oprot.writeFieldEnd();
            if (struct.text != null) {
                oprot.writeFieldBegin(TextContent.TEXT_FIELD_DESC);
                oprot.writeString(struct.text);
                oprot.writeFieldEnd();
            }

            // For a string both conditions mean the same thing, non-null, so the style field is
            // emitted whenever a style string exists.
            if (struct.text_style != null && struct.isSetText_style()) {
                oprot.writeFieldBegin(TextContent.TEXT_STYLE_FIELD_DESC);
                oprot.writeString(struct.text_style);
                oprot.writeFieldEnd();
            }

            // auto_resp is emitted only when bit 1 is set; an unset value is left out entirely.
            if (struct.isSetAuto_resp()) {
                oprot.writeFieldBegin(TextContent.AUTO_RESP_FIELD_DESC);
                oprot.writeByte(struct.auto_resp);
                oprot.writeFieldEnd();
            }

            // The STOP marker is what ends the reader's loop on the other side.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TextContentStandardSchemeFactory implements SchemeFactory {
        private TextContentStandardSchemeFactory() {
        }

        @Override
        public TextContent.TextContentStandardScheme getScheme() {
            // Hands out a new standard scheme object on each call.
            return new TextContent.TextContentStandardScheme();
        }
    }
}
