/*
 * Holds typed references to the back image, title, toolbar and folder list of the folder selection
 * screen. Every inflate and bind path ends in the constructor, which maps the view tree into a
 * five-slot array and copies the slots into fields. No variables or observed objects exist, so a
 * bind pass only clears the dirty flag and writes nothing to the views.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;

public class TdFolderSelectListActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps four view ids to slots 1 to 4; the root takes slot 0, which gives the count of 5 used
     * by mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView back;
    @NonNull
    public final RecyclerView folderList;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;
    /**
     * All bits stay set until the constructor's call to invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.folder_list, 4);
    }

    public TdFolderSelectListActivityBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Zero observed-field slots are reserved, since nothing is observed.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.back = (ImageView) bindings[2];
        this.folderList = (RecyclerView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the other four views are matched by id.
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Sets the flag, so hasPendingBindings reports true until the first pass has run.
        invalidateAll();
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags under the lock is the pass's only effect, and it makes
            // hasPendingBindings return false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because no observed objects are registered.
        return false;
    }

    @NonNull
    public static TdFolderSelectListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil
                .<TdFolderSelectListActivityBinding>inflate(inflater,
                        com.sellelor.calenderapp.R.layout.td_folder_select_list_activity, root, attachToRoot,
                        bindingComponent);
    }

    @NonNull
    public static TdFolderSelectListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderSelectListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderSelectListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent and unattached, then checked by bind.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_folder_select_list_activity, null,
                false), bindingComponent);
    }

    @NonNull
    public static TdFolderSelectListActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderSelectListActivityBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including no tag at all, raises a RuntimeException instead of casting
        // unrelated views.
        if (!"layout/td_folder_select_list_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdFolderSelectListActivityBinding(bindingComponent, view);
    }
}
