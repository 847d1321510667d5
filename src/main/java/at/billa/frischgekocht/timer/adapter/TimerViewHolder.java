/*
 * Holds the views of one timer_item row. They are looked up once when the holder is created, so
 * binding a recycled row needs no further view searches.
 */
package at.billa.frischgekocht.timer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import at.billa.frischgekocht.R;

public class TimerViewHolder extends RecyclerView.ViewHolder {

    public View listItem;

    public TextView timeText;
    public TextView nameText;

    public TimerViewHolder(final View itemView) {
        super(itemView);
        timeText = (TextView)itemView.findViewById(R.id.timer_time);
        nameText = (TextView)itemView.findViewById(R.id.timer_name);
        listItem = itemView.findViewById(R.id.timer_list_item);
    }
}
