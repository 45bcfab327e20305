/*
 * Data holder for one news item of a game; count, creation time and id are all kept as strings.
 */
package com.priravex.twomonth.aybox.bean;

public class GameNews {
    public String newsTitle;
    public String newsContent;
    public String newsCount;
    public String newsCreatTime;
    public String newsId;
}
