/*
 * Gson-mapped, Java-serializable server connection settings: address arrays for several login
 * services, HTTP, HTTPS and WebSocket ports kept as strings, HTTPS and SIP TLS flags, and a site
 * URL. It only stores values, and AppInfo nests it.
 */
package cn.com.dormetra.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 服务器连接信息
 */
public class ServerInfo implements Serializable {

	@SerializedName("login_security")
	private String[] loginSecurity;//登陆服务地址与端口
	@SerializedName("login_cas")
	private String[] loginCas;//cas登陆服务地址与端口
	/**
	 * The JSON key login_business fills the field loginPgm, so server data must use the key, not
	 * the field name.
	 */
	@SerializedName("login_business")
	private String[] loginPgm;//登陆服务地址与端口
	@SerializedName("login_securityAP")
	private String[] loginSecurityAP; // 发送用户行为的地址列表信息

	@SerializedName("http_port")
	private String httpPort;
	@SerializedName("https_port")
	private String httpsPort;
	@SerializedName("websocket_port")
	private String websocketPort;

	/**
	 * JSON "https" and "tls" fill these flags; each stays false when its key is absent.
	 */
	@SerializedName("https")
	private boolean isOpenHTTPS;
	@SerializedName("tls")
	private boolean isOpenSIPTLS;

	@SerializedName("webUrl")
	private String webUrl; // 站点 网址 Url

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	/**
	 * Arrays are returned and stored by reference, so changes made through them show up in this
	 * object.
	 */
	public String[] getLoginSecurity() {
		return loginSecurity;
	}

	public void setLoginSecurity(String[] loginSecurity) {
		this.loginSecurity = loginSecurity;
	}

	public String[] getLoginCas() {
		return loginCas;
	}

	public void setLoginCas(String[] loginCas) {
		this.loginCas = loginCas;
	}

	public String[] getLoginPgm() {
		return loginPgm;
	}

	public void setLoginPgm(String[] loginPgm) {
		this.loginPgm = loginPgm;
	}

	public String[] getLoginSecurityAP() {
		return loginSecurityAP;
	}

	public void setLoginSecurityAP(String[] loginSecurityAP) {
		this.loginSecurityAP = loginSecurityAP;
	}

	public String getHttpPort() {
		return httpPort;
	}

	public void setHttpPort(String httpPort) {
		this.httpPort = httpPort;
	}

	public String getHttpsPort() {
		return httpsPort;
	}

	public void setHttpsPort(String httpsPort) {
		this.httpsPort = httpsPort;
	}

	public String getWebsocketPort() {
		return websocketPort;
	}

	public void setWebsocketPort(String websocketPort) {
		this.websocketPort = websocketPort;
	}

	public boolean isHttpsOpen() {
		return isOpenHTTPS;
	}

	public void setOpenHTTPS(boolean openHTTPS) {
		isOpenHTTPS = openHTTPS;
	}

	public boolean isSipTlsOpen() {
		return isOpenSIPTLS;
	}

	public void setOpenSIPTLS(boolean openSIPTLS) {
		isOpenSIPTLS = openSIPTLS;
	}

	/**
	 * Arrays.toString prints each address array's elements, or "null" for a missing array.
	 */
	@Override
	public String toString() {
		return "ServerInfo{" +
				"loginSecurity=" + Arrays.toString(loginSecurity) +
				", loginCas=" + Arrays.toString(loginCas) +
				", loginPgm=" + Arrays.toString(loginPgm) +
				", loginSecurityAP=" + Arrays.toString(loginSecurityAP) +
				", httpPort='" + httpPort + '\'' +
				", httpsPort='" + httpsPort + '\'' +
				", websocketPort='" + websocketPort + '\'' +
				", isOpenHTTPS=" + isOpenHTTPS +
				", isOpenSIPTLS=" + isOpenSIPTLS +
				", webUrl='" + webUrl + '\'' +
				'}';
	}
}
