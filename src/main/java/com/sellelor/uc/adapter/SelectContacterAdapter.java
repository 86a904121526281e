/*
 * Backs a selection list of either contacts or sessions, kept in one sorted list named items, with
 * a matching list of per-row states. The rule is that states[i] describes items[i], so every
 * method that changes items rebuilds or extends states at the same indices. setContacters and
 * setSessions replace the content and sort it. The select and remove methods change states and,
 * for some of them, the shared SelectedDataStore, and refreshSelection clears rows whose objects
 * have left that store. getView draws letter headers, checkbox drawables chosen by state and, for
 * sessions, avatars chosen by session type. It also starts background loads of discussion or
 * conference details, which finish on the UI thread through SessionLoadListener.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceInfoTask;
import com.sellelor.uc.activity.msgmgr.SessionLoadListener;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DensityUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.view.SessionGroupAvatar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SelectContacterAdapter extends ArrayAdapter implements SectionIndexer {

    /**
     * Declared as Comparable so that Collections.sort uses the natural ordering of Contacter or
     * SessionInfo. The set methods load one kind of object at a time.
     */
    private List<Comparable> items;
    /**
     * Must stay the same length and order as items. Both set methods build it only after sorting,
     * so indices line up.
     */
    private List<Integer> states = new ArrayList<Integer>(); // 0:未选中,可选;1:已选中;2:不可选

    /**
     * Contact ids checked by isAllowedType. Rows whose userId matches get state 2.
     */
    private int[] allowedTypes;

    private Context context;

    /**
     * When true, isCurrentUser always returns false, so the current user's row shows its normal
     * state.
     */
    boolean readOnly = false;

    /**
     * When positive, setContacters adds the current user and removes the first contact with this
     * id, and isCurrentUser returns false.
     */
    int excludedId;

    /**
     * Controls the checkbox visibility, which in turn sets the header padding in getView.
     */
    boolean showSelectBox;

    /**
     * When false, contact and personal-session rows use the hybrid text avatar without an image
     * url.
     */
    boolean avatarEnabled = true;

    /**
     * Stored on the row under the R.id.tag_add key rather than the plain tag, and getView rebuilds
     * rows that lack it.
     */
    public static class ViewHolder {
        public RelativeLayout headLayout;
        public TextView catalogText;
        public ImageView avatarImage;
        public TextView avatarText;
        public TextView nameText;
        public TextView postText;
        public CheckBox checkBox;
        public TextView depText; //组织结构
        public View confLogoArea = null;//会议图标区域
        private ViewGroup groupAvatarArea = null;//群组群头像区域
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return getItemAt(position);
    }

    public int getPosition(Object objectKey) {
        // Matches with equals through indexOf and returns -1 when the object is not found.
        return positionOf((Comparable) objectKey);
    }

    public SelectContacterAdapter(Context context, int textViewResourceId, int[] allowedTypes, int excludedId, boolean showSelectBox, boolean readOnly) {
        // getCount and getItem are overridden to read items, so this adapter draws its rows from
        // its own list.
        super(context, textViewResourceId);
        this.context = context;
        this.allowedTypes = allowedTypes;
        this.excludedId = excludedId;
        this.showSelectBox = showSelectBox;
        this.readOnly = readOnly;
    }

    public List<Integer> getPositions() {
        // Returns the live list. The set methods swap in a new list, so a reference taken earlier
        // goes stale after setContacters or setSessions.
        return this.states;
    }

    public boolean containsContacter(Contacter contacter) {
        if (items != null) {
            return items.contains(contacter);
        }

        return false;
    }

    public boolean isAvatarEnabled() {
        return avatarEnabled;
    }

    public void setAvatarEnabled(boolean avatarEnabled) {
        this.avatarEnabled = avatarEnabled;
    }

    /**
     * Copies the input so that the caller's list is left unchanged. When excludedId is positive,
     * the current user is appended and the first contact with that id is removed. Nulls are then
     * stripped and the rest is sorted. For example, with excludedId 42, contact 42 is dropped and
     * the current user joins the sorted rows.
     */
    public void setContacters(List<Contacter> contacterList) {
        if (items == null) {
            items = new ArrayList<Comparable>();
        }

        List<Contacter> cs = new ArrayList<Contacter>(contacterList);

        items.clear();

        if (excludedId > 0) {
            Contacter cu = SessionManager2.getInstance().getCurrentUser();
            // Sets the pinyin field on the object that SessionManager2 returns, so the current
            // user sorts and groups under its nickname's first letter.
            cu.pinyin = firstLetter(cu.nickname);
            cs.add(cu);

            for (Contacter contacter : cs) {
                if (contacter != null && contacter.userId == excludedId) {
                    // Removing inside a for-each loop is only workable because the loop breaks at
                    // once, before the iterator advances again.
                    cs.remove(contacter);
                    break;
                }
            }
        }
        // Nulls are removed after the exclusion step so that sorting and the Contacter casts below
        // never meet a null.
        Iterator<Contacter> iter = cs.iterator();
        while (iter.hasNext()) {
            Contacter contacter = iter.next();
            if (contacter == null) {
                iter.remove();
            }
        }
        items.addAll(cs == null ? new ArrayList<Contacter>(0) : cs);

        Collections.sort(items);

        int size = items.size();
        states = new ArrayList<Integer>(size);
        for (int idx = 0; idx < size; idx++) {
            // Rows whose userId appears in allowedTypes start in state 2. All other rows start in
            // state 0.
            if (isAllowedType(((Contacter) items.get(idx)).userId)) {
                states.add(idx, 2);
                continue;
            }
            states.add(idx, 0);
        }

        notifyDataSetChanged();
    }

    /**
     * Copies the sessions into items and sorts them. Every row starts in state 0, and allowedTypes
     * is not consulted.
     */
    public void setSessions(ArrayList<SessionInfo> sessionList) {
        if (items == null) {
            items = new ArrayList<Comparable>();
        }

        items.clear();
        items.addAll(sessionList == null ? new ArrayList<SessionInfo>(0) : sessionList);

        Collections.sort(items);

        int size = items.size();
        states = new ArrayList<Integer>(size);
        for (int idx = 0; idx < size; idx++) {
            states.add(idx, 0);
        }

        notifyDataSetChanged();
    }

    /**
     * 刷新选中状态
     */
    public void refreshSelection() {
        // Does nothing before any content has been set.
        if (items == null) {
            return;
        }

        List selected = SelectedDataStore.getInstance().getSelectedObjects();
        for (int idx = 0; idx < items.size(); idx++) {
            // Only rows in state 1 are checked, and they can only drop to 0. Rows in state 2 are
            // never changed here. The method does not call notifyDataSetChanged.
            int state = states.get(idx);
            if (state == 1) {
                if (items.get(idx) instanceof Contacter) {
                    if (!selected.contains(items.get(idx))) {
                        states.set(idx, 0);
                    }
                } else if (items.get(idx) instanceof SessionInfo) {
                    SessionInfo sInfo = (SessionInfo) items.get(idx);
                    int chatType = sInfo.getSessionHighBits();
                    // Group-type sessions are looked up in the store through a new Discussion that
                    // has only discussionId set. Personal sessions use a new Contacter that has
                    // only userId set.
                    if (chatType == Constants.discussionChatMsgType || chatType == Constants.cloudFileChatMsgType || chatType == Constants.meetingAppId) {
                        Discussion discussion = new Discussion();
                        discussion.discussionId = sInfo.getChatJid().userID;
                        if (!selected.contains(discussion)) {
                            states.set(idx, 0);
                        }
                    } else if (chatType == Constants.normalChatMsgType) {
                        Contacter contacter = new Contacter();
                        contacter.userId = sInfo.getChatJid().userID;
                        if (!selected.contains(contacter)) {
                            states.set(idx, 0);
                        }
                    }
                }
            }
        }
    }

    public boolean isAllowedType(int contacterId) {
        // A null allowedTypes matches nothing.
        int size = allowedTypes != null ? allowedTypes.length : 0;

        for (int i = 0; i < size; i++) {
            if (contacterId == allowedTypes[i]) {
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addAll(Collection collection) {
        // A null or empty collection changes nothing.
        if (collection == null || collection.size() <= 0) {
            return;
        }
        // With rows already present, the new items are appended unsorted at the end and states
        // grows to match. The elements are cast to Contacter. An empty adapter instead goes
        // through setContacters, which sorts and applies excludedId.
        if (getCount() > 0) {
            // Because of the index rule, states.size() equals the old items size, so the new
            // states start at the first appended index.
            int start = states.size();
            int end = start + collection.size();
            items.addAll(collection);
            for (int idx = start; idx < end; idx++) {
                if (isAllowedType(((Contacter) items.get(idx)).userId)) {
                    states.add(idx, 2);
                    continue;
                }
                states.add(idx, 0);
            }
            notifyDataSetChanged();
        } else {
            setContacters((List<Contacter>) collection);
        }
    }

    /**
     * Drops the content and context. Afterwards getCount is zero.
     */
    public void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
        states = null;
        context = null;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returns the uppercased first character when it is a letter from A to Z, and "#" otherwise.
     * For example, "bob" gives "B", a name starting with a digit gives "#", and null gives "#".
     */
    public String firstLetter(String name) {
        String firstLetter = "#";
        if (name != null && !"".equals(name)) {
            firstLetter = name.substring(0, 1);
            String regex = "[A-Z]";
            String newFirstLetter = firstLetter.toUpperCase();
            if (newFirstLetter.matches(regex)) {
                return newFirstLetter;
            }
        }
        return "#";
    }

    /**
     * Changes only the row state. It neither updates SelectedDataStore nor calls
     * notifyDataSetChanged.
     */
    public void deselectContacter(Contacter contacter) {
        int position = positionOf(contacter);
        if (position >= 0) states.set(position, 0);
    }

    public void deselectItem(Comparable comparable) {
        selectPosition(positionOf(comparable));
    }

    /**
     * Ignores negative positions, which is what positionOf returns for unknown items. It does not
     * call notifyDataSetChanged.
     */
    public void selectPosition(int position) {
        if (position >= 0) states.set(position, 1);
    }

    /**
     * Skips the logged-in user. Only contacts already in the list are marked and added to the
     * store.
     */
    public void selectContacters(List<Contacter> contacters) {
        if (CollectionUtil.isEmpty(contacters)) {
            return;
        }

        for (Contacter contacter : contacters) {
            if (contacter.userId == SessionManager2.getInstance().getUserId()) {
                continue;
            }

            int position = positionOf(contacter);
            if (position >= 0) {
                states.set(position, 1);
                SelectedDataStore.getInstance().addObject(contacter);
                SelectedDataStore.getInstance().addSelectedContact(contacter);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds every contact to the store, even ones missing from this list, but marks only the rows
     * that exist.
     */
    public void selectAndStore(List<Contacter> contacters) {
        if (CollectionUtil.isEmpty(contacters)) {
            return;
        }

        int position;
        for (Contacter contacter : contacters) {
            SelectedDataStore.getInstance().addObject(contacter);
            SelectedDataStore.getInstance().addSelectedContact(contacter);
            position = positionOf(contacter);
            if (position >= 0) {
                states.set(position, 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes from the store only contacts found in this list.
     */
    public void removeSelected(List<Contacter> contacters) {
        if (CollectionUtil.isEmpty(contacters)) {
            return;
        }

        for (Contacter contacter : contacters) {
            int position = positionOf(contacter);
            if (position >= 0) {
                states.set(position, 0);
                SelectedDataStore.getInstance().removeObject(contacter);
            }
        }
        notifyDataSetChanged();
    }

    public int positionOf(Comparable comparable) {
        // Returns -1 for a null argument or when no items exist.
        return comparable != null ? (items != null ? items.indexOf(comparable) : -1) : -1;
    }

    public Comparable getItemAt(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        }

        return null;
    }

    /**
     * True only for the logged-in user when readOnly is false and excludedId is not positive.
     * getView then draws that row as permanently checked.
     */
    public boolean isCurrentUser(int userId) {
        if (readOnly) {
            return false;
        }
        return (userId == SessionManager2.getInstance().getUserId() && excludedId <= 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View contactView = convertView;
        ViewHolder holder;

        // Any recycled view without a holder under tag_add is replaced with a newly inflated row.
        if (contactView == null || contactView.getTag(R.id.tag_add) == null) {
            contactView = LayoutInflater.from(context).inflate(R.layout.addressbook_contacter_select_item, null);

            holder = new ViewHolder();
            holder.headLayout = (RelativeLayout) contactView.findViewById(R.id.swipe_item_head);
            holder.catalogText = (TextView) contactView.findViewById(R.id.contact_add_item_catalog_tv);
            holder.avatarImage = (ImageView) contactView.findViewById(R.id.common_portrait_iv);
            holder.avatarText = (TextView) contactView.findViewById(R.id.common_portrait_tv);
            holder.nameText = (TextView) contactView.findViewById(R.id.contact_add_item_name_tv);
            holder.postText = (TextView) contactView.findViewById(R.id.contact_add_item_post_tv);
            holder.depText = (TextView) contactView.findViewById(R.id.contact_add_item_dep_tv);
            holder.checkBox = (CheckBox) contactView.findViewById(R.id.contact_add_item_check_ck);
            holder.groupAvatarArea = (ViewGroup) contactView.findViewById(R.id.common_group_avatar);
            holder.confLogoArea = contactView.findViewById(R.id.conf_msg_logo_area);
            contactView.setTag(R.id.tag_add, holder);
        }
        holder = (ViewHolder) contactView.getTag(R.id.tag_add);
        if (showSelectBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Resets the avatar text, because a recycled row may still show the label from an earlier
        // bind.
        if (null != holder.avatarText) {
            holder.avatarText.setVisibility(View.GONE);
            holder.avatarText.setText("");
        }

        Comparable comparable = getItemAt(position);
        if (comparable instanceof Contacter) {//表示操作的是联系人
            Contacter contacter = (Contacter) comparable;
            String headCatalog = "";
            if (null != contacter) {
                // 首字母
                if (null != contacter.pinyin && contacter.pinyin.length() > 0) {
                    headCatalog = contacter.pinyin.substring(0, 1).toUpperCase();
                }

                // Hidden contacts use their whole pinyin as the header instead of its first
                // letter, and the previous-row comparison does the same.
                if (contacter.hidden) {
                    headCatalog = contacter.pinyin;
                }

                // A header is shown on the first row and wherever the letter differs from the
                // previous row. For pinyin values "bai", "bo" and "chen", headers "B" and "C"
                // appear on rows 0 and 2.
                if (position == 0) {
                    holder.headLayout.setVisibility(View.VISIBLE);
                    holder.catalogText.setVisibility(View.VISIBLE);
                    holder.catalogText.setText(headCatalog);
                } else {
                    // Casts the previous row to Contacter, which assumes that contact rows are not
                    // mixed with sessions.
                    Contacter preContacter = (Contacter) getItemAt(position - 1);
                    String lastChar = "";
                    if (null != preContacter.pinyin && preContacter.pinyin.length() > 0) {
                        lastChar = preContacter.pinyin.substring(0, 1).toUpperCase();
                    }
                    if (preContacter.hidden)
                        lastChar = preContacter.pinyin;

                    if (headCatalog != null && headCatalog.equals(lastChar)) {
                        holder.headLayout.setVisibility(View.GONE);
                        holder.catalogText.setVisibility(View.GONE);
                    } else {
                        holder.headLayout.setVisibility(View.VISIBLE);
                        holder.catalogText.setVisibility(View.VISIBLE);
                        holder.catalogText.setText(headCatalog);
                    }
                }

                // The header is indented by 15dp without a checkbox and by 51dp with one.
                if (holder.checkBox.getVisibility() == View.GONE) {
                    holder.catalogText.setPadding(DensityUtil2.dpToPx(15), 0, 0, 0);
                } else {
                    holder.catalogText.setPadding(DensityUtil2.dpToPx(51), 0, 0, 0);
                }

                holder.nameText.setText(contacter.realName);
                holder.depText.setText(contacter.mobile);
                holder.postText.setText(contacter.title);
                if (avatarEnabled) {
                    AvatarUtil.showAvatarWithText(holder.avatarImage, contacter.avatarUrl, holder.avatarText, contacter.realName);
                } else {
                    AvatarUtil.setHybridAvatar(holder.avatarImage, null, holder.avatarText, contacter.realName, false, false);
                }

                // The current-user check takes priority over the stored state.
                if (isCurrentUser(contacter.userId)) {
                    holder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                    holder.checkBox.setChecked(true);
                } else {
                    switch (states.get(position)) {
                        case 0:
                            holder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                            holder.checkBox.setChecked(false);
                            break;
                        case 1:
                            holder.checkBox.setBackgroundResource(R.drawable.app_radio_checked);
                            holder.checkBox.setChecked(true);
                            break;
                        case 2:
                            holder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                            holder.checkBox.setChecked(true);
                            break;
                        // An unknown state leaves the checkbox as the recycled row had it.
                        default:
                            break;
                    }
                }
            }
        } else if (comparable instanceof SessionInfo) {//表示操作的是会话
            {
                // Session rows never show a letter header.
                holder.headLayout.setVisibility(View.GONE);
                SessionInfo sInfo = (SessionInfo) comparable;
                holder.nameText.setText(sInfo.sessionTitle);
                holder.nameText.setTag(sInfo);
                if (sInfo.getSessionHighBits() == Constants.discussionChatMsgType) {// 讨论组
                    // Copies this row's views into a SessionListAdapter.ViewHolder so that the
                    // shared avatar helpers and SessionLoadListener can write into them.
                    SessionListAdapter.ViewHolder avatarHolder = new SessionListAdapter.ViewHolder();
                    avatarHolder.sessionId = sInfo.getSessionId();

                    avatarHolder.groupFirstMemberAvatar = (ImageView) holder.groupAvatarArea.getChildAt(0);
                    avatarHolder.groupOwnerAvatar = (ImageView) holder.groupAvatarArea.getChildAt(1);
                    avatarHolder.commonGroupAvatar = holder.groupAvatarArea;
                    avatarHolder.titleText = holder.nameText;

                    if (!TextUtils.isEmpty(sInfo.avatarUri)) {
                        holder.confLogoArea.setVisibility(View.GONE);
                        // A comma in avatarUri selects the group avatar area. Otherwise the single
                        // image view is shown.
                        if(sInfo.avatarUri.contains(",")) {
                            holder.avatarImage.setVisibility(View.GONE);
                            holder.groupAvatarArea.setVisibility(View.VISIBLE);
                        }else{
                            holder.avatarImage.setVisibility(View.VISIBLE);
                            holder.groupAvatarArea.setVisibility(View.GONE);
                        }
                        AvatarUtil.setMultiChatAvatar(avatarHolder.groupOwnerAvatar, avatarHolder.groupFirstMemberAvatar, holder.avatarImage, sInfo.avatarUri, ((int) sInfo.getSessionId()));
                    } else {
                        holder.groupAvatarArea.setVisibility(View.VISIBLE);
                        holder.avatarImage.setVisibility(View.GONE);
                        holder.confLogoArea.setVisibility(View.GONE);
                        AvatarUtil.setDiscussionAvatar(avatarHolder.groupOwnerAvatar, avatarHolder.groupFirstMemberAvatar, holder.avatarImage, sInfo.getSessionLowBits(), null);
                    }

                    // An empty title starts a background fetch of the discussion, which later
                    // fills the title and avatar through the listener.
                    if (TextUtils.isEmpty(sInfo.sessionTitle)) {
                        LogUtil.info("SelectContacterAdapter", "getView -> sInfo.sessionTitle is empty, startDiscussionLoad... sInfo = %s", sInfo);
                        loadDiscussion(avatarHolder, sInfo);
                    }

                } else if (sInfo.getSessionHighBits() == Constants.cloudFileChatMsgType) {// 项目组
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    holder.groupAvatarArea.setVisibility(View.GONE);
                    holder.confLogoArea.setVisibility(View.GONE);
                    AvatarUtil.setProjectAvatar(holder.avatarImage, sInfo.avatarUri);
                } else if (sInfo.getSessionHighBits() == Constants.normalChatMsgType) {// 个人消息
                    holder.avatarImage.setVisibility(View.VISIBLE);
                    holder.groupAvatarArea.setVisibility(View.GONE);
                    holder.confLogoArea.setVisibility(View.GONE);
                    int userId = (int) sInfo.getSessionId();
                    String alias = ContacterManager.getInstance().getAlias(userId);
                    // A non-empty alias is written into the session's avatarUri and then used as
                    // the avatar source.
                    if (!TextUtils.isEmpty(alias)) {
                        sInfo.avatarUri = alias;
                    } else {
                        ContacterManager.getInstance().getContacter(userId);
                    }

                    if (avatarEnabled) {
                        AvatarUtil.showAvatar(holder.avatarImage, (String) null, sInfo.avatarUri);
                    } else {
                        AvatarUtil.setHybridAvatar(holder.avatarImage, null, holder.avatarText, sInfo.sessionTitle, false, false);
                    }
                } else if (sInfo.getSessionHighBits() == Constants.meetingAppId) {// 会议
                    holder.avatarImage.setVisibility(View.GONE);
                    holder.groupAvatarArea.setVisibility(View.GONE);
                    holder.confLogoArea.setVisibility(View.VISIBLE);
                    SessionListAdapter.ViewHolder avatarHolder = new SessionListAdapter.ViewHolder();
                    avatarHolder.sessionId = sInfo.getSessionId();
                    avatarHolder.titleText = holder.nameText;
                    avatarHolder.confMsgLogoArea = holder.confLogoArea;
                    avatarHolder.groupAvatar = (SessionGroupAvatar) holder.confLogoArea.findViewById(R.id.grp_avatar);
                    avatarHolder.confAvatar = (ImageView) holder.confLogoArea.findViewById(R.id.conf_avatar_iv);
                    avatarHolder.confPhoneAvatar = (ImageView) holder.confLogoArea.findViewById(R.id.conf_avatar_phone_iv);
                    avatarHolder.confStartDateText = (TextView) holder.confLogoArea.findViewById(R.id.conf_start_date_tv);
                    loadConference(avatarHolder, sInfo);
                }

                // Session rows use only the stored state. The current-user override does not apply
                // to them.
                switch (states.get(position)) {
                    case 0:
                        holder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                        holder.checkBox.setChecked(false);
                        break;
                    case 1:
                        holder.checkBox.setBackgroundResource(R.drawable.app_radio_checked);
                        holder.checkBox.setChecked(true);
                        break;
                    case 2:
                        holder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                        holder.checkBox.setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        }

        return contactView;
    }

    /**
     * When the last message carries an iCalendar id, that id drives the task. Otherwise a 64-bit
     * conference id is split into its high and low 32 bits. With lastMsg null and low bits 5,
     * confIdByMsg is 5 << 32, giving a high part of 5 and a low part of 0. The cast to long
     * happens before the shift, so the shift runs on a long.
     */
    public void loadConference(SessionListAdapter.ViewHolder holder, SessionInfo info) {
        String icalendarId = MessageHelper.getIcalendar(info.lastMsg);

        SessionLoadListener<Conference> listener = new SessionLoadListener<Conference>(holder, info);
        if (!TextUtils.isEmpty(icalendarId)) {
            ConferenceInfoTask task = new ConferenceInfoTask(icalendarId, info.lastMsg, listener);
            task.executeOnExecutor(ThreadPools.TASK_EXECUTOR);
        } else {
            long confIdByMsg = (info.lastMsg == null) ? (long) info.getSessionLowBits() << 32 : MessageHelper.getConfIdFromMsg(info.lastMsg);
            int sid = info.getChatJid().userID;
            ConferenceInfoTask task = new ConferenceInfoTask((int) (confIdByMsg >> 32), (int) confIdByMsg, sid, listener);
            task.executeOnExecutor(ThreadPools.TASK_EXECUTOR);
        }
    }

    /**
     * Fetches on a pool thread and builds the listener and delivers the result on the UI thread. A
     * failed or empty result is only logged, and the row keeps its current content.
     */
    public void loadDiscussion(final SessionListAdapter.ViewHolder viewHolder, final SessionInfo sInfo) {
        if (viewHolder == null || sInfo == null) return;

        ThreadPools.execute(new Runnable() {

            @Override
            public void run() {
                final ReturnMessage2 discussionRet = DiscussionManager.getInstance().fetchDiscussion(sInfo.getSessionLowBits(), 0);
                if (discussionRet.isSuccess() && discussionRet.body != null) {
                    UiHandler.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            SessionLoadListener<Discussion> listener = new SessionLoadListener<Discussion>(viewHolder, sInfo);
                            listener.onFinish((Discussion) discussionRet.body);
                        }
                    });
                } else {
                    LogUtil.warn("SelectContacterAdapter", "startDiscussionLoad -> failed, sInfo = %s", sInfo);
                }
            }
        });
    }

    @Override
    public Object[] getSections() {
        // Returning null provides no section labels for fast scrolling.
        return null;
    }

    /**
     * Treats sectionIndex as a character code and compares it with the uppercased first character
     * of each nickname, using '#' for empty names. For example, 66 returns the first row whose
     * nickname starts with b or B, and the method returns -1 when no row matches. It casts every
     * item to Contacter and scans in list order.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int contacterNum = items != null ? items.size() : 0;

        for (int i = 0; i < contacterNum; i++) {
            String firStr = ((Contacter) items.get(i)).nickname;
            String pinyinStr = "";

            if (null != firStr && !"".equals(firStr)) {
                pinyinStr = firStr.substring(0, 1);
            } else {
                pinyinStr = "#";
            }
            char firstChar = pinyinStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int pos) {
        // Every position reports section 0.
        return 0;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when rows are re-sorted or removed.
        return position;
    }

}
