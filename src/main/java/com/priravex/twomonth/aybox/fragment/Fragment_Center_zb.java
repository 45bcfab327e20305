/*
 * Lists kind 0 games and reloads on each filter number posted.
 */
package com.priravex.twomonth.aybox.fragment;

/*
* 游戏中心 正版 游戏
* */
public class Fragment_Center_zb extends CenterGamesFragment {

    public Fragment_Center_zb() {
        types = 0;
    }
}
