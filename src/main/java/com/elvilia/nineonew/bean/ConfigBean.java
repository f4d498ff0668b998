/*
 * Gson target for the config reply; VipPayItemCallback reads wx_app_id and gh_ori_id from it.
 */
package com.elvilia.nineonew.bean;

public class ConfigBean {
    public String wx_app_id, gh_ori_id, mer_app_id, openid, buyer_id, path_url, miniProgramType,
            accsplit_flag, jump_scheme, activity_no, benefit_amount;
}
