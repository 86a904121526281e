/*
 * Binds the search-task screen layout to two variables, a nullable total count and a
 * SearchTaskViewModel, and passes their values to views through BindingAdapters. Each setter
 * stores its value, sets its bit in mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose mask matches.
 * The count bit drives the count text and its visibility, the view-model bit drives the input
 * controls and mboundView1, and the bit set by invalidateAll covers both. Instances come from the
 * static inflate and bind methods, and bind rejects a view without this layout's root tag.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.ui.searchTask.SearchTaskViewModel;

public class TdSearchTaskActivityBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.back, 7);
        sViewsWithIds.put(R.id.title, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.search_num_area, 10);
        sViewsWithIds.put(R.id.search_num, 11);
        sViewsWithIds.put(R.id.task_list, 12);
    }
    // views
    @NonNull
    public final RelativeLayout allTaskEmpty;
    @NonNull
    public final ImageView back;
    @NonNull
    public final ImageView clear;
    @NonNull
    public final TextView count;
    @NonNull
    public final EditText input;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextView searchNum;
    @NonNull
    public final RelativeLayout searchNumArea;
    @NonNull
    public final RecyclerView taskList;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private Integer mTotalCount;
    @Nullable
    private SearchTaskViewModel mViewModel;

    public TdSearchTaskActivityBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 13 is the array size: six slots for views with bound expressions plus the seven id slots
        // listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.allTaskEmpty = (RelativeLayout) bindings[5];
        // Clears the tag that marked this view for mapBindings. Views found only by id, such as
        // back, are left as they are.
        this.allTaskEmpty.setTag(null);
        this.back = (ImageView) bindings[7];
        this.clear = (ImageView) bindings[4];
        this.clear.setTag(null);
        this.count = (TextView) bindings[2];
        this.count.setTag(null);
        this.input = (EditText) bindings[3];
        this.input.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scrollView = (NestedScrollView) bindings[9];
        this.searchNum = (TextView) bindings[11];
        this.searchNumArea = (RelativeLayout) bindings[10];
        this.taskList = (RecyclerView) bindings[12];
        this.title = (TextView) bindings[8];
        this.toolbar = (Toolbar) bindings[6];
        // Records this binding on the root view so it can later be looked up from the view.
        setRootTag(root);
        // Forces the first pass to refresh every bound view, because no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x4 lies inside both masks used in executeBindings (0x5
                // and 0x6), so this one bit makes every bound view update.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means a variable changed, or a full refresh is due, and executeBindings
            // has not consumed it yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The ids match those the setters pass to notifyPropertyChanged. Any other id leaves both
        // variables unchanged and returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (24 == variableId) {
            setTotalCount((Integer) variable);
        }
        else if (25 == variableId) {
            setViewModel((SearchTaskViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is accepted. executeBindings unboxes it to 0 for the visibility test.
     */
    public void setTotalCount(@Nullable Integer TotalCount) {
        this.mTotalCount = TotalCount;
        synchronized(this) {
            // Bit 0x1 only reaches the count updates: 0x1 & 0x5 is 1 but 0x1 & 0x6 is 0, so clear,
            // input and mboundView1 are not touched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        // The rebind is scheduled rather than run here, so several setter calls before the next
        // pass fold into one executeBindings call.
        super.requestRebind();
    }
    @Nullable
    public Integer getTotalCount() {
        return mTotalCount;
    }
    public void setViewModel(@Nullable SearchTaskViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 & 0x6 is nonzero while 0x2 & 0x5 is 0, so a new view model refreshes only the
            // tag-mode views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Nullable
    public SearchTaskViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs while views are being
        // updated sets fresh bits and gets its own later pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer totalCount = mTotalCount;
        com.sellelor.tudousdk.ui.searchTask.SearchTaskViewModel viewModel = mViewModel;
        boolean totalCountNotZero = false;
        boolean viewModelTagModeForInput = false;
        boolean viewModelIsTagMode = false;
        boolean notTagMode = false;

        // With a null count, safeUnbox yields 0 and the test is false. A count of 3 makes it true.
        if ((dirtyFlags & 0x5L) != 0) {
                // read totalCount != 0
                totalCountNotZero = ViewDataBinding.safeUnbox(totalCount) != 0;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With no view model, both tag-mode reads stay false, so notTagMode becomes true:
                // clear and input are passed true and mboundView1 is passed false.
                if (viewModel != null) {
                    // read viewModel.isTagMode()
                    viewModelTagModeForInput = viewModel.isTagMode();
                    // read viewModel.isTagMode()
                    viewModelIsTagMode = viewModel.isTagMode();
                }
                // read !viewModel.isTagMode()
                notTagMode = !viewModelTagModeForInput;
        }
        // clear and input follow the negated tag mode and mboundView1 follows tag mode itself. For
        // example, in tag mode they get false, false and true.
        if ((dirtyFlags & 0x6L) != 0) {
                BindingAdapters.showHide(this.clear, notTagMode);
                BindingAdapters.showHide(this.input, notTagMode);
                BindingAdapters.showHide(this.mboundView1, viewModelIsTagMode);
        }
        // The raw Integer, possibly null, goes to folderCount, while visibility uses the unboxed
        // test computed above.
        if ((dirtyFlags & 0x5L) != 0) {
                BindingAdapters.folderCount(this.count, totalCount);
                BindingAdapters.showHide(this.count, totalCountNotZero);
        }
    }

    @NonNull
    public static TdSearchTaskActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdSearchTaskActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding, attaching to root only when
        // attachToRoot is true.
        return (TdSearchTaskActivityBinding) DataBindingUtil.inflate(inflater, com.sellelor.calenderapp.R.layout.td_search_task_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdSearchTaskActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdSearchTaskActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag is checked.
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_search_task_activity, null, false), bindingComponent);
    }

    @NonNull
    public static TdSearchTaskActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdSearchTaskActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. Any other view, including one with a null tag,
        // gets a RuntimeException naming the tag it found.
        if (!"layout/td_search_task_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdSearchTaskActivityBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observed fields, so there is never a field change to
        // handle and false is returned.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): totalCount
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
     */
}
