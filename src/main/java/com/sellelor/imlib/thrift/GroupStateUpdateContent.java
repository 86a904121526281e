/*
 * Holds a Thrift struct with an integer group_status, which must be present, and an optional
 * String status_info. It reads and writes them through one of two schemes, picked by the scheme
 * class of the protocol passed to read or write. The standard scheme writes tagged fields and
 * checks group_status after reading. The tuple scheme writes group_status, then a one-bit presence
 * set, then status_info if that bit is on. group_status presence is kept in a bit of
 * __isset_bitfield, while status_info counts as present whenever it is non-null. Java
 * serialization goes through the same read and write using a compact protocol over the object
 * stream.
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

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;

public class GroupStateUpdateContent implements Serializable, Cloneable, Comparable<GroupStateUpdateContent>, TBase<GroupStateUpdateContent, GroupStateUpdateContent._Fields> {
  /**
   * Struct name emitted by writeStructBegin in the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("GroupStateUpdateContent");

  /**
   * Field ids 1 and 2 here must match the ids in findByThriftId and in the standard reader's
   * switch; the type codes correspond to the I32 and STRING checks made on read.
   */
  private static final TField GROUP_STATUS_FIELD_DESC = new TField("group_status", (byte)8, (short)1);
  private static final TField STATUS_INFO_FIELD_DESC = new TField("status_info", (byte)11, (short)2);

  /**
   * Maps a scheme class to the factory that read and write look up with the protocol's
   * getScheme().
   */
  private static final Map<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new GroupStateUpdateContentStandardSchemeFactory());
    schemes.put(TupleScheme.class, new GroupStateUpdateContentTupleSchemeFactory());
  }

  /**
   * Zero is a valid value, so presence cannot be inferred from the number and is tracked by bit 0
   * of __isset_bitfield instead.
   */
  public int group_status; // required
  /**
   * Presence of this field is simply whether the reference is non-null; it has no bit of its own.
   */
  public String status_info; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {

    GROUP_STATUS((short)1, "group_status"),
    STATUS_INFO((short)2, "status_info");

    /**
     * Filled once, in the static block below, from every enum constant keyed by its Thrift field
     * name.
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
      // Unknown ids give null; fieldForId returns this result unchanged.
      switch(fieldId) {
        case 1: // GROUP_STATUS
          return GROUP_STATUS;
        case 2: // STATUS_INFO
          return STATUS_INFO;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null from findByThriftId into an IllegalArgumentException naming the id.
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
  private static final int __GROUP_STATUS_ISSET_ID = 0;
  /**
   * Only bit 0 is used, for group_status.
   */
  private byte __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.STATUS_INFO};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Built in an EnumMap, then wrapped read-only and registered with FieldMetaData under this
    // class so generic Thrift code can find it by class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.GROUP_STATUS, new FieldMetaData("group_status", (byte)1, 
        new FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.STATUS_INFO, new FieldMetaData("status_info", (byte)2, 
        new FieldValueMetaData((byte)11)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(GroupStateUpdateContent.class, metaDataMap);
  }

  public GroupStateUpdateContent() {
  }

  /**
   * Marks group_status as set so that compareTo and isSet treat it as present.
   */
  public GroupStateUpdateContent(
    int group_status)
  {
    this();
    this.group_status = group_status;
    setGroup_statusIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public GroupStateUpdateContent(GroupStateUpdateContent other) {
    // The bitfield is copied first so the group_status flag follows the source; sharing the String
    // reference is enough because Java strings are immutable.
    __isset_bitfield = other.__isset_bitfield;
    this.group_status = other.group_status;
    if (other.isSetStatus_info()) {
      this.status_info = other.status_info;
    }
  }

  public GroupStateUpdateContent deepCopy() {
    return new GroupStateUpdateContent(this);
  }

  /**
   * Afterwards group_status reads 0 with its flag off, and status_info is null and so unset.
   */
  public void clear() {
    setGroup_statusIsSet(false);
    this.group_status = 0;
    this.status_info = null;
  }

  public int getGroup_status() {
    return this.group_status;
  }

  /**
   * Returns this so setters can be chained.
   */
  public GroupStateUpdateContent setGroup_status(int group_status) {
    this.group_status = group_status;
    setGroup_statusIsSet(true);
    return this;
  }

  /**
   * Clears only the flag; the stored number stays, so getGroup_status still returns it and the
   * standard write still emits it.
   */
  public void unsetGroup_status() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __GROUP_STATUS_ISSET_ID);
  }

  /** Returns true if field group_status is set (has been assigned a value) and false otherwise */
  public boolean isSetGroup_status() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __GROUP_STATUS_ISSET_ID);
  }

  public void setGroup_statusIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __GROUP_STATUS_ISSET_ID, value);
  }

  public String getStatus_info() {
    return this.status_info;
  }

  public GroupStateUpdateContent setStatus_info(String status_info) {
    this.status_info = status_info;
    return this;
  }

  public void unsetStatus_info() {
    this.status_info = null;
  }

  /** Returns true if field status_info is set (has been assigned a value) and false otherwise */
  public boolean isSetStatus_info() {
    return this.status_info != null;
  }

  /**
   * Passing true does nothing, because presence follows the reference and cannot be turned on
   * without a value.
   */
  public void setStatus_infoIsSet(boolean value) {
    if (!value) {
      this.status_info = null;
    }
  }

  /**
   * A null value unsets the field; any other value is cast, so a value of the wrong type throws
   * ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case GROUP_STATUS:
      if (value == null) {
        unsetGroup_status();
      } else {
        setGroup_status((Integer)value);
      }
      break;

    case STATUS_INFO:
      if (value == null) {
        unsetStatus_info();
      } else {
        setStatus_info((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    switch (field) {
    case GROUP_STATUS:
      // Boxes the stored number whether or not its flag is set.
      return Integer.valueOf(getGroup_status());

    case STATUS_INFO:
      return getStatus_info();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case GROUP_STATUS:
      return isSetGroup_status();
    case STATUS_INFO:
      return isSetStatus_info();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof GroupStateUpdateContent)
      return this.equals((GroupStateUpdateContent)that);
    return false;
  }

  /**
   * group_status is treated as always present, so it is compared by value whatever its flag says;
   * status_info matches when both are unset or both are set and equal. Example: two objects
   * holding 3, one with its flag cleared, are equal.
   */
  public boolean equals(GroupStateUpdateContent that) {
    if (that == null)
      return false;

    boolean this_present_group_status = true;
    boolean that_present_group_status = true;
    if (this_present_group_status || that_present_group_status) {
      if (!(this_present_group_status && that_present_group_status))
        return false;
      if (this.group_status != that.group_status)
        return false;
    }

    boolean this_present_status_info = true && this.isSetStatus_info();
    boolean that_present_status_info = true && that.isSetStatus_info();
    if (this_present_status_info || that_present_status_info) {
      if (!(this_present_status_info && that_present_status_info))
        return false;
      if (!this.status_info.equals(that.status_info))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals by hashing presence flags alongside values; group_status 5 with no
    // status_info hashes the list [true, 5, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_group_status = true;
    list.add(present_group_status);
    if (present_group_status)
      list.add(group_status);

    boolean present_status_info = true && (isSetStatus_info());
    list.add(present_status_info);
    if (present_status_info)
      list.add(status_info);

    return list.hashCode();
  }

  @Override
  public int compareTo(GroupStateUpdateContent other) {
    // Objects of different classes are ordered by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Unlike equals, this checks the group_status flag first; an unset field sorts before a set
    // one because false compares below true.
    lastComparison = Boolean.valueOf(isSetGroup_status()).compareTo(other.isSetGroup_status());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroup_status()) {
      lastComparison = TBaseHelper.compareTo(this.group_status, other.group_status);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStatus_info()).compareTo(other.isSetStatus_info());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatus_info()) {
      lastComparison = TBaseHelper.compareTo(this.status_info, other.status_info);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Gets a fresh scheme object from the factory registered for the protocol's scheme class and
   * lets it fill this struct.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // group_status is always printed, while status_info appears only when set, after a comma.
    StringBuilder sb = new StringBuilder("GroupStateUpdateContent(");
    boolean first = true;

    sb.append("group_status:");
    sb.append(this.group_status);
    first = false;
    if (isSetStatus_info()) {
      if (!first) sb.append(", ");
      sb.append("status_info:");
      if (this.status_info == null) {
        sb.append("null");
      } else {
        sb.append(this.status_info);
      }
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Nothing to check here; the required primitive is checked in the standard reader instead.
   */
  public void validate() throws TException {
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Encodes with the compact protocol straight onto the object stream and wraps any TException
      // in an IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // reset the isset flags before reading
      __isset_bitfield = 0;
      // With the flags zeroed, the group_status flag ends up on only if the stream actually
      // carries that field.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class GroupStateUpdateContentStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public GroupStateUpdateContentStandardScheme getScheme() {
      return new GroupStateUpdateContentStandardScheme();
    }
  }

  private static class GroupStateUpdateContentStandardScheme extends StandardScheme<GroupStateUpdateContent> {

    /**
     * Reads fields until the STOP marker; unknown ids and fields of an unexpected type are
     * skipped, so extra fields in the input are tolerated.
     */
    public void read(TProtocol iprot, GroupStateUpdateContent struct) throws TException {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // GROUP_STATUS
            if (schemeField.type == TType.I32) {
              struct.group_status = iprot.readI32();
              struct.setGroup_statusIsSet(true);
            } else { 
              // A group_status with the wrong type is skipped, leaving its flag off, so the
              // required check after the loop throws.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // STATUS_INFO
            if (schemeField.type == TType.STRING) {
              struct.status_info = iprot.readString();
              // This call has no effect; status_info is already present because the string just
              // read is non-null.
              struct.setStatus_infoIsSet(true);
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

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetGroup_status()) {
        throw new TProtocolException("Required field 'group_status' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    public void write(TProtocol oprot, GroupStateUpdateContent struct) throws TException {
      // Writes group_status unconditionally, then status_info only when non-null, then the STOP
      // marker that ends the reader's loop.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(GROUP_STATUS_FIELD_DESC);
      oprot.writeI32(struct.group_status);
      oprot.writeFieldEnd();
      if (struct.status_info != null) {
        if (struct.isSetStatus_info()) {
          oprot.writeFieldBegin(STATUS_INFO_FIELD_DESC);
          oprot.writeString(struct.status_info);
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class GroupStateUpdateContentTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public GroupStateUpdateContentTupleScheme getScheme() {
      return new GroupStateUpdateContentTupleScheme();
    }
  }

  private static class GroupStateUpdateContentTupleScheme extends TupleScheme<GroupStateUpdateContent> {

    @Override
    public void write(TProtocol prot, GroupStateUpdateContent struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // The tuple layout has no ids or STOP marker, so both sides must agree on the order: the
      // integer, a one-bit set, then the string if bit 0 is on. Example: 7 with status_info "x"
      // writes 7, the set {0}, then "x".
      oprot.writeI32(struct.group_status);
      BitSet optionals = new BitSet();
      if (struct.isSetStatus_info()) {
        optionals.set(0);
      }
      // Writes a presence set of one bit, which matches readBitSet(1) on the reading side.
      oprot.writeBitSet(optionals, 1);
      if (struct.isSetStatus_info()) {
        oprot.writeString(struct.status_info);
      }
    }

    @Override
    public void read(TProtocol prot, GroupStateUpdateContent struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The writer always sends group_status first, so it is read unconditionally and marked set.
      struct.group_status = iprot.readI32();
      struct.setGroup_statusIsSet(true);
      // Bit 0 stands for status_info; the width and order must match the write above.
      BitSet incoming = iprot.readBitSet(1);
      if (incoming.get(0)) {
        struct.status_info = iprot.readString();
        struct.setStatus_infoIsSet(true);
      }
    }
  }

}
