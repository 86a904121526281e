/*
 * Binds a folder list row, showing its icon, name and item count from a Folder. executeBindings
 * first reads whether the folder is the expire folder. It then reads only the count that branch
 * needs, getAllCount() for the expire folder and getCount() otherwise. It feeds that count, its
 * zero test and the folder type to the BindingAdapters helpers. setFolder is the only input and
 * nothing inside the Folder is observed, so later changes inside it show only after setFolder or
 * invalidateAll is called again.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.calenderapp.R;
import com.sellelor.tudousdk.vo.Folder;

public class TdFolderItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every view in this layout carries a binding tag and gets its slot from that
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final TextView count;
    @NonNull
    public final LinearLayout folderArea;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;
    // variables
    @Nullable
    private Folder mFolder;

    public TdFolderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, matching the casts below: 0 folderArea (the root), 1 icon, 2 name, 3 count.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.count = (TextView) bindings[3];
        this.count.setTag(null);
        this.folderArea = (LinearLayout) bindings[0];
        this.folderArea.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; together with the folder bit 0x1 it forms the 0x3 mask
            // used in executeBindings.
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
        // Only variable id 6 belongs to this layout; any other id returns false.
        if (6 == variableId) {
            setFolder((Folder) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolder(@Nullable Folder Folder) {
        this.mFolder = Folder;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public Folder getFolder() {
        return mFolder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // folder
        Folder folder = mFolder;
        // folder != null ? folder.getName() : null
        java.lang.String folderName = null;
        // folder.getType()
        com.sellelor.tudousdk.vo.FolderType folderType = null;
        // folder != null ? folder.getAllCount() : 0
        int folderAllCount = 0;
        // folder.getAllCount() != 0
        boolean folderAllCountNotZero = false;
        // folder.getAllCount() == 0
        boolean folderAllCountZero = false;
        // folder.isExpireFolder()
        boolean folderExpireFolder = false;
        // folder != null ? folder.getCount() : 0
        int folderCount = 0;
        // folder.getCount() != 0
        boolean folderCountNotZero = false;
        // folder.getCount() == 0
        boolean folderCountZero = false;
        // folder.isExpireFolder() ? folder.getAllCount() : folder.getCount()
        int folderExpireFolderFolderAllCountFolderCount = 0;
        // folder.isExpireFolder() ? folder.getAllCount() != 0 : folder.getCount() != 0
        boolean folderExpireFolderCountNotZero = false;
        // folder.isExpireFolder() ? folder.getAllCount() == 0 : folder.getCount() == 0
        boolean folderExpireFolderCountZero = false;

        // Mask 0x3 covers a new folder or a full refresh. A null folder leaves name and type null
        // and takes the non-expire branch.
        if ((dirtyFlags & 0x3L) != 0) {


                if (folder != null) {
                    // read folder.getName()
                    folderName = folder.getName();
                    // read folder.isExpireFolder()
                    folderExpireFolder = folder.isExpireFolder();
                    // read folder.getType()
                    folderType = folder.getType();
                }
            if ((dirtyFlags & 0x3L) != 0) {
                // These branch bits gate which count is read below. 0x8, 0x20 and 0x80 select the
                // getAllCount() path, and 0x4, 0x10 and 0x40 select the getCount() path, so only
                // one count getter is called per pass.
                if(folderExpireFolder) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // 0xa8 is 0x8|0x20|0x80, the expire branch. Each comparison also needs its own bit, so on
        // the other branch these booleans stay false.
        if ((dirtyFlags & 0xa8L) != 0) {


                if (folder != null) {
                    // read folder.getAllCount()
                    folderAllCount = folder.getAllCount();
                }


                // read folder.getAllCount() != 0
                folderAllCountNotZero = ((dirtyFlags & 0x80L) != 0) && ((folderAllCount) != (0));
                // read folder.getAllCount() == 0
                folderAllCountZero = ((dirtyFlags & 0x20L) != 0) && ((folderAllCount) == (0));
        }
        // 0x54 is 0x4|0x10|0x40, the non-expire branch, which reads getCount() under the same
        // pattern.
        if ((dirtyFlags & 0x54L) != 0) {


                if (folder != null) {
                    // read folder.getCount()
                    folderCount = folder.getCount();
                }


                // read folder.getCount() != 0
                folderCountNotZero = ((dirtyFlags & 0x40L) != 0) && ((folderCount) != (0));
                // read folder.getCount() == 0
                folderCountZero = ((dirtyFlags & 0x10L) != 0) && ((folderCount) == (0));
        }

        // Example: an expire folder with getAllCount() 5 and getCount() 2 yields 5, not-zero true
        // and zero false. A normal folder with getCount() 0 yields 0, not-zero false and zero
        // true.
        if ((dirtyFlags & 0x3L) != 0) {

                folderExpireFolderCountNotZero = ((folderExpireFolder) ? (folderAllCountNotZero) : (folderCountNotZero));
                folderExpireFolderCountZero = ((folderExpireFolder) ? (folderAllCountZero) : (folderCountZero));
                folderExpireFolderFolderAllCountFolderCount = ((folderExpireFolder) ? (folderAllCount) : (folderCount));
        }

        if ((dirtyFlags & 0x3L) != 0) {

            com.sellelor.tudousdk.binding.BindingAdapters.folderColor(this.count, folderType);
            com.sellelor.tudousdk.binding.BindingAdapters.folderCount(this.count, folderExpireFolderFolderAllCountFolderCount);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.count, folderExpireFolderCountNotZero);
            // folderIcon receives the type plus the chosen zero flag. A null folder gives it a
            // null type and true, because the count path reads 0.
            com.sellelor.tudousdk.binding.BindingAdapters.folderIcon(this.icon, folderType, folderExpireFolderCountZero);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, folderName);
        }
    }

    @NonNull
    public static TdFolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TdFolderItemBinding) DataBindingUtil.inflate(inflater, R.layout.td_folder_item, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static TdFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.td_folder_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdFolderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, so a view inflated from another layout is
        // rejected before any slots are mapped.
        if (!"layout/td_folder_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdFolderItemBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): folder
        flag 1 (0x2L): null
    flag mapping end*/
}
