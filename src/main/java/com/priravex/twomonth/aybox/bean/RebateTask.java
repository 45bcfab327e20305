/*
 * Serializable record of a rebate request, tying a player's account, game, server and role to
 * amounts and order ids. Amounts stay strings, while code is the only int and is 0 when unset.
 */
package com.priravex.twomonth.aybox.bean;

import java.io.Serializable;

public class RebateTask implements Serializable {
    public String amount;
    public String username;
    public String gamename;
    public String diff_amount;
    public String server;
    public String gameid;
    public String nickname;
    public String heroname;
    public String roleid;
    public String icon_url;
    public String pay_id;
    public String fl_orderid;
    public int code;

}
