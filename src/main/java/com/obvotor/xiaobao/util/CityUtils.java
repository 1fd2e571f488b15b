/*
 * Loads city names and city codes from array resources into two static lists the first time the
 * class is used. Both getters then return the entry at the fixed index POSITION. Both resource
 * arrays need at least two entries in matching order, or the getters throw or return mismatched
 * pairs.
 */
package com.obvotor.xiaobao.util;

import com.obvotor.xiaobao.MyApplication;
import com.obvotor.xiaobao.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 城市工具类
 */
public class CityUtils {
    public static ArrayList<String> cityNameList = new ArrayList<String>();
    public static ArrayList<Integer> cityCodeList = new ArrayList<Integer>();
    /**
     * Shared index into both lists; 1 selects the second entry of each array.
     */
    public static final int POSITION = 1;

    static {
        String[] arrays = MyApplication.getInstance().getResources().getStringArray(R.array.cityName);
        cityNameList.addAll(Arrays.asList(arrays));
        int[] arraysCityCode = MyApplication.getInstance().getResources().getIntArray(R.array.cityCode);
        for (Integer cityCode : arraysCityCode) {
            cityCodeList.add(cityCode);
        }
    }

    public static int getCityCode(){
        return cityCodeList.get(POSITION);
    }

    public static String getCityName() {
        return cityNameList.get(POSITION);
    }
}
