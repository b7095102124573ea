package app.sheet;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the bottom sheets: a subclass gives the sheet's background colour and its height, and
 * inflates its own content in onCreateView.
 */
public abstract class BaseFragment extends BottomSheetDialogFragment {

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public int getContentHeight() {
        return BottomSheetBehavior.PEEK_HEIGHT_AUTO;
    }

    @Override
    public void onStart() {
        super.onStart();
        View sheet = getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        sheet.setBackgroundColor(getBackgroundColor());
        BottomSheetBehavior.from(sheet).setPeekHeight(getContentHeight());
    }
}
