/*
 * Sends blocking OkHttp requests and tags some of them with the app's package name and a hex SHA-1
 * digest of its first signing certificate. Every call builds its own client with 10-second connect
 * and write timeouts and a 25-second read timeout. The request runs synchronously on the calling
 * thread, and an IOException becomes a printed stack trace and a null result. A returned Response
 * is an open OkHttp response, so the caller must close it.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientHelper {

    /**
     * A new client per call, so no connection pool or cache is shared between requests.
     */
    public static OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .build();
    }

    /** JSON POST with package and signature headers; null when the signature is unavailable. */
    static Response postJson(
            Context context,
            String url,
            String jsonBody) {
        Response response = null;
        try {
            RequestBody body = RequestBody
                    .create(
                            MediaType.parse("application/json"),
                            jsonBody);
            // Computed before any request is built. When it is null, no call is made and null is
            // returned.
            String cert = getSignatureHash(context);
            OkHttpClient client = createClient();
            if (cert != null) {
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("X-Android-Package", context.getPackageName())
                        .addHeader("X-Android-Cert", cert)
                        .build();
                // execute blocks until the response headers arrive. An HTTP error status still
                // yields a Response, not an exception.
                response = client.newCall(request).execute();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return response;
    }

    /** Plain GET without signature headers. */
    static Response get(String url) {
        Response response = null;
        try {
            OkHttpClient client = createClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            response = client.newCall(request).execute();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return response;
    }

    /** GET with package and signature headers; null when the signature is unavailable. */
    static Response getSigned(Context context, String url) {
        Response response = null;
        try {
            String cert = getSignatureHash(context);
            OkHttpClient client = createClient();
            if (cert != null) {
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("X-Android-Package", context.getPackageName())
                        .addHeader("X-Android-Cert", cert)
                        .build();
                response = client.newCall(request).execute();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return response;
    }

    /**
     * Any failure, including an unknown package name, is caught and gives null. Only the first
     * signature is hashed, and a missing or empty signatures array also gives null.
     */
    private static String getSignatureHash(Context context) {
        String hash = null;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info != null
                    && info.signatures != null
                    && info.signatures.length != 0
                    && info.signatures[0] != null) {
                hash = computeSignatureHash(info.signatures[0]);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hash;
    }

    /**
     * Digests the certificate's encoded bytes and hex-encodes the result. A missing digest
     * algorithm or an encoder failure is printed and yields null.
     */
    private static String computeSignatureHash(Signature signature) {
        String hash = null;
        byte[] signatureBytes = signature.toByteArray();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] digest = messageDigest.digest(signatureBytes);
            hash = HashEncoder
                    .getInstance()
                    .getHexEncoder()
                    .encode(digest);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hash;
    }
}
