// Stands in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in user of one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String token;

	void put(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	boolean isValid() {
		// Only a non-null token counts here; the real PlatformDb also checks expiry.
		return token != null;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
