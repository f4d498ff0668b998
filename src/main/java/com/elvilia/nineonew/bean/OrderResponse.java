/*
 * Gson target whose data string VipActivity.requestOrder passes to the Alipay PayTask.
 */
package com.elvilia.nineonew.bean;

public class OrderResponse {
    public String data;
}
