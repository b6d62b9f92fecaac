/*
 * A RecyclerView adapter for accommodation availability results, where each AccommAvailability row
 * shows guesthouse details and a total cost. The cost comes from the days, rooms and mattress
 * counts handed in with updatelist. A room search and a cot search differ in which fields are
 * visible and how the total is worked out. Rows use single selection: the selected position is
 * kept in sel, and only that row shows its button, which passes the item to
 * AccommadationActivity.validateInputData. An accommId given through selAccommId preselects the
 * matching row until the user taps one. Binding the last row notifies the OnBottomReachedListener.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.AccommadationActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.AccommAvailability;
import com.renrano.saiapplication.R;

import java.util.List;

public class AccommAvailAdapter extends RecyclerView.Adapter<AccommAvailAdapter.MyViewHolder> {
    private List<Object> list;
    private Context mContext;
    OnBottomReachedListener onBottomReachedListener;
    /**
     * sel is the selected position, with -1 for none. days, rooms and mattress are the search
     * counts used in every row's total.
     */
    private int sel = -1, days, rooms, mattress;
    /**
     * accommId names the accommodation to preselect while rows are bound.
     */
    private String TAG = getClass().getSimpleName(), accommId, transId = "";
    private boolean isRoom;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvCapacity, tvCategory, tvToiletType, tvRoomRent, tvNoRooms, tvNoMattress, tvTotalAmount, tvRoomRentTitle;
        public Button btnAddToWishlist;
        public LinearLayout llMain, llCapacity, llCategory, llToiletType, llNoRooms, llNoMattress;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvCapacity = view.findViewById(R.id.tvCapacity);
            tvCategory = view.findViewById(R.id.tvCategory);
            tvToiletType = view.findViewById(R.id.tvToiletType);
            tvRoomRentTitle = view.findViewById(R.id.tvRoomRentTitle);
            tvRoomRent = view.findViewById(R.id.tvRoomRent);
            tvNoRooms = view.findViewById(R.id.tvNoRooms);
            tvNoMattress = view.findViewById(R.id.tvNoMattress);
            tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
            btnAddToWishlist = view.findViewById(R.id.btnAddToWishlist);
            llMain = view.findViewById(R.id.llMain);
            llCapacity = view.findViewById(R.id.llCapacity);
            llCategory = view.findViewById(R.id.llCategory);
            llToiletType = view.findViewById(R.id.llToiletType);
            llNoRooms = view.findViewById(R.id.llNoRooms);
            llNoMattress = view.findViewById(R.id.llNoMattress);
        }
    }

    public AccommAvailAdapter(List<Object> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Appends to the current list, which must not be null; after clearList, use updatelist
     * instead.
     */
    public void addlist(List<Object> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void selAccommId(String accommId) {
        this.accommId = accommId;
    }

    /**
     * Replaces the data and counts and resets the selection. The list argument is cast unchecked
     * to List<Object>. accommId is not cleared, so a matching row is selected again on bind.
     */
    public void updatelist(Object list, int days, int rooms, int mattress, boolean isRoom) {
        this.sel = -1;
        this.list = (List<Object>) list;
        this.isRoom = isRoom;
        this.days = days;
        this.rooms = rooms;
        this.mattress = mattress;
        notifyDataSetChanged();
    }

    /**
     * A null list makes getItemCount return 0, which empties the view.
     */
    public void clearList() {
        this.list = null;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accomm_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        final Object destination = list.get(pos);

        // This fires each time the last position is bound, including rebinds after
        // notifyDataSetChanged, so the listener can get repeated calls for the same position.
        if (pos == list.size() - 1 && onBottomReachedListener != null){
            // here we are calling onBottomReached method when user scrolls to last item of the RecyclerView
            onBottomReachedListener.onBottomReached(pos);
        }
        // Items of any other type are left unbound.
        if (destination instanceof AccommAvailability) {
            final AccommAvailability data = (AccommAvailability) destination;

            holder.tvName.setText(data.getGuesthouseName());
            holder.tvCapacity.setText(data.getMinPersons()+"/"+ data.getMaxPersons());
            holder.tvCategory.setText(data.getAcStatus());
            holder.tvToiletType.setText(data.getAccomCode());
            holder.tvRoomRent.setText(data.getAccomPrice());
            holder.tvNoRooms.setText(String.valueOf(this.rooms));
            holder.tvNoMattress.setText(String.valueOf(this.mattress));

            int baseAmount = 0;

            if (isRoom) {
                holder.llCapacity.setVisibility(View.VISIBLE);
                holder.llCategory.setVisibility(View.VISIBLE);
                holder.llToiletType.setVisibility(View.VISIBLE);
                holder.llNoRooms.setVisibility(View.VISIBLE);
                holder.llNoMattress.setVisibility(View.VISIBLE);
                holder.tvRoomRentTitle.setText(R.string.roomRent);

                // Room total is (price × rooms + extra mattress charge × mattress) × days. For
                // example, price 500, 2 rooms, charge 100, 1 mattress and 3 days give (1000 + 100)
                // × 3 = 3300. Both prices must be integer text.
                baseAmount = (Integer.parseInt(data.getAccomPrice()) * this.rooms);
                baseAmount += (Integer.parseInt(data.getExtraMattressCharge()) * this.mattress);
                baseAmount *= this.days;
            } else {
                holder.llCapacity.setVisibility(View.GONE);
                holder.llCategory.setVisibility(View.GONE);
                holder.llToiletType.setVisibility(View.GONE);
                holder.llNoRooms.setVisibility(View.GONE);
                holder.llNoMattress.setVisibility(View.GONE);
                holder.tvRoomRentTitle.setText(R.string.cotRent);

                // Cot total is price × mattress × days, with the mattress count serving as the
                // number of cots. For example, 200 × 4 × 2 = 1600.
                baseAmount = (Integer.parseInt(data.getAccomPrice()) * mattress);
                baseAmount *= this.days;
            }

            holder.tvTotalAmount.setText(String.valueOf(baseAmount));

            // The position is stored on the row so the click handler knows which row was tapped.
            holder.llMain.setTag(pos);
            // A row whose id matches accommId becomes the selection as it is bound.
            if (accommId != null && accommId.equalsIgnoreCase(data.getAccomId())) {
                sel = pos;
            }
            if (pos == sel) {
                holder.btnAddToWishlist.setVisibility(View.VISIBLE);
            } else {
                holder.btnAddToWishlist.setVisibility(View.GONE);
            }

            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap selects this row and drops the preset accommId so it cannot override
                    // the choice. A full rebind then hides the button on the previously selected
                    // row.
                    sel = (int) v.getTag();
                    accommId = null;
                    notifyDataSetChanged();
                }
            });
            holder.btnAddToWishlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AccommadationActivity) mContext).validateInputData(data);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }
}
