/*
 * Serializable record of an id, a name, a last-use time and an expiry time, kept as plain fields
 * with getters and setters.
 */
package cn.com.dormetra.ui.entity;

import java.io.Serializable;

public class RemoteBeen implements Serializable {

	private static final long serialVersionUID = -1902429072458223894L;
	private String id;
	private String name;
	private long lastUseTime;
	// expiryTime 有效期
	private long expiryTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The no-argument constructor leaves id and name null and both times at 0.
	 */
	public RemoteBeen() {

	}

	public RemoteBeen(String id) {
		// Expiry becomes the current time plus 24*60*60*1000 = 86,400,000 ms; lastUseTime stays 0
		// until it is set.
		this.setId(id);
		// 默认设置一天
		this.setExpiryTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
	}

	public long getLastUseTime() {
		return lastUseTime;
	}

	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

}
