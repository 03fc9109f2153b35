package com.obsavan.fifa13scout;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app under Robolectric, with the data server replacement and the Play store stand-in up,
 * and prints what the screen shows. Run it with the README's start command.
 */
public class StartApp extends AppHost {

	@Test
	public void start() throws Exception {
		BrowseActivity browse = startApp();
		// Only log lines starting "Server: " are echoed, so other Robolectric log output stays off
		// the console.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("Server: "))
				System.out.println(item.msg);
		}
		System.out.println("Title: " + browse.getSupportActionBar().getTitle());
		ListView clubs = list(browse, R.id.clublist);
		// At most the first ten clubs are printed; an empty list prints no rows.
		for (int i = 0; i < Math.min(10, clubs.getCount()); i++) {
			android.view.View row = clubs.getAdapter().getView(i, null, clubs);
			System.out.println(((TextView) row.findViewById(R.id.teamname)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.teamoverallrating)).getText());
		}
	}
}
