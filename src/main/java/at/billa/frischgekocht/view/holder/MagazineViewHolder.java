/*
 * Caches the views of one magazine item: the root, the image, a price text and a button container
 * holding a left and a right text button.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.ViewUtils;

public class MagazineViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rootLayout;
    public LinearLayout buttonContainer;
    public ImageView magazineImage;
    public TextView leftButton, rightButton, priceText;

    /**
     * Each view is found once through DroidParts ViewUtils and cast to a concrete widget class.
     * The root must really be a RelativeLayout and the container a LinearLayout in the item
     * layout, or the cast throws.
     */
    public MagazineViewHolder(View itemView) {
        super(itemView);
        this.rootLayout = (RelativeLayout) ViewUtils.findViewById(itemView, R.id.list_item_magazin_rl_root);
        this.buttonContainer = (LinearLayout) ViewUtils.findViewById(itemView, R.id.list_item_magazin_ll_buttoncontainer);
        this.magazineImage = (ImageView) ViewUtils.findViewById(itemView, R.id.list_item_magazin_iv_magazin);
        this.leftButton = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_magazin_tv_button_left);
        this.rightButton = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_magazin_tv_button_right);
        this.priceText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_magazin_tv_price);
    }

}
