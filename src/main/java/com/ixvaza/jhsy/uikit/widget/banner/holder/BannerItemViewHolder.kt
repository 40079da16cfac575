package com.ixvaza.jhsy.uikit.widget.banner.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvaza.jhsy.uikit.widget.banner.bean.Banner

/**
 * Shows a banner's picture: loaded from imgUrl (resourcesId, when set, stands in while loading),
 * or resourcesId when there is no imgUrl.
 */
class BannerItemViewHolder : MZViewHolder<Banner> {
    private var imageView: ImageView? = null

    override fun createView(context: Context): View {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView = view
        return view
    }

    override fun onBind(context: Context, position: Int, data: Banner?) {
        val view = imageView ?: return
        val url = data?.imgUrl
        val resId = data?.resourcesId ?: 0
        if (url.isNullOrEmpty()) {
            view.setImageResource(resId)
        } else {
            var request = Glide.with(context).load(url)
            if (resId != 0) request = request.placeholder(resId)
            request.into(view)
        }
    }
}
