/*
 * Shows a row of five social network icons. A tap pulses the icon, looks up that network's page
 * URL from the app's property loader and opens it with a view intent.
 */
package at.billa.frischgekocht.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.service.properties.fg.FGPropertieLoader;
import at.billa.frischgekocht.utils.UiUtils;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectView;
import org.droidparts.util.L;

public class SocialMenuView extends FrameLayout implements View.OnClickListener {

    @InjectView(click = true, id = R.id.view_social_iv_fb)
    private ImageView facebook;

    @InjectView(click = true, id = R.id.view_social_iv_instagram)
    private ImageView instagram;

    @InjectView(click = true, id = R.id.view_social_iv_twitter)
    private ImageView twitter;

    @InjectView(click = true, id = R.id.view_social_iv_yt)
    private ImageView youtube;

    @InjectView(click = true, id = R.id.view_social_iv_pintrest)
    private ImageView pinterest;

    /**
     * Only the one-argument constructor sets this field; onClick uses getContext() instead.
     */
    private Context context;

    public SocialMenuView(final Context context) {
        this(context, null);
        this.context = context;
    }

    public SocialMenuView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SocialMenuView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        // Injection runs after inflation, so the annotated icons are found in the inflated layout.
        Injector.inject(this, this);
    }

    private void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_social_nav, this, true);
    }

    /**
     * Picks the URL that belongs to the tapped icon and starts an ACTION_VIEW intent for it. If no
     * app can handle the intent, the exception is logged and the tap has no further effect.
     */
    @Override
    public void onClick(final View v) {
        String url = null;
        UiUtils.pulseView(v);

        final FGPropertieLoader properties = FGPropertieLoader.getInstance(getContext());
        if (v == facebook) {
            url = properties.getFacebookPageUrlValue();

        } else if (v == twitter) {
            url = properties.getTwitterUrlValue();

        } else if (v == youtube) {
            url = properties.getYoutubeUrlValue();

        } else if (v == pinterest) {
            url = properties.getPinterestUrlValue();

        } else if (v == instagram) {
            url = properties.getInstagramUrlValue();

        }

        final Intent webIntent = new android.content.Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));

        try {
            getContext().startActivity(webIntent);
        } catch (final ActivityNotFoundException ex) {
            L.d(ex);
        }
    }
}
