/*
 * Pages through a magazine's preview in a ViewPager. newInstance stores the magazine as a
 * serializable argument, and onCreateView reads it back and builds the pager adapter from its page
 * numbers.
 */
package at.billa.frischgekocht.fragment.magazine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.billa.frischgekocht.R;
import at.billa.frischgekocht.db.models.Magazine;
import at.billa.frischgekocht.fragment.BaseFragment;
import at.billa.frischgekocht.view.adapter.magazine.MagazinePreviewPagerAdapter;

import org.droidparts.annotation.inject.InjectView;

public class MagazinePreviewFragment extends BaseFragment {

    @InjectView(id = R.id.fragment_magazine_preview_vp_pager)
    private ViewPager pager;

    /**
     * Create fragments through this method: onCreateView reads the "MAGAZINE" argument and throws
     * if there are no arguments.
     */
    public static Fragment newInstance(Magazine magazine) {
        final MagazinePreviewFragment f = new MagazinePreviewFragment();
        Bundle b = new Bundle();
        b.putSerializable("MAGAZINE", magazine);
        f.setArguments(b);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_magazine_preview, container, false);

        // Injection must come before the pager is used, since it fills the @InjectView field from
        // the inflated view.
        org.droidparts.Injector.inject(v, this);
        Magazine magazine = (Magazine) getArguments().getSerializable("MAGAZINE");

        // With a null magazine, the pager is left without an adapter and shows nothing.
        if (magazine != null) {
            MagazinePreviewPagerAdapter adapter = new MagazinePreviewPagerAdapter(getContext(), magazine.getPageNumbers());
            pager.setAdapter(adapter);
        }

        return v;
    }
}
