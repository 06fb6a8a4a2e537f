package shared.util.lang.text;

/**
 * Stand-in for the server-side text utility TextUtils (not served by any registry):
 * hasText tells whether a string holds at least one non-whitespace character.
 */
public final class TextUtils {

	private TextUtils() {
	}

	public static boolean hasText(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isWhitespace(str.charAt(i))) {
				return true;
			}
		}
		return false;
	}
}
