/*
 * Shows the online service tiles, each with a title and a bundled drawable, and sends each tap to
 * the screen chosen by the tile's string id. Every tap first logs a screen-tracking event named
 * after the title with spaces turned into underscores. Some ids load a fragment through
 * MainActivity and some open the browser. Login-gated ids fall back to MainActivity.callIntent
 * when no user is logged in. The Context must be a MainActivity, because the dispatch casts it to
 * one.
 */
package com.renrano.saiapplication.Adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Fragment.AccomodationBookingFragment;
import com.renrano.saiapplication.Fragment.DonationFragment;
import com.renrano.saiapplication.Fragment.MedicalAidListFragment;
import com.renrano.saiapplication.Fragment.PalkhiRegListFragment;
import com.renrano.saiapplication.Fragment.SatisfactionFormFragment;
import com.renrano.saiapplication.Fragment.VendorRegListFragment;
import com.renrano.saiapplication.Model.MOSData;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class OnlineServiceAdapter extends RecyclerView.Adapter<OnlineServiceAdapter.MyViewHolder> {

    private Context mContext;
    private List<MOSData> list;
    /**
     * Created in onCreateViewHolder, so it exists before any tile can be tapped; each new holder
     * replaces it and the last instance is kept.
     */
    private SharedPreferenceClass sPref;

    public OnlineServiceAdapter(Context mContext, List<MOSData> list) {
        new ArrayList<>();
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_single_media);
            image = (ImageView) view.findViewById(R.id.iv_single_media);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_media_layout, parent, false);
        sPref = new SharedPreferenceClass(mContext);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        RequestOptions option = new RequestOptions();
        option.placeholder(R.drawable.preview_icon);

        MOSData obj = list.get(position);
        holder.title.setText(obj.getTitle());
         // The image field holds a drawable resource id as a string, and Integer.valueOf turns it
         // into the int Glide loads as a resource. A non-numeric value throws
         // NumberFormatException. thumbnail(0.5f) shows a half-size version first.
         Glide.with(mContext).setDefaultRequestOptions(option).load(Integer.valueOf(obj.getImage())).thumbnail(0.5f).into(holder.image);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch reads the tile again by the position captured at bind time.
                callFragmnet(position);
            }
        });
    }

    private void callFragmnet(int position) {
        Fragment fragment = null;
        String id = list.get(position).getId();
        String title = list.get(position).getTitle();

        // A title such as "Medical Aid" is logged as "Medical_Aid".
        Util.handleScreenTrackingAnalytics(title.contains(" ") ? title.replace(" ","_") : title,(Activity)mContext);

        switch (id) {

            // Opens the accommodation page only when a network is available; offline, the tap does
            // nothing.
            case "667":
                if (Util.isConnected(mContext)) {
                    webViewAccomodationFragment("https://www.temple-trust.example/accomodations",list.get(position).getTitle());
                }
                break;
            case "668":
                // the online-services donation (make_donation) of this screen
                if (sPref.getLogin())
                    fragment = new DonationFragment();
                else
                    ((MainActivity) mContext).callIntent(title, list.get(position).getId());
                break;
            // Ids 669, 674, 675 and 677 open the browser with the tile title, and do nothing once
            // the activity is finishing.
            case "669":
                if (mContext != null && !((MainActivity) mContext).isFinishing())
                    ((MainActivity) mContext).openBrowser(list.get(position).getTitle());
                break;

            case "674":
                if (mContext != null && !((MainActivity) mContext).isFinishing())
                    ((MainActivity) mContext).openBrowser(list.get(position).getTitle());
                break;
            case "675":
                if (mContext != null && !((MainActivity) mContext).isFinishing())
                    ((MainActivity) mContext).openBrowser(list.get(position).getTitle());
                break;
            // Login-gated pattern: when logged in, a fragment is chosen and loaded after the
            // switch; otherwise callIntent receives a fixed screen name and the id.
            case "678":
                if (sPref.getLogin())
                    fragment = new MedicalAidListFragment();
                else {
                    ((MainActivity) mContext).callIntent("Medical Aid",list.get(position).getId());
                }
                break;
            case "679":
                if (sPref.getLogin()) {
                    // MainActivity.count guards the request: the temple registration data is
                    // fetched only while count is 0. Count goes up first, so repeated taps make no
                    // further request while it stays above 0.
                    if (((MainActivity) mContext).count == 0) {
                        ((MainActivity) mContext).count++;
                        ((MainActivity) mContext).getTempleRegData();
                    }
                }else {
                    ((MainActivity) mContext).callIntent("Temple Registration", list.get(position).getId());
                }
                break;
            case "680":
                if (sPref.getLogin())
                    fragment = new PalkhiRegListFragment();
                else
                   ((MainActivity)mContext).callIntent("Palkhi Registration",list.get(position).getId());
                break;
            case "1004":
                if (sPref.getLogin())
                    fragment = new SatisfactionFormFragment();
                else
                    ((MainActivity)mContext).callIntent("Devotee Satisfaction Form",list.get(position).getId());
                break;
            case "677":
                if (mContext != null && !((MainActivity) mContext).isFinishing())
                    ((MainActivity) mContext).openBrowser(list.get(position).getTitle());
                break;
            // Unlike the other gated cases, this one passes the tile's own title to callIntent.
            case "10050":
                if (sPref.getLogin())
                        fragment = new VendorRegListFragment();
                else
                ((MainActivity)mContext).callIntent(list.get(position).getTitle(),list.get(position).getId());
                break;
            default:
                // other ids as MainActivity's handler of the other menus opens them (964 Feedback);
                // an id it does not know falls to callWebView there
                ((MainActivity) mContext).otherSubMenu(title, id, list.get(position).getLink());
                break;
        }

        // Only the login-gated cases set a fragment, and it always opens with the tile title in
        // its bundle.
        if (null != fragment){
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            ((MainActivity) mContext).loadFragment(fragment,bundle);
        }
    }

    /**
     * Title and link go both into the fragment's own arguments and into the bundle handed to
     * loadFragment.
     */
    private void webViewAccomodationFragment(String link, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("link", link);
        Fragment fragmentWeb = new AccomodationBookingFragment();
        fragmentWeb.setArguments(bundle);
        ((MainActivity) mContext).loadFragment(fragmentWeb,bundle);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }
}
