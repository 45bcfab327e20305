/*
 * Plain data holder for the fields shared by game records: text fields plus lists of labels,
 * gifts, news, types, open-service entries and screenshots, which subclasses such as BTGame
 * extend.
 */
package com.priravex.twomonth.aybox.bean;

import java.util.ArrayList;

public class GameFather {
    public String gameName;
    public String gameGid;
    public String gameIcon;
    public String gameAbstract;
    public String gameBrief;
    public String gameWelfare;

    /**
     * None of the list fields is initialized here, so each stays null until assigned and readers
     * must check before iterating.
     */
    public ArrayList<String> gameLabelList;
    public ArrayList<GameGift> gameGiftsList;
    public ArrayList<GameNews> gameNewsList;
    public ArrayList<String> gameTypeList;
    public ArrayList<GameOpenService> gameOpenServiceList;
    public ArrayList<String> gamePrintScreen;
    public String gamePicture;
}
