/*
 * Key names under which values are stored in the decrypted properties map. FGPropertieValues
 * implements this interface so its getters can pass these names to lookup unqualified, while some
 * of its getters use literal key strings not declared here.
 */
package at.billa.frischgekocht.service.properties.fg;

public interface FGPropertieConstants {

    String propertieNameMagazinOverviewFolderId = "MAGAZIN_OVERVIEW_FOLDER_ID";
    String propertieNameTopicSortOrder = "RECIPE_TOPIC_SORT_ORDER";
    String propertieNameRecipesCategoryFolderId = "RECIPES_CATEGORY_FOLDER_ID";
    String propertieNameFgConfigFolderId = "FG_CONFIG_CMS_FOLDER_ID";
    /**
     * Its value is parsed as an int by FGPropertieLoader, which falls back to 50 if parsing fails.
     */
    String propertieNameMaxRecipeBatchSize = "MAX_RECIPE_BATCH_SIZE";

    String propertieNameUrlWebserviceFgSteakTipps = "URL_WEBSERVICE_FG_STEAK_TIPPS";

    String propertieNameUrlAgb = "URL_WEBSERVICE_BILLA_AGB";
    String propertieNameUrlNewsletter = "URL_WEBSERVICE_BILLA_NEWSLETTER";
    String propertieNameUrlImpressum = "URL_WEBSERVICE_BILLA_IMPRESSUM";
    String propertieNameUrlTwitter = "URL_WEBSERVICE_BILLA_TWITTER";
    String propertieNameUrlInstagram = "URL_WEBSERVICE_BILLA_INSTAGRAMM";
    String propertieNameUrlYoutube = "URL_WEBSERVICE_BILLA_YOUTUBE";
    String propertieNameUrlPrivacy = "URL_WEBSERVICE_BILLA_PRIVACY";
    String propertieNameUrlChangeUserdata = "URL_WEBSERVICE_BILLA_CHANGE_USERDATA";
    String propertieNameUrlActivateVTC = "URL_WEBSERVICE_BILLA_ACTIVATE_VTC";
    String propertieNameUrlAssets = "URL_WEBSERVICE_BILLA_ASSETS";
    String propertieNameUrlImages = "URL_WEBSERVICE_BILLA_IMAGES";
}
