package com.valmetor.entity;

/**
 * The personal centre's sign line (signData): result "1" when there is one, and its text.
 */
public class SignData {
    public String result;
    public String sign;

    public String getResult() {
        return result;
    }

    public String getSign() {
        return sign;
    }
}
