/*
 * Loads all clubs through ClubHelper on a background thread while a progress dialog is shown. It
 * then dismisses the dialog and passes the array to BrowseActivity.updateAdapter. _clubs is
 * written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the UI
 * thread.
 */
package com.obsavan.fifa13scout;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.obsavan.fifa13scout.model.SimpleClub;

import data.ClubHelper;

public class InitialFetchClubsActivityTask extends AsyncTask<Void, Void, Void> {

	private ProgressDialog _dialog;
	private BrowseActivity _activity;
	private SimpleClub[] _clubs;
	
	public InitialFetchClubsActivityTask(BrowseActivity activity)
	{
		this._activity = activity;
	}
	
	@Override
	protected void onPreExecute() {
		_dialog = ProgressDialog.show(_activity, "Please wait",
				"Loading clubs...");	
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The dialog is dismissed only if it exists and is still showing.
		if (_dialog != null && _dialog.isShowing())
			_dialog.dismiss();
		
		_activity.updateAdapter(_clubs);
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		_clubs = ClubHelper.getInstance().getAllClubs();
		return null;
	}

}
