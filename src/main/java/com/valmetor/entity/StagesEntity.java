/*
 * Keeps one stage as an int id, a name and an int empty state, each with a plain getter and
 * setter.
 */
package com.valmetor.entity;

/**
 * 装修阶段
 */
public class StagesEntity {
    private int id;
    private String name;
    /**
     * This int reads as 0 until set, and the class gives its values no meaning.
     */
    private int emptyState;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEmptyState() {
        return emptyState;
    }

    public void setEmptyState(int emptyState) {
        this.emptyState = emptyState;
    }
}
