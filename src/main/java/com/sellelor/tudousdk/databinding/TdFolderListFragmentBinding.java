/*
 * Holds typed references to the views of the folder list screen, so callers reach the toolbar,
 * title, menu, notification badge, scroll view, search area and folder list without lookups. Every
 * static inflate and bind entry point ends in the constructor, which maps the view tree once into
 * a ten-slot array and copies each slot into a field. The binding has no variables and no observed
 * objects, so its dirty-flag cycle only runs from invalidateAll to executeBindings, which clears
 * the flag and writes nothing to the views.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;

public class TdFolderListFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view resource id to its slot in the array that mapBindings returns; slot 0 is kept
     * for the root view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RecyclerView folderList;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView menu;
    @NonNull
    public final RelativeLayout notify;
    @NonNull
    public final TextView notifyNum;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final LinearLayout search;
    @NonNull
    public final RelativeLayout searchArea;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces it with 0x1
     * before any bind pass can read it.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Nine ids fill slots 1 to 9, and with the root in slot 0 this matches the count of 10
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.menu, 3);
        sViewsWithIds.put(R.id.notify, 4);
        sViewsWithIds.put(R.id.notify_num, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.search_area, 7);
        sViewsWithIds.put(R.id.search, 8);
        sViewsWithIds.put(R.id.folder_list, 9);
    }

    public TdFolderListFragmentBinding(@NonNull DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The last argument is the number of observed-field slots; zero means no listeners are
        // ever registered.
        super(bindingComponent, root, 0);
        // mapBindings walks the tree under root and puts each view whose id is in sViewsWithIds at
        // its mapped index, for example the view with R.id.folder_list at index 9.
        final Object[] bindings =
                ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.folderList = (RecyclerView) bindings[9];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the plain tag the root carried once bind has checked it, so the tag is free for
        // the app's own use; setRootTag then links this binding to the root.
        this.mboundView0.setTag(null);
        this.menu = (ImageView) bindings[3];
        this.notify = (RelativeLayout) bindings[4];
        this.notifyNum = (TextView) bindings[5];
        this.scrollView = (NestedScrollView) bindings[6];
        this.search = (LinearLayout) bindings[8];
        this.searchArea = (RelativeLayout) bindings[7];
        this.title = (TextView) bindings[2];
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Marks the binding dirty so that the first scheduled pass runs, even though there is
        // nothing to set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under the instance lock, so a bind pass and an
        // invalidation never see a half-updated long.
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
        // Accepts every variable id and stores nothing, since this binding holds no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Takes the flags and resets them to zero in one locked step; with no bound expressions
        // nothing follows, so the pass only ends the pending state.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public static TdFolderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding in one call, attaching the
        // result to root only when attachToRoot is true.
        return DataBindingUtil.<TdFolderListFragmentBinding>inflate(inflater,
                com.sellelor.calenderapp.R.layout.td_folder_list_fragment, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static TdFolderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a parent, and then runs
        // bind's tag check.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_folder_list_fragment, null,
                false), bindingComponent);
    }

    @NonNull
    public static TdFolderListFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderListFragmentBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from any other layout, or one with no tag, fails this check and raises a
        // RuntimeException instead of mapping views into the wrong fields.
        if (!"layout/td_folder_list_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdFolderListFragmentBinding(bindingComponent, view);
    }
}
