/*
 * Lists kind 2 games, whose rows open the H5 detail screen, following filter numbers.
 */
package com.priravex.twomonth.aybox.fragment;

/*
* 游戏中心 H5 游戏
* */
public class Fragment_Center_h5 extends CenterGamesFragment {

    public Fragment_Center_h5() {
        types = 2;
    }
}
