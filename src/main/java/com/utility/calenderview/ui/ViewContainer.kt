package com.utility.calenderview.ui

import android.view.View

/**
 * Holds the views of one day cell or month header, so a binder finds them once when the cell is
 * created and reuses them on every bind.
 */
open class ViewContainer(val view: View)
