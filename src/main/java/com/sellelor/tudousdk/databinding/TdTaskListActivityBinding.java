/*
 * Binds a task list screen to a Folder and a TaskListViewModel. The folder supplies the title text
 * and a count badge that is hidden when the count is zero. The view model's show-completed-tasks
 * LiveData controls whether the completed list is visible, and a click on completeTaskCount calls
 * toggleShowHide on the view model. Each source has its own dirty bit: 0x1 for the LiveData, 0x2
 * for the folder, 0x4 for the view model and 0x8 for invalidate all. executeBindings recomputes
 * only the groups whose bits are set. The LiveData is observed through a single observer field
 * that is moved whenever the view model hands out a different LiveData instance. It is also
 * attached and detached as the root view enters and leaves the window.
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

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.ui.taskList.TaskListViewModel;
import com.sellelor.tudousdk.vo.Folder;

/**
 * Implements the click listener callback so that one OnClickListener instance can route clicks
 * back into _internalCallbackOnClick with a source id.
 */
public class TdTaskListActivityBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 16 are views that are only looked up; slots 1 to 5 carry bound expressions.
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.menu, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.order_by_block, 10);
        sViewsWithIds.put(R.id.order_by_area, 11);
        sViewsWithIds.put(R.id.order_by_text, 12);
        sViewsWithIds.put(R.id.task_list, 13);
        sViewsWithIds.put(R.id.task_empty, 14);
        sViewsWithIds.put(R.id.complete_task_block, 15);
        sViewsWithIds.put(R.id.complete_task_empty, 16);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout allTaskEmpty;
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.widget.RelativeLayout completeTaskBlock;
    @NonNull
    public final android.widget.TextView completeTaskCount;
    @NonNull
    public final android.widget.TextView completeTaskEmpty;
    @NonNull
    public final android.support.v7.widget.RecyclerView completeTaskList;
    @NonNull
    public final android.widget.TextView count;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.ImageView menu;
    @NonNull
    public final android.widget.LinearLayout orderByArea;
    @NonNull
    public final android.widget.RelativeLayout orderByBlock;
    @NonNull
    public final android.widget.TextView orderByText;
    @NonNull
    public final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.RelativeLayout taskEmpty;
    @NonNull
    public final android.support.v7.widget.RecyclerView taskList;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private Folder mFolder;
    @Nullable
    private TaskListViewModel mViewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public TdTaskListActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        // Seventeen slots cover indices 0 through 16, and only the views with bound expressions
        // get their tags cleared.
        this.allTaskEmpty = (android.widget.RelativeLayout) bindings[5];
        this.allTaskEmpty.setTag(null);
        this.back = (android.widget.ImageView) bindings[7];
        this.completeTaskBlock = (android.widget.RelativeLayout) bindings[15];
        this.completeTaskCount = (android.widget.TextView) bindings[3];
        this.completeTaskCount.setTag(null);
        this.completeTaskEmpty = (android.widget.TextView) bindings[16];
        this.completeTaskList = (android.support.v7.widget.RecyclerView) bindings[4];
        this.completeTaskList.setTag(null);
        this.count = (android.widget.TextView) bindings[2];
        this.count.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menu = (android.widget.ImageView) bindings[8];
        this.orderByArea = (android.widget.LinearLayout) bindings[11];
        this.orderByBlock = (android.widget.RelativeLayout) bindings[10];
        this.orderByText = (android.widget.TextView) bindings[12];
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[9];
        this.taskEmpty = (android.widget.RelativeLayout) bindings[14];
        this.taskList = (android.support.v7.widget.RecyclerView) bindings[13];
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[6];
        setRootTag(root);
        // Keeps the observer in step with the window state: it is re-registered on attach and
        // removed on detach, so a detached screen stops getting LiveData updates.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Nothing is registered until the first executeBindings has set mObservedLiveData
                // through updateLiveDataRegistration.
                if (mObservedLiveData != null) {
                    ((android.arch.lifecycle.LiveData<Object>) mObservedLiveData).observeForever(mLiveDataObserver);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mObservedLiveData != null) {
                    ((android.arch.lifecycle.LiveData<Object>) mObservedLiveData).removeObserver(mLiveDataObserver);
                }
            }
        });
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x8 bit, which every mask below includes, so a full pass rebinds
                // folder, view model and click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is the folder and 25 the view model; any other id returns false.
        if (6 == variableId) {
            setFolder((Folder) variable);
        }
        else if (25 == variableId) {
            setViewModel((TaskListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks only the folder bit 0x2, so the next pass recomputes the title and count but not the
     * completed list.
     */
    public void setFolder(@Nullable Folder Folder) {
        this.mFolder = Folder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Nullable
    public Folder getFolder() {
        return mFolder;
    }

    /**
     * Marks bit 0x4, which makes the next pass fetch the LiveData again from the new view model
     * and move the observer to it.
     */
    public void setViewModel(@Nullable TaskListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public TaskListViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the show-completed-tasks LiveData; mLiveDataObserver calls this with
                // slot 0 and field id 0 when a value arrives.
                return onChangeViewModelIsShowCompleteTask((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsShowCompleteTask(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsShowCompleteTask, int fieldId) {
        // Sets bit 0x1 and returns true, which is what makes the observer request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        // Locals start as null, false or 0 so that groups which are skipped, or a null folder or
        // view model, fall back to these defaults.
        String folderName2 = null;
        boolean folderCountNotZero1 = false;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsShowCompleteTask = null;
        int folderCount0 = 0;
        com.sellelor.tudousdk.vo.Folder folder = mFolder;
        java.lang.Boolean viewModelIsShowCompleteTaskCompleteTaskListViewGoneViewVisible = null;
        com.sellelor.tudousdk.ui.taskList.TaskListViewModel viewModel = mViewModel;

        // Mask 0xa is the folder bit plus invalidate all.
        if ((dirtyFlags & 0xaL) != 0) {



                // Example: a folder named "Inbox" with count 3 gives title "Inbox" and a visible
                // count; a null folder gives a null title and count 0, so the badge is hidden.
                if (folder != null) {
                    // read folder.name
                    folderName2 = folder.getName();
                    // read folder.count
                    folderCount0 = folder.getCount();
                }
                // read folder.count != 0
                folderCountNotZero1 = (folderCount0) != (0);
        }
        // Mask 0xd combines the LiveData, view model and invalidate bits; any of them can change
        // which Boolean is current.
        if ((dirtyFlags & 0xdL) != 0) {


                if (viewModel != null) {
                    // read viewModel.isShowCompleteTask()
                    viewModelIsShowCompleteTask = viewModel.isShowCompleteTask();
                }
                // Called even when the view model is null, which passes null and drops the
                // observer from the previous LiveData.
                updateLiveDataRegistration(0, viewModelIsShowCompleteTask);


                // The Boolean stays null when there is no LiveData, or when the LiveData has no
                // value yet.
                if (viewModelIsShowCompleteTask != null) {
                    // read viewModel.isShowCompleteTask().getValue()
                    viewModelIsShowCompleteTaskCompleteTaskListViewGoneViewVisible = viewModelIsShowCompleteTask.getValue();
                }
        }
        // The click listener only needs to be set on a full invalidate, because mCallback2 never
        // changes and reads mViewModel at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.completeTaskCount.setOnClickListener(mCallback2);
        }
        // The completed list's visibility follows the current LiveData value read above.
        if ((dirtyFlags & 0xdL) != 0) {

            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.completeTaskList, viewModelIsShowCompleteTaskCompleteTaskListViewGoneViewVisible);
        }
        // Folder-driven updates: the count text, hiding the badge when the count is zero, and the
        // title.
        if ((dirtyFlags & 0xaL) != 0) {

            com.sellelor.tudousdk.binding.BindingAdapters.folderCount(this.count, folderCount0);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.count, folderCountNotZero1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, folderName2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.sellelor.tudousdk.ui.taskList.TaskListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A click while no view model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            // Goes through the view model; the visibility change reaches the screen only when the
            // LiveData emits and the observer triggers a rebind.
            viewModel.toggleShowHide();
        }
    }

    @NonNull
    public static TdTaskListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TdTaskListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TdTaskListActivityBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_task_list_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TdTaskListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TdTaskListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_list_activity, null, false), bindingComponent);
    }
    @NonNull
    public static TdTaskListActivityBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TdTaskListActivityBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the view's tag is not this layout's marker.
        if (!"layout/td_task_list_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskListActivityBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    // The served ViewDataBinding (1.3.1) has no LiveData support, so slot 0's LiveData is observed
    // here: each new value marks the slot dirty and rebinds.
    private android.arch.lifecycle.LiveData<?> mObservedLiveData;
    /**
     * Ignores the delivered value and just dirties slot 0; executeBindings then reads getValue()
     * itself on the next pass.
     */
    private final android.arch.lifecycle.Observer<Object> mLiveDataObserver = value -> {
        if (onFieldChange(0, mObservedLiveData, 0)) {
            requestRebind();
        }
    };

    /**
     * Returns true only when the observed LiveData instance actually changed.
     */
    private boolean updateLiveDataRegistration(int localFieldId, android.arch.lifecycle.LiveData<?> liveData) {
        // Same instance, including null for null, keeps the current registration and avoids
        // registering the observer twice.
        if (mObservedLiveData == liveData) {
            return false;
        }
        // Detaches from the previous LiveData first, so at most one LiveData at a time drives this
        // binding.
        if (mObservedLiveData != null) {
            ((android.arch.lifecycle.LiveData<Object>) mObservedLiveData).removeObserver(mLiveDataObserver);
        }
        // Stores the new instance before registering, because observeForever may deliver the
        // current value at once and the observer reads mObservedLiveData.
        mObservedLiveData = liveData;
        if (liveData != null) {
            ((android.arch.lifecycle.LiveData<Object>) liveData).observeForever(mLiveDataObserver);
        }
        return true;
    }
}
