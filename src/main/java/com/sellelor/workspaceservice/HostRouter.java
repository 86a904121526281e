/*
 * Declares what a plug-in module may ask of the host app: the user's settings and contacts, avatar
 * binding, opening host screens such as the wiki, share and chat room, a shared executor, file
 * preview and upload, push message handling and app upgrade. Because it extends ARouter's
 * IProvider, the plug-in gets the host's implementation from ARouter by path and depends only on
 * this interface.
 */
package com.sellelor.workspaceservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sellelor.workspaceservice.bean.Contacter;
import com.sellelor.workspaceservice.bean.UserConfig;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * 宿主提供给插件模块(维基, 待办)的服务接口, 由ARouter按路径 /tonote/service 找到实现
 */
public interface HostRouter extends IProvider {
    UserConfig getUserConfig();

    void setAvatar(ImageView ivAvatar, String avatarUrl, TextView nameView, String name);

    /**
     * Takes an int user id, while Contacter keeps a Long id; Contacter's secondary constructor
     * widens an int id.
     */
    Contacter getContacter(int userId);

    void showWikiUI(Activity activity, long noteId, long eventId);

    Executor getThreadPool();

    void showShareNoteUI(Context context, long noteId, long eventId);

    void showShareTrackUI(Context context, long trackId);

    void jsSelectUserForWiki(Context context, long eventId, ArrayList<Integer> selectedUserIds);

    void jsPreviewFile(Context context, String fileName, Long fileId, String fileUrl);

    void fsUploadForWiki(String filePath);

    void openConfChatRoom(Context context, long confId);

    int getAppUserId();

    boolean confIfContainsMe(long confId);

    void processExtendPushMsg(String title, String content, int type, Intent intent);

    void processExtendPushMsg(String title, String content, Intent intent);

    void upgradeApp(Context context);
}
