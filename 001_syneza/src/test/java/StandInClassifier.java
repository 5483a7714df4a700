import com.syneza.stubs.classifier.ClassifierService;

import java.io.IOException;
import java.net.ServerSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.rules.ExternalResource;

/**
 * Starts the classifier stand-in (stubs/classifier) on a free port and points ClassifierClient at
 * it with the system properties the client reads.
 */
public class StandInClassifier extends ExternalResource {
	private static final String PROPERTY = "com.syneza.shared.classifier.ClassifierClient.";
	private Server server;
	int port;

	@Override
	protected void before() throws Exception {
		server = ClassifierService.start(0);
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		System.setProperty(PROPERTY + "host", "http://localhost");
		System.setProperty(PROPERTY + "port", Integer.toString(port));
	}

	@Override
	protected void after() {
		System.clearProperty(PROPERTY + "host");
		System.clearProperty(PROPERTY + "port");
		try {
			server.stop();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A port nothing listens on: a client sent there fails on any request it makes.
	 */
	static int deadPort() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}
}
