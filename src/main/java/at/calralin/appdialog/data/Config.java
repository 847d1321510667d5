package at.calralin.appdialog.data;

/**
 * The remote dialog config, read by Gson from the JSON that AppDialogManager downloads. The JSON
 * keys are the field names. A key missing from the JSON leaves its field at 0 or null.
 */
public class Config {

    /**
     * Version code of the newest release. An installed version below it counts as outdated.
     */
    private int versionCode;

    /**
     * The update dialog is offered only from this SDK level on, as the update needs it.
     */
    private int minSdkVersion;

    private String updateMessage;

    /**
     * Days to wait before the update dialog is shown again.
     */
    private int updateIntervalDays;

    /**
     * Milliseconds since the epoch. Until an update dialog has been shown, its interval counts
     * from here.
     */
    private long updateTimestamp;

    private String ratingMessage;

    /**
     * Days to wait before the rating dialog is shown again.
     */
    private int ratingIntervalDays;

    public int getVersionCode() {
        return versionCode;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public int getUpdateIntervalDays() {
        return updateIntervalDays;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public String getRatingMessage() {
        return ratingMessage;
    }

    public int getRatingIntervalDays() {
        return ratingIntervalDays;
    }
}
