package data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the SKILLS page, whose rows come from an AmazingAdapter
 */
public class AmazingListView extends ListView {

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
