/*
 * Binds one task track row, a name text and an unread indicator, to an observable TaskTrack.
 * Setting the task track or a change reported by it sets a dirty bit and requests a rebind.
 * executeBindings then writes the track name and unread count into the row. Rows are created
 * through the inflate and bind factories, which check the layout tag.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.TaskTrack;

public class TdTaskTrackItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps root and icon, which carry no expressions, to slots 3 and 4, after slots 0 to 2
        // used by the tagged views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.root, 3);
        sViewsWithIds.put(R.id.icon, 4);
    }

    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.support.constraint.ConstraintLayout root;
    @NonNull
    public final android.widget.ImageView unread;
    // variables
    @Nullable
    private TaskTrack mTaskTrack;

    public TdTaskTrackItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View
            root) {
        // One observed slot, slot 0, is reserved for the task track; the array of 5 covers slot
        // indices 0 to 4.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.icon = (android.widget.ImageView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (android.widget.TextView) bindings[1];
        // The tagged views have their binding tag cleared once they are mapped.
        this.name.setTag(null);
        this.root = (android.support.constraint.ConstraintLayout) bindings[3];
        this.unread = (android.widget.ImageView) bindings[2];
        this.unread.setTag(null);
        setRootTag(root);
        // Called last so the first bind writes name and unread from the start, even before a task
        // track is set.
        invalidateAll();
    }

    /**
     * Sets the flags to 0x2, which the 0x3 mask in executeBindings includes, forcing a full
     * refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Only id 23 is handled; every other id returns false and stores nothing. A value that is not
     * a TaskTrack makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setTaskTrack((TaskTrack) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTaskTrack(@Nullable TaskTrack TaskTrack) {
        // Moves the observer from any previous task track to this one before storing it, so later
        // changes of the new object arrive on slot 0.
        updateRegistration(0, TaskTrack);
        this.mTaskTrack = TaskTrack;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Nullable
    public TaskTrack getTaskTrack() {
        return mTaskTrack;
    }

    /**
     * Every slot other than 0 returns false, so such a change causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTaskTrack((TaskTrack) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int taskTrackUnread = 0;
        com.sellelor.tudousdk.vo.TaskTrack taskTrack = mTaskTrack;
        java.lang.String taskTrackTrackName = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (taskTrack != null) {
                // read taskTrack.unread
                taskTrackUnread = taskTrack.getUnread();
                // read taskTrack.trackName
                taskTrackTrackName = taskTrack.getTrackName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.name,
                    taskTrackTrackName);
            BindingAdapters.showUnread(this.unread, taskTrackUnread);

        }
    }

    /**
     * Every bit is set at first; invalidateAll in the constructor narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Only a field id of 0 counts as a change and sets bit 0x1; other ids return false, so no
     * rebind follows.
     */
    private boolean onChangeTaskTrack(TaskTrack TaskTrack, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @NonNull
    public static TdTaskTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_track_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskTrackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TdTaskTrackItemBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_task_track_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskTrackItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/td_task_track_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskTrackItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): taskTrack
        flag 1 (0x2L): null
    flag mapping end*/
}
