/*
 * Shows a full-height bottom sheet that loads membership cards and pages through them in a tabbed
 * ViewPager. The static show puts a MembershipCardLauncherConfig in the arguments, and onCreate
 * copies it into the view model. onViewCreated starts collecting the view model's resource flow,
 * then asks for cards 300 ms later from a Timer thread. The collector toggles the progress bar,
 * fills the adapter on success and shows an alert on error.
 */
package com.tordeno.android.golfer.membershipcard

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.FragmentMembershipCardDialogBinding
import com.tordeno.android.util.Common
import com.tordeno.android.util.Resource
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * Bundle key that show writes and onCreate reads, so both must use it.
 */
private const val MEMBERSHIP_CARD_CONFIG_KEY = "membership_card_config"

class MembershipCardFragmentDialog : BottomSheetDialogFragment() {

    private val viewModel: MembershipCardViewModel by lazy {
        ViewModelProvider(this)[MembershipCardViewModel::class.java]
    }
    private val adapter: MembershipCardAdapter by lazy {
        // Lazy, so viewModel.config is read on first use, which is in onViewCreated, after
        // onCreate has set it.
        MembershipCardAdapter(arrayListOf(), viewModel.config)
    }
    private var _binding: FragmentMembershipCardDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the non-null
     * assertion throws.
     */
    internal val binding get() = _binding!!
    private var listener: MembershipCardFragmentDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val result: Dialog = BottomSheetDialog(requireContext(), theme)

        // Waits until the dialog is shown, when the Material bottom sheet container can be found
        // by its id.
        result.setOnShowListener{dialog: DialogInterface ->
            val bottomSheetDialog : BottomSheetDialog  = dialog as BottomSheetDialog
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(it)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Expanded and not draggable, so a swipe cannot collapse the sheet; the back
                // button closes it.
                bottomSheetBehavior.isDraggable = false
                val layoutParams = it.layoutParams
                // MATCH_PARENT makes the sheet fill the window height instead of wrapping its
                // content.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = layoutParams
            }
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetDialogTheme)
        viewModel.config = arguments?.getParcelable(MEMBERSHIP_CARD_CONFIG_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMembershipCardDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mcBackButton.setOnClickListener {
            dialog?.dismiss()
        }
        binding.mcViewpager.adapter = adapter
        // Hidden until the first successful load, so the empty pager is not shown under the
        // progress bar.
        binding.mcViewpager.visibility = View.INVISIBLE
        // The empty configure callback gives tabs no text; the mediator only keeps tab count and
        // selection in step with the pager.
        TabLayoutMediator(binding.mcTabLayout, binding.mcViewpager) { _, _ ->
        }.attach()
        setApiLifecycleScopes()
        // request the cards after a short delay
        Timer().schedule(object : TimerTask() {
            override fun run() {
                viewModel.getMembershipCards()
            }
        }, 300)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set only when the host implements the interface; otherwise dismissal goes unreported.
        if (context is MembershipCardFragmentDialogListener) {
            listener = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.onDestroy()
        listener?.onDismiss(this)
        listener = null
        _binding = null
    }

    private fun setApiLifecycleScopes() {
        lifecycleScope.launch {
            viewModel.membershipCardResource.collect {
                when (it.status) {
                    Resource.Status.LOADING -> {
                        binding.mcProgressBar.visibility = View.VISIBLE
                    }
                    Resource.Status.SUCCESS -> {
                        binding.mcProgressBar.visibility = View.GONE
                        adapter.refresh(it.data)
                        binding.mcViewpager.visibility = View.VISIBLE
                    }
                    Resource.Status.ERROR -> {
                        binding.mcProgressBar.visibility = View.GONE
                        // Shows the resource's message; the first callback dismisses this sheet.
                        Common.showAlertDialog(requireContext(), "Error", it.message, "Go Back",
                            {
                                dialog?.dismiss()
                            }, null
                        )
                    }
                }
            }

        }
    }

    companion object {
        @JvmStatic
        fun show(activity: FragmentActivity, config: MembershipCardLauncherConfig) {
            val dialog = MembershipCardFragmentDialog()
            dialog.arguments = Bundle()
            dialog.requireArguments().putParcelable(MEMBERSHIP_CARD_CONFIG_KEY, config)
            // The config travels in the arguments, so it is restored if the fragment is recreated.
            dialog.show(activity.supportFragmentManager.beginTransaction(), "MembershipCardFragmentDialog")
        }
    }
}
