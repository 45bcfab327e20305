/*
 * Holds one game row from the list endpoint as public string fields, filled in order by the
 * nine-argument constructor. The type field is set by neither constructor.
 */
package com.priravex.twomonth.aybox.bean;

/*
* 游戏列表实体
* */
public class Game {
    public String ico_url;
    public String app_name_cn;
    public String gid;
    public String game_size;
    public String app_type;
    public String publicty;
    public String app_vip;
    public String yuanbao;
    public String czbl;
    /**
     * Both constructors leave this at 0.
     */
    public int type;

    public Game() {
    }

    public Game(String ico_url, String app_name_cn, String gid, String game_size, String app_type,
                String publicty, String app_vip, String yuanbao, String czbl) {
        this.ico_url = ico_url;
        this.app_name_cn = app_name_cn;
        this.gid = gid;
        this.game_size = game_size;
        this.app_type = app_type;
        this.publicty = publicty;
        this.app_vip = app_vip;
        this.yuanbao = yuanbao;
        this.czbl = czbl;
    }
}
