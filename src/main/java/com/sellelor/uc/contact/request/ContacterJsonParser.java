/*
 * Turns user, department, tag, group and phone-contact JSON into model objects. Every user list
 * goes through parseContacterArray and parseContacter: plain lists, the first user, colleagues,
 * department staff and tag members. A user's embedded "user_tags" reuse parseTagList, the same
 * parser that serves tag arrays directly. Department replies are split into the current
 * department, its child departments and its staff, both for display and for caching. The class
 * keeps no fields, so results depend only on the JSON passed in.
 */
package com.sellelor.uc.contact.request;

import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.PhoneContacter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人响应解析: turns the contact, organisation and tag answers of the UCC and contact servers
 * into the model objects that ContacterRequester hands on in ReturnMessage2.body.
 */
public class ContacterJsonParser {

    /** "data": an array of users. */
    public List<Contacter> parseContacters(JSONObject jsonObj) throws JSONException {
        // A missing "data" gives an empty list.
        return parseContacterArray(jsonObj.optJSONArray("data"));
    }

    /** The first user of "data", or null. */
    public Contacter parseUserInfo(JSONObject jsonObj) throws JSONException {
        List<Contacter> list = parseContacters(jsonObj);
        // Returns null only when "data" holds no users. Any users after the first are ignored.
        return list.isEmpty() ? null : list.get(0);
    }

    /** "data": {colleague_count, colleague: [users]}. */
    public Map<String, Object> parseWorkmates(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.getJSONObject("data");
        Map<String, Object> map = new HashMap<String, Object>();
        // The count is the server's figure, not the size of the "colleague" list, and it is 0 when
        // absent.
        map.put("colleague_count", data.optInt("colleague_count"));
        map.put("colleague", parseContacterArray(data.optJSONArray("colleague")));
        return map;
    }

    /**
     * "data": a department {org_id, org_name, parent_id, ...} with its sub-departments in
     * "child" and its staff in "staff". The child list holds the departments, then, when isGetAllMember, the staff.
     */
    public Map<String, Object> parseOrganizationList(JSONObject jsonObj, boolean isGetAllMember) throws JSONException {
        // A missing "data" object throws JSONException.
        JSONObject data = jsonObj.getJSONObject("data");
        Map<String, Object> map = new HashMap<String, Object>();
        // The current department is read from "data" itself, with the same mapping as its
        // children.
        map.put("org_current_info", parseDepartment(data));
        List<Department> depts = new ArrayList<Department>();
        JSONArray children = data.optJSONArray("child");
        for (int i = 0; children != null && i < children.length(); i++) {
            depts.add(parseDepartment(children.getJSONObject(i)));
        }
        List<Contacter> staff = parseContacterArray(data.optJSONArray("staff"));
        // childList lists departments first, then staff. With 2 sub-departments and 3 staff, it
        // has 5 entries when isGetAllMember is true and 2 when it is false. The two cache lists
        // are always complete whatever the flag.
        List<Object> childList = new ArrayList<Object>(depts);
        if (isGetAllMember) childList.addAll(staff);
        map.put("org_child_list", childList);
        map.put("need_cache_deptlist", depts);
        map.put("need_cache_stafflist", staff);
        return map;
    }

    /** "data": the user ids of every member of the department and its sub-departments. */
    public int[] parseAllMembers(JSONObject jsonObj) throws JSONException {
        // A missing "data" throws. A non-int element also throws JSONException.
        JSONArray data = jsonObj.getJSONArray("data");
        int[] ids = new int[data.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.getInt(i);
        }
        return ids;
    }

    /** The eco-partner organisations, in the organisation list's shape. */
    public Map<String, Object> parseEcologyMembers(JSONObject jsonObj) throws JSONException {
        // The flag is passed as true, so partner staff always appear in the child list.
        return parseOrganizationList(jsonObj, true);
    }

    /** An array of users' tags: {tag_id, tag_name, tag_value, user_id, ...}. */
    public List<CustomTag> parseTagList(JSONArray jsonArray, boolean isGlobalTag) throws JSONException {
        List<CustomTag> tags = new ArrayList<CustomTag>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            CustomTag tag = new CustomTag();
            tag.tagId = json.optInt("tag_id");
            tag.tagName = json.optString("tag_name");
            tag.tagValue = json.optString("tag_value");
            // An explicit "tag_scope" wins, even when it is 0. Otherwise the scope is 2 for global
            // tags and 0 for the rest, so a global tag without the field gets 2.
            tag.scope = json.has("tag_scope") ? json.optInt("tag_scope") : (isGlobalTag ? 2 : 0);
            tag.userId = json.optInt("user_id");
            tag.isEdit = json.optInt("is_edit");
            tag.tagOrder = json.optInt("tag_order");
            tag.tagValueLength = json.optInt("tag_value_length");
            tag.tagCode = json.optString("tag_code");
            tag.tagKey = tag.tagCode; // the key the tag screens read (tag_u_sex, ...)
            tags.add(tag);
        }
        return tags;
    }

    /** "data": the high-level tags {tag_id, tag_name, tag_code, values: [{value_id, value_name}]}. */
    public List<HighLevelTag> parseTags(JSONObject jsonObj) throws JSONException {
        JSONArray data = jsonObj.getJSONArray("data");
        // The list is presized to the tag count. A missing "data" throws JSONException from
        // getJSONArray.
        List<HighLevelTag> tags = new ArrayList<HighLevelTag>(data.length());
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.getJSONObject(i);
            HighLevelTag tag = new HighLevelTag();
            tag.tagId = json.optInt("tag_id");
            tag.name = json.optString("tag_name");
            tag.code = json.optString("tag_code");
            tag.values = new ArrayList<HighLevelTag.Value>();
            JSONArray values = json.optJSONArray("values");
            for (int j = 0; values != null && j < values.length(); j++) {
                // Value is an inner class created through its tag. value.tag points back to that
                // tag, so each value and its tag reference each other.
                HighLevelTag.Value value = tag.new Value();
                value.valueId = values.getJSONObject(j).optInt("value_id");
                value.name = values.getJSONObject(j).optString("value_name");
                value.tag = tag;
                tag.values.add(value);
            }
            tags.add(tag);
        }
        return tags;
    }

    /** "data": the users that carry the asked tag values. */
    public List<Contacter> parseTagMembers(JSONObject jsonObj) throws JSONException {
        return parseContacters(jsonObj);
    }

    /** "data": the group {group_id, group_name, avatar, members: [user ids]}. */
    public Discussion parseDiscussion(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.getJSONObject("data");
        Discussion group = new Discussion();
        group.groupId = data.optInt("group_id");
        // A group's discussionId is the same number as its groupId.
        group.discussionId = group.groupId;
        group.name = data.optString("group_name");
        group.avatarUrl = data.optString("avatar");
        JSONArray members = data.optJSONArray("members");
        // memberIds is empty, not null, when "members" is absent. memberCount is that array's
        // length, not a server count.
        group.memberIds = new int[members == null ? 0 : members.length()];
        for (int i = 0; i < group.memberIds.length; i++) {
            group.memberIds[i] = members.getInt(i);
        }
        group.memberCount = group.memberIds.length;
        return group;
    }

    /** The uploaded phone contacts {display_name, mobile, email, name_pinyin}. */
    public List<PhoneContacter> parsePhoneContacts(JSONArray array) throws JSONException {
        List<PhoneContacter> contacts = new ArrayList<PhoneContacter>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            PhoneContacter contact = new PhoneContacter();
            contact.setDisplayName(json.optString("display_name"));
            contact.phoneNum = json.optString("mobile");
            // The mobile number, even "" when absent, is also added to phoneNumbers, which must
            // already be a list.
            contact.phoneNumbers.add(contact.phoneNum);
            contact.setEmail(json.optString("email"));
            contact.pinyin = json.optString("name_pinyin");
            contacts.add(contact);
        }
        return contacts;
    }

    private List<Contacter> parseContacterArray(JSONArray array) throws JSONException {
        List<Contacter> list = new ArrayList<Contacter>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(parseContacter(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * deleted is true only when "is_delete" is 1, and the raw value is kept in networkType. When
     * "status" is absent, the status keeps the value Contacter gave it. The account, email and
     * mobile are copied into the detail. tagList is set only when "user_tags" is present.
     */
    private Contacter parseContacter(JSONObject json) throws JSONException {
        Contacter contacter = new Contacter();
        contacter.userId = json.optInt("user_id");
        contacter.loginName = json.optString("user_account");
        contacter.realName = json.optString("display_name");
        contacter.pinyin = json.optString("name_pinyin");
        contacter.title = json.optString("position");
        contacter.department = json.optString("department");
        contacter.deptId = json.optLong("department_id");
        contacter.avatarUrl = json.optString("avatar");
        contacter.mobile = json.optString("mobile");
        contacter.email = json.optString("email");
        contacter.gender = json.optInt("sex");
        contacter.signature = json.optString("personal_sign");
        contacter.updateTime = json.optLong("card_version");
        contacter.networkType = json.optInt("is_delete");
        contacter.deleted = contacter.networkType == 1;
        contacter.status.status = json.optInt("status", contacter.status.status);
        contacter.detail = new ContacterDetail();
        contacter.detail.account = contacter.loginName;
        contacter.detail.email = contacter.email;
        contacter.detail.mobile = contacter.mobile;
        contacter.detail.age = json.optInt("colleague_num");
        JSONArray tags = json.optJSONArray("user_tags");
        if (tags != null) {
            contacter.detail.tagList = parseTagList(tags, false);
        }
        return contacter;
    }

    /**
     * isMyDept is true only for "is_my_dept" equal to 1. Any other value, or a missing field,
     * gives false.
     */
    private Department parseDepartment(JSONObject json) {
        Department dept = new Department();
        dept.deptId = json.optLong("org_id");
        dept.deptName = json.optString("org_name");
        dept.parentId = json.optLong("parent_id");
        dept.totalNum = json.optInt("member_count");
        dept.staffNum = json.optInt("staff_count");
        dept.onlineNum = json.optInt("online_count");
        dept.isMyDept = json.optInt("is_my_dept") == 1;
        return dept;
    }
}
