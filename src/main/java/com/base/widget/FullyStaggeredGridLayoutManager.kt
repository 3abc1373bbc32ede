package com.base.widget

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A staggered grid for a list nested in another scrolling list: it measures all its items, which
 * RecyclerView's own auto-measure does for a wrap_content list.
 */
class FullyStaggeredGridLayoutManager(spanCount: Int, orientation: Int) : StaggeredGridLayoutManager(spanCount, orientation)
