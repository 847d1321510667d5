/*
 * Shows each page image of a magazine folder as a thumbnail in a RecyclerView grid. The
 * constructor injects Picasso, sizes the cells from the screen width and the column count, and
 * sorts the folder's files with PdfPagerAdapter.inPageOrder. onCreateViewHolder and
 * onBindViewHolder only forward to createHolder and bindPage. A tap on a thumbnail passes its
 * position to the listener given to setOnItemClickListener.
 */
package at.billa.frischgekocht.view.adapter.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.utils.UiUtils;
import at.billa.frischgekocht.view.holder.PdfGridViewHolder;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.droidparts.Injector;
import org.droidparts.annotation.inject.InjectDependency;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PdfGridAdapter extends RecyclerView.Adapter {

    /**
     * Held per instance, so each adapter keeps only its own listener. It stays null until
     * setOnItemClickListener is called, and the click handler calls it without a null check.
     */
    private OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Used by setOnItemClickListener when it is given null, so taps then do nothing.
     */
    private OnItemClickListener fallbackListener = (int position) -> {};

    /**
     * These are static, so all adapters share them: each constructor call overwrites them, and the
     * most recent sizes apply to every instance.
     */
    private static int itemWidth = 0;
    private static int itemHeight = 0;

    @InjectDependency
    private Picasso picasso;

    private File[] pdfFiles;
    private LayoutInflater inflater;

    public PdfGridAdapter(Context context, File pdfPath) {
        Injector.inject(context, this);
        computeSizes(context);

        this.inflater = LayoutInflater.from(context);
        // listFiles returns null if the path is not a readable directory; getItemCount then
        // reports 0.
        pdfFiles = PdfPagerAdapter.inPageOrder(pdfPath.listFiles());
    }

    public PdfGridViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.listitem_pdf_grid, parent, false);
        PdfGridViewHolder vh = new PdfGridViewHolder(root);

        // Only the width is fixed here; the height follows the image that bindPage loads resized
        // to itemWidth by itemHeight.
        vh.imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return vh;
    }

    public void bindPage(PdfGridViewHolder holder, int position) {
        File file = pdfFiles[position];

        // The position is stored in the view's tag so the click lambda reads it from the clicked
        // view rather than from a captured variable.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener((View v) -> clickListener.onItemClick((int) v.getTag()));

        // Picasso decodes the file scaled to the cell size and shows the white border drawable
        // until the image is ready. A new request for the same ImageView replaces any pending one,
        // which matters when a holder is recycled.
        picasso
                .load(file)
                .resize(itemWidth, itemHeight)
                .placeholder(R.drawable.border_white)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return pdfFiles == null ? 0 : pdfFiles.length;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        if(listener == null) {
            this.clickListener = fallbackListener;
        } else {
            this.clickListener = listener;
        }
    }

    private static void computeSizes(Context context) {
        int nOfColumns = context.getResources().getInteger(R.integer.magazin_grid_span_count);

        int screenWidth = UiUtils.getScreenWidth(context);

        // Example: a 1080 px screen with 3 columns gives 1080 / 3 - 50 = 310 px wide and
        // (int)(1.36 * 310) = 421 px tall. The integer division drops any remainder before the 50
        // px are taken off.
        itemWidth = (screenWidth / nOfColumns) - 50;
        itemHeight = (int)(1.36 * itemWidth);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindPage((PdfGridViewHolder) viewHolder, i);
    }
}
