// Stand-in for the pk.aamir.stompj STOMP client: a failed connect.
package pk.aamir.stompj;

public class StompJException extends Exception {

	private static final long serialVersionUID = 1L;

	public StompJException(String message) {
		super(message);
	}
}
