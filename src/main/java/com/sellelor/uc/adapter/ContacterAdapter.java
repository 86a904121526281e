/*
 * Backs a contact list: rows are grouped under first-letter headers, and avatar loading is
 * deferred while the list flings. setContacters copies in a new list and removes the signed-in
 * user. getView binds each row through a ViewHolder kept under a view tag, and shows a header only
 * when the row's first pinyin letter differs from the previous row's. The scroll callback switches
 * canLoadImages off on a fling; while it is off, getView queues PortraitLoadInfo entries by
 * position. On the next idle, loadPortraits loads the queued entries in the visible range and
 * drops the whole queue. The deferral only ends if this adapter is set as the list's scroll
 * listener.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.biz.contact.Contacter;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 作用描述 联系人列表适配器<br>
 * 功能详细描述 加快列表响应速度，在ViewHolder类中缓存View对象<br>
 * 优化getView方法，控制头像加载，滑动时不加载头像，停止滑动时异步加载可视范围内的头像<br>
 */
public class ContacterAdapter extends BaseAdapter implements OnScrollListener, SectionIndexer {

    private final static String TAG = "ContacterAdapter";

    public static class ViewHolder {

        public RelativeLayout  headLayout;
        public TextView        headText;
        public ImageView       portraitView;
        public TextView        portraitText;
        public ImageView       userStateView;
        public TextView        nameText;
        public TextView        depText;
        public TextView        postText;
    }

    public static class PortraitLoadInfo {

        public int       position;
        public String    url;
        public ImageView imageView;
        public String    name;
        public TextView  textView;

        public PortraitLoadInfo(int position, String url, String name, ImageView imageView, TextView textView) {
            this.position = position;
            this.url = url;
            this.name = name;
            this.imageView = imageView;
            this.textView = textView;
        }

        /**
         * Hash and equality use only position, so two requests for the same row match whatever
         * their URL; position 4 hashes to 31*1+4 = 35.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + position;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PortraitLoadInfo other = (PortraitLoadInfo) obj;
            return position == other.position;
        }

    }

    /**
     * Requests queued during a fling, keyed by row position; both writers synchronize on this
     * object.
     */
    private SparseArray<PortraitLoadInfo> pendingPortraits = new SparseArray<PortraitLoadInfo>();
    /**
     * One bit per row position, set once that row's avatar load has been started; bits follow
     * positions, not contacts.
     */
    private BitSet                        loadedPositions  = new BitSet();
    /**
     * False only between a fling and the next idle or touch scroll; getView reads it to choose
     * between loading now and queueing.
     */
    private boolean                       canLoadImages    = true;
    //联系人的在线状态信息
    private Map<Integer, PresenceType>    presences         = new ConcurrentHashMap<Integer, PresenceType>();

    private Context                       context;
    private List<Contacter>               contacters       = new ArrayList<Contacter>();

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Delegates to List.get, so a position outside 0..count-1 throws
        // IndexOutOfBoundsException.
        return getContacter(position);
    }

    public ContacterAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return contacters.size();
    }

    /**
     * A null collection is ignored and the current rows stay; otherwise the rows are copied into
     * this adapter's own list. No change notice is sent, so the caller must call
     * notifyDataSetChanged.
     */
    public void setContacters(Collection<Contacter> contacters) {
        if (contacters != null) {
            this.contacters.clear();
            this.contacters.addAll(contacters);
            removeCurrentUser();
        }
    }

    private void removeCurrentUser() {
        if (contacters == null)
            return;

        // Every entry whose userId equals the session's user is removed, including duplicates;
        // null entries are kept. Removing through the iterator avoids
        // ConcurrentModificationException.
        int userId = SessionManager2.getInstance().getUserId();
        for (Iterator<Contacter> it = contacters.iterator(); it.hasNext();) {
            Contacter contacter = it.next();
            if (contacter != null && contacter.userId == userId) {
                it.remove();
            }
        }
    }

    public Contacter getContacter(int index) {
        return contacters.get(index);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long startTime = System.currentTimeMillis();

        View view = convertView;
        ViewHolder holder = null;
        Contacter contacter = this.getContacter(position);
        if (convertView == null) {
            // Inflated with no parent, so the root's layout_ attributes from the XML are not
            // applied.
            view = LayoutInflater.from(context).inflate(R.layout.addressbook_contacter_item, null);
            holder = new ViewHolder();
            holder.headText = (TextView) view.findViewById(R.id.swipe_item_head_tv);
            holder.headLayout = (RelativeLayout) view.findViewById(R.id.swipe_item_head);
            holder.portraitView = (ImageView) view.findViewById(R.id.common_portrait_iv);
            holder.portraitText = (TextView) view.findViewById(R.id.common_portrait_tv);
            holder.userStateView = (ImageView) view.findViewById(R.id.common_userstate_iv);
            holder.nameText = (TextView)view.findViewById(R.id.contact_add_item_name_tv);
            holder.depText = (TextView)view.findViewById(R.id.contact_add_item_dep_tv);
            holder.postText = (TextView)view.findViewById(R.id.contact_add_item_post_tv);
            // The holder is stored under the tag_add key, and recycled views are read back with
            // the same key.
            view.setTag(R.id.tag_add, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_add);
        }

        String text = "";
        // For a null contacter nothing is rebound, so a recycled view keeps the previous row's
        // content.
        if (contacter != null) {
            // The letter is the first pinyin character in upper case, for example "zhang" gives
            // "Z"; a missing or empty pinyin gives "".
            if ((contacter.pinyin != null) && (contacter.pinyin.length() > 0)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    text = contacter.pinyin.substring(0, 1).toUpperCase(Locale.getDefault(Locale.Category.DISPLAY));
                } else {
                    text = contacter.pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                }

            }
            if (position == 0) {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(text);
            } else {
                // The header shows only when the letter changes from the previous row: for "li",
                // "liu", "ma" headers appear at rows 0 and 2.
                Contacter lastContacter = this.getContacter(position - 1);
                String lastPinyin = "";
                if ((lastContacter.pinyin != null) && (lastContacter.pinyin.length() > 0)) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        lastPinyin = lastContacter.pinyin.substring(0, 1)
                                .toUpperCase(Locale.getDefault(Locale.Category.DISPLAY));
                    } else {
                        lastPinyin = lastContacter.pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
                    }
                }
                if (text.equals(lastPinyin)) {
                    holder.headLayout.setVisibility(View.GONE);
                    holder.headText.setVisibility(View.GONE);
                } else {
                    holder.headLayout.setVisibility(View.VISIBLE);
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(text);
                }
            }
            holder.nameText.setText(contacter.realName);
            // The second line of the row shows the mobile number.
            holder.depText.setText(contacter.mobile);
            holder.postText.setText(contacter.title);
            if(TextUtils.isEmpty(contacter.title))
                holder.postText.setVisibility(View.GONE);
            else
                holder.postText.setVisibility(View.VISIBLE);

            // When loading is allowed the avatar is requested now and the position is marked, so
            // later binds during a fling also load at once.
            if (canLoadImages) {
                AvatarUtil.showAvatarWithText(holder.portraitView, contacter.avatarUrl, holder.portraitText,
                        contacter.realName);
                loadedPositions.set(position);
            } else {
                if (loadedPositions.get(position)) {
                    AvatarUtil.showAvatarWithText(holder.portraitView, contacter.avatarUrl, holder.portraitText,
                            contacter.realName);
                } else {
                    // clear the view before handling since the view is recycled
                    holder.portraitView.setImageResource(R.drawable.im_contacter_card_default_portrait);
                    synchronized (pendingPortraits) {
                        // Only the first queued request for a position is kept; later binds of
                        // that position during the same fling add nothing.
                        if (pendingPortraits.get(position) == null)
                            pendingPortraits.put(position, new PortraitLoadInfo(position, contacter.avatarUrl,
                                    contacter.realName, holder.portraitView, holder.portraitText));
                    }
                }
            }

            // The presence icon is hidden on every bind.
            holder.userStateView.setVisibility(View.GONE);

        }

        LogUtil.debug(TAG, "getView->position = %d, use time %d ms", position, (System.currentTimeMillis() - startTime));
        return view;
    }

    public int getSectionForPosition(int sectionIndex) {
        // Always 0, whatever index is passed.
        return 0;
    }

    /**
     * Returns the first row whose pinyin starts with the given character code, ignoring case. An
     * empty pinyin counts as '#'. For example, 'W' (87) matches "wang". The result is -1 when no
     * row matches.
     */
    public int getPositionForSection(int sectionIndex) {
        int position = -1;
        int count = (contacters != null) ? contacters.size() : 0;
        for (int i = 0; i < count; i++) {
            String name = contacters.get(i).pinyin;
            // The character code is compared with the upper-cased first letter, so '#' (35)
            // matches rows with an empty pinyin.
            char firstLetter = TextUtils.isEmpty(name) ? '#' : name.charAt(0);
            if (Character.toUpperCase(firstLetter) == sectionIndex) {
                position = i;
                break;
            }
        }

        return position;
    }

    public Object[] getSections() {
        // No section objects are supplied; only getPositionForSection is implemented.
        return null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_FLING:
            LogUtil.debug(TAG, "SCROLL_STATE_FLING");
            // Turning loading off makes getView queue avatars instead of loading them while the
            // list flings.
            canLoadImages = false;
            break;

        case OnScrollListener.SCROLL_STATE_IDLE:
            LogUtil.debug(TAG, "SCROLL_STATE_IDLE");
            // Only after a fling: the visible queued rows are loaded before loading is turned back
            // on, since getView would not rebind rows that are already shown.
            if (!canLoadImages) {
                int[] range = getVisibleRange(view);
                loadPortraits(range[0], range[1]);

                canLoadImages = true;
            }
            break;

        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            LogUtil.debug(TAG, "SCROLL_STATE_TOUCH_SCROLL");
            // Re-enables loading without draining the queue; after fling, touch scroll and then
            // idle, the flag is already true, so queued entries wait for the next fling and idle.
            canLoadImages = true;
            break;

        default:
            LogUtil.info(TAG, "onScrollStateChanged->unknown scrollState: %d", scrollState);
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Header rows are subtracted, and the end index is first plus child count minus one, capped at
     * count minus one. For example, first visible 5, 2 headers and 8 children give 3..10.
     */
    private int[] getVisibleRange(AbsListView listView) {
        int firstVisibleItem = listView.getFirstVisiblePosition();
        // The cast assumes a ListView; header rows are removed so positions match adapter indices.
        firstVisibleItem -= ((ListView)listView).getHeaderViewsCount();

        int count = listView.getChildCount();
        int lastVisibleItem = firstVisibleItem + count - 1;

        // Clamped because header rows on screen can make the start index negative.
        if (firstVisibleItem < 0) {
            firstVisibleItem = 0;
        }

        int itemsCount = listView.getCount();
        if (lastVisibleItem >= itemsCount) {
            lastVisibleItem = itemsCount - 1;
        }
        return new int[] { firstVisibleItem, lastVisibleItem };
    }

    private void loadPortraits(int startIndex, int endIndex) {
        synchronized (pendingPortraits) {
            LogUtil.debug(TAG, "startImageLoad->sIndex = %d, endIndex = %d, count of loadingImage: %d", startIndex, endIndex,
                    pendingPortraits.size());
            for (int i = 0; i < pendingPortraits.size(); i++) {
                PortraitLoadInfo loadInfo = pendingPortraits.valueAt(i);
                // Entries outside the visible range are not loaded but are still dropped below;
                // those rows load when getView next binds them with loading allowed.
                if (loadInfo.position >= startIndex && loadInfo.position <= endIndex) {
                    AvatarUtil.showAvatarWithText(loadInfo.imageView, loadInfo.url, loadInfo.textView, loadInfo.name);
                    loadedPositions.set(loadInfo.position);
                }
            }
            // The whole queue is emptied, so nothing carries over to the next fling.
            pendingPortraits.clear();
        }
    }

}
