/*
 * Pile info reply: a status code plus a PileAppVo with the pile's details.
 */
package com.drarivik.beans;

public class TheGetPileInfo {
    public int code;
    public PileAppVo data;
}
