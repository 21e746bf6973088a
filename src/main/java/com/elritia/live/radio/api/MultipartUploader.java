/*
 * Builds and sends a multipart/form-data POST by hand over HttpURLConnection. Callers queue parts
 * with addFile and addParam, then call upload, which opens the connection, writes every file part,
 * then every text part, then the closing boundary, and returns the raw response body. The maps,
 * connection and output stream are instance state shared by the writer methods, so the write
 * helpers only work after upload has set output. Queued parts stay in the maps after upload
 * returns.
 */
package com.elritia.live.radio.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MultipartUploader {
	private URL url = null;
	private HttpURLConnection connection = null;
	/**
	 * The same fixed boundary goes into the Content-Type header and separates the parts: each part
	 * starts with "--" plus the boundary, and the body ends with "--" plus the boundary plus "--".
	 */
	private String boundary = "--------httppost123";
	private final int bufferSize = 1024; // file read buffer size
	private Map textParams = new HashMap(); // text parts to upload
	private Map fileParams = new HashMap(); // file parts to upload
	private DataOutputStream output = null; // output stream

	public MultipartUploader() {
		this.textParams = new HashMap();
		this.fileParams = new HashMap();
	}

	private void writeTextParts() throws IOException {
		for (Iterator iterKey = this.textParams.keySet().iterator(); iterKey
				.hasNext();) {
			String inputName = (String) iterKey.next();
			String inputValue = (String) this.textParams.get(inputName);
			output.writeBytes("--" + this.boundary + "\r\n");
			output.writeBytes("Content-Disposition: form-data; " + "name=\""
					+ inputName + "\"\r\n");
			output.writeBytes("\r\n");
			// URL-encoding keeps the value ASCII (for example "a b" becomes "a+b"). This matters
			// because writeBytes keeps only the low byte of each char.
			inputValue = URLEncoder.encode(inputValue, "UTF-8");
			output.writeBytes(inputValue + "\r\n");
		}
	}

	/*
	 * write the raw bytes of a file to the output stream
	 */
	private void writeFile(File upload) throws IOException {
		FileInputStream fInput = new FileInputStream(upload);
		int bufferLength = 0;
		byte[] buffer = new byte[bufferSize];
		while ((bufferLength = fInput.read(buffer)) != -1) {
			output.write(buffer, 0, bufferLength);
		}
		fInput.close();
	}

	/*
	 * write the file parts to the output stream
	 */
	private void writeFileParts() throws IOException {
		for (Iterator iterKey = this.fileParams.keySet().iterator(); iterKey
				.hasNext();) {
			String key = (String) iterKey.next();
			File upload = (File) this.fileParams.get(key);
			output.writeBytes("--" + this.boundary + "\r\n");
			// The file name is URL-encoded for the same reason, so non-ASCII names reach the
			// server as %XX escapes.
			output.writeBytes("Content-Disposition: form-data; name=\"" + key
					+ "\"; filename=\""
					+ URLEncoder.encode(upload.getName(), "UTF-8") + "\"\r\n");
			output.writeBytes("Content-Type: application/octet-stream"
					+ "\r\n");
			output.writeBytes("\r\n");
			writeFile(upload);
			output.writeBytes("\r\n");
		}
	}

	/*
	 * add a file to upload
	 */
	public void addFile(String name, File file) {
		// A repeated name replaces the earlier file, since both maps are keyed by name; the same
		// holds for addParam.
		this.fileParams.put(name, file);
	}

	/*
	 * add a text field to upload
	 */
	public void addParam(String name, String value) {
		this.textParams.put(name, value);
	}

	/*
	 * execute the upload
	 */
	public byte[] upload(String url) throws IOException {
		this.url = new URL(url);
		this.connection = (HttpURLConnection) this.url.openConnection();
		this.connection.setDoOutput(true);
		this.connection.setUseCaches(false);
		this.connection.setConnectTimeout(10000);
		this.connection.setReadTimeout(10000);
		this.connection.setRequestMethod("POST");
		this.connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + this.boundary);
		// A connect timeout surfaces as an unchecked RuntimeException with no message. Other I/O
		// errors, including read timeouts, propagate as IOException.
		try {
			this.connection.connect();
		} catch (SocketTimeoutException e) {
			// connect timed out
			throw new RuntimeException();
		}
		output = new DataOutputStream(this.connection.getOutputStream());
		// HashMap iteration gives no fixed order within the files or within the text fields, but
		// all file parts are written before all text parts.
		this.writeFileParts();
		this.writeTextParts();
		output.writeBytes("--" + this.boundary + "--" + "\r\n");
		output.writeBytes("\r\n");
		// Asking for the input stream sends the request and waits for the response. The loop then
		// copies the body in 256-byte chunks until read returns -1.
		InputStream in = this.connection.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		int len = 0;
		while ((len = in.read(buffer)) > 0) {
			out.write(buffer, 0, len);
		}
		this.connection.disconnect();
		byte[] data = out.toByteArray();
		out.reset();
		return data;
	}
}
