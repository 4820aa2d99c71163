// Stands in for xUtils' RequestParams (com.lidroid.xutils.http): the headers and body of one request.
// A set body entity is sent as is; otherwise body parameters go as a form, or as multipart once a
// file is added.
package com.lidroid.xutils.http;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final List<Header> headers = new ArrayList<Header>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new BasicHeader(name, value));
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		bodyParams.addAll(nameValuePairs);
	}

	public void addBodyParameter(String key, File file) {
		fileParams.put(key, file);
	}

	public List<Header> getHeaders() {
		return headers;
	}

	/** The body to send, or null for none. */
	public HttpEntity getEntity() {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		if (!fileParams.isEmpty()) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
			ContentType text = ContentType.create("text/plain", Consts.UTF_8);
			for (NameValuePair pair : bodyParams) {
				builder.addTextBody(pair.getName(), pair.getValue(), text);
			}
			for (Map.Entry<String, File> file : fileParams.entrySet()) {
				builder.addBinaryBody(file.getKey(), file.getValue());
			}
			return builder.build();
		}
		if (!bodyParams.isEmpty()) {
			return new UrlEncodedFormEntity(bodyParams, Consts.UTF_8);
		}
		return null;
	}
}
