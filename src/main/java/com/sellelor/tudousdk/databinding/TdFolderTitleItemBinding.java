/*
 * Holds typed references to a folder title row: a root RelativeLayout, an area container and a
 * folder name text. The inflate and bind paths all reach the constructor, which maps the row into
 * a three-slot array. Nothing is bound to these views, so the dirty flag only tracks whether the
 * first pass after invalidateAll has run.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;

public class TdFolderTitleItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout area;
    @NonNull
    public final TextView folderName;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts as all ones; invalidateAll in the constructor sets it to 0x1, and executeBindings
     * sets it to zero.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // The area and folder_name views take slots 1 and 2, with the root in slot 0, which
        // matches the count of 3 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.area, 1);
        sViewsWithIds.put(R.id.folder_name, 2);
    }

    public TdFolderTitleItemBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // No observed-field slots are reserved.
        super(bindingComponent, root, 0);
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.area = (LinearLayout) bindings[1];
        this.folderName = (TextView) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared here; area and folderName are matched by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Every id is accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Zeroing the flags ends the pending state, and no expression is evaluated afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static TdFolderTitleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil
                .<TdFolderTitleItemBinding>inflate(inflater, R.layout.td_folder_title_item, root,
                        attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdFolderTitleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderTitleItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and left detached, then passed through bind's tag check.
        return bind(inflater.inflate(R.layout.td_folder_title_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdFolderTitleItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderTitleItemBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag; any other value, or null, throws a
        // RuntimeException.
        if (!"layout/td_folder_title_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdFolderTitleItemBinding(bindingComponent, view);
    }
}
