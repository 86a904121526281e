/*
 * Converts server JSON responses into the app's models: login profile and site settings, contacts,
 * search hits, messages, groups, documents, policies, apps and tokens. Public methods each handle
 * one response shape and share private helpers for messages, session summaries, member lists, tags
 * and document items; parseGlobalSearchResponse and parseSyncResponse fan one response out to
 * several parsers and collect the results in a String-keyed map. The class keeps no state besides
 * its log tag; it reads the current user from SessionManager2 and local contact ids through
 * DaoFactory, and parseLoginResponse also writes a SharedPreferences file and two static Constants
 * fields.
 */
package com.sellelor.uc.api;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftDeserializer;
import com.sellelor.imlib.thrift.APIOAContent;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.CloudType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.PriType;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.ContacterFilter;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.JsonUtils;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.UnReadCount;
import com.sellelor.uc.biz.settings.AdConfig;
import com.sellelor.uc.biz.settings.AuthTokenInfo;
import com.sellelor.uc.biz.settings.BBSConfig;
import com.sellelor.uc.biz.settings.CustomURLInfo;
import com.sellelor.uc.biz.settings.MsgAppInfo;
import com.sellelor.uc.biz.settings.ServerAddress;
import com.sellelor.uc.biz.settings.UserConfig;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.biz.settings.VersionConfig;
import com.sellelor.uc.biz.settings.WikiConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields, so each result depends only on the arguments plus the session singleton,
 * the contact DAO and the app resources that some methods consult.
 */
public class ResponseParser {
    private static final String TAG = "ResponseParser";

    /**
     * 解析登录的返回参数
     *
     * @param jsonObj 登录时cgi的返回参数
     * @return "user_id": 用户ID; "push": 推送服务器地址; "profile": {@link com.sellelor.uc.biz.settings.UserInfo}, 用户信息.
     * @throws JSONException
     */
    public Map<String, Object> parseLoginResponse(JSONObject jsonObj) throws JSONException {
        // Rejecting null with a JSONException keeps this failure inside the checked exception
        // callers already handle for bad JSON, instead of a NullPointerException on the first
        // lookup below.
        if (jsonObj == null) {
            throw new JSONException("param of jsonObj is null");
        }
        Map<String, Object> retData = new HashMap<>(5);
        JSONObject jsonObject = null;
        // The login "data" may be an array whose first element holds the fields, or an object.
        // getJSONArray throws for an object or a missing key, and the catch retries the key as an
        // object. If neither form fits, the second lookup throws out of the method. An empty array
        // is one such case: getJSONObject(0) throws, and the value is then not an object either.
        try {
            JSONArray array = jsonObj.getJSONArray("data");
            jsonObject = array.getJSONObject(0);
        } catch (Exception e) {
            jsonObject = jsonObj.getJSONObject("data");
            LogUtil.verbose(TAG, "parseLoginResponse->exception: %s", e.getMessage());
        }
        // In standalone calendar-SDK mode cluster_url is read with getString, so it becomes
        // mandatory: a login response without it throws JSONException and no result map is
        // produced.
        boolean isCalendarSdkAlone = CalendarSdkUtil.isCalendarSdkAlone();
        // user_id and session_id are required, since getInt and getString throw when they are
        // absent. res_id falls back to 0 through optInt. The id is stored both in the returned map
        // and on the UserInfo.
        int userid = jsonObject.getInt("user_id");
        retData.put("user_id", userid);
        UserInfo userInfo = new UserInfo();
        userInfo.userId = userid;
        userInfo.sessionId = jsonObject.getString("session_id");
        userInfo.resourceId = jsonObject.optInt("res_id");

        if (isCalendarSdkAlone) {
            userInfo.clusterUrl = jsonObject.getString("cluster_url");
        }

        // Prefers the "ucas_https" block and reads plain "ucas" only when the https block is
        // absent. Both fill the same four fields. When neither block exists, those fields keep
        // whatever values UserInfo was constructed with.
        JSONObject ucasObj = jsonObject.optJSONObject("ucas_https");
        if (ucasObj != null) {
            userInfo.ucasToken = ucasObj.optString("token");
            userInfo.ucasCname = ucasObj.optString("cname");
            userInfo.ucasDomain = ucasObj.optString("domain");
            userInfo.ucasIp = ucasObj.optString("ip");
        } else {
            LogUtil.info(TAG, "parseLoginResp->not found ucas https data, will use ucas data");
            ucasObj = jsonObject.optJSONObject("ucas");
            if (ucasObj != null) {
                userInfo.ucasToken = ucasObj.optString("token");
                userInfo.ucasCname = ucasObj.optString("cname");
                userInfo.ucasDomain = ucasObj.optString("domain");
                userInfo.ucasIp = ucasObj.optString("ip");
            } else {
                LogUtil.warn(TAG, "parseLoginResp->not found ucas data");
            }
        }

        // fsDomain is set first from the "fs" object. fs_config below may overwrite it, so the
        // later source wins whenever it carries a non-blank domain.
        JSONObject fsObj = jsonObject.optJSONObject("fs");
        if (fsObj != null) {
            userInfo.fsDomain = fsObj.optString("domain");
        }

        // fs_config carries a JSON object encoded as a string, so it is parsed separately; a
        // malformed string is logged and ignored rather than failing the login. fsCloudMode
        // changes only when onPremMode is present. It becomes true when the value is 0, or when it
        // is not an integer, because optInt then returns its 0 default. For example, onPremMode 1
        // gives false.
        String fsConfig = jsonObject.optString("fs_config");
        if (!StringUtil2.isBlank(fsConfig)) {
            try {
                JSONObject fsConfigObj = new JSONObject(fsConfig);
                String domain = fsConfigObj.optString("domain");
                if (!StringUtil2.isBlank(domain)) {
                    userInfo.fsDomain = domain;
                }
                if (fsConfigObj.has("onPremMode")) {
                    userInfo.fsCloudMode = fsConfigObj.optInt("onPremMode", 0) == 0;
                }
            } catch (Exception e) {
                LogUtil.warn(TAG, "parseLoginResp->parse fs config error: ", e);
            }
        }

        JSONObject relayServerObj = jsonObject.optJSONObject("relayserver");
        if (relayServerObj != null) {
            userInfo.relayServerDomain = relayServerObj.optString("domain");
        }

        // 表情服务器
        JSONObject emojiobj = jsonObject.optJSONObject("emojiserver");
        if (emojiobj != null) {
            userInfo.emojiServerDomain = emojiobj.optString("domain");
        }

        // 客户端升级服务器信息
        JSONObject upgradeobj = jsonObject.optJSONObject("upgradeserver");
        if (upgradeobj != null) {
            CustomURLInfo urlinfo = new CustomURLInfo();
            // The null fallbacks make absent URL keys come out as null rather than the empty
            // string optString returns by default. The key andriod_download_url is matched exactly
            // as written.
            urlinfo.upgradeServerUrl = upgradeobj.optString("upgradeserver_url", null);
            urlinfo.packageInfoUrl = upgradeobj.optString("package_info_url", null);
            urlinfo.packageDownloadUrl = upgradeobj.optString("package_download_url", null);
            urlinfo.androidDownloadUrl = upgradeobj.optString("andriod_download_url", null);
            userInfo.upgradeUrlInfo = urlinfo;
        }

        JSONObject guideobj = jsonObject.optJSONObject("guide_config");
        if (guideobj != null) {
            // The guide links are persisted here, during parsing, into the private preferences
            // file newguide_video_url with a synchronous commit. They stay stored even if a later
            // step of this parse throws. Missing keys are written as empty strings because
            // optString defaults to "".
            SharedPreferences preference = MyApplication.getAppContext().getSharedPreferences("newguide_video_url",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("tb_todo_guide_url", guideobj.optString("tb_todo_guide_url"));
            editor.putString("tb_todo_guide_url_en", guideobj.optString("tb_todo_guide_url_en"));
            editor.putString("tb_wiki_guide_url", guideobj.optString("tb_wiki_guide_url"));
            editor.putString("tb_wiki_guide_url_en", guideobj.optString("tb_wiki_guide_url_en"));
            editor.putString("tb_calendar_guide_url", guideobj.optString("tb_calendar_guide_url"));
            editor.putString("tb_calendar_guide_url_en", guideobj.optString("tb_calendar_guide_url_en"));
            editor.commit();
        }

        // 任务服务器
        JSONObject taskServerObj = jsonObject.optJSONObject("todotaskserver");
        if (taskServerObj != null) {
            userInfo.taskServerDomain = taskServerObj.optString("domain", null);
        }

        // BBS 服务器
        JSONObject bbsConfig = jsonObject.optJSONObject("bbs_config");
        // As in the upgrade block, absent domains become null. bbsConfig is replaced only when the
        // bbs_config object exists; otherwise it keeps its prior value.
        if (bbsConfig != null) {
            BBSConfig bbsinfo = new BBSConfig();
            bbsinfo.httpDomain = bbsConfig.optString("http_domain", null);
            bbsinfo.httpsDomain = bbsConfig.optString("https_domain", null);
            userInfo.bbsConfig = bbsinfo;
        }

        // 软件版本介绍相关地址
        JSONObject versionConfig = jsonObject.optJSONObject("version_config");
        if (versionConfig != null) {
            VersionConfig versionConfigInfo = new VersionConfig();
            // Both version URLs default to null, and the assembled object is logged through its
            // toString before it is attached.
            versionConfigInfo.setNewIntroduceUrl(versionConfig.optString("tb_new_introduce_url", null));
            versionConfigInfo.setNewVersionUrl(versionConfig.optString("tb_new_version_url", null));
            userInfo.versionConfig = versionConfigInfo;
            LogUtil.info(TAG, "parseLoginResponse -> version_config = %s", versionConfigInfo.toString());
        }

        // 广告配置
        JSONObject adConfiObj = jsonObject.optJSONObject("ad_config");
        if (adConfiObj != null) {
            AdConfig adConfig = new AdConfig();
            adConfig.mobileImgUrl = adConfiObj.optString("mobile_img_url");
            adConfig.adUrl = adConfiObj.optString("ad_url");
            userInfo.adConfig = adConfig;
        }

        JSONObject wikiConfig = jsonObject.optJSONObject("wiki_server");
        // The four wiki addresses use optString without a fallback. Missing ones therefore become
        // empty strings rather than null, unlike the upgrade and BBS blocks above.
        if (wikiConfig != null) {
            WikiConfig config = new WikiConfig();
            config.setServerHttp(wikiConfig.optString("wiki_server_http"));
            config.setServerHttps(wikiConfig.optString("wiki_server_https"));
            config.setShareHttp(wikiConfig.optString("wiki_share_http"));
            config.setShareHttps(wikiConfig.optString("wiki_share_https"));
            userInfo.wikiConfig = config;
        }

        JSONObject push = jsonObject.optJSONObject("push");
        // The push server address goes only into the returned map, not onto UserInfo, and only
        // when it is non-empty. Callers must treat a missing "push" key as "no push server".
        if (push != null) {
            String pushServerUrl = push.optString("domain");
            if (!TextUtils.isEmpty(pushServerUrl)) {
                retData.put("push", pushServerUrl);
            }
        }

        // Makes sure userInfo.config exists before the site_config, PBX and group-limit steps
        // below write into it. A config that UserInfo already created is kept and reused.
        if (userInfo.config == null) {
            UserConfig userconfig = new UserConfig();
            userInfo.config = userconfig;
        }
        JSONObject configData = jsonObject.optJSONObject("site_config");
        LogUtil.info(TAG, "parseLoginResponse -> configData = " + configData);
        if (configData != null) {
            // 云盘类型
            userInfo.config.cloudDiskType = configData.optInt("cloud_disk_type", -1);
            // 笔记限制
            userInfo.config.wikiNotesLimit = configData.optInt("wiki_notes_limit", 0);
            // 会议类型
            userInfo.config.conferenceType = configData.optInt("conferenceType", 0);

            JSONArray featureMenus = configData.optJSONArray("visable");
            // When the "visable" array is present, every flag listed here is first reset to 0 and
            // then raised only by the entries the array names, so the array works as a complete
            // allow-list. When the array is absent, the flags keep their existing values.
            // tripReminder is not among the reset fields, so it changes only when "trip_reminder"
            // appears.
            if (featureMenus != null) {
                userInfo.config.imVisibility = 0;
                userInfo.config.calendarVisibility = 0;
                userInfo.config.confVisibility = 0;
                userInfo.config.callVisibility = 0;
                userInfo.config.appCenterVisibility = 0;
                userInfo.config.appMomentsVisibility = 0;
                userInfo.config.scanVisibility = 0;
                userInfo.config.pbxVisibility = 0;
                userInfo.config.cloudMeetingVisibility = 0;
                userInfo.config.minorCompanyVisibility = 0;
                userInfo.config.meetingRoomVisibility = 0;
                userInfo.config.externalContactsInMeetingVisibility = 0;
                userInfo.config.documentVisibility = 0;
                userInfo.config.bbsTaskReceiveVisibility = 0;
                userInfo.config.forwardConfCall = 0;
                userInfo.config.forwardPbxCall = 0;
                userInfo.config.broadcastStationVisibility = 0;
                userInfo.config.chatVisibility = 0;
                userInfo.config.hardwareVideoVisibility = 0;
                userInfo.config.hardwareBoxVisibility = 0;
                userInfo.config.lyncVisibility = 0;
                userInfo.config.todoTaskVisibility = 0;
                userInfo.config.wikiVisibility = 0;
                userInfo.config.enterpriseAddressBookVisibility = 0;
                userInfo.config.conferenceRoomManagementVisibility = 0;
                // Each entry is compared against a fixed set of keys. Most visibility flags are
                // raised to 2, while forward_conf_call, forward_pbx_call, trip_reminder and wiki
                // set their flags to 1. Unrecognised entries are ignored, and repeated entries
                // just set the same value again. Keys such as minor_commpany and
                // enterpriseAddressBook are matched exactly as written.
                for (int i = 0; i < featureMenus.length(); i++) {
                    String featureMenu = featureMenus.getString(i);
                    if ("im".equals(featureMenu)) {
                        userInfo.config.imVisibility = 2;
                    } else if ("calendar".equals(featureMenu)) {
                        userInfo.config.calendarVisibility = 2;
                    } else if ("conf".equals(featureMenu)) {
                        userInfo.config.confVisibility = 2;
                    } else if ("call".equals(featureMenu)) {
                        userInfo.config.callVisibility = 2;
                    } else if ("app_center".equals(featureMenu)) {
                        userInfo.config.appCenterVisibility = 2;
                    } else if ("app_moments".equals(featureMenu)) {
                        userInfo.config.appMomentsVisibility = 2;
                    } else if ("scan".equals(featureMenu)) {
                        userInfo.config.scanVisibility = 2;
                    } else if ("cloud_disk".equals(featureMenu)) {
                        if (userInfo.config.cloudDiskType == -1) {
                            userInfo.config.cloudDiskType = 2;
                        }
                    } else if ("pbx".equals(featureMenu)) {
                        userInfo.config.pbxVisibility = 2;
                    } else if ("cloud_meeting".equals(featureMenu)) {
                        userInfo.config.cloudMeetingVisibility = 2;
                    } else if ("minor_commpany".equals(featureMenu)) {
                        userInfo.config.minorCompanyVisibility = 2;
                    } else if ("meeting_room".equals(featureMenu)) {
                        userInfo.config.meetingRoomVisibility = 2;
                    } else if ("external_contacts_in_meeting".equals(featureMenu)) {
                        userInfo.config.externalContactsInMeetingVisibility = 2;
                    } else if ("document".equals(featureMenu)) {
                        userInfo.config.documentVisibility = 2;
                    } else if ("bbs_task_receive".equals(featureMenu)) {
                        userInfo.config.bbsTaskReceiveVisibility = 2;
                    } else if ("todotask".equals(featureMenu)) {
                        userInfo.config.todoTaskVisibility = 2;
                    } else if ("forward_conf_call".equals(featureMenu)) {
                        userInfo.config.forwardConfCall = 1;
                    }else if ("forward_pbx_call".equals(featureMenu)) {
                        userInfo.config.forwardPbxCall = 1;
                    }else if ("trip_reminder".equals(featureMenu)) {
                        userInfo.config.tripReminder = 1;
                    }else if ("broadcast_station".equals(featureMenu)) {
                        userInfo.config.broadcastStationVisibility = 2;
                    }else if ("chat".equals(featureMenu)) {
                        userInfo.config.chatVisibility = 2;
                    }else if ("hardware_video".equals(featureMenu)) {
                        userInfo.config.hardwareVideoVisibility = 2;
                    }else if ("hardware_box".equals(featureMenu)) {
                        userInfo.config.hardwareBoxVisibility = 2;
                    }else if ("lync".equals(featureMenu)) {
                        userInfo.config.lyncVisibility = 2;
                    }else if ("enterpriseAddressBook".equals(featureMenu)) {
                        userInfo.config.enterpriseAddressBookVisibility = 2;
                    }else if ("conferenceRoomManagement".equals(featureMenu)) {
                        userInfo.config.conferenceRoomManagementVisibility = 2;
                    } else if ("wiki".equals(featureMenu)) {
                        userInfo.config.wikiVisibility = 1;
                    }
                }
            }
            // 云会议终端ip列表
            JSONArray confHardwareIpList = jsonObject.optJSONArray("hardware_video_ip_list");
            if (confHardwareIpList != null) {
                for (int i = 0; i < confHardwareIpList.length(); i++) {
                    Object confHardwareIp = confHardwareIpList.get(i);
                    userInfo.config.hardwareVideoIpList.add(confHardwareIp.toString());
                }
            }
            //是否允许修改密码
            userInfo.config.allowChangePwd = configData.optInt("is_allow_change_pwd", 1) == 1;
            //是否使用登录名后缀
            userInfo.config.useLoginNameSuffix = configData.optInt("is_use_suffix") != 0;
            userInfo.config.loginNameSuffix = configData.optString("login_name_suffix");
            userInfo.config.dialoutStatus = configData.optInt("dialout_status", 1);
            userInfo.detail.pbxStatus = configData.optInt("pbx_status");
        }

        // 获取表情数据
        JSONArray emojiData = jsonObject.optJSONArray("ws_emoji_list");
        // emojiList is replaced only when the array has at least one item. An empty or missing
        // ws_emoji_list leaves the existing list as it was.
        if (emojiData != null && emojiData.length() > 0) {
            LogUtil.info(TAG, "parseLoginResponse -> emoji_list = " + emojiData.toString());
            userInfo.emojiList = new ArrayList<>(emojiData.length());
            for (int i = 0; i < emojiData.length(); i++) {
                userInfo.emojiList.add(emojiData.getString(i));
            }
        }

        // 入口导航列表
        JSONArray navList = jsonObject.optJSONArray("nav_list");
        // Navigation is read two levels deep: top-level items and their direct children.
        // childCount comes from "havechild" and only sizes the children list; the actual children
        // are whatever the "child" array holds, so the two counts can differ. A positive havechild
        // with no child array yields an empty list. Any non-object item makes getJSONObject throw,
        // which aborts the whole login parse.
        if (navList != null) {
            userInfo.navigationList = new ArrayList(navList.length());
            for (int i = 0; i < navList.length(); i++) {
                JSONObject nav_obj = navList.getJSONObject(i);
                // Navigation is a non-static inner class of UserInfo, so every item, including
                // children, is created through the owning userInfo instance.
                UserInfo.Navigation navitem = userInfo.new Navigation();
                navitem.id = nav_obj.optInt("id");
                navitem.level = nav_obj.optInt("level");
                navitem.name = nav_obj.optString("name");
                navitem.index = nav_obj.optInt("index");
                navitem.childCount = nav_obj.optInt("havechild");
                if (navitem.childCount > 0) {
                    navitem.children = new ArrayList<UserInfo.Navigation>(navitem.childCount);
                    JSONArray childArray = nav_obj.optJSONArray("child");
                    if (childArray != null) {
                        for (int j = 0; j < childArray.length(); j++) {
                            UserInfo.Navigation child_item = userInfo.new Navigation();
                            JSONObject child_obj = childArray.getJSONObject(j);
                            child_item.id = child_obj.optInt("id");
                            child_item.level = child_obj.optInt("level");
                            child_item.name = child_obj.optString("name");
                            child_item.index = child_obj.optInt("index");
                            navitem.children.add(child_item);
                        }
                    }
                }
                userInfo.navigationList.add(navitem);
            }
        }

        // 会议室管理员配置
        JSONObject meetingManager = jsonObject.optJSONObject("meetingmanager");
        if (meetingManager != null) {
            // MeetingManager is created only when the meetingmanager object is present. role then
            // defaults to 0 and mobileUrl to an empty string.
            userInfo.meetingManager = userInfo.new MeetingManager();
            userInfo.meetingManager.role = meetingManager.optInt("role");
            userInfo.meetingManager.mobileUrl = meetingManager.optString("mobileUrl");
        }

        // 群组个数配置
        JSONObject group_config = jsonObject.optJSONObject("group_config");
        // Only the "default" sub-object of group_config is read, and other keys beside it are
        // ignored. Each missing limit becomes 0.
        if (group_config != null) {
            JSONObject default_config = group_config.optJSONObject("default");
            if (default_config != null) {
                userInfo.config.maxGroupCount = default_config.optInt("group_count");
                userInfo.config.maxGroupMemberCount = default_config.optInt("member_count");
                userInfo.config.maxSmallGroupMemberCount = default_config.optInt("small_member_count");
            }
        }

        // 会议成员数配置
        JSONObject confConfigData = jsonObject.optJSONObject("conf_config");
        if (confConfigData != null) {
            // This writes the app-wide static Constants.defaultThumbSize. Its current value is
            // passed as the optInt default, so a response without max_conf_member_count leaves the
            // global unchanged. A present value affects every later reader in the process.
            Constants.defaultThumbSize = confConfigData.optInt(
                    "max_conf_member_count", Constants.defaultThumbSize);
            LogUtil.info(TAG, "parseLoginResponse -> maxConfMemCount = %d, confConfigData = %s",
                    Constants.defaultThumbSize, confConfigData.toString());
        }
        // 云会议服务地址
        JSONObject cloudConf = jsonObject.optJSONObject("cloud_conf_service");
        if (cloudConf != null) {
            // Constants.cachedUrl is another static set during parsing. The https domain is taken
            // first, and the http domain only when https is empty or missing. When
            // cloud_conf_service is absent, the static keeps whatever it held before.
            Constants.cachedUrl = cloudConf.optString("https_domain");
            if (TextUtils.isEmpty(Constants.cachedUrl)) {
                Constants.cachedUrl = cloudConf.optString("http_domain");
            }
        }
        // PBX配置
        String pbx = jsonObject.optString("pbx");
        parsePbxConfig(pbx, userInfo.config);
        // 登陆用户信息
        JSONObject profileData = jsonObject.optJSONObject("profile");
        LogUtil.info(TAG, "parseLoginResponse -> profile = " + profileData.toString());
        parseProfile(profileData, userInfo);

        // appconfig
        JSONArray appConfig = jsonObject.optJSONArray("app_config");
        // A missing app_config array leaves msgAppList untouched; parseAppConfig describes how one
        // bad entry is handled.
        parseAppConfig(appConfig, userInfo);

        userInfo.downloadBootPage = jsonObject.optString("download_boot_page");

        // 统计地址
        userInfo.statisticsUrl = jsonObject.optString("statis_url");

        // A normal return always carries "user_id" and "profile"; "push" appears only when a
        // non-empty push domain was found.
        retData.put("profile", userInfo);

        return retData;
    }

    /**
     * Builds the whole list first and assigns msgAppList only after every entry has parsed. If one
     * entry lacks app_id or app_name, getLong or getString throws; the error is logged and
     * msgAppList stays unchanged rather than partly filled. site_id defaults to 0.
     */
    private void parseAppConfig(JSONArray appConfig, UserInfo userInfo) {
        if (appConfig == null) {
            LogUtil.error(TAG, "parseMsgAppConfig->invalid app json null");
            return;
        }
        try {
            int len = appConfig.length();
            List<MsgAppInfo> configs = new ArrayList<MsgAppInfo>(len);
            for (int i = 0; i < len; i++) {
                JSONObject data = appConfig.getJSONObject(i);
                MsgAppInfo config = new MsgAppInfo();
                config.appId = data.getLong("app_id");
                config.appName = data.getString("app_name");
                config.siteId = data.optInt("site_id");
                configs.add(config);
            }
            userInfo.msgAppList = configs;
            LogUtil.info(TAG, "parseMsgAppConfig->app size: %d", len);
        } catch (Exception e) {
            LogUtil.warn(TAG, "parseMsgAppConfig->json exception: %s", e.getMessage());
        }
    }

    /**
     * A null argument is logged and ignored. On success, the developer key and token are copied,
     * each becoming null when its key is missing. A string that is not a JSON object is logged and
     * leaves the config fields as they were.
     */
    private void parsePbxConfig(String pbx, UserConfig uconfig) {
        if ((pbx == null) || (uconfig == null)) {
            LogUtil.warn(TAG, "parsePBXConfig->invalid param pbxData = %s, uconfig = %s",
                    pbx, uconfig);
            return;
        }
        try {
            JSONObject jobj = new JSONObject(pbx);
            uconfig.pbxDeveloperKey = jobj.optString("developerKey", null);
            uconfig.pbxToken = jobj.optString("token", null);
        } catch (JSONException e) {
            LogUtil.warn(TAG, "parsePBXConfig->json exception: %s", e.getMessage());
        }
    }

    /**
     * Copies the profile field by field with opt* defaults, so no key is required here. Several
     * values are mirrored: loginName into account, nickname into realName, and is_ldap into both
     * userInfo.isLdap and detail.isLdap. allowChangePwd is true when is_allow_change_pwd is
     * absent; when present, only 1 gives true. This flag is separate from the config flag filled
     * from site_config.
     */
    private void parseProfile(JSONObject userData, UserInfo userInfo) {
        userInfo.isLdap = userData.optInt("is_ldap", 0) == 1;
        if (userData.has("is_allow_change_pwd")) {
            userInfo.allowChangePwd = (userData.optInt("is_allow_change_pwd") == 1);
        } else {
            userInfo.allowChangePwd = true;
        }
        userInfo.siteId = userData.optInt("site_id");
        userInfo.customerCode = userData.optString("customer_code");
        userInfo.signature = StringUtil2.nullToEmpty(userData.optString("personal_sign"));
        userInfo.loginName = userData.optString("user_account");
        userInfo.account = userInfo.loginName;
        userInfo.accountStatus = userData.optInt("account_status");
        userInfo.productStatus = userData.optInt("product_status");
        userInfo.updateTime = userData.optLong("card_version", 0);
        userInfo.nickname = userData.optString("display_name");
        userInfo.realName = userInfo.nickname;
        userInfo.pinyin = userData.optString("name_pinyin");
        userInfo.userKey = userData.optString("user_key");
        userInfo.deptId = userData.optInt("department_id");
        userInfo.department = userData.optString("department");
        userInfo.title = userData.optString("position");
        userInfo.avatarUrl = userData.optString("avatar");
        userInfo.lastLogoutTime = userData.optLong("last_logout_time");
        userInfo.detail.email = userData.optString("email");
        userInfo.detail.gender = userData.optInt("sex");
        userInfo.detail.mobile = userData.optString("mobile");
        userInfo.detail.fixTel = userData.optString("fix_tel");
        userInfo.detail.isLdap = userData.optInt("is_ldap") == 1;
        userInfo.detail.ecologyUser = userData.optInt("is_ecology");
        userInfo.detail.pbxCode = userData.optString("pbx_code");
        userInfo.forceChangePwd = userData.optInt("force_change_pwd") == 1;
        userInfo.pwdExpiredDays = userData.optInt("pwd_expired_days");
        userInfo.isFirstLogin = userData.optInt("is_first_login") == 1;
        // Presence defaults to Constants.onlinePresence when the profile omits status. extra is
        // fixed at 2 for the logged-in user, whatever the response says.
        userInfo.status.status = userData.optInt("status", Constants.onlinePresence);
        userInfo.status.extra = 2;
        // Profile tags are parsed as global tags, so entries without tag_scope get scope 2. A
        // missing new_tags array yields a null tagList.
        userInfo.detail.tagList = parseCustomTags(userData.optJSONArray("new_tags"), true);
    }

    /**
     * 解析Upgrade URL请求结果,将有用的URL封装到自定义URL结构中.
     * <p>
     */
    public CustomURLInfo parseUpgradeUrlResponse(JSONObject jsonObj) {
        // Returns null when the "data" object is missing. It also returns null when any of
        // upgradeserver_url, package_info_url or package_download_url is absent, because getString
        // throws and the catch falls through. The Android download URL and site_id are optional
        // and default to "" and 0.
        JSONObject jsonObject = jsonObj.optJSONObject("data");
        if (jsonObject == null) {
            LogUtil.warn(TAG, "parseUpgradeURLResponse->not found data from response");
            return null;
        }
        try {
            CustomURLInfo urlInfo = new CustomURLInfo();
            urlInfo.upgradeServerUrl = jsonObject.getString("upgradeserver_url");
            urlInfo.packageInfoUrl = jsonObject.getString("package_info_url");
            urlInfo.packageDownloadUrl = jsonObject.getString("package_download_url");
            urlInfo.androidDownloadUrl = jsonObject.optString("andriod_download_url");
            urlInfo.siteId = jsonObject.optInt("site_id");
            return urlInfo;
        } catch (JSONException e) {
            LogUtil.error(TAG, "parseUpgradeURLResponse->exception: %s", e.getMessage());
        }
        return null;
    }

    /**
     * 解析自定义Tag返回结果
     *
     * @param jsonArray   自定义Tag的JSON数组对象
     * @param isGlobalTag true:全局通讯录自定义Tag, false:普通用户自定义Tag
     */
    public List<CustomTag> parseCustomTags(JSONArray jsonArray, boolean isGlobalTag) {
        // A null array gives null, not an empty list. A single non-object element makes
        // getJSONObject throw, so the whole result becomes null. When an element lacks tag_scope,
        // isGlobalTag decides the scope: 2 for global tags, 0 otherwise. For example, {tag_id: 7}
        // parsed with isGlobalTag true gets scope 2. Other numeric fields default to 0.
        if (jsonArray == null) {
            LogUtil.verbose(TAG, "parseCustomTags->custom tag array is null");
            return null;
        }
        try {
            int length = jsonArray.length();
            List<CustomTag> customTags = new ArrayList<CustomTag>();
            for (int i = 0; i < length; i++) {
                CustomTag customTag = new CustomTag();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                customTag.tagId = jsonObject.optInt("tag_id");
                customTag.tagName = jsonObject.optString("tag_name");
                customTag.tagValue = jsonObject.optString("tag_value");
                if (jsonObject.has("tag_scope")) {
                    customTag.scope = jsonObject.optInt("tag_scope");
                } else {
                    customTag.scope = isGlobalTag ? 2 : 0;
                }
                customTag.tagType = jsonObject.optInt("tag_type");
                customTag.tagFlag = jsonObject.optInt("tag_flag");
                customTag.userId = jsonObject.optInt("user_id");
                customTag.valueLength = jsonObject.optInt("tag_value_length");
                customTag.isEdit = jsonObject.optInt("is_edit");
                customTag.tagOrder = jsonObject.optInt("tag_order");
                customTags.add(customTag);
            }
            return customTags;
        } catch (JSONException e) {
            LogUtil.error(TAG, "parseCustomTags->exception: %s", e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * 解析联系人列表
     *
     * @param jsonObj json对象
     * @param vip     未返回is_delete字段时使用的默认联系人标志
     * @return 联系人列表
     * @throws JSONException
     */
    public List<Contacter> parseContacterListResponse(JSONObject jsonObj,
                                                      boolean vip) throws JSONException {
        // A missing "data" array counts as size 0 and gives an empty list. Contact fields are read
        // with opt* calls, so none is required. The current user's type from SessionManager2 is
        // looked up once and becomes the siteId for entries without site_id.
        JSONArray contacterJsonArray = jsonObj.optJSONArray("data");
        int size = contacterJsonArray == null ? 0 : contacterJsonArray.length();
        int userType = SessionManager2.getInstance().getUserType();
        List<Contacter> contacterList = new ArrayList<Contacter>(size);
        for (int i = 0; i < size; i++) {
            JSONObject contacterJsonObj = contacterJsonArray.optJSONObject(i);
            LogUtil.verbose(TAG, contacterJsonObj.toString());
            Contacter contacter = new Contacter();
            contacter.detail = new ContacterDetail();

            contacter.userId = contacterJsonObj.optInt("user_id");
            contacter.loginName = contacterJsonObj.optString("user_account");
            String firstName = contacterJsonObj.optString("first_name");
            String middleName = contacterJsonObj.optString("middle_name");
            String lastName = contacterJsonObj.optString("last_name");
            String displayName = contacterJsonObj.optString("display_name");
            // Without a display_name, the real name is built by plain concatenation in last,
            // first, middle order with no separator. For example, last "ab", first "cd" and middle
            // "" give "abcd". An entry that has none of these fields ends up with an empty name.
            if (TextUtils.isEmpty(displayName)) {
                contacter.realName = lastName + firstName + middleName;
                LogUtil.warn(TAG, "displayName of this user[%d] is empty, new displayName is %s ",
                        contacter.userId, contacter.realName);
            } else {
                contacter.realName = displayName;
            }

            // 获取拼音
            contacter.pinyin = contacterJsonObj.optString("name_pinyin");
            // 拼音首字母为英文字母时作为索引字母，否则为#
            if (contacter.pinyin != null && !"".equals(contacter.pinyin) && contacter.pinyin.substring(0, 1).toUpperCase().matches("[A-Z]")) {
                contacter.firstLetter = contacter.pinyin.substring(0, 1).toUpperCase();
            } else {
                contacter.firstLetter = "#";
            }

            contacter.title = contacterJsonObj.optString("position");
            contacter.deptId = contacterJsonObj.optInt("department_id");
            contacter.department = contacterJsonObj.optString("department");
            contacter.avatarUrl = contacterJsonObj.optString("avatar");
            contacter.updateTime = contacterJsonObj.optLong("card_version");
            contacter.signature = StringUtil2.nullToEmpty(contacterJsonObj.optString("personal_sign"));
            contacter.description = contacterJsonObj.optString("description");
            contacter.siteId = contacterJsonObj.optInt("site_id", userType);

            contacter.detail.email = contacterJsonObj.optString("email");
            contacter.detail.gender = contacterJsonObj.optInt("sex");
            contacter.detail.mobile = contacterJsonObj.optString("mobile");
            contacter.detail.fixTel = contacterJsonObj.optString("fix_tel");
            contacter.detail.leaderId = contacterJsonObj.optInt("leader_id");
            contacter.detail.leaderName = contacterJsonObj.optString("leader_name");
            contacter.detail.leaderAvatar = contacterJsonObj.optString("leader_avatar");
            contacter.detail.age = contacterJsonObj.optInt("colleague_num");
            contacter.detail.birthday = contacterJsonObj.optLong("birthday");
            contacter.detail.entryDate = contacterJsonObj.optLong("entry_date");
            contacter.detail.isLdap = (contacterJsonObj.optInt("is_ldap") != 0);
            //是否是生态用户
            contacter.detail.ecologyUser = contacterJsonObj.optInt("is_ecology_user");
            contacter.detail.pbxCode = contacterJsonObj.optString("pbx_code");
            contacter.detail.pbxStatus = contacterJsonObj.optInt("pbx_status");
            // Contacts default to Constants.offlinePresence when status is missing, and the device
            // code is stored as the status extra.
            contacter.status.status = contacterJsonObj.optInt("status", Constants.offlinePresence);
            contacter.status.extra = contacterJsonObj.optInt("device");
            LogUtil.verbose(TAG, "userID = %d....status= %d....device = %d", contacter.userId, contacter.status.status, contacter.status.extra);
            // When is_delete is present, vip is true for every value except 1, so 0 gives true and
            // 1 gives false. When it is absent, the caller's vip argument decides;
            // parseSyncResponse passes false.
            if (contacterJsonObj.has("is_delete")) {
                contacter.vip = (contacterJsonObj.optInt("is_delete") != 1);
            } else {
                contacter.vip = vip;
            }
            contacter.addTime = contacterJsonObj.optLong("add_time");

            // Per-contact tags are parsed inline rather than through parseCustomTags. Non-object
            // items are skipped, and the tag's userId comes from the contact, not the JSON.
            // tag_code is read here, while scope, type and flag are left at their defaults. A
            // missing user_tags array leaves detail.tagList unset.
            JSONArray usetagjson = contacterJsonObj.optJSONArray("user_tags");
            if (usetagjson != null) {
                List<CustomTag> tagList = new ArrayList<CustomTag>(usetagjson.length());
                for (int j = 0; j < usetagjson.length(); j++) {
                    JSONObject tagjosn = usetagjson.optJSONObject(j);
                    if (tagjosn != null) {
                        CustomTag tag = new CustomTag();
                        tag.tagId = tagjosn.optInt("tag_id");
                        tag.tagName = tagjosn.optString("tag_name");
                        tag.tagValue = tagjosn.optString("tag_value");
                        tag.isEdit = tagjosn.optInt("is_edit");
                        tag.tagOrder = tagjosn.optInt("tag_order");
                        tag.valueLength = tagjosn.optInt("tag_value_length");
                        tag.tagCode = tagjosn.optString("tag_code");
                        tag.userId = contacter.userId;
                        tagList.add(tag);
                    }
                }
                contacter.detail.tagList = tagList;
            }
            contacterList.add(contacter);
        }
        LogUtil.info(TAG, "parseContacterListResponse->size of contacters: %d", size);
        return contacterList;
    }

    /**
     * Any failure turns the whole result into null instead of a partial list: a null array, since
     * length() throws inside the try, or an entry without user_id or display_name. The optional
     * filter runs after each contact is fully built, and a null filter accepts every contact.
     */
    public List<Contacter> parseSearchCloudUserResponse(JSONArray array,
                                                        ContacterFilter<Contacter> filter) {
        try {
            int length = array.length();
            List<Contacter> contacterList = new ArrayList<Contacter>(length);
            int userType = SessionManager2.getInstance().getUserType();
            for (int i = 0; i < length; i++) {
                JSONObject userJsonObj = array.getJSONObject(i);
                Contacter contacter = new Contacter();
                contacter.userId = userJsonObj.getInt("user_id");
                contacter.loginName = userJsonObj.optString("user_account");
                contacter.realName = userJsonObj.getString("display_name");
                contacter.pinyin = userJsonObj.optString("name_pinyin");
                contacter.avatarUrl = userJsonObj.optString("avatar");
                contacter.title = userJsonObj.optString("position");
                contacter.department = userJsonObj.optString("department");
                contacter.deptId = userJsonObj.optInt("department_id");
                contacter.updateTime = userJsonObj.optLong("card_version");
                contacter.signature = StringUtil2.nullToEmpty(userJsonObj.optString("personal_sign"));
                contacter.siteId = userJsonObj.optInt("site_id", userType);
                contacter.status.status = userJsonObj.optInt("status", Constants.offlinePresence);
                contacter.status.extra = userJsonObj.optInt("device");
                contacter.detail = new ContacterDetail();
                contacter.detail.email = userJsonObj.optString("email");
                contacter.detail.gender = userJsonObj.optInt("sex");
                contacter.detail.mobile = userJsonObj.optString("mobile");
                contacter.detail.fixTel = userJsonObj.optString("fix_tel");
                contacter.detail.isLdap = (userJsonObj.optInt("is_ldap") != 0);
                //是否是生态用户
                contacter.detail.ecologyUser = userJsonObj.optInt("is_ecology_user");
                contacter.detail.pbxCode = userJsonObj.optString("pbx_code");
                contacter.detail.pbxStatus = userJsonObj.optInt("pbx_status");

                if ((filter == null) || filter.accept(contacter)) {
                    contacterList.add(contacter);
                }
            }
            LogUtil.info(TAG, "parseSearchCloudUserResponse->parse contacter size: %d", contacterList.size());
            return contacterList;
        } catch (Exception e) {
            LogUtil.debug(TAG, "parseSearchCloudUserResponse->exception: ", e);
        }
        return null;
    }

    public List<Contacter> parseContacterSearchResponse(JSONArray array,
                                                        ContacterFilter<Contacter> filter) {
        // The ids of contacts already stored locally are fetched and sorted so each search hit can
        // be checked with a binary search. A hit found among them gets vip true. When the DAO call
        // fails or returns no ids, every hit gets vip false.
        ReturnMessage2 ret = DaoFactory.getContacterDAO().queryContacterUserIds();
        int[] local_userids = null;
        if (ret.isSuccess()) {
            local_userids = (int[]) ret.body;
            edu.emory.mathcs.backport.java.util.Arrays.sort(local_userids);
        }
        LogUtil.info(TAG, "local_userids=%s", edu.emory.mathcs.backport.java.util.Arrays.toString(local_userids));
        // The array must be non-null, because its length is taken before the try block that turns
        // other failures into a null result.
        int length = array.length();
        List<Contacter> result = new ArrayList<Contacter>(length);
        int userType = SessionManager2.getInstance().getUserType();
        Contacter friend;
        try {
            for (int i = 0; i < length; i++) {
                JSONObject personJson = array.getJSONObject(i);
                friend = new Contacter();
                // user_id and display_name are required; a hit missing either fails the whole
                // parse through the catch below.
                friend.userId = personJson.getInt("user_id");
                friend.loginName = personJson.optString("user_account");
                if ((local_userids != null) && (local_userids.length > 0)) {
                    friend.vip = (edu.emory.mathcs.backport.java.util.Arrays.binarySearch(local_userids, friend.userId) >= 0);
                    LogUtil.verbose(TAG, "parseContacterSearch->person[%d].myContacter: %b", friend.userId, friend.vip);
                } else {
                    friend.vip = false;
                }

                friend.realName = personJson.getString("display_name");
                friend.pinyin = personJson.optString("name_pinyin");
                friend.avatarUrl = personJson.optString("avatar");
                friend.title = personJson.optString("position");
                friend.department = personJson.optString("department");
                friend.deptId = personJson.optInt("department_id");
                friend.updateTime = personJson.optLong("card_version");
                friend.signature = StringUtil2.nullToEmpty(personJson.optString("personal_sign"));
                friend.siteId = personJson.optInt("site_id", userType);
                friend.status.status = personJson.optInt("status", Constants.offlinePresence);
                friend.status.extra = personJson.optInt("device");

                // 详情
                friend.detail = new ContacterDetail();
                friend.detail.email = personJson.optString("email");
                friend.detail.gender = personJson.optInt("sex");
                friend.detail.mobile = personJson.optString("mobile");
                friend.detail.fixTel = personJson.optString("fix_tel");
                friend.detail.isLdap = (personJson.optInt("is_ldap") != 0);
                //是否是生态用户
                friend.detail.ecologyUser = personJson.optInt("is_ecology_user");
                friend.detail.pbxCode = personJson.optString("pbx_code");
                friend.detail.pbxStatus = personJson.optInt("pbx_status");

                if ((filter == null) || filter.accept(friend)) {
                    result.add(friend);
                }
            }
            LogUtil.info(TAG, "parseContacterSearch->parse contacter size: %d", result.size());
        } catch (Exception e) {
            LogUtil.debug(TAG, "parseContacterSearch->exception: ", e);
            // On any failure the partly built list is cleared and null is returned, so callers
            // never receive a partial result.
            result.clear();
            result = null;
        }
        return result;
    }

    public List<Discussion> parseDiscussionSearchResponse(JSONArray array,
                                                          ContacterFilter<Discussion> filter) {
        // Unlike the contact search parsers, a null array yields an empty list here, while a JSON
        // error in any entry yields null. Each entry needs group_id, group_name, created and
        // group_pinyin. group_type defaults to 1.
        if (array == null) {
            LogUtil.warn(TAG, "parseSearchDiscussionResponse->param array null");
            return new ArrayList<Discussion>(0);
        }
        List<Discussion> retList = null;
        try {
            int length = array.length();
            retList = new ArrayList<Discussion>(length);
            for (int i = 0; i < length; i++) {
                JSONObject disJson = array.getJSONObject(i);
                Discussion discussion = new Discussion();
                discussion.discussionId = disJson.getInt("group_id");
                discussion.name = disJson.getString("group_name");
                discussion.createTime = disJson.getInt("created");
                discussion.pinyin = disJson.getString("group_pinyin");
                discussion.siteId = disJson.optInt("site_id");
                discussion.memberCount = disJson.optInt("member_count");
                discussion.type = disJson.optInt("group_type", 1);
                discussion.state = disJson.optInt("group_status");
                //群logo
                if (discussion.isGroupChat()) {
                    String logo = disJson.optString("group_chat_logo");
                    if (!TextUtils.isEmpty(logo)) {
                        discussion.avatarUrl = logo;
                    } else {
                        JSONArray group_logo = disJson.optJSONArray("group_logo");
                        if (group_logo != null) {
                            discussion.avatarUrl = StringUtil2.joinJsonArray(group_logo);
                        }
                    }
                } else {
                    discussion.avatarUrl = disJson.optString("group_logo");
                }
                // The mount id comes from the nested cloud_library_info object when present,
                // otherwise from a top-level mount_id, defaulting to 0. parseDiscussion,
                // parseGroupInfo and parseGroupDetail use the same rule.
                JSONObject cloudGroupJson = disJson
                        .optJSONObject("cloud_library_info");
                if (cloudGroupJson != null) {
                    discussion.mountId = cloudGroupJson.optInt("mount_id");
                } else {
                    discussion.mountId = disJson.optInt("mount_id");
                }
                if ((filter == null) || filter.accept(discussion)) {
                    retList.add(discussion);
                }
            }
        } catch (JSONException e) {
            LogUtil.warn(TAG, "parseDiscussionListResponse->json parse error", e);
            retList = null;
        }
        return retList;
    }

    /**
     * 解析消息列表
     *
     * @param array json array对象
     * @param state msg state
     * @return 消息列表
     * @throws JSONException
     */
    public List<SessionInfo> parseMsgListResponse(JSONArray array, byte state,
                                                  Map<Long, SessionInfo> cachedSessionInfoList) throws JSONException {
        // Skips hits whose app_id, narrowed to a short, equals the meeting app id, and entries
        // that parseSessionInfo rejects. Each kept summary gets the given state on its last
        // message. It is also stored in cachedSessionInfoList by session id, so a later hit with
        // the same id replaces the earlier one in the map while both stay in the returned list.
        int length = array.length();
        List<SessionInfo> msgList = new ArrayList<SessionInfo>(length);
        for (int i = 0; i < length; i++) {
            JSONObject msgObj = array.getJSONObject(i);
            SessionInfo sessionInfo;
            try {
                if ((short) msgObj.optInt("app_id") == AppId.AppMeeting.getValue()) {
                    continue;
                }
                sessionInfo = parseSessionInfo(msgObj);
            } catch (JSONException e) {
                LogUtil.warn(TAG, "parseMsgListResponse-> json exception: %s", e.getMessage());
                continue;
            }
            sessionInfo.lastMsg.state = state;
            msgList.add(sessionInfo);
            cachedSessionInfoList.put(sessionInfo.getSessionId(), sessionInfo);
        }
        return msgList;
    }

    /**
     * Returns null for an empty array rather than an empty list. Entries that fail
     * parseSessionInfo are logged and dropped. Unlike parseMsgListResponse, meeting-app entries
     * are kept here, and no state or cache is applied.
     */
    private List<SessionInfo> parseP2PMsgSearchResponse(JSONArray array) {
        int length = array.length();
        if (length <= 0) {
            return null;
        }
        List<SessionInfo> msgList = new ArrayList<SessionInfo>(length);
        SessionInfo sessionInfo;
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                sessionInfo = parseSessionInfo(object);
                msgList.add(sessionInfo);
            } catch (JSONException e) {
                LogUtil.warn(TAG, "parseSearchP2PMsgResponse-> json exception: %s", e.getMessage());
            }
        }
        return msgList;
    }

    /**
     * Null or empty input gives null. Each department needs org_id and org_name; an entry missing
     * either is logged and skipped while the others are kept.
     */
    private List<Department> parseDepartmentSearchResponse(JSONArray array) {
        if (array == null) {
            return null;
        }
        int length = array.length();
        if (length <= 0) {
            return null;
        }
        List<Department> msgList = new ArrayList<Department>(length);
        for (int i = 0; i < length; i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                Department orgInfo = new Department();
                orgInfo.deptId = object.getLong("org_id");
                orgInfo.deptName = object.getString("org_name");
                msgList.add(orgInfo);
            } catch (JSONException e) {
                LogUtil.warn(TAG, "parseSearchP2PMsgResponse-> json exception: %s", e.getMessage());
            }
        }
        return msgList;
    }

    /**
     * Each hit's content is iCalendar text. Newlines are converted to CRLF, the line break
     * iCalendar uses, before CalendarSync parses the first event. Empty contents and unparsable
     * events are skipped. Hits are keyed by eventId, so a repeated event keeps its first
     * occurrence; for example, hits for events 10, 11 and 10 give a map of two conferences.
     */
    public Map<Long, Conference> parseConferenceSearchResponse(JSONArray array)
            throws JSONException {
        int length = array.length();
        Map<Long, Conference> confSearchInfoList = new HashMap<Long, Conference>(length);
        for (int i = 0; i < length; i++) {
            JSONObject item = array.getJSONObject(i);
            String icalendar = item.optString("content").replace("\n", "\r\n");
            if (TextUtils.isEmpty(icalendar)) {
                LogUtil.warn(TAG, "parseSearchConferenceResponse -> this icalendar from search result is empty");
                continue;
            }
            Conference conf = CalendarSync.parseFirstConference(icalendar);
            if (conf != null) {
                long confId = conf.eventId;
                if (!confSearchInfoList.containsKey(confId)) {
                    confSearchInfoList.put(confId, conf);
                } else {
                    LogUtil.warn(TAG, "the conference is already exist, eventId = [%d]", conf.eventId);
                }
            } else {
                LogUtil.warn(TAG, "parseSearchConferenceResponse -> parse this icalendar exception");
            }
        }
        return confSearchInfoList;
    }

    /**
     * Takes the first object of the "data" array and hands each category array to its own parser.
     * Non-null results are collected under "return_*" keys, next to the server's total_count and
     * the computed cur_page_count.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> parseGlobalSearchResponse(JSONObject result)
            throws JSONException {
        List<Contacter> friendsList;
        List<Contacter> cloudUsersList;
        List<Contacter> todoTaskUsersList;
        List<Discussion> groupsList;
        List<Discussion> multiChatsList;
        Map<Long, Conference> confSearchInfoList;
        List<SessionInfo> msgList = new ArrayList<SessionInfo>();
        int totalCount = result.optInt("total_count");
        JSONArray dataArrays = result.optJSONArray("data");
        JSONObject dataObj = dataArrays == null ? null : dataArrays.optJSONObject(0);
        // Without a data array, or without an object as its first element, the result is an empty
        // map with neither total_count nor cur_page_count.
        if (dataObj == null) {
            return new HashMap<String, Object>();
        }
        JSONArray users = dataObj.optJSONArray("user");
        JSONArray groups = dataObj.optJSONArray("group");
        JSONArray group_chats = dataObj.optJSONArray("group_chat");
        JSONArray msgs = dataObj.optJSONArray("msg");
        JSONArray confs = dataObj.optJSONArray("conf");
        JSONArray cloudLibraryGroups = dataObj.optJSONArray("cloud_group");
        JSONArray p2pGroupMsgs = dataObj.optJSONArray("p2p_group_msg");
        JSONArray orgs = dataObj.optJSONArray("org");
        JSONArray cloudDiskUsers = dataObj.optJSONArray("cloud_disk_user");
        JSONArray todoTaskUsers = dataObj.optJSONArray("todo_task_user");
        dataObj.optJSONArray("broadcast");
        dataObj.optJSONArray("bbs");

        Map<Long, SessionInfo> cachedSessionInfoList = new HashMap<Long, SessionInfo>();
        // Messages are parsed with state 4 and a local cache map that is dropped after this call.
        // msgList starts out empty, so "return_msg" is present even when the response has no msg
        // array.
        if (msgs != null) {
            msgList = parseMsgListResponse(msgs, (byte) 4, cachedSessionInfoList);
        }

        friendsList = parseContacterSearchResponse(users, null);

        cloudUsersList = parseSearchCloudUserResponse(cloudDiskUsers, null);
        todoTaskUsersList = parseSearchCloudUserResponse(todoTaskUsers, null);

        groupsList = parseDiscussionSearchResponse(groups, null);
        multiChatsList = parseDiscussionSearchResponse(group_chats, null);
        confSearchInfoList = parseConferenceSearchResponse(confs);
        List<Discussion> cloudLibGroupsList = null;
        cloudLibGroupsList = parseDiscussionSearchResponse(
                cloudLibraryGroups, null);
        List<SessionInfo> p2pGroupMsg = null;
        p2pGroupMsg = parseP2PMsgSearchResponse(p2pGroupMsgs);
        List<Department> depts = null;
        depts = parseDepartmentSearchResponse(orgs);
        int totalSearchResult = 0;
        Map<String, Object> resultData = new HashMap<String, Object>();
        resultData.put("total_count", totalCount);
        if (friendsList != null) {
            resultData.put("return_contact", friendsList);
            totalSearchResult += friendsList.size();
        }
        if (cloudUsersList != null) {
            resultData.put("return_cloud_user", cloudUsersList);
            totalSearchResult += cloudUsersList.size();
        }
        if (todoTaskUsersList != null) {
            resultData.put("return_task_user", todoTaskUsersList);
            totalSearchResult += todoTaskUsersList.size();
        }
        if (groupsList != null) {
            resultData.put("return_group", groupsList);
            totalSearchResult += groupsList.size();
        }
        if (multiChatsList != null) {
            resultData.put("return_multichat", multiChatsList);
            totalSearchResult += multiChatsList.size();
        }
        if (msgList != null) {
            resultData.put("return_msg", msgList);
            totalSearchResult += msgList.size();
            // When the server reports a total of 0 but messages were found, total_count is
            // replaced by the message count. Example: 2 contacts, 3 messages and total_count 0
            // give total_count 3 and, with no other hits, cur_page_count 5.
            if (!msgList.isEmpty() && totalCount == 0) {
                resultData.put("total_count", msgList.size());
            }
        }
        if (confSearchInfoList != null) {
            // Only the conference map's values are exposed, so callers get a collection of
            // Conference objects without the eventId keys.
            resultData.put("return_conf", confSearchInfoList.values());
            totalSearchResult += confSearchInfoList.size();
        }
        if (cloudLibGroupsList != null) {
            resultData.put("return_cloud_group", cloudLibGroupsList);
            totalSearchResult += cloudLibGroupsList.size();
        }
        if (p2pGroupMsg != null) {
            resultData.put("return_p2p_group_msg", p2pGroupMsg);
            totalSearchResult += p2pGroupMsg.size();
        }

        if (depts != null) {
            resultData.put("return_org", depts);
            totalSearchResult += depts.size();
        }
        // cur_page_count is the sum of the sizes of every non-null category list put above,
        // counting what this page returned.
        resultData.put("cur_page_count", totalSearchResult);
        return resultData;
    }

    /**
     * 解析同步请求返回结果
     *
     * @param jsonObj 同步请求返回结果对象
     * @return 映射集合
     * @throws JSONException
     */
    public Map<String, Object> parseSyncResponse(JSONObject jsonObj)
            throws JSONException {
        // Requires a "data" array and reads its first element. Each section is handed to a list
        // parser by putting it under "data" in one reused JSONObject. put returns that same
        // object, and each parser reads "data" before the next put replaces it, so the calls must
        // stay in this order.
        JSONArray dataArray = jsonObj.optJSONArray("data");
        JSONObject data = dataArray.getJSONObject(0);
        JSONArray msgListObj = data.optJSONArray("msg_list");
        JSONArray contactInfoObj = data.optJSONArray("contact_info");
        JSONArray groupInfoObj = data.optJSONArray("group_info");
        JSONArray convStatusObj = data.optJSONArray("conv_status");
        JSONObject groupats = data.optJSONObject("groupat_counts");

        Map<String, Object> syncDataMap = new HashMap<String, Object>(4);
        JSONObject parameter = new JSONObject();
        // When a section is missing, put with a null value removes the "data" key.
        // parseMessageList and parseContacterListResponse then return empty lists, while
        // parseDiscussionList catches its failed getJSONArray and returns null.
        List<Message> msgList = parseMessageList(parameter.put(
                "data", msgListObj));
        List<Contacter> contacterList = parseContacterListResponse(parameter
                .put("data", contactInfoObj), false);
        List<Discussion> discussionList = parseDiscussionList(parameter.put(
                "data", groupInfoObj));
        // A missing conv_status becomes an empty SparseArray. A missing groupat_counts object is
        // stored as null, so readers of that entry must check for null.
        SparseArray<UnReadCount> unreadCountMap = convStatusObj == null
                ? new SparseArray<UnReadCount>() : parseConvStatus(convStatusObj);
        SparseIntArray groupAtCounts = parseGroupAtCounts(groupats);
        syncDataMap.put("msg_list", msgList);
        syncDataMap.put("contact_info", contacterList);
        syncDataMap.put("group_info", discussionList);
        syncDataMap.put("conv_status", unreadCountMap);
        syncDataMap.put("groupat_counts", groupAtCounts);
        return syncDataMap;
    }

    /**
     * Turns an object like {"1001": 3, "1002": 1} into a SparseIntArray mapping 1001 to 3 and 1002
     * to 1. Keys must be decimal integers; any other key throws NumberFormatException, which is
     * not a JSONException. Null input gives null.
     */
    private SparseIntArray parseGroupAtCounts(JSONObject groupats)
            throws JSONException {
        if (groupats == null) {
            return null;
        }
        SparseIntArray map = new SparseIntArray(groupats.length());
        Iterator itr = groupats.keys();
        while (itr.hasNext()) {
            int key = Integer.valueOf((String) itr.next());
            map.put(key, groupats.getInt(String.valueOf(key)));
        }
        return map;
    }

    /**
     * 解析同步请求中的会话未读信息
     *
     * @param array 会话未读信息
     * @return 会话未读数集合
     * @throws JSONException
     */
    public SparseArray parseConvStatus(JSONArray array) throws JSONException {
        // Each element needs conv_id, count and sys_count, and a missing one throws. When two
        // elements share a conv_id, the later one replaces the earlier.
        int length = array.length();
        SparseArray map = new SparseArray(length);
        for (int i = 0; i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            UnReadCount unreadCount = new UnReadCount(object.getInt("count"),
                    object.getInt("sys_count"));
            map.put(object.getInt("conv_id"), unreadCount);
        }
        return map;
    }

    /**
     * 解析消息列表
     *
     * @param jsonObj json对象
     * @return 消息列表
     * @throws JSONException
     */
    public List<Message> parseMessageList(JSONObject jsonObj)
            throws JSONException {
        // Missing "data" gives an empty list. Entries that parseMessage rejects with JSONException
        // are skipped at first and made up for by the padding step below.
        JSONArray msgJsonArray = jsonObj.optJSONArray("data");
        if (msgJsonArray == null) {
            return new ArrayList<Message>();
        }

        int size = msgJsonArray.length();
        List<Message> msgList = new ArrayList<Message>(size);
        for (int i = 0; i < size; i++) {
            JSONObject msgJsonObj = msgJsonArray.optJSONObject(i);
            Message message;
            try {
                message = parseMessage(msgJsonObj);
            } catch (JSONException e) {
                LogUtil.warn(TAG, "parseMsgListResponse-> json exception: %s", e.getMessage());
                continue;
            }
            msgList.add(message);
        }
        final int actualSize = msgList.size();
        // The logged figure is the input length, not the number of messages that parsed.
        LogUtil.info(TAG, "parseMsgListResponse->size of msgList: %d", size);
        // 解析失败的消息用最后一条消息补齐，保持列表长度不变
        if (actualSize < size && actualSize > 0) {
            // Example: of 5 entries, 3 parse, giving [m1, m2, m3, m3, m3]. The repeated entries
            // are the same object and sit at the end, not at the positions of the failed entries.
            // If nothing parsed, the list stays empty.
            Message lastMsg = msgList.get(actualSize - 1);
            for (int i = actualSize; i < size; i++) {
                msgList.add(lastMsg);
            }
            LogUtil.warn(TAG, "parseMsgListResponse->add false data count: %d", size - actualSize);
        }
        return msgList;
    }

    /**
     * 解析需要获取大量消息时返回的消息列表(滤除seq为指定值的消息)
     *
     * @param jsonObj json对象
     * @param seq     指定消息编号
     * @return 消息列表
     * @throws JSONException
     */
    public List<Message> parseMessageListBySeq(JSONObject jsonObj, long seq)
            throws JSONException {
        // Here "data" is required. Failed entries are dropped without padding, and any message
        // whose seq equals the given seq is left out, so the result can be shorter than the input
        // on both counts.
        JSONArray msgJsonArray = jsonObj.getJSONArray("data");
        int size = msgJsonArray.length();
        List<Message> msgList = new ArrayList<Message>(size);
        for (int i = 0; i < size; i++) {
            JSONObject msgJsonObj = msgJsonArray.getJSONObject(i);
            Message message;
            try {
                message = parseMessage(msgJsonObj);
            } catch (JSONException e) {
                LogUtil.warn(TAG, "parseMsgListResponse-> json exception: %s", e.getMessage());
                continue;
            }
            if (message.seq != seq) {
                msgList.add(message);
            }
        }
        LogUtil.info(TAG, "parseMsgListResponse->size of msgList: %d", size);
        return msgList;
    }

    /**
     * Every value in the data object must convert to a long, otherwise getLong throws and no map
     * is returned. For example, {"a": 5} maps "a" to 5.
     */
    public Map<String, Long> parseLongMap(JSONObject jsonObj)
            throws JSONException {
        JSONObject jsonObject = jsonObj.getJSONObject("data");
        Map<String, Long> result = new HashMap<String, Long>();
        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = String.valueOf(iter.next());
            long value = jsonObject.getLong(key);
            result.put(key, value);
        }
        return result;
    }

    /**
     * Each value must be an array of numbers; it becomes a long[] of the same length, so {"g": [3,
     * 9]} maps "g" to {3, 9}. A non-array value or a non-numeric item throws.
     */
    public Map<String, long[]> parseLongArrayMap(JSONObject jsonObj)
            throws JSONException {
        JSONObject jsonObject = jsonObj.getJSONObject("data");
        Map<String, long[]> result = new HashMap<String, long[]>();
        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
            String key = String.valueOf(iter.next());
            JSONArray value = jsonObject.getJSONArray(key);
            long[] ids = new long[value.length()];
            for (int i = 0; i < value.length(); i++) {
                ids[i] = value.getLong(i);
            }
            result.put(key, ids);
        }
        return result;
    }

    /**
     * 解析消息：转换一条消息的JSON对象到Java对象
     *
     * @param jsonObj JSON对象
     * @return 消息对象
     * @throws JSONException
     */
    private Message parseMessage(JSONObject jsonObj) throws JSONException {
        // Decodes one stored message. Required fields throw when missing: id, seq, both endpoints'
        // user, site and resource ids, app_id, conversation, protocol_id, protocol_type, timestamp
        // and content. topindex, service_id and the priority extras are optional.
        Message msg = new Message();
        msg.id = jsonObj.getInt("id");
        msg.seq = jsonObj.getLong("seq");

        msg.from = new JID();
        msg.to = new JID();

        msg.from.userID = jsonObj.getInt("from_user_id");
        msg.from.siteID = jsonObj.getInt("from_site_id");
        msg.from.resID = jsonObj.getInt("from_res_id");
        msg.to.userID = jsonObj.getInt("to_user_id");
        msg.to.siteID = jsonObj.getInt("to_site_id");
        msg.to.resID = jsonObj.getInt("to_res_id");

        msg.appId = (short) jsonObj.getInt("app_id");
        msg.conversation = jsonObj.getInt("conversation");
        msg.protocolId = (short) jsonObj.getInt("protocol_id");
        msg.protocolType = (byte) jsonObj.getInt("protocol_type");
        msg.topIndex = jsonObj.optString("topindex");
        msg.serviceId = jsonObj.optLong("service_id");
        // Without an explicit pri, the byte is built from is_group in the high four bits and
        // content_type in the low bits; content_type defaults to PriType.thrift_type. Example:
        // is_group 1 and content_type 2 give (1 << 4) | 2 = 18.
        if (jsonObj.has("pri")) {
            msg.pri = (byte) jsonObj.optInt("pri");
        } else {
            msg.pri = (byte) ((jsonObj.optInt("is_group", 0) << 4) | jsonObj
                    .optInt("content_type", PriType.thrift_type.getValue()));
        }
        msg.controlPri = (byte) jsonObj.optInt("controlPri");
        msg.channelPri = (short) jsonObj.optInt("channelPri");

        msg.timestamp = jsonObj.getLong("timestamp");
        if (jsonObj.has("groupat_users")) {
            // groupat_users holds a JSON array encoded as a string, so it is read as a string and
            // parsed again before Message turns it into the mention list.
            String json = jsonObj.getString("groupat_users");
            JSONArray groupat_users = new JSONArray(json);
            msg.groupAtUsers = msg.parseGroupAtUsersArray(groupat_users);
        }
        // content is Base64 text of a Thrift-serialized UcMessageBody. When the bytes deserialize,
        // MessageParser fills the message from both the body and the raw bytes. Otherwise the
        // message is flagged invalid but still returned, so list callers keep it.
        byte[] content = Base64.decode(jsonObj.getString("content"), Base64.DEFAULT);
        UcMessageBody body = new UcMessageBody();
        if (ThriftDeserializer.deserializeInto(body, content)) {
            MessageParser.parseContent(msg, body, content);
        } else {
            LogUtil.info(TAG, "parseMessageFromJson->content parse failure of head: %s", msg);
            msg.valid = false;
        }
        // A missing or zero is_read leaves the message in state 3; any other value marks it read
        // through markRead.
        if (jsonObj.optInt("is_read") == 0) {
            msg.state = 3;
        } else {
            msg.markRead();
        }
        Object ucMsgContent = msg.content;
        // OA messages get two overrides from the row. oa_last_status replaces the status carried
        // inside the content. oa_external_data is appended to the elements array as {"type":
        // "oa_external_data", "oa_external_data": ...}, and elements is then serialized back to
        // text.
        if (ucMsgContent != null && ucMsgContent instanceof APIOAContent) {
            Integer laststatus = JsonUtils.getInteger(jsonObj, "oa_last_status");
            if (laststatus != null) {
                ((APIOAContent) ucMsgContent).status = laststatus.shortValue();
            }

            try {
                JSONArray j = null;
                j = new JSONArray(((APIOAContent) ucMsgContent).elements);
                if (j != null) {
                    // oa_external_data may arrive as an object or as an object encoded in a
                    // string. If the key is absent, optString yields "", the JSONObject
                    // constructor throws, and the catch leaves elements unchanged. The same
                    // happens when elements is not JSON array text.
                    JSONObject external_data_json = jsonObj.optJSONObject("oa_external_data");
                    if (external_data_json == null) {
                        String external_data_str = jsonObj.optString("oa_external_data");
                        if (external_data_str != null)
                            external_data_json = new JSONObject(external_data_str);
                    }
                    if (external_data_json != null) {
                        JSONObject external_data = new JSONObject();
                        external_data.put("type", "oa_external_data");
                        external_data.put("oa_external_data", external_data_json);
                        j.put(external_data);
                    }
                    ((APIOAContent) ucMsgContent).elements = j.toString();
                }
            } catch (JSONException e) {
                LogUtil.error(TAG,"fail to get extrenal data using content by id");
                e.printStackTrace();
            }
        }

        // 是否包含未读多人标识
        int unreadUserCount = jsonObj.optInt("unread_user_count", -1);
        if(unreadUserCount >=0) {
            msg.unreadUserCount = unreadUserCount;
        }
        return msg;
    }

    /**
     * 解析搜索的消息,生成List<SessionInfo>对象
     */
    private SessionInfo parseSessionInfo(JSONObject jsonObj)
            throws JSONException {
        // Builds a search-result summary rather than a full message. Every field is optional
        // except content, the text is wrapped as plain TextContent, and timestamp is copied from
        // seq because no separate timestamp is read.
        Message msg = new Message();
        msg.id = jsonObj.optInt("id");

        msg.seq = jsonObj.optLong("seq");
        // JID from: 发送者地址
        msg.from = new JID();
        msg.to = new JID();

        msg.from.userID = jsonObj.optInt("from_user_id");
        msg.from.siteID = jsonObj.optInt("from_site_id");
        msg.from.resID = jsonObj.optInt("from_res_id");
        msg.to.userID = jsonObj.optInt("to_user_id");
        msg.to.siteID = jsonObj.optInt("to_site_id");
        msg.to.resID = jsonObj.optInt("to_res_id");

        msg.appId = (short) jsonObj.optInt("app_id");
        msg.eventId = jsonObj.optInt("event_id");
        // The event id is read from event_id and, when that is missing or not positive, from
        // eventId.
        if (msg.eventId <= 0) {
            msg.eventId = jsonObj.optInt("eventId");
        }
        msg.conversation = jsonObj.optInt("conversation");
        msg.protocolId = (short) jsonObj.optInt("protocol_id");
        msg.protocolType = (byte) jsonObj.optInt("protocol_type");
        // Priority follows the same rule as parseMessage: the explicit pri if present, otherwise
        // is_group in the high four bits combined with content_type.
        if (jsonObj.has("pri")) {
            msg.pri = (byte) jsonObj.optInt("pri");
        } else {
            msg.pri = (byte) ((jsonObj.optInt("is_group", 0) << 4) | jsonObj
                    .optInt("content_type", PriType.thrift_type.getValue()));
        }
        msg.controlPri = (byte) jsonObj.optInt("controlPri");
        msg.channelPri = (short) jsonObj.optInt("channelPri");

        msg.timestamp = msg.seq;
        msg.content = new TextContent((byte) TextContentType.PlainText.getValue(), jsonObj.getString("content"));
        msg.contentFieldId = UcMessageBody._Fields.TEXT.getThriftFieldId();
        msg.serviceId = jsonObj.optLong("service_id");

        // 转换成SessionInfo
        SessionInfo sessionInfo = new SessionInfo();
        String confDesc = "";
        // For meeting hits the content is iCalendar text, and its first event supplies three
        // things. It gives the avatar key and the extra ids, which combine the meeting app id with
        // the event id. It also gives a description built from the search_conf_msg_desc template
        // with the formatted start time (startTime is in seconds, hence the 1000 factor) and the
        // conference name. If the content is empty or does not parse, displayText stays empty.
        if (msg.appId == AppId.AppMeeting.getValue()) {
            sessionInfo.summary = jsonObj.optString("summary");
            String icalendar = jsonObj.optString("content").replace("\n", "\r\n");
            if (!TextUtils.isEmpty(icalendar)) {
                Conference conf = CalendarSync.parseFirstConference(icalendar);
                if (conf != null) {
                    sessionInfo.avatarKey = AvatarUtil.buildConferenceAvatarKey(conf);
                    String timeStr = DateUtil2.formatDate(new Date(conf.startTime * 1000L), 3);
                    Context context = MyApplication.getAppContext();
                    confDesc = String.format(context.getString(R.string.search_conf_msg_desc), timeStr, conf.confName);
                    msg.setExtraIds(Message.combineIds(Constants.meetingAppId, (int) conf.eventId));
                }
            }
            msg.displayText = confDesc;
        } else {
            // Other hits display their content text unchanged; the getString call above already
            // made content required.
            msg.displayText = jsonObj.getString("content");
        }
        sessionInfo.lastMsg = msg;
        // The summary reuses unreadCount to carry the hit's match_count.
        sessionInfo.unreadCount = jsonObj.optInt("match_count");
        return sessionInfo;
    }

    /**
     * 解析多人聊天列表
     */
    public List<Discussion> parseDiscussionList(JSONObject jsonObj) {
        // Each group needs group_id, group_name and member_list. disList is created before the
        // loop and the JSONException is caught outside it, so a failure returns the groups parsed
        // so far; a missing "data" array returns null. type comes from is_display, defaulting to
        // 1.
        List<Discussion> disList = null;
        try {
            JSONArray array = jsonObj.getJSONArray("data");
            int userId = SessionManager2.getInstance().getUserId();
            if (array != null) {
                int disCnt = array.length();
                disList = new ArrayList<Discussion>(disCnt);
                for (int i = 0; i < disCnt; i++) {
                    JSONObject disJson = array.getJSONObject(i);
                    Discussion discussion = new Discussion();
                    discussion.discussionId = (disJson.getInt("group_id"));
                    discussion.name = (disJson.getString("group_name"));
                    discussion.createTime = (disJson.optInt("created"));
                    discussion.pinyin = (disJson.optString("group_pinyin"));
                    discussion.siteId = (disJson.optInt("site_id"));
                    discussion.nameFlag = ((byte) disJson.optInt("name_flag"));
                    discussion.state = disJson.optInt("group_status");
                    discussion.type = disJson.optInt("is_display", 1);
                    discussion.ownerId = (disJson.optInt("admin_id"));
                    discussion.onlyAdminInvite = (disJson.optInt("onlyAdminInvite"));
                    discussion.reachCountLimit = (disJson.optInt("reachCountLimit"));
                    discussion.externalType = (disJson.optInt("external_type"));
                    // onlineCount (the invite switch's flag) and onlyAdminInvite are both read
                    // from the same onlyAdminInvite key; unreadCount holds the watermark flag.
                    discussion.onlineCount = (disJson.optInt("onlyAdminInvite"));
                    discussion.unreadCount = (disJson.optInt("watermark"));
                    // tag_info is kept as raw JSON text, and only when the array is non-empty.
                    JSONArray tags = disJson.optJSONArray("tag_info");
                    if ((tags != null) && (tags.length() > 0)) {
                        discussion.tagInfo = (tags.toString());
                    }

                    JSONArray memberArray = disJson.getJSONArray("member_list");
                    discussion.members = (parseMemberList(memberArray));

                    // joinState is true when the current user is absent from the member list, or
                    // present with join_state 0; see isUserJoined.
                    discussion.joinState = (isUserJoined(discussion.members, userId));
                    int memSize = discussion.members.size();
                    int memCount = 0;
                    // One pass does three jobs. It counts members with joinState 0 into
                    // memberCount. It copies the current user's rule, remind time, disturb, remind
                    // and top settings onto the discussion. It marks the owner's entry with
                    // identity 1, setting adminJoined when the owner's joinState is 1. Example:
                    // four members with join states 0, 0, 1, 0 give memberCount 3.
                    for (int j = 0; j < memSize; j++) {
                        MemberInfo member = discussion.members.get(j);
                        if (member.joinState == 0) {
                            memCount++;
                        }
                        if (member.userId == userId) {
                            discussion.remindRule = (member.rule);
                            discussion.remindTime = (member.remindTime);
                            discussion.role = (member.isDisturb);
                            discussion.remind = (member.remind);
                            discussion.isTop = (member.isTop);
                        }
                        if (member.userId != discussion.ownerId) {
                            continue;
                        }
                        member.identity = 1;
                        discussion.adminJoined = (member.joinState == 1);
                    }
                    discussion.memberCount = (memCount);
                    // This check runs after the member loop has assigned remind from the
                    // current user's member entry.
                    if (discussion.remind == 1) {
                        // When the current user's remind is 1, the sort key is the localized
                        // project_team_need_follow string instead of a key derived from pinyin.
                        discussion.sortKey = (MyApplication.getAppContext().getString(
                                R.string.project_team_need_follow));
                    } else {
                        discussion.sortKey = (StringUtil2.getSortKey(discussion.pinyin));
                    }
                    // Group chats without group_chat_logo get a logo built from their parsed
                    // members, so members must already be set at this step.
                    if (discussion.isGroupChat()) {
                        String logo = disJson.optString("group_chat_logo");
                        if (!TextUtils.isEmpty(logo)) {
                            discussion.avatarUrl = logo;
                        } else {
                            discussion.avatarUrl = AvatarUtil.buildLogoFromMembers(discussion);
                        }
                    } else {
                        discussion.avatarUrl = (disJson.optString("group_logo"));
                    }
                    discussion.mountId = disJson.optInt("mount_id");
                    disList.add(discussion);
                }
                LogUtil.info(TAG, "parseDiscussionListResponse->size of discussions: %d", disCnt);
            }
        } catch (JSONException e) {
            LogUtil.info(TAG, "parseDiscussionListResponse->json parse error", e);
        }
        return disList;
    }

    /**
     * 判断当前用户是否已经加入到多人聊天中
     *
     * @param memList 群组成员列表
     * @param userId  当前用户ID
     * @return true: 已经加入到多人聊天
     */
    private boolean isUserJoined(List<MemberInfo> memList, int userId) {
        // A null list, or a list that does not contain the user, counts as joined. Only a matching
        // member entry with a non-zero joinState yields false.
        if (memList == null) {
            return true;
        }
        for (MemberInfo mem : memList) {
            if (mem.userId == userId) {
                return (mem.joinState == 0);
            }
        }
        return true;
    }

    /**
     * 解析成员列表
     *
     * @param memberArray 成员JSON列表
     * @return Java对象
     * @throws JSONException
     */
    private List<MemberInfo> parseMemberList(JSONArray memberArray)
            throws JSONException {
        // memberArray must be non-null. Each member needs user_id, join_time and join_state, while
        // the remaining fields default to 0.
        int memCnt = memberArray.length();
        List<MemberInfo> memInfoList = new ArrayList<MemberInfo>(memCnt);
        for (int i = 0; i < memCnt; i++) {
            JSONObject memberJson = memberArray.getJSONObject(i);
            MemberInfo member = new MemberInfo();
            member.userId = memberJson.getInt("user_id");
            member.joinTime = memberJson.getInt("join_time");
            member.joinState = memberJson.getInt("join_state");
            member.rule = memberJson.optInt("rule");
            member.remindTime = memberJson.optInt("remindtime");
            member.isDisturb = memberJson.optInt("is_disturb");
            member.isTop = memberJson.optInt("is_top");
            member.remind = memberJson.optInt("remind");
            member.displayScope = memberJson.optInt("display_scope");
            member.memberStatus = memberJson.optInt("member_status");

            memInfoList.add(member);
        }
        return memInfoList;
    }

    /**
     * 解析获取多人聊天
     *
     * @param jsonObj JSON对象
     * @return Java对象
     * @throws JSONException
     */
    public Discussion parseDiscussion(JSONObject jsonObj) throws JSONException {
        // Builds one group with its active member ids and the current user's settings. groupId and
        // discussionId both receive group_id, and the top-level fields are optional.
        final String jsonStr = "The value of data property in json is null";

        // A missing "data" array or first element makes these lookups throw JSONException.
        JSONObject disJson = jsonObj.getJSONArray("data").getJSONObject(0);

        Discussion discussion = new Discussion();
        if (disJson == null) {
            throw new JSONException(jsonStr);
        }
        discussion.groupId = disJson.optInt("group_id");
        discussion.discussionId = discussion.groupId;
        discussion.name = disJson.optString("group_name");
        discussion.type = disJson.optInt("is_display");
        discussion.createTime = disJson.optLong("created");
        discussion.siteId = disJson.optInt("site_id");
        discussion.ownerId = disJson.optInt("admin_id");
        discussion.pinyin = disJson.optString("group_pinyin");
        discussion.sortKey = StringUtil2.getSortKey(discussion.pinyin);
        // remind is seeded here and replaced by the current user's own remind value in the member
        // loop when that user is listed.
        discussion.remind = disJson.optInt("is_top"); // 是否置顶.
        discussion.state = disJson.optInt("group_status");
        discussion.statusInfo = disJson.optString("status_info");
        discussion.onlyAdminInvite = disJson.optInt("onlyAdminInvite");
        discussion.reachCountLimit = disJson.optInt("reachCountLimit");
        discussion.externalType = disJson.optInt("external_type");
        discussion.onlineCount = disJson.optInt("onlyAdminInvite");
        discussion.unreadCount = disJson.optInt("watermark");

        JSONArray tags = disJson.optJSONArray("tag_info");
        if ((tags != null) && (tags.length() > 0)) {
            discussion.tagInfo = tags.toString();
        }
        discussion.members = parseMemberList(disJson.optJSONArray("member_list"));
        int[] userIds = new int[discussion.members.size()];
        int userId = SessionManager2.getInstance().getUserId();
        int count = 0;

        // Ids of members with joinState 0 are packed at the front of an array sized for all
        // members, then trimmed. Example: members 5 (state 0), 6 (state 1) and 7 (state 0) give
        // userIds {5, 7, 0} and count 2, hence memberIds {5, 7} and memberCount 2.
        for (MemberInfo member : discussion.members) {
            if (member.joinState == 0) {
                userIds[count] = member.userId;
                count++;
            }
            if (member.userId == userId) {
                discussion.remindRule = (member.rule);
                discussion.remindTime = (member.remindTime);
                discussion.role = (member.isDisturb); // 是否免打扰
                // joinState is set only when the current user is in the list; otherwise it keeps
                // the Discussion default, unlike parseDiscussionList.
                discussion.joinState = (member.joinState == 0);
                discussion.remind = (member.remind);
                discussion.isTop = (member.isTop);
            }
            if (member.userId == discussion.ownerId) {
                discussion.adminJoined = (member.joinState == 1);
            }
        }
        // subarray copies the first count entries, dropping the unused zero slots at the end.
        int[] realUserIds = org.apache.commons.lang.ArrayUtils.subarray(userIds, 0, count);
        discussion.memberIds = (realUserIds); // 谁没有离开群
        discussion.memberCount = (count); // 群成员个数
        //群logo
        if (discussion.isGroupChat()) {
            String logo = disJson.optString("group_chat_logo");
            if (!TextUtils.isEmpty(logo)) {
                discussion.avatarUrl = logo;
            } else {
                discussion.avatarUrl = AvatarUtil.buildLogoFromMembers(discussion);
            }
        } else {
            discussion.avatarUrl = disJson.optString("group_logo");
        }
        JSONObject cloudGroupJson = disJson
                .optJSONObject("cloud_library_info");
        if (cloudGroupJson != null) {
            discussion.mountId = cloudGroupJson.optInt("mount_id");
        } else {
            discussion.mountId = disJson.optInt("mount_id");
        }

        return discussion;
    }

    /**
     * 解析群信息
     *
     * @param jsonObj JSON对象
     * @return Discussion对象
     * @throws JSONException 请求数据解析异常
     */
    public Discussion parseGroupInfo(JSONObject jsonObj) throws JSONException {
        // Requires a non-empty "data" array and a group_id in its first element. memberCount is
        // taken from the server's member_count instead of being counted, and type and sortKey are
        // not set by this method.
        JSONArray array = jsonObj.getJSONArray("data");
        if (array == null) {
            throw new JSONException("no group info response");
        }
        if (array.length() <= 0) {
            throw new JSONException("no group info response");
        }
        JSONObject disJson = array.getJSONObject(0);
        Discussion discussion = new Discussion();
        discussion.discussionId = (disJson.getInt("group_id"));
        discussion.name = (disJson.optString("group_name", null));
        discussion.createTime = (disJson.optLong("created", 0));
        discussion.pinyin = (disJson.optString("group_pinyin"));
        discussion.siteId = (disJson.optInt("site_id", 0));
        discussion.nameFlag = ((byte) disJson.optInt("name_flag", 0));
        discussion.ownerId = disJson.optInt("admin_id");

        discussion.state = disJson.optInt("group_status");
        discussion.memberCount = disJson.optInt("member_count");
        discussion.onlyAdminInvite = (disJson.optInt("onlyAdminInvite"));
        discussion.reachCountLimit = (disJson.optInt("reachCountLimit"));
        discussion.externalType = (disJson.optInt("external_type"));
        discussion.onlineCount = (disJson.optInt("onlyAdminInvite"));
        discussion.unreadCount = (disJson.optInt("watermark"));
        JSONArray tags = disJson.optJSONArray("tag_info");
        if ((tags != null) && (tags.length() > 0)) {
            discussion.tagInfo = tags.toString();
        }
        discussion.members = (parseMemberList(disJson.optJSONArray("member_list")));
        int[] userIds = new int[discussion.members.size()];
        int userId = SessionManager2.getInstance().getUserId();
        int count = 0;

        for (MemberInfo member : discussion.members) {
            if (member.joinState == 0) {
                userIds[count] = member.userId;
                count++;
            }
            if (member.userId == userId) {
                discussion.remindRule = member.rule;
                discussion.remindTime = member.remindTime;
                discussion.role = member.isDisturb;
                discussion.joinState = (member.joinState == 0);
                discussion.remind = member.remind;
                discussion.isTop = member.isTop;
            }
            if (member.userId == discussion.ownerId) {
                discussion.adminJoined = (member.joinState == 1);
            }
        }
        //群logo
        if (discussion.isGroupChat()) {
            String logo = disJson.optString("group_chat_logo");
            if (!TextUtils.isEmpty(logo)) {
                discussion.avatarUrl = logo;
            } else {
                discussion.avatarUrl = AvatarUtil.buildLogoFromMembers(discussion);
            }
        } else {
            discussion.avatarUrl = disJson.optString("group_logo");
        }
        JSONObject cloudGroupJson = disJson
                .optJSONObject("cloud_library_info");
        if (cloudGroupJson != null) {
            discussion.mountId = cloudGroupJson.optInt("mount_id");
        } else {
            discussion.mountId = disJson.optInt("mount_id");
        }
        return discussion;
    }

    /**
     * 解析群详细信息
     *
     * @param jsonObj JSON对象
     * @return Discussion对象
     * @throws JSONException 请求数据解析异常
     */
    public Discussion parseGroupDetail(JSONObject jsonObj) throws JSONException {
        // Requires a non-empty "data" array and a group_id in its first element. nameFlag is fixed
        // at 1. role is first taken from a top-level is_disturb, then replaced by the current
        // user's member entry if there is one. memberCount and memberIds are derived from join
        // states, as in parseDiscussion.
        JSONArray array = jsonObj.getJSONArray("data");
        if (array == null) {
            throw new JSONException("no group info response");
        }
        if (array.length() <= 0) {
            throw new JSONException("no group info response");
        }
        JSONObject disJson = array.getJSONObject(0);
        Discussion discussion = new Discussion();
        discussion.discussionId = (disJson.getInt("group_id"));
        discussion.name = (disJson.optString("group_name", null));
        discussion.type = (disJson.optInt("is_display"));
        discussion.createTime = (disJson.optLong("created", 0));
        discussion.siteId = (disJson.optInt("site_id", 0));
        discussion.pinyin = (disJson.optString("group_pinyin"));
        discussion.role = disJson.optInt("is_disturb");
        discussion.state = disJson.optInt("group_status");
        discussion.ownerId = disJson.optInt("admin_id");
        discussion.sortKey = (StringUtil2.getSortKey(discussion.pinyin));
        discussion.nameFlag = ((byte) 1);
        discussion.members = (parseMemberList(disJson.optJSONArray("member_list")));
        int[] userIds = new int[discussion.members.size()];
        int userId = SessionManager2.getInstance().getUserId();
        int count = 0;

        for (MemberInfo member : discussion.members) {
            if (member.joinState == 0) {
                userIds[count] = member.userId;
                count++;
            }
            if (member.userId == userId) {
                discussion.remindRule = (member.rule);
                discussion.remindTime = (member.remindTime);
                discussion.role = (member.isDisturb);
                discussion.joinState = (member.joinState == 0);
                discussion.remind = (member.remind);
                discussion.isTop = (member.isTop);
            }
            if (member.userId == discussion.ownerId) {
                discussion.adminJoined = (member.joinState == 1);
            }
        }
        int[] realUserIds = org.apache.commons.lang.ArrayUtils.subarray(userIds, 0, count);
        discussion.memberIds = (realUserIds);
        discussion.memberCount = (count);
        //群Logo
        if (discussion.isGroupChat()) {
            String logo = disJson.optString("group_chat_logo");
            if (!TextUtils.isEmpty(logo)) {
                discussion.avatarUrl = logo;
            } else {
                discussion.avatarUrl = (AvatarUtil.buildLogoFromMembers(discussion));
            }
        } else {
            discussion.avatarUrl = (disJson.optString("group_logo"));
        }
        JSONObject cloudGroupJson = disJson
                .optJSONObject("cloud_library_info");
        if (cloudGroupJson != null) {
            discussion.mountId = (cloudGroupJson.optInt("mount_id"));
        } else {
            discussion.mountId = (disJson.optInt("mount_id"));
        }
        return discussion;
    }

    /**
     * Uses only the first element of the "data" array. A missing or empty array, or a non-object
     * first element, throws JSONException.
     */
    public DocumentInfo parseDocumentList(JSONObject jsonObj) throws JSONException {
        JSONArray array = jsonObj.optJSONArray("data");
        if (array == null || array.length() <= 0) {
            throw new JSONException("no data found in json object");
        }
        JSONObject json = array.optJSONObject(0);
        if (json == null) {
            throw new JSONException("no document info found in json array");
        }
        return parseDocumentInfoItem(json);
    }

    /**
     * Reads a single "data" object. Compared with parseDocumentInfoItem, the content id comes from
     * contentId and the URL only from file_url.
     */
    public DocumentInfo parseDocumentInfo(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.optJSONObject("data");
        if (data == null) {
            throw new JSONException("no data found in json object");
        }
        DocumentInfo doc = new DocumentInfo();
        doc.groupId = data.optInt("group_id");
        doc.title = data.optString("title");
        doc.format = data.optString("format");
        doc.url = data.optString("file_url");
        doc.createTime = data.optLong("created");
        doc.modifyTime = data.optLong("modify");
        doc.size = data.optLong("size");
        doc.contentId = data.optInt("contentId");
        doc.uploadUserId = data.optInt("user_id");
        doc.uploadUserName = data.optString("user_name");
        doc.commentCount = data.optInt("comment_count");
        doc.description = data.optString("description");
        doc.thumbnail = data.optString("thumbnail");
        doc.totalLines = data.optInt("total_lines");
        doc.cloudType = data.optInt("cloud_type");
        // FS-type documents take contentType from content_type; all other cloud types take it from
        // detail_type.
        if (doc.cloudType == CloudType.FS.getValue()) {
            doc.contentType = data.optInt("content_type");
        } else {
            doc.contentType = data.optInt("detail_type");
        }
        doc.detailContent = data.optString("detail_content");
        doc.mountId = data.optInt("mount_id");
        doc.fileHash = data.optString("hash_code");
        return doc;
    }

    /**
     * Item variant for list responses: the URL prefers "url" and falls back to "file_url", and the
     * content id is read from "id". The remaining fields match parseDocumentInfo.
     */
    private DocumentInfo parseDocumentInfoItem(JSONObject data) throws JSONException {
        DocumentInfo doc = new DocumentInfo();
        doc.groupId = data.optInt("group_id");
        doc.title = data.optString("title");
        doc.format = data.optString("format");
        if (data.has("url")) {
            doc.url = data.optString("url");
        } else {
            doc.url = data.optString("file_url");
        }
        doc.createTime = data.optLong("created");
        doc.modifyTime = data.optLong("modify");
        doc.size = data.optLong("size");
        doc.contentId = data.optInt("id");
        doc.uploadUserId = data.optInt("user_id");
        doc.uploadUserName = data.optString("user_name");
        doc.commentCount = data.optInt("comment_count");
        doc.description = data.optString("description");
        doc.thumbnail = data.optString("thumbnail");
        doc.totalLines = data.optInt("total_lines");
        doc.cloudType = data.optInt("cloud_type");
        if (doc.cloudType == CloudType.FS.getValue()) {
            doc.contentType = data.optInt("content_type");
        } else {
            doc.contentType = data.optInt("detail_type");
        }
        doc.detailContent = data.optString("detail_content");
        doc.mountId = data.optInt("mount_id");
        doc.fileHash = data.optString("hash_code");
        return doc;
    }

    /**
     * 解析获取个人设置的策略
     *
     * @param jsonObj
     * @return
     * @throws JSONException
     */
    public ContentValues parseAnswerPolicy(JSONObject jsonObj) throws JSONException {
        // Flattens the first "data" element into ContentValues whose keys differ from the response
        // keys; for example, answer_policy.calling becomes callfor_talking_number. The
        // answer_policy, general and conf sections are each optional. When all three are missing,
        // the result is an empty ContentValues.
        int index = 0;
        JSONArray array = null;
        JSONObject object = null;
        ContentValues values = new ContentValues();
        array = jsonObj.getJSONArray("data");
        if (array == null || array.length() <= 0) {
            throw new JSONException("no data found in json object");
        }
        object = array.getJSONObject(index);
        JSONObject callforward = object.optJSONObject("answer_policy");
        if (callforward != null) {
            values.put("callfor_switch", callforward.optInt("is_open", 0));
            values.put("callfor_online_number", callforward.optString("online"));
            values.put("callfor_offline_number", callforward.optString("offline"));
            values.put("callfor_busy_number", callforward.optString("busy"));// 电话忙
            values.put("callfor_away_number", callforward.optString("away"));// 已离开
            values.put("callfor_talking_number",
                    callforward.optString("calling"));// 正在通话
            values.put("access_type", callforward.optInt("access_type", 0));
        }
        // 产品常规设置
        JSONObject general = object.optJSONObject("general");
        if (general != null) {
            // login_notify defaults to 1 when absent; the other general flags default to 0 and the
            // message to an empty string.
            values.put("login_notify", general.optInt("login_notify", 1));
            values.put("auto_response", general.optInt("auto_response", 0));
            values.put("auto_response_message",
                    general.optString("auto_response_message"));
            values.put("dnpush_pconline", general.optInt("dnpush_pconline", 0));
        }
        JSONObject confJson = object.optJSONObject("conf");
        if (confJson != null) {
            values.put("alert_interval_time",
                    confJson.optInt("alert_interval_time"));
            values.put("meeting_duration", confJson.optInt("meeting_duration"));
        }
        return values;
    }

    /**
     * 解析会议密码策略
     *
     * @param jsonObj
     * @return
     * @throws JSONException
     */
    public ContentValues parseConfPass(JSONObject jsonObj) throws JSONException {
        // Needs a non-empty "data" array and copies the first element's options with fixed
        // defaults. Most default to 0; email_lang defaults to 3, conf_tips and mute_sound_msg to
        // 1, and video_control to -1. advance_hours is kept as a string defaulting to "-1".
        // host_pass and attend_pass are read as longs, so a missing one becomes 0.
        ContentValues values = new ContentValues();
        JSONArray array = jsonObj.getJSONArray("data");
        if (array == null || array.length() <= 0) {
            throw new JSONException("no data found in json object");
        }
        JSONObject object = array.getJSONObject(0);
        if (object != null) {
            values.put("pass_type", object.optInt("pass_type", 0));
            values.put("host_pass", object.optLong("host_pass"));
            values.put("attend_pass", object.optLong("attend_pass"));
            values.put("relieve_mute", object.optInt("relieve_mute", 0));
            values.put("share_video", object.optInt("share_video", 0));
            values.put("chat", object.optInt("chat", 0));
            values.put("document", object.optInt("document", 0));
            values.put("comment", object.optInt("comment", 0));
            values.put("turn_page", object.optInt("turn_page", 0));
            values.put("view_user_list", object.optInt("view_user_list", 0));
            values.put("share_doc", object.optInt("share_doc", 0));
            values.put("print", object.optInt("print", 0));
            values.put("monitor", object.optInt("monitor", 0));
            values.put("security_pass", object.optInt("security_pass", 0));
            values.put("email_lang",
                    object.optInt("email_lang", 3));
            values.put("conf_tips", object.optInt("conf_tips", 1));
            values.put("video_conf_mode", object.optInt("video_conf_mode", 0));
            values.put("video_conf_mode_set", object.optInt("video_conf_mode_set", 0));
            values.put("allow_mobile", object.optInt("allow_mobile", 0));
            values.put("water_mark", object.optInt("water_mark", 0));
            values.put("video_control", object.optInt("video_control", -1));
            values.put("enable_doc", object.optInt("enable_doc", 0));
            values.put("enable_whiteboard", object.optInt("enable_whiteboard", 0)); // 是否启用白板
            values.put("mute_sound_msg", object.optInt("mute_sound_msg", 1));
            values.put("advance_hours", object.optString("advance_hours", "-1"));
        }
        return values;
    }

    /**
     * 解析应用列表
     *
     * @param jsonObj JSON对象
     * @return 应用列表
     * @throws JSONException
     */
    public List<AppInfo> parseAppList(JSONObject jsonObj) throws JSONException {
        // Only apps with a non-empty androidURL are returned, so the list can be shorter than the
        // logged size, which counts every input entry. access defaults to 1 when
        // JsonUtils.getInteger returns null.
        JSONArray appJsonArray = jsonObj.optJSONArray("data");
        int size = appJsonArray == null ? 0 : appJsonArray.length();
        List<AppInfo> appList = new ArrayList<AppInfo>(size);
        for (int i = 0; i < size; i++) {
            JSONObject appJsonObj = appJsonArray.optJSONObject(i);
            AppInfo app = new AppInfo();
            app.appId = appJsonObj.optInt("appId");
            app.name = appJsonObj.optString("title");
            app.desc = appJsonObj.optString("desc");
            app.logoUrl = appJsonObj.optString("logoURL");
            app.checkEventURL = appJsonObj.optString("checkEventURL");
            app.androidUrl = appJsonObj.optString("androidURL");
            app.status = appJsonObj.optString("status");
            app.enableSendMessage = 1 == appJsonObj.optInt("enableSendMessage");

            Integer order = JsonUtils.getInteger(appJsonObj, "access");
            if (order == null) {
                app.access = 1;
            } else {
                app.access = order;
            }
            // 只保留有Android地址的应用
            if (!TextUtils.isEmpty(app.androidUrl)) {
                appList.add(app);
            }
        }
        LogUtil.info(TAG, "parseAppListResponse->size of app list: %d", size);
        return appList;
    }

    /**
     * 解析欢迎页面图片
     *
     * @param jsonObj JSON对象
     * @return 地址list
     * @throws JSONException
     */
    public List<ServerAddress> parseWelcomePages(JSONObject jsonObj) throws JSONException {
        // Needs the data object and its welcomPageImages array, with the key matched as written.
        // Every image needs url, width and height, and one bad entry throws for the whole list.
        JSONArray array = jsonObj.getJSONObject("data").getJSONArray(
                "welcomPageImages");
        int length = array == null ? 0 : array.length();
        List<ServerAddress> serverList = new ArrayList<ServerAddress>(length);
        ServerAddress serverAddress;
        for (int i = 0; i < length; i++) {
            JSONObject serverJson = array.getJSONObject(i);
            serverAddress = new ServerAddress();
            serverAddress.url = serverJson.getString("url");
            serverAddress.width = serverJson.getInt("width");
            serverAddress.height = serverJson.getInt("height");
            serverList.add(serverAddress);
        }
        return serverList;
    }

    /**
     * 解析应用信息
     *
     * @param jsonObj JSON对象
     * @return 应用信息
     * @throws JSONException
     */
    public AppInfo parseAppInfo(JSONObject jsonObj) throws JSONException {
        // Single-app counterpart of parseAppList. It returns null when "data" is missing, does not
        // read checkEventURL, and keeps the app even without an androidURL.
        JSONObject appJsonObj = jsonObj.optJSONObject("data");
        if (appJsonObj != null) {
            AppInfo app = new AppInfo();
            app.appId = appJsonObj.optInt("appId");
            app.name = appJsonObj.optString("title");
            app.desc = appJsonObj.optString("desc");
            app.logoUrl = appJsonObj.optString("logoURL");
            app.androidUrl = appJsonObj.optString("androidURL");
            app.status = appJsonObj.optString("status");
            app.enableSendMessage = 1 == appJsonObj
                    .optInt("enableSendMessage");

            Integer order = JsonUtils.getInteger(appJsonObj, "access");
            if (order == null) {
                app.access = 1;
            } else {
                app.access = order;
            }
            return app;
        }
        return null;
    }

    /**
     * 解析应用反扫码URL
     *
     * @param jsonObj JSON对象
     * @return 应用中带拼接方法的URL
     * @throws JSONException
     */
    public String parseSweepUrl(JSONObject jsonObj) throws JSONException {
        // Returns null when "data" is missing, and an empty string when data lacks sweepURL.
        JSONObject appJsonObj = jsonObj.optJSONObject("data");
        if (appJsonObj != null) {
            return appJsonObj.optString("sweepURL");
        }
        return null;
    }

    /**
     * 解析令牌
     *
     * @param jsonObj 请求结果JSON对象
     * @return {@link AuthTokenInfo}, 令牌信息.
     * @throws JSONException
     */
    public AuthTokenInfo parseToken(JSONObject jsonObj) throws JSONException {
        // Requires the "data" array; an empty array is logged and gives null. The first element
        // must hold access_token, token_type and refresh_token. expires_in defaults to 0 and scope
        // to an empty string.
        JSONArray dataArray = jsonObj.getJSONArray("data");
        AuthTokenInfo authInfo;
        if (dataArray.length() > 0) {
            JSONObject dataObj = dataArray.getJSONObject(0);
            authInfo = new AuthTokenInfo();
            authInfo.accessToken = dataObj.getString("access_token");
            authInfo.tokenType = dataObj.getString("token_type");
            authInfo.refreshToken = dataObj.getString("refresh_token");
            authInfo.expires = dataObj.optInt("expires_in");
            authInfo.scope = dataObj.optString("scope");
        } else {
            LogUtil.warn(TAG, "parseGetTokenResponse->invalid array.length 0 of json: %s",
                    jsonObj.toString());
            authInfo = null;
        }
        return authInfo;
    }
}
