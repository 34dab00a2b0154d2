/*
 * Reply with a status code plus PileRealInfoVo data for one pile.
 */
package com.drarivik.beans;

import com.drarivik.vo.PileRealInfoVo;

public class ThePileRealInfo {
    public int code;
    public PileRealInfoVo data;
}
