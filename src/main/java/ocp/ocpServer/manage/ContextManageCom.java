/*
 * Starts the server side of the context protocol: a stream server on PORT whose every new
 * connection gets one handler per request channel, each forwarding to a shared ContextService or
 * OcpClientListener. getInstance builds the single instance on its first call. The constructor
 * creates all handler managers, registers this object for stream events, then starts the server.
 * onCreateStream attaches the same manager objects to each stream under string channel keys, so
 * every connection shares one manager per channel and any state a manager holds is common to all
 * clients. The consumer, producer and terminate managers receive the client listener; the rest
 * receive the context service.
 */
package ocp.ocpServer.manage;

import ocp.service.ContextService;
import ocp.service.OcpClientListener;

import um.comm.net.ServerNetStream;
import um.comm.net.ServerSteamNetEvent;
import um.comm.net.StreamNetEvent;
import um.comm.net.StreamNetListener;

/**
 * Registered with the server stream in the constructor, so it hears when each client stream opens
 * or closes.
 */
public class ContextManageCom implements StreamNetListener {

	// Available METHODS
	public static final int METHOD_WRITE_MODEL = 0;
	public static final int METHOD_HISTORY_GET_CONTEXT_ENTITY_LENGHT = 1;
	public static final int METHOD_GET_VALUE_CONTEXT_ITEM = 2;
	public static final int METHOD_GET_CONTEXT_ITEM_OBJECT = 3;
	public static final int METHOD_GET_CONTEXT_ITEM_RELATION_OBJECT = 4;
	public static final int METHOD_REMOVE_CONTEXT_ITEM = 5;
	public static final int METHOD_REMOVE_CONTEXT_ITEM_RELATION = 6;
	public static final int METHOD_REMOVE_CONTEXT_ITEMS = 7;
	public static final int METHOD_REMOVE_ALL_CONTEXT_ITEMS = 8;
	public static final int METHOD_SET_INFERRED_CONTEXT_ITEMS = 9;
	public static final int METHOD_HISTORY_GET_CONTEXT_ENTITY_BY_DATE = 10;
	public static final int METHOD_HISTORY_GET_CONTEXT_ENTITY_ALL = 11;

	// channels
	// CREATE
	public static final String CH_NEW_PRODUCER = "ch_00";
	/**
	 * Channel keys are the strings under which onCreateStream binds each manager on a stream, so a
	 * client's message must use the same string to reach its handler.
	 */
	public static final String CH_NEW_CONSUMER = "ch_01";
	public static final String CH_TERMINATE  = "ch_02";

	// Callbacks
	public static final String CH_NOTIFY_CONTEXT_CHANGED = "ch_10";
	public static final String CH_NOTIFY_NEW_CONTEXT = "ch_11";

	// modifier
	public static final String CH_REGISTER = "ch_12";
	public static final String CH_UNREGISTER = "ch_13";

	/**
	 * Values need not follow declaration order, as ch_46 and ch_47 sit between ch_43 and ch_44.
	 * Each value must differ from every other, because onCreateStream uses them as listener keys
	 * on the same stream.
	 */
	public static final String CH_SET_CONTEXT_ITEM = "ch_40";
	public static final String CH_SET_CONTEXT_ITEM_RELATION = "ch_41";
	public static final String CH_SET_CONTEXT_ITEMS = "ch_42";
	public static final String CH_GET_CONTEXT_ITEM = "ch_43";
	public static final String CH_GET_CONTEXT_ITEMS = "ch_46";
	public static final String CH_GET_CONTEXT_ITEM_RELATION = "ch_44";
	public static final String CH_GET_CONTEXT_ITEMS_RELATION = "ch_47";
	public static final String CH_GET_ALL_CONTEXT_ITEMS = "ch_45";
	public static final String CH_GET_CONTEXT_ENTITY_IDS = "ch_50";

	public static final String CH_HISTORY_GET_CONTEXT_ENTITY_LAST = "ch_81";  // HISTORY_GET_CONTEXT_ENTITY_LAST_N

	/**
	 * Routed to RemoteProcedureCallListenerManager, which is built with the context service.
	 */
	public static final String CH_REMOTE_PROCEDURE_CALL = "ch_100";

	// PUBLIC CONSTANTS
	public static final int PORT = 5000;

	/**
	 * Holds the object created by the first getInstance call; later calls reuse it.
	 */
	private static ContextManageCom instance;

	/**
	 * One manager per channel, built once in the constructor and shared by every stream the server
	 * opens.
	 */
	private RegisterListenerManager registerListenerManager = null;
	private UnregisterListenerManager unregisterListenerManager = null;
	private NewConsumerListenerManager newConsumerListenerManager = null;
	private NewProducerListenerManager newProducerListenerManager = null;
	private SetContextItemListenerManager setContextItemListenerManager = null;
	private SetContextItemRelationListenerManager setContextItemRelationListenerManager = null;
	private SetContextItemsListenerManager setContextItemsListenerManager = null;
	private GetContextItemListenerManager getContextItemListenerManager = null;
	private GetContextItemRelationListenerManager getContextItemRelationListenerManager = null;
	private GetContextItemsRelationListenerManager getContextItemsRelationListenerManager = null;
	private GetContextItemsListenerManager getContextItemsListenerManager = null;
	private GetAllContextItemsListenerManager getAllContextItemsListenerManager = null;
	private TerminateListenerManager terminateListenerManager = null;
	private GetContextEntityIdsListenerManager getContextEntityIdsListenerManager = null;
	private HistoryGetContextEntityLastNListenerManager historyGetContextEntityLastNListenerManager = null;
	private RemoteProcedureCallListenerManager remoteProcedureCallListenerManager = null;

	/**
	 * Private, so instances come only from getInstance. makeServerStream uses the fixed PORT, and
	 * this object is added as a listener before start so that stream-creation events reach
	 * onCreateStream.
	 */
	private ContextManageCom(ContextService cs, OcpClientListener ocl) {
		ServerNetStream sns = ServerNetStream.makeServerStream(PORT);
		sns.addListener(this);

		// All managers are created before sns.start(), so they already exist when the server
		// begins taking connections.
		registerListenerManager =new RegisterListenerManager(cs);
		unregisterListenerManager = new UnregisterListenerManager(cs);
		newConsumerListenerManager = new NewConsumerListenerManager(ocl);
		newProducerListenerManager = new NewProducerListenerManager(ocl);
		setContextItemListenerManager = new SetContextItemListenerManager(cs);
		setContextItemRelationListenerManager = new SetContextItemRelationListenerManager(cs);
		setContextItemsListenerManager = new SetContextItemsListenerManager(cs);
		getContextItemListenerManager = new GetContextItemListenerManager(cs);
		getContextItemRelationListenerManager = new GetContextItemRelationListenerManager(cs);
		getContextItemsRelationListenerManager = new GetContextItemsRelationListenerManager(cs);
		getContextItemsListenerManager = new GetContextItemsListenerManager(cs);
		getAllContextItemsListenerManager = new GetAllContextItemsListenerManager(cs);
		terminateListenerManager =  new TerminateListenerManager(ocl);
		getContextEntityIdsListenerManager = new GetContextEntityIdsListenerManager(cs);
		historyGetContextEntityLastNListenerManager = new HistoryGetContextEntityLastNListenerManager(cs);
		remoteProcedureCallListenerManager = new RemoteProcedureCallListenerManager(cs);

		// I start listening on specific socket.
		sns.start();

	}

	/**
	 * Only the first call's cs and ocl are used. Later calls return the existing object and ignore
	 * their arguments, so a second call with another ContextService still serves requests through
	 * the first one.
	 */
	public static ContextManageCom getInstance(ContextService cs, OcpClientListener ocl ) {

		if (instance == null) {
			instance = new ContextManageCom(cs, ocl);
		}
		return instance;
	}


	/**
	 * Runs for each new stream and binds every channel key to its shared manager; for example, a
	 * message on ch_43 from any connection reaches getContextItemListenerManager's onReceive.
	 */
	@Override
	public void onCreateStream(StreamNetEvent event) {
		event.getStreamNet().addListener(CH_REGISTER, registerListenerManager);
		event.getStreamNet().addListener(CH_UNREGISTER, unregisterListenerManager);
		event.getStreamNet().addListener(CH_NEW_CONSUMER, newConsumerListenerManager);
		event.getStreamNet().addListener(CH_NEW_PRODUCER, newProducerListenerManager);
		event.getStreamNet().addListener(CH_SET_CONTEXT_ITEM, setContextItemListenerManager);
		event.getStreamNet().addListener(CH_SET_CONTEXT_ITEM_RELATION, setContextItemRelationListenerManager);
		event.getStreamNet().addListener(CH_SET_CONTEXT_ITEMS, setContextItemsListenerManager);
		event.getStreamNet().addListener(CH_GET_CONTEXT_ITEM, getContextItemListenerManager);
		event.getStreamNet().addListener(CH_GET_CONTEXT_ITEM_RELATION, getContextItemRelationListenerManager);
		event.getStreamNet().addListener(CH_GET_CONTEXT_ITEMS_RELATION, getContextItemsRelationListenerManager);
		event.getStreamNet().addListener(CH_GET_CONTEXT_ITEMS, getContextItemsListenerManager);
		event.getStreamNet().addListener(CH_GET_ALL_CONTEXT_ITEMS, getAllContextItemsListenerManager);
		event.getStreamNet().addListener(CH_TERMINATE, terminateListenerManager);
		event.getStreamNet().addListener(CH_GET_CONTEXT_ENTITY_IDS, getContextEntityIdsListenerManager);
		event.getStreamNet().addListener(CH_HISTORY_GET_CONTEXT_ENTITY_LAST, historyGetContextEntityLastNListenerManager);
		event.getStreamNet().addListener(CH_REMOTE_PROCEDURE_CALL, remoteProcedureCallListenerManager);

	}

	/**
	 * Nothing is released when a stream closes; the shared managers stay registered for the other
	 * streams.
	 */
	@Override
	public void onCloseStream(ServerSteamNetEvent event) {
	}

}
