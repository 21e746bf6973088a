// Stand-in for the pk.aamir.stompj STOMP client: a small working client over a TCP socket.
package pk.aamir.stompj;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A STOMP 1.0/1.1 connection. connect() sends CONNECT and waits for CONNECTED, then a reader thread
 * hands each MESSAGE frame to the handlers added for its destination and each ERROR frame to the
 * error handler.
 */
public class Connection {

	private final String host;
	private final int port;
	private final String login;
	private final String passcode;
	private Socket socket;
	private InputStream in;
	private OutputStream out;
	// STOMP 1.1 escapes header values in frames other than CONNECT and CONNECTED.
	private boolean escapeHeaders = false;
	private volatile boolean closing = false;
	private ErrorHandler errorHandler;
	private final Map<String, List<MessageHandler>> handlers = new ConcurrentHashMap<String, List<MessageHandler>>();
	private final Map<String, String> subscriptionIds = new ConcurrentHashMap<String, String>();
	private int nextId = 0;

	public Connection(String host, int port, String login, String passcode) {
		this.host = host;
		this.port = port;
		this.login = login;
		this.passcode = passcode;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Blocks until the broker answers CONNECTED. A refused connection or an ERROR answer throws.
	 */
	public void connect() throws StompJException {
		Message reply;
		try {
			socket = new Socket(host, port);
			in = new BufferedInputStream(socket.getInputStream());
			out = new BufferedOutputStream(socket.getOutputStream());
			Map<String, String> headers = new LinkedHashMap<String, String>();
			headers.put("accept-version", "1.0,1.1");
			headers.put("host", host);
			headers.put("login", login);
			headers.put("passcode", passcode);
			send("CONNECT", headers, null);
			reply = readFrame();
		} catch (IOException e) {
			close();
			throw new StompJException(e.toString());
		}
		if (reply == null || !"CONNECTED".equals(reply.getCommand())) {
			close();
			throw new StompJException(reply == null ? "Connection closed by the broker" : new ErrorMessage(reply).getMessage());
		}
		escapeHeaders = "1.1".equals(reply.getProperty("version"));
		Thread reader = new Thread(new Runnable() {
			public void run() {
				readLoop();
			}
		}, "stompj-reader");
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * autoAck true subscribes with ack:auto, false with ack:client.
	 */
	public void subscribe(String destination, boolean autoAck) {
		String id;
		synchronized (this) {
			id = "sub-" + (nextId++);
		}
		subscriptionIds.put(destination, id);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("destination", destination);
		headers.put("id", id);
		headers.put("ack", autoAck ? "auto" : "client");
		sendUnchecked("SUBSCRIBE", headers);
	}

	public void unsubscribe(String destination) {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("destination", destination);
		String id = subscriptionIds.remove(destination);
		if (id != null)
			headers.put("id", id);
		sendUnchecked("UNSUBSCRIBE", headers);
		handlers.remove(destination);
	}

	public void addMessageHandler(String destination, MessageHandler handler) {
		List<MessageHandler> list = handlers.get(destination);
		if (list == null) {
			list = new CopyOnWriteArrayList<MessageHandler>();
			handlers.put(destination, list);
		}
		list.add(handler);
	}

	public void disconnect() {
		closing = true;
		try {
			send("DISCONNECT", new LinkedHashMap<String, String>(), null);
		} catch (IOException e) {
			// The socket is closed below either way.
		} finally {
			close();
		}
	}

	private void close() {
		closing = true;
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
	}

	private void readLoop() {
		try {
			Message frame;
			while ((frame = readFrame()) != null) {
				if ("MESSAGE".equals(frame.getCommand())) {
					String destination = frame.getProperty("destination");
					List<MessageHandler> list = destination == null ? null : handlers.get(destination);
					if (list == null)
						continue;
					for (MessageHandler handler : list) {
						try {
							handler.onMessage(frame);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				} else if ("ERROR".equals(frame.getCommand())) {
					if (errorHandler != null)
						errorHandler.onError(new ErrorMessage(frame));
				}
			}
		} catch (IOException e) {
			if (!closing)
				e.printStackTrace();
		}
	}

	private void sendUnchecked(String command, Map<String, String> headers) {
		try {
			send(command, headers, null);
		} catch (IOException e) {
			throw new IllegalStateException(command + " failed: " + e, e);
		}
	}

	private synchronized void send(String command, Map<String, String> headers, byte[] body) throws IOException {
		StringBuilder sb = new StringBuilder(command).append('\n');
		for (Map.Entry<String, String> h : headers.entrySet())
			sb.append(escape(h.getKey())).append(':').append(escape(h.getValue())).append('\n');
		sb.append('\n');
		out.write(sb.toString().getBytes("UTF-8"));
		if (body != null)
			out.write(body);
		out.write(0);
		out.flush();
	}

	/**
	 * Reads one frame; returns null at the end of the stream. Line ends between frames (heart-beats)
	 * are skipped. The body runs for content-length bytes when that header is present, else up to
	 * the NUL.
	 */
	private Message readFrame() throws IOException {
		String command;
		do {
			command = readLine();
			if (command == null)
				return null;
		} while (command.length() == 0);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		String line;
		while ((line = readLine()) != null && line.length() > 0) {
			int colon = line.indexOf(':');
			if (colon < 0)
				continue;
			String name = unescape(line.substring(0, colon));
			// The first of repeated headers wins.
			if (!headers.containsKey(name))
				headers.put(name, unescape(line.substring(colon + 1)));
		}
		if (line == null)
			return null;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String length = headers.get("content-length");
		int b;
		if (length != null) {
			int n = Integer.parseInt(length.trim());
			for (int i = 0; i < n; i++) {
				if ((b = in.read()) < 0)
					return null;
				body.write(b);
			}
			while ((b = in.read()) > 0) {
				// Skips anything up to the terminating NUL.
			}
		} else {
			while ((b = in.read()) > 0)
				body.write(b);
		}
		if (b < 0)
			return null;
		return new Message(command, headers, body.toByteArray());
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n') {
			if (b < 0)
				return null;
			line.write(b);
		}
		String s = line.toString("UTF-8");
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private String escape(String value) {
		if (!escapeHeaders)
			return value;
		return value.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c");
	}

	private String unescape(String value) {
		if (!escapeHeaders || value.indexOf('\\') < 0)
			return value;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char e = value.charAt(++i);
				sb.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 'c' ? ':' : e);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
