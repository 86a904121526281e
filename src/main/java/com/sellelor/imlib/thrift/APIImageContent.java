/*
 * Holds an image message payload as a Thrift struct and converts it to and from Thrift protocols.
 * The struct has a media id string, a one-byte detail type and an optional thumbnail string. A
 * string field counts as set when it is non-null. detailType is a primitive, so its set state
 * lives in bit 0 of a private bitfield, which setters, clear, the copy constructor and both
 * readers update. read and write look up the protocol's scheme class in a static map and hand the
 * work to either a field-tagged standard scheme or a positional tuple scheme; Java serialization
 * reuses them over a compact protocol.
 */
package com.sellelor.imlib.thrift;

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
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class APIImageContent implements Serializable, Cloneable, Comparable<APIImageContent>, TBase<APIImageContent, APIImageContent._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("APIImageContent");

  /**
   * Type codes 11 and 3 are Thrift's STRING and BYTE. The ids 1, 2 and 3 are what the standard
   * scheme writes and matches when reading, so they must agree with the case labels in
   * findByThriftId and the standard read.
   */
  private static final TField MEDIA_ID_FIELD_DESC = new TField("mediaId", (byte)11, (short)1);
  private static final TField DETAIL_TYPE_FIELD_DESC = new TField("detailType", (byte)3, (short)2);
  private static final TField MEDIA_THUMB_FIELD_DESC = new TField("mediaThumb", (byte)11, (short)3);

  /**
   * Keyed by the IScheme class a protocol reports from getScheme(); a protocol reporting any other
   * scheme gets null here, and read or write then fails with NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new APIImageContentStandardSchemeFactory());
    schemes.put(TupleScheme.class, new APIImageContentTupleSchemeFactory());
  }

  /**
   * These public fields can be assigned directly, but assigning detailType that way leaves its
   * isset bit untouched, unlike setDetailType.
   */
  public String mediaId;
  public byte detailType;
  public String mediaThumb;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    MEDIA_ID((short)1, "mediaId"),
    DETAIL_TYPE((short)2, "detailType"),
    MEDIA_THUMB((short)3, "mediaThumb");

    /**
     * Filled once from every constant, so findByName matches the exact Thrift names such as
     * "mediaId", case-sensitively.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Returns null for any id outside 1 to 3; the standard reader does not call this and uses
      // its own switch.
      switch(fieldId) {
        case 1: // MEDIA_ID
          return MEDIA_ID;
        case 2: // DETAIL_TYPE
          return DETAIL_TYPE;
        case 3: // MEDIA_THUMB
          return MEDIA_THUMB;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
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

  // isset id assignments
  private static final int __DETAILTYPE_ISSET_ID = 0;
  /**
   * Bit 0 records whether detailType was assigned, since a byte cannot be null; a fresh instance
   * has this at zero and reports detailType unset although its value is 0.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.MEDIA_THUMB};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Requirement byte 1 marks mediaId and detailType as required, and 2 marks mediaThumb
    // optional; the finished map is unmodifiable and registered with FieldMetaData under this
    // class.
    tmpMap.put(_Fields.MEDIA_ID, new FieldMetaData("mediaId", (byte)1, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.DETAIL_TYPE, new FieldMetaData("detailType", (byte)1, 
        new FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.MEDIA_THUMB, new FieldMetaData("mediaThumb", (byte)2, 
        new FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(APIImageContent.class, metaDataMap);
  }

  public APIImageContent() {
  }

  /**
   * Sets both required fields and marks detailType assigned; mediaThumb stays null, so neither
   * write path emits it.
   */
  public APIImageContent(
    String mediaId,
    byte detailType)
  {
    this();
    this.mediaId = mediaId;
    this.detailType = detailType;
    setDetailTypeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public APIImageContent(APIImageContent other) {
    // Copying the bitfield first carries over detailType's set state; the immutable strings are
    // shared rather than duplicated.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetMediaId()) {
      this.mediaId = other.mediaId;
    }
    // Copied regardless of its bit, since a primitive has no unset value to skip.
    this.detailType = other.detailType;
    if (other.isSetMediaThumb()) {
      this.mediaThumb = other.mediaThumb;
    }
  }

  public APIImageContent deepCopy() {
    return new APIImageContent(this);
  }

  @Override
  public void clear() {
    this.mediaId = null;
    // Clearing the bit as well as zeroing the value makes isSetDetailType report false after
    // clear.
    setDetailTypeIsSet(false);
    this.detailType = 0;
    this.mediaThumb = null;
  }

  public String getMediaId() {
    return this.mediaId;
  }

  public APIImageContent setMediaId(String mediaId) {
    this.mediaId = mediaId;
    return this;
  }

  public void unsetMediaId() {
    this.mediaId = null;
  }

  /** Returns true if field mediaId is set (has been assigned a value) and false otherwise */
  public boolean isSetMediaId() {
    return this.mediaId != null;
  }

  /**
   * Passing true does nothing; only false clears, because a string field counts as set whenever it
   * is non-null.
   */
  public void setMediaIdIsSet(boolean value) {
    if (!value) {
      this.mediaId = null;
    }
  }

  public byte getDetailType() {
    return this.detailType;
  }

  /**
   * Returns this for chaining, e.g. new APIImageContent().setMediaId("m").setDetailType((byte)2).
   */
  public APIImageContent setDetailType(byte detailType) {
    this.detailType = detailType;
    setDetailTypeIsSet(true);
    return this;
  }

  public void unsetDetailType() {
    // Only the bit is cleared; the stored byte keeps its last value and still shows in equals,
    // hashCode and toString.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DETAILTYPE_ISSET_ID);
  }

  /** Returns true if field detailType is set (has been assigned a value) and false otherwise */
  public boolean isSetDetailType() {
    return EncodingUtils.testBit(__isset_bitfield, __DETAILTYPE_ISSET_ID);
  }

  public void setDetailTypeIsSet(boolean value) {
    // EncodingUtils.setBit returns a new byte rather than changing the field, so the result must
    // be stored back.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DETAILTYPE_ISSET_ID, value);
  }

  public String getMediaThumb() {
    return this.mediaThumb;
  }

  public APIImageContent setMediaThumb(String mediaThumb) {
    this.mediaThumb = mediaThumb;
    return this;
  }

  public void unsetMediaThumb() {
    this.mediaThumb = null;
  }

  /** Returns true if field mediaThumb is set (has been assigned a value) and false otherwise */
  public boolean isSetMediaThumb() {
    return this.mediaThumb != null;
  }

  public void setMediaThumbIsSet(boolean value) {
    if (!value) {
      this.mediaThumb = null;
    }
  }

  /**
   * A null value unsets the field; otherwise the value must already be the field's boxed type, so
   * an Integer for DETAIL_TYPE throws ClassCastException instead of narrowing.
   */
  public void setFieldValue(_Fields field, Object value) {
    // A null field throws NullPointerException at this switch.
    switch (field) {
    case MEDIA_ID:
      if (value == null) {
        unsetMediaId();
      } else {
        setMediaId((String)value);
      }
      break;

    case DETAIL_TYPE:
      if (value == null) {
        unsetDetailType();
      } else {
        setDetailType((Byte)value);
      }
      break;

    case MEDIA_THUMB:
      if (value == null) {
        unsetMediaThumb();
      } else {
        setMediaThumb((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case MEDIA_ID:
      return getMediaId();

    case DETAIL_TYPE:
      // The byte is autoboxed to Byte and returned even when its bit is unset.
      return getDetailType();

    case MEDIA_THUMB:
      return getMediaThumb();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue and setFieldValue, a null field is rejected here with
    // IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case MEDIA_ID:
      return isSetMediaId();
    case DETAIL_TYPE:
      return isSetDetailType();
    case MEDIA_THUMB:
      return isSetMediaThumb();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof APIImageContent)
      return this.equals((APIImageContent)that);
    return false;
  }

  /**
   * Each string field must be null on both sides or equal by value, and the detailType bytes must
   * match.
   */
  public boolean equals(APIImageContent that) {
    if (that == null)
      return false;

    boolean this_present_mediaId = true && this.isSetMediaId();
    boolean that_present_mediaId = true && that.isSetMediaId();
    if (this_present_mediaId || that_present_mediaId) {
      if (!(this_present_mediaId && that_present_mediaId))
        return false;
      if (!this.mediaId.equals(that.mediaId))
        return false;
    }

    // detailType is treated as always present, so values are compared even when a side never set
    // it; two new instances are equal since both hold 0.
    boolean this_present_detailType = true;
    boolean that_present_detailType = true;
    if (this_present_detailType || that_present_detailType) {
      if (!(this_present_detailType && that_present_detailType))
        return false;
      if (this.detailType != that.detailType)
        return false;
    }

    boolean this_present_mediaThumb = true && this.isSetMediaThumb();
    boolean that_present_mediaThumb = true && that.isSetMediaThumb();
    if (this_present_mediaThumb || that_present_mediaThumb) {
      if (!(this_present_mediaThumb && that_present_mediaThumb))
        return false;
      if (!this.mediaThumb.equals(that.mediaThumb))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Hashes a list of presence flags followed by present values, matching equals: a struct with
    // only mediaId "m" hashes [true, "m", true, (byte)0, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_mediaId = true && (isSetMediaId());
    list.add(present_mediaId);
    if (present_mediaId)
      list.add(mediaId);

    boolean present_detailType = true;
    list.add(present_detailType);
    if (present_detailType)
      list.add(detailType);

    boolean present_mediaThumb = true && (isSetMediaThumb());
    list.add(present_mediaThumb);
    if (present_mediaThumb)
      list.add(mediaThumb);

    return list.hashCode();
  }

  @Override
  public int compareTo(APIImageContent other) {
    // Instances of different classes are ordered by class name alone.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean ordering puts false before true, so a struct lacking a field sorts first; e.g. unset
    // mediaId against "a" returns a negative number. Values are compared only when both have the
    // field.
    lastComparison = Boolean.valueOf(isSetMediaId()).compareTo(other.isSetMediaId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMediaId()) {
      lastComparison = TBaseHelper.compareTo(this.mediaId, other.mediaId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here, unlike in equals, detailType's isset bit takes part, so equal bytes with different
    // bits still order apart.
    lastComparison = Boolean.valueOf(isSetDetailType()).compareTo(other.isSetDetailType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDetailType()) {
      lastComparison = TBaseHelper.compareTo(this.detailType, other.detailType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMediaThumb()).compareTo(other.isSetMediaThumb());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMediaThumb()) {
      lastComparison = TBaseHelper.compareTo(this.mediaThumb, other.mediaThumb);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws org.apache.thrift.TException {
    // A new scheme object is created by the factory on every call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Produces e.g. APIImageContent(mediaId:m, detailType:2, mediaThumb:t); mediaThumb is omitted
    // when null, while mediaId and detailType always appear.
    StringBuilder sb = new StringBuilder("APIImageContent(");
    boolean first = true;

    sb.append("mediaId:");
    if (this.mediaId == null) {
      sb.append("null");
    } else {
      sb.append(this.mediaId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("detailType:");
    sb.append(this.detailType);
    first = false;
    if (isSetMediaThumb()) {
      if (!first) sb.append(", ");
      sb.append("mediaThumb:");
      if (this.mediaThumb == null) {
        sb.append("null");
      } else {
        sb.append(this.mediaThumb);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only mediaId is checked: detailType's presence is enforced by the standard reader, and
   * mediaThumb is optional.
   */
  public void validate() throws org.apache.thrift.TException {
    if (mediaId == null) {
      throw new TProtocolException("Required field 'mediaId' was not present! Struct: " + toString());
    }
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes the Thrift compact encoding into the object stream; a TException
      // is wrapped in IOException as ObjectOutputStream expects.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Starts from a cleared bitfield so detailType counts as set only if the stream supplies it.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private static class APIImageContentStandardSchemeFactory implements SchemeFactory {
    public APIImageContentStandardScheme getScheme() {
      return new APIImageContentStandardScheme();
    }
  }

  private static class APIImageContentStandardScheme extends StandardScheme<APIImageContent> {

    /**
     * Reads tagged fields in any order until a STOP marker; unknown ids and fields with an
     * unexpected wire type are skipped, so extra fields from a peer do not break reading.
     */
    public void read(TProtocol iprot, APIImageContent struct) throws org.apache.thrift.TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // MEDIA_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.mediaId = iprot.readString();
              struct.setMediaIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // DETAIL_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.BYTE) {
              struct.detailType = iprot.readByte();
              struct.setDetailTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // MEDIA_THUMB
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.mediaThumb = iprot.readString();
              struct.setMediaThumbIsSet(true);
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

      // Checked only after the loop because fields may arrive in any order; validate then demands
      // mediaId, so a stream lacking either required field throws TProtocolException.
      if (!struct.isSetDetailType()) {
        throw new TProtocolException("Required field 'detailType' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, APIImageContent struct) throws org.apache.thrift.TException {
      // Runs before anything is written, so a null mediaId throws without emitting partial output.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.mediaId != null) {
        oprot.writeFieldBegin(MEDIA_ID_FIELD_DESC);
        oprot.writeString(struct.mediaId);
        oprot.writeFieldEnd();
      }
      // detailType is always written, whatever its bit, so the reader always marks it set.
      oprot.writeFieldBegin(DETAIL_TYPE_FIELD_DESC);
      oprot.writeByte(struct.detailType);
      oprot.writeFieldEnd();
      // mediaThumb goes out only when non-null; absent, the reader leaves it null.
      if (struct.mediaThumb != null) {
        if (struct.isSetMediaThumb()) {
          oprot.writeFieldBegin(MEDIA_THUMB_FIELD_DESC);
          oprot.writeString(struct.mediaThumb);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker is what ends the standard reader's field loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class APIImageContentTupleSchemeFactory implements SchemeFactory {
    public APIImageContentTupleScheme getScheme() {
      return new APIImageContentTupleScheme();
    }
  }

  private static class APIImageContentTupleScheme extends TupleScheme<APIImageContent> {

    @Override
    public void write(TProtocol prot, APIImageContent struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Fields go out by position with no ids: mediaId and detailType unconditionally, then a
      // one-bit set whose bit 0 flags mediaThumb, then mediaThumb only if flagged; read must
      // consume them in this exact order.
      oprot.writeString(struct.mediaId);
      oprot.writeByte(struct.detailType);
      BitSet optionals = new BitSet();
      if (struct.isSetMediaThumb()) {
        optionals.set(0);
      }
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetMediaThumb()) {
        oprot.writeString(struct.mediaThumb);
      }
    }

    @Override
    public void read(TProtocol prot, APIImageContent struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Both required fields are read and marked set without any check, and validate is not called
      // on this path.
      struct.mediaId = iprot.readString();
      struct.setMediaIdIsSet(true);
      struct.detailType = iprot.readByte();
      struct.setDetailTypeIsSet(true);
      // The width 1 must match the writer's writeBitSet(optionals, 1), or the following bytes are
      // misread.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.mediaThumb = iprot.readString();
        struct.setMediaThumbIsSet(true);
      }
    }
  }

}
