/*
 * Data holder for one gift entry of a game, with every value, the count included, kept as a
 * string.
 */
package com.priravex.twomonth.aybox.bean;

public class GameGift {
    public String giftName;
    public String giftCount;
    public String giftID;
    public String giftPublicity;
}
