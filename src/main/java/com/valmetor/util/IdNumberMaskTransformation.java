package com.valmetor.util;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * 身份证号显示掩码：保留前3位和后4位，中间显示为 "*"，如 "110105199001011234" 显示为
 * "110***********1234". Only the drawn text changes; getText() keeps the full number.
 */
public class IdNumberMaskTransformation implements TransformationMethod {

    private static final int KEEP_HEAD = 3;
    private static final int KEEP_TAIL = 4;

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    /**
     * A live view of the source, so text typed later is masked too. It keeps the source's length,
     * so cursor positions stay the same.
     */
    private static class MaskedCharSequence implements CharSequence {
        private final CharSequence source;

        MaskedCharSequence(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            int length = source.length();
            if (index >= KEEP_HEAD && index < length - KEEP_TAIL) {
                return '*';
            }
            return source.charAt(index);
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            char[] chars = new char[end - start];
            for (int i = start; i < end; i++) {
                chars[i - start] = charAt(i);
            }
            return new String(chars);
        }

        @Override
        public String toString() {
            return subSequence(0, length()).toString();
        }
    }
}
