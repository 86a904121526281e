/*
 * Gives typed access to four views of the pre-login layout. The static table maps each view id to
 * a slot, and the constructor has mapBindings fill a five-slot array, casts slots 1 to 4 into the
 * fields and marks itself dirty. With no variables, executeBindings only clears the dirty flag, so
 * a rebind changes no view. bind checks the root's layout tag before building.
 */
package com.sellelor.uc.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.widget.CircleImageView;

/**
 * Typed references to the pre-login screen (ws_pre_login_activity): the two sign-in buttons, the
 * setting button and the app icon. No variables exist, so nothing is bound.
 */
public class WsPreLoginActivityBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnGuestLogin;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final CircleImageView ivAppIcon;
    @NonNull
    public final ImageView ivSetting;
    /**
     * -1L has every bit dirty until invalidateAll in the constructor narrows it to the single bit
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_guest_login, 1);
        sViewsWithIds.put(R.id.btn_login, 2);
        sViewsWithIds.put(R.id.iv_app_icon, 3);
        sViewsWithIds.put(R.id.iv_setting, 4);
    }

    public WsPreLoginActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 is the slot count: index 0 for the root plus the four indexes put in sViewsWithIds. An
        // index above 4 would need this count raised.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        this.btnGuestLogin = (Button) bindings[1];
        this.btnLogin = (Button) bindings[2];
        this.ivAppIcon = (CircleImageView) bindings[3];
        this.ivSetting = (ImageView) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings sets it back
            // to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id even though nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static WsPreLoginActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout has a different tag and throws here, before the
        // casts in the constructor run.
        if (!"layout/ws_pre_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WsPreLoginActivityBinding(bindingComponent, view);
    }
}
