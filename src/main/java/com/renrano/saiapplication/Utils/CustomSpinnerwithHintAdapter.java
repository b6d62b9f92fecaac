package com.renrano.saiapplication.Utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter whose first entry is a hint ("Select ..."): it shows greyed in the drop-down
 * and cannot be picked there, so position 0 means "nothing chosen".
 */
public class CustomSpinnerwithHintAdapter extends ArrayAdapter<String> {

    private static final int HINT_COLOR = Color.GRAY;

    private ColorStateList defaultColors;

    public CustomSpinnerwithHintAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        tint(view, position);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        tint(view, position);
        return view;
    }

    private void tint(View view, int position) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (defaultColors == null) {
                // the layout's own colour, given back to recycled views that showed the hint
                defaultColors = textView.getTextColors();
            }
            if (position == 0) {
                textView.setTextColor(HINT_COLOR);
            } else {
                textView.setTextColor(defaultColors);
            }
        }
    }
}
