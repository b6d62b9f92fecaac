/*
 * Shows each MainMenuResponse as a card: a menu with sub-items holds them as rows in a collapsible
 * section, while a menu without them acts as a single link. Card clicks go through collapse, which
 * either toggles the section or forwards the item to MainActivity. Sub-item clicks log an
 * analytics screen name and then forward to MainActivity. Expanded state lives on the
 * MainMenuResponse objects, so every change ends in notifyDataSetChanged and the next bind redraws
 * from that state. The context must be a MainActivity, since the click paths cast it.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;

public class OtherMenuAdapter extends RecyclerView.Adapter<OtherMenuAdapter.ViewHolder> {

    private List<MainMenuResponse> repos;

    private Context context;

    public OtherMenuAdapter(List<MainMenuResponse> repos, Context context) {
        this.repos = repos;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's; that context builds the
        // sub-item rows and is cast to Activity and MainActivity on clicks.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_card, parent, false);
        return new ViewHolder(view);
    }

       @Override
       public void onBindViewHolder(ViewHolder holder, final int i) {
           holder.setIsRecyclable(false);
        holder.tvName.setText(repos.get(i).getTitle());
        // A non-null but empty sub-menu list takes this branch and draws no rows, yet collapse
        // treats such a menu as a plain item because it also checks the size.
        if(repos.get(i).getSub_menu()!=null) {
            for (int j = 0; j < repos.get(i).getSub_menu().size(); j++) {
                // A 1-pixel grey divider goes before every sub-item row except the first, so three
                // sub-items give row, line, row, line, row.
                if (j > 0) {
                    View line = new View(context);
                    line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    line.setBackgroundColor(Color.parseColor("#B3B3B3"));
                    holder.expandableLayout.addView(line);
                }
                View expandedView = LayoutInflater.from(context).inflate(R.layout.single_expand, null, false);
                final TextView textView = expandedView.findViewById(R.id.textView_Owner);
                RelativeLayout relativeLayout = expandedView.findViewById(R.id.rl_single_expand);
                textView.setText(repos.get(i).getSub_menu().get(j).getTitle());
                final int finalJ = j;
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Spaces in the title become underscores for the analytics screen name, so
                        // "Daily Darshan" is logged as "Daily_Darshan"; the unchanged title is
                        // what goes to onSubMenuItemClick.
                        String namePath = repos.get(i).getSub_menu().get(finalJ).getTitle().contains(" ") ? repos.get(i).getSub_menu().get(finalJ).getTitle().replace(" ", "_") : repos.get(i).getSub_menu().get(finalJ).getTitle();
                        Util.handleScreenTrackingAnalytics( namePath,(Activity)context);
                        onSubMenuItemClick(repos.get(i).getSub_menu().get(finalJ).getTitle(), repos.get(i).getSub_menu().get(finalJ).getId(), repos.get(i).getSub_menu().get(finalJ).getLink());
                    }
                });

                holder.expandableLayout.addView(expandedView);
            }
            // The section's visibility and the arrow's rotation both come from the model flag, so
            // collapse only has to flip the flag and rebind.
            boolean isExpanded = repos.get(i).isExpanded();
            holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            if (repos.get(i).isExpanded()) {
                holder.arrow_view.setRotation(180);
            }else{
                holder.arrow_view.setRotation(0);
            }
        }else{
            // A menu without a sub-menu swaps the arrow for a forward arrow capped at 10 pixels.
            holder.arrow_view.setImageResource(R.drawable.next_arrow_menu);
            holder.arrow_view.setMaxHeight(10);
            holder.arrow_view.setMinimumHeight(10);
            holder.arrow_view.setMaxWidth(10);
            holder.arrow_view.setMinimumWidth(10);
        }

        holder.cardView.setTag(i);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                collapse(position);
            }
        });

    }

    /**
     * Runs for every card click: for a menu with sub-items it toggles that menu and closes the
     * rest, otherwise it opens the item through onMenuItemClick.
     */
    private void collapse(int i) {
        MainMenuResponse repo = repos.get(i);

        if(repo.getSub_menu()!=null && repo.getSub_menu().size()>0) {
            // Only one menu with sub items stays expanded at a time
            for (MainMenuResponse camp : repos) {
                // Compared by reference, so only the clicked object keeps its flag for the toggle
                // below.
                if (camp != repos.get(i))
                    camp.setExpanded(false);
            }

            // Toggling after the loop means a second click on an open menu closes it, while a
            // click on a closed one opens it with all others closed.
            repo.setExpanded(!repo.isExpanded());
        } else {
            onMenuItemClick(repo.getId(), repo.getTitle(), repo.getLink());
        }
        notifyDataSetChanged();
    }


    private void collapseAllMenu() {
        for (MainMenuResponse camp : repos) {
            camp.setExpanded(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return repos.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        LinearLayout expandableLayout;
        public CardView cardView;
        ImageView arrow_view;
        LinearLayout rl;
        public ViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.textView_name);
            expandableLayout = itemView.findViewById(R.id.expandableLayout);
            cardView = itemView.findViewById(R.id.cv);
            arrow_view = itemView.findViewById(R.id.view_down_arrow);
            rl = itemView.findViewById(R.id.rl_header);
        }
    }

    private ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Passes title, id, link in that order to otherSubMenu, whereas onMenuItemClick passes id,
     * title, link to otherMenuClick.
     */
    private void onSubMenuItemClick(String title, String id, String link){
        collapseAllMenu();
        ((MainActivity) context).otherSubMenu( title,  id,  link);
    }

    private void onMenuItemClick(String id, String title, String link) {
        collapseAllMenu();
        ((MainActivity) context).otherMenuClick( id,  title,  link);
    }

}
