// Stand-in for the pk.aamir.stompj STOMP client: receives the broker's ERROR frames.
package pk.aamir.stompj;

public interface ErrorHandler {
	/**
	 * Called on the connection's reader thread.
	 */
	void onError(ErrorMessage message);
}
