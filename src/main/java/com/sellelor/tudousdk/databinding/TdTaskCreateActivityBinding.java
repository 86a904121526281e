/*
 * Binds the task-create screen's views to an EditTask, a Folders value and a TaskCreateViewModel.
 * Each setter stores its variable, raises a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose masks match.
 * The EditTask is observed, so onFieldChange turns its property notifications into finer bits.
 * Typing in inputName flows back through inputNameTextChanged into setTaskName, and tapping
 * complete reaches _internalCallbackOnClick, which passes the current EditTask to the view model's
 * setData.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.ui.common.CalendarWidget;
import com.sellelor.tudousdk.ui.common.KeyBackEditText;

public class TdTaskCreateActivityBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Null, so mapBindings is told that this layout has no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array. Slots 0 to 5 have no entry here; they are
     * the views the constructor reads by their binding tags and then clears with setTag(null).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    public final android.widget.RelativeLayout action;
    public final com.sellelor.tudousdk.ui.common.CalendarWidget calendarWidget;
    public final android.widget.Button complete;
    public final android.widget.CheckBox deadlineIcon;
    public final android.widget.TextView deadlineText;
    public final android.view.View divider;
    public final android.widget.FrameLayout empty;
    public final android.widget.FrameLayout flKeyboardarea;
    public final android.widget.RelativeLayout folder;
    public final android.support.v7.widget.RecyclerView folderList;
    public final android.widget.TextView folderName;
    public final android.widget.TextView folderTo;
    public final com.sellelor.tudousdk.ui.common.KeyBackEditText inputName;
    public final android.widget.ImageView ivLoading;
    public final android.widget.RelativeLayout loading;
    public final android.widget.LinearLayout main;
    public final android.widget.RelativeLayout root;
    public final android.widget.ImageView tag;
    public final android.widget.ImageView tagBack;
    public final android.support.v7.widget.RecyclerView tagList;
    public final android.widget.RelativeLayout tags;
    // variables
    private com.sellelor.tudousdk.ui.taskCreate.EditTask mEditTask;
    /**
     * Not observed: only setFolders raises its bit 0x2. That bit makes the folder name recompute
     * because 0x2 is part of mask 0x63.
     */
    private com.sellelor.tudousdk.ui.taskCreate.Folders mFolders;
    /**
     * Bit 0x4 is in none of the masks executeBindings tests, so setting a view model updates no
     * view. It is read only when complete is clicked.
     */
    private com.sellelor.tudousdk.ui.taskCreate.TaskCreateViewModel mViewModel;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener inputNameTextChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into editTask.taskName
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputName);
            com.sellelor.tudousdk.ui.taskCreate.EditTask viewModelEditTask = mEditTask;
            boolean viewModelEditTaskJavaLangObjectNull = false;

            // Without a bound EditTask the typed text is not stored anywhere.
            viewModelEditTaskJavaLangObjectNull = (viewModelEditTask) != (null);
            if (viewModelEditTaskJavaLangObjectNull) {

                viewModelEditTask.setTaskName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    static {
        // Filled once per class load. The slot numbers must match the layout so that mapBindings
        // and the casts in the constructor agree.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main, 6);
        sViewsWithIds.put(R.id.action, 7);
        sViewsWithIds.put(R.id.tag, 8);
        sViewsWithIds.put(R.id.tags, 9);
        sViewsWithIds.put(R.id.tag_back, 10);
        sViewsWithIds.put(R.id.tag_list, 11);
        sViewsWithIds.put(R.id.folder, 12);
        sViewsWithIds.put(R.id.folder_to, 13);
        sViewsWithIds.put(R.id.loading, 14);
        sViewsWithIds.put(R.id.iv_loading, 15);
        sViewsWithIds.put(R.id.divider, 16);
        sViewsWithIds.put(R.id.fl_keyboardarea, 17);
        sViewsWithIds.put(R.id.calendar_widget, 18);
        sViewsWithIds.put(R.id.folderList, 19);
        sViewsWithIds.put(R.id.empty, 20);
    }

    public TdTaskCreateActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // The final argument reserves one observable slot, which setEditTask uses as slot 0.
        super(bindingComponent, rootView, 1);
        // Collects the 21 views into slots 0 to 20. The slots come both from the id table and from
        // the binding tags in the layout.
        Object[] bindings = mapBindings(bindingComponent, rootView, 21, sIncludes, sViewsWithIds);
        this.action = (RelativeLayout) bindings[7];
        this.calendarWidget = (CalendarWidget) bindings[18];
        this.complete = (Button) bindings[5];
        // Clears the binding tag now that the view has been collected; only views driven by
        // expressions carry one.
        this.complete.setTag(null);
        this.deadlineIcon = (CheckBox) bindings[2];
        this.deadlineIcon.setTag(null);
        this.deadlineText = (TextView) bindings[3];
        this.deadlineText.setTag(null);
        this.divider = (View) bindings[16];
        this.empty = (FrameLayout) bindings[20];
        this.flKeyboardarea = (FrameLayout) bindings[17];
        this.folder = (RelativeLayout) bindings[12];
        this.folderList = (RecyclerView) bindings[19];
        this.folderName = (TextView) bindings[4];
        this.folderName.setTag(null);
        this.folderTo = (TextView) bindings[13];
        this.inputName = (KeyBackEditText) bindings[1];
        this.inputName.setTag(null);
        this.ivLoading = (ImageView) bindings[15];
        this.loading = (RelativeLayout) bindings[14];
        this.main = (LinearLayout) bindings[6];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.tag = (ImageView) bindings[8];
        this.tagBack = (ImageView) bindings[10];
        this.tagList = (RecyclerView) bindings[11];
        this.tags = (RelativeLayout) bindings[9];
        // Attaches this binding to the root view so DataBindingUtil can find it again from that
        // view.
        setRootTag(rootView);
        mCallback1 = new OnClickListener(this, 1);
        // Schedules a first full pass, so listeners and every bound value are set before the
        // screen is shown.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed. 0x40 is part of every mask (0x7b, 0x49, 0x51, 0x63),
                // so this one bit already makes every block run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    /**
     * True while any dirty bit waits for executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Accepts variable ids 3, 10 and 25 and returns false for any other id. A value of the wrong
     * type fails its cast with a ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean __variableSet = true;
        if (3 == variableId) {
            setEditTask((com.sellelor.tudousdk.ui.taskCreate.EditTask) variable);
        }
        else if (10 == variableId) {
            setFolders((com.sellelor.tudousdk.ui.taskCreate.Folders) variable);
        }
        else if (25 == variableId) {
            setViewModel((com.sellelor.tudousdk.ui.taskCreate.TaskCreateViewModel) variable);
        }
        else {
            __variableSet = false;
        }
            return __variableSet;
    }

    public void setEditTask(@Nullable com.sellelor.tudousdk.ui.taskCreate.EditTask EditTask) {
        // Moves the property listener from the previous EditTask to this one, so its notifications
        // arrive in onFieldChange as slot 0. With null, nothing is observed.
        updateRegistration(0, EditTask);
        this.mEditTask = EditTask;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself, separate from the view refresh that
        // requestRebind schedules.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public com.sellelor.tudousdk.ui.taskCreate.EditTask getEditTask() {
        return mEditTask;
    }
    public void setFolders(@Nullable com.sellelor.tudousdk.ui.taskCreate.Folders Folders) {
        this.mFolders = Folders;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public com.sellelor.tudousdk.ui.taskCreate.Folders getFolders() {
        return mFolders;
    }
    public void setViewModel(@Nullable com.sellelor.tudousdk.ui.taskCreate.TaskCreateViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public com.sellelor.tudousdk.ui.taskCreate.TaskCreateViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeEditTask((com.sellelor.tudousdk.ui.taskCreate.EditTask) object, fieldId);
        }
        return false;
    }
    // field ids: 0 = all, 22 = taskName, 4 = endTime, 8 = folderId
    private boolean onChangeEditTask(com.sellelor.tudousdk.ui.taskCreate.EditTask EditTask, int fieldId) {
        // Field id 0 means the whole object changed. Bit 0x1 is in every data mask, so all views
        // that depend on EditTask refresh. Returning true makes the base class schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Notifications for any other property are ignored and trigger no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives during binding
        // then sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sellelor.tudousdk.ui.taskCreate.EditTask editTask = mEditTask;
        boolean editTaskEndTimeIsNull = false;
        boolean editTaskEndTimeIsSet = false;
        java.lang.Long javaLangLongEditTaskEndTime = null;
        long javaLangLongFalsePrimitiveEditTaskFolderId = 0;
        java.lang.String editTaskTaskName = null;
        com.sellelor.tudousdk.ui.taskCreate.Folders folders = mFolders;
        com.sellelor.tudousdk.ui.taskCreate.TaskCreateViewModel viewModel = mViewModel;

        // 0x7b covers every bit except the view model's 0x4.
        if ((dirtyFlags & 0x7bL) != 0) {
                // Example: setTaskName raises 0x8. Since 0x8 & 0x49 is not 0, the name is re-read,
                // while 0x8 & 0x63 and 0x8 & 0x51 are both 0, so the folder id and end time are
                // left alone.
                if ((dirtyFlags & 0x49L) != 0 && editTask != null) {
                    editTaskTaskName = editTask.getTaskName();
                }
                if ((dirtyFlags & 0x63L) != 0 && editTask != null) {
                    // Stays 0 when no EditTask is bound. Bit 0x2 is also in this mask, so a new
                    // Folders value recomputes the name with the same id.
                    javaLangLongFalsePrimitiveEditTaskFolderId = editTask.getFolderId();
                }
                if ((dirtyFlags & 0x51L) != 0) {
                    if (editTask != null) {
                        javaLangLongEditTaskEndTime = editTask.getEndTime();
                    }
                    // With no EditTask, endTime stays null and the null case is chosen. The two
                    // flags are always opposite.
                    editTaskEndTimeIsNull = javaLangLongEditTaskEndTime == null;
                    editTaskEndTimeIsSet = javaLangLongEditTaskEndTime != null;
                }
        }
        // Runs only on a full invalidation, so the click listener and text watcher are attached
        // once, not on every data change.
        if ((dirtyFlags & 0x40L) != 0) {

            this.complete.setOnClickListener(mCallback1);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputName, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputNameTextChanged);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // deadlineIcon and deadlineText receive opposite flags, so each pass tells exactly one
            // of them to show.
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.deadlineIcon, editTaskEndTimeIsNull);
            com.sellelor.tudousdk.binding.BindingAdapters.taskTime(this.deadlineText, javaLangLongEditTaskEndTime);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.deadlineText, editTaskEndTimeIsSet);
        }
        if ((dirtyFlags & 0x63L) != 0) {

            // Combines the folder id, which is 0 without an EditTask, with the possibly null
            // Folders.
            com.sellelor.tudousdk.binding.BindingAdapters.showFolderNameById(this.folderName, javaLangLongFalsePrimitiveEditTaskFolderId, folders);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // Writes the model's name into the field whose edits inputNameTextChanged writes back.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputName, editTaskTaskName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads both fields at tap time. With no view model the tap does nothing, and a null
        // EditTask is still passed to setData.
        com.sellelor.tudousdk.ui.taskCreate.TaskCreateViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;
        com.sellelor.tudousdk.ui.taskCreate.EditTask viewModelEditTask = mEditTask;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.setData(viewModelEditTask);
        }
    }

    @NonNull
    public static TdTaskCreateActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskCreateActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which builds the binding for the inflated root.
        return (TdTaskCreateActivityBinding) DataBindingUtil.inflate(inflater,
                com.sellelor.calenderapp.R.layout.td_task_create_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskCreateActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskCreateActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached, then bound directly.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_create_activity, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskCreateActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskCreateActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view is rejected before the constructor
        // casts its children.
        if (!"layout/td_task_create_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskCreateActivityBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): editTask
        flag 1 (0x2L): folders
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): editTask.taskName
        flag 4 (0x10L): editTask.endTime
        flag 5 (0x20L): editTask.folderId
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
