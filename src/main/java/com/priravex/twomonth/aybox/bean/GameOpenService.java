/*
 * Data holder pairing an open-service label with its time, both kept as strings.
 */
package com.priravex.twomonth.aybox.bean;

public class GameOpenService {
    public String openService;
    public String openTime;
}
