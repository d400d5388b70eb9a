/*
 * Exposes the Aspen account, password, dependents and statement endpoints as LiveData holding
 * Resource states that a UI can observe. Each request method first sets a loading Resource on its
 * LiveData, then enqueues the matching AspenService call, and the callback replaces that value
 * with a success carrying the body or an error carrying a user-facing message. Because setValue is
 * used both before enqueueing and inside the callbacks, callers must invoke these methods on the
 * main thread. Only fetchAccount reuses one LiveData across calls; the other methods return a
 * fresh object per call.
 */
package com.tordeno.android.golfer.api.aspen;

import androidx.lifecycle.MutableLiveData;

import com.tordeno.android.golfer.api.aspen.models.AspenStatementTransactionsResponse;
import com.tordeno.android.golfer.api.aspen.models.AspenStatementsResponse;
import com.tordeno.android.golfer.api.interfaces.statements.Statement;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsAccount;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsProvider;
import com.tordeno.android.golfer.api.requests.StatementsRequest;
import com.tordeno.android.golfer.api.responses.StatementTransactionsResponse;
import com.tordeno.android.golfer.aspen.models.AspenAccountResponse;
import com.tordeno.android.golfer.aspen.models.AspenDependentsResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Resource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the StatementsProvider backed by Aspen, and owns a single AspenService created with
 * the repository.
 */
public class AspenRepository implements StatementsProvider {
  private final AspenService service = new AspenService();
  /**
   * Created lazily and kept for the repository's lifetime, so observers of an earlier fetchAccount
   * result also receive the states of later calls.
   */
  private MutableLiveData<Resource<AspenAccountResponse>> accountMutableLiveData;


  public MutableLiveData<Resource<AspenAccountResponse>> fetchAccount() {

    // A repeat call reuses the same object and resets it to loading; if two requests overlap,
    // whichever callback runs last decides the final value.
    if (accountMutableLiveData == null) {
      accountMutableLiveData = new MutableLiveData<>();
    }

    accountMutableLiveData.setValue(Resource.loading(null));

    service.getAccount().enqueue(new Callback<AspenAccountResponse>() {
      @Override
      public void onResponse(Call<AspenAccountResponse> call, Response<AspenAccountResponse> response) {

        // Four checks must all pass for success: an HTTP 2xx status, a non-null body, the body's
        // own isSuccessful flag, and a non-null account. A 200 reply whose isSuccessful is false
        // therefore ends as the generic account error.
        if (response.isSuccessful() && response.body() != null && response.body().isSuccessful && response.body().account != null) {
          accountMutableLiveData.setValue(Resource.success(response.body()));
        } else {
          accountMutableLiveData.setValue(
              Resource.error("Sorry, could not retrieve your account at this time. Please try again later.", null)
          );
        }

      }

      @Override
      public void onFailure(Call<AspenAccountResponse> call, Throwable t) {
        // Retrofit calls onFailure on network errors and on unexpected exceptions while creating
        // the request or processing the response, so these cases get a shorter message than a
        // server-side rejection.
        accountMutableLiveData.setValue(Resource.error("Sorry, something went wrong", null));
      }
    });

    return accountMutableLiveData;
  }

  /**
   * Success only needs a 2xx status and a non-null body; the body's content is passed through
   * unread, so any server-reported rejection inside a 2xx body still counts as success.
   */
  public MutableLiveData<Resource<ResponseBody>> resetPassword(String oldPassword, String newPassword) {
    MutableLiveData<Resource<ResponseBody>> responseMutableLiveData = new MutableLiveData<>();
    responseMutableLiveData.setValue(Resource.loading(null));

    service.resetPassword(oldPassword, newPassword).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful() && response.body() != null) {
          responseMutableLiveData.setValue(Resource.success(response.body()));
        } else {
          responseMutableLiveData.setValue(Resource.error("Sorry, could not reset password. Please try again later", null));
        }

      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        responseMutableLiveData.setValue(Resource.<ResponseBody>error("Sorry, something went wrong", null));
      }
    });

    return responseMutableLiveData;

  }

  public MutableLiveData<Resource<AspenDependentsResponse>> fetchDependents() {

    MutableLiveData<Resource<AspenDependentsResponse>> responseMutableLiveData = new MutableLiveData<>();
    responseMutableLiveData.setValue(Resource.loading(null));

    service.getDependents().enqueue(new Callback<AspenDependentsResponse>() {
      @Override
      public void onResponse(Call<AspenDependentsResponse> call, Response<AspenDependentsResponse> response) {

        if (response.isSuccessful() && response.body() != null) {
          // A null or empty dependents list is reported as an error, so observers can tell "no
          // dependents" from a failed request only by the message text.
          if (response.body().dependents != null && response.body().dependents.size() > 0) {
              responseMutableLiveData.setValue(Resource.success(response.body()));
          } else {
            responseMutableLiveData.setValue(Resource.error("You have no dependents.", null));
          }
        } else {
          responseMutableLiveData.setValue(Resource.error("Sorry, could not retrieve dependents. Please try again later", null));
        }

      }

      @Override
      public void onFailure(Call<AspenDependentsResponse> call, Throwable t) {
        responseMutableLiveData.setValue(Resource.<AspenDependentsResponse>error("Sorry, something went wrong", null));
      }
    });

    return responseMutableLiveData;

  }

  /**
   * Like resetPassword, success only needs a 2xx status and a non-null body, and the raw body is
   * passed on unparsed.
   */
  public MutableLiveData<Resource<ResponseBody>> updateDependentSpendingLimit(String cardNumber, BigDecimal limit) {

    MutableLiveData<Resource<ResponseBody>> resourceMutableLiveData = new MutableLiveData<>();
    resourceMutableLiveData.setValue(Resource.loading(null));

    service.updateDependentSpendingLimit(cardNumber, limit).enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (response.isSuccessful() && response.body() != null) {
          resourceMutableLiveData.setValue(Resource.success(response.body()));
        } else {
          resourceMutableLiveData.setValue(Resource.<ResponseBody>error("Sorry, could not update dependent spending limit", null));
        }

      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        resourceMutableLiveData.setValue(Resource.<ResponseBody>error("Sorry, something went wrong", null));
      }
    });

    return resourceMutableLiveData;
  }

  @Override
  public MutableLiveData<Resource<ArrayList<StatementsAccount>>> fetchAccounts(final StatementsRequest.Accounts request) {

    MutableLiveData<Resource<ArrayList<StatementsAccount>>> accountsLiveData = new MutableLiveData<>();

    // No request is made and the argument is ignored: the LiveData already holds a success with an
    // empty list when returned, so observers never see a loading state from this provider.
    accountsLiveData.setValue(Resource.success(new ArrayList<StatementsAccount>()));

    return accountsLiveData;
  }

  /**
   * Get the account's statements from the Aspen API
   * @param request statements request (not used by this provider)
   * @return observable object from which the status as well as the api payload can be read
   */
  @Override
  public MutableLiveData<Resource<ArrayList<? extends Statement>>> fetchStatements(final StatementsRequest.Statements request) {

    MutableLiveData<Resource<ArrayList<? extends Statement>>> statementsLiveData = new MutableLiveData<>();
    statementsLiveData.setValue(Resource.<ArrayList<? extends Statement>>loading(null));

    Calendar currentCal    = Calendar.getInstance();

    // Fetch statements
    service.getStatements().enqueue(new Callback<AspenStatementsResponse>() {
      @Override
      public void onResponse(Call<AspenStatementsResponse> call, Response<AspenStatementsResponse> response) {
        if (response.isSuccessful() && response.body() != null) {

          // An empty statements list becomes an error rather than a success with no items.
          if (response.body().statements != null && response.body().statements.size() > 0) {
            // The body's list is handed straight to the Resource without copying or converting.
            statementsLiveData.setValue(Resource.<ArrayList<? extends Statement>>success(response.body().statements));
          } else {
            statementsLiveData.setValue(Resource.<ArrayList<? extends Statement>>error("No statements found", null));
          }
        } else {
          statementsLiveData.setValue(Resource.<ArrayList<? extends Statement>>error("Sorry, something went wrong", null));
        }

      }

      @Override
      public void onFailure(Call<AspenStatementsResponse> call, Throwable t) {
        statementsLiveData.setValue(Resource.<ArrayList<? extends Statement>>error("Sorry, something went wrong", null));
      }
    });

    return statementsLiveData;
  }


  @Override
  public MutableLiveData<Resource<StatementTransactionsResponse>> fetchStatementTransactions(final StatementsRequest.TransactionItems request) {

    final MutableLiveData<Resource<StatementTransactionsResponse>> itemsLiveData = new MutableLiveData<>();
    itemsLiveData.setValue(Resource.<StatementTransactionsResponse>loading(null));

    Calendar cal = Calendar.getInstance();
    // request.date must be non-null, because Calendar.setTime reads its time value.
    cal.setTime(request.date);

    // Calendar.MONTH counts from zero, so the +1 turns it into a calendar month number: a date in
    // March has MONTH 2, and month=3 is sent.
    service.getStatementTransactions(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1).enqueue(new Callback<AspenStatementTransactionsResponse>() {
      @Override
      public void onResponse(Call<AspenStatementTransactionsResponse> call, Response<AspenStatementTransactionsResponse> response) {
        if (response.isSuccessful() && response.body() != null) {
          AspenStatementTransactionsResponse aspenStatementTransactionsResponse = response.body();
          // A statement counts as found when it has at least one transaction or a PDF string that
          // passes Common.isStringValid, so a PDF-only statement still succeeds.
          if (
              (aspenStatementTransactionsResponse.transactions != null && aspenStatementTransactionsResponse.transactions.size() > 0)
                  || (aspenStatementTransactionsResponse.pdf != null && Common.isStringValid(aspenStatementTransactionsResponse.pdf.pdfBase))
          ) {

            StatementTransactionsResponse res = new StatementTransactionsResponse();
            // items can be null or empty here when the PDF alone satisfied the check above.
            res.items = aspenStatementTransactionsResponse.transactions;
            // res.pdf is assigned only when the pdf object is present; otherwise it keeps whatever
            // StatementTransactionsResponse initialises it to.
            if (aspenStatementTransactionsResponse.pdf != null) {
              res.pdf = aspenStatementTransactionsResponse.pdf.pdfBase;
            }
            itemsLiveData.setValue(Resource.success(res));
          } else {
            itemsLiveData.setValue(Resource.<StatementTransactionsResponse>error("No items for this statement.", null));
          }
        } else {
          itemsLiveData.setValue(Resource.<StatementTransactionsResponse>error("Could not retrieve statement at this time. Please try again later.", null));
        }
      }

      @Override
      public void onFailure(Call<AspenStatementTransactionsResponse> call, Throwable t) {
        itemsLiveData.setValue(Resource.<StatementTransactionsResponse>error("Could not retrieve statement at this time. Please try again later.", null));
      }
    });


    return itemsLiveData;
  }

}
