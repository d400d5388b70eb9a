/*
 * Shows an HID mobile key diagnostic screen with the card number, external ID, invitation code and
 * a scrollable log list, and offers an action sheet for working with the keys. The activity
 * registers itself as the listener of the HIDMobileAccess singleton in onCreate and removes it in
 * onDestroy. Its listener callbacks switch the progress indicator and refresh the diagnostic. The
 * diagnostic is re-read on every resume and after each setup or termination outcome. Redeeming
 * keys requests an invitation code over the network, stores it in SecurePreferences and then
 * restarts HID startup.
 */
package com.tordeno.android.golfer.mobilekeys.hid

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.ActivityMobileKeysDiagnosticBinding
import com.tordeno.android.golfer.entities.MemberHIDInvitation
import com.tordeno.android.golfer.mobilekeys.MobileKeysDiagnosticAdapter
import com.tordeno.android.util.Common
import com.tordeno.android.util.FontType
import com.tordeno.android.util.HIDMobileAccess
import com.tordeno.android.util.SecurePreferences
import com.tordeno.android.util.StringUtil
import com.tordeno.android.widget.PSBottomSheetDialogFragment
import com.tordeno.android.widget.ProgressDialogActivity
import com.tordeno.android.widget.SpacingItemDecoration
import com.tordeno.android.widget.ToolbarView

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HIDDiagnosticActivity : ProgressDialogActivity(), HIDMobileAccess.Listener {

    private lateinit var binding: ActivityMobileKeysDiagnosticBinding
    private var adapter: MobileKeysDiagnosticAdapter? = null
    /**
     * Read from the IS_ADMIN extra and false when the extra is absent; only admins see the
     * initialization, redeem and reset actions in showActions.
     */
    private var isAdmin = false
    /**
     * When this is null or fails Common.isStringValid, the Send Diagnostics action is never
     * offered.
     */
    private var reportEmailAddress: String? = null
    /**
     * Holds the snapshot last shown on screen so that sendDiagnostic emails exactly that data
     * instead of reading a new one. It stays null until the first fetchDiagnostics, which onResume
     * triggers.
     */
    private var latestDiagnostic: HIDDiagnostic? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMobileKeysDiagnosticBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.let {
            isAdmin = it.getBooleanExtra(IS_ADMIN, false)
            reportEmailAddress = it.getStringExtra(REPORT_EMAIL_ADDRESS)
        }
        // Paired with destroyListener in onDestroy, which brackets the time this activity receives
        // the HID callbacks below.
        HIDMobileAccess.getInstance().setListener(this)
        setupUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only in onCreate, so returning from the email chooser or
        // another screen shows current state.
        fetchDiagnostics()
    }

    override fun onDestroy() {
        super.onDestroy()
        HIDMobileAccess.getInstance().destroyListener()
    }

    private fun setupUI() {
        binding.mkdToolbarView.setToolbarViewListener(object : ToolbarView.ToolbarViewListener {
            override fun leftOptionClicked() {
                onBackPressed()
            }

            override fun rightOptionClicked() {
                showActions()
            }
        })
        binding.mdkCardNumberHeader.setCustomFont(FontType.BOLD, 18f, false)
        binding.mdkCardNumber.setCustomFont(FontType.BOLD, 20f, false)
        binding.mdkExternalIdHeader.setCustomFont(FontType.BOLD, 18f, false)
        binding.mdkExternalId.setCustomFont(FontType.BOLD, 20f, false)
        binding.mdkInviteCodeHeader.setCustomFont(FontType.BOLD, 18f, false)
        binding.mdkInviteCode.setCustomFont(FontType.BOLD, 20f, false)
        binding.mdkHealthHeader.setCustomFont(FontType.BOLD, 18f, false)

        // Starts with an empty list; fetchDiagnostics fills it through refresh.
        adapter = MobileKeysDiagnosticAdapter(arrayListOf())

        binding.mkdLogRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.mkdLogRecyclerView.addItemDecoration(SpacingItemDecoration(20, 20, 20, 20))
        binding.mkdLogRecyclerView.adapter = adapter
    }

    /**
     * Missing values show as "N/A". The invitation code comes from the singleton rather than the
     * snapshot, so it reflects the time of this call.
     */
    private fun updateCardInfo(diagnostics: HIDDiagnostic) {
        binding.mdkCardNumber.text = diagnostics.cardNumber ?: "N/A"
        binding.mdkExternalId.text = diagnostics.externalID ?: "N/A"
        binding.mdkInviteCode.text = HIDMobileAccess.getInstance().invitationCode() ?: "N/A"
    }

    private fun fetchDiagnostics() {
        // The diagnostic is read on the calling thread, and only the view updates go through
        // runOnUiThread. That lets the HID callbacks call this from any thread.
        val diagnostics = HIDMobileAccess.getInstance().diagnostic
        latestDiagnostic = diagnostics
        runOnUiThread {
            updateCardInfo(diagnostics)
            adapter?.refresh(diagnostics.logs)
        }
    }

    private fun fetchInvitationCode() {
        // Every path ends the progress: onResponse calls endProgress directly, and onFailure
        // reaches it through showFetchingCodeErrorPrompt.
        startProgress()
        MemberHIDInvitation.redeemHIDInvitation(this, object : Callback<MemberHIDInvitation> {
            override fun onResponse(call: Call<MemberHIDInvitation>, response: Response<MemberHIDInvitation>) {
                endProgress()
                // Success needs a 2xx response, a non-null body and an invitation code that passes
                // Common.isStringValid; anything else is treated as a failed fetch.
                if (response.isSuccessful && response.body() != null && Common.isStringValid(response.body()!!.invitationCode)) {
                    val prefs = SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true)
                    // Stored under the same key that terminationCompleted clears after a
                    // successful reset.
                    prefs.put("hid_invitation_code", response.body()!!.invitationCode)

                    // Re-runs HID startup after the new code is stored.
                    HIDMobileAccess.getInstance().applicationStartup()

                } else {
                    showFetchingCodeErrorPrompt()
                }
            }

            override fun onFailure(call: Call<MemberHIDInvitation>, t: Throwable) {
                showFetchingCodeErrorPrompt()
            }
        })
    }

    private fun showFetchingCodeErrorPrompt() {
        endProgress()
        Common.showAlertDialog(
            this, StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_error_header),
            "Invitation code could not be fetched. Please check with an admin to enroll user into mobile keys.",
            StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_try_again_button),
            StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_back_button),
            {
                // Try again calls fetchInvitationCode again, so the user can retry until choosing
                // back.
                fetchInvitationCode()
            }, null, null,
        )
    }

    private fun showActions() {

        // The sheet is rebuilt on every open, so its actions reflect the current flags, email
        // address and endpoint state.
        val builder = PSBottomSheetDialogFragment.Builder(this)
            .addTitle("Actions")
            .addListener { dialog: PSBottomSheetDialogFragment, action: Int ->
                dialog.dismiss()
                when (action) {
                    RE_INITIALIZE_ACTION -> HIDMobileAccess.getInstance().applicationStartup()
                    REDEEM_CODE_ACTION -> {
                        // A code is redeemed only while the endpoint is not set up; otherwise the
                        // user is told to reset first.
                        if (!HIDMobileAccess.getInstance().endpointSetupCompleted()) {
                            fetchInvitationCode()
                        } else {
                            showErrorPrompt("You will need to reset your keys before redeeming a new key.")
                        }
                    }
                    RE_RUN_DIAGNOSTIC_ACTION -> {
                        fetchDiagnostics()
                    }
                    RESET_KEYS_ACTION -> terminateEndpoint()
                    SEND_DIAGNOSTIC_ACTION -> {
                        sendDiagnostic()
                    }
                }
            }

        builder.addAction(PSBottomSheetDialogFragment.PSBottomSheetAction("Re-Run Diagnostics", null, RE_RUN_DIAGNOSTIC_ACTION))

        // Needs both a usable email address and a diagnostic already fetched, because the email
        // body is built from latestDiagnostic.
        if (Common.isStringValid(reportEmailAddress) && latestDiagnostic != null) {
            builder.addAction(PSBottomSheetDialogFragment.PSBottomSheetAction("Send Diagnostics", null, SEND_DIAGNOSTIC_ACTION))
        }


        // Example: an admin with enableHid and enableClientHID on and endpoint setup complete sees
        // five actions. The same admin before setup sees four, because Reset Keys is dropped. A
        // non-admin sees at most two.
        if (isAdmin) {
            if (ApplicationPS.getInstance().enableHid()) {
                builder.addAction(PSBottomSheetDialogFragment.PSBottomSheetAction("Retry initialization", null, RE_INITIALIZE_ACTION))
            }

            if (ApplicationPS.getInstance().enableClientHID()) {
                builder.addAction(PSBottomSheetDialogFragment.PSBottomSheetAction("Redeem Keys", null, REDEEM_CODE_ACTION))
                if (HIDMobileAccess.getInstance().endpointSetupCompleted()) {
                    builder.addAction(
                        PSBottomSheetDialogFragment.PSBottomSheetAction(
                            "Reset Keys",
                            null,
                            RESET_KEYS_ACTION
                        )
                    )
                }
            }
        }

        builder.show()
    }

    /**
     * Asks for confirmation first. The outcome arrives through the terminating and
     * terminationCompleted callbacks, not here.
     */
    private fun terminateEndpoint() {
        Common.showAlertDialog(
            this, StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_confirm_header),
            "You will need to be re-enrolled into mobile keys if keys are revoked.",
            StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_confirm_button),
            StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_back_button),
            {
                HIDMobileAccess.getInstance().terminateEndpoint()
            }, null, null,
        )
    }

    private fun showErrorPrompt(message: String) {
        Common.showAlertDialog(
            this, StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_error_header), message,
            StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_back_button),
            null,
            null, null, null,
        )
    }

    private fun sendDiagnostic() {

        // ACTION_SEND with type message/rfc822 and a chooser lets the user pick an email app.
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(reportEmailAddress))
        intent.putExtra(Intent.EXTRA_SUBJECT, "HID Mobile Keys Diagnostic")

        val messageList = arrayListOf<String>()
        // Starts the body with the member and client IDs so the recipient can identify the
        // account.
        val memberInfo = "Mobile key diagnostic for: \n ${Common.getMemberID(this)} in ${Common.getClientID(this)}."
        messageList.add(memberInfo)
        messageList.add("Card number: \n ${latestDiagnostic?.cardNumber ?: "N/A"}")
        messageList.add("External ID: \n ${latestDiagnostic?.externalID ?: "N/A"}")
        messageList.add("Invitation Code: \n ${HIDMobileAccess.getInstance().invitationCode() ?: "N/A"}")
        // Log entries with a null message are left out of the email.
        latestDiagnostic?.logs?.forEach { log->
            log.message?.let {
                messageList.add(it)
            }
        }

        // Sections are separated by a blank line.
        val message = messageList.joinToString("\n\n")
        intent.putExtra(Intent.EXTRA_TEXT, message)
        intent.type = "message/rfc822"
        startActivity(Intent.createChooser(intent, "Send email with:"))
    }

    //HID callbacks

    override fun setupStarted() {
        startProgress()
    }

    /**
     * The progress started in setupStarted ends here, and the screen refreshes to show the new
     * state.
     */
    override fun setupComplete() {
        endProgress()
        fetchDiagnostics()
    }

    /**
     * Failure is handled like success, ending the progress and refreshing so that the diagnostic
     * shows the result.
     */
    override fun setupFailed() {
        endProgress()
        fetchDiagnostics()
    }

    override fun terminating() {
        startProgress()
    }

    /**
     * A non-empty error message is shown and the stored invitation code is kept. Otherwise the
     * code is cleared and the diagnostic is refreshed.
     */
    override fun terminationCompleted(errorMessage: String?) {
        endProgress()
        if (Common.isStringValid(errorMessage)) {
            Common.showAlertDialog(
                this, StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_error_header), errorMessage,
                StringUtil.getLocalizableString(context = this, resourceId = R.string.prompt_back_button),
                null,
                null, null, null,
            )
        } else {
            val prefs = SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true)
            prefs.put("hid_invitation_code", null)
            fetchDiagnostics()
        }
    }

    /**
     * Snapshot of the values shown on screen: nullable card number and external ID plus the log
     * entries passed to the adapter.
     */
    class HIDDiagnostic(var cardNumber: String?, var externalID: String?, var logs: ArrayList<MobileKeysDiagnosticAdapter.MobileKeysDiagnosticLog>)

    /**
     * Intent extra keys that callers use to pass the admin flag and report address to onCreate.
     */
    companion object {
        const val IS_ADMIN = "is_admin"
        const val REPORT_EMAIL_ADDRESS = "report_email"
    }
}
