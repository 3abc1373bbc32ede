package com.valmetor.entity;

import java.io.Serializable;

/**
 * A completion document (pdfList): its title and file address.
 */
public class PdfBean implements Serializable {
    public String type;
    public String address;

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }
}
