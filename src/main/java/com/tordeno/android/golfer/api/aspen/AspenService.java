/*
 * Builds Retrofit calls for the Aspen account endpoints without running them; the caller decides
 * whether to enqueue or execute each one. The constructor passes "aspen" and the INTEGRATIONS
 * base-URL type to BaseApiService, then creates the AspenApi proxy from getRetrofit. Each public
 * method turns a path constant into a full URL with endpoint(ApiVersion.v1, ...). Paths that carry
 * query values are filled in with String.format first.
 */
package com.tordeno.android.golfer.api.aspen;

import com.tordeno.android.golfer.api.BaseApiService;
import com.tordeno.android.golfer.api.aspen.models.AspenStatementTransactionsResponse;
import com.tordeno.android.golfer.api.aspen.models.AspenStatementsResponse;
import com.tordeno.android.golfer.aspen.models.AspenAccountResponse;
import com.tordeno.android.golfer.aspen.models.AspenDependentsResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class AspenService extends BaseApiService {

  private final AspenApi api;
  private final String API_ENDPOINT_ACCOUNT                       = "/account";
  private final String API_ENDPOINT_RESET_PWD                     = "/password/reset";
  private final String API_ENDPOINT_STATEMENTS                    = "/account/statements";
  /**
   * The two %s are filled from ints with no padding, so month 3 appears as month=3, not month=03.
   */
  private final String API_ENDPOINT_STATEMENT_TRANSACTIONS        = "/account/transactions?year=%s&month=%s";

  private final String API_ENDPOINT_DEPENDENTS                    = "/account/dependents";
  /**
   * The limit is formatted into this query string and is also sent again in the request body.
   */
  private final String API_ENDPOINT_UPDATE_DSL                    = "/account/update/limit?limit=%s";

  public AspenService() {
    super("aspen", BaseApiService.ApiBaseUrlType.INTEGRATIONS);

    Retrofit retrofit = getRetrofit(true, 120);

    // Create field api
    api = retrofit.create(AspenApi.class);

  }

  private interface AspenApi {

    @GET
    Call<AspenAccountResponse>        account(@Url String url);

    @POST
    Call<ResponseBody>                resetPassword(@Url String url, @Body Map<String, String> password);

    @GET
    Call<AspenStatementsResponse>     statements(@Url String url);

    @GET
    Call<AspenStatementTransactionsResponse>     transactions(@Url String url);

    @GET
    Call<AspenDependentsResponse>     dependents(@Url String url);

    @POST
    Call<ResponseBody>                updateDependentSpendingLimit(@Url String url, @Body Map<String, String> params);

  }





  public Call<AspenAccountResponse>  getAccount() {
    return api.account(endpoint(ApiVersion.v1, API_ENDPOINT_ACCOUNT));
  }

  public Call<ResponseBody>  resetPassword(String currentPwd, String newPwd) {
    Map<String, String> params = new HashMap<>();
    // Sent as the request body under the keys oldPassword and newPassword, serialised by whatever
    // converter getRetrofit set up.
    params.put("oldPassword", currentPwd);
    params.put("newPassword", newPwd);

    return api.resetPassword(endpoint(ApiVersion.v1, API_ENDPOINT_RESET_PWD), params);
  }

  public Call<AspenStatementsResponse>  getStatements() {
    return api.statements(endpoint(ApiVersion.v1, API_ENDPOINT_STATEMENTS));
  }

  public Call<AspenStatementTransactionsResponse>  getStatementTransactions(int year, int month) {
    return api.transactions(endpoint(ApiVersion.v1, String.format(API_ENDPOINT_STATEMENT_TRANSACTIONS, year, month)));
  }

  public Call<AspenDependentsResponse> getDependents() {
    return api.dependents(endpoint(ApiVersion.v1, API_ENDPOINT_DEPENDENTS));
  }

  public Call<ResponseBody> updateDependentSpendingLimit(String cardNumber, BigDecimal limit) {
    Map<String, String> params = new HashMap<>();
    params.put("card_number", cardNumber);
    // limit must be non-null. BigDecimal.toString can produce exponent form, e.g. new
    // BigDecimal("1E+3") prints "1E+3", and the same text goes into the query through %s on the
    // next line.
    params.put("limit", limit.toString());
    return api.updateDependentSpendingLimit(endpoint(ApiVersion.v1, String.format(API_ENDPOINT_UPDATE_DSL, limit)), params);
  }

}
