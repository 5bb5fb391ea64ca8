import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The application's texts, read once from the resource /strings.txt
 * (UTF-8, one key=value a line); a key without an entry is its own text.
 */
public final class Strings {

	private static Hashtable table = null;

	public static synchronized String get(final String key) {
		// Loaded on the first get. synchronized, so only one thread fills the table.
		if (table == null) {
			table = new Hashtable();
			try {
				final InputStream in = Strings.class.getResourceAsStream("/strings.txt");
				final InputStreamReader reader = new InputStreamReader(in, "UTF-8");
				final StringBuffer line = new StringBuffer();
				int c;
				while ((c = reader.read()) != -1) {
					if (c == '\n') {
						put(line.toString());
						line.setLength(0);
					} else if (c != '\r') {
						line.append((char) c);
					}
				}
				// Keeps a last line that has no trailing newline.
				put(line.toString());
				reader.close();
			} catch (final Exception e) {
				// The table stays non-null, so loading is not retried; keys with no entry return
				// themselves.
				e.printStackTrace();
			}
		}
		final String value = (String) table.get(key);
		return (value == null) ? key : value;
	}

	private static void put(final String line) {
		final int i = line.indexOf('=');
		// Lines without '=' or with an empty key are skipped. Only the first '=' splits, so
		// "a=b=c" maps "a" to "b=c".
		if (i > 0) {
			table.put(line.substring(0, i), line.substring(i + 1));
		}
	}

}
