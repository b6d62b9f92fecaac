package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens shown in MainActivity's frame. It inflates the layout named by
 * {@link #getLayout()}; subclasses find their views in {@code onViewCreated}. A subclass that builds its
 * view itself overrides {@code onCreateView}.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * @return the layout resource of this screen
     */
    protected abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }
}
