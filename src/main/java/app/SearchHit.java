package app;

/**
 * One search match: the track and page it lies on, the match's steps and its block in the page.
 */
final class SearchHit {
    public int trackId;
    public int page;
    public int[] match;
    public int blockIndex;

    /**
     * The first argument is not stored.
     */
    public SearchHit(SearchForm form, int trackId, int page, int[] match, int blockIndex) {
        this.trackId = trackId;
        this.page = page;
        this.match = match;
        this.blockIndex = blockIndex;
    }
}
