/*
 * Lets plugin code tell whether it runs on a cluster controller, and sends service calls to the
 * controller. controllerServiceExecutor returns an executor whose overloads, except the plain
 * service-name one, run the call in-process through PluginServiceExecutor when no cluster
 * controller is known. Otherwise each call opens a connection with connectToController, runs the
 * service there and closes the connection. Connections to a remote controller come from one lazily
 * built, pooled RemoteServer held in a static field. Before a remote call, plugin inputs and
 * outputs are adapted to client inputs and outputs by the bridge classes and the two map methods.
 */
package arc.mf.plugin.cluster;

import arc.mf.client.DefaultServer;
import arc.mf.client.RemoteServer;
import arc.mf.client.ServerClient;
import arc.mf.client.ServerRoute;
import arc.mf.modules.plugin.PluginServiceExecutor;
import arc.mf.plugin.PluginService;
import arc.mf.plugin.ServiceExecutor;
import arc.mf.plugin.atomic.AtomicExecutor;
import arc.mf.plugin.atomic.AtomicOperation;
import arc.mf.server.cluster.RemoteServerAddress;
import arc.mf.server.cluster.node.ClusterController;
import arc.mf.server.cluster.node.ClusterControllerDetails;
import arc.streams.LongInputStream;
import arc.streams.SizedInputStream;
import arc.xml.XmlDoc;

import java.util.ArrayList;
import java.util.List;

public class PluginCluster {

	/**
	 * Built on first use by server() and then shared by every later connection; nothing here
	 * resets it.
	 */
	private static RemoteServer _rs = null;

	/**
	 * True whenever ClusterController reports no controller, so a server outside any cluster also
	 * counts as the controller.
	 */
	public static boolean isClusterController() throws Throwable {

		return !ClusterController.hasClusterController();
	}

	public static boolean isClusterNode() throws Throwable {

		return ClusterController.hasClusterController();
	}

	/**
	 * Synchronized so that concurrent first calls build only one RemoteServer; the address in cd
	 * is read only on that first call and ignored afterwards.
	 */
	private static synchronized RemoteServer server(ClusterControllerDetails cd) {

		if (_rs == null) {
			RemoteServerAddress ra = cd.controllerAddress();
			_rs = new RemoteServer(ra.host(), ra.port(), ra.useHttp(), ra.encrypt());
			// Pooling lets the open and close pair around each executor call reuse underlying
			// connections instead of building a new one every time.
			_rs.setConnectionPooling(true);
		}
		return _rs;
	}

	/**
	 * Each call opens a new connection that the caller must close; with no controller details the
	 * default server is used instead of the remote one.
	 */
	public static ServerClient.Connection connectToController() throws Throwable {

		ClusterControllerDetails cd = ClusterController.details();
		if (cd == null) {
			return DefaultServer.serverClient().open();
		} else {
			return server(cd).open();
		}
	}

	/**
	 * Converts the plugin route to the client route: null stays null, a route without a target
	 * keeps only its execute mode, and otherwise the target's string form is used.
	 */
	private static ServerRoute remoteServerRoute(arc.mf.plugin.ServerRoute server) {

		if (server == null) {
			return null;
		}
		if (server.serverTarget() == null) {
			return new ServerRoute(server.executeMode());
		}
		return new ServerRoute(server.serverTarget().toString());
	}

	private static class InputBridge extends ServerClient.Input {

		public InputBridge(String type, LongInputStream in, String source) throws Throwable {
			super(type, in, source);
		}

	}

	/**
	 * Wraps a single plugin output; min and max of 1 mean each bridge accepts exactly one output,
	 * which is why setNbOutputs has nothing to do.
	 */
	private static class OutputBridge implements ServerClient.Output {

		private PluginService.Output _out;

		public OutputBridge(PluginService.Output output) {
			_out = output;
		}

		@Override
		public int min() {
			return 1;
		}

		@Override
		public int max() {
			return 1;
		}

		@Override
		public void setNbOutputs(int nb) {
			// Not required as it is not allowed to write multiple outputs.
		}

		@Override
		public void copy(LongInputStream in, String type) throws Throwable {
			// The stream's own length is passed along so the plugin output knows the size of the
			// data it receives.
			_out.setData(in, in.length(), type);

		}

		@Override
		public LongInputStream stream() throws Throwable {
			// Re-wraps the plugin output's stream with its length so the client side sees a sized
			// stream.
			return new SizedInputStream(_out.stream(), _out.length());
		}

		@Override
		public void close() throws Throwable {
			_out.close();
		}
	}

	/**
	 * Returns null for null inputs; otherwise builds one bridge per input in index order, each
	 * stream wrapped with its declared length, so the client list matches the plugin inputs in
	 * order and size.
	 */
	private static List<ServerClient.Input> mapToInputs(PluginService.Inputs ins) throws Throwable {

		if (ins == null) {
			return null;
		}
		List<ServerClient.Input> in = new ArrayList<ServerClient.Input>(ins.size());
		for (int i = 0; i < ins.size(); i++) {
			PluginService.Input ii = ins.input(i);
			in.add(new InputBridge(ii.mimeType(), new SizedInputStream(ii.stream(), ii.length()), ii.source()));
		}
		return in;
	}

	/**
	 * Null stays null; an empty Outputs yields an empty MultiOutput, and each output becomes its
	 * own single-output bridge in index order.
	 */
	private static ServerClient.Output mapToOutput(PluginService.Outputs outs) {

		if (outs == null) {
			return null;
		}
		ServerClient.MultiOutput out = new ServerClient.MultiOutput();
		for (int i = 0; i < outs.size(); i++) {
			out.add(new OutputBridge(outs.output(i)));
		}
		return out;
	}

	/**
	 * Each remote call opens and closes its own connection in a finally block, so a service that
	 * throws still releases its connection.
	 */
	public static ServiceExecutor controllerServiceExecutor() throws Throwable {

		return new ServiceExecutor() {

			@Override
			public XmlDoc.Element execute(String service) throws Throwable {
				ServerClient.Connection cxn = connectToController();
				try {
					return cxn.execute(service);
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(arc.mf.plugin.ServerRoute server, String service) throws Throwable {
				// On the controller the call runs in-process with the original plugin route;
				// elsewhere the route is first converted by remoteServerRoute.
				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(server, service);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					return cxn.execute(remoteServerRoute(server), service);
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(String service, XmlDoc.Element args) throws Throwable {
				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(service, args);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					// Arguments travel as their XML string form; null arguments are sent as null.
					return cxn.execute(service, args == null ? null : args.toString());
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(arc.mf.plugin.ServerRoute server, String service, XmlDoc.Element args)
					throws Throwable {
				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(server, service, args);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					return cxn.execute(remoteServerRoute(server), service, args == null ? null : args.toString());
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(String service, XmlDoc.Element args, PluginService.Inputs inputs,
					PluginService.Outputs outputs) throws Throwable {
				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(service, args, inputs, outputs);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					// Inputs and outputs are mapped to client objects only on this remote path;
					// the local path hands the plugin objects over unchanged.
					return cxn.executeMultiInput(service, args == null ? null : args.toString(), mapToInputs(inputs),
							mapToOutput(outputs));
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(arc.mf.plugin.ServerRoute server, String service, XmlDoc.Element args,
					PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {
				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(server, service, args, inputs, outputs);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					return cxn.executeMultiInput(remoteServerRoute(server), service, args == null ? null : args.toString(),
							mapToInputs(inputs), mapToOutput(outputs));
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(String service, String args, PluginService.Inputs inputs,
					PluginService.Outputs outputs) throws Throwable {

				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(service, args, inputs, outputs);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					// Here the arguments are already a string and are passed through as they are.
					return cxn.executeMultiInput(service, args, mapToInputs(inputs), mapToOutput(outputs));
				} finally {
					cxn.close();
				}
			}

			@Override
			public XmlDoc.Element execute(arc.mf.plugin.ServerRoute server, String service, String args,
					PluginService.Inputs inputs, PluginService.Outputs outputs) throws Throwable {
				if (isClusterController()) {
					return PluginServiceExecutor.INSTANCE.execute(server, service, args, inputs, outputs);
				}
				ServerClient.Connection cxn = connectToController();
				try {
					return cxn.executeMultiInput(remoteServerRoute(server), service, args, mapToInputs(inputs),
							mapToOutput(outputs));
				} finally {
					cxn.close();
				}
			}

			@Override
			public void execute(Object key, AtomicOperation op) throws Throwable {

				// Passes this executor itself to AtomicExecutor, so the operation receives the
				// controller-routing executor defined above.
				AtomicExecutor.execute(this, key, op);
			}

		};

	}

}
