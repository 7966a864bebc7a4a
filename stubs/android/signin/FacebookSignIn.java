// Plain stand-in for Facebook sign-in (no SDK, no network): the user id is the e-mail the user typed
// and the token is computed from it, so stubs/server (which trusts both) can sign that user in.
package signin;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class FacebookSignIn {

	private final String _token;
	private final String _userId;

	private FacebookSignIn(String token, String userId) {
		_token = token;
		_userId = userId;
	}

	public String Token() { return _token; }

	public String UserId() { return _userId; }

	public static FacebookSignIn SignIn(String email) {
		String userId = email.trim().toLowerCase(Locale.ROOT);
		String token = UUID.nameUUIDFromBytes(("facebook:" + userId).getBytes(StandardCharsets.UTF_8)).toString();
		return new FacebookSignIn(token, userId);
	}
}
