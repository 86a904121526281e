/*
 * Process-wide entry point that loads the native SDK libraries, hands out the native service, and
 * wires Android system events into the SDK. The static initializer loads the libraries and creates
 * the shared gnettangsdk and headset-plug model. init, called once with a Context, then starts the
 * headset model, registers receivers for USB, Bluetooth and volume broadcasts, and builds the
 * touch, AV engine, address book, network and configuration pieces. USB attach and detach of a
 * device with a fixed product name, and such a device already present at registration, are
 * reported to native code through a native method; the other receivers only log.
 */
package com.tang.gnettangsdk;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.cydelix.tang.network.NetworkUtils;
import com.tang.addressbook.AddressBook;
import com.tang.eventmodel.CHeadsetPlugEventModel;
import com.tang.eventmodel.IHeadsetPlugEventModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class GNetTangSDKWrapper {
	private static final String TAG = "GNetTangSDKWrapper";
    public static gnettangsdk tangsdk;
	private static GNetTangSDKWrapper gnetSDKHelper =null;

	private static CHeadsetPlugEventModel mHeadsetPlugEventModel;
	private static Context mContext;
	private static boolean mIsInited = false;
	static {
        // Either C++ runtime may be absent, so each is tried alone and a failure is ignored.
        try {
            System.loadLibrary("gnustl_shared");
        }
        catch( java.lang.UnsatisfiedLinkError e ) {
        }
        try {
            System.loadLibrary("c++_shared");
        }
        catch( java.lang.UnsatisfiedLinkError e ) {
        }
        // The three core libraries share one try, so if one fails to load the ones after it are
        // skipped and the error goes to stderr; the objects below are still created.
        try {
            System.loadLibrary("AudioEngineCore");
            System.loadLibrary("AVEngineCore");
            System.loadLibrary("GNetTangSDK");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("Cannot load GNetTangSDK library:\n " + e.toString());
        }
		tangsdk = new gnettangsdk();
		mHeadsetPlugEventModel = new CHeadsetPlugEventModel();
	}

	private GNetTangSDKWrapper() { }

	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[512];
		int read;

		// read returns -1 at end of stream, ending the loop; data moves in chunks of at most 512
		// bytes.
		while ((read = in.read(buffer)) > 0)
			out.write(buffer, 0, read);
	}

	private static void createBundledBinary(String source, String destination) throws IOException {

		final File f = new File(destination);

		// Missing parent directories and the file are created first; an existing destination is
		// overwritten from the start by the output stream.
		if( !f.exists() ) {
			final File dir = f.getParentFile();
			if( !dir.exists() )
				dir.mkdirs();

			f.createNewFile();
		}

		final FileInputStream is = new FileInputStream(source);
		final FileOutputStream os = new FileOutputStream(f);
		copyFile(is, os);
		is.close();
		os.close();
	}

	public static IGNetTangService getGNetTangService()
	{
		return gnettangsdk.getGNetTangService();
	}

	public static GNetTangSDKWrapper getInstance()
	{
		if (gnetSDKHelper == null)
		{
			gnetSDKHelper = new GNetTangSDKWrapper();
		}
		return gnetSDKHelper;
	}
	public IHeadsetPlugEventModel getHeadsetPlugEventModel() {
		return mHeadsetPlugEventModel;
	}

	private static BroadcastReceiver _usbDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// getProductName on UsbDevice exists only from API 21, so older platforms skip the
			// broadcast entirely.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				try {
					String action = intent.getAction();
					UsbDevice usbDevice = (UsbDevice) intent
							.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					GNetTangLogger.info("USB devices action=" + action + " " + usbDevice.getProductName());

					// Attach reports true and detach false; any exception, such as a missing
					// device extra, is caught and logged at info level.
					if (AVEgineCore.isUsbAudio(usbDevice)
							&& "Konftel".equalsIgnoreCase(usbDevice.getProductName())) {
						notifyKonftelEquipment(UsbManager.ACTION_USB_DEVICE_ATTACHED.equalsIgnoreCase(action));
					}
				} catch (Exception e) {
					GNetTangLogger.info("USB devices error=" + e.getMessage());
				}
			}
		}
	};

	@SuppressLint("MissingPermission")
    private static BroadcastReceiver _bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// BluetoothDevice.getType needs API 18; actions other than connect and disconnect
			// return before any logging, and %d holds the device type constant as returned.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				String action = intent.getAction();
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String message = null;
				if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
					message = String.format(Locale.getDefault(),
							"bluetooth device[%s,%d] connected.",
							device.getName(), device.getType());
				}else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
					message = String.format(Locale.getDefault(),
							"bluetooth device[%s,%d] disconnected.",
							device.getName(), device.getType());
				}else{
					return;
				}
				GNetTangLogger.info(message);
				Log.d(TAG, message);
			}
		}
	};

	public static String nativeLibrariesDir(Context context) {
		try {
			// Returns the app's native library directory with a trailing slash, or null if the
			// package lookup fails.
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).nativeLibraryDir + "/";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void init(Context context) {
		// mIsInited is set only after every step, so if an unguarded early step throws, a later
		// call runs init again from the top.
		if (mIsInited) return;

		mContext = context;
		mHeadsetPlugEventModel.init(mContext);
		registerUsbDeviceBroadcast( context );
		registerBluetoothBroadcast(context);
		registerVolumeBroadcast( context );

        // Each subsystem sits in its own try so one failure, printed to stderr, does not stop the
        // rest; the constructed objects are not kept in fields here.
        try {
			TouchEventHandler tevh = new TouchEventHandler();
			TangJniInterface.initJNI();
			TangImageView.init();

		} catch (Exception e) {
			System.err.println("Cannot init TouchEventhandler:\n " + e.toString());
		}

        try {
            AVEgineCore avengine = new AVEgineCore(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init AVEgineCore:\n " + e.toString());
		}

        try {
			AddressBook gAddressBook = new AddressBook(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init AddressBook:\n " + e.toString());
		}

		try {
			NetworkUtils.getInstance().initialize(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init Network:\n " + e.toString());
		}

        try {
		// The configuration file path is passed to the native service as a variant under a fixed
		// config key.
		String strPrivateConfigPath = GNetTangConfiguration.getInstance().getConfigFile(mContext);
		getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath", new CGNetTangVariant(strPrivateConfigPath));

        } catch (Exception e) {
            System.err.println("Cannot set conf config file:\n " + e.toString());
        }

	    mIsInited = true;
	}

	private static void registerBluetoothBroadcast(Context context) {
		// A null context registers nothing; the same check guards the other two registration
		// methods.
		if (context == null) {
			return;
		}
		IntentFilter intf = new IntentFilter();
		intf.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intf.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		context.registerReceiver(_bluetoothReceiver, intf);
	}

	private static void registerUsbDeviceBroadcast(Context context) {
		if (context == null) {
			return;
		}
		IntentFilter intf = new IntentFilter();
		intf.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		intf.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		context.registerReceiver(_usbDeviceReceiver, intf);

		// Report a Konftel device that is already connected
		String[] devices = AVEgineCore.getAudioDevices(context);

		if(devices != null && devices.length > 0) {
			for (int i=0; i < devices.length; i++) {
				if ("Konftel".equalsIgnoreCase(devices[i])) {
					notifyKonftelEquipment(true);
					break;
				}
			}
		}
	}

	private static void registerVolumeBroadcast(Context context) {
		if (context == null) {
			return;
		}
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		IntentFilter intf = new IntentFilter();
		intf.addAction("android.media.VOLUME_CHANGED_ACTION");
		// The anonymous receiver captures audioManager and, on each volume change, logs the audio
		// mode, the SCO, A2DP, speaker and wired flags, and current over maximum volume for the
		// ring, voice call, music and system streams.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String intentAction = intent.getAction();
				if (!"android.media.VOLUME_CHANGED_ACTION".equals(intentAction)) {
					return;
				}
				GNetTangLogger.info(String.format(Locale.getDefault(), "mode:%d sco=%s a2dp=%s speaker=%s wired=%s ring=%d/%d voice=%d/%d music=%d/%d system=%d/%d",
						audioManager.getMode(),
						audioManager.isBluetoothScoOn(),
						audioManager.isBluetoothA2dpOn(),
						audioManager.isSpeakerphoneOn(),
						audioManager.isWiredHeadsetOn(),
						audioManager.getStreamVolume(AudioManager.STREAM_RING), audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
						audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL), audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
				));
			}
		}, intf);
	}

    /**
     * Implemented in the loaded native libraries; true means the device became available and false
     * means it was removed.
     */
    private static native void notifyKonftelEquipment(boolean available);
}
