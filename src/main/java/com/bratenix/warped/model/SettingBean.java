/*
 * Persisted set of five on/off user preferences, each true until changed. A new instance reports
 * every toggle as enabled; ORMLite reads and writes the fields directly.
 */
package com.bratenix.warped.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SettingBean implements Serializable {
    /**
     * These defaults apply only to newly created objects; a row loaded from the database
     * overwrites them with the stored values.
     */
    @DatabaseField
    private boolean newsToggle = true;
    @DatabaseField
    private boolean scheduleToggle = true;
    @DatabaseField
    private boolean surveyToggle = true;
    @DatabaseField
    private boolean scheduleAlertToggle = true;
    @DatabaseField
    private boolean privacyToggle = true;


    public boolean getNewsToggle() {
        return newsToggle;
    }

    public void setNewsToggle(boolean newsToggle) {
        this.newsToggle = newsToggle;
    }

    public boolean getScheduleToggle() {
        return scheduleToggle;
    }

    public void setScheduleToggle(boolean scheduleToggle) {
        this.scheduleToggle = scheduleToggle;
    }

    public boolean getSurveyToggle() {
        return surveyToggle;
    }

    public void setSurveyToggle(boolean surveyToggle) {
        this.surveyToggle = surveyToggle;
    }

    public boolean getScheduleAlertToggle() {
        return scheduleAlertToggle;
    }

    public void setScheduleAlertToggle(boolean scheduleAlertToggle) {
        this.scheduleAlertToggle = scheduleAlertToggle;
    }


    public boolean getPrivacyToggle() {
        return privacyToggle;
    }

    public void setPrivacyToggle(boolean privacyToggle) {
        this.privacyToggle = privacyToggle;
    }


}
