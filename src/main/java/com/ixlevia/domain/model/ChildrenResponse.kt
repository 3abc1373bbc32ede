/*
 * Serializable category node with a parent link and a select flag that defaults to false.
 */
package com.ixlevia.domain.model

import java.io.Serializable

data class ChildrenResponse(val id: Int, val categoryName: String, var fatherCategoryName: String, val categoryNo: String,
                            val parentNo: String, var select: Boolean=false):Serializable
