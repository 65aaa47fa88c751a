/*
 * Fixed string labels for screens and actions, grouped by feature: splash and navigation, the
 * schedule with its add and remove actions, line-up and artist, media and map, notifications,
 * recommendations, attractions with their category names, news, info, survey and game. As
 * interface fields they are implicitly public, static and final, so any class can read them by
 * name without an instance.
 */
package com.bratenix.warped.utils;

public interface GoogleAnalyticsKey {



    String SPLASH = "Splash";
    String PAGE_VIEW = "PageView";
    String NAVIGATION_MENU = "NavigationMenu";

    String THE_SCHEDULE = "TheSchedule";
    String MY_SCHEDULE = "MySchedule";
    String SCHEDULE_ADD = "ScheduleAdd";
    String SCHEDULE_REMOVE = "ScheduleRemove";

    String LINEUP = "LineUp";
    String ARTIST = "Artist";

    String PHOTOFEED = "Photofeed";
    String LIVE_STREAM = "LiveStream";
    String MAP = "Map";
    String LANDSCAPE = "Landscape";

    String NOTIFICATION = "Notification";

    String RECOMMENDATION = "Recommendation";
    String RECOMMENDATION_DETAIL = "RecommendationDetail";

    String ATTRACTION = "Attraction";
    String ATTRACTION_FB = "F&B";
    String ATTRACTION_ALL = "all";
    String ATTRACTION_STAGES = "Stages";
    String ATTRACTION_SERVICES = "Services";

    String NEWS = "News";
    String NEWS_DETAIL = "NewsDetail";

    String INFO = "Info";
    String INFO_DETAIL = "InfoDetail";

    String SURVEY = "Survey";
    String GAME = "Game";



}
