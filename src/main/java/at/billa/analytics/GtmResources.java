/*
 * Holds two resource ids; TrackerManager passes gtmtkz6k9 as the default container.
 */
package at.billa.analytics;

public final class GtmResources {
    public static final class AnalyticsResources {
        public static final int gtmtkz6k9 = 2131689473;
        public static final int gtm_analytics = 2131689472;
    }
}
