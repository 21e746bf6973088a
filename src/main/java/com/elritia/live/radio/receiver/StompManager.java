package com.elritia.live.radio.receiver;

import android.content.Context;
import android.os.Handler;

import com.elritia.live.radio.model.AccountInfo;
import com.elritia.radio.profile.ChatListener;

import java.util.Timer;
import java.util.TimerTask;

import pk.aamir.stompj.Connection;
import pk.aamir.stompj.StompJException;

/**
 * One shared manager, reached through getInstance. Only the private constructor creates the topic
 * handlers.
 */
public final class StompManager  {

	public static StompManager instance = null;
	private Timer timer;
	private final int reconnectInterval = 300000;
	/**
	 * Schedules a heartbeat every 300000 ms (5 min) and a stale-connection check every 31000 ms,
	 * both starting at once. The null guard matters because a Timer rejects a task scheduled
	 * twice. instance must already be set by getInstance.
	 */
	public void start() {
		if(timer == null){
			timer = new Timer();
			timer.schedule(new KeepAliveTask(this), 0, reconnectInterval);
			timer.schedule(instance.reconnectTask, 0, 31000);
		}
        connect();
    }
	void connect() {
		// Allows only one connect thread at a time. clearConnecting and disconnect reset the flag.
		if(!this.connecting){
		this.connecting = true;
		
		Thread t = new Thread(new ConnectTask(this));
		t.start();

		}
	}

	// Opens the STOMP connection and subscribes every topic to its handler. One still open (the live
	// room was created again) is closed first, so no message arrives twice.
	void openConnection() throws StompJException {
		if (connection != null)
			connection.disconnect();
		connection = new Connection("jms.chat.example", 61613, "user", "YOUR_JMS_PASSWORD");
		connection.setErrorHandler(new StompErrorHandler(this));
		connection.connect();
		connection.subscribe("/topic/WRADIO.PUBLIC", true);
		connection.addMessageHandler("/topic/WRADIO.PUBLIC", publicHandler);
		connection.subscribe("/topic/WRADIO.GAME_REWARD", true);
		connection.addMessageHandler("/topic/WRADIO.GAME_REWARD", gameRewardHandler);
		connection.subscribe("/topic/WRADIO_2014.START_QTB", true);
		connection.addMessageHandler("/topic/WRADIO_2014.START_QTB", startQtbHandler);
		connection.subscribe("/topic/WRADIO_2014.STOP_QTB", true);
		connection.addMessageHandler("/topic/WRADIO_2014.STOP_QTB", stopQtbHandler);
		connection.subscribe("/topic/WRADIO.XSY_GIFTLOG", true);
		connection.addMessageHandler("/topic/WRADIO.XSY_GIFTLOG", chatStompHandler);
		// The per-account topics use the account id as it is when connecting. ReconnectSubscriber
		// subscribes them again after an account reload, and drops those of accountId.
		accountId = AccountInfo.current.id;
		connection.subscribe("/topic/WRADIO.GET_HZ_" + AccountInfo.current.id, true);
		connection.addMessageHandler("/topic/WRADIO.GET_HZ_" + AccountInfo.current.id, hzHandler);
		connection.subscribe("/topic/WRADIO.BY_STATUS_CHANGE_" + AccountInfo.current.id, true);
		connection.addMessageHandler("/topic/WRADIO.BY_STATUS_CHANGE_" + AccountInfo.current.id, statusChangeHandler);
		connection.subscribe("/topic/WRADIO_2014.VIDEO_CRL", true);
		connection.addMessageHandler("/topic/WRADIO_2014.VIDEO_CRL", videoCrlHandler);
	}

	void clearConnecting() {
		this.connecting = false;
	}

	
	Context context;
	Connection connection = null;
	ChatReceiver publicHandler = null;
	boolean connecting = false;
	// The account whose own topics the connection has subscribed; null once they are dropped.
	String accountId;
	GameRewardHandler gameRewardHandler;
	StartQtbHandler startQtbHandler;
	StopQtbHandler stopQtbHandler;
	HzMsgHandler hzHandler;
	StatusChangeHandler statusChangeHandler;
	ChatStompHandler chatStompHandler;
	VideoCrlHandler videoCrlHandler;
	/**
	 * This constructor only registers the reload listener, for the shared manager once it exists, and
	 * leaves every handler null.
	 */
	public StompManager() {
		AccountInfo.setReloadListener(new ReconnectSubscriber(instance != null ? instance : this));
	}
	
	private StompManager(Context context) {
		this.context = context;
		// new Handler() binds to the calling thread's Looper, so the first getInstance call must
		// run on a Looper thread.
		publicHandler = new ChatReceiver(new Handler());
		chatStompHandler = new ChatStompHandler(new Handler());
		gameRewardHandler = new GameRewardHandler();
		startQtbHandler = new StartQtbHandler();
		stopQtbHandler = new StopQtbHandler();
		hzHandler = new HzMsgHandler();
		statusChangeHandler = new StatusChangeHandler();
		videoCrlHandler = new VideoCrlHandler();
	}

	private TimerTask reconnectTask = new ReconnectTask(this);

	/**
	 * The Context from the first call is kept. Later calls ignore their Context.
	 */
	public static StompManager getInstance(Context context) {
		if(StompManager.instance == null){
			StompManager.instance = new StompManager(context);	
		}
		return StompManager.instance;
	}

	public void setPublicListener(ChatListener listener) {
		publicHandler.setListener(listener);
	}
	
	public void setStatusListener(ChatListener listener) {
		statusChangeHandler.setListener(listener);
	}
	public void setHzListener(ChatListener listener) {
		hzHandler.setListener(listener);
	}
	public void setChatStompListener(ChatListener listener) {
		chatStompHandler.setListener(listener);
	}
	
	
	public void setVideoCrlListener(ChatListener listener) {
		videoCrlHandler.setListener(listener);
	}

	public void setStartQtbListener(ChatListener listener) {
		startQtbHandler.setListener(listener);
	}
	
	public void setStopQtbListener(ChatListener listener) {
		stopQtbHandler.setListener(listener);
	}

	public void setGiftListener(ChatListener listener) {
		gameRewardHandler.setListener(listener);
	}
	
	/**
	 * Errors are ignored. The connection and the connecting flag are always cleared so connect can
	 * start again.
	 */
	public void disconnect() {
		try {
		if (connection != null)
			connection.disconnect();
		}
		catch (Exception exception) {}
		connection = null;
		this.connecting = false;
	}

	public void unsubscribeTopic(String topic) {
		if (connection != null)
			connection.unsubscribe(topic);
		// Used for the account's own topics, so none are left for ReconnectSubscriber to drop.
		accountId = null;
	}

	
}
