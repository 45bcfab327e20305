/*
 * Lists games of kind 1 and follows the filter bar's numbers.
 */
package com.priravex.twomonth.aybox.fragment;

/*
* 游戏中心 BT 游戏
* */
public class Fragment_Center_bt extends CenterGamesFragment {

    public Fragment_Center_bt() {
        types = 1;
    }
}
