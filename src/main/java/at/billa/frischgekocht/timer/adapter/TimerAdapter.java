/*
 * Feeds a RecyclerView with timer rows. Callers hand in a list of TimerItem pairs, and each row is
 * inflated from timer_item into a TimerViewHolder. The row shows the millisecond value as hh:mm:ss
 * next to the record's name, and a tap passes that record to the TimerCallBack given at
 * construction. The list is kept by reference and replaced whole by setItems or updateItem.
 */
package at.billa.frischgekocht.timer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.timer.db.TimerRecord;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimerAdapter extends RecyclerView.Adapter<TimerViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<TimerItem> items;
    private TimerCallBack callBack;

    public interface TimerCallBack {
        void onTimerClick(TimerRecord timerRecord);
    }

    public TimerAdapter(Context context, TimerCallBack callBack) {
        inflater = LayoutInflater.from(context);
        this.callBack = callBack;
    }

    public void setItems(List<TimerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list but redraws only the one row, so use it only when no other position
     * changed; otherwise the other rows keep their old text.
     */
    public void updateItem(List<TimerItem> items, int position) {
        this.items = items;
        notifyItemChanged(position);
    }

    @Override
    public TimerViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createTimerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final TimerViewHolder holder, final int position) {
        bindTimerViewHolder(holder, position);
    }

    public TimerViewHolder createTimerViewHolder(final ViewGroup parent, final int viewType) {
        // The layout's root must be a RelativeLayout or the cast throws. attachToRoot is false
        // because the RecyclerView attaches the row itself, while parent still supplies the layout
        // params.
        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.timer_item, parent, false);
        return new TimerViewHolder(view);
    }

    public void bindTimerViewHolder(final TimerViewHolder holder, int position) {

        // Example: 3,725,400 ms plus its 400 ms remainder gives 3,725,800 ms, which splits into 1
        // hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05. A remainder of
        // 500 ms or more pushes the total up one second: 1,500 ms becomes 2,000 ms and shows
        // 00:00:02.
        final TimerItem timerItem = items.get(position);

        // the sub-second remainder is added before splitting into hours, minutes and seconds
        long seconds = TimeUnit.MILLISECONDS.toSeconds(timerItem.timeMillis + timerItem.timeMillis % 1000) % TimeUnit.MINUTES.toSeconds(1);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timerItem.timeMillis + timerItem.timeMillis % 1000) % TimeUnit.HOURS.toMinutes(1);
        // Hours are not reduced modulo 24, so a 25-hour value shows as 25:00:00.
        long hours =   TimeUnit.MILLISECONDS.toHours(timerItem.timeMillis + timerItem.timeMillis % 1000);

        holder.timeText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        holder.nameText.setText(timerItem.timer.name);
        // The listener is reset on every bind, so a recycled row reports the record it shows now
        // and not the one it was first bound to.
        holder.listItem.setOnClickListener((view) -> {
            callBack.onTimerClick(timerItem.timer);
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setItems is first called, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {

    }
}
