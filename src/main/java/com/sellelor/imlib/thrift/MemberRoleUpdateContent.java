/*
 * A Thrift struct carrying one map from int keys to byte values, serialized through either a
 * standard (tagged field) scheme or a compact tuple scheme chosen by the protocol in use. Whether
 * the field is set is judged only by whether roleMap is null; there is no separate flag. read and
 * write look up a scheme factory in the static schemes map by the protocol's scheme class, and
 * each scheme moves entries as an i32 key followed by a byte value. Java serialization is routed
 * through the same Thrift write and read with a compact protocol.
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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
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

public class MemberRoleUpdateContent implements java.io.Serializable, Cloneable, Comparable<MemberRoleUpdateContent>, TBase<MemberRoleUpdateContent,MemberRoleUpdateContent._Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("MemberRoleUpdateContent");
  
  /**
   * Field id 1 with the same map type code that the standard scheme checks in read and passes as
   * the field header in write.
   */
  private static final TField ROLE_MAP_FIELD_DESC = new TField("roleMap", (byte)13, (short)1);
  
  /**
   * Keyed by the scheme class a protocol reports, so read and write can pick the standard or tuple
   * encoding without knowing the protocol type.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  
  static {
    schemes.put(StandardScheme.class, new MemberRoleUpdateContentStandardSchemeFactory());
    schemes.put(TupleScheme.class, new MemberRoleUpdateContentTupleSchemeFactory());
  }
  
  /**
   * Null means unset; validate rejects a struct whose map is still null.
   */
  public Map<Integer, Byte> roleMap;
  
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    ROLE_MAP((short)1, "roleMap");
    
    /**
     * Filled once in the static block below from every constant, so findByName needs no switch.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
    
    static {
      for (_Fields field : EnumSet.allOf(_Fields.class))
        byName.put(field.getFieldName(), field); 
    }
    
    /**
     * Returns null for any id other than 1, which lets the standard reader treat unknown ids as
     * fields to skip.
     */
    public static _Fields findByThriftId(int fieldId) {
      switch (fieldId) {
        case 1:
          return ROLE_MAP;
      } 
      return null;
    }
    
    /**
     * Same lookup as findByThriftId, but an unknown id becomes an IllegalArgumentException naming
     * that id.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      _Fields fields = findByThriftId(fieldId);
      if (fields == null)
        throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!"); 
      return fields;
    }
    
    public static _Fields findByName(String name) {
      return byName.get(name);
    }
    
    private final short _thriftId;
    
    private final String _fieldName;
    
    _Fields(short thriftId, String fieldName) {
      this._thriftId = thriftId;
      this._fieldName = fieldName;
    }
    
    public short getThriftFieldId() {
      return this._thriftId;
    }
    
    public String getFieldName() {
      return this._fieldName;
    }
  }
  
  /**
   * Read-only after the static block; registering it with FieldMetaData makes the field
   * description available to generic Thrift tooling by class.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Describes roleMap as a map whose key and value types are the same type codes the schemes use
    // for i32 keys and byte values.
    tmpMap.put(_Fields.ROLE_MAP, new FieldMetaData("roleMap", (byte)1, (FieldValueMetaData)new MapMetaData((byte)13, (FieldValueMetaData)new FieldValueMetaData((byte)8), (FieldValueMetaData)new FieldValueMetaData((byte)3))));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(MemberRoleUpdateContent.class, metaDataMap);
  }
  
  public MemberRoleUpdateContent() {}
  
  public MemberRoleUpdateContent(Map<Integer, Byte> roleMap) {
    this();
    this.roleMap = roleMap;
  }
  
  /**
   * Copies the map into a new HashMap so later puts on either struct do not affect the other; keys
   * and values are immutable boxes, so sharing them is harmless. An unset source leaves this copy
   * unset.
   */
  public MemberRoleUpdateContent(MemberRoleUpdateContent other) {
    if (other.isSetRoleMap()) {
      Map<Integer, Byte> __this__roleMap = new HashMap<Integer, Byte>(other.roleMap);
      this.roleMap = __this__roleMap;
    } 
  }
  
  public MemberRoleUpdateContent deepCopy() {
    return new MemberRoleUpdateContent(this);
  }
  
  public void clear() {
    this.roleMap = null;
  }
  
  /**
   * Returns 0 for an unset map rather than throwing, so callers cannot tell unset from empty by
   * size alone.
   */
  public int getRoleMapSize() {
    return (this.roleMap == null) ? 0 : this.roleMap.size();
  }
  
  /**
   * Creates the map on first use; putting an existing key replaces its byte value.
   */
  public void putToRoleMap(int key, byte val) {
    if (this.roleMap == null)
      this.roleMap = new HashMap<Integer, Byte>(); 
    this.roleMap.put(Integer.valueOf(key), Byte.valueOf(val));
  }
  
  public Map<Integer, Byte> getRoleMap() {
    return this.roleMap;
  }
  
  /**
   * Stores the caller's map itself, not a copy, and returns this so setters can be chained.
   */
  public MemberRoleUpdateContent setRoleMap(Map<Integer, Byte> roleMap) {
    this.roleMap = roleMap;
    return this;
  }
  
  public void unsetRoleMap() {
    this.roleMap = null;
  }
  
  public boolean isSetRoleMap() {
    return (this.roleMap != null);
  }
  
  /**
   * Passing true does nothing, since set-ness follows from the map being non-null; only false has
   * an effect, clearing the map.
   */
  public void setRoleMapIsSet(boolean value) {
    if (!value)
      this.roleMap = null; 
  }
  
  /**
   * A null value unsets the field instead of storing null; any other value is cast to Map without
   * checking its key and value types.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
      case ROLE_MAP:
        if (value == null) {
          unsetRoleMap();
          break;
        } 
        setRoleMap((Map)value);
        break;
    } 
  }
  
  public Object getFieldValue(_Fields field) {
    switch (field) {
      case ROLE_MAP:
        return getRoleMap();
    } 
    throw new IllegalStateException();
  }
  
  /**
   * Rejects a null field with IllegalArgumentException before the switch.
   */
  public boolean isSet(_Fields field) {
    if (field == null)
      throw new IllegalArgumentException(); 
    switch (field) {
      case ROLE_MAP:
        return isSetRoleMap();
    } 
    throw new IllegalStateException();
  }
  
  public boolean equals(Object that) {
    if (that == null)
      return false; 
    if (that instanceof MemberRoleUpdateContent)
      return equals((MemberRoleUpdateContent)that); 
    return false;
  }
  
  /**
   * Two unset maps are equal; one set and one unset are not; two set maps are compared with
   * Map.equals, so entry order never matters.
   */
  public boolean equals(MemberRoleUpdateContent that) {
    if (that == null)
      return false; 
    boolean this_present_roleMap = isSetRoleMap();
    boolean that_present_roleMap = that.isSetRoleMap();
    if (this_present_roleMap || that_present_roleMap) {
      if (!this_present_roleMap || !that_present_roleMap)
        return false; 
      if (!this.roleMap.equals(that.roleMap))
        return false; 
    } 
    return true;
  }
  
  /**
   * Hashes the presence flag and, only when set, the map, keeping hashCode consistent with equals:
   * two unset structs both hash the list [false].
   */
  public int hashCode() {
    List<Object> list = new ArrayList();
    boolean present_roleMap = isSetRoleMap();
    list.add(Boolean.valueOf(present_roleMap));
    if (present_roleMap)
      list.add(this.roleMap); 
    return list.hashCode();
  }
  
  /**
   * Orders first by class name, then by presence, where unset sorts before set because false
   * compares below true, and only then by map contents through TBaseHelper.
   */
  public int compareTo(MemberRoleUpdateContent other) {
    if (!getClass().equals(other.getClass()))
      return getClass().getName().compareTo(other.getClass().getName()); 
    int lastComparison = Boolean.valueOf(isSetRoleMap()).compareTo(Boolean.valueOf(other.isSetRoleMap()));
    if (lastComparison != 0)
      return lastComparison; 
    if (isSetRoleMap()) {
      lastComparison = TBaseHelper.compareTo(this.roleMap, other.roleMap);
      if (lastComparison != 0)
        return lastComparison; 
    } 
    return 0;
  }
  
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }
  
  public void read(TProtocol iprot) throws TException {
    // Fails with a NullPointerException if the protocol reports a scheme class that is not one of
    // the two registered in the static block.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }
  
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }
  
  public String toString() {
    StringBuilder sb = new StringBuilder("MemberRoleUpdateContent(");
    sb.append("roleMap:");
    if (this.roleMap == null) {
      sb.append("null");
    } else {
      sb.append(this.roleMap);
    } 
    sb.append(")");
    return sb.toString();
  }
  
  public void validate() throws TException {
    if (this.roleMap == null)
      throw new TProtocolException("Required field 'roleMap' was not present! Struct: " + toString()); 
  }
  
  /**
   * Writes the struct as compact-protocol bytes on the object stream, wrapping any TException in
   * an IOException; the write path validates first, so an unset map cannot be serialized this way.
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
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    } 
  }
  
  private static class MemberRoleUpdateContentStandardSchemeFactory implements SchemeFactory {
    private MemberRoleUpdateContentStandardSchemeFactory() {}
    
    public MemberRoleUpdateContent.MemberRoleUpdateContentStandardScheme getScheme() {
      return new MemberRoleUpdateContent.MemberRoleUpdateContentStandardScheme();
    }
  }
  
  private static class MemberRoleUpdateContentStandardScheme extends StandardScheme<MemberRoleUpdateContent> {
    /**
     * Reads fields until a stop field (type 0) arrives, so fields may come in any order and
     * unknown ones are passed over.
     */
    public void read(TProtocol iprot, MemberRoleUpdateContent struct) throws TException {
      iprot.readStructBegin();
      while (true) {
        TField schemeField = iprot.readFieldBegin();
        if (schemeField.type == 0)
          break; 
        switch (schemeField.id) {
          case 1:
            // A field with id 1 but the wrong wire type is skipped, not an error; the struct then
            // stays unset and validate at the end throws.
            if (schemeField.type == 13) {
              TMap map = iprot.readMapBegin();
              // Capacity is twice the entry count so the HashMap does not resize while filling;
              // for 6 entries the map starts at capacity 12, well above the 8 entries that the
              // default load factor of 0.75 allows at that size.
              struct.roleMap = new HashMap<Integer, Byte>(2 * map.size);
              for (int i = 0; i < map.size; i++) {
                int key;
                byte val;
                key = iprot.readI32();
                val = iprot.readByte();
                // A key repeated in the stream keeps only the last byte read for it.
                struct.roleMap.put(Integer.valueOf(key), Byte.valueOf(val));
              } 
              iprot.readMapEnd();
              struct.setRoleMapIsSet(true);
              break;
            } 
            TProtocolUtil.skip(iprot, schemeField.type);
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
            break;
        } 
        iprot.readFieldEnd();
      } 
      iprot.readStructEnd();
      // Runs after the whole struct is consumed, so a stream missing roleMap is rejected only once
      // its stop field is read.
      struct.validate();
    }
    
    public void write(TProtocol oprot, MemberRoleUpdateContent struct) throws TException {
      // Validates before writing anything, so an unset map throws before any bytes reach the
      // protocol.
      struct.validate();
      oprot.writeStructBegin(MemberRoleUpdateContent.STRUCT_DESC);
      // Always true after validate succeeds; the header's entry count comes from size() and must
      // match the number of entries the loop writes.
      if (struct.roleMap != null) {
        oprot.writeFieldBegin(MemberRoleUpdateContent.ROLE_MAP_FIELD_DESC);
        oprot.writeMapBegin(new TMap((byte)8, (byte)3, struct.roleMap.size()));
        for (Map.Entry<Integer, Byte> entry : struct.roleMap.entrySet()) {
          oprot.writeI32(((Integer)entry.getKey()).intValue());
          oprot.writeByte(((Byte)entry.getValue()).byteValue());
        } 
        oprot.writeMapEnd();
        oprot.writeFieldEnd();
      } 
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }
  
  private static class MemberRoleUpdateContentTupleSchemeFactory implements SchemeFactory {
    private MemberRoleUpdateContentTupleSchemeFactory() {}
    
    public MemberRoleUpdateContent.MemberRoleUpdateContentTupleScheme getScheme() {
      return new MemberRoleUpdateContent.MemberRoleUpdateContentTupleScheme();
    }
  }
  
  private static class MemberRoleUpdateContentTupleScheme extends TupleScheme<MemberRoleUpdateContent> {
    /**
     * Writes no field ids or stop marker, only the entry count and the pairs, so the reader must
     * expect exactly this layout. roleMap must be non-null, since no validate call comes before
     * size().
     */
    public void write(TProtocol prot, MemberRoleUpdateContent struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeI32(struct.roleMap.size());
      for (Map.Entry<Integer, Byte> entry : struct.roleMap.entrySet()) {
        oprot.writeI32(((Integer)entry.getKey()).intValue());
        oprot.writeByte(((Byte)entry.getValue()).byteValue());
      } 
    }
    
    public void read(TProtocol prot, MemberRoleUpdateContent struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      // The count read here is the same count the tuple write put first; the type codes are fixed
      // because the tuple layout carries none.
      TMap map = new TMap((byte)8, (byte)3, iprot.readI32());
      struct.roleMap = new HashMap<Integer, Byte>(2 * map.size);
      for (int i = 0; i < map.size; i++) {
        int key;
        byte val;
        key = iprot.readI32();
        val = iprot.readByte();
        struct.roleMap.put(Integer.valueOf(key), Byte.valueOf(val));
      } 
      // The tuple read never calls validate, but the map it builds is non-null even for a count of
      // zero, so the struct always ends up set.
      struct.setRoleMapIsSet(true);
    }
  }
}
