/*
 * Feeds a RecyclerView with a mixed list of Transaction, DonationTrans, MembershipTrans and
 * BooksTrans records, all bound into the single trans_item layout. onBindViewHolder picks a branch
 * with instanceof, fills the shared title and value rows, and resets the visibility of every
 * optional row. It then decides whether a receipt link and a cancel or view action appear on that
 * row. Receipt taps open ReceiptWebActivity with a link built from the transaction or cart id, or
 * call back into the hosting TransactionHistoryActivity, and cancel taps also go back to that
 * activity. Binding the last position notifies an optional bottom-reached listener so the host can
 * append more records through addlist.
 */
package com.renrano.saiapplication.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.MembershipUpdateActivity;
import com.renrano.saiapplication.Activity.ReceiptWebActivity;
import com.renrano.saiapplication.Activity.TransactionHistoryActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.Model.BookDetails;
import com.renrano.saiapplication.Model.BooksTrans;
import com.renrano.saiapplication.Model.DonationTrans;
import com.renrano.saiapplication.Model.MembershipTrans;
import com.renrano.saiapplication.Model.Transaction;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.utilities.LogUtils;
import com.renrano.saiapplication.webaccess.ServiceURLs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<TransactionsAdapter.MyViewHolder>   {

    private String TAG = getClass().getSimpleName();
    /**
     * Used both to load strings and to start activities. The click handlers cast it to
     * TransactionHistoryActivity or Activity, so those taps need the adapter to be built with such
     * an activity.
     */
    private Context mContext;
    /**
     * Holds records of several types, and onBindViewHolder tells them apart with instanceof. The
     * constructor keeps the caller's reference, so addlist appends into that same list object.
     */
    private List<Object> list;
   /**
    * Optional. When it is null, reaching the end of the list triggers nothing.
    */
   OnBottomReachedListener onBottomReachedListener;

    /**
     * Looks up every view of trans_item once per inflated row. Each bind branch then rewrites
     * these fields, because a holder is reused across record types.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each title/value pair is a generic row whose title text is reassigned per record type.
         * For example, the tvBookingId row shows a booking id for a service but an offering id for
         * a donation.
         */
        public TextView tvServiceName,tvAmount,tvTransIdTitle,tvTransId,tvTransDateTitle,
                tvTransDate,tvBookingIdTitle,tvBookingId,tvDateTitle,tvDate,tvSlotTitle,tvSlot,
                tvNoOfPerTitle,tvNoOfPer,tvStatusTitle,tvStatus,tvEndDateTitle,tvEndDate,tvReceipt,tvCancel;
        /**
         * llBooksData is the container that per-book rows are inflated into. The other layouts
         * wrap optional rows that each branch shows or hides.
         */
        public LinearLayout llBooksInfo,llBooksData,llNoOfPersons,llDate,llSlot,llEndDate;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);

            tvServiceName = (TextView) view.findViewById(R.id.tvServiceName);
            tvAmount = (TextView)view.findViewById(R.id.tvAmount);

            tvTransIdTitle = (TextView)view.findViewById(R.id.tvTransIdTitle);
            tvTransId = (TextView)view.findViewById(R.id.tvTransId);

            tvTransDateTitle = (TextView)view.findViewById(R.id.tvTransDateTitle);
            tvTransDate = (TextView)view.findViewById(R.id.tvTransDate);

            tvBookingIdTitle = (TextView)view.findViewById(R.id.tvBookingIdTitle);
            tvBookingId = (TextView)view.findViewById(R.id.tvBookingId);

            tvDateTitle = (TextView)view.findViewById(R.id.tvDateTitle);
            tvDate = (TextView)view.findViewById(R.id.tvDate);

            tvSlotTitle = (TextView)view.findViewById(R.id.tvSlotTitle);
            tvSlot = (TextView)view.findViewById(R.id.tvSlot);

            tvNoOfPerTitle = (TextView)view.findViewById(R.id.tvNoOfPerTitle);
            tvNoOfPer = (TextView)view.findViewById(R.id.tvNoOfPer);

            tvStatusTitle = (TextView)view.findViewById(R.id.tvStatusTitle);
            tvStatus = (TextView)view.findViewById(R.id.tvStatus);

            tvEndDateTitle = (TextView)view.findViewById(R.id.tvEndDateTitle);
            tvEndDate = (TextView)view.findViewById(R.id.tvEndDate);

            tvReceipt = (TextView)view.findViewById(R.id.tvReceipt);
            tvCancel = (TextView)view.findViewById(R.id.tvCancel);

            llBooksInfo = (LinearLayout)view.findViewById(R.id.llBooksInfo);
            llBooksData = (LinearLayout)view.findViewById(R.id.llBooksData);
            llNoOfPersons = (LinearLayout)view.findViewById(R.id.llNoOfPersons);
            llDate = (LinearLayout)view.findViewById(R.id.llDate);
            llSlot = (LinearLayout)view.findViewById(R.id.llSlot);
            llEndDate = (LinearLayout)view.findViewById(R.id.llEndDate);
            cardView = (CardView)view.findViewById(R.id.card_view);
        }
    }

    /**
     * Can be set at any time. It takes effect the next time the last position is bound.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener)
    {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * A null list is reported as zero items by getItemCount, so no bind happens until a list is
     * supplied through updatelist.
     */
    public TransactionsAdapter(List<Object> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Appends to the current list, which must be non-null and modifiable. It then refreshes every
     * row rather than only the inserted range.
     */
    public void addlist(List<Object> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference instead of copying. An argument that is not a List fails the
     * cast with ClassCastException.
     */
    public void updatelist(Object list) {
        this.list = (List<Object>) list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trans_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Object model = list.get(position);

        // Runs on every bind of the last position. Scrolling back to it or calling
        // notifyDataSetChanged calls the listener again with the same position.
        if (position == list.size() - 1)
        {
            if (onBottomReachedListener != null) { // when you reach last item position
                onBottomReachedListener.onBottomReached(position);
            }
        }

        if(model instanceof Transaction) {
            final Transaction data = (Transaction) model;
                  holder.tvServiceName.setText(data.getServiceType());
                  holder.tvAmount.setText(mContext.getString(R.string.Amount) + " " + data.getTransactionAmount());
                  holder.tvTransId.setText(data.getTransactionId());
                  holder.tvTransDate.setText(data.getBookingDate());

                  // Titles are reassigned here because a recycled holder may still carry the
                  // donation or membership titles.
                  holder.tvBookingIdTitle.setText(R.string.BookingId);
                  holder.tvBookingId.setText(data.getBookingNo());
                  holder.tvDateTitle.setText(R.string.serviceDate);
                  holder.tvDate.setText(data.getServiceDate());
                  holder.tvSlotTitle.setText(R.string.timeSlot);
                  holder.tvSlot.setText(data.getSlotName());
                  holder.tvNoOfPerTitle.setText(R.string.NoofPersons);
                  holder.tvNoOfPer.setText(data.getNoOfPersons());
                  holder.tvStatusTitle.setText(R.string.Status);
                  holder.tvStatus.setText(data.getMessage());

                  // Resets every optional row before the type-specific tweaks below, so nothing
                  // leaks from a holder's previous record. The cancel text goes back to Cancel
                  // because the membership branch changes it to view.
                  holder.llNoOfPersons.setVisibility(View.VISIBLE);
                  holder.llDate.setVisibility(View.VISIBLE);
                  holder.llSlot.setVisibility(View.VISIBLE);
                  holder.llEndDate.setVisibility(View.GONE);
                  holder.llBooksInfo.setVisibility(View.GONE);
                  holder.tvReceipt.setVisibility(View.GONE);
                  holder.tvCancel.setVisibility(View.GONE);
                  holder.tvCancel.setText(R.string.Cancel);

            // Matches by substring. A person count of exactly "2" shows the couple text, and any
            // other value shows the single text.
            if(data.getServiceType().contains("Pooja")){
                if(data.getNoOfPersons().equalsIgnoreCase("2")){
                    holder.tvNoOfPer.setText(R.string.Couple);
                }
                else{
                    holder.tvNoOfPer.setText(R.string.Single);
                }
            }
            // Any service type containing "Darshan", which includes "Free Darshan", or "Aarti"
            // hides the persons row.
            if(data.getServiceType().contains("Darshan") || data.getServiceType().contains("Free Darshan") || data.getServiceType().contains("Aarti")){
                holder.llNoOfPersons.setVisibility(View.GONE);
            }

                  // Shows a receipt unless the status equals the localized Failed text, or the
                  // previous item is a Transaction with the same transaction id (ignoring case).
                  // For example, if positions 3 and 4 both carry id T1, only position 3 gets a
                  // receipt link. Cancel is set INVISIBLE so it keeps its layout space.
                  if(!data.getMessage().equalsIgnoreCase(mContext.getString(R.string.Failed)) &&
                             !(position > 0 && list.get(position - 1) instanceof Transaction
                                     && data.getTransactionId() != null
                                     && data.getTransactionId().equalsIgnoreCase(((Transaction) list.get(position - 1)).getTransactionId()))){
                      holder.tvReceipt.setVisibility(View.VISIBLE);
                      holder.tvCancel.setVisibility(View.INVISIBLE);

                      holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              Intent intent = new Intent(mContext, ReceiptWebActivity.class);
                              // Chooses the receipt path by checking the darshan type id first,
                              // then the service type id, and otherwise falls back to the generic
                              // path. Both ids are null-checked before comparing.
                              if(data.getDarshanTypeId()!= null && data.getDarshanTypeId().equalsIgnoreCase("200002")){
                                  intent.putExtra("link","https://online.portal.example/#/nonlocalreceiptFreeDarshan/"
                                          + data.getTransactionId());
                              }else if(data.getServiceTypeId()!= null && data.getServiceTypeId().equalsIgnoreCase("100006")){

                                  intent.putExtra("link","https://online.portal.example/#/PoojaReceipt/"
                                          + data.getTransactionId());
                              }
                              else{
                                  intent.putExtra("link","https://online.portal.example/#/onlineService/"
                                          + data.getTransactionId());
                              }
                              mContext.startActivity(intent);
                          }
                      });
                  }

                  // Only bookings whose message equals the localized Success text can show cancel.
                  // Each service kind below has its own time window, and cancel stays GONE if no
                  // branch matches.
                  if(data.getMessage().equalsIgnoreCase(mContext.getString(R.string.Success))){
                        if(data.getServiceType().contains("Accommodation")){
                            // Takes the first space-separated token of the service date, appends
                            // midnight, and counts whole days until then. At 10:00 the day before,
                            // 14 hours remain, which truncates to 0 and keeps cancel hidden; two
                            // days before at 10:00, 38 hours give 1 day and show it.
                            int diff = getDiffDates(data.getServiceDate().split(" ")[0]+" 00:00","dd-MM-yyyy h:mm");
                            if(diff>=1) {
                                holder.tvCancel.setVisibility(View.VISIBLE);
                            }
                        }else if(data.getServiceType().contains("Pooja")){
                            String time = data.getSlotName().split("\\(")[1];
                            // Unlike accommodation, Pooja appends midnight to the whole service
                            // date, so that value must be a bare dd-MM-yyyy date or parsing fails
                            // and diff is 0.
                            int diff = getDiffDates(data.getServiceDate()+" 00:00","dd-MM-yyyy h:mm");
                            if(diff>=1) {
                                holder.tvCancel.setVisibility(View.VISIBLE);
                            }
                        }else if(data.getServiceType().contains("Aarti")){
                            String time = data.getSlotName().split("\\)")[1].trim();
                            // Aarti uses the same one-day rule as Pooja, measured to midnight of
                            // the service date.
                            int diff = getDiffDates(data.getServiceDate()+" 00:00","dd-MM-yyyy h:mm");
                            if(diff>=1) {
                                holder.tvCancel.setVisibility(View.VISIBLE);
                            }
                        }else if(data.getServiceType().contains("Darshan") || data.getServiceType().contains("Free Darshan")){
                            // Joins the service date and slot name. SimpleDateFormat.parse reads
                            // from the start and ignores trailing text, so the slot name must
                            // begin with a time such as 9:30. For a 9:30 slot, at 6:00 there are
                            // 3.5 hours, which truncates to 3 and shows cancel; at 6:31 there are
                            // 2 hours and cancel stays hidden.
                            int diff = getDiffHours(data.getServiceDate()+" "+data.getSlotName(),"dd-MM-yyyy h:mm");
                            if(diff>=3) {
                                holder.tvCancel.setVisibility(View.VISIBLE);
                            }
                        }
                        // A receipt left GONE is switched to INVISIBLE, which reserves its space
                        // the same way as rows that show a receipt.
                        if(holder.tvCancel.getVisibility() == View.VISIBLE){
                            if(holder.tvReceipt.getVisibility()== View.GONE){
                                holder.tvReceipt.setVisibility(View.INVISIBLE);
                            }
                            holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        // For the listed darshan type id, the literal "NA" is
                                        // passed instead of the booking number. In both cases the
                                        // host activity shows the confirmation and handles the
                                        // cancel.
                                        if(data.getDarshanTypeId() != null && data.getDarshanTypeId().equalsIgnoreCase("200002")){
                                            ((TransactionHistoryActivity)mContext).showConfirmationAlert(data.getTransactionId(), data.getServiceTypeId(), "NA");
                                        }
                                    else {
                                            ((TransactionHistoryActivity)mContext).showConfirmationAlert(data.getTransactionId(),data.getServiceTypeId(),data.getBookingNo());

                                        }
                                }
                            });

                        }
                  }
        }
        else if(model instanceof DonationTrans) {
            // Donation records never offer cancel; only the receipt action is possible.
            final DonationTrans data = (DonationTrans) model;
            holder.tvServiceName.setText(mContext.getString(R.string.Donation));
            holder.tvAmount.setText(mContext.getString(R.string.Amount) + " " + data.getOfferingAmount());
            holder.tvTransId.setText(data.getTransactionId());
            holder.tvTransDate.setText(data.getTransactionDate());

            // Reuses the generic rows: the booking row shows the offering id, the date row the
            // category, and the slot row the fund type.
            holder.tvBookingIdTitle.setText(mContext.getString(R.string.DonationId));
            holder.tvBookingId.setText(data.getOfferingId());
            holder.tvDateTitle.setText(mContext.getString(R.string.Category_));
            holder.tvDate.setText(data.getDonationCategoryName());
            holder.tvSlotTitle.setText(mContext.getString(R.string.Type));
            holder.tvSlot.setText(data.getFundtypeName());
            holder.tvStatus.setText(data.getTransactionStatus());

            holder.llDate.setVisibility(View.VISIBLE);
            holder.llSlot.setVisibility(View.VISIBLE);
            holder.llNoOfPersons.setVisibility(View.GONE);
            holder.llEndDate.setVisibility(View.GONE);
            holder.llBooksInfo.setVisibility(View.GONE);
            holder.tvReceipt.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.GONE);

            // Applies the same duplicate rule as transactions, keyed on consecutive DonationTrans
            // transaction ids.
            if(!data.getTransactionStatus().equalsIgnoreCase(mContext.getString(R.string.Failed)) &&
                    !(position > 0 && list.get(position - 1) instanceof DonationTrans
                            && data.getTransactionId() != null
                            && data.getTransactionId().equalsIgnoreCase(((DonationTrans) list.get(position - 1)).getTransactionId()))){
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.INVISIBLE);

                // Leaves receipt loading to the host activity instead of building a link here.
                holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         ((TransactionHistoryActivity)mContext).callDonationReceipt(data.getTransactionId());
                    }
                });
            }

        }
        else if(model instanceof MembershipTrans) {
            // The amount field shows the record's message, the transaction id field shows the cart
            // id, and the persons row shows validity.
            final MembershipTrans data = (MembershipTrans) model;
            holder.tvServiceName.setText(data.getMsTypeName());
            holder.tvAmount.setText(data.getMessage());
            holder.tvTransId.setText(data.getCartId());
            holder.tvTransDate.setText(data.getTransactionDate());

            holder.tvBookingIdTitle.setText(mContext.getString(R.string.BookingId));
            holder.tvBookingId.setText(data.getMsBookingId());
            holder.tvDateTitle.setText(mContext.getString(R.string.StartDate));
            holder.tvDate.setText(data.getStartDate());
            holder.tvEndDate.setText(data.getEndDate());
            holder.tvSlotTitle.setText(mContext.getString(R.string.SubscriptionType_));
            holder.tvSlot.setText(data.getMsSubTypename());
            holder.tvNoOfPerTitle.setText(mContext.getString(R.string.validity));
            holder.tvNoOfPer.setText(data.getValidityLifeYears());
            holder.tvStatus.setText(data.getBookingStatus());

            holder.llDate.setVisibility(View.VISIBLE);
            holder.llSlot.setVisibility(View.VISIBLE);
            holder.llEndDate.setVisibility(View.VISIBLE);
            holder.llNoOfPersons.setVisibility(View.VISIBLE);
            holder.llBooksInfo.setVisibility(View.GONE);
            holder.tvReceipt.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.GONE);

            // Any non-failed membership gets a view action that reuses tvCancel with different
            // text. Receipt starts INVISIBLE and may be upgraded by the check below.
            if(!data.getBookingStatus().equalsIgnoreCase(mContext.getString(R.string.Failed))){
                holder.tvReceipt.setVisibility(View.INVISIBLE);
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvCancel.setText(R.string.view);
                holder.tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        // Passes the whole record under the key "data". This requires
                        // MembershipTrans to be Serializable, since putSerializable only accepts
                        // that type.
                        bundle.putSerializable("data",data);

                        Intent intent = new Intent(mContext,
                                MembershipUpdateActivity.class);
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivity(intent);
                    }
                });
            }

            // Upgrades the receipt to VISIBLE unless the previous item is a MembershipTrans with
            // the same cart id. A duplicate row therefore keeps the view action but leaves its
            // receipt slot empty.
            if(!data.getBookingStatus().equalsIgnoreCase(mContext.getString(R.string.Failed))
                    && !(position > 0 && list.get(position - 1) instanceof MembershipTrans
                            && data.getCartId() != null
                            && data.getCartId().equalsIgnoreCase(((MembershipTrans) list.get(position - 1)).getCartId()))){
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                          Intent intent = new Intent(mContext,ReceiptWebActivity.class);
                          intent.putExtra("link","https://online.portal.example/#/membershipReceipt/"+data.getCartId());
                          mContext.startActivity(intent);
                    }
                });
            }

        }
        else if(model instanceof BooksTrans) {

            final BooksTrans data = (BooksTrans) model;
            holder.tvServiceName.setText(mContext.getString(R.string.Publications));
            // Cleared explicitly because per-book amounts appear in the detail rows, and a
            // recycled holder would otherwise show the previous record's amount.
            holder.tvAmount.setText("");
            holder.tvTransId.setText(data.getCartId());
            holder.tvTransDate.setText(data.getTransactionDate());
            holder.tvBookingIdTitle.setText(mContext.getString(R.string.PublicationNo));
            holder.tvBookingId.setText(data.getPublicationsBookingId());
            holder.tvStatus.setText(data.getBookingStatus());

            // Must run before adding rows. A reused holder would otherwise pile new book rows on
            // top of those from its last binding.
            holder.llBooksData.removeAllViews();

            // Adds one books_trans_item row per BookDetails entry. getBookDetails must not return
            // null, since the for-each would throw.
            for (BookDetails bookDetails: data.getBookDetails()) {
                // Inflated without a parent, so the root's XML layout_ attributes are ignored and
                // addView supplies default layout params.
                LinearLayout llView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.books_trans_item, null);
                TextView tvCategory = (TextView) llView.findViewById(R.id.tvCategory);
                TextView tvItemName = (TextView) llView.findViewById(R.id.tvItemName);
                TextView tvQuentity = (TextView) llView.findViewById(R.id.tvQuentity);
                TextView tvAmount = (TextView) llView.findViewById(R.id.tvAmount);

                tvCategory.setText(bookDetails.getPcmName());
                tvItemName.setText(bookDetails.getPscmName());
                tvQuentity.setText(bookDetails.getBookingQuantity());
                tvAmount.setText(bookDetails.getBookingAmount());

                holder.llBooksData.addView(llView);
            }

            holder.llBooksInfo.setVisibility(View.VISIBLE);
            holder.llNoOfPersons.setVisibility(View.GONE);
            holder.llDate.setVisibility(View.GONE);
            holder.llSlot.setVisibility(View.GONE);
            holder.llEndDate.setVisibility(View.GONE);
            holder.tvReceipt.setVisibility(View.GONE);
            holder.tvCancel.setVisibility(View.GONE);

            // Uses the same duplicate rule, keyed on consecutive BooksTrans cart ids. Its receipt
            // link opens the books receipt path.
            if(!data.getBookingStatus().equalsIgnoreCase(mContext.getString(R.string.Failed)) &&
                    !(position > 0 && list.get(position - 1) instanceof BooksTrans
                            && data.getCartId() != null
                            && data.getCartId().equalsIgnoreCase(((BooksTrans) list.get(position - 1)).getCartId()))){
                holder.tvReceipt.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.INVISIBLE);
                holder.tvReceipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,ReceiptWebActivity.class);
                        intent.putExtra("link","https://online.portal.example/#/booksReceipt/"+data.getCartId());
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both report zero items.
        return (list != null && list.size() > 0) ? list.size() : 0;
    }

    /**
     * Returns whole days from now until the parsed date, using the default locale and time zone.
     * Integer division truncates toward zero, so anything under 24 hours ahead, or under 24 hours
     * past, yields 0. A parse failure is logged and also yields 0, which keeps cancel hidden
     * because callers need at least 1.
     */
    private int getDiffDates(String fdate, String format){
        try{
                Date today = new Date();
                 SimpleDateFormat smsFormat = new SimpleDateFormat(format);
                 Date defaultStartDate = smsFormat.parse(fdate);
                 long diff =   defaultStartDate.getTime()-today.getTime();
                // The day length is 86,400,000 ms, computed in int arithmetic without overflow.
                // The truncated quotient is then narrowed to int.
                int days_left = (int)(diff / (1000 * 60 * 60 * 24));
                long hours = diff / (1000 * 60 * 60);
                long minutes = diff / (1000 * 60);
                long seconds = diff / 1000;
            return days_left;
        }catch (Exception e){
            LogUtils.error("error",e.getMessage());
            return 0;
        }
    }

    /**
     * Same as getDiffDates except that it returns whole hours, at 3,600,000 ms each, truncated
     * toward zero. A parse failure returns 0, below the Darshan threshold of 3.
     */
    private int getDiffHours(String fdate, String format){
        try{
            Date today = new Date();
            SimpleDateFormat smsFormat = new SimpleDateFormat(format);
            Date defaultStartDate = smsFormat.parse(fdate);
            long diff =   defaultStartDate.getTime()-today.getTime();
            int days_left = (int)(diff / (1000 * 60 * 60 * 24));
            long hours = diff / (1000 * 60 * 60);
            long minutes = diff / (1000 * 60);
            long seconds = diff / 1000;
            return (int)hours;
        }catch (Exception e){
            LogUtils.error("error",e.getMessage());
            return 0;
        }
    }

    /**
     * Prefixes fileLink with ServiceURLs.HOST_URL_IP. A link containing ".pdf" opens in
     * WebViewActivity through an embedded document viewer URL titled Receipt. Any other link goes
     * to the system through ACTION_VIEW.
     */
    private void openPDF(String fileLink){
        // The .pdf test is a substring match, so ".pdf" anywhere in the link, including inside a
        // query string, selects the viewer path.
        if(fileLink != null && fileLink.contains(".pdf")) {
            Bundle bundle = new Bundle();
            bundle.putString("title","Receipt");
            bundle.putString("link","http://docs.google.com/gview?embedded=true&url="+ServiceURLs.HOST_URL_IP+fileLink);
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(ServiceURLs.HOST_URL_IP + fileLink));
            mContext.startActivity(intent);
        }
    }


}
