/*
 * Android ViewModel over AspenRepository, in which each action forwards to the repository and
 * returns its LiveData. Only fetchAccount keeps its result, storing the LiveData in a field so
 * that getAccountResponse, getAccount and loginEnabled can read the latest value synchronously.
 * Those accessors give null or false until fetchAccount has run and its Resource carries data.
 */
package com.tordeno.android.golfer.aspen.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tordeno.android.golfer.api.aspen.AspenRepository;
import com.tordeno.android.golfer.aspen.models.AspenAccount;
import com.tordeno.android.golfer.aspen.models.AspenAccountResponse;
import com.tordeno.android.util.Resource;

import java.math.BigDecimal;

import okhttp3.ResponseBody;

public class AspenViewModel extends ViewModel {

    private final AspenRepository repo;

    /**
     * Set only by fetchAccount; each call replaces it with the LiveData the repository returns.
     */
    private MutableLiveData<Resource<AspenAccountResponse>> accountResponseMutableLiveData;

    public AspenViewModel() {
        repo = new AspenRepository();
    }

    /**
     * Callers may ignore the return and later read the loaded value through the accessors below,
     * so the unused-result warning is suppressed.
     */
    @SuppressWarnings("UnusedReturnValue")
    public MutableLiveData<Resource<AspenAccountResponse>> fetchAccount() {
        accountResponseMutableLiveData = repo.fetchAccount();
        return accountResponseMutableLiveData;
    }

    public MutableLiveData<Resource<ResponseBody>> resetPassword(
            String currentPassword, String newPassword) {
        return repo.resetPassword(currentPassword, newPassword);
    }

    public MutableLiveData<Resource<ResponseBody>> updateDependentSpendingLimit(
            String memberId, BigDecimal newLimit) {
        return repo.updateDependentSpendingLimit(memberId, newLimit);
    }

    /**
     * Checks each link (field, current Resource, its data), so a missing link gives null rather
     * than a NullPointerException.
     */
    public AspenAccountResponse getAccountResponse() {
        if (accountResponseMutableLiveData != null && accountResponseMutableLiveData.getValue() != null &&
                accountResponseMutableLiveData.getValue().data != null) {
            return accountResponseMutableLiveData.getValue().data;
        } else {
            return null;
        }
    }

    public AspenAccount getAccount() {
        AspenAccountResponse asrp = getAccountResponse();
        return asrp != null ? asrp.account : null;
    }

    /**
     * False when nothing has loaded yet, so login stays off by default.
     */
    public boolean loginEnabled() {
        AspenAccountResponse asrp = getAccountResponse();

        return asrp != null && asrp.loginEnabled;
    }
}
