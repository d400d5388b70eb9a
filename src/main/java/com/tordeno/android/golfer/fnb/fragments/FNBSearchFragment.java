/*
 * Searches the menu passed at creation when the keyboard's search action fires, then shows the
 * matches in a list or an empty-result message. Results are kept in mItems so that a tapped row
 * position maps back to an FNBItem, which is passed to the host activity through
 * FNBMenuFragment.FNBMenuListener. The menu must be supplied through newInstance before the first
 * search.
 */
package com.tordeno.android.golfer.fnb.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.adapter.FNBItemAdapter;
import com.tordeno.android.golfer.fnb.models.FNBItem;
import com.tordeno.android.golfer.fnb.models.FNBMenu;
import com.tordeno.android.widget.EditTextField;

import java.util.ArrayList;

public class FNBSearchFragment extends Fragment
        implements TextView.OnEditorActionListener, FNBItemAdapter.MenuItemClickListener {


    private static final String MENU = "fnbmenu";

    private FNBMenu mMenu;
    /**
     * Latest search results, null until the first search. Row positions match because each adapter
     * is built from a copy of this list in the same order.
     */
    private ArrayList<FNBItem> mItems;
    /**
     * Same callback contract as the menu fragment. It is set only when the activity implements it
     * and cleared on detach.
     */
    private FNBMenuFragment.FNBMenuListener mListener;
    private TextView mEmptyMessageTextView;
    private InputMethodManager mInputMethodManager;
    private EditTextField mSearchEditText;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyContainerView;

    public FNBSearchFragment() {
        // Required empty public constructor
    }

    public static FNBSearchFragment newInstance(FNBMenu menu) {
        FNBSearchFragment fragment = new FNBSearchFragment();
        Bundle args = new Bundle();
        args.putParcelable(MENU, menu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMenu = getArguments().getParcelable(MENU);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fnb_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchEditText = view.findViewById(R.id.fnb_search_edittext);
        // listen for search event
        mSearchEditText.setOnEditorActionListener(this);

        //search recycler view
        mRecyclerView = view.findViewById(R.id.fnb_search_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // empty container
        mEmptyContainerView = view.findViewById(R.id.fnb_search_empty_result_container);

        mEmptyMessageTextView = view.findViewById(R.id.fnb_search_empty_result_message_textview);

        // init input manager
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FNBMenuFragment.FNBMenuListener) {
            mListener = (FNBMenuFragment.FNBMenuListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void hideKeyboard() {
        // Uses the search field's window token, so the keyboard is hidden for the window that
        // field is in.
        mInputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for other actions leaves them to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            // The query text is passed as typed. The returned matches are copied, so later changes
            // to that list do not reach mItems.
            mItems = new ArrayList<>(mMenu.searchItems(v.getText().toString(), false));

            if (mItems.size() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyContainerView.setVisibility(View.GONE);

                // A fresh adapter replaces the previous one on every search, so earlier results
                // are never merged in.
                FNBItemAdapter itemAdapter = new FNBItemAdapter(getContext(), new ArrayList<>(mItems), mMenu, this);
                mRecyclerView.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyContainerView.setVisibility(View.VISIBLE);
                // The list is hidden and the empty container is shown with the search error string
                // when nothing matches.
                mEmptyMessageTextView.setText(getContext().getString(R.string.fnb_search_error));
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onMenuItemClicked(View view, int position) {
        // Taps are ignored when no listener is attached or no search has produced results yet.
        if (mListener != null && mItems != null && mItems.size() > 0) {
            mListener.onMenuItemClicked(mItems.get(position));
        }
    }
}
