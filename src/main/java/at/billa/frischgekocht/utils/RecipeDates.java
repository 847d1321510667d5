package at.billa.frischgekocht.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Recipe helpers used by the recipe providers: the cut-off dates after which a recipe counts as new (new
 * recipes have the large "_l" image, older ones the "_g" image shown blurred), and the YouTube video id that
 * the player cues from a stored video entry.
 */
public final class RecipeDates {

    /** Cut-off for BI recipes (types "1" and "8"). */
    private static final Date RECENT_BI_RECIPES_DATE = utcDate(2016, Calendar.JANUARY, 1);

    /** Cut-off for DD recipes (type "7"). */
    private static final Date RECENT_DD_RECIPES_DATE = utcDate(2016, Calendar.JANUARY, 1);

    private RecipeDates() {
    }

    public static Date getRecentBIRecipesDate() {
        return new Date(RECENT_BI_RECIPES_DATE.getTime());
    }

    public static Date getRecentDDRecipesDate() {
        return new Date(RECENT_DD_RECIPES_DATE.getTime());
    }

    /**
     * The video id for YouTubePlayer.cueVideo: "https://www.youtube.com/watch?v=ID&x=y", "https://youtu.be/ID"
     * and "https://www.youtube.com/embed/ID" give "ID"; a value that is already an id is returned trimmed.
     */
    public static String toVideoUrl(String video) {
        if (video == null) {
            return "";
        }

        String id = video.trim();
        int query = id.indexOf("v=");
        if (query >= 0 && (query == 0 || id.charAt(query - 1) == '?' || id.charAt(query - 1) == '&')) {
            id = id.substring(query + 2);
        } else if (id.contains("/")) {
            id = id.substring(id.lastIndexOf('/') + 1);
        }

        int end = indexOfAny(id, "&?#");
        return end >= 0 ? id.substring(0, end) : id;
    }

    private static int indexOfAny(String s, String chars) {
        for (int i = 0; i < s.length(); i++) {
            if (chars.indexOf(s.charAt(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    private static Date utcDate(int year, int month, int day) {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
