/*
 * One game of a sports topic, with its ids and titles, the two teams with their logos and scores,
 * dates and a start time, a corner label, a status and type, and the appointment flags. fastjson
 * fills it through the setters. SportTopicModel holds a list of these, and a SportsTopicItemBean
 * game row wraps one and takes its date from this bean.
 */
package com.cyvenor.tv.loft.channel.data.bean;

/**
 * Server data bean, filled by fastjson from the response JSON.
 */
public class SportGameBean {
    /**
     * An int, so a response without sportGameId leaves it 0 rather than null; that 0 can't be told
     * apart from a real id of 0.
     */
    private int sportGameId;
    private String title;
    private String subTitle;
    private String activityId;
    private String channelJumpId;
    private String partId;
    private String uri;
    private String commentary;
    private String cornerColor;
    private String cornerText;
    /**
     * gameDate and showDate are separate strings; neither is derived from the other or from
     * startTime here, so each must come from the server.
     */
    private String gameDate;
    private String showDate;
    /**
     * gameStatus and gameTypeId default to 0 when their keys are absent; any other value is taken
     * as the server sends it and is not checked here.
     */
    private int gameStatus;
    private int gameTypeId;
    private String gameTypeName;
    /**
     * The numbered fields pair up by index: imageHead1, teamName1 and score1 describe one side,
     * and the ones ending in 2 describe the other.
     */
    private String imageHead1;
    private String imageHead2;
    private String teamName1;
    private String teamName2;
    /**
     * Scores are strings kept as sent; nothing here parses, adds or compares them, so a caller
     * wanting numbers must handle null and non-numeric text.
     */
    private String score1;
    private String score2;
    private String showType;
    private String startTime;
    /**
     * Both flags default to false when absent and are set independently; nothing here stops
     * hasAppointed being true while appointable is false.
     */
    private boolean appointable;
    private boolean hasAppointed;

    public int getSportGameId() {
        return sportGameId;
    }

    public void setSportGameId(int sportGameId) {
        this.sportGameId = sportGameId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getChannelJumpId() {
        return channelJumpId;
    }

    public void setChannelJumpId(String channelJumpId) {
        this.channelJumpId = channelJumpId;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public String getCornerColor() {
        return cornerColor;
    }

    public void setCornerColor(String cornerColor) {
        this.cornerColor = cornerColor;
    }

    public String getCornerText() {
        return cornerText;
    }

    public void setCornerText(String cornerText) {
        this.cornerText = cornerText;
    }

    public String getGameDate() {
        return gameDate;
    }

    public void setGameDate(String gameDate) {
        this.gameDate = gameDate;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getGameTypeId() {
        return gameTypeId;
    }

    public void setGameTypeId(int gameTypeId) {
        this.gameTypeId = gameTypeId;
    }

    public String getGameTypeName() {
        return gameTypeName;
    }

    public void setGameTypeName(String gameTypeName) {
        this.gameTypeName = gameTypeName;
    }

    public String getImageHead1() {
        return imageHead1;
    }

    public void setImageHead1(String imageHead1) {
        this.imageHead1 = imageHead1;
    }

    public String getImageHead2() {
        return imageHead2;
    }

    public void setImageHead2(String imageHead2) {
        this.imageHead2 = imageHead2;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public void setTeamName1(String teamName1) {
        this.teamName1 = teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public void setTeamName2(String teamName2) {
        this.teamName2 = teamName2;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isAppointable() {
        return appointable;
    }

    public void setAppointable(boolean appointable) {
        this.appointable = appointable;
    }

    public boolean isHasAppointed() {
        return hasAppointed;
    }

    public void setHasAppointed(boolean hasAppointed) {
        this.hasAppointed = hasAppointed;
    }

    /**
     * Reads the same field as isHasAppointed; with no get or is prefix it is a plain method, not a
     * bean property accessor.
     */
    public boolean hasAppointed() {
        return hasAppointed;
    }
}
