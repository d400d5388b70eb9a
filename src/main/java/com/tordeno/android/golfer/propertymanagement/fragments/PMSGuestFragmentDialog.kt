/*
 * Shows a full-screen dialog that steps a guest through form steps from a property management
 * lookup and hands the resulting guest to a listener. newInstance stores the listener, lookup
 * response and system name on the instance, and onViewCreated passes the lookup to
 * PMSGuestViewModel. From then on the view model's LiveData drive the screen: loading toggles the
 * progress overlay, modules renders the last step, golfer is forwarded to the listener, and
 * errorMessage raises an alert. Text typed into each input is written straight into the PMSField
 * objects of the shown step, so the view model sees edits without a separate read.
 */
package com.tordeno.android.golfer.propertymanagement.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.FragmentPropertyManagementDetailBinding
import com.tordeno.android.golfer.propertymanagement.PMSGuestViewModel
import com.tordeno.android.golfer.propertymanagement.models.PMSField
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse
import com.tordeno.android.util.Common
import com.tordeno.android.util.FontType
import com.tordeno.android.widget.EditTextField
import com.tordeno.android.widget.ProgressDialogDialogFragment
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView

class PMSGuestFragmentDialog: ProgressDialogDialogFragment(), View.OnClickListener {
    private var listener: PMSGuestFragmentDialogListener? = null
    private var lookupResponse: PMSLookupResponse? = null
    private var managementSystem: String? = null

    private var _binding: FragmentPropertyManagementDetailBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Created on first access and scoped to this fragment, so it survives configuration changes
     * while the fragment is retained.
     */
    private val viewModel: PMSGuestViewModel by lazy {
        ViewModelProvider(this)[PMSGuestViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, for the full-screen theme to apply.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPropertyManagementDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        setupObservers()
        // Observers exist before the view model is seeded; a missing system name is sent as an
        // empty string, and with no lookup response nothing is seeded here.
        lookupResponse?.let {
            viewModel.setLookupResponse(it, managementSystem ?: "")
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // The dialog exists only from onStart on; back presses and outside taps then no longer
            // dismiss it.
            dialog!!.setCancelable(false)
        }
    }

    private fun setupUI() {
        binding.pmDetailTopTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20.0f)
        binding.pmDetailBottomTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18.0f)

        binding.pmDetailSubmitButton.setOnClickListener(this)
        binding.pmDetailBackButton.setOnClickListener(this)
    }

    private fun setupObservers() {
        viewModel.loading.observe(this) {
            if (it) {
                // The progress overlay is shown without a message.
                startProgress("")
            } else {
                endProgress()
            }
        }

        viewModel.modules.observe(this) {
            // The last module is the current step; an empty list would throw here. For example, a
            // list of two modules shows the second and keeps the back button visible, while a list
            // of one hides it.
            val module = it.last()
            updateDescriptions(module.title, module.description)
            updateFields(module.fields)

            updateBackButton(it.size <= 1)
        }

        // The guest goes to the explicit listener first, then a listening parent fragment, then a
        // listening activity; if none implements the interface, it is dropped.
        viewModel.golfer.observe(this) {
            (listener ?: (parentFragment as? PMSGuestFragmentDialogListener)
                ?: (activity as? PMSGuestFragmentDialogListener))?.loginWithPMSGuest(this, it)
        }

        viewModel.errorMessage.observe(this) {
            // The alert has the title "Error" and a single "Go Back" button with no callback.
            Common.showAlertDialog(
                requireActivity(),
                "Error",
                it,
                "Go Back",
                null,
                null,
            )
        }
    }

    private fun updateDescriptions(title: String?, description: String?) {
        binding.pmDetailTopTv.text = title
        // A null or invalid title removes the header from the layout rather than leaving a blank
        // line.
        binding.pmDetailTopTv.visibility = if (Common.isStringValid(title)) View.VISIBLE else View.GONE

        binding.pmDetailBottomTv.text = description
        binding.pmDetailBottomTv.visibility = if (Common.isStringValid(description)) View.VISIBLE else View.GONE
    }

    private fun updateFields(fields: ArrayList<PMSField>?) {
        // The container is hidden and cleared before rebuilding, then shown again even when fields
        // is null.
        binding.pmDetailGuestInfoContainer.visibility = View.GONE
        binding.pmDetailGuestInfoContainer.removeAllViews()
        fields?.forEach {
            binding.pmDetailGuestInfoContainer.addView(
                createTextInput(field = it)
            )
        }
        binding.pmDetailGuestInfoContainer.visibility = View.VISIBLE
    }

    private fun createTextInput(field: PMSField): PSHeaderTextFieldView {
        // A null fieldTitle falls back to a default header for the field's type, and every text
        // change overwrites field.fieldValue.
        return PSHeaderTextFieldView.Builder()
            .setHeaderTitle(field.getFieldTitle(requireContext()))
            .setText(field.fieldValue ?: "")
            .setStyle(EditTextField.Style.BLACK_WHITE)
            .setType(field.getEditFieldType())
            .isMultiLine(false)
            .build(requireContext()) { text, _ ->
                field.fieldValue = text
            }
    }

    private fun hideKeyboard(view: View?) {
        view?.let {
            // Uses the clicked view's window token, so nothing happens when the view is null.
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    private fun updateBackButton(hide: Boolean) {
        binding.pmDetailBackButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    override fun onClick(v: View?) {
        // The keyboard is hidden before acting on either button.
        hideKeyboard(v)
        v?.let {
            when (it.id) {
                // Back passes null to updateModules; the modules observer then re-renders whatever
                // list results.
                binding.pmDetailBackButton.id -> viewModel.updateModules(null)
                binding.pmDetailSubmitButton.id -> viewModel.registerGuest(requireContext())
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            listener: PMSGuestFragmentDialogListener?,
            managementSystem: String,
            lookupResponse: PMSLookupResponse?,
        ): PMSGuestFragmentDialog =
            PMSGuestFragmentDialog().apply {
                // Values are set as plain fields on the new instance rather than passed as
                // arguments.
                this.listener = listener
                this.lookupResponse = lookupResponse
                this.managementSystem = managementSystem
            }
    }
}
