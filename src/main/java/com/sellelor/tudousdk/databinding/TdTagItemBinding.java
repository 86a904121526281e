/*
 * Binds a tag item layout to a Tag and writes the tag's name into the name TextView inside the
 * area root, which is exposed for callers. setTag stores the tag, sets bit 0x1 and schedules a
 * rebind. executeBindings takes and clears the flags and, when the tag bit or the full-refresh bit
 * 0x2 is set, reads getName and applies it. A null tag yields a null name. The static inflate and
 * bind methods create instances, and bind requires the layout's root tag.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.vo.Tag;

public class TdTagItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because both views carry binding tags, so mapBindings needs no id table.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final RelativeLayout area;
    @NonNull
    public final TextView name;
    // variables
    @Nullable
    private Tag mTag;

    public TdTagItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the area root at 0 and the name view at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.area = (RelativeLayout) bindings[0];
        // Clears the tag that led mapBindings to the root.
        this.area.setTag(null);
        this.name = (TextView) bindings[1];
        this.name.setTag(null);
        setRootTag(root);
        // Ensures the first pass sets the name even if setTag is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending tag bit, but 0x2 lies inside the 0x3 mask, so
                // the name still updates.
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
        // 20 matches the id setTag passes to notifyPropertyChanged. A non-Tag value throws
        // ClassCastException at the cast.
        if (20 == variableId) {
            setTag((Tag) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTag(@Nullable Tag Tag) {
        this.mTag = Tag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        // Scheduled rather than run at once, so several setTag calls before the next pass update
        // the name once, with the last tag.
        super.requestRebind();
    }
    /**
     * Returns the bound Tag variable. The view tags read in bind come from View.getTag on the
     * view, not from this method.
     */
    @Nullable
    public Tag getTag() {
        return mTag;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock lets a setTag call made during the update set its
            // bit for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sellelor.tudousdk.vo.Tag tag = mTag;
        java.lang.String tagName = null;

        // 0x3 covers both bits. For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3
        // is 2, so the name is read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null tag, tagName stays null.
                if (tag != null) {
                    // read tag.getName()
                    tagName = tag.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Applies the name, null included, to the TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, tagName);
        }
    }

    @NonNull
    public static TdTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TdTagItemBinding) DataBindingUtil.inflate(inflater, R.layout.td_tag_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTagItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then runs bind, so the root tag is checked.
        return bind(inflater.inflate(R.layout.td_tag_item, null, false), bindingComponent);
    }

    @NonNull
    public static TdTagItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTagItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag differs, or is null, throws a RuntimeException naming the tag found.
        if (!"layout/td_tag_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTagItemBinding(bindingComponent, view);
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
        flag 0 (0x1L): tag
        flag 1 (0x2L): null
    flag mapping end*/
}
