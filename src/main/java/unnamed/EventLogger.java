package unnamed;

import java.util.Random;

import calrarel.CalraRel;

/**
 * Static utility for lightweight, sampled event logging.
 *
 * <p>Keeps up to 4 entries in a static buffer; {@link #buildQuery(String)}
 * turns them into URL query parameters and empties the buffer.
 *
 * <p>Entry format:
 * <pre>
 *   entryName:elapsed-key1:value1-key2:value2
 * </pre>
 *
 * <b>Sampling:</b> {@link #shouldLog()} returns {@code true} with probability
 * {@code limit/1000}, where {@code limit} defaults to 10 and can be changed
 * via {@link #setLimit(int)}.
 *
 * <b>Thread safety:</b> buffer operations synchronise on {@code entries}.
 */
public final class EventLogger {

	/** Number of buffered entries. */
	private static int count;

	/** Buffered log entries. */
	private static String[] entries;

	/** Sampling threshold in per mille, 0..1000. */
	private static int limit;

	private static Random random;

	static {
		CalraRel.classLoaded("");

		entries = new String[4];
		limit = 10;
		random = new Random();
	}

	/**
	 * Sets the sampling threshold.
	 * 
	 * @param perMille
	 *            per mille, clamped to 0..1000
	 */
	public static void setLimit(int perMille) {
		if (perMille < 0)
			perMille = 0;
		else if (perMille > 1000)
			perMille = 1000;
		limit = perMille;
	}

	/**
	 * @return true if the buffer has room and this event is sampled
	 */
	public static boolean shouldLog() {
		return (count < 4) && (Math.abs(random.nextInt()) % 1000 < limit);
	}

	public static void log(String entryName, long elapsed, String key1, int value1) {
		log(entryName, elapsed, new String[] { key1, String.valueOf(value1) });
	}

	public static void log(String entryName, long elapsed, String key1, int value1, String key2, int value2) {
		log(entryName, elapsed, new String[] { key1, String.valueOf(value1), key2, String.valueOf(value2) });
	}

	public static void log(String entryName, long elapsed) {
		log(entryName, elapsed, null);
	}

	/**
	 * Adds an entry to the static buffer; dropped when the buffer is full.
	 *
	 * <p>Entry format: {@code "name:elapsed"} with optional
	 * {@code "-key:value"} parameter pairs appended.
	 *
	 * @param entryName the event name
	 * @param elapsed   the elapsed time in ms; encoded as a
	 *                  base-36 number for compactness
	 * @param params    optional alternating key–value pairs, or
	 *                  {@code null} for no extra parameters
	 */
	public static void log(final String entryName, final long elapsed, final String[] params) {
		final StringBuffer sb = new StringBuffer();
		sb.append(entryName).append(':').append(Long.toString(elapsed, 36));

		if (params != null) {
			for (int i = 0; i < params.length - 1; i += 2) {
				sb.append('-').append(params[i]).append(':').append(params[i + 1]);
			}
		}

		final String entry = sb.toString();

		synchronized (entries) {
			if (count < 4) {
				entries[count++] = entry;
			}
		}
	}

	/** 
	 * Builds the query parameter string from the buffered entries
	 * and clears the buffer.
	 *
	 * <p>Each buffered entry becomes a separate {@code paramName=…}
	 * parameter; entries are joined with {@code &}. Entries that would
	 * make the result longer than 100 characters are left out.
	 *
	 * @param paramName the parameter name for each entry
	 * @return the query fragment
	 */
	public static String buildQuery(final String paramName) {
		final StringBuffer sb = new StringBuffer();
		final String[] copy = new String[4];

		synchronized (entries) {
			System.arraycopy(entries, 0, copy, 0, 4);
			for (int i = 0; i < 4; ++i) {
				entries[i] = null;
			}
			count = 0;
		}

		for (int i = 0; i < 4 && copy[i] != null; ++i) {
			final String value = UrlCodec.encode(copy[i]);

			if (1 + paramName.length() + 1 + value.length() + sb.length() > 100) {
				break;
			}

			if (i > 0) {
				sb.append("&");
			}

			sb.append(paramName).append('=').append(value);
		}

		return sb.toString();
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
		entries = new String[4];
		limit = 10;
		random = new Random();
	}

	public static void staticSuperCleaningRoutine() {
		count = 0;
		entries = null;
		limit = 0;
		random = null;
	}
}
