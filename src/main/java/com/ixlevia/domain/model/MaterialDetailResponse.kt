package com.ixlevia.domain.model

/**
 * A group of material/categoryDetail with its materials.
 */
data class MaterialDetailResponse(val categoryName: String, val materialDetailList: List<MaterialDetail>)
