/*
 * Binds one Task to a card row: its name goes to middleName, its completed flag to the icon
 * through BindingAdapters.taskCompleteIcon, and its completion time to deadline through
 * BindingAdapters.taskTime. setTask and a change notice from the observed task set dirty bit 0x1,
 * and invalidateAll sets 0x2. executeBindings takes and clears these bits under the lock, and when
 * either is set it rereads the task and writes all three views. Instances come from inflate or
 * bind, and bind accepts only a root view tagged for this layout.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.tudousdk.BR;
import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.Task;

public class TdCompleteTaskItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // area is found by its id at index 4; the other views are found through their layout tags,
        // which the constructor then clears with setTag(null).
        sViewsWithIds.put(R.id.area, 4);
    }

    // views
    @NonNull
    public final ConstraintLayout area;
    @NonNull
    public final ImageView completeTaskIcon;
    @NonNull
    public final TextView deadline;
    @NonNull
    private final CardView mboundView0;
    @NonNull
    public final TextView middleName;
    @Nullable
    private Task mTask;

    /**
     * Bit 0x1 marks a new or changed task and 0x2 a full invalidation; the starting value of -1
     * has every bit set until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public TdCompleteTaskItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the count of observed local fields; this binding has one, slot 0,
        // used for the task.
        super(bindingComponent, root, 1);
        // Five views are mapped, filling bindings[0] to bindings[4].
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.area = (ConstraintLayout) bindings[4];
        this.completeTaskIcon = (ImageView) bindings[1];
        this.completeTaskIcon.setTag(null);
        this.deadline = (TextView) bindings[2];
        this.deadline.setTag(null);
        this.mboundView0 = (CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.middleName = (TextView) bindings[3];
        this.middleName.setTag(null);
        setRootTag(root);
        // Forces a first binding pass, so the views are written even before any task is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so any pending 0x1 is replaced, but 0x2 still lies
            // inside the 0x3 mask and triggers a full pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any change until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the binding unchanged; a non-Task value
        // for this id throws ClassCastException at the cast.
        if (BR.task == variableId) {
            setTask((Task) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTask(@Nullable Task Task) {
        // Registers the task in observer slot 0, so its later change notices arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Task);
        this.mTask = Task;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.task);
        super.requestRebind();
    }

    @Nullable
    public Task getTask() {
        return mTask;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so every other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeTask((Task) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTask(Task Task, int fieldId) {
        // Only a change to all properties marks the row dirty; a notice for any single field id
        // returns false and triggers no redraw.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String tudouTaskVoName = null;
        Task Task = mTask;
        boolean tudouTaskVoIsCompleted = false;
        long tudouTaskVoCompleteTime = 0;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the task is read;
        // after setTask they include 0x1, which passes the same way.
        if ((dirtyFlags & 0x3L) != 0) {


                // With no task, the views receive a null name, false for completed and 0 for the
                // completion time.
                if (Task != null) {
                    // read Task.name
                    tudouTaskVoName = Task.getName();
                    // read Task.completed
                    tudouTaskVoIsCompleted = Task.isCompleted();
                    // read Task.completeTime
                    tudouTaskVoCompleteTime = Task.getCompleteTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.taskCompleteIcon(this.completeTaskIcon, tudouTaskVoIsCompleted);
            BindingAdapters.taskTime(this.deadline, tudouTaskVoCompleteTime);
            TextViewBindingAdapter.setText(this.middleName, tudouTaskVoName);
        }
    }

    @NonNull
    public static TdCompleteTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdCompleteTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource comes from the com.sellelor.calenderapp R class, not the tudousdk
        // one imported above.
        return (TdCompleteTaskItemBinding) DataBindingUtil.<TdCompleteTaskItemBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_complete_task_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdCompleteTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdCompleteTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating without a parent goes through bind, so the same tag check applies.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_complete_task_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdCompleteTaskItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdCompleteTaskItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the "layout/td_complete_task_item_0" tag; any other view, or one
        // with no tag, throws RuntimeException.
        if (!"layout/td_complete_task_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdCompleteTaskItemBinding(bindingComponent, view);
    }
}
