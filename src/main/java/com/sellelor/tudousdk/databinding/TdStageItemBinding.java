/*
 * Binds a card item layout to a Stage and writes the stage's name into the name TextView. setStage
 * stores the stage, sets bit 0x1 and schedules a rebind. executeBindings takes and clears the
 * flags and, when the stage bit or the full-refresh bit 0x2 is set, reads getName and applies it.
 * A null stage leaves the name null, and that null is still passed to the text adapter. The static
 * inflate and bind methods create instances, and bind requires the layout's root tag.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.vo.Stage;

public class TdStageItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because both views carry binding tags, so mapBindings needs no id table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    public final TextView name;
    // variables
    @Nullable
    private Stage mStage;

    public TdStageItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the CardView root at 0 and the name view at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[1];
        // Clears the tag that led mapBindings to this view.
        this.name.setTag(null);
        setRootTag(root);
        // Ensures the first pass sets the name even if setStage is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending stage bit, but 0x2 falls inside the 0x3 mask, so
                // the name is still refreshed.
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
        // 19 matches the id setStage passes to notifyPropertyChanged. A non-Stage value throws
        // ClassCastException at the cast.
        if (19 == variableId) {
            setStage((Stage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setStage(@Nullable Stage Stage) {
        this.mStage = Stage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        // Scheduled rather than run at once, so several setStage calls before the next pass update
        // the name once, with the last stage.
        super.requestRebind();
    }
    @Nullable
    public Stage getStage() {
        return mStage;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets a setStage call made during the update set
            // its bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sellelor.tudousdk.vo.Stage stage = mStage;
        java.lang.String stageName = null;

        // 0x3 covers both the stage bit and the full-refresh bit. For example, after setStage the
        // flags are 0x1, and 0x1 & 0x3 is 1.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null stage, stageName stays null.
                if (stage != null) {
                    // read stage.getName()
                    stageName = stage.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Applies the name, null included, to the TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, stageName);
        }
    }

    @NonNull
    public static TdStageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdStageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, attaching to root only when
        // attachToRoot is true.
        return (TdStageItemBinding) DataBindingUtil.inflate(inflater, R.layout.td_stage_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdStageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdStageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then runs bind, so the root tag is checked.
        return bind(inflater.inflate(R.layout.td_stage_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdStageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdStageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs, or is null, throws a RuntimeException naming the tag found.
        if (!"layout/td_stage_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdStageItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, because the constructor passes 0, so false is
        // returned.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stage
        flag 1 (0x2L): null
    flag mapping end*/
}
