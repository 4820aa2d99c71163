// Stands in for ShareSDK's Platform (cn.sharesdk.framework): one sign-in / share service.
// authorize() signs in with this install's user id on the platform (made once, kept in the
// SharedPreferences of the context ShareSDK was given) and a new token; share() keeps what it was
// handed and reports it sent, or cancelled or failed when the platform's app is set to answer so.
// Both answer through the listener on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	// Action codes the real SDK passes to the listener.
	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether to sign in through the platform's own app; there is none here, so it changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	public boolean isAuthValid() {
		return db.isValid();
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * The real SDK may show the platform's sign-in; here it always succeeds, never calling onError
	 * or onCancel.
	 */
	public void authorize() {
		post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences prefs = ShareSDK.getContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
				String userId = prefs.getString(getName(), null);
				if (userId == null) {
					userId = getName() + "-" + UUID.randomUUID().toString().replace("-", "");
					prefs.edit().putString(getName(), userId).commit();
				}
				db.put(userId, UUID.randomUUID().toString().replace("-", ""));
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What the user does with a share in the platform's app, which is not here. */
	public enum ShareAnswer { SENT, CANCELLED, FAILED }

	private ShareAnswer nextShareAnswer = ShareAnswer.SENT;

	/** How the platform's app ends the next share; the ones after it are sent. */
	public void answerNextShare(ShareAnswer answer) {
		nextShareAnswer = answer;
	}

	private ShareParams lastShared;

	/** What the platform's app was last handed to send. */
	public ShareParams getLastShared() {
		return lastShared;
	}

	public void share(ShareParams params) {
		lastShared = params;
		final ShareAnswer answer = nextShareAnswer;
		nextShareAnswer = ShareAnswer.SENT;
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (answer == ShareAnswer.CANCELLED) {
					listener.onCancel(Platform.this, ACTION_SHARE);
				} else if (answer == ShareAnswer.FAILED) {
					listener.onError(Platform.this, ACTION_SHARE, new Throwable(getName() + ": share failed"));
				} else {
					listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** What to share. */
	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public String getUrl() {
			return (String) params.get("url");
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}
}
