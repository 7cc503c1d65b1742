/*
 * Routes a tap on a bookmark row. In edit mode the row's tick is flipped by position; otherwise
 * the dialog closes and the row's URL is loaded.
 */
package galrotix.kr.co.hsvideodownloader.browser;

import android.view.View;
import android.widget.AdapterView;

import galrotix.kr.co.hsvideodownloader.database.BookmarkItem;

class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
    final BookmarkDialog dialog;

    BookmarkItemClickListener(BookmarkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // The item is used only for opening; toggling works by position.
        BookmarkItem item = (BookmarkItem)adapterView.getAdapter().getItem(position);
        if(this.dialog.editMode){
            this.dialog.toggleBookmark(position);
        }
        else{
            this.dialog.openBookmark(item.getUrl());
        }
    }
}
