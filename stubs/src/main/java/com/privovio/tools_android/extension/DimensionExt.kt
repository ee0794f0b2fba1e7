// Stand-in for the maker library com.privovio.tools_android, not served by any registry: only the members this app calls.
package com.privovio.tools_android.extension

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts dp to pixels with the system display density. */
fun Int.dpToPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
