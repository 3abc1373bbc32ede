package com.valmetor.dec.domain.model

/**
 * The filter options for cases and effect pictures; a null or empty list leaves its tab as it is.
 */
data class HomeCaseConditionBean(val areaTypeList: List<ConditionItemBean>?,
                                 val houseTypeList: List<ConditionItemBean>?,
                                 val caseStyleList: List<ConditionItemBean>?)
