/*
 * Binds an executor row of a task track report: an avatar image, avatar text, name, an inner
 * RecyclerView and their containers, each exposed as a public field. A
 * TaskTrackReport.ReportExecutor can be set by id or by setter and read back, but no view is
 * written from it here. executeBindings therefore only clears dirty bits, and any view contents
 * are up to callers using the public fields.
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
import com.sellelor.tudousdk.vo.TaskTrackReport;

public class TdTaskTrackReportExecutorItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps the five id-only views to slots 1 to 5; slot 0 is the root, found through its
        // binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.executor, 1);
        sViewsWithIds.put(R.id.avatar, 2);
        sViewsWithIds.put(R.id.avatar_txt, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.list, 5);
    }

    // views
    @NonNull
    public final com.sellelor.common.baselib.ui.RoundedImageView avatar;
    @NonNull
    public final android.widget.TextView avatarTxt;
    @NonNull
    public final android.support.constraint.ConstraintLayout executor;
    @NonNull
    public final android.support.v7.widget.RecyclerView list;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.support.constraint.ConstraintLayout root;
    // variables
    @Nullable
    private TaskTrackReport.ReportExecutor mReportExecutor;

    public TdTaskTrackReportExecutorItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View
            root) {
        // Zero observed slots: the report executor is not registered for change callbacks.
        super(bindingComponent, root, 0);
        // Length 6 covers slot indices 0 to 5, list being the highest at 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avatar = (com.sellelor.common.baselib.ui.RoundedImageView) bindings[2];
        this.avatarTxt = (android.widget.TextView) bindings[3];
        this.executor = (android.support.constraint.ConstraintLayout) bindings[1];
        this.list = (android.support.v7.widget.RecyclerView) bindings[5];
        this.name = (android.widget.TextView) bindings[4];
        // The root view itself is the ConstraintLayout at slot 0, so the public root field and the
        // constructor parameter refer to the same view.
        this.root = (android.support.constraint.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        // Uses the constructor parameter, which shadows the root field; both point to the same
        // view here.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 0x2 and requests a bind that, with no expressions, only clears them.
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
     * Only id 16 is handled, by casting to ReportExecutor; other ids return false, and a wrong
     * type makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (16 == variableId) {
            setReportExecutor((TaskTrackReport.ReportExecutor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the value for getReportExecutor. It sets no dirty bit, sends no notification and
     * requests no rebind, so calling it leaves hasPendingBindings unchanged.
     */
    public void setReportExecutor(@Nullable TaskTrackReport.ReportExecutor reportExecutor) {
        this.mReportExecutor = reportExecutor;
    }

    @Nullable
    public TaskTrackReport.ReportExecutor getReportExecutor() {
        return mReportExecutor;
    }

    /**
     * No slots are registered, so the empty switch returns false for every change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Only swaps the flags for 0 under the lock, which ends the pending state after the first
     * bind.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Every bit is set at first; the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public static TdTaskTrackReportExecutorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportExecutorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_track_report_executor_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskTrackReportExecutorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportExecutorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TdTaskTrackReportExecutorItemBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_task_track_report_executor_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskTrackReportExecutorItemBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackReportExecutorItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/td_task_track_report_executor_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskTrackReportExecutorItemBinding(bindingComponent, view);
    }
}
