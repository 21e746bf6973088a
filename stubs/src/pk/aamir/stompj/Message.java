// Stand-in for the pk.aamir.stompj STOMP client: one received frame with its headers and body.
package pk.aamir.stompj;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class Message {

	private final String command;
	private final Map<String, String> headers;
	private final byte[] content;

	Message(String command, Map<String, String> headers, byte[] content) {
		this.command = command;
		this.headers = headers;
		this.content = content;
	}

	String getCommand() {
		return command;
	}

	/**
	 * The value of the header with exactly this name, or null when the frame has none.
	 */
	public String getProperty(String name) {
		return headers.get(name);
	}

	/**
	 * The body decoded as UTF-8; the same text on every call.
	 */
	public String getContentAsString() {
		try {
			return new String(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(content);
		}
	}
}
