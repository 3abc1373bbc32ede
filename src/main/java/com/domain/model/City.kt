/*
 * A city record for a picker view, which shows only its name; code, postFix and zoneCode stay
 * hidden.
 */
package com.domain.model

import com.bigkoo.pickerview.model.IPickerViewData
import java.io.Serializable

data class City(val name: String,
                val code: String,
                val postFix: String,
                val zoneCode: String) : IPickerViewData, Serializable {
    override fun getPickerViewText(): String {
        return name
    }

}
