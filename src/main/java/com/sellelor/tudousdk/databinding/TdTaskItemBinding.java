/*
 * Binds one task card. It shows a completion icon, a deadline whose colour, background and text
 * follow the task's end time and expiry state, and two areas shown or hidden by whether the task
 * came from a wiki. The task is held in one variable slot, and the binding registers on it as
 * observable slot 0. A whole-object change on that task sets dirty bit 0x1, and invalidateAll sets
 * bit 0x2. executeBindings reads the task only when either of those bits is set, then pushes the
 * values into the views through BindingAdapters. Callers set the task through setTask or
 * setVariable, and the UI updates on the next rebind pass rather than at once.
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
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.Task;

public class TdTaskItemBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids that are only looked up get slots 5 to 8, while slots 1 to 4 belong to views that
        // have expressions bound and are cleared of their tags in the constructor.
        sViewsWithIds.put(R.id.area, 5);
        sViewsWithIds.put(R.id.name_area, 6);
        sViewsWithIds.put(R.id.upper_name, 7);
        sViewsWithIds.put(R.id.down_from, 8);
    }
    // views
    @NonNull
    public final android.support.constraint.ConstraintLayout area;
    @NonNull
    public final android.widget.ImageView completeTaskIcon;
    @NonNull
    public final android.widget.TextView deadline;
    @NonNull
    public final android.widget.TextView downFrom;
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    public final android.widget.TextView middleName;
    @NonNull
    public final android.widget.FrameLayout nameArea;
    @NonNull
    public final android.widget.TextView upperName;
    // variables
    @Nullable
    private Task mTask;

    public TdTaskItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Nine slots cover indices 0 through 8 used in the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.area = (android.support.constraint.ConstraintLayout) bindings[5];
        this.completeTaskIcon = (android.widget.ImageView) bindings[1];
        // Each view with bound expressions has its binding tag cleared once it is captured.
        this.completeTaskIcon.setTag(null);
        this.deadline = (android.widget.TextView) bindings[4];
        this.deadline.setTag(null);
        this.downFrom = (android.widget.TextView) bindings[8];
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.middleName = (android.widget.TextView) bindings[2];
        this.middleName.setTag(null);
        this.nameArea = (android.widget.FrameLayout) bindings[6];
        this.upperName = (android.widget.TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks only the invalidate bit 0x2; the mask 0x3 in executeBindings still picks
                // it up, so the first bind reads the task even before one is set.
                mDirtyFlags = 0x2L;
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
        // Variable id 21 is the task; any other id returns false so the caller can tell nothing
        // was set.
        if (21 == variableId) {
            setTask((Task) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTask(@Nullable Task Task) {
        // Moves the observable listener in slot 0 to the new task, or removes it when null, before
        // storing the task, so later changes on the old task no longer reach this binding.
        updateRegistration(0, Task);
        this.mTask = Task;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that the task property changed, then schedules a rebind
        // instead of binding at once.
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public Task getTask() {
        return mTask;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTask((Task) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTask(Task Task, int fieldId) {
        // Only field id 0, the whole-object change, dirties the binding; a change with any other
        // property id returns false and no rebind follows.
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
            // Takes and clears the dirty bits in one locked step, so a change that arrives during
            // the view updates sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean taskIsFromWiki = false;
        boolean taskIsExpire = false;
        boolean taskIsCompleted = false;
        long taskEndTime = 0;
        android.graphics.drawable.Drawable deadlineAndroidDrawableTdDeadlineBgShapeDeadlineBackground = null;
        boolean middleNameViewGoneViewVisible = false;
        int deadlineAndroidColorTdWhiteDeadlineAndroidColorTdBlack54DeadlineTextColor = 0;

        Task task = mTask;

        // Runs when the task changed (0x1) or everything was invalidated (0x2); for a null task
        // every value stays false or 0, so the card renders as not completed, not expired and not
        // from a wiki.
        if ((dirtyFlags & 0x3L) != 0) {



                // Reads each task value once into locals so the view updates below use one
                // consistent snapshot.
                if (task != null) {
                    // read task.fromWiki
                    taskIsFromWiki = task.isFromWiki();
                    // read task.endTime
                    taskEndTime = task.getEndTime();
                    // read task.completed
                    taskIsCompleted = task.isCompleted();
                    // read task.isExpire()
                    taskIsExpire = task.isExpire();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // These extra bits exist only in the local copy and are not stored back into
                // mDirtyFlags.
                if(taskIsExpire) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }


                // read !task.fromWiki
                middleNameViewGoneViewVisible = !taskIsFromWiki;
                // read task.isExpire() ? @color/td_white : @color/td_black_54
                deadlineAndroidColorTdWhiteDeadlineAndroidColorTdBlack54DeadlineTextColor = getColorFromResource(deadline, taskIsExpire ? com.sellelor.calenderapp.R.color.td_white : com.sellelor.calenderapp.R.color.td_black_54);
                // read task.isExpire() ? @drawable/td_deadline_bg_shape : @drawable/td_deadline_normal_bg_shape
                deadlineAndroidDrawableTdDeadlineBgShapeDeadlineBackground = getDrawableFromResource(deadline, taskIsExpire ? com.sellelor.calenderapp.R.drawable.td_deadline_bg_shape : R.drawable.td_deadline_normal_bg_shape);
        }
        // Same 0x3 mask as above, so the views are only touched when the snapshot was just
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: an expired, incomplete task from a wiki gets the not-completed icon, white
            // deadline text on td_deadline_bg_shape, mboundView3 shown and middleName hidden.
            BindingAdapters.taskCompleteIcon(this.completeTaskIcon, taskIsCompleted);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.deadline, deadlineAndroidDrawableTdDeadlineBgShapeDeadlineBackground);
            this.deadline.setTextColor(deadlineAndroidColorTdWhiteDeadlineAndroidColorTdBlack54DeadlineTextColor);
            BindingAdapters.taskTime(this.deadline, taskEndTime);
            // The two showHide calls get opposite flags, so exactly one of mboundView3 and
            // middleName is passed true.
            BindingAdapters.showHide(this.mboundView3, taskIsFromWiki);
            BindingAdapters.showHide(this.middleName, middleNameViewGoneViewVisible);
        }
    }

    @NonNull
    public static TdTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TdTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<TdTaskItemBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_task_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TdTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TdTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and then validates the tag through bind.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_item, null, false), bindingComponent);
    }
    @NonNull
    public static TdTaskItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TdTaskItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects views whose root tag is not this layout's marker by throwing a RuntimeException.
        if (!"layout/td_task_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskItemBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
