package com.sellelor.sdk.control.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.scan.CaptureActivity;
import com.zbar.lib.ZbarManager;

final class DecodeHandler extends Handler{
	
	CaptureActivity activity = null;

	DecodeHandler(CaptureActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message){
		
		if(message.what == R.id.gsdk_control_decode)
		{
			decode((byte[])message.obj, message.arg1, message.arg2);
		}
		else if(message.what == R.id.gsdk_control_quit)
		{
			Looper.myLooper().quit();
		}
	}
	
	/**
	 * Rotates the preview frame by 90 degrees and decodes it with ZBar.
	 *
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height){
		byte[] rotatedData = new byte[data.length];
		// Rotates the frame clockwise: pixel (x, y) moves to row x, column height-1-y of a frame
		// that is height wide. Only the first width*height bytes are moved, so the rest of the new
		// array stays zero. For a 640x480 frame, source (0,0) lands at index 479.
		for (int y = 0; y < height; y++){
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		// After rotation the frame is height wide and width tall, so the decoder gets the swapped
		// dimensions.
		int tmp = width; // Here we are swapping
		width = height;
		height = tmp;
		
		ZbarManager manager = new ZbarManager();
		// The crop region covers the whole rotated frame.
		String result = manager.decode(rotatedData, width, height, true, 0, 0,
				width, height);
		
		if (result != null){
			if (activity.getHandler() != null){
				Message message = new Message();
				message.obj = result;
				message.what = R.id.gsdk_control_decode_succeeded;
				activity.getHandler().sendMessage(message);
			}
			
		} else{
			if (activity.getHandler() != null){
				activity.getHandler().sendEmptyMessage(R.id.gsdk_control_decode_failed);
			}
		}
	}
	
}
