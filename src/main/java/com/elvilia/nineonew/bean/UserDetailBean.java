/*
 * Gson target for a user reply; each field is filled from the JSON key of the same name.
 */
package com.elvilia.nineonew.bean;

public class UserDetailBean {
    public DataBean data;

    public static class DataBean {
        public String id, name, avatar, member_time, login_num, is_tourist;
        public int member_type;
    }
}
