/*
 * Pairs a list of MineScore records with a points value, both exposed by plain accessors.
 */
package com.briroza.crll.entity;

import java.util.ArrayList;

public class MineScoreRes {
    /**
     * Declared as ArrayList, so setList accepts only that class or its subclasses, not any List.
     */
    private ArrayList<MineScore> list;
    private String pointsValue;

    public ArrayList<MineScore> getList() {
        return list;
    }

    public void setList(ArrayList<MineScore> list) {
        this.list = list;
    }

    public String getPointsValue() {
        return pointsValue;
    }

    public void setPointsValue(String pointsValue) {
        this.pointsValue = pointsValue;
    }
}
