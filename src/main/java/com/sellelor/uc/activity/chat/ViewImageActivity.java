/*
 * Full-screen image viewer that pages through chat images, lets the user save the current one, and
 * copies a downloaded image to the clipboard when asked. onCreate reads the intent extras; either
 * the caller supplies a MediaContent list directly, or LoadMediaTask builds one in the background.
 * LoadMediaTask reads a message list left in SessionManager2's memory cache and collects plain
 * image media, images inside MIME and hybrid text, and API image content, picking the page that
 * matches the opened message. showGallery then builds a paging adapter whose callbacks drive the
 * page counter, the clipboard copy, closing on tap, and the options menu on long press.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.APIFileDetailType;
import com.sellelor.imlib.thrift.APIImageContent;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.select.SelectContacterActivity;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ActivityUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.MediaUrlBuilder;
import com.sellelor.uc.base.util.MimeContentParser;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.OptionsMenu;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import external.touchgallery.GalleryWidget.GalleryViewPager;
import external.touchgallery.TouchView.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片预览Activity
 *
 */
public class ViewImageActivity extends BaseActivity2 implements View.OnClickListener
{
    static final String TAG = "ViewImageActivity";
    
    GalleryViewPager galleryPager;
    external.touchgallery.GalleryWidget.UrlPagerAdapter<MediaContent> galleryAdapter;
    List<MediaContent> mediaContents;
    Message message;
    OptionsMenu optionsDialog;

    Context context;

    /**
     * Position of the tapped image inside the opened message, from extra_custom_index; used only
     * to pick the start page among the images of a MIME or hybrid text message.
     */
    int initialIndex;
    /**
     * Page the gallery opens on; set either from extra_current_index or, while the list is built,
     * to the list size at the moment the opened message's image is added.
     */
    int currentIndex;
    /**
     * When true, a finished download of the opened message's image is copied to the clipboard with
     * a toast.
     */
    boolean clipMsgFlag = false;
    /**
     * Must be set for a hybrid text message to select its start page by initialIndex.
     */
    private boolean fromHybridText;

    private RelativeLayout titleLayout;

    private TextView titleView;

    private ImageView backButton;

    /**
     * Makes the title bar, with its page counter and back button, visible.
     */
    private boolean showTitle = false;

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_image_view);
        context = this;
        
        initData();
    }
    
    /**
     * Views are looked up before the extras are read, because showGallery may run synchronously in
     * the direct-data branch and needs galleryPager. With extra_need_data false, the list comes
     * from extra_media_content_list; if that extra is absent, nothing is shown and no error
     * appears. Otherwise LoadMediaTask fills the list on ThreadPools.COMMON_POOL.
     */
    private void initData()
    {
        galleryPager = (GalleryViewPager)findViewById(R.id.albums_gallery_view);
        galleryPager.setOffscreenPageLimit(3);
        titleLayout = (RelativeLayout)findViewById(R.id.image_title);
        titleView = (TextView) findViewById(R.id.common_title_tv);
        backButton = (ImageView) findViewById(R.id.common_back_btn);

        message = (Message)this.getIntent().getSerializableExtra("extra_message");
        initialIndex = this.getIntent().getIntExtra("extra_custom_index", 0);
        clipMsgFlag = this.getIntent().getBooleanExtra("extra_clip_Msg_Flag", false);
        fromHybridText = this.getIntent().getBooleanExtra("extra_is_from_hybirdtext", false);
        showTitle = this.getIntent().getBooleanExtra("extra_is_show_title", false);

        // 判断是否需要从外部传入数据
        boolean needData = this.getIntent().getBooleanExtra("extra_need_data", true);

        if (false == needData)
        {
            if (this.getIntent().hasExtra("extra_media_content_list"))
            {
                mediaContents = (List<MediaContent>)this.getIntent().getSerializableExtra("extra_media_content_list");
                currentIndex = this.getIntent().getIntExtra("extra_current_index", 0);
                showGallery();
            }
        }
        else
        {
            new LoadMediaTask().executeOnExecutor(ThreadPools.COMMON_POOL);
        }

        if (showTitle)
        {
            // The back button gets its click listener only when the title bar is shown.
            titleLayout.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
    }
    
    /**
     * Formats a one-based counter, e.g. position 0 of 5 images shows 1/5.
     */
    private void showPageIndex(int position)
    {
        String title = (position + 1) + "/" + mediaContents.size();
        titleView.setText(title);
    }
    
    /**
     * The option button toggles the menu: an open menu is dismissed, a loaded gallery opens it,
     * and otherwise an error dialog appears that finishes the activity when dismissed.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.common_option_btn:

                if (optionsDialog != null && optionsDialog.isShowing())
                {
                    optionsDialog.dismiss();
                }
                else if (galleryAdapter != null && mediaContents != null)
                {
                    showOptionsMenu();
                }
                else
                {
                    showErrorMsg(getString(R.string.chat_mediaview_notfound_msg));
                }
                break;
            case R.id.common_back_btn:
                onBackPressed();
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    /**
     * Only logs when the context, list or pager is missing; otherwise it wires the adapter
     * callbacks and sets the start page.
     */
    private void showGallery()
    {
        if (context != null && mediaContents != null && galleryPager != null)
        {
            galleryAdapter = new external.touchgallery.GalleryWidget.UrlPagerAdapter<MediaContent>(this, mediaContents) {
                /**
                 * 判断该媒体类型是否支持
                 *
                 * @param item
                 * @return true:支持; fasle:不支持;
                 */
                @Override
                public boolean isSupported(Object item)
                {
                    return isSupportedMedia((MediaContent)item);
                }

                @Override
                public int getMediaType(Object item)
                {
                    return mediaTypeOf((MediaContent)item);
                }

                @Override
                public String getMediaPath(Object item)
                {
                    return resolveMediaUrl((MediaContent)item);
                }

                /*
                 * 获取媒体Url，为空时返回空字符串
                 */
                public String resolveMediaUrl(MediaContent item)
                {
                    // An absent download URL becomes an empty string rather than null for the
                    // adapter.
                    String url = "";
                    if (item.media_down_url != null)
                    {
                        url = item.media_down_url;
                    }

                    return url;
                }

                /**
                 * 根据媒体类型返回画廊的类型：1 图片; 3 视频;
                 *
                 * @param item
                 * @return 1：图片; 3：视频;
                 */
                public int mediaTypeOf(MediaContent item)
                {
                    // The adapter's codes are 1 for image and 3 otherwise; every non-image media
                    // type falls into 3.
                    int type = 0;
                    if (item.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue())
                    {
                        type = 1;
                    }
                    else
                    {
                        type = 3;
                    }

                    return type;
                }

                /**
                 * 判断当前媒体item类型是否支持、根据BM的媒体类型作转换并判断

                 *
                 * @param item
                 * @return true：支持; false：不支持;
                 */
                public boolean isSupportedMedia(MediaContent item)
                {
                    // Non-image entries are unsupported outright; images are further checked by
                    // ImageUtils.isSupportedImage.
                    boolean retVal = false;
                    if ((mediaTypeOf(item) == 1))
                    {
                        retVal = ImageUtils.isSupportedImage(item);
                    }

                    return retVal;
                }
            };

            // Each page change updates the title counter.
            galleryAdapter.setOnItemChangeListener(new external.touchgallery.GalleryWidget.BasePagerAdapter.OnItemChangeListener()
            {
                @Override
                public void onItemChange(int position)
                {
                    LogUtil.v(TAG, "itemChange: " + position);
                    showPageIndex(position);
                }
            });

			// Runs after the gallery downloads an image; it copies the local file path to the
			// clipboard only when clipMsgFlag is set and the finished URL is the opened message's
			// own image URL.
			galleryAdapter.setDownloadListener(new DownloadListener()
            {
                @Override
                public void onDownloadOver(String url, String localPath)
                {
                    // A null context means no string or toast can be produced, so the event is
                    // only logged.
                    if (context == null)
                    {
                        LogUtil.i(TAG, "notifyDownloadOver->activity already finished, url = %s, localPath = %s", url,
                                localPath);
                        return;
                    }

                    if (message == null)
                    {
                        return;
                    }

                    // The message's own content decides which URL to compare against: MediaContent
                    // uses its download URL, and APIImageContent uses its media id or resolved
                    // URL.
                    Object content = message.getContent();
                    if (content instanceof MediaContent)
                    {
                        MediaContent mediaContent = (MediaContent)content;
                        if (StringUtil2.isEmpty(mediaContent.media_down_url))
                        {
                            return;
                        }
                        
                        if (StringUtil2.isEmpty(url))
                        {
                            return;
                        }

                        // Only the opened message's URL triggers the copy, so downloads of
                        // neighbouring pages are ignored.
                        if (clipMsgFlag && mediaContent.media_down_url.equals(url))
                        {
                            DeviceUtil2.copyToClipboard(localPath);
                            DialogUtil2.showToastInContext(context.getString(R.string.chat_image_copy_to_clip__msg), context, false);
                        }
                    }
                    else if (content instanceof APIImageContent)
                    {
                        APIImageContent imageContent = (APIImageContent)content;
                        if (StringUtil2.isEmpty(imageContent.mediaId))
                        {
                            return;
                        }

                        if (StringUtil2.isEmpty(url))
                        {
                            return;
                        }
                        // The media id serves as the comparison URL unless the image is stored in
                        // the file service; in that case fsGetUrlByFid resolves the real URL, and
                        // on failure the id is kept.
                        String mediaUrl = imageContent.mediaId;

                        if (imageContent.detailType == APIFileDetailType.FSType.getValue())
                        {
                            ReturnMessage2 returnMessage2 = FileTransportManager.instance().fsGetUrlByFid(imageContent.mediaId);
                            if (returnMessage2.isSuccess())
                            {
                                mediaUrl = (String)returnMessage2.body;
                            }
                        }

                        if (clipMsgFlag && mediaUrl.equals(url))
                        {
                            DeviceUtil2.copyToClipboard(localPath);
                            DialogUtil2.showToastInContext(context.getString(R.string.chat_image_copy_to_clip__msg), context, false);
                        }
                    }
                }
            });

            // 全屏预览用
            galleryAdapter.setOnItemClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    // A single tap on an image closes the viewer.
                    onBackPressed();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Same toggle as the option button; returning false leaves the long press unconsumed.
            galleryAdapter.setOnItemLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (optionsDialog != null && optionsDialog.isShowing())
                    {
                        optionsDialog.dismiss();
                    }
                    else if (galleryAdapter != null && mediaContents != null)
                    {
                        showOptionsMenu();
                    }
                    else
                    {
                        showErrorMsg(getString(R.string.chat_mediaview_notfound_msg));
                    }
                    return false;
                }
            });

            galleryPager.setAdapter(galleryAdapter);

            // An out-of-range start index leaves the pager on its default page and only logs.
            if (currentIndex >= 0 && currentIndex < mediaContents.size())
            {
                galleryPager.setCurrentItem(currentIndex);
            }
            else
            {
                LogUtil.d(TAG, "showMedia->invalid currentItem: %d", currentIndex);
            }
        }
        else
        {
            LogUtil.d(TAG, "showErrorMsg->activity has been destroyed");
        }
    }
    

    /**
     * Builds mediaContents in the background, then on the main thread shows the gallery or, for an
     * empty list, an error dialog that closes the activity.
     */
    class LoadMediaTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            loadMediaList();
            return null;
        }
        
        @Override  
        protected void onPostExecute(Void result)  
        {
			if ((mediaContents != null) && (mediaContents.size() > 0))
            {
                showGallery();
            }
            else
            {
                showErrorMsg(getString(R.string.chat_mediaview_notfound_msg));
            }
        }
    }
    
    /**
     * The list is replaced with a fresh one before scanning, so an absent cache entry yields an
     * empty list and the error dialog. Messages are visited in order and each image is appended,
     * so page order follows message order. For example, with messages [image A, MIME text with two
     * images, opened image B], B lands at index 3 and currentIndex becomes 3.
     */
    private void loadMediaList()
    {
        List<Message> messageList = (List<Message>)SessionManager2.getInstance().getMemoryCache("extra_view_medialist");
        mediaContents = new ArrayList<MediaContent>();
        if (messageList != null && messageList.size() > 0)
        {
            for (Message bm : messageList)
            {
                if (bm.getContent() instanceof MediaContent)
                {
                    MediaContent mContent = (MediaContent)bm.getContent();
                    // Only image media are kept; other media messages contribute no page.
                    if (mContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue())
                    {
                        if (bm.equals(message))
                        {
                            // The index is the list size before the add, i.e. the position the
                            // image is about to take.
                            currentIndex = mediaContents.size();
                            LogUtil.i(TAG, "initData->currentItem = %d", currentIndex);
                        }
    
                        mediaContents.add(mContent);
                    }
                }
                else if (bm.getContent() instanceof TextContent)
                {
                    TextContent tc = (TextContent)bm.getContent();
                    // MIME text is split into parts and hybrid text is parsed as JSON; other text
                    // types add no pages.
                    if (tc.type == TextContentType.MimeText.getValue())
                    {
                        parseMimeContent(tc.text, (bm.equals(message)));
                    }
                    else if (tc.type == TextContentType.HybridText.getValue())
                    {
                        parseHybridContent(bm);
                    }
                }
    
                // This check stands apart from the chain above: API image content is turned into a
                // MediaContent whose URL MediaUrlBuilder forms from the media id and detail type.
                if (bm.getContent() instanceof APIImageContent)
                {
                    APIImageContent mContent = (APIImageContent)bm.getContent();
                    MediaContent mediaContent = new MediaContent();
                    mediaContent.media_down_url = MediaUrlBuilder
                            .buildUrl(mContent.mediaId, (short)mContent.detailType);
                    mediaContent.media_type = ChatMediaType.MediaTypeImage;
    
                    if (bm.equals(message))
                    {
                        currentIndex = mediaContents.size();
                        LogUtil.i(TAG, "initData->currentItem = %d", currentIndex);
                    }
    
                    mediaContents.add(mediaContent);
                }
            }
    
            // The cache entry is dropped after one use; when the list was null or empty it stays
            // untouched.
            SessionManager2.getInstance().removeMemoryCache("extra_view_medialist");
		}
    }
    
    /**
     * The text is a JSON array of parts; each part with type 1 holds an image whose value.url is
     * Base64 text that decodes to the download URL. j counts image parts only, so for the opened
     * message with fromHybridText set, initialIndex 1 selects the second image even if text parts
     * come first. A JSON or decoding error is logged and stops this message's scan; images already
     * added stay.
     */
    private void parseHybridContent(Message bm)
    {
        TextContent tc = (TextContent)bm.getContent();
        if (tc != null)
        {
            try
            {
                JSONArray jsons = new JSONArray(tc.getText());
                if (jsons != null)
                {
                    int j = 0;
                    for (int i = 0; i < jsons.length(); i++)
                    {
                        JSONObject json = jsons.getJSONObject(i);
                        int type = json.getInt("type");
                        if (type == 1)
                        {
                            JSONObject imageObject = json.getJSONObject("value");
                            String url = imageObject.getString("url");
                            String decode = new String(Base64.decode(url, Base64.DEFAULT));
                            MediaContent image = new MediaContent();
                            image.media_down_url = decode;
                            image.media_type = ChatMediaType.MediaTypeImage;
                            if (fromHybridText && j == initialIndex && bm.equals(message))
                            {
                                currentIndex = mediaContents.size();
                                LogUtil.i(TAG, "initData->currentItem = %d", currentIndex);
                            }
                            mediaContents.add(image);
                            j++;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtil.e(TAG, "msg content is err:" + tc.getText());
            }
        }
        else
        {
            LogUtil.e(TAG, "content is null");
        }
    }
    
    /**
     * Unlike the hybrid case, i counts every parsed part, text included, so initialIndex is
     * matched against the part position; e.g. parts [text, image] with initialIndex 1 start on
     * that image. Parse errors are logged, and images already appended remain.
     */
    private void parseMimeContent(String mimeText, boolean inThisBm)
    {
        try
        {
            List<Object> objList = MimeContentParser.parse(mimeText);
    
            int count = objList.size();
            for (int i = 0; i < count; i++)
            {
                Object object = objList.get(i);
                if (object instanceof MediaContent)
                {
                    MediaContent mContent = (MediaContent)object;
                    if (mContent.media_type.getValue() == ChatMediaType.MediaTypeImage.getValue())
                    {
                        LogUtil.v(TAG, "parseMimeContent->i = %d, downUrl = %s", i, mContent.media_down_url);
    
                        if (inThisBm)
                        {
                            if (i == initialIndex)
                            {
                                currentIndex = mediaContents.size();
                                LogUtil.i(TAG, "parseMimeContent->currentItem = %d", currentIndex);
                            }
                        }
    
                        mediaContents.add(mContent);
                    }
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "parseMimeContent->exception: %s", e.getLocalizedMessage());
        }
    }
    
    /**
     * A URL starting with / is taken as a local file path. Otherwise the cached copy is looked up
     * under the image directory by the MD5 of the URL plus .jpg; if that file does not exist, the
     * result is null.
     */
    private String resolveImagePath(MediaContent item)
    {
        String imagePath = null;
        if (item.media_down_url.startsWith("/"))
        {
            imagePath = item.media_down_url;
        }
        else
        {
            String cachedImgPath = StoragePaths.getImageDir() + DigestUtil.md5String(item.media_down_url) + ".jpg";
            if (FileUtil.isFileExist(cachedImgPath))
            {
                imagePath = cachedImgPath;
            }
        }

        return imagePath;
    }
    
    /**
     * Logs and returns when the context is gone or the activity is finishing; otherwise it shows a
     * result dialog whose dismissal finishes the activity, so each error shown here ends the
     * viewer.
     */
    private void showErrorMsg(String errorMsg)
    {
        if (context == null)
        {
            LogUtil.d(TAG, "showErrorMsg->activity has been destroyed");
            return;
        }
        
        LogUtil.i(TAG, "showErrorMsg->errorMsg: %s", errorMsg);
        if (ActivityUtil.isFinishing(this))
        {
            return;
        }
        
        DialogUtil2.showProgressResult(context, errorMsg, -1,
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0)
                    {
                        LogUtil.v(TAG, "showErrorMsg->dialog dismiss");
                        ViewImageActivity.this.finish();
                    }
                });
    }
    
    /**
     * A new menu is created on each call, with a blank title and a single save button. The shared
     * click handler runs the chosen action, then dismisses and clears optionsDialog, so the next
     * request opens a fresh menu.
     */
    private void showOptionsMenu()
    {
        optionsDialog = new OptionsMenu(this);
        View.OnClickListener menuListener = new View.OnClickListener() {
            
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                LogUtil.v(TAG, "showOptionsMenu->onClick");
                switch (v.getId())
                {
                    case R.id.common_menu_btn1:
                        saveCurrentImage();
                        break;
                    case R.id.common_menu_btn2:
                        Intent intent = new Intent(context, SelectContacterActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                }
                
                optionsDialog.dismiss();
                optionsDialog = null;

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        
        optionsDialog.setTitle("");
        optionsDialog.setFirstButton(getString(R.string.chat_mediaview_menu_save_title), menuListener);
        optionsDialog.show();
    }
    
    /**
     * Saves the page the adapter currently shows, using the local file from resolveImagePath. The
     * error code picks the toast: 0 reports the folder, i.e. the saved path up to its last
     * separator, e.g. /a/b/c.jpg shows /a/b. Codes -1, 201, 202 and 203 map to the save-failure,
     * sdcard-full, sdcard-not-found and media-not-found strings, and other codes show nothing.
     */
    private void saveCurrentImage()
    {
        MediaContent image = mediaContents.get(galleryAdapter.getCurrentPosition());
        String downImage = resolveImagePath(image);
        ReturnMessage2 rm = ImageUtils.saveToGallery(context, downImage);
        switch (rm.errorCode)
        {
            case -1:
                DialogUtil2.showToastInContext(getString(R.string.chat_media_save_failure_msg), context, true);
                break;
            case 0:
                String mediaPath = (String)rm.body;
                DialogUtil2.showToastInContext(
                        getString(R.string.chat_image_savetophone_msg,
                                mediaPath.substring(0, mediaPath.lastIndexOf(File.separatorChar))), context, true);
                break;
            case 201:
                DialogUtil2.showToastInContext(getString(R.string.common_sdcard_full_msg), context, true);
                break;
            case 202:
                DialogUtil2.showToastInContext(getString(R.string.common_sdcard_notfound_msg), context, true);
                break;
            case 203:
                DialogUtil2.showToastInContext(getString(R.string.chat_mediasave_notfound_msg), context, true);
                break;
            default:
                break;
        }
    }
    
    /**
     * Exceptions thrown by the default back handling are caught and ignored, covering both the
     * back key and the close-on-tap path.
     */
    @Override
    public void onBackPressed()
    {
        try
        {
            super.onBackPressed();
        }
        catch (Exception e)
        {
            // do noting
        }
    }
    
}
