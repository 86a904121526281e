package com.FenteFen.QSShareDefinition.ShareRemoteController;

/**
 * A role change sent to the box.
 */
public class CRoleTypeSettingJSON {
}
