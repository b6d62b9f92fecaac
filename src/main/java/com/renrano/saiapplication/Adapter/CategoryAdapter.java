/*
 * Shows a list of selectable checkbox rows, each item either a String or a Guesthouse, and keeps
 * the checked ones in one shared list. Binding restores each checkbox from that list and attaches
 * a listener that adds or removes the item. The listener then passes the whole list to the hosting
 * AccommadationActivity: String rows as category criteria, Guesthouse rows as location criteria.
 * Binding the last position notifies the optional bottom-reached listener, and addlist or
 * updatelist change the backing list and redraw every row.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.AccommadationActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.Guesthouse;
import com.renrano.saiapplication.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    private String TAG = getClass().getSimpleName();
    OnBottomReachedListener onBottomReachedListener;
    private List<Object> list = null;
    private Context mContext = null;
    private String transId = "";
    /**
     * Holds String and Guesthouse entries together and is kept across addlist and updatelist, so a
     * selection stays checked after a list change when the new item is equal by equals.
     */
    private ArrayList<Object> checkedItems;


    public CategoryAdapter(List<Object> list, Context context) {
        this.list = list;
        mContext = context;
        checkedItems = new ArrayList<>();
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Appends to the list held by reference, so the list passed to the constructor grows too; it
     * must be non-null and mutable.
     */
    public void addlist(List<Object> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void updatelist(Object list) {
        // The argument must be a List, or the unchecked cast throws ClassCastException.
        this.list = (List<Object>) list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.category_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,
                                 final int position) {
        final Object data = (Object) list.get(position);

        // Fires each time the final row is bound, so scrolling back to it repeats the callback.
        if (position == list.size() - 1) {
            if (onBottomReachedListener != null)
                onBottomReachedListener.onBottomReached(position);
        }
        // Clearing the listener first stops setChecked on a recycled holder from firing the
        // previous row's listener and altering checkedItems.
        holder.checkbox.setOnCheckedChangeListener(null);
        holder.checkbox.setChecked(checkedItems.contains(data));
        if(data instanceof String){
            String item = (String)data;
            holder.checkbox.setText(item);
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // mContext must be an AccommadationActivity, or the cast in the callback
                    // throws; the full shared list, including any Guesthouse entries, is passed
                    // on.
                    if (b) {
                        checkedItems.add(item);
                    } else {
                        checkedItems.remove(item);
                    }
                    ((AccommadationActivity) mContext).updateCategorySearchCriteria(checkedItems);
                }

            });
        }else if(data instanceof Guesthouse){
            Guesthouse item = (Guesthouse)data;
            holder.checkbox.setText(item.getGuesthouseName());
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // remove drops only the first element equal to the item, matching the
                        // single add made when it was checked.
                        checkedItems.add(item);
                    } else {
                        checkedItems.remove(item);
                    }
                    ((AccommadationActivity) mContext).updateLocationSearchCriteria(checkedItems);
                }

            });
        }

    }

    public ArrayList<Object> getCheckedItems() {
        return checkedItems;
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0)
            return list.size();
        else
            return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;

        public MyViewHolder(View view) {
            super(view);

            checkbox = view.findViewById(R.id.checkbox);


        }

    }

}
