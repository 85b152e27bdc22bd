package com.obvovan.search.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/**
 * The bar pinned at the top of the browse screen once its filter header has collapsed.
 */
class CustomToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs)
