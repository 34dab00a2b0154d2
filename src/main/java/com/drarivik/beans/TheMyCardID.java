/*
 * Card list reply: a status code plus an ArrayList of MyCardID entries.
 */
package com.drarivik.beans;

import java.util.ArrayList;

public class TheMyCardID {

    public int code;
    public ArrayList<MyCardID> data;
}
