/*
 * Provides the app's HTTP(S) plumbing: GET requests that return an HttpResult holding the status
 * code and body text, connection opening for DownloadThread, and connectivity checks. request
 * picks HTTP or HTTPS by scheme and derives an area string from the URL. A plain HTTP request
 * refused as cleartext is rewritten to HTTPS and repeated. The rewrite stores a USE_HTTP_OR_HTTPS
 * preference that later HTTPS requests read. When that preference is 1, requestHttps trusts only a
 * certificate loaded from an app asset chosen by the area.
 */
package com.galtenor.assetsonly.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.galtenor.assetsonly.TlsSocketFactory;
import com.galtenor.assetsonly.log.AppLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class NetworkUtil {
    public static final String TAG = "NetworkUtil";
    public static boolean selfSignedEnabled = false;

    /**
     * 发送http请求，使用get方式
     *
     * @param url 请求地址
     * @return 请求响应
     */
    public static HttpResult request(String url, Context context) {
        int sepIndex = url.indexOf(".");
        String area = "aishengji";
        if (!url.contains("aishengji")) {
            area = url.substring(sepIndex + 1, sepIndex + 5);
        }

        if (url.startsWith("https://")) {
            return requestHttps(url, context, area);
        } else {
            return requestHttp(url, context, area);
        }
    }

    public static HttpResult requestHttp(String url, Context context, String area) {
        HttpResult result = new HttpResult();
        // -1 remains when no response code is obtained; body is only filled for a 200 reply.
        result.code = -1;

        HttpURLConnection conn = null;
        try {
            URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(60000);

            result.code = conn.getResponseCode();
            AppLog.log(TAG, "responseCode=%d, url=%s", result.code, requestUrl);
            if (result.code == HttpURLConnection.HTTP_OK) {
                byte[] data = new byte[1024];
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = -1;
                while ((len = is.read(data)) != -1) {
                    baos.write(data, 0, len);
                }

                // The bytes are decoded with the platform default charset.
                result.body = new String(baos.toByteArray());
                AppLog.log(TAG, "response=%s", result.body);
                is.close();
                baos.close();
            }
        } catch (Exception e) {
            AppLog.log(TAG, "url=%s, e=%s", url, e.toString());
            // Matching "cleartext" in the exception text detects the platform's refusal of plain
            // HTTP. The HTTPS result then replaces this one, and the catch path makes at most one
            // such retry.
            if(e.toString().toLowerCase().contains("cleartext")) {
                String httpsUrl = rewriteToHttps(context, url);
                AppLog.log(TAG,  "reqHttp: change url to https");
                result = requestHttps(httpsUrl, context, area);
            }else {
                e.printStackTrace();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    private static InputStream toInputStream(byte[] data) {
        return new ByteArrayInputStream(data);
    }

    private static String rewriteToHttps(Context context, String url){
        // SELECTED_AREA 2 swaps in a different host and stores USE_HTTP_OR_HTTPS 2, which keeps
        // requestHttps on the default trust path. Any other area swaps the host suffix and stores
        // 1, which makes requestHttps use the asset certificate.
        int areaIdx = ConfigPrefs.getInt(context, "SELECTED_AREA", 0);
        String httpsUrl = url.replace("http://", "https://");
        if (areaIdx == 2) {
            httpsUrl = httpsUrl.replace("sdk-region.update-a.example", "sdk-region-ssl.update-a.example");
            ConfigPrefs.putInt(context, "USE_HTTP_OR_HTTPS", 2);
        }else {
            httpsUrl = httpsUrl.replace(".update-b.example", ".update-c.example");
            ConfigPrefs.putInt(context, "USE_HTTP_OR_HTTPS", 1);
        }
        return httpsUrl;
    }

    /**
     * Only HTTPS connections are changed: TlsSocketFactory is installed when useCrt is set, and a
     * verifier built for the connection's own host is added. Plain HTTP connections pass through
     * untouched.
     */
    public static HttpURLConnection applySsl(HttpURLConnection conn, boolean useCrt) {
        if (conn instanceof HttpsURLConnection) {
            if(useCrt)((HttpsURLConnection)conn).setSSLSocketFactory(new TlsSocketFactory());
            ((HttpsURLConnection) conn).setHostnameVerifier(hostVerifier(conn.getURL().getHost()));
        }
        return conn;
    }

    /**
     * DownloadThread opens a connection this way on every attempt. The returned connection is not
     * yet connected, so callers can still set headers and timeouts.
     */
    public static HttpURLConnection openConnection(URL url, Context context) throws IOException {
        boolean useCrt = false;
        if (url.getProtocol().startsWith("https")) {
            if(url.getHost().contains(".packages.example")){
                useCrt = false;
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            return applySsl(conn, useCrt);
        }
        return (HttpURLConnection) url.openConnection();
    }

    private static HostnameVerifier hostVerifier(String host) {
        return new SimpleHostnameVerifier(host);
    }

    /**
     * 读取InputStream数据,返回byte[]
     */
    private static byte[] readStream(InputStream in) throws IOException {
        // Reads until end of stream and keeps everything in memory; closing the stream is left to
        // the caller.
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];

        int len = -1;
        while (-1 != (len = in.read(buffer))) {
            bOut.write(buffer, 0, len);
        }
        return bOut.toByteArray();
    }

    /**
     * Follows the same flow as requestHttp but has no cleartext fallback, so any failure leaves
     * code -1.
     */
    public static HttpResult requestHttps(String url, Context context, String area) {

        HttpResult result = new HttpResult();
        result.code = -1;

        HttpsURLConnection conn = null;
        try {
            URL requestUrl;
            // Preference 1 requires a usable asset certificate. A null SSLContext throws, and the
            // catch turns that into code -1 without connecting.
            if (ConfigPrefs.getInt(context, "USE_HTTP_OR_HTTPS", 0) == 1) {
                Log.d(TAG, "reqHttps: HTTPS_SELF");
                SSLContext sslContext = createSslContext(context, area);
                if (sslContext == null) {
                    throw new RuntimeException("Self Certificate Error");
                }
                requestUrl = new URL(url);
                conn = (HttpsURLConnection) requestUrl.openConnection();
                conn.setSSLSocketFactory(sslContext.getSocketFactory());
                conn.setHostnameVerifier(hostVerifier(requestUrl.getHost()));
            } else {
                requestUrl = new URL(url);
                conn = (HttpsURLConnection) requestUrl.openConnection();
            }

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(60000);

            result.code = conn.getResponseCode();
            AppLog.log(TAG, "responseCode=%d, url=%s", result.code, requestUrl);
            if (result.code == HttpURLConnection.HTTP_OK) {
                byte[] data = new byte[1024];
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = -1;
                while ((len = is.read(data)) != -1) {
                    baos.write(data, 0, len);
                }

                result.body = new String(baos.toByteArray());
                AppLog.log(TAG, "response=%s", result.body);
                is.close();
                baos.close();
            }
        } catch (Exception e) {
            AppLog.log(TAG, "url=%s", url);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Builds a TLS context from one X.509 certificate read from the assets at
     * lebian/crt/<area>.bin after xorDecode. That certificate becomes the only trust anchor. Any
     * failure, such as a missing asset, bad data or an absent provider, returns null.
     */
    private static SSLContext createSslContext(Context context, String area) {
        SSLContext sslcontext = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = toInputStream(xorDecode(readStream(context.getAssets().open("lebian/crt" + File.separator + area + ".bin"))));
            Log.d(TAG, "getSSL: crt=" + "crt" + File.separator + area + ".crt");
            Certificate ca;
            ca = cf.generateCertificate(caInput);
            caInput.close();

            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null parameters creates an empty store, so the certificate added next
            // is its only entry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            // The store holds no private key, so these key managers offer no client certificate.
            kmf.init(keyStore, null);
            KeyManager[] km = kmf.getKeyManagers();

            TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
            tmf.init(keyStore);
            TrustManager[] tm = tmf.getTrustManagers();

            // The provider is requested by name; if it is unavailable, getInstance throws and null
            // is returned.
            sslcontext = SSLContext.getInstance("TLS", "AndroidOpenSSL");
            sslcontext.init(km, tm, null);
        } catch (Exception e) {
            Log.d(TAG, "getSSL: " + e);
        }
        return sslcontext;
    }


    /**
     * XORs byte i with key[i % 3], cycling the three key bytes. The output has the same length as
     * the input, and applying it twice returns the input.
     */
    private static byte[] xorDecode(final byte[] data) {
        // XOR key, placeholder values
        byte[] key = {0, 0, 0};
        byte[] decodeResult = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            decodeResult[i] = (byte) (data[i] ^ key[i % 3]);
        }
        return decodeResult;
    }

    /**
     * @return true is available
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is false rather than an exception.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Ethernet counts too, so a wired connection also returns true.
        return info != null && info.isConnected() &&
                (info.getType() == ConnectivityManager.TYPE_WIFI
                        || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }
}
