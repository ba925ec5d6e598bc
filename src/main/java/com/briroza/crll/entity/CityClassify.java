/*
 * Holds a city list split into alphabetical buckets for Gson, whose @SerializedName annotations
 * bind each JSON key to a field. Keys such as "A-G" contain a hyphen and so cannot be Java
 * identifiers; they land in a_g, h_n, o_t and u_z. The single keys "A" to "Z" land in the 26
 * one-letter fields, and the unannotated hot list is also bound. Gson fills fields reflectively,
 * so the setters are not needed for deserialization, and the class declares no constructor. Any
 * key absent from the input leaves its field null, and nothing here relates the range lists to the
 * letter lists.
 */
package com.briroza.crll.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityClassify {
    /**
     * The four range fields cover the alphabet in order: A-G, H-N, O-T, U-Z. The key must match
     * the JSON text exactly, including the hyphen and upper case; otherwise Gson skips it and the
     * field stays null.
     */
    @SerializedName("A-G")
    private List<CityInfo> a_g;
    @SerializedName("H-N")
    private List<CityInfo> h_n;
    @SerializedName("O-T")
    private List<CityInfo> o_t;
    @SerializedName("U-Z")
    private List<CityInfo> u_z;
    /**
     * Each one-letter field is bound to the matching upper-case key; for example, a JSON object
     * {"B": [...]} fills b and leaves the other 25 letter fields null.
     */
    @SerializedName("A")
    private List<CityInfo> a;
    @SerializedName("B")
    private List<CityInfo> b;
    @SerializedName("C")
    private List<CityInfo> c;
    @SerializedName("D")
    private List<CityInfo> d;
    @SerializedName("E")
    private List<CityInfo> e;
    @SerializedName("F")
    private List<CityInfo> f;
    @SerializedName("G")
    private List<CityInfo> g;
    @SerializedName("H")
    private List<CityInfo> h;
    @SerializedName("I")
    private List<CityInfo> i;
    @SerializedName("J")
    private List<CityInfo> j;
    @SerializedName("K")
    private List<CityInfo> k;
    @SerializedName("L")
    private List<CityInfo> l;
    @SerializedName("M")
    private List<CityInfo> m;
    @SerializedName("N")
    private List<CityInfo> n;
    @SerializedName("O")
    private List<CityInfo> o;
    @SerializedName("P")
    private List<CityInfo> p;
    @SerializedName("Q")
    private List<CityInfo> q;
    @SerializedName("R")
    private List<CityInfo> r;
    @SerializedName("S")
    private List<CityInfo> s;
    @SerializedName("T")
    private List<CityInfo> t;
    @SerializedName("U")
    private List<CityInfo> u;
    @SerializedName("V")
    private List<CityInfo> v;
    @SerializedName("W")
    private List<CityInfo> w;
    @SerializedName("X")
    private List<CityInfo> x;
    @SerializedName("Y")
    private List<CityInfo> y;
    @SerializedName("Z")
    private List<CityInfo> z;
    /**
     * Without an annotation, Gson matches this field by its own name, so under default naming the
     * key read and written is lower-case "hot", and renaming the field changes the key.
     */
    private List<CityInfo> hot;

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
     * object; it is null when the input had no "hot" key.
     */
    public List<CityInfo> getHot() {
        return hot;
    }

    public void setHot(List<CityInfo> hot) {
        this.hot = hot;
    }

    /**
     * Like every getter here, this returns the live list or null, so callers iterating a bucket
     * should check for null first.
     */
    public List<CityInfo> getA_g() {
        return a_g;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through getA_g.
     */
    public void setA_g(List<CityInfo> a_g) {
        this.a_g = a_g;
    }

    public List<CityInfo> getH_n() {
        return h_n;
    }

    public void setH_n(List<CityInfo> h_n) {
        this.h_n = h_n;
    }

    public List<CityInfo> getO_t() {
        return o_t;
    }

    public void setO_t(List<CityInfo> o_t) {
        this.o_t = o_t;
    }

    public List<CityInfo> getU_z() {
        return u_z;
    }

    public void setU_z(List<CityInfo> u_z) {
        this.u_z = u_z;
    }

    /**
     * The letter getters do not fall back to the range lists: if the input only carried "A-G",
     * getA returns null even while getA_g holds entries.
     */
    public List<CityInfo> getA() {
        return a;
    }

    public void setA(List<CityInfo> a) {
        this.a = a;
    }

    public List<CityInfo> getB() {
        return b;
    }

    public void setB(List<CityInfo> b) {
        this.b = b;
    }

    public List<CityInfo> getC() {
        return c;
    }

    public void setC(List<CityInfo> c) {
        this.c = c;
    }

    public List<CityInfo> getD() {
        return d;
    }

    public void setD(List<CityInfo> d) {
        this.d = d;
    }

    public List<CityInfo> getE() {
        return e;
    }

    public void setE(List<CityInfo> e) {
        this.e = e;
    }

    public List<CityInfo> getF() {
        return f;
    }

    public void setF(List<CityInfo> f) {
        this.f = f;
    }

    public List<CityInfo> getG() {
        return g;
    }

    public void setG(List<CityInfo> g) {
        this.g = g;
    }

    public List<CityInfo> getH() {
        return h;
    }

    public void setH(List<CityInfo> h) {
        this.h = h;
    }

    public List<CityInfo> getI() {
        return i;
    }

    public void setI(List<CityInfo> i) {
        this.i = i;
    }

    public List<CityInfo> getJ() {
        return j;
    }

    public void setJ(List<CityInfo> j) {
        this.j = j;
    }

    public List<CityInfo> getK() {
        return k;
    }

    public void setK(List<CityInfo> k) {
        this.k = k;
    }

    public List<CityInfo> getL() {
        return l;
    }

    public void setL(List<CityInfo> l) {
        this.l = l;
    }

    public List<CityInfo> getM() {
        return m;
    }

    public void setM(List<CityInfo> m) {
        this.m = m;
    }

    public List<CityInfo> getN() {
        return n;
    }

    public void setN(List<CityInfo> n) {
        this.n = n;
    }

    public List<CityInfo> getO() {
        return o;
    }

    public void setO(List<CityInfo> o) {
        this.o = o;
    }

    public List<CityInfo> getP() {
        return p;
    }

    public void setP(List<CityInfo> p) {
        this.p = p;
    }

    public List<CityInfo> getQ() {
        return q;
    }

    public void setQ(List<CityInfo> q) {
        this.q = q;
    }

    public List<CityInfo> getR() {
        return r;
    }

    public void setR(List<CityInfo> r) {
        this.r = r;
    }

    public List<CityInfo> getS() {
        return s;
    }

    public void setS(List<CityInfo> s) {
        this.s = s;
    }

    public List<CityInfo> getT() {
        return t;
    }

    public void setT(List<CityInfo> t) {
        this.t = t;
    }

    public List<CityInfo> getU() {
        return u;
    }

    public void setU(List<CityInfo> u) {
        this.u = u;
    }

    public List<CityInfo> getV() {
        return v;
    }

    public void setV(List<CityInfo> v) {
        this.v = v;
    }

    public List<CityInfo> getW() {
        return w;
    }

    public void setW(List<CityInfo> w) {
        this.w = w;
    }

    public List<CityInfo> getX() {
        return x;
    }

    public void setX(List<CityInfo> x) {
        this.x = x;
    }

    public List<CityInfo> getY() {
        return y;
    }

    public void setY(List<CityInfo> y) {
        this.y = y;
    }

    public List<CityInfo> getZ() {
        return z;
    }

    /**
     * Setting a letter bucket does not update the matching range bucket, so a serialized object
     * writes each field exactly as it stands.
     */
    public void setZ(List<CityInfo> z) {
        this.z = z;
    }
}
