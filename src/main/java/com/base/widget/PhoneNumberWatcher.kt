/*
 * TextWatcher that inserts spaces into typed text so it reads in groups of 3, 4 and 4 characters,
 * such as "123 4567 8901", and caps the length at 13. beforeTextChanged records the text before
 * each edit. onTextChanged compares that length with the new text to tell additions from
 * deletions, and rewrites the EditText with a space at index 3 or 8 when one is due. It then
 * passes the text to the change callback.
 */
package com.base.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.base.util.Logger

/**
 * Package: com.base.widget
 * ClassName: PhoneNumberWatcher
 * Description: 输入中间带空格的手机号
 */
class PhoneNumberWatcher(originEditor: EditText, changeBlock: ((CharSequence?) -> Unit)) : TextWatcher {
    private val editText = originEditor
    private val changeCallback = changeBlock
    /**
     * Starts empty. It is never set back to empty, because beforeTextChanged skips empty text.
     */
    private var previousText = ""

    override fun afterTextChanged(s: Editable?) {
        Logger.logError("PhoneTextWatcher", "afterTextChanged")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        Logger.logError("PhoneTextWatcher", "beforeTextChanged")
        //在改变输入文字前保存上次输入框中的内容
        if (s == null || s.isEmpty()) {
            return
        }
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        Logger.logError("PhoneTextWatcher", "onTextChanged && s is $s start is $start before is $before")

        if (s != null && s.isNotEmpty()) {
            // Formatting runs only when the text did not get shorter, so deleting a space is not
            // undone straight away.
            if (previousText.length <= s.toString().length) {
                //手动输入
                when (s.length) {
                    in 0..2 -> {
                    }
                    3 -> {
                        //输入长度为3时，进行添加空格
                        val tempStr = StringBuffer(s)
                        tempStr.append(" ")
                        editText.setText(tempStr.toString())
                        editText.setSelection(tempStr.toString().length)
                    }
                    in 3..7 -> {
                        // Length 3 is matched above, so this case covers 4 to 7 characters with no
                        // space, such as a pasted "1234", which becomes "123 4".
                        if (!s.contains(" ")) {
                            //当输入长度为3<x<=7时，进行添加空格
                            val tempStr = StringBuffer(s)
                            tempStr.insert(3, " ")
                            editText.setText(tempStr.toString())
                            editText.setSelection(tempStr.toString().length)
                        }
                    }
                    8 -> {
                        //输入长度为8时，进行添加空格
                        val tempStr = StringBuffer(s)
                        tempStr.append(" ")
                        editText.setText(tempStr.toString())
                        editText.setSelection(tempStr.toString().length)
                    }
                    else -> {
                        // For 9 or more characters a space is inserted at index 8 unless one is
                        // already there: "123 45678" becomes "123 4567 8".
                        if (s[8].toString() != " ") {
                            //输入长度>8时，在第8位插入空格
                            val tempStr = StringBuffer(s)
                            tempStr.insert(8, " ")
                            editText.setText(tempStr.toString())
                            editText.setSelection(tempStr.toString().length)
                        }
                    }
                }
            }

            // 13 is the length of a fully spaced 11-character entry. Longer text is replaced by
            // previousText, with the caret one character before its end, at 12 for a 13-character
            // previousText.
            if (s.length > 13) {
                //输入长度>13时，恢复为上次输入的内容，并指定光标位置
                editText.setText(previousText)
                editText.setSelection(previousText.length - 1)
            }
        }
        // Called on every change, including null or empty text.
        changeCallback.invoke(s)
    }
}
