package app;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppScreen;
import sama.framework.app.Application;

import unnamed.MenuItem;
import unnamed.ProgressTimer;

/**
 * A splash screen that displays an image with optional animation transitions.
 * Shows a loading screen at startup and can transition to an image from off-screen edges.
 */
public final class SplashScreen extends AppScreen {

    // Path to the splash image file
    private String imagePath;
    
    // The loaded splash image (lazy loaded)
    private Image image;
    
    // Transition effect (0 = none, 1-8 = directions)
    private final int transition;
    
    // Background color for the splash screen
    private int backgroundColor;

    /**
     * Creates a new splash screen.
     * The image path is chosen from the screen width and the transition is always 0;
     * the given path and transition type are not used.
     * 
     * @param imagePath Initial image path, replaced by the size-dependent one
     * @param backgroundColor Background color for the screen
     * @param transitionType Unused
     */
    public SplashScreen(String imagePath, int backgroundColor, int transitionType) {
        this.imagePath = imagePath;
        this.backgroundColor = backgroundColor;
        this.transition = 0;
        
        // Set appropriate image based on screen size
        this.imagePath = "/sp.bin";
        // Widths below 240 use /sps.bin and widths above 300 use /spl.bin. Widths from 240 to 300
        // inclusive keep /sp.bin, and the two checks can never both hold.
        if (getScreenWidth() < 240) {
            this.imagePath = "/sps.bin";
        }
        if (getScreenWidth() > 300) {
            this.imagePath = "/spl.bin";
        }
    }

    public final void paintContent() {
        // The constructor fixes transition at 0, so the animated branch below is skipped and only
        // the centered draw at the end runs.
        boolean imageLoaded = true;

        // Animate only when memory allows and a transition is set
        if (!Application.hasLowMemory && transition != 0) {
            Graphics g = this.getGraphics();

            try {
                if (this.image == null) {
                    this.image = Image.createImage(this.imagePath);
                }
            } catch (IOException e) {
                imageLoaded = false;
            }

            if (imageLoaded) {
                // Calculate screen center and starting position based on transition direction
                int screenWidth = this.getScreenWidth();
                int contentHeight = this.getContentHeight();
                int startX = 0;
                int startY = 0;
                // For a 240-wide screen and a 200-wide image, centerX is 20. An image wider than
                // the screen gets a negative x and is cropped equally on both sides.
                int centerX = (screenWidth - this.image.getWidth()) / 2;
                int centerY = (contentHeight - this.image.getHeight()) / 2;
                
                // Set starting position based on transition type
                switch (this.transition) {
                    case 1: // Top
                        startX = centerX;
                        // The negative height places the image fully above the visible area before
                        // it slides in.
                        startY = -this.image.getHeight();
                        break;
                    case 2: // Bottom
                        startX = centerX;
                        startY = contentHeight;
                        break;
                    case 3: // Left
                        startX = -this.image.getWidth();
                        startY = centerY;
                        break;
                    case 4: // Right
                        startX = screenWidth;
                        startY = centerY;
                        break;
                    case 5: // Top-Left
                        startX = -this.image.getWidth();
                        startY = -this.image.getHeight();
                        break;
                    case 6: // Top-Right
                        startX = screenWidth;
                        startY = -this.image.getHeight();
                        break;
                    case 7: // Bottom-Left
                        startX = -this.image.getWidth();
                        startY = contentHeight;
                        break;
                    case 8: // Bottom-Right
                        startX = screenWidth;
                        startY = contentHeight;
                        break;
                    default:
                        break;
                }

                // Animate from start position to center
                int directionX = (centerX > startX) ? 1 : -1;
                // The sign turns each timer's value into motion toward the center from whichever
                // side the image starts on.
                int directionY = (centerY > startY) ? 1 : -1;
                ProgressTimer timerX = new ProgressTimer(400, Math.abs(centerX - startX));
                ProgressTimer timerY = new ProgressTimer(400, Math.abs(centerY - startY));
                
                while (timerX.running || timerY.running) {
                    timerX.update();
                    timerY.update();
                    // The coordinates are the image's top-left corner.
                    g.drawImage(this.image, startX + directionX * timerX.value, 
                                   startY + directionY * timerY.value, Graphics.TOP | Graphics.LEFT);
                    this.flush();
                }
            }
        }

        // Draw final image in center
        Graphics g = this.getGraphics();
        // The background is refilled on every paint so the image is drawn over a cleared area.
        g.setColor(this.backgroundColor);
        g.fillRect(0, 0, getScreenWidth(), getContentHeight());
        
        // If loading fails, image stays null and only the background shows; the next paint tries
        // the load again.
        try {
            if (this.image == null) {
                this.image = Image.createImage(this.imagePath);
            }
            g.drawImage(this.image, (getScreenWidth() - this.image.getWidth()) / 2, 
                           (getContentHeight() - this.image.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        } catch (IOException e) {}
    }

    /**
     * Handle key press events.
     * Splash screen consumes all key presses.
     */
    public final boolean handleKey(int keyCode, boolean isRepeat) {
        // Every key reports as handled whatever super returns, so no key passes through while the
        // splash is up.
        if (super.handleKey(keyCode, isRepeat)) {
            return true;
        }
        return true;
    }

    /**
     * Handle pointer (touch/mouse) press events.
     * Splash screen consumes all pointer presses.
     */
    public final boolean onPointerPressed(int x, int y) {
        if (super.onPointerPressed(x, y)) {
            return true;
        }
        return true;
    }

    /**
     * Handle menu commands.
     * Splash screen has no menu items.
     */
    public final void handleCommand(MenuItem command) {}
}
