/*
 * Lists kind 0 games but never subscribes to filter events, so it stays on tab 0.
 */
package com.priravex.twomonth.aybox.fragment;

/*
* 首页 正版 游戏
* */
public class Fragment_HomePage_zb extends CenterGamesFragment {

    public Fragment_HomePage_zb() {
        types = 0;
        filter = false;
    }
}
