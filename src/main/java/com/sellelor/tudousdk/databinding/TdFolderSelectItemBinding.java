/*
 * Binds one FolderSelect value to a row holding an icon, a name and a select button, and redraws
 * the row whenever the value is replaced or reports a change. A caller sets the value through
 * setVariable or setFolderSelect, which registers an observer, sets a dirty bit and schedules a
 * pass; observer callbacks come in through onFieldChange and set the same bit. executeBindings
 * then snapshots and clears the bits, reads the folder, type, name and selected flag with null
 * checks, and hands them to BindingAdapters and TextViewBindingAdapter. Bit 0x1 stands for the
 * FolderSelect value and bit 0x2 for a full invalidation.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.calenderapp.R;
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.Folder;
import com.sellelor.tudousdk.vo.FolderSelect;
import com.sellelor.tudousdk.vo.FolderType;

public class TdFolderSelectItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView icon;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView name;
    @NonNull
    public final Button select;
    /**
     * Holds the value last given to setFolderSelect; executeBindings copies it into a local once
     * per pass.
     */
    @Nullable
    private FolderSelect mFolderSelect;
    /**
     * Starts with all bits set, and the constructor's call to invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Views are mapped by their binding tags alone and fill slots 0 to 3, which matches the
        // count of 4 passed to mapBindings.
        sViewsWithIds = null;
    }

    public TdFolderSelectItemBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // Reserves one observed-field slot, which updateRegistration(0, ...) uses for the
        // FolderSelect.
        super(bindingComponent, root, 1);
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        // Each bound view's tag is cleared after mapping so the tags used for the slot lookup
        // don't stay on the views.
        this.icon.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.select = (Button) bindings[3];
        this.select.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit; the 0x3 mask in executeBindings still catches
            // it, so every view is written even when no FolderSelect has been set.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // 9 is the id of the folderSelect variable
        if (9 == variableId) {
            // The cast throws ClassCastException for a value of another type; null passes through,
            // and the row then gets a null name and an unselected button.
            setFolderSelect((FolderSelect) variable);
        } else {
            // Unknown ids return false so callers can tell that the variable was not taken.
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolderSelect(@Nullable FolderSelect FolderSelect) {
        // Stops observing the previous FolderSelect and observes this one in slot 0, so its later
        // notifications reach onFieldChange; passing null only removes the observer.
        updateRegistration(0, FolderSelect);
        this.mFolderSelect = FolderSelect;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding itself that property 9 changed.
        notifyPropertyChanged(9);
        // Schedules a pass instead of binding at once, so several setter calls made before the
        // pass end in a single redraw.
        super.requestRebind();
    }

    @Nullable
    public FolderSelect getFolderSelect() {
        return mFolderSelect;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot, so any other slot id is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeFolderSelect((FolderSelect) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFolderSelect(FolderSelect FolderSelect, int fieldId) {
        switch (fieldId) {
            // field id 0 means the whole object changed
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                // Returning true makes the library schedule a rebind; any other field id falls
                // through to false and causes no redraw.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock, so a change that arrives during the
        // pass sets a fresh bit and is picked up by the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand in wherever a link is null: no name, no type, and not selected.
        java.lang.String folderName = null;
        com.sellelor.tudousdk.vo.FolderSelect folderSelect = mFolderSelect;
        com.sellelor.tudousdk.vo.Folder folder = null;
        boolean folderSelectSelected = false;
        com.sellelor.tudousdk.vo.FolderType folderType = null;

        // Either bit triggers the reads, and with dirtyFlags at 0 nothing is read or written. For
        // example, after setFolderSelect alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so the
        // row is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

            if (folderSelect != null) {
                // read folderSelect.folder
                folder = folderSelect.getFolder();
                // read folderSelect.selected
                folderSelectSelected = folderSelect.isSelected();
            }


            // A FolderSelect without a folder leaves both name and type null; for a folder named
            // Work, the name view later receives Work.
            if (folder != null) {
                // read folder.type
                folderType = folder.getType();
                // read folder.name
                folderName = folder.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The second argument here is always a null Boolean, so only the folder type changes
            // what folderIcon receives.
            BindingAdapters.folderIcon(this.icon, folderType, (java.lang.Boolean) null);
            TextViewBindingAdapter.setText(this.name, folderName);
            // Passes the selected flag for the select button, which is false when folderSelect is
            // null.
            BindingAdapters.showHide(this.select, folderSelectSelected);
        }
    }

    @NonNull
    public static TdFolderSelectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil
                .<TdFolderSelectItemBinding>inflate(inflater, R.layout.td_folder_select_item, root,
                        attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdFolderSelectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderSelectItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so bind's tag check applies here as well.
        return bind(inflater.inflate(R.layout.td_folder_select_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdFolderSelectItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderSelectItemBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one without a tag, fails here with a RuntimeException.
        if (!"layout/td_folder_select_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdFolderSelectItemBinding(bindingComponent, view);
    }
}
