// Stand-in for the Sand cashier SDK's payment result.
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    public String tokenId, tradeNo, sandTn, tradeUrl, wxAppId, ghOriId, pathUrl, miniProgramType;
}
