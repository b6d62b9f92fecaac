/*
 * Provides an editable list of pilgrim entries, where each row has name, age and ID-number fields
 * plus gender and ID-proof-type pickers that open single-choice dialogs. Each EditText carries its
 * bound DarshanBookingPilgrim as a tag, and one shared text watcher writes every edit straight
 * back into that object. The tags on the two picker TextViews hold the checked dialog index. The
 * ID proof types are built once in the constructor from four parallel string arrays. Callers grow
 * the list with updatePil, shrink it from the end with deletePil, and read the edited entries back
 * with getPilList.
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

import com.renrano.saiapplication.Model.DarshanBookingPilgrim;
import com.renrano.saiapplication.Model.IdProofType;
import com.renrano.saiapplication.R;

import java.util.ArrayList;

public class DarshanPilAdapter extends RecyclerView.Adapter<DarshanPilAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DarshanBookingPilgrim> list;
    /**
     * Built once by getIdProofTypes; a position in this list is the index stored in
     * tvPhotoIDProof1's tag and the index passed to the dialog.
     */
    private ArrayList<IdProofType> idProofTypes;

    /**
     * mContext is assigned before getIdProofTypes runs, because that method reads the string
     * arrays through it.
     */
    public DarshanPilAdapter(ArrayList<DarshanBookingPilgrim> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        getIdProofTypes();
    }

    /**
     * Appends into the current list object, so a list the caller passed in earlier sees the new
     * entries too.
     */
    public void addlist(ArrayList<DarshanBookingPilgrim> list1) {
        list.addAll(list1);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, so later edits go into the objects of list1.
     */
    public void updatelist(ArrayList<DarshanBookingPilgrim> list1) {
        list = list1;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, so this works even when the constructor was given null.
     */
    public void updatePil(DarshanBookingPilgrim darshanBookingPilgrim) {
        if (list == null) list = new ArrayList<>();
        list.add(darshanBookingPilgrim);
        notifyDataSetChanged();
    }

    /**
     * Removes only the last entry and needs at least one, because on an empty list size() - 1 is
     * -1 and remove throws.
     */
    public void deletePil() {
        list.remove(list.size() - 1);
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    public ArrayList<DarshanBookingPilgrim> getPilList() {
        if (list != null && list.size() > 0) return list;
        else return null;
    }


    /**
     * The watchers are attached once per holder, not per bind, so recycling does not stack
     * listeners; they find the current pilgrim through the field tags.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGender1;
        public TextView tvPhotoIDProof1;
        public EditText etName1;
        public EditText etAge1;
        public EditText etIDCardNumber1;

        public MyViewHolder(View view) {
            super(view);
            tvGender1 = (TextView) view.findViewById(R.id.tvGender1);
            tvPhotoIDProof1 = (TextView) view.findViewById(R.id.tvPhotoIDProof1);
            etName1 = (EditText) view.findViewById(R.id.etName1);
            etAge1 = (EditText) view.findViewById(R.id.etAge1);
            etIDCardNumber1 = (EditText) view.findViewById(R.id.etIDCardNumber1);

            editTextWatcher(etName1);
            editTextWatcher(etAge1);
            editTextWatcher(etIDCardNumber1);

            // Tags hold the selected index in the choice dialogs; -1 means nothing selected
            tvGender1.setTag(-1);
            tvPhotoIDProof1.setTag(-1);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_pil_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Guards against a position past the end and a null entry; in either case the row keeps
        // whatever it showed before.
        if (list != null && list.size() > position && list.get(position) != null) {

            DarshanBookingPilgrim data = list.get(position);

            // Tags must be set before setText, because setText fires afterTextChanged, which casts
            // the tag to a pilgrim; on a fresh holder a null tag would throw there, and on a
            // recycled one the text would go into the previous pilgrim.
            holder.etName1.setTag(data);
            holder.etAge1.setTag(data);
            holder.etIDCardNumber1.setTag(data);

            holder.etName1.setText(data.getUserName());
            holder.etAge1.setText(data.getPiligrimAge());
            holder.etIDCardNumber1.setText(data.getIdProofNumber());
            holder.tvGender1.setText(data.getPiligrimGender());
            holder.tvPhotoIDProof1.setText(data.getIdProofTypeName());

            // The gender must not be null here; indices 1 and 0 must match the order of
            // R.array.gender used by showGenderTypes.
            if (data.getPiligrimGender().equalsIgnoreCase("Female")) {
                holder.tvGender1.setTag(1);
            } else if (data.getPiligrimGender().equalsIgnoreCase("Male")) {
                holder.tvGender1.setTag(0);
            } else {
                holder.tvGender1.setTag(-1);
            }


            // Matches the stored key case-insensitively and copies the type's name, param and
            // validity onto the pilgrim; the loop does not break, so the last match wins.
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


            // Listeners are recreated on every bind so they capture this position's data rather
            // than a recycled row's.
            holder.tvGender1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGenderTypes(mContext.getString(R.string.ChooseGender), (TextView) v, data);
                }
            });

            holder.tvPhotoIDProof1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the ID-number field so that choosing a new type can clear it.
                    showIdProofTypes(mContext.getString(R.string.ChooseIdProofType), idProofTypes, (TextView) v, holder.etIDCardNumber1, data);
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
     * The TextView's tag is the preselected index, so -1 shows nothing checked; a pick updates the
     * text, tag and pilgrim and then closes the dialog.
     */
    private void showGenderTypes(String title, TextView tv, DarshanBookingPilgrim darshanBookingPilgrim) {
        final String[] genderTypes = mContext.getResources().getStringArray(R.array.gender);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        builder.setSingleChoiceItems(genderTypes, (Integer) tv.getTag(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String gender = genderTypes[which];
                tv.setText(gender);
                tv.setTag(which);
                darshanBookingPilgrim.setPiligrimGender(gender);
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * ArrayAdapter labels each row with IdProofType.toString().
     */
    private void showIdProofTypes(String title, final ArrayList<IdProofType> idProofTypes, final TextView tv, final EditText et, final DarshanBookingPilgrim darshanBookingPilgrim) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title);
        final ArrayAdapter<IdProofType> arrayAdapter = new ArrayAdapter<IdProofType>(mContext, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.addAll(idProofTypes);
        builder.setSingleChoiceItems(arrayAdapter, (Integer) tv.getTag(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                IdProofType idProof = arrayAdapter.getItem(which);

                tv.setTag(which);
                et.setText("");
                tv.setText(idProof.getIdType());
                darshanBookingPilgrim.setIdProofNumber("");
                darshanBookingPilgrim.setIdProofTypeName(idProof.getIdType());
                darshanBookingPilgrim.setPiligrimIdProofTypeId(idProof.getIdKey());
                darshanBookingPilgrim.setIdProofParam(idProof.getParam());
                darshanBookingPilgrim.setIdProofValid(idProof.getValid());


                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The four arrays are read in parallel by index: entry i takes the i-th id, name, validity and
     * param, so each of the other three must be at least as long as idProofNames.
     */
    private void getIdProofTypes() {
        String[] idProofTypesNames = mContext.getResources().getStringArray(R.array.idProofNames);
        String[] idProofTypesIds = mContext.getResources().getStringArray(R.array.idProofIds);
        String[] idProofValid = mContext.getResources().getStringArray(R.array.idProofValid);
        String[] idProofParamWish = mContext.getResources().getStringArray(R.array.idProofParamWish);

        idProofTypes = new ArrayList<>();

        for (int i = 0; i < idProofTypesNames.length; i++) {
            IdProofType idProofType = new IdProofType(idProofTypesIds[i], idProofTypesNames[i], idProofValid[i], idProofParamWish[i]);
            idProofTypes.add(idProofType);
        }
    }

    /**
     * One watcher serves all three fields and branches on the view id, writing into the pilgrim
     * held in the field's tag.
     */
    private void editTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                DarshanBookingPilgrim bookData = (DarshanBookingPilgrim) editText.getTag();

                if (editText.getId() == R.id.etName1) {
                    bookData.setUserName(s.toString());
                } else if (editText.getId() == R.id.etAge1) {
                    if (s.length() > 0) {
                        // A value of zero or less, such as "0", clears the field; that setText
                        // re-enters this method with empty text and stores "". Non-digit text, or
                        // a number beyond int range, makes parseInt throw NumberFormatException.
                        if (Integer.parseInt(editText.getText().toString()) <= 0) {
                            editText.setText("");
                        }
                    }
                    bookData.setPiligrimAge(editText.getText().toString());
                } else if (editText.getId() == R.id.etIDCardNumber1) {
                    bookData.setIdProofNumber(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Clears the field only when its whole content is one space, so a leading space cannot
            // start an entry; "  a" is left as it is.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase(" ")) {
                    editText.setText("");
                }
            }
        });
    }
}
