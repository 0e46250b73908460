package app;

final class Region {
    public int originX;
    public int originY;
    public int[] pixels;
    public int stride;

    /**
     * stride keeps the width passed in. The first argument is not stored.
     */
    public Region(SearchForm acc, int x, int y, int[] px, int width) {
        originX = x;
        originY = y;
        pixels = px;
        stride = width;
    }
}
