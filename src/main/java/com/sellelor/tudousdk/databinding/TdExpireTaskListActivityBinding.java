/*
 * Binds the expiring-tasks screen layout to a Folder. The constructor maps the inflated view tree
 * into typed view fields. setFolder records the change in a dirty bitmask and requests a rebind,
 * and executeBindings later pushes the folder's total count into the count label and its
 * visibility. The static inflate and bind methods are the entry points, and bind refuses any root
 * whose tag is not this layout's tag. Dirty bits are read and cleared under the instance lock, so
 * setters and the rebind pass may run on different threads.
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
import com.sellelor.tudousdk.ui.taskList.ExpireTaskListViewModel;
import com.sellelor.tudousdk.vo.Folder;

public class TdExpireTaskListActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without binding expressions are found by resource id. The value is the view's slot
        // in the bindings array, continuing after the tagged slots 0 to 2.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.back, 4);
        sViewsWithIds.put(R.id.title, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.expire_today_layout, 7);
        sViewsWithIds.put(R.id.expire_today, 8);
        sViewsWithIds.put(R.id.today_task_list, 9);
        sViewsWithIds.put(R.id.expire_before_layout, 10);
        sViewsWithIds.put(R.id.expire_before, 11);
        sViewsWithIds.put(R.id.before_task_list, 12);
    }

    // views
    @NonNull
    public final RelativeLayout allTaskEmpty;
    @NonNull
    public final ImageView back;
    @NonNull
    public final RecyclerView beforeTaskList;
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView expireBefore;
    @NonNull
    public final RelativeLayout expireBeforeLayout;
    @NonNull
    public final TextView expireToday;
    @NonNull
    public final RelativeLayout expireTodayLayout;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView title;
    @NonNull
    public final RecyclerView todayTaskList;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private Folder mFolder;
    @Nullable
    private ExpireTaskListViewModel mViewModel;

    public TdExpireTaskListActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 13 slots: 0 to 2 are views that carry binding tags, and 3 to 12 come from
        // sViewsWithIds. The tagged views have their tags cleared below once captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.allTaskEmpty = (RelativeLayout) bindings[2];
        this.allTaskEmpty.setTag(null);
        this.back = (ImageView) bindings[4];
        this.beforeTaskList = (RecyclerView) bindings[12];
        this.count = (TextView) bindings[1];
        this.count.setTag(null);
        this.expireBefore = (TextView) bindings[11];
        this.expireBeforeLayout = (RelativeLayout) bindings[10];
        this.expireToday = (TextView) bindings[8];
        this.expireTodayLayout = (RelativeLayout) bindings[7];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scrollView = (NestedScrollView) bindings[6];
        this.title = (TextView) bindings[5];
        this.todayTaskList = (RecyclerView) bindings[9];
        this.toolbar = (Toolbar) bindings[3];
        setRootTag(root);
        // The field initializer of mDirtyFlags has already run by this point, so this replaces its
        // all-ones value with just the full-refresh bit 0x4 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit and falls inside the 0x5 mask in executeBindings, so the
            // count label is recomputed even when no folder has been set.
            mDirtyFlags = 0x4L;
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
        // Variable id 6 routes to setFolder and 25 to setViewModel. Any other id returns false, so
        // the caller can tell that the variable does not belong to this layout.
        if (6 == variableId) {
            setFolder((Folder) variable);
        }
        else if (25 == variableId) {
            setViewModel((ExpireTaskListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolder(@Nullable Folder Folder) {
        this.mFolder = Folder;
        synchronized (this) {
            // Bit 0x1 marks the folder as changed; bits accumulate until executeBindings clears
            // them.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public Folder getFolder() {
        return mFolder;
    }
    public void setViewModel(@Nullable ExpireTaskListViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Nullable
    public ExpireTaskListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots were reserved (super was given 0), so no field change ever marks
        // this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setter running during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // folder
        Folder folder = mFolder;
        // folder != null ? folder.getAllCount() : 0
        int folderAllCount = 0;
        // folder.getAllCount() != 0
        boolean folderAllCountNotZero = false;
        // Mask 0x5 covers a new folder (0x1) or a full refresh (0x4). Example: a folder whose
        // getAllCount() is 3 yields 3 and true; a null folder yields 0 and false.
        if ((dirtyFlags & 0x5L) != 0) {


                if (folder != null) {
                    // read folder.getAllCount()
                    folderAllCount = folder.getAllCount();
                }


                // read folder.getAllCount() != 0
                folderAllCountNotZero = (folderAllCount) != (0);
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // The same total drives both the label value and the flag given to showHide, so a zero
            // total passes false.
            com.sellelor.tudousdk.binding.BindingAdapters.folderCount(this.count, folderAllCount);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.count, folderAllCountNotZero);
        }
    }

    @NonNull
    public static TdExpireTaskListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdExpireTaskListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates into the optional parent and honours attachToRoot, returning
        // the binding it creates for this layout.
        return (TdExpireTaskListActivityBinding) DataBindingUtil.inflate(inflater,
                com.sellelor.calenderapp.R.layout.td_expire_task_list_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdExpireTaskListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdExpireTaskListActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_expire_task_list_activity, null, false),
                bindingComponent);
    }

    @NonNull
    public static TdExpireTaskListActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdExpireTaskListActivityBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The tag is set on the layout root at inflation, so a view from another layout is
        // rejected before any slots are mapped.
        if (!"layout/td_expire_task_list_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdExpireTaskListActivityBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): folder
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
