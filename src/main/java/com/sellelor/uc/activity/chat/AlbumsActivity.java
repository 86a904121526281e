/*
 * Lets the user pick photos or mp4 videos from the device media store, or take a new photo with
 * the camera, for the screen that launched it. Once storage permission is granted,
 * handleIntentArgs reads the requested action and limits. initData then loads the grid through
 * MediaQueryTask and the album folder list through AlbumListLoadTask, both on
 * ThreadPools.executor. Grid taps add to or remove from selectedAdapter, which holds the selection
 * and drives the check marks, the order numbers and the bottom bar. On confirm, pickenAction,
 * mediaSizeType and imageForWhat decide whether to return file paths, compress and return download
 * urls, or hand the media to imageForWhat.
 */
package com.sellelor.uc.activity.chat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.contact.ImageForAvatar;
import com.sellelor.uc.activity.groupsend.ImageForGroupAdd;
import com.sellelor.uc.activity.groupsend.ImageForGroupSend;
import com.sellelor.uc.activity.settings.ImageForFeedBack;
import com.sellelor.uc.adapter.AlbumsAdapter;
import com.sellelor.uc.adapter.SelectBarAdapter;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.media.AlbumsMediaInfo;
import com.sellelor.uc.base.media.ImageLoader2;
import com.sellelor.uc.base.util.AnimationUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.ExifUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.ThumbnailCache;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.base.widget.HorizontalListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AlbumsActivity extends BaseActivity2 implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	private static final String tag = AlbumsActivity.class.getSimpleName();
	
	/**
	 * Shared files table on external storage, queried for both images and videos so one cursor can
	 * mix the two types.
	 */
	private static final Uri filesUri = MediaStore.Files.getContentUri("external");
	/**
	 * Only videos of this MIME type are listed or counted as an album; every video query passes it
	 * as a selection argument.
	 */
	private static String videoMimeType = "video/mp4";
	
	private TextView titleView;
	private TextView selectTextView;
	private ImageView backButton;
	private ImageButton settingButton;
	private Button previewButton;
	private HorizontalListView selectBar;
	private Button confirmButton;
	private SelectBarAdapter<MediaInfo> selectedAdapter;
	private GridView mediaGridView;
	private ListView albumListView;
	private MediaGridAdapter mediaAdapter;
	
	private Context context;
	/**
	 * Sets the confirm label, whether the bottom bar shows, and what is done with the chosen
	 * media; initData falls back to ImageForChat when the intent has no such extra.
	 */
	private ImageForWhat imageForWhat;
	private ChatRoomSession chatSession;
	/**
	 * Shared by the grid adapter and the folder adapter.
	 */
	private ImageLoader2 mediaCache;
	
	private View bottomBar;
	/**
	 * Media type extra from the intent; 1 makes grid cells checkable and 3 hides the bottom bar.
	 */
	private int mediaType;
	/**
	 * 相册的hash值
	 */
	private int bucketId;
	/**
	 * Whether video albums and videos are mixed into the lists; initData forces it off for avatar
	 * picking.
	 */
	private boolean loadVideo;
	private boolean onlyLoadVideo;
	/**
	 * Upper bound on the selection, replaced by the extra_media_count extra in handleIntentArgs;
	 * once reached, further picks only show a toast.
	 */
	private int maxSelectCount = 9;
	private boolean showNum;
	private boolean selectExif;
	private View albumsFolderView;
	/**
	 * Header row for the folder list that stands for the all-photos list, built lazily in
	 * toggleAlbumFolder.
	 */
	private AlbumsMediaInfo allPhotosItem;
	private AlbumsAdapter mAlbumsAdapter;
	/**
	 * Null until AlbumListLoadTask delivers its result through setAlbumList.
	 */
	private List<AlbumsMediaInfo> albumList;
	/** 存放照相机拍照后得到的图片 */
	private String cameraImagePath;
	/**
	 * Null when the extra holds a value other than 0 or 1; the finish paths then behave as for
	 * ORIGINAL.
	 */
	private MediaSizeType mediaSizeType;
	/**
	 * True while the album folder panel is visible; only the end of toggleAlbumFolder flips it.
	 */
	private boolean albumsShown = false;
	private View blankView;
	/**
	 * Stays DEFAULT unless the launching intent names an action; only CHOOSE_IMG, TAKE_IMG and
	 * TAKE_VIDEO let confirmSelection return results directly.
	 */
	private PicturePickenAction pickenAction = PicturePickenAction.DEFAULT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = AlbumsActivity.this;
		// Restores the camera output path, so a capture result that arrives after the activity was
		// recreated can still find its file.
		if (savedInstanceState != null)
			cameraImagePath = savedInstanceState.getString("camera_image_path");
		setContentView(R.layout.albums_media_list);
		mediaCache = new ImageLoader2(this);
		// Views and listeners are set up before the permission prompt, so the screen exists while
		// the user answers it.
		initViews();
		RxPermissions rxPermissions = new RxPermissions(this);
		// No data is queried until both storage permissions are granted; the subscriber gets one
		// combined boolean for the two.
		rxPermissions.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new io.reactivex.functions.Consumer()
				{
					@Override
					public void accept(Object o) throws Exception {
						handlePermissionResult((Boolean) o);
					}

					public void handlePermissionResult(Boolean aBoolean) throws Exception
					{
						if (aBoolean)
						{
							// A true return means the action is TAKE_IMG, so neither the grid nor
							// the album list is loaded.
							if (handleIntentArgs(getIntent()))
								return;
							// The same bundle is passed on so a saved dataset can be shown without
							// querying again.
							initData(savedInstanceState);
						}
						else
						{
							com.sellelor.uc.base.log.LogUtil.warn(tag, "onCreate -> showDeniedToast(UCPermission.REQ_CODE.STORAGE)");
							PermissionUtil2.showPermissionToast(7);
							// Every activity on the stack is closed only when storage access is
							// still missing; an exception there is printed and ignored.
							if (!aBoolean && !PermissionUtil2.hasStoragePermission())
							{
								try
								{
									ActivityStack.getInstance().finishAll(false);
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	private void initViews()
	{
		// Albums are still null here, so the folder adapter starts without data until setAlbumList
		// supplies it.
		bottomBar = findViewById(R.id.common_bottom_bar);
		mediaGridView = (GridView)findViewById(R.id.albums_media_list);
		albumListView = (ListView)findViewById(R.id.album_listView);
		albumsFolderView = findViewById(R.id.albums_folder_view);
		titleView = (TextView)findViewById(R.id.common_title_tv);
		titleView.setOnClickListener(this);
		selectTextView = (TextView)findViewById(R.id.common_select_tv);
		backButton = (ImageView)findViewById(R.id.common_back_btn);
		selectBar = (HorizontalListView)findViewById(R.id.common_select_bar);
		confirmButton = (Button)findViewById(R.id.common_select_confirm_btn);
		previewButton = (Button)findViewById(R.id.common_preview_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		settingButton = (ImageButton)findViewById(R.id.show_setting_btn);
		settingButton.setOnClickListener(this);
		blankView = findViewById(R.id.blank_listView);
		blankView.setOnClickListener(this);
		
		// The grid adapter reads selection state back through isSelected, so it has to be notified
		// whenever selectedAdapter changes.
		mediaAdapter = new MediaGridAdapter(context, R.layout.albums_media_item, mediaCache);
		// Bottom strip of chosen items; each cell hides its label and shows a cached thumbnail, or
		// the default icon while ThumbnailCache loads one into the view.
		selectedAdapter = new SelectBarAdapter<MediaInfo>(context, new ArrayList<MediaInfo>(), new SelectBarAdapter.OnBindListener<MediaInfo>()
		{
			
			@Override
			public void onBind(View view, TextView text, MediaInfo mData)
			{
				ImageView thumbImageView = (ImageView)view;
				text.setVisibility(View.GONE);
				if(mData.path != null){
					Bitmap bitmap = ThumbnailCache.getBitmap(mData.path);
					if (bitmap != null) {
						thumbImageView.setImageBitmap(bitmap);
						thumbImageView.setTag(mData.path);
					} else {
						thumbImageView.setImageResource(R.drawable.albums_default_icon);
						ThumbnailCache.loadThumbnail(AlbumsActivity.this, mData.path, thumbImageView,
                            R.drawable.albums_default_icon);
					}
				}else{
					thumbImageView.setImageResource(R.drawable.albums_default_icon);
				}
			}
		});
		selectBar.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@SensorsDataInstrumented
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Tapping a chosen item removes it, and the grid is refreshed so its check marks
				// and order numbers follow.
				MediaInfo info = selectedAdapter.removeAt(position);
				if(info != null){
					mediaAdapter.notifyDataSetChanged();
					updateSelectionUi();
				}
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		selectBar.setAdapter(selectedAdapter);
		
		mediaGridView.setAdapter(mediaAdapter);
		mediaGridView.setOnItemClickListener(this);
		mediaGridView.setOnScrollListener(this);
		mAlbumsAdapter = new AlbumsAdapter(context, albumList, mediaCache);
		albumListView.setAdapter(mAlbumsAdapter);
		albumListView.setOnItemClickListener(albumItemClickListener);
        // The grid and the folder list share onScrollStateChanged, which pauses grid loading and
        // the folder header during a fling.
        albumListView.setOnScrollListener(this);
	}

	private void initData(Bundle savedInstanceState)
	{
		// Reads the intent extras, sets labels and bars for the purpose, then starts loading; a
		// saved dataset skips the media query, but the album list is always queried again.
		com.sellelor.uc.base.log.LogUtil.info(tag, "initData");
		 // Default 1 keeps grid cells checkable.
		 mediaType = getIntent().getIntExtra("extra_media_type", 1);
		 // -1 stands for the combined all-photos list rather than one folder.
		 bucketId = getIntent().getIntExtra("extra_albums_bucketid", -1);
		 loadVideo = getIntent().getBooleanExtra("extra_albums_is_load_video", true);
		 onlyLoadVideo = getIntent().getBooleanExtra("extra_albums_only_load_video", false);
		 showNum = getIntent().getBooleanExtra("extra_albums_show_num", false);
		 selectExif = getIntent().getBooleanExtra("extra_albums_select_exif", false);
		 if(getIntent().hasExtra("extra_image_for_what"))
		 {
			 imageForWhat = (ImageForWhat)getIntent().getSerializableExtra("extra_image_for_what");
		 }
		 else
		{
			imageForWhat = new ImageForChat();//默认发送图片消息为选择图片
		}
		if (imageForWhat instanceof ImageForChat || imageForWhat instanceof ImageForGroupSend || imageForWhat instanceof ImageForGroupAdd)
		{
			confirmButton.setText(this.getString(R.string.common_send_btn_title));
		}
		else if (imageForWhat instanceof ImageForAvatar)
		{
			// Avatar picking has no bottom bar because onItemClick confirms after one tap, and it
			// never offers videos.
			bottomBar.setVisibility(View.GONE);
			loadVideo = false;
		}
		else if (imageForWhat instanceof ImageForFeedBack)
		{
			confirmButton.setText(this.getString(R.string.common_confirm_btn_title));
		}else
		{
			confirmButton.setText(this.getString(R.string.chatoption_group_next_step));
		}
		
		if(getIntent().hasExtra("extra_chat_session"))
		{
			chatSession = (ChatRoomSession)getIntent().getSerializableExtra("extra_chat_session");
		}
		// updateTitle depends on bucketId and onlyLoadVideo, so it has to run after they are read.
		updateTitle();
		if(mediaType == 3)
		{
			bottomBar.setVisibility(View.GONE);
		}
		mediaAdapter.setCheckable(mediaType == 1);
		if (savedInstanceState != null && savedInstanceState.containsKey("media_dataset"))
		{
			showDataSet((List<MediaInfo>)savedInstanceState.get("media_dataset"));
		}
		else
		{
			// No filter argument is given, so the task starts from images unless onlyLoadVideo or
			// the all-photos case widens the query.
			new MediaQueryTask(loadVideo).executeOnExecutor(ThreadPools.executor, new Integer[0]);
		}
		new AlbumListLoadTask().executeOnExecutor(ThreadPools.executor, new Void[0]);
	}

	@Override
	protected void onStart()
	{
		// Refreshes counters and check marks, because the preview screen may have replaced the
		// selection while this activity was stopped.
		updateSelectionUi();
		mediaAdapter.notifyDataSetChanged();
		selectedAdapter.notifyDataSetChanged();
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// The list produced by the query task is an ArrayList, which is what the cast relies on;
		// initData shows the saved list instead of querying again.
		ArrayList<MediaInfo> outData = (ArrayList<MediaInfo>)mediaAdapter.getData();
		if (outData != null)
		{
			outState.putSerializable("media_dataset", outData);
		}
		if (cameraImagePath != null)
			outState.putString("camera_image_path", cameraImagePath);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		// Releases all three adapters and clears the thumbnail cache; showDataSet checks the
		// adapter for null because a background query can finish after this.
		LogUtil.info(tag, "onDestroy");
		if (mediaAdapter != null)
		{
			mediaAdapter.clear();
			mediaAdapter = null;
		}
		if (selectedAdapter != null)
		{
			selectedAdapter.release();
			selectedAdapter = null;
		}

		if (mAlbumsAdapter != null) {
			mAlbumsAdapter.release();
			mAlbumsAdapter = null;
		}
		ThumbnailCache.clear();
		super.onDestroy();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		 switch (scrollState)
		{
		// When scrolling stops, loading and the header are switched back on, with one redraw so
		// cells bound while they were off are bound again.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 当屏幕停止滚动时调用
			if(!mediaAdapter.isLoadEnabled())
			{
				mediaAdapter.setLoadEnabled(true);
				mediaAdapter.notifyDataSetChanged();
			}

			if (mAlbumsAdapter != null && !mAlbumsAdapter.getShowHeader()) {
				mAlbumsAdapter.setShowHeader(true);
				mAlbumsAdapter.notifyDataSetChanged();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 当用户手指接触GridView调用
			// A finger drag turns loading back on without forcing a redraw.
			mediaAdapter.setLoadEnabled(true);

			if (mAlbumsAdapter != null) {
				mAlbumsAdapter.setShowHeader(true);
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 当手指拖拽滚动时调用
			// During a fling, grid loading and the folder header stay off until the list goes
			// idle.
			mediaAdapter.setLoadEnabled(false);

			if (mAlbumsAdapter != null) {
				mAlbumsAdapter.setShowHeader(false);
			}
			break;
		}

	}

	@SensorsDataInstrumented
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Finds the tapped cell's check box and mask and toggles the item; for avatar picking the
		// same tap also confirms.
		CheckBox box = ((CheckBox)view.findViewById(R.id.albums_media_box));
		View selectedMask = view.findViewById(R.id.albums_selected_mask);
		toggleSelection(box, selectedMask, position);
		if(imageForWhat instanceof ImageForAvatar)
		{
			confirmSelection();
		}
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}
	
	/**
	 * 切换相册列表状态
	 */
	private AdapterView.OnItemClickListener albumItemClickListener = new AdapterView.OnItemClickListener() {
		@SensorsDataInstrumented
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Requeries only when the bucket id differs, and sets bucketId before the task is
			// built because MediaQueryTask copies it into its selection arguments at construction;
			// tapping the current folder only closes the panel.
			AlbumsMediaInfo info = (AlbumsMediaInfo) mAlbumsAdapter.getItem(position);
			if (bucketId != info.bucketId) {
				bucketId = info.bucketId;
				titleView.setText(info.bucketName);
				// The album's own media type becomes the filter, so the video entry loads videos.
				new MediaQueryTask(loadVideo).executeOnExecutor(ThreadPools.executor, new Integer[]{info.mediaType});
			}
			toggleAlbumFolder();
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};

	@SensorsDataInstrumented
	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		if (viewId == R.id.common_back_btn)
		{
			// CHOOSE_IMG and TAKE_IMG callers get RESULT_CANCELED explicitly; other actions use
			// normal back handling.
			if (PicturePickenAction.CHOOSE_IMG.equals(pickenAction) ||
					PicturePickenAction.TAKE_IMG.equals(pickenAction)) {
				cancelAndFinish();
			} else {
				onBackPressed();
			}
		}
		else if (viewId == R.id.common_complete_btn)
		{
			if (PicturePickenAction.CHOOSE_IMG.equals(pickenAction) ||
					PicturePickenAction.TAKE_IMG.equals(pickenAction)) {
				cancelAndFinish();
			} else {
				onBackPressed();
			}
		}
		else if (viewId == R.id.common_preview_btn)
		{

			if(selectedAdapter.size()<=0){
				Toast.makeText(context, getString(R.string.chat_albums_preview_null_msg),
						Toast.LENGTH_LONG).show();
			}else{
				// The selection goes to the preview through SessionManager2's memory cache rather
				// than the intent, and onActivityResult reads it back under the same key.
				SessionManager2.getInstance().putMemoryCache("extra_preview_selected_medialist", selectedAdapter.getItems());
				Intent intent = new Intent(context, ChooseImagePreviewActivity.class);
				IntentUtil2.copyExtras(intent, getIntent());
				intent.putExtra("extra_preview_type", 1);
				intent.putExtra("picture_picken_action_name", pickenAction.getValue());
				intent.putExtra("extra_image_for_what", imageForWhat);
				// Feedback previews use request code 3, whose result is forwarded unchanged; all
				// others use 1.
				if (imageForWhat instanceof ImageForFeedBack)
				{
					startActivityForResult(intent, 3);
				}
				else
				{
					startActivityForResult(intent, 1);
				}
			}
		}
		else if (viewId == R.id.common_select_confirm_btn)
		{
			confirmSelection();
		}else if (viewId == R.id.common_title_tv || viewId == R.id.blank_listView || viewId == R.id.show_setting_btn) {
			toggleAlbumFolder();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 确定
	 */
	private void confirmSelection()
	{
		// An empty selection only shows a toast.
		if(selectedAdapter.size()<=0){
			Toast.makeText(context, getString(R.string.chat_albums_selectedmedia_null_msg),
					Toast.LENGTH_LONG).show();
		}else{

			// Actions set by a calling screen return right away through finishWithSelection,
			// before any purpose-specific handling.
			if (PicturePickenAction.CHOOSE_IMG.equals(pickenAction) || PicturePickenAction.TAKE_IMG.equals(pickenAction)
					|| PicturePickenAction.TAKE_VIDEO.equals(pickenAction))
			{
				finishWithSelection();
				return;
			}

			if (imageForWhat instanceof ImageForChat || imageForWhat instanceof ImageForGroupSend || imageForWhat instanceof ImageForGroupAdd
					|| imageForWhat instanceof ImageForFeedBack)//根据所选页面做对应相关数据判断
			{
				List<MediaInfo> list = selectedAdapter.getItems();
				//判断所选图片大小，做一个记滴
				long imageSize = 0;
				for(MediaInfo info:list)
				{
					imageSize += info.size;
				}
				LogUtil.info(tag, "select media size: " + StringUtil2.formatFileSize(imageSize));
				//系统写死一个字节：1，000，000(1MB)
				if(!NetworkUtil2.isWifiConnected(context) && imageSize>1000000)
				{
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
					{
						@SensorsDataInstrumented
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							switch (which)
							{
							// Declining closes the whole picker, not just the dialog.
							case Dialog.BUTTON_NEGATIVE:
								// 取消发送
								finish();
								break;
							case Dialog.BUTTON_POSITIVE:
								// 继续发送
								startSelectedTask();
								break;
							default:
								break;
							}
							SensorsDataAutoTrackHelper.trackDialog(dialog, which);
						}
					};
					DialogUtil2.showConfirmDialog(getString(R.string.common_prompt_dialog_title),getString(R.string.chat_largemedia_send_prompt_msg,StringUtil2.formatFileSize(imageSize)), context, listener, listener, false);
				}
				else
				{
					startSelectedTask();
				}
			}
			else
			{
				// Other purposes receive the raw MediaInfo items, with no extras and no
				// compression.
				imageForWhat.handleSelectedMedia(context, null, selectedAdapter.getItems());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Landscape gets 4 columns and any other orientation 2; invalidateViews then rebinds the
		// visible cells for the new width.
		setGridColumns(newConfig.orientation);
		mediaGridView.invalidateViews();
		super.onConfigurationChanged(newConfig);
	}
	
	public boolean isSelected(MediaInfo info)
	{
		// Membership is decided by selectedAdapter, so the grid and the bottom strip read the same
		// state.
		return selectedAdapter.hasItem(info);
	}
	
	private int indexOfSelected(MediaInfo info)
	{
		// Zero-based place in selection order; getView adds one, so numbers start at 1.
		return selectedAdapter.getItems().indexOf(info);
	}
	
	private void setGridColumns(int orientation)
	{
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mediaGridView.setNumColumns(4);
		}
		else
		{
			mediaGridView.setNumColumns(2);
		}
	}
	
	private void updateTitle()
	{
		// Video-only mode fixes the title and disables folder switching by hiding the arrow button
		// and removing the title click.
		if(onlyLoadVideo){
			titleView.setText(getText(R.string.chat_all_video_title));
			settingButton.setVisibility(View.GONE);
			titleView.setOnClickListener(null);
		}else{
			if(bucketId  == -1){
				titleView.setText(getText(R.string.chat_all_photo_title));
			}else {
				// For a single folder, the name comes from its most recently taken item; "limit 1"
				// is appended to the sort order to fetch one row, and an empty result leaves the
				// title blank.
				Cursor cursor = getContentResolver().query(filesUri,
						new String[]{MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME},
						MediaStore.Files.FileColumns.BUCKET_ID + "=" + bucketId,
						null, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC limit 1");
				if (cursor != null && cursor.moveToFirst()) {
					String bucketName = cursor.getString(0);
					titleView.setText(bucketName);
				} else {
					titleView.setText("");
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
	
	void showDataSet(List<MediaInfo> mediaList)
	{
		// Replaces the grid contents; it logs instead of failing when onDestroy has already
		// released the adapter.
		if (mediaAdapter != null)
		{
			mediaAdapter.setData(mediaList, bucketId);
		}
		else
		{
			LogUtil.error(tag, "showDataSet->adapter is null");
		}
	}
	
	private void toggleSelection(CheckBox box, View selectedMask, int position)
	{
		// Adding is refused at maxSelectCount; with the default 9, a tenth pick only shows a toast
		// and the box stays unchecked.
		MediaInfo info = mediaAdapter.getMediaInfo(position);
		if (!isSelected(info))
		{
			if(selectedAdapter.size()>= maxSelectCount){
				DialogUtil2.showToastInContext(getString(R.string.chat_mediaselect_max_count_msg,maxSelectCount), context, true);
			}else if (selectExif){
				// With selectExif, a photo is accepted only when both coordinates and the capture
				// time are known; -1 marks a missing value.
				Double[] img_loc = ExifUtil.getLatLng(info.path);
				long img_time = ExifUtil.getDateTime(info.path);
				if (img_loc[0] != -1.0 && img_loc[1] != -1.0 && img_time != -1)
				{
					selectedAdapter.addItem(info);
					box.setChecked(true);
				}
				else
				{
					DialogUtil2.showToastInContext(getString(R.string.bbs_select_exif_image_tip), context, true);
				}
			}else{
				// Single-select purposes clear the previous choice first, so one item stays
				// selected.
				if(!imageForWhat.multiSelect)//为真时为多选照片，所以单选照片要先清空一下原来的数据
				{
					selectedAdapter.clearItems();
				}
				selectedAdapter.addItem(info);
				box.setChecked(true);
			}
		}
		else
		{
			selectedAdapter.removeItem(info);
			box.setChecked(false);
		}
		// Both refreshes run in every branch, including refused picks.
		updateSelectionUi();
		mediaAdapter.notifyDataSetChanged();
	}

	private void startSelectedTask()
	{
		// Copies the selection into a new list, so later taps cannot change what the compression
		// task is working on.
		List<MediaInfo> selected = selectedAdapter.getItems();
		Object[] data = selected.toArray();
		CopyOnWriteArrayList<Object> items = new CopyOnWriteArrayList<Object>(data);
		// Only a successful compression reaches imageForWhat, which gets the MediaContent list and
		// this activity's intent extras; a failed result has no branch here.
		MediaCompressTask task = new MediaCompressTask(context, 1,
				 new OnFinishListener()
				{
					@Override
					public void onFinish(Object obj)
					{
						ReturnMessage2 result = (ReturnMessage2)obj;
						if (result.isSuccess())
						{
							ArrayList<MediaContent> dataList = (ArrayList<MediaContent>)result.body;
							imageForWhat.handleSelectedMedia(context, getIntent().getExtras(), dataList);
						}
					}
				}, true);
		task.executeOnExecutor(ThreadPools.executor, items);
	}

	/**
	 * 更新选择的media数量
	 */
	public void updateSelectionUi() {
		// Shows the count and highlights preview and confirm only while something is selected.
		int size = selectedAdapter.size();
		if (size > 0) {
			selectTextView.setText(getString(R.string.chat_photo_select_msg, size));
			previewButton.setTextColor(getResources().getColor(R.color.common_text_color));
			confirmButton.setTextColor(getResources().getColor(R.color.mg_text_yellow_color));
		} else {
			selectTextView.setText("");
			previewButton.setTextColor(getResources().getColor(R.color.mg_text_grey_color));
			confirmButton.setTextColor(getResources().getColor(R.color.mg_text_grey_color));
		}
	}

	/**
	 * Builds the folder list in the background: one entry per bucket of the intent's media type,
	 * plus a video entry when loadVideo is set. The list is sorted so the known folders come first
	 * and is delivered to setAlbumList on the UI thread.
	 */
	class AlbumListLoadTask extends AsyncTask
	{
		private final Uri contentUri = MediaStore.Files.getContentUri("external");
		private final String[] projection = {
				MediaStore.Files.FileColumns.BUCKET_ID,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns._ID,
				"count(" + MediaStore.Files.FileColumns._ID + ")"
		};
		/**
		 * Relies on the provider wrapping the selection in parentheses: the appended text closes
		 * the WHERE clause and groups rows by the first projected column, the bucket id, so each
		 * row is one folder and count(_id) is its size.
		 */
		private String selection =
				String.format("%s = ?", MediaStore.Files.FileColumns.MEDIA_TYPE) + ") GROUP BY (1";
		/**
		 * Folders are ordered by their newest item.
		 */
		private final String sortOrder = "MAX(" + MediaStore.Files.FileColumns.DATE_TAKEN + ") DESC";
		@Override
		protected Object doInBackground(Object[] params)
		{
			return queryAlbums((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onAlbumsLoaded((ReturnMessage2)result);
		}
		protected ReturnMessage2 queryAlbums(Void... params) {
			ReturnMessage2 result = new ReturnMessage2();
			// errorCode -1 when there is no context, which onAlbumsLoaded only logs.
			if (context == null) {
				result.errorCode = -1;
				return result;
			}
			List<AlbumsMediaInfo> list = new ArrayList<AlbumsMediaInfo>();
			Cursor cursor = context.getContentResolver().query(contentUri, projection, selection,
					new String[]{String.valueOf(mediaType)}, sortOrder);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AlbumsMediaInfo item = new AlbumsMediaInfo();
					item.bucketId = cursor.getInt(0);
					item.mediaType = cursor.getInt(1);
					item.bucketName = cursor.getString(2);
					item.thumbPath = cursor.getString(3);
					item.thumbId = cursor.getInt(4);
					item.count = cursor.getInt(5);
					if (item.count > 0) {
					  list.add(item);
					}
				} while (cursor.moveToNext());
				result.errorCode = 0;
			} else {
				// An empty cursor is reported as error 158, yet video albums are still appended
				// and the list is placed in body; onAlbumsLoaded uses the list only when isSuccess
				// holds.
				result.errorCode = 158;
				LogUtil.error(tag, "cursor is null or move to first fail, cursor = %s", cursor);
			}
			if (cursor != null) {
				cursor.close();
			}
			if (loadVideo) {
				list.addAll(queryVideoAlbums());
			}
			// Ordering: cameraDirHash first, then media100DirHash, then downloadDirHash, then
			// video entries, with every other pair equal. Collections.sort is stable, so those
			// keep the newest-first order from the query; for example folders A, download, camera,
			// B come out as camera, download, A, B.
			Collections.sort(list, new Comparator() {

				@Override
				public int compare(Object o1, Object o2) {
					return compareAlbums((AlbumsMediaInfo) o1, (AlbumsMediaInfo) o2);
				}

				public int compareAlbums(AlbumsMediaInfo a1, AlbumsMediaInfo a2) {
					if (a1.bucketId == Constants.cameraDirHash) {
						return -1;
					} else if (a2.bucketId == Constants.cameraDirHash) {
						return 1;
					}
					if (a1.bucketId == Constants.media100DirHash) {
						return -1;
					} else if (a2.bucketId == Constants.media100DirHash) {
						return 1;
					}
					if (a1.bucketId == Constants.downloadDirHash) {
						return -1;
					} else if (a2.bucketId == Constants.downloadDirHash) {
						return 1;
					}
					if (a1.mediaType == 3) {
						return -1;
					} else if (a2.mediaType == 3) {
						return 1;
					}
					return 0;
				}
			});
			result.body = list;
			return result;
		}

		/**
		 * count() without GROUP BY folds every mp4 video into one row, so this yields at most one
		 * album, titled with the video string.
		 */
		private List<AlbumsMediaInfo> queryVideoAlbums() {
			final String[] videoProjection = {
				MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID,
				"count(" + MediaStore.Video.Media._ID + ")"};
			final String selection = String.format("%s = ?", MediaStore.Video.Media.MIME_TYPE);
			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, selection,
					new String[]{AlbumsActivity.videoMimeType}, null);
			List<AlbumsMediaInfo> list = new ArrayList<AlbumsMediaInfo>();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AlbumsMediaInfo item = new AlbumsMediaInfo();
					// Adding one keeps this entry's id different from the image folder of the same
					// bucket, so albumItemClickListener sees a change and requeries; the video
					// query itself does not filter by bucket.
					item.bucketId = cursor.getInt(0) + 1;
					item.thumbPath = cursor.getString(1);
					item.thumbId = cursor.getInt(2);
					item.count = cursor.getInt(3);
					item.bucketName = getString(R.string.chat_mediaview_video_title);
					item.mediaType = 3;
					if (item.count > 0) {
						list.add(item);
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			return list;
		}
		protected void onAlbumsLoaded(ReturnMessage2 result) {
			if (result.isSuccess()) {
				setAlbumList((List<AlbumsMediaInfo>) result.body);
			} else {
				LogUtil.error(tag, "dataloadTask->onPostExecute->error resultCode = %d", result.errorCode);
			}
		}
	}
	
	/**
	 * Loads the grid contents in the background behind a progress dialog. The selection depends on
	 * the filter passed to execute, onlyLoadVideo, includeVideo and bucketId, and the result goes
	 * to showDataSet.
	 */
	class MediaQueryTask extends AsyncTask
	{
		private Dialog progressDialog;
		private boolean includeVideo;

		@Override
		protected Object doInBackground(Object[] arg0) {
			return queryMedia((Integer[])arg0);
		}

		@Override
		protected void onCancelled(Object result)
		{
			onCancelledResult((ReturnMessage2)result);
		}

		@Override
		protected void onPostExecute(Object result) {
			onMediaLoaded((ReturnMessage2)result);
		}
		
		public MediaQueryTask(boolean includeVideo) {
		  this.includeVideo = includeVideo;
		}
		
		private final String[] projection = {
				MediaStore.Files.FileColumns._ID, 
				MediaStore.Files.FileColumns.MEDIA_TYPE, 
				MediaStore.Files.FileColumns.SIZE, 
				MediaStore.Files.FileColumns.DISPLAY_NAME, 
				MediaStore.Files.FileColumns.DURATION, 
				MediaStore.Files.FileColumns.DATA
		};
		
		private String selectionClause = String.format("%s = ? and %s = ?", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.BUCKET_ID);
		/**
		 * Evaluated when the task is constructed, from the intent's media type and the bucketId
		 * current at that moment.
		 */
		private String[] selectionArgs = {String.valueOf(mediaType), String.valueOf(bucketId)};
		
		/**
		 * Newest first, capped at 1000 rows by a limit appended to the sort order.
		 */
		private String sortClause = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC limit 1000";
		private int mediaTypeFilter = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
		
		/**
         * 后台查询多媒体数据（图片或视频等）
         */
        protected ReturnMessage2 queryMedia(Integer... mediaTypeFilters) {
            LogUtil.info(tag, "dataLoadTask->background");
            // An explicit filter from the folder list wins, but video-only mode overrides it.
            if (mediaTypeFilters != null && mediaTypeFilters.length != 0) {
              mediaTypeFilter = mediaTypeFilters[0];
            }
            if (onlyLoadVideo) {
              mediaTypeFilter = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            }
            ReturnMessage2 result = new ReturnMessage2();
            if (context == null) {
              result.errorCode = -1;
              return result;
            }
            Cursor cursor = null;
            // Video queries drop the bucket condition and match every mp4 video.
            if (mediaTypeFilter == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
              selectionClause = String.format("%s = ? and %s = ?", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE);
              selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), AlbumsActivity.videoMimeType};
            }
            // The all-photos list is images only, or with includeVideo images plus mp4 videos; AND
            // binds tighter than OR, so the clause reads (video and mp4) or image.
            if (bucketId == -1 && !onlyLoadVideo) {
              if (!includeVideo) {
                selectionClause = String.format("%s = ?", MediaStore.Files.FileColumns.MEDIA_TYPE);
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
              } else {
                selectionClause = String.format("%s = ? and %s = ? or %s = ?", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE);
                selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),videoMimeType, String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
              }
            }
            try {
              cursor = context.getContentResolver().query(filesUri, projection, selectionClause,
                      selectionArgs, sortClause);
              List<MediaInfo> mediaList = new ArrayList<MediaInfo>();
              if (cursor != null && cursor.moveToFirst()) {
                do {
                  MediaInfo info = new MediaInfo();
                  info.id = cursor.getInt(0);
                  info.mediaType = cursor.getInt(1);
                  info.size = (int) cursor.getLong(2);
                  info.displayName = cursor.getString(3);
                  // The media store keeps duration in milliseconds; for example 61,500 becomes 61
                  // seconds.
                  info.duration = cursor.getInt(4) / 1000;
                  info.path = cursor.getString(5);
                  if (info.mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    // Videos without a size or duration are dropped, and other items are dropped
                    // when their file no longer exists. Inside a do-while, continue still
                    // evaluates moveToNext, so the loop advances.
                    if (info.size <= 0 || info.duration <= 0) {
                      continue;
                    }
                  } else if (!(new File(info.path).exists())) {
                    LogUtil.info(tag, "media not exist: " + info.path);
                    continue;
                  }

                  mediaList.add(info);
                } while (cursor.moveToNext());
                result.errorCode = 0;
                result.body = mediaList;
                LogUtil.info(tag, "query media count: " + mediaList.size());
              } else {
                // 158 marks an empty or missing cursor and 159 a provider exception; both make
                // onMediaLoaded show the empty-album toast.
                result.errorCode = 158;
                LogUtil.warn(tag, "cursor is null or move to first fail, cursor = %s", cursor);
              }
            } catch (Exception e) {
              result.errorCode = 159;
              LogUtil.error(tag, "contentResolver exception: " + e);
            } finally {
              if (cursor != null) {
                cursor.close();
              }
            }
            return result;
          }
		
		/**
		 * 后台查询多媒体数据完成
		 */
		protected void onMediaLoaded(ReturnMessage2 result)
		{
			// Dismisses the progress dialog first; a successful but empty list shows a toast and
			// still replaces the grid.
			LogUtil.info(tag, "dataloadTask->onPostExecute");
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			if (result.isSuccess())
			{
				List<MediaInfo> mediaList = (List<MediaInfo>)result.body;
				if (mediaList.size() == 0)
				{
					DialogUtil2.showToastInContext(getString(R.string.chat_albums_invalid_picture), context, true);
				}
				showDataSet(mediaList);
			}
			else
			{
				LogUtil.error(tag, "dataloadTask->onPostExecute->error resultCode = %d", result.errorCode);
				DialogUtil2.showToastInContext(getString(R.string.chat_albums_empty_msg), context, true);
			}
			super.onPostExecute(result);
		}
		
		protected void onCancelledResult(ReturnMessage2 result)
        {
            // On cancellation the task only has to close its dialog.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }

            super.onCancelled();
        }
		
		@Override
		protected void onPreExecute()
		{
			// Runs on the UI thread before the query starts; both completion paths dismiss it.
			progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
		}
	}
	
	/**
	 * Keeps its own MediaInfo list instead of ArrayAdapter's storage, so getCount, getItem and
	 * getPosition all go through mediaList; selection state is read from the activity on every
	 * bind.
	 */
	class MediaGridAdapter extends ArrayAdapter
	{
		private Context context;
		private int itemLayoutId;
		private boolean checkable;
		private List<MediaInfo> mediaList;
		private boolean loadEnabled = true;
		private ImageLoader2 mediaCache;
		private int currentBucketId = -100;
		
		@Override
		public void clear()
		{
			// Drops the list so getCount returns 0; setData must be called before the grid can
			// show anything again.
			if (mediaList != null)
			{
				releaseData(); // 清除adapter前需释放数据
				mediaList.clear();
				mediaList = null;
			}
			super.clear();
		}

		@Override
		public Object getItem(int position)
		{
			return getMediaInfo(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		@Override
		public int getPosition(Object item)
		{
			return indexOfMedia((MediaInfo)item);
		}

		public MediaGridAdapter(Context context, int textViewResourceId, ImageLoader2 mediaCache)
		{
			// Resource id 0 is passed because getView inflates itemLayoutId itself.
			super(context, 0);
			this.context= context;
			this.itemLayoutId = textViewResourceId;
			this.checkable = true;
			this.mediaCache = mediaCache;
		}
		
		public boolean isLoadEnabled()
		{
			return loadEnabled;
		}

		public void setLoadEnabled(boolean loadEnabled)
		{
			this.loadEnabled = loadEnabled;
		}

		public void setCheckable(boolean checkable)
		{
			this.checkable = checkable;
		}

		@Override
		public int getCount()
		{
			if(mediaList != null)
			{
				return mediaList.size();
			}
			return 0;
		}
		
		public MediaInfo getMediaInfo(int index)
		{
			// Out-of-range positions, or no list yet, give null instead of throwing.
			if(index >= 0 && index < getCount())
			{
				return mediaList.get(index);
			}
			return null;
		}
		
		public int indexOfMedia(MediaInfo info)
		{
			if(mediaList != null)
			{
				return mediaList.indexOf(info);
			}
			return -1;
		}
		
		public void setData(List<MediaInfo> list,int bucketId)
		{
			this.mediaList = list;
			// Called from showDataSet for both fresh queries and restored datasets;
			// notifyDataSetChanged redraws the grid.
			this.currentBucketId = bucketId;
			notifyDataSetChanged();
		}
		
		public List<MediaInfo> getData()
		{
			return mediaList;
		}
		private void releaseData(){}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MediaInfo info = getMediaInfo(position);
			ThumbHolder thumbHolder;
			// Holder reuse: inflated cells keep their child views in the tag, so recycled cells
			// skip findViewById.
			if(convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(itemLayoutId, null);
				thumbHolder = new ThumbHolder();
				thumbHolder.thumb = (ImageView)convertView.findViewById(R.id.albums_media_thumb);
				thumbHolder.videoInfoPanel = (RelativeLayout)convertView.findViewById(R.id.video_info_panel_layout);
				thumbHolder.durationText = (TextView)convertView.findViewById(R.id.video_time_duration_tv);
				thumbHolder.sizeText = (TextView)convertView.findViewById(R.id.video_size_tv);
				thumbHolder.checkBox = (CheckBox)convertView.findViewById(R.id.albums_media_box);
				thumbHolder.selectedMask = convertView.findViewById(R.id.albums_selected_mask);
				convertView.setTag(thumbHolder);
			}
			else
			{
				thumbHolder = (ThumbHolder)convertView.getTag();
			}
			// 3 is the media store video type; only videos show the duration and size panel.
			boolean isVideo = (info.mediaType == 3); 
			thumbHolder.videoInfoPanel.setVisibility(isVideo ? View.VISIBLE : View.GONE);
			thumbHolder.sizeText.setVisibility(isVideo ? View.VISIBLE : View.GONE);
			if(info.path != null)
			{
				String imagePath = info.path;
				if(isVideo)
				{
					thumbHolder.durationText.setText(DateUtil2.formatDuration(info.duration,false));
					thumbHolder.sizeText.setText(StringUtil2.formatFileSizeWithScale(info.size, 2));
				}

				if (imagePath != null) {
					// A cached bitmap is shown directly; otherwise the placeholder is set and
					// ThumbnailCache loads the thumbnail into this view.
					Bitmap bitmap = ThumbnailCache.getBitmap(imagePath);
					if (bitmap != null) {
						thumbHolder.thumb.setImageBitmap(bitmap);
						thumbHolder.thumb.setTag(info.path);
					} else {
						thumbHolder.thumb.setImageResource(R.drawable.albums_default_icon);
						ThumbnailCache.loadThumbnail(AlbumsActivity.this, imagePath, thumbHolder.thumb,
                            R.drawable.albums_default_icon);
					}
				}

			}else{
				thumbHolder.thumb.setImageResource(R.drawable.albums_default_icon);
			}
			
			// Cells that are unselected or not checkable hide both box and mask, so a recycled
			// cell does not keep an old check mark visible.
			if(checkable)
			{
				if(isSelected(info))
				{
					thumbHolder.checkBox.setChecked(true);
					thumbHolder.checkBox.setVisibility(View.VISIBLE);
					thumbHolder.selectedMask.setVisibility(View.VISIBLE);
					// With showNum the box shows the item's 1-based place in the selection; for
					// example the second pick reads 2.
					if(showNum){
						thumbHolder.checkBox.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_with_num_checkbox));
						thumbHolder.checkBox.setTextSize(14);
						thumbHolder.checkBox.setTextColor(getResources().getColor(R.color.white));
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
							thumbHolder.checkBox.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
						}
						thumbHolder.checkBox.setText((indexOfSelected(info) + 1) + "");
					}
				}
				else
				{
					thumbHolder.checkBox.setVisibility(View.GONE);
					thumbHolder.selectedMask.setVisibility(View.GONE);
				}
			}
			else
			{
				thumbHolder.checkBox.setVisibility(View.GONE);
				thumbHolder.selectedMask.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		class ThumbHolder
		{
			private ImageView thumb;
			private RelativeLayout videoInfoPanel;
			private TextView durationText;
			private TextView sizeText;
			private CheckBox checkBox;
			private View selectedMask;
		}
		
		/**
		 * Check box handler keyed by a position stored in the box's tag; it applies the same
		 * maxSelectCount limit and also refuses videos longer than 60 seconds.
		 */
		private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
		{
			@SensorsDataInstrumented
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				LogUtil.verbose(tag, "onCheckedChanged, tag = %s, isChecked = %b", buttonView.getTag(), isChecked);
				Integer index = (Integer)buttonView.getTag();
				if(index != null)
				{
					MediaInfo info = getMediaInfo(index);
					if(info != null)
					{
						if(isChecked)
						{
							if(selectedAdapter.size()>=maxSelectCount){
								DialogUtil2.showToastInContext(getString(R.string.chat_mediaselect_max_count_msg,maxSelectCount), context, true);
							}else{
								if(info.mediaType == 3 && info.duration > 60){
									DialogUtil2.showToastInContext(getString(R.string.chat_mediaselect_max_duration_msg), context, true);
								}else{
									selectedAdapter.addItem(info);
								}
							}
						}
						else
						{
							selectedAdapter.removeItem(info);
						}
						updateSelectionUi();
					}
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
			}
		};
	}

	private boolean checkSdcard()
	{
		// Shows a message and returns false when external storage is unavailable, so no camera
		// path is created.
		if (!DeviceUtil2.isExternalStorageAvailable())
		{
			LogUtil.warn(tag, "hasSdcard->sdcard not found");
			String msg = context.getString(R.string.common_sdcard_notfound_msg);
			DialogUtil2.showMessage(null, msg, context);
			return false;
		}
		return true;
	}

	/**
	 * 启动相机拍摄图片
	 */
	public void shootImage()
	{
		LogUtil.info(tag, "shootImage");
		if (checkSdcard())
		{
			// The path is set before the permission request, so it is ready for the camera result
			// and for onSaveInstanceState; each call makes a new random jpg name in the temp
			// directory.
			cameraImagePath =  StoragePaths.getTempDir() + DigestUtil.randomUuid()+".jpg";
			RxPermissions rxPermissions = new RxPermissions((Activity)context);
			rxPermissions.request(new String[]{android.Manifest.permission.CAMERA}).subscribe(new io.reactivex.functions.Consumer()
			{
				@Override
				public void accept(Object o) throws Exception {
					handleCameraPermission((Boolean) o);
				}

				public void handleCameraPermission(Boolean aBoolean) throws Exception {
					if (aBoolean) {
						ImageUtils.takePhotoForAvatar((Activity)context, cameraImagePath);
					} else {
						com.sellelor.uc.base.log.LogUtil.warn(tag, "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CAMERA)");
						PermissionUtil2.showPermissionToast(6);
					}
				}
			});

		}
	}

	private void toggleAlbumFolder() {
		// Opens or closes the folder panel and animates the arrow. When the adapter is gone or the
		// all-photos list is still empty, opening returns early without flipping albumsShown, so
		// the next tap tries to open again.
		if (albumsShown) {
			albumsFolderView.setVisibility(View.GONE);
			AnimationUtil.startAnimation(context, settingButton, R.anim.share_iv_down);
		} else {
			AnimationUtil.startAnimation(context, settingButton, R.anim.share_iv_up);
			if (mediaAdapter == null) {
				return;
			}
			if (bucketId == -1 && mediaAdapter.getCount() <= 0) {
				return;
			}
			MediaInfo coverItem = mediaAdapter.getMediaInfo(0);
			// The all-photos header is built once, from the grid's first item and count at the
			// first opening, and reused afterwards.
			if (allPhotosItem == null && coverItem != null) {
				allPhotosItem = new AlbumsMediaInfo();
				allPhotosItem.bucketName = context.getString(R.string.chat_all_photo_title);
				allPhotosItem.bucketId = -1;
				allPhotosItem.count = mediaAdapter.getCount();
				allPhotosItem.mediaType = coverItem.mediaType;
				allPhotosItem.thumbId = coverItem.id;
				allPhotosItem.thumbPath = coverItem.path;
			}
			if (mAlbumsAdapter != null) {
				mAlbumsAdapter.setHeaderItem(allPhotosItem);
			}
			albumsFolderView.setVisibility(View.VISIBLE);
		}
		albumsShown = !albumsShown;
	}

	private void setAlbumList(List<AlbumsMediaInfo> list) {
		// Keeps the list and passes it to the folder adapter if that adapter still exists.
		this.albumList = list;
		if (mAlbumsAdapter != null) {
			mAlbumsAdapter.setAlbums(albumList);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 is handled as a camera capture, 3 as the feedback preview, 1 as the selection
		// preview and 5 as a shot preview; the super call runs for every code.
		switch (requestCode) {
			case 2:
				if (resultCode == RESULT_OK) {
					// The capture counts only if a file exists at the saved path; avatar callers
					// get that path back under extra_file_name, and other callers go on to
					// saveCapturedImage.
					if (!TextUtils.isEmpty(cameraImagePath) && FileUtil.isFileExists(cameraImagePath)) {
						if (imageForWhat instanceof ImageForAvatar)
						{
							Intent clipIntent = new Intent();
							clipIntent.putExtra("extra_file_name", cameraImagePath);
							setResult(RESULT_OK, clipIntent);
							finish();
						}else {
							saveCapturedImage();
						}
					}
		        } else {
					// A cancelled capture closes the picker only when it was opened just to take a
					// photo.
					if (pickenAction.equals(PicturePickenAction.TAKE_IMG)) {
						cancelAndFinish();
					}
		        }
		        break;

			case 3:
				// Without result data this screen stays open.
				if (data == null) {
					return;
				}
				setResult(RESULT_OK, new Intent(data));
                finish();
                break;

			case 1:
				// For group send and group add, result code 111 from the preview sends straight
				// away.
				if (resultCode == 111 && (imageForWhat instanceof ImageForGroupSend || imageForWhat instanceof ImageForGroupAdd)) {
					confirmSelection();
					break;
				}
				if (resultCode == RESULT_OK && data != null) {
					//只预览
					int selectAction = data.getIntExtra("picture_picken_action_name", -1);
					// DEFAULT means the preview only edited the selection, which is read back from
					// the memory cache filled in onClick.
					if (selectAction == PicturePickenAction.DEFAULT.getValue()) {
						List<MediaInfo> items = new ArrayList<MediaInfo>();
						items = (List<MediaInfo>) SessionManager2.getInstance().getMemoryCache("extra_preview_selected_medialist");
						selectedAdapter.setItems(items);
						updateSelectionUi();
						mediaAdapter.notifyDataSetChanged();
						selectedAdapter.notifyDataSetChanged();
						break;
					}
					//点击确定，返回当前选中的图片路径
					if (null != mediaSizeType && mediaSizeType.equals(MediaSizeType.COMPRESSED)) {
						ArrayList<MediaInfo> items = (ArrayList<MediaInfo>) data
								.getSerializableExtra("extra_preview_all_medialist");
						if (items == null) {
							return;
						}
						Object[] itemData = items.toArray();
						CopyOnWriteArrayList<Object> itemSet = new CopyOnWriteArrayList<Object>(itemData);
						MediaCompressTask task = new MediaCompressTask(context, 1, new OnFinishListener() {
							@Override
							public void onFinish(Object obj) {
								ReturnMessage2 result = (ReturnMessage2) obj;
								if (result.isSuccess()) {
									Intent intent = new Intent();
									ArrayList<MediaContent> list = (ArrayList<MediaContent>) result.body;
									if (list != null && list.size() > 0) {
										int index = 0;
										String[] selectedPaths = new String[list.size()];
										for (MediaContent content : list) {
											selectedPaths[index++] = content.media_down_url;
										}
										intent.putExtra("picture_picken_data", selectedPaths);
										intent.putExtra("picture_picken_media_content", list);
									}
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						}, true);
						task.executeOnExecutor(ThreadPools.executor, itemSet);
					} else {
						String[] selectDatas = data.getStringArrayExtra("picture_picken_data");
						finishWithData(selectDatas);
					}
				}
				break;
			case 5:
				if (resultCode == RESULT_OK) {
					final MediaContent mediaContent = (MediaContent) data.getSerializableExtra("extra_media_content");
					if (mediaContent != null) {
						if (pickenAction.equals(PicturePickenAction.TAKE_IMG) ||
								pickenAction.equals(PicturePickenAction.CHOOSE_IMG)) {
							// Pick-only actions return the uploaded url at once.
							finishWithData(new String[]{mediaContent.getMedia_down_url()});
						} else {
							// Other actions open the chat with the content after a 300 ms delay.
							TimerUtil.postTask(new Runnable() {
								@Override
								public void run() {
									openMediaContent(mediaContent);
								}
							}, 300);
						}
					} else {
						if (pickenAction.equals(PicturePickenAction.TAKE_IMG) ||
								pickenAction.equals(PicturePickenAction.CHOOSE_IMG)) {
							cancelAndFinish();
						}
						LogUtil.error(tag, "onActivityResult->preview image: content is null");
					}
				} else if (resultCode == 1) {
					LogUtil.info(tag, "onActviityResult->preview image: retake");
					// Result code 1 asks for a new shot.
					shootImage();
				} else if (resultCode == RESULT_CANCELED) {
					LogUtil.info(tag, "onActviityResult->preview image: canceled");
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 拍照保存处理逻辑
	 */
	private void saveCapturedImage()
	{
		// Avatars go to the clip screen; everything else goes to the shot preview.
		if (imageForWhat instanceof ImageForAvatar)
		{
			ImageUtils.startClipPhoto(this, cameraImagePath);
		}
		else
		{
			ImageUtils.startShootImagePreview(this, cameraImagePath);
		}
	}
	
	public void openMediaContent(MediaContent content)
	{
		ArrayList<MediaContent> list = new ArrayList<MediaContent>();
		list.add(content);
		Intent i = new Intent(Constants.chatAction);
		i.putExtra("extra_media_content_list", list);
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing chat screen and removes the activities
		// above it, and this picker then finishes.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		IntentUtil2.putChatSession(i, chatSession, 1);
		startActivity(i);
		finish();
	}

	/**
	 * 解析从activity启动传递过来的参数
	 */
	private boolean handleIntentArgs(Intent intent) {
		// -1 means no action was given, which keeps pickenAction at DEFAULT; an unknown value
		// makes fromValue return null.
		int intentAction = intent.getIntExtra("picture_picken_action_name", -1);
		maxSelectCount = intent.getIntExtra("extra_media_count",9);

		// 0 maps to ORIGINAL; values other than 0 or 1 give null.
		mediaSizeType = MediaSizeType.fromValue(intent.getIntExtra("extra_media_size_type", 0));

		if (intentAction != -1) {
			pickenAction = PicturePickenAction.fromValue(intentAction);
		}

		// For TAKE_IMG the camera starts only if no capture path exists yet, so a recreated
		// activity waits for the pending result instead of shooting again; returning true makes
		// onCreate skip loading the gallery.
		if (null != pickenAction && pickenAction.equals(PicturePickenAction.TAKE_IMG)) {
			if (TextUtils.isEmpty(cameraImagePath)) {
				shootImage();
			}
			return true;
		}

		return false;
	}

	/**
	 * 图片选择取消, 关闭相册
	 */
	private void cancelAndFinish() {
		setResult(RESULT_CANCELED);
		finish();
	}
	/**
	 * 启动选取图片的图片压缩逻辑
	 */
	private void finishWithSelection() {
		// Without compression the original file paths are returned; if the selection is empty it
		// still returns RESULT_OK, just without the data extra.
		if (mediaSizeType == null || !mediaSizeType.equals(MediaSizeType.COMPRESSED)) {
			Intent intent = new Intent();
			List<MediaInfo> selectedMedia = selectedAdapter.getItems();
			if (selectedMedia != null && selectedMedia.size() > 0) {
				int index = 0;
				String[] selectedPaths = new String[selectedMedia.size()];
				for (MediaInfo mediaInfo : selectedMedia) {
					selectedPaths[index++] = mediaInfo.path;
				}
				intent.putExtra("picture_picken_data", selectedPaths);
			}
			setResult(RESULT_OK, intent);
			finish();
			return;
		}

		List<MediaInfo> selectedMedia = selectedAdapter.getItems();
		Object[] itemData = selectedMedia.toArray();
		CopyOnWriteArrayList<Object> itemSet = new CopyOnWriteArrayList<Object>(itemData);
		final AlbumsActivity activity = this;
		// A compressed result returns both the download url array and the MediaContent list; the
		// activity finishes only on success.
		MediaCompressTask task = new MediaCompressTask(context, 1, new OnFinishListener() {
			@Override
			public void onFinish(Object obj) {
				ReturnMessage2 result = (ReturnMessage2) obj;
				if (result.isSuccess()) {
					Intent intent = new Intent();
					ArrayList<MediaContent> list = (ArrayList<MediaContent>) result.body;
					if (list != null && list.size() > 0) {
						int index = 0;
						String[] selectedPaths = new String[list.size()];
						for (MediaContent content : list) {
							selectedPaths[index++] = content.media_down_url;
						}
						intent.putExtra("picture_picken_data", selectedPaths);
						intent.putExtra("picture_picken_media_content", list);
					}
					activity.setResult(RESULT_OK, intent);
					activity.finish();
				}
			}
		}, true);
		task.executeOnExecutor(ThreadPools.executor, itemSet);
	}
	private void finishWithData(String[] selectDatas) {
		Intent intent = new Intent();
		// Same extra key as the other result paths, so callers read one field regardless of the
		// route.
		intent.putExtra("picture_picken_data", selectDatas);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 枚举MediaSize，用于指示媒体文件压缩相关的选项值。
	 *
	 */
	public enum MediaSizeType {
		/**
		 * 返回原始的未压缩的媒体文件。
		 */
		ORIGINAL(0),

		/**
		 * 返回经过压缩的媒体文件。
		 */
		COMPRESSED(1);

		private final int value;

		MediaSizeType(int value) {
			this.value = value;
		}

		/**
		 * Unknown values give null rather than a default.
		 */
		public static MediaSizeType fromValue(int i) {
			switch (i) {
				case 0:
					return ORIGINAL;
				case 1:
					return COMPRESSED;
				default:
					return null;
			}
		}
	}

	/**
	 * 枚举PicturePickenAction，定义媒体选择页面的操作类型
	 */
	public enum PicturePickenAction {
		/**
		 * 选择图片
		 */
		CHOOSE_IMG(0x00),
		/**
		 * 拍摄图片
		 */
		TAKE_IMG(0x01),
		/**
		 * 选择图片并返回图片url
		 */
		CHOOSE_IMG_AND_SEND(0x02),
		/**
		 * 拍摄图片并返回图片url
		 */
		TAKE_IMG_AND_SEND(0x03),

		/**
		 * 拍摄短视频
		 */
		TAKE_VIDEO(0x04),

		/**
		 * 选择图片或视频
		 */
		CHOOSE_IMAGE_AND_VIDEO(0x05),

		/**
		 * 默认，既不选择图片也不拍摄图片，只做视图展示，为预览页面而存在的enum
		 */
		DEFAULT(0x64);

		private final int value;

		PicturePickenAction(int value) {
			this.value = value;
		}

		/**
		 * This int travels under picture_picken_action_name between this screen and the preview.
		 */
		public int getValue() {
			return value;
		}

		/**
		 * Unknown values give null; DEFAULT is 0x64.
		 */
		public static PicturePickenAction fromValue(int i) {
			switch (i) {
				case 0x00:
					return CHOOSE_IMG;
				case 0x01:
					return TAKE_IMG;
				case 0x02:
					return CHOOSE_IMG_AND_SEND;
				case 0x03:
					return TAKE_IMG_AND_SEND;
				case 0x04:
					return TAKE_VIDEO;
				case 0x05:
					return CHOOSE_IMAGE_AND_VIDEO;
				case 0x64:
					return DEFAULT;
				default:
					return null;
			}
		}
	}
}
