/*
 * Builds the encoded text by walking the UTF-8 bytes of the input, so one non-ASCII character
 * yields several %XX groups; for example, a space becomes %20.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/** URL-encodes query values: letters, digits and "-_.*" stay, everything else is %XX of its UTF-8 bytes. */
public final class UrlCodec {
    public static String encode(String s) {
        StringBuffer sb = new StringBuffer();
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a signed byte into 0 to 255, so c >> 4 and c & 15 stay valid indexes
            // into the hex digits.
            int c = bytes[i] & 255;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.*".indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return sb.toString();
    }
}
