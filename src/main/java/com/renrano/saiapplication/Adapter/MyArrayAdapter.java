/*
 * Spinner adapter whose first entry works as a hint rather than a choice. In the open dropdown,
 * position 0 is drawn gray and cannot be picked, and every other row is black and enabled.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class MyArrayAdapter extends ArrayAdapter<String> {
    public MyArrayAdapter(final Context context, final int textViewResourceId, final List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final View view = super.getDropDownView(position, convertView, parent);
        // The cast assumes the layout given as textViewResourceId is a bare TextView; any other
        // root view fails here.
        final TextView tv = (TextView) view;
        if (position == 0) {
            // Set the hint text color gray
            tv.setTextColor(Color.GRAY);
        } else {
            tv.setTextColor(Color.BLACK);
        }
        return view;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The closed spinner keeps the layout's own text color, so the hint shown before any
        // choice is not grayed there.
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isEnabled(final int position) {
        // Returning false for position 0 stops the user from choosing the hint in the open list.
        if (position == 0) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        } else {
            return true;
        }
    }
}
