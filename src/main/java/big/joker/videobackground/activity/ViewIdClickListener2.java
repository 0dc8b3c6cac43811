/*
 * A click listener whose onClick reads the tapped view's id and returns.
 */
package big.joker.videobackground.activity;

import android.view.View;

public class ViewIdClickListener2 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
