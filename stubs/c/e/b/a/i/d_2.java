// Stand-in for an obfuscated Google datatransport class, which no registry serves under this
// name.
package c.e.b.a.i;

import java.net.URL;

/**
 * Holder of the HTTP request and response types of the transport backend.
 */
public class d_2 {

    /** Request: target URL, body and API key. */
    public static class a_2 {

        public final URL a;
        public final Object b;
        public final String c;

        public a_2(URL a, Object b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    /** Response: HTTP status code and redirect location (null if none). */
    public static class b_2 {

        public final int a;
        public final URL b;

        public b_2(int code, URL redirect) {
            this.a = code;
            this.b = redirect;
        }
    }
}
