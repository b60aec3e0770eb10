/*
 * Adds an X-Device-Id header to every outgoing OkHttp request. The device id is a random UUID,
 * created once and kept in encrypted preferences. Requests whose path starts with an entry of
 * ApiHeaders.noAuthPaths go out with only that header. All others carry the stored access token as
 * a bearer token. On a 401, the interceptor takes the shared HttpClient.clientLock and refreshes
 * the tokens at most once per generation, using HttpClient.lastRequestTime as the generation
 * counter, then retries the request once.
 */
package unnamed;

import android.content.Context;

import androidx.security.crypto.EncryptedSharedPreferences;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The interceptor holds no mutable state of its own; refresh coordination lives in static fields
 * of HttpClient.
 */
public final class AuthInterceptor implements Interceptor {
   /**
    * Source of the application context and the current access token, and the place where refreshed
    * tokens are saved.
    */
   public final AppContext tokenStore;

   public AuthInterceptor(AppContext tokenStore) {
      super();
      this.tokenStore = tokenStore;
   }

   /**
    * A null or blank token leaves the request untouched; otherwise header() replaces any existing
    * Authorization value with "Bearer " plus the token.
    */
   public static Request withBearerToken(Request request, String token) {
      return token != null && !StringUtils.isBlank(token) ? request.newBuilder().header("Authorization", "Bearer " + token)
         .build() : request;
   }

   @Override
   public Response intercept(Interceptor.Chain chain) throws IOException {
      Request original = chain.request();
      AppContext store = this.tokenStore;
      Request.Builder builder = original.newBuilder();
      SecurePrefs keyStore = SecurePrefs.INSTANCE;
      Context context = store.appContext;
      EncryptedSharedPreferences prefs = keyStore.getPrefs(context);
      String deviceId = prefs.getString("device_id", null);
      // A blank stored id counts as missing, so it is replaced like an absent one.
      if (deviceId == null || StringUtils.isBlank(deviceId)) {
         deviceId = null;
      }

      if (deviceId == null) {
         // Checked again under the lock so that only one device id is ever created
         synchronized (keyStore) {
            deviceId = keyStore.getPrefs(context).getString("device_id", null);
            if (deviceId != null && StringUtils.isBlank(deviceId)) {
               deviceId = null;
            }

            if (deviceId == null) {
               // The new id is written with apply(), which persists asynchronously, but the value
               // is used for this request straight away.
               deviceId = UUID.randomUUID().toString();
               keyStore.getPrefs(context).edit().putString("device_id", deviceId).apply();
               AppLog.log("SecureKeyStore", "首次生成设备编号");
            }
         }
      }

      // The device header is set before the no-auth check, so exempt paths carry it too.
      Request request = builder.header("X-Device-Id", deviceId).build();
      String path = request.url().encodedPath();
      // Paths that need no token skip the token handling
      Set noAuthPaths = ApiHeaders.noAuthPaths;
      if (!noAuthPaths.isEmpty()) {
         Iterator iterator = noAuthPaths.iterator();

         while(iterator.hasNext()) {
            // The first matching prefix sends the request as it stands, with no token and no 401
            // handling.
            if (StringChecks.startsWith(path, (String)iterator.next(), false)) {
               return chain.proceed(request);
            }
         }
      }

      // Snapshot of the token generation before the first attempt. For example, if the snapshot is
      // 3 and another thread refreshes the tokens to generation 4 while this one waits for the
      // lock, the comparison below reuses the new token instead of spending the refresh token a
      // second time.
      long staleTokenTime = HttpClient.lastRequestTime;

      Response response = chain.proceed(withBearerToken(request, this.tokenStore.getAccessToken()));
      if (response.code() != 401) {
         return response;
      }

      // The 401 response is closed before any retry so that its body and connection are released.
      response.close();
      AppContext tokenStore = this.tokenStore;
      ReentrantLock lock = HttpClient.clientLock;
      // Only one request at a time may check or perform a refresh; the lock is released in the
      // finally block on every path.
      lock.lock();

      String newAccessToken = null;
      try {
         if (HttpClient.lastRequestTime != staleTokenTime) {
            // Another request refreshed the tokens while this one waited for the lock
            newAccessToken = tokenStore.getAccessToken();
         } else {
            String refreshToken = SecurePrefs.INSTANCE.getPrefs(tokenStore.appContext).getString("auth_refresh_token", null);
            if (refreshToken == null || StringUtils.isBlank(refreshToken)) {
               refreshToken = null;
            }

            if (refreshToken != null) {
               try {
                  String json = new JSONObject().put("refresh_token", refreshToken).toString();
                  RequestBody body = RequestBody.Companion.create(json, HttpClient.JSON_MEDIA_TYPE);
                  // The refresh call is executed directly with execute() on HttpRetrier.client,
                  // outside this interceptor chain.
                  Request refreshRequest = new Request.Builder().url("https://api.service.example/auth/refresh").post(body).build();
                  Response resp = HttpRetrier.client.newCall(refreshRequest).execute();

                  String refreshedToken;
                  try {
                     refreshedToken = null;
                     int statusCode = resp.code();
                     // Only a 2xx status is parsed; any other status leaves refreshedToken null,
                     // and the session ends below.
                     if (200 <= statusCode && statusCode < 300) {
                        ResponseBody responseBody = resp.body();
                        String text = responseBody != null ? responseBody.string() : null;
                        // A body that is not valid JSON throws JSONException, which the generic
                        // catch below logs.
                        JSONObject data = new JSONObject(text == null ? "" : text).optJSONObject("data");
                        if (data != null) {
                           String accessToken = data.optString("access_token");
                           if (StringUtils.isBlank(accessToken)) {
                              accessToken = null;
                           }

                           String newRefresh = data.optString("refresh_token");
                           if (StringUtils.isBlank(newRefresh)) {
                              newRefresh = null;
                           }

                           // Tokens are saved and the generation advanced only when both are
                           // non-blank; a reply with just one of them counts as a failure.
                           if (accessToken != null && newRefresh != null) {
                              tokenStore.saveTokens(accessToken, newRefresh, null);
                              // Bumping the counter tells threads waiting on the lock that their
                              // snapshot is stale, so they take the reuse branch.
                              HttpClient.lastRequestTime += 1L;
                              Logger.info("AuthGate", "换牌成功，第 " + HttpClient.lastRequestTime + " 代");
                              refreshedToken = accessToken;
                           }
                        }
                     }
                  } catch (Throwable t) {
                     // The response is closed before the rethrow so that a failure while reading
                     // does not leak it.
                     CloseableUtils.closeFinally(resp, t);
                     throw t;
                  }

                  resp.close();
                  newAccessToken = refreshedToken;
               } catch (CancellationException e) {
                  // Cancellation and I/O errors propagate. Any other exception is only logged, and
                  // the session then ends below.
                  throw e;
               } catch (IOException e) {
                  throw e;
               } catch (Exception e) {
                  Logger.error("AuthGate", "换牌出错：" + e.getClass().getSimpleName());
               }
            }
         }
      } finally {
         lock.unlock();
      }

      // Null here covers a missing refresh token, a non-2xx reply, missing token fields, a logged
      // exception, or a null token after another thread's refresh.
      if (newAccessToken == null) {
         Logger.info("AuthGate", "换牌失败，会话结束，请用户重新登录");
         // Stored tokens are cleared and the optional session-ended callback runs; the request is
         // then sent once more with only the device header.
         SecurePrefs.INSTANCE.clearAuthTokens(tokenStore.appContext);
         final MainActivityAction sessionEndedAction = HttpClient.cachedService;
         if (sessionEndedAction != null) {
            sessionEndedAction.invoke();
         }

         return chain.proceed(request);
      } else {
         // The retry happens only once; its response is returned even if it is another 401.
         return chain.proceed(withBearerToken(request, newAccessToken));
      }
   }
}
