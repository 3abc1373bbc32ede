package com.valmetor.dec.domain.model

/**
 * An article under a stage section.
 */
data class StageConsult(val designerId: String?,
                        val title: String?,
                        val publisher: Publisher?,
                        val readCount: Int?,
                        val indexImg: String?,
                        val detailLink: String?)
