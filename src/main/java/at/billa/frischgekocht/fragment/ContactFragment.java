/*
 * Shows contact details from ImageOptions.loadContact(): opening hours, phone, email, address and
 * a message, plus CMS-loaded header and mood images with bundled fallback drawables. onCreateView
 * injects the views first, then loads images, tints the email icon and fills the text. Every later
 * step reads injected fields, so the order matters. The phone and email rows open tel: and mailto:
 * URIs through ACTION_VIEW. The fragment is registered on the EventBus only between onResume and
 * onPause.
 */
package at.billa.frischgekocht.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.homescreen.ImageOptions;
import at.billa.frischgekocht.model.RecipeTextFields;
import at.billa.frischgekocht.utils.CmsImageLoader;

import org.droidparts.annotation.inject.InjectDependency;
import org.droidparts.annotation.inject.InjectView;

public class ContactFragment extends BaseFragment {

    @InjectView(id = R.id.contact_tv_address)
    private TextView address;
    @InjectView(id = R.id.contact_tv_phone)
    private TextView phone;
    @InjectView(id = R.id.contact_message)
    private TextView contactMessage;
    @InjectView(id = R.id.contact_tv_email)
    private TextView email;
    @InjectView(id = R.id.contact_tv_openhours_details)
    private TextView openHours;

    @InjectView(id = R.id.contact_btn_email_icon)
    private ImageView emailIcon;
    @InjectView(id = R.id.contact_iv_pic)
    private ImageView headerPic;
    @InjectView(id = R.id.fragment_contact_iv_moodimage)
    private ImageView moodImage;
    @InjectDependency
    private CmsImageLoader imageLoader;

    @InjectView(click = true, id = R.id.contact_btn_phone)
    private RelativeLayout btnPhone;
    @InjectView(click = true, id = R.id.contact_btn_email)
    private RelativeLayout btnEmail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        // Must come before loadImages and setupEmailIcon, which use the injected fields; until
        // this call those fields are null.
        org.droidparts.Injector.inject(view, this);

        loadImages();
        setupEmailIcon();

        ImageOptions imageOptions = new ImageOptions();
        // When loadContact returns null, the text views keep their layout defaults and the two
        // buttons get no click listeners.
        RecipeTextFields textFields = imageOptions.loadContact();

        // fill the layout with the contact data
        if (textFields != null) {
            // Subtitle and footer are parsed as HTML; the other three fields are set as plain
            // text.
            openHours.setText(Html.fromHtml(textFields.getSubtitle()));
            phone.setText(textFields.getBody());
            email.setText(textFields.getCaption());
            address.setText(Html.fromHtml(textFields.getFooter()));
            contactMessage.setText(textFields.getTitle());

            // The lambdas capture textFields, so each click builds its URI from the values loaded
            // when this view was created.
            btnEmail.setOnClickListener(view1 -> openUri("mailto:" + textFields.getCaption()));
            btnPhone.setOnClickListener(view12 -> openUri("tel:" + textFields.getBody()));
        }

        return view;
    }

    private void loadImages() {
        // The moodImage check gates both requests, including the one for headerPic. The error
        // drawables are shown when a CMS image fails to load.
        if (moodImage != null) {
            final ImageOptions imageOptions = new ImageOptions();

            imageLoader.createRequestById(imageOptions.getContactHeaderId()).error(R.drawable.kontaktheader).into(headerPic);
            imageLoader.createRequestById(imageOptions.getContactId()).error(R.drawable.kontakt).into(moodImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events reach this fragment only while it is
        // resumed.
        org.droidparts.bus.EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        org.droidparts.bus.EventBus.unregisterAnnotatedReceiver(this);
    }

    private void openUri(String uri) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The scheme in the URI decides which app handles ACTION_VIEW, for example a dialer for
        // tel:.
        i.setData(Uri.parse(uri));
        startActivity(i);
    }

    private void setupEmailIcon()
    {
        Drawable wrappedDrawable = ContextCompat.getDrawable(getContext(), R.drawable.mail);


        if (wrappedDrawable != null) {
            // SRC_ATOP colors only the drawable's opaque pixels white and keeps its shape; the
            // tint is skipped when the drawable could not be loaded.
            wrappedDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        }

        // A null drawable passed here clears the background.
        emailIcon.setBackground(wrappedDrawable);
    }
}
