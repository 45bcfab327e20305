/*
 * Data holder whose only field is the address used to open a web-based game.
 */
package com.priravex.twomonth.aybox.bean;

public class H5Game {
    public String gameOpenUrl;
}
