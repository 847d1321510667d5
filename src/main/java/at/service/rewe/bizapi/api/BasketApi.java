package at.service.rewe.bizapi.api;

import at.service.rewe.bizapi.model.EvaluateBasket;

import retrofit2.Call;

/**
 * The basket is sent as a Gson-serialized JSON body. A null body makes Retrofit throw before
 * sending. The result is untyped, so numbers arrive as Double.
 */
public interface BasketApi {
  /**
   * Evaluates a basket 
   * @param body Body
   * @param correlationId Customer correlation id
   * @return Call&lt;Object&gt;
   */
  @retrofit2.http.POST("api/basket/evaluate")
  Call<Object> basketEvaluate(
          @retrofit2.http.Body EvaluateBasket body, @retrofit2.http.Header("Authorization") String authorization, @retrofit2.http.Header("correlation-id") String correlationId
  );

}
