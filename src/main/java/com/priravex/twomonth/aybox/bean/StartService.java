/*
 * Data holder pairing a service label with a time, both kept as strings.
 */
package com.priravex.twomonth.aybox.bean;

public class StartService {
    public String service;
    public String time;
}
