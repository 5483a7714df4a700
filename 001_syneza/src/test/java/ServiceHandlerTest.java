/*
 * Runs an embedded Jetty server whose ServiceHandler hooks expose one thread pool. It checks that
 * the admin pages list the task running in that pool and that an unknown command gets a JSON
 * error. A second test has workers start and end many tasks while the pool's running-thread map is
 * read, and expects the map to be empty once the pool terminates.
 */
import com.syneza.shared.service.ServiceHandler;
import com.syneza.shared.thread.ThreadPoolExecutorWithViewableThreads;
import com.syneza.shared.util.HttpUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class ServiceHandlerTest {

	/**
	 * Reads the whole response body as UTF-8. openStream throws on an HTTP error status, so only
	 * successful pages reach the assertions.
	 */
	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void testAdminPagesShowRunningThreads() throws Exception {
		final ThreadPoolExecutorWithViewableThreads pool = new ThreadPoolExecutorWithViewableThreads(1, 1, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		// started lets the test wait until the task is really running. release keeps the task
		// running while the pages are read, and it is counted down in finally so the pool can
		// terminate.
		final CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
		Runnable task = new Runnable() {
			public void run() {
				started.countDown();
				try { release.await(); } catch (InterruptedException e) { }
			}
			// The admin page lists each running task by its toString, and that text is what the
			// assertion looks for.
			public String toString() { return "blocking task"; }
		};
		// Port 0 lets the system pick a free port, which is read back from the connector below.
		Server server = new Server(0);
		server.setHandler(new ServiceHandler() {
			protected boolean handleCustomRequest(HttpServletRequest request, HttpServletResponse response) {
				return false;
			}
			protected void appendCustomInfo(StringBuffer sb) {
				appendThreadPoolInfo(sb, "Work pool", "work", pool);
			}
			// Maps the q parameter of /admin/threadDetail to a pool; any other value gives null.
			protected ThreadPoolExecutorWithViewableThreads getThreadPoolFromParam(String param) {
				return "work".equals(param) ? pool : null;
			}
		});
		server.start();
		try {
			pool.execute(task);
			started.await();
			String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();

			String admin = get(base + "/admin");
			Assert.assertTrue(admin, admin.contains("Running threads</a>: 1<ul><li>blocking task</li></ul>"));
			String detail = get(base + "/admin/threadDetail?q=work");
			Assert.assertTrue(detail, detail.contains("Currently running: 1 threads"));

			// The error message is expected to echo the path and query as sent, angle brackets
			// included. The body must still parse as a JSON object for an unknown command.
			JSONObject err = HttpUtil.fetchPageAsJsonObj(base + "/nothing?a=<b>");
			Assert.assertEquals("error", err.get("status"));
			Assert.assertEquals("Invalid command /nothing?a=<b>", err.get("msg"));
		} finally {
			release.countDown();
			pool.shutdown();
			server.stop();
		}
		// Only after release and shutdown can the single worker finish, and the map must then hold
		// no entry.
		Assert.assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS));
		Assert.assertEquals(0, pool.getRunningThreadHash().size());
	}

	@Test
	public void testRunningThreadsReadWhileTasksStartAndEnd() throws Exception {
		// Four workers start and end many tasks while the map is read; each round may lose or tear an entry.
		for (int round = 0; round < 5; round++) {
			// The unbounded queue accepts all 100000 empty tasks at once, so the four workers keep
			// starting and ending tasks while the loop below reads.
			ThreadPoolExecutorWithViewableThreads pool = new ThreadPoolExecutorWithViewableThreads(4, 4, 1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
			for (int i = 0; i < 100000; i++) {
				pool.execute(new Runnable() { public void run() { } });
			}
			pool.shutdown();
			while (!pool.isTerminated()) {
				// The loop body is empty; the point is to iterate the key set while the workers
				// change the map.
				for (Runnable r : pool.getRunningThreadHash().keySet()) { }
			}
			Assert.assertEquals(0, pool.getRunningThreadHash().size());
		}
	}
}
