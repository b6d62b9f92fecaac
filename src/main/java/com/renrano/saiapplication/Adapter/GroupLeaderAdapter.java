/*
 * Shows people as rows of name, age, education and mobile number, taken from one of two
 * caller-owned lists chosen by the from flag: leaderList when true, memberList when false. Each
 * row's delete icon opens a Yes/No confirmation dialog. Yes removes that entry from the chosen
 * list and calls notifyDataSetChanged, and in leader mode it also makes the add-leader button
 * visible. The lists are held by reference, so removals made here change the same list objects the
 * caller holds.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Model.PalkhiMemberData;
import com.renrano.saiapplication.R;

import java.util.List;

public class GroupLeaderAdapter extends RecyclerView.Adapter<GroupLeaderAdapter.GroupLeaderViewHolder> {

    Context context;
    private List<PalkhiMemberData> leaderList;
    /**
     * Button owned by the screen. This adapter only ever sets it visible, after a leader is
     * deleted.
     */
    private final Button btn_add_leader;
    /**
     * Fixed at construction. True selects leaderList and false selects memberList, for both
     * counting and binding.
     */
    private final boolean from;
    private List<PalkhiMemberData> memberList;

    /**
     * The list used by the chosen mode must be non-null. context is later cast to MainActivity, so
     * it must be that activity for the delete dialog to work.
     */
    public GroupLeaderAdapter(Context context, List<PalkhiMemberData> leaderList, List<PalkhiMemberData> memberList, Button btn_add_leader, boolean from) {
        this.context = context;
        this.leaderList = leaderList;
        this.memberList= memberList;
        this.btn_add_leader=btn_add_leader;
        this.from= from;
    }

    class GroupLeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_name;
        private TextView txt_age;
        private  TextView txt_education;
        private TextView txt_mobile;
        private ImageView iv_delete;


        GroupLeaderViewHolder(View view) {

            super(view);
            txt_name = view.findViewById(R.id.txt_name);
            txt_age = view.findViewById(R.id.txt_age);
            txt_education = view.findViewById(R.id.txt_education);
            txt_mobile = view.findViewById(R.id.txt_mobile);

            iv_delete=view.findViewById(R.id.iv_delete);

        }
    }


    @Override
    public GroupLeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.palkhi_member_list, parent, false);

        return new GroupLeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GroupLeaderViewHolder holder, final int position) {

// The two branches differ only in which list they read and remove from, and in that the leader
// branch also re-shows btn_add_leader.
if(from) {
    final PalkhiMemberData palkhiMemberData = leaderList.get(position);
    holder.iv_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!leaderList.isEmpty()) {

                // Skips the dialog while the activity is finishing, because showing a window for a
                // finishing activity can fail; show() is also wrapped in a try for the same
                // reason.
                if (context != null && !((MainActivity) context).isFinishing()) {


                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("Do you want to delete?");
                    dialog.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This runs on every confirmed delete, so the add-leader
                                    // button is shown again whenever a leader is removed.
                                    if (leaderList.size() >= 0) {
                                        btn_add_leader.setVisibility(View.VISIBLE);
                                    }

                                    // position is the index captured at bind time.
                                    // notifyDataSetChanged then rebinds every row, so each delete
                                    // icon gets a listener holding its new index. For example,
                                    // removing index 1 of three leaves two rows bound to 0 and 1.
                                    leaderList.remove(position);
                                    notifyDataSetChanged();
                                }
                            });
                    dialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    });

    holder.txt_name.setText(palkhiMemberData.getName());
    // Age and mobile number go through String.valueOf so they are set as text, not taken as a
    // string resource id by setText(int).
    holder.txt_age.setText(String.valueOf(palkhiMemberData.getAge()));
    holder.txt_education.setText(palkhiMemberData.getEducation());
    holder.txt_mobile.setText(String.valueOf(palkhiMemberData.getMobile_no()));

}else {

    final PalkhiMemberData palkhiMemberData = memberList.get(position);


    holder.iv_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!memberList.isEmpty()) {

                if (context != null && !((MainActivity) context).isFinishing()) {


                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage("Do you want to delete?");
                    dialog.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (memberList.size() >= 0) {

                                        memberList.remove(position);
                                    }

                                    notifyDataSetChanged();
                                }
                            });
                    dialog.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    });



    holder.txt_name.setText(palkhiMemberData.getName());
    holder.txt_age.setText(String.valueOf(palkhiMemberData.getAge()));
    holder.txt_education.setText(palkhiMemberData.getEducation());
    holder.txt_mobile.setText(String.valueOf(palkhiMemberData.getMobile_no()));
}

    }


    /**
     * Counts the same list that onBindViewHolder reads, so the positions passed to binding stay in
     * range.
     */
    @Override
    public int getItemCount() {

        if(from){
            return leaderList.size();
        }else {
            return memberList.size();
        }


    }


}
