/*
 * Shows three literature entries as tappable rows, and each row opens its own detail fragment in
 * place of this one, with a slide animation and a back-stack entry. Each row has a portrait label
 * and a landscape label. onResume and onConfigurationChanged show one set and hide the other
 * according to the current orientation. A click stores the target in fragment and a "title" string
 * in the shared bundle. loadFragment then attaches that bundle as the new fragment's arguments and
 * commits the replacement.
 */
package com.renrano.saiapplication.Fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

public class LiteratureFragment extends BaseFragment {


    /**
     * Each label exists twice: the plain ones are shown in portrait and the Land ones in
     * landscape, with one set always hidden.
     */
    TextView tv_saicharitra, tv_aarti, tv_saileela, tv_saiCharitraLand, tv_aartiLand, tv_saileelaLand;
    /**
     * One bundle is reused by every click; its "title" value is overwritten each time before
     * loadFragment attaches it.
     */
    Bundle bundle = new Bundle();
    Fragment fragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_saicharitra = view.findViewById(R.id.text_saiCharitra);
        tv_aarti = view.findViewById(R.id.text_aarti);
        tv_saileela = view.findViewById(R.id.text_saiLeela);
        tv_saiCharitraLand = view.findViewById(R.id.text_saiCharitraLand);
        tv_aartiLand = view.findViewById(R.id.text_aartiLand);
        tv_saileelaLand = view.findViewById(R.id.text_saiLeelaLand);

        // Reports this screen to the analytics helper under the name "Literature".
        Util.handleScreenTrackingAnalytics("Literature", getActivity());

        RelativeLayout cl_saisatcharitra = view.findViewById(R.id.cl_saisatcharitra);
        cl_saisatcharitra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new SaiSatcharitraFragment();
                bundle.putString("title", "sai satcharitra");
                loadFragment(fragment);

            }
        });

        RelativeLayout cl_aarti = view.findViewById(R.id.cl_aarti);
        cl_aarti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new AartiesFragment();
                bundle.putString("title", "aarti");
                loadFragment(fragment);
            }
        });

        RelativeLayout cl_saileela = view.findViewById(R.id.cl_saileela);
        cl_saileela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment = new SaiLeelaFragment();
                bundle.putString("title", "saileela");
                loadFragment(fragment);

            }
        });


    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation while on screen switches to the landscape labels; any other orientation value
        // falls to the portrait set.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tv_aarti.setVisibility(View.GONE);
            tv_saicharitra.setVisibility(View.GONE);
            tv_saileela.setVisibility(View.GONE);
            tv_aartiLand.setVisibility(View.VISIBLE);
            tv_saiCharitraLand.setVisibility(View.VISIBLE);
            tv_saileelaLand.setVisibility(View.VISIBLE);

        } else {
            tv_aarti.setVisibility(View.VISIBLE);
            tv_saicharitra.setVisibility(View.VISIBLE);
            tv_saileela.setVisibility(View.VISIBLE);
            tv_aartiLand.setVisibility(View.GONE);
            tv_saiCharitraLand.setVisibility(View.GONE);
            tv_saileelaLand.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the orientation in effect now, so the labels also match when the fragment is first
        // shown or returned to from the back stack, not only after a configuration callback.
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            tv_aarti.setVisibility(View.GONE);
            tv_saicharitra.setVisibility(View.GONE);
            tv_saileela.setVisibility(View.GONE);
            tv_aartiLand.setVisibility(View.VISIBLE);
            tv_saiCharitraLand.setVisibility(View.VISIBLE);
            tv_saileelaLand.setVisibility(View.VISIBLE);

        } else {

            tv_aarti.setVisibility(View.VISIBLE);
            tv_saicharitra.setVisibility(View.VISIBLE);
            tv_saileela.setVisibility(View.VISIBLE);
            tv_aartiLand.setVisibility(View.GONE);
            tv_saiCharitraLand.setVisibility(View.GONE);
            tv_saileelaLand.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.literature_layout;
    }

    public void loadFragment(Fragment fragment) {
        this.fragment = fragment;
        // Arguments are set before the transaction commits, while the new fragment is not yet
        // added.
        fragment.setArguments(bundle);
        FragmentManager fm = getParentFragmentManager();
        if (fm != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            // The new fragment slides in from the right while this one slides out to the left.
            transaction.setCustomAnimations(R.anim.in_from_right,
                    R.anim.out_to_left);
            // replace removes whatever occupies frame_layout. The back-stack entry, named after
            // the class's simple name, lets Back bring this fragment back.
            transaction.replace(R.id.frame_layout, fragment);
            transaction.addToBackStack(fragment.getClass().getSimpleName());
            transaction.commit();
        }
    }
}
