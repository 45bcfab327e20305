/*
 * Lists kind 3 games and reloads on each filter number posted.
 */
package com.priravex.twomonth.aybox.fragment;

/*
* 游戏中心 满V 游戏
* */
public class Fragment_Center_mv extends CenterGamesFragment {

    public Fragment_Center_mv() {
        types = 3;
    }
}
