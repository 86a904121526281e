/*
 * A barcode-scanning screen that shows a camera preview, hands decoding to CaptureActivityHandler
 * and acts on each decoded Result according to the capture action read from the launching intent.
 * The camera opens only when the preview surface exists and the activity is not paused, so
 * onResume and surfaceCreated coordinate through the surfaceReady and paused flags. The handler is
 * dropped in onPause and onDestroy, and in both cases the camera driver is closed. A DEFAULT scan
 * returns the barcode format and text to the caller. An APPCENTER scan is sent to a background
 * task together with a config fetched at creation, and its reply opens a follow-up request or a
 * dialog. Local connection-state broadcasts toggle a network flag and a dialog that blocks
 * scanning while offline.
 */
package external.google.zxing;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.BaseActivity2;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.QrCodeUtil;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.common.ConfRequestTask;
import com.sellelor.uc.biz.common.ScanProcessTask;
import com.sellelor.uc.receiver.NetTypeReceiver;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描界面
 */
public class CaptureActivity extends BaseActivity2 implements SurfaceHolder.Callback
{
    private String tag = CaptureActivity.class.getSimpleName();
    
    private Context context;
    /**
     * Non-null only between a successful initCamera and the next onPause or onDestroy; getHandler
     * returns it, so restartPreview does nothing while it is null.
     */
    private CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * Set and cleared by the surface callbacks; onResume reads it to decide whether to open the
     * camera now or wait for surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Reset to null on every resume and passed unchanged to each new CaptureActivityHandler,
     * together with characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private ResultFeedback resultFeedback;
    
    /**
     * True only when the ringer mode is normal at resume time; silent and vibrate modes turn the
     * beep off.
     */
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer beepPlayer;
    
    NetTypeReceiver connectionReceiver;
    /**
     * Starts true, is cleared by connection state 0 and is set again by state 2; APPCENTER
     * handling stops early while it is false.
     */
    private boolean networkAvailable = true;
    
    /**
     * Filled asynchronously by fetchScanConfig and left null if that request fails or has not
     * finished, in which case null is passed to the PROCESSDATA task.
     */
    private String scanConfig;
    Dialog noNetworkDialog;
    
    /**
     * 扫描后处理动作
     * 
     */
    public enum CaptureAction
    {
        /**
         * Each constant carries the integer code used in the launching intent; fromCode maps codes
         * back to constants.
         */
        DEFAULT(0), // 默认处理
        LOAD(1), // 登录
        APPCENTER(2), // 应用中心
        
        TEST(100); // 测试用
        private final int code;
        
        private CaptureAction(int code)
        {
            this.code = code;
        }
        
        public static CaptureAction fromCode(int code)
        {
            switch (code)
            {
                case 0:
                    return DEFAULT;
                case 1:
                    return LOAD;
                case 2:
                    return APPCENTER;
                case 100:
                    return TEST;
                // Any other code gives null rather than DEFAULT, and that null becomes
                // captureAction.
                default:
                    return null;
            }
        }
        
        /**
         * @return the code
         */
        public int getCode()
        {
            return code;
        }
        
    }
    
    /**
     * Replaced in onCreate by the value parsed from the intent.
     */
    private CaptureAction captureAction = CaptureAction.DEFAULT;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LogUtil.info(tag, "onCreate");
        context = this;
        setContentView(R.layout.scan);
        
        // 判断相机权限, 无权限不能打开本页面
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)
        {
            // Calling finish inside onCreate sends the activity straight to onDestroy. Camera
            // setup, the receiver and the config fetch are therefore skipped, and onDestroy's null
            // checks cover the fields that were never set.
            Toast.makeText(context, context.getString(R.string.chat_media_no_camera_permission_title), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // init camere manager
        CameraManager.init(this);
        
        // parse param
        parseCaptureAction(getIntent());
        
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        surfaceReady = false;
        resultFeedback = new ResultFeedback(this);
        ImageView exitBtn = (ImageView) findViewById(R.id.button_back);
        exitBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // Tapping the back button returns RESULT_CANCELED with an empty intent, the same
                // result as the hardware back key in onKeyDown.
                Intent intent = new Intent();
                CaptureActivity.this.setResult(RESULT_CANCELED, intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        // Runs asynchronously, so a scan can finish before scanConfig is filled.
        fetchScanConfig();
        // Registered here and unregistered in onDestroy, so connection changes are followed for
        // the activity's whole life.
        registerConnectionReceiver();
    }
    
    /**
     * 获取扫描配置
     */
    private void fetchScanConfig()
    {
        // On a failed reply scanConfig keeps its previous value, which is null on a first fetch.
        new ScanProcessTask(context, new OnFinishListener()
        {
            
            @Override
            public void onFinish(Object params)
            {
                handleResult((ReturnMessage2) params);
            }
            
            public void handleResult(ReturnMessage2 msg)
            {
                if (msg.isSuccess())
                {
                    scanConfig = (String) msg.body;
                }
            }
            
        }, false, ScanProcessTask.ScanTaskAction.GETCONFIG).execute();
    }
    
    private void parseCaptureAction(Intent intent)
    {
        // Reads the extra as an int and falls back to code 0 when it is absent. For example, an
        // extra of 2 gives APPCENTER, and an extra of 5 gives null.
        captureAction = CaptureAction.fromCode(intent.getIntExtra("capture_action_str", CaptureAction.DEFAULT.getCode()));
    }
    
    private boolean paused = false;
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // camera status check
        if (!DeviceUtil2.isCameraAvailable())
        {
            // The camera can be taken away while the activity is in the background, so
            // availability is checked again on each resume and the screen is closed if the camera
            // is unavailable.
            Toast.makeText(context, context.getString(R.string.chat_media_no_camera_permission_title), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Cleared before the camera decision so that a surfaceCreated arriving after this point
        // opens the camera.
        paused = false;
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // When the surface survived the pause, no further surfaceCreated will come, so the camera
        // is opened directly. Otherwise surfaceCreated opens it once the surface exists.
        if (surfaceReady)
        {
            initCamera(surfaceHolder);
        }
        else
        {
            surfaceHolder.addCallback(this);
            // Push-buffer surfaces were required for camera preview on old Android versions, and
            // newer versions ignore the setting.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
        {
            playBeep = false;
        }
        // Creates the player only once per activity, and only if beeping is on. A player created
        // earlier is kept even when the ringer mode later changes, but playBeep still gates
        // playback.
        initBeepSound();
        vibrate = true;
        
    }
    
    @Override
    protected void onStart()
    {
        LogUtil.debug(tag, "onStart");
        super.onStart();
        // Applies the current state at start, so an activity started while offline shows the
        // no-network dialog at once rather than waiting for a broadcast.
        onConnectionStateChanged(ImFacade.getConnectionState());
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Set before the camera is released so that a surfaceCreated arriving while paused does
        // not reopen it.
        paused = true;
        if (captureHandler != null)
        {
            // Quitting and nulling the handler turns restartPreview into a no-op and lets
            // initCamera build a fresh handler on the next resume.
            captureHandler.quit();
            captureHandler = null;
        }
        if (CameraManager.get() != null)
        {
            CameraManager.get().closeDriver();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        LogUtil.info(tag, "onDestroy");
        // Repeats the release steps from onPause because onDestroy can be reached without onPause,
        // for example after finish in onCreate. Each step is guarded by a null check.
        if (captureHandler != null)
        {
            captureHandler.quit();
            captureHandler = null;
        }
        if (CameraManager.get() != null)
        {
            CameraManager.get().closeDriver();
        }
        if (resultFeedback != null)
        {
            resultFeedback.shutdown();
        }
        
        if (connectionReceiver != null)
        {
            BroadcastUtil2.unregisterLocalReceiver(connectionReceiver);
        }
        if (null != noNetworkDialog && noNetworkDialog.isShowing())
        {
            noNetworkDialog.dismiss();
        }
        if (beepPlayer != null)
        {
            // Releasing and nulling the player frees its media resources, and the null stops any
            // later beep attempt.
            beepPlayer.release();
            beepPlayer = null;
        }
        
        // Called last, after the camera, feedback, receiver, dialog and player are released.
        super.onDestroy();
    }
    
    private void initCamera(SurfaceHolder surfaceHolder)
    {
        try
        {
            // On either failure the method returns without creating a handler, so no decoding
            // starts and restartPreview stays a no-op until a later resume succeeds.
            CameraManager.get().openDriver(surfaceHolder);
        }
        catch (IOException ioe)
        {
            return;
        }
        catch (RuntimeException e)
        {
            return;
        }
        // Keeps a single handler when the camera is reopened while one still exists.
        if (captureHandler == null)
        {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }
    
    /**
     * 重启扫描
     */
    private void restartPreview()
    {
        // The handler is null while paused or after the camera failed to open, so a restart
        // request is dropped then instead of being queued.
        if (getHandler() == null)
        {
            return;
        }
        // Asks the decode handler to resume preview and decoding after a result has been handled.
        Message.obtain(getHandler(), R.id.restart_preview).sendToTarget();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Reacts only to the first creation after a destroy. The paused check covers a surface
        // that appears after onPause, when opening the camera would hold it in the background.
        if (!surfaceReady)
        {
            surfaceReady = true;
            if (!paused)
            {
                initCamera(holder);
            }
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceReady = false;
    }
    
    public ViewfinderView getViewfinderView()
    {
        return viewfinderView;
    }
    
    public Handler getHandler()
    {
        return captureHandler;
    }
    
    public void drawViewfinder()
    {
        viewfinderView.drawViewfinder();
        
    }
    
    /**
     * 处理扫描结果
     * 
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode)
    {
        // Feedback runs before the action so the beep and vibration happen even though the DEFAULT
        // case finishes the activity right away.
        resultFeedback.onResult();
        playBeepAndVibrate();
        handleResultAction(result, barcode);
    }
    
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer)
        {
            // Rewinds the clip after each play so the next start plays the beep from its
            // beginning.
            mediaPlayer.seekTo(0);
        }
    };
    
    private void initBeepSound()
    {
        if (playBeep && beepPlayer == null)
        {
            // play on the music stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = MediaPlayer.create(this, R.raw.beep);
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            try
            {
                // If setting the volume throws, the player is dropped, which disables the beep
                // because playBeepAndVibrate checks for null.
                beepPlayer.setVolume(0.1f, 0.1f);
            }
            catch (Exception e)
            {
                beepPlayer = null;
            }
        }
    }
    
    private void playBeepAndVibrate()
    {
        if (playBeep && beepPlayer != null)
        {
            beepPlayer.start();
        }
        if (vibrate)
        {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds on every decoded result.
            vibrator.vibrate(200);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Consumes the back key by returning true after setting RESULT_CANCELED, so the
            // default back handling does not run for this key.
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * 扫描完成后处理
     * 
     * @param result
     * @param barcode
     */
    private void handleResultAction(Result result, Bitmap barcode)
    {
        // LOAD and TEST take no action after a decode: no result is returned and the activity
        // stays open.
        switch (captureAction)
        {
            case DEFAULT:
            {
                Intent intent = new Intent();
                // The format is stored by its enum name, for example "QR_CODE", and the decoded
                // text is stored under scan_result.
                intent.putExtra("scan_type", result.getBarcodeFormat().name());
                intent.putExtra("scan_result", result.getText());
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            case LOAD:
                break;
            case APPCENTER:
                // Returns without restarting the preview. Scanning resumes through restartPreview
                // when connection state 2 arrives.
                if (!networkAvailable)
                {
                    LogUtil.error(tag, "APPCENTER STATE has no network!");
                    return;
                }
                // Sends the decoded Result to the PROCESSDATA task with whatever scanConfig holds
                // at that moment.
                ScanProcessTask task = new ScanProcessTask(context, new OnFinishListener()
                {
                    
                    @Override
                    public void onFinish(Object params)
                    {
                        ReturnMessage2 msg = (ReturnMessage2) params;
                        // A missing or failed reply restarts the preview so the user can scan
                        // again.
                        if (null == msg || !msg.isSuccess())
                        {
                            restartPreview();
                            return;
                        }
                        // A successful reply with no body ends here with no dialog and no restart.
                        if (null == msg.body)
                        {
                            return;
                        }
                        final String content = (String) msg.body;
                        // A promotion URL carries its request parameters as query values. Any that
                        // are absent come back as null from getQueryParameter.
                        if (QrCodeUtil.isPromotionUrl(content))
                        {
                            Uri requestUri = Uri.parse(content);
                            String customerCode = requestUri.getQueryParameter("customer_code");
                            String profileId = requestUri.getQueryParameter("profile_id");
                            String siteId = requestUri.getQueryParameter("site_id");
                            String clientType = requestUri.getQueryParameter("client_type");
                            String clientId = requestUri.getQueryParameter("client_id");
                            String productName = requestUri.getQueryParameter("product_name");
                            String macAddress = requestUri.getQueryParameter("mac");
                            // Profile, site and client type are converted to numbers by
                            // StringUtil2.parseNumber, and the request runs on the shared request
                            // executor rather than the default one.
                            new ConfRequestTask(customerCode, StringUtil2.parseNumber(profileId), StringUtil2.parseNumber(siteId), StringUtil2.parseNumber(clientType), clientId, macAddress, productName, new OnFinishListener()
                            {
                                @Override
                                public void onFinish (final Object params)
                                {
                                    handleResult((ReturnMessage2) params);
                                }
                                
                                /**
                                 * 处理推广二维码扫描结果
                                 * @param msg
                                 */
                                public void handleResult(final ReturnMessage2 msg)
                                {
                                    // Failure covers a null reply, a null body or an unsuccessful
                                    // status. An errorCode of -1 selects the invalid-URL message
                                    // and every other failure shows the generic verification
                                    // message. Both the failure and success dialogs restart the
                                    // preview when confirmed.
                                    if (msg == null || msg.body == null || !msg.isSuccess ())
                                    {
                                        String errMsg = getString(R.string.uc_info_qr_verify_failed);
                                        if (null != msg && msg.errorCode == -1)
                                            errMsg = getString(R.string.uc_info_qr_invalid_qr_url);
                                        DialogUtil2.showConfirmDialog("", errMsg, context, new DialogInterface.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick (DialogInterface dialog, int which)
                                            {
                                                restartPreview();
                                                SensorsDataAutoTrackHelper.trackDialog (dialog, which);
                                            }
                                        }, null, false);
                                    }
                                    else
                                        DialogUtil2.showConfirmDialog("", getString(R.string.uc_info_qr_load_succ), context, new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(DialogInterface dialog, int id)
                                            {
                                                restartPreview();
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                                            }
                                        }, null, false);
                                }
                            }).executeOnExecutor(ThreadPools.REQUEST_EXECUTOR, new Void[0]);
                            // Returns so that the generic content dialog below is not shown for
                            // promotion URLs.
                            return;
                        }
                        // The same listener serves both buttons. Only the positive button copies
                        // the scanned text to the clipboard, and either button dismisses the
                        // dialog and closes the activity.
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int id)
                            {
                                if (id == DialogInterface.BUTTON_POSITIVE)
                                {// 将内容复制到剪切板
                                    DeviceUtil2.copyToClipboard(content);
                                }
                                dialog.dismiss();
                                CaptureActivity.this.finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        };
                        // Shows the scanned content after a prefix, with a positive button for
                        // copying and a cancel button.
                        DialogUtil2.showCustomDialog(getString(R.string.scan_result_title), getString(R.string.scan_result_prefix) + content, getString(R.string.scan_result_positive_note), getString(R.string.common_cancel_btn_title), context,
                            onClickListener, onClickListener, false);
                    }
                }, true, ScanProcessTask.ScanTaskAction.PROCESSDATA, scanConfig, result);
                task.execute();
                break;
            case TEST:
                break;
        }
    }
    
    private void registerConnectionReceiver()
    {
        // Listens only for this local broadcast action. NetTypeReceiver passes the integer
        // connection state to the listener.
        IntentFilter intentFilter = new IntentFilter("com.sellelor.uc.action.connState");
        connectionReceiver = new NetTypeReceiver();
        connectionReceiver.setListener(new NetTypeReceiver.NetTypeListener()
        {
            @Override
            public void onNetTypeChanged(int connectionState)
            {
                LogUtil.debug(tag, "onStateChange->connectionState = %d", connectionState);
                onConnectionStateChanged(connectionState);
            }
        });
        BroadcastUtil2.registerLocalReceiver(connectionReceiver, intentFilter);
    }
    
    /**
     * 网络状态改变处理入口
     * 
     * @param state
     */
    private void onConnectionStateChanged(int state)
    {
        // 0: no network
        if (0 == state)
        {
            // Marks the network as unavailable and replaces any dialog already showing, so only
            // one no-network dialog is visible. Confirming it closes the activity.
            networkAvailable = false;
            if (null != noNetworkDialog && noNetworkDialog.isShowing())
            {
                noNetworkDialog.dismiss();
            }
            noNetworkDialog = DialogUtil2.showConfirmDialog(null, getString(R.string.common_nonetwork_msg_scan), context, new DialogInterface.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }, null, false);
        }
        // 2: network available again
        else if (2 == state)
        {
            // Dismisses the offline dialog, restores the flag and restarts scanning. Connection
            // states other than 0 and 2 are ignored.
            if (null != noNetworkDialog && noNetworkDialog.isShowing())
            {
                noNetworkDialog.dismiss();
            }
            networkAvailable = true;
            restartPreview();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        
        // When this activity is embedded in a parent activity, back handling is passed to the
        // parent rather than finishing only this child.
        if (getParent() != null)
        {
            
            getParent().onBackPressed();
            
        }
        else
        {
            
            super.onBackPressed();
            
        }
    }
}
