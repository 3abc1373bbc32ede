package com.valmetor.dec.domain.model

/**
 * One section of a stage (an entry of StageBean.contentList): its cases, then its articles.
 */
data class StageContent(val stageTitle: String?,
                        val caseList: List<StageCase>?,
                        val consultList: List<StageConsult>?)
