/*
 * Sends the app's HTTP requests through one shared xUtils HttpUtils client. getInstance creates
 * that client once, with a 15 s timeout, no response cache and an SSL socket factory that trusts
 * the certificate bundled in the assets. It must run before any instance method, since those use
 * httpUtils and handlers without null checks. Each send first calls prepareCookies (request does
 * so only when withCookies is true) to bind the shared CookieStoreManager store to the client. It
 * then cancels whatever is tracked under the same identify and records the new handle, so one
 * identify tracks at most one request. syncCookies and clearCookies persist or wipe that store.
 */
package com.rentavo.jobtones.net;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.jobtones.utils.FileUtil;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpManager
{

    /**
     * Prefix for every request URL except the one passed to get(). It is joined by plain string
     * concatenation, so "a/" + "b" gives "a/b" but "a" + "b" gives "ab". It is separate from
     * BASE_URL, and this class never assigns it.
     */
    public static String baseUrl;
    /** The server the app talks to, from the one setting in the app's resources. */
    public static final String BASE_URL = JobTunesApplication.getInstance().getString(R.string.server_url);
    /**
     * Null until the first getInstance call.
     */
    private static HttpUtils httpUtils = null;
    /**
     * Holds no state of its own; all state is in the static fields, so every caller shares one
     * client and one handler map.
     */
    private static HttpManager instance = new HttpManager();
    /**
     * Maps a caller-chosen identify to the handle of the last request sent under it. Entries are
     * removed only by cancel or cancelAll, so finished requests keep theirs.
     */
    private static HashMap<String, HttpHandler> handlers = null;

    private HttpManager()
    {

    }

    /**
     * Only the first call uses context, to read the certificate asset; later calls return the same
     * instance unchanged. The class lock keeps two threads from building two clients.
     */
    public static HttpManager getInstance(Context context)
    {
        synchronized (HttpManager.class)
        {
            if (httpUtils == null)
            {
                httpUtils = new HttpUtils(15000);
                // With an expiry of 0, xUtils does not serve GET responses from its cache.
                httpUtils.configCurrentHttpCacheExpiry(0);//禁用缓存

                //SSL证书
                try
                {
                    // If the asset cannot be opened, the exception is printed and the client keeps
                    // its default SSL setup.
                    InputStream cert = context.getApplicationContext().getAssets().open("api.rentavo.com.cer");
                    SSLSocketFactory socketFactory = createSslSocketFactory(cert);
                    httpUtils.configSSLSocketFactory(socketFactory);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            if (handlers == null)
            {
                handlers = new HashMap<>();
            }

        }


        return instance;
    }

    /**
     * 将单个键值对转换为Json字符串.
     */
    public static String encodeParam(String key, String value)
    {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return StringUtil.toJsonString(map);
    }

    /**
     * 构建HTTPs SSLSocketFactory.
     *
     * @param certificates 证书
     */
    private static SSLSocketFactory createSslSocketFactory(InputStream... certificates)
    {
        SSLSocketFactory sslSocketFactory = null;

        try
        {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initialises an empty store; setCertificateEntry would throw on a store
            // that was never loaded.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : certificates)
            {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificate));
                try
                {
                    // Each stream is closed once it has been parsed; a failed close is ignored.
                    if (certificate != null)
                        certificate.close();
                }
                catch (IOException e)
                {
                }
            }

            sslSocketFactory = new SSLSocketFactory(keyStore);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    /**
     * Cancels every tracked request and then empties the map; clearing after the loop avoids
     * changing the map while it is being iterated.
     */
    public void cancelAll()
    {
        for (Map.Entry<String, HttpHandler> entry : handlers.entrySet())
        {
            String identify = entry.getKey();
            handlers.get(identify).cancel();
        }
        handlers.clear();
    }

    public void cancel(String identify)
    {
        // An unknown identify is a no-op.
        HttpHandler handler = handlers.get(identify);

        if (handler != null)
        {
            handler.cancel();
            handlers.remove(identify);
        }
    }

    /**
     * @param skipNonce 为false时在URL后追加随机参数
     */
    public void getWithNonce(String identify, int debugTag, final String urlSuffix, boolean skipNonce, RequestCallBack<String> callBack)
    {
        // A null urlSuffix sends nothing, and callBack is not called.
        if (urlSuffix != null)
        {
            String url = HttpManager.baseUrl + urlSuffix;
            if (!skipNonce)
            {//请求数据时防止被缓存,将URL生成不同的请求
                // A random int makes each URL differ: "/jobs" becomes "/jobs?xxx=123" and
                // "/jobs?page=2" becomes "/jobs?page=2&xxx=-45". The value can be negative because
                // nextInt covers all ints.
                url = (url.contains("?")) ? url + "&xxx=" + new Random().nextInt() : url + "?xxx=" + new Random().nextInt();
            }

            prepareCookies();

            RequestParams params = new RequestParams();
            // Cancelling first drops any earlier request under this identify before its map entry
            // is overwritten.
            cancel(identify);
            HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
            handlers.put(identify, httpHandler);
        }
    }

    /**
     * @param urlSuffix 完整的请求地址,不拼接baseUrl
     **/
    public void get(String identify, final String urlSuffix, RequestCallBack<String> callBack)
    {
        if (urlSuffix != null)
        {
            // Same flow as getWithNonce, but urlSuffix is the whole URL: baseUrl is not prepended
            // and no nonce is added.
            String url = urlSuffix;

            prepareCookies();

            RequestParams params = new RequestParams();
            cancel(identify);
            HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
            handlers.put(identify, httpHandler);
        }
    }

    /**
     * Android上传图片
     */
    public synchronized void uploadImage(boolean withCookies, String identify, int debugTag, final String urlSuffix, List<NameValuePair> sourceParams, final String tempPath, RequestCallBack<String> callBack)
    {
        // If a step before sending throws, no request is sent and callBack hears the failure.
        try
        {
            // The method is synchronized on the single instance, so only one upload at a time runs
            // the compress and watermark steps. Those steps read and write the fixed paths
            // TEMP_COMPRESS_PATH and WATERMARK_PATH.
            prepareCookies();

            RequestParams params = new RequestParams();

            if (sourceParams != null && sourceParams.size() != 0)
            {
                params.addBodyParameter(sourceParams);
            }
            // tempPath is only handed to compressImage; the watermark step decodes
            // Constant.TEMP_COMPRESS_PATH, so that file must exist by then.
            ImageUtil.compressImage(tempPath);
            /**加上水印后保存*/
            FileUtil.saveBitmap(
                    Constant.WATERMARK_PATH,
                    ImageUtil.addWatermark(BitmapFactory.decodeFile(Constant.TEMP_COMPRESS_PATH),
                            ((BitmapDrawable) JobTunesApplication.getInstance().getResources().getDrawable(R.drawable.watermark)).getBitmap()));
            /**添加到参数*/
            params.addBodyParameter("file", new File(Constant.WATERMARK_PATH));

            // The watermarked file at WATERMARK_PATH is what gets attached; the file at tempPath
            // itself is not.
            cancel(identify);
            HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, baseUrl + urlSuffix, params, callBack);
            handlers.put(identify, httpHandler);
        }
        catch (Exception e)
        {
            callBack.onFailure(new HttpException(e), e.getMessage());
        }
    }

    /**
     * Same pipeline and locking as uploadImage. isWaterMark picks which processed file is sent:
     * WATERMARK_PATH after stamping, or TEMP_COMPRESS_PATH straight from compression.
     */
    public synchronized void uploadImageOptional(boolean withCookies, String identify, int debugTag, final String urlSuffix, List<NameValuePair> sourceParams, final String tempPath, boolean isWaterMark, RequestCallBack<String> callBack)
    {
        try
        {
            prepareCookies();

            RequestParams params = new RequestParams();

            if (sourceParams != null && sourceParams.size() != 0)
            {
                params.addBodyParameter(sourceParams);
            }

            ImageUtil.compressImage(tempPath);
            if (isWaterMark)
            {
                /**加上水印后保存*/
                FileUtil.saveBitmap(
                        Constant.WATERMARK_PATH,
                        ImageUtil.addWatermark(BitmapFactory.decodeFile(Constant.TEMP_COMPRESS_PATH),
                                ((BitmapDrawable) JobTunesApplication.getInstance().getResources().getDrawable(R.drawable.watermark)).getBitmap()));
                params.addBodyParameter("file", new File(Constant.WATERMARK_PATH));
            }
            else
            {
                params.addBodyParameter("file", new File(Constant.TEMP_COMPRESS_PATH));
            }

            cancel(identify);
            HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, baseUrl + urlSuffix, params, callBack);
            handlers.put(identify, httpHandler);
        }
        catch (Exception e)
        {
            callBack.onFailure(new HttpException(e), e.getMessage());
        }
    }

    /**
     * A null method picks POST when sourceJsonParams is set and GET otherwise; that GET goes out
     * without params, so the Content-Type header is not sent. With an explicit method the header
     * is sent every time, and a body only when JSON is given. An exception here is swallowed and
     * callBack is not told.
     */
    public void request(boolean withCookies, String identify, HttpRequest.HttpMethod method, final String urlSuffix, String sourceJsonParams, RequestCallBack<String> callBack)
    {
        try
        {
            // With withCookies false prepareCookies is skipped, so if this is the first request, saved
            // cookies have not been restored yet.
            if (withCookies)
            {
                prepareCookies();
            }

            RequestParams params = new RequestParams();
            params.addHeader("Content-Type", "application/json;charset=utf-8");

            if (method == null)
            {
                if (sourceJsonParams != null)
                {
                    // The JSON is encoded as UTF-8 bytes to match the charset named in the header.
                    params.setBodyEntity(new StringEntity(sourceJsonParams, "UTF-8"));

                    cancel(identify);
                    HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, baseUrl + urlSuffix, params, callBack);
                    handlers.put(identify, httpHandler);
                }
                else
                {
                    cancel(identify);
                    HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, baseUrl + urlSuffix, callBack);
                    handlers.put(identify, httpHandler);
                }
            }
            else
            {
                if (sourceJsonParams != null)
                {
                    params.setBodyEntity(new StringEntity(sourceJsonParams, "UTF-8"));
                }

                cancel(identify);
                HttpHandler httpHandler = httpUtils.send(method, baseUrl + urlSuffix, params, callBack);
                handlers.put(identify, httpHandler);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Points the shared CookieStoreManager store at the client's live cookie store and writes its
     * cookies to the cache, so prepareCookies can restore them after a restart.
     */
    public void syncCookies()
    {
        DefaultHttpClient mHttpClient = (DefaultHttpClient) httpUtils.getHttpClient();

        // Once the store is set here, later prepareCookies calls see it as non-null and skip the
        // restore.
        CookieStoreManager.cookieStore = mHttpClient.getCookieStore();
        try
        {
            CookieStoreManager.saveCookies();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }

    /**
     * Android上传文件.
     */
    public synchronized void uploadFile(boolean withCookies, String identify, int debugTag, final String urlSuffix, List<NameValuePair> sourceParams, final String filePath, RequestCallBack<String> callBack)
    {
        try
        {
            prepareCookies();

            RequestParams params = new RequestParams();

            if (sourceParams != null && sourceParams.size() != 0)
            {
                params.addBodyParameter(sourceParams);
            }

            // The file at filePath is attached as it is, under the same "file" field the image
            // uploads use; failures before sending go to callBack.onFailure.
            params.addBodyParameter("file", new File(filePath));

            cancel(identify);
            HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, baseUrl + urlSuffix, params, callBack);
            handlers.put(identify, httpHandler);
        }
        catch (Exception e)
        {
            callBack.onFailure(new HttpException(e), e.getMessage());
        }
    }

    /**
     * 清除Cookies.
     */
    public void clearCookies()
    {
        DefaultHttpClient mHttpClient = (DefaultHttpClient) httpUtils.getHttpClient();

        // Empties the client's store, then, through clearSavedCookies, the shared store and the
        // cached copy; after prepareCookies has run, the two stores are the same object.
        mHttpClient.getCookieStore().clear();

        CookieStoreManager.clearSavedCookies();
    }

    /**
     * 准备好Cookies(每次请求是都需要调用,发送请求时自动绑定在头部)
     */
    public void prepareCookies()
    {
        // On the first call, the client's store is emptied, adopted as the shared store and
        // refilled from the cache, such as a session cookie saved before a restart; later calls
        // skip this and only rebind.
        if (CookieStoreManager.cookieStore == null)
        {
            DefaultHttpClient mHttpClient = (DefaultHttpClient) httpUtils.getHttpClient();

            mHttpClient.getCookieStore().clear();
            CookieStoreManager.cookieStore = mHttpClient.getCookieStore();
            CookieStoreManager.restoreCookies();
        }

        // The shared store is rebound on every request, so the client sends its cookies and
        // records new ones there.
        httpUtils.configCookieStore(CookieStoreManager.cookieStore);
    }
}
