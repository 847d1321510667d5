/*
 * Caches the root, icon, label and sub label views of one home screen item so binding code can
 * reach them without view lookups.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

import org.droidparts.util.ui.ViewUtils;

public class HomescreenViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView labelText, subLabelText;
    public ViewGroup rootLayout;

    /**
     * The root is cast only to ViewGroup, the labels to TextView and the icon to ImageView. The
     * layout must use those types at these ids, or the cast throws.
     */
    public HomescreenViewHolder(View itemView) {
        super(itemView);
        this.rootLayout = (ViewGroup) ViewUtils.findViewById(itemView, R.id.view_item_homescreen);
        this.labelText = (TextView) ViewUtils.findViewById(itemView, R.id.view_item_homescreen_label_tv);
        this.subLabelText = (TextView) ViewUtils.findViewById(itemView, R.id.view_item_homescreen_subLabel_tv);
        this.iconView = (ImageView) ViewUtils.findViewById(itemView, R.id.view_item_homescreen_icon_iv);
    }
}
