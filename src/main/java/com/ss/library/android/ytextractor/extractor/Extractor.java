/*
 * Base for a single JSON HTTP request whose response is turned into a value of type T. A subclass
 * supplies the URL, optionally the HTTP method, and onFetched, which converts the JSON response.
 * Callers set values with putParam and then call execute. execute sends the fixed defaults plus
 * those values, with fixed client headers, and clears the values afterwards so each call starts
 * fresh. Request failures are printed and rethrown.
 */
package com.ss.library.android.ytextractor.extractor;

import com.github.kittinunf.fuel.Fuel;
import com.github.kittinunf.fuel.core.FuelError;
import com.github.kittinunf.fuel.core.Method;
import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.fuel.json.FuelJsonKt;
import com.github.kittinunf.result.Result;
import com.ss.library.android.ytextractor.parser.Parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.Charsets;

import org.json.JSONObject;

public abstract class Extractor<T, P extends Parser<T>> {
   /**
    * Sent with every request, ahead of params; execute never clears them.
    */
   private final List<Pair<String, Object>> defaultParams;
   /**
    * Per-call values holding one entry per key, kept by putParam and cleared by execute after a
    * successful fetch.
    */
   private List<Pair<String, Object>> params;

   public Extractor() {
      this.defaultParams = CollectionsKt.mutableListOf(TuplesKt.<String, Object>to("pbj", 1));
      this.params = new ArrayList<>();
   }

   private final T fetch() {
      try {
         String url = this.getUrl();
         Map<String, String> headers = MapsKt.mapOf(
               TuplesKt.to("X-YouTube-Client-Name", "1"),
               TuplesKt.to("X-YouTube-Client-Version", "2.20200328.06.01"),
               TuplesKt.to("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:68.0) Gecko/20100101 Firefox/68.0"),
               TuplesKt.to("Accept-Language", "en"));
         // No parameters are passed here; they are attached below according to the method.
         Request request = Fuel.INSTANCE.request(this.getHttpMethod(), url, null);
         if (this.getHttpMethod() == Method.GET) {
            request.setParameters(CollectionsKt.plus(this.defaultParams, this.params));
         } else {
            // Non-GET requests send the parameters as a JSON body
            Map<String, Object> map = MapsKt.toMap(CollectionsKt.plus(this.defaultParams, this.params));
            String body = new JSONObject(map).toString();
            request.body(body, Charsets.UTF_8);
         }

         // responseJson runs the request synchronously; the third element of the returned triple
         // is the success-or-failure Result.
         Result<FuelJson, FuelError> result = FuelJsonKt.responseJson(request.header(headers)).getThird();
         if (result instanceof Result.Success) {
            return this.onFetched((FuelJson) ((Result.Success) result).getValue());
         }
         if (result instanceof Result.Failure) {
            FuelError error = (FuelError) ((Result.Failure) result).getError();
            error.printStackTrace();
            throw error;
         }
         // Only reached if the Result is neither Success nor Failure.
         throw new NoWhenBranchMatchedException();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Checks only the per-call params, not defaultParams.
    */
   public final boolean containParam(String key) {
      for (Pair<String, Object> param : this.params) {
         if (key.equals(param.getFirst())) {
            return true;
         }
      }
      return false;
   }

   /**
    * params are cleared only when fetch returns; if it throws, they stay set for the next call.
    */
   public final T execute() {
      T result = this.fetch();
      this.params.clear();
      return result;
   }

   public Method getHttpMethod() {
      return Method.GET;
   }

   protected abstract P getParser();

   public abstract String getUrl();

   public abstract T onFetched(FuelJson json);

   /**
    * Replaces an existing key in place, keeping its position. For example, putParam("a",1),
    * putParam("b",2), putParam("a",3) leaves [(a,3),(b,2)].
    */
   protected final void putParam(String key, Object value) {
      int index = -1;
      for (int i = 0; i < this.params.size(); i++) {
         if (key.equals(this.params.get(i).getFirst())) {
            index = i;
            break;
         }
      }

      if (index < 0) {
         this.params.add(TuplesKt.to(key, value));
      } else {
         this.params.set(index, TuplesKt.to(key, value));
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      // The erased cast rethrows the original throwable unchanged, whether checked or unchecked.
      throw (E) thrown;
   }
}
