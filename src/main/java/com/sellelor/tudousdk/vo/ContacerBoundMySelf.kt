package com.sellelor.tudousdk.vo

import com.sellelor.workspaceservice.bean.Contacter

/**
 * A host contact and whether it is the signed-in user.
 */
data class ContacerBoundMySelf(val isMySelf: Boolean, val contacter: Contacter)
