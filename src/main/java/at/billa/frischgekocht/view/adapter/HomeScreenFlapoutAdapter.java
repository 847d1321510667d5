/*
 * Shows home-screen flapout models as a horizontal row of equally sized cells, each one third of
 * the screen width. Callers hand over the list through setFlapouts, which refreshes the whole row;
 * each cell is then filled by the one FlapoutBinder, which receives the model and the current
 * title flag.
 */
package at.billa.frischgekocht.view.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.model.HomeScreenFlapoutModel;
import at.billa.frischgekocht.view.holder.HomescreenViewHolder;
import at.billa.frischgekocht.widget.FlapoutBinder;

import java.util.List;

public class HomeScreenFlapoutAdapter extends RecyclerView.Adapter<HomescreenViewHolder> implements HomeScreenAdapter
{

    private Context context;
    private FlapoutBinder renderer;
    private List<HomeScreenFlapoutModel> models;
    /**
     * Display width in pixels, read once in the constructor, so a later rotation does not change
     * the item width of this instance.
     */
    private int screenWidth;
    private boolean showTitles = true;

    public HomeScreenFlapoutAdapter(Context context)
    {
        this.context = context;
        this.renderer = new FlapoutBinder(context);
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void setFullWidth(boolean showTitles)
    {
        // Only stores the flag; no refresh is triggered, so the new value reaches the binder on
        // the next bind of each cell.
        this.showTitles = showTitles;
    }

    @Override
    public void setFlapouts(List<HomeScreenFlapoutModel> models)
    {

        this.models = models;
        notifyDataSetChanged();
    }

    @Override
    public HomescreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {


        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_homesscreen, parent, false);


        HomescreenViewHolder holder = new HomescreenViewHolder(itemView);

        // set the size of the item in the carousel
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootLayout.getLayoutParams();

        // A height of zero or below (such as match_parent or wrap_content) is replaced by the
        // orientation-specific peek height; an explicit positive height from the layout is kept.
        if (layoutParams.height <= 0)
        {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height);
            }
            else
            {
                layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_height_land);
            }
            holder.rootLayout.requestLayout();
        }

        // Example: on a 1080 px wide screen each cell gets 360 px, so exactly three fit across.
        if (layoutParams.width != screenWidth / 3)
        {
            layoutParams.width = screenWidth / 3;
            holder.rootLayout.requestLayout();
        }

        return holder;
    }

    @Override
    public int getItemCount()
    {
        return models != null ? models.size() : 0;
    }


    @Override
    public void onBindViewHolder(HomescreenViewHolder holder, int position)
    {
        HomeScreenFlapoutModel model = models.get(position);
        renderer.bind(holder, model, showTitles);

    }


}
