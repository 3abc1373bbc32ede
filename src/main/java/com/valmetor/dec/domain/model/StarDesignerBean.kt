package com.valmetor.dec.domain.model

/**
 * A designer; popularityCount is raised on the client after a contact tap.
 */
data class StarDesignerBean(val id: Int,
                            val designerName: String?,
                            val headImg: String?,
                            val cityName: String?,
                            val areaCode: String?,
                            val detailLink: String?,
                            var popularityCount: Int?,
                            val styleList: List<String>?,
                            val caseImg: List<String>?,
                            val designPeriod: String?)
