/*
 * Lists the user's client associations from the app context and handles two actions per row.
 * Tapping an item asks the server for the golfer in that club and passes the result to the host's
 * Listener, or two nulls on any failure. Tapping a row's button sets that club as the home client
 * on the server, then flips the isHomeClient flags locally and refreshes only the rows that
 * changed. With forceSelection set, the back option and the home-client button do nothing.
 */
package com.tordeno.android.golfer.associations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.databinding.FragmentAssociatedClientsBinding;
import com.tordeno.android.golfer.entities.Golfer;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.DiagonalCutItemDecorator;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;
import com.tordeno.android.widget.adapters.MenuSelectionAdapter;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssociatedClientsFragment extends ProgressDialogFragment
        implements ToolbarView.ToolbarViewListener, MenuSelectionAdapter.Listener {
    private static final String FORCE_SELECTION_KEY = "force_selection_key";
    private static final String DEFAULT_TITLE = "Select your club";

    /**
     * Implemented by the host. onAttach picks it up only when the context implements it; otherwise
     * results from item taps are dropped.
     */
    public interface Listener {
        void loading(boolean isLoading);
        void associatedClientSelected(AssociatedClientsFragment f,
                                             AppContext.ClientAssociation clientAssociation,
                                             AssociatedClientGolfer associatedClientGolfer);
    }

    private FragmentAssociatedClientsBinding binding;
    private Listener listener;

    private boolean forceSelection;
    private String toolbarTitle = DEFAULT_TITLE;
    /**
     * This is the app context's own list, not a copy, so the isHomeClient changes in
     * onButtonClicked alter the app context's entries too.
     */
    private ArrayList<AppContext.ClientAssociation> clientAssociations;
    private MenuSelectionAdapter adapter;
    /**
     * Made once and used for home-client updates; item taps create their own service instance.
     */
    private AssociatedClientsService service;

    public AssociatedClientsFragment() {
    }

    public static AssociatedClientsFragment newInstance(String title, boolean forceSelection) {
        AssociatedClientsFragment fragment = new AssociatedClientsFragment();
        Bundle args = new Bundle();
        args.putBoolean(FORCE_SELECTION_KEY, forceSelection);
        args.putString(AssociatedClientsActivity.AC_TITLE_KEY, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, forceSelection stays false and the title keeps DEFAULT_TITLE. A null
        // title string also gives the default.
        if (getArguments() != null) {
            forceSelection = getArguments().getBoolean(FORCE_SELECTION_KEY, false);
            toolbarTitle = getArguments().getString(
                    AssociatedClientsActivity.AC_TITLE_KEY, DEFAULT_TITLE);
        }
        // Stays null without an app context, and onViewCreated then shows the error dialog instead
        // of the list.
        if (ApplicationPS.sharedInstance.getAppContext() != null) {
            clientAssociations = ApplicationPS.sharedInstance.getAppContext().clientAssociations;
        }
        service = Common.getRetrofit().create(AssociatedClientsService.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentAssociatedClientsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty list is handled the same as a missing one.
        if (clientAssociations != null && !clientAssociations.isEmpty()) {
            setupUI();
        } else {
            // show error; offer going back unless the selection is forced
            Common.showAlertDialog(view.getContext(),
                    "Error",
                    "Sorry, something went wrong, please try again later.",
                    forceSelection ? null : "Go Back",
                    forceSelection ? null : this::goBack,
                    null);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy, so network callbacks that arrive afterwards see null and return
        // early.
        listener = null;
    }

    private void setupUI() {
        binding.acfToolbarView.setToolbarViewListener(this);
        binding.acfToolbarView.setToolbarTitle(toolbarTitle);
        if (forceSelection) {
            binding.acfToolbarView.disableOption(true, false);
        }
        adapter = new MenuSelectionAdapter(
                clientAssociations, 3,
                forceSelection, this);
        binding.acfRecyclerView.setAdapter(adapter);
        binding.acfRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.acfRecyclerView.addItemDecoration(
                new DiagonalCutItemDecorator(5));
    }

    @Override
    public void leftOptionClicked() {
        if (!forceSelection) {
            goBack();
        }
    }

    @Override
    public void rightOptionClicked() {

    }

    @Override
    public void onMenuItemClicked(int position) {
        // Positions index clientAssociations directly, the same list the adapter was built from.
        AppContext.ClientAssociation selectedClient = clientAssociations.get(position);
        // Compared as strings because clientId is numeric. For example, a stored "12" and clientId
        // 12 match, so the tap is ignored and no progress appears.
        String homeClientID = Common.getClientID(requireContext(), false);
        if (Common.isStringValid(homeClientID) &&
                homeClientID.equals(String.valueOf(selectedClient.clientId))) {
            // selected client is already the current one, do nothing
            return;
        }
        // Progress starts only after the same-club check, so an ignored tap never shows the
        // dialog.
        if (listener != null) listener.loading(true);

        AppContext.ClientAssociation newSelectedClient = clientAssociations.get(position);
        Common.getRetrofit().create(AssociatedClientsService.class)
                .getAssociatedClientGolfer(newSelectedClient.clientId)
                .enqueue(new Callback<AssociatedClientGolfer>() {
                    @Override
                    public void onResponse(Call<AssociatedClientGolfer> call,
                                           Response<AssociatedClientGolfer> response) {
                        // Drops the result if the fragment was destroyed while the request was in
                        // flight.
                        if (listener == null) return;
                        // A successful status without a valid golfer id counts as failure too. The
                        // host treats the null pair as an error and ends the progress.
                        if (response.isSuccessful() && response.body() != null &&
                                Common.isStringValid(response.body().golferId)) {
                            listener.associatedClientSelected(AssociatedClientsFragment.this,
                                    newSelectedClient,
                                    response.body());
                        } else {
                            listener.associatedClientSelected(AssociatedClientsFragment.this,
                                    null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AssociatedClientGolfer> call, Throwable t) {
                        if (listener != null) {
                            listener.associatedClientSelected(AssociatedClientsFragment.this,
                                    null, null);
                        }
                    }
                });
    }

    @Override
    public void onButtonClicked(int position) {
        // Forced mode and rows that are already home skip the request entirely.
        if (forceSelection || clientAssociations.get(position).isHomeClient) {
            return;
        }
        startProgress(null);
        final Golfer golfer = new Golfer();
        // Only client_id is set on the request Golfer. The same string is compared against every
        // association when the request succeeds.
        golfer.client_id = String.valueOf(clientAssociations.get(position).clientId);
        service.setHomeClient(golfer).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ArrayList<Integer> changedIndices = new ArrayList<>();
                    // Walks the whole list. The chosen club becomes home, any other club still
                    // marked home is cleared, and each changed index is recorded. For example,
                    // with home at index 0 and a tap on row 2, index 0 is cleared first, then 2 is
                    // set, giving [0, 2].
                    for (int i = 0; i < clientAssociations.size(); i++) {
                        AppContext.ClientAssociation association = clientAssociations.get(i);
                        if (String.valueOf(association.clientId).equals(golfer.client_id)) {
                            association.isHomeClient = true;
                            changedIndices.add(i);
                        } else if (association.isHomeClient) {
                            association.isHomeClient = false;
                            changedIndices.add(i);
                        }
                    }
                    // Skips the refresh when no flag changed.
                    if (changedIndices.size() > 0) {
                        adapter.refreshItems(clientAssociations, changedIndices);
                    }
                }
                // Runs for every response, including an unsuccessful status, which leaves all
                // flags as they were.
                endProgress();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
            }
        });
    }
}
