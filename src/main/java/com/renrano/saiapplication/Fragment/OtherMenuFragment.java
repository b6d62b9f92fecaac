/*
 * Lists the app's extra menu entries, kept in MainActivity's otherMenu list so that a later visit
 * can reuse them. load checks connectivity and either shows the retry panel or attaches an adapter
 * to otherMenu; mainMenuResponseList points to that same list object. When otherMenu is empty,
 * loadData fetches the main menu, appends every returned item, removes the entries whose ids
 * belong to other screens, and refreshes the adapter. It then retitles the entry with id "0"
 * according to the stored login flag and, for a logged-in user, appends change-password and logout
 * entries.
 */
package com.renrano.saiapplication.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.Adapter.OtherMenuAdapter;
import com.renrano.saiapplication.Api.ApiClient;
import com.renrano.saiapplication.Interface.ApiInterface;
import com.renrano.saiapplication.MenuIds;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.Utils.EqualSpacingItemDecoration;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.Utils.Util;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherMenuFragment extends BaseFragment {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    OtherMenuAdapter adapter; TextView tv_nodata;
    LinearLayout ll_noInternetView;
    List<MainMenuResponse> mainMenuResponseList;
    SharedPreferenceClass sPref;
    private boolean is_logged_in;
    /**
     * Supplies the literature, online service and media service ids that are removed from this
     * list.
     */
    public MenuIds menuIds=new MenuIds();
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Util.handleScreenTrackingAnalytics("Other_Service", getActivity());
        sPref = new SharedPreferenceClass(getActivity());
        recyclerView = view.findViewById(R.id.media_recycler_view);
        progressBar = view.findViewById(R.id.progressBar);
        tv_nodata = view.findViewById(R.id.tv_nodataload);
        ll_noInternetView = (LinearLayout) view.findViewById(R.id.ll_failure_connection);
        Button btn_try_again = view.findViewById(R.id.btn_try_again);
        btn_try_again.setOnClickListener(v -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                load();
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            load();
        }
    }

    private void load() {
        boolean isOnline = Util.isConnected(getContext());
        if (isOnline == true) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_noInternetView.setVisibility(View.GONE);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.default_margin);
            recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

            if (getActivity() != null) {
                if (((MainActivity) getActivity()).otherMenu.size() != 0) {
                    // mainMenuResponseList is an alias of otherMenu, not a copy, so the removals
                    // in loadData change the activity's list too.
                    mainMenuResponseList = ((MainActivity) getActivity()).otherMenu;
                    adapter = new OtherMenuAdapter(mainMenuResponseList, getActivity());
                    recyclerView.setAdapter(adapter);
                } else {
                    mainMenuResponseList = ((MainActivity) getActivity()).otherMenu;
                    adapter = new OtherMenuAdapter(mainMenuResponseList, getActivity());
                    recyclerView.setAdapter(adapter);
                    progressBar.setVisibility(View.VISIBLE);
                    // The adapter is bound to the empty list first, so the rows appear once
                    // loadData fills that list and calls notifyDataSetChanged.
                    loadData();
                }

            }
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_noInternetView.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<MainMenuResponse>> responseCall = apiService.getMainMenu();
        responseCall.enqueue(new Callback<List<MainMenuResponse>>() {
            @Override
            public void onResponse(Call<List<MainMenuResponse>> call, Response<List<MainMenuResponse>> response) {
                // Nothing is done when the activity is gone or finishing, so the casts to
                // MainActivity below are only reached with a live activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                } else if (!response.isSuccessful() || response.body() == null) {
                    // An unsuccessful response or one with no body only hides the spinner and
                    // leaves the list empty.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                    if (getContext() != null) {
                        for (int i = 0; i < response.body().size(); i++) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ((MainActivity) getActivity()).otherMenu.add(response.body().get(i));
                            }
                        }

                        // Drop entries with these ids from the list
                        for (int i=0;i<mainMenuResponseList.size();i++)
                        {
                            Log.e(getClass().getSimpleName(), "onResponse: "+mainMenuResponseList.get(i).getTitle() );

                            String id = mainMenuResponseList.get(i).getId();
                            if (id.equals("219") || id.equals(menuIds.literatureId)
                                    || id.equals(menuIds.onlineServiceId) || id.equals(menuIds.mediaServiceId)) {
                                mainMenuResponseList.remove(i);
                                // Stepping i back stops the element that slid into position i from
                                // being skipped: in [A, 219, B], removing at 1 moves B to 1, i
                                // drops to 0, and the loop's increment checks B next.
                                i--;
                            }
                        }

                        adapter.notifyDataSetChanged();
                        // The login flag is read once here; the titles and extra entries below
                        // follow its value at this moment.
                        is_logged_in = sPref.getLogin();
                        // response.body() holds the same objects that were added to otherMenu, so
                        // setting a title here changes the entry shown in the list.
                        for (int i = 0; i < response.body().size(); i++) {
                            if (response.body().get(i).getId().equals("0")) {
                                if (is_logged_in) {
                                    response.body().get(i).setTitle("My Profile");
                                } else {
                                    response.body().get(i).setTitle("Login");
                                }
                            }
                        }
                        // The two added entries get ids "1" and "2", and a fetch adds them only
                        // when the user is logged in.
                        if (is_logged_in) {
                            MainMenuResponse changePassword = new MainMenuResponse("Change Password", "1", "", null);
                            MainMenuResponse logOut = new MainMenuResponse("Logout", "2", "", null);
                            ((MainActivity) getActivity()).otherMenu.add(changePassword);
                            ((MainActivity) getActivity()).otherMenu.add(logOut);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MainMenuResponse>> call, Throwable t) {
                // On failure only the spinner is hidden; the list stays visible and empty, with no
                // error message.
                if (getActivity() == null || getActivity().isFinishing()) {
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.media_layout;
    }


}
