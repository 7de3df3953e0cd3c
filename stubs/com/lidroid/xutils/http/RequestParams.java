// Stand-in for xUtils 2's RequestParams: body parameters in order, strings or streams (file parts).
package com.lidroid.xutils.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private static final String BOUNDARY = "----xutilsStandInBoundary7d91c2";
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>(); // String or InputStream

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value == null ? "" : value);
	}

	/** The stream is sent whole as a file part; length is not needed for that. */
	public void addBodyParameter(String name, InputStream stream, long length) {
		// The length is ignored here; the library passes it to the stream's body part as its
		// content length.
		names.add(name);
		values.add(stream);
	}

	public boolean isMultipart() {
		for (Object v : values) {
			if (v instanceof InputStream) {
				return true;
			}
		}
		return false;
	}

	/** name=value pairs, form-encoded in UTF-8 (query string or urlencoded body). */
	public String toQuery() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
					.append(URLEncoder.encode((String) values.get(i), "UTF-8"));
		}
		return sb.toString();
	}

	public String getContentType() {
		return isMultipart() ? "multipart/form-data; boundary=" + BOUNDARY
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** The POST body; streams are read to their end and closed. */
	public byte[] toBody() throws IOException {
		if (!isMultipart()) {
			return toQuery().getBytes(StandardCharsets.UTF_8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < names.size(); i++) {
			String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
			Object v = values.get(i);
			if (v instanceof InputStream) {
				InputStream in = new BufferedInputStream((InputStream) v);
				String type = URLConnection.guessContentTypeFromStream(in);
				if (type == null) {
					type = "application/octet-stream";
				}
				String ext = type.startsWith("image/") ? type.substring(6) : "bin";
				out.write((head + "; filename=\"file" + i + "." + ext + "\"\r\nContent-Type: " + type + "\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				out.write((head + "\r\n\r\n" + v).getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}
}
