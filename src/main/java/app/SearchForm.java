/*
 * Runs a text search over one source, lists the hits and opens a chosen hit in a playback screen.
 * layoutContent builds an input host holding one text field, and then the result list. The search
 * command clears old results, makes the form inactive and starts a ResourceSearchTask on a new
 * thread, and addResult appends one hit and one row at a time. While active is false, commands 1
 * to 3, keys and pointer events are ignored; initState sets it back and rebuilds the menus. Each
 * list row carries the index of its SearchHit in results.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppScreen;
import sama.framework.app.ConfigStore;
import unnamed.TextInputField;
import unnamed.BaseScreen;
import unnamed.ListView;
import unnamed.InputBase;
import unnamed.InputHost;
import unnamed.PagedInputHost;
import unnamed.ListViewItem;
import unnamed.MainMenu;
import unnamed.MenuItem;
import unnamed.Rect;
import unnamed.ResourceSearchTask;
import unnamed.Resources;
import unnamed.ScrollList;
import unnamed.Skin;

public final class SearchForm extends BaseScreen {
    /**
     * Hits in the order they were added; a row's index points into this vector.
     */
    private Vector results;
    private InputBase searchField;
    private InputHost listView;
    private ListView resultList;
    private AppScreen returnScreen;
    /**
     * False from the start of a search until initState runs; while false, commands 1 to 3, keys
     * and pointer events are ignored.
     */
    private boolean active;
    /**
     * Row and column pressed on the result list, compared on release to tell a tap from a move.
     */
    private int selectedRow;
    private int selectedColumn;
    private MenuItem viewCommand;
    private MenuItem searchCommand;
    /**
     * Set by command 4 and cleared when a search starts and in initState.
     */
    public boolean searching;
    /**
     * Static, so every instance shares the source id and name, and each constructor overwrites
     * them.
     */
    private static int sourceId;
    private static String sourceName;

    public SearchForm(AppScreen screen, int id, String name) {
        super(Resources.stringTable.getEncodedTable(38), true);
        this.results = new Vector();
        this.active = true;

        sourceId = id;
        sourceName = name;
        this.returnScreen = screen;
        this.visible = false;
    }

    protected final void layoutContent() {
        Image bg = (this.theme == null) ? null : this.theme.backgroundImage;

        if (this.lowMemory) {
            // Low memory uses a paged host that draws to the screen graphics. Otherwise the host
            // draws to the back buffer when a theme is set.
            this.listView = new PagedInputHost(this.getGraphics(), new Rect(this.getContentRect()));
        } else {
            Graphics target = (this.theme == null) ? this.getGraphics() : this.backBuffer.getGraphics();
            Rect rect = new Rect(this.getContentRect());
            this.listView = new InputHost(target, rect, bg, null);
        }

        this.searchField = new TextInputField(this.listView, null, Resources.stringTable.getEncodedTable(41), new StringBuffer(), bg);
        this.searchField.init();
        this.listView.addItem(this.searchField);

        // The input host is only as tall as the field plus 30 px per sizeMode step, e.g. 60 px
        // extra when sizeMode is 2.
        this.listView.bounds.height = this.searchField.getHeight() + 30 * ConfigStore.sizeMode;
        this.listView.show();
        // The result list is built only after the input host is in place.
        this.createResultList();
    }

    protected final void createMenus() {
        this.disposeMenu();
        MenuItem backCmd = new MenuItem(3, Resources.stringTable.getEncodedTable(13));
        this.dispatchCommand(backCmd, 0);

        this.viewCommand = new MenuItem(1, Resources.stringTable.getEncodedTable(33));
        this.searchCommand = new MenuItem(2, Resources.stringTable.getEncodedTable(38));
        
        MenuItem optionsCmd = new MenuItem(0, Resources.stringTable.getEncodedTable(12));
        this.dispatchCommand(optionsCmd, 1);

        // The default command is view when the list already has rows, else search. Search is
        // always dispatched, view only when there are rows.
        if (this.resultList != null && this.resultList.getItemCount() > 0) {
            this.dispatchCommand(this.viewCommand, 1);
            this.setCommand(this.viewCommand);
        } else {
            this.setCommand(this.searchCommand);
        }
        
        this.dispatchCommand(this.searchCommand, 1);
    }

    private void createResultList() {
        // sizeMode 1 takes the base skin; any other value takes skin D.
        Skin skin = (ConfigStore.sizeMode == 1) ? Resources.getSkin() : Resources.getSkinD();
        Rect rect = new Rect(this.getContentRect());
        // The list starts InputHost.margin below the top of the content area and is that much
        // shorter.
        rect.y += InputHost.margin;
        rect.height -= InputHost.margin;

        if (this.lowMemory) {
            this.resultList = new ScrollList(this.getGraphics(), rect, skin);
            this.resultList.setTextScheme(0);
        } else {
            // This path reads theme.backgroundImage, so it needs a theme.
            this.resultList = new ListView(this.backBuffer.getGraphics(), rect, skin, this.theme.backgroundImage, null, null);
            this.resultList.setTextScheme(3);
        }
    }

    protected final void paintContent(Graphics g) {
        // The input host is built on the first paint if it is not there yet.
        if (this.listView == null) {
            this.layoutContent();
        }
        this.listView.updateState();
        this.resultList.updateState();
    }

    public final void handleCommand(MenuItem cmd) {
        switch (cmd.getId()) {
            case 1: // View selected result
                if (!this.active) return;
                if (this.resultList.getItemCount() == 0) return;

                // The selected row's index picks the hit from results, so rows and results must
                // stay in the same order.
                SearchHit hit = (SearchHit) this.results.elementAt(this.resultList.getSelectedItem().index);
                this.pauseViews();

                ChapterScreen chapterScreen = ChapterScreen.getInstance();
                // The chapter is selected and loaded before the playback screen is built from the
                // hit's match, page and block.
                chapterScreen.selectItem(hit.trackId);
                chapterScreen.load();

                PlaybackScreen playbackScreen = new PlaybackScreen(this, this, hit.match, hit.page, false, -1, hit.blockIndex);
                this.owner.setScreen(playbackScreen);
                // After a hit is opened, back from this form goes to the main menu, not to the
                // screen it came from.
                this.returnScreen = MainMenu.getInstance();
                break;

            case 2: // Start search
                if (!this.active) return;

                // An empty query only shows the input again.
                if (this.searchField.getText().length() == 0) {
                    this.listView.show();
                    return;
                }

                // While the search runs, the bar holds one command, 4, in slot 1.
                this.disposeMenu();
                short[] menuText = Resources.stringTable.getEncodedTable(40);
                this.disposeMenu();
                this.dispatchCommand(new MenuItem(4, menuText), 1);
                this.menu.repaint();

                // Old output is cleared: both redraw flags are set, the content is flushed,
                // results are emptied and a new empty list is built, so row indexes start at 0
                // again.
                this.resetState();
                this.flushContent();
                this.searching = false;
                this.results.removeAllElements();
                this.createResultList();
                this.resultList.updateState();
                // The form stays inactive, with the input hidden, until initState runs.
                this.active = false;
                this.listView.hide();

                // The search runs on its own thread with the query text and the static source id
                // and name.
                ResourceSearchTask search = new ResourceSearchTask(this, this.searchField.getText().toString(), sourceId, sourceName);
                (new Thread(search)).start();
                break;

            case 3: // Back
                if (!this.active) return;
                this.pauseViews();
                this.owner.setScreen(this.returnScreen);
                break;

            case 4:
                // Command 4 ignores the active flag and only sets searching.
                this.searching = true;
                break;
        }
    }

    /** Shows the wait message while the book is made ready for the search. */
    public final void beginSearch() {
        this.paintMessage();
    }

    /** The next redraw paints the whole form again. */
    private void resetState() {
        this.redrawPending = true;
        this.flushPending = true;
    }

    public final void pauseViews() {
        this.listView.hide();
        this.resultList.hide();
    }

    public final void onPause() {
        this.pauseViews();
        super.onPause();
    }

    public final void onResume() {
        super.onResume();
        this.resumeViews();
    }

    public final boolean handleKey(int keyCode, boolean repeat) {
        if (super.handleKey(keyCode, repeat)) return true;
        if (!this.active) return false;

        // Keys -1 and -2 go to the result list first. If the list does not take them, they go to
        // the input host like every other key.
        if ((keyCode == -1 || keyCode == -2) && this.resultList.handleKey(keyCode, repeat)) {
            this.repaint();
            return true;
        }
        return this.listView.handleKey(keyCode, repeat);
    }

    /**
     * Each hit adds a SearchHit and a list row. The screen is flushed at once so rows appear as they
     * are found.
     */
    public final void addResult(String location, int trackId, int page, int[] match, StringBuffer preview, int blockIndex) {
        // The new row's index is size minus one, the position of the hit just added, e.g. the
        // third hit gets index 2.
        this.results.addElement(new SearchHit(this, trackId, page, match, blockIndex));

        StringBuffer text = new StringBuffer()
            .append(location)
            .append(" - . . ")
            .append(preview)
            .append(" . .");

        ListViewItem item = new ListViewItem(this.results.size() - 1, null, null, text.toString());
        this.resultList.addItem(item);
        // For the flush the list draws to the screen graphics, then goes back to the back buffer
        // unless memory is low.
        this.resultList.setGraphics(this.getGraphics());
        this.flush();

        if (!this.lowMemory) {
            this.resultList.setGraphics(this.backBuffer.getGraphics());
        }
    }

    public final void initState() {
        this.resumeViews();
        this.active = true;
        this.searching = false;
        this.createMenus();
        this.resetState();

        // With no rows, the content is first painted into the back buffer when memory is not low.
        if (this.resultList.getItemCount() == 0) {
            if (!this.lowMemory) {
                this.paintContent(this.backBuffer.getGraphics());
            }
            this.repaint();
        }

        this.repaint();
        this.createMenus();
    }

    public final boolean onPointerPressed(int x, int y) {
        if (super.onPointerPressed(x, y)) return true;
        if (!this.active) return false;

        // A press inside the list records the pressed row and column when the list takes it; any
        // other press goes to the input host.
        if (this.resultList.bounds.contains(x, y)) {
            this.resultList.refresh();

            if (super.onPointerPressed(x, y)) return true;

            if (this.resultList.getItemCount() > 0 && this.resultList.onPointer(x, y)) {
                this.selectedRow = this.resultList.pressedRow;
                this.selectedColumn = this.resultList.pressedColumn;
                return true;
            }
        }

        return this.listView.onPointer(x, y);
    }

    public final boolean onPointerDragged(int x, int y) {
        if (super.onPointerDragged(x, y)) return true;
        if (!this.active) return false;

        // A drag goes to whichever of the list or the input host holds the point, and always
        // counts as handled while active.
        if (this.resultList.bounds.contains(x, y)) {
            this.resultList.onPointerDragged(x, y);
        } else {
            this.listView.onPointerDragged(x, y);
        }
        return true;
    }

    public final boolean onPointerReleased(int x, int y) {
        if (super.onPointerReleased(x, y)) return true;
        if (!this.active) return false;

        if (this.resultList.bounds.contains(x, y)) {
            this.resultList.onPointerReleased(x, y);

            // A release on the same row and column as the press, with rows and a menu, runs the
            // bar's default command, which createMenus sets to view when rows exist. Any other
            // release on the list only updates and repaints it.
            if (this.resultList.onPointer(x, y)) {
                if (this.resultList.getItemCount() > 0
                        && this.resultList.pressedColumn == this.selectedColumn
                        && this.resultList.pressedRow == this.selectedRow
                        && this.menu != null) {
                    this.pauseViews();
                    this.handleCommand(this.menu.getBackCommand());
                } else {
                    this.resultList.updateState();
                    this.repaint();
                }
                return true;
            }
        }

        this.listView.onPointerReleased(x, y);
        return true;
    }

    public final void resumeViews() {
        // On resume the layout is built if needed, then the input host is shown and the result
        // list hidden.
        super.resumeViews();
        if (this.listView == null) {
            this.layoutContent();
        }
        this.listView.show();
        this.resultList.hide();
    }
}
