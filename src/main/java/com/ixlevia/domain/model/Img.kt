/*
 * Serializable image record; BannerPagerAdapter loads its url into banner pages.
 */
package com.ixlevia.domain.model

import java.io.Serializable

data class Img(val id: Int, val materialNo: String, val url: String, val sort: Int, val createTime: Long, val createUser: String ):
    Serializable {

}
