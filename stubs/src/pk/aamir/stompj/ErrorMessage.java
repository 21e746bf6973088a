// Stand-in for the pk.aamir.stompj STOMP client: an ERROR frame from the broker.
package pk.aamir.stompj;

public class ErrorMessage {

	private final String message;
	private final String details;

	ErrorMessage(Message frame) {
		this.message = frame.getProperty("message");
		this.details = frame.getContentAsString();
	}

	/**
	 * The frame's message header, or its body when the header is absent.
	 */
	public String getMessage() {
		return message != null ? message : details;
	}
}
