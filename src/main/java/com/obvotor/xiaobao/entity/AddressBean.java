/*
 * Gson target for one address, with getters for all ten fields and setters for most of them. The
 * two @SerializedName annotations let one class read both the address list and the default
 * address. When Gson writes the object out, it uses the primary names userAreaId and
 * userDetilAdderss.
 */
package com.obvotor.xiaobao.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One saved address, filled by Gson from "userArea". The default address ("defaultUserArea") names
 * two keys differently, areaId and detailAdderss; both spellings fill the same fields here.
 */
public class AddressBean extends BaseBean {

    /**
     * Gson fills this field from either key; if one JSON object carried both keys, only one of the
     * two values would be kept.
     */
    @SerializedName(value = "userAreaId", alternate = {"areaId"})
    private String userAreaId;
    private String name;
    private String tel;
    /**
     * provinceName and cityName, like districtName, have getters only, so only Gson's reflection
     * sets them.
     */
    private String provinceName;
    private String cityName;
    private String countyId;
    private String countyName;
    private String districtId;
    private String districtName;
    @SerializedName(value = "userDetilAdderss", alternate = {"detailAdderss"})
    private String userDetilAdderss;

    public String getUserAreaId() {
        return userAreaId;
    }

    public void setUserAreaId(String userAreaId) {
        this.userAreaId = userAreaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getUserDetilAdderss() {
        return userDetilAdderss;
    }

    public void setUserDetilAdderss(String userDetilAdderss) {
        this.userDetilAdderss = userDetilAdderss;
    }
}
