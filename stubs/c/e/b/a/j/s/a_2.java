// Stand-in for an obfuscated Google datatransport class, which no registry serves under this
// name.
package c.e.b.a.j.s;

/**
 * Redirect strategy for requests I and responses R; it has no methods.
 */
public interface a_2<I, R> {
}
