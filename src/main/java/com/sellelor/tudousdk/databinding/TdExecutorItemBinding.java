/*
 * Holds references to the views of an executor row (area, avatar image, avatar text and name) and
 * stores an Executor variable. setExecutor stores the object without marking flags, observing it
 * or requesting a rebind, and executeBindings only clears the dirty flags and writes no view.
 * Instances come from inflate or bind, and bind checks the root view's layout tag first.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.common.baselib.ui.RoundedImageView;
import com.sellelor.tudousdk.BR;
import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.vo.Executor;

public class TdExecutorItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The avatar, avatar text and name views are found by id at indices 1 to 3; the root area
        // at index 0 is found through its tag, which the constructor clears.
        sViewsWithIds.put(R.id.operator_avatar, 1);
        sViewsWithIds.put(R.id.operator_avatar_txt, 2);
        sViewsWithIds.put(R.id.operator_name, 3);
    }

    // views
    @NonNull
    public final ConstraintLayout area;
    @NonNull
    public final RoundedImageView operatorAvatar;
    @NonNull
    public final TextView operatorAvatarTxt;
    @NonNull
    public final TextView operatorName;
    @Nullable
    private Executor mExecutor;

    /**
     * Starts with every bit set; invalidateAll later replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public TdExecutorItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed local fields, so no object is ever registered and onFieldChange has
        // nothing to route.
        super(bindingComponent, root, 0);
        // Four views are mapped, filling bindings[0] to bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.area = (ConstraintLayout) bindings[0];
        this.area.setTag(null);
        this.operatorAvatar = (RoundedImageView) bindings[1];
        this.operatorAvatarTxt = (TextView) bindings[2];
        this.operatorName = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidation; the binding pass that follows clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidateAll and the next executeBindings, because no setter
            // here changes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the executor id (5) is accepted; any other id returns false.
        if (BR.executor == variableId) {
            setExecutor((Executor) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setExecutor(@Nullable Executor Executor) {
        // Only stores the reference; nothing here marks the row dirty or schedules a rebind.
        this.mExecutor = Executor;
    }

    @Nullable
    public Executor getExecutor() {
        return mExecutor;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every notice, because no field is ever registered for observation.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are taken and cleared under the lock, so hasPendingBindings reports false
            // after this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static TdExecutorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdExecutorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource comes from the com.sellelor.calenderapp R class, not the tudousdk
        // one imported above.
        return (TdExecutorItemBinding) DataBindingUtil.<TdExecutorItemBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_executor_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdExecutorItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdExecutorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_executor_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdExecutorItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdExecutorItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the "layout/td_executor_item_0" tag; any other view, or one with no
        // tag, throws RuntimeException.
        if (!"layout/td_executor_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdExecutorItemBinding(bindingComponent, view);
    }
}
