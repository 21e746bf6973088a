package radioserver;

import jakarta.jms.Connection;
import jakarta.jms.JMSException;
import jakarta.jms.MessageProducer;
import jakarta.jms.Session;
import jakarta.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.policy.LastImageSubscriptionRecoveryPolicy;
import org.apache.activemq.broker.region.policy.PolicyEntry;
import org.apache.activemq.broker.region.policy.PolicyMap;
import org.apache.activemq.command.ActiveMQTopic;

/**
 * Replacement of the app's server for runs and tests (not part of the app): the chat broker. An
 * embedded ActiveMQ broker (no persistence, no JMX) with a STOMP connector; messages are published
 * through the broker's own JMS connection, and their string properties wradio.type and
 * wradio.cmd_type reach STOMP subscribers as headers of those names.
 */
final class ChatBroker {

	private BrokerService broker;
	private Connection connection;
	private Session session;

	void start(String host, int port) throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("radioserver");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setUseShutdownHook(false);
		// A new subscriber of the stream state gets the last state published there.
		PolicyEntry videoState = new PolicyEntry();
		videoState.setAlwaysRetroactive(true);
		videoState.setSubscriptionRecoveryPolicy(new LastImageSubscriptionRecoveryPolicy());
		PolicyMap policies = new PolicyMap();
		policies.put(new ActiveMQTopic("WRADIO_2014.VIDEO_CRL"), videoState);
		broker.setDestinationPolicy(policies);
		broker.addConnector("stomp://" + host + ":" + port);
		broker.start();
		broker.waitUntilStarted();
		connection = new ActiveMQConnectionFactory("vm://radioserver?create=false").createConnection();
		connection.start();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
	}

	/**
	 * Publish a text body on a topic given as the app names it ("/topic/WRADIO.PUBLIC"); a null type
	 * or cmd type is left out.
	 */
	synchronized void publish(String topic, String body, String type, String cmdType) {
		if (session == null) {
			return;
		}
		try {
			MessageProducer producer = session.createProducer(session.createTopic(topic.substring("/topic/".length())));
			TextMessage message = session.createTextMessage(body);
			if (type != null) {
				message.setStringProperty("wradio.type", type);
			}
			if (cmdType != null) {
				message.setStringProperty("wradio.cmd_type", cmdType);
			}
			producer.send(message);
			producer.close();
		} catch (JMSException e) {
			System.err.println("radioserver: publish on " + topic + " failed: " + e);
		}
	}

	/** How many subscribers a topic ("/topic/WRADIO.PUBLIC") has now. */
	int consumers(String topic) throws Exception {
		return broker.getDestination(new ActiveMQTopic(topic.substring("/topic/".length()))).getConsumers().size();
	}

	synchronized void stop() throws Exception {
		if (connection != null) {
			connection.close();
		}
		session = null;
		connection = null;
		if (broker != null) {
			broker.stop();
			broker.waitUntilStopped();
		}
		broker = null;
	}
}
