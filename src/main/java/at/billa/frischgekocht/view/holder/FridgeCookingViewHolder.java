/*
 * Caches the root layout and text view of one fridge cooking item so binding needs no view
 * lookups.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.ViewUtils;

public class FridgeCookingViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup rootLayout;
    public TextView itemText;


    /**
     * Both views are found once through DroidParts ViewUtils. The root is typed only as ViewGroup,
     * so any container type at that id fits.
     */
    public FridgeCookingViewHolder(View itemView) {
        super(itemView);
        this.rootLayout = (ViewGroup) ViewUtils.findViewById(itemView, R.id.list_item_fridge_cooking_rl_root);
        this.itemText = (TextView) ViewUtils.findViewById(itemView, R.id.list_item_fridge_cooking_tv_item);

    }

}
