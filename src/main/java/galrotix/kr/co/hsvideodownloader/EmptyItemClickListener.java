/*
 * Accepts list item taps and does nothing, so rows using this listener have no tap action.
 */
package galrotix.kr.co.hsvideodownloader;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    EmptyItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
    }
}
