/*
 * Holds a record of a sequence number, an operation byte, a session-type byte and an optional
 * notice-type byte, and moves it to and from Thrift protocols. Presence of each field is tracked
 * by one bit of a shared byte: setters set the bit, unset methods clear it, and read, write,
 * equals, hashCode, compareTo and toString consult it. read and write look up a scheme factory by
 * the protocol's scheme class. The standard scheme writes tagged fields and rejects input lacking
 * any of the first three fields, while the tuple scheme writes them by position with a one-bit
 * mask for the optional field. Java serialization goes through the compact protocol.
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

public class PinMessageContent implements Serializable, Cloneable, Comparable<PinMessageContent>, TBase<PinMessageContent, PinMessageContent._Fields> {
  /**
   * Bit positions in __isset_bitfield; the accessors below pass the literals 0 to 3 instead of
   * these constants, so the two must stay in step.
   */
  private static final int __NOTICETYPE_ISSET_ID = 3;
  private static final int __OPERATION_ISSET_ID = 1;
  private static final int __SEQ_ISSET_ID = 0;
  private static final int __SESSIONTYPE_ISSET_ID = 2;
  private static final TStruct STRUCT_DESC = new TStruct("PinMessageContent");

  /**
   * The type bytes are Thrift wire type codes (10 is i64, 3 is byte) and the short is the field id
   * that the standard reader switches on.
   */
  private static final TField SEQ_FIELD_DESC = new TField("seq", (byte)10, (short)1);
  private static final TField OPERATION_FIELD_DESC = new TField("operation", (byte)3, (short)2);
  private static final TField SESSION_TYPE_FIELD_DESC = new TField("sessionType", (byte)3, (short)3);
  private static final TField NOTICE_TYPE_FIELD_DESC = new TField("noticeType", (byte)3, (short)4);

  /**
   * Keyed by a protocol's scheme class; filled in the static block and consulted on every read and
   * write.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  /**
   * Bit 0 is seq, 1 operation, 2 sessionType, 3 noticeType; the fields are primitives, so this
   * byte is the only way to tell an unset field from one holding zero.
   */
  private byte __isset_bitfield = 0;

  public long seq;
  public byte operation;
  public byte sessionType;
  public byte noticeType;

  private static final _Fields[] optionals = new _Fields[]{_Fields.NOTICE_TYPE};
  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public PinMessageContent() {
  }

  /**
   * Copies the presence bits along with the values, so the copy reports the same set or unset
   * state; every field is a primitive, which is why deepCopy needs nothing beyond this.
   */
  public PinMessageContent(PinMessageContent other) {
    this.__isset_bitfield = other.__isset_bitfield;
    this.seq = other.seq;
    this.operation = other.operation;
    this.sessionType = other.sessionType;
    this.noticeType = other.noticeType;
  }

  public PinMessageContent deepCopy() {
    return new PinMessageContent(this);
  }

  /**
   * Marks the three required fields present; noticeType stays unset, so it is left out of equals,
   * hashCode, toString and both writers until set.
   */
  public PinMessageContent(long seq, byte operation, byte sessionType) {
    this();
    this.seq = seq;
    setSeqIsSet(true);
    this.operation = operation;
    setOperationIsSet(true);
    this.sessionType = sessionType;
    setSessionTypeIsSet(true);
  }

  /**
   * Zeroes every value and clears every presence bit; the standard writer still emits seq,
   * operation and sessionType afterwards, as zeros, because it does not check their bits.
   */
  public void clear() {
    setSeqIsSet(false);
    this.seq = 0L;
    setOperationIsSet(false);
    this.operation = 0;
    setSessionTypeIsSet(false);
    this.sessionType = 0;
    setNoticeTypeIsSet(false);
    this.noticeType = 0;
  }

  public long getSeq() {
    return this.seq;
  }

  public PinMessageContent setSeq(long seq) {
    this.seq = seq;
    setSeqIsSet(true);
    return this;
  }

  /**
   * Clears only the presence bit; the stored value stays and getSeq still returns it.
   */
  public void unsetSeq() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 0);
  }

  /**
   * Returns true if field seq is set (has been assigned a value) and false otherwise
   */
  public boolean isSetSeq() {
    return EncodingUtils.testBit(this.__isset_bitfield, 0);
  }

  public void setSeqIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
  }

  public byte getOperation() {
    return this.operation;
  }

  public PinMessageContent setOperation(byte operation) {
    this.operation = operation;
    setOperationIsSet(true);
    return this;
  }

  public void unsetOperation() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 1);
  }

  /**
   * Returns true if field operation is set (has been assigned a value) and false otherwise
   */
  public boolean isSetOperation() {
    return EncodingUtils.testBit(this.__isset_bitfield, 1);
  }

  public void setOperationIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
  }

  public byte getSessionType() {
    return this.sessionType;
  }

  public PinMessageContent setSessionType(byte sessionType) {
    this.sessionType = sessionType;
    setSessionTypeIsSet(true);
    return this;
  }

  public void unsetSessionType() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 2);
  }

  /**
   * Returns true if field sessionType is set (has been assigned a value) and false otherwise
   */
  public boolean isSetSessionType() {
    return EncodingUtils.testBit(this.__isset_bitfield, 2);
  }

  public void setSessionTypeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
  }

  public byte getNoticeType() {
    return this.noticeType;
  }

  public PinMessageContent setNoticeType(byte noticeType) {
    this.noticeType = noticeType;
    setNoticeTypeIsSet(true);
    return this;
  }

  public void unsetNoticeType() {
    this.__isset_bitfield = EncodingUtils.clearBit(this.__isset_bitfield, 3);
  }

  /**
   * Returns true if field noticeType is set (has been assigned a value) and false otherwise
   */
  public boolean isSetNoticeType() {
    return EncodingUtils.testBit(this.__isset_bitfield, 3);
  }

  public void setNoticeTypeIsSet(boolean value) {
    this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
  }

  /**
   * A null value unsets the field; otherwise the value must be a Long for SEQ and a Byte for the
   * others, so passing an Integer fails with ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SEQ:
      if (value == null) {
        unsetSeq();
      } else {
        setSeq((Long)value);
      }
      break;
    case OPERATION:
      if (value == null) {
        unsetOperation();
      } else {
        setOperation((Byte)value);
      }
      break;
    case SESSION_TYPE:
      if (value == null) {
        unsetSessionType();
      } else {
        setSessionType((Byte)value);
      }
      break;
    case NOTICE_TYPE:
      if (value == null) {
        unsetNoticeType();
      } else {
        setNoticeType((Byte)value);
      }
      break;
    }
  }

  /**
   * Boxes the stored value whether or not the field is set, so an unset field reads as zero or as
   * a value left over from before it was unset.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SEQ:
      return Long.valueOf(getSeq());
    case OPERATION:
      return Byte.valueOf(getOperation());
    case SESSION_TYPE:
      return Byte.valueOf(getSessionType());
    case NOTICE_TYPE:
      return Byte.valueOf(getNoticeType());
    }
    throw new IllegalStateException();
  }

  /**
   * A null field is rejected here with IllegalArgumentException.
   */
  public boolean isSet(_Fields field) {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case SEQ:
      return isSetSeq();
    case OPERATION:
      return isSetOperation();
    case SESSION_TYPE:
      return isSetSessionType();
    case NOTICE_TYPE:
      return isSetNoticeType();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof PinMessageContent)
      return equals((PinMessageContent)that);
    return false;
  }

  /**
   * seq, operation and sessionType are compared by value alone, ignoring their presence bits,
   * while noticeType counts only when set: set on one side only gives false, and unset on both
   * makes any stored values irrelevant.
   */
  public boolean equals(PinMessageContent that) {
    if (that == null)
      return false;

    if (this.seq != that.seq)
      return false;

    if (this.operation != that.operation)
      return false;

    if (this.sessionType != that.sessionType)
      return false;

    boolean this_present_noticeType = true && isSetNoticeType();
    boolean that_present_noticeType = true && that.isSetNoticeType();
    if (this_present_noticeType || that_present_noticeType) {
      if (!(this_present_noticeType && that_present_noticeType))
        return false;
      if (this.noticeType != that.noticeType)
        return false;
    }

    return true;
  }

  /**
   * Mirrors equals: each required field adds a constant true marker and its value, and noticeType
   * adds a presence flag followed by its value only when set, so equal objects hash alike.
   */
  @Override
  public int hashCode() {
    List list = new ArrayList();

    list.add(Boolean.valueOf(true));
    list.add(Long.valueOf(this.seq));

    list.add(Boolean.valueOf(true));
    list.add(Byte.valueOf(this.operation));

    list.add(Boolean.valueOf(true));
    list.add(Byte.valueOf(this.sessionType));

    boolean present_noticeType = true && (isSetNoticeType());
    list.add(Boolean.valueOf(present_noticeType));
    if (present_noticeType)
      list.add(Byte.valueOf(this.noticeType));

    return list.hashCode();
  }

  /**
   * Orders field by field in id order; for each, an unset field sorts before a set one (false
   * precedes true), then set values are compared, for example seq 5 against seq 7 gives a negative
   * result. All four presence bits are consulted here, including those of the required fields.
   */
  public int compareTo(PinMessageContent other) {
    if (!(getClass().equals(other.getClass()))) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetSeq()).compareTo(Boolean.valueOf(other.isSetSeq()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSeq()) {
      lastComparison = TBaseHelper.compareTo(this.seq, other.seq);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOperation()).compareTo(Boolean.valueOf(other.isSetOperation()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOperation()) {
      lastComparison = TBaseHelper.compareTo(this.operation, other.operation);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSessionType()).compareTo(Boolean.valueOf(other.isSetSessionType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSessionType()) {
      lastComparison = TBaseHelper.compareTo(this.sessionType, other.sessionType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNoticeType()).compareTo(Boolean.valueOf(other.isSetNoticeType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNoticeType()) {
      lastComparison = TBaseHelper.compareTo(this.noticeType, other.noticeType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an id other than 1 to 4.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The factory is chosen by the protocol's getScheme(): the tuple protocol reports TupleScheme,
   * other protocols such as the compact one report StandardScheme.
   */
  public void read(TProtocol iprot) throws TException {
    ((SchemeFactory)schemes.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    ((SchemeFactory)schemes.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  /**
   * Prints the required fields whatever their presence and appends noticeType only when set, for
   * example PinMessageContent(seq:5, operation:1, sessionType:2).
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("PinMessageContent(");

    sb.append("seq:");
    sb.append(this.seq);
    sb.append(", ");
    sb.append("operation:");
    sb.append(this.operation);
    sb.append(", ");
    sb.append("sessionType:");
    sb.append(this.sessionType);
    if (isSetNoticeType()) {
      sb.append(", ");
      sb.append("noticeType:");
      sb.append(this.noticeType);
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate()
    throws TException {
  }

  /**
   * Java serialization writes the struct in compact protocol onto the object stream; Thrift errors
   * are wrapped in IOException to fit the serialization contract.
   */
  private void writeObject(ObjectOutputStream out)
    throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
    try {
      // Starts with no field marked present, so the required-field checks in the standard reader
      // reflect only what the stream supplied.
      this.__isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  static
  {
    schemes.put(StandardScheme.class, new PinMessageContentStandardSchemeFactory());
    schemes.put(TupleScheme.class, new PinMessageContentTupleSchemeFactory());

    // In each FieldMetaData the second argument is the requirement type: 1 marks seq, operation
    // and sessionType required, 2 marks noticeType optional; the map is then registered globally
    // for this class.
    Map tmpMap = new EnumMap(_Fields.class);
    tmpMap.put(_Fields.SEQ, new FieldMetaData("seq", (byte)1, 
        new FieldValueMetaData((byte)10)));
    tmpMap.put(_Fields.OPERATION, new FieldMetaData("operation", (byte)1, 
        new FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.SESSION_TYPE, new FieldMetaData("sessionType", (byte)1, 
        new FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.NOTICE_TYPE, new FieldMetaData("noticeType", (byte)2, 
        new FieldValueMetaData((byte)3)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(PinMessageContent.class, metaDataMap);
  }

  public static enum _Fields implements TFieldIdEnum
  {
    SEQ((short)1, "seq"), 
    OPERATION((short)2, "operation"), 
    SESSION_TYPE((short)3, "sessionType"), 
    NOTICE_TYPE((short)4, "noticeType");

    /**
     * Keyed by wire names such as sessionType, not by enum constant names.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    static
    {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field);
    }

    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return SEQ;
      case 2:
        return OPERATION;
      case 3:
        return SESSION_TYPE;
      case 4:
        return NOTICE_TYPE;
      }
      return null;
    }

    /**
     * Same lookup as findByThriftId, but an unknown id throws instead of returning null.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) {
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      }
      return fields;
    }

    public static _Fields findByName(String name)
    {
      return (_Fields)byName.get(name);
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName()
    {
      return this._fieldName;
    }
  }

  private static class PinMessageContentStandardSchemeFactory
    implements SchemeFactory
  {
    public PinMessageContent.PinMessageContentStandardScheme getScheme()
    {
      return new PinMessageContent.PinMessageContentStandardScheme();
    }
  }

  private static class PinMessageContentStandardScheme extends StandardScheme<PinMessageContent>
  {
    /**
     * Reads field headers until the stop marker (type 0); a known id with the expected type stores
     * the value and sets its bit, while a wrong type or unknown id is skipped, so extra fields
     * from other peers are tolerated. A field repeated in the stream keeps its last value.
     */
    public void read(TProtocol iprot, PinMessageContent struct)
    throws TException
    {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id)
        {
        case 1:
          if (schemeField.type == 10) {
            struct.seq = iprot.readI64();
            struct.setSeqIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 3) {
            struct.operation = iprot.readByte();
            struct.setOperationIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 3) {
            struct.sessionType = iprot.readByte();
            struct.setSessionTypeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if (schemeField.type == 3) {
            struct.noticeType = iprot.readByte();
            struct.setNoticeTypeIsSet(true);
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

      // Only the three required fields are checked; a missing noticeType is accepted and simply
      // stays unset.
      if (!struct.isSetSeq()) {
        throw new TProtocolException("Required field 'seq' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetOperation()) {
        throw new TProtocolException("Required field 'operation' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetSessionType()) {
        throw new TProtocolException("Required field 'sessionType' was not found in serialized data! Struct: " + toString());
      }

      struct.validate();
    }

    /**
     * The three required fields are always written, as zeros if never set, noticeType only when
     * its bit is set, then the stop marker that ends the reader's loop.
     */
    public void write(TProtocol oprot, PinMessageContent struct)
      throws TException
    {
      struct.validate();

      oprot.writeStructBegin(PinMessageContent.STRUCT_DESC);
      oprot.writeFieldBegin(PinMessageContent.SEQ_FIELD_DESC);
      oprot.writeI64(struct.seq);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PinMessageContent.OPERATION_FIELD_DESC);
      oprot.writeByte(struct.operation);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(PinMessageContent.SESSION_TYPE_FIELD_DESC);
      oprot.writeByte(struct.sessionType);
      oprot.writeFieldEnd();
      if (struct.isSetNoticeType()) {
        oprot.writeFieldBegin(PinMessageContent.NOTICE_TYPE_FIELD_DESC);
        oprot.writeByte(struct.noticeType);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class PinMessageContentTupleSchemeFactory
    implements SchemeFactory
  {
    public PinMessageContent.PinMessageContentTupleScheme getScheme()
    {
      return new PinMessageContent.PinMessageContentTupleScheme();
    }
  }

  private static class PinMessageContentTupleScheme extends TupleScheme<PinMessageContent>
  {
    /**
     * No field headers are written, so the order seq, operation, sessionType, one-bit mask, then
     * optional noticeType is the format itself; with noticeType 4 the output is the three values,
     * a mask with bit 0 set, then 4. The reader below must consume the same sequence.
     */
    public void write(TProtocol prot, PinMessageContent struct)
      throws TException
    {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeI64(struct.seq);
      oprot.writeByte(struct.operation);
      oprot.writeByte(struct.sessionType);
      // bit 0 marks the presence of the optional noticeType field
      BitSet optionals = new BitSet();
      if (struct.isSetNoticeType()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetNoticeType())
        oprot.writeByte(struct.noticeType);
    }

    /**
     * The required fields are marked present unconditionally because the tuple format always
     * carries them in fixed order.
     */
    public void read(TProtocol prot, PinMessageContent struct)
      throws TException
    {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.seq = iprot.readI64();
      struct.setSeqIsSet(true);
      struct.operation = iprot.readByte();
      struct.setOperationIsSet(true);
      struct.sessionType = iprot.readByte();
      struct.setSessionTypeIsSet(true);
      // Width 1 matches the single optional field written by the tuple writer; a clear bit means
      // no noticeType byte follows.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.noticeType = iprot.readByte();
        struct.setNoticeTypeIsSet(true);
      }
    }
  }
}
