/*
 * Shows the user's booking and purchase history for one service type at a time, chosen from
 * R.array.serviceTypes. getHistoryData clears the list and sends the matching CommonBL request
 * with the stored user token, and CommonBL answers through dataRetreived, since the activity is
 * its DataListener. selService is the shared state: the chooser dialog sets it, getHistoryData
 * dispatches on it, and isStaleHistory drops history replies that no longer match it. The same
 * callback also handles cancelling a booking, after which the history is reloaded, and fetching a
 * donation receipt, which is written to app-specific storage and opened as a PDF through a
 * FileProvider.
 */
package com.renrano.saiapplication.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.renrano.saiapplication.Adapter.TransactionsAdapter;
import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.CancelService;
import com.renrano.saiapplication.Model.DonationReceipt;
import com.renrano.saiapplication.Model.Transaction;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.busynesslayer.CommonBL;
import com.renrano.saiapplication.busynesslayer.DataListener;
import com.renrano.saiapplication.controls.ViewDialog;
import com.renrano.saiapplication.webaccess.Response;
import com.renrano.saiapplication.webaccess.ServiceMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TransactionHistoryActivity extends Activity implements DataListener, View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle, tvServiceType, tvOther, tvNorecords, tvNote1, tvNote2;
    private TransactionsAdapter mOtherAdapter;
    private NestedScrollView nsView;
    private RecyclerView other_recycler_view;
    private ViewDialog viewDialog;
    private SharedPreferenceClass sPref;
    /**
     * Labels from R.array.serviceTypes. Their index order must match both the branches in
     * getHistoryData and the table in isStaleHistory.
     */
    private String[] serviceTypes;

    /**
     * Index into serviceTypes of the history now shown. It starts at 0, so the first entry loads
     * when the screen opens.
     */
    private int selService = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_history);
        sPref = new SharedPreferenceClass(getApplicationContext());
        viewDialog = new ViewDialog(this);
        serviceTypes = getResources().getStringArray(R.array.serviceTypes);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        other_recycler_view = (RecyclerView) findViewById(R.id.other_recycler_view);
        tvServiceType = (TextView) findViewById(R.id.tvServiceType);
        tvOther = (TextView) findViewById(R.id.tvOther);
        tvNorecords = (TextView) findViewById(R.id.tvNorecords);
        tvNote1 = (TextView) findViewById(R.id.tvNote1);
        tvNote2 = (TextView) findViewById(R.id.tvNote2);
        nsView = (NestedScrollView) findViewById(R.id.nsView);

        tvTitle.setText(R.string.TransactionHistory);
        tvNote1.setText(Html.fromHtml(String.format(getString(R.string.TransactionNoteUp))));
        tvNote2.setText(Html.fromHtml(String.format(getString(R.string.TransactionNoteDown))));

        ivBack.setOnClickListener(this);
        tvServiceType.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext());
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getApplicationContext());
        other_recycler_view.setLayoutManager(layoutManager);
        other_recycler_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));
        // Starts with no list; history replies fill it through updatelist, and getHistoryData
        // clears it again before each request.
        mOtherAdapter = new TransactionsAdapter(null, this);
        other_recycler_view.setAdapter(mOtherAdapter);

        // Loads the default selection right away; the service-type label keeps its layout text
        // until the user picks an entry.
        getHistoryData(selService);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvServiceType:
                showServiceTypes(getString(R.string.SelectService), serviceTypes, (TextView) v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void dataRetreived(Response response) {
        // Drops a history reply for a type other than the one now selected, so a slow answer to an
        // earlier choice cannot overwrite the list. The loader stays up because the newer request
        // is still pending and its reply will hide it. Replies to cancel and receipt requests are
        // never dropped here.
        if (response != null && isStaleHistory(response)) {
            return;
        }
        // Every reply that gets past the stale check hides the loader, including errors and a null
        // response.
        hideLoader();

        // Constants.isSessionExpired is a global flag. When it is set, the reply is ignored, the
        // user is sent to LoginActivityNew and this screen closes.
        if (Constants.isSessionExpired && !isFinishing()) {
            Toast.makeText(this, R.string.SessionExpired, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivityNew.class));
            finish();
        } else if (response != null && !response.isError && (response.method == ServiceMethods.WS_GetDarshanAartiHistory || response.method == ServiceMethods.WS_GetFreeDarshanHistory || response.method == ServiceMethods.WS_GetAccommHistory)) {
            // An empty or non-list result leaves the state set by getHistoryData: an empty list
            // with the no-records label showing.
            if (response.data != null && response.data instanceof ArrayList) {
                ArrayList<Transaction> transList = (ArrayList<Transaction>) response.data;
                if (transList != null && transList.size() > 0) {
                    mOtherAdapter.updatelist(transList);
                    tvNorecords.setVisibility(View.GONE);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetPoojaHistory) {
            if (response.data != null && response.data instanceof ArrayList) {
                ArrayList<Transaction> transList = (ArrayList<Transaction>) response.data;
                if (transList != null && transList.size() > 0) {
                    // Keeps only the first row for each pair of transaction id and service type,
                    // in the original order. For example, rows (T1,S1), (T1,S1), (T1,S2) become
                    // (T1,S1), (T1,S2).
                    ArrayList<Transaction> finalList = new ArrayList<>();
                    ArrayList<String> transIds = new ArrayList<>();
                    for (Transaction t : transList) {
                        if (!transIds.contains(t.getTransactionId() + "-" + t.getServiceType())) {
                            transIds.add(t.getTransactionId() + "-" + t.getServiceType());
                            finalList.add(t);
                        }
                    }
                    mOtherAdapter.updatelist(finalList);
                    tvNorecords.setVisibility(View.GONE);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetBooksTransactions) {
            if (response.data != null && response.data instanceof ArrayList) {
                ArrayList<Transaction> transList = (ArrayList<Transaction>) response.data;
                if (transList != null && transList.size() > 0) {
                    mOtherAdapter.updatelist(transList);
                    tvNorecords.setVisibility(View.GONE);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetDonationTransactions) {
            if (response.data != null && response.data instanceof ArrayList) {
                ArrayList<Transaction> transList = (ArrayList<Transaction>) response.data;
                if (transList != null && transList.size() > 0) {
                    mOtherAdapter.updatelist(transList);
                    tvNorecords.setVisibility(View.GONE);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetMemberTransactions) {
            if (response.data != null && response.data instanceof ArrayList) {
                ArrayList<Transaction> transList = (ArrayList<Transaction>) response.data;
                if (transList != null && transList.size() > 0) {
                    mOtherAdapter.updatelist(transList);
                    tvNorecords.setVisibility(View.GONE);
                }
            }

        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_CancelService) {
            if (response.data != null && response.data instanceof CancelService) {
                CancelService cs = (CancelService) response.data;
                // A cancel counts as successful only when the error message is the literal text
                // "null", compared without case. Any other message shows nothing at all.
                if (cs != null && cs.getErrorMessage().equalsIgnoreCase("null")) {
                    showCancelledAlert();
                    // Reloads the currently selected history so the list reflects the
                    // cancellation.
                    getHistoryData(selService);
                }
            }
        } else if (response != null && !response.isError && response.method == ServiceMethods.WS_GetDonationReceipt) {
            if (response.data != null && response.data instanceof DonationReceipt) {
                DonationReceipt rc = (DonationReceipt) response.data;
                // A receipt with no bytes is ignored here without any message to the user.
                if (rc != null && rc.getFileByte() != null) {
                    showDonationReceipt(rc);
                }
            }
        }
    }

    /**
     * Each call method follows the same pattern. It builds a fresh CommonBL bound to this activity
     * as the listener. A true return means the request went out, so the loader is shown; false is
     * treated as no connectivity and shows a snackbar instead.
     */
    private void callDarshanAartiHistory() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getDarshanAartiHistory(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callFreeDarshanHistory() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getFreeDarshanHistory(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }


    private void callAccommodationHistory() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getAccommHistory(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callPoojaHistory() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getPoojaHistory(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callDonationTransactions() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getDonationTransactions(sPref.getPrefValue("userToken"), "100003")) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callMembershipTransactions() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getMembershipTransactions(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    private void callBooksTransactions() {
        CommonBL bl = new CommonBL(this, this);
        if (bl.getBooksTransactions(sPref.getPrefValue("userToken"))) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Sends the cancel request; its reply arrives in the WS_CancelService branch of dataRetreived.
     */
    private void callCancelService(String transactionId, String serviceTypeId, String bookingId) {
        CommonBL bl = new CommonBL(this, this);
        if (bl.cancelService(sPref.getPrefValue("userToken"), transactionId, serviceTypeId, bookingId)) {
            showLoader();
        } else {
            showNoInternet();
        }
    }

    /**
     * Public entry point that fetches a receipt; a null id sends nothing.
     */
    public void callDonationReceipt(String receiptId) {
        if (receiptId != null) {
            CommonBL bl = new CommonBL(this, this);
            if (bl.getDonationReceipt(sPref.getPrefValue("userToken"), receiptId)) {
                showLoader();
            } else {
                showNoInternet();
            }
        }
    }

    /**
     * The single-choice dialog opens with the current selection checked. Picking an item updates
     * both labels, stores the index and reloads the list.
     */
    private void showServiceTypes(String title, String[] values, TextView tv) {
        AlertDialog.Builder ConfirmPassword = new AlertDialog.Builder(this);
        ConfirmPassword.setTitle(title);
        ConfirmPassword.setSingleChoiceItems(values, selService, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // selService must be set before getHistoryData runs, because isStaleHistory
                // compares replies against the field, not the argument.
                selService = which;
                tv.setText(values[which]);
                tvOther.setText(values[which]);
                getHistoryData(selService);
                dialog.dismiss();

            }
        });

        ConfirmPassword.show();
    }

    public void showConfirmationAlert(String transactionId, String serviceTypeId, String bookingId) {
        AlertDialog.Builder confirmationAlert = new AlertDialog.Builder(this);
        // A bookingId of "NA" (any case) makes the prompt name the transaction id instead of the
        // booking id.
        if (!bookingId.equalsIgnoreCase("NA")) {
            confirmationAlert.setMessage(getString(R.string.cancelService) + " " + bookingId + "?");
        } else {
            confirmationAlert.setMessage(getString(R.string.cancelService1) + " " + transactionId + "?");
        }
        confirmationAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the Ok button sends the cancel request; the Cancel button just closes the
                // dialog.
                callCancelService(transactionId, serviceTypeId, bookingId);
            }
        });

        confirmationAlert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        confirmationAlert.show();
    }

    public void showCancelledAlert() {
        AlertDialog.Builder confirmationAlert = new AlertDialog.Builder(this);
        confirmationAlert.setMessage(getString(R.string.serviceCanceled));
        confirmationAlert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        confirmationAlert.show();
    }


    public void showDonationReceipt(DonationReceipt receipt) {
        // The file name is required because it becomes the name of the file on disk.
        if (receipt == null || receipt.getFileByte() == null || receipt.getFileName() == null) {
            Toast.makeText(this, "No receipt available", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            byte[] fileBytes = receipt.getFileByte();

            // File path in app-specific external files dir
            File baseDir = getExternalFilesDir(null);
            // getExternalFilesDir may return null when storage is unavailable. In that case the
            // File constructor uses the name alone, and isWithinDirectory checks it against the
            // working directory.
            File file = new File(baseDir, receipt.getFileName());
            // The name comes from the server reply, and a name containing ".." segments or an
            // absolute path could resolve outside baseDir. The resolved path must therefore lie
            // beneath baseDir before anything is written.
            if (!isWithinDirectory(baseDir, file)) {
                Toast.makeText(this, "Error displaying receipt", Toast.LENGTH_SHORT).show();
                return;
            }

            // Replaces any earlier receipt saved under the same name.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(fileBytes);
            } finally {
                fos.close();
            }

            // Open file with Intent
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app whose paths cover this directory. Otherwise getUriForFile
            // throws.
            Uri fileUri = FileProvider.getUriForFile(
                    this,
                    getPackageName() + ".provider",
                    file
            );
            intent.setDataAndType(fileUri, "application/pdf");
            // Grants the chosen viewer read access to this content URI only, without exposing the
            // raw file path.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(intent, "Open Receipt"));

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error displaying receipt", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Finds the reply's method in a table kept in serviceTypes order and reports it stale when its
     * index differs from selService. For example, pooja history is index 5; if the user switched
     * to books (6) before it returned, 5 != 6, so it is dropped. Methods not in the table, such as
     * cancel and receipt, are never stale.
     */
    private boolean isStaleHistory(Response response) {
        // in the order of R.array.serviceTypes, whose index selService holds
        ServiceMethods[] histories = {ServiceMethods.WS_GetDarshanAartiHistory, ServiceMethods.WS_GetFreeDarshanHistory,
                ServiceMethods.WS_GetAccommHistory, ServiceMethods.WS_GetDonationTransactions,
                ServiceMethods.WS_GetMemberTransactions, ServiceMethods.WS_GetPoojaHistory,
                ServiceMethods.WS_GetBooksTransactions};
        for (int i = 0; i < histories.length; i++) {
            if (response.method == histories[i]) {
                return i != selService;
            }
        }
        return false;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. It then
     * walks up from the file's parent and accepts only when some ancestor equals the base. For
     * example, with base /a/files, "x.pdf" has parent /a/files and passes, while "../x.pdf"
     * becomes /a/x.pdf, whose ancestors /a and / never match, so it fails.
     */
    private static boolean isWithinDirectory(File dir, File file) throws IOException {
        // A null directory falls back to the canonical working directory as the base.
        File base = (dir != null ? dir : new File("")).getCanonicalFile();
        for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }

    private void showLoader() {
        // The isShown checks keep repeated calls from stacking a second dialog or hiding one that
        // is not showing.
        if (viewDialog != null && !viewDialog.isShown()) {
            viewDialog.showDialog();
        }
    }

    private void hideLoader() {
        if (viewDialog != null && viewDialog.isShown()) {
            viewDialog.hideDialog();
        }
    }

    private void showNoInternet() {
        // The snackbar is anchored to the llWishList view of this layout.
        Snackbar.make(findViewById(R.id.llWishList), R.string.NoInternet, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The parameter shadows the field, and callers pass the field. Clearing the list and showing
     * the no-records label first means a failed or empty reply leaves an empty state. An index
     * outside 0 to 6 sends no request.
     */
    private void getHistoryData(int selService) {
        mOtherAdapter.updatelist(null);
        tvNorecords.setVisibility(View.VISIBLE);
        if (selService == 0) {
            callDarshanAartiHistory();
        } else if (selService == 1) {
            callFreeDarshanHistory();
        } else if (selService == 2) {
            callAccommodationHistory();
        } else if (selService == 3) {
            callDonationTransactions();
        } else if (selService == 4) {
            callMembershipTransactions();
        } else if (selService == 5) {
            callPoojaHistory();
        } else if (selService == 6) {
            callBooksTransactions();
        }
    }
}
