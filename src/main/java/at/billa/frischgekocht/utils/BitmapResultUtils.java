package at.billa.frischgekocht.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.droidparts.util.L;

/**
 * Picture for a shopping-list item: the intent that lets the user take a photo or pick an image, and the
 * bitmap read back from its result.
 */
public final class BitmapResultUtils {

    private BitmapResultUtils() {
    }

    /**
     * A chooser for picking an image from the gallery, with taking a photo offered as a further choice.
     */
    public static Intent createImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Intent chooser = Intent.createChooser(pickIntent, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { cameraIntent });
        return chooser;
    }

    /**
     * The bitmap of a result from createImageIntent: the camera's thumbnail in the "data" extra, or the picked
     * image decoded from its content uri. Null when the result is not OK or carries no image.
     */
    public static Bitmap getResultBitmap(Context context, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }

        Bundle extras = data.getExtras();
        if (extras != null && extras.get("data") instanceof Bitmap) {
            return (Bitmap) extras.get("data");
        }

        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }

        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException e) {
            L.e(e);
            return null;
        } finally {
            AndroidUtils.closeQuietly(in);
        }
    }
}
