package com.fenvifen.constant;

/**
 * 功能：服务满意度，序号即发给服务器的评价值
 */
public enum SatisfactionType {
    /**非常满意*/
    VERY_SATISFIED,
    /**满意*/
    SATISFIED,
    /**一般*/
    GENERAL,
    /**不满意*/
    DISSATISFIED
}
