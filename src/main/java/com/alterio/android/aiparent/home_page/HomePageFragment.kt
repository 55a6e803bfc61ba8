/*
 * Plays a video on the home page. The toolbar gets a centered title. The player nvp is given the
 * native player type, a remote MP4 source, and a controller with a cover image. onStop releases
 * the player through the shared NiceVideoPlayerManager instance.
 */
package com.alterio.android.aiparent.home_page

import com.alterio.android.aiparent.R
import com.alterio.android.common.base.BaseBusinessFragment
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerManager
import com.xiao.nicevideoplayer.TxVideoPlayerController
import kotlinx.android.synthetic.main.p_home_page_fragment.*

class HomePageFragment : BaseBusinessFragment() {
    private val fragmentName = "HomePageFragment"

    override fun getLayoutId(): Int {
        return R.layout.p_home_page_fragment
    }

    override fun initView() {
        custom_toolbar.showCenterTitle("埃尔曼")
    }

    override fun initListen() {
    }

    override fun initData() {
        nvp.setPlayerType(
            NiceVideoPlayer.TYPE_NATIVE
        ) // IjkPlayer or MediaPlayer
        // The second argument is the map of request headers, and null sends none.
        nvp.setUp("https://media.example/1578107526420022.mp4", null)
        val controller = TxVideoPlayerController(activity)
        controller.setTitle("")
        controller.setImage(R.mipmap.video_back)
        nvp.setController(controller)

    }

    override fun onStop() {
        super.onStop()
        // The player is released through the shared manager rather than through nvp directly.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun getFragmentName(): String {
        return fragmentName
    }
}
