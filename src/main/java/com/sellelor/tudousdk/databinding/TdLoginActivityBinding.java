/*
 * Generated data-binding holder for td_login_activity. The constructor walks the inflated tree
 * once and keeps each view that has an id in a final field. Because the layout declares no
 * variables, nothing is bound later. inflate and bind both end in the constructor.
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
 * Binding of td_login_activity: its views are found by id; it binds no expressions.
 */
public class TdLoginActivityBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_name, 1);
        sViewsWithIds.put(R.id.et_password, 2);
        sViewsWithIds.put(R.id.login, 3);
        sViewsWithIds.put(R.id.logout, 4);
        sViewsWithIds.put(R.id.go, 5);
    }

    // views
    @NonNull
    public final android.widget.EditText etName;
    @NonNull
    public final android.widget.EditText etPassword;
    @NonNull
    public final android.widget.Button login;
    @NonNull
    public final android.widget.Button logout;
    @NonNull
    public final android.widget.Button go;

    public TdLoginActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root plus five views with ids, so the casts below use slots 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.etName = (android.widget.EditText) bindings[1];
        this.etPassword = (android.widget.EditText) bindings[2];
        this.login = (android.widget.Button) bindings[3];
        this.logout = (android.widget.Button) bindings[4];
        this.go = (android.widget.Button) bindings[5];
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
    public static TdLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the layout and lets DataBindingUtil build this binding for it.
        return DataBindingUtil.inflate(inflater, R.layout.td_login_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdLoginActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Data binding tags the processed layout's root with this string; any other view means a
        // wrong layout and throws.
        if (!"layout/td_login_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdLoginActivityBinding(bindingComponent, view);
    }
}
