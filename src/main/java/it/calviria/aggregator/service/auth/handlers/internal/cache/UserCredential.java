package it.calviria.aggregator.service.auth.handlers.internal.cache;

/**
 * What a token stands for: the username, the id of its user and whether it has administrative
 * rights.
 */
public class UserCredential {

	/**
	 * A plain mutable holder. Fields never set stay null, 0 and false, so a fresh credential is
	 * not admin.
	 */
	private String username;
	private long userId;
	private boolean admin;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

}
