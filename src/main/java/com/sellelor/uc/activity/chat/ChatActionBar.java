/*
 * Runs the chat screen's input bar. It inflates the footer layout, wires the text field, send,
 * voice-record, smiley, media and voice toggles, and swaps the send button for the voice and yunku
 * buttons as the text becomes empty or not. Typing "@" in a session that is null, a conference, a
 * group or a public account opens a contact picker. Picked contacts are kept in atContacterMap by
 * user id, sent with the text as JIDs, and dropped when the field empties or a message is sent.
 * Hosts must call initListener before setIsBigGroupChat, and must call the panel, bottom-layout
 * and setNewUI setters before attachKeyBoardSwitchworkAround.
 */
package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.contact.ContacterListTask;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.activity.select.SelectFromAtUser;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.InputPanelUtil;
import com.sellelor.uc.base.util.KeyboardUtil;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.VoiceUtil2;
import com.sellelor.uc.base.widget.EmojiIconEditText;
import com.sellelor.uc.base.widget.KPSwitchPanelFrameLayout;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.emojis.EmojiItem;
import com.sellelor.uc.biz.emojis.EmojiManager;
import com.sellelor.uc.biz.emojis.GifPopupView;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; initListener registers it on the send and yunku buttons only.
 */
public class ChatActionBar extends LinearLayout implements View.OnClickListener
{
    private static final String TAG = "ChatActionBar";

    private LinearLayout rootChatLayout;

    private Button mediaSwitchBtn;

    private Button voipSwitchBtn;

    private Button yunkuBtn;

    private Button textSwitchBtn;

    private Button textSwitchLeftBtn;

    private Button textSwitchLeftLeftBtn;

    private Button sendMsgBtn;

    private RecordButton recordBtn;

    private Button smileyBtn;

    private ChatMessageListener msgSender;

    private EmojiIconEditText chatMsgEt;

    private PasteHandler chatPasteListener;

    private InputMethodManager imm;

    private View bottomLayout;

    private ChatMediaPanel mediaPanel;

    private SmileyPanel smileyPanel;

    private ChatRecordPanel chatRecordPanel;

    private View chatTextArea;

    private Context context;

    boolean lastDraftFlag = false;

    private ChatRoomSession chatSession;

    private boolean isBigGroupChat;

    private boolean newUI;

    private ItemRefreshable clearLastDraftListener;

    /**
     * Keyed by Contacter.userId, so picking the same person twice keeps one entry; being a
     * HashMap, the order of the JIDs built from it is unspecified.
     */
    private Map<Integer,Contacter> atContacterMap = new HashMap<Integer,Contacter>();

    private Discussion discussion = null;

    /**
     * Holds -1 when no mention is pending deletion; otherwise the index of the '@' that checkBlank
     * found on delete key down, which the key-up handler consumes and resets.
     */
    private int toDelKeyUpIndex = -1;

    /**
     * Set when a restored draft is exactly "@". The setText call then fires onTextChanged with
     * that "@", and the flag stops the picker from opening for it once.
     */
    private boolean atDraftFlag = false;

    /**
     * Public flag that addAtUserList(Contacter, String) always resets to false.
     */
    public boolean avatarLongClick = false;

    //    发送GIF表情使用。
    private GifPopupView gifPopView;

    //判断界面数据是否加载成功
    private boolean bActivityLoaded = false;

    /**
     * Whether the voice toggle may reappear when the field is empty; big group mode and
     * showVoiceBtn(false) clear it, so updateVoipSwitchView keeps that toggle hidden.
     */
    private boolean showVoice = true;

    public ChatActionBar(Context context)
    {
        // Delegates to the two-argument form, so the footer is inflated and the child views are
        // looked up.
        this(context, null);
    }

    public void setClearLastDraftListener(ItemRefreshable clearLastDraftListener)
    {
        this.clearLastDraftListener = clearLastDraftListener;
    }

    public ChatActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        // Inflates chat_footer straight into this LinearLayout (attachToRoot true); init must run
        // after this, since its lookups search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.chat_footer, this, true);
        init();
    }

    /**
     * Only stores the context. Unlike the two-argument form, it neither inflates chat_footer nor
     * runs init.
     */
    public ChatActionBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Looks up views only. The panels and the bottom layout are not part of this layout and arrive
     * later through their setters.
     */
    private void init()
    {
        rootChatLayout = (LinearLayout) findViewById(R.id.chat_bar_area);
        mediaSwitchBtn = (Button) findViewById(R.id.chat_media_btn);
        voipSwitchBtn = (Button) findViewById(R.id.chat_voip_btn);
        yunkuBtn = (Button) findViewById(R.id.chat_yunku_btn);
        textSwitchBtn = (Button) findViewById(R.id.chat_keyboard_btn);
        textSwitchLeftBtn = (Button) findViewById(R.id.chat_keyboard_btn_left);
        textSwitchLeftLeftBtn = (Button) findViewById(R.id.chat_keyboard_btn_left_left);
        sendMsgBtn = (Button) findViewById(R.id.common_send_btn);
        recordBtn = (RecordButton) findViewById(R.id.chat_record_btn);
        smileyBtn = (Button) findViewById(R.id.chat_smiley_btn);
        chatTextArea = findViewById(R.id.chat_text_area);

        chatMsgEt = (EmojiIconEditText) findViewById(R.id.chat_text_tv);

    }

    /**
     * Must run before any send, paste or setIsBigGroupChat call, since it stores msgSender and
     * creates chatPasteListener, which the other methods dereference.
     */
    public void initListener(final ChatMessageListener msgSender)
    {
        this.msgSender = msgSender;

        sendMsgBtn.setOnClickListener(this);
        yunkuBtn.setOnClickListener(this);
        recordBtn.setOnFinishedRecordListener(recordListener);

        chatMsgEt.setOnPasteListener(chatPasteListener = new PasteHandler(chatMsgEt, msgSender));
        chatMsgEt.addTextChangedListener(msgWatcher);
        chatMsgEt.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false lets the EditText still handle the touch (focus, cursor) after
                // the toggle icons are reset and the buttons are refreshed.
                resetDefaultIcon();
                updateVoipSwitchView();
                return false;
            }
        });

        recordBtn.setOnStopPreVoicePlayerListener(new Refreshable()
        {
            @Override
            public void refresh()
            {
                // Releases the shared voice player whenever the record button signals that a
                // preview playing should stop.
                VoicePlayer.releaseInstance();
            }
        });

        chatMsgEt.setOnDelKeyCodeListener(new EmojiIconEditText.DelKeyCodeListener()
        {
            @Override
            public void onKeyDown(KeyEvent event)
            {
                // On key down, checkBlank tests whether the cursor sits right after "@name " of a
                // picked contact and, if so, records the '@' index.
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    checkBlank();
                }
            }

            @Override
            public void onKeyUp(KeyEvent event)
            {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL)
                {
                    // Deletes from the recorded '@' up to the cursor at key up, so the whole
                    // mention goes in one press. Example: "hi @Ann " with the cursor at 8 and Ann
                    // picked; key down records 3, and key up deletes from 3 to the cursor.
                    if (toDelKeyUpIndex >= 0)
                    {
                        int end = chatMsgEt.getSelectionStart();
                        chatMsgEt.getText().delete(toDelKeyUpIndex, end);
                        chatMsgEt.setSelection(toDelKeyUpIndex);
                    }
                    // Reset on every delete key up, so an index from one press is never applied to
                    // a later one.
                    toDelKeyUpIndex = -1;
                }
            }
        });
        // A text set before the listeners (a chat opened with an auto-reply) shows Send from the start.
        updateVoipSwitchView();
    }

    /**
     * Switching on the new style removes the top line, restyles the field, and turns send into a
     * 30dp icon button without text. Call it before attachKeyBoardSwitchworkAround, which reads
     * newUI to choose each panel item's idle icon.
     */
    public void setNewUI(boolean newUI)
    {
        this.newUI = newUI;
        if (this.newUI)
        {
            findViewById(R.id.top_line).setVisibility(View.GONE);
            chatMsgEt.setHintTextColor(getResources().getColor(R.color.black_30));
            chatMsgEt.setTextColor(getResources().getColor(R.color.black_88));
            chatMsgEt.setBackgroundResource(R.drawable.uc_action_bar_et_corner_bg);

            // dp2px scales the padding with screen density: 10dp left and right, 4dp top and
            // bottom.
            int leftPaddingPx = DeviceUtil2.dp2px(getContext(), 10.0F);
            int topPaddingPx = DeviceUtil2.dp2px(getContext(), 4.0F);
            chatMsgEt.setPadding(leftPaddingPx, topPaddingPx, leftPaddingPx, topPaddingPx);

            sendMsgBtn.setBackgroundResource(R.drawable.uc_action_bar_send_normal);
            sendMsgBtn.setText(null);
            sendMsgBtn.getLayoutParams().width = DeviceUtil2.dp2px(getContext(), 30.0F);
            sendMsgBtn.requestLayout();

            // Re-applies the idle toggle icons so they match the style just chosen.
            resetDefaultIcon();
        }
    }

    /**
     * Casts context to Activity and bottomLayout to KPSwitchPanelFrameLayout, so the host must be
     * an Activity and setBottomLayout must have passed that type. The media, smiley and record
     * panels must be set first, because each is paired here with its toggle button and idle icon.
     */
    public void attachKeyBoardSwitchworkAround()
    {
        KeyboardUtil.bindVisibilityListener((Activity) context, (KPSwitchPanelFrameLayout) bottomLayout, new KeyboardUtil.KeyboardVisibilityListener()
        {
            @Override
            public void onVisibilityChanged(boolean visible)
            {
                // The keyboard visibility listener only logs; panel switching is driven by the
                // InputPanelUtil listener below.
                LogUtil.debug(TAG, String.format("Keyboard is %s", visible ? "showing" : "hiding"));
            }
        });

        InputPanelUtil.attach(bottomLayout, chatMsgEt, new InputPanelUtil.InputPanelListener()
        {
            @Override
            public void onVisibilityChanged(boolean visible)
            {
                // A visible panel takes focus away from the text field; once the panel hides, the
                // field requests focus back.
                if (visible)
                {
                    chatMsgEt.clearFocus();
                }
                else
                {
                    chatMsgEt.requestFocus();
                }
            }
        }, new InputPanelUtil.InputPanelItem(mediaPanel, mediaSwitchBtn, null, newUI ? R.drawable.uc_chat_bar_add_normal : R.drawable.type_select_btn),

                new InputPanelUtil.InputPanelItem(smileyPanel, smileyBtn, new InputPanelUtil.InputPanelClickListener()
                {
                    @Override
                    public void onPanelClick()
                    {
                        LogUtil.debug(TAG, "after smileBtn click");
                        smileyPanel.show();
                    }
                }, newUI ? R.drawable.uc_chat_bar_smile_normal : R.drawable.chatting_setmode_smiley_btn),

                new InputPanelUtil.InputPanelItem(chatRecordPanel, voipSwitchBtn, null, newUI ? R.drawable.uc_chat_bar_voice_normal : R.drawable.chatting_setmode_voice_btn));
    }

    // ----------------------------------------Listener VARIABLES ---------------------------------  

    private RecordButton.OnRecordFinishedListener recordListener = new RecordButton.OnRecordFinishedListener()
    {
        @Override
        public void onFinished(String voicePath)
        {
            // Turns the recorded file into media content and sends it through msgSender when that
            // succeeds.
            MediaContent voiceContent = VoiceUtil2.buildVoiceContent(voicePath);
            if (voiceContent != null)
            {
                msgSender.onMediaShare(voiceContent);
            }
            else
            {
                // A null result shows the disk-full toast only when storage under the root
                // directory is below the minimum. A null result with enough space shows nothing.
                if (!DeviceUtil2.hasMinimumSpace(StoragePaths.getRootDir()))
                {
                    //disk full
                    DeviceUtil2.isExternalStorageAvailable();
                    int messageId = R.string.common_disk_full_msg;
                    DialogUtil2.showToastInContext(getContext().getString(messageId), getContext(), false);
                }
            }

        }
    };

    private TextWatcher msgWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            // Mention detection runs when there is no session or when the session is a conference,
            // group or public account, so other chats never open the picker.
            if (chatSession == null || chatSession.isConference() || chatSession.isGroup() || chatSession.isPublicAccount())
            {
                if (s == null)
                {
                    return;
                }

                // Only the just-inserted span is read. Deletions have count 0, give a blank string
                // and return. Typing "@" after "hi" gives start 2, count 1 and "@". Pasting "a@b"
                // gives "a@b", which does not match.
                String tempStr = s.subSequence(start, start + count).toString();

                if (CollectionUtil.isBlank(tempStr))
                {
                    return;
                }

                if (!atDraftFlag && tempStr.equalsIgnoreCase("@"))
                {
                    //enter select contacter ui to select user
                    showSelectContacterUI();
                }

                // Cleared after each non-blank insertion, so the exemption for a restored "@"
                // draft covers exactly one check.
                atDraftFlag = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Button visibility is refreshed on every edit, even before the activity data has
            // loaded.
            updateVoipSwitchView();

            //接受appList里增加
            boolean haveAppQuiffguy2 = false;
            boolean haveAppQuiffguy3 = false;
            boolean haveAppQuiffguy4 = false;
            boolean haveAppGreensb = false;
            boolean haveAppDesigner = false;
            UserInfo currentUser = SessionManager2.getInstance().getCurrentUser();
            // Records which of five gated emoji packages the current user's appList grants; a
            // missing user or empty list grants none.
            if (currentUser != null && currentUser.appList != null && !currentUser.appList.isEmpty())
            {
                for (String app : currentUser.appList)
                {
                    if ("quiffguy2".equals(app))
                    {
                        haveAppQuiffguy2 = true;
                        continue;
                    }
                    if ("quiffguy3".equals(app))
                    {
                        haveAppQuiffguy3 = true;
                        continue;
                    }
                    if ("quiffguy4".equals(app))
                    {
                        haveAppQuiffguy4 = true;
                        continue;
                    }
                    if ("greensb".equals(app))
                    {
                        haveAppGreensb = true;
                        continue;
                    }
                    if ("designer".equals(app))
                    {
                        haveAppDesigner = true;
                    }
                }
            }
            //界面数据未加载完成时不处理
            if (!bActivityLoaded)
                return;

            // An emptied field drops all picked mentions, so the next message carries no at-list.
            if (TextUtils.isEmpty(s.toString()))
            {
                clear();
            }

            // Looks up an emoji by the whole field text; a preview can only appear for text the
            // emoji manager recognizes.
            final EmojiItem emojiItem = EmojiManager.getInstance().findEmojiByText(context, s.toString());
            if (emojiItem != null)
            {
                // Emoji from any of the five gated packages get no preview unless the user owns
                // that package; emoji from other groups always pass.
                if (("quiffguy2".equals(emojiItem.groupName) && !haveAppQuiffguy2) || ("quiffguy3".equals(emojiItem.groupName) && !haveAppQuiffguy3) || ("quiffguy4".equals(emojiItem.groupName) && !haveAppQuiffguy4) || ("greensb".equals(emojiItem.groupName) && !haveAppGreensb) || ("designer".equals(emojiItem.groupName) && !haveAppDesigner))
                {
                    return;
                }

                // The old popup is dismissed before a new one is made, so only one preview is on
                // screen.
                if (gifPopView != null)
                {
                    gifPopView.dismiss();
                }

                gifPopView = new GifPopupView(context);
                gifPopView.showGif(emojiItem.gifPath);
                gifPopView.showPopup(rootChatLayout, 0, 10, 5);
                gifPopView.setListener(new GifPopupView.OnPreviewClickListener()
                {
                    @Override
                    public void onPreviewClick()
                    {
                        // Tapping the preview sends it as emoji content: type 0, with package id
                        // and index plus their explicit is-set flags.
                        EmojiContent emojiContent = new EmojiContent();
                        emojiContent.setType((byte) 0);
                        emojiContent.setPackageId(emojiItem.groupName);
                        emojiContent.setPackageIdIsSet(true);
                        emojiContent.setEmIndex(emojiItem.id);
                        emojiContent.setEmIndexIsSet(true);

                        //                        直接让msgSender发送表情
                        UserInfo user = SessionManager2.getInstance().getCurrentUser();
                        if (user != null && !TextUtils.isEmpty(user.emojiAddress))
                        {
                            // The download URL is the user's emoji address plus group, "/" and id,
                            // for example address + "greensb/12"; it is left unset when the
                            // address is empty.
                            emojiContent.setDownloadUrl(user.emojiAddress + emojiItem.groupName + "/" + emojiItem.id);
                        }
                        msgSender.onEmojiClick(emojiContent);
                        // Clearing the field re-fires the watcher: the empty text clears the
                        // mentions and brings back the voice button.
                        chatMsgEt.setText("");
                    }
                });
            }
        }
    };

    /**
     * Until this is set true, afterTextChanged only refreshes buttons, with no mention clearing
     * and no emoji preview.
     */
    public void setActivityLoadFlag(boolean bFlag)
    {
        this.bActivityLoaded = bFlag;
    }

    // ----------------------------------------PUBLIC METHODS --------------------------------------
    public ChatMediaPanel getMediaPanel()
    {
        return mediaPanel;
    }

    public void setMediaPanel(ChatMediaPanel mediaPanel)
    {
        this.mediaPanel = mediaPanel;
    }

    public SmileyPanel getSmileyPanel()
    {
        return smileyPanel;
    }

    /**
     * Hands the text field to the panel; a null panel throws here because it is dereferenced at
     * once.
     */
    public void setSmileyPanel(SmileyPanel smileyPanel)
    {
        this.smileyPanel = smileyPanel;
        this.smileyPanel.setChatMsgTV(chatMsgEt);
    }

    public View getBottomLayout()
    {
        return bottomLayout;
    }

    /**
     * Used by back-key handling and by attachKeyBoardSwitchworkAround, which casts it to
     * KPSwitchPanelFrameLayout.
     */
    public void setBottomLayout(View bottomLayout)
    {
        this.bottomLayout = bottomLayout;
    }

    public void setChatRecordPanel(ChatRecordPanel chatRecordPanel)
    {
        this.chatRecordPanel = chatRecordPanel;
    }

    public void setChatSession(ChatRoomSession chatSession)
    {
        this.chatSession = chatSession;
    }

    public EmojiIconEditText getChatMsgEt()
    {
        return chatMsgEt;
    }

    /**
     * Puts the cursor at the end of the new text; a null string throws on length().
     */
    public void setChatMsgEt(String strRecord)
    {
        chatMsgEt.setText(strRecord);

        chatMsgEt.setSelection(strRecord.length());
    }

    public void setSelection()
    {
        chatMsgEt.setSelection(chatMsgEt.getText().length());
    }

    /**
     * Restores the idle icon of the media, smiley and voice toggles in the current style.
     */
    public void resetDefaultIcon()
    {
        if (newUI)
        {
            mediaSwitchBtn.setBackgroundResource(R.drawable.uc_chat_bar_add_normal);
            smileyBtn.setBackgroundResource(R.drawable.uc_chat_bar_smile_normal);
            voipSwitchBtn.setBackgroundResource(R.drawable.uc_chat_bar_voice_normal);
        }
        else
        {
            mediaSwitchBtn.setBackgroundResource(R.drawable.type_select_btn);
            smileyBtn.setBackgroundResource(R.drawable.chatting_setmode_smiley_btn);
            voipSwitchBtn.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // A back key release while the bottom panel is visible hides the panel and consumes the
        // event, so the activity does not handle that back press.
        if (event.getAction() == KeyEvent.ACTION_UP)
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                if (bottomLayout != null)
                {
                    if (bottomLayout.getVisibility() == View.VISIBLE)
                    {
                        InputPanelUtil.hide(bottomLayout);
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Passing true hides the media and voice toggles for good, since showVoice is cleared; passing
     * false restores neither. chatSession must be set before passing true, because canShowYunkuBtn
     * dereferences it.
     */
    public void setIsBigGroupChat(boolean isBigGroupChat)
    {
        this.isBigGroupChat = isBigGroupChat;
        if (this.isBigGroupChat)
        {
            showVoice = false;
            mediaSwitchBtn.setVisibility(View.GONE);
            voipSwitchBtn.setVisibility(View.GONE);
            if (canShowYunkuBtn())
            {
                yunkuBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                yunkuBtn.setVisibility(View.GONE);
            }
        }
        // Image paste is allowed only outside big group chats; chatPasteListener exists only after
        // initListener.
        chatPasteListener.setImagePasteEnabled(!this.isBigGroupChat);
    }

    private boolean canShowYunkuBtn()
    {
        // The && short-circuit touches chatSession only in big group mode.
        return isBigGroupChat && chatSession.isMultiMember();
    }

    // ----------------------------------------EVENT HANDLERS -------------------------------------
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        LogUtil.debug(TAG, "onClick->v.id = %d", v.getId());
        int id = v.getId();
        if (id == R.id.common_send_btn)
        {
            String strOri = chatMsgEt.getText().toString();
            // Whitespace-only text is neither sent nor cleared.
            if (!TextUtils.isEmpty(strOri.trim()))
            {
                // The text is cut to 7000 characters before trimming and escaping. A
                // 7005-character text keeps its first 7000, then trim may shorten it and
                // escapeHtml may lengthen it.
                if (strOri.length() > 7000)
                {
                    strOri = strOri.substring(0, 7000);
                }
                strOri = strOri.trim();

                strOri = SmileyUtil.escapeHtml(strOri);
                // API-app sessions get APITextContent without mentions; every other session sends
                // plain TextContent plus the at-list, which is null when none were picked.
                if (chatSession != null && chatSession.sessionType == Constants.apiAppId)
                {
                    APITextContent content = new APITextContent(strOri);
                    msgSender.onTextContentClick(content);
                }
                else
                {
                    TextContent content = new TextContent((byte) TextContentType.PlainText.getValue(), strOri);
                    msgSender.onTextForward(content, createAtUserList());
                }

                // Clearing the field fires the watcher again; the draft listener is then told, and
                // the mentions are cleared explicitly.
                chatMsgEt.setText("");
                if (clearLastDraftListener != null)
                {
                    clearLastDraftListener.refresh();
                }
                clear();
            }

        }
        else if (id == R.id.chat_yunku_btn)
        {

        }
        // The click is tracked for every view, after any send.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private List<JID> createAtUserList()
    {
        // Returns null, not an empty list, when no one is picked; otherwise one JID per picked
        // contact, with the session's user type and 0.
        if (CollectionUtil.isEmpty(atContacterMap))
        {
            return null;
        }

        List<JID> atUserList = new ArrayList<JID>();
        JID user = null;
        for (Map.Entry<Integer,Contacter> entry : atContacterMap.entrySet())
        {
            Contacter contacter = entry.getValue();
            user = new JID(contacter.userId, SessionManager2.getInstance().getUserType(), 0);
            atUserList.add(user);
        }

        return atUserList;
    }

    public void showSmileyBtn(boolean isShow)
    {
        smileyBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Also updates showVoice, so later text changes respect the choice.
     */
    public void showVoiceBtn(boolean isShow)
    {
        voipSwitchBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        showVoice = isShow;
    }

    public void showMediaPanel(boolean isShow)
    {
        // Only toggles the media button; the panel's own visibility is unchanged.
        mediaSwitchBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // ----------------------------------------PRIVATED METHODS ------------------------------------

    private void updateVoipSwitchView()
    {
        // A trimmed-empty field hides send, shows voice if allowed and shows yunku if allowed, but
        // never hides yunku in that branch. Non-empty text shows only send.
        if (TextUtils.isEmpty(chatMsgEt.getEditableText().toString().trim()))
        {
            sendMsgBtn.setVisibility(View.GONE);
            if (showVoice)
            {
                voipSwitchBtn.setVisibility(View.VISIBLE);
            }

            if (canShowYunkuBtn())
            {
                yunkuBtn.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            sendMsgBtn.setVisibility(View.VISIBLE);
            voipSwitchBtn.setVisibility(View.GONE);
            yunkuBtn.setVisibility(View.GONE);
        }
    }

    private void showSelectContacterUI()
    {
        Intent i = new Intent(getContext(), SelectContacterActivity.class);
        // The picker opens only for a non-null, non-public-account session, with the group id and
        // request code 7; its result goes to the host activity, and context must be an Activity.
        if (chatSession != null && !chatSession.isPublicAccount())
        {
            i.putExtra("extra_select_from", new SelectFromAtUser(discussion, null));
            Bundle extras = new Bundle();
            extras.putInt("extra_group_id", chatSession.getToId());
            i.putExtras(extras);
            ((Activity) getContext()).startActivityForResult(i, 7);
        }

        // The keyboard is hidden even when no picker was started.
        if (chatMsgEt != null)
        {
            KeyboardUtil.hideKeyboard(chatMsgEt);
        }
    }

    /**
     * Resolves the ids into contacts on ThreadPools.EXECUTOR and adds each by userId. A null,
     * failed or empty-bodied result adds nothing, and no text is inserted.
     */
    public void addAtUserList(List<Integer> atUserIDList)
    {
        new ContacterListTask(atUserIDList, new OnFinishListener()
        {
            @Override
            public void onFinish(Object obj)
            {
                ReturnMessage2 result = (ReturnMessage2) obj;
                handleResult(result);
            }

            public void handleResult(ReturnMessage2 result)
            {
                if (result == null || !result.isSuccess() || result.body == null)
                {
                    return;
                }
                else
                {
                    List<Contacter> atUserList = (List<Contacter>) result.body;
                    for (Contacter contacter : atUserList)
                    {
                        atContacterMap.put(contacter.userId, contacter);
                    }
                }
            }

        }).executeOnExecutor(ThreadPools.EXECUTOR, new Void[] {});
    }

    public void addAtUserList(Contacter contacter, String atUserName)
    {
        if (contacter == null)
        {
            return;
        }

        // Text is inserted for a contact not yet picked, or for one picked earlier whose name no
        // longer appears in the field. A blank realName inserts nothing, yet the keyboard is still
        // shown.
        boolean doAt = false;
        if (!CollectionUtil.isBlank(contacter.realName))
        {
            if (!atContacterMap.containsKey(contacter.userId))
            {
                doAt = true;
            }
            else
            {
                String userContente = chatMsgEt.getText().toString();
                if (userContente.contains(contacter.realName))
                {
                    return;
                }
                else
                {
                    doAt = true;
                }
            }

            if (doAt)
            {
                atContacterMap.put(contacter.userId, contacter);
                int index = chatMsgEt.getSelectionStart();
                StringBuilder sb = new StringBuilder();
                sb.append(atUserName);
                sb.append(contacter.realName).append(" ");
                // Inserts at the cursor: with atUserName "@" and realName "Ann", "hi " with the
                // cursor at 3 becomes "hi @Ann ".
                chatMsgEt.getText().insert(index, sb.toString());
            }
        }

        avatarLongClick = false;
        KeyboardUtil.showKeyboard(chatMsgEt);
    }

    private Contacter getExistContacter(String inputName)
    {
        Contacter contacter = null;
        boolean find = false;
        // Returns the first picked contact whose realName exactly equals the input; with duplicate
        // names, which one wins follows HashMap order. The find flag is needed because contacter
        // holds the last visited entry even when none matches.
        for (Map.Entry<Integer,Contacter> entry : atContacterMap.entrySet())
        {
            contacter = entry.getValue();

            if (!CollectionUtil.isBlank(contacter.realName))
            {
                if (contacter.realName.equals(inputName))
                {
                    find = true;
                    break;
                }
            }
        }

        if (find)
        {
            return contacter;
        }

        return null;
    }

    private void checkBlank()
    {
        //get current index
        String strAll = chatMsgEt.getText().toString();
        int index = chatMsgEt.getSelectionStart();
        // A cursor at 0 or 1 leaves no room for an "@name " before it.
        if (index <= 1)
        {
            return;
        }

        int spacePos = index - 1;
        char spaceCh = strAll.charAt(spacePos);
        if (spaceCh != ' ')
        {
            return;
        }

        String strTemp = strAll.substring(0, spacePos);
        // Finds the last '@' before the space; the name is the text between them. With no '@',
        // keyPos is -1, the name runs from the start, and toDelKeyUpIndex stays -1, so nothing
        // extra is deleted.
        int keyPos = strTemp.lastIndexOf("@");
        String strFindKey = strAll.substring(keyPos + 1, spacePos);
        //find user by name
        Contacter contacter = getExistContacter(strFindKey);
        if (contacter == null)
        {
            return;
        }

        toDelKeyUpIndex = keyPos;
    }

    public String getCurrentAtUserString()
    {
        if (CollectionUtil.isEmpty(atContacterMap))
        {
            return null;
        }
        List<JID> jidList = createAtUserList();
        if (CollectionUtil.isEmpty(jidList))
        {
            return null;
        }

        // Joins the user ids with a trailing comma, for example "101,205,"; returns null when no
        // one is picked.
        StringBuffer sb = new StringBuffer();
        for (JID jid : jidList)
        {
            if (jid == null)
            {
                continue;
            }

            sb.append(jid.userID);
            sb.append(",");
        }

        return sb.toString();
    }

    /**
     * Drops picked mentions only; the field text is untouched.
     */
    public void clear()
    {
        if (atContacterMap != null)
        {
            atContacterMap.clear();
        }
    }

    public void setChatMsgTVText(String text, List<Integer> atList)
    {
        // Blank text restores nothing, leaving the field and both flags as they were.
        if (CollectionUtil.isBlank(text))
        {
            return;
        }

        atDraftFlag = (text.equals("@"));

        lastDraftFlag = true;
        chatMsgEt.setText(text);
        chatMsgEt.setSelection(text.length());
        if (!CollectionUtil.isEmpty(atList))
        {
            // Restores the draft's mentions asynchronously from their ids, without inserting text.
            addAtUserList(atList);
        }
    }

    public void setLeftButton(int visibility)
    {
        View flView = findViewById(R.id.fl);
        flView.setVisibility(visibility);
    }

    public void setEditTextHint(@StringRes int resId)
    {
        if (chatMsgEt != null)
        {
            chatMsgEt.setHint(resId);
        }
    }
}
