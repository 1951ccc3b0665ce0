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
		if (this.position < this.size) {
			this.position++;
			return this.is.read();
		}

		return -1;
	}

	public LimitedInputStream(final InputStream is, final int offset, final int size)
			throws IOException {
		this.size = size;
		this.is = is;

		// Skip bytes before the target block.
		for (int i = offset; i > 0; i -= (int) is.skip(i)) {
		}
	}

	public static Image loadImage(final String name)
			throws IOException {
		String path = name;

		// Normalize the path
		if (path.length() != 0) {
			if (path.charAt(0) != '/') {
				path = "".concat(path);
			}

			path = path.replace('\\', '/');

			while (true) {
				final int n = path.indexOf("");
				if (n == -1) {
					break;
				}
				path = path.substring(0, n).concat(path.substring(n + 2));
			}

			while (true) {
				final int n = path.indexOf("");
				if (n == -1) {
					break;
				}
				if (n == 0) {
					throw new IOException();
				}
				final String head = path.substring(0, n);
				path = head.substring(0, head.lastIndexOf('/')).concat(path.substring(n + 3));
			}
		}

		// Look the path up in the resource index
		final int length = path.length();
		int i = 0;

		while (true) {
			i = ""
					.indexOf(path, i + 1);
			if (i == -1) {
				throw new IOException();
			}
			if (""
					.charAt(i - 1) == '\0') {
				i += length;
				if (""
						.charAt(i + 1) == '\0') {
					final char entry = ""
							.charAt(i);
					if (entry != '\u0001') {
						final int index = entry - 2 << 1;
						final DataInputStream in = new DataInputStream(CalraRel.getResourceAsStream(path.getClass(), "", ""));
						in.skipBytes(""
								.charAt(index));
						final char size = ""
								.charAt(index + 1);
						final byte[] data = new byte[size];
						in.readFully(data);
						in.close();
						return Image.createImage(data, 0, size);
					}
					return CalraRel.createImage(path, "");
				}
			}
		}
	}

	public static InputStream openResource(final Class clazz, final String name) {
		String path = name;

		// Resolve relative paths against the class's package and normalize
		if (path.length() != 0) {
			if (path.charAt(0) != '/') {
				final String className = clazz.getName();
				path = "".concat(className.substring(0, className.lastIndexOf('.') + 1).replace('.', '/')).concat(path);
			}

			path = path.replace('\\', '/');

			while (true) {
				final int n = path.indexOf("");
				if (n == -1) {
					break;
				}
				path = path.substring(0, n).concat(path.substring(n + 2));
			}

			while (true) {
				final int n = path.indexOf("");
				if (n == -1) {
					break;
				}
				if (n == 0) {
					return null;
				}
				final String head = path.substring(0, n);
				path = head.substring(0, head.lastIndexOf('/')).concat(path.substring(n + 3));
			}
		}

		// Look the path up in the resource index
		final int length = path.length();
		int i = 0;

		while (true) {
			i = ""
					.indexOf(path, i + 1);
			if (i == -1) {
				break;
			}
			if (""
					.charAt(i - 1) == '\0') {
				i += length;
				if (""
						.charAt(i + 1) == '\0') {
					final char entry = ""
							.charAt(i);
					if (entry == '\u0001') {
						return CalraRel.getResourceAsStream(clazz, path, "");
					}
					final int index = entry - 2 << 1;
					final InputStream in = CalraRel.getResourceAsStream(clazz, "", "");
					try {
						return new LimitedInputStream(in, ""
								.charAt(index), ""
								.charAt(index + 1));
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
