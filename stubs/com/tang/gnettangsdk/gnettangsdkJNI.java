/*
 * Stand-in for the native A/V SDK behind the SWIG bridge (gnettangsdkJNI and the libraries
 * AudioEngineCore, AVEngineCore and GNetTangSDK, which no registry serves and which the wrapper's
 * System.loadLibrary calls do not find here): the bridge's calls made by the Java proxies. Each native
 * object is a numbered table of the settings it was given; actions succeed (0) and getters read back
 * what was set. The logger writes to Android's log.
 */
package com.tang.gnettangsdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class gnettangsdkJNI {
    /**
     * Pointers start at 1 so that no object gets 0, which a SWIG proxy takes as a null object;
     * each pointer is a key into OBJECTS.
     */
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final Map<Long, Map<String, Object>> OBJECTS = new ConcurrentHashMap<>();
    private static final long SERVICE = newObject();
    private static final long LOGGER = newObject();

    private static long newObject() {
        long ptr = NEXT.getAndIncrement();
        OBJECTS.put(ptr, new ConcurrentHashMap<>());
        return ptr;
    }

    /**
     * A pointer that was never created, or was already removed by a delete_ call, has no table, so
     * this throws NullPointerException.
     */
    private static void set(long ptr, String name, Object value) {
        OBJECTS.get(ptr).put(name, value);
    }

    /**
     * This gives the fallback until a setter has stored the name, so each getter reads back only
     * what its own setter wrote on the same pointer.
     */
    private static Object get(long ptr, String name, Object otherwise) {
        Object value = OBJECTS.get(ptr).get(name);
        return value != null ? value : otherwise;
    }

    public static long getGNetTangService() {
        return SERVICE;
    }

    public static long IGNetTangService_getGNetTangLogger(long ptr, IGNetTangService self) {
        return LOGGER;
    }

    /**
     * This copies the variant's string into the service's table under the config name, and nothing
     * here reads it back.
     */
    public static int IGNetTangService_setGNetTangConfig(long ptr, IGNetTangService self, String name, long valuePtr, CGNetTangVariant value) {
        set(ptr, name, get(valuePtr, "value", ""));
        return 0;
    }

    public static long new_CGNetTangVariant(String value) {
        long ptr = newObject();
        set(ptr, "value", value);
        return ptr;
    }

    public static void IGNetTangLogger_error(long ptr, IGNetTangLogger self, String msg) {
        Log.e("GNetTangSDK", msg);
    }

    public static void IGNetTangLogger_error_e(long ptr, IGNetTangLogger self, String msg) {
        Log.e("GNetTangSDK", msg);
    }

    public static void IGNetTangLogger_info(long ptr, IGNetTangLogger self, String msg) {
        Log.i("GNetTangSDK", msg);
    }

    public static void IGNetTangLogger_info_e(long ptr, IGNetTangLogger self, String msg) {
        Log.i("GNetTangSDK", msg);
    }

    public static void IGNetTangLogger_warning(long ptr, IGNetTangLogger self, String msg) {
        Log.w("GNetTangSDK", msg);
    }

    public static void IGNetTangLogger_warning_e(long ptr, IGNetTangLogger self, String msg) {
        Log.w("GNetTangSDK", msg);
    }

    public static long new_IGNetTangAudioSession() {
        return newObject();
    }

    public static void delete_IGNetTangAudioSession(long ptr) {
        OBJECTS.remove(ptr);
    }

    /**
     * The upcast returns the same pointer, so the base proxy and the derived proxy share one
     * table.
     */
    public static long IGNetTangAudioSession_SWIGUpcast(long ptr) {
        return ptr;
    }

    /**
     * The Java object is only stored; nothing here calls back into it, so no sink or session
     * callback is ever raised, and the sink's property-change call does nothing.
     */
    public static void IGNetTangAudioSession_director_connect(IGNetTangAudioSession self, long ptr, boolean memOwn, boolean weakGlobal) {
        set(ptr, "director", self);
    }

    public static void IGNetTangAudioSession_change_ownership(IGNetTangAudioSession self, long ptr, boolean takeOrRelease) {
        set(ptr, "javaOwned", takeOrRelease);
    }

    public static long new_IGNetTangAudioSessionSink() {
        return newObject();
    }

    public static void delete_IGNetTangAudioSessionSink(long ptr) {
        OBJECTS.remove(ptr);
    }

    public static long IGNetTangAudioSessionSink_SWIGUpcast(long ptr) {
        return ptr;
    }

    public static void IGNetTangAudioSessionSink_director_connect(IGNetTangAudioSessionSink self, long ptr, boolean memOwn, boolean weakGlobal) {
        set(ptr, "director", self);
    }

    public static void IGNetTangAudioSessionSink_change_ownership(IGNetTangAudioSessionSink self, long ptr, boolean takeOrRelease) {
        set(ptr, "javaOwned", takeOrRelease);
    }

    public static int IGNetTangAudioSession_StartCaptureAudioData(long ptr, IGNetTangAudioSession self) {
        set(ptr, "StartCaptureAudioData", true);
        return 0;
    }

    public static int IGNetTangAudioSession_StopCaptureAudioData(long ptr, IGNetTangAudioSession self) {
        set(ptr, "StopCaptureAudioData", true);
        return 0;
    }

    public static int IGNetTangAudioSession_stopRecordPhoneConference(long ptr, IGNetTangAudioSession self) {
        set(ptr, "stopRecordPhoneConference", true);
        return 0;
    }

    public static int IGNetTangAudioSession_startRecordPhoneConference(long ptr, IGNetTangAudioSession self) {
        set(ptr, "startRecordPhoneConference", true);
        return 0;
    }

    public static int IGNetTangAudioSession_keepAlive(long ptr, IGNetTangAudioSession self, boolean enable) {
        set(ptr, "keepAlive", enable);
        return 0;
    }

    public static int IGNetTangAudioSession_startRecordSound(long ptr, IGNetTangAudioSession self) {
        set(ptr, "startRecordSound", true);
        return 0;
    }

    public static int IGNetTangAudioSession_stopRecordSound(long ptr, IGNetTangAudioSession self) {
        set(ptr, "stopRecordSound", true);
        return 0;
    }

    public static int IGNetTangAudioSession_startPlaySound(long ptr, IGNetTangAudioSession self) {
        set(ptr, "startPlaySound", true);
        return 0;
    }

    public static int IGNetTangAudioSession_stopPlaySound(long ptr, IGNetTangAudioSession self) {
        set(ptr, "stopPlaySound", true);
        return 0;
    }

    public static int IGNetTangAudioSession_enableLoudSpeaker(long ptr, IGNetTangAudioSession self) {
        set(ptr, "enableLoudSpeaker", true);
        return 0;
    }

    public static int IGNetTangAudioSession_disableLoudSpeaker(long ptr, IGNetTangAudioSession self) {
        set(ptr, "disableLoudSpeaker", true);
        return 0;
    }

    public static int IGNetTangAudioSession_muteAll(long ptr, IGNetTangAudioSession self) {
        set(ptr, "muteAll", true);
        return 0;
    }

    public static int IGNetTangAudioSession_muteUser(long ptr, IGNetTangAudioSession self, long p2, long luinIndex) {
        set(ptr, "muteUser", luinIndex);
        return 0;
    }

    public static int IGNetTangAudioSession_unMuteAll(long ptr, IGNetTangAudioSession self) {
        set(ptr, "unMuteAll", true);
        return 0;
    }

    public static int IGNetTangAudioSession_unMuteUser(long ptr, IGNetTangAudioSession self, long p2, long luinIndex) {
        set(ptr, "unMuteUser", luinIndex);
        return 0;
    }

    public static int IGNetTangAudioSession_setAGC(long ptr, IGNetTangAudioSession self, boolean agc) {
        set(ptr, "setAGC", agc);
        return 0;
    }

    /**
     * This reads the value setAGC stored and gives false until setAGC is called.
     */
    public static boolean IGNetTangAudioSession_getAGC(long ptr, IGNetTangAudioSession self) {
        return (Boolean) get(ptr, "setAGC", false);
    }

    public static int IGNetTangAudioSession_SetSpeakerGainCompensation(long ptr, IGNetTangAudioSession self, float fDB) {
        set(ptr, "SetSpeakerGainCompensation", fDB);
        return 0;
    }

    public static int IGNetTangAudioSession_SetMirophoneGainCompensation(long ptr, IGNetTangAudioSession self, int iPercent) {
        set(ptr, "SetMirophoneGainCompensation", iPercent);
        return 0;
    }

    public static int IGNetTangAudioSession_SetSpeakerVolume(long ptr, IGNetTangAudioSession self, int uiVolume) {
        set(ptr, "SetSpeakerVolume", uiVolume);
        return 0;
    }

    public static int IGNetTangAudioSession_GetSpeakerVolume(long ptr, IGNetTangAudioSession self) {
        return (Integer) get(ptr, "SetSpeakerVolume", 0);
    }

    public static boolean IGNetTangAudioSession_SetDelayOffsetMs(long ptr, IGNetTangAudioSession self, int iDelayMs) {
        set(ptr, "SetDelayOffsetMs", iDelayMs);
        return true;
    }

    /**
     * No method here stores "SetAudioSamplingFreq", so this gives 0 each time.
     */
    public static int IGNetTangAudioSession_GetAudioSamplingFreq(long ptr, IGNetTangAudioSession self) {
        return (Integer) get(ptr, "SetAudioSamplingFreq", 0);
    }

    public static int IGNetTangAudioSession_GetRecordAudioData(long ptr, IGNetTangAudioSession self, short[] samples) {
        return 0; // no audio is captured or played here
    }

    public static int IGNetTangAudioSession_GetPlaybackAudioData(long ptr, IGNetTangAudioSession self, short[] samples) {
        return 0; // no audio is captured or played here
    }

    public static int IGNetTangAudioSession_updatePhoneUserName(long ptr, IGNetTangAudioSession self, long phoneMCUID, String userName) {
        set(ptr, "updatePhoneUserName", userName);
        return 0;
    }

    public static int IGNetTangAudioSession_hangUp(long ptr, IGNetTangAudioSession self, long p2, long phoneMCUID) {
        set(ptr, "hangUp", phoneMCUID);
        return 0;
    }

    public static int IGNetTangAudioSession_startVoip(long ptr, IGNetTangAudioSession self) {
        set(ptr, "startVoip", true);
        return 0;
    }

    public static int IGNetTangAudioSession_stopVoip(long ptr, IGNetTangAudioSession self) {
        set(ptr, "stopVoip", true);
        return 0;
    }

    public static int IGNetTangAudioSession_setOutputMuteStatus(long ptr, IGNetTangAudioSession self, boolean mute) {
        set(ptr, "setOutputMuteStatus", mute);
        return 0;
    }

    public static int IGNetTangAudioSession_muteOutput(long ptr, IGNetTangAudioSession self) {
        set(ptr, "muteOutput", true);
        return 0;
    }

    public static int IGNetTangAudioSession_unMuteOutput(long ptr, IGNetTangAudioSession self) {
        set(ptr, "unMuteOutput", true);
        return 0;
    }

    public static int IGNetTangAudioSession_bind(long ptr, IGNetTangAudioSession self, long lBindIndex, long lParam) {
        set(ptr, "bind", lParam);
        return 0;
    }

    public static int IGNetTangAudioSession_SetAudioSource(long ptr, IGNetTangAudioSession self, int iAudioSource) {
        set(ptr, "SetAudioSource", iAudioSource);
        return 0;
    }

    public static int IGNetTangAudioSession_incomingPhoneCallStatusChanged(long ptr, IGNetTangAudioSession self, long newStatus) {
        set(ptr, "incomingPhoneCallStatusChanged", newStatus);
        return 0;
    }

    public static void IGNetTangAudioSessionSink_onAudioSessionPropertyChanged(long ptr, IGNetTangAudioSessionSink self, String strPropertyName, long p3, CGNetTangVariant oldValue, long p5, CGNetTangVariant newValue) {
    }

    public static int IGNetTangAudioSession_call(long ptr, IGNetTangAudioSession self, long phonePtr, PhoneCallNum phoneNum, long phoneMCUID) {
        set(ptr, "call", phoneMCUID);
        return 0;
    }
}
