package com.sellelor.sdk.control.ptz.layoutAttendee;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.sellelor.sdk.control.core.base.BasePresenter;

/**
 * Sends the layout the box shows its participants in.
 */
public class LayoutAdjustAttendeeManagePresenter extends BasePresenter {
    public LayoutAdjustAttendeeManagePresenter(LayoutAdjustAttendeeManageFragment view) {
        view.setPresenter(this);
    }

    public long getLayoutType() {
        CBoxPreviewInfo info = mModel != null ? mModel.getBoxPreviewInfoRef() : null;
        return info != null ? info.getPreviewLayoutType() : 0L;
    }

    /** The box takes the new layout type; false when it is the one shown or the box is not reached. */
    public boolean switchLayout(long layoutType) {
        CBoxPreviewInfo info = mModel != null ? mModel.getBoxPreviewInfoClone() : null;
        if (info == null || info.getPreviewLayoutType() == layoutType) {
            return false;
        }
        info.setPreviewLayoutType(layoutType);
        return mModel.adjustBoxPreviewInfo(info);
    }
}
