package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
 * An {@link InputStream} decorator that skips to an offset in a wrapped
 * stream and limits the number of bytes readable from it.
 *
 * <p>Used by {@link #openResource(Class, String)} to read a block of bytes
 * at a pre-computed offset within a resource bundle.
 *
 * <p><b>Thread safety:</b> not thread-safe (no synchronisation on
 * {@code position}).
 */
public class LimitedInputStream
extends InputStream {
	/** Number of bytes read so far. */
	private int position;

	/** Maximum number of bytes this stream may supply. */
	private int size;

	/** The wrapped underlying stream. */
	private InputStream is;

	static {
		CalraRel.classLoaded("");
	}
	
	/** Closes the wrapped stream. */
	public void close()
			throws IOException {
		this.is.close();
	}

	/** @return the number of bytes remaining within the limit. */
	public int available() {
		return this.size - this.position;
	}

	/**
	 * Reads a single byte, respecting the size limit.
	 *
	 * @return the next byte, or –1 if the limit has been reached
	 * @throws IOException from the wrapped stream
	 */
	public int read()
			throws IOException {
		final int position = this.position;

		if (position < this.size) {
			this.position = position + 1;
			return this.is.read();
		}

		return -1;
	}

	public LimitedInputStream(final InputStream is, final int n, final int size)
			throws IOException {
		this.size = size;
		this.is = is;

		// Skip bytes before the target block.
		for (int i = n; i > 0; i -= (int) is.skip(i)) {
		}
	}

	public static Image loadImage(final String name)
			throws IOException {
		String normalize = name;

		// Normalize the path
		if (normalize.length() != 0) {
			if (normalize.charAt(0) != '/') {
				normalize = "".concat(normalize);
			}

			normalize = normalize.replace('\\', '/');

			while (true) {
				final int n = normalize.indexOf("");
				if (n == -1) {
					break;
				}
				normalize = normalize.substring(0, n).concat(normalize.substring(n + 2));
			}

			while (true) {
				final int n = normalize.indexOf("");
				if (n == -1) {
					break;
				}
				if (n == 0) {
					throw new IOException();
				}
				final String substring = normalize.substring(0, n);
				normalize = substring.substring(0, substring.lastIndexOf(47)).concat(normalize.substring(n + 3));
			}
		}

		// Look the path up in the resource index
		final int length = normalize.length();
		int i = 0;

		while (true) {
			i = ""
					.indexOf(normalize, i + 1);
			if (i == -1) {
				throw new IOException();
			}
			if (""
					.charAt(i - 1) == '\0') {
				i += length;
				if (""
						.charAt(i + 1) == '\0') {
					final char char1 = ""
							.charAt(i);
					if (char1 != '\u0001') {
						final int n3 = char1 - 2 << 1;
						final DataInputStream dataInputStream = new DataInputStream(CalraRel.getResourceAsStream(normalize.getClass(), "", ""));
						dataInputStream.skipBytes(""
								.charAt(n3));
						final char char2 = ""
								.charAt(n3 + 1);
						final byte[] array = new byte[char2];
						dataInputStream.readFully(array);
						dataInputStream.close();
						return Image.createImage(array, 0, char2);
					}
					return CalraRel.createImage(normalize, "");
				}
			}
		}
	}

	public static InputStream openResource(final Class clazz, final String s) {
		String normalize = s;

		// Resolve relative paths against the class's package and normalize
		if (normalize.length() != 0) {
			if (normalize.charAt(0) != '/') {
				final String name = clazz.getName();
				normalize = "".concat(name.substring(0, name.lastIndexOf(46) + 1).replace('.', '/')).concat(normalize);
			}

			normalize = normalize.replace('\\', '/');

			while (true) {
				final int n = normalize.indexOf("");
				if (n == -1) {
					break;
				}
				normalize = normalize.substring(0, n).concat(normalize.substring(n + 2));
			}

			while (true) {
				final int n = normalize.indexOf("");
				if (n == -1) {
					break;
				}
				if (n == 0) {
					return null;
				}
				final String substring = normalize.substring(0, n);
				normalize = substring.substring(0, substring.lastIndexOf(47)).concat(normalize.substring(n + 3));
			}
		}

		// Look the path up in the resource index
		final int length = normalize.length();
		int i = 0;

		while (true) {
			i = ""
					.indexOf(normalize, i + 1);
			if (i == -1) {
				break;
			}
			if (""
					.charAt(i - 1) == '\0') {
				i += length;
				if (""
						.charAt(i + 1) == '\0') {
					final char char1 = ""
							.charAt(i);
					if (char1 == '\u0001') {
						return CalraRel.getResourceAsStream(clazz, normalize, "");
					}
					final int n3 = char1 - 2 << 1;
					final InputStream inputStream = CalraRel.getResourceAsStream(clazz, "", "");
					try {
						return new LimitedInputStream(inputStream, ""
								.charAt(n3), ""
								.charAt(n3 + 1));
					} catch (IOException ex) {
						break;
					}
				}
			}
		}

		return null;
	}
	
	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}
	
	public static void staticSuperCleaningRoutine() {				
	}
}
