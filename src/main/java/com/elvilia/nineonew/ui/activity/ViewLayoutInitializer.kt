/*
 * A shared function object that leaves the given RelativeLayout unchanged.
 */
package com.elvilia.nineonew.ui.activity

import android.widget.RelativeLayout

object ViewLayoutInitializer : (RelativeLayout) -> Unit {
    override fun invoke(layout: RelativeLayout) {}
}
