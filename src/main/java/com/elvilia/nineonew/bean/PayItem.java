/*
 * Gson target for the pay-item reply. VipPayItemCallback opens redirectUrl or code_url from it, or
 * passes the whole Data on for sand.
 */
package com.elvilia.nineonew.bean;

public class PayItem {
    public Data data;

    public static class Data {
        public String redirectUrl, code_url, version, mer_no, mer_key, mer_order_no, create_time, expire_time,
                order_amt, notify_url, return_url, create_ip, goods_name, store_id, product_code, clear_cycle,
                pay_extra, sign;
    }
}
