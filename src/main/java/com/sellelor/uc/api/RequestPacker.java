/*
 * Builds the parameter payloads for the app's server calls: most methods return a list of
 * name-value pairs for a form request, packQrcodeParam returns a JSONObject, and mapToJson turns a
 * map into JSON. Nested data is usually serialised to a JSON string and stored under one pair,
 * most often named data. Several builders read the signed-in user from SessionManager2 or stored
 * settings from DaoFactory, so they depend on that state already being set up. On a JSONException
 * some builders log and return null, some keep what was built, and packCloudDocParam and
 * packDocShareParam let it reach the caller.
 */
package com.sellelor.uc.api;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.sellelor.imlib.thrift.CloudType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.search.SearchScope;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.login.sso.SsoAccount;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.james.mime4j.stream.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: RequestPacker 
 * @Description: 网络请求打包工具类
 * 
 */ 
public class RequestPacker
{
    
    final String logTag = RequestPacker.class.getSimpleName();
    
    /** 
    * @Title: packLoginRequestParam 
    * @Description: 登录请求打包
    * @param userName 用户名
    * @param password 密码
    * @param ssoAccount SSO帐号信息
    * @param deviceName 设备名称
    */
    public List<NameValuePair> packLoginRequestParam(String userName, String password, @Nullable SsoAccount ssoAccount, int notify,
        String deviceName, String tcasIP, boolean isSaas)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        // Without an SSO account the login uses account and password, with encrypt=1 for SaaS and
        // site_url only when tcasIP is non-empty; with an account, its site id, account data and
        // SSO type replace all four.
        if (ssoAccount == null)
        {
            nvPairs.add(new NameValuePair("user_account", userName));
            nvPairs.add(new NameValuePair("password", password));
            if (isSaas)
            {
                nvPairs.add(new NameValuePair("encrypt", "1"));
            }
            if (!TextUtils.isEmpty(tcasIP))
            {
                nvPairs.add(new NameValuePair("site_url", tcasIP));
            }
        }
        else
        {
            nvPairs.add(new NameValuePair("site_id", String.valueOf(ssoAccount.getSiteId())));
            nvPairs.add(new NameValuePair("data", ssoAccount.getAccountInfo()));
            nvPairs.add(new NameValuePair("sso_type", ssoAccount.getSsoType()));
        }
        // These pairs are appended for both login kinds.
        nvPairs.add(new NameValuePair("client_type", String.valueOf(2)));
        nvPairs.add(new NameValuePair("notify", String.valueOf(notify) + ""));
        nvPairs.add(new NameValuePair("device_name", deviceName));
        nvPairs.add(new NameValuePair("product_type", "timebook"));

        MyApplication.getAppContext();
        JSONObject clientInfo = new JSONObject();

        try {
            clientInfo.put("pin_number", DeviceUtil2.getClientId());
            clientInfo.put("client_id", DeviceUtil2.getClientId());
            clientInfo.put("version", DeviceUtil2.getClientVersionName());
            // When the installed version compares below 2.1.5000 and Constants.isTestCasServer()
            // is true, the version is overwritten with 2.2.9999, because a second put on the same
            // key replaces the first value.
            if(DeviceUtil2.compareVersion(DeviceUtil2.getClientVersionName(),"2.1.5000")<0&&Constants.isTestCasServer())
            {
                clientInfo.put("version","2.2.9999");
            }

            nvPairs.add(new NameValuePair("client_info", clientInfo.toString()));
        } catch (JSONException e) {
            LogUtil.e(logTag, "packLoginRequestParam->json exception: %s", e.getMessage());
            // A caller gets null instead of a list that lacks client_info.
            nvPairs = null;
        }
        return nvPairs;
    }

    public List<NameValuePair> packCompleteInfoParam(Collection<CustomTag> tagList) {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(6);
        JSONArray data = new JSONArray();
        try {
            // tagList must not be null, since the for-each loop calls iterator() on it. A failing
            // put ends the loop, is only logged, and the array built so far is still sent as data.
            for (CustomTag item : tagList) {
                JSONObject job = new JSONObject();
                job.put("tag_id", item.tagId);
                job.put("tag_name", item.tagName);
                job.put("tag_value", item.tagValue);
                job.put("tag_type", item.tagType);
                job.put("tag_scope", item.scope);
                data.put(job);
            }
        } catch (JSONException e) {
            LogUtil.d(logTag, "packCompleteInfoParam->exception:", e);
        }
        nvPairs.add(new NameValuePair("data", data.toString()));
        return  nvPairs;
    }

    public List<NameValuePair> packAvatarParam(String avatar)
    {
        // Needs a signed-in user, because loginName is read without a null check. The result is
        // email set to the login name and data set to {"avatar":"<avatar>"}, built by string
        // concatenation.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        String loginName = userInfo.loginName;
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new NameValuePair("email", loginName));
        String param = "{\"avatar\":\"" + avatar + "\"}";
        nvPairs.add(new NameValuePair("data", param));

        return nvPairs;
    }
    
    public List<NameValuePair> packUserUpdateParam(String key, String value) {
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // Same precondition as packAvatarParam: the current user must exist.
        String loginName = userInfo.loginName;
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new NameValuePair("email", loginName));
        // The changed field travels as a one-key object, so key nick and value Ann give
        // data={"nick":"Ann"}; a JSONException yields null.
        JSONObject param = new JSONObject();
        try {
            param.put(key, value);
            nvPairs.add(new NameValuePair("data", param.toString()));
        } catch (JSONException e) {
            LogUtil.e(logTag, "packUserUpdateParam->json exception: %s", e.getMessage());
            nvPairs = null;
        }
        return nvPairs;
    }
    
    /**
     * Reads seven stored settings through DaoFactory before building the request.
     */
    @WorkerThread
    public List<NameValuePair> packAnswerPolicyParam(String key, String value)
    {
        String access = (DaoFactory.getSettings().getBooleanSetting("access_type")) ? "1" : "0";
        String is_open = (DaoFactory.getSettings().getBooleanSetting("callfor_switch")) ? "1" : "0";

        String callfor_online = DaoFactory.getSettings().getStringSetting("callfor_online_number");
        String callfor_away = DaoFactory.getSettings().getStringSetting("callfor_away_number");
        String callfor_calling = DaoFactory.getSettings().getStringSetting("callfor_talking_number");
        String callfor_busy = DaoFactory.getSettings().getStringSetting("callfor_busy_number");
        String callfor_offline = DaoFactory.getSettings().getStringSetting("callfor_offline_number");
        // Each fragment is a leading comma plus one quoted member, so the fragments can be chained
        // after the first member. A null setting is concatenated as the text null inside the
        // quotes.
        String access_json = ",\"access_type\":\"" + access + "\"";
        String is_open_json = ",\"is_open\":\"" + is_open + "\"";
        String online_json = ",\"online\":\"" + callfor_online + "\"";
        String offline_json = ",\"offline\":\"" + callfor_offline + "\"";
        String away_json = ",\"away\":\"" + callfor_away + "\"";
        String calling_json = ",\"calling\":\"" + callfor_calling + "\"";
        String busy_json = ",\"busy\":\"" + callfor_busy + "\"";
        String other = "";

        // Each branch leaves out the fragment for the key being changed, so that key appears once,
        // with the caller's value. For example, key busy with value 1 gives
        // {"answer_policy":{"busy":"1","is_open":..,"offline":..,"away":..,"calling":..,"online":..,"access_type":..}}.
        if ("online".equals(key))
        {
            other = is_open_json + offline_json + away_json + calling_json + busy_json + access_json;
        }
        else if ("offline".equals(key))
        {
            other = is_open_json + away_json + calling_json + busy_json + online_json + access_json;
        }
        else if ("away".equals(key))
        {
            other = is_open_json + offline_json + online_json + calling_json + busy_json + access_json;
        }
        else if ("busy".equals(key))
        {
            other = is_open_json + offline_json + away_json + calling_json + online_json + access_json;
        }
        else if ("calling".equals(key))
        {
            other = is_open_json + offline_json + away_json + online_json + busy_json + access_json;
        }
        else if ("is_open".equals(key))
        {
            other = offline_json + away_json + online_json + busy_json + calling_json + access_json;
        }
        else
        {
            // Any key not listed above, access_type included, lands here, and this branch omits
            // access_json. With access_type as the key, the caller's value stands in for the
            // stored one; with any other key, no access_type member is sent.
            other = is_open_json + offline_json + away_json + online_json + busy_json + calling_json;
        }

        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        // Key and value are both quoted, so every policy value reaches the server as a JSON
        // string.
        String param = "{\"answer_policy\":{\"" + key + "\":\"" + value +  "\"" + other + "}}";
        nvPairs.add(new NameValuePair("data", param));

        return nvPairs;
    }
    
    public List<NameValuePair> packLoginNotifyParam(boolean on) {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        // Produces data={"general":{"login_notify":1}} or 0 for off; a JSONException only prints a
        // stack trace and data still carries whatever was built.
        JSONObject params = new JSONObject();
        try {
            JSONObject general = new JSONObject();
            general.put("login_notify", on ? 1 : 0);
            params.put("general", general);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nvPairs.add(new NameValuePair("data", params.toString()));
        return nvPairs;
    }
    
    public List<NameValuePair> packAutoResponseParam(int type, String message) {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        JSONObject params = new JSONObject();
        try {
            JSONObject general = new JSONObject();
            // A negative type or an empty message leaves its field out. Passing -1 with text
            // updates only the message, and with both left out data is {"general":{}}.
            if(type >= 0) {
                general.put("auto_response", type);
            }
            if(!TextUtils.isEmpty(message)) {
                general.put("auto_response_message", message);
            }
            params.put("general", general);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nvPairs.add(new NameValuePair("data", params.toString()));
        return nvPairs;
    }
    
    public List<NameValuePair> packDnpushParam(boolean on) {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        // Same nesting as packLoginNotifyParam, with the flag under dnpush_pconline.
        JSONObject params = new JSONObject();
        try {
            JSONObject general = new JSONObject();
            general.put("dnpush_pconline", on ? 1 : 0);
            params.put("general", general);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nvPairs.add(new NameValuePair("data", params.toString()));
        return nvPairs;
    }


    
    public List<NameValuePair> packGroupCreateParam(String name, List<Contacter> memberList, int type, int groupSettings,
        String logoUrl, int cloudLibraryType, boolean useProjectCloud, String tagData)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(6);
        nvPairs.add(new NameValuePair("group_name", name));
        nvPairs.add(new NameValuePair("name_flag", String.valueOf(type)));
        nvPairs.add(new NameValuePair("is_display", String.valueOf(groupSettings)));
        // String.valueOf turns a null logoUrl into the text null instead of leaving the pair out.
        nvPairs.add(new NameValuePair("logo_url", String.valueOf(logoUrl)));
        if(tagData!=null)
            nvPairs.add(new NameValuePair("tag_data", tagData));
        // Evaluates to 4 when useProjectCloud is set and 0 otherwise.
        nvPairs.add(new NameValuePair("group_status", (useProjectCloud ? String.valueOf(4) : String.valueOf(0))));

        JSONObject data = new JSONObject();
        JSONArray members = new JSONArray();

        try
        {
            // memberList must not be null. Each member becomes
            // {"user_id":..,"name_pinyin":..,"is_admin":..}, with a missing pinyin sent as an
            // empty string.
            for (Contacter item : memberList)
            {
                JSONObject node = new JSONObject();
                node.put("user_id", item.userId);
                node.put("name_pinyin", item.pinyin != null ? item.pinyin : "");
                // Admin flags are copied from the contacts only when groupSettings equals 3; for
                // any other value every member is sent with 0.
                node.put("is_admin", groupSettings == 3 ? item.isAdmin : 0);
                members.put(node);
            }
            data.put("member", members);
            nvPairs.add(new NameValuePair("data", data.toString()));

            //上传云库类型
            JSONObject cloudLibraryInfo = new JSONObject();
            // The library type goes in its own JSON string as mount_id, separate from the member
            // data.
            cloudLibraryInfo.put("mount_id", cloudLibraryType);
            nvPairs.add(new NameValuePair("cloud_library_info", cloudLibraryInfo.toString()));
        }
        catch (JSONException e)
        {
            LogUtil.d(logTag, "exception", e);
            // Any failing put discards the whole list, including the pairs added before the try
            // block.
            nvPairs = null;
        }

        return nvPairs;
    }
    
    public List<NameValuePair> packMemberAddParam(int id, List<Contacter> memberList)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(6);
        JSONObject data = new JSONObject();

        try
        {
            data.put("group_id", id);
            // A null or empty member list still sends data holding just group_id. Null entries are
            // skipped, and unlike group creation, each contact's isAdmin is always sent as-is.
            if (memberList != null && memberList.size() > 0)
            {
                JSONArray members = new JSONArray();
                Iterator<Contacter> iterator = memberList.iterator();
                while (iterator.hasNext())
                {
                    Contacter item = iterator.next();
                    if (item != null)
                    {
                        JSONObject node = new JSONObject();
                        node.put("user_id", item.userId);
                        node.put("name_pinyin", item.pinyin != null ? item.pinyin : "");
                        node.put("is_admin", item.isAdmin);
                        members.put(node);
                    }//end if item != null
                }//end while
                data.put("member", members);
            }//end if
            nvPairs.add(new NameValuePair("data", data.toString()));
        }
        catch (JSONException ex)
        {
            LogUtil.d(logTag, "packMemberAdd->exception", ex);
            nvPairs = null;
        }

        return nvPairs;
    }
    
    public List<NameValuePair> packMemberRemoveParam(int groupId, List<Integer> memberIdList, int adminId)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        JSONObject data = new JSONObject();

        try
        {
            // Here group_id is a top-level pair, and the member ids go inside data.
            nvPairs.add(new NameValuePair("group_id", String.valueOf(groupId)));
            // With no ids, data is sent as the empty object {} and adminId is not included at all.
            if (CollectionUtil.isEmpty(memberIdList))
            {
                nvPairs.add(new NameValuePair("data", data.toString()));
                return nvPairs;
            }

            JSONArray members = new JSONArray();
            Iterator<Integer> iterator = memberIdList.iterator();
            while (iterator.hasNext())
            {
                Integer item = iterator.next();
                // Only positive ids are kept, so 0 and negatives are dropped; elements must be
                // non-null, because the comparison unboxes them.
                if (item > 0)
                {
                    members.put((int) item);
                }
            }//end while
            data.put("member_ids", members);
            // adminId is stored as a string, while the member ids are JSON numbers.
            data.put("user_id", String.valueOf(adminId));

            nvPairs.add(new NameValuePair("data", data.toString()));
        }
        catch (JSONException ex)
        {
            LogUtil.d(logTag, "packGroupNameUpdate->exception", ex);
            nvPairs = null;
        }

        return nvPairs;
    }
    
    public List<NameValuePair> packGroupNameUpdateParam(int groupId, String name)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(6);
        JSONObject data = new JSONObject();

        try
        {
            // A JSONException here returns null, so callers must check the result before sending.
            data.put("group_id", groupId);
            data.put("group_name", name);
            nvPairs.add(new NameValuePair("data", data.toString()));
        }
        catch (JSONException ex)
        {
            LogUtil.d(logTag, "packGroupNameUpdate->exception", ex);
            nvPairs = null;
        }

        return nvPairs;
    }
    
    public List<NameValuePair> packHistoryParam(int sender, long receiver, int convType, long timeStamp,
        long endMsgId, int firstTime, int needCount, int lastTime)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(8);
        nvPairs.add(new NameValuePair("from_user_id", String.valueOf(sender)));
        nvPairs.add(new NameValuePair("to_user_id", String.valueOf(receiver)));
        nvPairs.add(new NameValuePair("type", String.valueOf(convType)));
        nvPairs.add(new NameValuePair("count", String.valueOf(needCount)));

        // start_time always takes timeStamp, while end_time takes endMsgId only when it is
        // positive; 0 or less leaves end_time out.
        nvPairs.add(new NameValuePair("start_time", String.valueOf(timeStamp)));
        if (endMsgId > 0)
        {
            nvPairs.add(new NameValuePair("end_time", String.valueOf(endMsgId)));
        }

        // reverse is sent, with the value 1, only when lastTime is exactly 1.
        if (lastTime == 1)
        {
            nvPairs.add(new NameValuePair("reverse", String.valueOf(lastTime)));
        }

        return nvPairs;
    }
    
    public List<NameValuePair> packSearchParam(String searchText, SearchScope type, int page, int count)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(8);
        nvPairs.add(new NameValuePair("query", searchText));
        // The scope keys of the SearchScope become a JSON array string through
        // StringUtil2.toJsonArray.
        JSONArray keys = StringUtil2.toJsonArray(type.getScopeKeys());
        nvPairs.add(new NameValuePair("scope", keys.toString()));
        // page and count are left out unless they are positive.
        if (page > 0) nvPairs.add(new NameValuePair("page", String.valueOf(page)));
        if (count > 0) nvPairs.add(new NameValuePair("count", String.valueOf(count)));

        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        // customer_code is added only when a user is signed in; the search still runs without it.
        if (null != userInfo)
        {
            nvPairs.add(new NameValuePair("customer_code", userInfo.customerCode));
        }

        //项目分类查询：task、form、bbs
        String categorys = "task,form,bbs";
        nvPairs.add(new NameValuePair("category", categorys));

        return nvPairs;
    }
    
    public List<NameValuePair> packGroupSearchParam(String keyword, SearchScope type, int page, int count, int toUserId, int groupTag) {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(8);
        nvPairs.add(new NameValuePair("query", keyword));
        JSONArray keys = StringUtil2.toJsonArray(type.getScopeKeys());
        nvPairs.add(new NameValuePair("scope", keys.toString()));
        // to_user_id needs a positive id, while group_type accepts 0 and above, so a negative
        // groupTag leaves it out.
        if(toUserId > 0)
            nvPairs.add(new NameValuePair("to_user_id", String.valueOf(toUserId)));
        if(groupTag >= 0)
            nvPairs.add(new NameValuePair("group_type", String.valueOf(groupTag)));
        if(page > 0)
            nvPairs.add(new NameValuePair("page", String.valueOf(page)));
        if(count > 0)
            nvPairs.add(new NameValuePair("count", String.valueOf(count)));
        
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if(null != userInfo)
            nvPairs.add(new NameValuePair("customer_code", userInfo.customerCode));

        return nvPairs;
    } 
    
    public List<NameValuePair> packUploadLogParam(String url, String desc, String phone, boolean isAnonymous) {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(3);
        JSONObject data = new JSONObject();
        try
        {
            // Identity fields are added only when the upload is not anonymous and a user is signed
            // in; otherwise the report carries no user.
            if(!isAnonymous) {
                UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
                if(null != userInfo) {
                    data.put("user_id", userInfo.userId);
                    data.put("user_account", userInfo.loginName);
                }
            }
            
            data.put("log_url", url);
            data.put("desc", desc);
            
            if(!TextUtils.isEmpty(phone)) {
                data.put("phone", phone);
            }
            
            data.put("device_type", 2);
            
            // bug_version is the app_version string resource, read through the application
            // context.
            String version = MyApplication.getAppContext().getString(R.string.app_version);
            data.put("bug_version", version);
            nvPairs.add(new NameValuePair("data", data.toString()));
        }
        catch (JSONException ex)
        {
            LogUtil.d(logTag, "packUploadLogParam->exception", ex);
            nvPairs = null;
        }

        return nvPairs;
    }
    
    public List<NameValuePair> packCloudDocParam(int groupId, int operation, DocumentInfo docInfo,
                                                 int sendMessage) throws JSONException
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>(6);

        nvPairs.add(new NameValuePair("group_id", String.valueOf(groupId)));//群ID
        // content_type is a top-level pair only for FS cloud documents, while detail_type inside
        // data always carries the same contentType.
        if (docInfo.cloudType == CloudType.FS.getValue())
        {
           nvPairs.add(new NameValuePair("content_type", String.valueOf(docInfo.contentType)));
        }
        nvPairs.add(new NameValuePair("operation", String.valueOf(operation)));
        nvPairs.add(new NameValuePair("need_send_msg", String.valueOf(sendMessage)));//是否发文档消息通知
        
        JSONObject data = new JSONObject();
        data.put("group_id", groupId);
        data.put("user_id", docInfo.uploadUserId);
        data.put("user_name", docInfo.uploadUserName);
        data.put("file_url", docInfo.url);
        data.put("title", docInfo.title);
        data.put("format", docInfo.format);
        data.put("total_lines", docInfo.totalLines);
        data.put("thumbnail", docInfo.thumbnail);
        data.put("description", docInfo.description);
        data.put("size", docInfo.size);
        data.put("cloud_type", docInfo.cloudType);
        data.put("detail_type", docInfo.contentType);
        data.put("detail_content", docInfo.detailContent);
        nvPairs.add(new NameValuePair("data", data.toString()));

        return nvPairs;
    }
    
    public List<NameValuePair> packDocShareParam(int toUserId, int shareType, DocumentInfo docInfo) throws JSONException
    {
        List<NameValuePair> nvPairs = new ArrayList<>(3);
        nvPairs.add(new NameValuePair("to_user_id", String.valueOf(toUserId)));
        nvPairs.add(new NameValuePair("op_type", String.valueOf(shareType)));
        
        JSONObject data = new JSONObject();
        data.put("doc_name", docInfo.title);
        data.put("down_url", docInfo.url);
        data.put("size", docInfo.size);
        data.put("doc_id", docInfo.contentId);
        data.put("format", docInfo.format);
        data.put("file_counts", docInfo.fileCounts);
        data.put("is_dir", docInfo.isDir);
        data.put("cloud_type", docInfo.cloudType);
        data.put("hash_code", docInfo.fileHash);
        // mount_id is sent as a string, while the other numeric fields keep their JSON number
        // types.
        data.put("mount_id",""+docInfo.mountId);
        data.put("detail_type",docInfo.contentType);
        data.put("detail_content",docInfo.detailContent);
        nvPairs.add(new NameValuePair("data", data.toString()));
        return nvPairs;
    }

    public List<NameValuePair> packFileInfoParam(long fileId, int mountId, String hashCode, int groupId)
    {
        List<NameValuePair> nvPairs = new ArrayList<>();
        // With a positive fileId only file_id is sent, and mountId, hashCode and groupId are
        // ignored.
        if (fileId > 0)
        {
            // 优先以file_id查询文件信息
            nvPairs.add(new NameValuePair("file_id", String.valueOf(fileId)));
        }
        else
        {
            // 若file_id未传，则以mount_id和hash_code查询
            try
            {
                JSONObject params = new JSONObject();
                params.put("mount_id", mountId);
                params.put("hash_code", hashCode);
                if (groupId > 0)
                {
                    params.put("group_id", groupId);
                }
                // The JSON text goes through StringUtil2.encode before being sent as
                // cloud_file_info; group_id is included only when positive.
                nvPairs.add(new NameValuePair("cloud_file_info", StringUtil2.encode(params.toString())));

            }
            catch (JSONException e)
            {
                LogUtil.e(logTag, "packFileInfoParams->exception: %s", e.getMessage());
                nvPairs = null;
            }
        }

        return nvPairs;
    }

    public List<NameValuePair> packShortLinkParam(int action, long userId, String key, String fid)
    {
        List<NameValuePair> nvPairs = new ArrayList<>(6);
        nvPairs.add(new NameValuePair("a", String.valueOf(action)));
        nvPairs.add(new NameValuePair("u", String.valueOf(userId)));
        // String.valueOf turns a null key or fid into the text null rather than dropping the pair.
        nvPairs.add(new NameValuePair("k", String.valueOf(key)));
        nvPairs.add(new NameValuePair("fid", String.valueOf(fid)));

        return nvPairs;
    }

    public List<NameValuePair> packOAuthParam(String userName, String password, String grantType, int siteId, boolean isSaas)
    {
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new NameValuePair("user_account", userName));
        nvPairs.add(new NameValuePair("password", password));
        nvPairs.add(new NameValuePair("site_id", String.valueOf(siteId)));
        nvPairs.add(new NameValuePair("grant_type", grantType));
        nvPairs.add(new NameValuePair("product_type", "timebook"));
        // The SaaS flag adds encrypt=1, as in the password branch of packLoginRequestParam.
        if (isSaas)
        {
            nvPairs.add(new NameValuePair("encrypt", "1"));
        }

        return nvPairs;
    }

    /**
     * Returns a JSONObject instead of form pairs. Parameters map to keys by position: grantType
     * fills customer_code, cusId fills profile_id and userId fills site_id.
     */
    public JSONObject packQrcodeParam(String grantType, int cusId, int userId,
                                         int clientType, String clientId, String localAddr, String refer) {
        JSONObject nvPairs = new JSONObject();
        try {
            nvPairs.put("customer_code",grantType);
            nvPairs.put("profile_id", cusId);
            nvPairs.put("site_id", userId);
            nvPairs.put("client_type", clientType);

            // client_id and mac are added only when non-empty, so blank device details are left
            // out of the object.
            if(!StringUtil2.isEmpty(clientId)) nvPairs.put("client_id", clientId);
            if(!StringUtil2.isEmpty(localAddr)) nvPairs.put("mac", localAddr);
            nvPairs.put("product_name", refer);
            nvPairs.put("category", "qrcode");

        } catch (JSONException e) {
            // A JSONException is only printed, so the object is still returned, possibly with
            // later keys missing.
            e.printStackTrace();
        }


        return nvPairs;
    }

    /**
     * Static, so it needs no RequestPacker instance. It copies each entry into a new JSONObject
     * with put, passing the values unchanged; a failing put throws to the caller, and a null map
     * fails on entrySet.
     */
    public static JSONObject mapToJson(Map<String, Object> map)
            throws JSONException {
        Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
        JSONObject json = new JSONObject();
        while(it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
