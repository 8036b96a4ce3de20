/*
 * Adapter item for a syllable detail list. It holds a syllable's id, name, video, tips and image,
 * an optional SyllableDetailBean vocabulary entry, a flip flag and a transient SDK result. The
 * item type is fixed by the constructor and read back through MultiItemEntity, so a multi-type
 * adapter picks the layout per item.
 */
package com.example.eastsound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomSyllableDetailBean implements Serializable, MultiItemEntity {

    /**
     * Starts false; only setFlip changes it.
     */
    private boolean isFlip = false;


    private int data_id;
    private String data_syllable_name;
    private String data_video_url;
    private String data_tips;
    private String data_img_url;
    /**
     * Public and also reachable through its getter and setter, so it can be read or replaced
     * either way. It is null until set.
     */
    public SyllableDetailBean.DataBean.ListVoBean listVoBean;

    //sdk返回的结果
    private transient JSONObject sdkJson;

    /**
     * There is no setter, so the type passed to the constructor stays for the bean's whole life.
     */
    private int itemType;

    @Override
    public int getItemType() {

        return itemType;
    }

    public CustomSyllableDetailBean(int itemType){
        this.itemType = itemType;
    }

    /**
     * Because the field is transient, it is dropped on serialization and is null after the bean is
     * restored.
     */
    public JSONObject getSdkJson() {
        return sdkJson;
    }

    public void setSdkJson(JSONObject sdkJson) {
        this.sdkJson = sdkJson;
    }

    public boolean isFlip() {
        return isFlip;
    }

    public void setFlip(boolean flip) {
        isFlip = flip;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public String getData_syllable_name() {
        return data_syllable_name;
    }

    public void setData_syllable_name(String data_syllable_name) {
        this.data_syllable_name = data_syllable_name;
    }

    public String getData_video_url() {
        return data_video_url;
    }

    public void setData_video_url(String data_video_url) {
        this.data_video_url = data_video_url;
    }

    public String getData_tips() {
        return data_tips;
    }

    public void setData_tips(String data_tips) {
        this.data_tips = data_tips;
    }

    public String getData_img_url() {
        return data_img_url;
    }

    public void setData_img_url(String data_img_url) {
        this.data_img_url = data_img_url;
    }


    public SyllableDetailBean.DataBean.ListVoBean getListVoBean() {
        return listVoBean;
    }

    public void setListVoBean(SyllableDetailBean.DataBean.ListVoBean listVoBean) {
        this.listVoBean = listVoBean;
    }
}
