package app.ui;

/**
 * The favourites screen's handle that its delete-all dialog listeners are given; they keep
 * nothing of it.
 */
public class NameListScreen {
}
