/*
 * A Gallery subclass whose only constructor takes an AttributeSet, so it can be inflated from XML.
 * All scrolling and item-click behaviour comes from Gallery.
 */
package big.joker.videobackground;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal list that scrolls sideways; a tap on an item reaches the OnItemClickListener with
 * its position.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
