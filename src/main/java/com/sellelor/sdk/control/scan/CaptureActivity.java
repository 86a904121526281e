/*
 * Reads box ids from QR codes in the camera preview and hands the first decoded id to
 * InputBoxIDConnectActivity. initData starts a DecodeThread. surfaceCreated opens the camera with
 * this activity as preview callback. onPreviewFrame passes one frame at a time to the decode
 * thread, which reports back through the main-thread handler: a failure lets the next frame
 * through, and a success opens the connect screen. The decoding flag is the state shared between
 * these steps. Closing the camera and quitting the decode thread happen in onDestroy.
 */
package com.sellelor.sdk.control.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.core.base.BaseActivity;
import com.sellelor.sdk.control.core.base.IPresenter;
import com.sellelor.sdk.control.zbar.lib.decode.DecodeThread;

/**
 * Scans the box's QR code with the camera; the code's text is the box id, which
 * InputBoxIDConnectActivity then connects to and joins the conference through.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private DecodeThread decodeThread;
    private boolean decoding;

    /**
     * Bound to the main looper, so decoding is only changed on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.gsdk_control_decode_succeeded) {
                onScanResult((String) message.obj);
            } else if (message.what == R.id.gsdk_control_decode_failed) {
                // Clearing the flag lets the next preview frame go to the decoder. After a success
                // the flag stays set, so no more frames are sent while the activity finishes.
                decoding = false;
            }
        }
    };

    /**
     * The handler reacts only to the decode succeeded and failed ids.
     */
    public Handler getHandler() {
        return handler;
    }

    @Override
    protected int getMode() {
        return 2;
    }

    @Override
    protected void getViews() {
        setContentView(R.layout.gsdk_control_activity_capture);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void initData() {
        // The thread must run before the first preview frame, since onPreviewFrame posts to its
        // handler.
        decodeThread = new DecodeThread(this);
        decodeThread.start();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.input_box_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaptureActivity.this, InputBoxIDConnectActivity.class));
                // Finishing removes the scanner from the back stack, so Back does not return to
                // it.
                finish();
            }
        });
    }

    @Override
    protected void setViewsValue() {
    }

    @Override
    protected IPresenter getPresenter() {
        return null;
    }

    @Override
    protected View getSnackbarOfParentView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The camera is closed first so that no frame is posted to a decode thread that is
        // quitting.
        closeCamera();
        Message.obtain(decodeThread.getHandler(), R.id.gsdk_control_quit).sendToTarget();
        super.onDestroy();
    }

    /** A frame goes to the decoder while none is being decoded. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (decoding) {
            return;
        }
        // The flag is set before posting, so frames that arrive while this one is decoded are
        // dropped.
        decoding = true;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Width and height travel as arg1 and arg2 and the raw frame as obj, since the decoder
        // needs the preview size to read the buffer.
        decodeThread.getHandler().obtainMessage(R.id.gsdk_control_decode, size.width, size.height, data).sendToTarget();
    }

    private void onScanResult(String boxId) {
        Intent intent = new Intent(this, InputBoxIDConnectActivity.class);
        // Surrounding whitespace in the scanned text is removed before the id is passed on.
        intent.putExtra("joinConference_BoxId", boxId.trim());
        startActivity(intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null when there is no back-facing camera; the next call then
            // throws and ends up in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure releases whatever was opened and points the user to typing the id
            // instead.
            closeCamera();
            Toast.makeText(this, "Unable to open the camera. Please enter the box ID instead.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame reaches onPreviewFrame
            // afterwards.
            camera.setPreviewCallback(null);
            camera.release();
            // Nulling makes a second call a no-op, because both surfaceDestroyed and onDestroy
            // close the camera.
            camera = null;
        }
    }
}
