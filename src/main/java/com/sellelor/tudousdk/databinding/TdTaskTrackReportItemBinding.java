/*
 * Binds one task-track report row: the view references are resolved once when the binding is
 * created, and the report's start and end times are pushed into the time label whenever a report
 * is assigned or the binding is invalidated. setReport or invalidateAll sets bits in mDirtyFlags
 * and requests a rebind, and executeBindings later reads and clears those bits under the same lock
 * before touching views. Callers obtain instances through the static inflate or bind methods, and
 * bind rejects any view whose root tag does not match this layout.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.TaskTrackReport;

public class TdTaskTrackReportItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.time_period, 2);
        sViewsWithIds.put(R.id.time_icon, 3);
        sViewsWithIds.put(R.id.empty, 4);
        sViewsWithIds.put(R.id.message, 5);
        sViewsWithIds.put(R.id.message_next, 6);
        sViewsWithIds.put(R.id.list, 7);
    }

    @NonNull
    public final RelativeLayout empty;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final TextView message;
    @NonNull
    public final TextView messageNext;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView timeIcon;
    @NonNull
    public final RelativeLayout timePeriod;
    @NonNull
    public final TextView timeText;
    /**
     * Bit 1 marks a new report and bit 2 marks a full invalidation; executeBindings treats either
     * as a reason to rebind.
     */
    private long mDirtyFlags;
    @Nullable
    private TaskTrackReport mReport;

    public TdTaskTrackReportItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set so the binding starts dirty; invalidateAll below then narrows this to
        // bit 2.
        this.mDirtyFlags = -1;
        // Walks the view tree into 8 slots, filling indices 2 to 7 from sViewsWithIds and 0 and 1
        // from tagged views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.empty = (RelativeLayout) bindings[4];
        this.list = (RecyclerView) bindings[7];
        this.message = (TextView) bindings[5];
        this.messageNext = (TextView) bindings[6];
        this.root = (LinearLayout) bindings[0];
        // Clears the binding tag so the view is not matched again on a later scan.
        this.root.setTag(null);
        this.timeIcon = (ImageView) bindings[3];
        this.timePeriod = (RelativeLayout) bindings[2];
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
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
        // 15 is the id this binding accepts for the report; any other id returns false so the
        // caller knows the variable was not applied.
        if (15 == variableId) {
            setReport((TaskTrackReport) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReport(@Nullable TaskTrackReport Report) {
        // The field is written before the dirty bit so the rebind triggered below reads the new
        // value.
        this.mReport = Report;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public TaskTrackReport getReport() {
        return mReport;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags in one synchronized step means a setReport arriving
            // during binding leaves a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long reportEndTime = 0;
        TaskTrackReport report = mReport;
        long reportStarTime = 0;

        // Mask 3 covers both the report bit and the invalidation bit, so a flags value of 1, 2 or
        // 3 all lead to a refresh.
        if ((dirtyFlags & 3) != 0) {

            // With a null report both times stay 0, and the adapter is still called with 0 and 0.
            if (report != null) {
                // read report.endTime
                reportEndTime = report.getEndTime();
                // read report.starTime
                reportStarTime = report.getStarTime();
            }
        }
        if ((dirtyFlags & 3) != 0) {

            BindingAdapters.taskTrackPeriodTime(this.timeText, reportStarTime, reportEndTime);
        }
    }

    @NonNull
    public static TdTaskTrackReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which returns the binding attached to the inflated
        // layout.
        return (TdTaskTrackReportItemBinding) DataBindingUtil.<TdTaskTrackReportItemBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_task_track_report_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskTrackReportItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then binds the result, so the root tag check in bind still
        // applies.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_track_report_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskTrackReportItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag is set on the layout's root view; any other view fails here with a
        // RuntimeException.
        if (!"layout/td_task_track_report_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskTrackReportItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor registers 0), so field changes never
        // trigger a rebind.
        return false;
    }

}
