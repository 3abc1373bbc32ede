/*
 * A LinearLayout with no added behaviour whose only constructor requires a non-null AttributeSet.
 */
package com.ixlevia.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class MaterialPagerView : LinearLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
}
