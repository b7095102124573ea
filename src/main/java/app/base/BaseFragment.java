package app.base;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the account sheet: a bottom sheet whose card is getCardWidth() pixels wide.
 */
public class BaseFragment extends BottomSheetDialogFragment {

    public int getCardWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(getCardWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
