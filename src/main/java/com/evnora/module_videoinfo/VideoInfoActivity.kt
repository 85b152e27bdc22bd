package com.evnora.module_videoinfo

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.obvovan.base.base.BaseViewBindingActivity
import com.evnora.module_videoinfo.databinding.ActivityVideoinfoBinding

@Route(path = "/videoInfo/videoInfoActivity")
class VideoInfoActivity :
    BaseViewBindingActivity<ActivityVideoinfoBinding>(ActivityVideoinfoBinding::inflate) {

    // Shows the drama over this page's binding as it does inside the player: the status bar,
    // the detail and "everyone watches" observers, the episode list and every listener.
    private var controller: VideoInfoController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller = VideoInfoController(binding, this)
    }

    override fun onResume() {
        super.onResume()
        // The detail is reloaded on every resume, not just on first creation.
        controller?.onResume()
    }
}
