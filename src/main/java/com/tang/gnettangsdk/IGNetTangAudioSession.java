/*
 * Java proxy for a native audio session object, extending the base session proxy. It holds the
 * native address in swigCPtr and a shared ownership flag, swigCMemOwn; delete frees the native
 * object only while that flag is set, and the ownership methods keep the Java and native sides in
 * step. Every public operation forwards swigCPtr and this to gnettangsdkJNI and returns the native
 * result unchanged, covering capture, recording, playback, muting, gain and volume, phone calls
 * and VoIP.
 */
package com.tang.gnettangsdk;

public class IGNetTangAudioSession extends IGNetTangBaseSession {
	/**
	 * Native address of the wrapped object; zero after delete, and transient so it is never
	 * serialized.
	 */
	private transient long swigCPtr;

	protected IGNetTangAudioSession(long cPtr, boolean cMemoryOwn) {
		// The base class receives the address converted to its own type, while this class keeps
		// the original, since the two can differ under native inheritance.
		super(gnettangsdkJNI.IGNetTangAudioSession_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IGNetTangAudioSession obj) {
		// A null proxy maps to address zero.
		return (obj == null) ? 0 : obj.swigCPtr;
	}

  @Override
  protected void finalize() {
    // Garbage collection frees the native object through delete when Java still owns it.
    delete();
  }

  @Override
  public synchronized void delete() {
    // Clearing the flag before the native delete and zeroing the pointer after make a second
    // delete call a no-op here, before the base class repeats the same steps for its own pointer.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangAudioSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    // Ownership is dropped first so the delete that follows only detaches the proxy and leaves the
    // native object alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The flag flip is mirrored on the native side so both agree which side frees the object.
    gnettangsdkJNI.IGNetTangAudioSession_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangAudioSession_change_ownership(this, swigCPtr, true);
  }

  public IGNetTangAudioSession() {
    // Creates a native object owned by Java, then links it back to this proxy so native virtual
    // calls can reach Java overrides.
    this(gnettangsdkJNI.new_IGNetTangAudioSession(), true);
    gnettangsdkJNI.IGNetTangAudioSession_director_connect(this, swigCPtr, true, true);
  }

  public int StartCaptureAudioData() {
    // Passing this along with the pointer keeps the proxy reachable during the native call, so the
    // finalizer cannot free the object mid-call.
    return gnettangsdkJNI.IGNetTangAudioSession_StartCaptureAudioData(swigCPtr, this);
  }

  public int StopCaptureAudioData() {
    return gnettangsdkJNI.IGNetTangAudioSession_StopCaptureAudioData(swigCPtr, this);
  }

  public int stopRecordPhoneConference() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopRecordPhoneConference(swigCPtr, this);
  }

  public int startRecordPhoneConference() {
    return gnettangsdkJNI.IGNetTangAudioSession_startRecordPhoneConference(swigCPtr, this);
  }

  public int keepAlive(boolean enable) {
    return gnettangsdkJNI.IGNetTangAudioSession_keepAlive(swigCPtr, this, enable);
  }

  public int startRecordSound() {
    return gnettangsdkJNI.IGNetTangAudioSession_startRecordSound(swigCPtr, this);
  }

  public int stopRecordSound() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopRecordSound(swigCPtr, this);
  }

  public int startPlaySound() {
    return gnettangsdkJNI.IGNetTangAudioSession_startPlaySound(swigCPtr, this);
  }

  public int stopPlaySound() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopPlaySound(swigCPtr, this);
  }

  public int enableLoudSpeaker() {
    return gnettangsdkJNI.IGNetTangAudioSession_enableLoudSpeaker(swigCPtr, this);
  }

  public int disableLoudSpeaker() {
    return gnettangsdkJNI.IGNetTangAudioSession_disableLoudSpeaker(swigCPtr, this);
  }

  public int muteAll() {
    return gnettangsdkJNI.IGNetTangAudioSession_muteAll(swigCPtr, this);
  }

  public int muteUser(SWIGTYPE_p_unsigned_int remoteUserId, long luinIndex) {
    // remoteUserId is an opaque native pointer wrapper; its address, not a value, is sent to
    // native code.
    return gnettangsdkJNI.IGNetTangAudioSession_muteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(remoteUserId), luinIndex);
  }

  public int unMuteAll() {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteAll(swigCPtr, this);
  }

  public int unMuteUser(SWIGTYPE_p_unsigned_int remoteUserId, long luinIndex) {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(remoteUserId), luinIndex);
  }

  public int setAGC(boolean agc) {
    return gnettangsdkJNI.IGNetTangAudioSession_setAGC(swigCPtr, this, agc);
  }

  public boolean getAGC() {
    return gnettangsdkJNI.IGNetTangAudioSession_getAGC(swigCPtr, this);
  }

  public int SetSpeakerGainCompensation(float fDB) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetSpeakerGainCompensation(swigCPtr, this, fDB);
  }

  public int SetMirophoneGainCompensation(int iPercent) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetMirophoneGainCompensation(swigCPtr, this, iPercent);
  }

  public int SetSpeakerVolume(int uiVolume) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetSpeakerVolume(swigCPtr, this, uiVolume);
  }

  public int GetSpeakerVolume() {
    return gnettangsdkJNI.IGNetTangAudioSession_GetSpeakerVolume(swigCPtr, this);
  }

  public boolean SetDelayOffsetMs(int iDelayMs) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetDelayOffsetMs(swigCPtr, this, iDelayMs);
  }

  public int GetAudioSamplingFreq() {
    return gnettangsdkJNI.IGNetTangAudioSession_GetAudioSamplingFreq(swigCPtr, this);
  }

  public int GetRecordAudioData(short[] samples) {
    // The caller's samples array is handed to native code; the int result comes back unchanged.
    return gnettangsdkJNI.IGNetTangAudioSession_GetRecordAudioData(swigCPtr, this, samples);
  }

  public int GetPlaybackAudioData(short[] samples) {
    return gnettangsdkJNI.IGNetTangAudioSession_GetPlaybackAudioData(swigCPtr, this, samples);
  }

  public int updatePhoneUserName(long phoneMCUID, String userName) {
    return gnettangsdkJNI.IGNetTangAudioSession_updatePhoneUserName(swigCPtr, this, phoneMCUID, userName);
  }

  public int call(PhoneCallNum phonenum, long phoneMCUID) {
    // The PhoneCallNum proxy is passed both as its native address and as the object itself.
    return gnettangsdkJNI.IGNetTangAudioSession_call(swigCPtr, this, PhoneCallNum.getCPtr(phonenum), phonenum, phoneMCUID);
  }

  public int hangUp(SWIGTYPE_p_unsigned_int hidByMCU, long phoneMCUID) {
    return gnettangsdkJNI.IGNetTangAudioSession_hangUp(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(hidByMCU), phoneMCUID);
  }

  public int startVoip() {
    return gnettangsdkJNI.IGNetTangAudioSession_startVoip(swigCPtr, this);
  }

  public int stopVoip() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopVoip(swigCPtr, this);
  }

  public int setOutputMuteStatus(boolean mute) {
    return gnettangsdkJNI.IGNetTangAudioSession_setOutputMuteStatus(swigCPtr, this, mute);
  }

  public int muteOutput() {
    return gnettangsdkJNI.IGNetTangAudioSession_muteOutput(swigCPtr, this);
  }

  public int unMuteOutput() {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteOutput(swigCPtr, this);
  }

  public int bind(long lBindIndex, long lParam) {
    return gnettangsdkJNI.IGNetTangAudioSession_bind(swigCPtr, this, lBindIndex, lParam);
  }

  public int SetAudioSource(int iAudioSource) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetAudioSource(swigCPtr, this, iAudioSource);
  }

  public int incomingPhoneCallStatusChanged(long newStatus) {
    return gnettangsdkJNI.IGNetTangAudioSession_incomingPhoneCallStatusChanged(swigCPtr, this, newStatus);
  }

}
