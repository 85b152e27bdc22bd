package com.obvovan.detail.play

import android.app.Activity
import razerdp.basepopup.BasePopupWindow

/** The landscape episode list's popup; VideoPlayBottomSheet gives it its size and content. */
class HorizontalVideoPlayDialog(activity: Activity) : BasePopupWindow(activity)
