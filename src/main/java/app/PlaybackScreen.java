/*
 * Shows one page of a chapter as a scrollable list of shaped text items and image items, built
 * from the shared chapter list whenever view is null and layoutContent runs. Menu commands, keys
 * and long drags all end in handleCommand, which turns pages, toggles rotation and font mode,
 * edits bookmarks, or calls releaseStreams and hands off to another screen. Two background threads
 * share its flags: the Runnable auto-scroll loop, tracked by threadRunning and stopRequested, and
 * the PlaybackTask thread started by startLoading, tracked by loading and busy. Page and position
 * state is static, so each new screen replaces it, including one that gotoPage makes for another
 * chapter; package-level static accessors let other classes read and set the audio, stream and
 * play-range fields.
 */
package app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;
import sama.framework.app.AppScreen;
import sama.framework.app.Application;
import sama.framework.app.ConfigStore;

import unnamed.BackgroundScreen;
import unnamed.EditableField;
import unnamed.LayoutFactory;
import unnamed.ScreenInfo;
import unnamed.TextScrollBar;
import unnamed.MenuItem;
import unnamed.TextLayout;
import unnamed.EditableItem;
import unnamed.ItemListScreen;
import unnamed.ViewScreen;
import unnamed.TextEntry;
import unnamed.Resources;
import unnamed.AudioPlayer;
import unnamed.PaintContext;
import unnamed.Selection;
import unnamed.Bookmarks;
import unnamed.Settings;
import unnamed.SoundFolderScreen;
import unnamed.ResourceItem;
import unnamed.CancelCheck;
import unnamed.PaintHelper;
import unnamed.ItemListView;
import unnamed.ScaleMenu;
import unnamed.ProgressTimer;
import unnamed.ArabicShaper2;
import unnamed.Rect;
import unnamed.ActionBar;

/**
 * Screen showing a chapter's text, with auto-scroll, page navigation, audio playback,
 * bookmarks and a rotated layout mode.
 */
public class PlaybackScreen extends ViewScreen implements CancelCheck, Runnable {

    // Static state
    private static SearchForm returnScreen = null;
    /**
     * Positions from a search hit; only the first element is used to scroll to the matching text
     * item, and the whole array is passed to setRange to mark the hit.
     */
    private static int[] targetSteps = null;
    public static byte[] fileBuffer;

    /**
     * Page shown now; together with the current chapter's bounds it decides whether gotoPage keeps
     * this screen or makes a new one.
     */
    private static int currentPage;
    /**
     * Rotated mode swaps the item clip's width and height, reverses the view, skips the page
     * background and leaves out the bookmark and label commands.
     */
    private static boolean rotated;
    /**
     * startItem is the position of the entry to show first and startIndex the index of the text
     * entry that holds the search hit; either is -1 when unused.
     */
    private static int startItem;
    private static int startIndex;

    // Core references
    private AppScreen parentApp = null;
    /**
     * Labels of the image entries in list order, handed to PageViewerScreen.
     */
    private Vector titles;

    // Menu commands
    private MenuItem playButton;
    private MenuItem stopButton;
    private MenuItem fontModeButton;
    private MenuItem searchButton;
    private MenuItem rotateButton;
    private MenuItem unrotateButton;
    private MenuItem labelsButton;
    private MenuItem readButton;
    private MenuItem bookmarkButton;
    private MenuItem markStartButton;
    private MenuItem markEndButton;
    private MenuItem cancelEditButton;
    private MenuItem companionButton;
    private MenuItem scaleButton;
    private MenuItem optionsButton;
    private MenuItem pageButton;

    // Audio/loading state
    private boolean loading = false;
    /**
     * Set while the auto-scroll thread runs; updateView sets stopRequested and waits until this is
     * cleared.
     */
    private boolean threadRunning;
    private boolean stopRequested;
    /**
     * True while releaseStreams waits for loading to end; other classes read it through isBusy.
     */
    private boolean busy;
    private AudioPlayer audioPlayer;
    /**
     * Player recorded through setActiveAudio; releaseStreams releases audio only when this is set.
     */
    private AudioPlayer activeAudio;
    private InputStream rawStream;
    private DataInputStream dataStream;

    // Audio playback state
    private int playStart = -1;
    /**
     * Glyph indices that bound the current audio segment, -1 until set; advanceSegment moves them
     * on to the next -3 separator.
     */
    private int playEnd = -1;
    /**
     * Lets highlightSegment scroll in two single-line steps on its first call only.
     */
    private boolean firstTick = true;

    public boolean pendingRedraw;

    // Display
    private BackgroundScreen rotatedTheme;
    private TextLayout textLayout;
    /**
     * Text item that holds the search hit, or null; layoutContent sets its range after the
     * bookmarks are applied.
     */
    private ItemListScreen highlightedItem;
    /**
     * Coordinate where a drag began along the page-turn axis. 0 means no swipe is pending, and it
     * is reset to 0 once a swipe fires, so one drag turns at most one page.
     */
    private int swipeStart;

    /**
     * Only stores state and loads the chapter list; the view is built on demand, since
     * refreshControls calls layoutContent when view is null.
     */
    public PlaybackScreen(AppScreen parent, SearchForm searchForm, int[] highlighted, int page, boolean isRotated, int firstPosition, int searchBlock) {
        // These are static, so a new screen overwrites the values of any earlier one. -1 for
        // firstPosition or searchBlock means none.
        rotated = isRotated;
        startItem = firstPosition;
        startIndex = searchBlock;
        ChapterScreen categoryScreen = ChapterScreen.getInstance();
        categoryScreen.load();

        returnScreen = searchForm;
        targetSteps = highlighted;
        currentPage = page;
        parentApp = parent;
    }

    /**
     * Each menu item is created once here and reused; refreshControls decides which ones are
     * shown.
     */
    protected final void createMenus() {
        playButton = new MenuItem(30, Resources.stringTable.getEncodedTable(51), "/icons/play.bin");
        stopButton = new MenuItem(31, Resources.stringTable.getEncodedTable(52), "/icons/stop.bin");
        fontModeButton = new MenuItem(32, Resources.stringTable.getEncodedTable(18), "/icons/star.bin", 42);
        searchButton = new MenuItem(33, Resources.stringTable.getEncodedTable(38), "/icons/3.bin", 51);
        rotateButton = new MenuItem(20, Resources.stringTable.getEncodedTable(45), "/icons/sharp.bin", 35);
        unrotateButton = new MenuItem(21, Resources.stringTable.getEncodedTable(46), "/icons/sharp.bin", 35);

        leftMenu = new MenuItem(3, Resources.stringTable.getEncodedTable(13));
        rightMenu = new MenuItem(4, Resources.stringTable.getEncodedTable(12));
        labelsButton = new MenuItem(7, Resources.stringTable.getEncodedTable(22));
        readButton = new MenuItem(6, Resources.stringTable.getEncodedTable(27), "/icons/4.bin", 52);

        bookmarkButton = new MenuItem(25, Resources.stringTable.getEncodedTable(30));
        markStartButton = new MenuItem(26, Resources.stringTable.getEncodedTable(28));
        markEndButton = new MenuItem(27, Resources.stringTable.getEncodedTable(29));
        cancelEditButton = new MenuItem(28, Resources.stringTable.getEncodedTable(0));

        companionButton = new MenuItem(34, Resources.stringTable.getEncodedTable(82), "/icons/1.bin", 49);
        // Labelled with the titles of the screens they open.
        optionsButton = new MenuItem(17, Resources.screenMode == 1 ? new short[] {0xa9, 0x4b, 0x6e, 0xa4, 0x6c} : Resources.stringTable.getEncodedTable(4));
        pageButton = new MenuItem(9, PageNumberScreen.encodedLabel);
        scaleButton = new MenuItem(35, Resources.stringTable.getEncodedTable(62), "/icons/2.bin", 50);

        refreshControls();
    }

    /**
     * Rebuilds the menu from scratch, so it has to run again after any change to loading or
     * rotated. Back and the right menu come first. Play or stop appears only when memory is not
     * low and the category index is 0, 3 or 4, and loading picks which one. Font mode and rotate
     * or unrotate are left out while loading.
     */
    private void refreshControls() {
        // The view has to exist before the menu is laid out, so it is built first when missing.
        if (view == null) {
            layoutContent();
        }

        disposeMenu();
        dispatchCommand(leftMenu, 0);
        dispatchCommand(rightMenu, 1);
        int categoryIndex = ChapterScreen.getInstance().getCategoryIndex();

        if (!lowMemory && (categoryIndex == 0 || categoryIndex == 3 || categoryIndex == 4)) {
            if (loading) {
                dispatchCommand(stopButton, 1);
                setCommand(stopButton);
            } else {
                dispatchCommand(playButton, 1);
                setCommand(playButton);
            }
        }

        if (categoryIndex == 0) {
            dispatchCommand(companionButton, 1);
        }

        if (!lowMemory) {
            dispatchCommand(scaleButton, 1);
        }

        dispatchCommand(searchButton, 1);
        if (!loading) {
            dispatchCommand(fontModeButton, 1);

            if (rotated) {
                dispatchCommand(unrotateButton, 1);
            } else {
                dispatchCommand(rotateButton, 1);
            }
        }

        dispatchCommand(readButton, 1);
        dispatchCommand(pageButton, 1);
        dispatchCommand(optionsButton, 1);

        if (!rotated) {
            dispatchCommand(bookmarkButton, 1);
            dispatchCommand(labelsButton, 1);
        }
        // The menu is repainted here only when there is no theme or it is not loaded.
        if (theme == null || !theme.loaded) {
            menu.repaint();
        }
    }

    /**
     * Returns at once while a view exists, so callers set view to null to force a rebuild, as
     * rotation, font mode, reloadView and gotoPage do.
     */
    protected final void layoutContent() {
        Rect clip;

        if (view != null) {
            return;
        }

        // Rotated mode uses no background in low memory and a cached BackgroundScreen otherwise;
        // normal mode uses the application theme.
        if (rotated) {
            if (lowMemory) {
                theme = null;
            } else {
                // The rotated background is created once and reused
                if (rotatedTheme == null) {
                    rotatedTheme = new BackgroundScreen();
                }
                theme = rotatedTheme;
            }
        } else {
            theme = GMBookApp.theme;
        }

        clip = getContentRect();
        // Draws into the back buffer when buffered, otherwise straight into the screen graphics.
        view = new ItemListView(buffered ? backBuffer.getGraphics() : getGraphics(), clip, theme == null ? null : theme.backgroundImage);
        view.invalidate(1);

        if (rotated) {
            view.enableReversed();
        }

        // Order matters: initState adds the items and picks highlightedItem, refreshTrackList then
        // colours the bookmarks, and the search hit range is set last.
        initState();
        refreshTrackList(false);

        if (highlightedItem != null) {
            highlightedItem.setRange(targetSteps, theme == null ? titleColor : EditableItem.defaultColor);
        }
    }

    /**
     * Fills the view from the current chapter's entries. In low memory the text layout is a skin
     * chosen by screen width; otherwise the saved mode picks it, 0 compact, 1 normal and anything
     * else wide. In rotated mode the item clip swaps its sides, so a content area 240 wide and 300
     * high lays text out 300 wide and 240 high.
     */
    protected final void initState() {
        if (rotated) {
            setPendingReset(true);
        }
        if (rotated) {
            view.enableReversed();
        }

        ChapterScreen chapterList = ChapterScreen.getInstance();
        chapterList.load();

        EditableField selectedChapter = chapterList.getCurrentItem();
        Vector chapterEntries = chapterList.buildList(this);

        if (lowMemory) {
            if (screenWidth > 300) {
                textLayout = (TextLayout) Resources.getSkinD();
            } else {
                textLayout = (TextLayout) Resources.getSkin();
            }
        } else {
            int displayMode = Settings.getInstance().getMode();
            if (displayMode == 0) {
                textLayout = LayoutFactory.createCompact();
            } else if (displayMode == 1) {
                textLayout = LayoutFactory.createNormal();
            } else {
                textLayout = LayoutFactory.createWide();
            }
            textLayout.setColorScheme(0);
        }

        // The scroll step is two text lines, so a layout height of 16 gives 32.
        ItemListView.scrollStep = textLayout.height << 1;
        Rect contentClip = new Rect(getContentRect());
        if (rotated) {
            contentClip.width = contentClip.height;
            contentClip.height = getContentRect().width;
        }
        // titles and highlightedItem are reset so that a rebuild does not keep entries from an
        // earlier layout.
        titles = new Vector();
        highlightedItem = null;

        for (int i = 0; i < chapterEntries.size(); i++) {
            TextEntry chapterEntry = (TextEntry) chapterEntries.elementAt(i);

            // startItem of -1 means no start entry. Otherwise the entry whose position matches
            // becomes the first one shown.
            if (startItem != -1) {
                if (chapterEntry.position == startItem) {
                    view.setFirstIndex(i);
                }
            }
            // Entries of type 2 are image resources named by chapter id and label. All other
            // entries are shaped text.
            if (chapterEntry.type == 2) {
                view.addItem(new ResourceItem("/mb/b/" + selectedChapter.id + "/" + chapterEntry.label.toString() + ".bin"));
                titles.addElement(chapterEntry.label.toString());
            } else {
                short[] shortText = ArabicShaper2.shapeText(chapterEntry.label);
                int displaySetting = lowMemory && screenWidth < 300 ? 2697513 : 0;

                ItemListScreen screen = new ItemListScreen(getGraphics(), contentClip, shortText, textLayout, displaySetting, true, theme == null ? null : theme.backgroundImage);

                view.addItem(screen);
                if (returnScreen != null && targetSteps != null && startIndex == i) {
                    view.setFirstIndex(i);
                    int stepsFromTop = screen.findPosition(targetSteps[0]);

                    if ((stepsFromTop - 2) * screen.getLineHeight() > 0) {
                        view.setScrollOffset((stepsFromTop - 2) * screen.getLineHeight() - 10);
                    }
                    highlightedItem = screen;
                } else {
                    // Every other text item gets a null range, so no search hit is marked on it.
                    screen.setRange(null);
                }
            }
        }
    }

    /**
     * Calls updateView first, so every command runs while the auto-scroll thread is stopped.
     * Commands that leave this screen call releaseStreams before setScreen, so audio and its
     * streams do not outlive the page.
     */
    public final void handleCommand(MenuItem menuItem) {
        updateView();
        ChapterScreen chapterList = ChapterScreen.getInstance();

        switch (menuItem.getId()) {
            case 3: {
                releaseStreams();
                // When opened from a search, back returns to that form without saving; otherwise
                // the position is saved and the parent screen is shown.
                if (returnScreen == null) {
                    saveState();
                    owner.setScreen(parentApp);
                    break;
                }
                owner.setScreen(returnScreen);
                break;
            }
            case 5: {
                releaseStreams();
                owner.setScreen(new ContentListScreen(this));
                break;
            }
            case 6: {
                // Joins the labels of type 0 and type 1 entries, one per line, from the first
                // selectable index onward, and opens ReadScreen at the current scroll offset.
                Vector chapterEntries = chapterList.buildList(this);
                int firstSelectableIndex = view.getFirstSelectableIndex();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = firstSelectableIndex; i < chapterEntries.size(); ++i) {
                    TextEntry chapterEntry = (TextEntry) chapterEntries.elementAt(i);
                    // Only entries of type 0 or 1 are exported, starting from the first
                    // selectable entry.
                    if (chapterEntry.type != 0 && chapterEntry.type != 1) continue;
                    stringBuffer.append(chapterEntry.label + "\n");
                }
                releaseStreams();
                owner.setScreen(new ReadScreen(this, stringBuffer, view.getScrollOffset()));
                break;
            }
            case 7: {
                releaseStreams();
                owner.setScreen(new LabelBrowserScreen(this, this));
                break;
            }
            case 9: {
                releaseStreams();
                owner.setScreen(new PageNumberScreen(this));
                break;
            }
            case 10: {
                // Page turns stop at PageNumberScreen's first and last page; gotoPage may replace
                // this screen with one for another chapter.
                if (currentPage >= PageNumberScreen.lastPage) break;
                gotoPage(currentPage + 1);
                break;
            }
            case 11: {
                if (currentPage <= PageNumberScreen.firstPage) break;
                gotoPage(currentPage - 1);
                break;
            }
            case 12: {
                releaseStreams();
                owner.setScreen(new PageViewerScreen(chapterList, this, titles));
                break;
            }
            case 16: {
                releaseStreams();
                saveState();
                updateView();
                Application.quitApp();
                break;
            }
            case 17: {
                releaseStreams();
                owner.setScreen(new OptionsScreen(this));
                break;
            }
            // Rotation sets the static flag, forces the view and the menu to be rebuilt, then
            // updates and repaints the view; unrotate also clears the pending reset that initState
            // sets in rotated mode.
            case 20: {
                rotated = true;
                view = null;
                layoutContent();
                refreshControls();
                view.updateState();
                repaint();
                break;
            }
            case 21: {
                rotated = false;
                setPendingReset(false);
                view = null;
                layoutContent();
                refreshControls();
                view.updateState();
                repaint();
                break;
            }
            case 22: {
                startThread();
                break;
            }
            case 23: {
                releaseStreams();
                audioPlayer = new AudioPlayer();
                // The clip is named by the current page number, so page 12 reads /mb/12.amr.
                String resourcePath = "/mb/" + currentPage + ".amr";
                audioPlayer.play(audioPlayer.getClass().getResourceAsStream(resourcePath), "audio/amr", 100, 1);
                break;
            }
            case 24: {
                releaseStreams();
                break;
            }
            case 25: {
                // Starts a bookmark edit, cutting the menu down to cancel and mark start. When
                // beginEdit returns false the edit did not start and the normal menu is put back.
                disposeMenu();
                dispatchCommand(cancelEditButton, 0);
                dispatchCommand(markStartButton, 1);
                menu.repaint();
                setCommand(markStartButton);
                if (view.beginEdit()) break;
                disposeMenu();
                refreshControls();
                menu.repaint();
                repaint();
                break;
            }
            case 26: {
                // Second step: mark start is replaced by mark end, and the current item is
                // activated to take the end point.
                resetMenu();
                dispatchCommand(markEndButton, 1);
                setCommand(markEndButton);
                menu.repaint();
                view.activateCurrent();
                break;
            }
            case 27: {
                // Finishes the edit by turning the first selection into label text.
                // LabelPickerScreen gets the page, the first index and the scroll offset to store
                // with it. An empty selection list leaves the screen as it is.
                Vector selectionList = view.takeSelectionList();
                if (selectionList.size() <= 0) {
                    break;
                }
                EditableItem selectedField = view.getFirstSelectable();
                Selection selection = (Selection) selectionList.elementAt(0);
                String selectionText = selectedField.textAt(selection.start, selection.end);
                StringBuffer cleaned = new StringBuffer(selectionText);
                int markIndex;
                // Strip every '#' from the selected text
                while ((markIndex = cleaned.toString().indexOf(35)) >= 0) {
                    cleaned.deleteCharAt(markIndex);
                }
                selectionText = cleaned.toString();
                // Long text is cut to its first 29 characters plus two dots, so a 40-character
                // selection becomes 31 characters.
                if (selectionText.length() > 30) {
                    selectionText = selectionText.substring(0, 29) + "..";
                }
                selectionText = ChapterScreen.getInstance().titleOf(ChapterScreen.getInstance().getCurrentItem()) + " - " + selectionText;
                owner.setScreen(new LabelPickerScreen(this, currentPage, view.getFirstIndex(), view.getScrollOffset(), selectionText, selectionList));
                break;
            }
            case 28: {
                // The normal menu is put back before the edit ends and the view repaints.
                disposeMenu();
                refreshControls();
                menu.repaint();
                view.endEdit();
                repaint();
                break;
            }
            case 15: {
                break;
            }
            case 13: {
                break;
            }
            case 14: {
                break;
            }
            case 8: {
                break;
            }
            case 30: {
                // Play starts the loading task; the menu is rebuilt afterwards, so it now shows
                // stop because loading is true.
                startLoading();
                refreshControls();
                break;
            }
            case 31: {
                // Stop waits for loading to end, closes the streams and rebuilds the menu with
                // play.
                releaseStreams();
                refreshControls();
                break;
            }
            case 32: {
                // Toggles the saved mode between 1 and 2, and mode 0 also goes to 1; the mode is
                // saved and the view rebuilt with the matching layout.
                Settings settings = Settings.getInstance();
                if (settings.getMode() == 1) {
                    settings.setMode(2);
                } else {
                    settings.setMode(1);
                }
                settings.save();
                view = null;
                layoutContent();
                repaint();
                break;
            }
            case 33: {
                releaseStreams();
                owner.setScreen(new SearchForm(this, ChapterScreen.getInstance().getCategoryIndex(), ChapterScreen.getInstance().getCategoryTitle()));
                break;
            }
            case 34: {
                // Both panels get a snapshot of the current screen painted into the theme image;
                // in low memory no image is made and null is passed.
                releaseStreams();
                refreshControls();
                Image panelImage = null;
                if (!lowMemory) {
                    panelImage = theme.getImage();
                    paintAll(panelImage.getGraphics());
                    view.paint(panelImage.getGraphics());
                }
                new MenuPanel(this, panelImage).show();
                break;
            }
            case 35: {
                releaseStreams();
                refreshControls();
                Image scalePanelImage = null;
                if (!lowMemory) {
                    scalePanelImage = theme.getImage();
                    paintAll(scalePanelImage.getGraphics());
                    view.paint(scalePanelImage.getGraphics());
                }
                new ScaleMenu(this, scalePanelImage).showMenu();
                break;
            }
        }
    }

    /**
     * Forces layoutContent to rebuild the view from the current settings.
     */
    public final void reloadView() {
        view = null;
        layoutContent();
    }

    public final void showMenu() {
        paintMessage();
        owner.setScreen(new CompanionScreen(this));
    }

    /**
     * Starts from the base content rect grown by 3, or, when rotated in low memory, from a
     * full-width rect that ends above the action bar. Low memory then insets 4 pixels on each
     * side. One TextScrollBar row is reserved along the top when rotated, or along the left
     * otherwise: a base rect with x 0, width 240 and height 280 and a row height of 10 gives x 10,
     * width 230 and height 283.
     */
    protected final Rect getContentRect() {
        Rect clip;
        if (rotated) {
            if (lowMemory) {
                clip = new Rect(0, 5, screenWidth, fullHeight - ActionBar.getBarHeight() - 10);
            } else {
                clip = new Rect(super.getContentRect());
                clip.height += 3;
            }
        } else {
            clip = new Rect(super.getContentRect());
            clip.height += 3;
        }
        if (lowMemory) {
            clip.x = 4;
            clip.width -= 8;
        }
        if (rotated) {
            clip.y += TextScrollBar.rowHeight;
            clip.height -= TextScrollBar.rowHeight;
        } else {
            clip.x += TextScrollBar.rowHeight;
            clip.width -= TextScrollBar.rowHeight;
        }
        return clip;
    }

    // Waits for loading to finish, then closes the streams and releases the active audio
    private void releaseStreams() {
        // busy is raised for the length of the wait, which polls every 10 ms until loading is
        // cleared.
        busy = true;
        while (loading) {
            ProgressTimer.sleep(10);
        }
        busy = false;
        try {
            if (dataStream != null) {
                dataStream.close();
            }
            if (rawStream != null) {
                rawStream.close();
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        dataStream = null;
        rawStream = null;
        // Audio is released only when a player was recorded through setActiveAudio.
        if (activeAudio != null) {
            AudioPlayer.release();
        }
    }

    /**
     * threadRunning is set before the thread starts, so an updateView that follows at once still
     * waits for it.
     */
    private void startThread() {
        threadRunning = true;
        new Thread(this).start();
    }

    /**
     * Returns the screen that now shows the page, or null when no chapter holds it. A page inside
     * the current chapter reuses this screen: start 10 and length 5 cover pages 10 to 14.
     * Otherwise earlier chapters are searched backwards for a lower page and later ones forwards
     * for a higher page, and the matching chapter is selected and given a new screen.
     */
    public final PlaybackScreen gotoPage(int page) {
        updateView();
        ChapterScreen chapterList = ChapterScreen.getInstance();
        chapterList.load();
        EditableField selectedChapter = chapterList.getCurrentItem();
        if (page >= selectedChapter.start && page < selectedChapter.start + selectedChapter.length) {
            currentPage = page;
            view = null;
            // view is cleared before refreshControls so that the layout is rebuilt for the new
            // page.
            refreshControls();
            releaseStreams();
            owner.setScreen(this);
            repaint();
            System.gc();
            return this;
        }
        Vector chapters = chapterList.getItems();
        int currentChapterIndex = chapters.indexOf(selectedChapter);
        if (page < selectedChapter.start) {
            for (int i = currentChapterIndex - 1; i >= 0; --i) {
                EditableField previousChapter;
                if ((previousChapter = chapterList.getItemAt(i)) == null || page < previousChapter.start || page >= previousChapter.start + previousChapter.length) continue;
                chapterList.selectItem(previousChapter.id);
                // The new screen has no search form and no start positions and keeps the rotation;
                // its constructor overwrites the static page state.
                PlaybackScreen newScreen = new PlaybackScreen(parentApp, null, null, page, rotated, -1, -1);
                releaseStreams();
                owner.setScreen(newScreen);
                System.gc();
                return newScreen;
            }
        }
        if (page >= selectedChapter.start + selectedChapter.length) {
            for (int i = chapters.indexOf(selectedChapter); i < chapters.size(); ++i) {
                EditableField nextChapter;
                if ((nextChapter = chapterList.getItemAt(i)) == null || page < nextChapter.start || page >= nextChapter.start + nextChapter.length) continue;
                chapterList.selectItem(nextChapter.id);
                PlaybackScreen newScreen = new PlaybackScreen(parentApp, null, null, page, rotated, -1, -1);
                releaseStreams();
                owner.setScreen(newScreen);
                System.gc();
                return newScreen;
            }
        }
        return null;
    }

    /**
     * The scroll position is set on whichever screen gotoPage returns, which may be a new one;
     * nothing happens when no chapter holds the page.
     */
    public final void dispatchTouch(int page, int index, int offset) {
        PlaybackScreen target = gotoPage(page);
        if (target == null) {
            return;
        }
        target.view.setScrollPosition(index, offset);
        target.paintContent();
        flushContent();
    }

    /**
     * An active edit gets keys first, then the base class, so only keys both leave unhandled reach
     * the page-turn check.
     */
    public final boolean handleKey(int keyCode, boolean repeated) {
        updateView();
        if (view.editing && view.handleKey(keyCode, repeated)) {
            if (lowMemory) {
                repaint();
            }
            return true;
        }
        if (super.handleKey(keyCode, repeated)) {
            return true;
        }
        // A swipe turns the page: LEFT (UP when rotated) goes on, RIGHT (DOWN) goes back.
        if (keyCode == (rotated ? -1 : -3) || keyCode == (rotated ? -2 : -4)) {
            handleCommand(new MenuItem(keyCode == (rotated ? -1 : -3) ? 10 : 11, null));
            return true;
        }
        return false;
    }

    // Persists the current position state to the position record store
    private static void saveState() {
        // Writes the page, the category index and the chapter id, in that order, to the _lpos
        // record; any exception drops the save without notice.
        try {
            DataOutputStream recordStream = ConfigStore.openWriter();
            recordStream.writeInt(currentPage);
            ChapterScreen chapterList = ChapterScreen.getInstance();
            chapterList.load();
            EditableField selectedChapter = chapterList.getCurrentItem();

            recordStream.writeInt(chapterList.getCategoryIndex());
            recordStream.writeInt(selectedChapter.id);
            ConfigStore.saveWriter("_lpos", recordStream);
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * Records where a drag begins along the axis that swipes use: y when rotated, x otherwise.
     */
    public final boolean onPointerPressed(int x, int y) {
        updateView();
        if (rotated) {
            swipeStart = y;
        } else {
            swipeStart = x;
        }
        return super.onPointerPressed(x, y);
    }

    /**
     * A drag longer than a quarter of the screen turns a page through handleKey. With a width of
     * 240, moving right by 61 sends -4 (previous page) and moving left sends -3 (next page). When
     * rotated, moving down sends -1 (next) and moving up sends -2 (previous). Shorter drags go to
     * the base class.
     */
    public final boolean onPointerDragged(int x, int y) {
        if (swipeStart == 0) {
            return false;
        }
        if (rotated) {
            int swipeDeltaY = y - swipeStart;
            if (swipeDeltaY > screenHeight / 4) {
                swipeStart = 0;
                handleKey(-1, false);
                return false;
            }
            if (swipeStart - y > screenHeight / 4) {
                swipeStart = 0;
                handleKey(-2, false);
                return false;
            }
        } else {
            int swipeDeltaX = x - swipeStart;
            if (swipeDeltaX > screenWidth / 4) {
                swipeStart = 0;
                handleKey(-4, false);
                return false;
            }
            if (swipeStart - x > screenWidth / 4) {
                swipeStart = 0;
                handleKey(-3, false);
                return false;
            }
        }
        return super.onPointerDragged(x, y);
    }

    /**
     * Clears the highlight and stops auto-scroll, polling every 10 ms until run clears
     * threadRunning. It then lowers stopRequested so that a later thread can run.
     */
    public final void updateView() {
        PaintHelper.highlightIndex = -1;
        stopRequested = true;
        while (threadRunning) {
            ProgressTimer.sleep(10);
        }
        stopRequested = false;
        super.updateView();
    }

    /**
     * Scrolls down by 10 about once a second until stopRequested is set, with view.closing set
     * while it runs. When scrollDown fails at the end of the page, it moves to the next page and
     * starts a thread on the screen that gotoPage returns.
     */
    public void run() {
        view.closing = true;
        while (!stopRequested) {
            // Waits about a second between steps and passes this screen as the cancel check, so
            // isCancelled (stopRequested) can cut the wait short.
            ProgressTimer.animate(1000, this);
            if (view.scrollDown(10, true)) continue;
            // Cleared before gotoPage because gotoPage calls updateView, which waits on
            // threadRunning; otherwise this thread would wait on itself.
            threadRunning = false;
            if (currentPage < PageNumberScreen.lastPage) {
                gotoPage(currentPage + 1).startThread();
                return;
            }
            return;
        }
        view.closing = false;
        threadRunning = false;
    }

    protected final boolean isBusy() {
        return busy;
    }

    public final boolean isCancelled() {
        return stopRequested;
    }

    /**
     * Rotated mode paints no background and no title; otherwise the title is refreshed from the
     * chapter's codes before the base class paints.
     */
    protected final void paintBackground(Graphics g) {
        if (rotated) {
            return;
        }
        titleText = ChapterScreen.getInstance().getCodes();
        super.paintBackground(g);
    }

    /**
     * Reapplies the bookmarks for the current category and page: items are refreshed first, then
     * each selection is applied in the theme's background colour, or titleColor when there is no
     * theme. With endEdit true it also restores the normal menu and ends the edit.
     */
    public final void refreshTrackList(boolean endEdit) {
        Vector bookmarks = Bookmarks.getInstance().collectBookmarks(ChapterScreen.getInstance().getCategoryIndex(), currentPage);
        view.refreshItems();
        for (int n = 0; n < bookmarks.size(); ++n) {
            Selection selection = (Selection) bookmarks.elementAt(n);
            view.applyChoice(selection, theme == null ? titleColor : theme.getBackgroundColor());
        }
        if (endEdit) {
            disposeMenu();
            refreshControls();
            menu.repaint();
            view.endEdit();
        }
    }

    public final void startLoading() {
        // Earlier playback is released before loading is set, so the wait inside releaseStreams
        // does not wait on this new load.
        releaseStreams();
        loading = true;
        new Thread(new PlaybackTask(this, this)).start();
    }

    public final void openSettings() {
        owner.setScreen(new SoundFolderScreen(this));
    }

    /**
     * From here on, package-level static helpers let other classes in the package read and set
     * this screen's private fields and call its protected methods.
     */
    static AudioPlayer setActiveAudio(PlaybackScreen screen, AudioPlayer player) {
        screen.activeAudio = player;
        return player;
    }

    // Counts the -3 separators before the line shown at the top, less one
    static int visibleSegmentIndex(PlaybackScreen screen) {
        // The line used is two past the estimated top step and steps back until getLine returns
        // one; a top step of 1 or less gives 0. Three -3 glyphs at or before that line's offset
        // give 2, and none gives 0 rather than -1.
        ItemListScreen item = screen.view.getFirstSelectable();
        short[] glyphs = item.getGlyphs();
        int count = 0;
        int line;
        if ((line = screen.view.estimateSteps(0, item)) <= 1) {
            return 0;
        }
        line += 2;
        PaintContext context;
        for (context = item.getLine(line); context == null; context = item.getLine(line)) {
            line--;
        }
        for (int pos = context.offset; pos >= 0; pos--) {
            if (glyphs[pos] == -3) {
                count++;
            }
        }
        if (--count < 0) {
            count = 0;
        }
        return count;
    }

    static int setPlayStart(PlaybackScreen screen, int value) {
        screen.playStart = value;
        return value;
    }

    static int setPlayEnd(PlaybackScreen screen, int value) {
        screen.playEnd = value;
        return value;
    }

    // Moves the play range forward to the next -3 separator
    static void advanceSegment(PlaybackScreen screen) {
        // The old end becomes the start and the scan begins one past it: with separators at 5 and
        // 12 and playEnd 5, the range becomes 5 to 12; with no later separator, playEnd stops at
        // the glyph count.
        screen.playStart = screen.playEnd;
        short[] glyphs = screen.view.getFirstSelectable().getGlyphs();
        screen.playEnd++;
        while (screen.playEnd < glyphs.length && glyphs[screen.playEnd] != -3) {
            screen.playEnd++;
        }
    }

    static boolean isBusy(PlaybackScreen screen) {
        return screen.busy;
    }

    static boolean setLoading(PlaybackScreen screen, boolean value) {
        screen.loading = false;
        return false;
    }

    static void updateControls(PlaybackScreen screen) {
        screen.refreshControls();
    }

    static boolean isLowMemory(PlaybackScreen screen) {
        return screen.lowMemory;
    }

    static ScreenInfo themeOf(PlaybackScreen screen) {
        return screen.theme;
    }

    static void paintInto(PlaybackScreen screen, Graphics g) {
        screen.paintAll(g);
    }

    static AppCanvas ownerOf(PlaybackScreen screen) {
        return screen.owner;
    }

    static AudioPlayer getActiveAudio(PlaybackScreen screen) {
        return screen.activeAudio;
    }

    static int getPlayStart(PlaybackScreen screen) {
        return screen.playStart;
    }

    static int getPlayEnd(PlaybackScreen screen) {
        return screen.playEnd;
    }

    // Highlights the given position and scrolls it into view
    static void highlightSegment(PlaybackScreen screen, int index) {
        // Does nothing while the menu is expanded. The target is scrolled into view from offset 0.
        // If that needs any scrolling, the first call pauses a second, scrolls one line, pauses
        // again and scrolls another; later calls scroll two lines at once.
        if (!screen.menu.isExpanded()) {
            int position;
            PaintHelper.highlightIndex = position = screen.view.getFirstSelectable().findPosition(index);
            PaintHelper.highlightColor = 11639618;
            screen.view.setScrollOffset(0);
            screen.view.scrollIntoViewForward(0, position);
            if (screen.view.getScrollOffset() > 0) {
                if (screen.firstTick) {
                    screen.firstTick = false;
                    screen.repaint();
                    ProgressTimer.sleep(1000);
                    screen.view.scrollDown(screen.textLayout.height, false);
                    screen.repaint();
                    ProgressTimer.sleep(1000);
                    screen.view.scrollDown(screen.textLayout.height, false);
                } else {
                    screen.view.scrollDown(screen.textLayout.height << 1, false);
                }
            }
            screen.repaint();
        }
    }

    static DataInputStream getDataStream(PlaybackScreen screen) {
        return screen.dataStream;
    }

    static InputStream setRawStream(PlaybackScreen screen, InputStream stream) {
        screen.rawStream = stream;
        return stream;
    }

    static DataInputStream setDataStream(PlaybackScreen screen, DataInputStream stream) {
        screen.dataStream = stream;
        return stream;
    }

    static InputStream getRawStream(PlaybackScreen screen) {
        return screen.rawStream;
    }
}
