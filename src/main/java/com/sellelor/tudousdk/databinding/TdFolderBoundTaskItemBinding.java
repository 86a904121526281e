/*
 * Binds a list-row layout that shows either a folder header or a task card, driven by a
 * FolderBoundTask wrapper. setFolderBoundTask marks bit 0x2. The wrapper's Task is observed
 * through registration slot 0, so a change notified by the task marks bit 0x1 via onFieldChange.
 * executeBindings then reads the wrapper and its task, chooses the deadline colour and background
 * from isExpire, and passes visibility flags to showHide. Folder-versus-task visibility depends
 * only on the wrapper, while the completion, deadline and wiki views depend on the task as well.
 */
package com.sellelor.tudousdk.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.tudousdk.R;
import com.sellelor.tudousdk.vo.FolderBoundTask;

public class TdFolderBoundTaskItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 7 to 11 are views without expressions, found by id. Slots 0 to 6 are tagged views
        // that carry expressions.
        sViewsWithIds.put(R.id.folder_name_area, 7);
        sViewsWithIds.put(R.id.folder_name, 8);
        sViewsWithIds.put(R.id.name_area, 9);
        sViewsWithIds.put(R.id.upper_name, 10);
        sViewsWithIds.put(R.id.down_from, 11);
    }

    // views
    @NonNull
    public final FrameLayout area;
    @NonNull
    public final ImageView completeTaskIcon;
    @NonNull
    public final TextView deadline;
    @NonNull
    public final TextView downFrom;
    @NonNull
    public final RelativeLayout folderArea;
    @NonNull
    public final TextView folderName;
    @NonNull
    public final LinearLayout folderNameArea;
    @NonNull
    private final LinearLayout mboundView5;
    @NonNull
    public final TextView middleName;
    @NonNull
    public final FrameLayout nameArea;
    @NonNull
    public final CardView taskArea;
    @NonNull
    public final TextView upperName;
    // variables
    @Nullable
    private FolderBoundTask mFolderBoundTask;

    public TdFolderBoundTaskItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which executeBindings fills with the wrapper's Task.
        super(bindingComponent, root, 1);
        // Twelve slots in total: the seven tagged views plus the five listed in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.area = (FrameLayout) bindings[0];
        this.area.setTag(null);
        this.completeTaskIcon = (ImageView) bindings[3];
        this.completeTaskIcon.setTag(null);
        this.deadline = (TextView) bindings[6];
        this.deadline.setTag(null);
        this.downFrom = (TextView) bindings[11];
        this.folderArea = (RelativeLayout) bindings[1];
        this.folderArea.setTag(null);
        this.folderName = (TextView) bindings[8];
        this.folderNameArea = (LinearLayout) bindings[7];
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.middleName = (TextView) bindings[4];
        this.middleName.setTag(null);
        this.nameArea = (FrameLayout) bindings[9];
        this.taskArea = (CardView) bindings[2];
        this.taskArea.setTag(null);
        this.upperName = (TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit and falls inside both the 0x7 and 0x6 masks, so every
            // bound view is recomputed.
            mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 7 belongs to this layout; any other id returns false.
        if (7 == variableId) {
            setFolderBoundTask((FolderBoundTask) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFolderBoundTask(@Nullable FolderBoundTask FolderBoundTask) {
        this.mFolderBoundTask = FolderBoundTask;
        synchronized (this) {
            // Bit 0x2 marks a new wrapper and lies in both masks, so it refreshes the task-driven
            // and the folder-driven views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Nullable
    public FolderBoundTask getFolderBoundTask() {
        return mFolderBoundTask;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the Task registered in executeBindings, and it is the only slot this
            // binding has.
            case 0 :
                return onChangeFolderBoundTaskTask((com.sellelor.tudousdk.vo.Task) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFolderBoundTaskTask(com.sellelor.tudousdk.vo.Task FolderBoundTaskTask, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 from the task sets bit 0x1 and returns true, which schedules a
            // rebind. Any other field id returns false and leaves the row as it is.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // folderBoundTask
        FolderBoundTask folderBoundTask = mFolderBoundTask;
        // folderBoundTask != null ? folderBoundTask.isFolder() : false
        boolean folderBoundTaskFolder = false;
        // !folderBoundTask.isFolder()
        boolean folderBoundTaskFolderNot = false;
        // folderBoundTask != null ? folderBoundTask.getTask() : null
        com.sellelor.tudousdk.vo.Task folderBoundTaskTask = null;
        // folderBoundTask.getTask().isCompleted()
        boolean folderBoundTaskTaskIsCompleted = false;
        // folderBoundTask.getTask().isExpire()
        boolean folderBoundTaskTaskIsExpire = false;
        // folderBoundTask.getTask().isExpire() ? @color/td_white_eight : @color/td_black_54
        int folderBoundTaskTaskIsExpireTdWhiteEightTdBlack54 = 0;
        // folderBoundTask.getTask() != null ? folderBoundTask.getTask().isFromWiki() : false
        boolean folderBoundTaskTaskIsFromWiki = false;
        // folderBoundTask.getTask().isExpire() ? @drawable/td_deadline_bg_shape : @drawable/td_deadline_normal_bg_shape
        android.graphics.drawable.Drawable folderBoundTaskTaskIsExpireTdDeadlineBgShapeAndroidDrawableTdDeadlineNormalBgShape = null;
        // folderBoundTask.getTask() != null ? folderBoundTask.getTask().getEndTime() : 0
        long folderBoundTaskTaskEndTime = 0;
        // !folderBoundTask.getTask().isFromWiki()
        boolean folderBoundTaskTaskIsFromWikiNot = false;

        // Mask 0x7 covers a task change, a wrapper change or a full refresh. The task is read
        // first because the nested blocks below depend on it.
        if ((dirtyFlags & 0x7L) != 0) {


                if (folderBoundTask != null) {
                    // read folderBoundTask.getTask()
                    folderBoundTaskTask = folderBoundTask.getTask();
                }
                // observe the task so that its changes trigger a rebind
                updateRegistration(0, folderBoundTaskTask);
            // Mask 0x6 leaves out 0x1 because isFolder() reads only the wrapper, so a task change
            // alone keeps the folder/task visibility as it was.
            if ((dirtyFlags & 0x6L) != 0) {


                    if (folderBoundTask != null) {
                        // read folderBoundTask.isFolder()
                        folderBoundTaskFolder = folderBoundTask.isFolder();
                    }
                    // read !folderBoundTask.isFolder()
                    folderBoundTaskFolderNot = !folderBoundTaskFolder;
            }
            if ((dirtyFlags & 0x7L) != 0) {


                // Example: a null task leaves completed, expired and wiki all false and the end
                // time 0. The row then gets the non-expired styling, and the wiki flag is false
                // while its negation is true.
                if (folderBoundTaskTask != null) {
                    // read folderBoundTask.getTask().isCompleted()
                    folderBoundTaskTaskIsCompleted = folderBoundTaskTask.isCompleted();
                    // read folderBoundTask.getTask().isExpire()
                    folderBoundTaskTaskIsExpire = folderBoundTaskTask.isExpire();
                    // read folderBoundTask.getTask().isFromWiki()
                    folderBoundTaskTaskIsFromWiki = folderBoundTaskTask.isFromWiki();
                    // read folderBoundTask.getTask().getEndTime()
                    folderBoundTaskTaskEndTime = folderBoundTaskTask.getEndTime();
                }
                // read !folderBoundTask.getTask().isFromWiki()
                folderBoundTaskTaskIsFromWikiNot = !folderBoundTaskTaskIsFromWiki;
            // Records which branch of the isExpire ternaries is taken: 0x10 and 0x40 when expired,
            // 0x8 and 0x20 otherwise. These bits go only into the local copy, not into
            // mDirtyFlags.
            if ((dirtyFlags & 0x7L) != 0) {
                if(folderBoundTaskTaskIsExpire) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read folderBoundTask.getTask().isExpire() ? @color/td_white_eight : @color/td_black_54
                folderBoundTaskTaskIsExpireTdWhiteEightTdBlack54 = ((folderBoundTaskTaskIsExpire) ? (getColorFromResource(deadline, com.sellelor.calenderapp.R.color.td_white_eight)) : (getColorFromResource(deadline, com.sellelor.calenderapp.R.color.td_black_54)));
                // read folderBoundTask.getTask().isExpire() ? @drawable/td_deadline_bg_shape : @drawable/td_deadline_normal_bg_shape
                folderBoundTaskTaskIsExpireTdDeadlineBgShapeAndroidDrawableTdDeadlineNormalBgShape = ((folderBoundTaskTaskIsExpire) ? (getDrawableFromResource(deadline, com.sellelor.calenderapp.R.drawable.td_deadline_bg_shape)) : (getDrawableFromResource(deadline, R.drawable.td_deadline_normal_bg_shape)));
                // read folderBoundTask.getTask() != null ? folderBoundTask.getTask().getEndTime() : 0
                folderBoundTaskTaskEndTime = ((folderBoundTaskTask != null) ? (folderBoundTaskTaskEndTime) : (0));
            }
        }

        // Example: an expired task gets td_white_eight text on td_deadline_bg_shape; otherwise it
        // gets td_black_54 on td_deadline_normal_bg_shape. mboundView5 and middleName always
        // receive opposite flags from isFromWiki.
        if ((dirtyFlags & 0x7L) != 0) {

            com.sellelor.tudousdk.binding.BindingAdapters.taskCompleteIcon(this.completeTaskIcon, folderBoundTaskTaskIsCompleted);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.deadline, folderBoundTaskTaskIsExpireTdDeadlineBgShapeAndroidDrawableTdDeadlineNormalBgShape);
            this.deadline.setTextColor(folderBoundTaskTaskIsExpireTdWhiteEightTdBlack54);
            com.sellelor.tudousdk.binding.BindingAdapters.taskTime(this.deadline, folderBoundTaskTaskEndTime);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.mboundView5, folderBoundTaskTaskIsFromWiki);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.middleName, folderBoundTaskTaskIsFromWikiNot);
        }
        // folderArea and taskArea likewise get opposite flags from isFolder(). A null wrapper
        // passes false to folderArea and true to taskArea.
        if ((dirtyFlags & 0x6L) != 0) {

            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.folderArea, folderBoundTaskFolder);
            com.sellelor.tudousdk.binding.BindingAdapters.showHide(this.taskArea, folderBoundTaskFolderNot);
        }
    }

    @NonNull
    public static TdFolderBoundTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderBoundTaskItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TdFolderBoundTaskItemBinding) DataBindingUtil.inflate(inflater,
                com.sellelor.calenderapp.R.layout.td_folder_bound_task_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TdFolderBoundTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderBoundTaskItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.sellelor.calenderapp.R.layout.td_folder_bound_task_item, null, false),
                bindingComponent);
    }

    @NonNull
    public static TdFolderBoundTaskItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TdFolderBoundTaskItemBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag, so a view inflated from another layout is
        // rejected before any slots are mapped.
        if (!"layout/td_folder_bound_task_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TdFolderBoundTaskItemBinding(bindingComponent, view);
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): folderBoundTask.task
        flag 1 (0x2L): folderBoundTask
        flag 2 (0x4L): null
    flag mapping end*/
}
