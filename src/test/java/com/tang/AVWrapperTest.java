/*
 * Runs the SDK wrapper under Robolectric. After init it checks that the logger writes under the
 * GNetTangSDK tag and that starting audio capture returns 0. It then sends headset broadcasts
 * through the shared headset model and checks the order of listener calls and the AudioManager
 * state those broadcasts leave.
 */
package com.tang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.tang.eventmodel.IHeadsetPlugEventListener;
import com.tang.eventmodel.IHeadsetPlugEventModel;
import com.tang.gnettangsdk.GNetTangLogger;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.IGNetTangAudioSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The A/V wrapper: set-up, its logger, an audio session, and the headset events. */
@RunWith(RobolectricTestRunner.class)
public class AVWrapperTest {
    @Test
    public void headsetEventsSwitchTheSpeakerAndReachListeners() {
        Application app = RuntimeEnvironment.getApplication();
        GNetTangSDKWrapper.init(app);
        GNetTangLogger.info("engine up");
        // ShadowLog keeps every Log call, so index 0 holds only if nothing else was logged under
        // this tag before this line.
        assertEquals("engine up", ShadowLog.getLogsForTag("GNetTangSDK").get(0).msg);
        assertEquals(0, new IGNetTangAudioSession().StartCaptureAudioData());

        List<String> events = new ArrayList<>();
        IHeadsetPlugEventModel headset = GNetTangSDKWrapper.getInstance().getHeadsetPlugEventModel();
        // A dynamic proxy takes the listener's place, so each callback is recorded by method name
        // in call order.
        headset.registerListener((IHeadsetPlugEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IHeadsetPlugEventListener.class}, (proxy, method, args) -> {
                    // Object methods are answered directly (hashCode 1, equals by identity,
                    // toString "listener"), so a registry that stores or compares listeners
                    // neither records them as events nor gets null back.
                    if (method.getDeclaringClass() == Object.class) return method.getName().equals("hashCode") ? 1 : method.getName().equals("equals") ? proxy == args[0] : "listener";
                    events.add(method.getName());
                    return null;
                }));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker starts on so the test can see the plug-in turn it off.
        audio.setSpeakerphoneOn(true);

        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
        // Broadcast receivers run on the main looper, and idle() drains it before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Plugging in reports the plug first, then the speaker going off, and leaves communication
        // mode set.
        assertEquals(Arrays.asList("onHeadsetPlugin", "onSpeakerOff"), events);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
        app.sendBroadcast(new Intent("android.media.AUDIO_BECOMING_NOISY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onHeadsetPlugout", events.get(2));
        // The noisy broadcast adds no event: the list grows only by onHeadsetPlugout, to three.
        assertEquals(3, events.size());

        // No idle is needed here, because toggleLoudSpeaker reports before it returns.
        headset.toggleLoudSpeaker(true);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals("onSpeakerOn", events.get(3));
    }
}
