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
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class UcMessageBody implements Serializable, Cloneable, Comparable<UcMessageBody>, TBase<UcMessageBody, UcMessageBody._Fields> {
    private static final TStruct STRUCT_DESC = new TStruct("UcMessageBody");
    private static final TField PRESENCE_FIELD_DESC = new TField("presence", (byte) 12, (short) 1);
    private static final TField PING_FIELD_DESC = new TField("ping", (byte) 12, (short) 2);
    private static final TField ACK_SENT_FIELD_DESC = new TField("ackSent", (byte) 12, (short) 3);
    private static final TField ACK_READ_FIELD_DESC = new TField("ackRead", (byte) 12, (short) 4);
    private static final TField ACK_RECEIVED_FIELD_DESC = new TField("ackReceived", (byte) 12, (short) 5);
    private static final TField TEXT_FIELD_DESC = new TField("text", (byte) 12, (short) 6);
    private static final TField MEDIA_FIELD_DESC = new TField("media", (byte) 12, (short) 7);
    private static final TField EMOJI_FIELD_DESC = new TField("emoji", (byte) 12, (short) 8);
    private static final TField LINK_SHARE_FIELD_DESC = new TField("linkShare", (byte) 12, (short) 9);
    private static final TField CLOUD_FILE_FIELD_DESC = new TField("cloudFile", (byte) 12, (short) 10);
    private static final TField CODE_CREATE_FIELD_DESC = new TField("codeCreate", (byte) 12, (short) 11);
    private static final TField DOC_SEND_FIELD_DESC = new TField("docSend", (byte) 12, (short) 12);
    private static final TField SUMMARY_CREATE_FIELD_DESC = new TField("summaryCreate", (byte) 12, (short) 13);
    private static final TField REPORT_FIELD_DESC = new TField("report", (byte) 12, (short) 14);
    private static final TField REVOCATION_FIELD_DESC = new TField("revocation", (byte) 12, (short) 15);
    private static final TField MESSAGE_FORWARD_FIELD_DESC = new TField("messageForward", (byte) 12, (short) 16);
    private static final TField CUSTOM_CONTENT_FIELD_DESC = new TField("customContent", (byte) 12, (short) 17);
    private static final TField COMMENT_CREATE_FIELD_DESC = new TField("commentCreate", (byte) 12, (short) 18);
    private static final TField WIKI_FIELD_DESC = new TField("wiki", (byte) 12, (short) 19);
    private static final TField TODO_FIELD_DESC = new TField("todo", (byte) 12, (short) 20);
    private static final TField GROUP_CREATE_FIELD_DESC = new TField("groupCreate", (byte) 12, (short) 21);
    private static final TField GROUP_CLOSE_FIELD_DESC = new TField("groupClose", (byte) 12, (short) 22);
    private static final TField GROUP_DEL_FIELD_DESC = new TField("groupDel", (byte) 12, (short) 23);
    private static final TField GROUP_MEMBER_ADD_FIELD_DESC = new TField("groupMemberAdd", (byte) 12, (short) 24);
    private static final TField GROUP_MEMBER_KICK_FIELD_DESC = new TField("groupMemberKick", (byte) 12, (short) 25);
    private static final TField GROUP_NAME_UPDATE_FIELD_DESC = new TField("groupNameUpdate", (byte) 12, (short) 26);
    private static final TField GROUP_AVATAR_UPDATE_FIELD_DESC = new TField("groupAvatarUpdate", (byte) 12, (short) 27);
    private static final TField GROUP_OWNER_TRANSFER_FIELD_DESC = new TField("groupOwnerTransfer", (byte) 12, (short) 28);
    private static final TField REMIND_FIELD_DESC = new TField("remind", (byte) 12, (short) 29);
    private static final TField GROUP_PROPERTIES_FIELD_DESC = new TField("groupProperties", (byte) 12, (short) 30);
    private static final TField GROUP_STATE_UPDATE_FIELD_DESC = new TField("groupStateUpdate", (byte) 12, (short) 31);
    private static final TField MEMBER_ROLE_UPDATE_FIELD_DESC = new TField("memberRoleUpdate", (byte) 12, (short) 32);
    private static final TField ROOM_ADMIN_FIELD_DESC = new TField("roomAdmin", (byte) 12, (short) 33);
    private static final TField DOC_DEL_FIELD_DESC = new TField("docDel", (byte) 12, (short) 34);
    private static final TField CONF_INVITE_FIELD_DESC = new TField("confInvite", (byte) 12, (short) 35);
    private static final TField CONF_RECEIVE_FIELD_DESC = new TField("confReceive", (byte) 12, (short) 36);
    private static final TField CONF_REJECT_FIELD_DESC = new TField("confReject", (byte) 12, (short) 37);
    private static final TField CONF_CANCEL_FIELD_DESC = new TField("confCancel", (byte) 12, (short) 38);
    private static final TField CONF_ALERT_FIELD_DESC = new TField("confAlert", (byte) 12, (short) 39);
    private static final TField CONF_CHAT_FIELD_DESC = new TField("confChat", (byte) 12, (short) 40);
    private static final TField CONF_SUMMARY_FIELD_DESC = new TField("confSummary", (byte) 12, (short) 41);
    private static final TField CONF_UPLOAD_FIELD_DESC = new TField("confUpload", (byte) 12, (short) 42);
    private static final TField CONF_DOC_DEL_FIELD_DESC = new TField("confDocDel", (byte) 12, (short) 43);
    private static final TField CONF_SHARE_FIELD_DESC = new TField("confShare", (byte) 12, (short) 44);
    private static final TField CALL_STATE_FIELD_DESC = new TField("callState", (byte) 12, (short) 45);
    private static final TField INSTANT_INVITE_FIELD_DESC = new TField("instantInvite", (byte) 12, (short) 46);
    private static final TField INSTANT_RECEIVE_FIELD_DESC = new TField("instantReceive", (byte) 12, (short) 47);
    private static final TField INSTANT_REJECT_FIELD_DESC = new TField("instantReject", (byte) 12, (short) 48);
    private static final TField TRANS_INVITE_FIELD_DESC = new TField("transInvite", (byte) 12, (short) 49);
    private static final TField TRANS_RECEIVE_FIELD_DESC = new TField("transReceive", (byte) 12, (short) 50);
    private static final TField TRANS_REJECT_FIELD_DESC = new TField("transReject", (byte) 12, (short) 51);
    private static final TField TRANS_STOP_FIELD_DESC = new TField("transStop", (byte) 12, (short) 52);
    private static final TField AUDIO_INVITE_FIELD_DESC = new TField("audioInvite", (byte) 12, (short) 53);
    private static final TField AUDIO_RECENT_CALL_FIELD_DESC = new TField("audioRecentCall", (byte) 12, (short) 54);
    private static final TField AUDIO_REJECT_CALL_FIELD_DESC = new TField("audioRejectCall", (byte) 12, (short) 55);
    private static final TField AUDIO_BLOCK_CALL_FIELD_DESC = new TField("audioBlockCall", (byte) 12, (short) 56);
    private static final TField DEPT_UPDATE_FIELD_DESC = new TField("deptUpdate", (byte) 12, (short) 57);
    private static final TField DEPT_TRANSFER_FIELD_DESC = new TField("deptTransfer", (byte) 12, (short) 58);
    private static final TField POSITION_UPDATE_FIELD_DESC = new TField("positionUpdate", (byte) 12, (short) 59);
    private static final TField EMPLOYEE_ENTRY_FIELD_DESC = new TField("employeeEntry", (byte) 12, (short) 60);
    private static final TField EMPLOYEE_LEAVE_FIELD_DESC = new TField("employeeLeave", (byte) 12, (short) 61);
    private static final TField EMPLOYEE_RIGHTS_CHANGE_FIELD_DESC = new TField("employeeRightsChange", (byte) 12, (short) 62);
    private static final TField DEPT_PARENT_CHANGE_FIELD_DESC = new TField("deptParentChange", (byte) 12, (short) 63);
    private static final TField DEPT_DELETE_FIELD_DESC = new TField("deptDelete", (byte) 12, (short) 64);
    private static final TField COMPANY_JOIN_FIELD_DESC = new TField("companyJoin", (byte) 12, (short) 65);
    private static final TField EMPLOYEE_ENTRY_CONFIRM_FIELD_DESC = new TField("employeeEntryConfirm", (byte) 12, (short) 66);
    private static final TField EMPLOYEE_LEAVE_CONFIRM_FIELD_DESC = new TField("employeeLeaveConfirm", (byte) 12, (short) 67);
    private static final TField DEPT_TRANSFER_CONFIRM_FIELD_DESC = new TField("deptTransferConfirm", (byte) 12, (short) 68);
    private static final TField SYSTEM_WELCOME_FIELD_DESC = new TField("systemWelcome", (byte) 12, (short) 69);
    private static final TField CLIENT_UPDATE_FIELD_DESC = new TField("clientUpdate", (byte) 12, (short) 70);
    private static final TField PC_CLIENT_GUIDE_FIELD_DESC = new TField("pcClientGuide", (byte) 12, (short) 71);
    private static final TField PASSWORD_MODIFY_FIELD_DESC = new TField("passwordModify", (byte) 12, (short) 72);
    private static final TField PWD_EXPIRE_FIELD_DESC = new TField("pwdExpire", (byte) 12, (short) 73);
    private static final TField COMPLETE_INFO_FIELD_DESC = new TField("completeInfo", (byte) 12, (short) 74);
    private static final TField CARD_UPDATE_FIELD_DESC = new TField("cardUpdate", (byte) 12, (short) 75);
    private static final TField CONTACTS_RELATION_FIELD_DESC = new TField("contactsRelation", (byte) 12, (short) 76);
    private static final TField AT_MESSAGE_READED_FIELD_DESC = new TField("atMessageReaded", (byte) 12, (short) 77);
    private static final TField SESSION_TOP_FIELD_DESC = new TField("sessionTop", (byte) 12, (short) 78);
    private static final TField GROUP_TOP_FIELD_DESC = new TField("groupTop", (byte) 12, (short) 79);
    private static final TField GROUP_WATERMARK_FIELD_DESC = new TField("groupWatermark", (byte) 12, (short) 80);
    private static final TField GROUP_SCOPE_FIELD_DESC = new TField("groupScope", (byte) 12, (short) 81);
    private static final TField GROUP_TAG_INFO_UPDATE_FIELD_DESC = new TField("groupTagInfoUpdate", (byte) 12, (short) 82);
    private static final TField MEETING_ALERT_SETTING_FIELD_DESC = new TField("meetingAlertSetting", (byte) 12, (short) 83);
    private static final TField PC_STATUS_FIELD_DESC = new TField("pcStatus", (byte) 12, (short) 84);
    private static final TField DN_PUSH_PC_ONLINE_SETTING_FIELD_DESC = new TField("dnPushPCOnlineSetting", (byte) 12, (short) 85);
    private static final TField TRIP_REMIND_FIELD_DESC = new TField("tripRemind", (byte) 12, (short) 86);
    private static final TField ALL_THREAD_READ_FIELD_DESC = new TField("allThreadRead", (byte) 12, (short) 87);
    private static final TField API_TEXT_FIELD_DESC = new TField("apiText", (byte) 12, (short) 88);
    private static final TField API_IMAGE_FIELD_DESC = new TField("apiImage", (byte) 12, (short) 89);
    private static final TField API_FILE_FIELD_DESC = new TField("apiFile", (byte) 12, (short) 90);
    private static final TField API_OA_FIELD_DESC = new TField("apiOA", (byte) 12, (short) 91);
    private static final TField API_CUSTOMIZED_FIELD_DESC = new TField("apiCustomized", (byte) 12, (short) 92);
    private static final TField API_APP_CHANGE_FIELD_DESC = new TField("apiAppChange", (byte) 12, (short) 93);
    private static final TField API_APP_EVENT_CHANGE_FIELD_DESC = new TField("apiAppEventChange", (byte) 12, (short) 94);
    private static final TField ROOM_APPLY_FIELD_DESC = new TField("roomApply", (byte) 12, (short) 95);
    private static final TField ROOM_APPROVAL_FIELD_DESC = new TField("roomApproval", (byte) 12, (short) 96);
    private static final TField ALERT_RULE_FIELD_DESC = new TField("alertRule", (byte) 12, (short) 97);
    private static final TField FOLLOW_FIELD_DESC = new TField("follow", (byte) 12, (short) 98);
    private static final TField PIN_FIELD_DESC = new TField("pin", (byte) 12, (short) 99);
    private static final TField PRAISE_FIELD_DESC = new TField("praise", (byte) 12, (short) 100);
    private static final TField SHARED_VIDEO_FIELD_DESC = new TField("sharedVideo", (byte) 12, (short) 101);
    private static final TField TAG_DEL_FIELD_DESC = new TField("tagDel", (byte) 12, (short) 102);
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    public MessagePresence presence;
    public MessagePing ping;
    public AckSent ackSent;
    public AckRead ackRead;
    public AckReceived ackReceived;
    public TextContent text;
    public MediaContent media;
    public EmojiContent emoji;
    public LinkShareContent linkShare;
    public CloudFileContent cloudFile;
    public CodeCreateContent codeCreate;
    public DocumentContent docSend;
    public SummaryCreateContent summaryCreate;
    public ReportContent report;
    public RevocationContent revocation;
    public MessageForwardContent messageForward;
    public CustomContent customContent;
    public CommentCreateContent commentCreate;
    public WikiContent wiki;
    public TodoContent todo;
    public GroupCreateContent groupCreate;
    public DiscussionClose groupClose;
    public GroupMemberDelContent groupDel;
    public GroupMemberAddContent groupMemberAdd;
    public GroupMemberKickContent groupMemberKick;
    public GroupNameUpdateContent groupNameUpdate;
    public GroupAvatarUpdateContent groupAvatarUpdate;
    public GroupOwnerTransferContent groupOwnerTransfer;
    public GroupRemindContent remind;
    public GroupPropertiesContent groupProperties;
    public GroupStateUpdateContent groupStateUpdate;
    public MemberRoleUpdateContent memberRoleUpdate;
    public RoomAdminContent roomAdmin;
    public DocumentDelContent docDel;
    public IQInviteContent confInvite;
    public IQReceiveContent confReceive;
    public IQRejectContent confReject;
    public ConfCancelContent confCancel;
    public ConfAlertContent confAlert;
    public ConfChatContent confChat;
    public ConfSummaryContent confSummary;
    public ConfUploadContent confUpload;
    public ConfDelDocContent confDocDel;
    public IQInviteContent confShare;
    public CallStateContent callState;
    public InstantIQInviteContent instantInvite;
    public InstantIQReceiveContent instantReceive;
    public InstantIQRejectContent instantReject;
    public FileTransmissionInviteContent transInvite;
    public FileTransmissionReceiveContent transReceive;
    public FileTransmissionRejectContent transReject;
    public FileTransmissionStopContent transStop;
    public AudioInviteContent audioInvite;
    public AudioRecentCallContent audioRecentCall;
    public AudioRejectCallContent audioRejectCall;
    public AudioBlockCallContent audioBlockCall;
    public DeptUpdateContent deptUpdate;
    public DeptTransferContent deptTransfer;
    public PositionUpdateContent positionUpdate;
    public EmployeeEntryContent employeeEntry;
    public EmployeeLeaveContent employeeLeave;
    public EmployeeRightsChangeContent employeeRightsChange;
    public DeptParentChangeContent deptParentChange;
    public DeptDeleteContent deptDelete;
    public CompanyJoinContent companyJoin;
    public EmployeeEntryConfirmContent employeeEntryConfirm;
    public EmployeeLeaveConfirmContent employeeLeaveConfirm;
    public DeptTransferConfirmContent deptTransferConfirm;
    public SystemWelcomeContent systemWelcome;
    public ClientUpdateContent clientUpdate;
    public PCClientGuide pcClientGuide;
    public PasswordModifyContent passwordModify;
    public PwdExpireContent pwdExpire;
    public CompleteInfoContent completeInfo;
    public CardUpdateContent cardUpdate;
    public ContactsRelationNotifyContent contactsRelation;
    public AtMessageReadedContent atMessageReaded;
    public SessionTopContent sessionTop;
    public GroupTopContent groupTop;
    public GroupWatermarkNotifyContent groupWatermark;
    public GroupScopeNotifyContent groupScope;
    public GroupTagInfoUpdateContent groupTagInfoUpdate;
    public MeetingAlertSettingNotifyContent meetingAlertSetting;
    public PCStatusNotifyContent pcStatus;
    public DnPushPCOnlineSettingNotifyContent dnPushPCOnlineSetting;
    public TripRemindContent tripRemind;
    public AllThreadReadContent allThreadRead;
    public APITextContent apiText;
    public APIImageContent apiImage;
    public APIFileContent apiFile;
    public APIOAContent apiOA;
    public APICustomizedContent apiCustomized;
    public APIAppChangeNotifyContent apiAppChange;
    public APIAppEventChangeNotify apiAppEventChange;
    public RoomApplyContent roomApply;
    public RoomApprovalContent roomApproval;
    public AlertRuleContent alertRule;
    public FollowMessageContent follow;
    public PinMessageContent pin;
    public PraiseMessageContent praise;
    public SharedVideoContent sharedVideo;
    public TagDelContent tagDel;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public UcMessageBody() {
    }

    public UcMessageBody(UcMessageBody other) {
        if (other.isSetPresence()) {
            this.presence = new MessagePresence(other.presence);
        }
        if (other.isSetPing()) {
            this.ping = new MessagePing(other.ping);
        }
        if (other.isSetAckSent()) {
            this.ackSent = new AckSent(other.ackSent);
        }
        if (other.isSetAckRead()) {
            this.ackRead = new AckRead(other.ackRead);
        }
        if (other.isSetAckReceived()) {
            this.ackReceived = new AckReceived(other.ackReceived);
        }
        if (other.isSetText()) {
            this.text = new TextContent(other.text);
        }
        if (other.isSetMedia()) {
            this.media = new MediaContent(other.media);
        }
        if (other.isSetEmoji()) {
            this.emoji = new EmojiContent(other.emoji);
        }
        if (other.isSetLinkShare()) {
            this.linkShare = new LinkShareContent(other.linkShare);
        }
        if (other.isSetCloudFile()) {
            this.cloudFile = new CloudFileContent(other.cloudFile);
        }
        if (other.isSetCodeCreate()) {
            this.codeCreate = new CodeCreateContent(other.codeCreate);
        }
        if (other.isSetDocSend()) {
            this.docSend = new DocumentContent(other.docSend);
        }
        if (other.isSetSummaryCreate()) {
            this.summaryCreate = new SummaryCreateContent(other.summaryCreate);
        }
        if (other.isSetReport()) {
            this.report = new ReportContent(other.report);
        }
        if (other.isSetRevocation()) {
            this.revocation = new RevocationContent(other.revocation);
        }
        if (other.isSetMessageForward()) {
            this.messageForward = new MessageForwardContent(other.messageForward);
        }
        if (other.isSetCustomContent()) {
            this.customContent = new CustomContent(other.customContent);
        }
        if (other.isSetCommentCreate()) {
            this.commentCreate = new CommentCreateContent(other.commentCreate);
        }
        if (other.isSetWiki()) {
            this.wiki = new WikiContent(other.wiki);
        }
        if (other.isSetTodo()) {
            this.todo = new TodoContent(other.todo);
        }
        if (other.isSetGroupCreate()) {
            this.groupCreate = new GroupCreateContent(other.groupCreate);
        }
        if (other.isSetGroupClose()) {
            this.groupClose = new DiscussionClose(other.groupClose);
        }
        if (other.isSetGroupDel()) {
            this.groupDel = new GroupMemberDelContent(other.groupDel);
        }
        if (other.isSetGroupMemberAdd()) {
            this.groupMemberAdd = new GroupMemberAddContent(other.groupMemberAdd);
        }
        if (other.isSetGroupMemberKick()) {
            this.groupMemberKick = new GroupMemberKickContent(other.groupMemberKick);
        }
        if (other.isSetGroupNameUpdate()) {
            this.groupNameUpdate = new GroupNameUpdateContent(other.groupNameUpdate);
        }
        if (other.isSetGroupAvatarUpdate()) {
            this.groupAvatarUpdate = new GroupAvatarUpdateContent(other.groupAvatarUpdate);
        }
        if (other.isSetGroupOwnerTransfer()) {
            this.groupOwnerTransfer = new GroupOwnerTransferContent(other.groupOwnerTransfer);
        }
        if (other.isSetRemind()) {
            this.remind = new GroupRemindContent(other.remind);
        }
        if (other.isSetGroupProperties()) {
            this.groupProperties = new GroupPropertiesContent(other.groupProperties);
        }
        if (other.isSetGroupStateUpdate()) {
            this.groupStateUpdate = new GroupStateUpdateContent(other.groupStateUpdate);
        }
        if (other.isSetMemberRoleUpdate()) {
            this.memberRoleUpdate = new MemberRoleUpdateContent(other.memberRoleUpdate);
        }
        if (other.isSetRoomAdmin()) {
            this.roomAdmin = new RoomAdminContent(other.roomAdmin);
        }
        if (other.isSetDocDel()) {
            this.docDel = new DocumentDelContent(other.docDel);
        }
        if (other.isSetConfInvite()) {
            this.confInvite = new IQInviteContent(other.confInvite);
        }
        if (other.isSetConfReceive()) {
            this.confReceive = new IQReceiveContent(other.confReceive);
        }
        if (other.isSetConfReject()) {
            this.confReject = new IQRejectContent(other.confReject);
        }
        if (other.isSetConfCancel()) {
            this.confCancel = new ConfCancelContent(other.confCancel);
        }
        if (other.isSetConfAlert()) {
            this.confAlert = new ConfAlertContent(other.confAlert);
        }
        if (other.isSetConfChat()) {
            this.confChat = new ConfChatContent(other.confChat);
        }
        if (other.isSetConfSummary()) {
            this.confSummary = new ConfSummaryContent(other.confSummary);
        }
        if (other.isSetConfUpload()) {
            this.confUpload = new ConfUploadContent(other.confUpload);
        }
        if (other.isSetConfDocDel()) {
            this.confDocDel = new ConfDelDocContent(other.confDocDel);
        }
        if (other.isSetConfShare()) {
            this.confShare = new IQInviteContent(other.confShare);
        }
        if (other.isSetCallState()) {
            this.callState = new CallStateContent(other.callState);
        }
        if (other.isSetInstantInvite()) {
            this.instantInvite = new InstantIQInviteContent(other.instantInvite);
        }
        if (other.isSetInstantReceive()) {
            this.instantReceive = new InstantIQReceiveContent(other.instantReceive);
        }
        if (other.isSetInstantReject()) {
            this.instantReject = new InstantIQRejectContent(other.instantReject);
        }
        if (other.isSetTransInvite()) {
            this.transInvite = new FileTransmissionInviteContent(other.transInvite);
        }
        if (other.isSetTransReceive()) {
            this.transReceive = new FileTransmissionReceiveContent(other.transReceive);
        }
        if (other.isSetTransReject()) {
            this.transReject = new FileTransmissionRejectContent(other.transReject);
        }
        if (other.isSetTransStop()) {
            this.transStop = new FileTransmissionStopContent(other.transStop);
        }
        if (other.isSetAudioInvite()) {
            this.audioInvite = new AudioInviteContent(other.audioInvite);
        }
        if (other.isSetAudioRecentCall()) {
            this.audioRecentCall = new AudioRecentCallContent(other.audioRecentCall);
        }
        if (other.isSetAudioRejectCall()) {
            this.audioRejectCall = new AudioRejectCallContent(other.audioRejectCall);
        }
        if (other.isSetAudioBlockCall()) {
            this.audioBlockCall = new AudioBlockCallContent(other.audioBlockCall);
        }
        if (other.isSetDeptUpdate()) {
            this.deptUpdate = new DeptUpdateContent(other.deptUpdate);
        }
        if (other.isSetDeptTransfer()) {
            this.deptTransfer = new DeptTransferContent(other.deptTransfer);
        }
        if (other.isSetPositionUpdate()) {
            this.positionUpdate = new PositionUpdateContent(other.positionUpdate);
        }
        if (other.isSetEmployeeEntry()) {
            this.employeeEntry = new EmployeeEntryContent(other.employeeEntry);
        }
        if (other.isSetEmployeeLeave()) {
            this.employeeLeave = new EmployeeLeaveContent(other.employeeLeave);
        }
        if (other.isSetEmployeeRightsChange()) {
            this.employeeRightsChange = new EmployeeRightsChangeContent(other.employeeRightsChange);
        }
        if (other.isSetDeptParentChange()) {
            this.deptParentChange = new DeptParentChangeContent(other.deptParentChange);
        }
        if (other.isSetDeptDelete()) {
            this.deptDelete = new DeptDeleteContent(other.deptDelete);
        }
        if (other.isSetCompanyJoin()) {
            this.companyJoin = new CompanyJoinContent(other.companyJoin);
        }
        if (other.isSetEmployeeEntryConfirm()) {
            this.employeeEntryConfirm = new EmployeeEntryConfirmContent(other.employeeEntryConfirm);
        }
        if (other.isSetEmployeeLeaveConfirm()) {
            this.employeeLeaveConfirm = new EmployeeLeaveConfirmContent(other.employeeLeaveConfirm);
        }
        if (other.isSetDeptTransferConfirm()) {
            this.deptTransferConfirm = new DeptTransferConfirmContent(other.deptTransferConfirm);
        }
        if (other.isSetSystemWelcome()) {
            this.systemWelcome = new SystemWelcomeContent(other.systemWelcome);
        }
        if (other.isSetClientUpdate()) {
            this.clientUpdate = new ClientUpdateContent(other.clientUpdate);
        }
        if (other.isSetPcClientGuide()) {
            this.pcClientGuide = new PCClientGuide(other.pcClientGuide);
        }
        if (other.isSetPasswordModify()) {
            this.passwordModify = new PasswordModifyContent(other.passwordModify);
        }
        if (other.isSetPwdExpire()) {
            this.pwdExpire = new PwdExpireContent(other.pwdExpire);
        }
        if (other.isSetCompleteInfo()) {
            this.completeInfo = new CompleteInfoContent(other.completeInfo);
        }
        if (other.isSetCardUpdate()) {
            this.cardUpdate = new CardUpdateContent(other.cardUpdate);
        }
        if (other.isSetContactsRelation()) {
            this.contactsRelation = new ContactsRelationNotifyContent(other.contactsRelation);
        }
        if (other.isSetAtMessageReaded()) {
            this.atMessageReaded = new AtMessageReadedContent(other.atMessageReaded);
        }
        if (other.isSetSessionTop()) {
            this.sessionTop = new SessionTopContent(other.sessionTop);
        }
        if (other.isSetGroupTop()) {
            this.groupTop = new GroupTopContent(other.groupTop);
        }
        if (other.isSetGroupWatermark()) {
            this.groupWatermark = new GroupWatermarkNotifyContent(other.groupWatermark);
        }
        if (other.isSetGroupScope()) {
            this.groupScope = new GroupScopeNotifyContent(other.groupScope);
        }
        if (other.isSetGroupTagInfoUpdate()) {
            this.groupTagInfoUpdate = new GroupTagInfoUpdateContent(other.groupTagInfoUpdate);
        }
        if (other.isSetMeetingAlertSetting()) {
            this.meetingAlertSetting = new MeetingAlertSettingNotifyContent(other.meetingAlertSetting);
        }
        if (other.isSetPcStatus()) {
            this.pcStatus = new PCStatusNotifyContent(other.pcStatus);
        }
        if (other.isSetDnPushPCOnlineSetting()) {
            this.dnPushPCOnlineSetting = new DnPushPCOnlineSettingNotifyContent(other.dnPushPCOnlineSetting);
        }
        if (other.isSetTripRemind()) {
            this.tripRemind = new TripRemindContent(other.tripRemind);
        }
        if (other.isSetAllThreadRead()) {
            this.allThreadRead = new AllThreadReadContent(other.allThreadRead);
        }
        if (other.isSetApiText()) {
            this.apiText = new APITextContent(other.apiText);
        }
        if (other.isSetApiImage()) {
            this.apiImage = new APIImageContent(other.apiImage);
        }
        if (other.isSetApiFile()) {
            this.apiFile = new APIFileContent(other.apiFile);
        }
        if (other.isSetApiOA()) {
            this.apiOA = new APIOAContent(other.apiOA);
        }
        if (other.isSetApiCustomized()) {
            this.apiCustomized = new APICustomizedContent(other.apiCustomized);
        }
        if (other.isSetApiAppChange()) {
            this.apiAppChange = new APIAppChangeNotifyContent(other.apiAppChange);
        }
        if (other.isSetApiAppEventChange()) {
            this.apiAppEventChange = new APIAppEventChangeNotify(other.apiAppEventChange);
        }
        if (other.isSetRoomApply()) {
            this.roomApply = new RoomApplyContent(other.roomApply);
        }
        if (other.isSetRoomApproval()) {
            this.roomApproval = new RoomApprovalContent(other.roomApproval);
        }
        if (other.isSetAlertRule()) {
            this.alertRule = new AlertRuleContent(other.alertRule);
        }
        if (other.isSetFollow()) {
            this.follow = new FollowMessageContent(other.follow);
        }
        if (other.isSetPin()) {
            this.pin = new PinMessageContent(other.pin);
        }
        if (other.isSetPraise()) {
            this.praise = new PraiseMessageContent(other.praise);
        }
        if (other.isSetSharedVideo()) {
            this.sharedVideo = new SharedVideoContent(other.sharedVideo);
        }
        if (other.isSetTagDel()) {
            this.tagDel = new TagDelContent(other.tagDel);
        }
    }

    public UcMessageBody deepCopy() {
        return new UcMessageBody(this);
    }

    @Override
    public void clear() {
        this.presence = null;
        this.ping = null;
        this.ackSent = null;
        this.ackRead = null;
        this.ackReceived = null;
        this.text = null;
        this.media = null;
        this.emoji = null;
        this.linkShare = null;
        this.cloudFile = null;
        this.codeCreate = null;
        this.docSend = null;
        this.summaryCreate = null;
        this.report = null;
        this.revocation = null;
        this.messageForward = null;
        this.customContent = null;
        this.commentCreate = null;
        this.wiki = null;
        this.todo = null;
        this.groupCreate = null;
        this.groupClose = null;
        this.groupDel = null;
        this.groupMemberAdd = null;
        this.groupMemberKick = null;
        this.groupNameUpdate = null;
        this.groupAvatarUpdate = null;
        this.groupOwnerTransfer = null;
        this.remind = null;
        this.groupProperties = null;
        this.groupStateUpdate = null;
        this.memberRoleUpdate = null;
        this.roomAdmin = null;
        this.docDel = null;
        this.confInvite = null;
        this.confReceive = null;
        this.confReject = null;
        this.confCancel = null;
        this.confAlert = null;
        this.confChat = null;
        this.confSummary = null;
        this.confUpload = null;
        this.confDocDel = null;
        this.confShare = null;
        this.callState = null;
        this.instantInvite = null;
        this.instantReceive = null;
        this.instantReject = null;
        this.transInvite = null;
        this.transReceive = null;
        this.transReject = null;
        this.transStop = null;
        this.audioInvite = null;
        this.audioRecentCall = null;
        this.audioRejectCall = null;
        this.audioBlockCall = null;
        this.deptUpdate = null;
        this.deptTransfer = null;
        this.positionUpdate = null;
        this.employeeEntry = null;
        this.employeeLeave = null;
        this.employeeRightsChange = null;
        this.deptParentChange = null;
        this.deptDelete = null;
        this.companyJoin = null;
        this.employeeEntryConfirm = null;
        this.employeeLeaveConfirm = null;
        this.deptTransferConfirm = null;
        this.systemWelcome = null;
        this.clientUpdate = null;
        this.pcClientGuide = null;
        this.passwordModify = null;
        this.pwdExpire = null;
        this.completeInfo = null;
        this.cardUpdate = null;
        this.contactsRelation = null;
        this.atMessageReaded = null;
        this.sessionTop = null;
        this.groupTop = null;
        this.groupWatermark = null;
        this.groupScope = null;
        this.groupTagInfoUpdate = null;
        this.meetingAlertSetting = null;
        this.pcStatus = null;
        this.dnPushPCOnlineSetting = null;
        this.tripRemind = null;
        this.allThreadRead = null;
        this.apiText = null;
        this.apiImage = null;
        this.apiFile = null;
        this.apiOA = null;
        this.apiCustomized = null;
        this.apiAppChange = null;
        this.apiAppEventChange = null;
        this.roomApply = null;
        this.roomApproval = null;
        this.alertRule = null;
        this.follow = null;
        this.pin = null;
        this.praise = null;
        this.sharedVideo = null;
        this.tagDel = null;
    }

    public MessagePresence getPresence() {
        return this.presence;
    }

    public UcMessageBody setPresence(MessagePresence presence) {
        this.presence = presence;
        return this;
    }

    public void unsetPresence() {
        this.presence = null;
    }

    public boolean isSetPresence() {
        return this.presence != null;
    }

    public void setPresenceIsSet(boolean value) {
        if (!value) {
            this.presence = null;
        }
    }

    public MessagePing getPing() {
        return this.ping;
    }

    public UcMessageBody setPing(MessagePing ping) {
        this.ping = ping;
        return this;
    }

    public void unsetPing() {
        this.ping = null;
    }

    public boolean isSetPing() {
        return this.ping != null;
    }

    public void setPingIsSet(boolean value) {
        if (!value) {
            this.ping = null;
        }
    }

    public AckSent getAckSent() {
        return this.ackSent;
    }

    public UcMessageBody setAckSent(AckSent ackSent) {
        this.ackSent = ackSent;
        return this;
    }

    public void unsetAckSent() {
        this.ackSent = null;
    }

    public boolean isSetAckSent() {
        return this.ackSent != null;
    }

    public void setAckSentIsSet(boolean value) {
        if (!value) {
            this.ackSent = null;
        }
    }

    public AckRead getAckRead() {
        return this.ackRead;
    }

    public UcMessageBody setAckRead(AckRead ackRead) {
        this.ackRead = ackRead;
        return this;
    }

    public void unsetAckRead() {
        this.ackRead = null;
    }

    public boolean isSetAckRead() {
        return this.ackRead != null;
    }

    public void setAckReadIsSet(boolean value) {
        if (!value) {
            this.ackRead = null;
        }
    }

    public AckReceived getAckReceived() {
        return this.ackReceived;
    }

    public UcMessageBody setAckReceived(AckReceived ackReceived) {
        this.ackReceived = ackReceived;
        return this;
    }

    public void unsetAckReceived() {
        this.ackReceived = null;
    }

    public boolean isSetAckReceived() {
        return this.ackReceived != null;
    }

    public void setAckReceivedIsSet(boolean value) {
        if (!value) {
            this.ackReceived = null;
        }
    }

    public TextContent getText() {
        return this.text;
    }

    public UcMessageBody setText(TextContent text) {
        this.text = text;
        return this;
    }

    public void unsetText() {
        this.text = null;
    }

    public boolean isSetText() {
        return this.text != null;
    }

    public void setTextIsSet(boolean value) {
        if (!value) {
            this.text = null;
        }
    }

    public MediaContent getMedia() {
        return this.media;
    }

    public UcMessageBody setMedia(MediaContent media) {
        this.media = media;
        return this;
    }

    public void unsetMedia() {
        this.media = null;
    }

    public boolean isSetMedia() {
        return this.media != null;
    }

    public void setMediaIsSet(boolean value) {
        if (!value) {
            this.media = null;
        }
    }

    public EmojiContent getEmoji() {
        return this.emoji;
    }

    public UcMessageBody setEmoji(EmojiContent emoji) {
        this.emoji = emoji;
        return this;
    }

    public void unsetEmoji() {
        this.emoji = null;
    }

    public boolean isSetEmoji() {
        return this.emoji != null;
    }

    public void setEmojiIsSet(boolean value) {
        if (!value) {
            this.emoji = null;
        }
    }

    public LinkShareContent getLinkShare() {
        return this.linkShare;
    }

    public UcMessageBody setLinkShare(LinkShareContent linkShare) {
        this.linkShare = linkShare;
        return this;
    }

    public void unsetLinkShare() {
        this.linkShare = null;
    }

    public boolean isSetLinkShare() {
        return this.linkShare != null;
    }

    public void setLinkShareIsSet(boolean value) {
        if (!value) {
            this.linkShare = null;
        }
    }

    public CloudFileContent getCloudFile() {
        return this.cloudFile;
    }

    public UcMessageBody setCloudFile(CloudFileContent cloudFile) {
        this.cloudFile = cloudFile;
        return this;
    }

    public void unsetCloudFile() {
        this.cloudFile = null;
    }

    public boolean isSetCloudFile() {
        return this.cloudFile != null;
    }

    public void setCloudFileIsSet(boolean value) {
        if (!value) {
            this.cloudFile = null;
        }
    }

    public CodeCreateContent getCodeCreate() {
        return this.codeCreate;
    }

    public UcMessageBody setCodeCreate(CodeCreateContent codeCreate) {
        this.codeCreate = codeCreate;
        return this;
    }

    public void unsetCodeCreate() {
        this.codeCreate = null;
    }

    public boolean isSetCodeCreate() {
        return this.codeCreate != null;
    }

    public void setCodeCreateIsSet(boolean value) {
        if (!value) {
            this.codeCreate = null;
        }
    }

    public DocumentContent getDocSend() {
        return this.docSend;
    }

    public UcMessageBody setDocSend(DocumentContent docSend) {
        this.docSend = docSend;
        return this;
    }

    public void unsetDocSend() {
        this.docSend = null;
    }

    public boolean isSetDocSend() {
        return this.docSend != null;
    }

    public void setDocSendIsSet(boolean value) {
        if (!value) {
            this.docSend = null;
        }
    }

    public SummaryCreateContent getSummaryCreate() {
        return this.summaryCreate;
    }

    public UcMessageBody setSummaryCreate(SummaryCreateContent summaryCreate) {
        this.summaryCreate = summaryCreate;
        return this;
    }

    public void unsetSummaryCreate() {
        this.summaryCreate = null;
    }

    public boolean isSetSummaryCreate() {
        return this.summaryCreate != null;
    }

    public void setSummaryCreateIsSet(boolean value) {
        if (!value) {
            this.summaryCreate = null;
        }
    }

    public ReportContent getReport() {
        return this.report;
    }

    public UcMessageBody setReport(ReportContent report) {
        this.report = report;
        return this;
    }

    public void unsetReport() {
        this.report = null;
    }

    public boolean isSetReport() {
        return this.report != null;
    }

    public void setReportIsSet(boolean value) {
        if (!value) {
            this.report = null;
        }
    }

    public RevocationContent getRevocation() {
        return this.revocation;
    }

    public UcMessageBody setRevocation(RevocationContent revocation) {
        this.revocation = revocation;
        return this;
    }

    public void unsetRevocation() {
        this.revocation = null;
    }

    public boolean isSetRevocation() {
        return this.revocation != null;
    }

    public void setRevocationIsSet(boolean value) {
        if (!value) {
            this.revocation = null;
        }
    }

    public MessageForwardContent getMessageForward() {
        return this.messageForward;
    }

    public UcMessageBody setMessageForward(MessageForwardContent messageForward) {
        this.messageForward = messageForward;
        return this;
    }

    public void unsetMessageForward() {
        this.messageForward = null;
    }

    public boolean isSetMessageForward() {
        return this.messageForward != null;
    }

    public void setMessageForwardIsSet(boolean value) {
        if (!value) {
            this.messageForward = null;
        }
    }

    public CustomContent getCustomContent() {
        return this.customContent;
    }

    public UcMessageBody setCustomContent(CustomContent customContent) {
        this.customContent = customContent;
        return this;
    }

    public void unsetCustomContent() {
        this.customContent = null;
    }

    public boolean isSetCustomContent() {
        return this.customContent != null;
    }

    public void setCustomContentIsSet(boolean value) {
        if (!value) {
            this.customContent = null;
        }
    }

    public CommentCreateContent getCommentCreate() {
        return this.commentCreate;
    }

    public UcMessageBody setCommentCreate(CommentCreateContent commentCreate) {
        this.commentCreate = commentCreate;
        return this;
    }

    public void unsetCommentCreate() {
        this.commentCreate = null;
    }

    public boolean isSetCommentCreate() {
        return this.commentCreate != null;
    }

    public void setCommentCreateIsSet(boolean value) {
        if (!value) {
            this.commentCreate = null;
        }
    }

    public WikiContent getWiki() {
        return this.wiki;
    }

    public UcMessageBody setWiki(WikiContent wiki) {
        this.wiki = wiki;
        return this;
    }

    public void unsetWiki() {
        this.wiki = null;
    }

    public boolean isSetWiki() {
        return this.wiki != null;
    }

    public void setWikiIsSet(boolean value) {
        if (!value) {
            this.wiki = null;
        }
    }

    public TodoContent getTodo() {
        return this.todo;
    }

    public UcMessageBody setTodo(TodoContent todo) {
        this.todo = todo;
        return this;
    }

    public void unsetTodo() {
        this.todo = null;
    }

    public boolean isSetTodo() {
        return this.todo != null;
    }

    public void setTodoIsSet(boolean value) {
        if (!value) {
            this.todo = null;
        }
    }

    public GroupCreateContent getGroupCreate() {
        return this.groupCreate;
    }

    public UcMessageBody setGroupCreate(GroupCreateContent groupCreate) {
        this.groupCreate = groupCreate;
        return this;
    }

    public void unsetGroupCreate() {
        this.groupCreate = null;
    }

    public boolean isSetGroupCreate() {
        return this.groupCreate != null;
    }

    public void setGroupCreateIsSet(boolean value) {
        if (!value) {
            this.groupCreate = null;
        }
    }

    public DiscussionClose getGroupClose() {
        return this.groupClose;
    }

    public UcMessageBody setGroupClose(DiscussionClose groupClose) {
        this.groupClose = groupClose;
        return this;
    }

    public void unsetGroupClose() {
        this.groupClose = null;
    }

    public boolean isSetGroupClose() {
        return this.groupClose != null;
    }

    public void setGroupCloseIsSet(boolean value) {
        if (!value) {
            this.groupClose = null;
        }
    }

    public GroupMemberDelContent getGroupDel() {
        return this.groupDel;
    }

    public UcMessageBody setGroupDel(GroupMemberDelContent groupDel) {
        this.groupDel = groupDel;
        return this;
    }

    public void unsetGroupDel() {
        this.groupDel = null;
    }

    public boolean isSetGroupDel() {
        return this.groupDel != null;
    }

    public void setGroupDelIsSet(boolean value) {
        if (!value) {
            this.groupDel = null;
        }
    }

    public GroupMemberAddContent getGroupMemberAdd() {
        return this.groupMemberAdd;
    }

    public UcMessageBody setGroupMemberAdd(GroupMemberAddContent groupMemberAdd) {
        this.groupMemberAdd = groupMemberAdd;
        return this;
    }

    public void unsetGroupMemberAdd() {
        this.groupMemberAdd = null;
    }

    public boolean isSetGroupMemberAdd() {
        return this.groupMemberAdd != null;
    }

    public void setGroupMemberAddIsSet(boolean value) {
        if (!value) {
            this.groupMemberAdd = null;
        }
    }

    public GroupMemberKickContent getGroupMemberKick() {
        return this.groupMemberKick;
    }

    public UcMessageBody setGroupMemberKick(GroupMemberKickContent groupMemberKick) {
        this.groupMemberKick = groupMemberKick;
        return this;
    }

    public void unsetGroupMemberKick() {
        this.groupMemberKick = null;
    }

    public boolean isSetGroupMemberKick() {
        return this.groupMemberKick != null;
    }

    public void setGroupMemberKickIsSet(boolean value) {
        if (!value) {
            this.groupMemberKick = null;
        }
    }

    public GroupNameUpdateContent getGroupNameUpdate() {
        return this.groupNameUpdate;
    }

    public UcMessageBody setGroupNameUpdate(GroupNameUpdateContent groupNameUpdate) {
        this.groupNameUpdate = groupNameUpdate;
        return this;
    }

    public void unsetGroupNameUpdate() {
        this.groupNameUpdate = null;
    }

    public boolean isSetGroupNameUpdate() {
        return this.groupNameUpdate != null;
    }

    public void setGroupNameUpdateIsSet(boolean value) {
        if (!value) {
            this.groupNameUpdate = null;
        }
    }

    public GroupAvatarUpdateContent getGroupAvatarUpdate() {
        return this.groupAvatarUpdate;
    }

    public UcMessageBody setGroupAvatarUpdate(GroupAvatarUpdateContent groupAvatarUpdate) {
        this.groupAvatarUpdate = groupAvatarUpdate;
        return this;
    }

    public void unsetGroupAvatarUpdate() {
        this.groupAvatarUpdate = null;
    }

    public boolean isSetGroupAvatarUpdate() {
        return this.groupAvatarUpdate != null;
    }

    public void setGroupAvatarUpdateIsSet(boolean value) {
        if (!value) {
            this.groupAvatarUpdate = null;
        }
    }

    public GroupOwnerTransferContent getGroupOwnerTransfer() {
        return this.groupOwnerTransfer;
    }

    public UcMessageBody setGroupOwnerTransfer(GroupOwnerTransferContent groupOwnerTransfer) {
        this.groupOwnerTransfer = groupOwnerTransfer;
        return this;
    }

    public void unsetGroupOwnerTransfer() {
        this.groupOwnerTransfer = null;
    }

    public boolean isSetGroupOwnerTransfer() {
        return this.groupOwnerTransfer != null;
    }

    public void setGroupOwnerTransferIsSet(boolean value) {
        if (!value) {
            this.groupOwnerTransfer = null;
        }
    }

    public GroupRemindContent getRemind() {
        return this.remind;
    }

    public UcMessageBody setRemind(GroupRemindContent remind) {
        this.remind = remind;
        return this;
    }

    public void unsetRemind() {
        this.remind = null;
    }

    public boolean isSetRemind() {
        return this.remind != null;
    }

    public void setRemindIsSet(boolean value) {
        if (!value) {
            this.remind = null;
        }
    }

    public GroupPropertiesContent getGroupProperties() {
        return this.groupProperties;
    }

    public UcMessageBody setGroupProperties(GroupPropertiesContent groupProperties) {
        this.groupProperties = groupProperties;
        return this;
    }

    public void unsetGroupProperties() {
        this.groupProperties = null;
    }

    public boolean isSetGroupProperties() {
        return this.groupProperties != null;
    }

    public void setGroupPropertiesIsSet(boolean value) {
        if (!value) {
            this.groupProperties = null;
        }
    }

    public GroupStateUpdateContent getGroupStateUpdate() {
        return this.groupStateUpdate;
    }

    public UcMessageBody setGroupStateUpdate(GroupStateUpdateContent groupStateUpdate) {
        this.groupStateUpdate = groupStateUpdate;
        return this;
    }

    public void unsetGroupStateUpdate() {
        this.groupStateUpdate = null;
    }

    public boolean isSetGroupStateUpdate() {
        return this.groupStateUpdate != null;
    }

    public void setGroupStateUpdateIsSet(boolean value) {
        if (!value) {
            this.groupStateUpdate = null;
        }
    }

    public MemberRoleUpdateContent getMemberRoleUpdate() {
        return this.memberRoleUpdate;
    }

    public UcMessageBody setMemberRoleUpdate(MemberRoleUpdateContent memberRoleUpdate) {
        this.memberRoleUpdate = memberRoleUpdate;
        return this;
    }

    public void unsetMemberRoleUpdate() {
        this.memberRoleUpdate = null;
    }

    public boolean isSetMemberRoleUpdate() {
        return this.memberRoleUpdate != null;
    }

    public void setMemberRoleUpdateIsSet(boolean value) {
        if (!value) {
            this.memberRoleUpdate = null;
        }
    }

    public RoomAdminContent getRoomAdmin() {
        return this.roomAdmin;
    }

    public UcMessageBody setRoomAdmin(RoomAdminContent roomAdmin) {
        this.roomAdmin = roomAdmin;
        return this;
    }

    public void unsetRoomAdmin() {
        this.roomAdmin = null;
    }

    public boolean isSetRoomAdmin() {
        return this.roomAdmin != null;
    }

    public void setRoomAdminIsSet(boolean value) {
        if (!value) {
            this.roomAdmin = null;
        }
    }

    public DocumentDelContent getDocDel() {
        return this.docDel;
    }

    public UcMessageBody setDocDel(DocumentDelContent docDel) {
        this.docDel = docDel;
        return this;
    }

    public void unsetDocDel() {
        this.docDel = null;
    }

    public boolean isSetDocDel() {
        return this.docDel != null;
    }

    public void setDocDelIsSet(boolean value) {
        if (!value) {
            this.docDel = null;
        }
    }

    public IQInviteContent getConfInvite() {
        return this.confInvite;
    }

    public UcMessageBody setConfInvite(IQInviteContent confInvite) {
        this.confInvite = confInvite;
        return this;
    }

    public void unsetConfInvite() {
        this.confInvite = null;
    }

    public boolean isSetConfInvite() {
        return this.confInvite != null;
    }

    public void setConfInviteIsSet(boolean value) {
        if (!value) {
            this.confInvite = null;
        }
    }

    public IQReceiveContent getConfReceive() {
        return this.confReceive;
    }

    public UcMessageBody setConfReceive(IQReceiveContent confReceive) {
        this.confReceive = confReceive;
        return this;
    }

    public void unsetConfReceive() {
        this.confReceive = null;
    }

    public boolean isSetConfReceive() {
        return this.confReceive != null;
    }

    public void setConfReceiveIsSet(boolean value) {
        if (!value) {
            this.confReceive = null;
        }
    }

    public IQRejectContent getConfReject() {
        return this.confReject;
    }

    public UcMessageBody setConfReject(IQRejectContent confReject) {
        this.confReject = confReject;
        return this;
    }

    public void unsetConfReject() {
        this.confReject = null;
    }

    public boolean isSetConfReject() {
        return this.confReject != null;
    }

    public void setConfRejectIsSet(boolean value) {
        if (!value) {
            this.confReject = null;
        }
    }

    public ConfCancelContent getConfCancel() {
        return this.confCancel;
    }

    public UcMessageBody setConfCancel(ConfCancelContent confCancel) {
        this.confCancel = confCancel;
        return this;
    }

    public void unsetConfCancel() {
        this.confCancel = null;
    }

    public boolean isSetConfCancel() {
        return this.confCancel != null;
    }

    public void setConfCancelIsSet(boolean value) {
        if (!value) {
            this.confCancel = null;
        }
    }

    public ConfAlertContent getConfAlert() {
        return this.confAlert;
    }

    public UcMessageBody setConfAlert(ConfAlertContent confAlert) {
        this.confAlert = confAlert;
        return this;
    }

    public void unsetConfAlert() {
        this.confAlert = null;
    }

    public boolean isSetConfAlert() {
        return this.confAlert != null;
    }

    public void setConfAlertIsSet(boolean value) {
        if (!value) {
            this.confAlert = null;
        }
    }

    public ConfChatContent getConfChat() {
        return this.confChat;
    }

    public UcMessageBody setConfChat(ConfChatContent confChat) {
        this.confChat = confChat;
        return this;
    }

    public void unsetConfChat() {
        this.confChat = null;
    }

    public boolean isSetConfChat() {
        return this.confChat != null;
    }

    public void setConfChatIsSet(boolean value) {
        if (!value) {
            this.confChat = null;
        }
    }

    public ConfSummaryContent getConfSummary() {
        return this.confSummary;
    }

    public UcMessageBody setConfSummary(ConfSummaryContent confSummary) {
        this.confSummary = confSummary;
        return this;
    }

    public void unsetConfSummary() {
        this.confSummary = null;
    }

    public boolean isSetConfSummary() {
        return this.confSummary != null;
    }

    public void setConfSummaryIsSet(boolean value) {
        if (!value) {
            this.confSummary = null;
        }
    }

    public ConfUploadContent getConfUpload() {
        return this.confUpload;
    }

    public UcMessageBody setConfUpload(ConfUploadContent confUpload) {
        this.confUpload = confUpload;
        return this;
    }

    public void unsetConfUpload() {
        this.confUpload = null;
    }

    public boolean isSetConfUpload() {
        return this.confUpload != null;
    }

    public void setConfUploadIsSet(boolean value) {
        if (!value) {
            this.confUpload = null;
        }
    }

    public ConfDelDocContent getConfDocDel() {
        return this.confDocDel;
    }

    public UcMessageBody setConfDocDel(ConfDelDocContent confDocDel) {
        this.confDocDel = confDocDel;
        return this;
    }

    public void unsetConfDocDel() {
        this.confDocDel = null;
    }

    public boolean isSetConfDocDel() {
        return this.confDocDel != null;
    }

    public void setConfDocDelIsSet(boolean value) {
        if (!value) {
            this.confDocDel = null;
        }
    }

    public IQInviteContent getConfShare() {
        return this.confShare;
    }

    public UcMessageBody setConfShare(IQInviteContent confShare) {
        this.confShare = confShare;
        return this;
    }

    public void unsetConfShare() {
        this.confShare = null;
    }

    public boolean isSetConfShare() {
        return this.confShare != null;
    }

    public void setConfShareIsSet(boolean value) {
        if (!value) {
            this.confShare = null;
        }
    }

    public CallStateContent getCallState() {
        return this.callState;
    }

    public UcMessageBody setCallState(CallStateContent callState) {
        this.callState = callState;
        return this;
    }

    public void unsetCallState() {
        this.callState = null;
    }

    public boolean isSetCallState() {
        return this.callState != null;
    }

    public void setCallStateIsSet(boolean value) {
        if (!value) {
            this.callState = null;
        }
    }

    public InstantIQInviteContent getInstantInvite() {
        return this.instantInvite;
    }

    public UcMessageBody setInstantInvite(InstantIQInviteContent instantInvite) {
        this.instantInvite = instantInvite;
        return this;
    }

    public void unsetInstantInvite() {
        this.instantInvite = null;
    }

    public boolean isSetInstantInvite() {
        return this.instantInvite != null;
    }

    public void setInstantInviteIsSet(boolean value) {
        if (!value) {
            this.instantInvite = null;
        }
    }

    public InstantIQReceiveContent getInstantReceive() {
        return this.instantReceive;
    }

    public UcMessageBody setInstantReceive(InstantIQReceiveContent instantReceive) {
        this.instantReceive = instantReceive;
        return this;
    }

    public void unsetInstantReceive() {
        this.instantReceive = null;
    }

    public boolean isSetInstantReceive() {
        return this.instantReceive != null;
    }

    public void setInstantReceiveIsSet(boolean value) {
        if (!value) {
            this.instantReceive = null;
        }
    }

    public InstantIQRejectContent getInstantReject() {
        return this.instantReject;
    }

    public UcMessageBody setInstantReject(InstantIQRejectContent instantReject) {
        this.instantReject = instantReject;
        return this;
    }

    public void unsetInstantReject() {
        this.instantReject = null;
    }

    public boolean isSetInstantReject() {
        return this.instantReject != null;
    }

    public void setInstantRejectIsSet(boolean value) {
        if (!value) {
            this.instantReject = null;
        }
    }

    public FileTransmissionInviteContent getTransInvite() {
        return this.transInvite;
    }

    public UcMessageBody setTransInvite(FileTransmissionInviteContent transInvite) {
        this.transInvite = transInvite;
        return this;
    }

    public void unsetTransInvite() {
        this.transInvite = null;
    }

    public boolean isSetTransInvite() {
        return this.transInvite != null;
    }

    public void setTransInviteIsSet(boolean value) {
        if (!value) {
            this.transInvite = null;
        }
    }

    public FileTransmissionReceiveContent getTransReceive() {
        return this.transReceive;
    }

    public UcMessageBody setTransReceive(FileTransmissionReceiveContent transReceive) {
        this.transReceive = transReceive;
        return this;
    }

    public void unsetTransReceive() {
        this.transReceive = null;
    }

    public boolean isSetTransReceive() {
        return this.transReceive != null;
    }

    public void setTransReceiveIsSet(boolean value) {
        if (!value) {
            this.transReceive = null;
        }
    }

    public FileTransmissionRejectContent getTransReject() {
        return this.transReject;
    }

    public UcMessageBody setTransReject(FileTransmissionRejectContent transReject) {
        this.transReject = transReject;
        return this;
    }

    public void unsetTransReject() {
        this.transReject = null;
    }

    public boolean isSetTransReject() {
        return this.transReject != null;
    }

    public void setTransRejectIsSet(boolean value) {
        if (!value) {
            this.transReject = null;
        }
    }

    public FileTransmissionStopContent getTransStop() {
        return this.transStop;
    }

    public UcMessageBody setTransStop(FileTransmissionStopContent transStop) {
        this.transStop = transStop;
        return this;
    }

    public void unsetTransStop() {
        this.transStop = null;
    }

    public boolean isSetTransStop() {
        return this.transStop != null;
    }

    public void setTransStopIsSet(boolean value) {
        if (!value) {
            this.transStop = null;
        }
    }

    public AudioInviteContent getAudioInvite() {
        return this.audioInvite;
    }

    public UcMessageBody setAudioInvite(AudioInviteContent audioInvite) {
        this.audioInvite = audioInvite;
        return this;
    }

    public void unsetAudioInvite() {
        this.audioInvite = null;
    }

    public boolean isSetAudioInvite() {
        return this.audioInvite != null;
    }

    public void setAudioInviteIsSet(boolean value) {
        if (!value) {
            this.audioInvite = null;
        }
    }

    public AudioRecentCallContent getAudioRecentCall() {
        return this.audioRecentCall;
    }

    public UcMessageBody setAudioRecentCall(AudioRecentCallContent audioRecentCall) {
        this.audioRecentCall = audioRecentCall;
        return this;
    }

    public void unsetAudioRecentCall() {
        this.audioRecentCall = null;
    }

    public boolean isSetAudioRecentCall() {
        return this.audioRecentCall != null;
    }

    public void setAudioRecentCallIsSet(boolean value) {
        if (!value) {
            this.audioRecentCall = null;
        }
    }

    public AudioRejectCallContent getAudioRejectCall() {
        return this.audioRejectCall;
    }

    public UcMessageBody setAudioRejectCall(AudioRejectCallContent audioRejectCall) {
        this.audioRejectCall = audioRejectCall;
        return this;
    }

    public void unsetAudioRejectCall() {
        this.audioRejectCall = null;
    }

    public boolean isSetAudioRejectCall() {
        return this.audioRejectCall != null;
    }

    public void setAudioRejectCallIsSet(boolean value) {
        if (!value) {
            this.audioRejectCall = null;
        }
    }

    public AudioBlockCallContent getAudioBlockCall() {
        return this.audioBlockCall;
    }

    public UcMessageBody setAudioBlockCall(AudioBlockCallContent audioBlockCall) {
        this.audioBlockCall = audioBlockCall;
        return this;
    }

    public void unsetAudioBlockCall() {
        this.audioBlockCall = null;
    }

    public boolean isSetAudioBlockCall() {
        return this.audioBlockCall != null;
    }

    public void setAudioBlockCallIsSet(boolean value) {
        if (!value) {
            this.audioBlockCall = null;
        }
    }

    public DeptUpdateContent getDeptUpdate() {
        return this.deptUpdate;
    }

    public UcMessageBody setDeptUpdate(DeptUpdateContent deptUpdate) {
        this.deptUpdate = deptUpdate;
        return this;
    }

    public void unsetDeptUpdate() {
        this.deptUpdate = null;
    }

    public boolean isSetDeptUpdate() {
        return this.deptUpdate != null;
    }

    public void setDeptUpdateIsSet(boolean value) {
        if (!value) {
            this.deptUpdate = null;
        }
    }

    public DeptTransferContent getDeptTransfer() {
        return this.deptTransfer;
    }

    public UcMessageBody setDeptTransfer(DeptTransferContent deptTransfer) {
        this.deptTransfer = deptTransfer;
        return this;
    }

    public void unsetDeptTransfer() {
        this.deptTransfer = null;
    }

    public boolean isSetDeptTransfer() {
        return this.deptTransfer != null;
    }

    public void setDeptTransferIsSet(boolean value) {
        if (!value) {
            this.deptTransfer = null;
        }
    }

    public PositionUpdateContent getPositionUpdate() {
        return this.positionUpdate;
    }

    public UcMessageBody setPositionUpdate(PositionUpdateContent positionUpdate) {
        this.positionUpdate = positionUpdate;
        return this;
    }

    public void unsetPositionUpdate() {
        this.positionUpdate = null;
    }

    public boolean isSetPositionUpdate() {
        return this.positionUpdate != null;
    }

    public void setPositionUpdateIsSet(boolean value) {
        if (!value) {
            this.positionUpdate = null;
        }
    }

    public EmployeeEntryContent getEmployeeEntry() {
        return this.employeeEntry;
    }

    public UcMessageBody setEmployeeEntry(EmployeeEntryContent employeeEntry) {
        this.employeeEntry = employeeEntry;
        return this;
    }

    public void unsetEmployeeEntry() {
        this.employeeEntry = null;
    }

    public boolean isSetEmployeeEntry() {
        return this.employeeEntry != null;
    }

    public void setEmployeeEntryIsSet(boolean value) {
        if (!value) {
            this.employeeEntry = null;
        }
    }

    public EmployeeLeaveContent getEmployeeLeave() {
        return this.employeeLeave;
    }

    public UcMessageBody setEmployeeLeave(EmployeeLeaveContent employeeLeave) {
        this.employeeLeave = employeeLeave;
        return this;
    }

    public void unsetEmployeeLeave() {
        this.employeeLeave = null;
    }

    public boolean isSetEmployeeLeave() {
        return this.employeeLeave != null;
    }

    public void setEmployeeLeaveIsSet(boolean value) {
        if (!value) {
            this.employeeLeave = null;
        }
    }

    public EmployeeRightsChangeContent getEmployeeRightsChange() {
        return this.employeeRightsChange;
    }

    public UcMessageBody setEmployeeRightsChange(EmployeeRightsChangeContent employeeRightsChange) {
        this.employeeRightsChange = employeeRightsChange;
        return this;
    }

    public void unsetEmployeeRightsChange() {
        this.employeeRightsChange = null;
    }

    public boolean isSetEmployeeRightsChange() {
        return this.employeeRightsChange != null;
    }

    public void setEmployeeRightsChangeIsSet(boolean value) {
        if (!value) {
            this.employeeRightsChange = null;
        }
    }

    public DeptParentChangeContent getDeptParentChange() {
        return this.deptParentChange;
    }

    public UcMessageBody setDeptParentChange(DeptParentChangeContent deptParentChange) {
        this.deptParentChange = deptParentChange;
        return this;
    }

    public void unsetDeptParentChange() {
        this.deptParentChange = null;
    }

    public boolean isSetDeptParentChange() {
        return this.deptParentChange != null;
    }

    public void setDeptParentChangeIsSet(boolean value) {
        if (!value) {
            this.deptParentChange = null;
        }
    }

    public DeptDeleteContent getDeptDelete() {
        return this.deptDelete;
    }

    public UcMessageBody setDeptDelete(DeptDeleteContent deptDelete) {
        this.deptDelete = deptDelete;
        return this;
    }

    public void unsetDeptDelete() {
        this.deptDelete = null;
    }

    public boolean isSetDeptDelete() {
        return this.deptDelete != null;
    }

    public void setDeptDeleteIsSet(boolean value) {
        if (!value) {
            this.deptDelete = null;
        }
    }

    public CompanyJoinContent getCompanyJoin() {
        return this.companyJoin;
    }

    public UcMessageBody setCompanyJoin(CompanyJoinContent companyJoin) {
        this.companyJoin = companyJoin;
        return this;
    }

    public void unsetCompanyJoin() {
        this.companyJoin = null;
    }

    public boolean isSetCompanyJoin() {
        return this.companyJoin != null;
    }

    public void setCompanyJoinIsSet(boolean value) {
        if (!value) {
            this.companyJoin = null;
        }
    }

    public EmployeeEntryConfirmContent getEmployeeEntryConfirm() {
        return this.employeeEntryConfirm;
    }

    public UcMessageBody setEmployeeEntryConfirm(EmployeeEntryConfirmContent employeeEntryConfirm) {
        this.employeeEntryConfirm = employeeEntryConfirm;
        return this;
    }

    public void unsetEmployeeEntryConfirm() {
        this.employeeEntryConfirm = null;
    }

    public boolean isSetEmployeeEntryConfirm() {
        return this.employeeEntryConfirm != null;
    }

    public void setEmployeeEntryConfirmIsSet(boolean value) {
        if (!value) {
            this.employeeEntryConfirm = null;
        }
    }

    public EmployeeLeaveConfirmContent getEmployeeLeaveConfirm() {
        return this.employeeLeaveConfirm;
    }

    public UcMessageBody setEmployeeLeaveConfirm(EmployeeLeaveConfirmContent employeeLeaveConfirm) {
        this.employeeLeaveConfirm = employeeLeaveConfirm;
        return this;
    }

    public void unsetEmployeeLeaveConfirm() {
        this.employeeLeaveConfirm = null;
    }

    public boolean isSetEmployeeLeaveConfirm() {
        return this.employeeLeaveConfirm != null;
    }

    public void setEmployeeLeaveConfirmIsSet(boolean value) {
        if (!value) {
            this.employeeLeaveConfirm = null;
        }
    }

    public DeptTransferConfirmContent getDeptTransferConfirm() {
        return this.deptTransferConfirm;
    }

    public UcMessageBody setDeptTransferConfirm(DeptTransferConfirmContent deptTransferConfirm) {
        this.deptTransferConfirm = deptTransferConfirm;
        return this;
    }

    public void unsetDeptTransferConfirm() {
        this.deptTransferConfirm = null;
    }

    public boolean isSetDeptTransferConfirm() {
        return this.deptTransferConfirm != null;
    }

    public void setDeptTransferConfirmIsSet(boolean value) {
        if (!value) {
            this.deptTransferConfirm = null;
        }
    }

    public SystemWelcomeContent getSystemWelcome() {
        return this.systemWelcome;
    }

    public UcMessageBody setSystemWelcome(SystemWelcomeContent systemWelcome) {
        this.systemWelcome = systemWelcome;
        return this;
    }

    public void unsetSystemWelcome() {
        this.systemWelcome = null;
    }

    public boolean isSetSystemWelcome() {
        return this.systemWelcome != null;
    }

    public void setSystemWelcomeIsSet(boolean value) {
        if (!value) {
            this.systemWelcome = null;
        }
    }

    public ClientUpdateContent getClientUpdate() {
        return this.clientUpdate;
    }

    public UcMessageBody setClientUpdate(ClientUpdateContent clientUpdate) {
        this.clientUpdate = clientUpdate;
        return this;
    }

    public void unsetClientUpdate() {
        this.clientUpdate = null;
    }

    public boolean isSetClientUpdate() {
        return this.clientUpdate != null;
    }

    public void setClientUpdateIsSet(boolean value) {
        if (!value) {
            this.clientUpdate = null;
        }
    }

    public PCClientGuide getPcClientGuide() {
        return this.pcClientGuide;
    }

    public UcMessageBody setPcClientGuide(PCClientGuide pcClientGuide) {
        this.pcClientGuide = pcClientGuide;
        return this;
    }

    public void unsetPcClientGuide() {
        this.pcClientGuide = null;
    }

    public boolean isSetPcClientGuide() {
        return this.pcClientGuide != null;
    }

    public void setPcClientGuideIsSet(boolean value) {
        if (!value) {
            this.pcClientGuide = null;
        }
    }

    public PasswordModifyContent getPasswordModify() {
        return this.passwordModify;
    }

    public UcMessageBody setPasswordModify(PasswordModifyContent passwordModify) {
        this.passwordModify = passwordModify;
        return this;
    }

    public void unsetPasswordModify() {
        this.passwordModify = null;
    }

    public boolean isSetPasswordModify() {
        return this.passwordModify != null;
    }

    public void setPasswordModifyIsSet(boolean value) {
        if (!value) {
            this.passwordModify = null;
        }
    }

    public PwdExpireContent getPwdExpire() {
        return this.pwdExpire;
    }

    public UcMessageBody setPwdExpire(PwdExpireContent pwdExpire) {
        this.pwdExpire = pwdExpire;
        return this;
    }

    public void unsetPwdExpire() {
        this.pwdExpire = null;
    }

    public boolean isSetPwdExpire() {
        return this.pwdExpire != null;
    }

    public void setPwdExpireIsSet(boolean value) {
        if (!value) {
            this.pwdExpire = null;
        }
    }

    public CompleteInfoContent getCompleteInfo() {
        return this.completeInfo;
    }

    public UcMessageBody setCompleteInfo(CompleteInfoContent completeInfo) {
        this.completeInfo = completeInfo;
        return this;
    }

    public void unsetCompleteInfo() {
        this.completeInfo = null;
    }

    public boolean isSetCompleteInfo() {
        return this.completeInfo != null;
    }

    public void setCompleteInfoIsSet(boolean value) {
        if (!value) {
            this.completeInfo = null;
        }
    }

    public CardUpdateContent getCardUpdate() {
        return this.cardUpdate;
    }

    public UcMessageBody setCardUpdate(CardUpdateContent cardUpdate) {
        this.cardUpdate = cardUpdate;
        return this;
    }

    public void unsetCardUpdate() {
        this.cardUpdate = null;
    }

    public boolean isSetCardUpdate() {
        return this.cardUpdate != null;
    }

    public void setCardUpdateIsSet(boolean value) {
        if (!value) {
            this.cardUpdate = null;
        }
    }

    public ContactsRelationNotifyContent getContactsRelation() {
        return this.contactsRelation;
    }

    public UcMessageBody setContactsRelation(ContactsRelationNotifyContent contactsRelation) {
        this.contactsRelation = contactsRelation;
        return this;
    }

    public void unsetContactsRelation() {
        this.contactsRelation = null;
    }

    public boolean isSetContactsRelation() {
        return this.contactsRelation != null;
    }

    public void setContactsRelationIsSet(boolean value) {
        if (!value) {
            this.contactsRelation = null;
        }
    }

    public AtMessageReadedContent getAtMessageReaded() {
        return this.atMessageReaded;
    }

    public UcMessageBody setAtMessageReaded(AtMessageReadedContent atMessageReaded) {
        this.atMessageReaded = atMessageReaded;
        return this;
    }

    public void unsetAtMessageReaded() {
        this.atMessageReaded = null;
    }

    public boolean isSetAtMessageReaded() {
        return this.atMessageReaded != null;
    }

    public void setAtMessageReadedIsSet(boolean value) {
        if (!value) {
            this.atMessageReaded = null;
        }
    }

    public SessionTopContent getSessionTop() {
        return this.sessionTop;
    }

    public UcMessageBody setSessionTop(SessionTopContent sessionTop) {
        this.sessionTop = sessionTop;
        return this;
    }

    public void unsetSessionTop() {
        this.sessionTop = null;
    }

    public boolean isSetSessionTop() {
        return this.sessionTop != null;
    }

    public void setSessionTopIsSet(boolean value) {
        if (!value) {
            this.sessionTop = null;
        }
    }

    public GroupTopContent getGroupTop() {
        return this.groupTop;
    }

    public UcMessageBody setGroupTop(GroupTopContent groupTop) {
        this.groupTop = groupTop;
        return this;
    }

    public void unsetGroupTop() {
        this.groupTop = null;
    }

    public boolean isSetGroupTop() {
        return this.groupTop != null;
    }

    public void setGroupTopIsSet(boolean value) {
        if (!value) {
            this.groupTop = null;
        }
    }

    public GroupWatermarkNotifyContent getGroupWatermark() {
        return this.groupWatermark;
    }

    public UcMessageBody setGroupWatermark(GroupWatermarkNotifyContent groupWatermark) {
        this.groupWatermark = groupWatermark;
        return this;
    }

    public void unsetGroupWatermark() {
        this.groupWatermark = null;
    }

    public boolean isSetGroupWatermark() {
        return this.groupWatermark != null;
    }

    public void setGroupWatermarkIsSet(boolean value) {
        if (!value) {
            this.groupWatermark = null;
        }
    }

    public GroupScopeNotifyContent getGroupScope() {
        return this.groupScope;
    }

    public UcMessageBody setGroupScope(GroupScopeNotifyContent groupScope) {
        this.groupScope = groupScope;
        return this;
    }

    public void unsetGroupScope() {
        this.groupScope = null;
    }

    public boolean isSetGroupScope() {
        return this.groupScope != null;
    }

    public void setGroupScopeIsSet(boolean value) {
        if (!value) {
            this.groupScope = null;
        }
    }

    public GroupTagInfoUpdateContent getGroupTagInfoUpdate() {
        return this.groupTagInfoUpdate;
    }

    public UcMessageBody setGroupTagInfoUpdate(GroupTagInfoUpdateContent groupTagInfoUpdate) {
        this.groupTagInfoUpdate = groupTagInfoUpdate;
        return this;
    }

    public void unsetGroupTagInfoUpdate() {
        this.groupTagInfoUpdate = null;
    }

    public boolean isSetGroupTagInfoUpdate() {
        return this.groupTagInfoUpdate != null;
    }

    public void setGroupTagInfoUpdateIsSet(boolean value) {
        if (!value) {
            this.groupTagInfoUpdate = null;
        }
    }

    public MeetingAlertSettingNotifyContent getMeetingAlertSetting() {
        return this.meetingAlertSetting;
    }

    public UcMessageBody setMeetingAlertSetting(MeetingAlertSettingNotifyContent meetingAlertSetting) {
        this.meetingAlertSetting = meetingAlertSetting;
        return this;
    }

    public void unsetMeetingAlertSetting() {
        this.meetingAlertSetting = null;
    }

    public boolean isSetMeetingAlertSetting() {
        return this.meetingAlertSetting != null;
    }

    public void setMeetingAlertSettingIsSet(boolean value) {
        if (!value) {
            this.meetingAlertSetting = null;
        }
    }

    public PCStatusNotifyContent getPcStatus() {
        return this.pcStatus;
    }

    public UcMessageBody setPcStatus(PCStatusNotifyContent pcStatus) {
        this.pcStatus = pcStatus;
        return this;
    }

    public void unsetPcStatus() {
        this.pcStatus = null;
    }

    public boolean isSetPcStatus() {
        return this.pcStatus != null;
    }

    public void setPcStatusIsSet(boolean value) {
        if (!value) {
            this.pcStatus = null;
        }
    }

    public DnPushPCOnlineSettingNotifyContent getDnPushPCOnlineSetting() {
        return this.dnPushPCOnlineSetting;
    }

    public UcMessageBody setDnPushPCOnlineSetting(DnPushPCOnlineSettingNotifyContent dnPushPCOnlineSetting) {
        this.dnPushPCOnlineSetting = dnPushPCOnlineSetting;
        return this;
    }

    public void unsetDnPushPCOnlineSetting() {
        this.dnPushPCOnlineSetting = null;
    }

    public boolean isSetDnPushPCOnlineSetting() {
        return this.dnPushPCOnlineSetting != null;
    }

    public void setDnPushPCOnlineSettingIsSet(boolean value) {
        if (!value) {
            this.dnPushPCOnlineSetting = null;
        }
    }

    public TripRemindContent getTripRemind() {
        return this.tripRemind;
    }

    public UcMessageBody setTripRemind(TripRemindContent tripRemind) {
        this.tripRemind = tripRemind;
        return this;
    }

    public void unsetTripRemind() {
        this.tripRemind = null;
    }

    public boolean isSetTripRemind() {
        return this.tripRemind != null;
    }

    public void setTripRemindIsSet(boolean value) {
        if (!value) {
            this.tripRemind = null;
        }
    }

    public AllThreadReadContent getAllThreadRead() {
        return this.allThreadRead;
    }

    public UcMessageBody setAllThreadRead(AllThreadReadContent allThreadRead) {
        this.allThreadRead = allThreadRead;
        return this;
    }

    public void unsetAllThreadRead() {
        this.allThreadRead = null;
    }

    public boolean isSetAllThreadRead() {
        return this.allThreadRead != null;
    }

    public void setAllThreadReadIsSet(boolean value) {
        if (!value) {
            this.allThreadRead = null;
        }
    }

    public APITextContent getApiText() {
        return this.apiText;
    }

    public UcMessageBody setApiText(APITextContent apiText) {
        this.apiText = apiText;
        return this;
    }

    public void unsetApiText() {
        this.apiText = null;
    }

    public boolean isSetApiText() {
        return this.apiText != null;
    }

    public void setApiTextIsSet(boolean value) {
        if (!value) {
            this.apiText = null;
        }
    }

    public APIImageContent getApiImage() {
        return this.apiImage;
    }

    public UcMessageBody setApiImage(APIImageContent apiImage) {
        this.apiImage = apiImage;
        return this;
    }

    public void unsetApiImage() {
        this.apiImage = null;
    }

    public boolean isSetApiImage() {
        return this.apiImage != null;
    }

    public void setApiImageIsSet(boolean value) {
        if (!value) {
            this.apiImage = null;
        }
    }

    public APIFileContent getApiFile() {
        return this.apiFile;
    }

    public UcMessageBody setApiFile(APIFileContent apiFile) {
        this.apiFile = apiFile;
        return this;
    }

    public void unsetApiFile() {
        this.apiFile = null;
    }

    public boolean isSetApiFile() {
        return this.apiFile != null;
    }

    public void setApiFileIsSet(boolean value) {
        if (!value) {
            this.apiFile = null;
        }
    }

    public APIOAContent getApiOA() {
        return this.apiOA;
    }

    public UcMessageBody setApiOA(APIOAContent apiOA) {
        this.apiOA = apiOA;
        return this;
    }

    public void unsetApiOA() {
        this.apiOA = null;
    }

    public boolean isSetApiOA() {
        return this.apiOA != null;
    }

    public void setApiOAIsSet(boolean value) {
        if (!value) {
            this.apiOA = null;
        }
    }

    public APICustomizedContent getApiCustomized() {
        return this.apiCustomized;
    }

    public UcMessageBody setApiCustomized(APICustomizedContent apiCustomized) {
        this.apiCustomized = apiCustomized;
        return this;
    }

    public void unsetApiCustomized() {
        this.apiCustomized = null;
    }

    public boolean isSetApiCustomized() {
        return this.apiCustomized != null;
    }

    public void setApiCustomizedIsSet(boolean value) {
        if (!value) {
            this.apiCustomized = null;
        }
    }

    public APIAppChangeNotifyContent getApiAppChange() {
        return this.apiAppChange;
    }

    public UcMessageBody setApiAppChange(APIAppChangeNotifyContent apiAppChange) {
        this.apiAppChange = apiAppChange;
        return this;
    }

    public void unsetApiAppChange() {
        this.apiAppChange = null;
    }

    public boolean isSetApiAppChange() {
        return this.apiAppChange != null;
    }

    public void setApiAppChangeIsSet(boolean value) {
        if (!value) {
            this.apiAppChange = null;
        }
    }

    public APIAppEventChangeNotify getApiAppEventChange() {
        return this.apiAppEventChange;
    }

    public UcMessageBody setApiAppEventChange(APIAppEventChangeNotify apiAppEventChange) {
        this.apiAppEventChange = apiAppEventChange;
        return this;
    }

    public void unsetApiAppEventChange() {
        this.apiAppEventChange = null;
    }

    public boolean isSetApiAppEventChange() {
        return this.apiAppEventChange != null;
    }

    public void setApiAppEventChangeIsSet(boolean value) {
        if (!value) {
            this.apiAppEventChange = null;
        }
    }

    public RoomApplyContent getRoomApply() {
        return this.roomApply;
    }

    public UcMessageBody setRoomApply(RoomApplyContent roomApply) {
        this.roomApply = roomApply;
        return this;
    }

    public void unsetRoomApply() {
        this.roomApply = null;
    }

    public boolean isSetRoomApply() {
        return this.roomApply != null;
    }

    public void setRoomApplyIsSet(boolean value) {
        if (!value) {
            this.roomApply = null;
        }
    }

    public RoomApprovalContent getRoomApproval() {
        return this.roomApproval;
    }

    public UcMessageBody setRoomApproval(RoomApprovalContent roomApproval) {
        this.roomApproval = roomApproval;
        return this;
    }

    public void unsetRoomApproval() {
        this.roomApproval = null;
    }

    public boolean isSetRoomApproval() {
        return this.roomApproval != null;
    }

    public void setRoomApprovalIsSet(boolean value) {
        if (!value) {
            this.roomApproval = null;
        }
    }

    public AlertRuleContent getAlertRule() {
        return this.alertRule;
    }

    public UcMessageBody setAlertRule(AlertRuleContent alertRule) {
        this.alertRule = alertRule;
        return this;
    }

    public void unsetAlertRule() {
        this.alertRule = null;
    }

    public boolean isSetAlertRule() {
        return this.alertRule != null;
    }

    public void setAlertRuleIsSet(boolean value) {
        if (!value) {
            this.alertRule = null;
        }
    }

    public FollowMessageContent getFollow() {
        return this.follow;
    }

    public UcMessageBody setFollow(FollowMessageContent follow) {
        this.follow = follow;
        return this;
    }

    public void unsetFollow() {
        this.follow = null;
    }

    public boolean isSetFollow() {
        return this.follow != null;
    }

    public void setFollowIsSet(boolean value) {
        if (!value) {
            this.follow = null;
        }
    }

    public PinMessageContent getPin() {
        return this.pin;
    }

    public UcMessageBody setPin(PinMessageContent pin) {
        this.pin = pin;
        return this;
    }

    public void unsetPin() {
        this.pin = null;
    }

    public boolean isSetPin() {
        return this.pin != null;
    }

    public void setPinIsSet(boolean value) {
        if (!value) {
            this.pin = null;
        }
    }

    public PraiseMessageContent getPraise() {
        return this.praise;
    }

    public UcMessageBody setPraise(PraiseMessageContent praise) {
        this.praise = praise;
        return this;
    }

    public void unsetPraise() {
        this.praise = null;
    }

    public boolean isSetPraise() {
        return this.praise != null;
    }

    public void setPraiseIsSet(boolean value) {
        if (!value) {
            this.praise = null;
        }
    }

    public SharedVideoContent getSharedVideo() {
        return this.sharedVideo;
    }

    public UcMessageBody setSharedVideo(SharedVideoContent sharedVideo) {
        this.sharedVideo = sharedVideo;
        return this;
    }

    public void unsetSharedVideo() {
        this.sharedVideo = null;
    }

    public boolean isSetSharedVideo() {
        return this.sharedVideo != null;
    }

    public void setSharedVideoIsSet(boolean value) {
        if (!value) {
            this.sharedVideo = null;
        }
    }

    public TagDelContent getTagDel() {
        return this.tagDel;
    }

    public UcMessageBody setTagDel(TagDelContent tagDel) {
        this.tagDel = tagDel;
        return this;
    }

    public void unsetTagDel() {
        this.tagDel = null;
    }

    public boolean isSetTagDel() {
        return this.tagDel != null;
    }

    public void setTagDelIsSet(boolean value) {
        if (!value) {
            this.tagDel = null;
        }
    }

    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case PRESENCE:
                if (value == null) {
                    unsetPresence();
                } else {
                    setPresence((MessagePresence) value);
                }
                break;
            case PING:
                if (value == null) {
                    unsetPing();
                } else {
                    setPing((MessagePing) value);
                }
                break;
            case ACK_SENT:
                if (value == null) {
                    unsetAckSent();
                } else {
                    setAckSent((AckSent) value);
                }
                break;
            case ACK_READ:
                if (value == null) {
                    unsetAckRead();
                } else {
                    setAckRead((AckRead) value);
                }
                break;
            case ACK_RECEIVED:
                if (value == null) {
                    unsetAckReceived();
                } else {
                    setAckReceived((AckReceived) value);
                }
                break;
            case TEXT:
                if (value == null) {
                    unsetText();
                } else {
                    setText((TextContent) value);
                }
                break;
            case MEDIA:
                if (value == null) {
                    unsetMedia();
                } else {
                    setMedia((MediaContent) value);
                }
                break;
            case EMOJI:
                if (value == null) {
                    unsetEmoji();
                } else {
                    setEmoji((EmojiContent) value);
                }
                break;
            case LINK_SHARE:
                if (value == null) {
                    unsetLinkShare();
                } else {
                    setLinkShare((LinkShareContent) value);
                }
                break;
            case CLOUD_FILE:
                if (value == null) {
                    unsetCloudFile();
                } else {
                    setCloudFile((CloudFileContent) value);
                }
                break;
            case CODE_CREATE:
                if (value == null) {
                    unsetCodeCreate();
                } else {
                    setCodeCreate((CodeCreateContent) value);
                }
                break;
            case DOC_SEND:
                if (value == null) {
                    unsetDocSend();
                } else {
                    setDocSend((DocumentContent) value);
                }
                break;
            case SUMMARY_CREATE:
                if (value == null) {
                    unsetSummaryCreate();
                } else {
                    setSummaryCreate((SummaryCreateContent) value);
                }
                break;
            case REPORT:
                if (value == null) {
                    unsetReport();
                } else {
                    setReport((ReportContent) value);
                }
                break;
            case REVOCATION:
                if (value == null) {
                    unsetRevocation();
                } else {
                    setRevocation((RevocationContent) value);
                }
                break;
            case MESSAGE_FORWARD:
                if (value == null) {
                    unsetMessageForward();
                } else {
                    setMessageForward((MessageForwardContent) value);
                }
                break;
            case CUSTOM_CONTENT:
                if (value == null) {
                    unsetCustomContent();
                } else {
                    setCustomContent((CustomContent) value);
                }
                break;
            case COMMENT_CREATE:
                if (value == null) {
                    unsetCommentCreate();
                } else {
                    setCommentCreate((CommentCreateContent) value);
                }
                break;
            case WIKI:
                if (value == null) {
                    unsetWiki();
                } else {
                    setWiki((WikiContent) value);
                }
                break;
            case TODO:
                if (value == null) {
                    unsetTodo();
                } else {
                    setTodo((TodoContent) value);
                }
                break;
            case GROUP_CREATE:
                if (value == null) {
                    unsetGroupCreate();
                } else {
                    setGroupCreate((GroupCreateContent) value);
                }
                break;
            case GROUP_CLOSE:
                if (value == null) {
                    unsetGroupClose();
                } else {
                    setGroupClose((DiscussionClose) value);
                }
                break;
            case GROUP_DEL:
                if (value == null) {
                    unsetGroupDel();
                } else {
                    setGroupDel((GroupMemberDelContent) value);
                }
                break;
            case GROUP_MEMBER_ADD:
                if (value == null) {
                    unsetGroupMemberAdd();
                } else {
                    setGroupMemberAdd((GroupMemberAddContent) value);
                }
                break;
            case GROUP_MEMBER_KICK:
                if (value == null) {
                    unsetGroupMemberKick();
                } else {
                    setGroupMemberKick((GroupMemberKickContent) value);
                }
                break;
            case GROUP_NAME_UPDATE:
                if (value == null) {
                    unsetGroupNameUpdate();
                } else {
                    setGroupNameUpdate((GroupNameUpdateContent) value);
                }
                break;
            case GROUP_AVATAR_UPDATE:
                if (value == null) {
                    unsetGroupAvatarUpdate();
                } else {
                    setGroupAvatarUpdate((GroupAvatarUpdateContent) value);
                }
                break;
            case GROUP_OWNER_TRANSFER:
                if (value == null) {
                    unsetGroupOwnerTransfer();
                } else {
                    setGroupOwnerTransfer((GroupOwnerTransferContent) value);
                }
                break;
            case REMIND:
                if (value == null) {
                    unsetRemind();
                } else {
                    setRemind((GroupRemindContent) value);
                }
                break;
            case GROUP_PROPERTIES:
                if (value == null) {
                    unsetGroupProperties();
                } else {
                    setGroupProperties((GroupPropertiesContent) value);
                }
                break;
            case GROUP_STATE_UPDATE:
                if (value == null) {
                    unsetGroupStateUpdate();
                } else {
                    setGroupStateUpdate((GroupStateUpdateContent) value);
                }
                break;
            case MEMBER_ROLE_UPDATE:
                if (value == null) {
                    unsetMemberRoleUpdate();
                } else {
                    setMemberRoleUpdate((MemberRoleUpdateContent) value);
                }
                break;
            case ROOM_ADMIN:
                if (value == null) {
                    unsetRoomAdmin();
                } else {
                    setRoomAdmin((RoomAdminContent) value);
                }
                break;
            case DOC_DEL:
                if (value == null) {
                    unsetDocDel();
                } else {
                    setDocDel((DocumentDelContent) value);
                }
                break;
            case CONF_INVITE:
                if (value == null) {
                    unsetConfInvite();
                } else {
                    setConfInvite((IQInviteContent) value);
                }
                break;
            case CONF_RECEIVE:
                if (value == null) {
                    unsetConfReceive();
                } else {
                    setConfReceive((IQReceiveContent) value);
                }
                break;
            case CONF_REJECT:
                if (value == null) {
                    unsetConfReject();
                } else {
                    setConfReject((IQRejectContent) value);
                }
                break;
            case CONF_CANCEL:
                if (value == null) {
                    unsetConfCancel();
                } else {
                    setConfCancel((ConfCancelContent) value);
                }
                break;
            case CONF_ALERT:
                if (value == null) {
                    unsetConfAlert();
                } else {
                    setConfAlert((ConfAlertContent) value);
                }
                break;
            case CONF_CHAT:
                if (value == null) {
                    unsetConfChat();
                } else {
                    setConfChat((ConfChatContent) value);
                }
                break;
            case CONF_SUMMARY:
                if (value == null) {
                    unsetConfSummary();
                } else {
                    setConfSummary((ConfSummaryContent) value);
                }
                break;
            case CONF_UPLOAD:
                if (value == null) {
                    unsetConfUpload();
                } else {
                    setConfUpload((ConfUploadContent) value);
                }
                break;
            case CONF_DOC_DEL:
                if (value == null) {
                    unsetConfDocDel();
                } else {
                    setConfDocDel((ConfDelDocContent) value);
                }
                break;
            case CONF_SHARE:
                if (value == null) {
                    unsetConfShare();
                } else {
                    setConfShare((IQInviteContent) value);
                }
                break;
            case CALL_STATE:
                if (value == null) {
                    unsetCallState();
                } else {
                    setCallState((CallStateContent) value);
                }
                break;
            case INSTANT_INVITE:
                if (value == null) {
                    unsetInstantInvite();
                } else {
                    setInstantInvite((InstantIQInviteContent) value);
                }
                break;
            case INSTANT_RECEIVE:
                if (value == null) {
                    unsetInstantReceive();
                } else {
                    setInstantReceive((InstantIQReceiveContent) value);
                }
                break;
            case INSTANT_REJECT:
                if (value == null) {
                    unsetInstantReject();
                } else {
                    setInstantReject((InstantIQRejectContent) value);
                }
                break;
            case TRANS_INVITE:
                if (value == null) {
                    unsetTransInvite();
                } else {
                    setTransInvite((FileTransmissionInviteContent) value);
                }
                break;
            case TRANS_RECEIVE:
                if (value == null) {
                    unsetTransReceive();
                } else {
                    setTransReceive((FileTransmissionReceiveContent) value);
                }
                break;
            case TRANS_REJECT:
                if (value == null) {
                    unsetTransReject();
                } else {
                    setTransReject((FileTransmissionRejectContent) value);
                }
                break;
            case TRANS_STOP:
                if (value == null) {
                    unsetTransStop();
                } else {
                    setTransStop((FileTransmissionStopContent) value);
                }
                break;
            case AUDIO_INVITE:
                if (value == null) {
                    unsetAudioInvite();
                } else {
                    setAudioInvite((AudioInviteContent) value);
                }
                break;
            case AUDIO_RECENT_CALL:
                if (value == null) {
                    unsetAudioRecentCall();
                } else {
                    setAudioRecentCall((AudioRecentCallContent) value);
                }
                break;
            case AUDIO_REJECT_CALL:
                if (value == null) {
                    unsetAudioRejectCall();
                } else {
                    setAudioRejectCall((AudioRejectCallContent) value);
                }
                break;
            case AUDIO_BLOCK_CALL:
                if (value == null) {
                    unsetAudioBlockCall();
                } else {
                    setAudioBlockCall((AudioBlockCallContent) value);
                }
                break;
            case DEPT_UPDATE:
                if (value == null) {
                    unsetDeptUpdate();
                } else {
                    setDeptUpdate((DeptUpdateContent) value);
                }
                break;
            case DEPT_TRANSFER:
                if (value == null) {
                    unsetDeptTransfer();
                } else {
                    setDeptTransfer((DeptTransferContent) value);
                }
                break;
            case POSITION_UPDATE:
                if (value == null) {
                    unsetPositionUpdate();
                } else {
                    setPositionUpdate((PositionUpdateContent) value);
                }
                break;
            case EMPLOYEE_ENTRY:
                if (value == null) {
                    unsetEmployeeEntry();
                } else {
                    setEmployeeEntry((EmployeeEntryContent) value);
                }
                break;
            case EMPLOYEE_LEAVE:
                if (value == null) {
                    unsetEmployeeLeave();
                } else {
                    setEmployeeLeave((EmployeeLeaveContent) value);
                }
                break;
            case EMPLOYEE_RIGHTS_CHANGE:
                if (value == null) {
                    unsetEmployeeRightsChange();
                } else {
                    setEmployeeRightsChange((EmployeeRightsChangeContent) value);
                }
                break;
            case DEPT_PARENT_CHANGE:
                if (value == null) {
                    unsetDeptParentChange();
                } else {
                    setDeptParentChange((DeptParentChangeContent) value);
                }
                break;
            case DEPT_DELETE:
                if (value == null) {
                    unsetDeptDelete();
                } else {
                    setDeptDelete((DeptDeleteContent) value);
                }
                break;
            case COMPANY_JOIN:
                if (value == null) {
                    unsetCompanyJoin();
                } else {
                    setCompanyJoin((CompanyJoinContent) value);
                }
                break;
            case EMPLOYEE_ENTRY_CONFIRM:
                if (value == null) {
                    unsetEmployeeEntryConfirm();
                } else {
                    setEmployeeEntryConfirm((EmployeeEntryConfirmContent) value);
                }
                break;
            case EMPLOYEE_LEAVE_CONFIRM:
                if (value == null) {
                    unsetEmployeeLeaveConfirm();
                } else {
                    setEmployeeLeaveConfirm((EmployeeLeaveConfirmContent) value);
                }
                break;
            case DEPT_TRANSFER_CONFIRM:
                if (value == null) {
                    unsetDeptTransferConfirm();
                } else {
                    setDeptTransferConfirm((DeptTransferConfirmContent) value);
                }
                break;
            case SYSTEM_WELCOME:
                if (value == null) {
                    unsetSystemWelcome();
                } else {
                    setSystemWelcome((SystemWelcomeContent) value);
                }
                break;
            case CLIENT_UPDATE:
                if (value == null) {
                    unsetClientUpdate();
                } else {
                    setClientUpdate((ClientUpdateContent) value);
                }
                break;
            case PC_CLIENT_GUIDE:
                if (value == null) {
                    unsetPcClientGuide();
                } else {
                    setPcClientGuide((PCClientGuide) value);
                }
                break;
            case PASSWORD_MODIFY:
                if (value == null) {
                    unsetPasswordModify();
                } else {
                    setPasswordModify((PasswordModifyContent) value);
                }
                break;
            case PWD_EXPIRE:
                if (value == null) {
                    unsetPwdExpire();
                } else {
                    setPwdExpire((PwdExpireContent) value);
                }
                break;
            case COMPLETE_INFO:
                if (value == null) {
                    unsetCompleteInfo();
                } else {
                    setCompleteInfo((CompleteInfoContent) value);
                }
                break;
            case CARD_UPDATE:
                if (value == null) {
                    unsetCardUpdate();
                } else {
                    setCardUpdate((CardUpdateContent) value);
                }
                break;
            case CONTACTS_RELATION:
                if (value == null) {
                    unsetContactsRelation();
                } else {
                    setContactsRelation((ContactsRelationNotifyContent) value);
                }
                break;
            case AT_MESSAGE_READED:
                if (value == null) {
                    unsetAtMessageReaded();
                } else {
                    setAtMessageReaded((AtMessageReadedContent) value);
                }
                break;
            case SESSION_TOP:
                if (value == null) {
                    unsetSessionTop();
                } else {
                    setSessionTop((SessionTopContent) value);
                }
                break;
            case GROUP_TOP:
                if (value == null) {
                    unsetGroupTop();
                } else {
                    setGroupTop((GroupTopContent) value);
                }
                break;
            case GROUP_WATERMARK:
                if (value == null) {
                    unsetGroupWatermark();
                } else {
                    setGroupWatermark((GroupWatermarkNotifyContent) value);
                }
                break;
            case GROUP_SCOPE:
                if (value == null) {
                    unsetGroupScope();
                } else {
                    setGroupScope((GroupScopeNotifyContent) value);
                }
                break;
            case GROUP_TAG_INFO_UPDATE:
                if (value == null) {
                    unsetGroupTagInfoUpdate();
                } else {
                    setGroupTagInfoUpdate((GroupTagInfoUpdateContent) value);
                }
                break;
            case MEETING_ALERT_SETTING:
                if (value == null) {
                    unsetMeetingAlertSetting();
                } else {
                    setMeetingAlertSetting((MeetingAlertSettingNotifyContent) value);
                }
                break;
            case PC_STATUS:
                if (value == null) {
                    unsetPcStatus();
                } else {
                    setPcStatus((PCStatusNotifyContent) value);
                }
                break;
            case DN_PUSH_PC_ONLINE_SETTING:
                if (value == null) {
                    unsetDnPushPCOnlineSetting();
                } else {
                    setDnPushPCOnlineSetting((DnPushPCOnlineSettingNotifyContent) value);
                }
                break;
            case TRIP_REMIND:
                if (value == null) {
                    unsetTripRemind();
                } else {
                    setTripRemind((TripRemindContent) value);
                }
                break;
            case ALL_THREAD_READ:
                if (value == null) {
                    unsetAllThreadRead();
                } else {
                    setAllThreadRead((AllThreadReadContent) value);
                }
                break;
            case API_TEXT:
                if (value == null) {
                    unsetApiText();
                } else {
                    setApiText((APITextContent) value);
                }
                break;
            case API_IMAGE:
                if (value == null) {
                    unsetApiImage();
                } else {
                    setApiImage((APIImageContent) value);
                }
                break;
            case API_FILE:
                if (value == null) {
                    unsetApiFile();
                } else {
                    setApiFile((APIFileContent) value);
                }
                break;
            case API_OA:
                if (value == null) {
                    unsetApiOA();
                } else {
                    setApiOA((APIOAContent) value);
                }
                break;
            case API_CUSTOMIZED:
                if (value == null) {
                    unsetApiCustomized();
                } else {
                    setApiCustomized((APICustomizedContent) value);
                }
                break;
            case API_APP_CHANGE:
                if (value == null) {
                    unsetApiAppChange();
                } else {
                    setApiAppChange((APIAppChangeNotifyContent) value);
                }
                break;
            case API_APP_EVENT_CHANGE:
                if (value == null) {
                    unsetApiAppEventChange();
                } else {
                    setApiAppEventChange((APIAppEventChangeNotify) value);
                }
                break;
            case ROOM_APPLY:
                if (value == null) {
                    unsetRoomApply();
                } else {
                    setRoomApply((RoomApplyContent) value);
                }
                break;
            case ROOM_APPROVAL:
                if (value == null) {
                    unsetRoomApproval();
                } else {
                    setRoomApproval((RoomApprovalContent) value);
                }
                break;
            case ALERT_RULE:
                if (value == null) {
                    unsetAlertRule();
                } else {
                    setAlertRule((AlertRuleContent) value);
                }
                break;
            case FOLLOW:
                if (value == null) {
                    unsetFollow();
                } else {
                    setFollow((FollowMessageContent) value);
                }
                break;
            case PIN:
                if (value == null) {
                    unsetPin();
                } else {
                    setPin((PinMessageContent) value);
                }
                break;
            case PRAISE:
                if (value == null) {
                    unsetPraise();
                } else {
                    setPraise((PraiseMessageContent) value);
                }
                break;
            case SHARED_VIDEO:
                if (value == null) {
                    unsetSharedVideo();
                } else {
                    setSharedVideo((SharedVideoContent) value);
                }
                break;
            case TAG_DEL:
                if (value == null) {
                    unsetTagDel();
                } else {
                    setTagDel((TagDelContent) value);
                }
                break;
            default:
                break;
        }
    }

    public Object getFieldValue(_Fields field) {
        switch (field) {
            case PRESENCE:
                return getPresence();
            case PING:
                return getPing();
            case ACK_SENT:
                return getAckSent();
            case ACK_READ:
                return getAckRead();
            case ACK_RECEIVED:
                return getAckReceived();
            case TEXT:
                return getText();
            case MEDIA:
                return getMedia();
            case EMOJI:
                return getEmoji();
            case LINK_SHARE:
                return getLinkShare();
            case CLOUD_FILE:
                return getCloudFile();
            case CODE_CREATE:
                return getCodeCreate();
            case DOC_SEND:
                return getDocSend();
            case SUMMARY_CREATE:
                return getSummaryCreate();
            case REPORT:
                return getReport();
            case REVOCATION:
                return getRevocation();
            case MESSAGE_FORWARD:
                return getMessageForward();
            case CUSTOM_CONTENT:
                return getCustomContent();
            case COMMENT_CREATE:
                return getCommentCreate();
            case WIKI:
                return getWiki();
            case TODO:
                return getTodo();
            case GROUP_CREATE:
                return getGroupCreate();
            case GROUP_CLOSE:
                return getGroupClose();
            case GROUP_DEL:
                return getGroupDel();
            case GROUP_MEMBER_ADD:
                return getGroupMemberAdd();
            case GROUP_MEMBER_KICK:
                return getGroupMemberKick();
            case GROUP_NAME_UPDATE:
                return getGroupNameUpdate();
            case GROUP_AVATAR_UPDATE:
                return getGroupAvatarUpdate();
            case GROUP_OWNER_TRANSFER:
                return getGroupOwnerTransfer();
            case REMIND:
                return getRemind();
            case GROUP_PROPERTIES:
                return getGroupProperties();
            case GROUP_STATE_UPDATE:
                return getGroupStateUpdate();
            case MEMBER_ROLE_UPDATE:
                return getMemberRoleUpdate();
            case ROOM_ADMIN:
                return getRoomAdmin();
            case DOC_DEL:
                return getDocDel();
            case CONF_INVITE:
                return getConfInvite();
            case CONF_RECEIVE:
                return getConfReceive();
            case CONF_REJECT:
                return getConfReject();
            case CONF_CANCEL:
                return getConfCancel();
            case CONF_ALERT:
                return getConfAlert();
            case CONF_CHAT:
                return getConfChat();
            case CONF_SUMMARY:
                return getConfSummary();
            case CONF_UPLOAD:
                return getConfUpload();
            case CONF_DOC_DEL:
                return getConfDocDel();
            case CONF_SHARE:
                return getConfShare();
            case CALL_STATE:
                return getCallState();
            case INSTANT_INVITE:
                return getInstantInvite();
            case INSTANT_RECEIVE:
                return getInstantReceive();
            case INSTANT_REJECT:
                return getInstantReject();
            case TRANS_INVITE:
                return getTransInvite();
            case TRANS_RECEIVE:
                return getTransReceive();
            case TRANS_REJECT:
                return getTransReject();
            case TRANS_STOP:
                return getTransStop();
            case AUDIO_INVITE:
                return getAudioInvite();
            case AUDIO_RECENT_CALL:
                return getAudioRecentCall();
            case AUDIO_REJECT_CALL:
                return getAudioRejectCall();
            case AUDIO_BLOCK_CALL:
                return getAudioBlockCall();
            case DEPT_UPDATE:
                return getDeptUpdate();
            case DEPT_TRANSFER:
                return getDeptTransfer();
            case POSITION_UPDATE:
                return getPositionUpdate();
            case EMPLOYEE_ENTRY:
                return getEmployeeEntry();
            case EMPLOYEE_LEAVE:
                return getEmployeeLeave();
            case EMPLOYEE_RIGHTS_CHANGE:
                return getEmployeeRightsChange();
            case DEPT_PARENT_CHANGE:
                return getDeptParentChange();
            case DEPT_DELETE:
                return getDeptDelete();
            case COMPANY_JOIN:
                return getCompanyJoin();
            case EMPLOYEE_ENTRY_CONFIRM:
                return getEmployeeEntryConfirm();
            case EMPLOYEE_LEAVE_CONFIRM:
                return getEmployeeLeaveConfirm();
            case DEPT_TRANSFER_CONFIRM:
                return getDeptTransferConfirm();
            case SYSTEM_WELCOME:
                return getSystemWelcome();
            case CLIENT_UPDATE:
                return getClientUpdate();
            case PC_CLIENT_GUIDE:
                return getPcClientGuide();
            case PASSWORD_MODIFY:
                return getPasswordModify();
            case PWD_EXPIRE:
                return getPwdExpire();
            case COMPLETE_INFO:
                return getCompleteInfo();
            case CARD_UPDATE:
                return getCardUpdate();
            case CONTACTS_RELATION:
                return getContactsRelation();
            case AT_MESSAGE_READED:
                return getAtMessageReaded();
            case SESSION_TOP:
                return getSessionTop();
            case GROUP_TOP:
                return getGroupTop();
            case GROUP_WATERMARK:
                return getGroupWatermark();
            case GROUP_SCOPE:
                return getGroupScope();
            case GROUP_TAG_INFO_UPDATE:
                return getGroupTagInfoUpdate();
            case MEETING_ALERT_SETTING:
                return getMeetingAlertSetting();
            case PC_STATUS:
                return getPcStatus();
            case DN_PUSH_PC_ONLINE_SETTING:
                return getDnPushPCOnlineSetting();
            case TRIP_REMIND:
                return getTripRemind();
            case ALL_THREAD_READ:
                return getAllThreadRead();
            case API_TEXT:
                return getApiText();
            case API_IMAGE:
                return getApiImage();
            case API_FILE:
                return getApiFile();
            case API_OA:
                return getApiOA();
            case API_CUSTOMIZED:
                return getApiCustomized();
            case API_APP_CHANGE:
                return getApiAppChange();
            case API_APP_EVENT_CHANGE:
                return getApiAppEventChange();
            case ROOM_APPLY:
                return getRoomApply();
            case ROOM_APPROVAL:
                return getRoomApproval();
            case ALERT_RULE:
                return getAlertRule();
            case FOLLOW:
                return getFollow();
            case PIN:
                return getPin();
            case PRAISE:
                return getPraise();
            case SHARED_VIDEO:
                return getSharedVideo();
            case TAG_DEL:
                return getTagDel();
            default:
                throw new IllegalStateException();
        }
    }

    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case PRESENCE:
                return isSetPresence();
            case PING:
                return isSetPing();
            case ACK_SENT:
                return isSetAckSent();
            case ACK_READ:
                return isSetAckRead();
            case ACK_RECEIVED:
                return isSetAckReceived();
            case TEXT:
                return isSetText();
            case MEDIA:
                return isSetMedia();
            case EMOJI:
                return isSetEmoji();
            case LINK_SHARE:
                return isSetLinkShare();
            case CLOUD_FILE:
                return isSetCloudFile();
            case CODE_CREATE:
                return isSetCodeCreate();
            case DOC_SEND:
                return isSetDocSend();
            case SUMMARY_CREATE:
                return isSetSummaryCreate();
            case REPORT:
                return isSetReport();
            case REVOCATION:
                return isSetRevocation();
            case MESSAGE_FORWARD:
                return isSetMessageForward();
            case CUSTOM_CONTENT:
                return isSetCustomContent();
            case COMMENT_CREATE:
                return isSetCommentCreate();
            case WIKI:
                return isSetWiki();
            case TODO:
                return isSetTodo();
            case GROUP_CREATE:
                return isSetGroupCreate();
            case GROUP_CLOSE:
                return isSetGroupClose();
            case GROUP_DEL:
                return isSetGroupDel();
            case GROUP_MEMBER_ADD:
                return isSetGroupMemberAdd();
            case GROUP_MEMBER_KICK:
                return isSetGroupMemberKick();
            case GROUP_NAME_UPDATE:
                return isSetGroupNameUpdate();
            case GROUP_AVATAR_UPDATE:
                return isSetGroupAvatarUpdate();
            case GROUP_OWNER_TRANSFER:
                return isSetGroupOwnerTransfer();
            case REMIND:
                return isSetRemind();
            case GROUP_PROPERTIES:
                return isSetGroupProperties();
            case GROUP_STATE_UPDATE:
                return isSetGroupStateUpdate();
            case MEMBER_ROLE_UPDATE:
                return isSetMemberRoleUpdate();
            case ROOM_ADMIN:
                return isSetRoomAdmin();
            case DOC_DEL:
                return isSetDocDel();
            case CONF_INVITE:
                return isSetConfInvite();
            case CONF_RECEIVE:
                return isSetConfReceive();
            case CONF_REJECT:
                return isSetConfReject();
            case CONF_CANCEL:
                return isSetConfCancel();
            case CONF_ALERT:
                return isSetConfAlert();
            case CONF_CHAT:
                return isSetConfChat();
            case CONF_SUMMARY:
                return isSetConfSummary();
            case CONF_UPLOAD:
                return isSetConfUpload();
            case CONF_DOC_DEL:
                return isSetConfDocDel();
            case CONF_SHARE:
                return isSetConfShare();
            case CALL_STATE:
                return isSetCallState();
            case INSTANT_INVITE:
                return isSetInstantInvite();
            case INSTANT_RECEIVE:
                return isSetInstantReceive();
            case INSTANT_REJECT:
                return isSetInstantReject();
            case TRANS_INVITE:
                return isSetTransInvite();
            case TRANS_RECEIVE:
                return isSetTransReceive();
            case TRANS_REJECT:
                return isSetTransReject();
            case TRANS_STOP:
                return isSetTransStop();
            case AUDIO_INVITE:
                return isSetAudioInvite();
            case AUDIO_RECENT_CALL:
                return isSetAudioRecentCall();
            case AUDIO_REJECT_CALL:
                return isSetAudioRejectCall();
            case AUDIO_BLOCK_CALL:
                return isSetAudioBlockCall();
            case DEPT_UPDATE:
                return isSetDeptUpdate();
            case DEPT_TRANSFER:
                return isSetDeptTransfer();
            case POSITION_UPDATE:
                return isSetPositionUpdate();
            case EMPLOYEE_ENTRY:
                return isSetEmployeeEntry();
            case EMPLOYEE_LEAVE:
                return isSetEmployeeLeave();
            case EMPLOYEE_RIGHTS_CHANGE:
                return isSetEmployeeRightsChange();
            case DEPT_PARENT_CHANGE:
                return isSetDeptParentChange();
            case DEPT_DELETE:
                return isSetDeptDelete();
            case COMPANY_JOIN:
                return isSetCompanyJoin();
            case EMPLOYEE_ENTRY_CONFIRM:
                return isSetEmployeeEntryConfirm();
            case EMPLOYEE_LEAVE_CONFIRM:
                return isSetEmployeeLeaveConfirm();
            case DEPT_TRANSFER_CONFIRM:
                return isSetDeptTransferConfirm();
            case SYSTEM_WELCOME:
                return isSetSystemWelcome();
            case CLIENT_UPDATE:
                return isSetClientUpdate();
            case PC_CLIENT_GUIDE:
                return isSetPcClientGuide();
            case PASSWORD_MODIFY:
                return isSetPasswordModify();
            case PWD_EXPIRE:
                return isSetPwdExpire();
            case COMPLETE_INFO:
                return isSetCompleteInfo();
            case CARD_UPDATE:
                return isSetCardUpdate();
            case CONTACTS_RELATION:
                return isSetContactsRelation();
            case AT_MESSAGE_READED:
                return isSetAtMessageReaded();
            case SESSION_TOP:
                return isSetSessionTop();
            case GROUP_TOP:
                return isSetGroupTop();
            case GROUP_WATERMARK:
                return isSetGroupWatermark();
            case GROUP_SCOPE:
                return isSetGroupScope();
            case GROUP_TAG_INFO_UPDATE:
                return isSetGroupTagInfoUpdate();
            case MEETING_ALERT_SETTING:
                return isSetMeetingAlertSetting();
            case PC_STATUS:
                return isSetPcStatus();
            case DN_PUSH_PC_ONLINE_SETTING:
                return isSetDnPushPCOnlineSetting();
            case TRIP_REMIND:
                return isSetTripRemind();
            case ALL_THREAD_READ:
                return isSetAllThreadRead();
            case API_TEXT:
                return isSetApiText();
            case API_IMAGE:
                return isSetApiImage();
            case API_FILE:
                return isSetApiFile();
            case API_OA:
                return isSetApiOA();
            case API_CUSTOMIZED:
                return isSetApiCustomized();
            case API_APP_CHANGE:
                return isSetApiAppChange();
            case API_APP_EVENT_CHANGE:
                return isSetApiAppEventChange();
            case ROOM_APPLY:
                return isSetRoomApply();
            case ROOM_APPROVAL:
                return isSetRoomApproval();
            case ALERT_RULE:
                return isSetAlertRule();
            case FOLLOW:
                return isSetFollow();
            case PIN:
                return isSetPin();
            case PRAISE:
                return isSetPraise();
            case SHARED_VIDEO:
                return isSetSharedVideo();
            case TAG_DEL:
                return isSetTagDel();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof UcMessageBody) {
            return this.equals((UcMessageBody) that);
        }
        return false;
    }

    public boolean equals(UcMessageBody that) {
        if (that == null) {
            return false;
        }
        boolean this_present_presence = this.isSetPresence();
        boolean that_present_presence = that.isSetPresence();
        if (this_present_presence || that_present_presence) {
            if (!(this_present_presence && that_present_presence)) {
                return false;
            }
            if (!this.presence.equals(that.presence)) {
                return false;
            }
        }
        boolean this_present_ping = this.isSetPing();
        boolean that_present_ping = that.isSetPing();
        if (this_present_ping || that_present_ping) {
            if (!(this_present_ping && that_present_ping)) {
                return false;
            }
            if (!this.ping.equals(that.ping)) {
                return false;
            }
        }
        boolean this_present_ackSent = this.isSetAckSent();
        boolean that_present_ackSent = that.isSetAckSent();
        if (this_present_ackSent || that_present_ackSent) {
            if (!(this_present_ackSent && that_present_ackSent)) {
                return false;
            }
            if (!this.ackSent.equals(that.ackSent)) {
                return false;
            }
        }
        boolean this_present_ackRead = this.isSetAckRead();
        boolean that_present_ackRead = that.isSetAckRead();
        if (this_present_ackRead || that_present_ackRead) {
            if (!(this_present_ackRead && that_present_ackRead)) {
                return false;
            }
            if (!this.ackRead.equals(that.ackRead)) {
                return false;
            }
        }
        boolean this_present_ackReceived = this.isSetAckReceived();
        boolean that_present_ackReceived = that.isSetAckReceived();
        if (this_present_ackReceived || that_present_ackReceived) {
            if (!(this_present_ackReceived && that_present_ackReceived)) {
                return false;
            }
            if (!this.ackReceived.equals(that.ackReceived)) {
                return false;
            }
        }
        boolean this_present_text = this.isSetText();
        boolean that_present_text = that.isSetText();
        if (this_present_text || that_present_text) {
            if (!(this_present_text && that_present_text)) {
                return false;
            }
            if (!this.text.equals(that.text)) {
                return false;
            }
        }
        boolean this_present_media = this.isSetMedia();
        boolean that_present_media = that.isSetMedia();
        if (this_present_media || that_present_media) {
            if (!(this_present_media && that_present_media)) {
                return false;
            }
            if (!this.media.equals(that.media)) {
                return false;
            }
        }
        boolean this_present_emoji = this.isSetEmoji();
        boolean that_present_emoji = that.isSetEmoji();
        if (this_present_emoji || that_present_emoji) {
            if (!(this_present_emoji && that_present_emoji)) {
                return false;
            }
            if (!this.emoji.equals(that.emoji)) {
                return false;
            }
        }
        boolean this_present_linkShare = this.isSetLinkShare();
        boolean that_present_linkShare = that.isSetLinkShare();
        if (this_present_linkShare || that_present_linkShare) {
            if (!(this_present_linkShare && that_present_linkShare)) {
                return false;
            }
            if (!this.linkShare.equals(that.linkShare)) {
                return false;
            }
        }
        boolean this_present_cloudFile = this.isSetCloudFile();
        boolean that_present_cloudFile = that.isSetCloudFile();
        if (this_present_cloudFile || that_present_cloudFile) {
            if (!(this_present_cloudFile && that_present_cloudFile)) {
                return false;
            }
            if (!this.cloudFile.equals(that.cloudFile)) {
                return false;
            }
        }
        boolean this_present_codeCreate = this.isSetCodeCreate();
        boolean that_present_codeCreate = that.isSetCodeCreate();
        if (this_present_codeCreate || that_present_codeCreate) {
            if (!(this_present_codeCreate && that_present_codeCreate)) {
                return false;
            }
            if (!this.codeCreate.equals(that.codeCreate)) {
                return false;
            }
        }
        boolean this_present_docSend = this.isSetDocSend();
        boolean that_present_docSend = that.isSetDocSend();
        if (this_present_docSend || that_present_docSend) {
            if (!(this_present_docSend && that_present_docSend)) {
                return false;
            }
            if (!this.docSend.equals(that.docSend)) {
                return false;
            }
        }
        boolean this_present_summaryCreate = this.isSetSummaryCreate();
        boolean that_present_summaryCreate = that.isSetSummaryCreate();
        if (this_present_summaryCreate || that_present_summaryCreate) {
            if (!(this_present_summaryCreate && that_present_summaryCreate)) {
                return false;
            }
            if (!this.summaryCreate.equals(that.summaryCreate)) {
                return false;
            }
        }
        boolean this_present_report = this.isSetReport();
        boolean that_present_report = that.isSetReport();
        if (this_present_report || that_present_report) {
            if (!(this_present_report && that_present_report)) {
                return false;
            }
            if (!this.report.equals(that.report)) {
                return false;
            }
        }
        boolean this_present_revocation = this.isSetRevocation();
        boolean that_present_revocation = that.isSetRevocation();
        if (this_present_revocation || that_present_revocation) {
            if (!(this_present_revocation && that_present_revocation)) {
                return false;
            }
            if (!this.revocation.equals(that.revocation)) {
                return false;
            }
        }
        boolean this_present_messageForward = this.isSetMessageForward();
        boolean that_present_messageForward = that.isSetMessageForward();
        if (this_present_messageForward || that_present_messageForward) {
            if (!(this_present_messageForward && that_present_messageForward)) {
                return false;
            }
            if (!this.messageForward.equals(that.messageForward)) {
                return false;
            }
        }
        boolean this_present_customContent = this.isSetCustomContent();
        boolean that_present_customContent = that.isSetCustomContent();
        if (this_present_customContent || that_present_customContent) {
            if (!(this_present_customContent && that_present_customContent)) {
                return false;
            }
            if (!this.customContent.equals(that.customContent)) {
                return false;
            }
        }
        boolean this_present_commentCreate = this.isSetCommentCreate();
        boolean that_present_commentCreate = that.isSetCommentCreate();
        if (this_present_commentCreate || that_present_commentCreate) {
            if (!(this_present_commentCreate && that_present_commentCreate)) {
                return false;
            }
            if (!this.commentCreate.equals(that.commentCreate)) {
                return false;
            }
        }
        boolean this_present_wiki = this.isSetWiki();
        boolean that_present_wiki = that.isSetWiki();
        if (this_present_wiki || that_present_wiki) {
            if (!(this_present_wiki && that_present_wiki)) {
                return false;
            }
            if (!this.wiki.equals(that.wiki)) {
                return false;
            }
        }
        boolean this_present_todo = this.isSetTodo();
        boolean that_present_todo = that.isSetTodo();
        if (this_present_todo || that_present_todo) {
            if (!(this_present_todo && that_present_todo)) {
                return false;
            }
            if (!this.todo.equals(that.todo)) {
                return false;
            }
        }
        boolean this_present_groupCreate = this.isSetGroupCreate();
        boolean that_present_groupCreate = that.isSetGroupCreate();
        if (this_present_groupCreate || that_present_groupCreate) {
            if (!(this_present_groupCreate && that_present_groupCreate)) {
                return false;
            }
            if (!this.groupCreate.equals(that.groupCreate)) {
                return false;
            }
        }
        boolean this_present_groupClose = this.isSetGroupClose();
        boolean that_present_groupClose = that.isSetGroupClose();
        if (this_present_groupClose || that_present_groupClose) {
            if (!(this_present_groupClose && that_present_groupClose)) {
                return false;
            }
            if (!this.groupClose.equals(that.groupClose)) {
                return false;
            }
        }
        boolean this_present_groupDel = this.isSetGroupDel();
        boolean that_present_groupDel = that.isSetGroupDel();
        if (this_present_groupDel || that_present_groupDel) {
            if (!(this_present_groupDel && that_present_groupDel)) {
                return false;
            }
            if (!this.groupDel.equals(that.groupDel)) {
                return false;
            }
        }
        boolean this_present_groupMemberAdd = this.isSetGroupMemberAdd();
        boolean that_present_groupMemberAdd = that.isSetGroupMemberAdd();
        if (this_present_groupMemberAdd || that_present_groupMemberAdd) {
            if (!(this_present_groupMemberAdd && that_present_groupMemberAdd)) {
                return false;
            }
            if (!this.groupMemberAdd.equals(that.groupMemberAdd)) {
                return false;
            }
        }
        boolean this_present_groupMemberKick = this.isSetGroupMemberKick();
        boolean that_present_groupMemberKick = that.isSetGroupMemberKick();
        if (this_present_groupMemberKick || that_present_groupMemberKick) {
            if (!(this_present_groupMemberKick && that_present_groupMemberKick)) {
                return false;
            }
            if (!this.groupMemberKick.equals(that.groupMemberKick)) {
                return false;
            }
        }
        boolean this_present_groupNameUpdate = this.isSetGroupNameUpdate();
        boolean that_present_groupNameUpdate = that.isSetGroupNameUpdate();
        if (this_present_groupNameUpdate || that_present_groupNameUpdate) {
            if (!(this_present_groupNameUpdate && that_present_groupNameUpdate)) {
                return false;
            }
            if (!this.groupNameUpdate.equals(that.groupNameUpdate)) {
                return false;
            }
        }
        boolean this_present_groupAvatarUpdate = this.isSetGroupAvatarUpdate();
        boolean that_present_groupAvatarUpdate = that.isSetGroupAvatarUpdate();
        if (this_present_groupAvatarUpdate || that_present_groupAvatarUpdate) {
            if (!(this_present_groupAvatarUpdate && that_present_groupAvatarUpdate)) {
                return false;
            }
            if (!this.groupAvatarUpdate.equals(that.groupAvatarUpdate)) {
                return false;
            }
        }
        boolean this_present_groupOwnerTransfer = this.isSetGroupOwnerTransfer();
        boolean that_present_groupOwnerTransfer = that.isSetGroupOwnerTransfer();
        if (this_present_groupOwnerTransfer || that_present_groupOwnerTransfer) {
            if (!(this_present_groupOwnerTransfer && that_present_groupOwnerTransfer)) {
                return false;
            }
            if (!this.groupOwnerTransfer.equals(that.groupOwnerTransfer)) {
                return false;
            }
        }
        boolean this_present_remind = this.isSetRemind();
        boolean that_present_remind = that.isSetRemind();
        if (this_present_remind || that_present_remind) {
            if (!(this_present_remind && that_present_remind)) {
                return false;
            }
            if (!this.remind.equals(that.remind)) {
                return false;
            }
        }
        boolean this_present_groupProperties = this.isSetGroupProperties();
        boolean that_present_groupProperties = that.isSetGroupProperties();
        if (this_present_groupProperties || that_present_groupProperties) {
            if (!(this_present_groupProperties && that_present_groupProperties)) {
                return false;
            }
            if (!this.groupProperties.equals(that.groupProperties)) {
                return false;
            }
        }
        boolean this_present_groupStateUpdate = this.isSetGroupStateUpdate();
        boolean that_present_groupStateUpdate = that.isSetGroupStateUpdate();
        if (this_present_groupStateUpdate || that_present_groupStateUpdate) {
            if (!(this_present_groupStateUpdate && that_present_groupStateUpdate)) {
                return false;
            }
            if (!this.groupStateUpdate.equals(that.groupStateUpdate)) {
                return false;
            }
        }
        boolean this_present_memberRoleUpdate = this.isSetMemberRoleUpdate();
        boolean that_present_memberRoleUpdate = that.isSetMemberRoleUpdate();
        if (this_present_memberRoleUpdate || that_present_memberRoleUpdate) {
            if (!(this_present_memberRoleUpdate && that_present_memberRoleUpdate)) {
                return false;
            }
            if (!this.memberRoleUpdate.equals(that.memberRoleUpdate)) {
                return false;
            }
        }
        boolean this_present_roomAdmin = this.isSetRoomAdmin();
        boolean that_present_roomAdmin = that.isSetRoomAdmin();
        if (this_present_roomAdmin || that_present_roomAdmin) {
            if (!(this_present_roomAdmin && that_present_roomAdmin)) {
                return false;
            }
            if (!this.roomAdmin.equals(that.roomAdmin)) {
                return false;
            }
        }
        boolean this_present_docDel = this.isSetDocDel();
        boolean that_present_docDel = that.isSetDocDel();
        if (this_present_docDel || that_present_docDel) {
            if (!(this_present_docDel && that_present_docDel)) {
                return false;
            }
            if (!this.docDel.equals(that.docDel)) {
                return false;
            }
        }
        boolean this_present_confInvite = this.isSetConfInvite();
        boolean that_present_confInvite = that.isSetConfInvite();
        if (this_present_confInvite || that_present_confInvite) {
            if (!(this_present_confInvite && that_present_confInvite)) {
                return false;
            }
            if (!this.confInvite.equals(that.confInvite)) {
                return false;
            }
        }
        boolean this_present_confReceive = this.isSetConfReceive();
        boolean that_present_confReceive = that.isSetConfReceive();
        if (this_present_confReceive || that_present_confReceive) {
            if (!(this_present_confReceive && that_present_confReceive)) {
                return false;
            }
            if (!this.confReceive.equals(that.confReceive)) {
                return false;
            }
        }
        boolean this_present_confReject = this.isSetConfReject();
        boolean that_present_confReject = that.isSetConfReject();
        if (this_present_confReject || that_present_confReject) {
            if (!(this_present_confReject && that_present_confReject)) {
                return false;
            }
            if (!this.confReject.equals(that.confReject)) {
                return false;
            }
        }
        boolean this_present_confCancel = this.isSetConfCancel();
        boolean that_present_confCancel = that.isSetConfCancel();
        if (this_present_confCancel || that_present_confCancel) {
            if (!(this_present_confCancel && that_present_confCancel)) {
                return false;
            }
            if (!this.confCancel.equals(that.confCancel)) {
                return false;
            }
        }
        boolean this_present_confAlert = this.isSetConfAlert();
        boolean that_present_confAlert = that.isSetConfAlert();
        if (this_present_confAlert || that_present_confAlert) {
            if (!(this_present_confAlert && that_present_confAlert)) {
                return false;
            }
            if (!this.confAlert.equals(that.confAlert)) {
                return false;
            }
        }
        boolean this_present_confChat = this.isSetConfChat();
        boolean that_present_confChat = that.isSetConfChat();
        if (this_present_confChat || that_present_confChat) {
            if (!(this_present_confChat && that_present_confChat)) {
                return false;
            }
            if (!this.confChat.equals(that.confChat)) {
                return false;
            }
        }
        boolean this_present_confSummary = this.isSetConfSummary();
        boolean that_present_confSummary = that.isSetConfSummary();
        if (this_present_confSummary || that_present_confSummary) {
            if (!(this_present_confSummary && that_present_confSummary)) {
                return false;
            }
            if (!this.confSummary.equals(that.confSummary)) {
                return false;
            }
        }
        boolean this_present_confUpload = this.isSetConfUpload();
        boolean that_present_confUpload = that.isSetConfUpload();
        if (this_present_confUpload || that_present_confUpload) {
            if (!(this_present_confUpload && that_present_confUpload)) {
                return false;
            }
            if (!this.confUpload.equals(that.confUpload)) {
                return false;
            }
        }
        boolean this_present_confDocDel = this.isSetConfDocDel();
        boolean that_present_confDocDel = that.isSetConfDocDel();
        if (this_present_confDocDel || that_present_confDocDel) {
            if (!(this_present_confDocDel && that_present_confDocDel)) {
                return false;
            }
            if (!this.confDocDel.equals(that.confDocDel)) {
                return false;
            }
        }
        boolean this_present_confShare = this.isSetConfShare();
        boolean that_present_confShare = that.isSetConfShare();
        if (this_present_confShare || that_present_confShare) {
            if (!(this_present_confShare && that_present_confShare)) {
                return false;
            }
            if (!this.confShare.equals(that.confShare)) {
                return false;
            }
        }
        boolean this_present_callState = this.isSetCallState();
        boolean that_present_callState = that.isSetCallState();
        if (this_present_callState || that_present_callState) {
            if (!(this_present_callState && that_present_callState)) {
                return false;
            }
            if (!this.callState.equals(that.callState)) {
                return false;
            }
        }
        boolean this_present_instantInvite = this.isSetInstantInvite();
        boolean that_present_instantInvite = that.isSetInstantInvite();
        if (this_present_instantInvite || that_present_instantInvite) {
            if (!(this_present_instantInvite && that_present_instantInvite)) {
                return false;
            }
            if (!this.instantInvite.equals(that.instantInvite)) {
                return false;
            }
        }
        boolean this_present_instantReceive = this.isSetInstantReceive();
        boolean that_present_instantReceive = that.isSetInstantReceive();
        if (this_present_instantReceive || that_present_instantReceive) {
            if (!(this_present_instantReceive && that_present_instantReceive)) {
                return false;
            }
            if (!this.instantReceive.equals(that.instantReceive)) {
                return false;
            }
        }
        boolean this_present_instantReject = this.isSetInstantReject();
        boolean that_present_instantReject = that.isSetInstantReject();
        if (this_present_instantReject || that_present_instantReject) {
            if (!(this_present_instantReject && that_present_instantReject)) {
                return false;
            }
            if (!this.instantReject.equals(that.instantReject)) {
                return false;
            }
        }
        boolean this_present_transInvite = this.isSetTransInvite();
        boolean that_present_transInvite = that.isSetTransInvite();
        if (this_present_transInvite || that_present_transInvite) {
            if (!(this_present_transInvite && that_present_transInvite)) {
                return false;
            }
            if (!this.transInvite.equals(that.transInvite)) {
                return false;
            }
        }
        boolean this_present_transReceive = this.isSetTransReceive();
        boolean that_present_transReceive = that.isSetTransReceive();
        if (this_present_transReceive || that_present_transReceive) {
            if (!(this_present_transReceive && that_present_transReceive)) {
                return false;
            }
            if (!this.transReceive.equals(that.transReceive)) {
                return false;
            }
        }
        boolean this_present_transReject = this.isSetTransReject();
        boolean that_present_transReject = that.isSetTransReject();
        if (this_present_transReject || that_present_transReject) {
            if (!(this_present_transReject && that_present_transReject)) {
                return false;
            }
            if (!this.transReject.equals(that.transReject)) {
                return false;
            }
        }
        boolean this_present_transStop = this.isSetTransStop();
        boolean that_present_transStop = that.isSetTransStop();
        if (this_present_transStop || that_present_transStop) {
            if (!(this_present_transStop && that_present_transStop)) {
                return false;
            }
            if (!this.transStop.equals(that.transStop)) {
                return false;
            }
        }
        boolean this_present_audioInvite = this.isSetAudioInvite();
        boolean that_present_audioInvite = that.isSetAudioInvite();
        if (this_present_audioInvite || that_present_audioInvite) {
            if (!(this_present_audioInvite && that_present_audioInvite)) {
                return false;
            }
            if (!this.audioInvite.equals(that.audioInvite)) {
                return false;
            }
        }
        boolean this_present_audioRecentCall = this.isSetAudioRecentCall();
        boolean that_present_audioRecentCall = that.isSetAudioRecentCall();
        if (this_present_audioRecentCall || that_present_audioRecentCall) {
            if (!(this_present_audioRecentCall && that_present_audioRecentCall)) {
                return false;
            }
            if (!this.audioRecentCall.equals(that.audioRecentCall)) {
                return false;
            }
        }
        boolean this_present_audioRejectCall = this.isSetAudioRejectCall();
        boolean that_present_audioRejectCall = that.isSetAudioRejectCall();
        if (this_present_audioRejectCall || that_present_audioRejectCall) {
            if (!(this_present_audioRejectCall && that_present_audioRejectCall)) {
                return false;
            }
            if (!this.audioRejectCall.equals(that.audioRejectCall)) {
                return false;
            }
        }
        boolean this_present_audioBlockCall = this.isSetAudioBlockCall();
        boolean that_present_audioBlockCall = that.isSetAudioBlockCall();
        if (this_present_audioBlockCall || that_present_audioBlockCall) {
            if (!(this_present_audioBlockCall && that_present_audioBlockCall)) {
                return false;
            }
            if (!this.audioBlockCall.equals(that.audioBlockCall)) {
                return false;
            }
        }
        boolean this_present_deptUpdate = this.isSetDeptUpdate();
        boolean that_present_deptUpdate = that.isSetDeptUpdate();
        if (this_present_deptUpdate || that_present_deptUpdate) {
            if (!(this_present_deptUpdate && that_present_deptUpdate)) {
                return false;
            }
            if (!this.deptUpdate.equals(that.deptUpdate)) {
                return false;
            }
        }
        boolean this_present_deptTransfer = this.isSetDeptTransfer();
        boolean that_present_deptTransfer = that.isSetDeptTransfer();
        if (this_present_deptTransfer || that_present_deptTransfer) {
            if (!(this_present_deptTransfer && that_present_deptTransfer)) {
                return false;
            }
            if (!this.deptTransfer.equals(that.deptTransfer)) {
                return false;
            }
        }
        boolean this_present_positionUpdate = this.isSetPositionUpdate();
        boolean that_present_positionUpdate = that.isSetPositionUpdate();
        if (this_present_positionUpdate || that_present_positionUpdate) {
            if (!(this_present_positionUpdate && that_present_positionUpdate)) {
                return false;
            }
            if (!this.positionUpdate.equals(that.positionUpdate)) {
                return false;
            }
        }
        boolean this_present_employeeEntry = this.isSetEmployeeEntry();
        boolean that_present_employeeEntry = that.isSetEmployeeEntry();
        if (this_present_employeeEntry || that_present_employeeEntry) {
            if (!(this_present_employeeEntry && that_present_employeeEntry)) {
                return false;
            }
            if (!this.employeeEntry.equals(that.employeeEntry)) {
                return false;
            }
        }
        boolean this_present_employeeLeave = this.isSetEmployeeLeave();
        boolean that_present_employeeLeave = that.isSetEmployeeLeave();
        if (this_present_employeeLeave || that_present_employeeLeave) {
            if (!(this_present_employeeLeave && that_present_employeeLeave)) {
                return false;
            }
            if (!this.employeeLeave.equals(that.employeeLeave)) {
                return false;
            }
        }
        boolean this_present_employeeRightsChange = this.isSetEmployeeRightsChange();
        boolean that_present_employeeRightsChange = that.isSetEmployeeRightsChange();
        if (this_present_employeeRightsChange || that_present_employeeRightsChange) {
            if (!(this_present_employeeRightsChange && that_present_employeeRightsChange)) {
                return false;
            }
            if (!this.employeeRightsChange.equals(that.employeeRightsChange)) {
                return false;
            }
        }
        boolean this_present_deptParentChange = this.isSetDeptParentChange();
        boolean that_present_deptParentChange = that.isSetDeptParentChange();
        if (this_present_deptParentChange || that_present_deptParentChange) {
            if (!(this_present_deptParentChange && that_present_deptParentChange)) {
                return false;
            }
            if (!this.deptParentChange.equals(that.deptParentChange)) {
                return false;
            }
        }
        boolean this_present_deptDelete = this.isSetDeptDelete();
        boolean that_present_deptDelete = that.isSetDeptDelete();
        if (this_present_deptDelete || that_present_deptDelete) {
            if (!(this_present_deptDelete && that_present_deptDelete)) {
                return false;
            }
            if (!this.deptDelete.equals(that.deptDelete)) {
                return false;
            }
        }
        boolean this_present_companyJoin = this.isSetCompanyJoin();
        boolean that_present_companyJoin = that.isSetCompanyJoin();
        if (this_present_companyJoin || that_present_companyJoin) {
            if (!(this_present_companyJoin && that_present_companyJoin)) {
                return false;
            }
            if (!this.companyJoin.equals(that.companyJoin)) {
                return false;
            }
        }
        boolean this_present_employeeEntryConfirm = this.isSetEmployeeEntryConfirm();
        boolean that_present_employeeEntryConfirm = that.isSetEmployeeEntryConfirm();
        if (this_present_employeeEntryConfirm || that_present_employeeEntryConfirm) {
            if (!(this_present_employeeEntryConfirm && that_present_employeeEntryConfirm)) {
                return false;
            }
            if (!this.employeeEntryConfirm.equals(that.employeeEntryConfirm)) {
                return false;
            }
        }
        boolean this_present_employeeLeaveConfirm = this.isSetEmployeeLeaveConfirm();
        boolean that_present_employeeLeaveConfirm = that.isSetEmployeeLeaveConfirm();
        if (this_present_employeeLeaveConfirm || that_present_employeeLeaveConfirm) {
            if (!(this_present_employeeLeaveConfirm && that_present_employeeLeaveConfirm)) {
                return false;
            }
            if (!this.employeeLeaveConfirm.equals(that.employeeLeaveConfirm)) {
                return false;
            }
        }
        boolean this_present_deptTransferConfirm = this.isSetDeptTransferConfirm();
        boolean that_present_deptTransferConfirm = that.isSetDeptTransferConfirm();
        if (this_present_deptTransferConfirm || that_present_deptTransferConfirm) {
            if (!(this_present_deptTransferConfirm && that_present_deptTransferConfirm)) {
                return false;
            }
            if (!this.deptTransferConfirm.equals(that.deptTransferConfirm)) {
                return false;
            }
        }
        boolean this_present_systemWelcome = this.isSetSystemWelcome();
        boolean that_present_systemWelcome = that.isSetSystemWelcome();
        if (this_present_systemWelcome || that_present_systemWelcome) {
            if (!(this_present_systemWelcome && that_present_systemWelcome)) {
                return false;
            }
            if (!this.systemWelcome.equals(that.systemWelcome)) {
                return false;
            }
        }
        boolean this_present_clientUpdate = this.isSetClientUpdate();
        boolean that_present_clientUpdate = that.isSetClientUpdate();
        if (this_present_clientUpdate || that_present_clientUpdate) {
            if (!(this_present_clientUpdate && that_present_clientUpdate)) {
                return false;
            }
            if (!this.clientUpdate.equals(that.clientUpdate)) {
                return false;
            }
        }
        boolean this_present_pcClientGuide = this.isSetPcClientGuide();
        boolean that_present_pcClientGuide = that.isSetPcClientGuide();
        if (this_present_pcClientGuide || that_present_pcClientGuide) {
            if (!(this_present_pcClientGuide && that_present_pcClientGuide)) {
                return false;
            }
            if (!this.pcClientGuide.equals(that.pcClientGuide)) {
                return false;
            }
        }
        boolean this_present_passwordModify = this.isSetPasswordModify();
        boolean that_present_passwordModify = that.isSetPasswordModify();
        if (this_present_passwordModify || that_present_passwordModify) {
            if (!(this_present_passwordModify && that_present_passwordModify)) {
                return false;
            }
            if (!this.passwordModify.equals(that.passwordModify)) {
                return false;
            }
        }
        boolean this_present_pwdExpire = this.isSetPwdExpire();
        boolean that_present_pwdExpire = that.isSetPwdExpire();
        if (this_present_pwdExpire || that_present_pwdExpire) {
            if (!(this_present_pwdExpire && that_present_pwdExpire)) {
                return false;
            }
            if (!this.pwdExpire.equals(that.pwdExpire)) {
                return false;
            }
        }
        boolean this_present_completeInfo = this.isSetCompleteInfo();
        boolean that_present_completeInfo = that.isSetCompleteInfo();
        if (this_present_completeInfo || that_present_completeInfo) {
            if (!(this_present_completeInfo && that_present_completeInfo)) {
                return false;
            }
            if (!this.completeInfo.equals(that.completeInfo)) {
                return false;
            }
        }
        boolean this_present_cardUpdate = this.isSetCardUpdate();
        boolean that_present_cardUpdate = that.isSetCardUpdate();
        if (this_present_cardUpdate || that_present_cardUpdate) {
            if (!(this_present_cardUpdate && that_present_cardUpdate)) {
                return false;
            }
            if (!this.cardUpdate.equals(that.cardUpdate)) {
                return false;
            }
        }
        boolean this_present_contactsRelation = this.isSetContactsRelation();
        boolean that_present_contactsRelation = that.isSetContactsRelation();
        if (this_present_contactsRelation || that_present_contactsRelation) {
            if (!(this_present_contactsRelation && that_present_contactsRelation)) {
                return false;
            }
            if (!this.contactsRelation.equals(that.contactsRelation)) {
                return false;
            }
        }
        boolean this_present_atMessageReaded = this.isSetAtMessageReaded();
        boolean that_present_atMessageReaded = that.isSetAtMessageReaded();
        if (this_present_atMessageReaded || that_present_atMessageReaded) {
            if (!(this_present_atMessageReaded && that_present_atMessageReaded)) {
                return false;
            }
            if (!this.atMessageReaded.equals(that.atMessageReaded)) {
                return false;
            }
        }
        boolean this_present_sessionTop = this.isSetSessionTop();
        boolean that_present_sessionTop = that.isSetSessionTop();
        if (this_present_sessionTop || that_present_sessionTop) {
            if (!(this_present_sessionTop && that_present_sessionTop)) {
                return false;
            }
            if (!this.sessionTop.equals(that.sessionTop)) {
                return false;
            }
        }
        boolean this_present_groupTop = this.isSetGroupTop();
        boolean that_present_groupTop = that.isSetGroupTop();
        if (this_present_groupTop || that_present_groupTop) {
            if (!(this_present_groupTop && that_present_groupTop)) {
                return false;
            }
            if (!this.groupTop.equals(that.groupTop)) {
                return false;
            }
        }
        boolean this_present_groupWatermark = this.isSetGroupWatermark();
        boolean that_present_groupWatermark = that.isSetGroupWatermark();
        if (this_present_groupWatermark || that_present_groupWatermark) {
            if (!(this_present_groupWatermark && that_present_groupWatermark)) {
                return false;
            }
            if (!this.groupWatermark.equals(that.groupWatermark)) {
                return false;
            }
        }
        boolean this_present_groupScope = this.isSetGroupScope();
        boolean that_present_groupScope = that.isSetGroupScope();
        if (this_present_groupScope || that_present_groupScope) {
            if (!(this_present_groupScope && that_present_groupScope)) {
                return false;
            }
            if (!this.groupScope.equals(that.groupScope)) {
                return false;
            }
        }
        boolean this_present_groupTagInfoUpdate = this.isSetGroupTagInfoUpdate();
        boolean that_present_groupTagInfoUpdate = that.isSetGroupTagInfoUpdate();
        if (this_present_groupTagInfoUpdate || that_present_groupTagInfoUpdate) {
            if (!(this_present_groupTagInfoUpdate && that_present_groupTagInfoUpdate)) {
                return false;
            }
            if (!this.groupTagInfoUpdate.equals(that.groupTagInfoUpdate)) {
                return false;
            }
        }
        boolean this_present_meetingAlertSetting = this.isSetMeetingAlertSetting();
        boolean that_present_meetingAlertSetting = that.isSetMeetingAlertSetting();
        if (this_present_meetingAlertSetting || that_present_meetingAlertSetting) {
            if (!(this_present_meetingAlertSetting && that_present_meetingAlertSetting)) {
                return false;
            }
            if (!this.meetingAlertSetting.equals(that.meetingAlertSetting)) {
                return false;
            }
        }
        boolean this_present_pcStatus = this.isSetPcStatus();
        boolean that_present_pcStatus = that.isSetPcStatus();
        if (this_present_pcStatus || that_present_pcStatus) {
            if (!(this_present_pcStatus && that_present_pcStatus)) {
                return false;
            }
            if (!this.pcStatus.equals(that.pcStatus)) {
                return false;
            }
        }
        boolean this_present_dnPushPCOnlineSetting = this.isSetDnPushPCOnlineSetting();
        boolean that_present_dnPushPCOnlineSetting = that.isSetDnPushPCOnlineSetting();
        if (this_present_dnPushPCOnlineSetting || that_present_dnPushPCOnlineSetting) {
            if (!(this_present_dnPushPCOnlineSetting && that_present_dnPushPCOnlineSetting)) {
                return false;
            }
            if (!this.dnPushPCOnlineSetting.equals(that.dnPushPCOnlineSetting)) {
                return false;
            }
        }
        boolean this_present_tripRemind = this.isSetTripRemind();
        boolean that_present_tripRemind = that.isSetTripRemind();
        if (this_present_tripRemind || that_present_tripRemind) {
            if (!(this_present_tripRemind && that_present_tripRemind)) {
                return false;
            }
            if (!this.tripRemind.equals(that.tripRemind)) {
                return false;
            }
        }
        boolean this_present_allThreadRead = this.isSetAllThreadRead();
        boolean that_present_allThreadRead = that.isSetAllThreadRead();
        if (this_present_allThreadRead || that_present_allThreadRead) {
            if (!(this_present_allThreadRead && that_present_allThreadRead)) {
                return false;
            }
            if (!this.allThreadRead.equals(that.allThreadRead)) {
                return false;
            }
        }
        boolean this_present_apiText = this.isSetApiText();
        boolean that_present_apiText = that.isSetApiText();
        if (this_present_apiText || that_present_apiText) {
            if (!(this_present_apiText && that_present_apiText)) {
                return false;
            }
            if (!this.apiText.equals(that.apiText)) {
                return false;
            }
        }
        boolean this_present_apiImage = this.isSetApiImage();
        boolean that_present_apiImage = that.isSetApiImage();
        if (this_present_apiImage || that_present_apiImage) {
            if (!(this_present_apiImage && that_present_apiImage)) {
                return false;
            }
            if (!this.apiImage.equals(that.apiImage)) {
                return false;
            }
        }
        boolean this_present_apiFile = this.isSetApiFile();
        boolean that_present_apiFile = that.isSetApiFile();
        if (this_present_apiFile || that_present_apiFile) {
            if (!(this_present_apiFile && that_present_apiFile)) {
                return false;
            }
            if (!this.apiFile.equals(that.apiFile)) {
                return false;
            }
        }
        boolean this_present_apiOA = this.isSetApiOA();
        boolean that_present_apiOA = that.isSetApiOA();
        if (this_present_apiOA || that_present_apiOA) {
            if (!(this_present_apiOA && that_present_apiOA)) {
                return false;
            }
            if (!this.apiOA.equals(that.apiOA)) {
                return false;
            }
        }
        boolean this_present_apiCustomized = this.isSetApiCustomized();
        boolean that_present_apiCustomized = that.isSetApiCustomized();
        if (this_present_apiCustomized || that_present_apiCustomized) {
            if (!(this_present_apiCustomized && that_present_apiCustomized)) {
                return false;
            }
            if (!this.apiCustomized.equals(that.apiCustomized)) {
                return false;
            }
        }
        boolean this_present_apiAppChange = this.isSetApiAppChange();
        boolean that_present_apiAppChange = that.isSetApiAppChange();
        if (this_present_apiAppChange || that_present_apiAppChange) {
            if (!(this_present_apiAppChange && that_present_apiAppChange)) {
                return false;
            }
            if (!this.apiAppChange.equals(that.apiAppChange)) {
                return false;
            }
        }
        boolean this_present_apiAppEventChange = this.isSetApiAppEventChange();
        boolean that_present_apiAppEventChange = that.isSetApiAppEventChange();
        if (this_present_apiAppEventChange || that_present_apiAppEventChange) {
            if (!(this_present_apiAppEventChange && that_present_apiAppEventChange)) {
                return false;
            }
            if (!this.apiAppEventChange.equals(that.apiAppEventChange)) {
                return false;
            }
        }
        boolean this_present_roomApply = this.isSetRoomApply();
        boolean that_present_roomApply = that.isSetRoomApply();
        if (this_present_roomApply || that_present_roomApply) {
            if (!(this_present_roomApply && that_present_roomApply)) {
                return false;
            }
            if (!this.roomApply.equals(that.roomApply)) {
                return false;
            }
        }
        boolean this_present_roomApproval = this.isSetRoomApproval();
        boolean that_present_roomApproval = that.isSetRoomApproval();
        if (this_present_roomApproval || that_present_roomApproval) {
            if (!(this_present_roomApproval && that_present_roomApproval)) {
                return false;
            }
            if (!this.roomApproval.equals(that.roomApproval)) {
                return false;
            }
        }
        boolean this_present_alertRule = this.isSetAlertRule();
        boolean that_present_alertRule = that.isSetAlertRule();
        if (this_present_alertRule || that_present_alertRule) {
            if (!(this_present_alertRule && that_present_alertRule)) {
                return false;
            }
            if (!this.alertRule.equals(that.alertRule)) {
                return false;
            }
        }
        boolean this_present_follow = this.isSetFollow();
        boolean that_present_follow = that.isSetFollow();
        if (this_present_follow || that_present_follow) {
            if (!(this_present_follow && that_present_follow)) {
                return false;
            }
            if (!this.follow.equals(that.follow)) {
                return false;
            }
        }
        boolean this_present_pin = this.isSetPin();
        boolean that_present_pin = that.isSetPin();
        if (this_present_pin || that_present_pin) {
            if (!(this_present_pin && that_present_pin)) {
                return false;
            }
            if (!this.pin.equals(that.pin)) {
                return false;
            }
        }
        boolean this_present_praise = this.isSetPraise();
        boolean that_present_praise = that.isSetPraise();
        if (this_present_praise || that_present_praise) {
            if (!(this_present_praise && that_present_praise)) {
                return false;
            }
            if (!this.praise.equals(that.praise)) {
                return false;
            }
        }
        boolean this_present_sharedVideo = this.isSetSharedVideo();
        boolean that_present_sharedVideo = that.isSetSharedVideo();
        if (this_present_sharedVideo || that_present_sharedVideo) {
            if (!(this_present_sharedVideo && that_present_sharedVideo)) {
                return false;
            }
            if (!this.sharedVideo.equals(that.sharedVideo)) {
                return false;
            }
        }
        boolean this_present_tagDel = this.isSetTagDel();
        boolean that_present_tagDel = that.isSetTagDel();
        if (this_present_tagDel || that_present_tagDel) {
            if (!(this_present_tagDel && that_present_tagDel)) {
                return false;
            }
            if (!this.tagDel.equals(that.tagDel)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        boolean present_presence = isSetPresence();
        list.add(present_presence);
        if (present_presence) {
            list.add(presence);
        }
        boolean present_ping = isSetPing();
        list.add(present_ping);
        if (present_ping) {
            list.add(ping);
        }
        boolean present_ackSent = isSetAckSent();
        list.add(present_ackSent);
        if (present_ackSent) {
            list.add(ackSent);
        }
        boolean present_ackRead = isSetAckRead();
        list.add(present_ackRead);
        if (present_ackRead) {
            list.add(ackRead);
        }
        boolean present_ackReceived = isSetAckReceived();
        list.add(present_ackReceived);
        if (present_ackReceived) {
            list.add(ackReceived);
        }
        boolean present_text = isSetText();
        list.add(present_text);
        if (present_text) {
            list.add(text);
        }
        boolean present_media = isSetMedia();
        list.add(present_media);
        if (present_media) {
            list.add(media);
        }
        boolean present_emoji = isSetEmoji();
        list.add(present_emoji);
        if (present_emoji) {
            list.add(emoji);
        }
        boolean present_linkShare = isSetLinkShare();
        list.add(present_linkShare);
        if (present_linkShare) {
            list.add(linkShare);
        }
        boolean present_cloudFile = isSetCloudFile();
        list.add(present_cloudFile);
        if (present_cloudFile) {
            list.add(cloudFile);
        }
        boolean present_codeCreate = isSetCodeCreate();
        list.add(present_codeCreate);
        if (present_codeCreate) {
            list.add(codeCreate);
        }
        boolean present_docSend = isSetDocSend();
        list.add(present_docSend);
        if (present_docSend) {
            list.add(docSend);
        }
        boolean present_summaryCreate = isSetSummaryCreate();
        list.add(present_summaryCreate);
        if (present_summaryCreate) {
            list.add(summaryCreate);
        }
        boolean present_report = isSetReport();
        list.add(present_report);
        if (present_report) {
            list.add(report);
        }
        boolean present_revocation = isSetRevocation();
        list.add(present_revocation);
        if (present_revocation) {
            list.add(revocation);
        }
        boolean present_messageForward = isSetMessageForward();
        list.add(present_messageForward);
        if (present_messageForward) {
            list.add(messageForward);
        }
        boolean present_customContent = isSetCustomContent();
        list.add(present_customContent);
        if (present_customContent) {
            list.add(customContent);
        }
        boolean present_commentCreate = isSetCommentCreate();
        list.add(present_commentCreate);
        if (present_commentCreate) {
            list.add(commentCreate);
        }
        boolean present_wiki = isSetWiki();
        list.add(present_wiki);
        if (present_wiki) {
            list.add(wiki);
        }
        boolean present_todo = isSetTodo();
        list.add(present_todo);
        if (present_todo) {
            list.add(todo);
        }
        boolean present_groupCreate = isSetGroupCreate();
        list.add(present_groupCreate);
        if (present_groupCreate) {
            list.add(groupCreate);
        }
        boolean present_groupClose = isSetGroupClose();
        list.add(present_groupClose);
        if (present_groupClose) {
            list.add(groupClose);
        }
        boolean present_groupDel = isSetGroupDel();
        list.add(present_groupDel);
        if (present_groupDel) {
            list.add(groupDel);
        }
        boolean present_groupMemberAdd = isSetGroupMemberAdd();
        list.add(present_groupMemberAdd);
        if (present_groupMemberAdd) {
            list.add(groupMemberAdd);
        }
        boolean present_groupMemberKick = isSetGroupMemberKick();
        list.add(present_groupMemberKick);
        if (present_groupMemberKick) {
            list.add(groupMemberKick);
        }
        boolean present_groupNameUpdate = isSetGroupNameUpdate();
        list.add(present_groupNameUpdate);
        if (present_groupNameUpdate) {
            list.add(groupNameUpdate);
        }
        boolean present_groupAvatarUpdate = isSetGroupAvatarUpdate();
        list.add(present_groupAvatarUpdate);
        if (present_groupAvatarUpdate) {
            list.add(groupAvatarUpdate);
        }
        boolean present_groupOwnerTransfer = isSetGroupOwnerTransfer();
        list.add(present_groupOwnerTransfer);
        if (present_groupOwnerTransfer) {
            list.add(groupOwnerTransfer);
        }
        boolean present_remind = isSetRemind();
        list.add(present_remind);
        if (present_remind) {
            list.add(remind);
        }
        boolean present_groupProperties = isSetGroupProperties();
        list.add(present_groupProperties);
        if (present_groupProperties) {
            list.add(groupProperties);
        }
        boolean present_groupStateUpdate = isSetGroupStateUpdate();
        list.add(present_groupStateUpdate);
        if (present_groupStateUpdate) {
            list.add(groupStateUpdate);
        }
        boolean present_memberRoleUpdate = isSetMemberRoleUpdate();
        list.add(present_memberRoleUpdate);
        if (present_memberRoleUpdate) {
            list.add(memberRoleUpdate);
        }
        boolean present_roomAdmin = isSetRoomAdmin();
        list.add(present_roomAdmin);
        if (present_roomAdmin) {
            list.add(roomAdmin);
        }
        boolean present_docDel = isSetDocDel();
        list.add(present_docDel);
        if (present_docDel) {
            list.add(docDel);
        }
        boolean present_confInvite = isSetConfInvite();
        list.add(present_confInvite);
        if (present_confInvite) {
            list.add(confInvite);
        }
        boolean present_confReceive = isSetConfReceive();
        list.add(present_confReceive);
        if (present_confReceive) {
            list.add(confReceive);
        }
        boolean present_confReject = isSetConfReject();
        list.add(present_confReject);
        if (present_confReject) {
            list.add(confReject);
        }
        boolean present_confCancel = isSetConfCancel();
        list.add(present_confCancel);
        if (present_confCancel) {
            list.add(confCancel);
        }
        boolean present_confAlert = isSetConfAlert();
        list.add(present_confAlert);
        if (present_confAlert) {
            list.add(confAlert);
        }
        boolean present_confChat = isSetConfChat();
        list.add(present_confChat);
        if (present_confChat) {
            list.add(confChat);
        }
        boolean present_confSummary = isSetConfSummary();
        list.add(present_confSummary);
        if (present_confSummary) {
            list.add(confSummary);
        }
        boolean present_confUpload = isSetConfUpload();
        list.add(present_confUpload);
        if (present_confUpload) {
            list.add(confUpload);
        }
        boolean present_confDocDel = isSetConfDocDel();
        list.add(present_confDocDel);
        if (present_confDocDel) {
            list.add(confDocDel);
        }
        boolean present_confShare = isSetConfShare();
        list.add(present_confShare);
        if (present_confShare) {
            list.add(confShare);
        }
        boolean present_callState = isSetCallState();
        list.add(present_callState);
        if (present_callState) {
            list.add(callState);
        }
        boolean present_instantInvite = isSetInstantInvite();
        list.add(present_instantInvite);
        if (present_instantInvite) {
            list.add(instantInvite);
        }
        boolean present_instantReceive = isSetInstantReceive();
        list.add(present_instantReceive);
        if (present_instantReceive) {
            list.add(instantReceive);
        }
        boolean present_instantReject = isSetInstantReject();
        list.add(present_instantReject);
        if (present_instantReject) {
            list.add(instantReject);
        }
        boolean present_transInvite = isSetTransInvite();
        list.add(present_transInvite);
        if (present_transInvite) {
            list.add(transInvite);
        }
        boolean present_transReceive = isSetTransReceive();
        list.add(present_transReceive);
        if (present_transReceive) {
            list.add(transReceive);
        }
        boolean present_transReject = isSetTransReject();
        list.add(present_transReject);
        if (present_transReject) {
            list.add(transReject);
        }
        boolean present_transStop = isSetTransStop();
        list.add(present_transStop);
        if (present_transStop) {
            list.add(transStop);
        }
        boolean present_audioInvite = isSetAudioInvite();
        list.add(present_audioInvite);
        if (present_audioInvite) {
            list.add(audioInvite);
        }
        boolean present_audioRecentCall = isSetAudioRecentCall();
        list.add(present_audioRecentCall);
        if (present_audioRecentCall) {
            list.add(audioRecentCall);
        }
        boolean present_audioRejectCall = isSetAudioRejectCall();
        list.add(present_audioRejectCall);
        if (present_audioRejectCall) {
            list.add(audioRejectCall);
        }
        boolean present_audioBlockCall = isSetAudioBlockCall();
        list.add(present_audioBlockCall);
        if (present_audioBlockCall) {
            list.add(audioBlockCall);
        }
        boolean present_deptUpdate = isSetDeptUpdate();
        list.add(present_deptUpdate);
        if (present_deptUpdate) {
            list.add(deptUpdate);
        }
        boolean present_deptTransfer = isSetDeptTransfer();
        list.add(present_deptTransfer);
        if (present_deptTransfer) {
            list.add(deptTransfer);
        }
        boolean present_positionUpdate = isSetPositionUpdate();
        list.add(present_positionUpdate);
        if (present_positionUpdate) {
            list.add(positionUpdate);
        }
        boolean present_employeeEntry = isSetEmployeeEntry();
        list.add(present_employeeEntry);
        if (present_employeeEntry) {
            list.add(employeeEntry);
        }
        boolean present_employeeLeave = isSetEmployeeLeave();
        list.add(present_employeeLeave);
        if (present_employeeLeave) {
            list.add(employeeLeave);
        }
        boolean present_employeeRightsChange = isSetEmployeeRightsChange();
        list.add(present_employeeRightsChange);
        if (present_employeeRightsChange) {
            list.add(employeeRightsChange);
        }
        boolean present_deptParentChange = isSetDeptParentChange();
        list.add(present_deptParentChange);
        if (present_deptParentChange) {
            list.add(deptParentChange);
        }
        boolean present_deptDelete = isSetDeptDelete();
        list.add(present_deptDelete);
        if (present_deptDelete) {
            list.add(deptDelete);
        }
        boolean present_companyJoin = isSetCompanyJoin();
        list.add(present_companyJoin);
        if (present_companyJoin) {
            list.add(companyJoin);
        }
        boolean present_employeeEntryConfirm = isSetEmployeeEntryConfirm();
        list.add(present_employeeEntryConfirm);
        if (present_employeeEntryConfirm) {
            list.add(employeeEntryConfirm);
        }
        boolean present_employeeLeaveConfirm = isSetEmployeeLeaveConfirm();
        list.add(present_employeeLeaveConfirm);
        if (present_employeeLeaveConfirm) {
            list.add(employeeLeaveConfirm);
        }
        boolean present_deptTransferConfirm = isSetDeptTransferConfirm();
        list.add(present_deptTransferConfirm);
        if (present_deptTransferConfirm) {
            list.add(deptTransferConfirm);
        }
        boolean present_systemWelcome = isSetSystemWelcome();
        list.add(present_systemWelcome);
        if (present_systemWelcome) {
            list.add(systemWelcome);
        }
        boolean present_clientUpdate = isSetClientUpdate();
        list.add(present_clientUpdate);
        if (present_clientUpdate) {
            list.add(clientUpdate);
        }
        boolean present_pcClientGuide = isSetPcClientGuide();
        list.add(present_pcClientGuide);
        if (present_pcClientGuide) {
            list.add(pcClientGuide);
        }
        boolean present_passwordModify = isSetPasswordModify();
        list.add(present_passwordModify);
        if (present_passwordModify) {
            list.add(passwordModify);
        }
        boolean present_pwdExpire = isSetPwdExpire();
        list.add(present_pwdExpire);
        if (present_pwdExpire) {
            list.add(pwdExpire);
        }
        boolean present_completeInfo = isSetCompleteInfo();
        list.add(present_completeInfo);
        if (present_completeInfo) {
            list.add(completeInfo);
        }
        boolean present_cardUpdate = isSetCardUpdate();
        list.add(present_cardUpdate);
        if (present_cardUpdate) {
            list.add(cardUpdate);
        }
        boolean present_contactsRelation = isSetContactsRelation();
        list.add(present_contactsRelation);
        if (present_contactsRelation) {
            list.add(contactsRelation);
        }
        boolean present_atMessageReaded = isSetAtMessageReaded();
        list.add(present_atMessageReaded);
        if (present_atMessageReaded) {
            list.add(atMessageReaded);
        }
        boolean present_sessionTop = isSetSessionTop();
        list.add(present_sessionTop);
        if (present_sessionTop) {
            list.add(sessionTop);
        }
        boolean present_groupTop = isSetGroupTop();
        list.add(present_groupTop);
        if (present_groupTop) {
            list.add(groupTop);
        }
        boolean present_groupWatermark = isSetGroupWatermark();
        list.add(present_groupWatermark);
        if (present_groupWatermark) {
            list.add(groupWatermark);
        }
        boolean present_groupScope = isSetGroupScope();
        list.add(present_groupScope);
        if (present_groupScope) {
            list.add(groupScope);
        }
        boolean present_groupTagInfoUpdate = isSetGroupTagInfoUpdate();
        list.add(present_groupTagInfoUpdate);
        if (present_groupTagInfoUpdate) {
            list.add(groupTagInfoUpdate);
        }
        boolean present_meetingAlertSetting = isSetMeetingAlertSetting();
        list.add(present_meetingAlertSetting);
        if (present_meetingAlertSetting) {
            list.add(meetingAlertSetting);
        }
        boolean present_pcStatus = isSetPcStatus();
        list.add(present_pcStatus);
        if (present_pcStatus) {
            list.add(pcStatus);
        }
        boolean present_dnPushPCOnlineSetting = isSetDnPushPCOnlineSetting();
        list.add(present_dnPushPCOnlineSetting);
        if (present_dnPushPCOnlineSetting) {
            list.add(dnPushPCOnlineSetting);
        }
        boolean present_tripRemind = isSetTripRemind();
        list.add(present_tripRemind);
        if (present_tripRemind) {
            list.add(tripRemind);
        }
        boolean present_allThreadRead = isSetAllThreadRead();
        list.add(present_allThreadRead);
        if (present_allThreadRead) {
            list.add(allThreadRead);
        }
        boolean present_apiText = isSetApiText();
        list.add(present_apiText);
        if (present_apiText) {
            list.add(apiText);
        }
        boolean present_apiImage = isSetApiImage();
        list.add(present_apiImage);
        if (present_apiImage) {
            list.add(apiImage);
        }
        boolean present_apiFile = isSetApiFile();
        list.add(present_apiFile);
        if (present_apiFile) {
            list.add(apiFile);
        }
        boolean present_apiOA = isSetApiOA();
        list.add(present_apiOA);
        if (present_apiOA) {
            list.add(apiOA);
        }
        boolean present_apiCustomized = isSetApiCustomized();
        list.add(present_apiCustomized);
        if (present_apiCustomized) {
            list.add(apiCustomized);
        }
        boolean present_apiAppChange = isSetApiAppChange();
        list.add(present_apiAppChange);
        if (present_apiAppChange) {
            list.add(apiAppChange);
        }
        boolean present_apiAppEventChange = isSetApiAppEventChange();
        list.add(present_apiAppEventChange);
        if (present_apiAppEventChange) {
            list.add(apiAppEventChange);
        }
        boolean present_roomApply = isSetRoomApply();
        list.add(present_roomApply);
        if (present_roomApply) {
            list.add(roomApply);
        }
        boolean present_roomApproval = isSetRoomApproval();
        list.add(present_roomApproval);
        if (present_roomApproval) {
            list.add(roomApproval);
        }
        boolean present_alertRule = isSetAlertRule();
        list.add(present_alertRule);
        if (present_alertRule) {
            list.add(alertRule);
        }
        boolean present_follow = isSetFollow();
        list.add(present_follow);
        if (present_follow) {
            list.add(follow);
        }
        boolean present_pin = isSetPin();
        list.add(present_pin);
        if (present_pin) {
            list.add(pin);
        }
        boolean present_praise = isSetPraise();
        list.add(present_praise);
        if (present_praise) {
            list.add(praise);
        }
        boolean present_sharedVideo = isSetSharedVideo();
        list.add(present_sharedVideo);
        if (present_sharedVideo) {
            list.add(sharedVideo);
        }
        boolean present_tagDel = isSetTagDel();
        list.add(present_tagDel);
        if (present_tagDel) {
            list.add(tagDel);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(UcMessageBody other) {
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        int lastComparison = 0;
        lastComparison = Boolean.valueOf(isSetPresence()).compareTo(other.isSetPresence());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPresence()) {
            lastComparison = TBaseHelper.compareTo(this.presence, other.presence);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPing()).compareTo(other.isSetPing());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPing()) {
            lastComparison = TBaseHelper.compareTo(this.ping, other.ping);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAckSent()).compareTo(other.isSetAckSent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAckSent()) {
            lastComparison = TBaseHelper.compareTo(this.ackSent, other.ackSent);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAckRead()).compareTo(other.isSetAckRead());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAckRead()) {
            lastComparison = TBaseHelper.compareTo(this.ackRead, other.ackRead);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAckReceived()).compareTo(other.isSetAckReceived());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAckReceived()) {
            lastComparison = TBaseHelper.compareTo(this.ackReceived, other.ackReceived);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetText()).compareTo(other.isSetText());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetText()) {
            lastComparison = TBaseHelper.compareTo(this.text, other.text);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMedia()).compareTo(other.isSetMedia());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMedia()) {
            lastComparison = TBaseHelper.compareTo(this.media, other.media);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmoji()).compareTo(other.isSetEmoji());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmoji()) {
            lastComparison = TBaseHelper.compareTo(this.emoji, other.emoji);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLinkShare()).compareTo(other.isSetLinkShare());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLinkShare()) {
            lastComparison = TBaseHelper.compareTo(this.linkShare, other.linkShare);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCloudFile()).compareTo(other.isSetCloudFile());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCloudFile()) {
            lastComparison = TBaseHelper.compareTo(this.cloudFile, other.cloudFile);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCodeCreate()).compareTo(other.isSetCodeCreate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCodeCreate()) {
            lastComparison = TBaseHelper.compareTo(this.codeCreate, other.codeCreate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDocSend()).compareTo(other.isSetDocSend());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDocSend()) {
            lastComparison = TBaseHelper.compareTo(this.docSend, other.docSend);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSummaryCreate()).compareTo(other.isSetSummaryCreate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSummaryCreate()) {
            lastComparison = TBaseHelper.compareTo(this.summaryCreate, other.summaryCreate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReport()).compareTo(other.isSetReport());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReport()) {
            lastComparison = TBaseHelper.compareTo(this.report, other.report);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRevocation()).compareTo(other.isSetRevocation());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRevocation()) {
            lastComparison = TBaseHelper.compareTo(this.revocation, other.revocation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMessageForward()).compareTo(other.isSetMessageForward());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMessageForward()) {
            lastComparison = TBaseHelper.compareTo(this.messageForward, other.messageForward);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCustomContent()).compareTo(other.isSetCustomContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCustomContent()) {
            lastComparison = TBaseHelper.compareTo(this.customContent, other.customContent);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCommentCreate()).compareTo(other.isSetCommentCreate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCommentCreate()) {
            lastComparison = TBaseHelper.compareTo(this.commentCreate, other.commentCreate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetWiki()).compareTo(other.isSetWiki());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWiki()) {
            lastComparison = TBaseHelper.compareTo(this.wiki, other.wiki);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTodo()).compareTo(other.isSetTodo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTodo()) {
            lastComparison = TBaseHelper.compareTo(this.todo, other.todo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupCreate()).compareTo(other.isSetGroupCreate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupCreate()) {
            lastComparison = TBaseHelper.compareTo(this.groupCreate, other.groupCreate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupClose()).compareTo(other.isSetGroupClose());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupClose()) {
            lastComparison = TBaseHelper.compareTo(this.groupClose, other.groupClose);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupDel()).compareTo(other.isSetGroupDel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupDel()) {
            lastComparison = TBaseHelper.compareTo(this.groupDel, other.groupDel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupMemberAdd()).compareTo(other.isSetGroupMemberAdd());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupMemberAdd()) {
            lastComparison = TBaseHelper.compareTo(this.groupMemberAdd, other.groupMemberAdd);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupMemberKick()).compareTo(other.isSetGroupMemberKick());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupMemberKick()) {
            lastComparison = TBaseHelper.compareTo(this.groupMemberKick, other.groupMemberKick);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupNameUpdate()).compareTo(other.isSetGroupNameUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupNameUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.groupNameUpdate, other.groupNameUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupAvatarUpdate()).compareTo(other.isSetGroupAvatarUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupAvatarUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.groupAvatarUpdate, other.groupAvatarUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupOwnerTransfer()).compareTo(other.isSetGroupOwnerTransfer());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupOwnerTransfer()) {
            lastComparison = TBaseHelper.compareTo(this.groupOwnerTransfer, other.groupOwnerTransfer);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRemind()).compareTo(other.isSetRemind());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRemind()) {
            lastComparison = TBaseHelper.compareTo(this.remind, other.remind);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupProperties()).compareTo(other.isSetGroupProperties());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupProperties()) {
            lastComparison = TBaseHelper.compareTo(this.groupProperties, other.groupProperties);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupStateUpdate()).compareTo(other.isSetGroupStateUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupStateUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.groupStateUpdate, other.groupStateUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMemberRoleUpdate()).compareTo(other.isSetMemberRoleUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMemberRoleUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.memberRoleUpdate, other.memberRoleUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomAdmin()).compareTo(other.isSetRoomAdmin());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomAdmin()) {
            lastComparison = TBaseHelper.compareTo(this.roomAdmin, other.roomAdmin);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDocDel()).compareTo(other.isSetDocDel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDocDel()) {
            lastComparison = TBaseHelper.compareTo(this.docDel, other.docDel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfInvite()).compareTo(other.isSetConfInvite());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfInvite()) {
            lastComparison = TBaseHelper.compareTo(this.confInvite, other.confInvite);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfReceive()).compareTo(other.isSetConfReceive());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfReceive()) {
            lastComparison = TBaseHelper.compareTo(this.confReceive, other.confReceive);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfReject()).compareTo(other.isSetConfReject());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfReject()) {
            lastComparison = TBaseHelper.compareTo(this.confReject, other.confReject);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfCancel()).compareTo(other.isSetConfCancel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfCancel()) {
            lastComparison = TBaseHelper.compareTo(this.confCancel, other.confCancel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfAlert()).compareTo(other.isSetConfAlert());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfAlert()) {
            lastComparison = TBaseHelper.compareTo(this.confAlert, other.confAlert);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfChat()).compareTo(other.isSetConfChat());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfChat()) {
            lastComparison = TBaseHelper.compareTo(this.confChat, other.confChat);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfSummary()).compareTo(other.isSetConfSummary());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfSummary()) {
            lastComparison = TBaseHelper.compareTo(this.confSummary, other.confSummary);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfUpload()).compareTo(other.isSetConfUpload());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfUpload()) {
            lastComparison = TBaseHelper.compareTo(this.confUpload, other.confUpload);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfDocDel()).compareTo(other.isSetConfDocDel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfDocDel()) {
            lastComparison = TBaseHelper.compareTo(this.confDocDel, other.confDocDel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetConfShare()).compareTo(other.isSetConfShare());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetConfShare()) {
            lastComparison = TBaseHelper.compareTo(this.confShare, other.confShare);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCallState()).compareTo(other.isSetCallState());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCallState()) {
            lastComparison = TBaseHelper.compareTo(this.callState, other.callState);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetInstantInvite()).compareTo(other.isSetInstantInvite());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInstantInvite()) {
            lastComparison = TBaseHelper.compareTo(this.instantInvite, other.instantInvite);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetInstantReceive()).compareTo(other.isSetInstantReceive());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInstantReceive()) {
            lastComparison = TBaseHelper.compareTo(this.instantReceive, other.instantReceive);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetInstantReject()).compareTo(other.isSetInstantReject());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetInstantReject()) {
            lastComparison = TBaseHelper.compareTo(this.instantReject, other.instantReject);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTransInvite()).compareTo(other.isSetTransInvite());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTransInvite()) {
            lastComparison = TBaseHelper.compareTo(this.transInvite, other.transInvite);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTransReceive()).compareTo(other.isSetTransReceive());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTransReceive()) {
            lastComparison = TBaseHelper.compareTo(this.transReceive, other.transReceive);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTransReject()).compareTo(other.isSetTransReject());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTransReject()) {
            lastComparison = TBaseHelper.compareTo(this.transReject, other.transReject);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTransStop()).compareTo(other.isSetTransStop());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTransStop()) {
            lastComparison = TBaseHelper.compareTo(this.transStop, other.transStop);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAudioInvite()).compareTo(other.isSetAudioInvite());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAudioInvite()) {
            lastComparison = TBaseHelper.compareTo(this.audioInvite, other.audioInvite);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAudioRecentCall()).compareTo(other.isSetAudioRecentCall());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAudioRecentCall()) {
            lastComparison = TBaseHelper.compareTo(this.audioRecentCall, other.audioRecentCall);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAudioRejectCall()).compareTo(other.isSetAudioRejectCall());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAudioRejectCall()) {
            lastComparison = TBaseHelper.compareTo(this.audioRejectCall, other.audioRejectCall);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAudioBlockCall()).compareTo(other.isSetAudioBlockCall());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAudioBlockCall()) {
            lastComparison = TBaseHelper.compareTo(this.audioBlockCall, other.audioBlockCall);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeptUpdate()).compareTo(other.isSetDeptUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeptUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.deptUpdate, other.deptUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeptTransfer()).compareTo(other.isSetDeptTransfer());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeptTransfer()) {
            lastComparison = TBaseHelper.compareTo(this.deptTransfer, other.deptTransfer);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPositionUpdate()).compareTo(other.isSetPositionUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPositionUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.positionUpdate, other.positionUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmployeeEntry()).compareTo(other.isSetEmployeeEntry());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmployeeEntry()) {
            lastComparison = TBaseHelper.compareTo(this.employeeEntry, other.employeeEntry);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmployeeLeave()).compareTo(other.isSetEmployeeLeave());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmployeeLeave()) {
            lastComparison = TBaseHelper.compareTo(this.employeeLeave, other.employeeLeave);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmployeeRightsChange()).compareTo(other.isSetEmployeeRightsChange());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmployeeRightsChange()) {
            lastComparison = TBaseHelper.compareTo(this.employeeRightsChange, other.employeeRightsChange);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeptParentChange()).compareTo(other.isSetDeptParentChange());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeptParentChange()) {
            lastComparison = TBaseHelper.compareTo(this.deptParentChange, other.deptParentChange);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeptDelete()).compareTo(other.isSetDeptDelete());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeptDelete()) {
            lastComparison = TBaseHelper.compareTo(this.deptDelete, other.deptDelete);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCompanyJoin()).compareTo(other.isSetCompanyJoin());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompanyJoin()) {
            lastComparison = TBaseHelper.compareTo(this.companyJoin, other.companyJoin);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmployeeEntryConfirm()).compareTo(other.isSetEmployeeEntryConfirm());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmployeeEntryConfirm()) {
            lastComparison = TBaseHelper.compareTo(this.employeeEntryConfirm, other.employeeEntryConfirm);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEmployeeLeaveConfirm()).compareTo(other.isSetEmployeeLeaveConfirm());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEmployeeLeaveConfirm()) {
            lastComparison = TBaseHelper.compareTo(this.employeeLeaveConfirm, other.employeeLeaveConfirm);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeptTransferConfirm()).compareTo(other.isSetDeptTransferConfirm());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeptTransferConfirm()) {
            lastComparison = TBaseHelper.compareTo(this.deptTransferConfirm, other.deptTransferConfirm);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSystemWelcome()).compareTo(other.isSetSystemWelcome());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSystemWelcome()) {
            lastComparison = TBaseHelper.compareTo(this.systemWelcome, other.systemWelcome);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetClientUpdate()).compareTo(other.isSetClientUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetClientUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.clientUpdate, other.clientUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPcClientGuide()).compareTo(other.isSetPcClientGuide());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPcClientGuide()) {
            lastComparison = TBaseHelper.compareTo(this.pcClientGuide, other.pcClientGuide);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPasswordModify()).compareTo(other.isSetPasswordModify());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPasswordModify()) {
            lastComparison = TBaseHelper.compareTo(this.passwordModify, other.passwordModify);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPwdExpire()).compareTo(other.isSetPwdExpire());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPwdExpire()) {
            lastComparison = TBaseHelper.compareTo(this.pwdExpire, other.pwdExpire);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCompleteInfo()).compareTo(other.isSetCompleteInfo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompleteInfo()) {
            lastComparison = TBaseHelper.compareTo(this.completeInfo, other.completeInfo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCardUpdate()).compareTo(other.isSetCardUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCardUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.cardUpdate, other.cardUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetContactsRelation()).compareTo(other.isSetContactsRelation());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContactsRelation()) {
            lastComparison = TBaseHelper.compareTo(this.contactsRelation, other.contactsRelation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAtMessageReaded()).compareTo(other.isSetAtMessageReaded());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAtMessageReaded()) {
            lastComparison = TBaseHelper.compareTo(this.atMessageReaded, other.atMessageReaded);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSessionTop()).compareTo(other.isSetSessionTop());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSessionTop()) {
            lastComparison = TBaseHelper.compareTo(this.sessionTop, other.sessionTop);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupTop()).compareTo(other.isSetGroupTop());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupTop()) {
            lastComparison = TBaseHelper.compareTo(this.groupTop, other.groupTop);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupWatermark()).compareTo(other.isSetGroupWatermark());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupWatermark()) {
            lastComparison = TBaseHelper.compareTo(this.groupWatermark, other.groupWatermark);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupScope()).compareTo(other.isSetGroupScope());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupScope()) {
            lastComparison = TBaseHelper.compareTo(this.groupScope, other.groupScope);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupTagInfoUpdate()).compareTo(other.isSetGroupTagInfoUpdate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupTagInfoUpdate()) {
            lastComparison = TBaseHelper.compareTo(this.groupTagInfoUpdate, other.groupTagInfoUpdate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMeetingAlertSetting()).compareTo(other.isSetMeetingAlertSetting());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMeetingAlertSetting()) {
            lastComparison = TBaseHelper.compareTo(this.meetingAlertSetting, other.meetingAlertSetting);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPcStatus()).compareTo(other.isSetPcStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPcStatus()) {
            lastComparison = TBaseHelper.compareTo(this.pcStatus, other.pcStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDnPushPCOnlineSetting()).compareTo(other.isSetDnPushPCOnlineSetting());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDnPushPCOnlineSetting()) {
            lastComparison = TBaseHelper.compareTo(this.dnPushPCOnlineSetting, other.dnPushPCOnlineSetting);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTripRemind()).compareTo(other.isSetTripRemind());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTripRemind()) {
            lastComparison = TBaseHelper.compareTo(this.tripRemind, other.tripRemind);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAllThreadRead()).compareTo(other.isSetAllThreadRead());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAllThreadRead()) {
            lastComparison = TBaseHelper.compareTo(this.allThreadRead, other.allThreadRead);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiText()).compareTo(other.isSetApiText());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiText()) {
            lastComparison = TBaseHelper.compareTo(this.apiText, other.apiText);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiImage()).compareTo(other.isSetApiImage());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiImage()) {
            lastComparison = TBaseHelper.compareTo(this.apiImage, other.apiImage);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiFile()).compareTo(other.isSetApiFile());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiFile()) {
            lastComparison = TBaseHelper.compareTo(this.apiFile, other.apiFile);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiOA()).compareTo(other.isSetApiOA());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiOA()) {
            lastComparison = TBaseHelper.compareTo(this.apiOA, other.apiOA);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiCustomized()).compareTo(other.isSetApiCustomized());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiCustomized()) {
            lastComparison = TBaseHelper.compareTo(this.apiCustomized, other.apiCustomized);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiAppChange()).compareTo(other.isSetApiAppChange());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiAppChange()) {
            lastComparison = TBaseHelper.compareTo(this.apiAppChange, other.apiAppChange);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApiAppEventChange()).compareTo(other.isSetApiAppEventChange());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApiAppEventChange()) {
            lastComparison = TBaseHelper.compareTo(this.apiAppEventChange, other.apiAppEventChange);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomApply()).compareTo(other.isSetRoomApply());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomApply()) {
            lastComparison = TBaseHelper.compareTo(this.roomApply, other.roomApply);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRoomApproval()).compareTo(other.isSetRoomApproval());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRoomApproval()) {
            lastComparison = TBaseHelper.compareTo(this.roomApproval, other.roomApproval);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAlertRule()).compareTo(other.isSetAlertRule());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAlertRule()) {
            lastComparison = TBaseHelper.compareTo(this.alertRule, other.alertRule);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFollow()).compareTo(other.isSetFollow());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFollow()) {
            lastComparison = TBaseHelper.compareTo(this.follow, other.follow);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPin()).compareTo(other.isSetPin());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPin()) {
            lastComparison = TBaseHelper.compareTo(this.pin, other.pin);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPraise()).compareTo(other.isSetPraise());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPraise()) {
            lastComparison = TBaseHelper.compareTo(this.praise, other.praise);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSharedVideo()).compareTo(other.isSetSharedVideo());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSharedVideo()) {
            lastComparison = TBaseHelper.compareTo(this.sharedVideo, other.sharedVideo);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTagDel()).compareTo(other.isSetTagDel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTagDel()) {
            lastComparison = TBaseHelper.compareTo(this.tagDel, other.tagDel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("UcMessageBody(");
        boolean first = true;
        if (isSetPresence()) {
            if (!first) sb.append(", ");
            sb.append("presence:");
            if (this.presence == null) {
                sb.append("null");
            } else {
                sb.append(this.presence);
            }
            first = false;
        }
        if (isSetPing()) {
            if (!first) sb.append(", ");
            sb.append("ping:");
            if (this.ping == null) {
                sb.append("null");
            } else {
                sb.append(this.ping);
            }
            first = false;
        }
        if (isSetAckSent()) {
            if (!first) sb.append(", ");
            sb.append("ackSent:");
            if (this.ackSent == null) {
                sb.append("null");
            } else {
                sb.append(this.ackSent);
            }
            first = false;
        }
        if (isSetAckRead()) {
            if (!first) sb.append(", ");
            sb.append("ackRead:");
            if (this.ackRead == null) {
                sb.append("null");
            } else {
                sb.append(this.ackRead);
            }
            first = false;
        }
        if (isSetAckReceived()) {
            if (!first) sb.append(", ");
            sb.append("ackReceived:");
            if (this.ackReceived == null) {
                sb.append("null");
            } else {
                sb.append(this.ackReceived);
            }
            first = false;
        }
        if (isSetText()) {
            if (!first) sb.append(", ");
            sb.append("text:");
            if (this.text == null) {
                sb.append("null");
            } else {
                sb.append(this.text);
            }
            first = false;
        }
        if (isSetMedia()) {
            if (!first) sb.append(", ");
            sb.append("media:");
            if (this.media == null) {
                sb.append("null");
            } else {
                sb.append(this.media);
            }
            first = false;
        }
        if (isSetEmoji()) {
            if (!first) sb.append(", ");
            sb.append("emoji:");
            if (this.emoji == null) {
                sb.append("null");
            } else {
                sb.append(this.emoji);
            }
            first = false;
        }
        if (isSetLinkShare()) {
            if (!first) sb.append(", ");
            sb.append("linkShare:");
            if (this.linkShare == null) {
                sb.append("null");
            } else {
                sb.append(this.linkShare);
            }
            first = false;
        }
        if (isSetCloudFile()) {
            if (!first) sb.append(", ");
            sb.append("cloudFile:");
            if (this.cloudFile == null) {
                sb.append("null");
            } else {
                sb.append(this.cloudFile);
            }
            first = false;
        }
        if (isSetCodeCreate()) {
            if (!first) sb.append(", ");
            sb.append("codeCreate:");
            if (this.codeCreate == null) {
                sb.append("null");
            } else {
                sb.append(this.codeCreate);
            }
            first = false;
        }
        if (isSetDocSend()) {
            if (!first) sb.append(", ");
            sb.append("docSend:");
            if (this.docSend == null) {
                sb.append("null");
            } else {
                sb.append(this.docSend);
            }
            first = false;
        }
        if (isSetSummaryCreate()) {
            if (!first) sb.append(", ");
            sb.append("summaryCreate:");
            if (this.summaryCreate == null) {
                sb.append("null");
            } else {
                sb.append(this.summaryCreate);
            }
            first = false;
        }
        if (isSetReport()) {
            if (!first) sb.append(", ");
            sb.append("report:");
            if (this.report == null) {
                sb.append("null");
            } else {
                sb.append(this.report);
            }
            first = false;
        }
        if (isSetRevocation()) {
            if (!first) sb.append(", ");
            sb.append("revocation:");
            if (this.revocation == null) {
                sb.append("null");
            } else {
                sb.append(this.revocation);
            }
            first = false;
        }
        if (isSetMessageForward()) {
            if (!first) sb.append(", ");
            sb.append("messageForward:");
            if (this.messageForward == null) {
                sb.append("null");
            } else {
                sb.append(this.messageForward);
            }
            first = false;
        }
        if (isSetCustomContent()) {
            if (!first) sb.append(", ");
            sb.append("customContent:");
            if (this.customContent == null) {
                sb.append("null");
            } else {
                sb.append(this.customContent);
            }
            first = false;
        }
        if (isSetCommentCreate()) {
            if (!first) sb.append(", ");
            sb.append("commentCreate:");
            if (this.commentCreate == null) {
                sb.append("null");
            } else {
                sb.append(this.commentCreate);
            }
            first = false;
        }
        if (isSetWiki()) {
            if (!first) sb.append(", ");
            sb.append("wiki:");
            if (this.wiki == null) {
                sb.append("null");
            } else {
                sb.append(this.wiki);
            }
            first = false;
        }
        if (isSetTodo()) {
            if (!first) sb.append(", ");
            sb.append("todo:");
            if (this.todo == null) {
                sb.append("null");
            } else {
                sb.append(this.todo);
            }
            first = false;
        }
        if (isSetGroupCreate()) {
            if (!first) sb.append(", ");
            sb.append("groupCreate:");
            if (this.groupCreate == null) {
                sb.append("null");
            } else {
                sb.append(this.groupCreate);
            }
            first = false;
        }
        if (isSetGroupClose()) {
            if (!first) sb.append(", ");
            sb.append("groupClose:");
            if (this.groupClose == null) {
                sb.append("null");
            } else {
                sb.append(this.groupClose);
            }
            first = false;
        }
        if (isSetGroupDel()) {
            if (!first) sb.append(", ");
            sb.append("groupDel:");
            if (this.groupDel == null) {
                sb.append("null");
            } else {
                sb.append(this.groupDel);
            }
            first = false;
        }
        if (isSetGroupMemberAdd()) {
            if (!first) sb.append(", ");
            sb.append("groupMemberAdd:");
            if (this.groupMemberAdd == null) {
                sb.append("null");
            } else {
                sb.append(this.groupMemberAdd);
            }
            first = false;
        }
        if (isSetGroupMemberKick()) {
            if (!first) sb.append(", ");
            sb.append("groupMemberKick:");
            if (this.groupMemberKick == null) {
                sb.append("null");
            } else {
                sb.append(this.groupMemberKick);
            }
            first = false;
        }
        if (isSetGroupNameUpdate()) {
            if (!first) sb.append(", ");
            sb.append("groupNameUpdate:");
            if (this.groupNameUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.groupNameUpdate);
            }
            first = false;
        }
        if (isSetGroupAvatarUpdate()) {
            if (!first) sb.append(", ");
            sb.append("groupAvatarUpdate:");
            if (this.groupAvatarUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.groupAvatarUpdate);
            }
            first = false;
        }
        if (isSetGroupOwnerTransfer()) {
            if (!first) sb.append(", ");
            sb.append("groupOwnerTransfer:");
            if (this.groupOwnerTransfer == null) {
                sb.append("null");
            } else {
                sb.append(this.groupOwnerTransfer);
            }
            first = false;
        }
        if (isSetRemind()) {
            if (!first) sb.append(", ");
            sb.append("remind:");
            if (this.remind == null) {
                sb.append("null");
            } else {
                sb.append(this.remind);
            }
            first = false;
        }
        if (isSetGroupProperties()) {
            if (!first) sb.append(", ");
            sb.append("groupProperties:");
            if (this.groupProperties == null) {
                sb.append("null");
            } else {
                sb.append(this.groupProperties);
            }
            first = false;
        }
        if (isSetGroupStateUpdate()) {
            if (!first) sb.append(", ");
            sb.append("groupStateUpdate:");
            if (this.groupStateUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.groupStateUpdate);
            }
            first = false;
        }
        if (isSetMemberRoleUpdate()) {
            if (!first) sb.append(", ");
            sb.append("memberRoleUpdate:");
            if (this.memberRoleUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.memberRoleUpdate);
            }
            first = false;
        }
        if (isSetRoomAdmin()) {
            if (!first) sb.append(", ");
            sb.append("roomAdmin:");
            if (this.roomAdmin == null) {
                sb.append("null");
            } else {
                sb.append(this.roomAdmin);
            }
            first = false;
        }
        if (isSetDocDel()) {
            if (!first) sb.append(", ");
            sb.append("docDel:");
            if (this.docDel == null) {
                sb.append("null");
            } else {
                sb.append(this.docDel);
            }
            first = false;
        }
        if (isSetConfInvite()) {
            if (!first) sb.append(", ");
            sb.append("confInvite:");
            if (this.confInvite == null) {
                sb.append("null");
            } else {
                sb.append(this.confInvite);
            }
            first = false;
        }
        if (isSetConfReceive()) {
            if (!first) sb.append(", ");
            sb.append("confReceive:");
            if (this.confReceive == null) {
                sb.append("null");
            } else {
                sb.append(this.confReceive);
            }
            first = false;
        }
        if (isSetConfReject()) {
            if (!first) sb.append(", ");
            sb.append("confReject:");
            if (this.confReject == null) {
                sb.append("null");
            } else {
                sb.append(this.confReject);
            }
            first = false;
        }
        if (isSetConfCancel()) {
            if (!first) sb.append(", ");
            sb.append("confCancel:");
            if (this.confCancel == null) {
                sb.append("null");
            } else {
                sb.append(this.confCancel);
            }
            first = false;
        }
        if (isSetConfAlert()) {
            if (!first) sb.append(", ");
            sb.append("confAlert:");
            if (this.confAlert == null) {
                sb.append("null");
            } else {
                sb.append(this.confAlert);
            }
            first = false;
        }
        if (isSetConfChat()) {
            if (!first) sb.append(", ");
            sb.append("confChat:");
            if (this.confChat == null) {
                sb.append("null");
            } else {
                sb.append(this.confChat);
            }
            first = false;
        }
        if (isSetConfSummary()) {
            if (!first) sb.append(", ");
            sb.append("confSummary:");
            if (this.confSummary == null) {
                sb.append("null");
            } else {
                sb.append(this.confSummary);
            }
            first = false;
        }
        if (isSetConfUpload()) {
            if (!first) sb.append(", ");
            sb.append("confUpload:");
            if (this.confUpload == null) {
                sb.append("null");
            } else {
                sb.append(this.confUpload);
            }
            first = false;
        }
        if (isSetConfDocDel()) {
            if (!first) sb.append(", ");
            sb.append("confDocDel:");
            if (this.confDocDel == null) {
                sb.append("null");
            } else {
                sb.append(this.confDocDel);
            }
            first = false;
        }
        if (isSetConfShare()) {
            if (!first) sb.append(", ");
            sb.append("confShare:");
            if (this.confShare == null) {
                sb.append("null");
            } else {
                sb.append(this.confShare);
            }
            first = false;
        }
        if (isSetCallState()) {
            if (!first) sb.append(", ");
            sb.append("callState:");
            if (this.callState == null) {
                sb.append("null");
            } else {
                sb.append(this.callState);
            }
            first = false;
        }
        if (isSetInstantInvite()) {
            if (!first) sb.append(", ");
            sb.append("instantInvite:");
            if (this.instantInvite == null) {
                sb.append("null");
            } else {
                sb.append(this.instantInvite);
            }
            first = false;
        }
        if (isSetInstantReceive()) {
            if (!first) sb.append(", ");
            sb.append("instantReceive:");
            if (this.instantReceive == null) {
                sb.append("null");
            } else {
                sb.append(this.instantReceive);
            }
            first = false;
        }
        if (isSetInstantReject()) {
            if (!first) sb.append(", ");
            sb.append("instantReject:");
            if (this.instantReject == null) {
                sb.append("null");
            } else {
                sb.append(this.instantReject);
            }
            first = false;
        }
        if (isSetTransInvite()) {
            if (!first) sb.append(", ");
            sb.append("transInvite:");
            if (this.transInvite == null) {
                sb.append("null");
            } else {
                sb.append(this.transInvite);
            }
            first = false;
        }
        if (isSetTransReceive()) {
            if (!first) sb.append(", ");
            sb.append("transReceive:");
            if (this.transReceive == null) {
                sb.append("null");
            } else {
                sb.append(this.transReceive);
            }
            first = false;
        }
        if (isSetTransReject()) {
            if (!first) sb.append(", ");
            sb.append("transReject:");
            if (this.transReject == null) {
                sb.append("null");
            } else {
                sb.append(this.transReject);
            }
            first = false;
        }
        if (isSetTransStop()) {
            if (!first) sb.append(", ");
            sb.append("transStop:");
            if (this.transStop == null) {
                sb.append("null");
            } else {
                sb.append(this.transStop);
            }
            first = false;
        }
        if (isSetAudioInvite()) {
            if (!first) sb.append(", ");
            sb.append("audioInvite:");
            if (this.audioInvite == null) {
                sb.append("null");
            } else {
                sb.append(this.audioInvite);
            }
            first = false;
        }
        if (isSetAudioRecentCall()) {
            if (!first) sb.append(", ");
            sb.append("audioRecentCall:");
            if (this.audioRecentCall == null) {
                sb.append("null");
            } else {
                sb.append(this.audioRecentCall);
            }
            first = false;
        }
        if (isSetAudioRejectCall()) {
            if (!first) sb.append(", ");
            sb.append("audioRejectCall:");
            if (this.audioRejectCall == null) {
                sb.append("null");
            } else {
                sb.append(this.audioRejectCall);
            }
            first = false;
        }
        if (isSetAudioBlockCall()) {
            if (!first) sb.append(", ");
            sb.append("audioBlockCall:");
            if (this.audioBlockCall == null) {
                sb.append("null");
            } else {
                sb.append(this.audioBlockCall);
            }
            first = false;
        }
        if (isSetDeptUpdate()) {
            if (!first) sb.append(", ");
            sb.append("deptUpdate:");
            if (this.deptUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.deptUpdate);
            }
            first = false;
        }
        if (isSetDeptTransfer()) {
            if (!first) sb.append(", ");
            sb.append("deptTransfer:");
            if (this.deptTransfer == null) {
                sb.append("null");
            } else {
                sb.append(this.deptTransfer);
            }
            first = false;
        }
        if (isSetPositionUpdate()) {
            if (!first) sb.append(", ");
            sb.append("positionUpdate:");
            if (this.positionUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.positionUpdate);
            }
            first = false;
        }
        if (isSetEmployeeEntry()) {
            if (!first) sb.append(", ");
            sb.append("employeeEntry:");
            if (this.employeeEntry == null) {
                sb.append("null");
            } else {
                sb.append(this.employeeEntry);
            }
            first = false;
        }
        if (isSetEmployeeLeave()) {
            if (!first) sb.append(", ");
            sb.append("employeeLeave:");
            if (this.employeeLeave == null) {
                sb.append("null");
            } else {
                sb.append(this.employeeLeave);
            }
            first = false;
        }
        if (isSetEmployeeRightsChange()) {
            if (!first) sb.append(", ");
            sb.append("employeeRightsChange:");
            if (this.employeeRightsChange == null) {
                sb.append("null");
            } else {
                sb.append(this.employeeRightsChange);
            }
            first = false;
        }
        if (isSetDeptParentChange()) {
            if (!first) sb.append(", ");
            sb.append("deptParentChange:");
            if (this.deptParentChange == null) {
                sb.append("null");
            } else {
                sb.append(this.deptParentChange);
            }
            first = false;
        }
        if (isSetDeptDelete()) {
            if (!first) sb.append(", ");
            sb.append("deptDelete:");
            if (this.deptDelete == null) {
                sb.append("null");
            } else {
                sb.append(this.deptDelete);
            }
            first = false;
        }
        if (isSetCompanyJoin()) {
            if (!first) sb.append(", ");
            sb.append("companyJoin:");
            if (this.companyJoin == null) {
                sb.append("null");
            } else {
                sb.append(this.companyJoin);
            }
            first = false;
        }
        if (isSetEmployeeEntryConfirm()) {
            if (!first) sb.append(", ");
            sb.append("employeeEntryConfirm:");
            if (this.employeeEntryConfirm == null) {
                sb.append("null");
            } else {
                sb.append(this.employeeEntryConfirm);
            }
            first = false;
        }
        if (isSetEmployeeLeaveConfirm()) {
            if (!first) sb.append(", ");
            sb.append("employeeLeaveConfirm:");
            if (this.employeeLeaveConfirm == null) {
                sb.append("null");
            } else {
                sb.append(this.employeeLeaveConfirm);
            }
            first = false;
        }
        if (isSetDeptTransferConfirm()) {
            if (!first) sb.append(", ");
            sb.append("deptTransferConfirm:");
            if (this.deptTransferConfirm == null) {
                sb.append("null");
            } else {
                sb.append(this.deptTransferConfirm);
            }
            first = false;
        }
        if (isSetSystemWelcome()) {
            if (!first) sb.append(", ");
            sb.append("systemWelcome:");
            if (this.systemWelcome == null) {
                sb.append("null");
            } else {
                sb.append(this.systemWelcome);
            }
            first = false;
        }
        if (isSetClientUpdate()) {
            if (!first) sb.append(", ");
            sb.append("clientUpdate:");
            if (this.clientUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.clientUpdate);
            }
            first = false;
        }
        if (isSetPcClientGuide()) {
            if (!first) sb.append(", ");
            sb.append("pcClientGuide:");
            if (this.pcClientGuide == null) {
                sb.append("null");
            } else {
                sb.append(this.pcClientGuide);
            }
            first = false;
        }
        if (isSetPasswordModify()) {
            if (!first) sb.append(", ");
            sb.append("passwordModify:");
            if (this.passwordModify == null) {
                sb.append("null");
            } else {
                sb.append(this.passwordModify);
            }
            first = false;
        }
        if (isSetPwdExpire()) {
            if (!first) sb.append(", ");
            sb.append("pwdExpire:");
            if (this.pwdExpire == null) {
                sb.append("null");
            } else {
                sb.append(this.pwdExpire);
            }
            first = false;
        }
        if (isSetCompleteInfo()) {
            if (!first) sb.append(", ");
            sb.append("completeInfo:");
            if (this.completeInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.completeInfo);
            }
            first = false;
        }
        if (isSetCardUpdate()) {
            if (!first) sb.append(", ");
            sb.append("cardUpdate:");
            if (this.cardUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.cardUpdate);
            }
            first = false;
        }
        if (isSetContactsRelation()) {
            if (!first) sb.append(", ");
            sb.append("contactsRelation:");
            if (this.contactsRelation == null) {
                sb.append("null");
            } else {
                sb.append(this.contactsRelation);
            }
            first = false;
        }
        if (isSetAtMessageReaded()) {
            if (!first) sb.append(", ");
            sb.append("atMessageReaded:");
            if (this.atMessageReaded == null) {
                sb.append("null");
            } else {
                sb.append(this.atMessageReaded);
            }
            first = false;
        }
        if (isSetSessionTop()) {
            if (!first) sb.append(", ");
            sb.append("sessionTop:");
            if (this.sessionTop == null) {
                sb.append("null");
            } else {
                sb.append(this.sessionTop);
            }
            first = false;
        }
        if (isSetGroupTop()) {
            if (!first) sb.append(", ");
            sb.append("groupTop:");
            if (this.groupTop == null) {
                sb.append("null");
            } else {
                sb.append(this.groupTop);
            }
            first = false;
        }
        if (isSetGroupWatermark()) {
            if (!first) sb.append(", ");
            sb.append("groupWatermark:");
            if (this.groupWatermark == null) {
                sb.append("null");
            } else {
                sb.append(this.groupWatermark);
            }
            first = false;
        }
        if (isSetGroupScope()) {
            if (!first) sb.append(", ");
            sb.append("groupScope:");
            if (this.groupScope == null) {
                sb.append("null");
            } else {
                sb.append(this.groupScope);
            }
            first = false;
        }
        if (isSetGroupTagInfoUpdate()) {
            if (!first) sb.append(", ");
            sb.append("groupTagInfoUpdate:");
            if (this.groupTagInfoUpdate == null) {
                sb.append("null");
            } else {
                sb.append(this.groupTagInfoUpdate);
            }
            first = false;
        }
        if (isSetMeetingAlertSetting()) {
            if (!first) sb.append(", ");
            sb.append("meetingAlertSetting:");
            if (this.meetingAlertSetting == null) {
                sb.append("null");
            } else {
                sb.append(this.meetingAlertSetting);
            }
            first = false;
        }
        if (isSetPcStatus()) {
            if (!first) sb.append(", ");
            sb.append("pcStatus:");
            if (this.pcStatus == null) {
                sb.append("null");
            } else {
                sb.append(this.pcStatus);
            }
            first = false;
        }
        if (isSetDnPushPCOnlineSetting()) {
            if (!first) sb.append(", ");
            sb.append("dnPushPCOnlineSetting:");
            if (this.dnPushPCOnlineSetting == null) {
                sb.append("null");
            } else {
                sb.append(this.dnPushPCOnlineSetting);
            }
            first = false;
        }
        if (isSetTripRemind()) {
            if (!first) sb.append(", ");
            sb.append("tripRemind:");
            if (this.tripRemind == null) {
                sb.append("null");
            } else {
                sb.append(this.tripRemind);
            }
            first = false;
        }
        if (isSetAllThreadRead()) {
            if (!first) sb.append(", ");
            sb.append("allThreadRead:");
            if (this.allThreadRead == null) {
                sb.append("null");
            } else {
                sb.append(this.allThreadRead);
            }
            first = false;
        }
        if (isSetApiText()) {
            if (!first) sb.append(", ");
            sb.append("apiText:");
            if (this.apiText == null) {
                sb.append("null");
            } else {
                sb.append(this.apiText);
            }
            first = false;
        }
        if (isSetApiImage()) {
            if (!first) sb.append(", ");
            sb.append("apiImage:");
            if (this.apiImage == null) {
                sb.append("null");
            } else {
                sb.append(this.apiImage);
            }
            first = false;
        }
        if (isSetApiFile()) {
            if (!first) sb.append(", ");
            sb.append("apiFile:");
            if (this.apiFile == null) {
                sb.append("null");
            } else {
                sb.append(this.apiFile);
            }
            first = false;
        }
        if (isSetApiOA()) {
            if (!first) sb.append(", ");
            sb.append("apiOA:");
            if (this.apiOA == null) {
                sb.append("null");
            } else {
                sb.append(this.apiOA);
            }
            first = false;
        }
        if (isSetApiCustomized()) {
            if (!first) sb.append(", ");
            sb.append("apiCustomized:");
            if (this.apiCustomized == null) {
                sb.append("null");
            } else {
                sb.append(this.apiCustomized);
            }
            first = false;
        }
        if (isSetApiAppChange()) {
            if (!first) sb.append(", ");
            sb.append("apiAppChange:");
            if (this.apiAppChange == null) {
                sb.append("null");
            } else {
                sb.append(this.apiAppChange);
            }
            first = false;
        }
        if (isSetApiAppEventChange()) {
            if (!first) sb.append(", ");
            sb.append("apiAppEventChange:");
            if (this.apiAppEventChange == null) {
                sb.append("null");
            } else {
                sb.append(this.apiAppEventChange);
            }
            first = false;
        }
        if (isSetRoomApply()) {
            if (!first) sb.append(", ");
            sb.append("roomApply:");
            if (this.roomApply == null) {
                sb.append("null");
            } else {
                sb.append(this.roomApply);
            }
            first = false;
        }
        if (isSetRoomApproval()) {
            if (!first) sb.append(", ");
            sb.append("roomApproval:");
            if (this.roomApproval == null) {
                sb.append("null");
            } else {
                sb.append(this.roomApproval);
            }
            first = false;
        }
        if (isSetAlertRule()) {
            if (!first) sb.append(", ");
            sb.append("alertRule:");
            if (this.alertRule == null) {
                sb.append("null");
            } else {
                sb.append(this.alertRule);
            }
            first = false;
        }
        if (isSetFollow()) {
            if (!first) sb.append(", ");
            sb.append("follow:");
            if (this.follow == null) {
                sb.append("null");
            } else {
                sb.append(this.follow);
            }
            first = false;
        }
        if (isSetPin()) {
            if (!first) sb.append(", ");
            sb.append("pin:");
            if (this.pin == null) {
                sb.append("null");
            } else {
                sb.append(this.pin);
            }
            first = false;
        }
        if (isSetPraise()) {
            if (!first) sb.append(", ");
            sb.append("praise:");
            if (this.praise == null) {
                sb.append("null");
            } else {
                sb.append(this.praise);
            }
            first = false;
        }
        if (isSetSharedVideo()) {
            if (!first) sb.append(", ");
            sb.append("sharedVideo:");
            if (this.sharedVideo == null) {
                sb.append("null");
            } else {
                sb.append(this.sharedVideo);
            }
            first = false;
        }
        if (isSetTagDel()) {
            if (!first) sb.append(", ");
            sb.append("tagDel:");
            if (this.tagDel == null) {
                sb.append("null");
            } else {
                sb.append(this.tagDel);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    public void validate() throws TException {
        if (presence != null) {
            presence.validate();
        }
        if (ping != null) {
            ping.validate();
        }
        if (ackSent != null) {
            ackSent.validate();
        }
        if (ackRead != null) {
            ackRead.validate();
        }
        if (ackReceived != null) {
            ackReceived.validate();
        }
        if (text != null) {
            text.validate();
        }
        if (media != null) {
            media.validate();
        }
        if (emoji != null) {
            emoji.validate();
        }
        if (linkShare != null) {
            linkShare.validate();
        }
        if (cloudFile != null) {
            cloudFile.validate();
        }
        if (codeCreate != null) {
            codeCreate.validate();
        }
        if (docSend != null) {
            docSend.validate();
        }
        if (summaryCreate != null) {
            summaryCreate.validate();
        }
        if (report != null) {
            report.validate();
        }
        if (revocation != null) {
            revocation.validate();
        }
        if (messageForward != null) {
            messageForward.validate();
        }
        if (customContent != null) {
            customContent.validate();
        }
        if (commentCreate != null) {
            commentCreate.validate();
        }
        if (wiki != null) {
            wiki.validate();
        }
        if (todo != null) {
            todo.validate();
        }
        if (groupCreate != null) {
            groupCreate.validate();
        }
        if (groupClose != null) {
            groupClose.validate();
        }
        if (groupDel != null) {
            groupDel.validate();
        }
        if (groupMemberAdd != null) {
            groupMemberAdd.validate();
        }
        if (groupMemberKick != null) {
            groupMemberKick.validate();
        }
        if (groupNameUpdate != null) {
            groupNameUpdate.validate();
        }
        if (groupAvatarUpdate != null) {
            groupAvatarUpdate.validate();
        }
        if (groupOwnerTransfer != null) {
            groupOwnerTransfer.validate();
        }
        if (remind != null) {
            remind.validate();
        }
        if (groupProperties != null) {
            groupProperties.validate();
        }
        if (groupStateUpdate != null) {
            groupStateUpdate.validate();
        }
        if (memberRoleUpdate != null) {
            memberRoleUpdate.validate();
        }
        if (roomAdmin != null) {
            roomAdmin.validate();
        }
        if (docDel != null) {
            docDel.validate();
        }
        if (confInvite != null) {
            confInvite.validate();
        }
        if (confReceive != null) {
            confReceive.validate();
        }
        if (confReject != null) {
            confReject.validate();
        }
        if (confCancel != null) {
            confCancel.validate();
        }
        if (confAlert != null) {
            confAlert.validate();
        }
        if (confChat != null) {
            confChat.validate();
        }
        if (confSummary != null) {
            confSummary.validate();
        }
        if (confUpload != null) {
            confUpload.validate();
        }
        if (confDocDel != null) {
            confDocDel.validate();
        }
        if (confShare != null) {
            confShare.validate();
        }
        if (callState != null) {
            callState.validate();
        }
        if (instantInvite != null) {
            instantInvite.validate();
        }
        if (instantReceive != null) {
            instantReceive.validate();
        }
        if (instantReject != null) {
            instantReject.validate();
        }
        if (transInvite != null) {
            transInvite.validate();
        }
        if (transReceive != null) {
            transReceive.validate();
        }
        if (transReject != null) {
            transReject.validate();
        }
        if (transStop != null) {
            transStop.validate();
        }
        if (audioInvite != null) {
            audioInvite.validate();
        }
        if (audioRecentCall != null) {
            audioRecentCall.validate();
        }
        if (audioRejectCall != null) {
            audioRejectCall.validate();
        }
        if (audioBlockCall != null) {
            audioBlockCall.validate();
        }
        if (deptUpdate != null) {
            deptUpdate.validate();
        }
        if (deptTransfer != null) {
            deptTransfer.validate();
        }
        if (positionUpdate != null) {
            positionUpdate.validate();
        }
        if (employeeEntry != null) {
            employeeEntry.validate();
        }
        if (employeeLeave != null) {
            employeeLeave.validate();
        }
        if (employeeRightsChange != null) {
            employeeRightsChange.validate();
        }
        if (deptParentChange != null) {
            deptParentChange.validate();
        }
        if (deptDelete != null) {
            deptDelete.validate();
        }
        if (companyJoin != null) {
            companyJoin.validate();
        }
        if (employeeEntryConfirm != null) {
            employeeEntryConfirm.validate();
        }
        if (employeeLeaveConfirm != null) {
            employeeLeaveConfirm.validate();
        }
        if (deptTransferConfirm != null) {
            deptTransferConfirm.validate();
        }
        if (systemWelcome != null) {
            systemWelcome.validate();
        }
        if (clientUpdate != null) {
            clientUpdate.validate();
        }
        if (pcClientGuide != null) {
            pcClientGuide.validate();
        }
        if (passwordModify != null) {
            passwordModify.validate();
        }
        if (pwdExpire != null) {
            pwdExpire.validate();
        }
        if (completeInfo != null) {
            completeInfo.validate();
        }
        if (cardUpdate != null) {
            cardUpdate.validate();
        }
        if (contactsRelation != null) {
            contactsRelation.validate();
        }
        if (atMessageReaded != null) {
            atMessageReaded.validate();
        }
        if (sessionTop != null) {
            sessionTop.validate();
        }
        if (groupTop != null) {
            groupTop.validate();
        }
        if (groupWatermark != null) {
            groupWatermark.validate();
        }
        if (groupScope != null) {
            groupScope.validate();
        }
        if (groupTagInfoUpdate != null) {
            groupTagInfoUpdate.validate();
        }
        if (meetingAlertSetting != null) {
            meetingAlertSetting.validate();
        }
        if (pcStatus != null) {
            pcStatus.validate();
        }
        if (dnPushPCOnlineSetting != null) {
            dnPushPCOnlineSetting.validate();
        }
        if (tripRemind != null) {
            tripRemind.validate();
        }
        if (allThreadRead != null) {
            allThreadRead.validate();
        }
        if (apiText != null) {
            apiText.validate();
        }
        if (apiImage != null) {
            apiImage.validate();
        }
        if (apiFile != null) {
            apiFile.validate();
        }
        if (apiOA != null) {
            apiOA.validate();
        }
        if (apiCustomized != null) {
            apiCustomized.validate();
        }
        if (apiAppChange != null) {
            apiAppChange.validate();
        }
        if (apiAppEventChange != null) {
            apiAppEventChange.validate();
        }
        if (roomApply != null) {
            roomApply.validate();
        }
        if (roomApproval != null) {
            roomApproval.validate();
        }
        if (alertRule != null) {
            alertRule.validate();
        }
        if (follow != null) {
            follow.validate();
        }
        if (pin != null) {
            pin.validate();
        }
        if (praise != null) {
            praise.validate();
        }
        if (sharedVideo != null) {
            sharedVideo.validate();
        }
        if (tagDel != null) {
            tagDel.validate();
        }
    }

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

    static {
        schemes.put(StandardScheme.class, new UcMessageBodyStandardSchemeFactory());
        schemes.put(TupleScheme.class, new UcMessageBodyTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.PRESENCE, new FieldMetaData("presence", (byte) 2, new StructMetaData((byte) 12, MessagePresence.class)));
        tmpMap.put(_Fields.PING, new FieldMetaData("ping", (byte) 2, new StructMetaData((byte) 12, MessagePing.class)));
        tmpMap.put(_Fields.ACK_SENT, new FieldMetaData("ackSent", (byte) 2, new StructMetaData((byte) 12, AckSent.class)));
        tmpMap.put(_Fields.ACK_READ, new FieldMetaData("ackRead", (byte) 2, new StructMetaData((byte) 12, AckRead.class)));
        tmpMap.put(_Fields.ACK_RECEIVED, new FieldMetaData("ackReceived", (byte) 2, new StructMetaData((byte) 12, AckReceived.class)));
        tmpMap.put(_Fields.TEXT, new FieldMetaData("text", (byte) 2, new StructMetaData((byte) 12, TextContent.class)));
        tmpMap.put(_Fields.MEDIA, new FieldMetaData("media", (byte) 2, new StructMetaData((byte) 12, MediaContent.class)));
        tmpMap.put(_Fields.EMOJI, new FieldMetaData("emoji", (byte) 2, new StructMetaData((byte) 12, EmojiContent.class)));
        tmpMap.put(_Fields.LINK_SHARE, new FieldMetaData("linkShare", (byte) 2, new StructMetaData((byte) 12, LinkShareContent.class)));
        tmpMap.put(_Fields.CLOUD_FILE, new FieldMetaData("cloudFile", (byte) 2, new StructMetaData((byte) 12, CloudFileContent.class)));
        tmpMap.put(_Fields.CODE_CREATE, new FieldMetaData("codeCreate", (byte) 2, new StructMetaData((byte) 12, CodeCreateContent.class)));
        tmpMap.put(_Fields.DOC_SEND, new FieldMetaData("docSend", (byte) 2, new StructMetaData((byte) 12, DocumentContent.class)));
        tmpMap.put(_Fields.SUMMARY_CREATE, new FieldMetaData("summaryCreate", (byte) 2, new StructMetaData((byte) 12, SummaryCreateContent.class)));
        tmpMap.put(_Fields.REPORT, new FieldMetaData("report", (byte) 2, new StructMetaData((byte) 12, ReportContent.class)));
        tmpMap.put(_Fields.REVOCATION, new FieldMetaData("revocation", (byte) 2, new StructMetaData((byte) 12, RevocationContent.class)));
        tmpMap.put(_Fields.MESSAGE_FORWARD, new FieldMetaData("messageForward", (byte) 2, new StructMetaData((byte) 12, MessageForwardContent.class)));
        tmpMap.put(_Fields.CUSTOM_CONTENT, new FieldMetaData("customContent", (byte) 2, new StructMetaData((byte) 12, CustomContent.class)));
        tmpMap.put(_Fields.COMMENT_CREATE, new FieldMetaData("commentCreate", (byte) 2, new StructMetaData((byte) 12, CommentCreateContent.class)));
        tmpMap.put(_Fields.WIKI, new FieldMetaData("wiki", (byte) 2, new StructMetaData((byte) 12, WikiContent.class)));
        tmpMap.put(_Fields.TODO, new FieldMetaData("todo", (byte) 2, new StructMetaData((byte) 12, TodoContent.class)));
        tmpMap.put(_Fields.GROUP_CREATE, new FieldMetaData("groupCreate", (byte) 2, new StructMetaData((byte) 12, GroupCreateContent.class)));
        tmpMap.put(_Fields.GROUP_CLOSE, new FieldMetaData("groupClose", (byte) 2, new StructMetaData((byte) 12, DiscussionClose.class)));
        tmpMap.put(_Fields.GROUP_DEL, new FieldMetaData("groupDel", (byte) 2, new StructMetaData((byte) 12, GroupMemberDelContent.class)));
        tmpMap.put(_Fields.GROUP_MEMBER_ADD, new FieldMetaData("groupMemberAdd", (byte) 2, new StructMetaData((byte) 12, GroupMemberAddContent.class)));
        tmpMap.put(_Fields.GROUP_MEMBER_KICK, new FieldMetaData("groupMemberKick", (byte) 2, new StructMetaData((byte) 12, GroupMemberKickContent.class)));
        tmpMap.put(_Fields.GROUP_NAME_UPDATE, new FieldMetaData("groupNameUpdate", (byte) 2, new StructMetaData((byte) 12, GroupNameUpdateContent.class)));
        tmpMap.put(_Fields.GROUP_AVATAR_UPDATE, new FieldMetaData("groupAvatarUpdate", (byte) 2, new StructMetaData((byte) 12, GroupAvatarUpdateContent.class)));
        tmpMap.put(_Fields.GROUP_OWNER_TRANSFER, new FieldMetaData("groupOwnerTransfer", (byte) 2, new StructMetaData((byte) 12, GroupOwnerTransferContent.class)));
        tmpMap.put(_Fields.REMIND, new FieldMetaData("remind", (byte) 2, new StructMetaData((byte) 12, GroupRemindContent.class)));
        tmpMap.put(_Fields.GROUP_PROPERTIES, new FieldMetaData("groupProperties", (byte) 2, new StructMetaData((byte) 12, GroupPropertiesContent.class)));
        tmpMap.put(_Fields.GROUP_STATE_UPDATE, new FieldMetaData("groupStateUpdate", (byte) 2, new StructMetaData((byte) 12, GroupStateUpdateContent.class)));
        tmpMap.put(_Fields.MEMBER_ROLE_UPDATE, new FieldMetaData("memberRoleUpdate", (byte) 2, new StructMetaData((byte) 12, MemberRoleUpdateContent.class)));
        tmpMap.put(_Fields.ROOM_ADMIN, new FieldMetaData("roomAdmin", (byte) 2, new StructMetaData((byte) 12, RoomAdminContent.class)));
        tmpMap.put(_Fields.DOC_DEL, new FieldMetaData("docDel", (byte) 2, new StructMetaData((byte) 12, DocumentDelContent.class)));
        tmpMap.put(_Fields.CONF_INVITE, new FieldMetaData("confInvite", (byte) 2, new StructMetaData((byte) 12, IQInviteContent.class)));
        tmpMap.put(_Fields.CONF_RECEIVE, new FieldMetaData("confReceive", (byte) 2, new StructMetaData((byte) 12, IQReceiveContent.class)));
        tmpMap.put(_Fields.CONF_REJECT, new FieldMetaData("confReject", (byte) 2, new StructMetaData((byte) 12, IQRejectContent.class)));
        tmpMap.put(_Fields.CONF_CANCEL, new FieldMetaData("confCancel", (byte) 2, new StructMetaData((byte) 12, ConfCancelContent.class)));
        tmpMap.put(_Fields.CONF_ALERT, new FieldMetaData("confAlert", (byte) 2, new StructMetaData((byte) 12, ConfAlertContent.class)));
        tmpMap.put(_Fields.CONF_CHAT, new FieldMetaData("confChat", (byte) 2, new StructMetaData((byte) 12, ConfChatContent.class)));
        tmpMap.put(_Fields.CONF_SUMMARY, new FieldMetaData("confSummary", (byte) 2, new StructMetaData((byte) 12, ConfSummaryContent.class)));
        tmpMap.put(_Fields.CONF_UPLOAD, new FieldMetaData("confUpload", (byte) 2, new StructMetaData((byte) 12, ConfUploadContent.class)));
        tmpMap.put(_Fields.CONF_DOC_DEL, new FieldMetaData("confDocDel", (byte) 2, new StructMetaData((byte) 12, ConfDelDocContent.class)));
        tmpMap.put(_Fields.CONF_SHARE, new FieldMetaData("confShare", (byte) 2, new StructMetaData((byte) 12, IQInviteContent.class)));
        tmpMap.put(_Fields.CALL_STATE, new FieldMetaData("callState", (byte) 2, new StructMetaData((byte) 12, CallStateContent.class)));
        tmpMap.put(_Fields.INSTANT_INVITE, new FieldMetaData("instantInvite", (byte) 2, new StructMetaData((byte) 12, InstantIQInviteContent.class)));
        tmpMap.put(_Fields.INSTANT_RECEIVE, new FieldMetaData("instantReceive", (byte) 2, new StructMetaData((byte) 12, InstantIQReceiveContent.class)));
        tmpMap.put(_Fields.INSTANT_REJECT, new FieldMetaData("instantReject", (byte) 2, new StructMetaData((byte) 12, InstantIQRejectContent.class)));
        tmpMap.put(_Fields.TRANS_INVITE, new FieldMetaData("transInvite", (byte) 2, new StructMetaData((byte) 12, FileTransmissionInviteContent.class)));
        tmpMap.put(_Fields.TRANS_RECEIVE, new FieldMetaData("transReceive", (byte) 2, new StructMetaData((byte) 12, FileTransmissionReceiveContent.class)));
        tmpMap.put(_Fields.TRANS_REJECT, new FieldMetaData("transReject", (byte) 2, new StructMetaData((byte) 12, FileTransmissionRejectContent.class)));
        tmpMap.put(_Fields.TRANS_STOP, new FieldMetaData("transStop", (byte) 2, new StructMetaData((byte) 12, FileTransmissionStopContent.class)));
        tmpMap.put(_Fields.AUDIO_INVITE, new FieldMetaData("audioInvite", (byte) 2, new StructMetaData((byte) 12, AudioInviteContent.class)));
        tmpMap.put(_Fields.AUDIO_RECENT_CALL, new FieldMetaData("audioRecentCall", (byte) 2, new StructMetaData((byte) 12, AudioRecentCallContent.class)));
        tmpMap.put(_Fields.AUDIO_REJECT_CALL, new FieldMetaData("audioRejectCall", (byte) 2, new StructMetaData((byte) 12, AudioRejectCallContent.class)));
        tmpMap.put(_Fields.AUDIO_BLOCK_CALL, new FieldMetaData("audioBlockCall", (byte) 2, new StructMetaData((byte) 12, AudioBlockCallContent.class)));
        tmpMap.put(_Fields.DEPT_UPDATE, new FieldMetaData("deptUpdate", (byte) 2, new StructMetaData((byte) 12, DeptUpdateContent.class)));
        tmpMap.put(_Fields.DEPT_TRANSFER, new FieldMetaData("deptTransfer", (byte) 2, new StructMetaData((byte) 12, DeptTransferContent.class)));
        tmpMap.put(_Fields.POSITION_UPDATE, new FieldMetaData("positionUpdate", (byte) 2, new StructMetaData((byte) 12, PositionUpdateContent.class)));
        tmpMap.put(_Fields.EMPLOYEE_ENTRY, new FieldMetaData("employeeEntry", (byte) 2, new StructMetaData((byte) 12, EmployeeEntryContent.class)));
        tmpMap.put(_Fields.EMPLOYEE_LEAVE, new FieldMetaData("employeeLeave", (byte) 2, new StructMetaData((byte) 12, EmployeeLeaveContent.class)));
        tmpMap.put(_Fields.EMPLOYEE_RIGHTS_CHANGE, new FieldMetaData("employeeRightsChange", (byte) 2, new StructMetaData((byte) 12, EmployeeRightsChangeContent.class)));
        tmpMap.put(_Fields.DEPT_PARENT_CHANGE, new FieldMetaData("deptParentChange", (byte) 2, new StructMetaData((byte) 12, DeptParentChangeContent.class)));
        tmpMap.put(_Fields.DEPT_DELETE, new FieldMetaData("deptDelete", (byte) 2, new StructMetaData((byte) 12, DeptDeleteContent.class)));
        tmpMap.put(_Fields.COMPANY_JOIN, new FieldMetaData("companyJoin", (byte) 2, new StructMetaData((byte) 12, CompanyJoinContent.class)));
        tmpMap.put(_Fields.EMPLOYEE_ENTRY_CONFIRM, new FieldMetaData("employeeEntryConfirm", (byte) 2, new StructMetaData((byte) 12, EmployeeEntryConfirmContent.class)));
        tmpMap.put(_Fields.EMPLOYEE_LEAVE_CONFIRM, new FieldMetaData("employeeLeaveConfirm", (byte) 2, new StructMetaData((byte) 12, EmployeeLeaveConfirmContent.class)));
        tmpMap.put(_Fields.DEPT_TRANSFER_CONFIRM, new FieldMetaData("deptTransferConfirm", (byte) 2, new StructMetaData((byte) 12, DeptTransferConfirmContent.class)));
        tmpMap.put(_Fields.SYSTEM_WELCOME, new FieldMetaData("systemWelcome", (byte) 2, new StructMetaData((byte) 12, SystemWelcomeContent.class)));
        tmpMap.put(_Fields.CLIENT_UPDATE, new FieldMetaData("clientUpdate", (byte) 2, new StructMetaData((byte) 12, ClientUpdateContent.class)));
        tmpMap.put(_Fields.PC_CLIENT_GUIDE, new FieldMetaData("pcClientGuide", (byte) 2, new StructMetaData((byte) 12, PCClientGuide.class)));
        tmpMap.put(_Fields.PASSWORD_MODIFY, new FieldMetaData("passwordModify", (byte) 2, new StructMetaData((byte) 12, PasswordModifyContent.class)));
        tmpMap.put(_Fields.PWD_EXPIRE, new FieldMetaData("pwdExpire", (byte) 2, new StructMetaData((byte) 12, PwdExpireContent.class)));
        tmpMap.put(_Fields.COMPLETE_INFO, new FieldMetaData("completeInfo", (byte) 2, new StructMetaData((byte) 12, CompleteInfoContent.class)));
        tmpMap.put(_Fields.CARD_UPDATE, new FieldMetaData("cardUpdate", (byte) 2, new StructMetaData((byte) 12, CardUpdateContent.class)));
        tmpMap.put(_Fields.CONTACTS_RELATION, new FieldMetaData("contactsRelation", (byte) 2, new StructMetaData((byte) 12, ContactsRelationNotifyContent.class)));
        tmpMap.put(_Fields.AT_MESSAGE_READED, new FieldMetaData("atMessageReaded", (byte) 2, new StructMetaData((byte) 12, AtMessageReadedContent.class)));
        tmpMap.put(_Fields.SESSION_TOP, new FieldMetaData("sessionTop", (byte) 2, new StructMetaData((byte) 12, SessionTopContent.class)));
        tmpMap.put(_Fields.GROUP_TOP, new FieldMetaData("groupTop", (byte) 2, new StructMetaData((byte) 12, GroupTopContent.class)));
        tmpMap.put(_Fields.GROUP_WATERMARK, new FieldMetaData("groupWatermark", (byte) 2, new StructMetaData((byte) 12, GroupWatermarkNotifyContent.class)));
        tmpMap.put(_Fields.GROUP_SCOPE, new FieldMetaData("groupScope", (byte) 2, new StructMetaData((byte) 12, GroupScopeNotifyContent.class)));
        tmpMap.put(_Fields.GROUP_TAG_INFO_UPDATE, new FieldMetaData("groupTagInfoUpdate", (byte) 2, new StructMetaData((byte) 12, GroupTagInfoUpdateContent.class)));
        tmpMap.put(_Fields.MEETING_ALERT_SETTING, new FieldMetaData("meetingAlertSetting", (byte) 2, new StructMetaData((byte) 12, MeetingAlertSettingNotifyContent.class)));
        tmpMap.put(_Fields.PC_STATUS, new FieldMetaData("pcStatus", (byte) 2, new StructMetaData((byte) 12, PCStatusNotifyContent.class)));
        tmpMap.put(_Fields.DN_PUSH_PC_ONLINE_SETTING, new FieldMetaData("dnPushPCOnlineSetting", (byte) 2, new StructMetaData((byte) 12, DnPushPCOnlineSettingNotifyContent.class)));
        tmpMap.put(_Fields.TRIP_REMIND, new FieldMetaData("tripRemind", (byte) 2, new StructMetaData((byte) 12, TripRemindContent.class)));
        tmpMap.put(_Fields.ALL_THREAD_READ, new FieldMetaData("allThreadRead", (byte) 2, new StructMetaData((byte) 12, AllThreadReadContent.class)));
        tmpMap.put(_Fields.API_TEXT, new FieldMetaData("apiText", (byte) 2, new StructMetaData((byte) 12, APITextContent.class)));
        tmpMap.put(_Fields.API_IMAGE, new FieldMetaData("apiImage", (byte) 2, new StructMetaData((byte) 12, APIImageContent.class)));
        tmpMap.put(_Fields.API_FILE, new FieldMetaData("apiFile", (byte) 2, new StructMetaData((byte) 12, APIFileContent.class)));
        tmpMap.put(_Fields.API_OA, new FieldMetaData("apiOA", (byte) 2, new StructMetaData((byte) 12, APIOAContent.class)));
        tmpMap.put(_Fields.API_CUSTOMIZED, new FieldMetaData("apiCustomized", (byte) 2, new StructMetaData((byte) 12, APICustomizedContent.class)));
        tmpMap.put(_Fields.API_APP_CHANGE, new FieldMetaData("apiAppChange", (byte) 2, new StructMetaData((byte) 12, APIAppChangeNotifyContent.class)));
        tmpMap.put(_Fields.API_APP_EVENT_CHANGE, new FieldMetaData("apiAppEventChange", (byte) 2, new StructMetaData((byte) 12, APIAppEventChangeNotify.class)));
        tmpMap.put(_Fields.ROOM_APPLY, new FieldMetaData("roomApply", (byte) 2, new StructMetaData((byte) 12, RoomApplyContent.class)));
        tmpMap.put(_Fields.ROOM_APPROVAL, new FieldMetaData("roomApproval", (byte) 2, new StructMetaData((byte) 12, RoomApprovalContent.class)));
        tmpMap.put(_Fields.ALERT_RULE, new FieldMetaData("alertRule", (byte) 2, new StructMetaData((byte) 12, AlertRuleContent.class)));
        tmpMap.put(_Fields.FOLLOW, new FieldMetaData("follow", (byte) 2, new StructMetaData((byte) 12, FollowMessageContent.class)));
        tmpMap.put(_Fields.PIN, new FieldMetaData("pin", (byte) 2, new StructMetaData((byte) 12, PinMessageContent.class)));
        tmpMap.put(_Fields.PRAISE, new FieldMetaData("praise", (byte) 2, new StructMetaData((byte) 12, PraiseMessageContent.class)));
        tmpMap.put(_Fields.SHARED_VIDEO, new FieldMetaData("sharedVideo", (byte) 2, new StructMetaData((byte) 12, SharedVideoContent.class)));
        tmpMap.put(_Fields.TAG_DEL, new FieldMetaData("tagDel", (byte) 2, new StructMetaData((byte) 12, TagDelContent.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(UcMessageBody.class, metaDataMap);
    }

    private static class UcMessageBodyStandardSchemeFactory implements SchemeFactory {
        public UcMessageBodyStandardScheme getScheme() {
            return new UcMessageBodyStandardScheme();
        }
    }

    private static class UcMessageBodyStandardScheme extends StandardScheme<UcMessageBody> {

        public void read(TProtocol iprot, UcMessageBody struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == 0) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == 12) {
                            struct.presence = new MessagePresence();
                            struct.presence.read(iprot);
                            struct.setPresenceIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == 12) {
                            struct.ping = new MessagePing();
                            struct.ping.read(iprot);
                            struct.setPingIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == 12) {
                            struct.ackSent = new AckSent();
                            struct.ackSent.read(iprot);
                            struct.setAckSentIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == 12) {
                            struct.ackRead = new AckRead();
                            struct.ackRead.read(iprot);
                            struct.setAckReadIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == 12) {
                            struct.ackReceived = new AckReceived();
                            struct.ackReceived.read(iprot);
                            struct.setAckReceivedIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6:
                        if (schemeField.type == 12) {
                            struct.text = new TextContent();
                            struct.text.read(iprot);
                            struct.setTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7:
                        if (schemeField.type == 12) {
                            struct.media = new MediaContent();
                            struct.media.read(iprot);
                            struct.setMediaIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8:
                        if (schemeField.type == 12) {
                            struct.emoji = new EmojiContent();
                            struct.emoji.read(iprot);
                            struct.setEmojiIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9:
                        if (schemeField.type == 12) {
                            struct.linkShare = new LinkShareContent();
                            struct.linkShare.read(iprot);
                            struct.setLinkShareIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10:
                        if (schemeField.type == 12) {
                            struct.cloudFile = new CloudFileContent();
                            struct.cloudFile.read(iprot);
                            struct.setCloudFileIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11:
                        if (schemeField.type == 12) {
                            struct.codeCreate = new CodeCreateContent();
                            struct.codeCreate.read(iprot);
                            struct.setCodeCreateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12:
                        if (schemeField.type == 12) {
                            struct.docSend = new DocumentContent();
                            struct.docSend.read(iprot);
                            struct.setDocSendIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13:
                        if (schemeField.type == 12) {
                            struct.summaryCreate = new SummaryCreateContent();
                            struct.summaryCreate.read(iprot);
                            struct.setSummaryCreateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14:
                        if (schemeField.type == 12) {
                            struct.report = new ReportContent();
                            struct.report.read(iprot);
                            struct.setReportIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15:
                        if (schemeField.type == 12) {
                            struct.revocation = new RevocationContent();
                            struct.revocation.read(iprot);
                            struct.setRevocationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16:
                        if (schemeField.type == 12) {
                            struct.messageForward = new MessageForwardContent();
                            struct.messageForward.read(iprot);
                            struct.setMessageForwardIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17:
                        if (schemeField.type == 12) {
                            struct.customContent = new CustomContent();
                            struct.customContent.read(iprot);
                            struct.setCustomContentIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 18:
                        if (schemeField.type == 12) {
                            struct.commentCreate = new CommentCreateContent();
                            struct.commentCreate.read(iprot);
                            struct.setCommentCreateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 19:
                        if (schemeField.type == 12) {
                            struct.wiki = new WikiContent();
                            struct.wiki.read(iprot);
                            struct.setWikiIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 20:
                        if (schemeField.type == 12) {
                            struct.todo = new TodoContent();
                            struct.todo.read(iprot);
                            struct.setTodoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 21:
                        if (schemeField.type == 12) {
                            struct.groupCreate = new GroupCreateContent();
                            struct.groupCreate.read(iprot);
                            struct.setGroupCreateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 22:
                        if (schemeField.type == 12) {
                            struct.groupClose = new DiscussionClose();
                            struct.groupClose.read(iprot);
                            struct.setGroupCloseIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 23:
                        if (schemeField.type == 12) {
                            struct.groupDel = new GroupMemberDelContent();
                            struct.groupDel.read(iprot);
                            struct.setGroupDelIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 24:
                        if (schemeField.type == 12) {
                            struct.groupMemberAdd = new GroupMemberAddContent();
                            struct.groupMemberAdd.read(iprot);
                            struct.setGroupMemberAddIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 25:
                        if (schemeField.type == 12) {
                            struct.groupMemberKick = new GroupMemberKickContent();
                            struct.groupMemberKick.read(iprot);
                            struct.setGroupMemberKickIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 26:
                        if (schemeField.type == 12) {
                            struct.groupNameUpdate = new GroupNameUpdateContent();
                            struct.groupNameUpdate.read(iprot);
                            struct.setGroupNameUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 27:
                        if (schemeField.type == 12) {
                            struct.groupAvatarUpdate = new GroupAvatarUpdateContent();
                            struct.groupAvatarUpdate.read(iprot);
                            struct.setGroupAvatarUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 28:
                        if (schemeField.type == 12) {
                            struct.groupOwnerTransfer = new GroupOwnerTransferContent();
                            struct.groupOwnerTransfer.read(iprot);
                            struct.setGroupOwnerTransferIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 29:
                        if (schemeField.type == 12) {
                            struct.remind = new GroupRemindContent();
                            struct.remind.read(iprot);
                            struct.setRemindIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 30:
                        if (schemeField.type == 12) {
                            struct.groupProperties = new GroupPropertiesContent();
                            struct.groupProperties.read(iprot);
                            struct.setGroupPropertiesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 31:
                        if (schemeField.type == 12) {
                            struct.groupStateUpdate = new GroupStateUpdateContent();
                            struct.groupStateUpdate.read(iprot);
                            struct.setGroupStateUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 32:
                        if (schemeField.type == 12) {
                            struct.memberRoleUpdate = new MemberRoleUpdateContent();
                            struct.memberRoleUpdate.read(iprot);
                            struct.setMemberRoleUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 33:
                        if (schemeField.type == 12) {
                            struct.roomAdmin = new RoomAdminContent();
                            struct.roomAdmin.read(iprot);
                            struct.setRoomAdminIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 34:
                        if (schemeField.type == 12) {
                            struct.docDel = new DocumentDelContent();
                            struct.docDel.read(iprot);
                            struct.setDocDelIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 35:
                        if (schemeField.type == 12) {
                            struct.confInvite = new IQInviteContent();
                            struct.confInvite.read(iprot);
                            struct.setConfInviteIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 36:
                        if (schemeField.type == 12) {
                            struct.confReceive = new IQReceiveContent();
                            struct.confReceive.read(iprot);
                            struct.setConfReceiveIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 37:
                        if (schemeField.type == 12) {
                            struct.confReject = new IQRejectContent();
                            struct.confReject.read(iprot);
                            struct.setConfRejectIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 38:
                        if (schemeField.type == 12) {
                            struct.confCancel = new ConfCancelContent();
                            struct.confCancel.read(iprot);
                            struct.setConfCancelIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 39:
                        if (schemeField.type == 12) {
                            struct.confAlert = new ConfAlertContent();
                            struct.confAlert.read(iprot);
                            struct.setConfAlertIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 40:
                        if (schemeField.type == 12) {
                            struct.confChat = new ConfChatContent();
                            struct.confChat.read(iprot);
                            struct.setConfChatIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 41:
                        if (schemeField.type == 12) {
                            struct.confSummary = new ConfSummaryContent();
                            struct.confSummary.read(iprot);
                            struct.setConfSummaryIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 42:
                        if (schemeField.type == 12) {
                            struct.confUpload = new ConfUploadContent();
                            struct.confUpload.read(iprot);
                            struct.setConfUploadIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 43:
                        if (schemeField.type == 12) {
                            struct.confDocDel = new ConfDelDocContent();
                            struct.confDocDel.read(iprot);
                            struct.setConfDocDelIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 44:
                        if (schemeField.type == 12) {
                            struct.confShare = new IQInviteContent();
                            struct.confShare.read(iprot);
                            struct.setConfShareIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 45:
                        if (schemeField.type == 12) {
                            struct.callState = new CallStateContent();
                            struct.callState.read(iprot);
                            struct.setCallStateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 46:
                        if (schemeField.type == 12) {
                            struct.instantInvite = new InstantIQInviteContent();
                            struct.instantInvite.read(iprot);
                            struct.setInstantInviteIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 47:
                        if (schemeField.type == 12) {
                            struct.instantReceive = new InstantIQReceiveContent();
                            struct.instantReceive.read(iprot);
                            struct.setInstantReceiveIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 48:
                        if (schemeField.type == 12) {
                            struct.instantReject = new InstantIQRejectContent();
                            struct.instantReject.read(iprot);
                            struct.setInstantRejectIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 49:
                        if (schemeField.type == 12) {
                            struct.transInvite = new FileTransmissionInviteContent();
                            struct.transInvite.read(iprot);
                            struct.setTransInviteIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 50:
                        if (schemeField.type == 12) {
                            struct.transReceive = new FileTransmissionReceiveContent();
                            struct.transReceive.read(iprot);
                            struct.setTransReceiveIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 51:
                        if (schemeField.type == 12) {
                            struct.transReject = new FileTransmissionRejectContent();
                            struct.transReject.read(iprot);
                            struct.setTransRejectIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 52:
                        if (schemeField.type == 12) {
                            struct.transStop = new FileTransmissionStopContent();
                            struct.transStop.read(iprot);
                            struct.setTransStopIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 53:
                        if (schemeField.type == 12) {
                            struct.audioInvite = new AudioInviteContent();
                            struct.audioInvite.read(iprot);
                            struct.setAudioInviteIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 54:
                        if (schemeField.type == 12) {
                            struct.audioRecentCall = new AudioRecentCallContent();
                            struct.audioRecentCall.read(iprot);
                            struct.setAudioRecentCallIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 55:
                        if (schemeField.type == 12) {
                            struct.audioRejectCall = new AudioRejectCallContent();
                            struct.audioRejectCall.read(iprot);
                            struct.setAudioRejectCallIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 56:
                        if (schemeField.type == 12) {
                            struct.audioBlockCall = new AudioBlockCallContent();
                            struct.audioBlockCall.read(iprot);
                            struct.setAudioBlockCallIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 57:
                        if (schemeField.type == 12) {
                            struct.deptUpdate = new DeptUpdateContent();
                            struct.deptUpdate.read(iprot);
                            struct.setDeptUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 58:
                        if (schemeField.type == 12) {
                            struct.deptTransfer = new DeptTransferContent();
                            struct.deptTransfer.read(iprot);
                            struct.setDeptTransferIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 59:
                        if (schemeField.type == 12) {
                            struct.positionUpdate = new PositionUpdateContent();
                            struct.positionUpdate.read(iprot);
                            struct.setPositionUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 60:
                        if (schemeField.type == 12) {
                            struct.employeeEntry = new EmployeeEntryContent();
                            struct.employeeEntry.read(iprot);
                            struct.setEmployeeEntryIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 61:
                        if (schemeField.type == 12) {
                            struct.employeeLeave = new EmployeeLeaveContent();
                            struct.employeeLeave.read(iprot);
                            struct.setEmployeeLeaveIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 62:
                        if (schemeField.type == 12) {
                            struct.employeeRightsChange = new EmployeeRightsChangeContent();
                            struct.employeeRightsChange.read(iprot);
                            struct.setEmployeeRightsChangeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 63:
                        if (schemeField.type == 12) {
                            struct.deptParentChange = new DeptParentChangeContent();
                            struct.deptParentChange.read(iprot);
                            struct.setDeptParentChangeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 64:
                        if (schemeField.type == 12) {
                            struct.deptDelete = new DeptDeleteContent();
                            struct.deptDelete.read(iprot);
                            struct.setDeptDeleteIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 65:
                        if (schemeField.type == 12) {
                            struct.companyJoin = new CompanyJoinContent();
                            struct.companyJoin.read(iprot);
                            struct.setCompanyJoinIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 66:
                        if (schemeField.type == 12) {
                            struct.employeeEntryConfirm = new EmployeeEntryConfirmContent();
                            struct.employeeEntryConfirm.read(iprot);
                            struct.setEmployeeEntryConfirmIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 67:
                        if (schemeField.type == 12) {
                            struct.employeeLeaveConfirm = new EmployeeLeaveConfirmContent();
                            struct.employeeLeaveConfirm.read(iprot);
                            struct.setEmployeeLeaveConfirmIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 68:
                        if (schemeField.type == 12) {
                            struct.deptTransferConfirm = new DeptTransferConfirmContent();
                            struct.deptTransferConfirm.read(iprot);
                            struct.setDeptTransferConfirmIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 69:
                        if (schemeField.type == 12) {
                            struct.systemWelcome = new SystemWelcomeContent();
                            struct.systemWelcome.read(iprot);
                            struct.setSystemWelcomeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 70:
                        if (schemeField.type == 12) {
                            struct.clientUpdate = new ClientUpdateContent();
                            struct.clientUpdate.read(iprot);
                            struct.setClientUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 71:
                        if (schemeField.type == 12) {
                            struct.pcClientGuide = new PCClientGuide();
                            struct.pcClientGuide.read(iprot);
                            struct.setPcClientGuideIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 72:
                        if (schemeField.type == 12) {
                            struct.passwordModify = new PasswordModifyContent();
                            struct.passwordModify.read(iprot);
                            struct.setPasswordModifyIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 73:
                        if (schemeField.type == 12) {
                            struct.pwdExpire = new PwdExpireContent();
                            struct.pwdExpire.read(iprot);
                            struct.setPwdExpireIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 74:
                        if (schemeField.type == 12) {
                            struct.completeInfo = new CompleteInfoContent();
                            struct.completeInfo.read(iprot);
                            struct.setCompleteInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 75:
                        if (schemeField.type == 12) {
                            struct.cardUpdate = new CardUpdateContent();
                            struct.cardUpdate.read(iprot);
                            struct.setCardUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 76:
                        if (schemeField.type == 12) {
                            struct.contactsRelation = new ContactsRelationNotifyContent();
                            struct.contactsRelation.read(iprot);
                            struct.setContactsRelationIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 77:
                        if (schemeField.type == 12) {
                            struct.atMessageReaded = new AtMessageReadedContent();
                            struct.atMessageReaded.read(iprot);
                            struct.setAtMessageReadedIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 78:
                        if (schemeField.type == 12) {
                            struct.sessionTop = new SessionTopContent();
                            struct.sessionTop.read(iprot);
                            struct.setSessionTopIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 79:
                        if (schemeField.type == 12) {
                            struct.groupTop = new GroupTopContent();
                            struct.groupTop.read(iprot);
                            struct.setGroupTopIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 80:
                        if (schemeField.type == 12) {
                            struct.groupWatermark = new GroupWatermarkNotifyContent();
                            struct.groupWatermark.read(iprot);
                            struct.setGroupWatermarkIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 81:
                        if (schemeField.type == 12) {
                            struct.groupScope = new GroupScopeNotifyContent();
                            struct.groupScope.read(iprot);
                            struct.setGroupScopeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 82:
                        if (schemeField.type == 12) {
                            struct.groupTagInfoUpdate = new GroupTagInfoUpdateContent();
                            struct.groupTagInfoUpdate.read(iprot);
                            struct.setGroupTagInfoUpdateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 83:
                        if (schemeField.type == 12) {
                            struct.meetingAlertSetting = new MeetingAlertSettingNotifyContent();
                            struct.meetingAlertSetting.read(iprot);
                            struct.setMeetingAlertSettingIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 84:
                        if (schemeField.type == 12) {
                            struct.pcStatus = new PCStatusNotifyContent();
                            struct.pcStatus.read(iprot);
                            struct.setPcStatusIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 85:
                        if (schemeField.type == 12) {
                            struct.dnPushPCOnlineSetting = new DnPushPCOnlineSettingNotifyContent();
                            struct.dnPushPCOnlineSetting.read(iprot);
                            struct.setDnPushPCOnlineSettingIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 86:
                        if (schemeField.type == 12) {
                            struct.tripRemind = new TripRemindContent();
                            struct.tripRemind.read(iprot);
                            struct.setTripRemindIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 87:
                        if (schemeField.type == 12) {
                            struct.allThreadRead = new AllThreadReadContent();
                            struct.allThreadRead.read(iprot);
                            struct.setAllThreadReadIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 88:
                        if (schemeField.type == 12) {
                            struct.apiText = new APITextContent();
                            struct.apiText.read(iprot);
                            struct.setApiTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 89:
                        if (schemeField.type == 12) {
                            struct.apiImage = new APIImageContent();
                            struct.apiImage.read(iprot);
                            struct.setApiImageIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 90:
                        if (schemeField.type == 12) {
                            struct.apiFile = new APIFileContent();
                            struct.apiFile.read(iprot);
                            struct.setApiFileIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 91:
                        if (schemeField.type == 12) {
                            struct.apiOA = new APIOAContent();
                            struct.apiOA.read(iprot);
                            struct.setApiOAIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 92:
                        if (schemeField.type == 12) {
                            struct.apiCustomized = new APICustomizedContent();
                            struct.apiCustomized.read(iprot);
                            struct.setApiCustomizedIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 93:
                        if (schemeField.type == 12) {
                            struct.apiAppChange = new APIAppChangeNotifyContent();
                            struct.apiAppChange.read(iprot);
                            struct.setApiAppChangeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 94:
                        if (schemeField.type == 12) {
                            struct.apiAppEventChange = new APIAppEventChangeNotify();
                            struct.apiAppEventChange.read(iprot);
                            struct.setApiAppEventChangeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 95:
                        if (schemeField.type == 12) {
                            struct.roomApply = new RoomApplyContent();
                            struct.roomApply.read(iprot);
                            struct.setRoomApplyIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 96:
                        if (schemeField.type == 12) {
                            struct.roomApproval = new RoomApprovalContent();
                            struct.roomApproval.read(iprot);
                            struct.setRoomApprovalIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 97:
                        if (schemeField.type == 12) {
                            struct.alertRule = new AlertRuleContent();
                            struct.alertRule.read(iprot);
                            struct.setAlertRuleIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 98:
                        if (schemeField.type == 12) {
                            struct.follow = new FollowMessageContent();
                            struct.follow.read(iprot);
                            struct.setFollowIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 99:
                        if (schemeField.type == 12) {
                            struct.pin = new PinMessageContent();
                            struct.pin.read(iprot);
                            struct.setPinIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 100:
                        if (schemeField.type == 12) {
                            struct.praise = new PraiseMessageContent();
                            struct.praise.read(iprot);
                            struct.setPraiseIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 101:
                        if (schemeField.type == 12) {
                            struct.sharedVideo = new SharedVideoContent();
                            struct.sharedVideo.read(iprot);
                            struct.setSharedVideoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 102:
                        if (schemeField.type == 12) {
                            struct.tagDel = new TagDelContent();
                            struct.tagDel.read(iprot);
                            struct.setTagDelIsSet(true);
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
            struct.validate();
        }

        public void write(TProtocol oprot, UcMessageBody struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.presence != null) {
                if (struct.isSetPresence()) {
                    oprot.writeFieldBegin(PRESENCE_FIELD_DESC);
                    struct.presence.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.ping != null) {
                if (struct.isSetPing()) {
                    oprot.writeFieldBegin(PING_FIELD_DESC);
                    struct.ping.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.ackSent != null) {
                if (struct.isSetAckSent()) {
                    oprot.writeFieldBegin(ACK_SENT_FIELD_DESC);
                    struct.ackSent.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.ackRead != null) {
                if (struct.isSetAckRead()) {
                    oprot.writeFieldBegin(ACK_READ_FIELD_DESC);
                    struct.ackRead.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.ackReceived != null) {
                if (struct.isSetAckReceived()) {
                    oprot.writeFieldBegin(ACK_RECEIVED_FIELD_DESC);
                    struct.ackReceived.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.text != null) {
                if (struct.isSetText()) {
                    oprot.writeFieldBegin(TEXT_FIELD_DESC);
                    struct.text.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.media != null) {
                if (struct.isSetMedia()) {
                    oprot.writeFieldBegin(MEDIA_FIELD_DESC);
                    struct.media.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.emoji != null) {
                if (struct.isSetEmoji()) {
                    oprot.writeFieldBegin(EMOJI_FIELD_DESC);
                    struct.emoji.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.linkShare != null) {
                if (struct.isSetLinkShare()) {
                    oprot.writeFieldBegin(LINK_SHARE_FIELD_DESC);
                    struct.linkShare.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.cloudFile != null) {
                if (struct.isSetCloudFile()) {
                    oprot.writeFieldBegin(CLOUD_FILE_FIELD_DESC);
                    struct.cloudFile.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.codeCreate != null) {
                if (struct.isSetCodeCreate()) {
                    oprot.writeFieldBegin(CODE_CREATE_FIELD_DESC);
                    struct.codeCreate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.docSend != null) {
                if (struct.isSetDocSend()) {
                    oprot.writeFieldBegin(DOC_SEND_FIELD_DESC);
                    struct.docSend.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.summaryCreate != null) {
                if (struct.isSetSummaryCreate()) {
                    oprot.writeFieldBegin(SUMMARY_CREATE_FIELD_DESC);
                    struct.summaryCreate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.report != null) {
                if (struct.isSetReport()) {
                    oprot.writeFieldBegin(REPORT_FIELD_DESC);
                    struct.report.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.revocation != null) {
                if (struct.isSetRevocation()) {
                    oprot.writeFieldBegin(REVOCATION_FIELD_DESC);
                    struct.revocation.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.messageForward != null) {
                if (struct.isSetMessageForward()) {
                    oprot.writeFieldBegin(MESSAGE_FORWARD_FIELD_DESC);
                    struct.messageForward.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.customContent != null) {
                if (struct.isSetCustomContent()) {
                    oprot.writeFieldBegin(CUSTOM_CONTENT_FIELD_DESC);
                    struct.customContent.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.commentCreate != null) {
                if (struct.isSetCommentCreate()) {
                    oprot.writeFieldBegin(COMMENT_CREATE_FIELD_DESC);
                    struct.commentCreate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.wiki != null) {
                if (struct.isSetWiki()) {
                    oprot.writeFieldBegin(WIKI_FIELD_DESC);
                    struct.wiki.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.todo != null) {
                if (struct.isSetTodo()) {
                    oprot.writeFieldBegin(TODO_FIELD_DESC);
                    struct.todo.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupCreate != null) {
                if (struct.isSetGroupCreate()) {
                    oprot.writeFieldBegin(GROUP_CREATE_FIELD_DESC);
                    struct.groupCreate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupClose != null) {
                if (struct.isSetGroupClose()) {
                    oprot.writeFieldBegin(GROUP_CLOSE_FIELD_DESC);
                    struct.groupClose.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupDel != null) {
                if (struct.isSetGroupDel()) {
                    oprot.writeFieldBegin(GROUP_DEL_FIELD_DESC);
                    struct.groupDel.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupMemberAdd != null) {
                if (struct.isSetGroupMemberAdd()) {
                    oprot.writeFieldBegin(GROUP_MEMBER_ADD_FIELD_DESC);
                    struct.groupMemberAdd.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupMemberKick != null) {
                if (struct.isSetGroupMemberKick()) {
                    oprot.writeFieldBegin(GROUP_MEMBER_KICK_FIELD_DESC);
                    struct.groupMemberKick.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupNameUpdate != null) {
                if (struct.isSetGroupNameUpdate()) {
                    oprot.writeFieldBegin(GROUP_NAME_UPDATE_FIELD_DESC);
                    struct.groupNameUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupAvatarUpdate != null) {
                if (struct.isSetGroupAvatarUpdate()) {
                    oprot.writeFieldBegin(GROUP_AVATAR_UPDATE_FIELD_DESC);
                    struct.groupAvatarUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupOwnerTransfer != null) {
                if (struct.isSetGroupOwnerTransfer()) {
                    oprot.writeFieldBegin(GROUP_OWNER_TRANSFER_FIELD_DESC);
                    struct.groupOwnerTransfer.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.remind != null) {
                if (struct.isSetRemind()) {
                    oprot.writeFieldBegin(REMIND_FIELD_DESC);
                    struct.remind.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupProperties != null) {
                if (struct.isSetGroupProperties()) {
                    oprot.writeFieldBegin(GROUP_PROPERTIES_FIELD_DESC);
                    struct.groupProperties.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupStateUpdate != null) {
                if (struct.isSetGroupStateUpdate()) {
                    oprot.writeFieldBegin(GROUP_STATE_UPDATE_FIELD_DESC);
                    struct.groupStateUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.memberRoleUpdate != null) {
                if (struct.isSetMemberRoleUpdate()) {
                    oprot.writeFieldBegin(MEMBER_ROLE_UPDATE_FIELD_DESC);
                    struct.memberRoleUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.roomAdmin != null) {
                if (struct.isSetRoomAdmin()) {
                    oprot.writeFieldBegin(ROOM_ADMIN_FIELD_DESC);
                    struct.roomAdmin.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.docDel != null) {
                if (struct.isSetDocDel()) {
                    oprot.writeFieldBegin(DOC_DEL_FIELD_DESC);
                    struct.docDel.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confInvite != null) {
                if (struct.isSetConfInvite()) {
                    oprot.writeFieldBegin(CONF_INVITE_FIELD_DESC);
                    struct.confInvite.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confReceive != null) {
                if (struct.isSetConfReceive()) {
                    oprot.writeFieldBegin(CONF_RECEIVE_FIELD_DESC);
                    struct.confReceive.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confReject != null) {
                if (struct.isSetConfReject()) {
                    oprot.writeFieldBegin(CONF_REJECT_FIELD_DESC);
                    struct.confReject.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confCancel != null) {
                if (struct.isSetConfCancel()) {
                    oprot.writeFieldBegin(CONF_CANCEL_FIELD_DESC);
                    struct.confCancel.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confAlert != null) {
                if (struct.isSetConfAlert()) {
                    oprot.writeFieldBegin(CONF_ALERT_FIELD_DESC);
                    struct.confAlert.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confChat != null) {
                if (struct.isSetConfChat()) {
                    oprot.writeFieldBegin(CONF_CHAT_FIELD_DESC);
                    struct.confChat.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confSummary != null) {
                if (struct.isSetConfSummary()) {
                    oprot.writeFieldBegin(CONF_SUMMARY_FIELD_DESC);
                    struct.confSummary.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confUpload != null) {
                if (struct.isSetConfUpload()) {
                    oprot.writeFieldBegin(CONF_UPLOAD_FIELD_DESC);
                    struct.confUpload.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confDocDel != null) {
                if (struct.isSetConfDocDel()) {
                    oprot.writeFieldBegin(CONF_DOC_DEL_FIELD_DESC);
                    struct.confDocDel.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.confShare != null) {
                if (struct.isSetConfShare()) {
                    oprot.writeFieldBegin(CONF_SHARE_FIELD_DESC);
                    struct.confShare.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.callState != null) {
                if (struct.isSetCallState()) {
                    oprot.writeFieldBegin(CALL_STATE_FIELD_DESC);
                    struct.callState.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.instantInvite != null) {
                if (struct.isSetInstantInvite()) {
                    oprot.writeFieldBegin(INSTANT_INVITE_FIELD_DESC);
                    struct.instantInvite.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.instantReceive != null) {
                if (struct.isSetInstantReceive()) {
                    oprot.writeFieldBegin(INSTANT_RECEIVE_FIELD_DESC);
                    struct.instantReceive.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.instantReject != null) {
                if (struct.isSetInstantReject()) {
                    oprot.writeFieldBegin(INSTANT_REJECT_FIELD_DESC);
                    struct.instantReject.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.transInvite != null) {
                if (struct.isSetTransInvite()) {
                    oprot.writeFieldBegin(TRANS_INVITE_FIELD_DESC);
                    struct.transInvite.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.transReceive != null) {
                if (struct.isSetTransReceive()) {
                    oprot.writeFieldBegin(TRANS_RECEIVE_FIELD_DESC);
                    struct.transReceive.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.transReject != null) {
                if (struct.isSetTransReject()) {
                    oprot.writeFieldBegin(TRANS_REJECT_FIELD_DESC);
                    struct.transReject.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.transStop != null) {
                if (struct.isSetTransStop()) {
                    oprot.writeFieldBegin(TRANS_STOP_FIELD_DESC);
                    struct.transStop.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.audioInvite != null) {
                if (struct.isSetAudioInvite()) {
                    oprot.writeFieldBegin(AUDIO_INVITE_FIELD_DESC);
                    struct.audioInvite.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.audioRecentCall != null) {
                if (struct.isSetAudioRecentCall()) {
                    oprot.writeFieldBegin(AUDIO_RECENT_CALL_FIELD_DESC);
                    struct.audioRecentCall.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.audioRejectCall != null) {
                if (struct.isSetAudioRejectCall()) {
                    oprot.writeFieldBegin(AUDIO_REJECT_CALL_FIELD_DESC);
                    struct.audioRejectCall.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.audioBlockCall != null) {
                if (struct.isSetAudioBlockCall()) {
                    oprot.writeFieldBegin(AUDIO_BLOCK_CALL_FIELD_DESC);
                    struct.audioBlockCall.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.deptUpdate != null) {
                if (struct.isSetDeptUpdate()) {
                    oprot.writeFieldBegin(DEPT_UPDATE_FIELD_DESC);
                    struct.deptUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.deptTransfer != null) {
                if (struct.isSetDeptTransfer()) {
                    oprot.writeFieldBegin(DEPT_TRANSFER_FIELD_DESC);
                    struct.deptTransfer.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.positionUpdate != null) {
                if (struct.isSetPositionUpdate()) {
                    oprot.writeFieldBegin(POSITION_UPDATE_FIELD_DESC);
                    struct.positionUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.employeeEntry != null) {
                if (struct.isSetEmployeeEntry()) {
                    oprot.writeFieldBegin(EMPLOYEE_ENTRY_FIELD_DESC);
                    struct.employeeEntry.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.employeeLeave != null) {
                if (struct.isSetEmployeeLeave()) {
                    oprot.writeFieldBegin(EMPLOYEE_LEAVE_FIELD_DESC);
                    struct.employeeLeave.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.employeeRightsChange != null) {
                if (struct.isSetEmployeeRightsChange()) {
                    oprot.writeFieldBegin(EMPLOYEE_RIGHTS_CHANGE_FIELD_DESC);
                    struct.employeeRightsChange.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.deptParentChange != null) {
                if (struct.isSetDeptParentChange()) {
                    oprot.writeFieldBegin(DEPT_PARENT_CHANGE_FIELD_DESC);
                    struct.deptParentChange.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.deptDelete != null) {
                if (struct.isSetDeptDelete()) {
                    oprot.writeFieldBegin(DEPT_DELETE_FIELD_DESC);
                    struct.deptDelete.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.companyJoin != null) {
                if (struct.isSetCompanyJoin()) {
                    oprot.writeFieldBegin(COMPANY_JOIN_FIELD_DESC);
                    struct.companyJoin.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.employeeEntryConfirm != null) {
                if (struct.isSetEmployeeEntryConfirm()) {
                    oprot.writeFieldBegin(EMPLOYEE_ENTRY_CONFIRM_FIELD_DESC);
                    struct.employeeEntryConfirm.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.employeeLeaveConfirm != null) {
                if (struct.isSetEmployeeLeaveConfirm()) {
                    oprot.writeFieldBegin(EMPLOYEE_LEAVE_CONFIRM_FIELD_DESC);
                    struct.employeeLeaveConfirm.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.deptTransferConfirm != null) {
                if (struct.isSetDeptTransferConfirm()) {
                    oprot.writeFieldBegin(DEPT_TRANSFER_CONFIRM_FIELD_DESC);
                    struct.deptTransferConfirm.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.systemWelcome != null) {
                if (struct.isSetSystemWelcome()) {
                    oprot.writeFieldBegin(SYSTEM_WELCOME_FIELD_DESC);
                    struct.systemWelcome.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.clientUpdate != null) {
                if (struct.isSetClientUpdate()) {
                    oprot.writeFieldBegin(CLIENT_UPDATE_FIELD_DESC);
                    struct.clientUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.pcClientGuide != null) {
                if (struct.isSetPcClientGuide()) {
                    oprot.writeFieldBegin(PC_CLIENT_GUIDE_FIELD_DESC);
                    struct.pcClientGuide.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.passwordModify != null) {
                if (struct.isSetPasswordModify()) {
                    oprot.writeFieldBegin(PASSWORD_MODIFY_FIELD_DESC);
                    struct.passwordModify.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.pwdExpire != null) {
                if (struct.isSetPwdExpire()) {
                    oprot.writeFieldBegin(PWD_EXPIRE_FIELD_DESC);
                    struct.pwdExpire.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.completeInfo != null) {
                if (struct.isSetCompleteInfo()) {
                    oprot.writeFieldBegin(COMPLETE_INFO_FIELD_DESC);
                    struct.completeInfo.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.cardUpdate != null) {
                if (struct.isSetCardUpdate()) {
                    oprot.writeFieldBegin(CARD_UPDATE_FIELD_DESC);
                    struct.cardUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.contactsRelation != null) {
                if (struct.isSetContactsRelation()) {
                    oprot.writeFieldBegin(CONTACTS_RELATION_FIELD_DESC);
                    struct.contactsRelation.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.atMessageReaded != null) {
                if (struct.isSetAtMessageReaded()) {
                    oprot.writeFieldBegin(AT_MESSAGE_READED_FIELD_DESC);
                    struct.atMessageReaded.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.sessionTop != null) {
                if (struct.isSetSessionTop()) {
                    oprot.writeFieldBegin(SESSION_TOP_FIELD_DESC);
                    struct.sessionTop.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupTop != null) {
                if (struct.isSetGroupTop()) {
                    oprot.writeFieldBegin(GROUP_TOP_FIELD_DESC);
                    struct.groupTop.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupWatermark != null) {
                if (struct.isSetGroupWatermark()) {
                    oprot.writeFieldBegin(GROUP_WATERMARK_FIELD_DESC);
                    struct.groupWatermark.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupScope != null) {
                if (struct.isSetGroupScope()) {
                    oprot.writeFieldBegin(GROUP_SCOPE_FIELD_DESC);
                    struct.groupScope.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupTagInfoUpdate != null) {
                if (struct.isSetGroupTagInfoUpdate()) {
                    oprot.writeFieldBegin(GROUP_TAG_INFO_UPDATE_FIELD_DESC);
                    struct.groupTagInfoUpdate.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.meetingAlertSetting != null) {
                if (struct.isSetMeetingAlertSetting()) {
                    oprot.writeFieldBegin(MEETING_ALERT_SETTING_FIELD_DESC);
                    struct.meetingAlertSetting.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.pcStatus != null) {
                if (struct.isSetPcStatus()) {
                    oprot.writeFieldBegin(PC_STATUS_FIELD_DESC);
                    struct.pcStatus.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.dnPushPCOnlineSetting != null) {
                if (struct.isSetDnPushPCOnlineSetting()) {
                    oprot.writeFieldBegin(DN_PUSH_PC_ONLINE_SETTING_FIELD_DESC);
                    struct.dnPushPCOnlineSetting.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tripRemind != null) {
                if (struct.isSetTripRemind()) {
                    oprot.writeFieldBegin(TRIP_REMIND_FIELD_DESC);
                    struct.tripRemind.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.allThreadRead != null) {
                if (struct.isSetAllThreadRead()) {
                    oprot.writeFieldBegin(ALL_THREAD_READ_FIELD_DESC);
                    struct.allThreadRead.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiText != null) {
                if (struct.isSetApiText()) {
                    oprot.writeFieldBegin(API_TEXT_FIELD_DESC);
                    struct.apiText.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiImage != null) {
                if (struct.isSetApiImage()) {
                    oprot.writeFieldBegin(API_IMAGE_FIELD_DESC);
                    struct.apiImage.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiFile != null) {
                if (struct.isSetApiFile()) {
                    oprot.writeFieldBegin(API_FILE_FIELD_DESC);
                    struct.apiFile.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiOA != null) {
                if (struct.isSetApiOA()) {
                    oprot.writeFieldBegin(API_OA_FIELD_DESC);
                    struct.apiOA.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiCustomized != null) {
                if (struct.isSetApiCustomized()) {
                    oprot.writeFieldBegin(API_CUSTOMIZED_FIELD_DESC);
                    struct.apiCustomized.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiAppChange != null) {
                if (struct.isSetApiAppChange()) {
                    oprot.writeFieldBegin(API_APP_CHANGE_FIELD_DESC);
                    struct.apiAppChange.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.apiAppEventChange != null) {
                if (struct.isSetApiAppEventChange()) {
                    oprot.writeFieldBegin(API_APP_EVENT_CHANGE_FIELD_DESC);
                    struct.apiAppEventChange.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.roomApply != null) {
                if (struct.isSetRoomApply()) {
                    oprot.writeFieldBegin(ROOM_APPLY_FIELD_DESC);
                    struct.roomApply.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.roomApproval != null) {
                if (struct.isSetRoomApproval()) {
                    oprot.writeFieldBegin(ROOM_APPROVAL_FIELD_DESC);
                    struct.roomApproval.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.alertRule != null) {
                if (struct.isSetAlertRule()) {
                    oprot.writeFieldBegin(ALERT_RULE_FIELD_DESC);
                    struct.alertRule.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.follow != null) {
                if (struct.isSetFollow()) {
                    oprot.writeFieldBegin(FOLLOW_FIELD_DESC);
                    struct.follow.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.pin != null) {
                if (struct.isSetPin()) {
                    oprot.writeFieldBegin(PIN_FIELD_DESC);
                    struct.pin.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.praise != null) {
                if (struct.isSetPraise()) {
                    oprot.writeFieldBegin(PRAISE_FIELD_DESC);
                    struct.praise.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.sharedVideo != null) {
                if (struct.isSetSharedVideo()) {
                    oprot.writeFieldBegin(SHARED_VIDEO_FIELD_DESC);
                    struct.sharedVideo.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tagDel != null) {
                if (struct.isSetTagDel()) {
                    oprot.writeFieldBegin(TAG_DEL_FIELD_DESC);
                    struct.tagDel.write(oprot);
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class UcMessageBodyTupleSchemeFactory implements SchemeFactory {
        public UcMessageBodyTupleScheme getScheme() {
            return new UcMessageBodyTupleScheme();
        }
    }

    private static class UcMessageBodyTupleScheme extends TupleScheme<UcMessageBody> {

        @Override
        public void write(TProtocol prot, UcMessageBody struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetPresence()) {
                optionals.set(0);
            }
            if (struct.isSetPing()) {
                optionals.set(1);
            }
            if (struct.isSetAckSent()) {
                optionals.set(2);
            }
            if (struct.isSetAckRead()) {
                optionals.set(3);
            }
            if (struct.isSetAckReceived()) {
                optionals.set(4);
            }
            if (struct.isSetText()) {
                optionals.set(5);
            }
            if (struct.isSetMedia()) {
                optionals.set(6);
            }
            if (struct.isSetEmoji()) {
                optionals.set(7);
            }
            if (struct.isSetLinkShare()) {
                optionals.set(8);
            }
            if (struct.isSetCloudFile()) {
                optionals.set(9);
            }
            if (struct.isSetCodeCreate()) {
                optionals.set(10);
            }
            if (struct.isSetDocSend()) {
                optionals.set(11);
            }
            if (struct.isSetSummaryCreate()) {
                optionals.set(12);
            }
            if (struct.isSetReport()) {
                optionals.set(13);
            }
            if (struct.isSetRevocation()) {
                optionals.set(14);
            }
            if (struct.isSetMessageForward()) {
                optionals.set(15);
            }
            if (struct.isSetCustomContent()) {
                optionals.set(16);
            }
            if (struct.isSetCommentCreate()) {
                optionals.set(17);
            }
            if (struct.isSetWiki()) {
                optionals.set(18);
            }
            if (struct.isSetTodo()) {
                optionals.set(19);
            }
            if (struct.isSetGroupCreate()) {
                optionals.set(20);
            }
            if (struct.isSetGroupClose()) {
                optionals.set(21);
            }
            if (struct.isSetGroupDel()) {
                optionals.set(22);
            }
            if (struct.isSetGroupMemberAdd()) {
                optionals.set(23);
            }
            if (struct.isSetGroupMemberKick()) {
                optionals.set(24);
            }
            if (struct.isSetGroupNameUpdate()) {
                optionals.set(25);
            }
            if (struct.isSetGroupAvatarUpdate()) {
                optionals.set(26);
            }
            if (struct.isSetGroupOwnerTransfer()) {
                optionals.set(27);
            }
            if (struct.isSetRemind()) {
                optionals.set(28);
            }
            if (struct.isSetGroupProperties()) {
                optionals.set(29);
            }
            if (struct.isSetGroupStateUpdate()) {
                optionals.set(30);
            }
            if (struct.isSetMemberRoleUpdate()) {
                optionals.set(31);
            }
            if (struct.isSetRoomAdmin()) {
                optionals.set(32);
            }
            if (struct.isSetDocDel()) {
                optionals.set(33);
            }
            if (struct.isSetConfInvite()) {
                optionals.set(34);
            }
            if (struct.isSetConfReceive()) {
                optionals.set(35);
            }
            if (struct.isSetConfReject()) {
                optionals.set(36);
            }
            if (struct.isSetConfCancel()) {
                optionals.set(37);
            }
            if (struct.isSetConfAlert()) {
                optionals.set(38);
            }
            if (struct.isSetConfChat()) {
                optionals.set(39);
            }
            if (struct.isSetConfSummary()) {
                optionals.set(40);
            }
            if (struct.isSetConfUpload()) {
                optionals.set(41);
            }
            if (struct.isSetConfDocDel()) {
                optionals.set(42);
            }
            if (struct.isSetConfShare()) {
                optionals.set(43);
            }
            if (struct.isSetCallState()) {
                optionals.set(44);
            }
            if (struct.isSetInstantInvite()) {
                optionals.set(45);
            }
            if (struct.isSetInstantReceive()) {
                optionals.set(46);
            }
            if (struct.isSetInstantReject()) {
                optionals.set(47);
            }
            if (struct.isSetTransInvite()) {
                optionals.set(48);
            }
            if (struct.isSetTransReceive()) {
                optionals.set(49);
            }
            if (struct.isSetTransReject()) {
                optionals.set(50);
            }
            if (struct.isSetTransStop()) {
                optionals.set(51);
            }
            if (struct.isSetAudioInvite()) {
                optionals.set(52);
            }
            if (struct.isSetAudioRecentCall()) {
                optionals.set(53);
            }
            if (struct.isSetAudioRejectCall()) {
                optionals.set(54);
            }
            if (struct.isSetAudioBlockCall()) {
                optionals.set(55);
            }
            if (struct.isSetDeptUpdate()) {
                optionals.set(56);
            }
            if (struct.isSetDeptTransfer()) {
                optionals.set(57);
            }
            if (struct.isSetPositionUpdate()) {
                optionals.set(58);
            }
            if (struct.isSetEmployeeEntry()) {
                optionals.set(59);
            }
            if (struct.isSetEmployeeLeave()) {
                optionals.set(60);
            }
            if (struct.isSetEmployeeRightsChange()) {
                optionals.set(61);
            }
            if (struct.isSetDeptParentChange()) {
                optionals.set(62);
            }
            if (struct.isSetDeptDelete()) {
                optionals.set(63);
            }
            if (struct.isSetCompanyJoin()) {
                optionals.set(64);
            }
            if (struct.isSetEmployeeEntryConfirm()) {
                optionals.set(65);
            }
            if (struct.isSetEmployeeLeaveConfirm()) {
                optionals.set(66);
            }
            if (struct.isSetDeptTransferConfirm()) {
                optionals.set(67);
            }
            if (struct.isSetSystemWelcome()) {
                optionals.set(68);
            }
            if (struct.isSetClientUpdate()) {
                optionals.set(69);
            }
            if (struct.isSetPcClientGuide()) {
                optionals.set(70);
            }
            if (struct.isSetPasswordModify()) {
                optionals.set(71);
            }
            if (struct.isSetPwdExpire()) {
                optionals.set(72);
            }
            if (struct.isSetCompleteInfo()) {
                optionals.set(73);
            }
            if (struct.isSetCardUpdate()) {
                optionals.set(74);
            }
            if (struct.isSetContactsRelation()) {
                optionals.set(75);
            }
            if (struct.isSetAtMessageReaded()) {
                optionals.set(76);
            }
            if (struct.isSetSessionTop()) {
                optionals.set(77);
            }
            if (struct.isSetGroupTop()) {
                optionals.set(78);
            }
            if (struct.isSetGroupWatermark()) {
                optionals.set(79);
            }
            if (struct.isSetGroupScope()) {
                optionals.set(80);
            }
            if (struct.isSetGroupTagInfoUpdate()) {
                optionals.set(81);
            }
            if (struct.isSetMeetingAlertSetting()) {
                optionals.set(82);
            }
            if (struct.isSetPcStatus()) {
                optionals.set(83);
            }
            if (struct.isSetDnPushPCOnlineSetting()) {
                optionals.set(84);
            }
            if (struct.isSetTripRemind()) {
                optionals.set(85);
            }
            if (struct.isSetAllThreadRead()) {
                optionals.set(86);
            }
            if (struct.isSetApiText()) {
                optionals.set(87);
            }
            if (struct.isSetApiImage()) {
                optionals.set(88);
            }
            if (struct.isSetApiFile()) {
                optionals.set(89);
            }
            if (struct.isSetApiOA()) {
                optionals.set(90);
            }
            if (struct.isSetApiCustomized()) {
                optionals.set(91);
            }
            if (struct.isSetApiAppChange()) {
                optionals.set(92);
            }
            if (struct.isSetApiAppEventChange()) {
                optionals.set(93);
            }
            if (struct.isSetRoomApply()) {
                optionals.set(94);
            }
            if (struct.isSetRoomApproval()) {
                optionals.set(95);
            }
            if (struct.isSetAlertRule()) {
                optionals.set(96);
            }
            if (struct.isSetFollow()) {
                optionals.set(97);
            }
            if (struct.isSetPin()) {
                optionals.set(98);
            }
            if (struct.isSetPraise()) {
                optionals.set(99);
            }
            if (struct.isSetSharedVideo()) {
                optionals.set(100);
            }
            if (struct.isSetTagDel()) {
                optionals.set(101);
            }
            oprot.writeBitSet(optionals, 102);
            if (struct.isSetPresence()) {
                struct.presence.write(oprot);
            }
            if (struct.isSetPing()) {
                struct.ping.write(oprot);
            }
            if (struct.isSetAckSent()) {
                struct.ackSent.write(oprot);
            }
            if (struct.isSetAckRead()) {
                struct.ackRead.write(oprot);
            }
            if (struct.isSetAckReceived()) {
                struct.ackReceived.write(oprot);
            }
            if (struct.isSetText()) {
                struct.text.write(oprot);
            }
            if (struct.isSetMedia()) {
                struct.media.write(oprot);
            }
            if (struct.isSetEmoji()) {
                struct.emoji.write(oprot);
            }
            if (struct.isSetLinkShare()) {
                struct.linkShare.write(oprot);
            }
            if (struct.isSetCloudFile()) {
                struct.cloudFile.write(oprot);
            }
            if (struct.isSetCodeCreate()) {
                struct.codeCreate.write(oprot);
            }
            if (struct.isSetDocSend()) {
                struct.docSend.write(oprot);
            }
            if (struct.isSetSummaryCreate()) {
                struct.summaryCreate.write(oprot);
            }
            if (struct.isSetReport()) {
                struct.report.write(oprot);
            }
            if (struct.isSetRevocation()) {
                struct.revocation.write(oprot);
            }
            if (struct.isSetMessageForward()) {
                struct.messageForward.write(oprot);
            }
            if (struct.isSetCustomContent()) {
                struct.customContent.write(oprot);
            }
            if (struct.isSetCommentCreate()) {
                struct.commentCreate.write(oprot);
            }
            if (struct.isSetWiki()) {
                struct.wiki.write(oprot);
            }
            if (struct.isSetTodo()) {
                struct.todo.write(oprot);
            }
            if (struct.isSetGroupCreate()) {
                struct.groupCreate.write(oprot);
            }
            if (struct.isSetGroupClose()) {
                struct.groupClose.write(oprot);
            }
            if (struct.isSetGroupDel()) {
                struct.groupDel.write(oprot);
            }
            if (struct.isSetGroupMemberAdd()) {
                struct.groupMemberAdd.write(oprot);
            }
            if (struct.isSetGroupMemberKick()) {
                struct.groupMemberKick.write(oprot);
            }
            if (struct.isSetGroupNameUpdate()) {
                struct.groupNameUpdate.write(oprot);
            }
            if (struct.isSetGroupAvatarUpdate()) {
                struct.groupAvatarUpdate.write(oprot);
            }
            if (struct.isSetGroupOwnerTransfer()) {
                struct.groupOwnerTransfer.write(oprot);
            }
            if (struct.isSetRemind()) {
                struct.remind.write(oprot);
            }
            if (struct.isSetGroupProperties()) {
                struct.groupProperties.write(oprot);
            }
            if (struct.isSetGroupStateUpdate()) {
                struct.groupStateUpdate.write(oprot);
            }
            if (struct.isSetMemberRoleUpdate()) {
                struct.memberRoleUpdate.write(oprot);
            }
            if (struct.isSetRoomAdmin()) {
                struct.roomAdmin.write(oprot);
            }
            if (struct.isSetDocDel()) {
                struct.docDel.write(oprot);
            }
            if (struct.isSetConfInvite()) {
                struct.confInvite.write(oprot);
            }
            if (struct.isSetConfReceive()) {
                struct.confReceive.write(oprot);
            }
            if (struct.isSetConfReject()) {
                struct.confReject.write(oprot);
            }
            if (struct.isSetConfCancel()) {
                struct.confCancel.write(oprot);
            }
            if (struct.isSetConfAlert()) {
                struct.confAlert.write(oprot);
            }
            if (struct.isSetConfChat()) {
                struct.confChat.write(oprot);
            }
            if (struct.isSetConfSummary()) {
                struct.confSummary.write(oprot);
            }
            if (struct.isSetConfUpload()) {
                struct.confUpload.write(oprot);
            }
            if (struct.isSetConfDocDel()) {
                struct.confDocDel.write(oprot);
            }
            if (struct.isSetConfShare()) {
                struct.confShare.write(oprot);
            }
            if (struct.isSetCallState()) {
                struct.callState.write(oprot);
            }
            if (struct.isSetInstantInvite()) {
                struct.instantInvite.write(oprot);
            }
            if (struct.isSetInstantReceive()) {
                struct.instantReceive.write(oprot);
            }
            if (struct.isSetInstantReject()) {
                struct.instantReject.write(oprot);
            }
            if (struct.isSetTransInvite()) {
                struct.transInvite.write(oprot);
            }
            if (struct.isSetTransReceive()) {
                struct.transReceive.write(oprot);
            }
            if (struct.isSetTransReject()) {
                struct.transReject.write(oprot);
            }
            if (struct.isSetTransStop()) {
                struct.transStop.write(oprot);
            }
            if (struct.isSetAudioInvite()) {
                struct.audioInvite.write(oprot);
            }
            if (struct.isSetAudioRecentCall()) {
                struct.audioRecentCall.write(oprot);
            }
            if (struct.isSetAudioRejectCall()) {
                struct.audioRejectCall.write(oprot);
            }
            if (struct.isSetAudioBlockCall()) {
                struct.audioBlockCall.write(oprot);
            }
            if (struct.isSetDeptUpdate()) {
                struct.deptUpdate.write(oprot);
            }
            if (struct.isSetDeptTransfer()) {
                struct.deptTransfer.write(oprot);
            }
            if (struct.isSetPositionUpdate()) {
                struct.positionUpdate.write(oprot);
            }
            if (struct.isSetEmployeeEntry()) {
                struct.employeeEntry.write(oprot);
            }
            if (struct.isSetEmployeeLeave()) {
                struct.employeeLeave.write(oprot);
            }
            if (struct.isSetEmployeeRightsChange()) {
                struct.employeeRightsChange.write(oprot);
            }
            if (struct.isSetDeptParentChange()) {
                struct.deptParentChange.write(oprot);
            }
            if (struct.isSetDeptDelete()) {
                struct.deptDelete.write(oprot);
            }
            if (struct.isSetCompanyJoin()) {
                struct.companyJoin.write(oprot);
            }
            if (struct.isSetEmployeeEntryConfirm()) {
                struct.employeeEntryConfirm.write(oprot);
            }
            if (struct.isSetEmployeeLeaveConfirm()) {
                struct.employeeLeaveConfirm.write(oprot);
            }
            if (struct.isSetDeptTransferConfirm()) {
                struct.deptTransferConfirm.write(oprot);
            }
            if (struct.isSetSystemWelcome()) {
                struct.systemWelcome.write(oprot);
            }
            if (struct.isSetClientUpdate()) {
                struct.clientUpdate.write(oprot);
            }
            if (struct.isSetPcClientGuide()) {
                struct.pcClientGuide.write(oprot);
            }
            if (struct.isSetPasswordModify()) {
                struct.passwordModify.write(oprot);
            }
            if (struct.isSetPwdExpire()) {
                struct.pwdExpire.write(oprot);
            }
            if (struct.isSetCompleteInfo()) {
                struct.completeInfo.write(oprot);
            }
            if (struct.isSetCardUpdate()) {
                struct.cardUpdate.write(oprot);
            }
            if (struct.isSetContactsRelation()) {
                struct.contactsRelation.write(oprot);
            }
            if (struct.isSetAtMessageReaded()) {
                struct.atMessageReaded.write(oprot);
            }
            if (struct.isSetSessionTop()) {
                struct.sessionTop.write(oprot);
            }
            if (struct.isSetGroupTop()) {
                struct.groupTop.write(oprot);
            }
            if (struct.isSetGroupWatermark()) {
                struct.groupWatermark.write(oprot);
            }
            if (struct.isSetGroupScope()) {
                struct.groupScope.write(oprot);
            }
            if (struct.isSetGroupTagInfoUpdate()) {
                struct.groupTagInfoUpdate.write(oprot);
            }
            if (struct.isSetMeetingAlertSetting()) {
                struct.meetingAlertSetting.write(oprot);
            }
            if (struct.isSetPcStatus()) {
                struct.pcStatus.write(oprot);
            }
            if (struct.isSetDnPushPCOnlineSetting()) {
                struct.dnPushPCOnlineSetting.write(oprot);
            }
            if (struct.isSetTripRemind()) {
                struct.tripRemind.write(oprot);
            }
            if (struct.isSetAllThreadRead()) {
                struct.allThreadRead.write(oprot);
            }
            if (struct.isSetApiText()) {
                struct.apiText.write(oprot);
            }
            if (struct.isSetApiImage()) {
                struct.apiImage.write(oprot);
            }
            if (struct.isSetApiFile()) {
                struct.apiFile.write(oprot);
            }
            if (struct.isSetApiOA()) {
                struct.apiOA.write(oprot);
            }
            if (struct.isSetApiCustomized()) {
                struct.apiCustomized.write(oprot);
            }
            if (struct.isSetApiAppChange()) {
                struct.apiAppChange.write(oprot);
            }
            if (struct.isSetApiAppEventChange()) {
                struct.apiAppEventChange.write(oprot);
            }
            if (struct.isSetRoomApply()) {
                struct.roomApply.write(oprot);
            }
            if (struct.isSetRoomApproval()) {
                struct.roomApproval.write(oprot);
            }
            if (struct.isSetAlertRule()) {
                struct.alertRule.write(oprot);
            }
            if (struct.isSetFollow()) {
                struct.follow.write(oprot);
            }
            if (struct.isSetPin()) {
                struct.pin.write(oprot);
            }
            if (struct.isSetPraise()) {
                struct.praise.write(oprot);
            }
            if (struct.isSetSharedVideo()) {
                struct.sharedVideo.write(oprot);
            }
            if (struct.isSetTagDel()) {
                struct.tagDel.write(oprot);
            }
        }

        @Override
        public void read(TProtocol prot, UcMessageBody struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(102);
            if (incoming.get(0)) {
                struct.presence = new MessagePresence();
                struct.presence.read(iprot);
                struct.setPresenceIsSet(true);
            }
            if (incoming.get(1)) {
                struct.ping = new MessagePing();
                struct.ping.read(iprot);
                struct.setPingIsSet(true);
            }
            if (incoming.get(2)) {
                struct.ackSent = new AckSent();
                struct.ackSent.read(iprot);
                struct.setAckSentIsSet(true);
            }
            if (incoming.get(3)) {
                struct.ackRead = new AckRead();
                struct.ackRead.read(iprot);
                struct.setAckReadIsSet(true);
            }
            if (incoming.get(4)) {
                struct.ackReceived = new AckReceived();
                struct.ackReceived.read(iprot);
                struct.setAckReceivedIsSet(true);
            }
            if (incoming.get(5)) {
                struct.text = new TextContent();
                struct.text.read(iprot);
                struct.setTextIsSet(true);
            }
            if (incoming.get(6)) {
                struct.media = new MediaContent();
                struct.media.read(iprot);
                struct.setMediaIsSet(true);
            }
            if (incoming.get(7)) {
                struct.emoji = new EmojiContent();
                struct.emoji.read(iprot);
                struct.setEmojiIsSet(true);
            }
            if (incoming.get(8)) {
                struct.linkShare = new LinkShareContent();
                struct.linkShare.read(iprot);
                struct.setLinkShareIsSet(true);
            }
            if (incoming.get(9)) {
                struct.cloudFile = new CloudFileContent();
                struct.cloudFile.read(iprot);
                struct.setCloudFileIsSet(true);
            }
            if (incoming.get(10)) {
                struct.codeCreate = new CodeCreateContent();
                struct.codeCreate.read(iprot);
                struct.setCodeCreateIsSet(true);
            }
            if (incoming.get(11)) {
                struct.docSend = new DocumentContent();
                struct.docSend.read(iprot);
                struct.setDocSendIsSet(true);
            }
            if (incoming.get(12)) {
                struct.summaryCreate = new SummaryCreateContent();
                struct.summaryCreate.read(iprot);
                struct.setSummaryCreateIsSet(true);
            }
            if (incoming.get(13)) {
                struct.report = new ReportContent();
                struct.report.read(iprot);
                struct.setReportIsSet(true);
            }
            if (incoming.get(14)) {
                struct.revocation = new RevocationContent();
                struct.revocation.read(iprot);
                struct.setRevocationIsSet(true);
            }
            if (incoming.get(15)) {
                struct.messageForward = new MessageForwardContent();
                struct.messageForward.read(iprot);
                struct.setMessageForwardIsSet(true);
            }
            if (incoming.get(16)) {
                struct.customContent = new CustomContent();
                struct.customContent.read(iprot);
                struct.setCustomContentIsSet(true);
            }
            if (incoming.get(17)) {
                struct.commentCreate = new CommentCreateContent();
                struct.commentCreate.read(iprot);
                struct.setCommentCreateIsSet(true);
            }
            if (incoming.get(18)) {
                struct.wiki = new WikiContent();
                struct.wiki.read(iprot);
                struct.setWikiIsSet(true);
            }
            if (incoming.get(19)) {
                struct.todo = new TodoContent();
                struct.todo.read(iprot);
                struct.setTodoIsSet(true);
            }
            if (incoming.get(20)) {
                struct.groupCreate = new GroupCreateContent();
                struct.groupCreate.read(iprot);
                struct.setGroupCreateIsSet(true);
            }
            if (incoming.get(21)) {
                struct.groupClose = new DiscussionClose();
                struct.groupClose.read(iprot);
                struct.setGroupCloseIsSet(true);
            }
            if (incoming.get(22)) {
                struct.groupDel = new GroupMemberDelContent();
                struct.groupDel.read(iprot);
                struct.setGroupDelIsSet(true);
            }
            if (incoming.get(23)) {
                struct.groupMemberAdd = new GroupMemberAddContent();
                struct.groupMemberAdd.read(iprot);
                struct.setGroupMemberAddIsSet(true);
            }
            if (incoming.get(24)) {
                struct.groupMemberKick = new GroupMemberKickContent();
                struct.groupMemberKick.read(iprot);
                struct.setGroupMemberKickIsSet(true);
            }
            if (incoming.get(25)) {
                struct.groupNameUpdate = new GroupNameUpdateContent();
                struct.groupNameUpdate.read(iprot);
                struct.setGroupNameUpdateIsSet(true);
            }
            if (incoming.get(26)) {
                struct.groupAvatarUpdate = new GroupAvatarUpdateContent();
                struct.groupAvatarUpdate.read(iprot);
                struct.setGroupAvatarUpdateIsSet(true);
            }
            if (incoming.get(27)) {
                struct.groupOwnerTransfer = new GroupOwnerTransferContent();
                struct.groupOwnerTransfer.read(iprot);
                struct.setGroupOwnerTransferIsSet(true);
            }
            if (incoming.get(28)) {
                struct.remind = new GroupRemindContent();
                struct.remind.read(iprot);
                struct.setRemindIsSet(true);
            }
            if (incoming.get(29)) {
                struct.groupProperties = new GroupPropertiesContent();
                struct.groupProperties.read(iprot);
                struct.setGroupPropertiesIsSet(true);
            }
            if (incoming.get(30)) {
                struct.groupStateUpdate = new GroupStateUpdateContent();
                struct.groupStateUpdate.read(iprot);
                struct.setGroupStateUpdateIsSet(true);
            }
            if (incoming.get(31)) {
                struct.memberRoleUpdate = new MemberRoleUpdateContent();
                struct.memberRoleUpdate.read(iprot);
                struct.setMemberRoleUpdateIsSet(true);
            }
            if (incoming.get(32)) {
                struct.roomAdmin = new RoomAdminContent();
                struct.roomAdmin.read(iprot);
                struct.setRoomAdminIsSet(true);
            }
            if (incoming.get(33)) {
                struct.docDel = new DocumentDelContent();
                struct.docDel.read(iprot);
                struct.setDocDelIsSet(true);
            }
            if (incoming.get(34)) {
                struct.confInvite = new IQInviteContent();
                struct.confInvite.read(iprot);
                struct.setConfInviteIsSet(true);
            }
            if (incoming.get(35)) {
                struct.confReceive = new IQReceiveContent();
                struct.confReceive.read(iprot);
                struct.setConfReceiveIsSet(true);
            }
            if (incoming.get(36)) {
                struct.confReject = new IQRejectContent();
                struct.confReject.read(iprot);
                struct.setConfRejectIsSet(true);
            }
            if (incoming.get(37)) {
                struct.confCancel = new ConfCancelContent();
                struct.confCancel.read(iprot);
                struct.setConfCancelIsSet(true);
            }
            if (incoming.get(38)) {
                struct.confAlert = new ConfAlertContent();
                struct.confAlert.read(iprot);
                struct.setConfAlertIsSet(true);
            }
            if (incoming.get(39)) {
                struct.confChat = new ConfChatContent();
                struct.confChat.read(iprot);
                struct.setConfChatIsSet(true);
            }
            if (incoming.get(40)) {
                struct.confSummary = new ConfSummaryContent();
                struct.confSummary.read(iprot);
                struct.setConfSummaryIsSet(true);
            }
            if (incoming.get(41)) {
                struct.confUpload = new ConfUploadContent();
                struct.confUpload.read(iprot);
                struct.setConfUploadIsSet(true);
            }
            if (incoming.get(42)) {
                struct.confDocDel = new ConfDelDocContent();
                struct.confDocDel.read(iprot);
                struct.setConfDocDelIsSet(true);
            }
            if (incoming.get(43)) {
                struct.confShare = new IQInviteContent();
                struct.confShare.read(iprot);
                struct.setConfShareIsSet(true);
            }
            if (incoming.get(44)) {
                struct.callState = new CallStateContent();
                struct.callState.read(iprot);
                struct.setCallStateIsSet(true);
            }
            if (incoming.get(45)) {
                struct.instantInvite = new InstantIQInviteContent();
                struct.instantInvite.read(iprot);
                struct.setInstantInviteIsSet(true);
            }
            if (incoming.get(46)) {
                struct.instantReceive = new InstantIQReceiveContent();
                struct.instantReceive.read(iprot);
                struct.setInstantReceiveIsSet(true);
            }
            if (incoming.get(47)) {
                struct.instantReject = new InstantIQRejectContent();
                struct.instantReject.read(iprot);
                struct.setInstantRejectIsSet(true);
            }
            if (incoming.get(48)) {
                struct.transInvite = new FileTransmissionInviteContent();
                struct.transInvite.read(iprot);
                struct.setTransInviteIsSet(true);
            }
            if (incoming.get(49)) {
                struct.transReceive = new FileTransmissionReceiveContent();
                struct.transReceive.read(iprot);
                struct.setTransReceiveIsSet(true);
            }
            if (incoming.get(50)) {
                struct.transReject = new FileTransmissionRejectContent();
                struct.transReject.read(iprot);
                struct.setTransRejectIsSet(true);
            }
            if (incoming.get(51)) {
                struct.transStop = new FileTransmissionStopContent();
                struct.transStop.read(iprot);
                struct.setTransStopIsSet(true);
            }
            if (incoming.get(52)) {
                struct.audioInvite = new AudioInviteContent();
                struct.audioInvite.read(iprot);
                struct.setAudioInviteIsSet(true);
            }
            if (incoming.get(53)) {
                struct.audioRecentCall = new AudioRecentCallContent();
                struct.audioRecentCall.read(iprot);
                struct.setAudioRecentCallIsSet(true);
            }
            if (incoming.get(54)) {
                struct.audioRejectCall = new AudioRejectCallContent();
                struct.audioRejectCall.read(iprot);
                struct.setAudioRejectCallIsSet(true);
            }
            if (incoming.get(55)) {
                struct.audioBlockCall = new AudioBlockCallContent();
                struct.audioBlockCall.read(iprot);
                struct.setAudioBlockCallIsSet(true);
            }
            if (incoming.get(56)) {
                struct.deptUpdate = new DeptUpdateContent();
                struct.deptUpdate.read(iprot);
                struct.setDeptUpdateIsSet(true);
            }
            if (incoming.get(57)) {
                struct.deptTransfer = new DeptTransferContent();
                struct.deptTransfer.read(iprot);
                struct.setDeptTransferIsSet(true);
            }
            if (incoming.get(58)) {
                struct.positionUpdate = new PositionUpdateContent();
                struct.positionUpdate.read(iprot);
                struct.setPositionUpdateIsSet(true);
            }
            if (incoming.get(59)) {
                struct.employeeEntry = new EmployeeEntryContent();
                struct.employeeEntry.read(iprot);
                struct.setEmployeeEntryIsSet(true);
            }
            if (incoming.get(60)) {
                struct.employeeLeave = new EmployeeLeaveContent();
                struct.employeeLeave.read(iprot);
                struct.setEmployeeLeaveIsSet(true);
            }
            if (incoming.get(61)) {
                struct.employeeRightsChange = new EmployeeRightsChangeContent();
                struct.employeeRightsChange.read(iprot);
                struct.setEmployeeRightsChangeIsSet(true);
            }
            if (incoming.get(62)) {
                struct.deptParentChange = new DeptParentChangeContent();
                struct.deptParentChange.read(iprot);
                struct.setDeptParentChangeIsSet(true);
            }
            if (incoming.get(63)) {
                struct.deptDelete = new DeptDeleteContent();
                struct.deptDelete.read(iprot);
                struct.setDeptDeleteIsSet(true);
            }
            if (incoming.get(64)) {
                struct.companyJoin = new CompanyJoinContent();
                struct.companyJoin.read(iprot);
                struct.setCompanyJoinIsSet(true);
            }
            if (incoming.get(65)) {
                struct.employeeEntryConfirm = new EmployeeEntryConfirmContent();
                struct.employeeEntryConfirm.read(iprot);
                struct.setEmployeeEntryConfirmIsSet(true);
            }
            if (incoming.get(66)) {
                struct.employeeLeaveConfirm = new EmployeeLeaveConfirmContent();
                struct.employeeLeaveConfirm.read(iprot);
                struct.setEmployeeLeaveConfirmIsSet(true);
            }
            if (incoming.get(67)) {
                struct.deptTransferConfirm = new DeptTransferConfirmContent();
                struct.deptTransferConfirm.read(iprot);
                struct.setDeptTransferConfirmIsSet(true);
            }
            if (incoming.get(68)) {
                struct.systemWelcome = new SystemWelcomeContent();
                struct.systemWelcome.read(iprot);
                struct.setSystemWelcomeIsSet(true);
            }
            if (incoming.get(69)) {
                struct.clientUpdate = new ClientUpdateContent();
                struct.clientUpdate.read(iprot);
                struct.setClientUpdateIsSet(true);
            }
            if (incoming.get(70)) {
                struct.pcClientGuide = new PCClientGuide();
                struct.pcClientGuide.read(iprot);
                struct.setPcClientGuideIsSet(true);
            }
            if (incoming.get(71)) {
                struct.passwordModify = new PasswordModifyContent();
                struct.passwordModify.read(iprot);
                struct.setPasswordModifyIsSet(true);
            }
            if (incoming.get(72)) {
                struct.pwdExpire = new PwdExpireContent();
                struct.pwdExpire.read(iprot);
                struct.setPwdExpireIsSet(true);
            }
            if (incoming.get(73)) {
                struct.completeInfo = new CompleteInfoContent();
                struct.completeInfo.read(iprot);
                struct.setCompleteInfoIsSet(true);
            }
            if (incoming.get(74)) {
                struct.cardUpdate = new CardUpdateContent();
                struct.cardUpdate.read(iprot);
                struct.setCardUpdateIsSet(true);
            }
            if (incoming.get(75)) {
                struct.contactsRelation = new ContactsRelationNotifyContent();
                struct.contactsRelation.read(iprot);
                struct.setContactsRelationIsSet(true);
            }
            if (incoming.get(76)) {
                struct.atMessageReaded = new AtMessageReadedContent();
                struct.atMessageReaded.read(iprot);
                struct.setAtMessageReadedIsSet(true);
            }
            if (incoming.get(77)) {
                struct.sessionTop = new SessionTopContent();
                struct.sessionTop.read(iprot);
                struct.setSessionTopIsSet(true);
            }
            if (incoming.get(78)) {
                struct.groupTop = new GroupTopContent();
                struct.groupTop.read(iprot);
                struct.setGroupTopIsSet(true);
            }
            if (incoming.get(79)) {
                struct.groupWatermark = new GroupWatermarkNotifyContent();
                struct.groupWatermark.read(iprot);
                struct.setGroupWatermarkIsSet(true);
            }
            if (incoming.get(80)) {
                struct.groupScope = new GroupScopeNotifyContent();
                struct.groupScope.read(iprot);
                struct.setGroupScopeIsSet(true);
            }
            if (incoming.get(81)) {
                struct.groupTagInfoUpdate = new GroupTagInfoUpdateContent();
                struct.groupTagInfoUpdate.read(iprot);
                struct.setGroupTagInfoUpdateIsSet(true);
            }
            if (incoming.get(82)) {
                struct.meetingAlertSetting = new MeetingAlertSettingNotifyContent();
                struct.meetingAlertSetting.read(iprot);
                struct.setMeetingAlertSettingIsSet(true);
            }
            if (incoming.get(83)) {
                struct.pcStatus = new PCStatusNotifyContent();
                struct.pcStatus.read(iprot);
                struct.setPcStatusIsSet(true);
            }
            if (incoming.get(84)) {
                struct.dnPushPCOnlineSetting = new DnPushPCOnlineSettingNotifyContent();
                struct.dnPushPCOnlineSetting.read(iprot);
                struct.setDnPushPCOnlineSettingIsSet(true);
            }
            if (incoming.get(85)) {
                struct.tripRemind = new TripRemindContent();
                struct.tripRemind.read(iprot);
                struct.setTripRemindIsSet(true);
            }
            if (incoming.get(86)) {
                struct.allThreadRead = new AllThreadReadContent();
                struct.allThreadRead.read(iprot);
                struct.setAllThreadReadIsSet(true);
            }
            if (incoming.get(87)) {
                struct.apiText = new APITextContent();
                struct.apiText.read(iprot);
                struct.setApiTextIsSet(true);
            }
            if (incoming.get(88)) {
                struct.apiImage = new APIImageContent();
                struct.apiImage.read(iprot);
                struct.setApiImageIsSet(true);
            }
            if (incoming.get(89)) {
                struct.apiFile = new APIFileContent();
                struct.apiFile.read(iprot);
                struct.setApiFileIsSet(true);
            }
            if (incoming.get(90)) {
                struct.apiOA = new APIOAContent();
                struct.apiOA.read(iprot);
                struct.setApiOAIsSet(true);
            }
            if (incoming.get(91)) {
                struct.apiCustomized = new APICustomizedContent();
                struct.apiCustomized.read(iprot);
                struct.setApiCustomizedIsSet(true);
            }
            if (incoming.get(92)) {
                struct.apiAppChange = new APIAppChangeNotifyContent();
                struct.apiAppChange.read(iprot);
                struct.setApiAppChangeIsSet(true);
            }
            if (incoming.get(93)) {
                struct.apiAppEventChange = new APIAppEventChangeNotify();
                struct.apiAppEventChange.read(iprot);
                struct.setApiAppEventChangeIsSet(true);
            }
            if (incoming.get(94)) {
                struct.roomApply = new RoomApplyContent();
                struct.roomApply.read(iprot);
                struct.setRoomApplyIsSet(true);
            }
            if (incoming.get(95)) {
                struct.roomApproval = new RoomApprovalContent();
                struct.roomApproval.read(iprot);
                struct.setRoomApprovalIsSet(true);
            }
            if (incoming.get(96)) {
                struct.alertRule = new AlertRuleContent();
                struct.alertRule.read(iprot);
                struct.setAlertRuleIsSet(true);
            }
            if (incoming.get(97)) {
                struct.follow = new FollowMessageContent();
                struct.follow.read(iprot);
                struct.setFollowIsSet(true);
            }
            if (incoming.get(98)) {
                struct.pin = new PinMessageContent();
                struct.pin.read(iprot);
                struct.setPinIsSet(true);
            }
            if (incoming.get(99)) {
                struct.praise = new PraiseMessageContent();
                struct.praise.read(iprot);
                struct.setPraiseIsSet(true);
            }
            if (incoming.get(100)) {
                struct.sharedVideo = new SharedVideoContent();
                struct.sharedVideo.read(iprot);
                struct.setSharedVideoIsSet(true);
            }
            if (incoming.get(101)) {
                struct.tagDel = new TagDelContent();
                struct.tagDel.read(iprot);
                struct.setTagDelIsSet(true);
            }
        }
    }

    public static enum _Fields implements TFieldIdEnum {
        PRESENCE((short) 1, "presence"),
        PING((short) 2, "ping"),
        ACK_SENT((short) 3, "ackSent"),
        ACK_READ((short) 4, "ackRead"),
        ACK_RECEIVED((short) 5, "ackReceived"),
        TEXT((short) 6, "text"),
        MEDIA((short) 7, "media"),
        EMOJI((short) 8, "emoji"),
        LINK_SHARE((short) 9, "linkShare"),
        CLOUD_FILE((short) 10, "cloudFile"),
        CODE_CREATE((short) 11, "codeCreate"),
        DOC_SEND((short) 12, "docSend"),
        SUMMARY_CREATE((short) 13, "summaryCreate"),
        REPORT((short) 14, "report"),
        REVOCATION((short) 15, "revocation"),
        MESSAGE_FORWARD((short) 16, "messageForward"),
        CUSTOM_CONTENT((short) 17, "customContent"),
        COMMENT_CREATE((short) 18, "commentCreate"),
        WIKI((short) 19, "wiki"),
        TODO((short) 20, "todo"),
        GROUP_CREATE((short) 21, "groupCreate"),
        GROUP_CLOSE((short) 22, "groupClose"),
        GROUP_DEL((short) 23, "groupDel"),
        GROUP_MEMBER_ADD((short) 24, "groupMemberAdd"),
        GROUP_MEMBER_KICK((short) 25, "groupMemberKick"),
        GROUP_NAME_UPDATE((short) 26, "groupNameUpdate"),
        GROUP_AVATAR_UPDATE((short) 27, "groupAvatarUpdate"),
        GROUP_OWNER_TRANSFER((short) 28, "groupOwnerTransfer"),
        REMIND((short) 29, "remind"),
        GROUP_PROPERTIES((short) 30, "groupProperties"),
        GROUP_STATE_UPDATE((short) 31, "groupStateUpdate"),
        MEMBER_ROLE_UPDATE((short) 32, "memberRoleUpdate"),
        ROOM_ADMIN((short) 33, "roomAdmin"),
        DOC_DEL((short) 34, "docDel"),
        CONF_INVITE((short) 35, "confInvite"),
        CONF_RECEIVE((short) 36, "confReceive"),
        CONF_REJECT((short) 37, "confReject"),
        CONF_CANCEL((short) 38, "confCancel"),
        CONF_ALERT((short) 39, "confAlert"),
        CONF_CHAT((short) 40, "confChat"),
        CONF_SUMMARY((short) 41, "confSummary"),
        CONF_UPLOAD((short) 42, "confUpload"),
        CONF_DOC_DEL((short) 43, "confDocDel"),
        CONF_SHARE((short) 44, "confShare"),
        CALL_STATE((short) 45, "callState"),
        INSTANT_INVITE((short) 46, "instantInvite"),
        INSTANT_RECEIVE((short) 47, "instantReceive"),
        INSTANT_REJECT((short) 48, "instantReject"),
        TRANS_INVITE((short) 49, "transInvite"),
        TRANS_RECEIVE((short) 50, "transReceive"),
        TRANS_REJECT((short) 51, "transReject"),
        TRANS_STOP((short) 52, "transStop"),
        AUDIO_INVITE((short) 53, "audioInvite"),
        AUDIO_RECENT_CALL((short) 54, "audioRecentCall"),
        AUDIO_REJECT_CALL((short) 55, "audioRejectCall"),
        AUDIO_BLOCK_CALL((short) 56, "audioBlockCall"),
        DEPT_UPDATE((short) 57, "deptUpdate"),
        DEPT_TRANSFER((short) 58, "deptTransfer"),
        POSITION_UPDATE((short) 59, "positionUpdate"),
        EMPLOYEE_ENTRY((short) 60, "employeeEntry"),
        EMPLOYEE_LEAVE((short) 61, "employeeLeave"),
        EMPLOYEE_RIGHTS_CHANGE((short) 62, "employeeRightsChange"),
        DEPT_PARENT_CHANGE((short) 63, "deptParentChange"),
        DEPT_DELETE((short) 64, "deptDelete"),
        COMPANY_JOIN((short) 65, "companyJoin"),
        EMPLOYEE_ENTRY_CONFIRM((short) 66, "employeeEntryConfirm"),
        EMPLOYEE_LEAVE_CONFIRM((short) 67, "employeeLeaveConfirm"),
        DEPT_TRANSFER_CONFIRM((short) 68, "deptTransferConfirm"),
        SYSTEM_WELCOME((short) 69, "systemWelcome"),
        CLIENT_UPDATE((short) 70, "clientUpdate"),
        PC_CLIENT_GUIDE((short) 71, "pcClientGuide"),
        PASSWORD_MODIFY((short) 72, "passwordModify"),
        PWD_EXPIRE((short) 73, "pwdExpire"),
        COMPLETE_INFO((short) 74, "completeInfo"),
        CARD_UPDATE((short) 75, "cardUpdate"),
        CONTACTS_RELATION((short) 76, "contactsRelation"),
        AT_MESSAGE_READED((short) 77, "atMessageReaded"),
        SESSION_TOP((short) 78, "sessionTop"),
        GROUP_TOP((short) 79, "groupTop"),
        GROUP_WATERMARK((short) 80, "groupWatermark"),
        GROUP_SCOPE((short) 81, "groupScope"),
        GROUP_TAG_INFO_UPDATE((short) 82, "groupTagInfoUpdate"),
        MEETING_ALERT_SETTING((short) 83, "meetingAlertSetting"),
        PC_STATUS((short) 84, "pcStatus"),
        DN_PUSH_PC_ONLINE_SETTING((short) 85, "dnPushPCOnlineSetting"),
        TRIP_REMIND((short) 86, "tripRemind"),
        ALL_THREAD_READ((short) 87, "allThreadRead"),
        API_TEXT((short) 88, "apiText"),
        API_IMAGE((short) 89, "apiImage"),
        API_FILE((short) 90, "apiFile"),
        API_OA((short) 91, "apiOA"),
        API_CUSTOMIZED((short) 92, "apiCustomized"),
        API_APP_CHANGE((short) 93, "apiAppChange"),
        API_APP_EVENT_CHANGE((short) 94, "apiAppEventChange"),
        ROOM_APPLY((short) 95, "roomApply"),
        ROOM_APPROVAL((short) 96, "roomApproval"),
        ALERT_RULE((short) 97, "alertRule"),
        FOLLOW((short) 98, "follow"),
        PIN((short) 99, "pin"),
        PRAISE((short) 100, "praise"),
        SHARED_VIDEO((short) 101, "sharedVideo"),
        TAG_DEL((short) 102, "tagDel");

        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return PRESENCE;
                case 2:
                    return PING;
                case 3:
                    return ACK_SENT;
                case 4:
                    return ACK_READ;
                case 5:
                    return ACK_RECEIVED;
                case 6:
                    return TEXT;
                case 7:
                    return MEDIA;
                case 8:
                    return EMOJI;
                case 9:
                    return LINK_SHARE;
                case 10:
                    return CLOUD_FILE;
                case 11:
                    return CODE_CREATE;
                case 12:
                    return DOC_SEND;
                case 13:
                    return SUMMARY_CREATE;
                case 14:
                    return REPORT;
                case 15:
                    return REVOCATION;
                case 16:
                    return MESSAGE_FORWARD;
                case 17:
                    return CUSTOM_CONTENT;
                case 18:
                    return COMMENT_CREATE;
                case 19:
                    return WIKI;
                case 20:
                    return TODO;
                case 21:
                    return GROUP_CREATE;
                case 22:
                    return GROUP_CLOSE;
                case 23:
                    return GROUP_DEL;
                case 24:
                    return GROUP_MEMBER_ADD;
                case 25:
                    return GROUP_MEMBER_KICK;
                case 26:
                    return GROUP_NAME_UPDATE;
                case 27:
                    return GROUP_AVATAR_UPDATE;
                case 28:
                    return GROUP_OWNER_TRANSFER;
                case 29:
                    return REMIND;
                case 30:
                    return GROUP_PROPERTIES;
                case 31:
                    return GROUP_STATE_UPDATE;
                case 32:
                    return MEMBER_ROLE_UPDATE;
                case 33:
                    return ROOM_ADMIN;
                case 34:
                    return DOC_DEL;
                case 35:
                    return CONF_INVITE;
                case 36:
                    return CONF_RECEIVE;
                case 37:
                    return CONF_REJECT;
                case 38:
                    return CONF_CANCEL;
                case 39:
                    return CONF_ALERT;
                case 40:
                    return CONF_CHAT;
                case 41:
                    return CONF_SUMMARY;
                case 42:
                    return CONF_UPLOAD;
                case 43:
                    return CONF_DOC_DEL;
                case 44:
                    return CONF_SHARE;
                case 45:
                    return CALL_STATE;
                case 46:
                    return INSTANT_INVITE;
                case 47:
                    return INSTANT_RECEIVE;
                case 48:
                    return INSTANT_REJECT;
                case 49:
                    return TRANS_INVITE;
                case 50:
                    return TRANS_RECEIVE;
                case 51:
                    return TRANS_REJECT;
                case 52:
                    return TRANS_STOP;
                case 53:
                    return AUDIO_INVITE;
                case 54:
                    return AUDIO_RECENT_CALL;
                case 55:
                    return AUDIO_REJECT_CALL;
                case 56:
                    return AUDIO_BLOCK_CALL;
                case 57:
                    return DEPT_UPDATE;
                case 58:
                    return DEPT_TRANSFER;
                case 59:
                    return POSITION_UPDATE;
                case 60:
                    return EMPLOYEE_ENTRY;
                case 61:
                    return EMPLOYEE_LEAVE;
                case 62:
                    return EMPLOYEE_RIGHTS_CHANGE;
                case 63:
                    return DEPT_PARENT_CHANGE;
                case 64:
                    return DEPT_DELETE;
                case 65:
                    return COMPANY_JOIN;
                case 66:
                    return EMPLOYEE_ENTRY_CONFIRM;
                case 67:
                    return EMPLOYEE_LEAVE_CONFIRM;
                case 68:
                    return DEPT_TRANSFER_CONFIRM;
                case 69:
                    return SYSTEM_WELCOME;
                case 70:
                    return CLIENT_UPDATE;
                case 71:
                    return PC_CLIENT_GUIDE;
                case 72:
                    return PASSWORD_MODIFY;
                case 73:
                    return PWD_EXPIRE;
                case 74:
                    return COMPLETE_INFO;
                case 75:
                    return CARD_UPDATE;
                case 76:
                    return CONTACTS_RELATION;
                case 77:
                    return AT_MESSAGE_READED;
                case 78:
                    return SESSION_TOP;
                case 79:
                    return GROUP_TOP;
                case 80:
                    return GROUP_WATERMARK;
                case 81:
                    return GROUP_SCOPE;
                case 82:
                    return GROUP_TAG_INFO_UPDATE;
                case 83:
                    return MEETING_ALERT_SETTING;
                case 84:
                    return PC_STATUS;
                case 85:
                    return DN_PUSH_PC_ONLINE_SETTING;
                case 86:
                    return TRIP_REMIND;
                case 87:
                    return ALL_THREAD_READ;
                case 88:
                    return API_TEXT;
                case 89:
                    return API_IMAGE;
                case 90:
                    return API_FILE;
                case 91:
                    return API_OA;
                case 92:
                    return API_CUSTOMIZED;
                case 93:
                    return API_APP_CHANGE;
                case 94:
                    return API_APP_EVENT_CHANGE;
                case 95:
                    return ROOM_APPLY;
                case 96:
                    return ROOM_APPROVAL;
                case 97:
                    return ALERT_RULE;
                case 98:
                    return FOLLOW;
                case 99:
                    return PIN;
                case 100:
                    return PRAISE;
                case 101:
                    return SHARED_VIDEO;
                case 102:
                    return TAG_DEL;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return fields;
        }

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
}
