/*
 * Lets model classes share one type for generic parameters and checks.
 */
package com.example.eastsound.base2;

public interface BaseModel2 {//MVP中M层的通用标记接口，没有属性和方法
}
