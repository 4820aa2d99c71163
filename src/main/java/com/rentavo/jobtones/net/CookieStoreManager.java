/*
 * Keeps one Apache CookieStore in a static field and copies its cookies to and from the CacheDatas
 * store under the key "cache_cookie", so a session can survive a restart. Every method is a no-op
 * while cookieStore is null; HttpManager assigns it from the HTTP client in prepareCookies or
 * syncCookies.
 */
package com.rentavo.jobtones.net;

import com.rentavo.jobtones.common.CacheDatas;
import com.rentavo.jobtones.entity.version2.CookieEntity;
import com.rentavo.jobtones.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

public class CookieStoreManager
{

    public static CookieStore cookieStore = null;//Cookie管理器

    /**
     * 保存cookies到本地缓存
     */
    public static void saveCookies()
    {
        if (cookieStore != null)
        {
            List<Cookie> cookies = cookieStore.getCookies();
            // With no cookies nothing is written, so an older cached list stays in place.
            if (!ToolUtil.isEmpty(cookies))
            {
                List<CookieEntity> cookieEntityList = new ArrayList<>();
                for (Cookie cookie : cookies)
                {
                    // Only name, value, version, domain and path go into the cached copy.
                    CookieEntity cookieEntity = new CookieEntity(cookie.getName(), cookie.getValue(), cookie.getVersion(), cookie.getDomain(), cookie.getPath());

                    cookieEntityList.add(cookieEntity);
                }

                CacheDatas.putList("cache_cookie", cookieEntityList);
            }
        }
    }

    /**
     * 清除本地缓存的cookie
     */
    public static void clearSavedCookies()
    {
        if (cookieStore != null)
        {
            cookieStore.clear();
            // Both the live store and its cached copy are emptied.
            CacheDatas.removeObject("cache_cookie");
        }
    }

    /**
     * 恢复缓存中的cookies
     */
    public static void restoreCookies()
    {
        if (cookieStore != null)
        {
            List<CookieEntity> cookies = CacheDatas.getList("cache_cookie");
            // An empty or absent cache leaves the store as it is; otherwise the store's contents
            // are replaced by the cached list, not merged with it.
            if (!ToolUtil.isEmpty(cookies))
            {
                //清除cookie
                cookieStore.clear();
                //恢复cookie
                for (CookieEntity c : cookies)
                {
                    BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
                    cookie.setVersion(c.getVersion());
                    cookie.setDomain(c.getDomain());
                    cookie.setPath(c.getPath());
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }

}
