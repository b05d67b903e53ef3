/* Stand-in platform layer: marker interface for a player control. */
package a.a.c;

public interface g {
}
