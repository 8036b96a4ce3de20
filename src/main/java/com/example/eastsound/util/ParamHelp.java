/*
 * Copies request parameters into a fresh HashMap, so later changes to the caller's map don't reach
 * the request; a null map throws.
 */
package com.example.eastsound.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Prepares a screen's parameters for ApiEngine.
 */
public class ParamHelp {

    /**
     * Returns a copy of the parameters, so the request does not share the caller's map.
     */
    public static Map<String, String> doParams(Map<String, String> map) {
        return new HashMap<>(map);
    }
}
