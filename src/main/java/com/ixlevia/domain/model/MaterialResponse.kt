package com.ixlevia.domain.model

/**
 * A top category of material/categoryList with its sub-categories.
 */
data class MaterialResponse(val categoryName: String, val childrenList: List<ChildrenResponse>)
