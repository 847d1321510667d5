/*
 * Common calls a home-screen adapter offers so callers can feed flapouts and choose the width
 * mode.
 */
package at.billa.frischgekocht.view.adapter;

import at.billa.frischgekocht.model.HomeScreenFlapoutModel;

import java.util.List;

public interface HomeScreenAdapter {

    void notifyDataSetChanged();

    int getItemCount();

    void setFlapouts(List<HomeScreenFlapoutModel> flapouts);

    void setFullWidth(boolean fullWidth);

}
