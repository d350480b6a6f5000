/*
 * Holds the favourites provider's base URI and the "fav" path under it, which the UI listeners
 * query, insert into and delete from.
 */
package app.database.favourites;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FavContract {

    public static final Uri CONTENT_URI = Uri.parse("content://in.pribetra.merabachpan.FavProvider");
    public static final class FavColumns implements BaseColumns {
        public static final Uri FAV_URI = Uri.withAppendedPath(CONTENT_URI, "fav");
    }
}
