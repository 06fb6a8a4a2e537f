package com.weltetia.common.utils.cache;

import com.weltetia.common.utils.cache.CombineApi.CombineSession;

import java.net.MalformedURLException;
import java.net.URL;

class CombineRule {

	private final String name;
	protected final String pattern;
	/**
	 * 汇合前的url
	 */
	private final URL url;
	protected final String key;
	/**
	 * 发起请求的CombineSession
	 */
	private final CombineSession owner;
	
	/**
	 * 
	 * @param owner 发起请求的CombineSession
	 * @param name 假名
	 * @param pattern 请求url中需包含的匹配串
	 * @param url 汇合前的url
	 * @param key 参数。用于聚合
	 * @throws MalformedURLException
	 */
	protected CombineRule(CombineSession owner, String name, String pattern, String url, String key) throws MalformedURLException {
		this.owner = owner;
		this.name = name;
		this.pattern = pattern;
		// Parsed here, so a malformed url string makes construction throw MalformedURLException.
		this.url = new URL(url);
		this.key = key;
	}

    public boolean matches(InterceptedConnection conn) {
    	return matches(conn.getURL());
    }

	public String getKey() {
		return key;
	}

	public boolean matches(URL url) {
		return url.toString().contains(pattern);
	}

	public String getName() {
		return name;
	}

	public URL getUrl() {
		return url;
	}

	CombineSession getOwner() {
		return owner;
	}
}
