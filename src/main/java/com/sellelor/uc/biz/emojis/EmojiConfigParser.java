/*
 * Reads the emoji catalogue bundled in the app's assets and turns it into a list of EmojiGroup
 * objects. loadLocalGroups reads emoji/config.json, which is a JSON array of directory names, and
 * passes each name to parseGroup. parseGroup opens emoji/<dir>/config.json and hands the reader to
 * parseGroupConfig, which builds the group and its items. Each method catches and logs its own
 * exceptions instead of throwing, so callers get an empty list, a partial list or null rather than
 * an error.
 */
package com.sellelor.uc.biz.emojis;

import android.content.Context;
import android.content.res.AssetManager;

import com.sellelor.uc.base.log.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmojiConfigParser {

    /**
     * Returns an empty list, never null, when context or its AssetManager is missing or when the
     * top-level config cannot be read. If a later step fails, the groups added before it are kept.
     */
    public static List<EmojiGroup> loadLocalGroups(Context context) {
        List<EmojiGroup> groups = new ArrayList<EmojiGroup>();

        if (null == context) {
            LogUtil.e("DynamicEmojiParser", "parseLocalEmojis param error");
            return groups;
        }

        AssetManager am = context.getAssets();
        if (null == am) {
            LogUtil.e("DynamicEmojiParser", "parseLocalEmojis getAssets error");
            return groups;
        }

        InputStreamReader inputStreamReader = null;
        BufferedReader bufReader = null;

        try {
            inputStreamReader = new InputStreamReader(am.open("emoji/config.json"));
            StringBuilder builder = new StringBuilder();

            bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            // readLine strips line breaks, which is harmless because JSON treats them as
            // whitespace.
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }

            String json = builder.toString();
            JSONArray jsonArray = new JSONArray(json);

            for (int index = 0; index < jsonArray.length(); index++) {
                String dir = jsonArray.getString(index);
                // A broken group folder makes parseGroup return null and is skipped, so it does
                // not stop the remaining folders from loading.
                EmojiGroup group = parseGroup(am, dir);
                if (null != group) {
                    groups.add(group);
                }
            }
        } catch (Exception e) {
            LogUtil.e("DynamicEmojiParser", "parseLocalEmojis Exception:" + e.getMessage());
        } finally {
            try {
                // Closing the BufferedReader also closes the reader it wraps; the second close
                // covers the case where the BufferedReader was never created.
                if (null != bufReader) {
                    bufReader.close();
                }
                if (null != inputStreamReader) {
                    inputStreamReader.close();
                }
            } catch (Exception e2) {
                LogUtil.e("DynamicEmojiParser", "parseLocalEmojis close Exception:" + e2.getMessage());
            }
        }

        return groups;
    }

    public static EmojiGroup parseGroup(AssetManager am, String dir) {
        EmojiGroup group = null;
        InputStreamReader inputStreamReader = null;

        try {
            inputStreamReader = new InputStreamReader(am.open("emoji/" + dir + "/config.json"));
            // If parseGroupConfig returns null, the assignment below throws, the catch logs it and
            // this method returns null. Each group loaded through here is marked dynamic, since
            // parseGroupConfig leaves the flag false.
            group = parseGroupConfig(inputStreamReader, dir);
            group.isDynamic = true;
        } catch (Exception e) {
            LogUtil.e("DynamicEmojiParser", "parseLocalEmojis Exception:" + e.getMessage());
        } finally {
            try {
                if (null != inputStreamReader) {
                    inputStreamReader.close();
                }
            } catch (Exception e2) {
                LogUtil.e("DynamicEmojiParser", "parseLocalEmojis close Exception:" + e2.getMessage());
            }
        }

        return group;
    }

    /**
     * Builds one group from a JSON array of objects with file, des_zh and des_en keys; the caller
     * owns and closes the reader. For dir "a" and an entry whose file is "smile", the item gets id
     * smile with paths emoji/a/smile.png and emoji/a/smile.gif, and the group icon is
     * emoji/a/main.png.
     */
    public static EmojiGroup parseGroupConfig(InputStreamReader inputStreamReader, String dir) {
        EmojiGroup group = null;
        BufferedReader bufReader = null;
        try {
            StringBuilder builder = new StringBuilder();

            bufReader = new BufferedReader(inputStreamReader);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }

            String json = builder.toString();
            JSONArray jsonArray = new JSONArray(json);

            group = new EmojiGroup();
            group.name = dir;
            group.iconPath = "emoji/" + dir + "/main.png";
            group.items = new ArrayList<EmojiItem>();
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                EmojiItem item = new EmojiItem();
                // The group already exists at this point, so a missing key ends the loop through
                // the catch and the group is returned holding only the items read before it.
                item.id = jsonObject.getString("file");
                item.nameZh = jsonObject.getString("des_zh");
                item.nameEn = jsonObject.getString("des_en");
                item.pngPath = "emoji/" + dir + "/" + item.id + ".png";
                item.gifPath = "emoji/" + dir + "/" + item.id + ".gif";

                group.items.add(item);
            }
        } catch (Exception e) {
            LogUtil.e("DynamicEmojiParser", "parseLocalEmojis Exception:" + e.getMessage());
        }

        return group;
    }
}
