/*
 * Pile link reply: a status code plus LinkedPile error and state fields.
 */
package com.drarivik.beans;

public class TheLinkedPile {
    public int code;
    public LinkedPile data;
}
