package com.syneza.deals.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class SiteFilter extends FilterWithResourceFile {
	private static Logger logger = Logger.getLogger(SimpleSpamFilter.class);
	/**
	 * Static and shared by all instances; setHash must run before process.
	 */
	private static HashMap<String, String> badUsers = null;

	public SiteFilter(String name) throws IOException {
		super(name, "/badusers.txt");
	}

	@Override
	public boolean process(Object input, Object output, FilterStackStatus status) {
		HashMap<String, String> statusUpdateObj = (HashMap<String, String>) input;

		// Retrieve the long URL
		String userScreenName = statusUpdateObj.get("longUrl");

		// Reject if the value exists in badUsers
		if (badUsers.get(userScreenName) != null) {
			status.addStatus("UserFilter rejecting tweet due to user " + userScreenName);
			return false;
		}
		status.addStatus("UserFilter accepted user: " + userScreenName);

		return true;
	}

	@Override
	public HashMap<String, String> getHash() {
		return badUsers;
	}

	@Override
	public void setHash(HashMap<String, String> hashMap) {
		badUsers = hashMap;
	}

}
