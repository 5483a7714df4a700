/*
 * Jetty handler that answers every request with status 200 and text/html, marks it handled, then
 * routes on the exact target path. "/admin" builds an HTML status page through the
 * appendCustomInfo hook, and "/admin/threadDetail" prints stack traces for the pool that
 * getThreadPoolFromParam picks from the "q" parameter. Any other path goes to the subclass's
 * handleCustomRequest. A false result from any route adds a JSON error object to the body.
 * Subclasses supply pools by overriding the two hooks and can use appendThreadPoolInfo to draw
 * each one.
 */
package com.syneza.shared.service;

import com.syneza.shared.thread.ThreadPoolExecutorWithViewableThreads;
import com.syneza.shared.thread.ThreadPoolExecutorWithViewableThreads.ThreadInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.json.simple.JSONObject;

public abstract class ServiceHandler extends AbstractHandler {
	public static final String STATUS_OK = "ok";
	public static final String STATUS_NOTFOUND = "notFound";
	public static final String STATUS_ERROR = "error";
	public static final String STATUS_IGNORED = "ignored";
	private static Logger logger = Logger.getLogger(ServiceHandler.class);
	
	/**
	 * Matching is exact string equality, so "/admin/" or "/admin?x" targets fall to
	 * handleCustomRequest. Because the status is set before dispatch, an invalid command still
	 * returns 200 with the error in the body.
	 */
	public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        response.setContentType("text/html;charset=utf-8");
        response.setStatus(HttpServletResponse.SC_OK);
        baseRequest.setHandled(true);

        boolean cmdOk = false;
        if (target.equals("/admin")) {
        	cmdOk = handleAdmin(request, response);
        } else if (target.equals("/admin/threadDetail")) {
        	cmdOk = handleThreadDetails(request, response);
        } else {
        	cmdOk = handleCustomRequest(request, response);
        }
        
        // The content type is text/html, so angle brackets and ampersands in the echoed target or
        // query are replaced with JSON unicode escapes; the text stays valid JSON but cannot be
        // read as markup.
        if (!cmdOk) {
        	JSONObject msg = getReturnJsonObj(STATUS_ERROR);
        	// When the request has no query string, getQueryString returns null and the message
        	// ends in "?null".
        	msg.put("msg", "Invalid command " + target + "?" + request.getQueryString());
        	response.getWriter().println(msg.toJSONString()
        			.replace("<", "\\u003c")
        			.replace(">", "\\u003e")
        			.replace("&", "\\u0026"));
        }
        logger.info ("InfluenceService.handle(): " + target);
	}

	/**
	 * Handle custom requests other than admin ones
	 */
	protected abstract boolean handleCustomRequest(HttpServletRequest request, HttpServletResponse response) throws IOException,
    ServletException;
	
	/**
	 * The base version returns null, which makes the thread-detail page empty until a subclass
	 * maps the "q" value to one of its pools.
	 */
	protected ThreadPoolExecutorWithViewableThreads getThreadPoolFromParam(String param) {
		return null;
	}	
	
	/**
	 *  override this to add custom info, esp thread pool info to track the status
	 */
	protected void appendCustomInfo(StringBuffer sb) {
		sb.append("Some custom info, e.g., thread pool info, goes here.  Override appendCustomInfo().");
	}

    protected boolean handleAdmin(HttpServletRequest request, HttpServletResponse response) throws IOException {
    	StringBuffer sb = new StringBuffer();
    	sb.append("<h1>Admin for Syneza Indexer Service</h1><h2>Thread Pools:</h2>");
    	appendCustomInfo(sb);
    	response.getWriter().println(sb.toString());
		return true;
    }

	/**
	 * One snapshot from getRunningThreadHash feeds both the running count and the list, so they
	 * agree even while workers start and finish. The link sends qParam back to
	 * /admin/threadDetail, where getThreadPoolFromParam must resolve the same value.
	 */
	protected void appendThreadPoolInfo(StringBuffer sb, String title, String qParam, ThreadPoolExecutorWithViewableThreads tpe) {
		HashMap<Runnable, ThreadInfo> threadHash = tpe.getRunningThreadHash();
		sb.append("<p>");
		sb.append(title).append("<br/>");
		sb.append("<ul>");
		sb.append("<li>");
		sb.append("Current # threads: ").append(tpe.getPoolSize());
		sb.append("</li>");
		sb.append("<li>");
		sb.append("Max # threads: ").append(tpe.getMaximumPoolSize());
		sb.append("</li>");
		sb.append("<li>")
			.append("<a href='").append( "/admin/threadDetail?q=").append(qParam).append("'>")
			.append("Running threads</a>: ")
			.append(threadHash.size());
		if (threadHash.size() > 0) {
			sb.append("<ul>");
			Iterator<Runnable> it = threadHash.keySet().iterator();
			while (it.hasNext()) {
				sb.append("<li>").append(it.next().toString()).append("</li>");
			}
			sb.append("</ul>");
		}
		sb.append("</li>");
		sb.append("<li>");
		// Queue size counts tasks accepted but not yet picked up by a worker, so they are absent
		// from the running list.
		sb.append("Queue: ").append(tpe.getQueue().size());
		sb.append("</li>");
		sb.append("</ul>");
		sb.append("</p>");
	}
	
    /**
     * Returns true even when no pool matches, so an unknown "q" yields an empty page rather than
     * the JSON error.
     */
    protected boolean handleThreadDetails(HttpServletRequest request, HttpServletResponse response) throws IOException {
    	StringBuffer sb = new StringBuffer();
    	String qParam = request.getParameter("q");
    	
    	ThreadPoolExecutorWithViewableThreads threadPool = getThreadPoolFromParam(qParam);
    	if (threadPool != null) {
    		getThreadDetails("Indexer submit threads", sb, threadPool.getRunningThreadHash());
    	}
		response.getWriter().println(sb.toString());
		return true;
    }

	/**
	 * Threads are numbered from 0 in the map's iteration order, so a number does not identify the
	 * same thread across page loads. Run time is now minus the start time recorded in
	 * beforeExecute. The stack is read at print time, so a thread that has since finished its task
	 * may show a different task or an idle pool worker.
	 */
	protected void getThreadDetails(String title, StringBuffer sb, HashMap<Runnable, ThreadInfo> runningThreadHash) {
		int cntr;
		sb.append("<h2>").append(title).append("</h2>");
		sb.append("<p>Currently running: ").append(runningThreadHash.size()).append(" threads</p>");
		cntr = 0;
		Iterator<Runnable> it = runningThreadHash.keySet().iterator();
		while (it.hasNext()) {
			ThreadInfo threadInfo = runningThreadHash.get(it.next());
			sb.append("<p>")
				.append("<h3>")
				.append("Thread ").append(cntr++)
				.append("</h3>")
				.append("<pre>");
			sb.append("Run time: ").append(System.currentTimeMillis() - threadInfo.startTime).append(" ms\n");
			StackTraceElement[] s = threadInfo.thread.getStackTrace();
			for (int i = 0; i < s.length; i++)
			sb.append(s[i].toString()).append("\n");
			sb.append("</pre>")
				.append("</p>");

		}
	}
	
	protected JSONObject getReturnJsonObj(String status) {
		JSONObject obj = new JSONObject();
		obj.put("status", status);
		return obj;		
	}
}
