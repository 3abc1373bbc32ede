/*
 * Supplies one ImagePreviewFragment for each string in the image list, and the list's size as the
 * count. A new fragment is built from the entry at the requested position.
 */
package com.yongchun.library.adapter

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.l
import com.yongchun.library.view.ImagePreviewFragment

@SuppressLint("WrongConstant")
class ImagePagerAdapter(manager: FragmentManager, private val image: ArrayList<String>) :
    l(manager, 1) {
    override fun a(position: Int): Fragment {
        return getPreviewFragment(position)
    }

    /**
     * The position must be in 0 until image.size, or the list lookup throws
     * IndexOutOfBoundsException.
     */
    fun getPreviewFragment(position: Int): ImagePreviewFragment {
        return ImagePreviewFragment.newInstance(image[position])
    }



    override fun b(): Int {
        return image.size
    }
}
