/*
 * Caches the single image view of one PDF grid cell, looked up once per holder.
 */
package at.billa.frischgekocht.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import at.billa.frischgekocht.R;

public class PdfGridViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public PdfGridViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.view_pdfgrid_iv_image);
    }
}
