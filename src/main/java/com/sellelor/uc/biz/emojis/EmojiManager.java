/*
 * Holds the app-wide emoji catalogue and answers lookups against it. loadEmojis parses the asset
 * configuration on a background thread through EmojiLoadTask, and onPostExecute stores the result
 * in emojiGroups on the main thread. Until that happens, every lookup sees null and returns null
 * or a fallback. findEmoji and findEmojiByText walk the groups in order and copy group data onto
 * the matching item before returning it. buildEmojiPath does not use the loaded list and depends
 * only on setRootPath having been called.
 */
package com.sellelor.uc.biz.emojis;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.StringUtil2;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EmojiManager {

    private static EmojiManager                instance;
    /**
     * With no core threads, at most one thread and a queue bounded at 10000, submitted load tasks
     * run one at a time in order, and the idle thread ends after 10 seconds.
     */
    public static Executor                     executor   = new ThreadPoolExecutor(0, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(10000));

    private String                             rootPath;

    private List<EmojiGroup>                   emojiGroups;

    private EmojiManager() {

    }

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    public void loadEmojis(Context context) {
        new EmojiLoadTask(context).executeOnExecutor(executor);
    }
    
    public List<EmojiGroup> getEmojiGroups() {
        return emojiGroups;
    }

    /**
     * Matches the group name and then the item id exactly, stops at the first hit, and writes the
     * group's isDynamic flag onto the shared item object.
     */
    public EmojiItem findEmoji(String group, String id) {
        List<EmojiGroup> groups = getEmojiGroups();
        if (null == groups) {
            return null;
        }

        // 查找表情
        for (int i = 0; i < groups.size(); i++) {
            EmojiGroup emojiGroup = groups.get(i);
            // 先按照分组约定去找
            if (!StringUtil2.isEqual(emojiGroup.name, group) || null == emojiGroup.items) {
                continue;
            }

            // 再按照表情id去找
            for (int j = 0; j < emojiGroup.items.size(); j++) {
                EmojiItem item = emojiGroup.items.get(j);
                if (StringUtil2.isEqual(item.id, id)) {
                    item.isDynamic = emojiGroup.isDynamic;
                    return item;
                }
            }
        }

        return null;
    }
    
    public void setRootPath(String path) {
        rootPath = path;
    }

    /**
     * Returns an empty string until setRootPath has set a non-empty root; otherwise root /r, group
     * a and file x.gif give /r/a/x.gif.
     */
    public String buildEmojiPath(String group, String file) {
        if (StringUtil2.isEmpty(rootPath)) {
            return "";
        }

        return rootPath + "/" + group + "/" + file;
    }

    /**
     * Produces [name] in English or Chinese depending on the device language. When the emoji is
     * not found, including before loading finishes, it produces the dynamic_emoji string in
     * brackets.
     */
    public String getEmojiDisplayText(Context context, String group, String file) {
        String text = "";
        EmojiItem item = findEmoji(group, file);
        if (null != item) {
            String des = DeviceUtil2.isEnglish(context) ? item.nameEn : item.nameZh;
            text = "[" + des + "]";
        } else {
            text = "[" + context.getString(R.string.dynamic_emoji) + "]";
        }

        return text;
    }

    /**
     * Compares the whole text case-insensitively with each item's English name and then its
     * Chinese name, so a bracketed label from getEmojiDisplayText matches only after the brackets
     * are removed. No group name is needed, and groupName is filled on the returned item.
     */
    public EmojiItem findEmojiByText(Context context, String text) {
        if (StringUtil2.isEmpty(text)) {
            return null;
        }
        List<EmojiGroup> groups = getEmojiGroups();

        if (null == groups) {
            return null;
        }

        // 查找表情
        for (int i = 0; i < groups.size(); i++) {
            EmojiGroup emojiGroup = groups.get(i);

            if (null == emojiGroup.items) {
                continue;
            }

            for (int j = 0; j < emojiGroup.items.size(); j++) {
                EmojiItem item = emojiGroup.items.get(j);
                if ((null != item.nameEn && text.compareToIgnoreCase(item.nameEn) == 0) || (null != item.nameZh && text.compareToIgnoreCase(item.nameZh) == 0)) {
                    item.isDynamic = emojiGroup.isDynamic;
                    item.groupName = emojiGroup.name;
                    return item;
                }
            }
        }

        return null;
    }
    
    
    class EmojiLoadTask extends AsyncTask<Integer, Void, Object> {
        private Context context;

        public EmojiLoadTask(Context context) {
            super();
            this.context = context;
        }

        protected Object loadGroups(Integer... params) {
            return EmojiConfigParser.loadLocalGroups(context);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object obj) {
            // Each finished load replaces the whole list; this runs on the main thread, unlike
            // doInBackground.
            emojiGroups = (List<EmojiGroup>) obj;
        }

        @Override
        protected Object doInBackground(Integer... params) {
            return loadGroups(params);
        }
    }
}
