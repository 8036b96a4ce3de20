/*
 * Holds the member info one level down, in param. getParam is null until set, so reading
 * member_type needs a null check on param first.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * The signed-in user as stored under "user"; param.member_type "0" unlocks every row.
 */
public class User implements Serializable {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean implements Serializable {

        private String member_type;

        public String getMember_type() {
            return member_type;
        }

        public void setMember_type(String member_type) {
            this.member_type = member_type;
        }
    }
}
