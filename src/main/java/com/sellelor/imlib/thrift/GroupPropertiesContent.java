/*
 * Holds three required 32-bit integers describing a group's properties and converts them to and
 * from Thrift protocols. Reads and writes go through a per-protocol scheme chosen from a static
 * map keyed by the protocol's scheme class. The standard scheme writes tagged fields and checks on
 * read that all three arrived, while the tuple scheme writes the bare values in a fixed order. A
 * one-byte bitfield records which fields have been assigned: setters and the three-argument
 * constructor raise a flag, the unset methods drop it, and compareTo and the reader's
 * required-field checks consult it. Java serialization is routed through the compact protocol, so
 * the same Thrift encoding is used there too.
 */
package com.sellelor.imlib.thrift;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class GroupPropertiesContent
  implements Serializable, Cloneable, Comparable<GroupPropertiesContent>, TBase<GroupPropertiesContent, GroupPropertiesContent._Fields>
{
  /**
   * Bit positions inside __isset_bitfield. After the three-argument constructor all three bits are
   * on, giving 7 (binary 111). unsetReachCountLimit then clears bit 1, leaving 5.
   */
  private static final int __GROUPID_ISSET_ID = 0;
  private static final int __REACHCOUNTLIMIT_ISSET_ID = 1;
  private static final int __ONLYADMININVITE_ISSET_ID = 2;

  private static final TStruct STRUCT_DESC = new TStruct("GroupPropertiesContent");

  /**
   * Type byte 8 is Thrift's I32 type, and the short is the field id written on the wire. Ids 1, 2
   * and 3 must stay in step with the cases in the standard reader and with _Fields.
   */
  private static final TField GROUPID_FIELD_DESC = new TField("groupid", (byte)8, (short)1);

  private static final TField REACH_COUNT_LIMIT_FIELD_DESC = new TField("reachCountLimit", (byte)8, (short)2);

  private static final TField ONLY_ADMININVITE_FIELD_DESC = new TField("onlyAdmininvite", (byte)8, (short)3);

  /**
   * Filled in the static block with one factory for StandardScheme and one for TupleScheme. read
   * and write look up this map by the protocol's getScheme(), so every protocol used with this
   * struct must report one of those two classes.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap();
  public int groupid;
  public int reachCountLimit;
  public int onlyAdmininvite;
  /**
   * Per-field "assigned" flags, one bit each. A flag can be off while its int still holds a
   * number, because the unset methods leave the value untouched.
   */
  private byte __isset_bitfield = 0;

  public static final Map<_Fields, FieldMetaData> metaDataMap;

  public GroupPropertiesContent()
  {
  }

  /**
   * Stores each value and raises its flag, so the new object already meets the required-field rule
   * without any further setter calls.
   */
  public GroupPropertiesContent(int groupid, int reachCountLimit, int onlyAdmininvite)
  {
    this();
    this.groupid = groupid;
    setGroupidIsSet(true);
    this.reachCountLimit = reachCountLimit;
    setReachCountLimitIsSet(true);
    this.onlyAdmininvite = onlyAdmininvite;
    setOnlyAdmininviteIsSet(true);
  }

  /**
   * Copies the flags along with the values. All state is primitive, so the copy shares nothing
   * with other.
   */
  public GroupPropertiesContent(GroupPropertiesContent other)
  {
    this.__isset_bitfield = other.__isset_bitfield;
    this.groupid = other.groupid;
    this.reachCountLimit = other.reachCountLimit;
    this.onlyAdmininvite = other.onlyAdmininvite;
  }

  public GroupPropertiesContent deepCopy()
  {
    return new GroupPropertiesContent(this);
  }

  /**
   * Returns the object to the no-argument constructor's state: every value is 0 and every flag is
   * off.
   */
  public void clear() {
    setGroupidIsSet(false);
    this.groupid = 0;

    setReachCountLimitIsSet(false);
    this.reachCountLimit = 0;

    setOnlyAdmininviteIsSet(false);
    this.onlyAdmininvite = 0;
  }

  public int getGroupid() {
    return this.groupid;
  }

  /**
   * Raises the flag along with the value and returns this so calls can be chained, e.g. new
   * GroupPropertiesContent().setGroupid(1).setReachCountLimit(2).
   */
  public GroupPropertiesContent setGroupid(int groupid) {
    this.groupid = groupid;
    setGroupidIsSet(true);
    return this;
  }

  public void unsetGroupid() {
    this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, __GROUPID_ISSET_ID);
  }

  public boolean isSetGroupid()
  {
    return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, __GROUPID_ISSET_ID);
  }

  public void setGroupidIsSet(boolean value) {
    this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, __GROUPID_ISSET_ID, value);
  }

  public int getReachCountLimit() {
    return this.reachCountLimit;
  }

  public GroupPropertiesContent setReachCountLimit(int reachCountLimit) {
    this.reachCountLimit = reachCountLimit;
    setReachCountLimitIsSet(true);
    return this;
  }

  public void unsetReachCountLimit() {
    this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, __REACHCOUNTLIMIT_ISSET_ID);
  }

  public boolean isSetReachCountLimit()
  {
    return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, __REACHCOUNTLIMIT_ISSET_ID);
  }

  public void setReachCountLimitIsSet(boolean value) {
    this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, __REACHCOUNTLIMIT_ISSET_ID, value);
  }

  public int getOnlyAdmininvite() {
    return this.onlyAdmininvite;
  }

  public GroupPropertiesContent setOnlyAdmininvite(int onlyAdmininvite) {
    this.onlyAdmininvite = onlyAdmininvite;
    setOnlyAdmininviteIsSet(true);
    return this;
  }

  public void unsetOnlyAdmininvite() {
    this.__isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(this.__isset_bitfield, __ONLYADMININVITE_ISSET_ID);
  }

  public boolean isSetOnlyAdmininvite()
  {
    return org.apache.thrift.EncodingUtils.testBit(this.__isset_bitfield, __ONLYADMININVITE_ISSET_ID);
  }

  public void setOnlyAdmininviteIsSet(boolean value) {
    this.__isset_bitfield = org.apache.thrift.EncodingUtils.setBit(this.__isset_bitfield, __ONLYADMININVITE_ISSET_ID, value);
  }

  /**
   * A non-null value must be an Integer; any other type throws ClassCastException. Passing null
   * clears only the flag and keeps the old number, and a null field throws NullPointerException
   * from the switch.
   */
  public void setFieldValue(_Fields field, Object value)
  {
    switch (field) {
    case GROUPID:
      if (value == null) {
        unsetGroupid();
      }
      else {
        setGroupid(((Integer)value).intValue());
      }
      break;
    case REACH_COUNT_LIMIT:
      if (value == null) {
        unsetReachCountLimit();
      }
      else {
        setReachCountLimit(((Integer)value).intValue());
      }
      break;
    case ONLY_ADMININVITE:
      if (value == null) {
        unsetOnlyAdmininvite();
      }
      else
        setOnlyAdmininvite(((Integer)value).intValue());
      break;
    }
  }

  /**
   * Boxes the stored number whether or not its flag is on, so an unset field reads as its last
   * value, or 0 on a fresh object.
   */
  public Object getFieldValue(_Fields field)
  {
    switch (field) {
    case GROUPID:
      return Integer.valueOf(getGroupid());
    case REACH_COUNT_LIMIT:
      return Integer.valueOf(getReachCountLimit());
    case ONLY_ADMININVITE:
      return Integer.valueOf(getOnlyAdmininvite());
    }
    throw new IllegalStateException();
  }

  /**
   * Only reports the flag, not the value; a null field is rejected before the switch.
   */
  public boolean isSet(_Fields field)
  {
    if (field == null) {
      throw new IllegalArgumentException();
    }
    switch (field) {
    case GROUPID:
      return isSetGroupid();
    case REACH_COUNT_LIMIT:
      return isSetReachCountLimit();
    case ONLY_ADMININVITE:
      return isSetOnlyAdmininvite();
    }
    throw new IllegalStateException();
  }

  public boolean equals(Object that)
  {
    if (that == null)
      return false;
    if ((that instanceof GroupPropertiesContent))
      return equals((GroupPropertiesContent)that);
    return false;
  }

  /**
   * Compares the three numbers only. The presence locals are fixed at true because required fields
   * count as always present, so two objects with equal numbers but different flags are equal.
   */
  public boolean equals(GroupPropertiesContent that) {
    if (that == null) {
      return false;
    }

    boolean this_present_groupid = true;
    boolean that_present_groupid = true;
    if ((this_present_groupid) || (that_present_groupid)) {
      if ((!this_present_groupid) || (!that_present_groupid)) {
        return false;
      }
      if (this.groupid != that.groupid) {
        return false;
      }
    }

    boolean this_present_reachCountLimit = true;
    boolean that_present_reachCountLimit = true;
    if ((this_present_reachCountLimit) || (that_present_reachCountLimit)) {
      if ((!this_present_reachCountLimit) || (!that_present_reachCountLimit)) {
        return false;
      }
      if (this.reachCountLimit != that.reachCountLimit) {
        return false;
      }
    }

    boolean this_present_onlyAdmininvite = true;
    boolean that_present_onlyAdmininvite = true;
    if ((this_present_onlyAdmininvite) || (that_present_onlyAdmininvite)) {
      if ((!this_present_onlyAdmininvite) || (!that_present_onlyAdmininvite)) {
        return false;
      }
      if (this.onlyAdmininvite != that.onlyAdmininvite) {
        return false;
      }
    }

    return true;
  }

  /**
   * Builds the list [true, groupid, true, reachCountLimit, true, onlyAdmininvite] and returns its
   * List hash. Like equals, it ignores the flags, so objects that compare equal hash alike.
   */
  public int hashCode() {
    List list = new ArrayList();

    boolean present_groupid = true;
    list.add(Boolean.valueOf(present_groupid));
    if (present_groupid) {
      list.add(Integer.valueOf(this.groupid));
    }
    boolean present_reachCountLimit = true;
    list.add(Boolean.valueOf(present_reachCountLimit));
    if (present_reachCountLimit) {
      list.add(Integer.valueOf(this.reachCountLimit));
    }
    boolean present_onlyAdmininvite = true;
    list.add(Boolean.valueOf(present_onlyAdmininvite));
    if (present_onlyAdmininvite) {
      list.add(Integer.valueOf(this.onlyAdmininvite));
    }

    return list.hashCode();
  }

  /**
   * Walks the fields in id order, comparing each one's flag first and then its value; the first
   * difference decides. An unset field sorts before a set one because false < true. For example,
   * groupid 3 against 5 returns a negative result before the later fields are looked at. A null
   * other throws NullPointerException at getClass.
   */
  public int compareTo(GroupPropertiesContent other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetGroupid()).compareTo(Boolean.valueOf(other.isSetGroupid()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroupid()) {
      lastComparison = TBaseHelper.compareTo(this.groupid, other.groupid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReachCountLimit()).compareTo(Boolean.valueOf(other.isSetReachCountLimit()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReachCountLimit()) {
      lastComparison = TBaseHelper.compareTo(this.reachCountLimit, other.reachCountLimit);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOnlyAdmininvite()).compareTo(Boolean.valueOf(other.isSetOnlyAdmininvite()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOnlyAdmininvite()) {
      lastComparison = TBaseHelper.compareTo(this.onlyAdmininvite, other.onlyAdmininvite);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public GroupPropertiesContent._Fields fieldForId(int fieldId)
  {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Delegates to the scheme that matches the protocol: a TTupleProtocol gets the tuple form, and
   * protocols reporting StandardScheme get the tagged form.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Prints the values regardless of flags, e.g. GroupPropertiesContent(groupid:1,
   * reachCountLimit:2, onlyAdmininvite:0).
   */
  public String toString()
  {
    StringBuilder sb = new StringBuilder("GroupPropertiesContent(");
    boolean first = true;

    sb.append("groupid:");
    sb.append(this.groupid);
    first = false;
    if (!first) sb.append(", ");
    sb.append("reachCountLimit:");
    sb.append(this.reachCountLimit);
    first = false;
    if (!first) sb.append(", ");
    sb.append("onlyAdmininvite:");
    sb.append(this.onlyAdmininvite);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  public void validate()
    throws TException
  {
  }

  /**
   * Java serialization emits Thrift compact-protocol bytes, which select the standard scheme. A
   * TException is wrapped in an IOException so it fits the serialization contract.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    try
    {
      // Clears the flags before reading so the required-field checks reflect only what this stream
      // supplied.
      this.__isset_bitfield = 0;
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  static {
    schemes.put(StandardScheme.class, new GroupPropertiesContentStandardSchemeFactory());
    schemes.put(TupleScheme.class, new GroupPropertiesContentTupleSchemeFactory());

    // Each field is registered with requirement type 1 (required) and value type 8 (I32). The map
    // is made unmodifiable and registered with FieldMetaData so generic Thrift code can look up
    // this struct's fields by class.
    Map tmpMap = new EnumMap(_Fields.class);
    tmpMap.put(GroupPropertiesContent._Fields.GROUPID, new FieldMetaData("groupid", (byte)1, new FieldValueMetaData((byte)8)));

    tmpMap.put(GroupPropertiesContent._Fields.REACH_COUNT_LIMIT, new FieldMetaData("reachCountLimit", (byte)1, new FieldValueMetaData((byte)8)));

    tmpMap.put(GroupPropertiesContent._Fields.ONLY_ADMININVITE, new FieldMetaData("onlyAdmininvite", (byte)1, new FieldValueMetaData((byte)8)));

    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(GroupPropertiesContent.class, metaDataMap);
  }

  private static class GroupPropertiesContentTupleSchemeFactory
    implements SchemeFactory
  {
    public GroupPropertiesContent.GroupPropertiesContentTupleScheme getScheme()
    {
      return new GroupPropertiesContent.GroupPropertiesContentTupleScheme();
    }
  }

  /**
   * Writes the three ints back to back with no ids, types or presence bitset, so writer and reader
   * must agree on exactly this order. Reading marks every field set, since all three are required
   * and none can be absent.
   */
  private static class GroupPropertiesContentTupleScheme extends TupleScheme<GroupPropertiesContent> {
    public void write(TProtocol prot, GroupPropertiesContent struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeI32(struct.groupid);
      oprot.writeI32(struct.reachCountLimit);
      oprot.writeI32(struct.onlyAdmininvite);
    }

    public void read(TProtocol prot, GroupPropertiesContent struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.groupid = iprot.readI32();
      struct.setGroupidIsSet(true);
      struct.reachCountLimit = iprot.readI32();
      struct.setReachCountLimitIsSet(true);
      struct.onlyAdmininvite = iprot.readI32();
      struct.setOnlyAdmininviteIsSet(true);
    }
  }

  private static class GroupPropertiesContentStandardSchemeFactory
    implements SchemeFactory
  {
    public GroupPropertiesContent.GroupPropertiesContentStandardScheme getScheme()
    {
      return new GroupPropertiesContent.GroupPropertiesContentStandardScheme();
    }
  }

  private static class GroupPropertiesContentStandardScheme extends StandardScheme<GroupPropertiesContent> {
    /**
     * Reads field headers until a STOP header (type 0). A known id with type 8 stores the value
     * and raises its flag. A known id with the wrong type, or an unknown id, is skipped, so extra
     * fields from a peer do not break parsing. If an id repeats, the later value overwrites the
     * earlier one.
     */
    public void read(TProtocol iprot, GroupPropertiesContent struct) throws TException {
      iprot.readStructBegin();
      while (true)
      {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0) {
          break;
        }
        switch (schemeField.id) {
        case 1:
          if (schemeField.type == 8) {
            struct.groupid = iprot.readI32();
            struct.setGroupidIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if (schemeField.type == 8) {
            struct.reachCountLimit = iprot.readI32();
            struct.setReachCountLimitIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if (schemeField.type == 8) {
            struct.onlyAdmininvite = iprot.readI32();
            struct.setOnlyAdmininviteIsSet(true);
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

      // A flag still off after the loop means that field never appeared in the stream, and a
      // TProtocolException is thrown. Fields read before the failure stay stored in struct.
      if (!struct.isSetGroupid()) {
        throw new TProtocolException("Required field 'groupid' was not found in serialized data! Struct: " + toString());
      }

      if (!struct.isSetReachCountLimit()) {
        throw new TProtocolException("Required field 'reachCountLimit' was not found in serialized data! Struct: " + toString());
      }

      if (!struct.isSetOnlyAdmininvite()) {
        throw new TProtocolException("Required field 'onlyAdmininvite' was not found in serialized data! Struct: " + toString());
      }

      struct.validate();
    }

    /**
     * Writes all three fields with their ids whether or not their flags are set, then the stop
     * marker the reader's loop waits for.
     */
    public void write(TProtocol oprot, GroupPropertiesContent struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(GroupPropertiesContent.STRUCT_DESC);
      oprot.writeFieldBegin(GroupPropertiesContent.GROUPID_FIELD_DESC);
      oprot.writeI32(struct.groupid);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(GroupPropertiesContent.REACH_COUNT_LIMIT_FIELD_DESC);
      oprot.writeI32(struct.reachCountLimit);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(GroupPropertiesContent.ONLY_ADMININVITE_FIELD_DESC);
      oprot.writeI32(struct.onlyAdmininvite);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  public static enum _Fields
    implements TFieldIdEnum
  {
    GROUPID((short)1, "groupid"), 
    REACH_COUNT_LIMIT((short)2, "reachCountLimit"), 
    ONLY_ADMININVITE((short)3, "onlyAdmininvite");

    /**
     * Maps each field name to its constant. The static block below fills it from every constant's
     * getFieldName(), and findByName returns null for names it does not hold.
     */
    private static final Map<String, _Fields> byName = new HashMap();
    private final short _thriftId;
    private final String _fieldName;

    /**
     * Returns null for any id outside 1 to 3. fieldForId passes that null on, while
     * findByThriftIdOrThrow turns it into an IllegalArgumentException naming the id.
     */
    public static _Fields findByThriftId(int fieldId)
    {
      switch (fieldId) {
      case 1:
        return GROUPID;
      case 2:
        return REACH_COUNT_LIMIT;
      case 3:
        return ONLY_ADMININVITE;
      }
      return null;
    }

    public static _Fields findByThriftIdOrThrow(int fieldId)
    {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    static
    {
      // Runs once when the enum loads, after all three constants exist, so byName is complete
      // before any lookup.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }

    /**
     * The wire id, 1 to 3, matching the id in the corresponding TField descriptor.
     */
    public short getThriftFieldId()
    {
      return this._thriftId;
    }

    public String getFieldName() {
      return this._fieldName;
    }
  }
}
