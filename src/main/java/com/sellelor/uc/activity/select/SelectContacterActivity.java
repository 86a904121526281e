/*
 * Lets the user pick contacts, discussions or recent chat sessions for a caller described by a
 * SelectFromWhere strategy, then hands the final picks back through the strategy's applySelection.
 * onCreate runs in a fixed order: parseIntentExtras turns the strategy subtype into mode flags and
 * a member limit, initViews builds the widgets, bindListeners wires them, initData fills the list
 * from one of several sources and seeds the shared selection, and updateTitleBySource adds the
 * header rows. All picks live in the SelectedDataStore singleton, which the search, organisation,
 * discussion and phone-book screens started from here also write to. onResume re-syncs the list
 * rows with that store, and onDestroy resets it. Every add is checked against memberLimit first,
 * and confirm passes the merged selection to the strategy.
 */
package com.sellelor.uc.activity.select;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.DiscussionClose;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.uc.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sellelor.uc.AnalyticsTracker;
import com.sellelor.uc.adapter.SelectBarAdapter;
import com.sellelor.uc.adapter.SelectContacterAdapter;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.activity.chat.QueryDiscussionTask;
import com.sellelor.uc.activity.contact.ContacterInfoTask;
import com.sellelor.uc.activity.contact.ContacterListTask;
import com.sellelor.uc.activity.contact.OrganizationActivity;
import com.sellelor.uc.activity.contact.PhoneBookActivity;
import com.sellelor.uc.activity.contact.SideBar;
import com.sellelor.uc.activity.contact.StringCallback;
import com.sellelor.uc.activity.msgmgr.SessionListActivity;
import com.sellelor.uc.activity.search.SearchCloudUserFromOrganization;
import com.sellelor.uc.activity.search.SearchFromAtUser;
import com.sellelor.uc.activity.search.SearchFromSelectContactAndDiscussion;
import com.sellelor.uc.activity.search.SearchFromSelectContacter;
import com.sellelor.uc.activity.search.SearchFromSelectContacterForTask;
import com.sellelor.uc.activity.search.SearchFromTransferGroup;
import com.sellelor.uc.activity.search.SearchTaskUserFromOrganization;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ContactListHolder;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ConferenceDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.ClickUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.HorizontalListView;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Department;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.ExternalContact;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.NameSortKey;
import com.sellelor.uc.biz.contact.PhoneBookManager;
import com.sellelor.uc.biz.contact.PhoneContacter;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.config.AppConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receives taps from the header rows, the buttons and the list rows through one listener each. It
 * also implements SelectCallbackListener by forwarding to the current strategy.
 */
public class SelectContacterActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener, SelectCallbackListener {
   
   private static final long serialVersionUID = 4674169780827741305L;
   private Context context;
   public TextView titleView;
   private TextView sideBarDialog;
   private ListView contacterListView;
   private SideBar sideBar;
   private ImageView backButton;
   TextView selectAllButton;
   TextView selectedCountButton;
   TextView confirmButton;
   private HorizontalListView selectedListView;
   private EditText searchEditText;
   private LinearLayout hiddenBar;
   private LinearLayout heightCalcLayout;
   private LinearLayout searchBarLayout;
   LinearLayout subGroupBar;
   RelativeLayout starContactArea;
   LinearLayout headerBar;
   RelativeLayout multiChatArea;
   RelativeLayout orgTreeArea;
   RelativeLayout highLevelArea;
   RelativeLayout phoneContacterArea;
   RelativeLayout outContacterArea;
   private RelativeLayout selectedAreaLayout;
   RelativeLayout myDeptArea;
   private View selectedAreaContainer;
   private View selectedRow;
   private ViewGroup parentView;
   private UserInfo currentUser;

   /**
    * Written only by loadConferenceParts and loadDiscussionContacters, so it stays null in the
    * other modes. Select-all, the @-user search and the transfer-group search all read this field.
    */
   List<Contacter> contacters;  // 左面部分的列表数据源个人
   /**
    * Read only by refreshSelectedCount for SelectFromConfForward, where this fixed number replaces
    * the live selected count in the button label.
    */
   private int existingCount = 0;  //会议转发时已选个数
   public SelectBarAdapter<Object> selectedAdapter; // 通用上面列表数据源
   public SelectContacterAdapter contacterAdapter;  // 左面部分的;
   /**
    * Filled on the background thread of LoadSessionTask with discussion IDs queried by state, when
    * a forwarded message carries an image, a video, a summary or a document. Sessions whose low
    * bits match an entry are dropped, and the list is passed to the discussion-aware search
    * screen.
    */
   private List<Integer> excludedUserIds;
   private boolean filterProductFlag = false; //是否过滤产品号，true表示过滤产品号, false表示不过滤
   private SelectFromWhere selectFrom;

   private boolean isSelectSession;  // 是否选择会话
   private boolean fromSessionRecord;
   private boolean isCloudAddMember;
   /**
    * Set to 1 for cloud add-member, 2 for the task and member-form pickers, and left at 0
    * otherwise. It selects the fetch used by LoadUserTask and is forwarded to the organisation and
    * high-level screens.
    */
   private int filterType;
   private boolean showPhoneContacterEntry;
   /**
    * Read from the intent. When it is positive, initData does not pre-add the current user to the
    * selection. It is also given to the adapter and to the sub-screens.
    */
   int shareId;
   private int confId;
   private long eventId;
   private int groupId;
   private boolean isWikiTask;
   private boolean isShareWiki;
   private boolean isGroupSendMsg; //是否群发消息
   private boolean isConfShare;

   /**
    * Default user IDs supplied by the strategy. They go to the adapter, become the store's
    * excluded IDs and are passed to every count call. Confirm subtracts their count from the
    * selected total.
    */
   int[] userIdList; // 左面不能选择的ID
   int[] groupIdList;
   /**
    * The cap on picks, resolved in parseIntentExtras from the intent or from per-mode defaults. It
    * is checked before each add and is shown as the "/N" suffix.
    */
   private int memberLimit; // 用户设置的人数限制
   /**
    * The top of the window's visible frame, taken lazily the first time an add animation runs. It
    * turns window coordinates of an avatar into coordinates relative to the content area.
    */
   int listTopOffset;

   /**
    * Cleared for wiki, task, group-send and JSAPI modes. While it stays true and no session pick
    * or share ID applies, initData marks the store as selecting and pre-adds the current user.
    */
   private boolean showSelectedBar = true;

   /**
    * While true, the my-department header row is hidden. Wiki and JSAPI modes set it to false only
    * when their scope includes my department.
    */
   private boolean allowSelectAll = true;
   /**
    * Taken from selectFrom.isNavigable(). When false, tapping a contact row applies that single
    * contact at once instead of toggling a checkbox.
    */
   private boolean allowMultiSelect = true;
   private boolean hideOrgTree; //在没有权限的情况下隐藏组织树
   private boolean showHighLevel; //是否显示高级搜索
   private DisplayMetrics displayMetrics;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Order matters: initViews reads the flags set by parseIntentExtras, and updateTitleBySource
      // runs last so that it overrides the default title set in initData and can attach headers to
      // a list that already exists.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.addbressbook_contacter_select);
      this.context = this;
      parseIntentExtras();
      initViews();
      bindListeners();
      initData();
      updateTitleBySource(selectFrom);
      // Screen metrics are kept for the add animations, which use heightPixels as the travel
      // bound. They are only read from later tap callbacks, so filling them after initData is
      // early enough.
      displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
   }

   protected void parseIntentExtras() {
      currentUser = SessionManager2.getInstance().getCurrentUser();
      Intent intent = getIntent();
      // The strategy comes either as a serialized object or, failing that, is built by
      // SelectFromFactory from a non-zero integer type. A type of 0 means no strategy.
      selectFrom = (SelectFromWhere) intent.getSerializableExtra("extra_select_from");
      int selectFromType = intent.getIntExtra("extra_select_from_type", 0);
      if (selectFrom == null && selectFromType != 0) {
         selectFrom = SelectFromFactory.create(selectFromType);
         LogUtil.info("SelectContacterActivity", "processExtraData->create select from by type:%d", selectFromType);
      }
      // Without a strategy nothing else is parsed, and every flag and memberLimit keep their field
      // defaults.
      if (selectFrom == null) {
         return;
      }

      // The strategy reads its own extras before any of the flags below are derived from it.
      selectFrom.loadExtraData(intent);
      shareId = intent.getIntExtra("extra_share_id", 0);
      // Only the first matching branch runs, so each strategy subtype sets its flags in exactly
      // one place.
      if (selectFrom instanceof SelectFromAtUser || selectFrom instanceof SelectFromTransferGroup) {
         groupId = intent.getIntExtra("extra_group_id", 0); // 用于群成员
      } else if (selectFrom instanceof SelectFromWikiShare || selectFrom instanceof SelectFromWikiTask) {
         eventId = intent.getLongExtra("extra_event_id", 0L);
         isShareWiki = true;
         isWikiTask = selectFrom instanceof SelectFromWikiTask;
         showSelectedBar = false;
         filterProductFlag = true;
         // Scope settings are inverted into "hide" style flags: a scope without discussions counts
         // as group-send and hides the multi-chat row, and a scope without the org tree hides the
         // org tree row.
         isGroupSendMsg = !selectFrom.scope.includeDiscussion();
         allowSelectAll = !selectFrom.scope.includeMyDept();
         hideOrgTree = !selectFrom.scope.includeOrgTree();
      } else if (selectFrom instanceof SelectFromMsgForward || selectFrom instanceof SelectFromSystemShare
            || selectFrom instanceof SelectFromSystemLinkShare) {
         // Forward and share modes list recent sessions instead of people, and fromSessionRecord
         // also switches the sub-header text and the list source.
         fromSessionRecord = true;
         isSelectSession = true;
         hideOrgTree = !selectFrom.scope.includeOrgTree();
      } else if (selectFrom instanceof SelectFromCloudAddMember) {
         isCloudAddMember = true;
         filterType = 1;
      } else if (selectFrom instanceof SelectFromMFAddMember || selectFrom instanceof SelectFromTaskExecutor ||
            selectFrom instanceof SelectFromTaskAttentions || selectFrom instanceof SelectFromTaskManager ||
            selectFrom instanceof SelectFromTaskInboxRuleManager) {
         isCloudAddMember = true;
         filterType = 2;
         showSelectedBar = false;
      } else if (selectFrom instanceof SelectFromGroupSendMsg) {
         showSelectedBar = false;
         isGroupSendMsg = true;
      } else if (selectFrom instanceof SelectFromStartChat) {
         showHighLevel = true;
      } else if (selectFrom instanceof SelectFromGrpAddMember) {
         // The high-level entry appears for group add-member only when the strategy's currentType
         // equals the current user's ID.
         showHighLevel = ((SelectFromGrpAddMember) selectFrom).currentType == SessionManager2.getInstance().getUserId();
      } else if (selectFrom instanceof SelectFromAddConfPart || selectFrom instanceof SelectFromConfForward ||
            selectFrom instanceof SelectFromBusyFree || selectFrom instanceof SelectFromConfMsg) {
         boolean isExternalContacterEnabled = false;
         boolean isPhoneContacterEnable = false;
         if (currentUser != null && currentUser.config != null) {
            isExternalContacterEnabled = currentUser.config.isExternalContacterEnabled();
            isPhoneContacterEnable = currentUser.config.isPhoneContacterEnabled();
         }
         // The phone-contact entry needs three switches: the user's phone-contact flag, the user's
         // external-contact flag and the app-wide phone-contact setting.
         if (isPhoneContacterEnable && isExternalContacterEnabled && AppConfig.INSTANCE.get().getPhoneContacterEnable()) {
            showPhoneContacterEntry = true;
         }
         // Conference modes also read the share-page flag and conference ID for analytics, plus
         // the count already selected for the forward label.
         isConfShare = intent.getBooleanExtra("extra_conf_share_page", false);
         confId = intent.getIntExtra("extra_conf_id", 0);
         eventId = intent.getLongExtra("extra_event_id", 0L);
         existingCount = intent.getIntExtra("extra_has_selected_count", 0);
      } else if (selectFrom instanceof SelectFromJSAPI) {
         showSelectedBar = false;
         showHighLevel = ((SelectFromJSAPI) selectFrom).isMultiSelect;
         isGroupSendMsg = !selectFrom.scope.includeDiscussion();
         allowSelectAll = !selectFrom.scope.includeMyDept();
         hideOrgTree = !selectFrom.scope.includeOrgTree();
      }

      // Lack of permission to view the organisation tree hides that row whatever the branches
      // above decided.
      if (currentUser != null && !currentUser.getUserConfig().canViewOrgTree()) {  //无权查看组织通讯录的组织树菜单
         hideOrgTree = true;
      }
      allowMultiSelect = selectFrom.isNavigable();

      // 人数限制
      memberLimit = intent.getIntExtra("extra_member_count_limit", 0);
      // Only zero or a negative extra triggers defaults. For example, a missing extra with
      // SelectFromMsgForward gives 9, SelectFromWikiShare takes the strategy's maximum, and a mode
      // with no matching branch uses the user config's maximum, or 200 when there is no current
      // user or user config.
      if (memberLimit <= 0) { // 为空或小于1默认
         if (selectFrom instanceof SelectFromMsgForward) {
            memberLimit = 9;
         } else if (selectFrom instanceof SelectFromTaskAttentions || selectFrom instanceof SelectFromWikiTask ||
               selectFrom instanceof SelectFromWikiShare) {
            memberLimit = selectFrom.getMaximumCount();
         } else if (selectFrom instanceof SelectFromSystemShare) {
            memberLimit = 9;
         } else {
            if (currentUser != null && currentUser.getUserConfig() != null) {
               memberLimit = currentUser.getUserConfig().getMaxMemberCount();
            } else {
               memberLimit = 200;
            }
         }

      }
   }

   /**
    * Fills the list with a conference's people for the wiki share and wiki task modes, then
    * preselects according to the mode.
    */
   @SuppressWarnings("unchecked")
   private void loadConferenceParts(final long eventId) {
      // A non-positive event ID leaves the list without an adapter, and so empty.
      if (eventId <= 0) {
         return;
      }

      // The participant rows are read from the DAO on the calling thread, and only their
      // conversion runs on the IO scheduler.
      final List<ConferencePart> parts =
            (List<ConferencePart>) DaoFactory.getDao(ConferenceDAO.class).queryConfPartListOf(eventId).body;
      if (CollectionUtil.isEmpty(parts)) {
         return;
      }

      // 查询参会人信息
      io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<Contacter>>() {

         @Override
         public void subscribe(io.reactivex.ObservableEmitter<List<Contacter>> emitter) throws Exception {
            List<Contacter> contacters = new ArrayList<Contacter>();
            for (int i = 0; i < parts.size(); i++) {
               // Only parts whose partType is 1 are converted to Contacter rows, and the rest are
               // skipped.
               if (parts.get(i).partType == 1) {
                  contacters.add(Contacter.fromConferencePart(parts.get(i))); // 转成Conatcter对象
               }
            }
            emitter.onNext(contacters);
         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<Contacter>>() {

               @Override
               public void accept(List<Contacter> contacterList) throws Exception {
                  //过滤掉请求人自己
                  List<Contacter> contacterList1 = new ArrayList<Contacter>();
                  for (Contacter contacter : contacterList) {
                     // In wiki share the current user is dropped, so the share cannot target the
                     // sharer; other modes keep every participant.
                     if (selectFrom instanceof SelectFromWikiShare) {
                        if (contacter.userId != SessionManager2.getInstance().getUserId()) {
                           contacterList1.add(contacter);
                        }
                     } else {
                        contacterList1.add(contacter);
                     }
                  }

                  // With no one left to show in wiki mode, the sub-group header is hidden and
                  // removed so that an empty titled section is not displayed.
                  if (contacterList1.size() == 0 && isShareWiki) {
                     TextView tv = (TextView) subGroupBar.findViewById(R.id.swipe_item_head);
                     if (tv != null) {
                        tv.setVisibility(View.GONE);
                     }
                     if (selectedListView != null) {
                        contacterListView.removeHeaderView(subGroupBar);
                     }
                  }

                  // Contacter's natural ordering decides the row order, which the sidebar's
                  // section lookup depends on.
                  Collections.sort(contacterList1);
                  contacters = contacterList1;
                  contacterAdapter.setContacters(contacters);
                  // Wiki share preselects every participant, so the user deselects instead of
                  // selects.
                  if (selectFrom instanceof SelectFromWikiShare) {
                     contacterAdapter.selectContacters(contacters);
                     refreshSelectedCount(false);
                  } else if (selectFrom instanceof SelectFromWikiTask) {
                     SelectFromWikiTask wikiTask = (SelectFromWikiTask) selectFrom;
                     // Wiki task restores an earlier pick by fetching the stored user IDs on the
                     // executor. The validity check guards against a callback that arrives after
                     // the activity has finished.
                     new ContacterListTask(wikiTask.selectedUserIds, result -> {
                        if (ActivityUtil.isActivityValid(SelectContacterActivity.this)) {
                           List<Contacter> selectedContacters = (List<Contacter>) result.body;
                           selectAllButton.setVisibility(View.VISIBLE);
                           if (selectedContacters != null) {
                              contacterAdapter.selectAndStore(selectedContacters);
                              for (Contacter contacter : selectedContacters) {
                                 SelectedDataStore.getInstance().addObject(contacter);
                                 SelectedDataStore.getInstance().addSelectedContact(contacter);
                              }
                              refreshSelectedCount(false);
                           }
                        }
                     }).executeOnExecutor(ThreadPools.executor);
                  }
                  contacterListView.setAdapter(contacterAdapter);

                  // If any row lacks mobile, realName or title, the full member list is fetched
                  // again once and replaces the rows; the break stops the loop after the first
                  // incomplete row, so only one refresh is sent.
                  for (Contacter ct : contacters) {
                     if (ct.mobile == null || ct.realName == null || ct.title == null) {
                        List<Integer> mobileList = new ArrayList<>();
                        for (Contacter contacter : contacters) {
                           mobileList.add(contacter.userId);
                        }
                        new ContacterListTask(mobileList, result -> {
                           //更新mobile数据
                           contacters = (List<Contacter>) result.body;
                           contacterAdapter.setContacters(contacters);
                           contacterListView.setAdapter(contacterAdapter);
                           contacterAdapter.notifyDataSetChanged();
                        }).executeOnExecutor(ThreadPools.executor);
                        break;
                     }
                  }

                  // An empty result hides the alphabet sidebar, since it has no sections to jump
                  // to.
                  if (contacterAdapter.getCount() <= 0) {
                     sideBar.setVisibility(View.GONE);
                  }
               }
            }, new Consumer<Throwable>() {
               @Override
               public void accept(Throwable throwable) throws Exception {
                  LogUtil.warn("SelectContacterActivity", "loadContacterForShareWiki -> throwable = " + throwable);
               }
            });
   }

   /**
    * Shows the members of a discussion for the @-user and group-transfer modes.
    */
   @SuppressWarnings("unchecked")
   private void loadDiscussionContacters(final int discussionId, final boolean isAtUser) {
      // A non-positive ID, such as a missing extra_group_id that defaulted to 0, leaves the list
      // empty.
      if (discussionId <= 0) {
         return;
      }

      new QueryDiscussionTask(discussionId, true, isAtUser, new OnFinishListener() {

         @Override
         public void onFinish(Object result) {
            ReturnMessage2 retMsg = (ReturnMessage2) result;
            if (retMsg != null && retMsg.isSuccess()) {
               // On success the body is a two-element array: the Discussion at index 0 and its
               // member list at index 1.
               Object[] params = (Object[]) retMsg.body;
               Discussion currentSession = (Discussion) params[0];
               List<Contacter> contacterList = (List<Contacter>) params[1];
               if (CollectionUtil.isEmpty(contacterList)) {
                  return;
               }
               // 排除自己
               if (contacterList.get(0).userId == SessionManager2.getInstance().getUserId()) {
                  contacterList.remove(0);
               }
               if (CollectionUtil.isEmpty(contacterList)) {
                  return;
               }

               Collections.sort(contacterList);
               contacters = contacterList;

               contacterAdapter.setContacters(contacters);
               contacterListView.setAdapter(contacterAdapter);
               if (contacterAdapter.getCount() <= 0) {
                  sideBar.setVisibility(View.GONE);
               }
               // Pinned discussions switch avatars off for every row; the search screen gets the
               // same setting through isAvatarEnabled.
               if (currentSession != null && currentSession.isPinned()) {
                  LogUtil.info("SelectContacterActivity", "loadContacterForAtUser -> is big group, not show avatar");
                  contacterAdapter.setAvatarEnabled(false);
               }
            }
         }
      }).executeOnExecutor(ThreadPools.executor);
   }

   /**
    * Sets the title and confirm label per mode, then builds the entry rows shown above the list
    * (external, discussions, org tree, my department, star, high level, phone book).
    */
   public void updateTitleBySource(SelectFromWhere selectFrom) {
      // The @-user and transfer modes return before any header bar is built. Their rows and the
      // selected area stay hidden, and only the search bar header remains.
      if (selectFrom instanceof SelectFromAtUser) {
         titleView.setText(R.string.chat_select_at_title);
         selectedAreaLayout.setVisibility(View.GONE);
         return;
      } else if (selectFrom instanceof SelectFromAddConfPart) {
         // 会议参会人
         titleView.setText(R.string.contact_select_parts_title);
      } else if (selectFrom instanceof SelectFromConfMsg) {
         // 会议参会人
         titleView.setText(R.string.contact_add_parts_title);
      } else if (selectFrom instanceof SelectFromConfForward) {
         titleView.setText(getString(R.string.contactt_forword_parts_title));
      } else if (selectFrom instanceof SelectFromTransferGroup) {
         // 转让群主选人
         titleView.setText(R.string.contact_transfer_group_title);
         selectedAreaLayout.setVisibility(View.GONE);
         return;
      } else if (selectFrom instanceof SelectFromJSAPI) {
         // JS调用
         SelectFromJSAPI selectFromJSAPI = (SelectFromJSAPI) selectFrom;
         // JSAPI callers supply custom text: jsCallback becomes the title and jsParams becomes the
         // confirm label, each only when non-empty.
         if (!TextUtils.isEmpty(selectFromJSAPI.jsCallback)) {
            titleView.setText(selectFromJSAPI.jsCallback);
         }
         if (!TextUtils.isEmpty(selectFromJSAPI.jsParams)) {
            confirmButton.setText(selectFromJSAPI.jsParams);
         }
      } else if (selectFrom instanceof SelectFromWikiTask) {
         titleView.setText(R.string.contact_wikitask_group_title);
      }else if (selectFrom instanceof  SelectFromWikiShare) {
         titleView.setText(R.string.contact_wikishare_group_title);
      }

      // Inflated without a parent, so the rows take no layout params until the header is added to
      // the list below.
      headerBar = (LinearLayout) getLayoutInflater().inflate(R.layout.addressbook_header_bar, null);
      if (selectFrom.scope.includeExternal()
          && AppConfig.INSTANCE.get().getExternalContacterEnable()) {
         outContacterArea = (RelativeLayout) headerBar.findViewById(R.id.out_contacter_rl);
         outContacterArea.setVisibility(View.VISIBLE);
         outContacterArea.setOnClickListener(this);
      }
      multiChatArea = (RelativeLayout) headerBar.findViewById(R.id.multi_chat_area);
      multiChatArea.setOnClickListener(this);
      orgTreeArea = (RelativeLayout) headerBar.findViewById(R.id.org_tree_area);
      orgTreeArea.setOnClickListener(this);
      myDeptArea = (RelativeLayout) headerBar.findViewById(R.id.my_dept_area);
      myDeptArea.setOnClickListener(this);
      starContactArea = (RelativeLayout) headerBar.findViewById(R.id.star_contact_area);
      highLevelArea = (RelativeLayout) headerBar.findViewById(R.id.high_level_rl);

      UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
      // The star-contacts row appears only for message forwarding. System share and link share
      // also set fromSessionRecord but are excluded here.
      if (fromSessionRecord && !(selectFrom instanceof SelectFromSystemShare) && !(selectFrom instanceof SelectFromSystemLinkShare)) {
         starContactArea.setVisibility(View.VISIBLE);
         headerBar.findViewById(R.id.line).setVisibility(View.VISIBLE);
         starContactArea.setOnClickListener(this);
      }
      // The multi-chat row is hidden for cloud member picks, for group-send and when the user's
      // config has discussions disabled.
      if (isCloudAddMember || isGroupSendMsg || (userInfo != null && !userInfo.config.isDiscussionEnabled())) {
         multiChatArea.setVisibility(View.GONE);
         headerBar.findViewById(R.id.line1).setVisibility(View.GONE);
      }

      if (allowSelectAll) {
         myDeptArea.setVisibility(View.GONE);
      }
      if (hideOrgTree) {
         orgTreeArea.setVisibility(View.GONE);
      }
      if (showHighLevel) {
         View view = headerBar.findViewById(R.id.line4);
         view.setVisibility(View.VISIBLE);
         highLevelArea.setVisibility(View.VISIBLE);
         highLevelArea.setOnClickListener(this);
      }
      if (showPhoneContacterEntry) {
         View view = headerBar.findViewById(R.id.line5);
         view.setVisibility(View.VISIBLE);
         phoneContacterArea = (RelativeLayout) headerBar.findViewById(R.id.phone_contacter_rl);
         phoneContacterArea.setVisibility(View.VISIBLE);
         phoneContacterArea.setOnClickListener(this);
      }

      // The headers now sit in this order: search bar, entry rows, sub-group bar. onItemClick and
      // the sidebar subtract getHeaderViewsCount, so any change to the headers shifts row indexes.
      contacterListView.addHeaderView(headerBar);
      contacterListView.addHeaderView(subGroupBar);
   }

   /**
    * Looks up the fixed views and builds the search bar header. The sub-group bar is inflated here
    * but added to the list later.
    */
   protected void initViews() {
      parentView = (ViewGroup) findViewById(R.id.parent);
      titleView = (TextView) findViewById(R.id.common_title_tv);
      selectAllButton = (TextView) findViewById(R.id.tv_select_all);
      backButton = (ImageView) findViewById(R.id.common_back_btn);
      backButton.setVisibility(View.VISIBLE);
      contacterListView = (ListView) findViewById(R.id.addressbook_contacter_select_list_view);
      subGroupBar = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.contact_subgroup_bar, null);

      // These texts depend on flags from parseIntentExtras, which is why that method must run
      // first.
      if (fromSessionRecord) {
         TextView tv = (TextView) subGroupBar.findViewById(R.id.swipe_item_head);
         tv.setText(getString(R.string.contact_sessions_record));
      }

      if (isShareWiki) {
         TextView tv = (TextView) subGroupBar.findViewById(R.id.swipe_item_head);
         tv.setText(getString(R.string.contact_select_sharewiki));
      }

      selectedAreaContainer = findViewById(R.id.selected_area_ly);
      selectedRow = findViewById(R.id.selected_rl);
      selectedRow.setOnClickListener(this);
      selectedCountButton = (TextView) findViewById(R.id.selected_contact_btn);
      confirmButton = (TextView) findViewById(R.id.confirm_btn);
      // Both buttons start disabled, and refreshSelectedCount enables them once there is something
      // to confirm.
      selectedCountButton.setEnabled(false);
      confirmButton.setEnabled(false);

      searchBarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_search_bar_new, null);
      hiddenBar = (LinearLayout) searchBarLayout.findViewById(R.id.hidden_bar);
      heightCalcLayout = (LinearLayout) searchBarLayout.findViewById(R.id.calculate_view_height);
      searchEditText = (EditText) searchBarLayout.findViewById(R.id.common_search_btn);
      selectedAreaLayout = (RelativeLayout) findViewById(R.id.selected_area_ly);

      // Handles taps on the search bar and its edit text. It opens the search screen that fits the
      // mode, using request code 3 for @-user, 5 for group transfer and 1 for every other mode;
      // onActivityResult dispatches on those codes.
      View.OnClickListener searchClickListener = new View.OnClickListener() {
         @Override
         @SensorsDataInstrumented
         public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_search_btn || id == R.id.common_search_bar) {
               LogUtil.debug("SelectContacterActivity", "searchBar->onClick");
               // Hiding hiddenBar makes onItemClick and several header taps ignore input until
               // onResume shows it again, which blocks double navigation while the search screen
               // is opening.
               hiddenBar.setVisibility(View.GONE);
               if (selectFrom instanceof SelectFromAtUser) {
                  // 进入@列表,查询群列表中人员,需要带上 1、已选人员列表 2、群ID
                  IntentUtil2.startForResult(SelectContacterActivity.this,
                        new SearchFromAtUser(contacters, contacterAdapter.isAvatarEnabled()), 3);
               } else if (selectFrom instanceof SelectFromTransferGroup) {
                  IntentUtil2.startForResult(SelectContacterActivity.this,
                        new SearchFromTransferGroup(groupId, contacters), 5);
               } else if ((selectFrom instanceof SelectFromStartChat)
                     || (selectFrom instanceof SelectFromGrpAddMember)
                     || (selectFrom instanceof SelectFromConfForward)
                     || (selectFrom instanceof SelectFromMsgForward)) {
                  IntentUtil2.startForResult(SelectContacterActivity.this,
                        new SearchFromSelectContactAndDiscussion().setExcludedIds(excludedUserIds), 1);
               } else if (selectFrom instanceof SelectFromCloudAddMember) {
                  IntentUtil2.startForResult(SelectContacterActivity.this,
                        new SearchCloudUserFromOrganization(), 1);
               } else if (selectFrom instanceof SelectFromMFAddMember || selectFrom instanceof SelectFromTaskExecutor
                     || selectFrom instanceof SelectFromTaskAttentions || selectFrom instanceof SelectFromTaskManager) {
                  IntentUtil2.startForResult(SelectContacterActivity.this,
                        new SearchTaskUserFromOrganization(), 1);
               } else {
                  if (selectFrom instanceof SelectFromAddConfPart || selectFrom instanceof SelectFromConfMsg) {
                     IntentUtil2.startForResult(SelectContacterActivity.this, new SearchFromSelectContacter(true),
                           1);
                  } else if (selectFrom instanceof SelectFromWikiTask || selectFrom instanceof SelectFromTudouExecutor) {
                     IntentUtil2.startForResult(SelectContacterActivity.this,
                           new SearchFromSelectContacterForTask(), 1);
                  } else {
                     IntentUtil2.startForResult(SelectContacterActivity.this,
                           new SearchFromSelectContacter(), 1);
                  }
               }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
         }
      };
      searchBarLayout.setOnClickListener(searchClickListener);
      searchEditText.setOnClickListener(searchClickListener);
      // With no input type the field never raises the keyboard and works only as a button that
      // opens the search screen.
      searchEditText.setInputType(InputType.TYPE_NULL);
      contacterListView.addHeaderView(searchBarLayout);

      selectedListView = (HorizontalListView) findViewById(R.id.common_select_bar);
   }

   /**
    * Builds the single pseudo-department (ID -1, named after the address book) that
    * OrganizationActivity receives as its navigation root through the memory cache.
    */
   private List<Department> createRootDepartments() {
      List<Department> departments = new ArrayList<>(0);
      Department dept = new Department();
      dept.deptId = -1L;
      dept.deptName = context.getString(R.string.address_book);
      departments.add(dept);
      return departments;
   }

   @SuppressWarnings("unchecked")
   protected void initData() {
      userIdList = selectFrom.getDefaultSelectedUserIds();
      groupIdList = selectFrom.getDefaultSelectedGroupIds();
      // Task executor and task manager in single-select mode hide the selected area, since a tap
      // applies at once.
      if ((selectFrom instanceof SelectFromTaskExecutor || selectFrom instanceof SelectFromTaskManager)
            && !selectFrom.isNavigable()) {
         selectedAreaContainer.setVisibility(View.GONE);
      }

      // For cloud add-member with no defaults, the current user becomes the one default, and so
      // the one excluded ID.
      if (userIdList == null || userIdList.length == 0) {
         if (selectFrom instanceof SelectFromCloudAddMember) {
            int userId = SessionManager2.getInstance().getUserId();
            if (userId > 0) {
               userIdList = new int[]{userId};
            }
         }
      }

      // The store is a singleton that can still hold an earlier picker's state, so it is cleared
      // before any of the seeding below.
      SelectedDataStore.getInstance().reset();
      //  处理标签列表
      List<HighLevelTag> tags = (List<HighLevelTag>) getIntent().getSerializableExtra("extra_tag_list");
      if (tags != null) {
         for (HighLevelTag tag : tags) {
            if (tag.values != null) {
               // Department tag values are turned into Department objects carrying the value's ID
               // and name. Other tags store their raw values.
               if ("tag_u_g_department".equals(tag.code)) {
                  List<Department> departments = new ArrayList<>(tag.values.size());
                  for (HighLevelTag.Value value : tag.values) {
                     Department dept = new Department();
                     dept.deptId = value.valueId;
                     dept.deptName = value.name;
                     departments.add(dept);
                  }
                  SelectedDataStore.getInstance().getTagObjects(tag).addAll(departments);
               } else {
                  SelectedDataStore.getInstance().getTagObjects(tag).addAll(tag.values);
               }
            }
         }
      }
      // The serialized tags become the subtitle. refreshSelectedCount compares it with the title
      // to tell whether the tag choice has changed.
      SelectedDataStore.getInstance().setSubtitle(HighLevelActivity.serializeSelectedTags());

      // Tag members are stored both as the contacter list and as pending. Confirm subtracts the
      // pending count from the total before applying the 30-person prompt.
      List<Contacter> tagContacters = (List<Contacter>) getIntent().getSerializableExtra("extra_tag_member_list");
      if (tagContacters != null) {
         SelectedDataStore.getInstance().setContacterList(tagContacters);
         SelectedDataStore.getInstance().setPendingContacters(tagContacters);
      }

      // Phone contacts come from ContactListHolder when it has any, or else from the intent extra,
      // which may be null.
      List<PhoneContacter> phoneContacters = ContactListHolder.getInstance().getPhoneContacts();
      if (!CollectionUtil.isEmpty(phoneContacters)) {
         //设置手机通讯录数据
         SelectedDataStore.getInstance().setPhoneContactList(phoneContacters);
      } else {
         phoneContacters =
               (List<PhoneContacter>) getIntent().getSerializableExtra("extra_phone_contacter_list");
         //设置手机通讯录数据
         SelectedDataStore.getInstance().setPhoneContactList(phoneContacters);
      }

      List<ExternalContact> externalContactsList =
            (List<ExternalContact>) getIntent().getSerializableExtra("extra_email_phone_list");
      if (!CollectionUtil.isEmpty(externalContactsList)) {
         SelectedDataStore.getInstance().setExternalContacts(externalContactsList);
      }

      UserInfo currentUserInfo = currentUser;
      SelectedDataStore.getInstance().setExcludedUserIds(userIdList);

      // Session picks start empty. People picks pre-add the current user only when there is no
      // share ID and the selected bar is shown.
      if (!isSelectSession) {
         if (shareId <= 0) {
            if (showSelectedBar) {
               SelectedDataStore.setSelecting(showSelectedBar);
               SelectedDataStore.getInstance().addSelectedContact(currentUserInfo);
            }
         }

         if (selectFrom instanceof SelectFromAddConfPart || selectFrom instanceof SelectFromConfForward
             || selectFrom instanceof SelectFromConfMsg) {
            // Conference flows count each external contact from the intent as already selected, so
            // those contacts take part in the limit checks.
            externalContactsList =
                  (List<ExternalContact>) getIntent().getSerializableExtra("extra_email_phone_list");
            if (externalContactsList != null) {
               // 默认外部联系人需添加到已选
               SelectedDataStore.getInstance().setExternalMembers(externalContactsList);
               for (ExternalContact contacts : externalContactsList) {
                  SelectedDataStore.getInstance().addSelectedContact(contacts);
               }
            }
         }
      }

      // This is the default title only; updateTitleBySource, which runs after this method,
      // replaces it for most modes.
      titleView.setText(R.string.contact_select_members_title);

      sideBar = (SideBar) findViewById(R.id.common_side_bar);
      sideBarDialog = (TextView) findViewById(R.id.common_sidebar_dialog);
      sideBar.setTextView(sideBarDialog);
      //加载左面部分的数据 个人
      contacterAdapter = new SelectContacterAdapter(context, R.layout.addressbook_contacter_select_item, userIdList, shareId, allowMultiSelect, isWikiTask);
      // Chooses the list source: discussion members, conference parts, recent sessions, a fetched
      // user category, or the full local contact list.
      if (selectFrom instanceof SelectFromAtUser || selectFrom instanceof SelectFromTransferGroup) {
         loadDiscussionContacters(groupId, selectFrom instanceof SelectFromAtUser);
      } else if (selectFrom instanceof SelectFromWikiShare || selectFrom instanceof SelectFromWikiTask) {
         //获取参会人
         loadConferenceParts(eventId);
      } else if (fromSessionRecord) {
         // 会话记录
         sideBar.setVisibility(View.GONE);
         contacterListView.setAdapter(contacterAdapter);
         new LoadSessionTask().executeOnExecutor(ThreadPools.executor);
      } else if (isCloudAddMember) {
         contacterListView.setAdapter(contacterAdapter);
         new LoadUserTask().executeOnExecutor(ThreadPools.executor);
      } else {
         contacterAdapter.setContacters(ContacterManager.getInstance().getContacterList());
         contacterListView.setAdapter(contacterAdapter);

         if (contacterAdapter.getCount() <= 0) {
            sideBar.setVisibility(View.GONE);
         }
      }

      // The selected bar shows contacts with their avatar and real name, and discussions with
      // their name and either a project avatar or the default group icon.
      selectedAdapter = new SelectBarAdapter<>(context, new ArrayList<>(0),
            new SelectBarAdapter.OnBindListener<Object>() {

               @Override
               public void onBind(View view, TextView titleView, Object t) {
                  ImageView avatarView = (ImageView) view;
                  if (t instanceof Contacter) {
                     Contacter ct = (Contacter) t;
                     AvatarUtil.showAvatar(avatarView, (String) null, ct.avatarUrl);
                     titleView.setText(ct.realName);
                  } else if (t instanceof Discussion) {
                     Discussion discuss = (Discussion) t;
                     titleView.setText(discuss.name);
                     if (discuss.isDiscussionType()) {
                        AvatarUtil.setProjectAvatar(avatarView, discuss.avatarUrl);
                     } else {
                        avatarView.setImageResource(R.drawable.group_default_icon);
                        avatarView.setVisibility(View.VISIBLE);
                     }
                  }
               }
            });

      selectedListView.setAdapter(selectedAdapter);

      // Runs before every draw and keeps the sidebar's top at the measured height of the search
      // bar's measurement layout. Returning true lets the draw go ahead.
      heightCalcLayout.getViewTreeObserver()
            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
               @Override
               public boolean onPreDraw() {
                  sideBar.setTop(heightCalcLayout.getMeasuredHeight());
                  return true;
               }
            });

      sideBar.setOnTouchingLetterChangedListener(new StringCallback() {

         /**
          * 选中字母 设置左边选中状态及位置
          *
          * @param text String
          */
         @Override
         public void onResult(String text) {
            // A letter jumps to the adapter's first row in that section, shifted by the header
            // count. A result of -1 means no such section and is ignored, and an empty text
            // scrolls back to the top.
            if (text.length() > 0) {
               char firstCharacter = text.charAt(0);
               int position = contacterAdapter.getPositionForSection(firstCharacter);
               if (position != -1) {
                  contacterListView.setSelection(position + contacterListView.getHeaderViewsCount());
               }
            } else {
               contacterListView.setSelection(0);
            }
         }
      });

      // Staff picked in the organisation tree come in through the intent. Those unknown to
      // ContacterManager are appended as hidden rows grouped under the department name, and the
      // map keyed by userId drops duplicates.
      Map<Integer, Contacter> deptContacters = new HashMap<>();
      String deptName = getIntent().getStringExtra("extra_cur_deptname");
      List<Contacter> chooseFromOrgStaffs = getIntent().getParcelableArrayListExtra("extra_contacter_list");
      if (chooseFromOrgStaffs != null && chooseFromOrgStaffs.size() != 0) {  // 追加到所有人名单列表中
         int contacterCount = chooseFromOrgStaffs.size();

         for (int i = 0; i < contacterCount; i++) {
            Contacter contacter = chooseFromOrgStaffs.get(i);
            Contacter origContact = ContacterManager.getInstance().getContacter(contacter.userId);
            if (origContact == null) {
               contacter.pinyin = deptName;
               contacter.hidden = true;
               deptContacters.put(contacter.userId, contacter);
            }
         }
         contacterAdapter.addAll(deptContacters.values());
      } else {
         LogUtil.debug("SelectContacterActivity", "chooseFromOrgStaffs is null");
      }

   }

   protected void bindListeners() {
      backButton.setOnClickListener(this);
      selectAllButton.setOnClickListener(this);
      selectedCountButton.setOnClickListener(this);
      confirmButton.setOnClickListener(this);

      contacterListView.setOnItemClickListener(this);
      // Tapping a chip in the selected bar removes it. A removed contact is also unchecked in the
      // list, while a removed discussion only needs the count refreshed.
      selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         @SensorsDataInstrumented
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object removed = selectedAdapter.removeAt(position);
            if (removed != null) {
               if (removed instanceof Contacter) {
                  Contacter contacter = (Contacter) removed;
                  contacterAdapter.deselectContacter(contacter);
                  contacterAdapter.notifyDataSetChanged();
                  refreshSelectedCount(false);
               } else if (removed instanceof Discussion) {
                  refreshSelectedCount(false);
               }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
         }
      });

   }

   @Override
   protected void onResume() {
      super.onResume();
      LogUtil.info("SelectContacterActivity", "onResume");
      // Sub-screens write to SelectedDataStore while this activity is paused, so the rows and
      // counts are rebuilt from the store each time it resumes.
      if (fromSessionRecord) {
         contacterAdapter.refreshSelection();
      }
      if (selectFrom instanceof SelectFromWikiTask) {
         syncWikiTaskSelection();
      } else {
         syncSelectedContacters();
      }
      contacterAdapter.notifyDataSetChanged();
      refreshSelectedCount(false);
      // Shows the hidden bar again, which re-enables row taps after returning from search.
      hiddenBar.setVisibility(View.VISIBLE);
   }

   /**
    * Brings the rows in line with the store after the user returns from a sub-screen. Picks made
    * elsewhere that are not yet listed are appended as hidden rows.
    */
   private void syncSelectedContacters() {
      if (fromSessionRecord) {
         return;
      }

      List<Contacter> selectedContacters = getSelectedContacters();
      List<Contacter> tempList = new ArrayList<>();
      // The adapter's per-row state list. This class writes 0 for unchecked and 1 for checked, and
      // onItemClick ignores rows holding 2.
      List<Integer> positions = contacterAdapter.getPositions();
      int count = contacterAdapter.getCount();
      Contacter ct;
      // 禁用联系人
      for (int i = 0; i < count; i++) {
         ct = (Contacter) contacterAdapter.getItemAt(i);
         if (!contacterAdapter.isAllowedType(ct.userId)) {
            if (selectedContacters.contains(ct)) {
               positions.set(i, 1);
            } else {
               positions.set(i, 0);
            }
         }
      }
      // 查找contacters， 存在则被选中，不存在则加入列表
      if (selectedContacters != null) {
         // Selected contacts not shown yet are collected, and then added after the loop so the
         // adapter is not changed while the selection is being walked.
         for (Contacter contacter : selectedContacters) {
            if (!contacterAdapter.containsContacter(contacter)) {
               tempList.add(contacter);
            }
            // 禁用名单
            if (!contacterAdapter.isAllowedType(contacter.userId)) {
               contacterAdapter.deselectItem(contacter);
            }
         }

         contacterAdapter.addAll(tempList);
         for (Contacter ctt : tempList) {
            // Appended contacts are grouped under the "from organisation" label and marked hidden.
            ctt.pinyin = getString(R.string.contact_select_from_org);
            ctt.hidden = true;
            contacterAdapter.deselectItem(ctt);
         }
      }

      // Clears the memory-cache entry for "extra_selected_entity" after each sync.
      SessionManager2.getInstance().removeMemoryCache("extra_selected_entity");
   }

   /**
    * The wiki-task version of the sync. It fixes the state of disallowed rows but never appends
    * contacts, so the list stays limited to the conference's people.
    */
   private void syncWikiTaskSelection() {
      if (fromSessionRecord) {
         return;
      }
      List<Contacter> selectedContacters = getSelectedContacters();
      List<Integer> positions = contacterAdapter.getPositions();
      int count = contacterAdapter.getCount();
      Contacter ct;
      // 禁用联系人
      for (int i = 0; i < count; i++) {
         ct = (Contacter) contacterAdapter.getItemAt(i);
         if (!contacterAdapter.isAllowedType(ct.userId)) {
            if (selectedContacters.contains(ct)) {
               positions.set(i, 1);
            } else {
               positions.set(i, 0);
            }
         }
      }
      if (selectedContacters != null) {
         for (Contacter contacter : selectedContacters) {
            // 禁用名单
            if (!contacterAdapter.isAllowedType(contacter.userId)) {
               contacterAdapter.deselectItem(contacter);
            }
         }
      }
   }

   /**
    * Returns only the Contacter objects held in the store, in store order. A null store list gives
    * an empty list, never null.
    */
   private List<Contacter> getSelectedContacters() {

      List<Contacter> list = new ArrayList<Contacter>();
      List<?> selected = SelectedDataStore.getInstance().getSelectedObjects();
      if (selected != null) {
         list = new ArrayList<>(selected.size());
         for (Object o : selected) {
            if (o instanceof Contacter) {
               list.add((Contacter) o);
            }
         }
      }

      return list;
   }

   @Override
   @SensorsDataInstrumented
   public void onItemClick(AdapterView<?> parent, View view, int position, long index) {
      // While the search screen is opening (hidden bar gone), row taps are dropped.
      if (hiddenBar.getVisibility() == View.GONE) {
         SensorsDataAutoTrackHelper.trackListView(parent, view, position);
         return;
      }

      List<Integer> positions = contacterAdapter.getPositions();
      // Converts the list position to an adapter index. For example, with three headers (search,
      // entry rows, sub-group) a tap at position 5 is adapter row 2, and taps on headers give a
      // negative index and return.
      final int delta = position - contacterListView.getHeaderViewsCount();  // 排除headview和x数据量;
      if (delta < 0) {
         SensorsDataAutoTrackHelper.trackListView(parent, view, position);
         return;
      }
      if (positions.get(delta) != 2) {
         RelativeLayout checkBoxContainer = null;
         LinearLayout layoutView = null;
         CheckBox checkBox = null;
         // Relies on the row layout: the second child is a RelativeLayout whose first child is the
         // CheckBox. The box's current state decides whether this tap selects or deselects.
         layoutView = (LinearLayout) view;
         checkBoxContainer = (RelativeLayout) layoutView.getChildAt(1);
         checkBox = (CheckBox) checkBoxContainer.getChildAt(0);

         Object obj = contacterAdapter.getItemAt(delta);
         if (obj instanceof Contacter) {
            final Contacter contacter = (Contacter) obj;
            // 如果不支持多选，则选中后直接返回
            if (!allowMultiSelect) {
               ArrayList<Contacter> processedContacters = new ArrayList<Contacter>();
               processedContacters.add(contacter);
               selectFrom.applySelection(context, processedContacters);
               SensorsDataAutoTrackHelper.trackListView(parent, view, position);
               return;
            }
            // The current user's row never toggles.
            if (!contacterAdapter.isCurrentUser(contacter.userId)) {
               if (checkBox.isChecked()) {
                  positions.set(delta, 0);
                  SelectedDataStore.getInstance().removeObject(contacter);
                  refreshSelectedCount(false);
                  contacterAdapter.notifyDataSetChanged();
               } else {
                  // Selecting goes through checkAndSelect so that the limit is checked, and passes
                  // the avatar so the add is animated.
                  ArrayList<Contacter> list = new ArrayList<>(1);
                  list.add(contacter);
                  checkAndSelect(null, list, view.findViewById(R.id.common_portrait_iv));
               }
            }
         } else if (obj instanceof SessionInfo) {
            SessionInfo selSessionDiscussion = (SessionInfo) obj;
            // The session's high bits give its kind. Group, discussion and meeting sessions map to
            // a Discussion, and a normal chat maps to a Contacter, each built only from the chat
            // ID for removal.
            int sessionType = selSessionDiscussion.getSessionHighBits();

            if (checkBox.isChecked()) {
               positions.set(delta, 0);
               if (sessionType == Constants.groupChatMsgType || sessionType == Constants.discussionChatMsgType) {
                  Discussion discuss = new Discussion();
                  discuss.discussionId = selSessionDiscussion.getChatJid().userID;
                  SelectedDataStore.getInstance().removeObject(discuss);
               } else if (sessionType == Constants.normalChatMsgType) {
                  Contacter contacter = new Contacter();
                  contacter.userId = selSessionDiscussion.getChatJid().userID;
                  SelectedDataStore.getInstance().removeObject(contacter);
               } else if (sessionType == Constants.meetingAppId) {
                  Discussion discuss = new Discussion();
                  discuss.discussionId = selSessionDiscussion.getChatJid().userID;
                  SelectedDataStore.getInstance().removeObject(discuss);
               }
               refreshSelectedCount(false);
               contacterAdapter.notifyDataSetChanged();
            } else {
               if (sessionType == Constants.groupChatMsgType || sessionType == Constants.discussionChatMsgType) {
                  addSessionSelection(view.findViewById(R.id.common_portrait_iv), selSessionDiscussion, delta);
               } else if (sessionType == Constants.normalChatMsgType) {
                  int userId = selSessionDiscussion.getChatJid().userID;
                  addSingleContacter(view.findViewById(R.id.common_portrait_iv), userId, delta);
               } else if (sessionType == Constants.meetingAppId) {
                  // A meeting session whose avatarUri has 1 as its first '#'-separated field
                  // cannot be forwarded, so a toast is shown instead of a selection. A null
                  // avatarUri counts as allowed.
                  boolean isRestricted =
                        selSessionDiscussion.avatarUri == null ? false : (Integer.parseInt(selSessionDiscussion.avatarUri.split("#")[0]) == 1);
                  if (!isRestricted) {
                     addSessionSelection(view.findViewById(R.id.common_portrait_iv), selSessionDiscussion, delta);
                  } else {
                     DialogUtil2.showToast(getString(R.string.uc_forward_session_conf_cancled_invald), false);
                  }
               }
            }

         }

      }
      SensorsDataAutoTrackHelper.trackListView(parent, view, position);
   }

   /**
    * Adds a group, discussion or meeting session after fetching its Discussion, then checks the
    * row and animates the avatar to the count button.
    */
   private void addSessionSelection(final View avatarView, final SessionInfo session, final int position) {
      // Uses >= because adding would exceed the cap. For example, with a cap of 9 and 9 already
      // counted, the dialog is shown and nothing is added.
      if (SelectedDataStore.countSelected(userIdList) >= memberLimit) {
         String message = String.format(getString(R.string.uc_contact_sessions_limit_count_msg), memberLimit);
         DialogUtil2.showCustomDialog(null, message, getString(R.string.call_iknow_text), null,
               this, new DialogInterface.OnClickListener() {
                  @Override
                  @SensorsDataInstrumented
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                     SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                  }
               }, null, false);
         return;
      }
      new QueryDiscussionTask(session.getChatJid().userID, false, false, new OnFinishListener() {

         @Override
         public void onFinish(Object result) {
            ReturnMessage2 retMsg = (ReturnMessage2) result;
            if (retMsg.isSuccess()) {
               Discussion discuss = (Discussion) retMsg.body;
               if (discuss == null) {
                  LogUtil.error("SelectContacterActivity", "QueryDiscussionInfoTask discussion is null");
                  return;
               }
               // Meeting sessions take their group ID, avatar and name from the session, because
               // the fetched discussion record lacks those values.
               if (session.getSessionHighBits() == Constants.meetingAppId) {
                  discuss.groupId = session.getSessionLowBits();
                  discuss.avatarUrl = session.avatarUri;
                  discuss.name = session.sessionTitle;
               }
               SelectedDataStore.getInstance().addDiscussion(discuss);
               contacterAdapter.selectPosition(position);
               contacterAdapter.notifyDataSetChanged();
               if (listTopOffset == 0) {
                  Rect frame = new Rect();
                  getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                  listTopOffset = frame.top;
               }
               int[] center = new int[2];
               avatarView.getLocationInWindow(center);
               String memberLimitSuffix = getMemberLimitSuffix();
               // The label is the new count plus the limit suffix, such as "4/9". The animation
               // runs from the avatar's window position, shifted up by listTopOffset.
               DialogUtil2.showDiscussionAnimation(parentView, avatarView, selectedCountButton,
                     SelectedDataStore.countSelected(userIdList) + memberLimitSuffix,
                     discuss, center[0], center[1] - listTopOffset,
                     displayMetrics.heightPixels - avatarView.getHeight());
               // Passing true keeps the label text the animation already set.
               refreshSelectedCount(true);
            }
         }
      }).setFetchIfMissing(true).executeOnExecutor(ThreadPools.executor);
   }

   /**
    * Adds a one-to-one chat partner after fetching their Contacter, mirroring addSessionSelection.
    */
   private void addSingleContacter(final View avatarView, int userId, final int position) {
      if (SelectedDataStore.countSelected(userIdList) >= memberLimit) {
         String message = String.format(getString(R.string.uc_contact_sessions_limit_count_msg), memberLimit);
         DialogUtil2.showCustomDialog(null, message, getString(R.string.call_iknow_text), null, this, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
         }, null, false);
         return;
      }

      new ContacterInfoTask<>(null, userId, new ResultCallback2<Contacter>() {

         @Override
         public void onResult(Contacter t, Object extraData) {
            SelectedDataStore.getInstance().addObject(t);
            SelectedDataStore.getInstance().addSelectedContact(t);
            contacterAdapter.selectPosition(position);
            contacterAdapter.notifyDataSetChanged();

            if (listTopOffset == 0){
               Rect frame = new Rect();
               getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
               listTopOffset = frame.top;
            }

            int[] center = new int[2];
            avatarView.getLocationInWindow(center);
            String memberLimitSuffix = getMemberLimitSuffix();
            DialogUtil2.showContactAnimation(parentView, avatarView, selectedCountButton,
                  SelectedDataStore.countSelected(userIdList) + memberLimitSuffix, t, false, center[0], center[1] - listTopOffset, displayMetrics.heightPixels - avatarView.getHeight());

            refreshSelectedCount(true);
         }
      }).executeOnExecutor(ThreadPools.executor);
   }

   /**
    * Gives "/N" for a finite cap, so 200 gives "/200", while Integer.MAX_VALUE gives an empty
    * string so that no cap is shown.
    */
   private String getMemberLimitSuffix() {
      String memberLimitSuffix = "";
      if (memberLimit < Integer.MAX_VALUE) {
         memberLimitSuffix = "/" + memberLimit;
      }
      return memberLimitSuffix;
   }

   /**
    * Returns true and shows a dialog when one more pick would pass the cap. For example, a cap of
    * 9 with 9 counted gives 10 > 9. Conference flows use their own message, and entry rows call
    * this before opening a sub-screen.
    */
   private boolean isMemberLimitReached() {
      if (SelectedDataStore.countSelected(userIdList) + 1 > memberLimit) {
         if (selectFrom instanceof SelectFromAddConfPart || selectFrom instanceof SelectFromBusyFree
               || selectFrom instanceof SelectFromConfForward) {
            String message =
                  String.format(getString(R.string.uc_conf_contact_member_limit_count_msg), memberLimit);
            DialogUtil2.showCustomDialog(null, message, getString(R.string.call_iknow_text), null, this, new DialogInterface.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  SensorsDataAutoTrackHelper.trackDialog(dialog, which);
               }
            }, null, false);
         } else {
            String message =
                  String.format(getString(R.string.uc_contact_member_limit_count_msg), memberLimit);
            DialogUtil2.showCustomDialog(null, message, getString(R.string.call_iknow_text), null, this, new DialogInterface.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                  SensorsDataAutoTrackHelper.trackDialog(dialog, which);
               }
            }, null, false);

         }
         return true;
      }
      return false;
   }

   @SuppressWarnings("unchecked")
   private void checkAndSelect(Discussion discuss, ArrayList<Contacter> processedContacters, final View avatarView) {
      int actualCount;
      // Session picks always add exactly one item, so the count is the current total plus one.
      if (isSelectSession) {
         actualCount = SelectedDataStore.countSelected(userIdList) + 1;
      } else {
         // A shallow clone of the selected contacts takes each new, non-excluded contact once
         // (duplicates are found by equals), so the count reflects the merged result.
         ArrayList<Contacter> mergedList = (ArrayList<Contacter>) SelectedDataStore.getInstance().getSelectedContacts().clone();
         if (processedContacters != null) {
            final Iterator<Contacter> iterator = processedContacters.iterator();
            Contacter contacter;
            while (iterator.hasNext()) {
               contacter = iterator.next();
               if (!SelectedDataStore.getInstance().isExcluded(contacter)) {
                  if (!mergedList.contains(contacter)) {
                     mergedList.add(contacter);
                  }
               } else {//移除不能惦操作的用户
                  // Excluded contacts are removed from the caller's list itself, so the later add
                  // and the caller both see only the permitted ones.
                  iterator.remove();
               }
            }
         }
         actualCount = SelectedDataStore.countAllSelected(mergedList, userIdList);
      }
      // When over the cap, nothing is added and a dialog explains why: the session message for
      // session picks, the conference message for conference flows, otherwise the member message.
      if (actualCount > memberLimit) {
         int messageId = isSelectSession ? R.string.uc_contact_sessions_limit_count_msg : (selectFrom instanceof SelectFromAddConfPart || selectFrom instanceof SelectFromBusyFree || selectFrom instanceof SelectFromConfForward) ? R.string.uc_conf_contact_member_limit_count_msg
               : R.string.uc_contact_member_limit_count_msg;

         String message = String.format(getString(messageId), memberLimit);
         DialogUtil2.showCustomDialog(null, message, getString(R.string.call_iknow_text), null, this, SelectContacterActivity::dismissDialog, null, false);
      } else {
         if (discuss != null) {
            selectDiscussion(discuss, processedContacters);
         } else {
            addSelectedContacters(avatarView, processedContacters);
         }
      }
   }

   static final void dismissDialog(DialogInterface dialog, int which) {
      dialog.dismiss();
   }

   /**
    * Stores each contact both as a selected object and as a selected contact. With an avatar, the
    * add is animated using the first contact; without one, as for search results, only the count
    * is refreshed.
    */
   private void addSelectedContacters(final View avatarView, List<Contacter> selectedContacters) {
      if (avatarView != null) {
         int[] center = new int[2];
         avatarView.getLocationInWindow(center);

         if(listTopOffset == 0){
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            listTopOffset = frame.top;
         }

         if (selectedContacters != null) {
            for (Contacter contacter : selectedContacters) {
               SelectedDataStore.getInstance().addObject(contacter);
               SelectedDataStore.getInstance().addSelectedContact(contacter);
               contacterAdapter.deselectItem(contacter);
            }
         }
         DialogUtil2.showContactAnimation(parentView, avatarView, selectedCountButton,
               SelectedDataStore.countSelected(userIdList) + getMemberLimitSuffix(),
               selectedContacters.get(0), false, center[0], center[1] - listTopOffset, displayMetrics.heightPixels - avatarView.getHeight());
         refreshSelectedCount(true);

      } else {
         if (selectedContacters != null) {
            for (Contacter contacter : selectedContacters) {
               SelectedDataStore.getInstance().addObject(contacter);
               SelectedDataStore.getInstance().addSelectedContact(contacter);
               contacterAdapter.deselectItem(contacter);
            }
         }
         refreshSelectedCount(false);
      }
      contacterAdapter.notifyDataSetChanged();
   }

   /**
    * A session pick stores the discussion alone, while a people pick stores it together with its
    * member contacts.
    */
   private void selectDiscussion(Discussion discuss, ArrayList<Contacter> processedContacters) {
      if (isSelectSession) {
         SelectedDataStore.getInstance().addDiscussion(discuss);
      } else {
         SelectedDataStore.getInstance().addDiscussionWithMembers(discuss, processedContacters);
      }
      refreshSelectedCount(false);
      contacterAdapter.notifyDataSetChanged();
   }

   /**
    * Selects every row held in contacters, so it only acts in the conference-part and
    * discussion-member modes where that field is filled.
    */
   private void selectAllContacters() {
      if (contacterAdapter != null && contacters != null) {
         contacterAdapter.selectAndStore(contacters);
      }
      refreshSelectedCount(false);
   }

   private void unselectAllContacters() {
      if (contacterAdapter != null && contacters != null) {
         contacterAdapter.removeSelected(contacters);
      }
      refreshSelectedCount(false);
   }

   @SuppressWarnings("unchecked")
   @Override
   @SensorsDataInstrumented
   public void onClick(View v) {
      int id = v.getId();
      if (id == R.id.common_back_btn) {
         onBackPressed();
      } else if (id == R.id.selected_contact_btn || id == R.id.selected_rl) {
         // Opens the selected-items list without waiting for a result. onResume re-syncs with any
         // removals made there.
         Intent intent = new Intent(context, SelectedListActivity.class);
         intent.putExtra("extra_select_from", selectFrom);
         intent.putExtra("extra_member_count_limit", memberLimit);
         intent.putExtra("extra_userid_list", userIdList);
         startActivity(intent);
         overridePendingTransition(R.anim.push_bottom_in, 0);
      } else if (id == R.id.confirm_btn) {
         // Taps within 3000 ms of the last one on this button are ignored.
         if (ClickUtil.isDoubleClick(v.getId(), 3000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         // The prompt threshold counts only people the user chose here. Default IDs, pending tag
         // members, phone contacts and grouped phone-book contacts are subtracted. For example, 40
         // counted minus 3 defaults minus 5 pending gives 32, which is over 30 and asks first.
         int selectedCount = SelectedDataStore.countSelected(userIdList);
         if (userIdList != null) {
            selectedCount -= userIdList.length;
         }

         if (SelectedDataStore.getInstance().getPendingContacters() != null) {
            selectedCount -= SelectedDataStore.getInstance().getPendingContacters().size();
         }

         if (SelectedDataStore.getInstance().getPhoneContactList() != null) {
            selectedCount -= SelectedDataStore.getInstance().getPhoneContactList().size();
         }
         List<NameSortKey> keys = SelectedDataStore.getInstance().getTagSelections();
         if (keys != null && PhoneBookManager.getInstance().getGroupedContacts() != null) {
            for (NameSortKey key : keys) {
               List<PhoneContacter> contacters =
                     PhoneBookManager.getInstance().getGroupedContacts().get(key);
               if (contacters != null) {
                  selectedCount -= contacters.size();
               }
            }
         }

         if (selectedCount > 30) {
            // Wiki task skips the large-count prompt and confirms directly.
            if (selectFrom instanceof SelectFromWikiTask) {
               confirmSelection();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
               return;
            }
            DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title), String.format(getString(
                  R.string.uc_contact_confirm_member_count_msg), selectedCount),
                  getString(R.string.common_confirm_btn_title), getString(R.string.common_cancel_btn_title),
                  context, new DialogInterface.OnClickListener() {
                     @Override
                     @SensorsDataInstrumented
                     public void onClick(DialogInterface dialog, int which) {
                        confirmSelection();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                     }
                  }, new DialogInterface.OnClickListener() {

                     @Override
                     @SensorsDataInstrumented
                     public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                     }
                  }, true);
         } else {
            confirmSelection();
         }
      } else if (id == R.id.multi_chat_area) { //选择discussion
         if (isMemberLimitReached()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         if (hiddenBar.getVisibility() == View.GONE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         // The discussion picker returns with request code 2 and the star picker with code 4.
         // onActivityResult has no branch for either, so their picks reach this screen only
         // through the store sync in onResume.
         Intent discussionIntent = new Intent(context, SelectDiscussionActivity.class);
         discussionIntent.putExtra("extra_select_from", selectFrom);
         discussionIntent.putExtra("extra_share_id", getIntent().getIntExtra("extra_share_id", 0));
         discussionIntent.putExtra("extra_groupid_list", this.groupIdList);
         discussionIntent.putExtra("extra_userid_list", this.userIdList);
         discussionIntent.putExtra("extra_member_count_limit", memberLimit);
         discussionIntent.putExtra("extra_is_select_session", isSelectSession);
         startActivityForResult(discussionIntent, 2);
      } else if (id == R.id.org_tree_area) {
         if (isConfShare) {
            // The analytics event for the org tree row is sent before the limit and visibility
            // checks, so blocked taps are tracked too.
            AnalyticsTracker.INSTANCE.trackShareConference(confId, eventId, "企业通讯录");
         }
         if (isMemberLimitReached()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         if (hiddenBar.getVisibility() == View.GONE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         Intent orgIntent = new Intent(context, OrganizationActivity.class);
         orgIntent.putExtra("is_first_page", true);
         orgIntent.putExtra("is_select_org", true);
         orgIntent.putExtra("extra_select_from", selectFrom);
         orgIntent.putExtra("extra_userid_list", userIdList);
         orgIntent.putExtra("extra_share_id", shareId);
         orgIntent.putExtra("extra_member_count_limit", memberLimit);
         orgIntent.putExtra("extra_is_select_session", isSelectSession);
         orgIntent.putExtra("extra_filter_type", filterType);
         orgIntent.putExtra("extra_filter_product_id_flag", filterProductFlag);

         // The root department is placed in the memory cache before OrganizationActivity starts,
         // and that screen reads its starting level from there.
         SessionManager2.getInstance().putMemoryCache("extra_navigation_entity", createRootDepartments());
         startActivity(orgIntent);
      } else if (id == R.id.my_dept_area) {
         if (isMemberLimitReached()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         Intent myDeptIntent = new Intent(context, OrganizationActivity.class);
         if (currentUser != null) {
            myDeptIntent.putExtra("extra_organization_id", currentUser.deptId);
         }
         myDeptIntent.putExtra("only_show_mydept", true);
         // Opens the organisation screen limited to the user's department, using SINGLE_TOP so
         // that a copy already on top is reused.
         myDeptIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
         myDeptIntent.putExtra("extra_select_from", selectFrom);
         myDeptIntent.putExtra("extra_userid_list", userIdList);
         myDeptIntent.putExtra("extra_share_id", shareId);
         myDeptIntent.putExtra("is_select_org", true);
         myDeptIntent.putExtra("extra_member_count_limit", memberLimit);
         myDeptIntent.putExtra("extra_is_select_session", isSelectSession);
         myDeptIntent.putExtra("extra_filter_type", filterType);
         startActivity(myDeptIntent);
      } else if (id == R.id.star_contact_area) {
         Intent starIntent = new Intent(context, SelectStarContacterActivity.class);
         starIntent.putExtra("extra_select_from", selectFrom);
         starIntent.putExtra("extra_share_id", shareId);
         starIntent.putExtra("extra_groupid_list", groupIdList);
         starIntent.putExtra("extra_userid_list", userIdList);
         starIntent.putExtra("extra_member_count_limit", memberLimit);
         starIntent.putExtra("extra_is_select_session", isSelectSession);
         startActivityForResult(starIntent, 4);
      } else if (id == R.id.high_level_rl) {
         Intent highLevelIntent = new Intent(this, HighLevelActivity.class);
         highLevelIntent.putExtra("extra_filter_type", filterType);
         highLevelIntent.putExtra("extra_member_count_limit", memberLimit);
         highLevelIntent.putExtra("extra_userid_list", userIdList);
         highLevelIntent.putExtra("extra_select_from", selectFrom);
         startActivity(highLevelIntent);
      } else if (id == R.id.phone_contacter_rl) {
         if (isConfShare) {
            AnalyticsTracker.INSTANCE.trackShareConference(confId, eventId, "我的通讯录");
         }
         if (isMemberLimitReached()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         // RxPermissions emits true only when all three contact permissions are granted. Otherwise
         // a permission toast is shown and the phone book is not opened.
         new RxPermissions(this).request(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
               Manifest.permission.GET_ACCOUNTS).subscribe(new Consumer<Boolean>() {
                  @Override
                  public void accept(Boolean granted) throws Exception {
                     if (granted) {
                        Intent phoneContacterIntent = new Intent(SelectContacterActivity.this, PhoneBookActivity.class);
                        phoneContacterIntent.putExtra("is_edit_mode", true);
                        phoneContacterIntent.putExtra("extra_select_from", selectFrom);
                        phoneContacterIntent.putExtra("extra_member_count_limit", memberLimit);
                        startActivity(phoneContacterIntent);
                     } else {
                        LogUtil.warn("SelectContacterActivity", "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CONTACTS)");
                        PermissionUtil2.showPermissionToast(4);
                     }
                  }
               });
      } else if (id == R.id.out_contacter_rl) {
         if (isConfShare) {
            AnalyticsTracker.INSTANCE.trackShareConference(confId, eventId, "外部联系人");
         }
         LogUtil.debug("SelectContacterActivity", "externalContsBar->onClick");
         if (hiddenBar.getVisibility() == View.GONE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         if (isMemberLimitReached()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
         }
         Intent externalIntent = new Intent(context, ExternalContactsActivity.class);
         externalIntent.putExtra("extra_select_from", selectFrom);
         externalIntent.putExtra("extra_member_count_limit", memberLimit);
         // Only the number of default IDs is sent to the external-contacts screen, not the IDs
         // themselves.
         if (userIdList != null) {
            externalIntent.putExtra("extra_data", userIdList.length);
         }
         startActivity(externalIntent);
      } else if (id == R.id.tv_select_all) {
         LogUtil.info("SelectContacterActivity", "tv_select_all->onClick");
         // The button's tag holds the last state. The first tap has no tag, selects all and stores
         // true; later taps alternate, so true leads to unselect all and stores false.
         Object tags = selectAllButton.getTag();
         boolean isCheck = true;
         if (tags instanceof Boolean) {
            isCheck = (Boolean) tags;
            if (isCheck) {
               unselectAllContacters();
            } else {
               selectAllContacters();
            }
            isCheck = !isCheck;
         } else {
            selectAllContacters();
         }
         setSelectAllText(isCheck);
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
   }

   /**
    * Stores the state in the tag and shows the label for the next action: unselect-all after
    * selecting, select-all after clearing.
    */
   private void setSelectAllText(boolean isSelectAll) {
      selectAllButton.setTag(isSelectAll);
      if (isSelectAll) {
         selectAllButton.setText(R.string.uc_common_all_unselect);
      } else {
         selectAllButton.setText(R.string.uc_common_all_select);
      }
   }

   /**
    * Nothing happens when there are no contacts, no title, no phone contacters and no tag keys.
    * Otherwise selected phone contacters and every grouped phone-book contact for the chosen keys
    * are appended to a copy of the list returned by getSelectedContacts before it is applied.
    */
   @SuppressWarnings({"unchecked", "rawtypes"})
   private void confirmSelection() {
      ArrayList contacts = new ArrayList(SelectedDataStore.getInstance().getSelectedContacts());
      List<NameSortKey> keys = SelectedDataStore.getInstance().getTags();
      if (CollectionUtil.isEmpty(contacts)
          && TextUtils.isEmpty(SelectedDataStore.getInstance().getTitle())
          && SelectedDataStore.getInstance().getPhoneContacters().isEmpty()
          && keys.isEmpty()) {
         return;
      } else {
         if (!SelectedDataStore.getInstance().getPhoneContacters().isEmpty()) {
            //再把手机通讯录的选择的人放入 通知
            contacts.addAll(SelectedDataStore.getInstance().getPhoneContacters());
         }
         // Grouped phone-book contacts are appended only when PhoneBookManager has loaded its
         // groups. Keys with no group add nothing.
         if (!keys.isEmpty()) {
            if (PhoneBookManager.getInstance().getGroupedContacts() != null) {
               for (NameSortKey key : keys) {
                  List<PhoneContacter> contacters =
                        PhoneBookManager.getInstance().getGroupedContacts().get(key);
                  if (contacters != null) {
                     contacts.addAll(contacters);
                  }
               }
            }
         }
         // The raw list mixes selected contacts with PhoneContacter objects, and the strategy
         // decides what to do with each kind.
         selectFrom.applySelection(context, contacts);
      }
   }

   @Override
   protected void onDestroy() {
      LogUtil.info("SelectContacterActivity", "onDestroy");
      // Clears the shared store and the held phone contacts, so the next picker starts with
      // nothing selected.
      SelectedDataStore.getInstance().reset();
      ContactListHolder.getInstance().setPhoneContacts(null);
      super.onDestroy();
   }

   /**
    * Enables or disables the confirm controls, updates the count label and redraws the selected
    * bar.
    */
   protected void refreshSelectedCount(boolean isAnimate) {
      int selectedCount = SelectedDataStore.countSelected(userIdList);
      int memberCount = SelectedDataStore.countMembers(userIdList);
      String subTitle = SelectedDataStore.getInstance().getSubtitle();
      String title = SelectedDataStore.getInstance().getTitle();

      // Controls stay disabled only when nothing beyond the members is selected and the tags are
      // unchanged. For example, title "a" with subtitle "b" enables them, as does a null title
      // with subtitle "x", since both mean the tag choice differs from the one the screen opened
      // with.
      if ((selectedCount <= memberCount) && (title == null || title.equals(subTitle)) && (subTitle == null || title != null)) {
         selectedCountButton.setEnabled(false);
         confirmButton.setBackground(getResources().getDrawable(R.drawable.white_disable_btn_bg));
         confirmButton.setEnabled(false);
         confirmButton.setTextColor(getResources().getColor(R.color.black_30));
         selectedRow.setEnabled(false);
      } else {
         selectedCountButton.setEnabled(true);
         confirmButton.setEnabled(true);
         confirmButton.setBackground(getResources().getDrawable(R.drawable.orange_btn_bg));
         confirmButton.setTextColor(getResources().getColor(R.color.white));
         selectedRow.setEnabled(true);
      }
      // An animated add sets the label itself, so the text is written only when not animating.
      // Conference forward shows existingCount instead of the live count.
      if (!isAnimate) {
         if (selectFrom instanceof SelectFromConfForward) {
            String msg = "(" + existingCount + getMemberLimitSuffix() + ")";
            selectedCountButton.setText(msg);
         } else {
            selectedCountButton.setText("(" + selectedCount + getMemberLimitSuffix() + ")");
         }

      }
      selectedAdapter.notifyDataSetChanged();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      // A cancelled or empty result leaves the selection as it was.
      if (data == null || resultCode != RESULT_OK) {
         LogUtil.warn("SelectContacterActivity", "invalid resultCode or empty data from activity result");
         return;
      }

      // Code 1 is the general search, which may return contacts, a phone contact, a department
      // with its members and a discussion.
      if (requestCode == 1) {
         ArrayList<Contacter> contacters_1 = data.getParcelableArrayListExtra("extra_return_contacter");
         PhoneContacter phoneContacter =
               (PhoneContacter) data.getSerializableExtra("extra_return_phone_contacter");

         ArrayList<Contacter> contacters_2 = data.getParcelableArrayListExtra("extra_return_dept_contacter");
         Discussion selectedDiscussion = (Discussion) data.getSerializableExtra("extra_discussion");
         Department department = (Department) data.getSerializableExtra("extra_return_dept");
         if (CollectionUtil.isEmpty(contacters_1) && phoneContacter == null && CollectionUtil.isEmpty(contacters_2)) {
            LogUtil.warn("SelectContacterActivity", "select contacter is null");
            return;
         }

         // In single-select mode the returned contacts are applied straight away and the rest is
         // ignored.
         if (!selectFrom.isNavigable()) {
            selectFrom.applySelection(context, contacters_1);
            return;
         }
         if (department != null && !CollectionUtil.isEmpty(contacters_2)) {
            SelectedDataStore.getInstance().addDepartment(department, contacters_2);
         }
         if (phoneContacter != null) {
            // The phone contact is added only once, checked with contains.
            if (!SelectedDataStore.getInstance().getPhoneContacters().contains(phoneContacter)) {
               SelectedDataStore.getInstance().getPhoneContacters().add(phoneContacter);
            }
         }
         // Passing no avatar view makes the add skip the animation.
         checkAndSelect(selectedDiscussion, contacters_1, null);
      } else if (requestCode == 3) {
         ArrayList<Contacter> contacters_3 = data.getParcelableArrayListExtra("extra_contacter_list");
         // 完成选人时需告知来源
         selectFrom.applySelection(this, contacters_3);
      } else if (requestCode == 5) {
         ArrayList<Contacter> contacters_2_1 = data.getParcelableArrayListExtra("extra_contacter_list");
         selectFrom.applySelection(this, contacters_2_1);
      }

   }

   @Override
   public <T> void applySelection(Context context, ArrayList<T> selectedEntities) {
      selectFrom.applySelection(this.context, selectedEntities);
   }

   /**
    * Loads the user list for the member-add modes on the executor; the adapter was already
    * attached in initData, so only its data is replaced.
    */
   class LoadUserTask extends AsyncTask<Void, Void, ReturnMessage2> {

      @Override
      protected ReturnMessage2 doInBackground(Void... voids) {
         return queryUsers(voids);
      }

      @Override
      protected void onPostExecute(ReturnMessage2 retMsg) {
         onUsersLoaded(retMsg);
      }

      /**
       * filterType 1 and 2 pick the two category fetches, and any other value syncs the full
       * contact list.
       */
      protected ReturnMessage2 queryUsers(Void... voids) {
         ReturnMessage2 retMsg;
         if (filterType == 1) {
            retMsg = ContacterManager.getInstance().fetchCategoryOne();
         } else if (filterType == 2) {
            retMsg = ContacterManager.getInstance().fetchCategoryTwo();
         } else {
            retMsg = ContacterManager.getInstance().syncContacters();
         }
         return retMsg;
      }

      @SuppressWarnings("unchecked")
      protected void onUsersLoaded(ReturnMessage2 retMsg) {
         if (retMsg.isSuccess()) {
            List<Contacter> contacters = (List<Contacter>) retMsg.body;
            contacterAdapter.setContacters(contacters);
            if (contacterAdapter.getCount() <= 0) {
               sideBar.setVisibility(View.GONE);
            }
         } else {
            LogUtil.error("SelectContacterActivity", "LoadUserTask->error code:%d", retMsg.errorCode);
         }
      }
   }

   /**
    * Loads recent sessions for the forward and share modes, then filters out sessions that cannot
    * receive the content.
    */
   class LoadSessionTask extends AsyncTask<Void, Void, ReturnMessage2> {

      @Override
      protected ReturnMessage2 doInBackground(Void... voids) {
         return querySessions(voids);
      }

      @Override
      protected void onPostExecute(ReturnMessage2 retMsg) {
         onSessionsLoaded(retMsg);
      }

      /**
       * Removes at most one equal entry per cached session, so the cached copy is the one kept
       * when both lists hold it.
       */
      private void removeDuplicateSessions(List<SessionInfo> cachedSessions, List<SessionInfo> sessions) {
         for (SessionInfo cachedSession : cachedSessions) {
            int index = sessions.indexOf(cachedSession);
            if (index != -1) {
               sessions.remove(index);
            }
         }
      }

      @SuppressWarnings("unchecked")
      protected ReturnMessage2 querySessions(Void... voids) {
         // Session rows are fetched with SessionMgr.removeMsgsInRange over the full time range. A
         // failed call or a body that is not an ArrayList gives null, which onSessionsLoaded
         // ignores.
         ReturnMessage2 retMsg = SessionMgr.getInstance().removeMsgsInRange(0L, Long.MAX_VALUE, 40);
         if (!retMsg.isSuccess() || !(retMsg.body instanceof ArrayList)) {
            return null;
         }

         ArrayList<SessionInfo> sessions = (ArrayList<SessionInfo>) retMsg.body;

         List<SessionInfo> cachedSessions = SessionListActivity.getCachedSessionList();
         if (null != cachedSessions && !cachedSessions.isEmpty()) {
            removeDuplicateSessions(cachedSessions, sessions);
            // Cached sessions are put first, ahead of the fetched ones.
            sessions.addAll(0, cachedSessions);
         }
         Iterator<SessionInfo> iterator = sessions.iterator();

         // When forwarding images, videos, summaries or documents, the excluded IDs are filled
         // here for the filter below and for the search screen.
         if (selectFrom instanceof SelectFromMsgForward) {
            Serializable content = ((SelectFromMsgForward) selectFrom).forwardContent;
            if (content instanceof MediaContent) {
               ChatMediaType mediaType = ((MediaContent) content).media_type;
               if (mediaType == ChatMediaType.MediaTypeImage || mediaType == ChatMediaType.MediaTypeVideo) {
                  excludedUserIds = DaoFactory.getDiscussionDAO().queryDiscussionIdsByState(4);
               }
            } else if (content instanceof SummaryCreateContent || content instanceof DocumentContent) {
               excludedUserIds = DaoFactory.getDiscussionDAO().queryDiscussionIdsByState(4);
            }
         }

         SessionInfo session;
         int currentUserId = SessionManager2.getInstance().getUserId();
         // The loop filters the fetched list in place, and that same list is returned as the body.
         // Meeting sessions stay unless ConferenceManager2 says to skip the conference, and any
         // kind other than normal, discussion or group chat is dropped.
         while (iterator.hasNext()) {
            session = iterator.next();

            int highBits = session.getSessionHighBits();
            if (highBits == Constants.meetingAppId) {
               ReturnMessage2 confMsg = DaoFactory.getConferenceDAO().queryConference(session.getSessionLowBits(), 0L);
               if (confMsg.isSuccess() && confMsg.body != null) {
                  Conference conference = (Conference) confMsg.body;
                  if (ConferenceManager2.getInstance().shouldSkipConference(currentUserId, conference)) {
                     iterator.remove();
                     continue;
                  }
               }
            } else if (highBits != Constants.normalChatMsgType
                  && highBits != Constants.discussionChatMsgType
                  && highBits != Constants.groupChatMsgType) {
               iterator.remove();
               continue;
            }

            if (session.lastMsg != null) {
               Object content = session.lastMsg.content;
               // Sessions whose last message closes the discussion or deletes a member are
               // dropped. A kick drops the session only when the current user is in the kicked
               // list.
               if (content instanceof DiscussionClose || content instanceof GroupMemberDelContent) {
                  iterator.remove();
                  continue;
               } else if (content instanceof GroupMemberKickContent) {
                  GroupMemberKickContent delContent = (GroupMemberKickContent) content;
                  int currentUserId_1 = SessionManager2.getInstance().getUserId();
                  if (delContent.memberList != null && delContent.memberList.contains(currentUserId_1)) {
                     iterator.remove();
                     continue;
                  }
               }
            }

            if (excludedUserIds != null) {
               // Matches the session's low bits against the excluded discussion IDs.
               int excludedIndex = excludedUserIds.indexOf(session.getSessionLowBits());
               if (excludedIndex != -1) {
                  iterator.remove();
                  continue;
               }
            }

         }
         return retMsg;
      }

      @SuppressWarnings("unchecked")
      protected void onSessionsLoaded(ReturnMessage2 retMsg) {
         // Covers the null returned on failure, as well as a failed message.
         if (retMsg == null || !retMsg.isSuccess() || contacterAdapter == null) {
            return;
         }

         ArrayList<SessionInfo> sessions = (ArrayList<SessionInfo>) retMsg.body;
         contacterAdapter.setSessions(sessions);
      }
   }

}
