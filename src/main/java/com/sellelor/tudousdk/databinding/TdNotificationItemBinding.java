/*
 * Generated data-binding holder for one td_notification_item row. The constructor walks the
 * inflated tree once and keeps the avatar, its text, the name, the action and the content views in
 * final fields. The notification variable can be set through setVariable or setNotification, but
 * executeBindings writes nothing to the views. inflate and bind both end in the constructor.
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
 * Binding of td_notification_item: its views are found by id; it binds no expressions.
 */
public class TdNotificationItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operator_avatar, 1);
        sViewsWithIds.put(R.id.operator_avatar_txt, 2);
        sViewsWithIds.put(R.id.operator_name, 3);
        sViewsWithIds.put(R.id.action, 4);
        sViewsWithIds.put(R.id.content, 5);
    }

    // views
    @NonNull
    public final android.widget.ImageView operatorAvatar;
    @NonNull
    public final android.widget.TextView operatorAvatarTxt;
    @NonNull
    public final android.widget.TextView operatorName;
    @NonNull
    public final android.widget.TextView action;
    @NonNull
    public final android.widget.TextView content;
    @Nullable
    private com.sellelor.tudousdk.vo.Notification mNotification;

    public TdNotificationItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root plus five views with ids, so the casts below use slots 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.operatorAvatar = (android.widget.ImageView) bindings[1];
        this.operatorAvatarTxt = (android.widget.TextView) bindings[2];
        this.operatorName = (android.widget.TextView) bindings[3];
        this.action = (android.widget.TextView) bindings[4];
        this.content = (android.widget.TextView) bindings[5];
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
        // No observables exist, so nothing is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.notification is accepted and cast to Notification; a value of another type
        // throws ClassCastException.
        if (BR.notification == variableId) {
            setNotification((com.sellelor.tudousdk.vo.Notification) variable);
            return true;
        }
        return false;
    }

    /**
     * Only stores the value: no rebind is requested and executeBindings binds nothing, so the
     * views stay as they are.
     */
    public void setNotification(@Nullable com.sellelor.tudousdk.vo.Notification notification) {
        this.mNotification = notification;
    }

    @Nullable
    public com.sellelor.tudousdk.vo.Notification getNotification() {
        return mNotification;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @NonNull
    public static TdNotificationItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the layout and lets DataBindingUtil build this binding for it.
        return DataBindingUtil.inflate(inflater, R.layout.td_notification_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdNotificationItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Data binding tags the processed layout's root with this string; any other view means a
        // wrong layout and throws.
        if (!"layout/td_notification_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdNotificationItemBinding(bindingComponent, view);
    }
}
