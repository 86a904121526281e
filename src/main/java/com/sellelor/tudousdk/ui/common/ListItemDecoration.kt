package com.sellelor.tudousdk.ui.common

import com.sellelor.common.baselib.util.BaseListItemDecoration

/**
 * The list divider of the tasks screens is the shared one.
 */
typealias ListItemDecoration = BaseListItemDecoration
