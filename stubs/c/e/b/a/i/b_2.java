// Stand-in for an obfuscated Google datatransport class, which no registry serves under this
// name.
package c.e.b.a.i;

/**
 * A function that may throw E: sends request I and returns response R.
 */
public interface b_2<I, R, E extends Throwable> {

    R a(I input) throws E;
}
