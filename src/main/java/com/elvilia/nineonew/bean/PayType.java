/*
 * Gson target for the pay-type list, whose code values VipOrderListCallback compares with the
 * chosen channel.
 */
package com.elvilia.nineonew.bean;

import java.util.List;

public class PayType {
    public List<DataBean> data;

    public static class DataBean {
        public String code;
    }
}
