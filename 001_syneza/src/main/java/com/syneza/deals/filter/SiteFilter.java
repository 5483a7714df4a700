/*
 * Rejects a status update whose "longUrl" host is a key in the bad-site map, and accepts it
 * otherwise. The host is parsed with java.net.URL, and each decision is written to the status. The
 * map is static, so all instances share the one last given to setHash.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class SiteFilter extends FilterWithResourceFile {
	private static Logger logger = Logger.getLogger(SimpleSpamFilter.class);
	private static HashMap<String, String> badSites = null;

	public SiteFilter(String name) throws IOException {
		super(name, "/badsites.txt");
	}

	@Override
	public boolean process(Object input, Object output, FilterStackStatus status) {
		HashMap<String, String> statusUpdateObj = (HashMap<String, String>) input;

		// Retrieve the site (host) of the long URL; a missing or malformed one leaves it null
		String site = null;
		try {
			// getHost returns only the host name, without scheme, port or path, so keys must be
			// bare host names, and a subdomain does not match an entry for its parent.
			site = new URL(statusUpdateObj.get("longUrl")).getHost();
		} catch (MalformedURLException e) {
		}

		// Reject if the value exists in badSites
		if (badSites.get(site) != null) {
			status.addStatus("SiteFilter rejecting tweet due to site " + site);
			return false;
		}
		status.addStatus("SiteFilter accepted site: " + site);

		return true;
	}

	@Override
	public HashMap<String, String> getHash() {
		return badSites;
	}

	@Override
	public void setHash(HashMap<String, String> hashMap) {
		badSites = hashMap;
	}

}
