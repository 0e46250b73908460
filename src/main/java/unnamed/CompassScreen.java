/*
 * Paints a qibla compass on each repaint. It draws an optional theme background, a dial and a
 * second overlay image, then takes the bearing from QiblaCalculator using the saved latitude and
 * longitude. From that bearing it draws a red needle with an arrowhead, places the Kaaba image
 * farther out along the same direction, and draws a small image at the centre. Screens narrower
 * than 240 pixels load the "s" image variants and repaint the title bar with the city name
 * afterwards. The menu either returns to the application screen or opens CountryScreen with this
 * screen as its parent.
 */
package unnamed;

import app.GMBookApp;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sama.framework.app.AppScreen;

public final class CompassScreen extends BaseScreen {
	/**
	 * Screen shown again when command 1 is handled.
	 */
	private final AppScreen application;
	/**
	 * Half the dial image width, recomputed on every paint; it is 0 until the first paint.
	 */
	private int needleRadius;
	private static int counter = 0;
	private static int yOffset;

	public CompassScreen(AppScreen application) {
		super(false);
		this.application = application;
	}

	protected final void layoutContent() {
	}

	protected final void paintContent(Graphics graphics) {
		String variant;
		// yOffset is static and reset on every paint: 20 by default, 15 when the theme is visible.
		yOffset = 20;
		if(GMBookApp.theme != null && GMBookApp.theme.visible) {
			graphics.drawRegion(GMBookApp.theme.backgroundImage, 0, 0, this.screenWidth, GMBookApp.theme.height, Sprite.TRANS_NONE, 0, 0, Graphics.TOP | Graphics.LEFT);
			yOffset = 15;
		}

		variant = this.screenWidth < 240 ? "s" : "";

		Image dialImage = ImageCache.loadImage(new StringBuffer().append("/gfx/qi/no").append(variant).append(".bin").toString());
		// The needle is 0.8 of this radius and the Kaaba image sits at 1.14 of it.
		this.needleRadius = dialImage.getWidth() / 2;
		graphics.drawImage(dialImage, this.screenWidth / 2, this.screenHeight / 2 + yOffset, Graphics.HCENTER | Graphics.VCENTER);

		// Drawn centred 13 pixels above the dial centre.
		graphics.drawImage(ImageCache.loadImage(new StringBuffer().append("/gfx/qi/ri").append(variant).append(".bin").toString()), this.screenWidth / 2, this.screenHeight / 2 - 13 + yOffset, Graphics.HCENTER | Graphics.VCENTER);

		Settings settings = Settings.getInstance();
		QiblaCalculator qibla = new QiblaCalculator();
		double bearing = qibla.bearingTo(settings.latitude, settings.longitude);
		// Trace for a bearing of 0: needleAngle is 360, so the angle used below is 270°. That
		// gives cos 0 and sin -1, and because screen y grows downward the needle points straight
		// up.
		double needleAngle = 360.0 - bearing;

		int centerX = this.screenWidth / 2;
		int centerY = this.screenHeight / 2;
		// For example, a 200-pixel-wide dial gives a radius of 100 and a needle of 80 pixels.
		double needleLength = this.needleRadius * 0.8;

		int endX = (int)(centerX + needleLength * Math.cos(Math.toRadians(needleAngle - 90.0)));
		int endY = (int)(centerY + yOffset + needleLength * Math.sin(Math.toRadians(needleAngle - 90.0)));

		graphics.setColor(0xFF0000);
		graphics.drawLine(centerX, centerY + yOffset, endX, endY);

		// Arrow head: a point 7 pixels back along the needle, then two corners perpendicular to it
		int arrowSize = 7;
		double dist = Math.sqrt((centerX - endX) * (centerX - endX) + (centerY + yOffset - endY) * (centerY + yOffset - endY));
		// p1 lies 7 pixels back from the tip toward the centre. Adding and subtracting the
		// tip-to-p1 vector rotated by 90° gives p2 and p3, so the arrowhead base is about 14
		// pixels wide.
		int p1x = (int)(endX + (centerX - endX) * arrowSize / dist);
		int p1y = (int)(endY + ((centerY + yOffset) - endY) * arrowSize / dist);
		int p2x = p1x + (p1y - endY);
		int p2y = p1y + (endX - p1x);
		int p3x = p1x - (p1y - endY);
		int p3y = p1y - (endX - p1x);

		graphics.setColor(0xFF0000);
		graphics.drawLine(centerX, centerY + yOffset, p1x, p1y);
		graphics.drawLine(p2x, p2y, p3x, p3y);
		graphics.drawLine(p2x, p2y, endX, endY);
		graphics.drawLine(endX, endY, p3x, p3y);

		variant = this.screenWidth < 240 ? "s" : "";
		Image kaabaImage = ImageCache.loadImage(new StringBuffer().append("/gfx/qi/ka").append(variant).append(".bin").toString());
		double kaabaRadius = this.needleRadius * 1.14;
		int kaabaX = (int)(centerX + kaabaRadius * Math.cos(Math.toRadians(needleAngle - 90.0)));
		// kaabaY leaves out yOffset here; it is added when the image is drawn, so the image lines
		// up with the needle.
		int kaabaY = (int)(centerY + kaabaRadius * Math.sin(Math.toRadians(needleAngle - 90.0)));
		graphics.drawImage(kaabaImage, kaabaX - kaabaImage.getWidth() / 2, kaabaY - kaabaImage.getHeight() / 2 + yOffset, Graphics.TOP | Graphics.LEFT);

		graphics.drawImage(ImageCache.loadImage("/gfx/qi/do.bin"), this.screenWidth / 2 - 4, this.screenHeight / 2 + yOffset - 2, Graphics.TOP | Graphics.LEFT);

		// Runs after the content so the title bar, showing the city name, is drawn over anything
		// that spilled into it.
		if(this.screenWidth < 240) {
			this.paintBackground(graphics);
		}
	}

	protected final void paintBackground(Graphics graphics) {
		this.titleText = Resources.getSkin().parseShorts(Settings.getInstance().cityName);
		super.paintBackground(graphics);
	}

	protected final void createMenus() {
		super.createMenus();
		this.dispatchCommand(new MenuItem(2, Resources.stringTable.getEncodedTable(60)), 1);
	}

	/**
	 * Ids other than 1 and 2 are ignored.
	 */
	public final void handleCommand(MenuItem item) {
		switch(item.getId()) {
			case 1:
				this.owner.setScreen(this.application);
				break;
			case 2:
				this.owner.setScreen(new CountryScreen(this));
		}
	}
}
