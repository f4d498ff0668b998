/*
 * Gson target for the tier list; VipActivity reads id, money and day_time from the first three
 * entries.
 */
package com.elvilia.nineonew.bean;

import java.util.List;

public class VipListResponse {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String money, day_time;
    }
}
