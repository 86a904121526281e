package com.FenteFen.QSShareDefinition.ShareRemoteController;

/**
 * The box's local preview (before a conference).
 */
public class CBoxPreviewInfo implements Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
