/*
 * Settlement reply: a status code plus a ChargeSettlementVo payload.
 */
package com.drarivik.beans;

import com.drarivik.vo.ChargeSettlementVo;

public class TheChargeSettlement {
    public int code;
    public ChargeSettlementVo data;
}
