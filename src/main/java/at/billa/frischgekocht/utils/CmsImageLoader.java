/*
 * Builds Picasso requests for CMS images by adding an id to the end of a base URL taken from the
 * properties loader. The constructor injects Picasso through droidparts, and that must happen
 * before any request can be built.
 */
package at.billa.frischgekocht.utils;

import android.content.Context;
import android.widget.ImageView;

import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;

public class CmsImageLoader {

    @InjectDependency
    private Picasso picasso;

    /**
     * Static, so all instances share one base URL, and each new instance overwrites it.
     */
    private static String imageBaseUrl;
    
    public CmsImageLoader(Context context) {
        Injector.inject(context, this);

        imageBaseUrl = FGPropertieLoader.getInstance(context).getImagesUrlValue();
    }

    /**
     * fetch() downloads the image into Picasso's caches without a target view.
     */
    public void fetchImage(long imageId) {
        this.createRequestById(imageId)
                .fetch();
    }

    public void loadImage(ImageView imageView, String id) {
        // A null view is ignored, and no request is made.
        if (imageView != null) {
            this.createRequest(id)
                    .into(imageView);
        }
    }

    public void loadImageById(ImageView imageView, long id) {
        this.loadImage(imageView, String.valueOf(id));
    }

    public RequestCreator createRequest(String id) {
        return picasso.load(imageBaseUrl + id);
    }

    public RequestCreator createRequestById(long id) {
        return picasso.load(imageBaseUrl + id);
    }
}
