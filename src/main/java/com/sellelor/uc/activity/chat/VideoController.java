/*
 * Customizes the platform MediaController so that, once anchored, its first child gets a shelter
 * background color and its view tree is searched for an ImageButton to hide. That button is kept
 * in mPlayBtn so performPlayBtnClick can click it from code; until setAnchorView has found one,
 * that method returns false.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;

public class VideoController extends MediaController {
    private static final String TAG = "VideoController";
    private ViewGroup mRoot;
    private ImageButton mPlayBtn;

    public VideoController(Context context) {
        super(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // The superclass builds its control layout when it is anchored, so children are only
        // counted after that call; with no children, mRoot and mPlayBtn stay unset.
        int childCount = getChildCount();

        LogUtil.info(TAG, "setAnchorView->childCount = %d", childCount);

        if (childCount > 0) {
            mRoot = (ViewGroup) getChildAt(0);
            mRoot.setBackgroundColor(getContext().getResources().getColor(R.color.base_bg_shelter));
            initChildView(mRoot);
        }
    }

    // Walks the controller's view tree and hides the third image button (the play button)
    private void initChildView(ViewGroup root) {
        // count is local to each call, so the third ImageButton is counted among the direct
        // children of one group only. A nested group starts again from zero, and break ends only
        // the loop of the current level, so the parent loop goes on scanning.
        int childCount = root.getChildCount();
        int count = 0;

        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child instanceof ImageButton) {
                count++;
                LogUtil.verbose(TAG, "initChildView->image button found, index = %d, id = %d", count, child.getId());
                if (count == 3) {
                    mPlayBtn = (ImageButton) child;
                    mPlayBtn.setVisibility(GONE);
                    LogUtil.debug(TAG, "initChildView->play button found, index = %d, id = %d", count, child.getId());
                    break;
                }
            } else if (child instanceof ViewGroup) {
                initChildView((ViewGroup) child);
            }
        }
    }

    /**
     * Returns the result of performClick on the hidden button, or false when no button was found.
     */
    public boolean performPlayBtnClick() {
        if (mPlayBtn != null) {
            boolean result = mPlayBtn.performClick();
            LogUtil.verbose(TAG, "performPlayBtnClick->mPlayBtn clicked result = %b", result);
            return result;
        } else {
            LogUtil.verbose(TAG, "performPlayBtnClick->mPlayBtn is null");
        }

        return false;
    }

}
