package com.FenteFen.QSShareDefinition.ShareRemoteController;

/**
 * A camera preset position.
 */
public class CPtzPositionInfo {
}
