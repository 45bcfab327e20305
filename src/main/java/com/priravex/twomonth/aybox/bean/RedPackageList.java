/*
 * Data holder for one red packet request entry; unlike GetMoneyList the amount is a double, so
 * fractional values fit.
 */
package com.priravex.twomonth.aybox.bean;

/*
* 申请红包列表实体
* */
public class RedPackageList {
    public String time;
    public double amount;
    public int status;
}
