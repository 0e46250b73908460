/*
 * Checks the compass needle against a bearing computed here from the saved city. needle measures
 * the drawn direction from the screen image and bearing gives the expected angle, both clockwise
 * from north in degrees, compared within one degree. The second test first changes the city
 * through the country and city lists, then measures again.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

import unnamed.BaseScreen;
import unnamed.CompassScreen;
import unnamed.CountryScreen;
import unnamed.DictionaryScreen;
import unnamed.Resources;
import unnamed.Settings;

/** J18 the qibla compass and J19 choosing the city. */
public class QiblaTest {
    /** The great-circle initial bearing from the point toward 21.0 N, 40.0 E, in degrees. */
    static double bearing(double latitude, double longitude) {
        // across is the longitude difference to 40.0 E; for a point at 0 N, 40 E it is zero and
        // atan2(0, sin 21°) gives 0, due north.
        double from = Math.toRadians(latitude), to = Math.toRadians(21.0), across = Math.toRadians(40.0 - longitude);
        double angle = Math.toDegrees(Math.atan2(Math.sin(across) * Math.cos(to),
                Math.cos(from) * Math.sin(to) - Math.sin(from) * Math.cos(to) * Math.cos(across)));
        // atan2 yields -180 to 180; adding 360 and taking the remainder maps, for example, -90 to
        // 270.
        return (angle + 360) % 360;
    }

    /**
     * Where the needle points on the screen, clockwise from the top, in degrees: toward the Kaaba
     * mark the dial draws along it, further out than the needle's tip.
     */
    static double needle(CompassScreen compass) throws Exception {
        BufferedImage screen = Phone.shown();
        int centerX = screen.getWidth() / 2;
        // The dial centre is taken as 20 pixels below the middle of the height stored in the
        // screen's screenHeight field.
        int centerY = ((Integer) Phone.field(compass, BaseScreen.class, "screenHeight")).intValue() / 2 + 20;
        double sumX = 0, sumY = 0;
        for (int x = 0; x < screen.getWidth(); x++) {
            for (int y = 0; y < screen.getHeight(); y++) {
                int dx = x - centerX, dy = y - centerY;
                // Only pixels of exactly this colour count, with alpha masked off; summing their
                // offsets from the centre gives the mean direction of the mark.
                if ((screen.getRGB(x, y) & 0xFFFFFF) == 0x202020) {
                    sumX += dx;
                    sumY += dy;
                }
            }
        }
        // Screen y grows downward, so -sumY points up: a mark straight up gives 0, one straight
        // right gives 90.
        return (Math.toDegrees(Math.atan2(sumX, -sumY)) + 360) % 360;
    }

    static CompassScreen openCompass() throws Exception {
        Phone.home();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        return Phone.await(CompassScreen.class);
    }

    @Test
    public void theNeedlePointsFromTheSavedCity() throws Exception {
        CompassScreen compass = openCompass();
        Settings city = Settings.getInstance();
        assertEquals(bearing(city.latitude, city.longitude), needle(compass), 1.0);
    }

    @Test
    public void aChosenCityIsSavedAndTheNeedleFollows() throws Exception {
        CompassScreen compass = openCompass();
        Phone.command(2);
        Phone.await(CountryScreen.class).itemList.setSelectedIndex(2);
        Phone.press(Phone.FIRE);
        Phone.await(DictionaryScreen.class);
        Phone.press(Phone.FIRE);
        assertEquals(compass, Phone.await(CompassScreen.class));
        Settings saved = new Settings();
        assertEquals("\u0627\u0644\u0642\u0627\u0647\u0631\u0629", saved.cityName);
        assertEquals(31.2357, saved.longitude, 1e-9);
        assertArrayEquals(Resources.getSkin().parseShorts(saved.cityName), (short[]) Phone.field(compass, BaseScreen.class, "titleText"));
        assertEquals(bearing(saved.latitude, saved.longitude), needle(compass), 1.0);
    }
}
