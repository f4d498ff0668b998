/*
 * Lets any view take a click handler that receives the view itself, typed as its own class.
 */
package com.wudao.supersend.top

import android.view.View

fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }
