/*
 * A RecyclerView adapter for an accommodation booking form, with one editable row per pilgrim for
 * name, age, ID number, gender, ID proof type and relation. Each row's DarshanBookingPilgrim is
 * stored as the tag of its input views during binding. The text watchers, attached once per
 * holder, write typed values back into that object, so the row model is the state the views and
 * the dialogs share. Gender and ID proof type are picked from single-choice dialogs, and the
 * picked index is kept as the TextView tag (-1 for none) so the next dialog can preselect it. The
 * age decides which ID proof list is offered. Editing the age clears the proof choice, and tapping
 * gender clears the relation. The Context is cast to AccommadationActivity for relation choices
 * and room state, so it must be that activity.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Activity.AccommadationActivity;
import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.R;

import java.util.ArrayList;

public class AccomPilAdapter extends RecyclerView.Adapter<AccomPilAdapter.MyViewHolder> {
    private ArrayList<DarshanBookingPilgrim> list;
    private Context mContext;
    /**
     * Full ID proof list, built from the idProofNames resource arrays and offered when the entered
     * age is above 17.
     */
    private ArrayList<IdProofType> idProofTypes;
    /**
     * Second ID proof list, built from the resource arrays ending in 12 and offered when the
     * entered age is 17 or less.
     */
    private ArrayList<IdProofType> idProofTypes12;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGender1, tvPhotoIDProof1, tvRelation;
        public EditText etName1, etAge1, etIDCardNumber1;

        public MyViewHolder(View view) {
            super(view);
            tvGender1 = view.findViewById(R.id.tvGender1);
            tvPhotoIDProof1 = view.findViewById(R.id.tvPhotoIDProof1);
            etName1 = view.findViewById(R.id.etName1);
            etAge1 = view.findViewById(R.id.etAge1);
            etIDCardNumber1 = view.findViewById(R.id.etIDCardNumber1);
            tvRelation = view.findViewById(R.id.tvRelation);

            // A tag of -1 means nothing is chosen; passed as the checked item to
            // setSingleChoiceItems, it opens the dialog with no row preselected. The dialogs cast
            // these tags to int, so they must always hold an Integer.
            tvGender1.setTag(-1);
            tvPhotoIDProof1.setTag(-1);
        }

    }

    public AccomPilAdapter(ArrayList<DarshanBookingPilgrim> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        // Runs after mContext is assigned, because both ID proof lists are read from its
        // resources.
        getIdProofTypes();
    }

    /**
     * Appends to the current list, which must already exist here; updatePil is the method that
     * creates one when it is null.
     */
    public void addlist(ArrayList<DarshanBookingPilgrim> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so row edits change the pilgrims inside it.
     */
    public void updatelist(ArrayList<DarshanBookingPilgrim> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a single pilgrim row, creating the list on first use.
     */
    public void updatePil(DarshanBookingPilgrim destination) {
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(destination);
        notifyDataSetChanged();
    }

    /**
     * Drops the last row; the list must be non-empty.
     */
    public void deletePil() {
        list.remove(list.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty list when there are no pilgrims, so callers must check for
     * null.
     */
    public ArrayList<DarshanBookingPilgrim> getPilList() {
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.accom_pil_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // Watchers are added once per holder, not per bind, so rebinding does not stack listeners.
        // They find the current pilgrim through the tag set in onBindViewHolder. Only the age
        // watcher gets the ID proof view, so it can reset that view.
        editTextWatcher(holder.etName1, null);
        editTextWatcher(holder.etAge1, holder.tvPhotoIDProof1);
        editTextWatcher(holder.etIDCardNumber1, null);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        if (list != null && list.size() > pos && list.get(pos) != null) {
            final DarshanBookingPilgrim data = list.get(pos);

            // Tags are set before the setText calls below because setText fires afterTextChanged,
            // which writes into whatever pilgrim the tag holds; with the old tag, the previous
            // row's pilgrim would receive this row's values.
            holder.etName1.setTag(data);
            holder.etAge1.setTag(data);
            holder.etIDCardNumber1.setTag(data);
            holder.tvRelation.setTag(data);

            holder.etName1.setText(data.getUserName());
            holder.etAge1.setText(data.getPiligrimAge());
            holder.etIDCardNumber1.setText(data.getIdProofNumber());
            holder.tvGender1.setText(data.getPiligrimGender());
            holder.tvPhotoIDProof1.setText(data.getIdProofTypeName());
            holder.tvRelation.setText(data.getRelation());
            // Maps the stored gender label back to a dialog index: Female gives 1, Male gives 0,
            // anything else gives -1. The label must not be null here.
            if(data.getPiligrimGender().equalsIgnoreCase("Female")) {
                holder.tvGender1.setTag(1);
            } else if(data.getPiligrimGender().equalsIgnoreCase("Male")) {
                holder.tvGender1.setTag(0);
            } else {
                holder.tvGender1.setTag(-1);
            }
            // The stored type id is matched against the full list, whatever the age. A match sets
            // the tag to that index and refreshes the name, id, param and validity on the pilgrim
            // from the list entry.
            if (data.getPiligrimIdProofTypeId() != null) {
                for (int i = 0; i < idProofTypes.size(); i++) {
                    IdProofType idProofType = idProofTypes.get(i);
                    if (idProofType.getIdKey().equalsIgnoreCase(data.getPiligrimIdProofTypeId())) {
                        holder.tvPhotoIDProof1.setTag(i);
                        holder.tvPhotoIDProof1.setText(idProofType.getIdType());

                        data.setIdProofTypeName(idProofType.getIdType());
                        data.setPiligrimIdProofTypeId(idProofType.getIdKey());
                        data.setIdProofParam(idProofType.getParam());
                        data.setIdProofValid(idProofType.getValid());
                    }
                }
            } else {
                holder.tvPhotoIDProof1.setTag(-1);
            }

            // The relation is cleared as soon as gender is tapped, before a choice is made,
            // because the relation options come from the activity based on the gender text.
            holder.tvGender1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGenderTypes(mContext.getString(R.string.ChooseGender), (TextView) v, data);
                    holder.tvRelation.setText("");
                    data.setRelation("");
                }
            });
            holder.tvPhotoIDProof1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty age nothing opens. For example, age "18" offers idProofTypes,
                    // while "17" or "5" offers idProofTypes12.
                    if (holder.etAge1.getText().toString().trim().length() > 0) {
                        if (Integer.parseInt(holder.etAge1.getText().toString()) > 17) {
                            showIdProofTypes(mContext.getString(R.string.ChooseIdProofType), idProofTypes, (TextView) v, holder.etIDCardNumber1, data);
                        } else {
                            showIdProofTypes(mContext.getString(R.string.ChooseIdProofType), idProofTypes12, (TextView) v, holder.etIDCardNumber1, data);
                        }
                    }
                }
            });
            holder.tvRelation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gender text shown in the row is what the activity receives; while it is
                    // empty, only a prompt to pick gender first is shown.
                    String g = holder.tvGender1.getText().toString();
                    if (g != null && !g.isEmpty()) {
                        ((AccommadationActivity) mContext).showRelationTypes(g, holder.tvRelation, data);
                    } else {
                        new AlertDialog.Builder(mContext)
                                .setMessage("Please select gender first")
                                .setPositiveButton("OK", null)
                                .show();
                    }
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

    /**
     * Opens the gender dialog preselected from the view's tag. A pick stores the label in both the
     * view and the pilgrim and the index in the tag, then asks the activity to recompute room
     * relation state.
     */
    private void showGenderTypes(String title, final TextView tv, final DarshanBookingPilgrim darshanBookingPilgrim) {
        final String[] genderTypes = mContext.getResources().getStringArray(R.array.gender);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);

        builder.setSingleChoiceItems(genderTypes, (int) tv.getTag(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                String label = genderTypes[position];
                tv.setText(label);
                tv.setTag(position);

                darshanBookingPilgrim.setPiligrimGender(label);
                ((AccommadationActivity) mContext).refreshRoomRelationState();

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The idProofTypes parameter shadows the field, so the dialog lists whichever age-based list
     * the caller passed. The tag index therefore refers to a position in that list.
     */
    private void showIdProofTypes(String title, ArrayList<IdProofType> idProofTypes, final TextView tv, final EditText et, final DarshanBookingPilgrim darshanBookingPilgrim) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);

        // ArrayAdapter shows each IdProofType through its toString.
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(mContext, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.addAll(idProofTypes);

        builder.setSingleChoiceItems(arrayAdapter, (int) tv.getTag(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                IdProofType idProofType = arrayAdapter.getItem(position);
                tv.setTag(position);
                // Picking a type clears the entered ID number in both the view and the pilgrim,
                // since a number typed for the earlier type no longer applies.
                et.setText("");
                tv.setText(idProofType.getIdType());

                darshanBookingPilgrim.setIdProofNumber("");
                darshanBookingPilgrim.setIdProofTypeName(idProofType.getIdType());
                darshanBookingPilgrim.setPiligrimIdProofTypeId(idProofType.getIdKey());
                darshanBookingPilgrim.setIdProofParam(idProofType.getParam());
                darshanBookingPilgrim.setIdProofValid(idProofType.getValid());

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds both lists from parallel string arrays, where index i of each array forms one entry.
     * Loops run to the names array's length, so the id, valid and param arrays need at least as
     * many items.
     */
    private void getIdProofTypes() {
        String[] idProofName = mContext.getResources().getStringArray(R.array.idProofNames);
        String[] idProofIds = mContext.getResources().getStringArray(R.array.idProofIds);
        String[] idProofValids = mContext.getResources().getStringArray(R.array.idProofValid);
        String[] idProofParam = mContext.getResources().getStringArray(R.array.idProofParamAccomm);
        idProofTypes = new ArrayList<>();

        for (int i = 0 ; i < idProofName.length ; i++) {
            IdProofType idProofType = new IdProofType(idProofIds[i], idProofName[i], idProofValids[i], idProofParam[i]);
            idProofTypes.add(idProofType);
        }

        // The same local arrays are reused to build the second list.
        idProofName = mContext.getResources().getStringArray(R.array.idProofNames12);
        idProofIds = mContext.getResources().getStringArray(R.array.idProofIds12);
        idProofValids = mContext.getResources().getStringArray(R.array.idProofValid12);
        idProofParam = mContext.getResources().getStringArray(R.array.idProofParam12Accom);
        idProofTypes12 = new ArrayList<>();

        for (int i = 0 ; i < idProofName.length ; i++) {
            IdProofType idProofType = new IdProofType(idProofIds[i], idProofName[i], idProofValids[i], idProofParam[i]);
            idProofTypes12.add(idProofType);
        }
    }

    /**
     * One watcher type serves all three fields and picks the pilgrim property to update by the
     * view id.
     */
    private void editTextWatcher(final EditText editText, final TextView idProof) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field holding exactly one space is emptied, so input cannot start with a
                // space; "a " is left alone. The setText call runs this watcher again.
                if (s.toString().equalsIgnoreCase(" ")) {
                    editText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The tag is the pilgrim set in onBindViewHolder; watchers fire only after a bind
                // has set it.
                DarshanBookingPilgrim darshanBookingPilgrim = (DarshanBookingPilgrim) editText.getTag();

                if (editText.getId() == R.id.etName1) {
                    darshanBookingPilgrim.setUserName(s.toString());
                } else if (editText.getId() == R.id.etAge1) {
                    // An age of 0 is wiped back to empty. That setText re-enters this watcher with
                    // empty text, which then stores "" as the age.
                    if (s.length() > 0 && Integer.parseInt(editText.getText().toString()) <= 0) {
                        editText.setText("");
                    }
                    // Returns early when the text equals the stored age, as happens when binding
                    // sets the same value. This keeps the existing ID proof choice from being
                    // cleared.
                    if (s.toString().equals(darshanBookingPilgrim.getPiligrimAge())) {
                        return;
                    }
                    // A real age change resets every ID proof field, because which list is allowed
                    // depends on whether the age is above 17. The proof view's tag and text are
                    // reset to match.
                    darshanBookingPilgrim.setPiligrimAge(editText.getText().toString());
                    darshanBookingPilgrim.setIdProofTypeName("");
                    darshanBookingPilgrim.setPiligrimIdProofTypeId("");
                    darshanBookingPilgrim.setIdProofParam("");
                    darshanBookingPilgrim.setIdProofValid("");

                    if (idProof != null) {
                        idProof.setTag(-1);
                        idProof.setText("");
                    }
                } else if (editText.getId() == R.id.etIDCardNumber1) {
                    darshanBookingPilgrim.setIdProofNumber(s.toString());
                } else if (editText.getId() == R.id.tvRelation) {
                    darshanBookingPilgrim.setRelation(s.toString());
                }
            }
        });
    }
}
