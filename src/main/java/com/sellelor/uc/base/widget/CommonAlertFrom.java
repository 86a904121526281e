/*
 * Holds an alert's title, message, button texts and cancel-button flag, and declares the confirm
 * action each subclass must supply. It is Serializable so it can travel as an intent extra.
 */
package com.sellelor.uc.base.widget;

import java.io.Serializable;

/**
 * Base of an alert's texts and of what it does on confirm or cancel
 */
public abstract class CommonAlertFrom implements Serializable{
	
	private static final long serialVersionUID = -567568661101067802L;
	protected String title;
    protected String message;
    protected String confirmText;
    protected String cancelText;
    protected boolean showCancel;
    public CommonAlertFrom(String title, String message, String confirmText, String cancelText, boolean showCancel) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.showCancel = showCancel;
    }
    
    public abstract void onConfirm();
    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onCancel(){
    	
    }
}
