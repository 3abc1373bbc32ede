/*
 * Holds one brand entry in eight private fields, each with a plain getter and setter and no
 * validation or defaults, so every field stays null until set. All fields are strings except
 * state, which is a UserInfo.
 */
package com.valmetor.entity;

/**
 * 首页品牌列表实体
 *
 */
public class BrandEntity {

    private String id;
    private String brandName;
    private String brandLogo;
    private String brandSpell;
    /**
     * Kept as a String, so comparing values as text would order "10" before "9"; parse before any
     * numeric ordering.
     */
    private String sort;
    private String brandType;
    /**
     * Typed as UserInfo despite its name; the getter and setter pass the reference through
     * unchanged.
     */
    private UserInfo state;
    private String toUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandSpell() {
        return brandSpell;
    }

    public void setBrandSpell(String brandSpell) {
        this.brandSpell = brandSpell;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public UserInfo getState() {
        return state;
    }

    public void setState(UserInfo state) {
        this.state = state;
    }

    public String getToUrl() {
        return toUrl;
    }

    public void setToUrl(String toUrl) {
        this.toUrl = toUrl;
    }
}
