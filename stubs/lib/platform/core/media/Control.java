/* Stand-in platform layer: marker interface for a player control. */
package lib.platform.core.media;

public interface Control {
}
