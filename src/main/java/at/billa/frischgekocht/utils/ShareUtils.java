/*
 * Shares a recipe through Facebook's share dialog or hands it to PinterestActivity. The Facebook
 * link and image URLs are built from values of the properties loader combined with the recipe's
 * type, image name and id.
 */
package at.billa.frischgekocht.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import at.billa.frischgekocht.activity.PinterestActivity;
import at.billa.frischgekocht.model.IRecipe;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Utility class for share recipes via facebook and pinterest.
 */
public class ShareUtils {

    public static void shareRecipe(IRecipe recipe, Activity activity) {

        // For an image "pasta.jpg" of type "main" this gives base + "main/pasta_g.jpg"; every
        // ".jpg" in the name is replaced.
        String recipeUrl = FGPropertieLoader.getInstance(activity).getRecipeBaseUrlValue() + recipe.getType()
                + "/" + recipe.getImageName().replace(".jpg", "_g.jpg");

        String shareUrl = FGPropertieLoader.getInstance(activity)
                .getRecipeRedirectUrlValue();

        // When the dialog cannot show link content, the method returns without sharing or telling
        // the user.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The "BI-" prefix is stripped from the id, so "BI-123" links to the redirect URL
            // followed by "123".
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareUrl + recipe.getId().replace("BI-", "")))
                    .setImageUrl(Uri.parse(recipeUrl))
                    .setContentTitle(recipe.getName())
                    .build();
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    public static void openPinterest(IRecipe recipe, Activity activity) {
        Intent intent = new Intent(activity, PinterestActivity.class);
        // The extra key "receipt" must match the key the receiving activity reads the recipe from.
        intent.putExtra("receipt", recipe);
        activity.startActivity(intent);
    }

}
