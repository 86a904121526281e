/*
 * Binds the task track detail screen's views to two values: a nullable Boolean share flag and an
 * observable TaskTrack. It pushes them into the views through BindingAdapters. Setters and change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and refreshes just the view groups whose input changed: the share flag drives
 * editor and share, and the task track drives the marker at slot 6 and the push, time and title
 * views. Instances come from the static inflate and bind factories, which need a view inflated
 * from the detail layout.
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
import com.sellelor.tudousdk.binding.BindingAdapters;
import com.sellelor.tudousdk.vo.TaskTrack;

public class TdTaskTrackDetailActivityBinding extends ViewDataBinding {
    /**
     * No included layouts are mapped, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps ids of views with no binding expression to their slots in the bindings array; slots
        // 8 to 13 follow slots 0 to 7, which hold the views that have expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.back, 9);
        sViewsWithIds.put(R.id.root, 10);
        sViewsWithIds.put(R.id.editorName, 11);
        sViewsWithIds.put(R.id.loading, 12);
        sViewsWithIds.put(R.id.table, 13);
    }

    // views
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.widget.TextView editor;
    @NonNull
    public final android.widget.TextView editorName;
    @NonNull
    public final android.widget.RelativeLayout empty;
    @NonNull
    public final android.widget.ProgressBar loading;
    @NonNull
    public final android.widget.TextView push;
    @NonNull
    public final android.support.constraint.ConstraintLayout root;
    @NonNull
    public final android.widget.ImageView share;
    @NonNull
    public final android.support.v7.widget.RecyclerView table;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    // variables
    @Nullable
    private Boolean mIsShare;
    @Nullable
    private TaskTrack mTaskTrack;

    public TdTaskTrackDetailActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View
            root) {
        // The last argument is the number of observed object slots; this class uses one, slot 0,
        // for the task track.
        super(bindingComponent, root, 1);
        // Length 14 covers slot indices 0 through 13, the highest being table at 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.back = (android.widget.ImageView) bindings[9];
        this.editor = (android.widget.TextView) bindings[2];
        // Views reached through a binding tag have that tag cleared once they are mapped; views
        // found only by id keep theirs.
        this.editor.setTag(null);
        this.editorName = (android.widget.TextView) bindings[11];
        this.empty = (android.widget.RelativeLayout) bindings[7];
        this.empty.setTag(null);
        this.loading = (android.widget.ProgressBar) bindings[12];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.push = (android.widget.TextView) bindings[5];
        this.push.setTag(null);
        this.root = (android.support.constraint.ConstraintLayout) bindings[10];
        this.share = (android.widget.ImageView) bindings[1];
        this.share.setTag(null);
        this.table = (android.support.v7.widget.RecyclerView) bindings[13];
        this.time = (android.widget.TextView) bindings[3];
        this.time.setTag(null);
        this.title = (android.widget.TextView) bindings[4];
        this.title.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[8];
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        // Comes after every field is assigned, because it marks everything dirty and asks for the
        // first bind that writes all bound views.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than adding to them, with 0x4, the bit that both masks tested in
     * executeBindings (0x5 and 0x6) include, so every view group is refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, that is between a setter, change callback or invalidateAll
     * and the next executeBindings.
     */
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
     * Routes a value by numeric id: 12 to setIsShare and 23 to setTaskTrack. Any other id returns
     * false and changes nothing. A value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (12 == variableId) {
            setIsShare((Boolean) variable);
        } else if (23 == variableId) {
            setTaskTrack((TaskTrack) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets dirty bit 0x2, notifies listeners under id 12 and schedules a rebind; the views change
     * only when executeBindings runs.
     */
    public void setIsShare(@Nullable Boolean IsShare) {
        this.mIsShare = IsShare;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Nullable
    public Boolean getIsShare() {
        return mIsShare;
    }

    public void setTaskTrack(@Nullable TaskTrack TaskTrack) {
        // Runs before the field is replaced so that the observer moves from any earlier task track
        // to this one, or is dropped for null. Later property changes on the object then reach
        // onFieldChange through slot 0.
        updateRegistration(0, TaskTrack);
        this.mTaskTrack = TaskTrack;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Nullable
    public TaskTrack getTaskTrack() {
        return mTaskTrack;
    }

    /**
     * Slot 0 is the only registered slot, so a change reported on any other slot returns false and
     * causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTaskTrack((TaskTrack) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isShare = mIsShare;
        java.lang.String taskTrackTrackName = null;
        int taskTrackTrackType = 0;
        boolean safeUnboxIsShare = false;
        int taskTrackPushType = 0;
        int taskTrackPushMonth = 0;
        boolean notIsShare = false;
        com.sellelor.tudousdk.vo.TaskTrack taskTrack = mTaskTrack;
        long taskTrackCreateTime = 0;
        boolean taskTrackTimeTrack = false;
        int taskTrackPushWeek = 0;

        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns a null flag into false, so a null flag gives safeUnboxIsShare false
            // and notIsShare true.
            safeUnboxIsShare = ViewDataBinding.safeUnbox(isShare);
            // read !isShare
            notIsShare = !safeUnboxIsShare;
        }
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null task track the defaults above stay, so the views receive zeros, false
            // and a null title.
            if (taskTrack != null) {
                // read taskTrack.trackType
                taskTrackTrackType = taskTrack.getTrackType();
                // read taskTrack.pushType
                taskTrackPushType = taskTrack.getPushType();
                // read taskTrack.pushMonth
                taskTrackPushMonth = taskTrack.getPushMonth();
                // read taskTrack.isTimeTrack()
                taskTrackTimeTrack = taskTrack.isTimeTrack();
                // read taskTrack.createTime
                taskTrackCreateTime = taskTrack.getCreateTime();
                // read taskTrack.pushWeek
                taskTrackPushWeek = taskTrack.getPushWeek();
                // read taskTrack.trackName
                taskTrackTrackName = taskTrack.getTrackName();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // editor gets the flag itself while share gets its negation, so the two always receive
            // opposite values.
            BindingAdapters.isTrackShare(this.editor, safeUnboxIsShare);
            BindingAdapters.showHide(this.share, notIsShare);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapters.showHide(this.mboundView6, taskTrackTimeTrack);
            // push receives the type, push type, week and month together; the next line's time
            // view gets only the create time through another showTaskTrackTime overload.
            BindingAdapters.showTaskTrackTime(this.push, taskTrackTrackType,
                    taskTrackPushType, taskTrackPushWeek, taskTrackPushMonth);
            BindingAdapters.showTaskTrackTime(this.time, taskTrackCreateTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title,
                    taskTrackTrackName);
        }
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x4 before any bind
     * runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView6;

    /**
     * Only a field id of 0 marks the task track dirty and returns true; any other id returns false
     * and leaves the views as they are.
     */
    private boolean onChangeTaskTrack(TaskTrack TaskTrack, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @NonNull
    public static TdTaskTrackDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_task_track_detail_activity, null, false), bindingComponent);
    }

    @NonNull
    public static TdTaskTrackDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<TdTaskTrackDetailActivityBinding>inflate(inflater, com.sellelor.calenderapp.R.layout.td_task_track_detail_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdTaskTrackDetailActivityBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdTaskTrackDetailActivityBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/td_task_track_detail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdTaskTrackDetailActivityBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): taskTrack
        flag 1 (0x2L): isShare
        flag 2 (0x4L): null
    flag mapping end*/
}
