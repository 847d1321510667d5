package at.billa.frischgekocht.view.adapter;

import java.util.List;

/**
 * Interface for adapter that only manages data set.
 *
 * @param <T> data type
 */
public interface IDataAdapter<T> {

    /**
     * Both shown implementations pass the list on, then call notifyDataSetChanged.
     */
    void setData(List<T> data);

    int getItemCount();
}
