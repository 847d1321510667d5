package at.billa.frischgekocht.fragment;

import java.util.List;

/**
 * Generic interface for a fragment that is able to update its views from a list of type T
 * @param <T> the type in the list
 */
public interface UpdateableFragment<T> {

    /**
     * The params are free-form; each implementer decides which values it expects and in what
     * order.
     */
    void update(List<T> data, Object... params);
}
