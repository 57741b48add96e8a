package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The saved UPI ids offered while the UPI id is typed.
 */
public class UpiSuggestionAdapter extends ArrayAdapter<String> {
    public UpiSuggestionAdapter(Context context, List<String> upiIds) {
        // This is Android's one-line dropdown row. The ids keep the order of the given list.
        super(context, android.R.layout.simple_dropdown_item_1line, upiIds);
    }
}
