/*
 * Watches wired headset plug and unplug broadcasts and the loudspeaker setting, and reports each
 * change by name to registered listeners. init stores the application context, fetches the audio
 * manager and registers the receiver; until it runs, no events arrive and the speaker cannot be
 * switched. The receiver maps a plug-in broadcast to headsetConnected, which notifies listeners
 * and then routes sound off the speaker. It maps a becoming-noisy broadcast to
 * headsetDisconnected, which only notifies. Every notification passes through mBroadcastor to the
 * inherited reflective traverseListeners, which calls the listener method named by the event
 * string.
 */
package com.tang.eventmodel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import org.webrtc.tang.Logging;

public class CHeadsetPlugEventModel extends CListenerWrapper<IHeadsetPlugEventListener> 
			implements IHeadsetPlugEventModel
{
	private static final String TAG = "CHeadsetPlugEventModel";
	
	/**
	 * Set by init; while it is null the receiver is not registered and no headset events arrive.
	 */
	private Context mContext  = null;

	private CModelBroadcastor mBroadcastor = new CModelBroadcastor();

	/**
	 * Obtained from the context in init; isHeadsetConnected reports false while it is null.
	 */
	private AudioManager mAudioManager = null;
	
	/**
	 * Written by toggleLoudSpeaker with the last speaker state the caller asked for.
	 */
	private boolean mOpenSpeakerManually = false;

	@SuppressLint("NewApi")
	private BroadcastReceiver _headsetEventReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Logging.d(TAG, "Receive headset event :" + action);

            // Plug broadcasts carry a state extra, and only a nonzero value counts as plug-in. A
            // state of 0 (unplug) is ignored here; unplugging is picked up by the becoming-noisy
            // action below instead.
            if (action.equalsIgnoreCase("android.intent.action.HEADSET_PLUG"))
            {
                if (intent.hasExtra("state"))
                {
                    if (intent.getIntExtra("state", 0) != 0)
                    {
                        Logging.d(TAG, "headset plug in...");
                        headsetConnected();
                    }
               }
            }
            else if (action.equalsIgnoreCase("android.media.AUDIO_BECOMING_NOISY"))
            {
            	headsetDisconnected();
            }
       }
    };
		
	/**
	 * Routes each event straight to the inherited traverseListeners overload with the same
	 * arguments. The qualified super call reaches the wrapper's versions, so the
	 * mBroadcastor.onEvent calls in this class reach listeners synchronously on the calling
	 * thread.
	 */
	protected class CModelBroadcastor extends CMainThreadBroadcast
	{
		@Override
		protected  void onEvent(String Event)
		{
			CHeadsetPlugEventModel.super.traverseListeners(Event);
		}
		
		@Override
		protected  void onEvent(String Event, Object param)
		{
			CHeadsetPlugEventModel.super.traverseListeners(Event, param);
		}

		@Override
		protected <Param1Type, Param2Type>void onEvent(String Event, Param1Type param1, Class<Param1Type> param1Class,
				Param2Type param2, Class<Param2Type> param2Class)
		{
			CHeadsetPlugEventModel.super.traverseListeners(Event, param1, param1Class, param2, param2Class);
		}

		@Override
		protected  <ParamType>void onEvent(String Event, ParamType param, Class<ParamType> paramClass)
		{
			CHeadsetPlugEventModel.super.traverseListeners(Event, param, paramClass);
		}

	};

	/**
	 * Switches the speakerphone and then tells listeners with onSpeakerOn or onSpeakerOff.
	 * Switching it off also sets the audio mode to communication mode on API 11 and later, or
	 * in-call mode on older releases; switching it on leaves the mode as it is. Returns 0 in every
	 * path.
	 */
	private int SetPlayoutSpeaker(boolean loudspeakerOn)
    {
		mAudioManager.setSpeakerphoneOn(loudspeakerOn);
		if (!loudspeakerOn)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
            	mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            else
            {
            	mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
        
        mBroadcastor.onEvent(loudspeakerOn ? "onSpeakerOn" : "onSpeakerOff");
       
        return 0;
    }

	private void headsetConnected()
	{
		Logging.d(TAG, "headset connected.....");
		
        // With no listener registered the event is dropped entirely, so the speaker is not
        // switched off either.
        if (!hasListener())
        {
            return;
        }

		// Listeners hear of the plug-in before the speaker is turned off, so they receive
		// onHeadsetPlugin followed by onSpeakerOff.
		mBroadcastor.onEvent("onHeadsetPlugin");
		
		Logging.d(TAG, "close playouAudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);t speaker.....");
		SetPlayoutSpeaker(false);		
	}

    private void headsetDisconnected()
    {
        Logging.d(TAG, "headset disconnected.....");
        if (!hasListener())
        {
            Logging.d(TAG, "headset has no listener.....");
            return;
        }

        // Only notifies; the speaker state is left as it is and merely logged.
        mBroadcastor.onEvent("onHeadsetPlugout");
        
        Logging.d(TAG, "playout speaker open status :" + (mAudioManager != null && mAudioManager.isSpeakerphoneOn()));
    }
    
    private void registerHeadsetPlugEvent()
    {
        if (mContext != null)
        {
        	IntentFilter headsetFilter = new IntentFilter();
        	headsetFilter.addAction("android.intent.action.HEADSET_PLUG");
        	headsetFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        	
        	// One receiver serves both actions, and onReceive tells them apart by the action
        	// string.
        	mContext.registerReceiver(_headsetEventReceiver, headsetFilter);
        }
        else
        {
        	Logging.e(TAG, "NULL Context, cannot register headset event monitor!");
        }
    }
    
	public void init(Context clContext)
	{
		// The application context is kept, so the receiver registered below outlives no activity.
		mContext = (clContext != null && clContext.getApplicationContext() != null)
				? clContext.getApplicationContext() : clContext;
		
		Logging.v(TAG, "CHeadsetPlugEventModel init ->");
		
        // Fetched only on the first init that has a context; later calls keep the same audio
        // manager.
        if (mAudioManager == null && mContext != null)
        {
        	mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }
		
		registerHeadsetPlugEvent();
	}
	
	@Override
	public void registerListener(IHeadsetPlugEventListener headsetPluginEventListener)
	{
		super.registerListener(headsetPluginEventListener);
	}

	@Override
	public void unRegisterListener(IHeadsetPlugEventListener headsetPluginEventListener)
	{
		super.unRegisterListener(headsetPluginEventListener);
	}
	
	@Override
    public int toggleLoudSpeaker(boolean enable)
    {      
		// The requested state is stored before the speaker is switched, and the 0 from
		// SetPlayoutSpeaker is passed back.
		mOpenSpeakerManually = enable;
		
		Logging.d(TAG, "ToggleLoudSpeaker->, enable = " + enable);
		
		return SetPlayoutSpeaker(enable);
   }
	
	/**
     * Get the current headset status
     * 
     * @return true if headset connected; false when headset disconnected
     */
    @Override
    public boolean isHeadsetConnected()
    {
    	// Before init there is no audio manager, so the answer is false.
    	if (mAudioManager != null)
    	{
    		return mAudioManager.isWiredHeadsetOn();
    	}
    	
        return false;
    }

}
