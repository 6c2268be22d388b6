package com.galtavo.sdk

import android.support.annotation.Keep

/**
 * Holds the display state of a dialog
 * @property lastShownTimeMillis when the dialog was last shown
 * @property showCount number of times the dialog has been shown
 */
@Keep
internal data class DialogDisplayState(
    val lastShownTimeMillis: Long,
    val showCount: Int = 0)
