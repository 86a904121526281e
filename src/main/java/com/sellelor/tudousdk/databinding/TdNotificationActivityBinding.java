/*
 * Generated data-binding holder for td_notification_activity. The constructor walks the inflated
 * tree once and keeps the back image, the scroll view, the list and the empty text in final
 * fields. Because the layout declares no variables, nothing is bound later. inflate and bind both
 * end in the constructor.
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

import com.sellelor.tudousdk.BR;
import com.sellelor.tudousdk.R;

/**
 * Binding of td_notification_activity: its views are found by id; it binds no expressions.
 */
public class TdNotificationActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.scroll_view, 2);
        sViewsWithIds.put(R.id.notification_list, 3);
        sViewsWithIds.put(R.id.empty, 4);
    }

    // views
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    public final android.support.v7.widget.RecyclerView notificationList;
    @NonNull
    public final android.widget.TextView empty;

    public TdNotificationActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus four views with ids, so the casts below use slots 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.back = (android.widget.ImageView) bindings[1];
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[2];
        this.notificationList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.empty = (android.widget.TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        // The root's layout tag was cleared just above; storing the binding on the root lets
        // DataBindingUtil.getBinding find it from the view.
        setRootTag(root);
        // Schedules one pass of executeBindings, which has nothing to do here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No variables or observables exist, so nothing is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected; the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static TdNotificationActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the layout and lets DataBindingUtil build this binding for it.
        return DataBindingUtil.inflate(inflater, R.layout.td_notification_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdNotificationActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Data binding tags the processed layout's root with this string; any other view means a
        // wrong layout and throws.
        if (!"layout/td_notification_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdNotificationActivityBinding(bindingComponent, view);
    }
}
