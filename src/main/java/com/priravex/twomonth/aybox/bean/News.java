/*
 * Serializable holder for a news list entry with id, title, time and picture, all kept as strings.
 */
package com.priravex.twomonth.aybox.bean;

import java.io.Serializable;

public class News implements Serializable {
    public String newsid;
    public String newsTitle;
    public String newsTime;
    public String newsPicture;
}
