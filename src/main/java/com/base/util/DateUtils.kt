/*
 * Date helpers built on the yyyy-MM-dd pattern, with a new SimpleDateFormat created on every call
 * and so not shared between threads.
 */
package com.base.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    fun getDateParts(date: Date): ArrayList<String> {
        // Returns zero-padded strings in the order year, month, day, with the month counted from
        // 1.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val dataString = sdf.format(date)
        val dateNext = dataString.split("-")
        val nextList = ArrayList<String>()
        nextList.addAll(dateNext)
        return nextList
    }

    /**
     * 将 "2019-04-03"日期字符串解析成 Calendar
     */
    fun parseCalendar(dateStr: String): Calendar {
        // Empty input or the literal "null" gives the current date and time.
        if (dateStr.isEmpty() || dateStr == "null") return Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val calendar = Calendar.getInstance()
        try {
            val date = sdf.parse(dateStr)
            calendar.time = date
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calendar
    }

    fun getCurrentYear(): Int {
        return Calendar.getInstance()[Calendar.YEAR]
    }

    fun getCurrentMonth(): Int {
        // Calendar.MONTH starts at 0, so adding 1 gives 1–12.
        return Calendar.getInstance()[Calendar.MONTH] + 1
    }
}
