/*
 * A painter whose onSelect ignores every selection it receives.
 */
package unnamed;

import java.util.Vector;

public final class NoOpListener extends BasePainter {

    public final void onSelect(PaintContext context, int y, int x, Vector selections, boolean rotated) {
    }
}
