package com.domain.model

/**
 * Reply of app/sys/center; userInfo is null when nobody is logged in, and odersNo is "" when the
 * user has no order.
 */
data class UserCenterResponse(val userInfo: UserInfo?,
                              val menuData: MenuData?,
                              val showSelectMaterialUrl: String?,
                              val orderCount: Int,
                              val odersNo: String) {

    data class UserInfo(val name: String?,
                        val headImg: String?)
}
