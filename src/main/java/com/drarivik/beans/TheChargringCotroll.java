/*
 * Reply carrying only a status code, with no data payload.
 */
package com.drarivik.beans;

public class TheChargringCotroll {
    public int code;
}
