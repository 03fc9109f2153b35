/*
 * Fills the club attributes page: rival team, stadium and tactical values, with each numeric value
 * shown as a progress bar plus a number. The club reaches it in two ways: it is pulled from the
 * activity in onViewCreated, or pushed by ClubActivity.setClub through updateUI. updateUI ignores
 * a null club, so whichever path arrives with data fills the views.
 */
package com.obsavan.fifa13scout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.obsavan.fifa13scout.model.Club;

public class ClubAttribsFragment extends Fragment {

	private AQuery _query;
	private Club _club;
	private ClubActivity _activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myFragmentView = inflater.inflate(R.layout.clubattribsfragment, container, false);
		Log.i(this.getClass().getName(), "Initializing fragment");

		return myFragmentView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ClubActivity act = (ClubActivity) getActivity();
		if (act != null) {
			_activity = act;
			// club may still be loading; updateUI skips a null club
			Club club = act.getClub();
			updateUI(club, act);
		}
	}

	/**
	 * An AQuery built on the activity finds ids in the activity's whole view tree, not only in
	 * this fragment's view. These ids must therefore not repeat on the other pager pages.
	 */
	public void updateUI(Club club, ClubActivity act) {
		if (club != null) {
			_activity = act;
			_query = new AQuery(_activity);
			_club = club;
			
			_query.id(R.id.rivalteam).text(_club.RivalTeam);
			_query.id(R.id.homestadium).text(_club.Stadium);

			// The bar's maximum comes from the layout, and ProgressBar clamps the value to that
			// range; with a maximum of 100, a value of 70 fills 70% of the bar.
			_query.id(R.id.buildupspeedprogress).getProgressBar().setProgress(_club.BuildupSpeed);
			// The value is converted to a String because AQuery's text(int) treats an int as a
			// string resource id, not as a number to display.
			_query.id(R.id.buildupspeedvalue).text(Integer.toString(_club.BuildupSpeed));

			_query.id(R.id.builduppassingprogress).getProgressBar().setProgress(_club.BuildupPassing);
			_query.id(R.id.builduppassingvalue).text(Integer.toString(_club.BuildupPassing));

			_query.id(R.id.builduppositioning).text(_club.BuildupPositioning);

			_query.id(R.id.chancecreationpassingprogress).getProgressBar().setProgress(_club.ChanceCreationPassing);
			_query.id(R.id.chancecreationpassingvalue).text(Integer.toString(_club.ChanceCreationPassing));

			_query.id(R.id.chancecreationcrossingprogress).getProgressBar().setProgress(_club.ChanceCreationCrossing);
			_query.id(R.id.chancecreationcrossingvalue).text(Integer.toString(_club.ChanceCreationCrossing));

			_query.id(R.id.chancecreationshootingprogress).getProgressBar().setProgress(_club.ChanceCreationShooting);
			_query.id(R.id.chancecreationshootingvalue).text(Integer.toString(_club.ChanceCreationShooting));

			_query.id(R.id.chancecreationpositioning).text(_club.ChanceCreationPosition);

			_query.id(R.id.defencepressureprogress).getProgressBar().setProgress(_club.DefencePressure);
			_query.id(R.id.defencepressurevalue).text(Integer.toString(_club.DefencePressure));

			_query.id(R.id.defenceaggressionprogress).getProgressBar().setProgress(_club.DefenceAgression);
			_query.id(R.id.defenceaggressionvalue).text(Integer.toString(_club.DefenceAgression));

			_query.id(R.id.defenceteamwidthprogress).getProgressBar().setProgress(_club.DefenceTeamWidth);
			_query.id(R.id.defenceteamwidthvalue).text(Integer.toString(_club.DefenceTeamWidth));

			_query.id(R.id.defencedefenderline).text(_club.DefenceDefenderLine);
		}
	}
}
