/*
 * Serializable holder for one gift's details, name and id, where num is the only numeric field.
 */
package com.priravex.twomonth.aybox.bean;

import java.io.Serializable;

public class GiftItem implements Serializable{
    public String giftinfo;//礼包详情
    public String giftname;//礼包名
    public String giftid;//礼包ID
    public int num;
}
