/*
 * Builds a new array holding first's elements followed by second's. Neither input is changed, and
 * a null input fails at length().
 */
package com.example.eastsound.util;

import org.json.JSONArray;

public class JsonArrayUtil {

    /**
     * 合并两个JSON数组：先放first的元素，再放second的元素
     */
    public static JSONArray joinJSONArray(JSONArray first, JSONArray second) {
        JSONArray joined = new JSONArray();
        for (JSONArray array : new JSONArray[]{first, second}) {
            for (int i = 0; i < array.length(); i++) {
                joined.put(array.opt(i));
            }
        }
        return joined;
    }
}
