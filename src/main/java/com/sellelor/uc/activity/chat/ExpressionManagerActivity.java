/*
 * Shows the user's custom expressions in a four-column grid and lets the user select and delete
 * them or add new ones from the camera or from a batch of media. The list is first read from the
 * local database, and after each add or delete LoadEmojiTask syncs with the server by revision,
 * saves the changes and shows the full stored list again. A single add goes through
 * AddExpressionTask, which uploads the file and then registers it with ContactAddTask. A batch
 * arriving through onNewIntent shares the counters addCount, successCount and failCount, which
 * checkAddResult reads to decide when the batch is done. Every successful add or delete sets
 * resultOk, so that finish reports RESULT_OK to the caller.
 */
package com.sellelor.uc.activity.chat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.chat.task.ContactAddTask;
import com.sellelor.uc.activity.groupsend.ImageForGroupAdd;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.data.Expression;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DaoProvider;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.PermissionUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExpressionManagerActivity extends BaseActivity2 implements View.OnClickListener
{
    private final String TAG = "ExpressionManagerActivity";

    private RelativeLayout addLayout, editLayout;
    private GridView gridView;
    private ExpressionAdapter adapter;
    private TextView optionText;
    /**
     * Null until the first load publishes a list; the adapter reads this field directly.
     */
    private List<Expression> expressions;
    /**
     * Used to make each grid cell as tall as a quarter of the screen width.
     */
    private int screenWidth;
    /**
     * Membership is tested with contains and remove, so it relies on Expression equality; it is
     * cleared when edit mode is left or a delete succeeds.
     */
    private List<Expression> selectedExpressions = new ArrayList<Expression>(2);
    private TextView selectAllText, deleteText;
    /**
     * Set after any successful add or delete; finish turns it into RESULT_OK.
     */
    private boolean resultOk;
    /**
     * Path of the file the camera app writes to; onActivityResult reads it back for request code
     * 2.
     */
    private String photoPath;
    /**
     * Shared progress dialog for a whole batch add, closed by checkAddResult once every item has
     * reported.
     */
    private Dialog progressDialog;
    // 批量添加表情的总数、成功数、失败数
    private int addCount, successCount, failCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_expression_manager);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.common_title_tv);
        titleText.setText(getString(R.string.uc_expression_manager_title));
        ImageView backImg = (ImageView) findViewById(R.id.common_back_btn);
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(this);
        optionText = (TextView) findViewById(R.id.common_option_tv);
        optionText.setText(getString(R.string.uc_common_edit));
        optionText.setVisibility(View.VISIBLE);
        optionText.setOnClickListener(this);
        addLayout = (RelativeLayout) findViewById(R.id.add_rl);
        addLayout.setOnClickListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.edit_rl);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        selectAllText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.delete_tv);
        deleteText.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new ExpressionAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap only records the click and selects nothing.
                if (ExpressionManagerActivity.this.editLayout.getVisibility() != View.VISIBLE)
                {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Each tap toggles the item in or out of the selection, and the delete button
                // stays enabled only while at least one item is selected.
                if (selectedExpressions.contains(adapter.getExpression(position)))
                {
                    selectedExpressions.remove(adapter.getExpression(position));
                    adapter.notifyDataSetChanged();
                    deleteText.setEnabled(!selectedExpressions.isEmpty());
                }
                else
                {
                    selectedExpressions.add(adapter.getExpression(position));
                    adapter.notifyDataSetChanged();
                    deleteText.setEnabled(!selectedExpressions.isEmpty());
                }

                updateSelectAllAlpha();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The first load only publishes the local database list ({true, false}); the server is
        // synced only after an add or a delete.
        new LoadEmojiTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Boolean[] {true, false});
    }

    private void updateSelectAllAlpha() {
        if (expressions == null)
        {
            return;
        }
        // Dims "select all" when every item is already selected, for example 5 of 5; with no items
        // and no selection, 0 equals 0 and it is dimmed too.
        selectAllText.setAlpha((selectedExpressions.size() == expressions.size()) ? 0.4f : 1.0f);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("extra_media_content_list"))
        {
            @SuppressWarnings("unchecked")
            List<MediaContent> mediaContentList = (List<MediaContent>) intent.getSerializableExtra("extra_media_content_list");
            // Resetting first leaves addCount at -1 when the list is null or empty, so later
            // results take the single-add path.
            resetAddCounters();
            if (mediaContentList != null && !mediaContentList.isEmpty())
            {
                addCount = mediaContentList.size();
                progressDialog = DialogUtil2.showProgressMessage(getString(R.string.uc_expression_manager_adding), this, null);
                for (MediaContent mc : mediaContentList)
                {
                    // Each item runs without its own dialog (showDialog false), because the shared
                    // progressDialog covers the whole batch.
                    new AddExpressionTask(mc, false).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
                }
            }
        }
    }

    /**
     * -1 marks that no batch is running; the result handlers test addCount > 0 to tell batch items
     * from single adds.
     */
    public void resetAddCounters()
    {
        addCount = -1;
        failCount = 0;
        successCount = 0;
    }

    /**
     * Returns true only once every batch item has reported, closing the dialog and resetting the
     * counters so that later results are not counted. With addCount 3: three successes close
     * quietly, three failures show the full-failure dialog, two successes and one failure show the
     * partial-failure dialog, and fewer than three reports return false.
     */
    private boolean checkAddResult()
    {
        if (addCount == this.successCount)
        {
            resetAddCounters();
            dismissProgress();
            return true;
        }
        if (this.addCount == this.failCount)
        {
            DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title),
                    getString(R.string.uc_expression_manager_add_fail),
                    getString(R.string.meeting_record_known),
                    null,
                    ExpressionManagerActivity.this,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
                        }
                    },
                    null,
                    false);
            resetAddCounters();
            dismissProgress();
            return true;
        }
        else if (addCount == (this.successCount + this.failCount))
        {
            DialogUtil2.showCustomDialog(getString(R.string.common_prompt_dialog_title),
                    getString(R.string.uc_expression_manager_add_part_fail),
                    getString(R.string.meeting_record_known),
                    null,
                    ExpressionManagerActivity.this,
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(arg0, arg1);
                        }
                    },
                    null,
                    false);
            resetAddCounters();
            dismissProgress();
            return true;
        }
        return false;
    }

    private void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.common_back_btn:// 返回
            {
                onBackPressed();
                break;
            }
            case R.id.common_option_tv:// 编辑/取消
            {
                // Edit mode cannot be entered with nothing to edit; the early return still records
                // the click.
                if (expressions == null || expressions.isEmpty())
                {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Switches between add mode and edit mode; leaving edit mode also drops the
                // selection and refreshes the checkmarks.
                if (addLayout.getVisibility() == View.VISIBLE)
                {
                    addLayout.setVisibility(View.GONE);
                    editLayout.setVisibility(View.VISIBLE);
                    optionText.setText(getString(R.string.msg_cancel_menu_title));
                }
                else
                {
                    addLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    optionText.setText(getString(R.string.uc_common_edit));
                    selectedExpressions.clear();
                    adapter.notifyDataSetChanged();
                    updateSelectAllAlpha();
                }
                break;
            }
            case R.id.select_all_tv:// 全选
            {
                if (expressions != null)
                {
                    selectedExpressions.clear();
                    selectedExpressions.addAll(expressions);
                    deleteText.setEnabled(!selectedExpressions.isEmpty());
                    adapter.notifyDataSetChanged();
                    updateSelectAllAlpha();
                }
                break;
            }
            case R.id.delete_tv:// 删除
            {
                if (!selectedExpressions.isEmpty())
                {
                    // The server receives the index values of the selected items as a JSON array
                    // string, for example [3,7].
                    JSONArray array = new JSONArray();
                    for (Expression expression : selectedExpressions)
                    {
                        array.put(expression.index);
                    }
                    new DeleteExpressionTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, array.toString());
                }
                break;
            }
            case R.id.add_rl://添加表情到新的
            {
                // The menu entries are string resource IDs, and the callback compares the chosen
                // ID against them; the cancel entry matches neither branch and only closes the
                // menu.
                List<Integer> pickList = new ArrayList<Integer>(3);
                pickList.add(R.string.chatmedia_photo_label);//从手机相册添加
                pickList.add(R.string.chatmedia_shoot_label);//从手机相机添加
                pickList.add(R.string.msg_cancel_menu_title);//取消
                DialogUtil2.showMsgMenu(null, pickList, this, new DialogItemClickListener()
                {
                    @Override
                    public void onDialogItemClick(Dialog dialog, int res) {
                        if (res == R.string.chatmedia_photo_label)
                        {
                            openAlbum();
                        }
                        else if (res == R.string.chatmedia_shoot_label)
                        {
                            //检测拍照权限
                            new RxPermissions(ExpressionManagerActivity.this)
                                    .request(new String[]{Manifest.permission.CAMERA})
                                    .subscribe(new Consumer<Boolean>()
                                    {
                                        @Override
                                        public void accept(Boolean result) throws Exception {
                                            // The camera opens only when the CAMERA permission is
                                            // granted; otherwise a permission toast is shown.
                                            if (result)
                                            {
                                                shootImage();
                                            }
                                            else
                                            {
                                                LogUtil.d(TAG, "registerReceiver -> showDeniedToast(UCPermission.REQ_CODE.CAMERA)");
                                                PermissionUtil2.showPermissionToast(6);
                                            }
                                        }
                                    });
                        }

                        // Reached for every choice, including cancel.
                        dialog.dismiss();
                    }
                }, false);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces the list and redraws the grid without changing the selection.
     */
    private void setExpressions(List<Expression> expressions) {
        this.expressions = expressions;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the activity's expressions list directly and reports 0 items while it is null.
     */
    class ExpressionAdapter extends BaseAdapter
    {
        @Override
        public Object getItem(int position) {
            return getExpression(position);
        }

        @Override
        public int getCount() {
            return expressions != null ? expressions.size() : 0;
        }

        public Expression getExpression(int position) {
            return expressions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are reused through the holder pattern; new rows get a height of screenWidth / 4, so
         * a 1080 px wide screen gives 270 px rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressionViewHolder holder = null;
            if (convertView == null)
            {
                holder = new ExpressionViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.uc_expression_manager_item, parent, false);
                holder.thumbView = (ImageView) convertView.findViewById(R.id.iv);
                holder.selectedView = convertView.findViewById(R.id.selected_rl);
                convertView.setTag(holder);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth / 4));
            }
            else
            {
                holder = (ExpressionViewHolder) convertView.getTag();
            }
            Expression expression = getExpression(position);
            // The thumbnail is decoded from its base64 string each time a row is bound.
            holder.thumbView.setImageBitmap(ImageUtils.decodeBase64Thumb(expression.thumbnail));
            holder.selectedView.setVisibility(selectedExpressions.contains(adapter.getExpression(position)) ?
                    View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    class ExpressionViewHolder
    {
        ImageView thumbView;
        View selectedView;
    }

    /**
     * params[0] publishes the local database list first through onProgressUpdate, and params[1]
     * then syncs with the server; the result reaches onPostExecute.
     */
    class LoadEmojiTask extends AsyncTask<Boolean, List<Expression>, ReturnMessage2>
    {
        @Override
        protected ReturnMessage2 doInBackground(Boolean... params) {
            return loadCustomEmojis(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 returnMessage) {
            onEmojiLoaded(returnMessage);
        }

        @Override
        protected void onProgressUpdate(List<Expression>[] values) {
            onEmojiProgress(values);
        }

        /**
         * Returns null when no sync is requested, the request fails or the server reports no
         * changes, and onEmojiLoaded then leaves the grid as it is.
         */
        protected ReturnMessage2 loadCustomEmojis(Boolean... params) {
            if (params[0])
            {
                publishProgress(DaoProvider.ExpressionDao.getInstance().getExpressions());
            }
            if (params[1])
            {
                //1-获取本地最新版本
                long myMaxRevision = DaoFactory.getTimestampDAO().queryFirst(
                        'e', SessionManager2.getInstance().getUserId());

                //2-拉取自上一版本以来的数据
                ReturnMessage2 response = UcRequestApi.getInstance().listExpressions(myMaxRevision,
                        myMaxRevision > 0 ? 0 : 1);

                // The request sends the stored revision, with a second argument of 1 only when
                // that revision is 0 or less.
                if (response.isSuccess())
                {
                    // The server's revision in data is stored when present, otherwise the device
                    // clock, and it is stored even when the body brings no items.
                    long newRevision = System.currentTimeMillis();
                    if (response.data != null)
                    {
                        newRevision = ((Long) response.data).longValue();
                    }

                    //3-更新本地最新版本
                    DaoFactory.getTimestampDAO().insertOrUpdate('e',
                            SessionManager2.getInstance().getUserId(), newRevision);

                    if (response.body != null)
                    {
                        // Only a non-empty change list is saved; the body is then replaced with
                        // the whole list re-read from the database, so the grid shows every
                        // expression and not just the changes.
                        final List<Expression> customEmojiList = (List<Expression>) response.body;
                        if (!customEmojiList.isEmpty())
                        {
                            //4-保存到数据库
                            DaoProvider.ExpressionDao.getInstance().saveExpressions(customEmojiList);
                            response.body = DaoProvider.ExpressionDao.getInstance().getExpressions();
                            return response;
                        }
                    }
                }
                else
                {
                    LogUtil.d(TAG, "CustomEmojiLoadTask-> return  err");
                }
            }
            return null;
        }

        @SafeVarargs
        protected final void onEmojiProgress(List<Expression>... emojiLists) {
            // Only the first published list is used.
            if (emojiLists != null)
            {
                setExpressions(emojiLists[0]);
            }
        }

        protected void onEmojiLoaded(ReturnMessage2 result) {
            if (result != null && result.isSuccess())
            {
                setExpressions((List<Expression>) result.body);
            }
        }
    }

    /**
     * The progress dialog opens in onPreExecute on the UI thread and closes in onDeleteResult
     * whatever the outcome.
     */
    class DeleteExpressionTask extends AsyncTask<String, Void, ReturnMessage2>
    {
        Dialog dialog;

        @Override
        protected ReturnMessage2 doInBackground(String... params) {
            return deleteExpressions(params);
        }

        @Override
        protected void onPostExecute(ReturnMessage2 result) {
            onDeleteResult(result);
        }

        @Override
        protected void onPreExecute() {
            dialog = DialogUtil2.showProgressMessage(getString(R.string.common_deleting_msg),
                    ExpressionManagerActivity.this, null);
        }

        protected ReturnMessage2 deleteExpressions(String... params) {
            return UcRequestApi.getInstance().deleteExpression(params[0]);
        }

        protected void onDeleteResult(ReturnMessage2 result) {
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            // On success the screen leaves edit mode and starts a server sync ({false, true}) to
            // refresh the grid; the local list is not edited directly.
            if (result.isSuccess())
            {
                selectedExpressions.clear();
                adapter.notifyDataSetChanged();
                editLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                optionText.setText(getString(R.string.uc_common_edit));
                resultOk = true;
                new LoadEmojiTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Boolean[]{false, true});
            }
            else
            {
                DialogUtil2.showToast(getString(R.string.meeting_record_delete_failure), false);
            }
        }
    }

    /**
     * Works in two stages: the upload runs on the worker thread, and its callback publishes a
     * stage code that onUploadProgress handles on the UI thread, where 0 starts registration
     * through ContactAddTask and 1 is treated as a failure.
     */
    class AddExpressionTask extends AsyncTask<Void, Integer, ReturnMessage2>
    {
        MediaContent content;
        Dialog dialog;
        boolean showDialog;

        /**
         * Leaves showDialog false, so no dialog of its own is shown.
         */
        public AddExpressionTask(MediaContent content) {
            this.content = content;
        }

        public AddExpressionTask(MediaContent content, boolean showDialog) {
            this.content = content;
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog)
            {
                dialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg), ExpressionManagerActivity.this, null);
            }
        }

        @Override
        protected ReturnMessage2 doInBackground(Void... params) {
            return uploadMedia(params);
        }

        @Override
        protected void onProgressUpdate(Integer[] values) {
            onUploadProgress(values);
        }

        /**
         * media_down_url holds the local file path going in. In the callback, accboxId 0 with
         * progress of 100 or more replaces it with the returned streamId and publishes 0, accboxId
         * 1 publishes 1, and any other callback is ignored.
         */
        protected ReturnMessage2 uploadMedia(Void[] params) {
            ReturnMessage2 result = FileTransportManager.instance()
                    .fsUpload(content.getMedia_down_url(), 0L, 8, new FileTransportFS.FSUploadCallBack()
                    {
                        @Override
                        public void callBack(long traceId, String path, String localPath, int accboxId, int progress, String streamId, String vipFlag) {
                            if (accboxId == 0)
                            {
                                if (progress >= 100)
                                {
                                    content.setMedia_down_url(streamId);
                                    publishProgress(0);
                                }
                            }
                            else if (accboxId == 1)
                            {
                                publishProgress(1);
                            }
                        }
                    });
            return result;
        }

        protected void onUploadProgress(final Integer[] values) {
            if (values == null || values.length <= 0)
            {
                return;
            }

            if (values[0].intValue() == 0)
            {
                // Registers the uploaded file using its name, its new stream URL and its
                // thumbnail; the listener runs handleResult with the outcome.
                new ContactAddTask(ExpressionManagerActivity.this, content.media_filename, null, content.media_down_url,
                        content.media_thumb, 0, new OnFinishListener()
                {
                    @Override
                    public void onFinish(Object result) {
                        handleResult((ReturnMessage2) result);
                    }

                    public void handleResult(ReturnMessage2 result) {
                        if (dialog != null && dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        if (result.isSuccess() || result.errorCode == 12000)// 错误码 12000 按成功处理
                        {
                            resultOk = true;
                            // A positive addCount means this item belongs to a batch. The reload
                            // then waits until checkAddResult reports that all items finished;
                            // a failed last item reloads too when any item succeeded.
                            if (addCount > 0)
                            {
                                successCount++;
                                if (checkAddResult())
                                {
                                    new LoadEmojiTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Boolean[]{false, true});
                                }
                            }
                            else
                            {
                                // A single add outside a batch reloads as soon as it succeeds.
                                new LoadEmojiTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Boolean[]{false, true});
                            }
                        }
                        else
                        {
                            if (addCount > 0)
                            {
                                failCount++;
                                // Read before checkAddResult, because that call resets
                                // successCount to 0 once the batch ends.
                                boolean anySuccess = successCount > 0;
                                if (checkAddResult() && anySuccess)
                                {
                                    new LoadEmojiTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Boolean[]{false, true});
                                }
                            }
                            else
                            {
                                // Outside a batch, a failure only shows a toast.
                                DialogUtil2.showToast(getString(R.string.common_contact_adding_fail_msg), false);
                            }
                        }
                    }
                }).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
            }
            else if (values[0].intValue() == 1)
            {
                // Upload failure: the same batch accounting as a failed registration, or a toast
                // for a single add.
                if (dialog != null && dialog.isShowing())
                {
                    dialog.dismiss();
                }
                if (addCount > 0)
                {
                    failCount++;
                    boolean anySuccess = successCount > 0;
                    if (checkAddResult() && anySuccess)
                    {
                        new LoadEmojiTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Boolean[]{false, true});
                    }
                }
                else
                {
                    DialogUtil2.showToast(getString(R.string.common_send_failure_msg), false);
                }
            }
        }
    }

    /**
     * Requires external storage; the picker is asked for images only, with video loading off.
     */
    public void openAlbum() {
        if (!checkSdcard())
            return;

        //打开手机相册选择相片
        Intent albumsIntent = new Intent(this, AlbumsActivity.class);
        albumsIntent.putExtra("extra_media_type", 1);
        albumsIntent.putExtra("extra_image_for_what", new ImageForGroupAdd(getClass()));
        albumsIntent.putExtra("extra_albums_is_load_video", false);
        startActivityForResult(albumsIntent, 100);
    }

    public void shootImage() {
        if (!checkSdcard()) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Installs an empty StrictMode VM policy, which clears any VM checks set earlier in
            // the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        //开启相机拍照
        Intent shootIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        // A new file with a random UUID name is created in the temp directory before the camera
        // starts; if it cannot be created, the camera is not opened.
        photoPath = StoragePaths.getTempDir() + DigestUtil.randomUuid() + ".jpg";
        File file = new File(photoPath);
        try
        {
            file.createNewFile();
        }
        catch (IOException e)
        {
            LogUtil.e(TAG, "shootImage->io exception: %s", e.getMessage());
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(this, getPackageName() + ".FileReceiveActivity.fileprovider", file);
        }
        else
        {
            uri = Uri.fromFile(file);
        }
        shootIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app access the content URI it is given.
        shootIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(shootIntent, 2);
    }

    private boolean checkSdcard() {
        // Shows a message dialog and returns false when external storage is unavailable.
        if (!DeviceUtil2.isExternalStorageAvailable())
        {
            LogUtil.d(TAG, "hasSdcard->sdcard not found");
            DialogUtil2.showMessage(null, getString(R.string.common_sdcard_notfound_msg), this);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK is handled: the captured photo is compressed, and the
        // resulting MediaContent goes to a single-item AddExpressionTask.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 2)//拍照回来
            {
                if (!TextUtils.isEmpty(photoPath) && FileUtil.fileExists(photoPath))
                {
                    final Dialog sendingDialog = DialogUtil2.showProgressMessage(getString(R.string.common_sending_msg), this, null);
                    new MediaCompressTask(this, 3, new OnFinishListener()
                    {
                        @Override
                        public void onFinish(Object result) {
                            handleResult((ReturnMessage2) result);
                        }

                        public void handleResult(ReturnMessage2 result) {
                            if (result.isSuccess())
                            {
                                final MediaContent media = (MediaContent) result.body;
                                new AddExpressionTask(media).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, new Void[0]);
                            }
                            else
                            {
                                DialogUtil2.showToast(getString(R.string.common_send_failure_msg), false);
                            }

                            // The sending dialog closes on both outcomes, after the add task has
                            // been started on success.
                            if (sendingDialog != null && sendingDialog.isShowing())
                            {
                                sendingDialog.dismiss();
                            }
                        }
                    }, true).executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, photoPath);
                }
            }
        }
    }

    @Override
    public void finish() {
        // Without a successful change the default result is left in place, which the caller sees
        // as RESULT_CANCELED.
        if (resultOk)
        {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
