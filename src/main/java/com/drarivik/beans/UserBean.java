/*
 * Plain data holder for one user's account, profile and money fields; every field is public and
 * the class has no behavior.
 */
package com.drarivik.beans;

public class UserBean {
    public String userId;
    public String token;
    public String nickname;
    public String headurl;
    public String email;
    public float balance;
    public float freezeMoney;
    public String phoneNumber;
    public String name;
    public String userState;
    public String iDcard;
    public String address;
}
