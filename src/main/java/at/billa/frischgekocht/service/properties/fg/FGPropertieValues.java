/*
 * Wraps the map parsed from the properties file and exposes each setting as a raw string through
 * lookup. Most getters take their key from FGPropertieConstants, and six pass a literal key string
 * instead. Parsing and defaults are left to FGPropertieLoader.
 */
package at.billa.frischgekocht.service.properties.fg;

import java.util.Map;

public class FGPropertieValues implements FGPropertieConstants {

    /**
     * May be null when parsing produced no map; lookup handles that case.
     */
    private Map<String, String> values;

    public FGPropertieValues(Map<String, String> apiPropertiesValues) {
        this.values = apiPropertiesValues;
    }

    /**
     * A null map yields an empty string for every key, while a key missing from a present map
     * yields null, so callers can receive either value.
     */
    private String lookup(String key){
        return values == null ? "" : values.get(key);
    }

    public String getSteakTipsUrl() {
        return lookup(propertieNameUrlWebserviceFgSteakTipps);
    }

    public String getRecipeRedirectUrl() {
        // Literal key, not one of the FGPropertieConstants names; it must stay equal to the key
        // used in the properties file.
        return lookup("URL_WEBSERVICE_BILLA_RECIPE_REDIRECT_URL");
    }

    public String getNewsletterUrl() {
        return lookup(propertieNameUrlNewsletter);
    }

    public String getDialogConfigUrl() {
        return lookup("URL_DIALOG_CONFIG_FG");
    }

    public String getTwitterUrl() {
        return lookup( propertieNameUrlTwitter);
    }

    /**
     * Returned as text; FGPropertieLoader parses it and uses 50 when that fails.
     */
    public String getMaxRecipeBatchSize() {
        return lookup( propertieNameMaxRecipeBatchSize);
    }

    public String getImpressumUrl() {
        return lookup( propertieNameUrlImpressum);
    }

    public String getRecipeBaseUrl() {
        return lookup("URL_WEBSERVICE_BILLA_RECIPE_BASE");
    }

    public String getActivateVtcUrl() {
        return lookup( propertieNameUrlActivateVTC);
    }

    public String getChangeUserDataUrl() {
        return lookup( propertieNameUrlChangeUserdata);
    }

    public String getRecipesCategoryFolderId() {
        return lookup(propertieNameRecipesCategoryFolderId);
    }

    public String getFgConfigFolderId() {
        return lookup( propertieNameFgConfigFolderId);
    }

    public String getImagesUrl() {
        return lookup( propertieNameUrlImages);
    }

    public String getPinterestUrl() {
        return lookup("URL_WEBSERVICE_BILLA_PINTEREST");
    }

    public String getForgotPassUrl() {
        return lookup("URL_WEBSERVICE_BILLA_FORGOTPASS");
    }

    public String getMagazinOverviewFolderId() {
        return lookup(propertieNameMagazinOverviewFolderId);
    }
    public String getAgbUrl() {
        return lookup(propertieNameUrlAgb);
    }
    public String getInstagramUrl() {
        return lookup(propertieNameUrlInstagram);
    }
    public String getAssetsUrl() {
        return lookup(propertieNameUrlAssets);
    }
    public String getFacebookPageUrl() {
        return lookup("URL_WEBSERVICE_BILLA_FACEBOOK_PAGE");
    }
    public String getYoutubeUrl() {
        return lookup(propertieNameUrlYoutube);
    }
    public String getPrivacyUrl() {
        return lookup(propertieNameUrlPrivacy);
    }
    /**
     * Comma-separated; FGPropertieLoader splits it into the topic order list.
     */
    public String getTopicSortOrder() {
        return lookup(propertieNameTopicSortOrder);
    }
}
