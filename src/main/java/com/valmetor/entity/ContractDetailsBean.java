package com.valmetor.entity;

import java.io.Serializable;

/**
 * One document of a contract (contract, quote, materials or drawing list): its title (type), amount,
 * file address, server time and whether it is a DWG drawing (isDwg 1).
 */
public class ContractDetailsBean implements Serializable {
    public String type;
    public String amount;
    public String address;
    public String time;
    public int isDwg;

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public int getIsDwg() {
        return isDwg;
    }
}
