/*
 * Lets view classes share one type for generic parameters and checks.
 */
package com.example.eastsound.base2;

public interface BaseView2 {//MVP中V层的通用标记接口，没有属性和方法
}
