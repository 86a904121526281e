/*
 * Resolves layout resources to their generated binding classes by reflection alone. getDataBinder
 * turns the layout's resource name into a class name and calls that class's static bind(View,
 * DataBindingComponent). getLayoutId reads a layout id back from a root view's tag through the
 * fields of R$layout, and convertBrIdToString maps a BR field value to its name. No table of ids
 * is kept, so every call repeats its reflective lookup.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Finds the binding class of a data-bound layout by the layout's name, in the tasks module's or the
 * host app's binding package: td_folder_item is bound by com.sellelor.tudousdk.databinding.TdFolderItemBinding,
 * ws_pre_login_activity by com.sellelor.uc.databinding.WsPreLoginActivityBinding, and a bound layout's root
 * view carries the tag "layout/td_folder_item_0". A layout whose binding has a class name of its own is listed.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 14;
    private static final String[] BINDING_PACKAGES = {"com.sellelor.tudousdk.databinding.", "com.sellelor.uc.databinding."};
    private static final java.util.Map<String, String> NAMED = java.util.Collections.singletonMap(
            "ws_artificial_support_activity", "com.sellelor.uc.databinding.ArtificialSupportBinding");
    private static final String LAYOUT_CLASS = "com.sellelor.tudousdk.R$layout";

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        String layout = view.getResources().getResourceEntryName(layoutId);
        StringBuilder name = new StringBuilder();
        // Each underscore-separated part gets an upper-case first letter, so td_folder_item
        // becomes TdFolderItem; empty parts from doubled underscores are skipped.
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        name.append("Binding");
        for (String pkg : BINDING_PACKAGES) {
            // A layout listed in NAMED uses its listed class on every pass, whatever pkg is.
            String type = NAMED.containsKey(layout) ? NAMED.get(layout) : pkg + name;
            try {
                Method bind = Class.forName(type).getMethod("bind", View.class, DataBindingComponent.class);
                return (ViewDataBinding) bind.invoke(null, view, bindingComponent);
            } catch (ClassNotFoundException e) {
                continue;
            } catch (ReflectiveOperationException e) {
                // Other reflective failures, such as a missing bind method or an exception thrown
                // inside bind, are rethrown with the underlying cause in place of the
                // InvocationTargetException.
                throw new RuntimeException("cannot bind " + layout, e.getCause() != null ? e.getCause() : e);
            }
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null || !tag.startsWith("layout/") || tag.lastIndexOf('_') < 0) {
            return 0;
        }
        try {
            // For layout/td_folder_item_0 the text between the prefix and the last underscore,
            // td_folder_item, is read as a static int field of R$layout; no such field gives 0.
            return Class.forName(LAYOUT_CLASS).getField(tag.substring(7, tag.lastIndexOf('_'))).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    String convertBrIdToString(int id) {
        // The first public BR field whose int value equals id gives the name; an access failure
        // ends the scan with null.
        for (java.lang.reflect.Field field : com.sellelor.tudousdk.BR.class.getFields()) {
            try {
                if (field.getInt(null) == id) return field.getName();
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
