/*
 * Binds the task-detail screen's views to a Task and an isOnlyRead flag. setTask and setIsOnlyRead
 * store their value, raise a dirty bit and request a rebind. executeBindings clears the bits and
 * refreshes only the views that those bits cover. The Task is observed at slot 0, but onChangeTask
 * reacts only to whole-object notifications. The static inflate and bind methods create instances,
 * and bind checks the root view's tag first.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.RoundedImageView;
import com.sellelor.tudousdk.R;

public class TdTaskDetailActivityBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    public final android.widget.ImageView back;
    public final android.widget.ImageView completeTaskIcon;
    public final android.widget.TextView deadline;
    public final android.widget.ImageView deadlineFlag;
    public final android.widget.ImageView deadlineIcon;
    public final android.widget.TextView deadlineValue;
    public final android.widget.TextView executor;
    public final com.sellelor.common.baselib.ui.RoundedImageView executorAvatar;
    public final android.widget.TextView executorAvatarTxt;
    public final android.widget.ImageView executorFlag;
    public final android.widget.TextView executorName;
    public final android.widget.TextView executorNameMore;
    public final android.widget.LinearLayout executorNameMoreArea;
    public final android.widget.ImageView executorNameMoreFlag;
    public final android.widget.TextView from;
    public final android.widget.ImageView fromIcon;
    public final android.widget.TextView fromName;
    public final com.sellelor.common.baselib.ui.RoundedImageView fromUserAvatar;
    public final android.widget.TextView fromUserAvatarTxt;
    public final android.widget.TextView fromUserName;
    public final android.support.constraint.Guideline guideline;
    public final android.support.constraint.Guideline guideline2;
    public final android.widget.EditText inputName;
    public final android.widget.EditText inputRemark;
    /**
     * The root view in slot 0. It has no id and is used only to clear its tag.
     */
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.ImageView menu;
    public final android.widget.TextView name;
    public final android.support.v4.widget.NestedScrollView nsvDetail;
    public final android.widget.TextView remark;
    public final android.widget.TextView remarkName;
    public final android.support.v7.widget.Toolbar tbToolbar;
    public final android.view.View view;
    // variables
    private com.sellelor.tudousdk.vo.Task mTask;
    /**
     * May be null and is passed unchanged to taskDetailCompleteIcon. No other view depends on it.
     */
    private Boolean mIsOnlyRead;
    private com.sellelor.tudousdk.ui.taskDetail.TaskDetailViewModel mViewModel;
    /* flag mapping
        flag 0 (0x1L): task
        flag 1 (0x2L): isOnlyRead
        flag 3 (0x8L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;
    static {
        // Ids for slots 12 to 31. Slots 0 to 11 are the tagged views whose tags the constructor
        // clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_toolbar, 12);
        sViewsWithIds.put(R.id.back, 13);
        sViewsWithIds.put(R.id.menu, 14);
        sViewsWithIds.put(R.id.nsv_detail, 15);
        sViewsWithIds.put(R.id.executor, 16);
        sViewsWithIds.put(R.id.executor_avatar, 17);
        sViewsWithIds.put(R.id.executor_avatar_txt, 18);
        sViewsWithIds.put(R.id.executor_name, 19);
        sViewsWithIds.put(R.id.executor_name_more_flag, 20);
        sViewsWithIds.put(R.id.executor_flag, 21);
        sViewsWithIds.put(R.id.remark_name, 22);
        sViewsWithIds.put(R.id.deadline, 23);
        sViewsWithIds.put(R.id.from_user_avatar_txt, 24);
        sViewsWithIds.put(R.id.from_icon, 25);
        sViewsWithIds.put(R.id.deadline_flag, 26);
        sViewsWithIds.put(R.id.remark, 27);
        sViewsWithIds.put(R.id.inputRemark, 28);
        sViewsWithIds.put(R.id.view, 29);
        sViewsWithIds.put(R.id.guideline, 30);
        sViewsWithIds.put(R.id.guideline2, 31);
    }

    public TdTaskDetailActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        // One observable slot, used by setTask as slot 0.
        super(bindingComponent, rootView, 1);
        // Room for slots 0 to 31.
        Object[] bindings = mapBindings(bindingComponent, rootView, 32, sIncludes, sViewsWithIds);
        this.back = (ImageView) bindings[13];
        this.completeTaskIcon = (ImageView) bindings[1];
        this.completeTaskIcon.setTag(null);
        this.deadline = (TextView) bindings[23];
        this.deadlineFlag = (ImageView) bindings[26];
        this.deadlineIcon = (ImageView) bindings[9];
        this.deadlineIcon.setTag(null);
        this.deadlineValue = (TextView) bindings[11];
        this.deadlineValue.setTag(null);
        this.executor = (TextView) bindings[16];
        this.executorAvatar = (RoundedImageView) bindings[17];
        this.executorAvatarTxt = (TextView) bindings[18];
        this.executorFlag = (ImageView) bindings[21];
        this.executorName = (TextView) bindings[19];
        this.executorNameMore = (TextView) bindings[5];
        this.executorNameMore.setTag(null);
        this.executorNameMoreArea = (LinearLayout) bindings[4];
        this.executorNameMoreArea.setTag(null);
        this.executorNameMoreFlag = (ImageView) bindings[20];
        this.from = (TextView) bindings[6];
        this.from.setTag(null);
        this.fromIcon = (ImageView) bindings[25];
        this.fromName = (TextView) bindings[10];
        this.fromName.setTag(null);
        this.fromUserAvatar = (RoundedImageView) bindings[7];
        this.fromUserAvatar.setTag(null);
        this.fromUserAvatarTxt = (TextView) bindings[24];
        this.fromUserName = (TextView) bindings[8];
        this.fromUserName.setTag(null);
        this.guideline = (Guideline) bindings[30];
        this.guideline2 = (Guideline) bindings[31];
        this.inputName = (EditText) bindings[3];
        this.inputName.setTag(null);
        this.inputRemark = (EditText) bindings[28];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.menu = (ImageView) bindings[14];
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.nsvDetail = (NestedScrollView) bindings[15];
        this.remark = (TextView) bindings[27];
        this.remarkName = (TextView) bindings[22];
        this.tbToolbar = (Toolbar) bindings[12];
        this.view = (View) bindings[29];
        setRootTag(rootView);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both masks, 0xb and 0x9, so the first pass sets every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Accepts ids 21, 11 and 25 and returns false for any other id. A value of the wrong type
     * fails its cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean __variableSet = true;
        if (21 == variableId) {
            setTask((com.sellelor.tudousdk.vo.Task) variable);
        }
        else if (11 == variableId) {
            setIsOnlyRead((Boolean) variable);
        }
        else if (25 == variableId) {
            setViewModel((com.sellelor.tudousdk.ui.taskDetail.TaskDetailViewModel) variable);
        }
        else {
            __variableSet = false;
        }
            return __variableSet;
    }

    public void setTask(@Nullable com.sellelor.tudousdk.vo.Task Task) {
        // Re-targets the property listener at this Task; with null, nothing is observed.
        updateRegistration(0, Task);
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public com.sellelor.tudousdk.vo.Task getTask() {
        return mTask;
    }
    public void setIsOnlyRead(@Nullable Boolean IsOnlyRead) {
        // Not observed, so only this setter raises 0x2, and that bit refreshes only
        // completeTaskIcon.
        this.mIsOnlyRead = IsOnlyRead;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public Boolean getIsOnlyRead() {
        return mIsOnlyRead;
    }
    public void setViewModel(@Nullable com.sellelor.tudousdk.ui.taskDetail.TaskDetailViewModel ViewModel) {
        // Only stores the reference: it raises no bit, requests no rebind, and executeBindings
        // does not read it.
        this.mViewModel = ViewModel;
    }
    @Nullable
    public com.sellelor.tudousdk.ui.taskDetail.TaskDetailViewModel getViewModel() {
        return mViewModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTask((com.sellelor.tudousdk.vo.Task) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 raises 0x1. A notification for a single Task property returns false and
     * leaves the views as they are.
     */
    private boolean onChangeTask(com.sellelor.tudousdk.vo.Task Task, int fieldId) {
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
        // Copied and cleared under the lock so that changes made during this pass schedule another
        // one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sellelor.tudousdk.vo.Task task = mTask;
        java.lang.Boolean isOnlyRead = mIsOnlyRead;
        android.text.SpannableString taskFromNameSpannable = null;
        boolean taskIsCompleted = false;
        boolean taskIsFromWiki = false;
        boolean taskIsMultiExecutor = false;
        int taskExecutorNum = 0;
        java.lang.String taskName = null;

        // 0xb is the task, isOnlyRead and invalidate-all bits.
        if ((dirtyFlags & 0xbL) != 0) {
            // 0x9 excludes isOnlyRead, so a change to the flag alone does not read the task's
            // other values.
            if ((dirtyFlags & 0x9L) != 0) {

                if (task != null) {
                    taskName = task.getName();
                    taskFromNameSpannable = task.getFromNameSpannable();
                    taskExecutorNum = task.executorNum();
                    taskIsMultiExecutor = task.isMultiExecutor();
                    taskIsFromWiki = task.isFromWiki();
                }
            }

                // Read on every pass through the outer block, because completeTaskIcon depends on
                // both inputs. Example: setIsOnlyRead raises 0x2; 0x2 & 0xb is not 0, but 0x2 &
                // 0x9 is 0, so only isCompleted is read and only the icon is updated.
                if (task != null) {
                    taskIsCompleted = task.isCompleted();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // With no Task, completion is passed as false, together with the flag as given.
            com.sellelor.tudousdk.binding.BindingAdapters.taskDetailCompleteIcon(this.completeTaskIcon, taskIsCompleted, isOnlyRead);
        }
        // With no Task, the defaults (false, 0 and null) are applied, and showTaskDetailTime
        // receives the null Task itself.
        if ((dirtyFlags & 0x9L) != 0) {

            // deadlineIcon, from, fromName, fromUserAvatar and fromUserName all take their
            // visibility from the same isFromWiki value.
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.deadlineIcon, taskIsFromWiki);
            com.sellelor.tudousdk.binding.BindingAdapters.showTaskDetailTime(this.deadlineValue, task);
            com.sellelor.tudousdk.binding.BindingAdapters.showExecutorNum(this.executorNameMore, taskExecutorNum);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.executorNameMoreArea, taskIsMultiExecutor);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.from, taskIsFromWiki);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.fromName, taskIsFromWiki);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fromName, taskFromNameSpannable);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.fromUserAvatar, taskIsFromWiki);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.fromUserName, taskIsFromWiki);
            // The editable name and the name label both use taskName, each through its own
            // adapter.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputName, taskName);
            com.sellelor.tudousdk.binding.BindingAdapters.showTaskTagName(this.name, taskName);
        }
    }

    @NonNull
    public static TdTaskDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TdTaskDetailActivityBinding) DataBindingUtil.inflate(inflater,
                com.sellelor.calenderapp.R.layout.td_task_detail_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Inflated without a parent, then bound with the given component.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_detail_activity, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskDetailActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskDetailActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, or a RuntimeException names the tag it found.
        if (!"layout/td_task_detail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskDetailActivityBinding(bindingComponent, view);
    }
}
