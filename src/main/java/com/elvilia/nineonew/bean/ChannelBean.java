/*
 * Gson target for the channel reply; VipActivity reads pay_status from its first entry.
 */
package com.elvilia.nineonew.bean;

import java.util.List;

public class ChannelBean {
    public List<DataBean> data;

    public static class DataBean {
        public int status, statusNum;
        public String pay_status;
    }
}
