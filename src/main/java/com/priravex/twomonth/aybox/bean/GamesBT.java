/*
 * List entry for a game, a bean with private fields behind getters and setters, implementing the
 * adapter library's MultiItemEntity so a multi-type list adapter can pick a layout per entry. The
 * gamelabeltype value doubles as that item type, so setting it changes how the entry is shown.
 * Welfare data arrives two ways, a plain welfare string and a nested WelfareObjBean with vip, send
 * and recharge strings. toString flattens all of it into one comma-separated line.
 */
package com.priravex.twomonth.aybox.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GamesBT implements MultiItemEntity {
    private String gamename;
    private String icon_url;
    private String publicity;

    private WelfareObjBean welfare_obj;
    private String welfare;
    private String picture;
    /**
     * Returned by getItemType, so this value selects the view type; it is 0 when never set.
     */
    private int gamelabeltype;
    private String gid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public int getGamelabeltype() {
        return gamelabeltype;
    }

    public void setGamelabeltype(int gamelabeltype) {
        this.gamelabeltype = gamelabeltype;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public WelfareObjBean getWelfare_obj() {
        return welfare_obj;
    }

    public void setWelfare_obj(WelfareObjBean welfare_obj) {
        this.welfare_obj = welfare_obj;
    }

    @Override
    public int getItemType() {
        // Delegates to the label type instead of keeping a separate field, so the item type and
        // the label type cannot drift apart.
        return getGamelabeltype();
    }

    @Override
    public String toString() {
        // A missing welfare object is replaced by an empty one so the three welfare getters below
        // return null instead of throwing.
        WelfareObjBean welfare = getWelfare_obj() == null ? new WelfareObjBean() : getWelfare_obj();
        // Ten values in fixed order, with recharge before send; nulls print as the text null, so
        // name A with only gid 7 set gives A,null,7,null,null,null,0,null,null,null.
        return getGamename() + "," + getIcon_url() + "," + getGid() + "," + getPicture() + "," +
                getPublicity() + "," + getWelfare() + "," + getGamelabeltype() + "," + welfare.getVip() + "," + welfare.getRecharge() + "," + welfare.getSend();
    }


    /**
     * Nested welfare details with three string fields, all null until set.
     */
    public static class WelfareObjBean {
        private String vip;
        private String send;
        private String recharge;

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getSend() {
            return send;
        }

        public void setSend(String send) {
            this.send = send;
        }

        public String getRecharge() {
            return recharge;
        }

        public void setRecharge(String recharge) {
            this.recharge = recharge;
        }
    }
}
