/*
 * Lists cart entries of several booking kinds (darshan or aarti, donation, pooja, accommodation,
 * publications, membership) in one shared cart_item layout, choosing labels and visible rows by
 * each entry's runtime type. The edit icon opens the matching booking screen for result with the
 * entry serialized under the key "data". The delete icon calls deleteDarshanCartItem on the
 * context, so the context must be a MyWishListActivity. Accommodation is handled apart: when the
 * first entry is an Accommodation, getItemCount reports a single row, and that row merges the
 * first two entries. Dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy.
 */
package com.renrano.saiapplication.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.AartiActivity;
import com.renrano.saiapplication.Activity.AccommadationActivity;
import com.renrano.saiapplication.Activity.DarshanActivity;
import com.renrano.saiapplication.Activity.DonationActivityNew;
import com.renrano.saiapplication.Activity.MembershipActivity;
import com.renrano.saiapplication.Activity.MyWishListActivity;
import com.renrano.saiapplication.Activity.PoojaActivity;
import com.renrano.saiapplication.Activity.PublicationActivity;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.Accommodation;
import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.DarshanBooking;
import com.renrano.saiapplication.Model.Donation;
import com.renrano.saiapplication.Model.Membership;
import com.renrano.saiapplication.Model.Pooja;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.CalendarUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.MyViewHolder> {
    OnBottomReachedListener onBottomReachedListener;
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private List<Object> list;

    public void setOnBottomReachedListener(
            OnBottomReachedListener onBottomReachedListener) {

        this.onBottomReachedListener = onBottomReachedListener;
    }

    public CartItemAdapter(List<Object> postList, Context c) {
        this.list = postList;
        mContext = c;
    }

    /**
     * Appends in place to the list given to the constructor, so that list must be mutable, and the
     * caller sees the added items too.
     */
    public void addlist(List<Object> data) {

        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the held list reference with an unchecked cast and redraws all rows; later addlist
     * calls then append to this new list.
     */
    public void updatelist(Object objlist) {
        this.list = (List<Object>) objlist;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Object data = list.get(position);

        // Tells the listener each time the last position is bound, which lets the host fetch
        // further entries when the user scrolls to the end.
        if (position == list.size() - 1) {

            if (onBottomReachedListener != null) {
                onBottomReachedListener.onBottomReached(position);
            }
        }

        if (data instanceof DarshanBooking) {

            final DarshanBooking obj = (DarshanBooking) data;
            // Only the two type ids handled here set a title; any other id leaves tvName and
            // ivEdit as the recycled holder last had them.
            if (obj.getDarshanTypeId().equals("100001")) // Darshan
            {
                holder.tvName.setText(mContext.getString(R.string.Darshan));
                holder.ivEdit.setVisibility(View.GONE);
            } else if (obj.getDarshanTypeId().equals("100002")) // AARTI
            {
                holder.tvName.setText(mContext.getString(R.string.Aarti));
                holder.ivEdit.setVisibility(View.GONE);
            }
            holder.tvDateTitle.setText(mContext.getString(R.string.date));
            // Parses the stored yyyy-MM-dd text into a Calendar and reformats it as dd-MMM-yyyy
            // for display.
            Date date = CalendarUtils.getCalenderObj(obj.getDarshanDate(), "yyyy-MM-dd").getTime();
            holder.tvDate.setText(CalendarUtils.getFormattedDate(date, "dd-MMM-yyyy"));
            holder.tvTimeTitle.setText(mContext.getString(R.string.time));
            holder.tvTime.setText(obj.getSlotName());
            holder.tvNoofPersons.setText(obj.getNoOfPersons());
            holder.tvAmount.setText(obj.getTicketPriceTotal());
            holder.llNoOfPersons.setVisibility(View.VISIBLE);

            // A validate flag of "1" hides the warning, and any other flag shows the server's
            // message. With no validation object, the warning keeps whatever visibility the
            // recycled holder had.
            if (obj.getDarshanValidate() != null) {
                if (obj.getDarshanValidate().getValidateFlag().equals("1")) {
                    holder.tvSlotNotAvailable.setVisibility(View.GONE);
                } else {
                    holder.tvSlotNotAvailable.setVisibility(View.VISIBLE);
                    holder.tvSlotNotAvailable.setText((obj.getDarshanValidate().getMessage()));
                }
            }

            // The listener is attached even though the edit icon was hidden above for both darshan
            // type ids.
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("data", obj);

                    // The intent stays null unless the type id matches one of the two ids checked
                    // here.
                    Intent i = null;
                    if (obj.getDarshanTypeId().equals("100001")) // Darshan
                    {
                        i = new Intent(mContext, DarshanActivity.class);
                    } else if (obj.getDarshanTypeId().equals("100002")) // AARTI
                    {
                        i = new Intent(mContext, AartiActivity.class);
                    }
                    i.putExtras(b);
                    ((Activity) mContext).startActivityForResult(i, Constants.requestCode);
                }
            });

            // Darshan bookings have no second booking id, so null is passed in its place; the
            // service type id tells the activity which kind of cart entry to delete.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyWishListActivity) mContext).deleteDarshanCartItem(obj.getDarshanBookingId(), null, obj.getServiceTypeId());
                }
            });

        } else if (data instanceof Donation) {
            final Donation obj = (Donation) data;
            holder.tvName.setText(mContext.getString(R.string.Donation));
            holder.tvDateTitle.setText(mContext.getString(R.string.FundCategory));
            holder.tvDate.setText(obj.getDonationCategoryName());
            holder.tvTimeTitle.setText(mContext.getString(R.string.FundType));
            holder.tvTime.setText(obj.getFundtypeName());
            holder.tvAmount.setText(obj.getOfferingAmount());

            // Donations use the string "true" as their valid flag instead of the "1" used by other
            // types, and they show a fixed text rather than a server message.
            if (obj.getValidFlag()!=null) {
                if (obj.getValidFlag().equals("true")) {
                    holder.tvSlotNotAvailable.setVisibility(View.GONE);
                } else {
                    holder.tvSlotNotAvailable.setVisibility(View.VISIBLE);
                    holder.tvSlotNotAvailable.setText("Invalid Date");
                }
            }
            // Donations have no person count, so that row is hidden, and editing is not offered.
            holder.llNoOfPersons.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("data", obj);
                    Intent i = new Intent(mContext, DonationActivityNew.class);
                    i.putExtras(b);
                    ((Activity) mContext).startActivityForResult(i, Constants.requestCode);
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyWishListActivity) mContext).deleteDarshanCartItem(obj.getOfferingId(),null,obj.getServiceTypeId());
                }
            });


        }
        else if (data instanceof  Pooja) // Pooja
        {
            final Pooja obj = (Pooja) data;
            holder.tvName.setText(mContext.getString(R.string.Pooja));
            // Only the date and batch are set here; the date and time title views keep the text
            // the recycled holder already had.
            Date date = CalendarUtils.getCalenderObj(obj.getPoojaDate(), "yyyy-MM-dd").getTime();
            holder.tvDate.setText(CalendarUtils.getFormattedDate(date, "dd-MMM-yyyy"));
            holder.tvTime.setText(obj.getBatchName());

            // A person count of "2" is shown as Couple and "1" as Single; any other value leaves
            // the previous text in place.
            if (obj.getNoOfPersons().equalsIgnoreCase("2"))
            {
                holder.tvNoofPersons.setText(mContext.getString(R.string.Couple));
            }
            else if (obj.getNoOfPersons().equalsIgnoreCase("1"))
            {
                holder.tvNoofPersons.setText(mContext.getString(R.string.Single));
            }
            holder.tvAmount.setText(obj.getTicketPriceTotal());
            holder.llNoOfPersons.setVisibility(View.VISIBLE);

            // A matching pooja type id replaces the generic Pooja title set above with the
            // specific pooja name.
            if (obj.getPoojaTypeId().equalsIgnoreCase("1000002"))
            {
                holder.tvName.setText(mContext.getString(R.string.SatyanarayanaPooja));
            }
            else if (obj.getPoojaTypeId().equalsIgnoreCase("1000001"))
            {
                holder.tvName.setText(mContext.getString(R.string.AbhisekPooja));
            }

            if(obj.getPoojaValidate()!=null)
            {
                if(obj.getPoojaValidate().getValidateFlag().equals("1"))
                {
                    holder.tvSlotNotAvailable.setVisibility(View.GONE);
                }
                else
                {
                    holder.tvSlotNotAvailable.setVisibility(View.VISIBLE);
                    holder.tvSlotNotAvailable.setText((obj.getPoojaValidate().getMessage()));
                }
            }

            holder.ivEdit.setVisibility(View.GONE);

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("data", obj);
                    Intent i = new Intent(mContext, PoojaActivity.class);
                    i.putExtras(b);
                    ((Activity) mContext).startActivityForResult(i, Constants.requestCode);
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyWishListActivity) mContext).deleteDarshanCartItem(obj.getPoojaBookingId(),null,obj.getServiceTypeId());
                }
            });

        }
        else if (data instanceof Accommodation) // Accommodation
        {
            final Accommodation obj = (Accommodation) data;

            // An accommodation booking may be stored as two list entries that getItemCount shows
            // as one row, so persons, rooms and price are summed over positions 0 and 1. For
            // example, 2 and 3 persons with prices 1000 and 500 show 5 persons and 1500. Position
            // 1 must also be an Accommodation, or the cast throws, and all three fields must parse
            // as integers.
            int noOfPerson = 0;
            int noofrooms = 0;
            int totalPrice = 0;
            if (list.size() > 1) {
                Accommodation objSecond = (Accommodation) list.get(1);
                noOfPerson = Integer.parseInt(obj.getNoOfPersons()) + Integer.parseInt(objSecond.getNoOfPersons());
                noofrooms = Integer.parseInt(obj.getRoomCotCount()) + Integer.parseInt(objSecond.getRoomCotCount());
                totalPrice = Integer.parseInt(obj.getTicketTotalPrice()) + Integer.parseInt(objSecond.getTicketTotalPrice());

            } else {
                noOfPerson = Integer.parseInt(obj.getNoOfPersons());
                noofrooms = Integer.parseInt(obj.getRoomCotCount());
                totalPrice = Integer.parseInt(obj.getTicketTotalPrice());
            }


            holder.tvName.setText(mContext.getString(R.string.Accommodation));
            Date date = CalendarUtils.getCalenderObj(obj.getAccomFromDate(), "yyyy-MM-dd").getTime();
            Date todate = CalendarUtils.getCalenderObj(obj.getAccomToDate(), "yyyy-MM-dd").getTime();
            // The from and to dates are joined into one field, separated by a newline and a comma.
            holder.tvDate.setText(CalendarUtils.getFormattedDate(date, "dd-MMM-yyyy") + "\n," + CalendarUtils.getFormattedDate(todate, "dd-MMM-yyyy"));
            // The time row is relabeled to carry the person count, and the persons row is
            // relabeled to carry the room count.
            holder.tvTimeTitle.setText(mContext.getString(R.string.NoofPersons));
            holder.tvTime.setText(String.valueOf(noOfPerson));
            holder.tvNoofPersonsTitle.setText(mContext.getString(R.string.NoofRooms));
            holder.tvNoofPersons.setText(String.valueOf(noofrooms));
            holder.tvAmount.setText(String.valueOf(totalPrice));
            holder.llNoOfPersons.setVisibility(View.VISIBLE);

            // The accommodation type id replaces the generic Accommodation title with Room or
            // Dormitory; other ids keep the generic title.
            if (obj.getAccomTypeId().equalsIgnoreCase("10001")) // Room
            {
                holder.tvName.setText(mContext.getString(R.string.Room));
            } else if (obj.getAccomTypeId().equalsIgnoreCase("10002")) // Dormitory
            {
                holder.tvName.setText(mContext.getString(R.string.Dormitory));
            }

            if (obj.getAccomodationValidate() != null) {
                if (obj.getAccomodationValidate().getValidateFlag().equals("1")) {
                    holder.tvSlotNotAvailable.setVisibility(View.GONE);
                } else {
                    holder.tvSlotNotAvailable.setVisibility(View.VISIBLE);
                    holder.tvSlotNotAvailable.setText((obj.getAccomodationValidate().getMessage()));
                }
            }

            holder.ivEdit.setVisibility(View.GONE);

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The whole list is passed so the edit screen receives both merged entries;
                    // the cast requires the held list to be an ArrayList.
                    b.putSerializable("data", (ArrayList) list);
                    Intent i = new Intent(mContext, AccommadationActivity.class);
                    i.putExtras(b);
                    ((Activity) mContext).startActivityForResult(i, Constants.requestCode);
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a second accommodation entry exists, its booking id is sent with the
                    // first, so both parts of the merged row are deleted together.
                    String accomBookingId2 = null;
                    if (list.size() > 1) {
                        Accommodation objSecond = (Accommodation) list.get(1);
                        accomBookingId2 = objSecond.getAccomBookingId();
                    }

                    ((MyWishListActivity) mContext).deleteDarshanCartItem(obj.getAccomBookingId(), accomBookingId2, obj.getServiceTypeId());
                }
            });

        }
        else if (data instanceof Book) // Publications
        {
            final Book obj = (Book) data;
            holder.tvName.setText(mContext.getString(R.string.Publications));
            // Publications have no date, so the date texts are blanked and their row is hidden
            // below. The time row is relabeled to show the booking amount, and the amount row
            // shows postal charges instead.
            holder.tvDateTitle.setText("");
            holder.tvDate.setText("");
            holder.tvTimeTitle.setText(mContext.getString(R.string.Amount));
            holder.tvTime.setText(obj.getTotalBookingAmount());
            holder.tvAmountTitle.setText(mContext.getString(R.string.PPCharge));
            holder.tvAmount.setText(obj.getPostalChargesTotal());
            holder.llNoOfPersons.setVisibility(View.GONE);
            holder.llDate.setVisibility(View.GONE);

            if(obj.getBookValidate()!=null)
            {
                if(obj.getBookValidate().getValidateFlag().equals("1"))
                {
                    holder.tvSlotNotAvailable.setVisibility(View.GONE);
                }
                else
                {
                    holder.tvSlotNotAvailable.setVisibility(View.VISIBLE);
                    holder.tvSlotNotAvailable.setText((obj.getBookValidate().getMessage()));
                }
            }

            // Recycled holders still hold the category lines of the book they last showed, so
            // these are cleared before the current book's lines are added.
            holder.llBookCategory.removeAllViews();
            // One inflated book_category_item line is added per BookDetails entry; an empty
            // details list leaves the category area blank.
            for (BookDetails bookDetails : obj.getBookDetailsArrayList()) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.book_category_item, null);
                TextView mTextView = (TextView) view.findViewById(R.id.tvCategory);
                // Each line reads as category name, a dash, then quantity and sub-category name,
                // separated by a space.
                mTextView.setText(bookDetails.getPcmName() + "-" + bookDetails.getBookingQuantity() + " " + bookDetails.getPscmName());
                holder.llBookCategory.addView(view);
            }

            // Visibility is set on both branches where editing is allowed, because a recycled
            // holder may carry GONE from a branch that hides the icon.
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("data", obj);
                    Intent i = new Intent(mContext, PublicationActivity.class);
                    i.putExtras(b);
                    ((Activity) mContext).startActivityForResult(i, Constants.requestCode);
                }
            });

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyWishListActivity) mContext).deleteDarshanCartItem(obj.getPublicationsBookingId(),null,obj.getServiceTypeId());
                }
            });

        } else if (data instanceof Membership) // Membership
        {
            final Membership obj = (Membership) data;
            // The title is the membership's own name rather than a fixed string resource.
            holder.tvName.setText(obj.getMsName());
            holder.tvDateTitle.setText(mContext.getString(R.string.StartDate));
            Date date = CalendarUtils.getCalenderObj(obj.getStartDate(), "yyyy-MM-dd").getTime();
            holder.tvDate.setText(CalendarUtils.getFormattedDate(date, "dd-MMM-yyyy"));
            holder.tvTimeTitle.setText(mContext.getString(R.string.EndDate));
            Date enddate = CalendarUtils.getCalenderObj(obj.getEndDate(), "yyyy-MM-dd").getTime();
            holder.tvTime.setText(CalendarUtils.getFormattedDate(enddate, "dd-MMM-yyyy"));
            // This validity label is only provisional; the type check below always overwrites it.
            holder.tvNoofPersonsTitle.setText(mContext.getString(R.string.validity));
            holder.tvNoofPersons.setText(obj.getValidityLifeYears());
            holder.tvAmount.setText(obj.getTotalAmount());
            holder.llNoOfPersons.setVisibility(View.VISIBLE);

            // A membership type id of "100002" labels the term row Validity; every other type
            // labels it Enrollment.
            if (obj.getMsTypeId().equalsIgnoreCase("100002")) {
                holder.tvNoofPersonsTitle.setText(mContext.getString(R.string.Validity));
            } else {
                holder.tvNoofPersonsTitle.setText(mContext.getString(R.string.Enrollment));
            }

            if (obj.getMembershipValidate() != null) {
                if (obj.getMembershipValidate().getValidateFlag().equals("1")) {
                    holder.tvSlotNotAvailable.setVisibility(View.GONE);
                } else {
                    holder.tvSlotNotAvailable.setVisibility(View.VISIBLE);
                    holder.tvSlotNotAvailable.setText((obj.getMembershipValidate().getMessage()));
                }
            }

            holder.ivEdit.setVisibility(View.VISIBLE);

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("data", obj);
                    Intent i = new Intent(mContext, MembershipActivity.class);

                    i.putExtras(b);
                    ((Activity) mContext).startActivityForResult(i, Constants.requestCode);
                }
            });

            // A membership is identified for deletion by its membership booking id.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MyWishListActivity) mContext).deleteDarshanCartItem(obj.getMsBookingId(), null, obj.getServiceTypeId());
                }
            });

        }
    }


    /**
     * Accommodation entries are merged into a single row, so one is reported when the first entry
     * is an Accommodation, regardless of the list's size. Other lists report their full size, and
     * a null or empty list reports zero.
     */
    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            Object obj = list.get(0);

            if (obj instanceof Accommodation) {
                return 1;
            } else {
                return list.size();
            }
        } else
            return 0;
    }


    /**
     * Holds every view that any booking type may use; each bind branch decides which of them to
     * fill, relabel or hide.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName, tvSlotNotAvailable, tvDateTitle, tvDate, tvTimeTitle, tvTime, tvNoofPersonsTitle, tvNoofPersons, tvAmountTitle, tvAmount;
        public ImageView ivEdit, ivDelete;
        public LinearLayout llNoOfPersons, llBookCategory, llDate;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvSlotNotAvailable = view.findViewById(R.id.tvSlotNotAvailable);
            tvDateTitle = view.findViewById(R.id.tvDateTitle);
            tvDate = view.findViewById(R.id.tvDate);
            tvTimeTitle = view.findViewById(R.id.tvTimeTitle);
            tvTime = view.findViewById(R.id.tvTime);
            tvNoofPersonsTitle = view.findViewById(R.id.tvNoofPersonsTitle);
            tvNoofPersons = view.findViewById(R.id.tvNoofPersons);
            tvAmountTitle = view.findViewById(R.id.tvAmountTitle);
            tvAmount = view.findViewById(R.id.tvAmount);
            ivEdit = view.findViewById(R.id.ivEdit);
            ivDelete = view.findViewById(R.id.ivDelete);
            llNoOfPersons = view.findViewById(R.id.llNoOfPersons);
            llBookCategory = view.findViewById(R.id.llBookCategory);
            llDate = view.findViewById(R.id.llDate);
            // The card view is looked up for the holder, though no bind branch in this adapter
            // changes it.
            cardView = view.findViewById(R.id.card_view);
        }
    }

}
