/*
 * Caches the root, label text and close button of one chip item so an adapter can bind its label
 * and close action directly.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.billa.frischgekocht.R;

public class ChipViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView chipText;
    public ImageView closeButton;

    /**
     * The root is kept as a plain View with no cast, while the text and close button are cast to
     * their widget types.
     */
    public ChipViewHolder(View itemView) {
        super(itemView);

        rootView = itemView.findViewById(R.id.root);
        chipText = (TextView) itemView.findViewById(R.id.chip_text);
        closeButton = (ImageView) itemView.findViewById(R.id.chip_close);
    }
}
