/*
 * Data holder for one withdrawal request entry: a time string, a whole-number amount and a numeric
 * status.
 */
package com.priravex.twomonth.aybox.bean;

/*
* 申请提现列表实体
* */
public class GetMoneyList {
    public String time;
    public int amount;
    public int status;
}
