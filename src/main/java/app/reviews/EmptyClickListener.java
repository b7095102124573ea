/*
 * Click listener that ignores its ReviewAdapter argument and does nothing when clicked.
 */
package app.reviews;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {

    public EmptyClickListener(ReviewAdapter reviewAdapter) {

    }

    @Override
    public void onClick(View v) {

    }

}
