// Adapter over the real commons-lang 2.6: obfuscated name of org.apache.commons.lang.StringUtils.
package b.a.a.a;

import org.apache.commons.lang.StringUtils;

/** StringUtils with its methods lettered in declaration order (isEmpty a, isNotEmpty b, isBlank c). */
public class x extends StringUtils {

	public x() {
	}

	/** isBlank: true for null, "" or whitespace only. */
	public static boolean c(String str) {
		return StringUtils.isBlank(str);
	}
}
