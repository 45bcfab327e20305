/*
 * Data holder for a game's gift summary, with name, id, icon address, gift count and publicity all
 * as strings.
 */
package com.priravex.twomonth.aybox.bean;

public class Gift {
    public String app_name_cn;
    public String gid;
    public String ico_url;
    public String lbcount;
    public String publicity;
}
