// Stand-in for the pk.aamir.stompj STOMP client: receives the MESSAGE frames of one destination.
package pk.aamir.stompj;

public interface MessageHandler {
	/**
	 * Called on the connection's reader thread.
	 */
	void onMessage(Message message);
}
