/*
 * Serializable wrapper holding a list of MaterialDetail entries.
 */
package com.ixlevia.domain.model

import java.io.Serializable

class IMaterialDetailList(val data: List<MaterialDetail> ): Serializable {

}
