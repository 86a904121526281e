/*
 * Java proxy for a native audio session sink, following the same pointer and ownership scheme as
 * the session proxy. Its no-arg constructor connects the native object back to this proxy, so
 * subclasses can override onAudioSessionPropertyChanged to receive property changes; the base
 * method forwards the property name and the old and new variants, each with its native address, to
 * native code.
 */
package com.tang.gnettangsdk;

public class IGNetTangAudioSessionSink extends IGNetTangBaseSessionSink {
	private transient long swigCPtr;

	protected IGNetTangAudioSessionSink(long cPtr, boolean cMemoryOwn) {
		super(gnettangsdkJNI.IGNetTangAudioSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
		swigCPtr = cPtr;
	}

	protected static long getCPtr(IGNetTangAudioSessionSink obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The native sink is deleted only while Java owns it; the pointer is then zeroed and the
      // base class cleans up its own part.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangAudioSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangAudioSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangAudioSessionSink_change_ownership(this, swigCPtr, true);
  }

  public IGNetTangAudioSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangAudioSessionSink(), true);
    gnettangsdkJNI.IGNetTangAudioSessionSink_director_connect(this, swigCPtr, true, true);
  }

  public void onAudioSessionPropertyChanged(String strPropertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
    gnettangsdkJNI.IGNetTangAudioSessionSink_onAudioSessionPropertyChanged(swigCPtr, this, strPropertyName, CGNetTangVariant.getCPtr(oldValue), oldValue, CGNetTangVariant.getCPtr(newValue), newValue);
  }

}
