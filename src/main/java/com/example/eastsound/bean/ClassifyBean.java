package com.example.eastsound.bean;

/**
 * One page of classifies for the road, in data.result. Its rows have the shape of the syllable
 * road's, so ClassifyBean.DataBean.ResultBean is SyllableBean's.
 */
public class ClassifyBean extends SyllableBean {
}
