/*
 * Starts downloads requested by a WebView through DownloadFile, first adding a URL-encoded
 * studentAppToken query parameter when the address is root-relative or its host matches the server
 * in URLtag.IP. CryptLib is created on first use and kept, and a failed creation or a null token
 * leaves the URL unchanged.
 */
package com.renreTia.WebActivity.model.downloadListener;

import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.renreTia.DownloadFile.impl.DownloadFile;
import com.renreTia.Encryption.CryptLib;

import java.net.URLEncoder;

/**
 * 当H5页面中的地址点击下载时，在应用内下载
 */
public class WebDownloadListener implements DownloadListener
{
	DownloadFile downloadFile = null;
	CryptLib cryptLib;
	Context context;
	public WebDownloadListener(Context context){
		this.context = context;
	}

	@Override
	public void onDownloadStart( String urlString,  String userAgent,  String contentDisposition,  String mimetype,
								long contentLength)
	{
		if(downloadFile ==null)
			downloadFile = new DownloadFile();
		// Without a context the download is dropped.
		if (context == null)
			return;
		final String url = appendToken(urlString);
		downloadFile.onWebViewDownloadStart(url, contentDisposition, contentLength, context);
	}


	/**
	 * 为本应用服务器的URL附加 studentAppToken 参数
	 *
	 * @param url 原始地址
	 * @return 附加令牌之后的地址；无法获取令牌时返回原地址
	 */
	private String appendToken(String url)
	{
		if (url == null)
			return null;
		if (cryptLib == null)
		{
			try
			{
				cryptLib = new CryptLib();
			}
			catch (Exception e)
			{
				// 创建失败时不附加令牌
			}
		}
		// "/files/a.pdf" qualifies directly, while "//host/x" is protocol-relative and must pass
		// the host check.
		if ((url.indexOf("/") == 0 && !url.startsWith("//")) || isAppServerUrl(url))
		{
			if (cryptLib != null)
			{
				String token = cryptLib.GetHttpHeadersToken(context,url);
				if (token != null)
				{
					try
					{
						// "/f?id=3" becomes "/f?id=3&studentAppToken=…", and "/f" becomes
						// "/f?studentAppToken=…".
						if (url.contains("?"))
							url = url + "&studentAppToken=" + URLEncoder.encode(token, "UTF-8");
						else
							url = url + "?studentAppToken=" + URLEncoder.encode(token, "UTF-8");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return url;
	}

	/**
	 * 判断地址的主机是否为本应用服务器
	 */
	private boolean isAppServerUrl(String url)
	{
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		if (host == null)
			return false;
		String serverHost = Uri.parse(URLtag.IP).getHost();
		// A value without a scheme parses with no host, so the raw value is compared, and a
		// host:port value can then match the authority.
		if (serverHost == null)
			serverHost = URLtag.IP;
		return host.equalsIgnoreCase(serverHost) || serverHost.equalsIgnoreCase(uri.getAuthority());
	}



}
