/*
 * Serializable record of a common phrase: its id, text, hide flag and hide description.
 */
package com.valmetor.im.entity;

import java.io.Serializable;

public class CommonWordEntity implements Serializable {
    private static final long serialVersionUID = -915372488484940370L;
    public int id;
    public String commonLanguage;
    public int hide;
    public String hideDesc;
}
