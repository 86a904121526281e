/*
 * Binds one task row inside a task-track report, showing the task's completion icon, name and
 * status. The constructor resolves four tagged views and marks the binding dirty; setReportTask
 * stores the task and sets a dirty bit, and executeBindings reads and clears the flags under a
 * lock and then pushes all three values at once. Static inflate and bind methods create instances,
 * and bind rejects views whose root tag does not name this layout.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.calenderapp.R;
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.TaskTrackReport.ReportExecutor.ReportTask;

public class TdTaskTrackReportTaskItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView name;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextView status;
    /**
     * Bit 1 means a new task was set and bit 2 means a full invalidation.
     */
    private long mDirtyFlags;
    @Nullable
    private ReportTask mReportTask;

    public TdTaskTrackReportTaskItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set so the first pass binds; invalidateAll below replaces this
        // with bit 2.
        this.mDirtyFlags = -1;
        // Resolves 4 tagged views: index 0 is the root, then icon, name and status.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        // Each tag is cleared after lookup so the view is not matched as a binding target again.
        this.icon.setTag(null);
        this.name = (TextView) bindings[2];
        this.name.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.status = (TextView) bindings[3];
        this.status.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
        // Only id 17 is accepted, matching the notification in setReportTask; other ids return
        // false.
        if (17 == variableId) {
            setReportTask((ReportTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReportTask(@Nullable ReportTask ReportTask) {
        // Stored before the dirty bit is set so the requested rebind sees this task.
        this.mReportTask = ReportTask;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public ReportTask getReportTask() {
        return mReportTask;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing together under the lock keeps a concurrent setReportTask from
            // losing its bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String reportTaskName = null;
        ReportTask reportTask = mReportTask;
        ReportTask.TaskStatusType reportTaskTaskStatus = null;
        boolean reportTaskIsCompleted = false;

        // Mask 3 means either a new task or an invalidation refreshes all three views together.
        if ((dirtyFlags & 3) != 0) {

            // A null task leaves name and status null and completion false, and these defaults are
            // still bound below, clearing the row.
            if (reportTask != null) {
                // read reportTask.taskName
                reportTaskName = reportTask.getTaskName();
                // read reportTask.taskStatus
                reportTaskTaskStatus = reportTask.getTaskStatus();
                // read reportTask.isCompleted()
                reportTaskIsCompleted = reportTask.isCompleted();
            }
        }
        if ((dirtyFlags & 3) != 0) {

            BindingAdapters.taskCompleteSmallIcon(this.icon, reportTaskIsCompleted);
            TextViewBindingAdapter.setText(this.name, reportTaskName);
            // The status enum is passed through unchanged, and rendering it as text is left to the
            // adapter.
            BindingAdapters.showTaskStatuse(this.status, reportTaskTaskStatus);
        }
    }

    @NonNull
    public static TdTaskTrackReportTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Resolves the layout from the calendar app's R class and casts the binding that
        // DataBindingUtil returns.
        return (TdTaskTrackReportTaskItemBinding) DataBindingUtil.<TdTaskTrackReportTaskItemBinding>inflate(inflater, R.layout.td_task_track_report_task_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskTrackReportTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and routes through bind, so the tag check still runs.
        return bind(inflater.inflate(R.layout.td_task_track_report_task_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskTrackReportTaskItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportTaskItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout carries a different tag and causes a
        // RuntimeException here.
        if (!"layout/td_task_track_report_task_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskTrackReportTaskItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered for this binding.
        return false;
    }

}
