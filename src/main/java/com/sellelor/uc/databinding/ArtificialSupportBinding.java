/*
 * Binds the support page's views to an ArtificialSupportViewModel. The constructor finds the close
 * button and web view by id and marks everything dirty. setViewModel sets dirty bit 0x1 and asks
 * for a rebind. executeBindings then clears the flags, wires the close button to the view model
 * and loads the view model's page in the web view. The lifecycle owner is only stored and read
 * back.
 */
package com.sellelor.uc.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.biz.conf.artificialsupport.ArtificialSupportViewModel;

/**
 * Binding of the first-conference support page (ws_artificial_support_activity): the close button
 * calls the view model, and the web view shows the view model's page.
 */
public class ArtificialSupportBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the bindings array, slot 1 for the close button and slot 2
     * for the web view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView closeIv;
    @NonNull
    public final WebView webView;
    @Nullable
    private ArtificialSupportViewModel mViewModel;
    @Nullable
    private LifecycleOwner mLifecycleOwner;
    /**
     * The flags start with all bits set, so hasPendingBindings is true before the first bind. Bit
     * 0x1 stands for the view model.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_iv, 1);
        sViewsWithIds.put(R.id.web_view, 2);
    }

    public ArtificialSupportBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 3 slots so that indices 1 and 2 from sViewsWithIds fit.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.closeIv = (ImageView) bindings[1];
        this.webView = (WebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable ArtificialSupportViewModel viewModel) {
        this.mViewModel = viewModel;
        // Flags are changed under the same lock that hasPendingBindings and executeBindings use.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Nullable
    public ArtificialSupportViewModel getViewModel() {
        return mViewModel;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // variableId is not checked: any ArtificialSupportViewModel is accepted. Any other object
        // returns false.
        if (variable instanceof ArtificialSupportViewModel) {
            setViewModel((ArtificialSupportViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the view model is read, so a setViewModel during binding
            // sets the bit again and schedules another rebind.
            mDirtyFlags = 0;
        }
        final ArtificialSupportViewModel viewModel = mViewModel;
        // With no view model, the views keep their earlier listener and page.
        if (viewModel == null) {
            return;
        }
        // A new listener is attached on each rebind, capturing the view model that is current
        // then.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.onCloseClick();
            }
        });
        // The page is loaded only for a non-null URL that differs from the one already shown, so
        // rebinding with the same view model does not reload it.
        if (viewModel.getPageUrl() != null && !viewModel.getPageUrl().equals(webView.getUrl())) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(viewModel.getPageUrl());
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static ArtificialSupportBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return new ArtificialSupportBinding(bindingComponent, view);
    }
}
