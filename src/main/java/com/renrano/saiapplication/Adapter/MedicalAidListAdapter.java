/*
 * Shows medical aid registrations as cards and lets the user download, preview or open the detail
 * of each receipt. On construction the adapter registers itself with the hosting MainActivity as
 * its IDownloadable, so the activity can call onDownloadComplete after a startDownload request and
 * every row rebinds. On each bind the adapter checks whether the receipt PDF exists in the Shirdi
 * folder of external storage, named by the unique registration number. That one file check sets
 * the Downloaded label, what the download tap does and which preview path a tap takes.
 */
package com.renrano.saiapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MedicalAidListResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Activity.WebViewActivity;
import com.renrano.saiapplication.Fragment.MedialAidDetailFragment;
import com.renrano.saiapplication.Interface.IDownloadable;
import com.renrano.saiapplication.Interface.OnBottomReachedListener;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.Util;

import java.io.File;
import java.util.List;

public class MedicalAidListAdapter extends RecyclerView.Adapter<MedicalAidListAdapter.MedicalAidListViewHolder> implements IDownloadable {

    private List<MedicalAidListResponse.DetailsBean> list;
    /**
     * Must be a MainActivity, because the constructor and the click handlers all cast it to one.
     */
    private Context context;
    /**
     * Told the position of the last row each time it binds, so it must be set through
     * setOnBottomReachedListener before the list reaches its end.
     */
    OnBottomReachedListener onBottomReachedListener;

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener){
        this.onBottomReachedListener = onBottomReachedListener;
    }

    /**
     * Registers this adapter as the activity's downloadable, so a later onDownloadComplete from
     * the activity refreshes these rows. A Context that is not a MainActivity fails the cast here.
     */
    public MedicalAidListAdapter(Context context, List<MedicalAidListResponse.DetailsBean> list) {
        this.context = context;
        this.list = list;
        ((MainActivity)context).SetDownloadable(this);
    }

    /**
     * Caches the views of one medical_aid_registrations row so binding does not look them up
     * again.
     */
    class MedicalAidListViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView txt_fname;
        private TextView txt_mobile;
        private TextView txt_patient_fname;
        private TextView txt_operation_date;
        private TextView download,preview;
        ConstraintLayout cldownload,clpreview;

        public ImageView iv_done;
        private TextView txt_disease;
        private TextView txt_hospital_name;


        public MedicalAidListViewHolder(View view) {
            super(view);

            cardView = (CardView) view.findViewById(R.id.card_view);
            txt_fname = (TextView) view.findViewById(R.id.first_name_text);
            txt_mobile = (TextView) view.findViewById(R.id.mobile_text);
            txt_patient_fname = (TextView) view.findViewById(R.id.patient_first_name_text);
            txt_operation_date = (TextView) view.findViewById(R.id.operation_date_text);
            download = (TextView) view.findViewById(R.id.tv_download);
            preview = (TextView) view.findViewById(R.id.tv_preview);
            iv_done = (ImageView)view.findViewById(R.id.iv_done);
            txt_disease = (TextView) view.findViewById(R.id.disease_text);
            txt_hospital_name = (TextView) view.findViewById(R.id.hospital_name_text);
            cldownload = (ConstraintLayout)view.findViewById(R.id.cl_download);
            clpreview= (ConstraintLayout)view.findViewById(R.id.cl_preview);

        }
    }

    @Override
    public MedicalAidListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.medical_aid_registrations, parent, false);

        return new MedicalAidListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MedicalAidListViewHolder holder, int position) {
        final MedicalAidListResponse.DetailsBean data = list.get(position);

        // Fires on every bind of the last position, so scrolling away and back calls the listener
        // again; with 10 rows, binding position 9 reports 9.
        if(position == list.size() - 1)
            onBottomReachedListener.onBottomReached(position);

        holder.txt_fname.setText(data.getFirstname() + " " + data.getLastname());
        holder.txt_mobile.setText(data.getMobile_number());
        holder.txt_patient_fname.setText(data.getPatient_first_name() + " " + data.getPatient_last_name());
        holder.txt_operation_date.setText(data.getOperation_date());
        holder.txt_disease.setText(data.getRequired_for());
        holder.txt_hospital_name.setText(data.getHospital_name());

        // The receipt path comes only from the registration number: a number REG12 gives the
        // external storage root plus /Shirdi/REG12.pdf. The same file name, registration number
        // plus .pdf, is handed to startDownload below.
        final String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Shirdi/" + data.getUnique_reg_number() + ".pdf";

        // Captured by the click listeners below, so each tap checks existence again at tap time,
        // not at bind time.
        final File file = new File(filepath);


        // Sets the label only when the row binds; after a download it changes when
        // onDownloadComplete rebinds the rows.
        if (file.exists()){
            holder.iv_done.setImageResource(R.drawable.ic_done);
            holder.download.setText("Downloaded");
        }else{
            holder.iv_done.setImageResource(R.drawable.download_icon);
            holder.download.setText("Download");
        }

        holder.cldownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While offline a tap does nothing and shows no message; when online, a receipt
                // already on disk only gets a toast.
                if(Util.isConnected(context)){
                    if (file.exists()){
                        Toast.makeText(context, "File Downloaded", Toast.LENGTH_SHORT).show();
                    }else {

                        // Hands the receipt URL and the target file name to the activity, which
                        // runs the download and reports back through onDownloadComplete.
                        Toast.makeText(context, "Downloading...", Toast.LENGTH_SHORT).show();
                        ((MainActivity)context).startDownload(data.getDownload_receipt_url(),data.getUnique_reg_number()+".pdf");
                    }
                }
            }
        });


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the whole row passed as a Serializable under
                // "data", so DetailsBean has to stay Serializable.
                MedialAidDetailFragment fragment = new MedialAidDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",data);
                ((MainActivity)context).loadFragment(fragment,bundle);
            }
        });

         holder.clpreview.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 // With a local copy, the PDF opens in an external viewer through a FileProvider
                 // content URI. The authority, package name plus ".provider", must match the
                 // provider declared in the manifest. The read grant lets the receiving app open
                 // the file.
                 if (file.exists()){
                     Uri path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",file);

                     Intent intent = new Intent(Intent.ACTION_VIEW);

                     intent.setDataAndType(path, "application/pdf");

                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                     context.startActivity(intent);

                 }else {
                     // Without a local copy, the receipt opens online in WebViewActivity. Its URL
                     // is encoded and embedded as the url query parameter of an online document
                     // viewer, so its own ? and & characters cannot break the outer query.
                     Bundle bundle = new Bundle();
                     bundle.putString("title", "Medical Registration Receipt");
                     bundle.putString("link", "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(data.getDownload_receipt_url()));
                     Intent intent = new Intent(context ,WebViewActivity.class);
                     intent.putExtras(bundle);
                     context.startActivity(intent);
                 }
             }
         });

    }

    /**
     * Returns the text after the last slash: "docs/r/REG12.pdf" gives "REG12.pdf". An empty path
     * gives an empty result, and a path with no slash comes back unchanged.
     */
    private String extractFilename(String path) {
        if (path.equals(""))
            return "";
        else if (path.contains("/"))
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        else
            return path;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onDownloadComplete() {
        notifyDataSetChanged();
    }
}
