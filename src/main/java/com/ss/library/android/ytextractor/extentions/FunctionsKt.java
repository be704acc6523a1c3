/*
 * Helpers that turn fragments of YouTube-style JSON into plain values: durations into
 * milliseconds, text objects into plain or HTML strings, and navigation endpoints into links.
 * extractText reads either a single simpleText value or joins a runs array. In HTML mode, each run
 * that carries a navigationEndpoint goes through getUrlFromNavigationEndpoint and is wrapped in an
 * anchor when that yields a non-empty link. Checked exceptions from the JSON and decoding calls
 * are rethrown unchanged through sneakyThrow.
 */
package com.ss.library.android.ytextractor.extentions;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FunctionsKt {
   /**
    * Worked example: "1:02:03" reversed is [03, 02, 1], giving 3*1000 + 2*1000*60 + 1*1000*3600 =
    * 3,723,000. "2:05" is padded to [0, 2, 05] and gives 125,000. A part that is not an integer,
    * including an empty string, makes parseInt throw NumberFormatException.
    */
   public static final long convertTimeStringToMillisecond(String string) {
      int index = 0;
      List<String> parts = StringsKt.split(string, new String[]{":"}, false, 0);
      // Pad "mm:ss" to "h:mm:ss" and walk from seconds upwards
      Iterable<String> reversedParts = CollectionsKt.reversed(
            parts.size() < 3 ? CollectionsKt.plus(CollectionsKt.listOf("0"), parts) : parts);
      long millis = 0L;
      for (String part : reversedParts) {
         // index is the power of 60 for the current position: 0 for seconds, 1 for minutes, 2 for
         // hours.
         millis += (long) (Integer.parseInt(part) * 1000 * (int) Math.pow(60.0, index));
         index++;
      }
      return millis;
   }

   public static final String extractText(JSONObject obj) {
      return extractText(obj, false);
   }

   /**
    * Endpoints are tried in a fixed order: urlEndpoint, browseEndpoint, watchEndpoint, then
    * searchEndpoint. A urlEndpoint rejected below falls through to the next kinds. The result is
    * null only when none of them yields a value.
    */
   public static final String getUrlFromNavigationEndpoint(JSONObject navigationEndpoint) {
      try {
         String url = null;
         JSONObject urlEndpoint = navigationEndpoint.optJSONObject("urlEndpoint");
         if (urlEndpoint != null) {
            url = urlEndpoint.getString("url");
            if (StringsKt.startsWith(url, "/redirect?", false)) {
               // Redirect links carry the real target in the "q" query parameter
               String queryParameter = Uri.parse("https://example.com" + url).getQueryParameter("q");
               if (queryParameter != null) {
                  url = URLDecoder.decode(queryParameter, "UTF-8");
               } else {
                  url = null;
               }
            }
            // A redirect's target must be a web link too
            if (url != null && !StringsKt.startsWith(url, "http", false)) {
               url = null;
            }
         }

         if (url == null) {
            JSONObject browseEndpoint = navigationEndpoint.optJSONObject("browseEndpoint");
            if (browseEndpoint != null) {
               String canonicalBaseUrl = browseEndpoint.optString("canonicalBaseUrl", "");
               String browseId = browseEndpoint.optString("browseId", "");
               if (StringsKt.startsWith(browseId, "UC", false)) {
                  url = "https://www.youtube.com/channel/" + browseId;
               } else {
                  if (canonicalBaseUrl.length() <= 0) {
                     // This throws instead of falling through to the watch and search endpoints.
                     throw new ContentExtractingException("canonicalBaseUrl is null and browseId is not a channel ("
                           + browseEndpoint + ")", null);
                  }
                  url = "https://www.youtube.com/" + StringsKt.removePrefix(canonicalBaseUrl, "/");
               }
            }
         }

         if (url == null) {
            JSONObject watchEndpoint = navigationEndpoint.optJSONObject("watchEndpoint");
            if (watchEndpoint != null) {
               StringBuilder builder = new StringBuilder()
                     .append("https://www.youtube.com/watch?v=")
                     .append(watchEndpoint.optString("videoId"));
               String playlistId = watchEndpoint.optString("playlistId", "");
               if (playlistId.length() > 0) {
                  builder.append("&list=").append(playlistId);
               }
               String startTimeSeconds = watchEndpoint.optString("startTimeSeconds", "");
               if (startTimeSeconds.length() > 0) {
                  builder.append("&t=").append(startTimeSeconds);
               }
               return builder.toString();
            }
         }

         if (url != null) {
            return url;
         }

         JSONObject searchEndpoint = navigationEndpoint.optJSONObject("searchEndpoint");
         String query = null;
         if (searchEndpoint != null) {
            query = searchEndpoint.getString("query");
         }
         // With no known endpoint there is no link
         return query == null ? null : "app://search?query=" + query;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final String removeNonDigitCharacter(String string) {
      // Strips every non-digit, e.g. "1,234 views" becomes "1234".
      return new Regex("\\D+").replace(string, "");
   }

   /**
    * With html false, runs are joined as raw text. With html true, the text is escaped and linked
    * runs become anchors.
    */
   public static final String extractText(JSONObject obj, boolean html) {
      try {
         // simpleText takes priority. Without it, runs is required, and getJSONArray throws
         // JSONException, which is rethrown, when it is absent.
         String text = (String) ExtensionsKt.getChains(obj, "simpleText");
         if (text == null) {
            StringBuilder stringBuilder = new StringBuilder();
            JSONArray runs = obj.getJSONArray("runs");
            Iterator<JSONObject> iterator = ExtensionsKt.iterator(runs);
            while (iterator.hasNext()) {
               JSONObject textPart = iterator.next();
               String partText = textPart.getString("text");
               if (html && textPart.has("navigationEndpoint")) {
                  String url = getUrlFromNavigationEndpoint(textPart.getJSONObject("navigationEndpoint"));
                  if (url != null && url.length() > 0) {
                     // Both the link and the visible text are escaped, so quotes or angle brackets
                     // in either cannot break the anchor markup.
                     stringBuilder.append("<a href=\"" + TextUtils.htmlEncode(url) + "\">" + TextUtils.htmlEncode(partText) + "</a>");
                     continue;
                  }
               }
               stringBuilder.append(html ? TextUtils.htmlEncode(partText) : partText);
            }
            text = stringBuilder.toString();
            if (html) {
               // These replacements run after escaping, so the inserted <br/> and &nbsp; are not
               // escaped themselves. Each pair of spaces becomes " &nbsp;" so that HTML rendering
               // keeps the spacing.
               text = StringsKt.replace(StringsKt.replace(text, "\n", "<br/>", false), "  ", " &nbsp;", false);
            }
         } else if (html) {
            // A simpleText value is only escaped; its newlines and double spaces are left as they
            // are.
            text = TextUtils.htmlEncode(text);
         }
         return text;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown as is. The
      // RuntimeException return type lets callers write "throw sneakyThrow(...)".
      throw (T) thrown;
   }
}
