/*
 * Game record that adds version, size and download address strings to the shared game fields
 * inherited from GameFather.
 */
package com.priravex.twomonth.aybox.bean;

public class BTGame  extends GameFather {
    public String gameVersion;
    public String gameSize;
    public String gameDownloadUrl;
}
