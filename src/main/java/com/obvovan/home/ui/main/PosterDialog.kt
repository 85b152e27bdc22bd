/*
 * Shows a poster in a transparent AlertDialog over the given activity, and sends a tap on the
 * image to a target chosen by the poster's jumpType. setData must run before show,
 * buildPosterDialog or jump, because reading the lateinit placardData before it is set throws
 * UninitializedPropertyAccessException. show builds a new dialog on each call and keeps it in the
 * dialog field, which dismiss later closes.
 */
package com.obvovan.home.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.obvovan.base.R
import com.obvovan.base.base.Poster
import com.bumptech.glide.Glide

class PosterDialog(private val activity: Activity) {
    lateinit var placardData: Poster
    var imgSrc:String = ""
    private var dialog: AlertDialog? = null

    fun buildPosterDialog(){
        // A dialog on a finishing or destroyed activity's window throws, so none is built then.
        if (!isActivityAlive(activity)) return
        val builder = AlertDialog.Builder(activity, R.style.TransparentDialog) // 使用透明对话框主题
        val inflater: LayoutInflater = activity.getLayoutInflater()
        val dialogView: View = inflater.inflate(
            com.obvovan.home.R.layout.poster_dialog,
            activity.findViewById(com.obvovan.home.R.id.dialog)
        )

        builder.setView(dialogView)

        // Tapping the outer container or the close icon only dismisses the dialog, while tapping
        // the image runs jump, which also dismisses it.
        placardData.let { data ->

            dialogView.findViewById<ConstraintLayout>(com.obvovan.home.R.id.dialog).setOnClickListener { _->
                dismiss()
            }

            dialogView.findViewById<ImageView>(com.obvovan.home.R.id.img).apply {
                setOnClickListener {
                    jump()
                }
                // Glide refuses to load for a destroyed activity, so the load is skipped then.
                if(isActivityAlive(activity)){
                    Glide.with(activity).load(data.image).placeholder(R.drawable.bg_toast_background).into(this)
                }
            }

            dialogView.findViewById<ImageView>(com.obvovan.home.R.id.close).apply {
                setOnClickListener {
                    dismiss()
                }
            }

            // Builder.show() both creates and displays the dialog, and the returned reference is
            // what dismiss closes.
            dialog = builder.show()
        }
    }

    fun setData(data: Poster){
        placardData = data
    }

    fun show(){
        this.buildPosterDialog()
        dialog?.show()
    }
    /**
     * With jumpType 1, content is parsed as the video id, and toInt throws on non-numeric text
     * outside any try. With 2, content is opened as a URI by whatever app handles ACTION_VIEW.
     * With 3, content is used as an ARouter path. Any other jumpType navigates nowhere.
     */
    fun jump(){
        if(placardData.jumpType == 1){ //视频播放页
            ARouter.getInstance().build("/detail/video_play_activity")
                .withInt("player_video_id",placardData.content.toInt())
                .withString("player_video_img",imgSrc)
                .withBoolean("is_long_video", placardData.albumType == "2")
                .navigation(activity);
        }else if(placardData.jumpType == 2){ //跳转网页
            // Opening the link can fail, for example when no app handles the URI, and the error is
            // only printed.
            try {
                // 创建一个Intent来打开浏览器
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(placardData.content)
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if(placardData.jumpType == 3){  //跳转app页面
            try {
                ARouter.getInstance().build(placardData.content).navigation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached for every jumpType, so the dialog closes even when no navigation happened.
        dismiss()
    }
    fun isActivityAlive(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        return !activity.isDestroyed && !activity.isFinishing
    }
    fun dismiss(){
        dialog?.dismiss()
    }
}
