/*
 * Shows a titled bottom sheet dialog that lists menu actions, and reports the chosen action and
 * the dialog's teardown to a host activity that implements MenuBottomSheetDialogFragmentListener.
 * newInstance stores the title, the badge configuration and only the permissioned actions in the
 * arguments bundle, and onCreate reads them back. setupUI, called from onViewCreated, builds the
 * list with a MenuBottomSheetAdapter that calls this fragment back on each tap. The fragment then
 * forwards the tap to the host along with itself, so the host can dismiss it.
 */
package com.tordeno.android.golfer.menu.menubottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.FragmentMenuBottomSheetDialogBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.tabbar.TabBarConfiguration;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.PSBaseBottomSheetDialogFragment;

import java.util.ArrayList;

public class MenuBottomSheetDialogFragment extends PSBaseBottomSheetDialogFragment implements MenuBottomSheetAdapter.MenuBottomSheetAdapterListener {
    /**
     * These argument keys are shared by newInstance and onCreate, so both must use the same
     * strings.
     */
    private static final String TITLE_KEY = "title_key";
    private static final String ACTIONS_KEY = "actions_key";
    private static final String BADGE_CONFIG_KEY = "badge_config_key";

    private FragmentMenuBottomSheetDialogBinding binding;
    private MenuBottomSheetDialogFragmentListener listener;
    private ArrayList<ExecutableAction> actions;
    private String title;
    private TabBarConfiguration.Badge badgeConfig;

    public interface MenuBottomSheetDialogFragmentListener {
        void menuBottomSheetItemSelected(MenuBottomSheetDialogFragment dialogFragment, ExecutableAction executableAction);
        void menuBottomSheetDismissed();
    }

    public static MenuBottomSheetDialogFragment newInstance(String title, ArrayList<ExecutableAction> actions, TabBarConfiguration.Badge badgeConfig) {
        MenuBottomSheetDialogFragment fragment = new MenuBottomSheetDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putParcelable(BADGE_CONFIG_KEY, badgeConfig);

        // only pass permissioned actions to the arguments for display
        ArrayList<ExecutableAction> permissionedActions = new ArrayList<>();
        for (ExecutableAction action : actions) {
            if (action.isPermissioned()) {
                permissionedActions.add(action);
            }
        }
        bundle.putParcelableArrayList(ACTIONS_KEY, permissionedActions);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
        // The framework restores arguments after recreation, so reading them here also works when
        // the fragment is rebuilt.
        if (getArguments() != null) {
            title = getArguments().getString(TITLE_KEY);
            actions = getArguments().getParcelableArrayList(ACTIONS_KEY);
            badgeConfig = getArguments().getParcelable(BADGE_CONFIG_KEY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        dimBackground(0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.binding = FragmentMenuBottomSheetDialogBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUI();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host activity implements the interface; otherwise taps
        // and dismissal go unreported.
        if (context instanceof MenuBottomSheetDialogFragmentListener) {
            this.listener = (MenuBottomSheetDialogFragmentListener) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs both on dismissal and when the host is recreated, so the dismissed
        // callback fires in both cases. Dropping the listener and binding afterwards keeps the
        // destroyed fragment from holding a host or view reference.
        if (this.listener != null) {
            this.listener.menuBottomSheetDismissed();
            this.listener = null;
        }
        binding = null;
    }

    private void setupUI() {
        setTopOffset((int) getResources().getDimension(R.dimen.home_top_content_height));

        binding.menuDialogContainer.setBackgroundColor(BrandAttribute.brandSectionColor());
        // Drawable alpha ranges from 0 to 255, so 35 leaves the brand section color at about 14
        // percent opacity.
        binding.menuDialogContainer.getBackground().setAlpha(35);

        // With a blank title, the title view keeps its layout defaults and shows no text.
        if (Common.isStringValid(this.title)) {
            binding.menuDialogTitleTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 21);
            binding.menuDialogTitleTv.setBrandTextColor();
            binding.menuDialogTitleTv.setText(this.title);
            binding.menuDialogTitleTv.enableAutoSize();
        }

        // With a null or empty action list, no layout manager or adapter is attached and the list
        // stays empty.
        if (this.actions != null && this.actions.size() > 0) {
            binding.menuDialogRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            binding.menuDialogRv.setAdapter(new MenuBottomSheetAdapter(this.actions, this, this.badgeConfig));
        }

        // dismiss removes the fragment, which leads to onDestroy and from there to the listener's
        // dismissed callback.
        binding.menuDialogDismissIb.setOnClickListener(v -> {
            this.dismiss();
        });
    }

    @Override
    public void menuBottomSheetItemSelected(ExecutableAction executableAction) {
        if (this.listener != null) {
            this.listener.menuBottomSheetItemSelected(this, executableAction);
        }
    }
}
