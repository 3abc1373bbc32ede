package com.domain.model

import com.valmetor.entity.UpdateInfoBean

/**
 * appVersionInfo is null when no newer version exists.
 */
data class UpdateResponse(val appVersionInfo: UpdateInfoBean?)
