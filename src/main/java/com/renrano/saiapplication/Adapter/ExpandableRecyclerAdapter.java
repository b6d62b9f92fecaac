/*
 * Renders the main menu as cards that behave as an accordion. Entries with a submenu expand to
 * show inflated rows separated by 1 px grey dividers. Entries without one show a next arrow and
 * act as direct links. Tapping a card header calls collapse, which either toggles that entry while
 * closing all others or forwards a leaf entry to MainActivity. Submenu taps log a screen analytics
 * event and then forward to MainActivity. Both paths close every menu first. The context is cast
 * to Activity and to MainActivity, so the adapter must be used inside MainActivity.
 */
package com.renrano.saiapplication.Adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;

public class ExpandableRecyclerAdapter extends RecyclerView.Adapter<ExpandableRecyclerAdapter.ViewHolder> {


    private List<MainMenuResponse> repos;
    private Context context;

    /**
     * The context from here is replaced by the parent's context in onCreateViewHolder. That parent
     * context is the one later cast to Activity and MainActivity.
     */
    public ExpandableRecyclerAdapter(List<MainMenuResponse> repos, Context ctx) {
        this.repos = repos;
        this.context = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        // Binding appends submenu rows to expandableLayout and never removes earlier ones. Marking
        // the holder not recyclable keeps it out of RecyclerView's pool, so those rows are not
        // carried over to another position.
        holder.setIsRecyclable(false);
        holder.tvName.setText(repos.get(pos).getTitle());
        if (repos.get(pos).getSub_menu() != null) {
            for (int i = 0; i < repos.get(pos).getSub_menu().size(); i++) {
                // Dividers go only before the second and later rows. For example, 3 submenu items
                // give 2 dividers, so 5 child views are added.
                if (i > 0) {
                    // Divider line between sub menu items
                    View v = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    v.setLayoutParams(params);
                    v.setBackgroundColor(Color.parseColor("#B3B3B3"));
                    holder.expandableLayout.addView(v);
                }
                View singleItem = LayoutInflater.from(context).inflate(R.layout.single_expand, null, false);
                TextView title = singleItem.findViewById(R.id.textView_Owner);
                RelativeLayout rl = singleItem.findViewById(R.id.rl_single_expand);
                title.setText(repos.get(pos).getSub_menu().get(i).getTitle());
                // A final copy of the index is needed so the click listener can capture it.
                final int finalI = i;
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Spaces in the title become underscores for the analytics screen name, so
                        // "Daily Aarti" is logged as "Daily_Aarti".
                        Util.handleScreenTrackingAnalytics((repos.get(pos).getSub_menu().get(finalI).getTitle().contains(" ") ?repos.get(pos).getSub_menu().get(finalI).getTitle().replace(" ","_"):repos.get(pos).getSub_menu().get(finalI).getTitle()),(Activity)context);
                        onSubMenuItemClick(repos.get(pos).getSub_menu().get(finalI).getTitle(), repos.get(pos).getSub_menu().get(finalI).getId(), repos.get(pos).getSub_menu().get(finalI).getLink());
                    }
                });
                holder.expandableLayout.addView(singleItem);
            }
            // The expansion state lives on the data objects, so visibility and arrow rotation (180
            // when open, 0 when closed) are set again on every bind from isExpanded.
            holder.expandableLayout.setVisibility(repos.get(pos).isExpanded() ? View.VISIBLE : View.GONE);
            if (repos.get(pos).isExpanded()) {
                holder.arrow_view.setRotation(180);
            } else {
                holder.arrow_view.setRotation(0);
            }
        } else {
            // A leaf entry gets the next-arrow icon instead of the expand arrow, and that view is
            // limited to 10 px.
            holder.arrow_view.setImageResource(R.mipmap.next_arrow_menu);
            holder.arrow_view.setMaxHeight(10);
            holder.arrow_view.setMinimumHeight(10);
            holder.arrow_view.setMaxWidth(10);
            holder.arrow_view.setMinimumWidth(10);
        }

        // The position is stored as the tag and read back in the click listener to find the entry
        // to toggle.
        holder.cardView.setTag(pos);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapse((int) view.getTag());
            }
        });
    }

    /**
     * For entries with a submenu, this closes every other entry and flips this one. For example,
     * with A open and B closed, tapping B closes A and opens B, and tapping B again closes it.
     * Entries with no submenu, or an empty one, are forwarded as menu clicks instead.
     * notifyDataSetChanged then rebinds all cards with the new state.
     */
    private void collapse(int pos) {
        MainMenuResponse mRepo = repos.get(pos);
        if (mRepo.getSub_menu() != null && mRepo.getSub_menu().size() > 0) {

            for (MainMenuResponse repo1 : repos) {
                if (repo1 != mRepo)
                    repo1.setExpanded(false);
            }
            mRepo.setExpanded(!mRepo.isExpanded());
        } else {
            onMenuItemClick(mRepo.getId(), mRepo.getTitle(), mRepo.getLink());
        }
        notifyDataSetChanged();
    }

    /**
     * Closes every entry before a navigation is forwarded to the activity, so the menu is fully
     * collapsed afterward.
     */
    private void collapseAllMenu() {
        for (MainMenuResponse repo1 : repos) {
            repo1.setExpanded(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without copying. Expansion state then comes from the new
     * objects.
     */
    public void updateList(List<MainMenuResponse> contentItemList) {
        repos = contentItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return repos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        public LinearLayout expandableLayout;
        public LinearLayout cardView;
        public ImageView arrow_view;
        public LinearLayout rl;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.textView_name);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            cardView = itemView.findViewById(R.id.cv);
            arrow_view = itemView.findViewById(R.id.view_down_arrow);
            rl = itemView.findViewById(R.id.rl_header);

        }
    }

    /**
     * Builds a 300 ms linear animation of the target's rotation property between the two angles;
     * the caller must start it.
     */
    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Closes all menus, then hands the submenu's title, id and link to MainActivity.
     */
    private void onSubMenuItemClick(String title, String id, String link) {
        collapseAllMenu();
        ((MainActivity) context).onSubMenuClick(title, id, link);
    }

    /**
     * Closes all menus, then forwards the three values to MainActivity.onMenuClick in the order
     * this method receives them.
     */
    private void onMenuItemClick(String title, String id, String link) {
        collapseAllMenu();
        ((MainActivity) context).onMenuClick(title, id, link);
    }
}
