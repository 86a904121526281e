/*
 * Holds the data of a group-creation record as a Thrift struct and converts it to and from Thrift
 * protocols. Values live in public fields. Primitive fields record whether they are set in one
 * shared bit field, while list and string fields count as set when they are non-null. read and
 * write pick a scheme by the protocol's scheme class: the standard scheme writes tagged fields and
 * skips unknown ones, while the tuple scheme writes the required fields in a fixed order, then a
 * 12-bit mask of the optional ones. Equality, hashing, ordering, toString and Java serialization
 * all follow the same set/unset rules.
 */
package com.sellelor.imlib.thrift;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TTupleProtocol;

/**
 * Implements TBase so generic Thrift code can read, write, copy and inspect it through the _Fields
 * enum. Comparable orders instances field by field in id order. Serializable is handled by
 * writeObject and readObject, which route through the compact protocol rather than default field
 * serialization.
 */
@SuppressWarnings("all") public class GroupCreateContent implements org.apache.thrift.TBase<GroupCreateContent, GroupCreateContent._Fields>, java.io.Serializable, Cloneable, Comparable<GroupCreateContent> {
  /**
   * Struct name written by writeStructBegin in the standard scheme. Text protocols may emit it,
   * while binary protocols ignore it.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("GroupCreateContent");

  /**
   * Each descriptor holds a field's wire name, Thrift type code and field id. Type codes are
   * Thrift TType values: 8 is I32, 15 is LIST, 11 is STRING and 3 is BYTE. The ids must match both
   * the _Fields ids and the case labels in the standard scheme's read, or values land in the wrong
   * field.
   */
  private static final org.apache.thrift.protocol.TField OPERATORID_FIELD_DESC = new org.apache.thrift.protocol.TField("operatorid", (byte)8, (short)1);
  private static final org.apache.thrift.protocol.TField GROUPID_FIELD_DESC = new org.apache.thrift.protocol.TField("groupid", (byte)8, (short)2);
  /**
   * memberList is sent as a list. Its element type, STRUCT (12), is given separately where the
   * list header is written.
   */
  private static final org.apache.thrift.protocol.TField MEMBER_LIST_FIELD_DESC = new org.apache.thrift.protocol.TField("memberList", (byte)15, (short)3);
  private static final org.apache.thrift.protocol.TField AVATAR_FIELD_DESC = new org.apache.thrift.protocol.TField("avatar", (byte)11, (short)4);
  private static final org.apache.thrift.protocol.TField GROUP_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("group_name", (byte)11, (short)5);
  private static final org.apache.thrift.protocol.TField NAME_PINYIN_FIELD_DESC = new org.apache.thrift.protocol.TField("name_pinyin", (byte)11, (short)6);
  private static final org.apache.thrift.protocol.TField CREATE_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("create_time", (byte)8, (short)7);
  private static final org.apache.thrift.protocol.TField SITE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("siteID", (byte)8, (short)8);
  /**
   * name_flag and group_type are single bytes on the wire (type 3), unlike the other numeric
   * fields, which are 32-bit.
   */
  private static final org.apache.thrift.protocol.TField NAME_FLAG_FIELD_DESC = new org.apache.thrift.protocol.TField("name_flag", (byte)3, (short)9);
  private static final org.apache.thrift.protocol.TField GROUP_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("group_type", (byte)3, (short)10);
  private static final org.apache.thrift.protocol.TField MEMBER_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("memberCount", (byte)8, (short)11);
  private static final org.apache.thrift.protocol.TField GROUP_STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("group_status", (byte)8, (short)12);
  private static final org.apache.thrift.protocol.TField STATUS_INFO_FIELD_DESC = new org.apache.thrift.protocol.TField("status_info", (byte)11, (short)13);
  private static final org.apache.thrift.protocol.TField CLOUD_LIBRARY_INFO_FIELD_DESC = new org.apache.thrift.protocol.TField("cloud_library_info", (byte)11, (short)14);
  private static final org.apache.thrift.protocol.TField DISPLAY_SCOPE_FIELD_DESC = new org.apache.thrift.protocol.TField("display_scope", (byte)8, (short)15);
  private static final org.apache.thrift.protocol.TField GROUP_CHAT_LOGO_FIELD_DESC = new org.apache.thrift.protocol.TField("group_chat_logo", (byte)11, (short)16);
  private static final org.apache.thrift.protocol.TField TAG_INFO_FIELD_DESC = new org.apache.thrift.protocol.TField("tag_info", (byte)11, (short)17);
  private static final org.apache.thrift.protocol.TField EXTERNAL_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("external_type", (byte)8, (short)18);

  /**
   * Maps a scheme class to the factory that builds the matching scheme. read and write look up
   * this map with the class the protocol reports from getScheme(). The map is filled once in the
   * static block below and is not changed afterwards in this class.
   */
  private static final Map<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory> schemes = new HashMap<Class<? extends org.apache.thrift.scheme.IScheme>, org.apache.thrift.scheme.SchemeFactory>();
  static {
    schemes.put(org.apache.thrift.scheme.StandardScheme.class, new GroupCreateContentStandardSchemeFactory());
    schemes.put(org.apache.thrift.scheme.TupleScheme.class, new GroupCreateContentTupleSchemeFactory());
  }

  /**
   * Primitive fields cannot hold null, so their presence is kept in __isset_bitfield, and their
   * value stays readable even when unset. The required/optional marks match the metadata and
   * decide what the standard scheme checks and what the tuple scheme places in its optional mask.
   */
  public int operatorid; // required
  public int groupid; // required
  /**
   * Counts as set only when non-null. It is marked required, but it has no bit in
   * __isset_bitfield, and validate is what rejects a null value.
   */
  public List<GroupMemberInfo> memberList; // required
  public String avatar; // optional
  public String group_name; // optional
  public String name_pinyin; // optional
  public int create_time; // required
  public int siteID; // required
  /**
   * Required byte, written unconditionally by both schemes.
   */
  public byte name_flag; // required
  public byte group_type; // optional
  /**
   * Optional count kept apart from memberList. Nothing in this class keeps it equal to
   * memberList's size.
   */
  public int memberCount; // optional
  public int group_status; // optional
  public String status_info; // optional
  public String cloud_library_info; // optional
  public int display_scope; // optional
  public String group_chat_logo; // optional
  public String tag_info; // optional
  public int external_type; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Ids here must match the *_FIELD_DESC constants and the switch in findByThriftId. Renumbering
     * one without the others breaks reading of existing data.
     */
    OPERATORID((short)1, "operatorid"),
    GROUPID((short)2, "groupid"),
    MEMBER_LIST((short)3, "memberList"),
    AVATAR((short)4, "avatar"),
    GROUP_NAME((short)5, "group_name"),
    NAME_PINYIN((short)6, "name_pinyin"),
    CREATE_TIME((short)7, "create_time"),
    SITE_ID((short)8, "siteID"),
    NAME_FLAG((short)9, "name_flag"),
    GROUP_TYPE((short)10, "group_type"),
    MEMBER_COUNT((short)11, "memberCount"),
    GROUP_STATUS((short)12, "group_status"),
    STATUS_INFO((short)13, "status_info"),
    CLOUD_LIBRARY_INFO((short)14, "cloud_library_info"),
    DISPLAY_SCOPE((short)15, "display_scope"),
    GROUP_CHAT_LOGO((short)16, "group_chat_logo"),
    TAG_INFO((short)17, "tag_info"),
    EXTERNAL_TYPE((short)18, "external_type");

    /**
     * Index from wire name to constant, built once from every enum value in the static block
     * below. findByName resolves against it.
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
      // A switch rather than a map lookup. An id outside 1 to 18 returns null, which fieldForId
      // passes on unchanged, so callers must handle null for unknown ids.
      switch(fieldId) {
        case 1: // OPERATORID
          return OPERATORID;
        case 2: // GROUPID
          return GROUPID;
        case 3: // MEMBER_LIST
          return MEMBER_LIST;
        case 4: // AVATAR
          return AVATAR;
        case 5: // GROUP_NAME
          return GROUP_NAME;
        case 6: // NAME_PINYIN
          return NAME_PINYIN;
        case 7: // CREATE_TIME
          return CREATE_TIME;
        case 8: // SITE_ID
          return SITE_ID;
        case 9: // NAME_FLAG
          return NAME_FLAG;
        case 10: // GROUP_TYPE
          return GROUP_TYPE;
        case 11: // MEMBER_COUNT
          return MEMBER_COUNT;
        case 12: // GROUP_STATUS
          return GROUP_STATUS;
        case 13: // STATUS_INFO
          return STATUS_INFO;
        case 14: // CLOUD_LIBRARY_INFO
          return CLOUD_LIBRARY_INFO;
        case 15: // DISPLAY_SCOPE
          return DISPLAY_SCOPE;
        case 16: // GROUP_CHAT_LOGO
          return GROUP_CHAT_LOGO;
        case 17: // TAG_INFO
          return TAG_INFO;
        case 18: // EXTERNAL_TYPE
          return EXTERNAL_TYPE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an id such as 19 or 0 raises IllegalArgumentException
      // naming the id instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name, for example "siteID" and not "site_id".
      // Unknown names, and null, give null.
      return byName.get(name);
    }

    /**
     * Fixed at construction and read back through the two getters required by TFieldIdEnum.
     */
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
  private static final int __OPERATORID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield, one for each primitive field. List and string fields
   * have none because null marks them as unset. The ten positions 0 to 9 fit within the 16 bits of
   * a short.
   */
  private static final int __GROUPID_ISSET_ID = 1;
  private static final int __CREATE_TIME_ISSET_ID = 2;
  private static final int __SITEID_ISSET_ID = 3;
  private static final int __NAME_FLAG_ISSET_ID = 4;
  private static final int __GROUP_TYPE_ISSET_ID = 5;
  private static final int __MEMBERCOUNT_ISSET_ID = 6;
  private static final int __GROUP_STATUS_ISSET_ID = 7;
  private static final int __DISPLAY_SCOPE_ISSET_ID = 8;
  private static final int __EXTERNAL_TYPE_ISSET_ID = 9;
  /**
   * Presence bits for all primitive fields. For example, after setOperatorid and setSiteID on a
   * new instance, bits 0 and 3 are on, so the short holds 9. It is reset to 0 in readObject, since
   * Java deserialization does not run the field initializer.
   */
  private short __isset_bitfield = 0;
  private static final _Fields optionals[] = {_Fields.AVATAR,_Fields.GROUP_NAME,_Fields.NAME_PINYIN,_Fields.GROUP_TYPE,_Fields.MEMBER_COUNT,_Fields.GROUP_STATUS,_Fields.STATUS_INFO,_Fields.CLOUD_LIBRARY_INFO,_Fields.DISPLAY_SCOPE,_Fields.GROUP_CHAT_LOGO,_Fields.TAG_INFO,_Fields.EXTERNAL_TYPE};
  /**
   * Field metadata keyed by _Fields. The requirement byte is a Thrift TFieldRequirementType, where
   * 1 means required and 2 means optional, and the value metadata repeats the wire type codes of
   * the descriptors.
   */
  public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
  static {
    Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.OPERATORID, new org.apache.thrift.meta_data.FieldMetaData("operatorid", (byte)1, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.GROUPID, new org.apache.thrift.meta_data.FieldMetaData("groupid", (byte)1, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    // Describes memberList as a LIST (15) whose elements are STRUCTs (12) of GroupMemberInfo, so
    // generic tooling can walk into the element type.
    tmpMap.put(_Fields.MEMBER_LIST, new org.apache.thrift.meta_data.FieldMetaData("memberList", (byte)1, 
        new org.apache.thrift.meta_data.ListMetaData((byte)15, 
            new org.apache.thrift.meta_data.StructMetaData((byte)12, GroupMemberInfo.class))));
    tmpMap.put(_Fields.AVATAR, new org.apache.thrift.meta_data.FieldMetaData("avatar", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.GROUP_NAME, new org.apache.thrift.meta_data.FieldMetaData("group_name", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.NAME_PINYIN, new org.apache.thrift.meta_data.FieldMetaData("name_pinyin", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.CREATE_TIME, new org.apache.thrift.meta_data.FieldMetaData("create_time", (byte)1, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.SITE_ID, new org.apache.thrift.meta_data.FieldMetaData("siteID", (byte)1, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.NAME_FLAG, new org.apache.thrift.meta_data.FieldMetaData("name_flag", (byte)1, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.GROUP_TYPE, new org.apache.thrift.meta_data.FieldMetaData("group_type", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)3)));
    tmpMap.put(_Fields.MEMBER_COUNT, new org.apache.thrift.meta_data.FieldMetaData("memberCount", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.GROUP_STATUS, new org.apache.thrift.meta_data.FieldMetaData("group_status", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.STATUS_INFO, new org.apache.thrift.meta_data.FieldMetaData("status_info", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.CLOUD_LIBRARY_INFO, new org.apache.thrift.meta_data.FieldMetaData("cloud_library_info", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.DISPLAY_SCOPE, new org.apache.thrift.meta_data.FieldMetaData("display_scope", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    tmpMap.put(_Fields.GROUP_CHAT_LOGO, new org.apache.thrift.meta_data.FieldMetaData("group_chat_logo", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.TAG_INFO, new org.apache.thrift.meta_data.FieldMetaData("tag_info", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)11)));
    tmpMap.put(_Fields.EXTERNAL_TYPE, new org.apache.thrift.meta_data.FieldMetaData("external_type", (byte)2, 
        new org.apache.thrift.meta_data.FieldValueMetaData((byte)8)));
    // Wrapped as unmodifiable before it is published, so callers reading the public map cannot
    // change the metadata.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map with Thrift's global metadata registry under this class, where
    // FieldMetaData.getStructMetaDataMap can look it up by class.
    org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(GroupCreateContent.class, metaDataMap);
  }

  /**
   * Leaves every field unset: primitives are 0 with their bits clear and objects are null. Both
   * scheme reads fill an instance made this way, and a standard write of it fails in validate
   * because memberList is null.
   */
  public GroupCreateContent() {
  }

  /**
   * Sets every field the schema marks required, and marks each primitive among them as set.
   * Optional fields stay unset. No argument is checked, so a null memberList is only rejected
   * later by validate during a standard write.
   */
  public GroupCreateContent(
    int operatorid,
    int groupid,
    List<GroupMemberInfo> memberList,
    int create_time,
    int siteID,
    byte name_flag)
  {
    this();
    this.operatorid = operatorid;
    setOperatoridIsSet(true);
    this.groupid = groupid;
    setGroupidIsSet(true);
    // Stores the caller's list itself, not a copy, so later changes to that list show through this
    // object. memberList needs no presence bit because being non-null is what makes it set.
    this.memberList = memberList;
    this.create_time = create_time;
    setCreate_timeIsSet(true);
    this.siteID = siteID;
    setSiteIDIsSet(true);
    this.name_flag = name_flag;
    setName_flagIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public GroupCreateContent(GroupCreateContent other) {
    // Copying the whole bit field first carries over the presence of every primitive at once, so
    // the plain value copies below need no per-field isset calls.
    __isset_bitfield = other.__isset_bitfield;
    this.operatorid = other.operatorid;
    this.groupid = other.groupid;
    if (other.isSetMemberList()) {
      // Builds a new list sized to the source and copies each element through GroupMemberInfo's
      // copy constructor, so adding or removing members later does not affect the source.
      List<GroupMemberInfo> __this__memberList = new ArrayList<GroupMemberInfo>(other.memberList.size());
      for (GroupMemberInfo other_element : other.memberList) {
        __this__memberList.add(new GroupMemberInfo(other_element));
      }
      this.memberList = __this__memberList;
    }
    if (other.isSetAvatar()) {
      // Strings are immutable, so sharing the reference is enough. An unset source field leaves
      // this one null, which is unset.
      this.avatar = other.avatar;
    }
    if (other.isSetGroup_name()) {
      this.group_name = other.group_name;
    }
    if (other.isSetName_pinyin()) {
      this.name_pinyin = other.name_pinyin;
    }
    this.create_time = other.create_time;
    this.siteID = other.siteID;
    this.name_flag = other.name_flag;
    // Optional primitives are copied even when unset. Their presence comes from the bit field
    // copied above, so an unset value stays invisible to equals, toString and both writers.
    this.group_type = other.group_type;
    this.memberCount = other.memberCount;
    this.group_status = other.group_status;
    if (other.isSetStatus_info()) {
      this.status_info = other.status_info;
    }
    if (other.isSetCloud_library_info()) {
      this.cloud_library_info = other.cloud_library_info;
    }
    this.display_scope = other.display_scope;
    if (other.isSetGroup_chat_logo()) {
      this.group_chat_logo = other.group_chat_logo;
    }
    if (other.isSetTag_info()) {
      this.tag_info = other.tag_info;
    }
    this.external_type = other.external_type;
  }

  /**
   * Satisfies TBase's copy contract by delegating to the copy constructor, so a change there
   * changes what deepCopy returns.
   */
  public GroupCreateContent deepCopy() {
    return new GroupCreateContent(this);
  }

  @Override
  public void clear() {
    // Returns the object to the no-arg constructor's state: every bit cleared, primitives zeroed
    // and references nulled. Unlike the unset methods, it also zeroes the primitive values.
    setOperatoridIsSet(false);
    this.operatorid = 0;
    setGroupidIsSet(false);
    this.groupid = 0;
    this.memberList = null;
    this.avatar = null;
    this.group_name = null;
    this.name_pinyin = null;
    setCreate_timeIsSet(false);
    this.create_time = 0;
    setSiteIDIsSet(false);
    this.siteID = 0;
    setName_flagIsSet(false);
    this.name_flag = 0;
    setGroup_typeIsSet(false);
    this.group_type = 0;
    setMemberCountIsSet(false);
    this.memberCount = 0;
    setGroup_statusIsSet(false);
    this.group_status = 0;
    this.status_info = null;
    this.cloud_library_info = null;
    setDisplay_scopeIsSet(false);
    this.display_scope = 0;
    this.group_chat_logo = null;
    this.tag_info = null;
    setExternal_typeIsSet(false);
    this.external_type = 0;
  }

  /**
   * Returns the stored value whether or not it is set. After unsetOperatorid the old value is
   * still returned, and after clear it is 0, so use isSetOperatorid to tell set from unset.
   */
  public int getOperatorid() {
    return this.operatorid;
  }

  /**
   * Assigns the value and sets its presence bit in one step, then returns this so setter calls can
   * be chained.
   */
  public GroupCreateContent setOperatorid(int operatorid) {
    this.operatorid = operatorid;
    setOperatoridIsSet(true);
    return this;
  }

  public void unsetOperatorid() {
    // Clears only the presence bit. The int keeps its last value, which equals ignores for
    // required fields, but compareTo and the generic isSet see the field as unset.
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __OPERATORID_ISSET_ID);
  }

  /** Returns true if field operatorid is set (has been assigned a value) and false otherwise */
  public boolean isSetOperatorid() {
    // Reads bit 0 of __isset_bitfield through Thrift's EncodingUtils helper.
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __OPERATORID_ISSET_ID);
  }

  public void setOperatoridIsSet(boolean value) {
    // Turns the bit on for true and off for false, leaving the other nine presence bits untouched.
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __OPERATORID_ISSET_ID, value);
  }

  public int getGroupid() {
    return this.groupid;
  }

  public GroupCreateContent setGroupid(int groupid) {
    this.groupid = groupid;
    setGroupidIsSet(true);
    return this;
  }

  public void unsetGroupid() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __GROUPID_ISSET_ID);
  }

  /** Returns true if field groupid is set (has been assigned a value) and false otherwise */
  public boolean isSetGroupid() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __GROUPID_ISSET_ID);
  }

  public void setGroupidIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __GROUPID_ISSET_ID, value);
  }

  /**
   * Treats an unset list as empty, so it returns 0 both for null and for an empty list.
   * isSetMemberList tells those two cases apart.
   */
  public int getMemberListSize() {
    return (this.memberList == null) ? 0 : this.memberList.size();
  }

  public java.util.Iterator<GroupMemberInfo> getMemberListIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before iterating.
    return (this.memberList == null) ? null : this.memberList.iterator();
  }

  /**
   * Creates the list on first use, which also makes memberList count as set. Repeated adds append
   * to whichever list is held, including one passed earlier to setMemberList.
   */
  public void addToMemberList(GroupMemberInfo elem) {
    if (this.memberList == null) {
      this.memberList = new ArrayList<GroupMemberInfo>();
    }
    this.memberList.add(elem);
  }

  public List<GroupMemberInfo> getMemberList() {
    return this.memberList;
  }

  /**
   * Keeps the given list by reference. Passing null unsets the field, and the next standard write
   * then fails in validate.
   */
  public GroupCreateContent setMemberList(List<GroupMemberInfo> memberList) {
    this.memberList = memberList;
    return this;
  }

  public void unsetMemberList() {
    this.memberList = null;
  }

  /** Returns true if field memberList is set (has been assigned a value) and false otherwise */
  public boolean isSetMemberList() {
    return this.memberList != null;
  }

  /**
   * Presence of memberList is just non-null, so false clears the list, while true has no effect:
   * there is no value to invent. The scheme reads call it with true after they have already
   * assigned a list.
   */
  public void setMemberListIsSet(boolean value) {
    if (!value) {
      this.memberList = null;
    }
  }

  public String getAvatar() {
    return this.avatar;
  }

  /**
   * Null unsets the field, because presence is tested as avatar != null. An empty string counts as
   * set and is written.
   */
  public GroupCreateContent setAvatar(String avatar) {
    this.avatar = avatar;
    return this;
  }

  public void unsetAvatar() {
    this.avatar = null;
  }

  /** Returns true if field avatar is set (has been assigned a value) and false otherwise */
  public boolean isSetAvatar() {
    return this.avatar != null;
  }

  public void setAvatarIsSet(boolean value) {
    if (!value) {
      this.avatar = null;
    }
  }

  public String getGroup_name() {
    return this.group_name;
  }

  /**
   * Same null-means-unset rule as avatar. group_name is optional, so an unset value is left out of
   * both wire formats.
   */
  public GroupCreateContent setGroup_name(String group_name) {
    this.group_name = group_name;
    return this;
  }

  public void unsetGroup_name() {
    this.group_name = null;
  }

  /** Returns true if field group_name is set (has been assigned a value) and false otherwise */
  public boolean isSetGroup_name() {
    return this.group_name != null;
  }

  public void setGroup_nameIsSet(boolean value) {
    if (!value) {
      this.group_name = null;
    }
  }

  public String getName_pinyin() {
    return this.name_pinyin;
  }

  /**
   * A null argument unsets the field, and the standard writer then emits nothing for id 6.
   */
  public GroupCreateContent setName_pinyin(String name_pinyin) {
    this.name_pinyin = name_pinyin;
    return this;
  }

  public void unsetName_pinyin() {
    this.name_pinyin = null;
  }

  /** Returns true if field name_pinyin is set (has been assigned a value) and false otherwise */
  public boolean isSetName_pinyin() {
    return this.name_pinyin != null;
  }

  public void setName_pinyinIsSet(boolean value) {
    if (!value) {
      this.name_pinyin = null;
    }
  }

  public int getCreate_time() {
    return this.create_time;
  }

  /**
   * Required for the standard reader, which throws if id 7 is missing. A caller that builds an
   * instance by hand must set it before the data is read back.
   */
  public GroupCreateContent setCreate_time(int create_time) {
    this.create_time = create_time;
    setCreate_timeIsSet(true);
    return this;
  }

  public void unsetCreate_time() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __CREATE_TIME_ISSET_ID);
  }

  /** Returns true if field create_time is set (has been assigned a value) and false otherwise */
  public boolean isSetCreate_time() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __CREATE_TIME_ISSET_ID);
  }

  public void setCreate_timeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __CREATE_TIME_ISSET_ID, value);
  }

  public int getSiteID() {
    return this.siteID;
  }

  /**
   * siteID is required in the standard read in the same way as create_time.
   */
  public GroupCreateContent setSiteID(int siteID) {
    this.siteID = siteID;
    setSiteIDIsSet(true);
    return this;
  }

  public void unsetSiteID() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __SITEID_ISSET_ID);
  }

  /** Returns true if field siteID is set (has been assigned a value) and false otherwise */
  public boolean isSetSiteID() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __SITEID_ISSET_ID);
  }

  public void setSiteIDIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __SITEID_ISSET_ID, value);
  }

  public byte getName_flag() {
    return this.name_flag;
  }

  /**
   * Takes a byte, so an int value must be narrowed by the caller. For example, (byte) 200 is
   * stored as -56.
   */
  public GroupCreateContent setName_flag(byte name_flag) {
    this.name_flag = name_flag;
    setName_flagIsSet(true);
    return this;
  }

  public void unsetName_flag() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __NAME_FLAG_ISSET_ID);
  }

  /** Returns true if field name_flag is set (has been assigned a value) and false otherwise */
  public boolean isSetName_flag() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __NAME_FLAG_ISSET_ID);
  }

  public void setName_flagIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __NAME_FLAG_ISSET_ID, value);
  }

  public byte getGroup_type() {
    return this.group_type;
  }

  /**
   * Optional byte field whose presence lives in bit 5. Setting it to 0 still marks it set, so 0 is
   * written out.
   */
  public GroupCreateContent setGroup_type(byte group_type) {
    this.group_type = group_type;
    setGroup_typeIsSet(true);
    return this;
  }

  public void unsetGroup_type() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __GROUP_TYPE_ISSET_ID);
  }

  /** Returns true if field group_type is set (has been assigned a value) and false otherwise */
  public boolean isSetGroup_type() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __GROUP_TYPE_ISSET_ID);
  }

  public void setGroup_typeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __GROUP_TYPE_ISSET_ID, value);
  }

  public int getMemberCount() {
    return this.memberCount;
  }

  /**
   * Sets bit 6. The value is independent of memberList.size(), and writers send whatever is stored
   * here.
   */
  public GroupCreateContent setMemberCount(int memberCount) {
    this.memberCount = memberCount;
    setMemberCountIsSet(true);
    return this;
  }

  public void unsetMemberCount() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __MEMBERCOUNT_ISSET_ID);
  }

  /** Returns true if field memberCount is set (has been assigned a value) and false otherwise */
  public boolean isSetMemberCount() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __MEMBERCOUNT_ISSET_ID);
  }

  public void setMemberCountIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __MEMBERCOUNT_ISSET_ID, value);
  }

  public int getGroup_status() {
    return this.group_status;
  }

  /**
   * Optional int with bit 7. Only values set through this setter, a scheme read or setFieldValue
   * are written.
   */
  public GroupCreateContent setGroup_status(int group_status) {
    this.group_status = group_status;
    setGroup_statusIsSet(true);
    return this;
  }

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

  /**
   * Null unsets it, since this string has no presence bit of its own.
   */
  public GroupCreateContent setStatus_info(String status_info) {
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

  public void setStatus_infoIsSet(boolean value) {
    if (!value) {
      this.status_info = null;
    }
  }

  public String getCloud_library_info() {
    return this.cloud_library_info;
  }

  /**
   * Optional string with no bit. It appears in toString, equality and the wire only when non-null.
   */
  public GroupCreateContent setCloud_library_info(String cloud_library_info) {
    this.cloud_library_info = cloud_library_info;
    return this;
  }

  public void unsetCloud_library_info() {
    this.cloud_library_info = null;
  }

  /** Returns true if field cloud_library_info is set (has been assigned a value) and false otherwise */
  public boolean isSetCloud_library_info() {
    return this.cloud_library_info != null;
  }

  public void setCloud_library_infoIsSet(boolean value) {
    if (!value) {
      this.cloud_library_info = null;
    }
  }

  public int getDisplay_scope() {
    return this.display_scope;
  }

  /**
   * Uses bit 8, one of the two highest presence bits. Any new primitive field would need a new id
   * below 16 to fit in the short.
   */
  public GroupCreateContent setDisplay_scope(int display_scope) {
    this.display_scope = display_scope;
    setDisplay_scopeIsSet(true);
    return this;
  }

  public void unsetDisplay_scope() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __DISPLAY_SCOPE_ISSET_ID);
  }

  /** Returns true if field display_scope is set (has been assigned a value) and false otherwise */
  public boolean isSetDisplay_scope() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __DISPLAY_SCOPE_ISSET_ID);
  }

  public void setDisplay_scopeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __DISPLAY_SCOPE_ISSET_ID, value);
  }

  public String getGroup_chat_logo() {
    return this.group_chat_logo;
  }

  /**
   * Null-based presence, like the other optional strings, and field id 16 on the wire.
   */
  public GroupCreateContent setGroup_chat_logo(String group_chat_logo) {
    this.group_chat_logo = group_chat_logo;
    return this;
  }

  public void unsetGroup_chat_logo() {
    this.group_chat_logo = null;
  }

  /** Returns true if field group_chat_logo is set (has been assigned a value) and false otherwise */
  public boolean isSetGroup_chat_logo() {
    return this.group_chat_logo != null;
  }

  public void setGroup_chat_logoIsSet(boolean value) {
    if (!value) {
      this.group_chat_logo = null;
    }
  }

  public String getTag_info() {
    return this.tag_info;
  }

  /**
   * Stored and written as given. Nothing in this class checks the content.
   */
  public GroupCreateContent setTag_info(String tag_info) {
    this.tag_info = tag_info;
    return this;
  }

  public void unsetTag_info() {
    this.tag_info = null;
  }

  /** Returns true if field tag_info is set (has been assigned a value) and false otherwise */
  public boolean isSetTag_info() {
    return this.tag_info != null;
  }

  public void setTag_infoIsSet(boolean value) {
    if (!value) {
      this.tag_info = null;
    }
  }

  public int getExternal_type() {
    return this.external_type;
  }

  /**
   * Uses bit 9, the last presence id assigned. Unsetting it clears only the bit and leaves the int
   * as it was.
   */
  public GroupCreateContent setExternal_type(int external_type) {
    this.external_type = external_type;
    setExternal_typeIsSet(true);
    return this;
  }

  public void unsetExternal_type() {
    __isset_bitfield = org.apache.thrift.EncodingUtils.clearBit(__isset_bitfield, __EXTERNAL_TYPE_ISSET_ID);
  }

  /** Returns true if field external_type is set (has been assigned a value) and false otherwise */
  public boolean isSetExternal_type() {
    return org.apache.thrift.EncodingUtils.testBit(__isset_bitfield, __EXTERNAL_TYPE_ISSET_ID);
  }

  public void setExternal_typeIsSet(boolean value) {
    __isset_bitfield = org.apache.thrift.EncodingUtils.setBit(__isset_bitfield, __EXTERNAL_TYPE_ISSET_ID, value);
  }

  /**
   * Generic setter used by code that addresses fields through _Fields. A null value unsets the
   * field. Any other value is cast to the field's boxed type, so passing a Long where an Integer
   * is expected throws ClassCastException. A null field throws NullPointerException from the
   * switch.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case OPERATORID:
      if (value == null) {
        unsetOperatorid();
      } else {
        // The cast to Integer is auto-unboxed before setOperatorid runs, so the primitive setter
        // also sets the presence bit.
        setOperatorid((Integer)value);
      }
      break;

    case GROUPID:
      if (value == null) {
        unsetGroupid();
      } else {
        setGroupid((Integer)value);
      }
      break;

    case MEMBER_LIST:
      if (value == null) {
        unsetMemberList();
      } else {
        // The cast is unchecked, so a List holding other element types is accepted here and fails
        // only later, when an element is used as a GroupMemberInfo.
        setMemberList((List<GroupMemberInfo>)value);
      }
      break;

    case AVATAR:
      if (value == null) {
        unsetAvatar();
      } else {
        setAvatar((String)value);
      }
      break;

    case GROUP_NAME:
      if (value == null) {
        unsetGroup_name();
      } else {
        setGroup_name((String)value);
      }
      break;

    case NAME_PINYIN:
      if (value == null) {
        unsetName_pinyin();
      } else {
        setName_pinyin((String)value);
      }
      break;

    case CREATE_TIME:
      if (value == null) {
        unsetCreate_time();
      } else {
        setCreate_time((Integer)value);
      }
      break;

    case SITE_ID:
      if (value == null) {
        unsetSiteID();
      } else {
        setSiteID((Integer)value);
      }
      break;

    case NAME_FLAG:
      if (value == null) {
        unsetName_flag();
      } else {
        // Needs a Byte exactly. An Integer such as 1 throws ClassCastException instead of being
        // narrowed.
        setName_flag((Byte)value);
      }
      break;

    case GROUP_TYPE:
      if (value == null) {
        unsetGroup_type();
      } else {
        setGroup_type((Byte)value);
      }
      break;

    case MEMBER_COUNT:
      if (value == null) {
        unsetMemberCount();
      } else {
        setMemberCount((Integer)value);
      }
      break;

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

    case CLOUD_LIBRARY_INFO:
      if (value == null) {
        unsetCloud_library_info();
      } else {
        setCloud_library_info((String)value);
      }
      break;

    case DISPLAY_SCOPE:
      if (value == null) {
        unsetDisplay_scope();
      } else {
        setDisplay_scope((Integer)value);
      }
      break;

    case GROUP_CHAT_LOGO:
      if (value == null) {
        unsetGroup_chat_logo();
      } else {
        setGroup_chat_logo((String)value);
      }
      break;

    case TAG_INFO:
      if (value == null) {
        unsetTag_info();
      } else {
        setTag_info((String)value);
      }
      break;

    case EXTERNAL_TYPE:
      if (value == null) {
        unsetExternal_type();
      } else {
        setExternal_type((Integer)value);
      }
      break;

    }
  }

  /**
   * Primitive fields come back boxed and are returned even when unset, for example Integer 0 after
   * clear, so a null result occurs only for unset list or string fields.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case OPERATORID:
      return getOperatorid();

    case GROUPID:
      return getGroupid();

    case MEMBER_LIST:
      return getMemberList();

    case AVATAR:
      return getAvatar();

    case GROUP_NAME:
      return getGroup_name();

    case NAME_PINYIN:
      return getName_pinyin();

    case CREATE_TIME:
      return getCreate_time();

    case SITE_ID:
      return getSiteID();

    case NAME_FLAG:
      return getName_flag();

    case GROUP_TYPE:
      return getGroup_type();

    case MEMBER_COUNT:
      return getMemberCount();

    case GROUP_STATUS:
      return getGroup_status();

    case STATUS_INFO:
      return getStatus_info();

    case CLOUD_LIBRARY_INFO:
      return getCloud_library_info();

    case DISPLAY_SCOPE:
      return getDisplay_scope();

    case GROUP_CHAT_LOGO:
      return getGroup_chat_logo();

    case TAG_INFO:
      return getTag_info();

    case EXTERNAL_TYPE:
      return getExternal_type();

    }
    // Reached only if a new enum constant lacks a case above, since every current constant returns
    // inside the switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null field is rejected with IllegalArgumentException before the switch, which would
    // otherwise throw NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case OPERATORID:
      return isSetOperatorid();
    case GROUPID:
      return isSetGroupid();
    case MEMBER_LIST:
      return isSetMemberList();
    case AVATAR:
      return isSetAvatar();
    case GROUP_NAME:
      return isSetGroup_name();
    case NAME_PINYIN:
      return isSetName_pinyin();
    case CREATE_TIME:
      return isSetCreate_time();
    case SITE_ID:
      return isSetSiteID();
    case NAME_FLAG:
      return isSetName_flag();
    case GROUP_TYPE:
      return isSetGroup_type();
    case MEMBER_COUNT:
      return isSetMemberCount();
    case GROUP_STATUS:
      return isSetGroup_status();
    case STATUS_INFO:
      return isSetStatus_info();
    case CLOUD_LIBRARY_INFO:
      return isSetCloud_library_info();
    case DISPLAY_SCOPE:
      return isSetDisplay_scope();
    case GROUP_CHAT_LOGO:
      return isSetGroup_chat_logo();
    case TAG_INFO:
      return isSetTag_info();
    case EXTERNAL_TYPE:
      return isSetExternal_type();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Accepts only GroupCreateContent instances, including subclasses, and hands them to the typed
    // overload. Any other type, or null, is unequal.
    if (that == null)
      return false;
    if (that instanceof GroupCreateContent)
      return this.equals((GroupCreateContent)that);
    return false;
  }

  /**
   * Compares field by field in id order and stops at the first difference. A field present on one
   * side but absent on the other makes the two unequal.
   */
  public boolean equals(GroupCreateContent that) {
    if (that == null)
      return false;

    // Both presence flags are constant true for required primitives, so their values are compared
    // even when unset. For example, two fresh instances with operatorid 0 are equal here even
    // though neither has it set.
    boolean this_present_operatorid = true;
    boolean that_present_operatorid = true;
    if (this_present_operatorid || that_present_operatorid) {
      if (!(this_present_operatorid && that_present_operatorid))
        return false;
      if (this.operatorid != that.operatorid)
        return false;
    }

    boolean this_present_groupid = true;
    boolean that_present_groupid = true;
    if (this_present_groupid || that_present_groupid) {
      if (!(this_present_groupid && that_present_groupid))
        return false;
      if (this.groupid != that.groupid)
        return false;
    }

    // For references, presence is non-null, so an unset list and an empty list differ: null
    // against an empty ArrayList returns false.
    boolean this_present_memberList = true && this.isSetMemberList();
    boolean that_present_memberList = true && that.isSetMemberList();
    if (this_present_memberList || that_present_memberList) {
      if (!(this_present_memberList && that_present_memberList))
        return false;
      // List.equals compares size and then each pair of elements with GroupMemberInfo.equals, in
      // order, so the same members in a different order are unequal.
      if (!this.memberList.equals(that.memberList))
        return false;
    }

    boolean this_present_avatar = true && this.isSetAvatar();
    boolean that_present_avatar = true && that.isSetAvatar();
    if (this_present_avatar || that_present_avatar) {
      if (!(this_present_avatar && that_present_avatar))
        return false;
      if (!this.avatar.equals(that.avatar))
        return false;
    }

    boolean this_present_group_name = true && this.isSetGroup_name();
    boolean that_present_group_name = true && that.isSetGroup_name();
    if (this_present_group_name || that_present_group_name) {
      if (!(this_present_group_name && that_present_group_name))
        return false;
      if (!this.group_name.equals(that.group_name))
        return false;
    }

    boolean this_present_name_pinyin = true && this.isSetName_pinyin();
    boolean that_present_name_pinyin = true && that.isSetName_pinyin();
    if (this_present_name_pinyin || that_present_name_pinyin) {
      if (!(this_present_name_pinyin && that_present_name_pinyin))
        return false;
      if (!this.name_pinyin.equals(that.name_pinyin))
        return false;
    }

    boolean this_present_create_time = true;
    boolean that_present_create_time = true;
    if (this_present_create_time || that_present_create_time) {
      if (!(this_present_create_time && that_present_create_time))
        return false;
      if (this.create_time != that.create_time)
        return false;
    }

    boolean this_present_siteID = true;
    boolean that_present_siteID = true;
    if (this_present_siteID || that_present_siteID) {
      if (!(this_present_siteID && that_present_siteID))
        return false;
      if (this.siteID != that.siteID)
        return false;
    }

    boolean this_present_name_flag = true;
    boolean that_present_name_flag = true;
    if (this_present_name_flag || that_present_name_flag) {
      if (!(this_present_name_flag && that_present_name_flag))
        return false;
      if (this.name_flag != that.name_flag)
        return false;
    }

    // Optional primitives count only when their bit is set. Two instances that both leave
    // group_type unset are equal here even if the leftover byte values differ.
    boolean this_present_group_type = true && this.isSetGroup_type();
    boolean that_present_group_type = true && that.isSetGroup_type();
    if (this_present_group_type || that_present_group_type) {
      if (!(this_present_group_type && that_present_group_type))
        return false;
      if (this.group_type != that.group_type)
        return false;
    }

    boolean this_present_memberCount = true && this.isSetMemberCount();
    boolean that_present_memberCount = true && that.isSetMemberCount();
    if (this_present_memberCount || that_present_memberCount) {
      if (!(this_present_memberCount && that_present_memberCount))
        return false;
      if (this.memberCount != that.memberCount)
        return false;
    }

    boolean this_present_group_status = true && this.isSetGroup_status();
    boolean that_present_group_status = true && that.isSetGroup_status();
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

    boolean this_present_cloud_library_info = true && this.isSetCloud_library_info();
    boolean that_present_cloud_library_info = true && that.isSetCloud_library_info();
    if (this_present_cloud_library_info || that_present_cloud_library_info) {
      if (!(this_present_cloud_library_info && that_present_cloud_library_info))
        return false;
      if (!this.cloud_library_info.equals(that.cloud_library_info))
        return false;
    }

    boolean this_present_display_scope = true && this.isSetDisplay_scope();
    boolean that_present_display_scope = true && that.isSetDisplay_scope();
    if (this_present_display_scope || that_present_display_scope) {
      if (!(this_present_display_scope && that_present_display_scope))
        return false;
      if (this.display_scope != that.display_scope)
        return false;
    }

    boolean this_present_group_chat_logo = true && this.isSetGroup_chat_logo();
    boolean that_present_group_chat_logo = true && that.isSetGroup_chat_logo();
    if (this_present_group_chat_logo || that_present_group_chat_logo) {
      if (!(this_present_group_chat_logo && that_present_group_chat_logo))
        return false;
      if (!this.group_chat_logo.equals(that.group_chat_logo))
        return false;
    }

    boolean this_present_tag_info = true && this.isSetTag_info();
    boolean that_present_tag_info = true && that.isSetTag_info();
    if (this_present_tag_info || that_present_tag_info) {
      if (!(this_present_tag_info && that_present_tag_info))
        return false;
      if (!this.tag_info.equals(that.tag_info))
        return false;
    }

    boolean this_present_external_type = true && this.isSetExternal_type();
    boolean that_present_external_type = true && that.isSetExternal_type();
    if (this_present_external_type || that_present_external_type) {
      if (!(this_present_external_type && that_present_external_type))
        return false;
      if (this.external_type != that.external_type)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of presence flags and values in the same field order as equals, then hashes
    // it, so instances that are equal also produce equal hash codes.
    List<Object> list = new ArrayList<Object>();

    boolean present_operatorid = true;
    // The flag is added even for fields that are always present, so the list shape is the same for
    // every instance.
    list.add(present_operatorid);
    if (present_operatorid)
      list.add(operatorid);

    boolean present_groupid = true;
    list.add(present_groupid);
    if (present_groupid)
      list.add(groupid);

    // An unset field adds only false and no value. For example, null memberList contributes
    // [false], while an empty list contributes [true, []].
    boolean present_memberList = true && (isSetMemberList());
    list.add(present_memberList);
    if (present_memberList)
      list.add(memberList);

    boolean present_avatar = true && (isSetAvatar());
    list.add(present_avatar);
    if (present_avatar)
      list.add(avatar);

    boolean present_group_name = true && (isSetGroup_name());
    list.add(present_group_name);
    if (present_group_name)
      list.add(group_name);

    boolean present_name_pinyin = true && (isSetName_pinyin());
    list.add(present_name_pinyin);
    if (present_name_pinyin)
      list.add(name_pinyin);

    boolean present_create_time = true;
    list.add(present_create_time);
    if (present_create_time)
      list.add(create_time);

    boolean present_siteID = true;
    list.add(present_siteID);
    if (present_siteID)
      list.add(siteID);

    boolean present_name_flag = true;
    list.add(present_name_flag);
    if (present_name_flag)
      list.add(name_flag);

    // Adds the boxed Byte only when bit 5 is set, keeping unset leftovers out of the hash just as
    // equals ignores them.
    boolean present_group_type = true && (isSetGroup_type());
    list.add(present_group_type);
    if (present_group_type)
      list.add(group_type);

    boolean present_memberCount = true && (isSetMemberCount());
    list.add(present_memberCount);
    if (present_memberCount)
      list.add(memberCount);

    boolean present_group_status = true && (isSetGroup_status());
    list.add(present_group_status);
    if (present_group_status)
      list.add(group_status);

    boolean present_status_info = true && (isSetStatus_info());
    list.add(present_status_info);
    if (present_status_info)
      list.add(status_info);

    boolean present_cloud_library_info = true && (isSetCloud_library_info());
    list.add(present_cloud_library_info);
    if (present_cloud_library_info)
      list.add(cloud_library_info);

    boolean present_display_scope = true && (isSetDisplay_scope());
    list.add(present_display_scope);
    if (present_display_scope)
      list.add(display_scope);

    boolean present_group_chat_logo = true && (isSetGroup_chat_logo());
    list.add(present_group_chat_logo);
    if (present_group_chat_logo)
      list.add(group_chat_logo);

    boolean present_tag_info = true && (isSetTag_info());
    list.add(present_tag_info);
    if (present_tag_info)
      list.add(tag_info);

    boolean present_external_type = true && (isSetExternal_type());
    list.add(present_external_type);
    if (present_external_type)
      list.add(external_type);

    // Relies on List.hashCode over the flags and boxed values, and so on the element hash codes of
    // memberList and the strings.
    return list.hashCode();
  }

  @Override
  public int compareTo(GroupCreateContent other) {
    // Instances of different runtime classes are ordered by class name, so the field comparison
    // below always sees two objects of one class.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared first, and Boolean orders false before true, so an instance with a
    // field unset sorts before one with it set. For example, unset operatorid against set gives
    // -1.
    lastComparison = Boolean.valueOf(isSetOperatorid()).compareTo(other.isSetOperatorid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOperatorid()) {
      // Reached only when both sides are set, because the presence comparison above has already
      // returned otherwise. TBaseHelper compares the two ints.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.operatorid, other.operatorid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGroupid()).compareTo(other.isSetGroupid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroupid()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.groupid, other.groupid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMemberList()).compareTo(other.isSetMemberList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMemberList()) {
      // Lists are compared through TBaseHelper, which also compares GroupMemberInfo elements as
      // Comparables.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.memberList, other.memberList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAvatar()).compareTo(other.isSetAvatar());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAvatar()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.avatar, other.avatar);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGroup_name()).compareTo(other.isSetGroup_name());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroup_name()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.group_name, other.group_name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetName_pinyin()).compareTo(other.isSetName_pinyin());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName_pinyin()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.name_pinyin, other.name_pinyin);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Unlike equals, ordering looks at the presence bit of required primitives, so two instances
    // equal under equals can compare nonzero when one has create_time unset.
    lastComparison = Boolean.valueOf(isSetCreate_time()).compareTo(other.isSetCreate_time());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreate_time()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.create_time, other.create_time);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSiteID()).compareTo(other.isSetSiteID());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSiteID()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.siteID, other.siteID);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetName_flag()).compareTo(other.isSetName_flag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName_flag()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.name_flag, other.name_flag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGroup_type()).compareTo(other.isSetGroup_type());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroup_type()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.group_type, other.group_type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMemberCount()).compareTo(other.isSetMemberCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMemberCount()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.memberCount, other.memberCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGroup_status()).compareTo(other.isSetGroup_status());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroup_status()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.group_status, other.group_status);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStatus_info()).compareTo(other.isSetStatus_info());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatus_info()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.status_info, other.status_info);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCloud_library_info()).compareTo(other.isSetCloud_library_info());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCloud_library_info()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.cloud_library_info, other.cloud_library_info);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDisplay_scope()).compareTo(other.isSetDisplay_scope());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDisplay_scope()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.display_scope, other.display_scope);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetGroup_chat_logo()).compareTo(other.isSetGroup_chat_logo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetGroup_chat_logo()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.group_chat_logo, other.group_chat_logo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTag_info()).compareTo(other.isSetTag_info());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTag_info()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.tag_info, other.tag_info);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExternal_type()).compareTo(other.isSetExternal_type());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExternal_type()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.external_type, other.external_type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Returns 0 only when every field matched in both presence and value.
    return 0;
  }

  /**
   * Part of the TBase contract. It returns null for ids that have no field, through
   * findByThriftId.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws org.apache.thrift.TException {
    // The scheme is looked up by the class that iprot.getScheme() returns. A class not registered in
    // schemes yields null from the map, and getScheme() then throws NullPointerException.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Dispatches the same way as read. A protocol reporting TupleScheme gets the compact positional
   * format, and any other registered class gets the tagged format.
   */
  public void write(TProtocol oprot) throws org.apache.thrift.TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Builds "GroupCreateContent(name:value, ...)". The required fields are always printed, even
    // when unset, and each optional field only when set.
    StringBuilder sb = new StringBuilder("GroupCreateContent(");
    boolean first = true;

    sb.append("operatorid:");
    sb.append(this.operatorid);
    // first is false from here on, so every later field is preceded by ", ".
    first = false;
    if (!first) sb.append(", ");
    sb.append("groupid:");
    sb.append(this.groupid);
    first = false;
    if (!first) sb.append(", ");
    sb.append("memberList:");
    // memberList is printed through List.toString, which calls toString on each GroupMemberInfo
    // element.
    if (this.memberList == null) {
      sb.append("null");
    } else {
      sb.append(this.memberList);
    }
    first = false;
    // The inner null check cannot trigger, because isSetAvatar already means avatar is non-null.
    // Unset optional strings are left out entirely rather than printed as null.
    if (isSetAvatar()) {
      if (!first) sb.append(", ");
      sb.append("avatar:");
      if (this.avatar == null) {
        sb.append("null");
      } else {
        sb.append(this.avatar);
      }
      first = false;
    }
    if (isSetGroup_name()) {
      if (!first) sb.append(", ");
      sb.append("group_name:");
      if (this.group_name == null) {
        sb.append("null");
      } else {
        sb.append(this.group_name);
      }
      first = false;
    }
    if (isSetName_pinyin()) {
      if (!first) sb.append(", ");
      sb.append("name_pinyin:");
      if (this.name_pinyin == null) {
        sb.append("null");
      } else {
        sb.append(this.name_pinyin);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("create_time:");
    sb.append(this.create_time);
    first = false;
    if (!first) sb.append(", ");
    sb.append("siteID:");
    sb.append(this.siteID);
    first = false;
    if (!first) sb.append(", ");
    sb.append("name_flag:");
    sb.append(this.name_flag);
    first = false;
    // Optional primitives are printed only when their bit is set, so a leftover value after unset
    // never shows.
    if (isSetGroup_type()) {
      if (!first) sb.append(", ");
      sb.append("group_type:");
      sb.append(this.group_type);
      first = false;
    }
    if (isSetMemberCount()) {
      if (!first) sb.append(", ");
      sb.append("memberCount:");
      sb.append(this.memberCount);
      first = false;
    }
    if (isSetGroup_status()) {
      if (!first) sb.append(", ");
      sb.append("group_status:");
      sb.append(this.group_status);
      first = false;
    }
    if (isSetStatus_info()) {
      if (!first) sb.append(", ");
      sb.append("status_info:");
      if (this.status_info == null) {
        sb.append("null");
      } else {
        sb.append(this.status_info);
      }
      first = false;
    }
    if (isSetCloud_library_info()) {
      if (!first) sb.append(", ");
      sb.append("cloud_library_info:");
      if (this.cloud_library_info == null) {
        sb.append("null");
      } else {
        sb.append(this.cloud_library_info);
      }
      first = false;
    }
    if (isSetDisplay_scope()) {
      if (!first) sb.append(", ");
      sb.append("display_scope:");
      sb.append(this.display_scope);
      first = false;
    }
    if (isSetGroup_chat_logo()) {
      if (!first) sb.append(", ");
      sb.append("group_chat_logo:");
      if (this.group_chat_logo == null) {
        sb.append("null");
      } else {
        sb.append(this.group_chat_logo);
      }
      first = false;
    }
    if (isSetTag_info()) {
      if (!first) sb.append(", ");
      sb.append("tag_info:");
      if (this.tag_info == null) {
        sb.append("null");
      } else {
        sb.append(this.tag_info);
      }
      first = false;
    }
    if (isSetExternal_type()) {
      if (!first) sb.append(", ");
      sb.append("external_type:");
      sb.append(this.external_type);
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only memberList is checked, because it is the one required field that can be null. The
   * required primitives cannot be detected as missing here and are checked in the standard read
   * instead. The standard read and write call this, and the tuple scheme does not.
   */
  public void validate() throws org.apache.thrift.TException {
    // check for required fields
    if (memberList == null) {
      // The message embeds toString, so it lists the other field values next to the missing list.
      throw new org.apache.thrift.protocol.TProtocolException("Required field 'memberList' was not present! Struct: " + toString());
    }
  }

  /**
   * Java serialization path: the fields are written with Thrift's compact protocol over the object
   * stream instead of Java's default field layout. A TException is wrapped in an IOException, as
   * the writeObject signature requires.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // TCompactProtocol reports the standard scheme, so this goes through the tagged writer and
      // its validate step, and a null memberList fails serialization.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Mirror of writeObject, reading the compact-encoded fields back into this instance. Failures,
   * including missing required fields, surface as IOException wrapping the TException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Reads through the standard scheme, which throws if any required field is absent from the
      // stream.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Returns a new, stateless scheme object on each call. read and write call it once per
   * operation.
   */
  private static class GroupCreateContentStandardSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public GroupCreateContentStandardScheme getScheme() {
      return new GroupCreateContentStandardScheme();
    }
  }

  /**
   * Tagged format: each field is written with its id and type, so readers can skip fields they do
   * not know and fields may arrive in any order.
   */
  private static class GroupCreateContentStandardScheme extends org.apache.thrift.scheme.StandardScheme<GroupCreateContent> {

    /**
     * Reads field headers until a STOP, assigning each known id whose type matches and skipping
     * the rest. After the loop it checks the five required primitives and memberList. Fields
     * missing from the input keep whatever values the struct already held.
     */
    public void read(TProtocol iprot, GroupCreateContent struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // A field type of 0 ends the loop. Every other header is handled by id below, and
        // iprot.readFieldEnd() is called after each one.
        if (schemeField.type == 0) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // OPERATORID
            // The type check guards against a peer that uses id 1 for a different type. A mismatch
            // is skipped rather than misread, which leaves operatorid unset, and the required
            // check after the loop then throws.
            if (schemeField.type == 8) {
              struct.operatorid = iprot.readI32();
              struct.setOperatoridIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // GROUPID
            if (schemeField.type == 8) {
              struct.groupid = iprot.readI32();
              struct.setGroupidIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // MEMBER_LIST
            if (schemeField.type == 15) {
              {
                // The list header gives the element count. A negative count makes the ArrayList
                // constructor throw IllegalArgumentException before any element is read.
                org.apache.thrift.protocol.TList listHeader = iprot.readListBegin();
                // Replaces any list the struct already had rather than appending to it, so reading
                // into a reused instance does not mix old and new members.
                struct.memberList = new ArrayList<GroupMemberInfo>(listHeader.size);
                GroupMemberInfo element;
                for (int index = 0; index < listHeader.size; ++index)
                {
                  element = new GroupMemberInfo();
                  // Each element reads itself from the same protocol, advancing the stream past
                  // one nested struct.
                  element.read(iprot);
                  struct.memberList.add(element);
                }
                iprot.readListEnd();
              }
              // Has no effect with true, because memberList counts as set as soon as it is
              // non-null, which the assignment above already made it.
              struct.setMemberListIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // AVATAR
            if (schemeField.type == 11) {
              struct.avatar = iprot.readString();
              struct.setAvatarIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // GROUP_NAME
            if (schemeField.type == 11) {
              struct.group_name = iprot.readString();
              struct.setGroup_nameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // NAME_PINYIN
            if (schemeField.type == 11) {
              struct.name_pinyin = iprot.readString();
              struct.setName_pinyinIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // CREATE_TIME
            if (schemeField.type == 8) {
              struct.create_time = iprot.readI32();
              struct.setCreate_timeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // SITE_ID
            if (schemeField.type == 8) {
              struct.siteID = iprot.readI32();
              struct.setSiteIDIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // NAME_FLAG
            if (schemeField.type == 3) {
              // Read as a single byte because the field is BYTE (3) on the wire. A peer sending
              // I32 for id 9 is skipped by the else branch.
              struct.name_flag = iprot.readByte();
              struct.setName_flagIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // GROUP_TYPE
            if (schemeField.type == 3) {
              struct.group_type = iprot.readByte();
              struct.setGroup_typeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // MEMBER_COUNT
            if (schemeField.type == 8) {
              struct.memberCount = iprot.readI32();
              struct.setMemberCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // GROUP_STATUS
            if (schemeField.type == 8) {
              struct.group_status = iprot.readI32();
              struct.setGroup_statusIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // STATUS_INFO
            if (schemeField.type == 11) {
              struct.status_info = iprot.readString();
              struct.setStatus_infoIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // CLOUD_LIBRARY_INFO
            if (schemeField.type == 11) {
              struct.cloud_library_info = iprot.readString();
              struct.setCloud_library_infoIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // DISPLAY_SCOPE
            if (schemeField.type == 8) {
              struct.display_scope = iprot.readI32();
              struct.setDisplay_scopeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // GROUP_CHAT_LOGO
            if (schemeField.type == 11) {
              struct.group_chat_logo = iprot.readString();
              struct.setGroup_chat_logoIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // TAG_INFO
            if (schemeField.type == 11) {
              struct.tag_info = iprot.readString();
              struct.setTag_infoIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // EXTERNAL_TYPE
            if (schemeField.type == 8) {
              struct.external_type = iprot.readI32();
              struct.setExternal_typeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Ids this class does not know, such as 19, are skipped by type, so data from a peer
          // with newer fields still reads.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Called after every field, including skipped ones, to keep the protocol's field framing
        // balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // The required primitive fields are checked only after the whole struct is consumed, so the
      // stream is already positioned past this struct when the exception is thrown.
      if (!struct.isSetOperatorid()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'operatorid' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetGroupid()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'groupid' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetCreate_time()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'create_time' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetSiteID()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'siteID' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetName_flag()) {
        throw new org.apache.thrift.protocol.TProtocolException("Required field 'name_flag' was not found in serialized data! Struct: " + toString());
      }
      // Final check for memberList, the one required field that can be missing without an isset
      // bit.
      struct.validate();
    }

    public void write(TProtocol oprot, GroupCreateContent struct) throws org.apache.thrift.TException {
      // Runs before any byte is written, so a null memberList throws without leaving a
      // half-written struct on the protocol.
      struct.validate();

      oprot.writeStructBegin(GroupCreateContent.STRUCT_DESC);
      // Required primitives are written unconditionally, even when unset, so an unset operatorid
      // goes out as 0 and a reader then sees it as present.
      oprot.writeFieldBegin(GroupCreateContent.OPERATORID_FIELD_DESC);
      oprot.writeI32(struct.operatorid);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(GroupCreateContent.GROUPID_FIELD_DESC);
      oprot.writeI32(struct.groupid);
      oprot.writeFieldEnd();
      // Always true after validate. The list header gives the element type STRUCT (12) and the
      // current size, and each member then writes itself.
      if (struct.memberList != null) {
        oprot.writeFieldBegin(GroupCreateContent.MEMBER_LIST_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList((byte)12, struct.memberList.size()));
          for (GroupMemberInfo member : struct.memberList)
          {
            member.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.avatar != null) {
        // Both checks test the same non-null condition. A null optional string is simply left out,
        // with no marker written.
        if (struct.isSetAvatar()) {
          oprot.writeFieldBegin(GroupCreateContent.AVATAR_FIELD_DESC);
          oprot.writeString(struct.avatar);
          oprot.writeFieldEnd();
        }
      }
      if (struct.group_name != null) {
        if (struct.isSetGroup_name()) {
          oprot.writeFieldBegin(GroupCreateContent.GROUP_NAME_FIELD_DESC);
          oprot.writeString(struct.group_name);
          oprot.writeFieldEnd();
        }
      }
      if (struct.name_pinyin != null) {
        if (struct.isSetName_pinyin()) {
          oprot.writeFieldBegin(GroupCreateContent.NAME_PINYIN_FIELD_DESC);
          oprot.writeString(struct.name_pinyin);
          oprot.writeFieldEnd();
        }
      }
      oprot.writeFieldBegin(GroupCreateContent.CREATE_TIME_FIELD_DESC);
      oprot.writeI32(struct.create_time);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(GroupCreateContent.SITE_ID_FIELD_DESC);
      oprot.writeI32(struct.siteID);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(GroupCreateContent.NAME_FLAG_FIELD_DESC);
      oprot.writeByte(struct.name_flag);
      oprot.writeFieldEnd();
      // Optional primitives are written only when their bit is set, so an unset external_type
      // leaves no trace and reads back as unset.
      if (struct.isSetGroup_type()) {
        oprot.writeFieldBegin(GroupCreateContent.GROUP_TYPE_FIELD_DESC);
        oprot.writeByte(struct.group_type);
        oprot.writeFieldEnd();
      }
      if (struct.isSetMemberCount()) {
        oprot.writeFieldBegin(GroupCreateContent.MEMBER_COUNT_FIELD_DESC);
        oprot.writeI32(struct.memberCount);
        oprot.writeFieldEnd();
      }
      if (struct.isSetGroup_status()) {
        oprot.writeFieldBegin(GroupCreateContent.GROUP_STATUS_FIELD_DESC);
        oprot.writeI32(struct.group_status);
        oprot.writeFieldEnd();
      }
      if (struct.status_info != null) {
        if (struct.isSetStatus_info()) {
          oprot.writeFieldBegin(GroupCreateContent.STATUS_INFO_FIELD_DESC);
          oprot.writeString(struct.status_info);
          oprot.writeFieldEnd();
        }
      }
      if (struct.cloud_library_info != null) {
        if (struct.isSetCloud_library_info()) {
          oprot.writeFieldBegin(GroupCreateContent.CLOUD_LIBRARY_INFO_FIELD_DESC);
          oprot.writeString(struct.cloud_library_info);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetDisplay_scope()) {
        oprot.writeFieldBegin(GroupCreateContent.DISPLAY_SCOPE_FIELD_DESC);
        oprot.writeI32(struct.display_scope);
        oprot.writeFieldEnd();
      }
      if (struct.group_chat_logo != null) {
        if (struct.isSetGroup_chat_logo()) {
          oprot.writeFieldBegin(GroupCreateContent.GROUP_CHAT_LOGO_FIELD_DESC);
          oprot.writeString(struct.group_chat_logo);
          oprot.writeFieldEnd();
        }
      }
      if (struct.tag_info != null) {
        if (struct.isSetTag_info()) {
          oprot.writeFieldBegin(GroupCreateContent.TAG_INFO_FIELD_DESC);
          oprot.writeString(struct.tag_info);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetExternal_type()) {
        oprot.writeFieldBegin(GroupCreateContent.EXTERNAL_TYPE_FIELD_DESC);
        oprot.writeI32(struct.external_type);
        oprot.writeFieldEnd();
      }
      // The STOP marker ends the field loop in the standard read, which breaks on a field type of
      // 0.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class GroupCreateContentTupleSchemeFactory implements org.apache.thrift.scheme.SchemeFactory {
    public GroupCreateContentTupleScheme getScheme() {
      return new GroupCreateContentTupleScheme();
    }
  }

  /**
   * Positional format without field ids: the required fields come in a fixed order, then a 12-bit
   * presence mask, then the set optional fields in mask order. Writer and reader must list the
   * fields identically, and no unknown fields can be skipped.
   */
  private static class GroupCreateContentTupleScheme extends org.apache.thrift.scheme.TupleScheme<GroupCreateContent> {

    @Override
    public void write(TProtocol prot, GroupCreateContent struct) throws org.apache.thrift.TException {
      // The tuple scheme is chosen only for protocols that report TupleScheme, so the cast expects
      // a TTupleProtocol. Its bit-set methods are needed for the optional mask below.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Required fields are written without presence checks, so unset values go out as their
      // current value, usually 0.
      oprot.writeI32(struct.operatorid);
      oprot.writeI32(struct.groupid);
      // The element count is written as a plain I32 with no list header. memberList must be
      // non-null here, because this path does not call validate.
      oprot.writeI32(struct.memberList.size());
      for (GroupMemberInfo member : struct.memberList)
      {
        member.write(oprot);
      }
      oprot.writeI32(struct.create_time);
      oprot.writeI32(struct.siteID);
      oprot.writeByte(struct.name_flag);
      // Bit i marks optional field i in the order avatar, group_name, name_pinyin, group_type,
      // memberCount, group_status, status_info, cloud_library_info, display_scope,
      // group_chat_logo, tag_info, external_type. For example, setting only avatar and tag_info
      // sets bits 0 and 10.
      BitSet optionals = new BitSet();
      if (struct.isSetAvatar()) {
        optionals.set(0);
      }
      if (struct.isSetGroup_name()) {
        optionals.set(1);
      }
      if (struct.isSetName_pinyin()) {
        optionals.set(2);
      }
      if (struct.isSetGroup_type()) {
        optionals.set(3);
      }
      if (struct.isSetMemberCount()) {
        optionals.set(4);
      }
      if (struct.isSetGroup_status()) {
        optionals.set(5);
      }
      if (struct.isSetStatus_info()) {
        optionals.set(6);
      }
      if (struct.isSetCloud_library_info()) {
        optionals.set(7);
      }
      if (struct.isSetDisplay_scope()) {
        optionals.set(8);
      }
      if (struct.isSetGroup_chat_logo()) {
        optionals.set(9);
      }
      if (struct.isSetTag_info()) {
        optionals.set(10);
      }
      if (struct.isSetExternal_type()) {
        optionals.set(11);
      }
      // The width of 12 covers the twelve optional fields, and the reader must ask for the same
      // width. Adding an optional field changes the layout for both sides.
      oprot.writeBitSet(optionals, 12);
      // Values follow in the same order as their mask bits, so the reader can take them one after
      // another without ids.
      if (struct.isSetAvatar()) {
        oprot.writeString(struct.avatar);
      }
      if (struct.isSetGroup_name()) {
        oprot.writeString(struct.group_name);
      }
      if (struct.isSetName_pinyin()) {
        oprot.writeString(struct.name_pinyin);
      }
      if (struct.isSetGroup_type()) {
        oprot.writeByte(struct.group_type);
      }
      if (struct.isSetMemberCount()) {
        oprot.writeI32(struct.memberCount);
      }
      if (struct.isSetGroup_status()) {
        oprot.writeI32(struct.group_status);
      }
      if (struct.isSetStatus_info()) {
        oprot.writeString(struct.status_info);
      }
      if (struct.isSetCloud_library_info()) {
        oprot.writeString(struct.cloud_library_info);
      }
      if (struct.isSetDisplay_scope()) {
        oprot.writeI32(struct.display_scope);
      }
      if (struct.isSetGroup_chat_logo()) {
        oprot.writeString(struct.group_chat_logo);
      }
      if (struct.isSetTag_info()) {
        oprot.writeString(struct.tag_info);
      }
      if (struct.isSetExternal_type()) {
        oprot.writeI32(struct.external_type);
      }
    }

    @Override
    public void read(TProtocol prot, GroupCreateContent struct) throws org.apache.thrift.TException {
      // Reads in exactly the order the tuple write uses. Every required field is marked set here
      // unconditionally, because the tuple format always carries them.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.operatorid = iprot.readI32();
      struct.setOperatoridIsSet(true);
      struct.groupid = iprot.readI32();
      struct.setGroupidIsSet(true);
      {
        // The count comes back as the I32 the writer emitted. The element type 12 is supplied
        // locally because the tuple format does not send it.
        org.apache.thrift.protocol.TList listHeader = new org.apache.thrift.protocol.TList((byte)12, iprot.readI32());
        // Builds a new list rather than reusing the struct's old one. A negative count makes the
        // ArrayList constructor throw IllegalArgumentException.
        struct.memberList = new ArrayList<GroupMemberInfo>(listHeader.size);
        GroupMemberInfo element;
        for (int index = 0; index < listHeader.size; ++index)
        {
          element = new GroupMemberInfo();
          element.read(iprot);
          struct.memberList.add(element);
        }
      }
      struct.setMemberListIsSet(true);
      struct.create_time = iprot.readI32();
      struct.setCreate_timeIsSet(true);
      struct.siteID = iprot.readI32();
      struct.setSiteIDIsSet(true);
      struct.name_flag = iprot.readByte();
      struct.setName_flagIsSet(true);
      // Reads the 12-bit mask the writer produced. A clear bit leaves that optional field as the
      // struct already held it.
      BitSet incoming = iprot.readBitSet(12);
      // Each set bit consumes one value, in mask order. For example, a mask with bits 0 and 10
      // reads avatar, then tag_info, and nothing else.
      if (incoming.get(0)) {
        struct.avatar = iprot.readString();
        struct.setAvatarIsSet(true);
      }
      if (incoming.get(1)) {
        struct.group_name = iprot.readString();
        struct.setGroup_nameIsSet(true);
      }
      if (incoming.get(2)) {
        struct.name_pinyin = iprot.readString();
        struct.setName_pinyinIsSet(true);
      }
      if (incoming.get(3)) {
        // group_type is read as a byte to match the writer, which sends it with writeByte.
        struct.group_type = iprot.readByte();
        struct.setGroup_typeIsSet(true);
      }
      if (incoming.get(4)) {
        struct.memberCount = iprot.readI32();
        struct.setMemberCountIsSet(true);
      }
      if (incoming.get(5)) {
        struct.group_status = iprot.readI32();
        struct.setGroup_statusIsSet(true);
      }
      if (incoming.get(6)) {
        struct.status_info = iprot.readString();
        struct.setStatus_infoIsSet(true);
      }
      if (incoming.get(7)) {
        struct.cloud_library_info = iprot.readString();
        struct.setCloud_library_infoIsSet(true);
      }
      if (incoming.get(8)) {
        struct.display_scope = iprot.readI32();
        struct.setDisplay_scopeIsSet(true);
      }
      if (incoming.get(9)) {
        struct.group_chat_logo = iprot.readString();
        struct.setGroup_chat_logoIsSet(true);
      }
      if (incoming.get(10)) {
        struct.tag_info = iprot.readString();
        struct.setTag_infoIsSet(true);
      }
      if (incoming.get(11)) {
        // The last optional value. After it the stream is positioned at whatever follows this
        // struct, since the tuple format has no STOP marker.
        struct.external_type = iprot.readI32();
        struct.setExternal_typeIsSet(true);
      }
    }
  }

}
