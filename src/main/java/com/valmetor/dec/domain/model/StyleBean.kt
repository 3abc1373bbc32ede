package com.valmetor.dec.domain.model

/**
 * A case style's detail; vrImg is the preview picture and vrUrl the page it opens.
 */
data class StyleBean(val styleName: String?,
                     val description: String?,
                     val vrImg: String?,
                     val vrUrl: String?)
